package com.ralnoro.mfg.solutions.swa.core.dataselection.services;

import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionGroup;

import java.util.List;

/**
 * Read-only: groups can be listed or fetched by id, and neither call declares a checked
 * exception.
 */
public interface DataSelectionGroupService {

	/**
	 * Fetches the list of all the DataSelectionGroup groups.
	 * 
	 * @return list of DataSelectionGroup objects
	 */
	List<DataSelectionGroup> getAllDataSelectionGroups();
	
	/**
	 * Retrieves a specific data selection group by id.
	 * 
	 * @param dataSelectionGroupId
	 * @return DataSelectionGroup
	 */
	DataSelectionGroup getDataSelectionGroup(String dataSelectionGroupId);

}
