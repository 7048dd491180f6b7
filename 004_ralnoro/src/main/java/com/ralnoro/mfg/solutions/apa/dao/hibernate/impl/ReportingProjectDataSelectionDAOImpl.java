/*
 * Maps a data selection id to the ids of the reporting project definitions that use it, querying
 * ReportingProjectDataSelection rows through the inherited findBy with a filter Criteria.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDataSelectionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectDataSelection;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ReportingProjectDataSelectionDAOImpl extends HibernateGenericDaoImpl<ReportingProjectDataSelection, String>
		implements ReportingProjectDataSelectionDAO {

	@Override
	public List<String> findReportingProjectDefinitionIdsByDataSelectionId(String dataSelectionId) throws PAMException {
		List<String> reportingProjectDataSelectionListForDataselection = new ArrayList<String>();
		
		// A null, empty or whitespace-only id returns an empty list without querying.
		if (!StringUtils.isBlank(dataSelectionId)) {
			Criteria criteria = new Criteria();
			criteria.filterBy("dataSelectionId", FilterCondition.EQUAL_TO, dataSelectionId);
			// Both filters go on the same Criteria: the data selection id must match and blnIsUsed
			// must be true.
			criteria.filterBy("blnIsUsed", FilterCondition.EQUAL_TO, true);
			List<ReportingProjectDataSelection> reportingProjectDataSelections = findBy(criteria);
			
			if (reportingProjectDataSelections != null) {
				// A null result counts as no match; ids keep findBy's order and are not
				// deduplicated, so two rows pointing at definition P1 give [P1, P1].
				for (ReportingProjectDataSelection reportingProjectDataSelection: reportingProjectDataSelections) {
					reportingProjectDataSelectionListForDataselection.add(reportingProjectDataSelection.getReportingProjectDefinitionId());
				}
			}
		}
		return reportingProjectDataSelectionListForDataselection;
	}

}
