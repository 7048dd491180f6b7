/*
 * Creates, updates, copies, runs and deletes analysis definitions, keeping each analysis row
 * (saved through AnalysisService) in step with its domain object (through
 * DomainObjectMetaService), which holds status, lock ticket, folder and timestamps. Update, copy
 * and delete fetch the domain object, lock it with a working status (EDITING, COPYING, DELETING),
 * make their changes and then unlock with a final or the original status. Runs, result updates and
 * extra filter criteria are handed to SAS jobs through the job execution service. Result reads
 * build a select statement, require a completed analysis, assign each column its source table from
 * cached table metadata and pass the result through applyCLS. It also copies data selection
 * filters into analysis-owned records and stores override-axis bounds as analysis parameters.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.analysis.AnalysisParam;
import com.ralnoro.mfg.commons.client.analysis.AnalysisService;
import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.analysis.DataSelectionDetails;
import com.ralnoro.mfg.commons.client.common.xml.JAXBXMLHandler;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectExceptionCode;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.sasexec.JobExecutionSummary;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSortCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.OverrideAxisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.OverrideAxisDataDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.SWACommonClientConst;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.ComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.domain.LookupTableResultDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.analysisoption.services.AnalysisOptionService;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services.ChildFilterService;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisDataSelectionCriteria;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisDataSelectionProperties;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterColumn;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterDataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterId;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterValueId;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisFilterService;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisInstanceParamService;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisMessageService;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisVarService;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisOptionProcessor;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchExecutionService;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;
import com.ralnoro.mfg.solutions.swa.core.cleanup.services.ContentOutputArtifactsDelayedCleanupService;
import com.ralnoro.mfg.solutions.swa.core.cleanup.util.JobResourcesCleanupUtil;
import com.ralnoro.mfg.solutions.swa.core.common.domain.AnalysisResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.domain.JobObserverFactory;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.common.table.domain.ColumnMetaLabelInformationProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.SortDirectionDTO;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.AnalysisDataSelectionFilterLimitsDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.AnalysisDataSelectionFilterLimits;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionColumn;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterId;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterLimits;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValue;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValueId;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.AbstractQueueableSASMacroFQAJob;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.AbstractSASCodeExecutionFQAJob;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.DeleteAnalysisResultsSASJob;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.RunAnalysisJob;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.DataRefreshServiceCore;
import com.ralnoro.mfg.solutions.swa.core.system.services.LookupService;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;
import com.ralnoro.svcs.comments.client.CommentAdminServiceInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.lang3.StringUtils;

/**
 * Collaborators are injected through setters. Content deletion and analysis runs go through the
 * self field rather than this, so those calls reach the injected AnalysisServiceCore and not the
 * plain object.
 */
public class AnalysisServiceCoreImpl implements AnalysisServiceCore {

	/**
	 * Supplies description columns for results and per-component lookup values for analysis
	 * options.
	 */
	private LookupService lookupService;

	/**
	 * Saves one filter-limits row per data selection filter limit when a data selection's filters
	 * are copied onto an analysis.
	 */
	private AnalysisDataSelectionFilterLimitsDAO analysisDataSelectionFilterLimitsDAO;

	/**
	 * Source of the configuration properties that name extra dynamic option columns and their
	 * where clauses.
	 */
	private SWAConfigurationService swaConfigurationService;

	/**
	 * Used only by resetOverrideAxis, to remove stored override-axis parameters.
	 */
	private AnalysisInstanceParamService analysisInstanceParamService;

