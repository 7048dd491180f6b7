package com.ralnoro.mfg.solutions.swa.api.analysis.client;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.AdditionalFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.SubsetNodeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.OverrideAxisDataDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.CombinedDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.SimpleDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationNewAnalysisDTO;

import java.util.List;
import java.util.Map;

/**
 * Client contract for analysis definitions: create, read, update, delete, copy, run, promote to a
 * data selection and override axes. Most methods declare WarrantyException. The bulk delete and
 * copy over tree nodes declare WarrantyPartialUpdateException instead.
 */
public interface AnalysisServiceClient {

	/**
	 * Declares no checked exception, so implementations cannot throw WarrantyException from here.
	 */
	String getAnalysisUniqueId(AnalysisTypeDTO analysisType);
	
    /**
     * Scoped by data selection id as well as by the selected types, unlike
     * fetchAnalysisDefaultOptionsFor.
     */
    Map<String, List<AnalysisOptionDTO>> fetchAnalysisOptionsForDefinitionCreate(List<AnalysisTypeDTO> selectedAnalysisTypes, String dataSelectionId) throws WarrantyException;

    /**
     * Default options keyed per type, with no project argument. updateAnalysisDefaultOptions
     * writes these back.
     */
    Map<String, List<AnalysisOptionDTO>> fetchAnalysisDefaultOptionsFor(List<AnalysisTypeDTO> analysisTypes) throws WarrantyException;

    /**
     * Updates the defaults of one analysis type per call.
     */
    void updateAnalysisDefaultOptions(AnalysisTypeDTO analysisType, List<AnalysisOptionDTO> updatedOptions) throws WarrantyException;

    /**
     * Project-bound save. Prefer this overload or the one with a user name over the deprecated
     * single-argument form.
     */
    AnalysisDTO saveAnalysis(AnalysisDTO analysis, WarrantyProject project) throws WarrantyException;
    
    /**
     * Same as above, with the name of the user the analysis is created for.
     */
    AnalysisDTO saveAnalysis(AnalysisDTO analysis, WarrantyProject project, String forUserName) throws WarrantyException;
    
    /**
     * Deprecated and has no project argument. New callers should pass a WarrantyProject.
     */
    @Deprecated
    AnalysisDTO saveAnalysis(AnalysisDTO analysis) throws WarrantyException;

    /**
     * Looks up by descriptor. Another overload looks up by analysis id string.
     */
    AnalysisDTO getAnalysisDefinition(AnalysisDescriptor analysisDescriptor) throws WarrantyException;
    
    /**
     * The method returns analysis definition in AnalysisDTO format.
     *
     * @param analysisId the analysis id
     * @return AnalysisDTO
     * @throws WarrantyException the warranty exception
     */
    AnalysisDTO getAnalysisDefinition(String analysisId) throws WarrantyException;

    /**
     * Saves and submits in one call. As with saveAnalysis, the overload without a project is
     * deprecated.
     */
    AnalysisDTO saveAndSubmitAnalysis(AnalysisDTO analysis, WarrantyProject project) throws WarrantyException;
    
    @Deprecated
    AnalysisDTO saveAndSubmitAnalysis(AnalysisDTO analysis) throws WarrantyException;

    /**
     * Updates the given analysis definition and returns the updated definition
     */
    AnalysisDTO updateAnalysis(AnalysisDTO analysis) throws WarrantyException;
	/**
	 * Updates the given analysis definition and returns the updated definition
	 */
	AnalysisDTO updateAnalysis(AnalysisDTO analysis, boolean blnPreserveStatus) throws WarrantyException;

    /**
     * Updates and runs the given analysis and returns the updated definition
     */
    AnalysisDTO updateAndSubmitAnalysis(AnalysisDTO analysis) throws WarrantyException;

    /**
     * Three delete overloads: by descriptor, by id string and in bulk by tree nodes.
     */
    void deleteAnalysis(AnalysisDescriptor analysisDescriptor) throws WarrantyException;
    void deleteAnalysis(String analysisId) throws WarrantyException;
    /**
     * The bulk form declares WarrantyPartialUpdateException rather than WarrantyException.
     * Handlers written for the single-item forms won't catch it unless it is a subtype.
     */
    void deleteAnalysis(List<GenericTreeNode<ContentDescriptor>> selectedNodes) throws WarrantyPartialUpdateException;

