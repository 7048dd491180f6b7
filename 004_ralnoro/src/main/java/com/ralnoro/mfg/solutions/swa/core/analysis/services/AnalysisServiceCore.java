/*
 * Declares the general analysis contract: creating, reading, updating, copying, executing and
 * deleting analysis definitions, and building their option lists. It also covers reading and
 * updating result tables, and storing the data selection criteria, details, messages and
 * override-axis settings tied to an analysis. Analyses are mostly addressed by string id. Most
 * operations may throw WarrantyException, but the option fetches taking a collection of types or a
 * descriptor declare Exception. The reliability service extends this contract and reads its tables
 * through the five-argument fetchResults.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.analysis.AnalysisParam;
import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.analysis.DataSelectionDetails;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.OverrideAxisDataDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisDataSelectionCriteria;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisDataSelectionProperties;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AnalysisServiceCore {

	/**
	 * Both overloads return a unique analysis id, one from an AnalysisType and one from a bare
	 * type code, and neither declares a checked exception.
	 */
	String getAnalysisUniqueId(AnalysisType analysisType);

	String getAnalysisUniqueId(String analysisTypeCode);

	/**
	 * Create-time options can be built from one type and a data selection id, one type and a
	 * DataSelection object, or a collection of type DTOs.
	 */
	List<AnalysisOptionDTO> fetchAnalysisOptionsForDefinitionCreate(AnalysisType analysisType, String dataSelectionId) throws WarrantyException;

	/**
	 * The default options read here are replaced as a whole list by updateAnalysisDefaultOptions.
	 */
	List<AnalysisOptionDTO> fetchAnalysisDefaultOptionsFor(AnalysisType analysisType) throws WarrantyException;

	void updateAnalysisDefaultOptions(AnalysisType analysisType, List<AnalysisOptionDTO> analysisOptions) throws WarrantyException;

	List<AnalysisOptionDTO> fetchAnalysisOptionsForDefinitionCreate(Collection<AnalysisTypeDTO> analysisTypes, String dataSelectionId) throws Exception;

	/**
	 * Edit-time options are keyed by an AnalysisDescriptor rather than by an id.
	 */
	List<AnalysisOptionDTO> fetchAnalysisOptionsForDefinitionEdit(AnalysisDescriptor analysisDescriptor) throws Exception;

	/**
	 * Definitions matching a type code come back as an array, not a list.
	 */
	Analysis[] fetchAnalysisDefinitionsByAnalysisTypeCode(String analysisTypeCode) throws WarrantyException;

	Analysis fetchAnalysisDefinition(String analysisId) throws WarrantyException;

	/**
	 * The status is passed as a string, and the boolean records whether metadata changed.
	 */
	Analysis updateAnalysisDefinition(Analysis analysis, String status, boolean blnMetadataUpdated) throws WarrantyException;

	/**
	 * Execution is requested through a descriptor, as are the descriptor form of deleteAnalysis
	 * and the edit-time option fetch.
	 */
	void executeAnalysis(AnalysisDescriptor analysisDescriptor) throws WarrantyException;

	/**
	 * The copyAnalysis overloads copy the analysis with the given id under a new name and folder
	 * path. The longer forms add a new data selection id, a persistence type code, additional
	 * parameters, a new parent analysis id, and whether to keep the relation to the parent.
	 */
	Analysis copyAnalysis(String analysisId, String newName, String newFolderPath) throws WarrantyException;

	Analysis copyAnalysis(String analysisId, String newName, String newFolderPath, String newDataSelectionId) throws WarrantyException;

	/**
	 * All five String parameters share one type, so the compiler cannot catch a swapped
	 * persistence type code and data selection id.
	 */
	Analysis copyAnalysis(String analysisId, String newName, String newFolderPath, String newPersistenceTypeCode, String newDataSelectionId, Set<AnalysisParam> additionalAnalysisParameters)
			throws WarrantyException;

	/**
	 * Deletion takes either a descriptor or a bare analysis id.
	 */
	void deleteAnalysis(AnalysisDescriptor analysisDescriptor) throws WarrantyException;

	/**
	 * Every fetchResults overload but the two-argument one, which runs the given SQL, reads a named
	 * result table of an analysis. They differ in the select, order-by and group-by columns, the
	 * sort directions and the where condition they take.
	 */
	AnalysisResult fetchResults(Analysis analysis, String tableName, String[] orderByColumns, String whereCondition) throws WarrantyException;

	/**
	 * Select and group-by columns are given here without sort directions.
	 */
	AnalysisResult fetchResults(Analysis analysis, String tableName, String[] selectColumns, String[] orderByColumns, String[] groupByColumns,
			String whereCondition) throws WarrantyException;

	/**
	 * Takes a full SQL string in place of a table name and separate clauses.
	 */
	AnalysisResult fetchResults(Analysis analysis, String sql) throws WarrantyException;

	/**
	 * Every fetch in ReliabilityAnalysisServiceCoreImpl calls this form, passing the directions as
	 * an int array beside the order-by column names.
	 */
	AnalysisResult fetchResults(Analysis analysis, String tableName, String[] orderByColumns, int[] orderByDirection, String whereCondition) throws WarrantyException;

	public AnalysisResult fetchResults(Analysis analysis, String tableName, String[] selectColumns, String[] orderByColumns, int[] orderByDirection, String[] groupByColumns,
			String whereCondition) throws WarrantyException;

	void deleteAnalysis(String analysisId) throws WarrantyException;

	/**
	 * Lists analyses bound to a data selection, and the IncludingIndirectDepedent variant also
	 * returns those that depend on it indirectly.
	 */
	List<Analysis> getAnalysisByDataSelection(String dataSelectionId) throws WarrantyException;

	List<Analysis> getAnalysisByDataSelectionIncludingIndirectDepedent(String dataSelectionId) throws WarrantyException;

	/**
	 * Both create forms take a security-stub flag and a WarrantyProject, and the second adds a
	 * forUser string.
	 */
	Analysis createAnalysisDefinition(Analysis analysis, boolean hasSecurityStub, WarrantyProject warrantyProject) throws WarrantyException;

	Analysis createAnalysisDefinition(Analysis analysis, boolean hasSecurityStub, WarrantyProject warrantyProject, String forUser)
			throws WarrantyException;

	public Analysis createAdditionalFilterCriteria(Analysis analysis) throws WarrantyException;

	public Analysis[] getAllAnalysis() throws WarrantyException;

	/**
	 * The criteria map has string keys and string values.
	 */
	public Analysis[] getAllAnalysis(Map<String, String> analysisParameterCriteriaMap) throws WarrantyException;

	/**
	 * Column values go in as a column-to-value string map, and rows are matched by a raw where
	 * clause string.
	 */
	void updateResults(String tableName, Map<String, String> updateColumnValues, String whereClause) throws WarrantyException;

	/**
	 * Updates labels on the given ColumnMeta collection in light of the analysis, returns nothing
	 * and declares no checked exception.
	 */
	public abstract void setApplicableColumnLabel(Collection<ColumnMeta> columnMetas, Analysis analysis);

	public Analysis copyAnalysis(String analysisId, String newName, String newFolderPath, String newPersistenceTypeCode,
			String newDataSelectionId, Set<AnalysisParam> additionalAnalysisParameters, boolean blnMaintainParentAnalysisRelation) throws WarrantyException;

	/**
	 * Stores the filters of a DataSelection for an analysis, together with a DomainObjectMeta.
	 */
	public void saveDataSelectionFiltersForAnalysis(DataSelection newDataSelection, DomainObjectMeta domain, Analysis analysis) throws WarrantyException;

	/**
	 * Criteria and properties need both an analysis id and a data selection id, while the details
	 * read needs only the analysis id.
	 */
	public AnalysisDataSelectionCriteria getAnalysisDataSelectionCriteria(String analysisId, String dsId) throws WarrantyException;

	public void deleteAnalysisDataSelectionCriteria(String analysisId) throws WarrantyException;
	
	public AnalysisDataSelectionProperties getAnalysisDataSelectionProperties(String analysisId, String dataSelectionId) throws WarrantyException;

	public DataSelectionDetails getAnalysisDataSelectionDetails(String analysisId) throws WarrantyException;
	
	/**
	 * Takes a list of analysis ids and a single data selection id.
	 */
	public void replaceDataSelection(List<String> analysisIds, String dataSelectionId) throws WarrantyException;
	
	public void deleteAnalysisMessages(String analysisId) throws WarrantyException;

	/**
	 * Returns nothing, and its two list parameters are named for successfully and unsuccessfully
	 * deleted analyses.
	 */
	public void deleteAnalysisContent(String analysisId, List<String> successfullyDeletedAnalysisList, List<String> unsuccessfullyDeletedAnalysisList) throws WarrantyException;

	public Analysis copyAnalysis(String analysisId, String newName, String newFolderPath, String newPersistenceTypeCode, String newDataSelectionId,
			String newParentAnalysisId, Set<AnalysisParam> additionalAnalysisParameters, boolean blnMaintainParentAnalysisRelation) throws WarrantyException;

	/**
	 * Returns nothing, so callers learn the outcome only through a normal return or a thrown
	 * WarrantyException.
	 */
	public void validateDataSelectionStatusForAnalysisCreation(String dataSelectionId) throws WarrantyException;
	
	/**
	 * This is the three-argument update plus the data-as-of date and the results-updated time. Both
	 * are boxed Double, so callers can pass null.
	 */
	public Analysis updateAnalysisDefinition(Analysis analysis, String status, boolean blnMetadataUpdated, Double dataAsOfDate, Double resultsUpdatedDateTime)
			throws WarrantyException;
	
	public List<AnalysisOptionDTO> fetchAnalysisOptionsForDefinitionCreate(AnalysisType analysisType, DataSelection dataSelection) throws WarrantyException;
	
	/**
	 * Its read counterpart is getAnalysisDataSelectionDetails, which is keyed by analysis id
	 * alone.
	 */
	public void saveDataSelectionDetailsForAnalysis(DataSelectionDetails dataSelectionDetails, Analysis analysis)
			throws WarrantyException;
	
	/**
	 * Lookup values for an option variable are narrowed by a data selection id and a raw where
	 * clause string.
	 */
	public Collection<AnalysisOptionValue> getAnalysisOptionLookupValues(String variableName, String dataSelectionId, String whereClause)  throws WarrantyException  ;
	
	/**
	 * Override-axis settings are saved as a DTO, read back for a list of selected Y-axis columns,
	 * and reset by analysis id.
	 */
	public void saveOverrideAxis(String analysisId, OverrideAxisDataDTO axisValues) throws WarrantyException;
	
	public OverrideAxisDataDTO getOverrideAxis(String analysisId, List<ColumnMeta> selectedYAxes ) throws WarrantyException;
	
	public void resetOverrideAxis(String analysisId) throws WarrantyException;


}
