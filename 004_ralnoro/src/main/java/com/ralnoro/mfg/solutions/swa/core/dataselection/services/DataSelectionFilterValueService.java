package com.ralnoro.mfg.solutions.swa.core.dataselection.services;

import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValue;

import java.util.List;
import java.util.Set;

/**
 * The one-argument getter scopes values by filter name only. The two-argument form also restricts
 * them to one data selection, so use it when filter names can repeat across selections. The delete
 * overloads take a Set, one value or a name; a bare null needs a cast.
 */
public interface DataSelectionFilterValueService {

	/**
	 * Retrieve the list of DataSelectionFilterValue objects that are associated to
	 * a DataSelectionFilter.
	 * 
	 * @param dataSelectionFilterName
	 * @return list of filter values
	 */
	List<DataSelectionFilterValue> getDataSelectionFilterValue(String dataSelectionFilterName);

	/**
	 * Retrieve the list of DataSelectionFilterValue objects that are associated to
	 * a DataSelectionFilter and DataSelection.
	 * 
	 * @param dataSelectionFilterName
	 * @param dataSelectionName
	 * @return list of filter values
	 */
	List<DataSelectionFilterValue> getDataSelectionFilterValue(String dataSelectionFilterName, String dataSelectionName);

	/**
	 * Deletes a Set of DataSelectionFilterValue objects.
	 * 
	 * @param filterValues
	 */
	void deleteDataSelectionFilterValue(Set<DataSelectionFilterValue> filterValues);

	/**
	 * Deletes the specified DataSelectionFilterValue.
	 * 
	 * @param filterValue
	 */
	void deleteDataSelectionFilterValue(DataSelectionFilterValue filterValue);

	/**
	 * Deletes the DataSelectionFilterValue identified by its name.
	 * 
	 * @param  filterValueName
	 */	
	void deleteDataSelectionFilterValue(String filterValueName);
}
