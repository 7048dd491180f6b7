/*
 * Reads and deletes data selection filters, and on delete removes each filter's values through a
 * separate value service before the filter row itself. Filters are found by the dataSelectionId
 * component of their composite dataSelectionFilterId key. The set and id delete variants both loop
 * into the single-filter delete, so every deletion path removes values first. Both collaborators
 * are set through setters and must be present before any delete is called.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.services.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionFilterDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValue;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionFilterService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionFilterValueService;

import java.util.List;
import java.util.Set;

public class DataSelectionFilterServiceImpl implements DataSelectionFilterService {

	private DataSelectionFilterDAO dataSelectionFilterDAO;
	/**
	 * Removes the value rows belonging to a filter; every delete path in this class goes through
	 * it.
	 */
	private DataSelectionFilterValueService dataSelectionFilterValueService;

	@Override
	public List<DataSelectionFilter> getDataSelectionFilter(String dataSelectionId) {
		Criteria criteria = new Criteria();
		// The property path points into the composite key, so the id is matched on that key
		// component.
		criteria.filterBy("dataSelectionFilterId.dataSelectionId", FilterCondition.EQUAL_TO, dataSelectionId);

		return getDataSelectionFilterDAO().findBy(criteria);
	}

	public void setDataSelectionFilterDAO(DataSelectionFilterDAO dataSelectionFilterDAO) {
		this.dataSelectionFilterDAO = dataSelectionFilterDAO;
	}

	public DataSelectionFilterDAO getDataSelectionFilterDAO() {
		return dataSelectionFilterDAO;
	}

	public void setDataSelectionFilterValueService(
			DataSelectionFilterValueService dataSelectionFilterValueService) {
		this.dataSelectionFilterValueService = dataSelectionFilterValueService;
	}

	@Override
	public void deleteDataSelectionFilter(Set<DataSelectionFilter> dataSelectionFilters) {
		if (dataSelectionFilters != null) {
			for (DataSelectionFilter dataSelectionFilter : dataSelectionFilters) {
				deleteDataSelectionFilter(dataSelectionFilter);
			}
		}
	}

	@Override
	public void deleteDataSelectionFilter(DataSelectionFilter dataSelectionFilter) {
		// The value set is passed on unchanged; the value service skips a null set, so a filter
		// with no values still reaches the DAO delete below.
		Set<DataSelectionFilterValue> dataSelectionFilterValues = dataSelectionFilter.getDataSelectionFilterValues();
		dataSelectionFilterValueService.deleteDataSelectionFilterValue(dataSelectionFilterValues);
		// Reached only after the value deletions return; if the value service throws, this delete
		// does not run.
		dataSelectionFilterDAO.delete(dataSelectionFilter);
	}

	@Override
	public void deleteDataSelectionFilter(String dataSelectionId) {
		List<DataSelectionFilter> dataSelectionFilters =  getDataSelectionFilter(dataSelectionId);

		if (dataSelectionFilters != null) {
			for (DataSelectionFilter dataSelectionFilter : dataSelectionFilters) {
				deleteDataSelectionFilter(dataSelectionFilter);
			}
		}
	}
}
