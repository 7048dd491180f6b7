package com.ralnoro.mfg.solutions.swa.core.dataselection.services;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.commons.client.analysis.DataSelectionDetails;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface DataSelectionService {

    /**
     * Loads all DataSelection objects.
     * @return list of data selections
     */
    List<DataSelection> getAllDataSelection();
    
    /**
     * Creates a new DataSelection.
     * 
     * @param dataSelection
     * @return the created data selection
     * @throws WarrantyException
     */
    DataSelection createDataSelection(DataSelection dataSelection) throws WarrantyException;

    /**
     * Saves a data selection.
     * 
     * @param dataSelection
     * @throws throws a WarrantyException
     */
    void saveDataSelection(DataSelection dataSelection) throws WarrantyException;

    /**
     * @param dataSelectionId
     * @return DataSelection
     * @throws throws a WarrantyException
     */
    DataSelection getDataSelection(String dataSelectionId) throws WarrantyException;

    /**
     * @param dataSelectionId
     * @throws throws a WarrantyException
     */
    void deleteDataSelection(String dataSelectionId) throws WarrantyException;

    /**
     * Takes a data selection id and declares no checked exception. getDataSelectionComponents
     * takes the DataSelection object and declares WarrantyException. By its own description, that
     * method yields one name for a simple composite selection and several for a combined one.
     */
    Set<String> getComponentNames(String dataSelectionId);

    /**
     * @param dataSelectionId
     * @return Set<TableMeta>
     */
    Set<TableMeta> getComponents(String dataSelectionId);

    /**
     * @param dataSelectionId
     * @return List<DataSelection>
     * @throws throws a WarrantyException
     */
    List<DataSelection> getUsedByDataSelectionList(String dataSelectionId) throws WarrantyException;

    /**
     * @param dataSelection
     * @return DataSelection
     * @throws throws a WarrantyException
     */
    DataSelection updateDataSelectionDescriptor(DataSelection dataSelection) throws WarrantyException;

    /**
     * @param componentCode
     * @return String
     */
    String getParentComponent(String componentCode);

    /**
     * @param existingDataSelectionId
     * @param newDataSelectionName
     * @param newDataSelectionDescription
     * @param newDataSelectionCreationType
     * @param blnPersistSubSet
     * @param savedSubsetValidUptoDate
     * @param blnDeepCopy
     * @param blnDataPersisted
     * @return DataSelection
     * @throws throws a WarrantyException
     */
    DataSelection copyDataSelection (String existingDataSelectionId, String newDataSelectionName, String newDataSelectionDescription,
        String newDataSelectionCreationType, boolean blnPersistSubSet, Double savedSubsetValidUptoDate, boolean blnDeepCopy, boolean blnDataPersisted)
        throws WarrantyException;

    
    
    /**
     * @param dataSelection
     * @param forUserName
     * @return DataSelection
     * @throws throws a WarrantyException
     */
    DataSelection createMigratedDataSelection(DataSelection dataSelection, String forUserName)
        throws WarrantyException;

    /**
     * @param dataSelection
     * @throws throws a WarrantyException
     */
    void executeFilterSubset(DataSelection dataSelection) throws WarrantyException;
    
    /**
     * @param dataSelection
     * @return DataSelection
     * @throws throws a WarrantyException
     */
    DataSelection createDataSelectionAndSaveFilterSubset(DataSelection dataSelection) throws WarrantyException;

    /**
     * @return list of event component names
     */
    List<String> getEventComponents();

    /**
     * @return list of key dimension component types
     */

    List<String> getKeyDimensionComponentTypes();

    /**
     * @param dataSelectionId
     * @return set of event component names
     */
    Set<String> getEventComponentsForDataSelection(String dataSelectionId);
    
    /**
     * @param dataSelectionId
     * @param allComponentsforDS
     * @return Set<String>
     */
	Set<String> getEventComponentsForDataSelection(
			String dataSelectionId, Set<String> allComponentsforDS);

    /**
     * @param blnProductCategoryGroup
     * @return list of component names
     */
    List<String> getComponentsForGroup(boolean blnProductCategoryGroup);

    /**
     * @param dataSelectionId
     * @return String
     */
    String getSecondaryDatatype(String dataSelectionId);

    /**
     * @param dataSelectionId
     * @return String
     */
    String getPrimaryDataType(String dataSelectionId);

    /**
     * @param componentName
     * @return String
     */
    String getComponentGroupForComponent(String componentName);

    /**
     * Converts saved-subset data selections that have expired as of the given date into dynamic data selections.
     * @param currentDateForExpiryCalculation
     * @return map of the converted data selections
     */
    Map<String, DomainObjectMeta> convertExpiredSavedSubsetDataSelectionsToDynamicDataSelections(Date currentDateForExpiryCalculation);

    /**
     * This api returns a list of all dynamic (non-saved sub-set) data selections that have stale data
     * in their temporary data schema
     * @return a Collection of DataSelection
     */
    Collection<DataSelection> getDynamicDataSelectionsWithStaleStoredData();

    /**
     * This api returns a timestamp for the last time the filter specification for the dataSelection object
     * provided was last modified.  If caching is not supported for the dataSelection object provided it will
     * return a null.
     * @param dataSelection which has caching enabled and we're trying to find out when its
     * filter specification was last modified.
     * @return the last modified timeStamp represented in double.
     * @throws WarrantyException
     */
    Double getLastModifiedDateTimeOfFilterCriteria(DataSelection dataSelection) throws WarrantyException;

    /**
     * @param newDataSelectionName
     * @param newDataSelectionDescription
     * @param existingDataSelection
     * @return DataSelection
     * @throws throws a WarrantyException
     */
	DataSelection copyDataSelection(String newDataSelectionName,
			String newDataSelectionDescription,
			DataSelection existingDataSelection)  throws WarrantyException;

    /**
     * @param newDataSelectionName
     * @param newDataSelectionDescription
     * @param existingDataSelection
     * @param blnDeepCopy
     * @return DataSelection
     * @throws throws a WarrantyException
     */
    DataSelection copyDataSelection(String newDataSelectionName, String newDataSelectionDescription,
        DataSelection existingDataSelection, boolean blnDeepCopy) throws WarrantyException;

    /**
     * @param dataSelectionId
     * @return DataSelection
     * @throws throws a WarrantyException
     */
	DataSelection copyDataSelection(String dataSelectionId) throws WarrantyException;

    /**
     * @param dataSelectionId
     * @return Map<String, DomainObjectMeta>
     * @throws throws a WarrantyException
     */
	Map<String, DomainObjectMeta> getDataSelectionTemplateMap(String dataSelectionId)  throws WarrantyException;
	
    /**
     * @param parentDataSelectionId
     * @param newDataSelectionId
     * @throws throws a WarrantyException
     */
    void copyFilterSubset(String parentDataSelectionId, String newDataSelectionId) throws WarrantyException;
	
    /**
     * @param dataSelectionId
     * @return true if the data selection is shared with the current user
     * @throws WarrantyException
     */
    boolean isDataSelectionSharedWithMe(String dataSelectionId) throws WarrantyException;

	/**
	 * @param dataSelection
	 * @param objectMeta
	 * @return details of the data selection
	 * @throws WarrantyException
	 */
	DataSelectionDetails getDataSelectionDetailsDTOFromDataSelection(DataSelection dataSelection, DomainObjectMeta objectMeta) throws WarrantyException;

	
	/**
	 * Returns a List of all Data Selections that are accessible to the current user
	 * 
	 * @throws WarrantyException
	 */	
	List<DataSelection> getAllAccessibleDataSelections() throws WarrantyException;

	/**
	 * Returns a List of all accessible Data Selections that use exactly the same components as
	 * the given data selection
	 * 
	 * @param dataSelectionId id of the data selection whose components are matched
	 * @throws WarrantyException
	 */	
	List<DataSelection> getDataSelectionsOfSameComponentType(String dataSelectionId) throws WarrantyException;

	/**
	 * get components of the data selection,set will contain one
	 * component name for simple composite data selection and multiple
	 * component names for combined data selection
	 * @param dataSelection
	 * @return set of component names
	 * @throws WarrantyException
	 */
	Set<String> getDataSelectionComponents(DataSelection dataSelection)
			throws WarrantyException;

	/**
	 * this method validates whether the data selection exists in the database
	 * 
	 * @param dataSelectionName
	 * @throws WarrantyException
	 */	
	void checkDataSelectionExistence(String dataSelectionName) throws WarrantyException;
	
	/**
	 * @param dataSelectionIdList
	 * @throws WarrantyPartialUpdateException
	 */
    void deleteDataSelection(List<String> dataSelectionIdList) throws WarrantyPartialUpdateException;

    /**
     * @param dataSelection
     * @param statusDuringExecution
     * @throws throws a WarrantyException
     */
    void executeFilterSubset(DataSelection dataSelection, String statusDuringExecution) throws WarrantyException;

	/**
	 * @param combinedDS
	 * @return list of simple composite data selections in the combined data selection
	 * @throws WarrantyException
	 */
	List<DataSelection> getSimpleDataSelectionsForCombinedDataSelection(
			DataSelection combinedDS) throws WarrantyException;

	/**
	 * @param dataSelectionId
	 * @return the entire definition of the data selection specified
	 * @throws WarrantyException
	 */
	DataSelection getDataSelectionDefinition(String dataSelectionId) throws WarrantyException;

	/**
	 * @param dataSelectionIds
	 * @return the entire definition of the data selections specified
	 * @throws WarrantyException
	 */
	Map<String, DataSelection> getDataSelectionDefinition(
			List<String> dataSelectionIds) throws WarrantyException;

	/**
	 * @param dataSelection
	 * @param statusDuringExecution
	 * @param analysisId
	 * @throws WarrantyException
	 */
	void executeFilterSubset(DataSelection dataSelection, String statusDuringExecution,
			String analysisId) throws WarrantyException;

	/**
	 * @param dataSelectionId
	 * @return list of combined data selections with stored data that use the data selection
	 * @throws WarrantyException
	 */
	List<DataSelection> getUsedByListOfCombinedDataSelectionWithStoredData(
			String dataSelectionId) throws WarrantyException;

	/**
	 * @param dataSelectionId
	 * @return shared components in the combined data selection
	 * @throws WarrantyException
	 */
	List<DomainObjectMeta> getListOfSharedDataSelectionComponents(
			String dataSelectionId) throws WarrantyException;

    /**
     * @param dataSelection
     * @param blnOverwriteStatusOfCombinedDataSelectionWithStoredDataToSaved
     * @return DataSelection
     * @throws WarrantyException
     */
    DataSelection updateDataSelection(DataSelection dataSelection, boolean blnOverwriteStatusOfCombinedDataSelectionWithStoredDataToSaved) throws WarrantyException;
    
    /**
     * Overload without the blnOverwriteStatusOfCombinedDataSelectionWithStoredDataToSaved flag of
     * the method above. The selection's own status and cycle checks still run, but the COMBINED
     * data selections that use this one are neither collected, checked nor rewritten; callers
     * that need those dependents handled should use the two-argument form.
     */
    DataSelection updateDataSelection(DataSelection dataSelection) throws WarrantyException;

	/**
	 * @param dataSelectionId
	 * @return list of all unique data selection components in the data selection
	 * @throws WarrantyException
	 */
	List<DomainObjectMeta> getListOfDataSelectionComponents(
			String dataSelectionId) throws WarrantyException;


	
}
