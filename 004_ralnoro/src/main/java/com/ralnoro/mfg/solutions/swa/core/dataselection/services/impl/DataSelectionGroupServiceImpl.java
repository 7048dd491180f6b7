/*
 * Gives read-only access to data selection groups, either the full list or one group looked up by
 * its string id, through the setter-injected DAO.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.services.impl;

import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionGroupDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionGroup;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionGroupService;

import java.util.List;

public class DataSelectionGroupServiceImpl implements DataSelectionGroupService {
	private DataSelectionGroupDAO dataSelectionGroupDAO;

	public void setDataSelectionGroupDAO(DataSelectionGroupDAO dataSelectionGroupDAO) {
		this.dataSelectionGroupDAO = dataSelectionGroupDAO;
	}

	@Override
	public List<DataSelectionGroup> getAllDataSelectionGroups() {
		return dataSelectionGroupDAO.findAll();
	}

	@Override
	public DataSelectionGroup getDataSelectionGroup(String dataSelectionGroupId) {
		// Whatever findById returns for an unknown id goes straight back to the caller.
		return dataSelectionGroupDAO.findById(dataSelectionGroupId);
	}
}