	public void setAnalysisInstanceParamService(
			AnalysisInstanceParamService analysisInstanceParamService) {
		this.analysisInstanceParamService = analysisInstanceParamService;
	}

	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}

	/**
	 * Specialized SAS job to create additional clauses for analysis
	 */
	private static final class CreateAdditionalFilterCriteriaSASJob extends
			AbstractQueueableSASMacroFQAJob {

		/**
		 * The analysis whose id is the job's only input; getJobName and getInputParameters both
		 * read it.
		 */
		private final Analysis analysis;

		/**
		 * Private; instances are created only by createAdditionalFilterCriteria, which submits
		 * them and waits.
		 */
		private CreateAdditionalFilterCriteriaSASJob(Analysis analysis) {
			super();
			this.analysis = analysis;
		}

		/**
		 * The job name embeds the analysis id, e.g. an analysis with id X gives
		 * "CreateAdditionalFilterCriteria (X)".
		 */
		public String getJobName() {
			return "CreateAdditionalFilterCriteria (" + analysis.getId() + ")";
		}

		/**
		 * Name of the macro this job runs; its single input is the analysis id from
		 * getInputParameters.
		 */
		public String getMacroName() {
			return "wrna_addsubsetclause";
		}

		@Override
		public Map<String, String> getInputParameters() {
			// A new map on each call with one entry, analysisid mapped to the analysis id.
			Map<String, String> map = new HashMap<String, String>();
			map.put("analysisid", analysis.getId());
			return map;
		}

	}

	/**
	 * Runs one PROC SQL UPDATE against a table in the output library; updateResults builds it and
	 * waits for it.
	 */
	private static final class UpdateAnalysisResultsSASJob extends
			AbstractSASCodeExecutionFQAJob {

		/**
		 * Column name mapped to the SQL value expression to assign; values are inserted verbatim,
		 * so character values must already carry their quotes.
		 */
		private final Map<String, String> updateColumnValues;

		/**
		 * Bare table name; the library prefix is added in getUpdateStatusQuery.
		 */
		private final String tableName;

		/**
		 * Condition without the WHERE keyword; when null or empty no WHERE is emitted and the
		 * update covers every row.
		 */
		private final String whereClause;

		private UpdateAnalysisResultsSASJob(
				Map<String, String> updateColumnValues, String tableName,
				String whereClause) {
			super();
			this.updateColumnValues = updateColumnValues;
			this.tableName = tableName;
			this.whereClause = whereClause;
		}

		public String getJobName() {
			return "UpdateResults(tblNm=" + tableName + ")";
		}

		/**
		 * The listing is three lines: PROC SQL, the UPDATE statement, QUIT.
		 */
		public List<String> getSasCodeListing() {
			List<String> codeLines = new ArrayList<String>();
			codeLines.add("PROC SQL; ");
			codeLines.add(getUpdateStatusQuery());
			codeLines.add("QUIT;");
			return codeLines;
		}

		private String getUpdateStatusQuery() {
			StringBuilder query = new StringBuilder();
			String sasLibraryName;
			// The library is resolved on each call; the checked WarrantyException is turned into
			// an unchecked exception because getSasCodeListing declares no checked exceptions.
			try {
				sasLibraryName = CommonUtil
						.getSASLibraryName("g_wrnaout");

			} catch (WarrantyException e) {
				throw new MfgCommonsRuntimeException(
						WorkExceptionCode.WEC_FAILED_TO_FIND_EXPECTED_LIBRARY_NAME,
						"Error while getting library reference for code: g_wrnaout", e);
			}
			// Example: library OUT, table T, values {STATUS='X'} and where ID=1 give "UPDATE OUT.T
			// SET  STATUS='X' WHERE ID=1 ; ".
			query.append("UPDATE " + sasLibraryName + "." + tableName + " SET "
					+ getUpdateColumns());
			if (!(StringUtils.isEmpty(whereClause))) {
				query.append(" WHERE " + whereClause);
			}
			query.append(" ; ");
			return query.toString();
		}

		/**
		 * Joins entries as " c1=v1, c2=v2" in the key order of the supplied map; a null map yields
		 * an empty string.
		 */
		private String getUpdateColumns() {
			StringBuilder updateColumns = new StringBuilder();
			boolean isFirst = true;
			if (updateColumnValues != null) {
				for (String column : updateColumnValues.keySet()) {
					// The first pair gets a leading space and every later pair a leading comma, so
					// no separator trails the list.
					if (isFirst) {
						updateColumns.append(" " + column + "="
								+ updateColumnValues.get(column));
						isFirst = false;
					} else {
						updateColumns.append(", " + column + "="
								+ updateColumnValues.get(column));
					}
				}
			}
			return updateColumns.toString();
		}

	}

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	private AnalysisMessageService analysisMessageService;

	/**
	 * Gives the refresh date used as the default data-as-of date when an analysis is run.
	 */
	private DataRefreshServiceCore dataRefreshServiceCore;

	/**
	 * Holds the status, lock and timestamp record of each analysis and data selection, keyed by
	 * WRNA, the object type and the object id.
	 */
	private DomainObjectMetaService domainObjectMetaService;

	/**
	 * Fetches the data selection domain object by type and id in
	 * fetchDataSelectionDomainMetaObject.
	 */
	private DomainObjectMetaServiceCore domainObjectMetaServiceCore;

	/**
	 * Deletes and copies the child filter criteria tied to an analysis id.
	 */
	private ChildFilterService childFilterService;

	/**
	 * Persists analysis definitions: save, fetch by id or type, copy and remove.
	 */
	private AnalysisService analysisService;

	/**
	 * Reads option lists and default options per analysis type.
	 */
	private AnalysisOptionService analysisOptionService;

	/**
	 * Applies applyCLS to fetched results and is handed to each RunAnalysisJob.
	 */
	private SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService;

	private DataSelectionService dataSelectionService;

	/**
	 * Consulted before a JES job is cleaned up; a job referenced by a batch record is kept.
	 */
	private BatchInfoService batchInfoService;

	/**
	 * Runs result SQL and feeds the rows to a ResultProcessor.
	 */
	private SWAResultSetViewingService swaResultSetViewingService;

	/**
	 * Provides the cached table metadata used to decide which table each result column belongs to.
	 */
	private SWATableMetaService swaTableMetaService;

	/**
	 * Stores and reads the analysis-owned copies of data selection filter criteria.
	 */
	private AnalysisFilterService analysisFilterService;

	/**
	 * Passed with the template service to ColumnMetaLabelInformationProcessor when result labels
	 * are built.
	 */
	private AnalysisVarService analysisVarService;

	private AnalysisTemplateService analysisTemplateService;

	/**
	 * deleteAnalysis calls deleteAnalysisContent through this reference and executeAnalysis hands
	 * it to RunAnalysisJob, so setSelf must run before either is used.
	 */
	private AnalysisServiceCore self; // to invoke the transactional service
										// methods

	private CommentAdminServiceInterface commentAdminServiceInterface;

	/**
	 * Passed on to DeleteAnalysisResultsSASJob when an analysis's output datasets are deleted.
	 */
	private ContentOutputArtifactsDelayedCleanupService contentOutputArtifactsDelayedCleanupService;

	public void setContentOutputArtifactsDelayedCleanupService(
												   ContentOutputArtifactsDelayedCleanupService contentOutputArtifactsDelayedCleanupService) {
		this.contentOutputArtifactsDelayedCleanupService = contentOutputArtifactsDelayedCleanupService;

	}

	/**
	 * Submits the SAS jobs: runs and result deletion through submitAsync, result updates and extra
	 * criteria through submitWithWait.
	 */
	private MfgSASJobExecutionService swaJobExecutionService;

	/**
	 * Shared lock held while executeAnalysis re-checks a data selection's status and starts its
	 * filter subset step, so only one caller starts that step.
	 */
	private Lock singleDataSelectionSubmissionLock;


	public void setSwaJobExecutionService(
			MfgSASJobExecutionService swaJobExecutionService) {
		this.swaJobExecutionService = swaJobExecutionService;
	}

	public void setAnalysisMessageService(
			AnalysisMessageService analysisMessageService) {
		this.analysisMessageService = analysisMessageService;
	}

	public AnalysisService getAnalysisService() {
		return analysisService;
	}

	public void setAnalysisService(AnalysisService analysisService) {
		this.analysisService = analysisService;
	}

	public void setDomainObjectMetaService(
			DomainObjectMetaService domainObjectMetaService) {
		this.domainObjectMetaService = domainObjectMetaService;
	}

	public DomainObjectMetaService getDomainObjectMetaService() {
		return domainObjectMetaService;
	}

	public void setDomainObjectMetaServiceCore(
			DomainObjectMetaServiceCore domainObjectMetaServiceCore) {
		this.domainObjectMetaServiceCore = domainObjectMetaServiceCore;
	}

	public void setChildFilterService(ChildFilterService childFilterService) {
		this.childFilterService = childFilterService;
	}

	public void setSwaDataSecurityAttributeFilterConsumingService(
			SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService) {
		this.swaDataSecurityAttributeFilterConsumingService = swaDataSecurityAttributeFilterConsumingService;
	}

	public void setDataSelectionService(
			DataSelectionService dataSelectionService) {
		this.dataSelectionService = dataSelectionService;
	}

	public void setCommentAdminServiceInterface(
			CommentAdminServiceInterface commentAdminServiceInterface) {
		this.commentAdminServiceInterface = commentAdminServiceInterface;
	}

	public DataSelectionService getDataSelectionService() {
		return dataSelectionService;
	}

	public void setBatchInfoService(BatchInfoService batchInfoService) {
		this.batchInfoService = batchInfoService;
	}

	public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
		this.swaTableMetaService = swaTableMetaService;
	}

	public void setAnalysisFilterService(
			AnalysisFilterService analysisFilterService) {
		this.analysisFilterService = analysisFilterService;
	}

	public void setSingleDataSelectionSubmissionLock(Lock singleDataSelectionSubmissionLock) {
		this.singleDataSelectionSubmissionLock = singleDataSelectionSubmissionLock;
	}

	/**
	 * Ids start with "A" plus the analysis type's prefix from SWAConst; IDGenerator adds the
	 * unique part.
	 */
	@Override
	public String getAnalysisUniqueId(AnalysisType type) {
		return IDGenerator.generateUniqueID("A"
				+ SWAConst.getPrefixForAnalysisType(type));
	}

	/**
	 * Returns an empty list when the type is null or dsId is blank. Otherwise each option from the
	 * service is changed in place: lookup values configured for its type, data selection and name
	 * are appended, then it goes through AnalysisOptionProcessor. A null list from the service is
	 * returned as null.
	 */
	@Override
	public List<AnalysisOptionDTO> fetchAnalysisOptionsForDefinitionCreate(
			AnalysisType analysisType, String dsId) throws WarrantyException {
		List<AnalysisOptionDTO> analysisOptionsForAnalysisType = new ArrayList<AnalysisOptionDTO>();

		if (analysisType != null && !StringUtils.isBlank(dsId)) {
			analysisOptionsForAnalysisType = analysisOptionService
					.getAnalysisOptionsForAnalysisType(analysisType, dsId);

			if (analysisOptionsForAnalysisType != null) {

				for (AnalysisOptionDTO analysisOptionDTO : analysisOptionsForAnalysisType) {
					Collection<AnalysisOptionValue> additionalValuesForAnalysisOption = getAdditionalValuesForAnalysisOption(
							analysisType.getTypeCode(),
							analysisOptionDTO.getName(), dsId);

					// Extra values are appended only to options that already have a
					// possible-values collection; options without one receive none.
					if (additionalValuesForAnalysisOption != null
							&& analysisOptionDTO.getPossibleValues() != null) {
						analysisOptionDTO.getPossibleValues().addAll(
								additionalValuesForAnalysisOption);
					}
					// Processing runs after the extra values are added, so the processor sees the
					// full value list.
					AnalysisOptionProcessor.processAnalysisOption(analysisType,
							analysisOptionDTO);
				}
			}

		}

		return analysisOptionsForAnalysisType;
	}

	@Override
	public List<AnalysisOptionDTO> fetchAnalysisOptionsForDefinitionCreate(
			AnalysisType analysisType, DataSelection dataSelection)
			throws WarrantyException {
		// Delegates by data selection id; a null data selection yields null rather than an empty
		// list.
		if (dataSelection != null) {
			return fetchAnalysisOptionsForDefinitionCreate(analysisType,
					dataSelection.getDataSelectionId());
		}
		return null;
	}

	@Override
	public List<AnalysisOptionDTO> fetchAnalysisDefaultOptionsFor(
			AnalysisType analysisType) throws WarrantyException {
		return analysisOptionService.getAnalysisDefaultOptionsFor(analysisType);
	}

	@Override
	public void updateAnalysisDefaultOptions(AnalysisType analysisType,
			List<AnalysisOptionDTO> analysisOptionDTOs)
			throws WarrantyException {
		analysisOptionService.updateAnalysisDefaultOptions(analysisType,
				analysisOptionDTOs);
	}

	@Override
	public List<AnalysisOptionDTO> fetchAnalysisOptionsForDefinitionCreate(
			Collection<AnalysisTypeDTO> analysisTypes, String dsId)
			throws Exception {
		return null;
	}

	@Override
	public List<AnalysisOptionDTO> fetchAnalysisOptionsForDefinitionEdit(
			AnalysisDescriptor analysis) throws Exception {
		return null;
	}

	@Override
	public Analysis createAnalysisDefinition(Analysis analysisDefinition,
			boolean hasSecurityStub, WarrantyProject project, String forUser)
			throws WarrantyException {

		// The data selection status is validated first, so an unusable data selection fails before
		// anything is saved.
		validateDataSelectionStatusForAnalysisCreation(analysisDefinition
				.getDataSelectionId());

		// An empty forUser falls back to the current thread's user, who then becomes both creator
		// and last editor.
		if (StringUtils.isEmpty(forUser)) {
			forUser = ThreadLocalUtil.getUserId();
		}

		String domainObjectSASFoldersPath = null;
		// The folder is the project path, or "/User Folders/<user>/My Folder" without a project;
		// it is stored only when hasSecurityStub is true.
		if (project != null) {
			domainObjectSASFoldersPath = project.getPath();
		} else {
			domainObjectSASFoldersPath = "/User Folders/" + forUser
					+ "/My Folder";
		}

		String publicType = getPublicTypeForDomainObject(analysisDefinition);

		// Key is WRNA/ANALYSIS/<analysis id>, the object depends on WRNA/DATA_SELECTION/<data
		// selection id>, and its org is USERORG with a security stub or SYSTEMORG without one.
		DomainObjectMeta dom = new DomainObjectMeta(new DomainObjectMetaId(
				"WRNA",
				"ANALYSIS",
				analysisDefinition.getId()), analysisDefinition.getName(),
				analysisDefinition.getDescription(),
				analysisDefinition.getAnalysisTypeCode(),
				hasSecurityStub ? domainObjectSASFoldersPath : null,
				hasSecurityStub ? "USERORG"
						: "SYSTEMORG",
				"WRNA",
				"DATA_SELECTION",
				analysisDefinition.getDataSelectionId(), publicType);

		// One SAS datetime value is used for both created and updated times, so a new definition
		// shows them equal.
		double creationDateTime = SASDateTimeFormat
				.javaDateToSASDateTime(new Date().getTime());

		dom.setLastEditedByUserId(forUser);
		dom.setDefinitionCreatedDateTime(creationDateTime);
		dom.setDefinitionUpdatedDateTime(creationDateTime);
		dom.setCreatedByUserId(forUser);

		try {
			Set<AnalysisParam> analyisParameters = analysisDefinition
					.getAnalyisParameters();
			// Parameters are stamped with the analysis id before the save so each is linked to
			// this analysis.
			if (analyisParameters != null) {
				for (AnalysisParam analysisParam : analyisParameters) {
					analysisParam.setAnalysisId(analysisDefinition.getId());
				}
			}
			// The analysis row is saved before the domain object is created with status DEFINED.
			analysisService.saveAnalysis(analysisDefinition); // create analysis
																// meta data
			domainObjectMetaService.create(dom,
					"DEFINED"); // create domain object
			return analysisDefinition;

		} catch (MfgCommonsException e) {
			// A duplicate domain object is reported by name as SWA_DOMAIN_OBJECT_EXISTS_ERROR; any
			// other failure becomes SWA_ANALYSIS_CREATE_ERROR.
			if (DomainObjectExceptionCode.WED_DOMAINOBJ_ALREADY_EXISTS.equals(e
					.getExceptionCode())) {
				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR,
						"Error while creating analysis. " + dom.getName()
								+ " already exists.", e);
			}
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_CREATE_ERROR,
					"Error while creating analysis", e);
		}

	}

	@Override
	public Analysis[] fetchAnalysisDefinitionsByAnalysisTypeCode(
			String analysisTypeCode) throws WarrantyException {
		try {
			return analysisService
					.getAllAnalysesByAnalysisTypeCode(analysisTypeCode);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_DEFINITION_READ_ERROR,
					"Error while reading analysis definitions for analysis type:"
							+ analysisTypeCode, e);
		}
	}

	@Override
	public Analysis updateAnalysisDefinition(Analysis analysis, String status,
			boolean blnMetadataUpdated) throws WarrantyException {

		// Leaves the data-as-of and results-updated times of the domain object unchanged.
		return updateAnalysisDefinition(analysis, status, blnMetadataUpdated,
				null, null);
	}

	/**
	 * Saves the analysis row, then edits its domain object under an EDITING lock and unlocks it
	 * with the status mapped from status. When blnMetadataUpdated is true, earlier analysis
	 * messages are deleted before the save, the last run start time is cleared and, after a
	 * successful update, the old JES job is cleaned up.
	 */
	@Override
	public Analysis updateAnalysisDefinition(Analysis analysis, String status,
			boolean blnMetadataUpdated, Double dataAsOfDate,
			Double resultsUpdatedDateTime) throws WarrantyException {

		boolean error = false;
		DomainObjectMeta spec = null;
		try {

			if (blnMetadataUpdated) {
				analysisMessageService
						.deleteAnalysisMessages(analysis.getId());
			}
			analysisService.saveAnalysis(analysis);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.ANALYSIS_UPDATE_ERROR,
					"Error while updating analysis Id:" + analysis.getId(), e);
		}

		// The domain object is read after the analysis row is saved; a failure here leaves that
		// save in place.
		try {
			spec = domainObjectMetaService.findDomainObjectOrFail(
					"WRNA",
					"ANALYSIS", analysis.getId());
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Error while finding domain object for analysis "
							+ analysis.getName(), e);
		}

		// Copy taken before any field changes; an error unlock is made from it, so it keeps the
		// values as read.
		DomainObjectMeta originalDomainObject = new DomainObjectMeta(spec);

		// Holds the ticket returned by lock; the same ticket is set on spec and passed to update
		// and unlock.
		StringBuffer lockTicketId = new StringBuffer();

		// Status to unlock with; the catch below replaces it with the original status when the
		// update fails.
		String updatedStatusCode = CommonUtil.getDomainObjectStatus(status);
		String originalStatusCode = spec.getObjectStatusCode();
		try {
			lockTicketId.append(domainObjectMetaService
					.lock(spec,
							"EDITING"));
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR,
					"Error obtaining lock for domain object of analysis "
							+ analysis.getName(), e);
		}

		try {

			// Name, description, data selection link, editor and update time are copied from the
			// analysis onto the locked domain object.
			spec.setName(analysis.getName());
			spec.setDescription(analysis.getDescription());
			spec.setDependsOnObjectKeyId(analysis.getDataSelectionId());
			spec.setLockTicketId(lockTicketId.toString());
			spec.setLastEditedByUserId(ThreadLocalUtil.getUserId());

			double updateDateTime = SASDateTimeFormat
					.javaDateToSASDateTime(new Date().getTime());
			spec.setDefinitionUpdatedDateTime(updateDateTime);
			if (blnMetadataUpdated) {
				spec.setLastRunStartDateTime(null);
			}
			// Null dates leave the stored values untouched, as in the three-argument overload.
			if (dataAsOfDate != null) {
				spec.setDataAsOfDateTime(dataAsOfDate);
			}
			if (resultsUpdatedDateTime != null) {
				spec.setResultsUpdatedDateTime(resultsUpdatedDateTime);
			}
			domainObjectMetaService.update(spec, lockTicketId.toString());// update
																			// lock
																			// ticket
																			// id
			return analysis;
		} catch (MfgCommonsException e) {
			// error makes the unlock use unlockOnError with the pre-edit copy and skips the JES
			// cleanup.
			error = true;
			updatedStatusCode = originalStatusCode;
			if (DomainObjectExceptionCode.WED_DOMAINOBJ_ALREADY_EXISTS.equals(e
					.getExceptionCode())) {
				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR,
						"Error while creating analysis. "
								+ analysis.getName() + " already exists.", e);
			}
			throw new WarrantyException(
					WarrantyCommonExceptionCode.ANALYSIS_UPDATE_ERROR,
					"Error while updating analysis Id:" + analysis.getId(), e);
		} finally {
			// Runs on success and failure, so the EDITING lock is released either way; an
			// exception thrown by the unlock replaces any exception from the catch.
			unlockDomainObject(analysis.getName(), originalDomainObject, spec,
					updatedStatusCode, error);
			// The old JES job is cleaned only after a successful metadata update; deleteJesJobId
			// logs and swallows its own errors.
			if (blnMetadataUpdated && !error) {
				deleteJesJobId(originalDomainObject.getJesJobId());
			}
		}

	}

	/**
	 * On error, the pre-edit copy first takes the edited object's current status and lock ticket,
	 * then unlockOnError is called with objectStatusToSet; otherwise the edited object is unlocked
	 * normally. Any exception from either path becomes SWA_DOMAIN_OBJECT_LOCK_ERROR.
	 */
	private void unlockDomainObject(String analysisName,
			DomainObjectMeta originalDomainObject,
			DomainObjectMeta domainObjectForUpdate, String objectStatusToSet,
			boolean error) throws WarrantyException {
		try {
			if (error) {
				originalDomainObject.setObjectStatusCode(domainObjectForUpdate
						.getObjectStatusCode());
				originalDomainObject.setLockTicketId(domainObjectForUpdate
						.getLockTicketId());
				domainObjectMetaService.unlockOnError(originalDomainObject,
						objectStatusToSet,
						domainObjectForUpdate.getLockTicketId());
			} else {
				domainObjectMetaService.unlock(domainObjectForUpdate,
						objectStatusToSet,
						domainObjectForUpdate.getLockTicketId());
			}
		} catch (Exception e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR,
					"Error unlocking domain object of analysis  "
							+ analysisName, e);
		}
	}

	/**
	 * Loads the analysis, picks its data selection and a data-as-of date, rejects runs the data
	 * selection cannot support, starts the data selection's filter subset step at most once, then
	 * submits a RunAnalysisJob and cleans up the analysis's previous JES job.
	 */
	@Override
	public void executeAnalysis(AnalysisDescriptor analysisDescriptor)
			throws WarrantyException {

		Analysis analysis = null;
		try {
			analysis = this.getAnalysisService().getAnalysisById(
					analysisDescriptor.getId());
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_DEFINITION_READ_ERROR,
					"Analysis definition not found. " + analysisDescriptor);
		}

		String dataSelectionId = analysisDescriptor.getDataSelectionId();

		// The descriptor's data selection id wins; the analysis's own id is used only when the
		// descriptor has none.
		if (dataSelectionId == null) {
			dataSelectionId = analysis.getDataSelectionId();
		}

		// find the data as of date
		Double dataAsOfDate = dataRefreshServiceCore
				.getRefreshDateForSubsettingByDataSelectionId(dataSelectionId);

		// Combined with the analysis type below to reject runs where both AnalysisUtil checks
		// report EI types; either one alone still runs.
		DataSelection dataSelection = dataSelectionService
				.getDataSelection(dataSelectionId);

		boolean eiTypeOfDataSelection = AnalysisUtil
				.isEITypeOfDataSelection(dataSelection
						.getDataSelectionCreationType());

		String analysisTypeCode = analysis.getAnalysisTypeCode();

		boolean eiTypeAnalysis = AnalysisUtil
				.isEITypeOfAnalysis(analysisTypeCode);

		if (eiTypeOfDataSelection && eiTypeAnalysis) {
			String message = "EI analysis created from Analyze in Project can not be run. AnalysisDescriptor ="
					+ analysisDescriptor;
			logger.error(message);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_EI_ANALYZED_ANALYSIS_CAN_NOT_RUN_ERROR,
					message);
		}

		// check the data selection filter subset step
		DomainObjectMeta dataSelectionDomainMetaObject = fetchDataSelectionDomainMetaObject(dataSelectionId);

		if (dataSelectionDomainMetaObject.getObjectStatusCode()
				.equalsIgnoreCase(
						"ERROR")) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DATASELECTION_INVALID_STATUS_FOR_EXECUTE_ANALYSIS,
					"Data selection is already in error status. "
							+ dataSelection);
		}
		// A COMPLETED data selection supplies its own data-as-of date, replacing the refresh date
		// read earlier.
		if (dataSelectionDomainMetaObject
				.getObjectStatusCode()
				.equalsIgnoreCase(
						"COMPLETED")) {
			// as the data selection is in completed state, let us use its
			// dataAsOfDate
			dataAsOfDate = dataSelectionDomainMetaObject.getDataAsOfDateTime();
		}

		// Unlocked first check; the status is read again under the lock because another run may
		// have started the step in between.
		if (dataSelection.isPersistSubsetOn()
				&& dataSelectionDomainMetaObject
				.getObjectStatusCode()
				.equalsIgnoreCase(
						"DEFINED")) {

			//The locking is required here to avoid two or more run of analysis for the same data selection causing multiple
			//run of the save filter subset for the same data selection.
			//Please note the run analysis will still be submitted in parallel if more
			// than one parallel analysis was submitted
			singleDataSelectionSubmissionLock.lock();
			try {
				// Re-read inside the lock, so only a caller that still sees DEFINED calls
				// executeFilterSubset with RUNNING and this analysis id.
				dataSelectionDomainMetaObject = fetchDataSelectionDomainMetaObject(dataSelectionId);
				if (dataSelectionDomainMetaObject
						.getObjectStatusCode()
						.equalsIgnoreCase(
								"DEFINED")) {
					// this is the time to execute save filter subset step for the data selection
					logger.info("Data selection is marked for save filter subset and in DEFINED state, hence invoking the save filter subset step for "
							+ dataSelection);
					dataSelectionService.executeFilterSubset(dataSelection,
							"RUNNING",
							analysisDescriptor.getId());
				} else {
					// some other parallel instance of run analysis has
					// invoked the save filter subset step for this data selection
					logger.debug("Data selection is marked for save filter subset but not in DEFINED state, hence skipping the save filter subset step for "
							+ dataSelection);
				}
			} finally {
				// Released in finally so a failing executeFilterSubset does not keep later runs
				// waiting.
				singleDataSelectionSubmissionLock.unlock();
			}

		} else {
			logger.debug("Data selection either not marked for save filter subset or not in DEFINED state, hence skipping the save filter subset step for "
					+ dataSelection);
		}
		DomainObjectMeta analysisDomainObjectMeta = null;
		try {
			// A null analysis domain object is raised inside the try, so it is logged and rethrown
			// by the WarrantyException handler.
			analysisDomainObjectMeta = domainObjectMetaService.fetchObject(
					"WRNA",
					"ANALYSIS",
					analysisDescriptor.getId());
			if (analysisDomainObjectMeta == null) {
				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
						"Could not find domain object for analysis "
								+ analysisDescriptor.getId());
			}

			// The previous JES job id is read before submission so the old job can be cleaned up
			// afterwards.
			String existingJesJobId = analysisDomainObjectMeta.getJesJobId();

			// The job receives the data-as-of date chosen above, both domain objects and the self
			// reference.
			RunAnalysisJob runAnalysisJob = new RunAnalysisJob(
					analysisDomainObjectMeta, dataAsOfDate,
					dataSelectionDomainMetaObject, dataSelection,
					domainObjectMetaService,
					swaDataSecurityAttributeFilterConsumingService, self);

			// The observer is picked from the analysis's object subtype code mapped to a
			// BatchExecutionService executable type.
			runAnalysisJob
					.registerObserver(JobObserverFactory
							.getJobObserver(BatchExecutionService.ExecutableType
									.fromTypeName(analysisDomainObjectMeta
											.getObjectSubtypeCode())));

			swaJobExecutionService.submitAsync(runAnalysisJob);

			// Reached only when submitAsync returns normally; if submission throws, the old JES
			// job is left in place.
			deleteJesJobId(existingJesJobId);

		} catch (WarrantyException e) {
			logger.error("Error executing the analysis=" + analysisDescriptor,
					e);
			throw e;
		} catch (MfgCommonsException e) {
			logger.error("Error fetching domain object for analysis "
					+ analysisDescriptor.getId(), e);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Error fetching domain object for analysis "
							+ analysisDescriptor.getId(), e);
		}

	}

	/**
	 * A null result becomes an exception, so callers can read the status without a null check.
	 */
	private DomainObjectMeta fetchDataSelectionDomainMetaObject(
			String dataSelectionId) throws WarrantyException {
		DomainObjectMeta domainObject = domainObjectMetaServiceCore
				.getDomainObject(
						"DATA_SELECTION",
						dataSelectionId);
		if (domainObject == null) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"No object found for object id " + dataSelectionId);
		}
		return domainObject;
	}

	/**
	 * Deletes the analysis with its child tree, collecting ids that were deleted and ids that
	 * failed. If any failed, SWA_ANALYSIS_DELETE_ERROR is thrown with both lists in its additional
	 * data. A null analysis from the fetch ends the call without error.
	 */
	@Override
	public void deleteAnalysis(String analysisId) throws WarrantyException {
		// Both null and empty ids are rejected with IllegalArgumentException.
		if (StringUtils.isEmpty(analysisId)) {
			throw new IllegalArgumentException("Analysis id is null");
		}
		Analysis analysis = fetchAnalysisDefinition(analysisId);
		if (analysis != null) {
			List<String> successfullyDeletedAnalysisList = new ArrayList<String>();
			List<String> unsuccessfullyDeletedAnalysisList = new ArrayList<String>();
			try {
				deleteAnalysis(analysis, successfullyDeletedAnalysisList,
						unsuccessfullyDeletedAnalysisList);
			} catch (WarrantyException e) {
				logger.error("Error while deleting analysis " + analysisId, e);
				unsuccessfullyDeletedAnalysisList.add(analysisId);
			}
			// Example: root R with child C whose content delete fails gives failed [C, R] and
			// succeeded [], because R is blocked by C.
			if (!unsuccessfullyDeletedAnalysisList.isEmpty()) {
				// Ensures the requested id is in the failed list whenever any id failed.
				if (!unsuccessfullyDeletedAnalysisList.contains(analysisId)) {
					unsuccessfullyDeletedAnalysisList.add(analysisId);
				}

				Map<Object, Object> additionalData = new LinkedHashMap<Object, Object>();
				additionalData.put("ANALYSIS_UNSUCCESSFUL_DELETE_LIST",
						unsuccessfullyDeletedAnalysisList);
				additionalData.put("ANALYSIS_SUCCESSFUL_DELETE_LIST",
						successfullyDeletedAnalysisList);
				WarrantyException exception = new WarrantyException(
						WarrantyCommonExceptionCode.SWA_ANALYSIS_DELETE_ERROR,
						"Error while deleting analysis Id:" + analysis.getId());
				exception.setAdditionalData(additionalData);
				throw exception;
			}
		}
	}

	/**
	 * Depth first: children are deleted before their parent, and a child's failure is logged so
	 * its siblings are still tried. The parent is deleted only when none of its direct children is
	 * in the failed list; otherwise its id is recorded as failed without an exception.
	 */
	private void deleteAnalysis(Analysis analysis,
			List<String> successfullyDeletedAnalysisList,
			List<String> unsuccessfullyDeletedAnalysisList)
			throws WarrantyException {
		Set<Analysis> childAnalyses = analysis.getChildAnalyses();
		if (childAnalyses != null && !childAnalyses.isEmpty()) {
			for (Analysis childAnalysis : childAnalyses) {
				if (childAnalysis != null) {
					try {
						deleteAnalysis(childAnalysis,
								successfullyDeletedAnalysisList,
								unsuccessfullyDeletedAnalysisList);
					} catch (WarrantyException e) {
						logger.error(
								"Error while deleting analysis "
										+ childAnalysis.getId(), e);
					}
				}
			}
		}

		boolean blnEligibleForDelete = true;
		// The failed list is shared across the whole tree, but only ids of this analysis's direct
		// children block its deletion.
		if ((unsuccessfullyDeletedAnalysisList != null && !unsuccessfullyDeletedAnalysisList
				.isEmpty())) {
			Set<Analysis> children = analysis.getChildAnalyses();
			if (children != null && !children.isEmpty()) {
				for (Analysis child : children) {

					if (child != null) {
						for (String deleteFailedAnalysisId : unsuccessfullyDeletedAnalysisList) {
							if (child.getId().equals(deleteFailedAnalysisId)) {
								logger.debug("Analysis "
										+ child.getId()
										+ " could not be deleted because Child analysis "
										+ deleteFailedAnalysisId
										+ " is not deleted scussefully");
								blnEligibleForDelete = false;
								break;
							}
						}
						if (!blnEligibleForDelete) {
							break;
						}
					}

				}
			}

		}

		// Errors here are logged and rethrown; the caller's loop catches them for children and the
		// public method catches them for the root.
		if (blnEligibleForDelete) {
			try {
				self.deleteAnalysisContent(analysis.getId(),
						successfullyDeletedAnalysisList,
						unsuccessfullyDeletedAnalysisList);
			} catch (WarrantyException e) {
				logger.error(
						"Error while deleting analysis content for analysis "
								+ analysis.getId(), e);
				throw e;
			}
		} else {
			unsuccessfullyDeletedAnalysisList.add(analysis.getId());
		}

	}

	/**
	 * Locks the analysis domain object with DELETING, then removes messages, child filters, filter
	 * criteria and the analysis row, requests deletion of output datasets, deletes the domain
	 * object and its JES job, and removes comments. Success appends the id to the success list; a
	 * failure after locking unlocks to the original status, appends the id to the failed list and
	 * throws.
	 */
	@Override
	public void deleteAnalysisContent(String analysisId,
			List<String> successfullyDeletedAnalysisList,
			List<String> unsuccessfullyDeletedAnalysisList)
			throws WarrantyException {

		StringBuffer lockTicketId = new StringBuffer();

		DomainObjectMeta domainObjectMeta = null;
		try {
			domainObjectMeta = domainObjectMetaService
					.findDomainObjectOrFail("WRNA",
							"ANALYSIS", analysisId);
		} catch (Exception e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Error while finding domain object for analysis "
							+ analysisId, e);
		}

		String originalStatusCode = domainObjectMeta.getObjectStatusCode();
		try {
			lockTicketId.append(domainObjectMetaService.lock(domainObjectMeta,
					"DELETING"));
		} catch (MfgCommonsException e) {
			// A lock failure is recorded as a failed delete before throwing.
			unsuccessfullyDeletedAnalysisList.add(analysisId);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR,
					"Error while locking domain object " + domainObjectMeta, e);
		}

		try {
			deleteAnalysisMetadata(analysisId);
			// Output dataset deletion only logs on failure, so it cannot stop the delete.
			deletaAnalysisOutputDataSets(domainObjectMeta);
			deleteAnalysisDomainObject(domainObjectMeta,
					lockTicketId.toString());
			deleteAnalysisComments(analysisId); // they do not have to be transactional as in case of failure they
												// will remain in DB in mapping tables only. Since for that there
												// no harm.
			successfullyDeletedAnalysisList.add(analysisId);
		} catch (Exception e) {
			// If this unlock fails too, its exception is thrown and the id is not added to the
			// failed list here.
			try {
				domainObjectMetaService.unlock(domainObjectMeta, originalStatusCode,
						lockTicketId.toString());
			} catch (MfgCommonsException mfgCommonsException) {
				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR,
						"Error unlocking domain object of analysis  "
								+ analysisId, mfgCommonsException);
			}
			unsuccessfullyDeletedAnalysisList.add(analysisId);
			WarrantyException warrantyException = new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_DELETE_ERROR,
					"Error while deleting analysis Id:" + analysisId, e);
			throw warrantyException;
		}
	}

	/**
	 * Comments are deleted with 0L and the analysis id; any exception is logged and swallowed.
	 */
	private void deleteAnalysisComments(String analysisId) {
		try {
			commentAdminServiceInterface.delete(0L, analysisId);
		} catch (Exception e) {
			logger.error("Error while deleting comments. "
					+ "Failure to delete the comments will not"
					+ "stop the delete analysis operation. Analysis id ="
					+ analysisId);
		}
	}

	/**
	 * Steps run in order (messages, child filters, filter criteria, analysis row), and a failing
	 * step stops the later ones.
	 */
	private void deleteAnalysisMetadata(String analysisId)
			throws WarrantyException {
		analysisMessageService.deleteAnalysisMessages(analysisId);
		childFilterService.deleteChildFilters(analysisId);
		deleteAnalysisDataSelectionCriteria(analysisId);
		try {
			analysisService.removeAnalysisById(analysisId);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_DELETE_ERROR,
					"Error while deleting metadata tables entries of analysis  "
							+ analysisId, e);
		}
	}

	/**
	 * Any exception from building or submitting the delete job is logged as a warning and not
	 * rethrown.
	 */
	private void deletaAnalysisOutputDataSets(DomainObjectMeta domainObjectMeta) {
		try {
			swaJobExecutionService.submitAsync(new DeleteAnalysisResultsSASJob(
									domainObjectMeta, domainObjectMetaService,contentOutputArtifactsDelayedCleanupService));
		} catch (Exception e) {
			logger.warn(
					"Could not delete the analysis output datasets for analysis="
							+ domainObjectMeta, e);
		}
	}

	/**
	 * The domain object is deleted with the DELETING ticket taken in deleteAnalysisContent; its
	 * JES job is cleaned afterwards.
	 */
	private void deleteAnalysisDomainObject(
			DomainObjectMeta domainObjectMeta, String lockTicketId)
			throws WarrantyException {
		try {
			domainObjectMetaService.delete(domainObjectMeta, lockTicketId);
			logger.debug("Deleting jes job for analysis, " + domainObjectMeta);
			deleteJesJobId(domainObjectMeta.getJesJobId());
		} catch (MfgCommonsException mfgCommonsException) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_DELETE_ERROR,
					"Error while deleting domain object of analysis  "
							+ domainObjectMeta.getName(), mfgCommonsException);
		}
	}

	@Override
	public Analysis[] getAllAnalysis() throws WarrantyException {
		try {
			return analysisService.getAllAnalyses();
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_LIST_READ_ERROR,
					"Error in fetching analysis list");
		}
	}

	/**
	 * Any exception, not only MfgCommonsException, becomes SWA_ANALYSIS_LIST_READ_ERROR.
	 */
	@Override
	public Analysis[] getAllAnalysis(
			Map<String, String> analysisParameterCriteriaMap)
			throws WarrantyException {
		try {
			return analysisService.getAllAnalyses(analysisParameterCriteriaMap);
		} catch (Exception e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_LIST_READ_ERROR,
					"Error in fetching analysis list");
		}
	}

	@Override
	public void deleteAnalysis(AnalysisDescriptor analysisDescr)
			throws WarrantyException {
		deleteAnalysis(analysisDescr.getId());
	}

	@Override
	public Analysis copyAnalysis(String analysisId, String newName,
			String newFolderPath) throws WarrantyException {
		// Copies with the source's persistence type, the same data selection and no extra
		// parameters.
		return copyAnalysis(analysisId, newName, newFolderPath, null, null,
				null);
	}

	/**
	 * Returns what the analysis service returns, which may be null; deleteAnalysis and the
	 * override-axis methods check for null.
	 */
	@Override
	public Analysis fetchAnalysisDefinition(String analysisId)
			throws WarrantyException {
		if (StringUtils.isEmpty(analysisId)) {
			throw new IllegalArgumentException("Analysis id is null");
		}
		Analysis analysis = null;
		try {
			analysis = analysisService.getAnalysisById(analysisId);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_DEFINITION_READ_ERROR,
					"Error while reading analysis definition for analysis ID:"
							+ analysisId, e);
		}
		return analysis;
	}

	@Override
	public AnalysisResult fetchResults(Analysis analysis, String tableName,
			String[] orderByColumns, String whereCondition)
			throws WarrantyException {
		// Selects all columns with no group by.
		return fetchResults(analysis, tableName, null, orderByColumns, null,
				whereCondition);
	}

	@Override
	public AnalysisResult fetchResults(Analysis analysis, String tableName,
			String[] selectColumns, String[] orderByColumns,
			String[] groupByColumns, String whereCondition)
			throws WarrantyException {
		// Queries the table in the library resolved from g_wrnaout, through fetchResults(analysis,
		// sql).
		String resultLibraryName = CommonUtil
				.getSASLibraryName("g_wrnaout");
		return fetchResults(analysis, getSql(resultLibraryName, tableName,
				whereCondition, selectColumns, orderByColumns, groupByColumns));

	}

	/**
	 * Requires a completed analysis, runs the SQL through the viewing service, then reworks the
	 * column metadata before the result is returned.
	 */
	@Override
	public AnalysisResult fetchResults(Analysis analysis,
			String sql) throws WarrantyException {
		// Only COMPLETED and COMPLETED_WITH_ERRORS pass; other states are refused before any SQL
		// runs.
		boolean analysisCompleted = isAnalysisCompleted(analysis);
		if (!analysisCompleted) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_NOT_COMPLETED_ERROR,
					"Analysis is not in COMPLETED state " + analysis);
		}
		try {
			ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
			resultRequestDTO.setSql(sql);
			ResultProcessor<AnalysisResult> resultProcessor = new AnalysisResultProcessor(
					analysis.getAnalysisTypeCode());
			swaResultSetViewingService.populateResult(resultRequestDTO,
					resultProcessor);
			AnalysisResult analysisResult = resultProcessor.getResult();
			
			// Column keys are copied into a list so setApplicableColumnLabel can set table names
			// on the same ColumnMeta objects.
			Map<ColumnMeta, List<String>> columnValueMap=analysisResult.getTableResult().getColumnValueMap();
			Set<ColumnMeta> columnMetaSet=columnValueMap.keySet();
			List<ColumnMeta> columnMetaList=new ArrayList<ColumnMeta>(columnMetaSet);
			
			setApplicableColumnLabel(columnMetaList,analysis);
			Map<ColumnMeta, List<String>> modifiedColumnValueMap=new LinkedHashMap<ColumnMeta, List<String>>();
			
			// The rebuilt map follows the list order and pairs keys by column name; when two keys
			// share a name, the value list of the later entry wins.
			for (ColumnMeta columnMeta : columnMetaList) {
				for(Map.Entry<ColumnMeta, List<String>> entry : columnValueMap.entrySet()) {
					if(columnMeta.getName().equals(entry.getKey().getName())){
						modifiedColumnValueMap.put(columnMeta, entry.getValue());
					}
			    }
			    
			}
			
			// Label processing works on the ColumnMeta objects now used as keys of the rebuilt
			// map.
			processColumnMetasForLabelInformation(analysis, columnMetaList);
		
			analysisResult.getTableResult().setColumnValueMap(modifiedColumnValueMap);
			
			List<ColumnMeta> restrictedColumns = swaDataSecurityAttributeFilterConsumingService
					.applyCLS(analysisResult, ThreadLocalUtil.getUserId());  //Keeping the apply CLS before description account columns are added as the logic in the CLS removes only the name
			analysisResult.setRestrictedColumns(restrictedColumns);
			
			// Description columns are added last, only when AnalysisUtil reports that the analysis
			// includes them.
			if (AnalysisUtil.includeDescriptionColumns(analysis)) {
				lookupService.addDescriptionColumns(analysis, analysisResult);
			}
			return analysisResult;
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_RESULT_READ_ERROR,
					"Error while reading analysis result", e);
		}

	}

	/**
	 * Builds a ColumnMetaLabelInformationProcessor over the var and template services for this
	 * analysis and runs it on the given columns.
	 */
	protected void processColumnMetasForLabelInformation(Analysis analysis,
			List<ColumnMeta> columnMetaList) throws WarrantyException {

		ColumnMetaLabelInformationProcessor columnMetaLabelInformationProcessor = new ColumnMetaLabelInformationProcessor(
				getAnalysisVarService(), getAnalysisTemplateService(),
				analysis, columnMetaList);

		columnMetaLabelInformationProcessor.process();

	}

	/**
	 * Builds "select <cols or *> from lib.table [where ...] [order by ...] [group by ...]";
	 * example: columns {A, B}, order {A}, no where gives "select A, B from LIB.T order by A".
	 */
	private String getSql(String libraryName, String tableName,
			String whereCondition, String[] selectColumns,
			String[] orderByColumns, String[] groupByColumns) {
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		if (selectColumns != null && selectColumns.length > 0) {
			int idx = 0;
			for (String colExpression : selectColumns) {
				sb.append(colExpression);
				// A comma follows every element except the last: with two columns idx 0 gives ", "
				// and idx 1 does not.
				if (idx++ < selectColumns.length - 1) {
					sb.append(", ");
				}
			}
		} else {
			sb.append(" * ");
		}
		sb.append(" from ");
		sb.append(libraryName);
		sb.append(".");
		sb.append(tableName);
		// A where condition that is blank after trimming is left out.
		if (whereCondition != null && whereCondition.trim().length() > 0) {
			sb.append(" where ").append(whereCondition);
		}
		if (orderByColumns != null && orderByColumns.length > 0) {
			sb.append(" order by ");
			int idx = 0;
			for (String orderByColumn : orderByColumns) {
				sb.append(orderByColumn);
				if (idx++ < orderByColumns.length - 1) {
					sb.append(", ");
				}
			}
		}
		if (groupByColumns != null && groupByColumns.length > 0) {
			sb.append(" group by ");
			int idx = 0;
			for (String groupByColumn : groupByColumns) {
				sb.append(groupByColumn);
				if (idx++ < groupByColumns.length - 1) {
					sb.append(", ");
				}
			}
		}

		String sql = sb.toString();
		logger.debug("SQL =" + sql);
		return sql;
	}

	/**
	 * The status comparison is case-sensitive; a failed fetch becomes
	 * SWA_DOMAIN_OBJECT_FETCH_ERROR.
	 */
	protected boolean isAnalysisCompleted(Analysis analysis)
			throws WarrantyException {
		try {
			DomainObjectMeta domainObject = domainObjectMetaService
					.fetchObject("WRNA",
							"ANALYSIS",
							analysis.getId());

			String objectStatusCode = domainObject.getObjectStatusCode();
			return objectStatusCode
					.equals("COMPLETED")
					|| objectStatusCode
							.equals("COMPLETED_WITH_ERRORS");

		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Could not locate domain object for analysis=" + analysis,
					e);
		}
	}

	/**
	 * Runs the update job and waits. A submit failure is rethrown with an exception code mapped
	 * from the cause's code; a job that reports SAS processing errors raises
	 * SWA_ANALYSIS_UPDATE_RESULT_ERROR; a null summary counts as success.
	 */
	@Override
	public void updateResults(String tableName,
			Map<String, String> updateColumnValues, String whereClause)
			throws WarrantyException {
		JobExecutionSummary jobExecutionResults = null;
		try {
			jobExecutionResults = swaJobExecutionService.submitWithWait(
					new UpdateAnalysisResultsSASJob(updateColumnValues,
							tableName, whereClause), true);
		} catch (MfgCommonsException e) {
			logger.error(
					"Error while updating analysis results for tableName="
							+ tableName, e);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.getExceptionCodeFrom(e
							.getExceptionCode().getCode()),
					"Error while updating analysis results for tableName="
							+ tableName, e);
		}
		if (jobExecutionResults != null
				&& jobExecutionResults.isErrorsInSASProcessing()) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_UPDATE_RESULT_ERROR,
					"Error while updating analysis results for tableName="
							+ tableName);
		}

	}

	@Override
	public String getAnalysisUniqueId(String analysisTypeCode) {
		// Same id shape as the AnalysisType overload, with the prefix looked up from the type
		// code.
		return IDGenerator.generateUniqueID("A"
				+ SWAConst.getPrefixForAnalysisType(analysisTypeCode));
	}

	public void setDataRefreshServiceCore(
			DataRefreshServiceCore dataRefreshServiceCore) {
		this.dataRefreshServiceCore = dataRefreshServiceCore;
	}

	public DataRefreshServiceCore getDataRefreshServiceCore() {
		return dataRefreshServiceCore;
	}

	@Override
	public List<Analysis> getAnalysisByDataSelection(String dataSelectionId)
			throws WarrantyException {
		List<Analysis> analysisList = analysisService
				.getAnalysisByDataSelection(dataSelectionId);
		return analysisList;
	}

	/**
	 * Same submit-and-check pattern as updateResults; SAS processing errors become
	 * CREATE_ADDITIONAL_CRITERIA_ERROR, and the analysis is returned unchanged.
	 */
	@Override
	public Analysis createAdditionalFilterCriteria(Analysis analysis)
			throws WarrantyException {
		JobExecutionSummary results = null;
		try {
			results = swaJobExecutionService.submitWithWait(
					new CreateAdditionalFilterCriteriaSASJob(analysis), true);
		} catch (MfgCommonsException e) {
			logger.error(
					"Error while creating additional filter criteria for analysis="
							+ analysis, e);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.getExceptionCodeFrom(e
							.getExceptionCode().getCode()),
					"Error while creating additional filter criteria for analysis="
							+ analysis, e);
		}
		if (results != null && results.isErrorsInSASProcessing()) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.CREATE_ADDITIONAL_CRITERIA_ERROR,
					"Error while creating additional filter criteria for analysis="
							+ analysis);
		}
		return analysis;
	}

	@Override
	public Analysis copyAnalysis(String analysisId, String newName,
			String newFolderPath, String newPersistenceTypeCode,
			String newDataSelectionId,
			Set<AnalysisParam> additionalAnalysisParameters)
			throws WarrantyException {
		// This overload keeps the parent analysis relation.
		return copyAnalysis(analysisId, newName, newFolderPath,
				newPersistenceTypeCode, newDataSelectionId,
				additionalAnalysisParameters, true);
	}

	@Override
	public Analysis copyAnalysis(String analysisId, String newName,
			String newFolderPath, String newDataSelectionId)
			throws WarrantyException {
		return copyAnalysis(analysisId, newName, newFolderPath, null,
				newDataSelectionId, null);
	}

	public void setAnalysisOptionService(
			AnalysisOptionService analysisOptionService) {
		this.analysisOptionService = analysisOptionService;
	}

	public AnalysisOptionService getAnalysisOptionService() {
		return analysisOptionService;
	}

	@Override
	public Analysis createAnalysisDefinition(Analysis analysis,
			boolean hasSecurityStub, WarrantyProject project)
			throws WarrantyException {
		return createAnalysisDefinition(analysis, hasSecurityStub, project,
				null);
	}

	/**
	 * Null ids are ignored, and an id still referenced by a batch job record is kept; otherwise
	 * the job's resources are cleaned. Exceptions are logged and swallowed, so cleanup does not
	 * fail the caller.
	 */
	private void deleteJesJobId(String jesJobId) {
		if (jesJobId == null) {
			return;
		}
		try {
			BatchJobInfo batchJobInfoByJESId = batchInfoService
					.getBatchJobInfoByJESId(jesJobId);
			if (batchJobInfoByJESId != null) {
				logger.debug("JesJobId=" + jesJobId
						+ " is referred in the bach job="
						+ batchJobInfoByJESId + " , hence not deleting");
				return;
			}
			logger.debug("Deleting Jes job for job id=" + jesJobId);
			JobResourcesCleanupUtil.cleanUpJob(jesJobId);
		} catch (Exception e) {
			logger.error("Unable to delete Jes job for job id=" + jesJobId, e);
		}
	}

	public void setSwaResultSetViewingService(
			SWAResultSetViewingService swaResultSetViewingService) {
		this.swaResultSetViewingService = swaResultSetViewingService;
	}

	public SWAResultSetViewingService getSwaResultSetViewingService() {
		return swaResultSetViewingService;
	}

	/**
	 * Assigns each result column the table it comes from. The cached tables are scanned first to
	 * gather COMMON's columns, every table's primary keys and, for data selection components,
	 * their reporting, grouping and analysis variables; then each column is matched by rule
	 * priority, and primary-key columns are placed last.
	 */
	@Override
	public void setApplicableColumnLabel(Collection<ColumnMeta> columnMetas,
			Analysis analysis) {

		String groupingVariableColumn = AnalysisUtil.getGroupingVariableColumn(analysis);
		// split(",") does not trim, so "A, B" yields "A" and " B"; names must be listed without
		// spaces to match.
		Set<String> groupingVariableColumns = StringUtil
				.isEmpty(groupingVariableColumn) ? new HashSet<String>()
				: new HashSet<String>(Arrays.asList(groupingVariableColumn
						.split(",")));

		String reportingVariableColumn = AnalysisUtil.getReportingVariableColumn(analysis);
		Set<String> reportingVariableColumns = StringUtil
				.isEmpty(reportingVariableColumn) ? new HashSet<String>()
				: new HashSet<String>(Arrays.asList(reportingVariableColumn
						.split(",")));

		String analysisVariableColumn = AnalysisUtil
				.getAnalysisVariableColumn(analysis);

		Set<String> analysisVariableColumns = StringUtil
				.isEmpty(analysisVariableColumn) ? new HashSet<String>()
				: new HashSet<String>(Arrays.asList(analysisVariableColumn
						.split(",")));

		String dataSelectionId = analysis.getDataSelectionId();

		Set<TableMeta> componentsOfDataSelection = dataSelectionService
				.getComponents(dataSelectionId);

		Collection<CacheTableMeta> cacheTableMetas = swaTableMetaService
				.getCacheTableMetadata().values();
		
		Set<String> allPrimaryKeyColumns = new HashSet<String>();
		
		Map<String, Set<String>> dataSelectionComponentPrimaryKeyMap = new HashMap<String, Set<String>>();
		Map<String, Set<String>> nonDataSelectionComponentPrimaryKeyMap = new HashMap<String, Set<String>>();
		Map<String, Set<String>> dataSelectionComponentReportingVarMap = new HashMap<String, Set<String>>();
		Map<String, Set<String>> dataSelectionComponentGroupVarMap = new HashMap<String, Set<String>>();
		Map<String, Set<String>> dataSelectionComponentAnalysisVarMap = new HashMap<String, Set<String>>();

		Set<String> childTables = new HashSet<String>();

		Set<String> commonTableColumns = new HashSet<String>();
		
		String analysisVariableTableName = null;

		Set<String> analysisVariableTables = new HashSet<String>();
		Set<String> analysisVariableTableColumns = new HashSet<String>();
	
		// COMMON is matched by cache name ignoring case and contributes only its column names.
		for (CacheTableMeta cacheTableMeta : cacheTableMetas) {
			if ("COMMON"
					.equalsIgnoreCase(cacheTableMeta.getName())) {
				List<TableColumnMeta> columns = cacheTableMeta.getColumns();
				for (TableColumnMeta tableColumnMeta : columns) {
					commonTableColumns.add(tableColumnMeta.getName());
				}
			} else {
				Set<String> primaryKeyColumns = getPrimaryKeyColumns(cacheTableMeta);
				Set<String> foreignKeyColumns = getForeignKeyColumns(cacheTableMeta);
				// The analysis-variable table name is carried through every call and may be
				// replaced along the way.
				analysisVariableTableName=populateVariableMap(componentsOfDataSelection,
							dataSelectionComponentPrimaryKeyMap,
							nonDataSelectionComponentPrimaryKeyMap,
							allPrimaryKeyColumns, primaryKeyColumns,
							foreignKeyColumns,
							dataSelectionComponentReportingVarMap,
							dataSelectionComponentGroupVarMap,
							dataSelectionComponentAnalysisVarMap,
							groupingVariableColumns, reportingVariableColumns,
							analysisVariableColumns, analysisVariableTableName,
							childTables, cacheTableMeta);
				// A table is recorded, with all its column names, when its table meta name matches
				// the current analysis-variable table name, ignoring case.
				if(cacheTableMeta.getTableMeta().getName().equalsIgnoreCase(analysisVariableTableName)){
					analysisVariableTables.add(analysisVariableTableName);
					List<TableColumnMeta> columns = cacheTableMeta.getColumns();
					for (TableColumnMeta tableColumnMeta : columns) {
						analysisVariableTableColumns.add(tableColumnMeta.getName());
					}
				}
			}
		}

		for (ColumnMeta columnMeta : columnMetas) {
			
			boolean columnTableNameUpdated = false;
			// Rules run in priority order, so a column listed as both a reporting and a grouping
			// variable takes its table from the reporting map.
			if (reportingVariableColumns.contains(columnMeta.getName())) {
				columnTableNameUpdated = true;
				setTableName(dataSelectionComponentReportingVarMap, columnMeta);

			} else if (groupingVariableColumns.contains(columnMeta.getName())) {
				columnTableNameUpdated = true;
				setTableName(dataSelectionComponentGroupVarMap, columnMeta);

			} else if (analysisVariableTableColumns.contains(columnMeta.getName())) {

					// Only recorded analysis-variable tables whose map holds the column qualify;
					// if none does, the column keeps its existing table name.
					for (String tableName : analysisVariableTables) {
						Set<String> columns = dataSelectionComponentAnalysisVarMap
								.get(tableName);
						if (columns != null
								&& columns.contains(columnMeta.getName())) {
							columnTableNameUpdated = true;
							columnMeta.setTableName(tableName);
							break;
						}

					}

			} else if (!columnTableNameUpdated
					&& analysisVariableColumns.contains(columnMeta.getName())) {

				// Child tables are tried first; if none holds the column, setTableName picks the
				// first matching component in map order.
				for (String tableName : dataSelectionComponentAnalysisVarMap
						.keySet()) {
					// child tables are checked first
					if (!childTables.contains(tableName)) {
						continue;
					}
					Set<String> columns = dataSelectionComponentAnalysisVarMap
							.get(tableName);
					// No null check is needed: every component key was stored with a set, even an
					// empty one.
					if (columns.contains(columnMeta.getName())) {
						columnTableNameUpdated = true;
						columnMeta.setTableName(tableName);
						break;
					}

				}
				if (!columnTableNameUpdated) {
					setTableName(dataSelectionComponentAnalysisVarMap, columnMeta);
				}

			} else if (!columnTableNameUpdated
					&& commonTableColumns.contains(columnMeta.getName())) {
				columnMeta.setTableName("COMMON");
			} else if (StringUtil.isEmpty(columnMeta.getTableName())) {
				// A column no rule matched and that has no table yet falls back to COMMON.
				columnMeta.setTableName("COMMON");
			}

			// Runs after the rules above and can overwrite them: a primary-key column goes to the
			// first data selection component whose key contains it, otherwise to the first other
			// table whose key contains it.
			if (allPrimaryKeyColumns.contains(columnMeta.getName())) {
				boolean foundInDataSelectionComponentPrimaryKey = setPrimaryKeyColumnTableName(
						dataSelectionComponentPrimaryKeyMap,
						columnMeta);
				if (!foundInDataSelectionComponentPrimaryKey) {
					setPrimaryKeyColumnTableName(
							nonDataSelectionComponentPrimaryKeyMap,
							columnMeta);
				}
			}

		}

		logger.debug("Columnmeta list after correction: " + columnMetas);

	}

	/**
	 * Adds this table's primary keys to the overall set. A data selection component also gets its
	 * REPORTVAR, BYVAR and ANALYSISVAR columns (attribute present with a non-empty value) recorded
	 * and may become the analysis-variable table. Other tables contribute only their primary keys.
	 * Returns the incoming or updated table name.
	 */
	private String populateVariableMap(Set<TableMeta> componentsOfDataSelection,
			Map<String, Set<String>> dataSelectionComponentPrimaryKeyMap,
			Map<String, Set<String>> nonDataSelectionComponentPrimaryKeyMap,
			Set<String> allPrimaryKeyColumns, Set<String> primaryKeyColumns,
			Set<String> foreignKeyColumns,
			Map<String, Set<String>> dataSelectionComponentReportingVarMap,
			Map<String, Set<String>> dataSelectionComponentGroupVarMap,
			Map<String, Set<String>> dataSelectionComponentAnalysisVarMap,
			Set<String> groupingVariableColumns,
			Set<String> reportingVariableColumns,
			Set<String> analysisVariableColumns,
			String analysisVariableTableName, Set<String> childTables,
			CacheTableMeta cacheTableMeta) {
		allPrimaryKeyColumns.addAll(primaryKeyColumns);
		// Membership relies on TableMeta equality against the data selection's component set.
		if (componentsOfDataSelection.contains(cacheTableMeta.getTableMeta())) {

			dataSelectionComponentPrimaryKeyMap.put(cacheTableMeta.getName(),
					primaryKeyColumns);

			List<TableColumnMeta> columns = cacheTableMeta.getColumns();
			Set<String> reportingVariables = new HashSet<String>();
			Set<String> groupVariables = new HashSet<String>();
			Set<String> analysisVariables = new HashSet<String>();
			boolean isChildTable=false;
			boolean isEventGroupTable=isEventGroupTable(cacheTableMeta);
			// Child tables are remembered so setApplicableColumnLabel can try them first for
			// analysis variables.
			if(isChildTable(cacheTableMeta)){
				childTables.add(cacheTableMeta.getName());
				isChildTable=true;
			}
			for (TableColumnMeta tableColumnMeta : columns) {
				TableColumnAttribute reportingVariableColumnAttribute = cacheTableMeta
						.getColumnAttribute(tableColumnMeta.getName(), "REPORTVAR");
				if (reportingVariableColumnAttribute != null
						&& !StringUtil.isEmpty(reportingVariableColumnAttribute
								.getValue())) {
					reportingVariables.add(tableColumnMeta.getName());
				}

				TableColumnAttribute groupVariableColumnAttribute = cacheTableMeta
						.getColumnAttribute(tableColumnMeta.getName(), "BYVAR");

				if (groupVariableColumnAttribute != null
						&& !StringUtil.isEmpty(groupVariableColumnAttribute
								.getValue())) {
					groupVariables.add(tableColumnMeta.getName());
				}

				TableColumnAttribute analysisVariableColumnAttribute = cacheTableMeta
						.getColumnAttribute(tableColumnMeta.getName(),
								"ANALYSISVAR");
				if (analysisVariableColumnAttribute != null
						&& !StringUtil
								.isEmpty(analysisVariableColumnAttribute
										.getValue())) {
					analysisVariables.add(tableColumnMeta.getName());
				}
				// Only event-group tables can be chosen. A child table is chosen when it holds a
				// reporting or grouping variable that is not one of its foreign keys, and it can
				// replace an earlier choice; a non-child table is chosen only when none was chosen
				// yet and it holds an analysis variable.
				if(isEventGroupTable){
					if(isChildTable){
						if(reportingVariableColumns.contains(tableColumnMeta.getName())||
									groupingVariableColumns.contains(tableColumnMeta.getName())){
							if(!foreignKeyColumns.contains(tableColumnMeta.getName())){
								analysisVariableTableName=cacheTableMeta.getName();
							}
						}
					}
					else if(StringUtil.isEmpty(analysisVariableTableName)&& analysisVariableColumns.contains(tableColumnMeta.getName())){
						analysisVariableTableName=cacheTableMeta.getName();
					}
				}
				
			}

			// Sets are stored under the cache name even when empty, so every component has a key
			// in all three maps.
			dataSelectionComponentReportingVarMap.put(cacheTableMeta.getName(),
					reportingVariables);
			dataSelectionComponentGroupVarMap.put(cacheTableMeta.getName(),
					groupVariables);
			dataSelectionComponentAnalysisVarMap.put(cacheTableMeta.getName(),
					analysisVariables);
		} else {
			nonDataSelectionComponentPrimaryKeyMap.put(cacheTableMeta.getName(),
					primaryKeyColumns);
		}
		return analysisVariableTableName;
	}

	/**
	 * True when the first COMPONENT_GROUP attribute exists and is not PRODUCT, ignoring case;
	 * "product" gives false, and so does a table with no such attribute.
	 */
	private boolean isEventGroupTable(CacheTableMeta cacheTableMeta) {
		List<TableAttribute> componentGroupKeyAttributes = cacheTableMeta
				.getAttributes("COMPONENT_GROUP");
		if (componentGroupKeyAttributes != null
				&& componentGroupKeyAttributes.size() > 0) {
			String componentGroup = componentGroupKeyAttributes
					.get(0).getValue();
			if (!("PRODUCT"
					.equalsIgnoreCase(componentGroup))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the table name at the first entry whose key set holds the column and returns true;
	 * false leaves the column unchanged.
	 */
	private boolean setPrimaryKeyColumnTableName(
			Map<String, Set<String>> primaryKeyMap, ColumnMeta columnMeta) {
		for (Map.Entry<String, Set<String>> entry : primaryKeyMap
				.entrySet()) {
			if (entry.getValue().contains(columnMeta.getName())) {
				columnMeta.setTableName(entry.getKey());
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the first table in map order whose variable set holds the column; with no match the
	 * table name stays as it was.
	 */
	private void setTableName(
			Map<String, Set<String>> dataSelectionComponentVarMap,
			ColumnMeta columnMeta) {
		for (String tableName : dataSelectionComponentVarMap
				.keySet()) {
			if (dataSelectionComponentVarMap.get(tableName)
					.contains(columnMeta.getName())) {
				columnMeta.setTableName(tableName);
				break;
			}
		}

	}

	/**
	 * A table counts as a child when its first COMPONENT_TYPE attribute names a different table,
	 * ignoring case: table X with COMPONENT_TYPE Y is a child, with COMPONENT_TYPE x it is not.
	 */
	private boolean isChildTable(CacheTableMeta cacheTableMeta) {
		List<TableAttribute> componentTypeKeyAttributes = cacheTableMeta
				.getAttributes("COMPONENT_TYPE");
		if (componentTypeKeyAttributes != null
				&& componentTypeKeyAttributes.size() > 0) {
			String componentType = componentTypeKeyAttributes
					.get(0).getValue();
			if (!cacheTableMeta.getName().equalsIgnoreCase(componentType)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * PRIMARYKEY values are split on commas without trimming and merged across attributes; null
	 * values are skipped, and no attribute gives an empty set.
	 */
	private Set<String> getPrimaryKeyColumns(CacheTableMeta cacheTableMeta) {
		List<TableAttribute> primaryKeyAttributes = cacheTableMeta
				.getAttributes("PRIMARYKEY");
		Set<String> primaryKeyColumns = new HashSet<String>();
		if (primaryKeyAttributes != null && primaryKeyAttributes.size() > 0) {
			for (TableAttribute tableAttribute : primaryKeyAttributes) {
				if (tableAttribute.getValue() != null) {
					primaryKeyColumns.addAll(Arrays.asList(tableAttribute
							.getValue().split(",")));
				}
				
			}

		}
		return primaryKeyColumns;

	}

	/**
	 * FOREIGNKEY values are trimmed and split on commas with surrounding spaces removed, so " A ,
	 * B " yields A and B.
	 */
	private Set<String> getForeignKeyColumns(CacheTableMeta cacheTableMeta) {
		List<TableAttribute> foreignKeyAttributes = cacheTableMeta
				.getAttributes("FOREIGNKEY");
		Set<String> foreignKeyColumns = new HashSet<String>();
		if (foreignKeyAttributes != null && foreignKeyAttributes.size() > 0) {
			for (TableAttribute tableAttribute : foreignKeyAttributes) {
				if (tableAttribute.getValue() != null) {
					foreignKeyColumns.addAll(Arrays.asList(tableAttribute
							.getValue().trim().split("\\s*,\\s*")));
				}
				
			}

		}
		return foreignKeyColumns;

	}

	@Override
	public Analysis copyAnalysis(String analysisId, String newName,
			String newFolderPath, String newPersistenceTypeCode,
			String newDataSelectionId,
			Set<AnalysisParam> additionalAnalysisParameters,
			boolean blnMaintainParentAnalysisRelation) throws WarrantyException {
		// Delegates with no new parent analysis id.
		return copyAnalysis(analysisId, newName, newFolderPath,
				newPersistenceTypeCode, newDataSelectionId, null,
				additionalAnalysisParameters, blnMaintainParentAnalysisRelation);
	}

	/**
	 * Loads the source analysis, adjusts its parent links, data selection and parameters in
	 * memory, then, under a COPYING lock on the source domain object, copies the analysis row, its
	 * child filter criteria and its domain object under a new id. Any failure tries to delete the
	 * partial copy, unlocks the source to its original status and rethrows. The object returned is
	 * the one loaded and passed to analysisService.copyAnalysis; the copy is not read back.
	 */
	@Override
	public Analysis copyAnalysis(String analysisId, String newName,
			String newFolderPath, String newPersistenceTypeCode,
			String newDataSelectionId, String newParentAnalysisId,
			Set<AnalysisParam> additionalAnalysisParameters,
			boolean blnMaintainParentAnalysisRelation) throws WarrantyException {
		Analysis analysis = fetchAnalysisDefinition(analysisId);
		
		// Without the relation, parent, parent id and subset group are cleared; with it, a
		// non-empty newParentAnalysisId replaces the parent id and otherwise the source's parent
		// stays.
		if(!blnMaintainParentAnalysisRelation){
			analysis.setParentAnalysis(null);
			analysis.setParentId(null);
			analysis.setSubsetGroupName(null);
		}
		else if(!StringUtils.isEmpty(newParentAnalysisId)){
			analysis.setParentId(newParentAnalysisId);
		}

		if (!StringUtils.isEmpty(newDataSelectionId)) {
			analysis.setDataSelectionId(newDataSelectionId);
		}

		Set<AnalysisParam> analyisParameters = analysis.getAnalyisParameters();
		// Extra parameters are added to the set carried by the loaded analysis.
		if (additionalAnalysisParameters != null) {
			analyisParameters.addAll(additionalAnalysisParameters);
		}

		// The new id is generated before locking so the failure path can delete the copy by id.
		String copiedAnalysisId = getAnalysisUniqueId(analysis
				.getAnalysisTypeCode());
		String origAnalysisId = analysis.getId();

		DomainObjectMeta dom = null;
		try {
			dom = domainObjectMetaService.findDomainObjectOrFail(
					"WRNA",
					"ANALYSIS", origAnalysisId);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Error while finding domain object for analysis "
							+ analysis.getName(), e);
		}
		String originalStatusCode = dom.getObjectStatusCode();
		String lockTicketId = null;
		try {
			lockTicketId = domainObjectMetaService
					.lock(dom,
							"COPYING");
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR,
					"Error obtaining lock for domain object of analysis "
							+ analysis.getName(), e);
		}

		try {
			try {
				// An empty persistence type keeps the source's.
				if (StringUtils.isEmpty(newPersistenceTypeCode)) {
					newPersistenceTypeCode = dom.getPersistenceTypeCode();
				}
				analysisService.copyAnalysis(analysis, copiedAnalysisId,
						newName);
				childFilterService.copyChildFilterCriteria(origAnalysisId,
						copiedAnalysisId);

				// The public type is derived from the analysis type code and set on dom before it
				// is copied.
				String publicType = getPublicTypeForDomainObject(analysis);
				dom.setPublicType(publicType);

				domainObjectMetaService.copy(dom, copiedAnalysisId, newName,
						newPersistenceTypeCode, newFolderPath, lockTicketId);

			} catch (Exception e) {
				// The partial copy is deleted through deleteAnalysis; a failure there is only
				// logged so the original error is the one reported.
				logger.error("Error while copying analysis ", e);
				try {
					deleteAnalysis(copiedAnalysisId);
				} catch (Exception e1) {
					logger.error("Error while deleting erred copied analysis ",
							e1);
				}
				if (e instanceof MfgCommonsException) {
					MfgCommonsException mfgCommonsException = (MfgCommonsException) e;
					if (DomainObjectExceptionCode.WED_DOMAINOBJ_ALREADY_EXISTS
							.equals(mfgCommonsException.getExceptionCode())) {
						throw new WarrantyException(
								WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR,
								"Error while copying analysis. " + newName
										+ " already exists.", e);
					}
				}
				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_ANALYSIS_DEFINITION_COPY_ERROR,
						"Error while copying analysis :" + analysisId, e);
			}
		} catch (Throwable e) {
			// Every failure of the copy block, including the WarrantyExceptions built above,
			// unlocks the source with its original status and is then rethrown unchanged.
			try {
				domainObjectMetaService.unlock(dom, originalStatusCode,
						lockTicketId.toString());
			} catch (MfgCommonsException e1) {
				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR,
						"Error unlocking domain object of analysis  "
								+ analysis.getName(), e1);
			}
			throw e;
		}
		// On success the source domain object is unlocked back to the status it had before
		// COPYING.
		try {
			domainObjectMetaService.unlock(dom, originalStatusCode,
					lockTicketId.toString());
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR,
					"Error unlocking domain object of analysis  "
							+ analysis.getName(), e);
		}
		return analysis;
	}

	/**
	 * Replaces the stored criteria: old criteria are deleted, the data selection details are saved
	 * as XML on the analysis, and the filters of the data selection and its nested member
	 * selections are copied. The four sets are shared across the recursion so each member, filter,
	 * value and column is stored once per analysis.
	 */
	@Override
	public void saveDataSelectionFiltersForAnalysis(
			DataSelection dataSelection, DomainObjectMeta dataSelectionDomainObject, Analysis analysis)
			throws WarrantyException {
		deleteAnalysisDataSelectionCriteria(analysis.getId());
		DataSelectionDetails dataSelectionDetails = dataSelectionService.getDataSelectionDetailsDTOFromDataSelection(dataSelection, dataSelectionDomainObject);
		saveDataSelectionDetailsForAnalysis(dataSelectionDetails, analysis);

		Set<AnalysisFilterDataSelectionMember> analysisFilterDataSelectionMembersAll = new LinkedHashSet<>();
		Set<AnalysisFilter> analysisFiltersAll = new LinkedHashSet<>();
		Set<AnalysisFilterValue> analysisFilterValuesAll = new LinkedHashSet<>();
		Set<AnalysisFilterColumn> analysisFilterColumnsAll = new LinkedHashSet<>();
		saveDataSelectionFiltersForAnalysis(dataSelection, analysis.getId(),
				analysisFilterDataSelectionMembersAll, analysisFiltersAll,
				analysisFilterValuesAll, analysisFilterColumnsAll);

	}

	/**
	 * Marshals the details to an XML string with JAXB and saves it on the analysis; a marshal or
	 * save failure becomes ANALYSIS_FILTER_CRITERIA_SAVE_ERROR.
	 */
	@Override
	public void saveDataSelectionDetailsForAnalysis(
			DataSelectionDetails dataSelectionDetails, Analysis analysis)
			throws WarrantyException {
		StringWriter sw = new StringWriter();
		try {
			JAXBXMLHandler.marshalUsingXMLStreamWriter(dataSelectionDetails, sw, false);
		} catch (JAXBException e) {
			logger.error("Error occurred while transforming DataSelectionDetails object into XML", e);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.ANALYSIS_FILTER_CRITERIA_SAVE_ERROR,
					"Error occurred while transforming DataSelectionDetails object into XML", e);
		} catch (XMLStreamException e) {
			logger.error("Error occurred while transforming DataSelectionDetails object into XML", e);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.ANALYSIS_FILTER_CRITERIA_SAVE_ERROR,
					"Error occurred while transforming DataSelectionDetails object into XML", e);
		}
		analysis.setDataSelectionDetails(sw.toString());
		try {
			analysisService.saveAnalysis(analysis);
		} catch (MfgCommonsException e) {
			logger.error("Error occurred while saving DataSelectionDetails XML", e);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.ANALYSIS_FILTER_CRITERIA_SAVE_ERROR,
					"Error occurred while saving DataSelectionDetails XML", e);
		}

	}

	/**
	 * Builds one AnalysisDataSelectionCriteria per data selection visited, holding its members,
	 * filters with values, and columns, each tagged with analysisId. Nothing is built or saved for
	 * a data selection with no member set.
	 */
	private void saveDataSelectionFiltersForAnalysis(
			DataSelection dataSelection,
			String analysisId,
			Set<AnalysisFilterDataSelectionMember> analysisFilterDataSelectionMembersAll,
			Set<AnalysisFilter> analysisFiltersAll,
			Set<AnalysisFilterValue> analysisFilterValuesAll,
			Set<AnalysisFilterColumn> analysisFilterColumnsAll)
			throws WarrantyException {
		Set<DataSelectionMember> dataSelectionMembers = dataSelection
				.getDataSelectionMembers();
		Set<DataSelectionFilter> dataSelectionFilters = dataSelection
				.getDataSelectionFilters();
		Set<DataSelectionColumn> dataSelectionColumns = dataSelection
				.getDataSelectionColumns();

		AnalysisDataSelectionCriteria analysisDataSelectionCriteria = new AnalysisDataSelectionCriteria();
		analysisDataSelectionCriteria.setDataSelectionId(dataSelection
				.getDataSelectionId());
		if (dataSelectionMembers != null) {
			try {
				Set<AnalysisFilterDataSelectionMember> analysisFilterDataSelectionMembers = new LinkedHashSet<>();
				for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
					AnalysisFilterDataSelectionMember analysisFilterDataSelectionMember = new AnalysisFilterDataSelectionMember();
					String componentName = dataSelectionMember
							.getComponentName();
					String dataSelectionMemberId = dataSelectionMember
							.getMemberDataselectionId();
					String memberDataSelectionTypeCode = dataSelectionMember
							.getDataSelectionTypeCode();

					analysisFilterDataSelectionMember
							.setAnalysisId(analysisId);
					analysisFilterDataSelectionMember
							.setDataSelectionId(dataSelectionMember
									.getDataSelectionId());
					analysisFilterDataSelectionMember
							.setDataSelectionTypeCode(dataSelectionMember
									.getDataSelectionTypeCode());
					analysisFilterDataSelectionMember
							.setMemberDataselectionId(dataSelectionMemberId);

					// SIMPLE and COMBINED members are data selections themselves: they are named
					// from their domain object and visited recursively before this level's
					// criteria are saved. Other members keep their own component name.
					if (memberDataSelectionTypeCode
							.equals("SIMPLE")
							|| memberDataSelectionTypeCode
									.equals("COMBINED")) {
						DataSelection memberDataSelection = dataSelectionService
								.getDataSelection(dataSelectionMemberId);
						DomainObjectMeta domainObj = null;
						try {
							domainObj = domainObjectMetaService.fetchObject(
									"WRNA",
									"DATA_SELECTION",
									dataSelectionMemberId);
						} catch (MfgCommonsException e) {
							throw new WarrantyException(
									WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
									"Could not locate domain object for DataSelection="
											+ dataSelection, e);

						}
						analysisFilterDataSelectionMember
								.setComponentName(domainObj.getName());
						// The All set spans the whole recursion, so a member already stored for
						// another data selection is not stored again here.
						if (!analysisFilterDataSelectionMembersAll
								.contains(analysisFilterDataSelectionMember)) {
							analysisFilterDataSelectionMembers
									.add(analysisFilterDataSelectionMember);
							analysisFilterDataSelectionMembersAll
									.add(analysisFilterDataSelectionMember);
						}
						// The member's own criteria are saved inside this call, before this data
						// selection's.
						saveDataSelectionFiltersForAnalysis(
								memberDataSelection, analysisId,
								analysisFilterDataSelectionMembersAll,
								analysisFiltersAll, analysisFilterValuesAll,
								analysisFilterColumnsAll);

					} else {
						analysisFilterDataSelectionMember
								.setComponentName(componentName);
						if (!analysisFilterDataSelectionMembersAll
								.contains(analysisFilterDataSelectionMember)) {
							analysisFilterDataSelectionMembers
									.add(analysisFilterDataSelectionMember);
							analysisFilterDataSelectionMembersAll
									.add(analysisFilterDataSelectionMember);
						}

					}

				}
				analysisDataSelectionCriteria
						.setAnalysisFilterDataSelectionMembers(analysisFilterDataSelectionMembers);

				if (dataSelectionFilters != null) {
					Set<AnalysisFilter> analysisFilters = new LinkedHashSet<>();
					for (DataSelectionFilter dataSelectionFilter : dataSelectionFilters) {
						DataSelectionFilterId dataSelectionFilterId = dataSelectionFilter
								.getDataSelectionFilterId();
						AnalysisFilter analysisFilter = new AnalysisFilter();
						AnalysisFilterId analysisFilterId = new AnalysisFilterId();
						// Filter keys keep the data selection id and column name of the source
						// filter, with this analysis id added.
						analysisFilterId.setAnalysisId(analysisId);
						analysisFilterId.setDataSelectionId(dataSelectionFilterId.getDataSelectionId());
						analysisFilterId.setFilterColumnName(dataSelectionFilterId.getFilterColumnName());
						
						analysisFilter.setAnalysisFilterId(analysisFilterId);
						
						analysisFilter.setExcludeFlag(dataSelectionFilter.getExcludeFlag());
						analysisFilter.setIsLongValueList(dataSelectionFilter.getIsLongValueList());
						analysisFilter.setOperatorCode(dataSelectionFilter.getOperatorCode());
						analysisFilter.setValue(dataSelectionFilter.getValue());

						Set<DataSelectionFilterValue> dataSelectionFilterValues = dataSelectionFilter
								.getDataSelectionFilterValues();
						if (dataSelectionFilterValues != null
								&& !dataSelectionFilterValues.isEmpty()) {
							Set<AnalysisFilterValue> analysisFilterValues = new LinkedHashSet<>();
							for (DataSelectionFilterValue dataSelectionFilterValue : dataSelectionFilterValues) {
								DataSelectionFilterValueId dataSelectionFilterValueId = dataSelectionFilterValue
										.getDataSelectionFilterValueId();
								AnalysisFilterValueId analysisFilterValueId = new AnalysisFilterValueId();
								analysisFilterValueId.setAnalysisId(analysisId);
								analysisFilterValueId.setChainNumNo(dataSelectionFilterValueId.getChainNumNo());
								analysisFilterValueId.setDataSelectionId(dataSelectionFilterValueId.getDataSelectionId());
								analysisFilterValueId.setFilterColumnName(dataSelectionFilterValueId.getFilterColumnName());
								
								AnalysisFilterValue analysisFilterValue=new AnalysisFilterValue();
								analysisFilterValue.setAnalysisFilterValueId(analysisFilterValueId);
								analysisFilterValue.setExcludeFlag(dataSelectionFilterValue.getExcludeFlag());
								analysisFilterValue.setOperatorCode(dataSelectionFilterValue.getOperatorCode());
								analysisFilterValue.setValue(dataSelectionFilterValue.getValue());
								
								// A value joins this filter only if no equal value was stored
								// earlier in the recursion.
								if (!analysisFilterValuesAll
										.contains(analysisFilterValue)) {
									analysisFilterValuesAll
											.add(analysisFilterValue);
									analysisFilterValues
											.add(analysisFilterValue);
								}
							}
							analysisFilter
									.setAnalysisFilterValues(analysisFilterValues);
						}

						// A filter equal to one already stored elsewhere in the recursion is left
						// out of this level's set.
						if (!analysisFiltersAll.contains(analysisFilter)) {
							analysisFilters.add(analysisFilter);
							analysisFiltersAll.add(analysisFilter);
						}

					}
					analysisDataSelectionCriteria
							.setAnalysisFilters(analysisFilters);
				}

				if (dataSelectionColumns != null) {
					Set<AnalysisFilterColumn> analysisFilterColumns = new LinkedHashSet<>();
					for (DataSelectionColumn dataSelectionColumn : dataSelectionColumns) {
						String dataSelectionComponentId = dataSelectionColumn
								.getDataSelectionId();
						AnalysisFilterColumn analysisFilterColumn = new AnalysisFilterColumn();
						analysisFilterColumn.setAnalysisId(analysisId);
						analysisFilterColumn
								.setDataSelectionId(dataSelectionComponentId);
						analysisFilterColumn.setVariableName(dataSelectionColumn.getVariableName());
						if (!analysisFilterColumnsAll
								.contains(analysisFilterColumn)) {
							analysisFilterColumnsAll.add(analysisFilterColumn);
							analysisFilterColumns.add(analysisFilterColumn);
						}
					}
					analysisDataSelectionCriteria
							.setAnalysisFilterColumns(analysisFilterColumns);
					// Filter limits are saved only when the data selection has a column set, one
					// saveOrUpdate per limit, outside the criteria object.
					saveDataSelectionFilterLimits(analysisId, dataSelection);
				}
				// Saved once per data selection visited, after any nested members were saved.
				analysisFilterService
						.saveAnalysisFilter(analysisDataSelectionCriteria);

			} catch (MfgCommonsException e) {
				// Only MfgCommonsException is wrapped here; the WarrantyException for a missing
				// member domain object passes through unchanged.
				throw new WarrantyException(
						WarrantyCommonExceptionCode.ANALYSIS_FILTER_CRITERIA_SAVE_ERROR,
						"Error while storing data selection filter criteria for analysis Id:"
								+ analysisId + "  Data Selection id :"
								+ dataSelection.getDataSelectionId(), e);
			}
		}
	}

	/**
	 * Each limit is wrapped with the analysis id and saved or updated through the DAO; a null or
	 * empty set saves nothing.
	 */
	private void saveDataSelectionFilterLimits(String analysisId,
			DataSelection dataSelection) {
		Set<DataSelectionFilterLimits> dataSelectionFilterLimits = dataSelection
				.getDataSelectionFilterLimits();
		if (dataSelectionFilterLimits != null
				&& dataSelectionFilterLimits.size() > 0) {
			for (DataSelectionFilterLimits dataSelectionFilterLimit : dataSelectionFilterLimits) {
				AnalysisDataSelectionFilterLimits analysisDataSelectionFilterLimits = new AnalysisDataSelectionFilterLimits(
						analysisId, dataSelectionFilterLimit);
				analysisDataSelectionFilterLimitsDAO
						.saveOrUpdate(analysisDataSelectionFilterLimits);
			}
		}
	}

	@Override
	public AnalysisDataSelectionCriteria getAnalysisDataSelectionCriteria(
			String analysisId, String dataSelectionId) throws WarrantyException {
		return analysisFilterService.getAnalysisDataSelectionCriteria(
				analysisId, dataSelectionId);
	}

	/**
	 * Returned analysis list includes indirectly dependent analysis i.e. Analysis using
	 * a data selection which is used by the passed in data selectionId
	 */
	@Override
	public List<Analysis> getAnalysisByDataSelectionIncludingIndirectDepedent(
			String dataSelectionId) throws WarrantyException {
		// The LinkedHashSet keeps first-seen order and drops analyses found through more than one
		// data selection.
		Set<Analysis> analysisSet = new LinkedHashSet<Analysis>();
		getAnalysisByDataSelectionIncludingIndirectDepedent(dataSelectionId,
				analysisSet);

		List<Analysis> analysisList = new ArrayList<Analysis>();
		analysisList.addAll(analysisSet);
		return analysisList;
	}

	/**
	 * Looks one level out: analyses of the data selections that use this one come first, then the
	 * analyses of this data selection itself; it does not recurse further.
	 */
	private void getAnalysisByDataSelectionIncludingIndirectDepedent(
			String dataSelectionId, Set<Analysis> analysisList)
			throws WarrantyException {
		// Read only to name the data selection in the error message.
		DataSelection dataSelection = dataSelectionService
				.getDataSelection(dataSelectionId);

		try {
			List<DataSelection> usedByDataSelectionList = dataSelectionService
					.getUsedByDataSelectionList(dataSelectionId);
			if (usedByDataSelectionList != null
					&& !usedByDataSelectionList.isEmpty()) {
				for (DataSelection ds : usedByDataSelectionList) {
					List<Analysis> analysisByDataSelection = getAnalysisByDataSelection(ds
							.getDataSelectionId());
					analysisList.addAll(analysisByDataSelection);
				}
			}
			List<Analysis> analysisByDataSelection = getAnalysisByDataSelection(dataSelectionId);
			analysisList.addAll(analysisByDataSelection);

		} catch (MfgCommonsException e) {
			logger.error("Error fetching domain object for data selection "
					+ dataSelection.getDataSelectionId(), e);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Error fetching domain object for data selection "
							+ dataSelection.getDataSelectionId(), e);
		}

	}

	@Override
	public void deleteAnalysisDataSelectionCriteria(String analysisId)
			throws WarrantyException {
		analysisFilterService.deleteAnalysisDataSelectionCriteria(analysisId);
	}

	@Override
	public DataSelectionDetails getAnalysisDataSelectionDetails(
			String analysisId) throws WarrantyException {
		// Returns null when no XML is stored on the analysis; otherwise the stored XML is
		// unmarshalled.
		DataSelectionDetails dataSelectionDetails = null;
		try {
			Analysis analysis = analysisService.getAnalysisById(analysisId);
			String strDataSelectionDetails = analysis.getDataSelectionDetails();
			if (!StringUtils.isEmpty(strDataSelectionDetails)) {
				dataSelectionDetails = (DataSelectionDetails) JAXBXMLHandler
						.unmarshalUsingXMLString(DataSelectionDetails.class,
								strDataSelectionDetails);
			}
			return dataSelectionDetails;
		} catch (JAXBException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.ANALYSIS_DATASELECTION_PROPERTIES_READ_ERROR,
					"Error while reading data selection details for analysis"
							+ analysisId, e);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.ANALYSIS_DATASELECTION_PROPERTIES_READ_ERROR,
					"Error while reading data selection details for analysis"
							+ analysisId, e);
		}

	}

	@Override
	public AnalysisDataSelectionProperties getAnalysisDataSelectionProperties(
			String analysisId, String dataSelectionId)
			throws WarrantyException {
		// Returns null when no criteria are stored; the details are read separately and may still
		// be null.
		AnalysisDataSelectionCriteria analysisDataSelectionCriteria = getAnalysisDataSelectionCriteria(
				analysisId, dataSelectionId);
		if (analysisDataSelectionCriteria != null) {
			AnalysisDataSelectionProperties analysisDataSelectionProperties = new AnalysisDataSelectionProperties();
			analysisDataSelectionProperties
					.setAnalysisDataSelectionCriteria(analysisDataSelectionCriteria);
			analysisDataSelectionProperties
					.setDataSelectionDetails(getAnalysisDataSelectionDetails(analysisId));
			return analysisDataSelectionProperties;
		}
		return null;
	}

	@Override
	public void replaceDataSelection(List<String> analysisIdList,
			String dataSelectionId) throws WarrantyException {
		// Ids are handled in order, and a failure stops the loop with the earlier analyses already
		// changed.
		if (analysisIdList != null) {
			for (String analysisId : analysisIdList) {
				Analysis analysis = null;
				try {
					analysis = analysisService.getAnalysisById(analysisId);
				} catch (WarrantyException e) {
					throw new WarrantyException(
							WarrantyCommonExceptionCode.DATASELECTION_REPLACE_ERROR,
							"Error while replacing dataselection. Analyis is not found for analysisId"
									+ analysisId, e);
				} catch (MfgCommonsException e) {
					throw new WarrantyException(
							WarrantyCommonExceptionCode.DATASELECTION_REPLACE_ERROR,
							"Error while replacing dataselection. Analyis is not found for analysisId"
									+ analysisId, e);
				}
				replaceDataSelection(analysis, dataSelectionId);
			}
		}
	}

	/**
	 * Replace analysis DS and reset data selection details and recurse over
	 * child analysis for DS replacement
	 *
	 * @param analysis
	 * @param dataSelectionId
	 * @throws WarrantyException
	 */
	private void replaceDataSelection(Analysis analysis, String dataSelectionId)
			throws WarrantyException {
		// Each analysis in the tree is saved as DEFINED with metadata-updated true, which also
		// clears its messages and last run start time and cleans its old JES job.
		if (analysis != null) {
			analysis.setDataSelectionId(dataSelectionId);
			analysis.setDataSelectionDetails(null);
			updateAnalysisDefinition(analysis,
					"DEFINED", true);
			Set<Analysis> childAnalyses = analysis.getChildAnalyses();
			if (childAnalyses != null) {
				for (Analysis childAnalysis : childAnalyses) {
					replaceDataSelection(childAnalysis, dataSelectionId);
				}
			}
		}
	}

	@Override
	public void deleteAnalysisMessages(String analysisId)
			throws WarrantyException {
		analysisMessageService.deleteAnalysisMessages(analysisId);

	}

	public void setAnalysisVarService(AnalysisVarService analysisVarService) {
		this.analysisVarService = analysisVarService;
	}

	public AnalysisVarService getAnalysisVarService() {
		return analysisVarService;
	}

	public void setAnalysisTemplateService(
			AnalysisTemplateService analysisTemplateService) {
		this.analysisTemplateService = analysisTemplateService;
	}

	public AnalysisTemplateService getAnalysisTemplateService() {
		return analysisTemplateService;
	}

	public void setSelf(AnalysisServiceCore self) {
		this.self = self;
	}

	@Override
	public void validateDataSelectionStatusForAnalysisCreation(
			String dataSelectionId) throws WarrantyException {
		// The domain object must exist, else SWA_DOMAIN_OBJECT_FETCH_ERROR; the AnalysisUtil
		// status check runs only when the data selection itself is found, so a missing data
		// selection passes.
		DomainObjectMeta spec;
		try {
			spec = domainObjectMetaService.findDomainObjectOrFail(
					"WRNA",
					"DATA_SELECTION", dataSelectionId);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Could not locate domain object for DataSelection, id ="
							+ dataSelectionId, e);
		}

		DataSelection dataSelection = dataSelectionService
				.getDataSelection(dataSelectionId);
		if (dataSelection != null) {
			AnalysisUtil
					.validateDataSelectionStatusForAnalysisCreation(
							dataSelectionId,
							spec.getObjectStatusCode(),
							dataSelection
									.getDataSelectionCreationType());
		}

	}

	/**
	 * Maps the analysis type code to a public type through SWAConst; used on create and on copy.
	 */
	private String getPublicTypeForDomainObject(Analysis analysis){
		String analysisTypeCode = analysis.getAnalysisTypeCode();
		return SWAConst.DomainObjPublicTypeMappingConst
				.getPublicType(analysisTypeCode);
	}

	@Override
	public AnalysisResult fetchResults(Analysis analysis, String tableName,
			String[] orderByColumns, int[] orderByDirection,
			String whereCondition) throws WarrantyException {
		// Selects all columns with no group by, sorted with the given directions.
		return fetchResults(analysis, tableName, null, orderByColumns,
				orderByDirection, null, whereCondition);
	}

	@Override
	public AnalysisResult fetchResults(Analysis analysis, String tableName,
			String[] selectColumns, String[] orderByColumns,
			int[] orderByDirection, String[] groupByColumns,
			String whereCondition) throws WarrantyException {
		String resultLibraryName = CommonUtil
				.getSASLibraryName("g_wrnaout");
		return fetchResults(
				analysis,
				getSql(resultLibraryName, tableName, whereCondition,
						selectColumns, orderByColumns, orderByDirection,
						groupByColumns));
	}

	/**
	 * Same as the other getSql except that each order-by column is followed by its direction; e.g.
	 * columns {A, B} with a one-element direction array sort B by the ascending default.
	 */
	private String getSql(String libraryName, String tableName,
			String whereCondition, String[] selectColumns,
			String[] orderByColumns, int[] orderByDirection,
			String[] groupByColumns) {
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		if (selectColumns != null && selectColumns.length > 0) {
			int idx = 0;
			for (String colExpression : selectColumns) {
				sb.append(colExpression);
				if (idx++ < selectColumns.length - 1) {
					sb.append(", ");
				}
			}
		} else {
			sb.append(" * ");
		}
		sb.append(" from ");
		sb.append(libraryName);
		sb.append(".");
		sb.append(tableName);
		if (whereCondition != null && whereCondition.trim().length() > 0) {
			sb.append(" where ").append(whereCondition);
		}
		if (orderByColumns != null && orderByColumns.length > 0) {
			sb.append(" order by ");
			int idx = 0;
			for (String orderByColumn : orderByColumns) {
				sb.append(orderByColumn).append(
						" " + getOrderDirection(orderByDirection, idx));
				if (idx++ < orderByColumns.length - 1) {
					sb.append(", ");
				}
			}
		}
		if (groupByColumns != null && groupByColumns.length > 0) {
			sb.append(" group by ");
			int idx = 0;
			for (String groupByColumn : groupByColumns) {
				sb.append(groupByColumn);
				if (idx++ < groupByColumns.length - 1) {
					sb.append(", ");
				}
			}
		}

		String sql = sb.toString();
		logger.debug("SQL =" + sql);
		return sql;
	}

	protected String getWhereCondition(
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) {
		// A null DTO gives null, while a DTO with no criteria gives an empty string from the list
		// overload.
		String whereCondition = null;
		if (exportTableFilterAndSortDTO != null) {
			whereCondition = getWhereCondition(exportTableFilterAndSortDTO
					.getExportFilterCriteriaDTOs());
		}
		return whereCondition;
	}

	/**
	 * Builds one parenthesised clause per criterion and joins them with AND. A clause holds the
	 * value test when its inputs are complete, combined with a missing-data test: AND col IS NOT
	 * NULL when missing data is excluded, otherwise OR col IS NULL. Example: column X, IN, values
	 * [1, 2], missing data allowed gives roughly "( (X IN (1,2)) OR (X IS NULL) )".
	 */
	protected String getWhereCondition(
			List<ExportFilterCriteriaDTO> filterCriteriaList) {
		StringBuilder whereCondition = new StringBuilder();
		if (filterCriteriaList != null) {
			String filterLogicalOperator = " AND ";
			int filterCounter = 0;
			for (ExportFilterCriteriaDTO exportFilterCriteriaDTO : filterCriteriaList) {
				int conditionCounter = 0;
				StringBuilder filterWhereCondition = new StringBuilder();
				StringBuilder excludeMissigdataWhereCondition = new StringBuilder();
				String excludeMissigdataLogicalOperator = null;

				if (exportFilterCriteriaDTO != null) {
					String operatorCode = exportFilterCriteriaDTO
							.getOperatorCode();
					String columnName = exportFilterCriteriaDTO
							.getColumnName();
					String columnDataType = exportFilterCriteriaDTO
							.getColumnDataType();
					// Column name, data type and operator must all be non-empty for a value test;
					// BETWEEN needs exactly two values with at least one non-blank, IN and NOT IN
					// need at least one value.
					if (!StringUtils.isEmpty(columnName)
							&& !StringUtils.isEmpty(columnDataType)
							&& !StringUtils.isEmpty(operatorCode)) {
						if (operatorCode
								.equalsIgnoreCase("BETWEEN")
								&& (exportFilterCriteriaDTO.getValues() != null
										&& exportFilterCriteriaDTO.getValues()
												.size() == 2 && (!StringUtils
										.isBlank(exportFilterCriteriaDTO
												.getValues().get(0)) || !StringUtils
										.isBlank(exportFilterCriteriaDTO
												.getValues().get(1))))) {
							processBetweenOperator(filterWhereCondition,
									exportFilterCriteriaDTO, columnName);
							conditionCounter++;
						} else if ((operatorCode
								.equalsIgnoreCase("IN") || operatorCode
								.equalsIgnoreCase("NOT IN"))
								&& exportFilterCriteriaDTO.getValues() != null
								&& exportFilterCriteriaDTO.getValues().size() > 0) {
							processInORNotInOperator(filterWhereCondition,
									exportFilterCriteriaDTO, columnName);
							conditionCounter++;
						}
					}
					// The missing-data test is added for every non-null criterion, even when no
					// value test was built; the joining operator is set only when a value test
					// exists, so a criterion without one contributes only its missing-data test.
					if (exportFilterCriteriaDTO.isExcludeMissingData()) {
						if (conditionCounter > 0) {
							excludeMissigdataLogicalOperator = " AND ";
						}
						excludeMissigdataWhereCondition.append(columnName)
								.append(" IS NOT NULL ");
						conditionCounter++;
					} else {
						if (conditionCounter > 0) {
							excludeMissigdataLogicalOperator = " OR ";
						}
						excludeMissigdataWhereCondition.append(columnName)
								.append(" IS NULL ");
						conditionCounter++;
					}
				}
				if (!(StringUtils.isBlank(filterWhereCondition.toString())
						&& StringUtils.isBlank(excludeMissigdataWhereCondition
								.toString()))) {
					// filterCounter counts clauses already written, so AND goes before every
					// clause except the first.
					if (filterCounter > 0) {
						whereCondition.append(filterLogicalOperator);
					}
					whereCondition.append(" (");
					if (!StringUtils.isBlank(filterWhereCondition.toString())) {
						whereCondition.append(" (");
						whereCondition.append(filterWhereCondition);
						whereCondition.append(") ");
					}
					if (!StringUtils
							.isBlank(excludeMissigdataLogicalOperator)) {
						whereCondition
								.append(excludeMissigdataLogicalOperator);
					}
					if (!StringUtils.isBlank(excludeMissigdataWhereCondition
							.toString())) {
						whereCondition.append(" (");
						whereCondition.append(excludeMissigdataWhereCondition);
						whereCondition.append(") ");
					}
					whereCondition.append(") ");

					filterCounter++;
				}
			}
		}
		return whereCondition.toString();
	}

	/**
	 * Character columns get each value quoted with single quotes through StringUtil; other types
	 * are listed as given. The operator text is taken from the DTO as written.
	 */
	private void processInORNotInOperator(StringBuilder whereCondition,
			ExportFilterCriteriaDTO exportFilterCriteriaDTO, String columnName) {
		if (exportFilterCriteriaDTO != null && !StringUtils.isEmpty(columnName)) {
			List<String> values = exportFilterCriteriaDTO.getValues();
			if (values != null && values.size() > 0) {
				String inValues = "";
				if (SWAColumnConst.ColumnDataType.CHARACTER
						.equals(SWAColumnConst.ColumnDataType
								.findDataTypeByValue(exportFilterCriteriaDTO
										.getColumnDataType()))) {
					inValues = StringUtil.convertListToCommaSeparatedString(
							values, '\'');
				} else {
					inValues = StringUtil
							.convertListToCommaSeparatedString(values);
				}

				whereCondition.append(columnName).append(" ")
						.append(exportFilterCriteriaDTO.getOperatorCode())
						.append(" (").append(inValues).append(") ");
			}
		}
	}

	/**
	 * Two non-blank values give "col >= first AND col <= second"; a blank first gives only "col <=
	 * second" and otherwise only "col >= first" is written, e.g. values ["10", ""] give "X >= 10".
	 */
	private void processBetweenOperator(StringBuilder whereCondition,
			ExportFilterCriteriaDTO exportFilterCriteriaDTO, String columnName) {
		if (exportFilterCriteriaDTO != null && !StringUtil.isEmpty(columnName)) {
			List<String> values = exportFilterCriteriaDTO.getValues();
			if (values != null && values.size() == 2) {
				String afterValue = values.get(0);
				String beforeValue = values.get(1);
				if (!StringUtils.isBlank(afterValue)
						&& !StringUtils.isBlank(beforeValue)) {
					whereCondition.append(columnName).append(" >= ")
							.append(afterValue).append(" AND ")
							.append(columnName).append(" <= ")
							.append(beforeValue);
				} else if (StringUtils.isBlank(afterValue)) {
					whereCondition.append(columnName).append(" <= ")
							.append(beforeValue);
				} else {
					whereCondition.append(columnName).append(" >= ")
							.append(afterValue);
				}
			}
		}
	}

	protected int[] getOrderByDirection(
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) {
		int[] orderByDirections = null;
		// A null DTO gives null, which getOrderDirection treats as ascending for every column.
		if (exportTableFilterAndSortDTO != null) {
			orderByDirections = getOrderByDirection(exportTableFilterAndSortDTO
					.getExportSortCriteriaDTOs());
		}
		return orderByDirections;
	}

	protected int[] getOrderByDirection(
			List<ExportSortCriteriaDTO> sortCriteriaList) {
		return null;
	}

	protected String[] getOrderByColumns(
			List<ExportSortCriteriaDTO> sortCriteriaList) {
		return null;
	}

	protected String[] getOrderByColumns(
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) {
		String[] orderByColumns = null;
		// A null DTO gives null, so the SQL gets no order by clause.
		if (exportTableFilterAndSortDTO != null) {
			orderByColumns = getOrderByColumns(exportTableFilterAndSortDTO
					.getExportSortCriteriaDTOs());
		}
		return orderByColumns;
	}

	/**
	 * Defaults to ascending when no array is given or idx is past its end; otherwise the code is
	 * mapped through SortDirectionDTO and its description text is returned.
	 */
	private String getOrderDirection(int[] orderByDirection, int idx) {
		SortDirectionDTO sortDirection = SortDirectionDTO.ASCENDING;
		if (orderByDirection != null && idx < orderByDirection.length) {
			int direction = orderByDirection[idx];
			sortDirection = SortDirectionDTO
					.findSearchOptioByCde(direction);
		}
		return sortDirection.getDescription();
	}

	public void setAnalysisDataSelectionFilterLimitsDAO(
			AnalysisDataSelectionFilterLimitsDAO analysisDataSelectionFilterLimitsDAO) {
		this.analysisDataSelectionFilterLimitsDAO = analysisDataSelectionFilterLimitsDAO;
	}

	public AnalysisDataSelectionFilterLimitsDAO getAnalysisDataSelectionFilterLimitsDAO() {
		return analysisDataSelectionFilterLimitsDAO;
	}

	/**
	 * Returns an empty list for a blank variable or data selection id. Otherwise it looks up the
	 * variable in each component of the data selection, turns values and descriptions into option
	 * values and tags each with its component's name and label as category. Results from all
	 * components are joined in the key order of the lookup map.
	 */
	@Override
	public Collection<AnalysisOptionValue> getAnalysisOptionLookupValues(
			String variableName, String dataSelectionId, String whereClause)
			throws WarrantyException {

		List<AnalysisOptionValue> result = new ArrayList<AnalysisOptionValue>();
		if (!StringUtils.isBlank(variableName)
				&& !StringUtils.isBlank(dataSelectionId)) {
			Set<String> componentNames = dataSelectionService
					.getComponentNames(dataSelectionId);
			Map<ComponentDTO, LookupTableResultDTO> variableLookUpValuesMapByComponent = lookupService
					.getVariableLookUpValuesMapByComponent(componentNames,
							variableName, whereClause);
			if (componentNames != null && variableLookUpValuesMapByComponent != null) {
				
				for(ComponentDTO componentDTO:variableLookUpValuesMapByComponent.keySet()){
					if(componentDTO != null){
						LookupTableResultDTO lookupTableResultDTO = variableLookUpValuesMapByComponent
								.get(componentDTO);
						if(lookupTableResultDTO != null && lookupTableResultDTO.getValues() != null){
							List<AnalysisOptionValue> analysisOptionValues = AnalysisUtil
									.getAnalysisOptionValues(lookupTableResultDTO.getValues(), lookupTableResultDTO.getDescriptions());
							
							if(analysisOptionValues != null){
								for(AnalysisOptionValue analysisOptionValue :analysisOptionValues){
									if(analysisOptionValue != null){
										analysisOptionValue.setCategory(componentDTO.getComponentName());
										analysisOptionValue.setCategoryLabel(componentDTO.getComponentLabel());
									}
								}
								result.addAll(analysisOptionValues);
							}
							
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reads which extra lookup columns, with optional where clauses, are configured for this
	 * analysis type, the data selection's primary data type and the option, and collects lookup
	 * values for each. A failing lookup is logged at debug level and skipped, so the other columns
	 * still contribute.
	 */
	public Collection<AnalysisOptionValue> getAdditionalValuesForAnalysisOption(
			String analysisType, String analysisOptionName,
			String dataSelectionId) {

		String primaryDataType = getDataSelectionService().getPrimaryDataType(
				dataSelectionId);
		Map<String, String> columnNameWhereClauseMap = getColumnNameAndWhereClauseMapForDynamicValuesTobeAddedForAnalysisOptionOfAnalysisTypeForSpecifiedKeyDimension(
				analysisOptionName, primaryDataType, analysisType);

		Collection<AnalysisOptionValue> additionalValuesForAnalysisOption = new ArrayList<AnalysisOptionValue>();

		if (columnNameWhereClauseMap != null) {
			for (String columnName : columnNameWhereClauseMap.keySet()) {
				Collection<AnalysisOptionValue> analysisOptionLookupValues = null;
				try {
					analysisOptionLookupValues = getAnalysisOptionLookupValues(
							columnName, dataSelectionId,
							columnNameWhereClauseMap.get(columnName));
				} catch (WarrantyException e) {
					logger.debug(
							"Error fetching additional values for analysis option:"
									+ analysisOptionName
									+ " analysisType:" + analysisType
									+ " data selection:" + dataSelectionId
									+ "lookup column name:" + columnName
									+ " additional where clause for lookup column:"
									+ columnNameWhereClauseMap.get(columnName),
							e);
				}
				if (analysisOptionLookupValues != null) {
					additionalValuesForAnalysisOption
							.addAll(analysisOptionLookupValues);
				}
			}
		}

		return additionalValuesForAnalysisOption;

	}

	/**
	 * Keys are "<type>_<primary data type>_DYNAMIC_<option>_VALUES_COLUMN_NAMES" and the matching
	 * "_WHERE_CLAUSES" key, upper-cased; any blank input gives an empty map.
	 */
	private Map<String, String> getColumnNameAndWhereClauseMapForDynamicValuesTobeAddedForAnalysisOptionOfAnalysisTypeForSpecifiedKeyDimension(
			String analysisOptionName, String keyDimensionName,
			String analysisType) {
		Map<String, String> columnNameWhereClauseMap = new HashMap<String, String>();
		if (!StringUtils.isBlank(analysisOptionName)
				&& !StringUtils.isBlank(keyDimensionName)
				&& !StringUtils.isBlank(analysisType)) {
			String dynamicValuesMessageKey = "{0}_{1}_DYNAMIC_{2}_VALUES_COLUMN_NAMES";
			String dynamicValuesWhereClausesMessageKey = "{0}_{1}_DYNAMIC_{2}_VALUES_WHERE_CLAUSES";

			String analysisOptionDynamicValuesColumnNamesKey = MessageFormat
					.format(dynamicValuesMessageKey, analysisType,
							keyDimensionName, analysisOptionName);
			String analysisOptionDynamicValuesColumnNamesValue = getSwaConfigurationService()
					.getPropertyValue(
							analysisOptionDynamicValuesColumnNamesKey
									.toUpperCase());

			String analysisOptionDynamicValuesColumnWhereClausesKey = MessageFormat
					.format(dynamicValuesWhereClausesMessageKey, analysisType,
							keyDimensionName, analysisOptionName);
			String analysisOptionDynamicValuesColumnWhereClausesValue = getSwaConfigurationService()
					.getPropertyValue(
							analysisOptionDynamicValuesColumnWhereClausesKey
									.toUpperCase());

			// Column names and where clauses are split on commas and paired by position, so a
			// where clause cannot itself contain a comma. StringUtils.split drops empty entries,
			// so "A,,B" counts as two columns.
			if (!StringUtils.isBlank(analysisOptionDynamicValuesColumnNamesValue)) {
				String[] columnNames = StringUtils.split(
						analysisOptionDynamicValuesColumnNamesValue, ",");
				String[] whereClauses = null;
				if (!StringUtils
						.isBlank(analysisOptionDynamicValuesColumnWhereClausesValue)) {
					whereClauses = StringUtils.split(
							analysisOptionDynamicValuesColumnWhereClausesValue,
							",");
				}

				if (columnNames != null) {
					int columnIndex = 0;
					// Example: columns "A,B" with clauses "X=1" give {A: "X=1", B: ""}; a blank
					// column name is skipped but still advances the index.
					for (String columnName : columnNames) {
						if (!StringUtils.isBlank(columnName)) {
							if (whereClauses != null
									&& whereClauses.length > columnIndex) {
								columnNameWhereClauseMap.put(columnName,
										whereClauses[columnIndex]);
							} else {
								columnNameWhereClauseMap.put(columnName, "");
							}
						}
						columnIndex++;
					}
				}
			}
		}

		return columnNameWhereClauseMap;

	}

	public SWAConfigurationService getSwaConfigurationService() {
		return swaConfigurationService;
	}

	public void setSwaConfigurationService(
			SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}

	/**
	 * Adds min and max parameters for each override axis and saves through
	 * updateAnalysisDefinition with COMPLETED and metadata-updated true, which also clears
	 * messages and the last run start time. Any failure becomes
	 * SWA_ANALYSIS_QAS_OVERRIDE_AXIS_SAVE_ERROR.
	 */
	@Override
	public void saveOverrideAxis(String analysisId, OverrideAxisDataDTO overrideAxisDataDTO)
			throws WarrantyException {
		try {
			Analysis analysis = fetchAnalysisDefinition(analysisId);
			if (analysis != null) {
				List<OverrideAxisDTO> overrideAxes = overrideAxisDataDTO.getOverrideAxes();
				Set<AnalysisParam> analysisParams = analysis.getAnalyisParameters();
				addOverrideAxisAnalysisParams(analysisParams, overrideAxes, analysisId);
				updateAnalysisDefinition(analysis,
						SWACommonClientConst.StatusConstants.COMPLETED.getValue(), true);
			}
		} catch (Exception e) {
			logger.error(
					"Error while saving override axis details for analysis ", e);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_QAS_OVERRIDE_AXIS_SAVE_ERROR,
					"Error while saving override axis details for analysis "
							+ analysisId, e);
		}

	}

	/**
	 * Suffixes for override parameter codes: column AGE gives AGE_oa_min and AGE_oa_max.
	 */
	private static final String OA_MIN = "_oa_min";
	private static final String OA_MAX = "_oa_max";
	/**
	 * Adds two parameters per axis to the given set, each tagged with the analysis id; earlier
	 * parameters are not removed here.
	 */
	private void addOverrideAxisAnalysisParams(Set<AnalysisParam> analysisParams,
			List<OverrideAxisDTO> overrideAxes, String analysisId) {
		for (OverrideAxisDTO overrideAxisDTO :  overrideAxes){
			String columnName = overrideAxisDTO.getColumnMeta().getName();
			AnalysisParam analysisParam = new AnalysisParam();
			analysisParam.setParamCode(columnName + OA_MIN);
			analysisParam.setParamValue(overrideAxisDTO.getMinValue());
			analysisParam.setAnalysisId(analysisId);
			analysisParams.add(analysisParam);
			analysisParam = new AnalysisParam();
			analysisParam.setParamCode(columnName + OA_MAX);
			analysisParam.setParamValue(overrideAxisDTO.getMaxValue());
			analysisParam.setAnalysisId(analysisId);
			analysisParams.add(analysisParam);
		}
	}

	/**
	 * For each requested column, scans every parameter for its _oa_min and _oa_max codes; a column
	 * is returned only when both were found. Returns null, not an empty DTO, when no column has
	 * both values.
	 */
	@Override
	public OverrideAxisDataDTO getOverrideAxis(String analysisId, List<ColumnMeta> columnMetas)
			throws WarrantyException {
		OverrideAxisDataDTO overrideAxisDataDTO = null;
		try {
			Analysis analysis = fetchAnalysisDefinition(analysisId);
			if (analysis != null) {
				Set<AnalysisParam> analysisParams = analysis.getAnalyisParameters();
				List<OverrideAxisDTO> overrideAxes = new ArrayList<OverrideAxisDTO>();
				for(ColumnMeta columnMeta :columnMetas){
					String columnName = columnMeta.getName();
					OverrideAxisDTO overrideAxisDTO = new OverrideAxisDTO();
					for (AnalysisParam analysisParam :analysisParams){
						if(analysisParam.getParamCode().equals(columnName + OA_MIN)){
							overrideAxisDTO.setMinValue(analysisParam.getParamValue());
						}
						if(analysisParam.getParamCode().equals(columnName + OA_MAX)){
							overrideAxisDTO.setMaxValue(analysisParam.getParamValue());
						}
					}
					if(overrideAxisDTO.getMinValue() != null && overrideAxisDTO.getMaxValue() != null){
						overrideAxisDTO.setColumnMeta(columnMeta);
						overrideAxes.add(overrideAxisDTO);
					}
				}
				if(overrideAxes != null && !overrideAxes.isEmpty()){
					overrideAxisDataDTO = new OverrideAxisDataDTO();
					overrideAxisDataDTO.setOverrideAxes(overrideAxes);
				}
			}
		} catch (Exception e) {
			logger.error(
					"Error while getting override axis details for analysis ", e);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_QAS_OVERRIDE_AXIS_GET_ERROR,
					"Error while getting override axis details for analysis "
							+ analysisId, e);
		}
		return overrideAxisDataDTO;
	}

	/**
	 * Delegates the removal to the instance parameter service; any failure becomes
	 * SWA_ANALYSIS_QAS_OVERRIDE_AXIS_RESET_ERROR.
	 */
	@Override
	public void resetOverrideAxis(String analysisId) throws WarrantyException {
		try {
			analysisInstanceParamService.deleteOverrideAxisAnalysisParams(analysisId);
		} catch (Exception e) {
			logger.error(
					"Error while resetting override axis details for analysis ", e);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_QAS_OVERRIDE_AXIS_RESET_ERROR,
					"Error while resetting override axis details for analysis "
							+ analysisId, e);
		}
	}

}