    /**
     * @param selectedNodes the selected source nodes
     * @return List<Analysis> the collection of analysis created or updated against corresponding node
     */
    List<Analysis> copyAnalysis(List<GenericTreeNode<ContentDescriptor>> selectedNodes) throws WarrantyPartialUpdateException;

    /**
     * The final modifier on dataSelectionId has no effect in an interface, so implementations may
     * reassign it.
     */
    List<AnalysisDescriptor> getAnalysisDescriptorList(List<Analysis> analysiss, final String dataSelectionId) throws WarrantyException;

	/**
	 * Returns an AnalysisDTO. Use the returned object, since the signature doesn't say whether the
	 * argument is changed in place.
	 */
	AnalysisDTO createAdditionalFilterCriteria(AnalysisDTO analysis) throws WarrantyException;

    /**
     * This method should return Id of the specific api under management
     */
    String getAnalysisType();

	/**
	 * Used to Run/Execute the Analysis
	 * @param analysisId
	 */
	void executeAnalysis(String analysisId) throws WarrantyException;


	/**
	 * Used to Run/Execute multiple Analysis
	 * @param analysisIdList
	 * @throws WarrantyException
	 */
	void executeAnalyses(List<String> analysisIdList) throws WarrantyException;


	/**
	 * @param selectedAnalysisId
	 * @param name
	 * @param path 
	 * @return
	 */
	Analysis copyAnalysis(String selectedAnalysisId, String name, String path) throws WarrantyException;    
	
	/**
	 * @param selectedAnalysisId
	 * @param name
	 * @param path
	 * @param dataSelectionId
	 * @return
	 */
	Analysis copyAnalysis(String selectedAnalysisId, String name, String path, String dataSelectionId) throws WarrantyException;   
    
    

	/**
	 * Promotes an analysis to a Data Selection.
	 * 
	 * @param descriptor
	 * @param node
	 * @param analysisId
	 * @return
	 * @throws WarrantyException
	 */
	DataSelectionDescriptorDTO promoteAsDataSelection(DataSelectionDescriptorDTO descriptor, GenericTreeNode<ContentDescriptor> node, String analysisId) throws WarrantyException;

	/**
	 * blnSubsetting and createSubsetNow sit side by side. Swapping them still compiles,
	 * so check the order at call sites.
	 */
	DataSelectionDescriptorDTO promoteAsDataSelection(String analysisId, String newDataSelectionName, String newDataSelectionDescription, String newDataSelectionCreationType, boolean blnSubsetting, boolean createSubsetNow) throws WarrantyException;

	
	/**
	 * Returns the restricted columns per component, given the analysis 
	 * and the codes of the analysis options to check
	 * 
	 * @param selectedAnalysis
	 * @param analysisOptionCodes
	 * @throws WarrantyException
	 */
	Map<String, List<String>> getRestrictedColumnByComponent(AnalysisDTO selectedAnalysis, List<String> analysisOptionCodes) throws WarrantyException;

	/**
	 * Returns the restricted columns per component, given the analysis, 
	 * the codes of the analysis options to check and the metadata of additional columns
	 * 
	 * @param selectedAnalysis
	 * @param analysisOptionCodes
	 * @param additionalColumns
	 * @throws WarrantyException
	 */
	Map<String, List<String>> getRestrictedColumnByComponent(AnalysisDTO selectedAnalysis, List<String> analysisOptionCodes, List<ColumnMeta> additionalColumns) throws WarrantyException;


	/**
	 * This is used to get the filter criteria for any single selected node
	 * @param node
	 * @return
	 */
	SubsetNodeDTO getSubsetNodeProperties(GenericTreeNode<ContentDescriptor> node) throws WarrantyException;


	/**
	 * This is used to get the filter criteria of current analysis
	 * @param selectedchildAnalysis
	 * @return
	 */
	List<AdditionalFilterCriteriaDTO> getFilterCriteriaList(Analysis selectedchildAnalysis);


