package com.ralnoro.mfg.solutions.swa.core.dataselection.services;

import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValue;

import java.util.List;
import java.util.Set;

/**
 * The one-argument getter returns the values of one data selection. The two-argument form also
 * restricts them to one filter column. The delete overloads take a Set, one value or a data
 * selection id; a bare null needs a cast.
 */
public interface DataSelectionFilterValueService {

	/**
	 * Retrieve the list of DataSelectionFilterValue objects of the DataSelection with the
	 * given id, for all of its filter columns.
	 * 
	 * @param dataSelectionId id of the data selection
	 * @return list of filter values
	 */
	List<DataSelectionFilterValue> getDataSelectionFilterValue(String dataSelectionId);

	/**
	 * Retrieve the list of DataSelectionFilterValue objects of the DataSelection with the
	 * given id for one filter column, in ascending chain number order.
	 * 
	 * @param dataSelectionId id of the data selection
	 * @param filterColumnName filter column name the values belong to
	 * @return list of filter values
	 */
	List<DataSelectionFilterValue> getDataSelectionFilterValue(String dataSelectionId, String filterColumnName);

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
	 * Deletes the DataSelectionFilterValues of the data selection with the given id.
	 * 
	 * @param  dataSelectionId
	 */	
	void deleteDataSelectionFilterValue(String dataSelectionId);
}
