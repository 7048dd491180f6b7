package com.ralnoro.mfg.solutions.swa.core.dataselection.services;

import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionColumn;

import java.util.List;
import java.util.Set;

/**
 * deleteDataSelectionColumn is overloaded for a Set, a single column and a data selection id, so a bare
 * null argument is ambiguous and will not compile without a cast. No method here declares a
 * checked exception.
 */
public interface DataSelectionColumnService {
    /**
     * 
     * @return list of DataSelectionColumn
     */
	List<DataSelectionColumn> getAllDataSelectionColumns();

	/**
	 * Retrieves the DataSelectionColumns that are associated to the
	 * DataSelection with the given id.
	 * 
	 * @param dataSelectionId
	 * @return list of DataSelectionColumn
	 */
	List<DataSelectionColumn> getDataSelectionColumns(String dataSelectionId);

	/**
	 * Deletes a Set of DataSelectionColumns.
	 * 
	 * @param columns
	 */
	void deleteDataSelectionColumn(Set<DataSelectionColumn> columns);

	/**
	 * Deletes the DataSelectionColumn
	 * 
	 * @param column
	 */
	void deleteDataSelectionColumn(DataSelectionColumn column);
	
	/**
	 * Deletes the DataSelectionColumns of the data selection with the given id
	 * 
	 * @param dataSelectionId
	 */
	void deleteDataSelectionColumn(String dataSelectionId);
}
