/*
 * Reads and deletes data selection column records through an injected DAO, filtering by the
 * dataSelectionId property. The set and id delete variants are loops that hand each record to the
 * single-record delete, so that one method is where every column deletion ends up. The DAO must be
 * set through its setter before any other method runs.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.services.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionColumnDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionColumn;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionColumnService;

import java.util.List;
import java.util.Set;

public class DataSelectionColumnServiceImpl implements DataSelectionColumnService {
	/**
	 * Set only through the setter below; every method uses it without a null check.
	 */
	private DataSelectionColumnDAO dataSelectionColumnDAO;

	public void setDataSelectionColumnDAO(DataSelectionColumnDAO dataSelectionColumnDAO) {
		this.dataSelectionColumnDAO = dataSelectionColumnDAO;
	}

	@Override
	public List<DataSelectionColumn> getAllDataSelectionColumns() {
		return dataSelectionColumnDAO.findAll();
	}

	@Override
	public List<DataSelectionColumn> getDataSelectionColumns(String dataSelectionId) {
		Criteria criteria = new Criteria();
		criteria.filterBy("dataSelectionId", FilterCondition.EQUAL_TO, dataSelectionId);

		return dataSelectionColumnDAO.findBy(criteria);
	}

	@Override
	public void deleteDataSelectionColumn(Set<DataSelectionColumn> dataSelectionColumns) {
		// A null set is a no-op, and an empty set deletes nothing.
		if (dataSelectionColumns != null) {
			for (DataSelectionColumn dataSelectionColumn : dataSelectionColumns) {
				deleteDataSelectionColumn(dataSelectionColumn);
			}
		}
	}

	@Override
	public void deleteDataSelectionColumn(DataSelectionColumn dataSelectionColumn) {
		dataSelectionColumnDAO.delete(dataSelectionColumn);
	}

	@Override
	public void deleteDataSelectionColumn(String dataSelectionId) {
		// Loads the matching rows first, then deletes each one separately through the
		// single-record delete instead of removing them by id in one call.
		List<DataSelectionColumn> dataSelectionColumns = getDataSelectionColumns(dataSelectionId);
		if (dataSelectionColumns != null) {
			for (DataSelectionColumn dataSelectionColumn : dataSelectionColumns) {
				deleteDataSelectionColumn(dataSelectionColumn);
			}
		}
	}
}