	/**
	 * @param selectedSourcechildAnalysis
	 * @param additionalFilterCriteraList
	 */
	void getFilterCriteriaList(Analysis selectedSourcechildAnalysis, List<ChildFilter> additionalFilterCriteraList);


	/**
	 * @param projectName
	 * @param analysisId
	 * @return
	 */
	Map<String, Object> getAllAnalysisNamesWithSubGroupNodeNamesOfPassedAnalysis(String projectName, String analysisId)
			throws WarrantyException;


	/**
	 * @param analysisId
	 * @param dataSelectionId
	 * @return
	 * @throws WarrantyException 
	 */
	SimpleDataSelectionDTO getFillterCriteriaForSimpleDataSelection(String analysisId, String dataSelectionId) throws WarrantyException;

    
    /**
     * @param analysisId
     * @param dataSelectionId
     * @return
     * @throws WarrantyException 
     */
    CombinedDataSelectionDTO getFillterCriteriaForCombinedDataSelection(String analysisId, String dataSelectionId) throws WarrantyException;


    
	/**
	 * @param idStoredAnalysis
	 * @return DomainObjectMeta
	 * @throws WarrantyException 
	 */
	DomainObjectMeta getAnalysisDomainObject(String idStoredAnalysis)throws WarrantyException;
	
	
	/**
	 * @param domainAnalysis
	 * @param domainObjectMeta
	 * @return
	 * @throws WarrantyException
	 */
	AnalysisDTO getAnalysisDTOFromAnalysis(Analysis domainAnalysis,DomainObjectMeta domainObjectMeta)throws WarrantyException;


	/**
	 * @param migratedAnalysis
	 * @return
	 * @throws WarrantyException 
	 */
	AnalysisDTO createMigratedAnalysis(MigrationNewAnalysisDTO migratedAnalysis) throws WarrantyException;

	// ************************** Automated Analysis/Export ************************

	/**
	 * Executes the type of analysis from an automation perspective.
	 * @param analysisId The id of the analysis to analyze in the project
	 * @param newDataSelectionName The name of the new data selection
	 * @param newDataSelectionDescription The description of the new data selection
	 * @param newDataSelectionCreationType The creation type of the new data selection
	 * @param folderPath The path of the parent folder in which the analysis will be created
	 * @param blnDataSelectionAccessibleToCurrentUser whether the current user can access the analysis's data selection
	 * @return AnalysisDTO The definition of the created analysis
	 * @throws WarrantyException
	 */
	AnalysisDTO analyzeInProject(String analysisId, String newDataSelectionName, String newDataSelectionDescription, String newDataSelectionCreationType, String folderPath, boolean blnDataSelectionAccessibleToCurrentUser)throws WarrantyException;
	
	
	
   /**
     * 
     * @param selectedNodes the selected source nodes
     * @param newDataSelectionId the data selection of the copies; empty keeps the original one
     * @return List<Analysis>
     * @throws WarrantyPartialUpdateException
     */
   List<Analysis> copyAnalysis(List<GenericTreeNode<ContentDescriptor>> selectedNodes, String newDataSelectionId) throws WarrantyPartialUpdateException;

    /**
     * Overrides axes data of the analysis.
     * @param storedAnalysisId
     * @param overrideAxisDataDTO
     * @throws WarrantyException
     */
    void saveOverrideAxis(String storedAnalysisId, OverrideAxisDataDTO overrideAxisDataDTO) throws WarrantyException;

    /**
     * Gets the override axes data for the analysis
     *
     * @param storedAnalysisId
     * @param allColumns
     * @return overrideAxisDataDTO
     * @throws WarrantyException
     */
    OverrideAxisDataDTO getOverrideAxis(String storedAnalysisId, List<ColumnMeta> allColumns) throws WarrantyException;

    /**
     * Reset the axes data of the analysis
     *
     * @param storedAnalysisId
     * @param allColumns
     * @throws WarrantyException
     */
    void resetOverrideAxis(String storedAnalysisId, List<ColumnMeta> allColumns) throws WarrantyException;

}
