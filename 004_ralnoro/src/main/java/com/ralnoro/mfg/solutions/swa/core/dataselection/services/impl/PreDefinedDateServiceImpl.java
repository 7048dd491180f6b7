/*
 * Returns predefined date entries in ascending displayOrder, or the first one whose
 * datePeriodMacroCall equals a given string, through a setter-injected DAO.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.services.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.PreDefinedDateDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.PreDefinedDate;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.PreDefinedDateService;

import java.util.List;

public class PreDefinedDateServiceImpl implements PreDefinedDateService {
	private PreDefinedDateDAO preDefinedDateDAO;

	public void setPreDefinedDateDAO(PreDefinedDateDAO preDefinedDateDAO) {
		this.preDefinedDateDAO = preDefinedDateDAO;
	}

	@Override
	public List<PreDefinedDate> getPreDefinedDateList() {
		Criteria criteria = new Criteria();
		criteria.sortByAscending("displayOrder");

		return preDefinedDateDAO.findBy(criteria);
	}

	@Override
	public PreDefinedDate getPreDefinedDate(String datePeriodMacroCall) {
		Criteria criteria = new Criteria();
		criteria.filterBy("datePeriodMacroCall", FilterCondition.EQUAL_TO, datePeriodMacroCall);

		List<PreDefinedDate> list = preDefinedDateDAO.findBy(criteria);

		// If several entries share the macro call, the first one the DAO returns is used; no match
		// or a null list gives null.
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
}
