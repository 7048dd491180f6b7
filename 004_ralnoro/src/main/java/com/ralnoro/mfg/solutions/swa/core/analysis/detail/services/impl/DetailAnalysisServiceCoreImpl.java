/*
 * Serves the detail view of an analysis. It derives the result table name for an analysis and
 * hands metadata and paging reads to the table service. It runs or clears the similar-comments
 * step by submitting a SAS macro job and waiting for it, and it lists the report columns flagged
 * as comment variables. The three collaborators are injected through setters and must be set
 * before the matching methods are called; none of the methods checks them for null. Job failures
 * reach callers in two ways: as a thrown library exception that is translated into a
 * WarrantyException, or as a returned summary flagged with SAS processing errors.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.detail.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.sasexec.JobExecutionSummary;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.dto.FindSimilarCommentsRequestDTO;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.detail.services.DetailAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultTableDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.TableServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.AbstractQueueableSASMacroFQAJob;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements DetailAnalysisServiceCore {

	/**
	 * Used by both result-table reads, fetchAnalysisResultMetadata and
	 * fetchAnalysisResultTablePage.
	 */
	private TableServiceCore tableServiceCore;
	/**
	 * Runs the two nested job types; set through setSwaJobExecutionService.
	 */
	private MfgSASJobExecutionService swaJobExecutionService;
	/**
	 * Source of the cache table metadata that getColumnMetaForCommentVar scans.
	 */
	private SWATableMetaService swaTableMetaService;
	/**
	 * Built from the runtime class, so a subclass logs under its own class name.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger( getClass() );
	
	
	@Override
	public TableMetadata fetchAnalysisResultMetadata(AnalysisDTO analysisDTO) throws WarrantyException {
		Analysis analysis = DTOUtil.getAnalysisFromDTO( analysisDTO );
		// The result table name is the type code, then "_output_", then the id; type "XYZ" with id
		// "17" gives "XYZ_output_17".
		String fullResultTableName = analysis.getAnalysisTypeCode() + "_output_" + analysis.getId();

		// The same derived name fills both constructor arguments.
		TableDescriptor tableDescriptor = new DefaultTableDescriptorDTO( fullResultTableName, fullResultTableName );
		TableMetadata tableMetadata = tableServiceCore.getTableMetadata( tableDescriptor, analysis );
		return tableMetadata;
	}
	
	@Override
	public Page fetchAnalysisResultTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
		// Pure delegation; the paging and any WarrantyException come from the table service.
		return tableServiceCore.readPage( pageTableRequestDTO );
	}

	public void setTableServiceCore(TableServiceCore tableServiceCore) {
		this.tableServiceCore = tableServiceCore;
	}

	public TableServiceCore getTableServiceCore() {
		return tableServiceCore;
	}

	/**
	 * Job that carries a FindSimilarCommentsRequestDTO to the anl_findsimilarcomments macro;
	 * getJobName and getInputParameters read the request each time they are called.
	 */
	public static class FindSimilarCommentsJob extends AbstractQueueableSASMacroFQAJob {

		private FindSimilarCommentsRequestDTO findSimilarCommentsRequestDTO;

		public FindSimilarCommentsJob(FindSimilarCommentsRequestDTO findSimilarCommentsRequestDTO) {
			this.findSimilarCommentsRequestDTO = findSimilarCommentsRequestDTO;
		}

		public String getMacroName() {
			return "anl_findsimilarcomments";
		}

		public String getJobName() {
			return "Find Similar Comments For Analysis Id:" + findSimilarCommentsRequestDTO.getAnalysisId();
		}

		@Override
		public Map<String, String> getInputParameters() {
			// Copies the superclass parameters into a new map before adding, so the superclass map
			// is untouched and a key added here replaces a same-named inherited key.
			Map<String, String> inputParameters = new HashMap<String, String>( super.getInputParameters() );
			inputParameters.put( "g_analysisid", findSimilarCommentsRequestDTO.getAnalysisId() );
			inputParameters.put( "g_analysisType", findSimilarCommentsRequestDTO.getAnalysisType() );
			inputParameters.put( "recordID", findSimilarCommentsRequestDTO.getRecordId() );
			inputParameters.put( "COMMENTVAR", findSimilarCommentsRequestDTO.getCommentVariable() );
			// String concatenation turns the count into text, so 5 becomes "5"; every parameter
			// reaches the macro as a string.
			inputParameters.put( "numSimilarComments", findSimilarCommentsRequestDTO.getNumberOfSimilarCommentsToFind() + "" );
			return inputParameters;
		}

	}

	/**
	 * Job for the wrna_cleardistcolumn macro; it carries only the analysis id and type, which
	 * become its two added parameters.
	 */
	public static class ClearSimilarCommentsJob extends AbstractQueueableSASMacroFQAJob {

		private String analysisId;
		private String analysisType;

		public ClearSimilarCommentsJob(String analysisId, String analysisType) {
			this.analysisId = analysisId;
			this.analysisType = analysisType;
		}

		public String getMacroName() {
			return "wrna_cleardistcolumn";
		}

		public String getJobName() {
			return "Clear Similar Comments For Analysis Id:" + getAnalysisId();
		}

		@Override
		public Map<String, String> getInputParameters() {
			// Same copy-then-add pattern as FindSimilarCommentsJob, adding only g_analysisid and
			// g_analysisType.
			Map<String, String> inputParameters = new HashMap<String, String>( super.getInputParameters() );
			inputParameters.put( "g_analysisid", getAnalysisId() );
			inputParameters.put( "g_analysisType", getAnalysisType() );
			return inputParameters;
		}

		public String getAnalysisId() {
			return analysisId;
		}

		public String getAnalysisType() {
			return analysisType;
		}

	}

	@Override
	public void populateSimilarComments(FindSimilarCommentsRequestDTO findSimilarCommentsRequestDTO) throws WarrantyException {
		JobExecutionSummary results = null;
		try {
			// Blocks until the job ends; the returned summary is examined after the catch block.
			results = swaJobExecutionService.submitWithWait( new FindSimilarCommentsJob( findSimilarCommentsRequestDTO ), true );
		} catch (MfgCommonsException e) {
			// The error is logged with the analysis id and comment variable before it is rethrown,
			// so a failure is both recorded and passed on.
			logger.error( "Error while running find similar comments for analysis="+findSimilarCommentsRequestDTO.getAnalysisId()+" Comment Variable="+findSimilarCommentsRequestDTO.getCommentVariable(), e );
			// The error code is mapped from the library exception's code through
			// WarrantyCommonExceptionCode.getExceptionCodeFrom, and the original exception is kept
			// as the cause.
			throw new WarrantyException( WarrantyCommonExceptionCode.getExceptionCodeFrom( e.getExceptionCode().getCode() ), "Error while running find similar comments for analysis="+findSimilarCommentsRequestDTO.getAnalysisId()+" Comment Variable="+findSimilarCommentsRequestDTO.getCommentVariable(), e );
		}

		// A job that ran but reported SAS errors gets the fixed find-similar-comments code; a null
		// summary counts as success and the method simply returns.
		if (results !=null && results.isErrorsInSASProcessing()) {
			throw new WarrantyException( WarrantyCommonExceptionCode.SWA_ANALYSIS_DETAIL_FIND_SIMILAR_COMMENTS_ERROR, "Error while running find similar comments for analysis="+findSimilarCommentsRequestDTO.getAnalysisId() );
		}

	}

	@Override
	public void clearSimilarComments(String analysisId, String analysisType) throws WarrantyException {
		JobExecutionSummary results = null;
		try {
			// Same submit-and-wait flow as populateSimilarComments, using ClearSimilarCommentsJob.
			results = swaJobExecutionService.submitWithWait( new ClearSimilarCommentsJob( analysisId, analysisType ), true );
		} catch (MfgCommonsException e) {
			logger.error( "Error while running clear similar comments for analysis="+analysisId+" Analysis Type="+analysisType, e );
			throw new WarrantyException( WarrantyCommonExceptionCode.getExceptionCodeFrom( e.getExceptionCode().getCode() ), "Error while running clear similar comments for analysis="+analysisId+" Analysis Type="+analysisType, e );
		}

		// Uses the clear-specific error code; a null summary again passes without error.
		if (results !=null && results.isErrorsInSASProcessing()) {
			throw new WarrantyException( WarrantyCommonExceptionCode.SWA_ANALYSIS_DETAIL_CLEAR_SIMILAR_COMMENTS_ERROR, "Error while running clear similar comments for analysis="+analysisId+" Analysis Type="+analysisType);
		}

	}

	@Override
	public List<TableColumnMeta> getColumnMetaForCommentVar(AnalysisDTO analysisDTO) {
		// Stays empty when no option is named REPORTVAR, so callers get an empty list rather than
		// null.
		List<TableColumnMeta> columns = new ArrayList<TableColumnMeta>();

		/*
		 * Extract the REPORTVAR List from Analysis DTO
		 */
		Collection<AnalysisOptionDTO> analysisOptions = analysisDTO.getAnalysisOptions();
		for (AnalysisOptionDTO analysisOption : analysisOptions) {
			// The name match ignores case, so "reportvar" matches too, and every matching option
			// is processed.
			if ( "REPORTVAR".equalsIgnoreCase( analysisOption.getName() ) ) {
				/*
				 * get list of all cache table metadata from the service
				 */
				Map<String, CacheTableMeta> cacheTableMetaData = swaTableMetaService.getCacheTableMetadata();
				List<AnalysisOptionValue> currentValues = analysisOption.getCurrentValues();
				for (AnalysisOptionValue value : currentValues) {
					for (CacheTableMeta cacheTableMeta : cacheTableMetaData.values()) {
						// Each selected value is checked against every cached table; a non-null
						// COMMENTVAR attribute marks that column as a comment variable in that
						// table.
						TableColumnAttribute commentVariableAttribute = cacheTableMeta.getColumnAttribute( value.getActualValue(), "COMMENTVAR" );
						if ( commentVariableAttribute != null ) {
							// No de-duplication happens: a value flagged in two cached tables adds
							// two entries, ordered by option value and then by map iteration.
							columns.add( cacheTableMeta.getColumn( value.getActualValue() ) );
						}
					}
				}

			}
		}

		return columns;

	}

	/**
	 * @return the swaJobExecutionService
	 */
	public MfgSASJobExecutionService getSwaJobExecutionService() {
		return swaJobExecutionService;
	}

	/**
	 * @param swaJobExecutionService
	 *            the swaJobExecutionService to set
	 */
	public void setSwaJobExecutionService(MfgSASJobExecutionService swaJobExecutionService) {
		this.swaJobExecutionService = swaJobExecutionService;
	}

	

	/**
	 * Overrides an inherited setter and stores the service in this class's own field, the one
	 * getColumnMetaForCommentVar reads.
	 */
	@Override
	public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
		this.swaTableMetaService = swaTableMetaService;
	}

}
