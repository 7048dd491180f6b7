/*
 * Reads and deletes the values attached to data selection filters, keyed by a composite
 * dataSelectionFilterValueId. Queries match the dataSelectionId inside that key and can be
 * narrowed to one filter column, in which case results are ordered by chainNumNo. Every delete
 * path ends in the single-value delete, and the set variant is the one
 * DataSelectionFilterServiceImpl calls when it removes a filter.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.services.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionFilterValueDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValue;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionFilterValueService;

import java.util.List;
import java.util.Set;

public class DataSelectionFilterValueServiceImpl implements DataSelectionFilterValueService {
	private DataSelectionFilterValueDAO dataSelectionFilterValueDAO;

	public void setDataSelectionFilterValueDAO(DataSelectionFilterValueDAO dataSelectionFilterValueDAO) {
		this.dataSelectionFilterValueDAO = dataSelectionFilterValueDAO;
	}

	@Override
	public List<DataSelectionFilterValue> getDataSelectionFilterValue(String dataSelectionId) {
		Criteria criteria = new Criteria();
		criteria.filterBy("dataSelectionFilterValueId.dataSelectionId", FilterCondition.EQUAL_TO, dataSelectionId);

		return dataSelectionFilterValueDAO.findBy(criteria);
	}

	@Override
	public List<DataSelectionFilterValue> getDataSelectionFilterValue(String dataSelectionId, String filterColumnName) {
		Criteria criteria = new Criteria();
		criteria.filterBy("dataSelectionFilterValueId.dataSelectionId", FilterCondition.EQUAL_TO, dataSelectionId);
		// Narrows the selection-level query to the values of a single filter column.
		criteria.filterBy("dataSelectionFilterValueId.filterColumnName", FilterCondition.EQUAL_TO, filterColumnName);
		// Ascending chainNumNo returns one column's values in chain order, e.g. 1, 2, 3.
		criteria.sortByAscending("dataSelectionFilterValueId.chainNumNo");

		return dataSelectionFilterValueDAO.findBy(criteria);
	}

	@Override
	public void deleteDataSelectionFilterValue(Set<DataSelectionFilterValue> dataSelectionFilterValues) {
		// A null set means nothing to delete; the filter service depends on this when a filter has
		// no value set.
		if (dataSelectionFilterValues != null) {
			for (DataSelectionFilterValue dataSelectionFilterValue : dataSelectionFilterValues) {
				deleteDataSelectionFilterValue(dataSelectionFilterValue);
			}
		}
	}

	@Override
	public void deleteDataSelectionFilterValue(DataSelectionFilterValue dataSelectionFilterValue) {
		dataSelectionFilterValueDAO.delete(dataSelectionFilterValue);
	}

	@Override
	public void deleteDataSelectionFilterValue(String dataSelectionId) {
		// Gathers the values for the selection across all of its filter columns, then deletes them
		// one by one.
		List<DataSelectionFilterValue> dataSelectionFilterValues =  getDataSelectionFilterValue(dataSelectionId);

		if (dataSelectionFilterValues != null) {
			for (DataSelectionFilterValue dataSelectionFilterValue : dataSelectionFilterValues) {
				deleteDataSelectionFilterValue(dataSelectionFilterValue);
			}
		}
	}
}
