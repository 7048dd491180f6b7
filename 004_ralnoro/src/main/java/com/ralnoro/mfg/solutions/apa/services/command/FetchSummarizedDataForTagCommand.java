/*
 * Checks that a tag exists in its dimension table, then runs a SAS job that extracts the tag's
 * fact data into a temporary dataset and either reduces it to at most pointCountMax points or
 * reports counts. In count mode the constructor sets pointCountMax to -1, and that sentinel makes
 * the job skip the driver step. runCommand verifies the tag through ReadTagData, sets tmpDataset,
 * then calls runFactTableQueryAndPerformDataReduction. Count mode also reads the tag's unit and
 * asset id from job output parameters. getTagData packages either the count with that extra data
 * or the point list.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.cache.CacheHolder;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESTaskSpecSASCodeBase;
import com.ralnoro.mfg.solutions.apa.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.mfg.solutions.apa.common.sasexec.ResultSetExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;
import com.ralnoro.mfg.solutions.apa.martmeta.PAMQueryGenerator;
import com.ralnoro.mfg.solutions.apa.martmeta.PAMTableMetadataManager;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.ContentMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.SubjectMetaItem;
import com.ralnoro.mfg.solutions.apa.model.dto.VisHeader;
import com.ralnoro.mfg.solutions.apa.model.dto.VisPoint;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FetchSummarizedDataForTagCommand extends CommandBase {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(FetchSummarizedDataForTagCommand.class);

	protected static final String STPPARAM_INPUT_DATASET = "p_input_ds";
	
	protected static final String STPPARAM_MAX_OBSERVATIONS = "p_max_observations";
	
	/**
	 * "EXPLORATION" is the value this command passes as the input dataset type.
	 */
	protected static final String STPPARAM_INPUT_DS_TYPE = "p_input_ds_type";
	
	// For counting
	protected static final String STPPARAM_OUTPARAM_CONTENT_FACT_COUNT = "P_OUT_CONTENT_FACT_COUNT";
	/**
	 * Output parameters of the extraction task, read back only in count mode.
	 */
	protected static final String STPPARAM_OUTPARAM_TAG_ASSET_ID = "P_OUT_TAG_ASSET_ID";
	protected static final String STPPARAM_OUTPARAM_TAG_UNIT = "P_OUT_TAG_UNIT";

	// Inputs
	private boolean doSelectCount;
	private String tagTypeCode;
	private String tagId;
	private Date start;
	private Date end;
	private int pointCountMax;
	
	/**
	 * Filled only in count mode from job output parameters and stay null in point mode.
	 */
	private String tagAssetId;
	private String tagUnit;
	
	private List<String> sasCode;
	/**
	 * Set by ReadTagData.processResults when any row matches tagId.
	 */
	private boolean foundTypeAheadItem;
	private String tmpDataset;
	
	

	// Outputs
	private List<VisPoint> points = new ArrayList<VisPoint>();
	// For counting
	private long observationCount;

	/**
	 * In count mode the limit becomes -1 whatever was passed, e.g. doSelectCount true with 500
	 * stores -1, which later skips the driver step.
	 */
	public FetchSummarizedDataForTagCommand(boolean doSelectCount, String tagTypeCode, String tagId, Date start, Date end,
											int pointCountMax) {
		super();
		this.doSelectCount = doSelectCount;
		this.tagTypeCode = tagTypeCode;
		this.tagId = tagId;
		this.start = start;
		this.end = end;
		if (doSelectCount) {
			this.pointCountMax = -1;
		} else {
			this.pointCountMax = pointCountMax;
		}
	}


	/**
	 * Only the count header carries unit and asset id; the point header holds the list filled by
	 * RetrieveReducedTagData.
	 */
	public VisHeader getTagData() {
		VisHeader visHeader;
		
		if (doSelectCount == true) {
			visHeader = new VisHeader(tagTypeCode, tagId, observationCount);
			visHeader.setTagUnit(tagUnit);
			visHeader.setTagAssetId(tagAssetId);
		}
		else {
			visHeader = new VisHeader(tagTypeCode, tagId, points);
		}

		return visHeader;
	}


	@Override
	protected void runCommand() throws PAMException {
		try {
			
			// A tag with no matching row raises IllegalArgumentException, which the catch wraps,
			// so no SAS job runs.
			ReadTagData readTagData = createResultSetExecutor(this, ReadTagData.class);
			readTagData.execute();
			if ( !foundTypeAheadItem ) {
				throw new IllegalArgumentException(
						"No tag found for tagTypeCode=["+tagTypeCode+"] and tagId=[" + tagId + "]");
			}
			StringBuffer sb= new StringBuffer();
			
			String sasLibraryName = getSASLibraryName("g_wrnaout", "Error while getting SASLibraryName");
			
			// E.g. library OUT and uniquifier 7 give "OUT.DataExp_Tag_7".
			sb.append(sasLibraryName).append(".").append("DataExp_Tag_").append(this.uniquifier);
			tmpDataset = sb.toString();
			
			runFactTableQueryAndPerformDataReduction();
		} catch (Exception e) {
			throw new PAMException("Failed to fetch summarized data for tag", e);
		}

	}
	
	/**
	 * Looks up the tag by TAG_ID in the table of the cached content item with subject code TAGS.
	 */
	protected class ReadTagData extends ResultSetExecutor {

		public ReadTagData() {
		}

		@Override
		protected String getSql() throws PAMException {

			StringBuffer sb = new StringBuffer();
			String sasLibraryName = getSASLibraryName("g_dimlib", "Error while getting SASLibraryName");
			
			String tableName = null;
			CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
			List<ContentMetaItem> cachedContentMetadataItems = cacheHolder.getCachedContentMetadataItems();
			// No break, so the last TAGS item's table name wins.
			for (ContentMetaItem contentMetaItem : cachedContentMetadataItems) {
				String subjectCode = contentMetaItem.getSubjectCode();
				if (subjectCode != null && subjectCode.equals("TAGS")) {
					tableName = contentMetaItem.getTableName();
				}
			}

			sb.append("select * from ").append(sasLibraryName).append("."+tableName);

			// Double single quotes so the id stays inside the string literal
			sb.append(" WHERE ").append("TAG_ID").append(" = ").append("'")
					.append(tagId == null ? null : tagId.replace("'", "''")).append("'");

			String sql = sb.toString();
			return sql;
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {
			try {
				// Rows are only counted as found; no columns are read.
				while (rs.next()) {
					foundTypeAheadItem = true;
				}
			} catch (Exception e) {
				throw new PAMException("Failed to read tag data for tagTypeCode=["+tagTypeCode+"] and tagId=[" + tagId + "]", e);
			}

		}
	}
	
	/**
	 * Resolves content and subject metadata for the tag type, generates SAS code, queues
	 * extraction plus optional reduction, runs the job, then reads points or counts.
	 */
	private void runFactTableQueryAndPerformDataReduction() throws PAMException {
		PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
		ContentMetaItem tsmi = tmm.getContentMetaItemByTypeCode(tagTypeCode);
		if (tsmi == null) {
			throw new IllegalArgumentException(
					"Failed to find tag source metadata item for type code: [" + tagTypeCode + "]");
		}
		SubjectMetaItem fmi = tmm.getSubjectMetaItemByTypeCode(tsmi.getSubjectCode());
		if (fmi == null) {
			throw new IllegalArgumentException(
					"Did not find a fact metadata item for fact table code=[" + tsmi.getSubjectCode() + "]");
		}

		String sasDimLibraryName = getSASLibraryName("g_dimlib", "Error while getting SASLibraryName");
		
		String sasFactLibraryName = getSASLibraryName("g_factlib", "Error while getting SASLibraryName");
		
		PAMQueryGenerator queryGen = new PAMQueryGenerator(getUniquifier());
		sasCode = queryGen.generateSASCodeForDataVisualizationRetrieval(tmpDataset, sasDimLibraryName, sasFactLibraryName, fmi, tsmi, tagId, start, end, doSelectCount);

		
		JESExecutor jobExe = createJobExecutor();

		// First step is to have the SAS code query from the correct fact table  and put the retrieved output into a global work table
		ExtractFactTableDataForTag doInitialFactTablePull = new ExtractFactTableDataForTag();
		doInitialFactTablePull.addParameter(new JESParameter(STPPARAM_OUTPARAM_CONTENT_FACT_COUNT));
		doInitialFactTablePull.addParameter(new JESParameter(STPPARAM_OUTPARAM_TAG_UNIT));
		doInitialFactTablePull.addParameter(new JESParameter(STPPARAM_OUTPARAM_TAG_ASSET_ID));
		jobExe.addTask(doInitialFactTablePull);

		
		// if pointCount is not equal to -1 then do the data reduction to compute the pointCountMax points 
		// Second step is to send the count-limited data to the driver program, so it can perform filtering/selection on the global work table
		if(pointCountMax!=-1){
			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_filter_summarize_tag_data");
			
			setParameters(driverProgramTask);
			jobExe.addTask(driverProgramTask);
		}else{
			// We are not using the driver program step if there is no limiting,
			// so force logging on to get log info from SAS back.
			jobExe.setForceEnableLogging();
		}

		// Tasks run in insertion order, so extraction always precedes the driver.
		jobExe.execute();

		if(!doSelectCount){
			// Select out the observations from the temporary dataset
			RetrieveReducedTagData rrtd = createResultSetExecutor(this, RetrieveReducedTagData.class);
			rrtd.execute();
		}
		else{
			// Count limiting, so grab count parameter result from job.
			String numObsStr = jobExe.getParameterValue(STPPARAM_OUTPARAM_CONTENT_FACT_COUNT);

			// Sanity check: If it is not found, fault!
			if (numObsStr == null || numObsStr.trim().length() == 0) {
				throw new IllegalStateException(
						"Failed to find " + STPPARAM_OUTPARAM_CONTENT_FACT_COUNT + " output variable from the SAS code run");
			}
			// Non-integer text makes parseLong throw NumberFormatException, wrapped by runCommand.
			observationCount = Long.parseLong(numObsStr);
			// Unit and asset id are not checked, so a missing value reaches the header as null.
			tagUnit = jobExe.getParameterValue(STPPARAM_OUTPARAM_TAG_UNIT);
			tagAssetId = jobExe.getParameterValue(STPPARAM_OUTPARAM_TAG_ASSET_ID);
			
		}
	}



	/**
	 * Supplies sasCode to the job under the code unit name "ExtractFactTableData".
	 */
	private class ExtractFactTableDataForTag extends JESTaskSpecSASCodeBase {

		public ExtractFactTableDataForTag() {
		}

		@Override
		public String getCodeUnitName() {
			return "ExtractFactTableData";
		}

		@Override
		protected List<String> getSASCode() throws PAMException {
			return sasCode;
		}

	}
	
	/**
	 * Passes the driver a fixed dataset type, the dataset name and the point limit.
	 */
	private void setParameters(PAMDriverProgramTaskSpec driverProgramTask) throws PAMException {
		// p_input_ds_type
		driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DS_TYPE, "EXPLORATION"));
		
		// p_input_ds 
		driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DATASET, tmpDataset));
		
		// p_max_observations
		driverProgramTask.addParameter(new JESParameter(STPPARAM_MAX_OBSERVATIONS, String.valueOf(pointCountMax)));
	}
	
	/**
	 * Converts each row of tmpDataset into a VisPoint appended to points.
	 */
	public class RetrieveReducedTagData extends ResultSetExecutor {


		@Override
		protected String getSql() throws PAMException {
			StringBuffer sb = new StringBuffer();
			
			sb.append("select * from ").append(tmpDataset);

			return sb.toString();
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {
			try {
				while (rs.next()) {
					// getDouble yields 0.0 for a SQL NULL measure, and this loop does not separate
					// that from a real zero.
					double measure = rs.getDouble("measure");
					long rawDateTime = rs.getLong("measure_dttm");
					VisPoint vp = new VisPoint(rawDateTime, measure);
					points.add(vp);
				}
			} catch (Exception e) {
				throw new PAMException("Failed to retrieve the reduced tag data", e);
			}

		}

	}


	/**
	 * Null until runCommand has assigned the dataset name.
	 */
	public String getTmpDataset() {
		return tmpDataset;
	}



}
