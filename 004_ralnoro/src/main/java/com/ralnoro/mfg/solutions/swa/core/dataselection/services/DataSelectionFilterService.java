package com.ralnoro.mfg.solutions.swa.core.dataselection.services;

import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;

import java.util.List;
import java.util.Set;

/**
 * deleteDataSelectionFilter accepts a Set, one filter or a data selection id; a bare null argument
 * matches all three and needs a cast to compile. No method declares a checked exception.
 */
public interface DataSelectionFilterService {

	/**
	 * Retrieves a list of DataSelectionFilters that are associated to the
	 * DataSelection with the given id.
	 * 
	 * @param dataSelectionId
	 * @return list of data selection filters
	 */
	List<DataSelectionFilter> getDataSelectionFilter(String dataSelectionId);

	/**
	 * Deletes a Set of DataSelectionFilter objects
	 * 
	 * @param filters
	 */
	void deleteDataSelectionFilter(Set<DataSelectionFilter> filters);

	/**
	 * Deletes the specified DataSelectionFilter object
	 * 
	 * @param filter
	 */
	void deleteDataSelectionFilter(DataSelectionFilter filter);

	/**
	 * Deletes the DataSelectionFilters of the data selection with the given id.
	 * 
	 * @param dataSelectionId
	 */
	void deleteDataSelectionFilter(String dataSelectionId);

}
