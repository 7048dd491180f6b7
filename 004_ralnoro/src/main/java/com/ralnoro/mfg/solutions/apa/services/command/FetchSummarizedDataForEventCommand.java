/*
 * Checks that the requested asset and event each have at least one row in their dimension tables,
 * then builds and runs a SAS job that extracts the event's fact data into a temporary dataset. In
 * point mode, a driver program reduces that dataset, and its rows are read back as points. In
 * count mode, only the count output parameter is read. runCommand drives the order: the two
 * lookups set the found flags through processResults, and tmpDataset is set before
 * runFactTableQueryAndPerformDataReduction because the generated code, the driver parameters and
 * RetrieveReducedEventData all use it. getEventData reads the outcome afterwards, and
 * doSelectCount decides whether it carries the count or the points.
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

public class FetchSummarizedDataForEventCommand extends CommandBase {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(FetchSummarizedDataForEventCommand.class);

	/**
	 * Driver program parameter names; values are attached in setParameters and only in point mode.
	 */
	protected static final String STPPARAM_INPUT_DATASET = "p_input_ds";
	
	protected static final String STPPARAM_MAX_OBSERVATIONS = "p_max_observations";

	// For counting
	protected static final String STPPARAM_OUTPARAM_CONTENT_FACT_COUNT = "P_OUT_CONTENT_FACT_COUNT";

	// Inputs
	private boolean doSelectCount;
	private String assetId;
	private String assetSourceTypeCode;
	private String eventId;
	private String eventSourceTypeCode;
	private Date start;
	private Date end;
	private int pointCountMax;
	
	/**
	 * Generated SAS lines, assigned in runFactTableQueryAndPerformDataReduction before the job
	 * runs and handed to the job by ExtractFactTableDataForEvent.getSASCode.
	 */
	private List<String> sasCode;
	/**
	 * These flags start false and are set true by the lookup executors' processResults on any
	 * matching row; a flag still false makes runCommand throw.
	 */
	private boolean foundAssetTypeAheadItem;
	private boolean foundEventTypeAheadItem;
	/**
	 * Library-qualified name of the work dataset, e.g. library OUT and uniquifier 42 give
	 * "OUT.DataExp_Event_42"; null until runCommand builds it.
	 */
	private String tmpDataset;

	// Outputs
	private List<VisPoint> points = new ArrayList<VisPoint>();
	// For counting
	private long observationCount;

	/**
	 * Only stores the inputs; the lookups and the SAS job run later in runCommand.
	 */
	public FetchSummarizedDataForEventCommand(boolean doSelectCount, String assetId, String assetSourceTypeCode, String eventId, String eventSourceTypeCode, Date start, Date end,
			int pointCountMax) {
		super();
		this.doSelectCount = doSelectCount;
		this.assetId = assetId;
		this.assetSourceTypeCode = assetSourceTypeCode;
		this.eventId = eventId;
		this.eventSourceTypeCode = eventSourceTypeCode;
		this.start = start;
		this.end = end;
		this.pointCountMax = pointCountMax;
	}

	/**
	 * Meant to be called after the command has run: count mode builds the header from
	 * observationCount, point mode from the points list, which stays empty if nothing was
	 * retrieved.
	 */
	public VisHeader getEventData() {
		VisHeader visHeader = null;
		
		if (doSelectCount == true)
			visHeader = new VisHeader(assetId, assetSourceTypeCode, eventId, eventSourceTypeCode, observationCount);
		else
			visHeader = new VisHeader(assetId, assetSourceTypeCode, eventId, eventSourceTypeCode, points);
			
		return visHeader;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// Asset is checked before event, so a missing asset stops the command before the event
			// query or the SAS job runs.
			ReadAssetData readAssetData = createResultSetExecutor(this, ReadAssetData.class);
			readAssetData.execute();
			if ( !foundAssetTypeAheadItem ) {
				throw new IllegalArgumentException(
						"No asset found for assetSourceTypeCode=["+assetSourceTypeCode+"] and assetId=[" + assetId + "]");
			}
			
			ReadEventData readEventData = createResultSetExecutor(this, ReadEventData.class);
			readEventData.execute();
			if ( !foundEventTypeAheadItem ) {
				throw new IllegalArgumentException(
						"No event found for eventTypeCode=["+eventSourceTypeCode+"] and eventId=[" + eventId + "]");
			}
			
			StringBuffer sb= new StringBuffer();
			
			// The temporary dataset lives in the library mapped to g_wrnaout, while the lookups
			// below read from g_dimlib.
			String sasLibraryName = getSASLibraryName("g_wrnaout", "Error while getting SASLibraryName");
			
			sb.append(sasLibraryName).append(".").append("DataExp_Event_").append(this.uniquifier);
			tmpDataset = sb.toString();
			
			// Must come after tmpDataset is assigned, since code generation, driver parameters and
			// the final select all read it.
			runFactTableQueryAndPerformDataReduction();
		} catch (Exception e) {
			throw new PAMException("Failed to fetch summarized data for event", e);
		}

	}

	/**
	 * Looks up the event by EVENT_ID in the dimension table whose cached content metadata has
	 * subject code EVENTS.
	 */
	protected class ReadEventData extends ResultSetExecutor {

		public ReadEventData() {
		}

		@Override
		protected String getSql() throws PAMException {

			StringBuffer sb = new StringBuffer();
			String sasLibraryName = getSASLibraryName("g_dimlib", "Error while getting SASLibraryName");
			
			String tableName = null;
			CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
			List<ContentMetaItem> cachedContentMetadataItems = cacheHolder.getCachedContentMetadataItems();
			// No break, so when several items carry subject EVENTS the last one's table name is
			// used.
			for (ContentMetaItem contentMetaItem : cachedContentMetadataItems) {
				String subjectCode = contentMetaItem.getSubjectCode();
				if (subjectCode != null && subjectCode.equals("EVENTS")) {
					tableName = contentMetaItem.getTableName();
				}
			}

			sb.append("select * from ").append(sasLibraryName).append("."+tableName);

			// Double single quotes so the id stays inside the string literal
			sb.append(" WHERE ").append("EVENT_ID").append(" = ").append("'")
					.append(eventId == null ? null : eventId.replace("'", "''")).append("'");

			String sql = sb.toString();
			return sql;
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {
			try {
				// Only the presence of a row matters, so rows are drained without reading any
				// column.
				while (rs.next()) {
					foundEventTypeAheadItem = true;
				}
			} catch (Exception e) {
				throw new PAMException("Failed to retrieve all event results", e);
			}

		}
	}

	/**
	 * Same pattern as ReadEventData, but for subject ASSET and column PAM_ASSET_ID.
	 */
	protected class ReadAssetData extends ResultSetExecutor {

		public ReadAssetData() {
		}

		@Override
		protected String getSql() throws PAMException {

			StringBuffer sb = new StringBuffer();
			String sasLibraryName = getSASLibraryName("g_dimlib", "Error while getting SASLibraryName");
			
			String tableName = null;
			CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
			List<ContentMetaItem> cachedContentMetadataItems = cacheHolder.getCachedContentMetadataItems();
			for (ContentMetaItem contentMetaItem : cachedContentMetadataItems) {
				String subjectCode = contentMetaItem.getSubjectCode();
				if (subjectCode != null && subjectCode.equals("ASSET")) {
					tableName = contentMetaItem.getTableName();
				}
			}

			sb.append("select * from ").append(sasLibraryName).append("."+tableName);

			// Double single quotes so the id stays inside the string literal
			sb.append(" WHERE ").append("PAM_ASSET_ID").append(" = ").append("'")
					.append(assetId == null ? null : assetId.replace("'", "''")).append("'");

			String sql = sb.toString();
			return sql;
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {
			try {
				while (rs.next()) {
					foundAssetTypeAheadItem = true;
				}
			} catch (Exception e) {
				throw new PAMException("Failed to retrieve all asset results", e);
			}

		}
	}

	/**
	 * Resolves asset and event metadata by type code, generates the extraction SAS code, queues
	 * one or two job tasks, runs them, then collects either points or the count.
	 */
	private void runFactTableQueryAndPerformDataReduction() throws PAMException {
		PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
		ContentMetaItem assetTsmi = tmm.getContentMetaItemByTypeCode(assetSourceTypeCode);
		if (assetTsmi == null) {
			throw new IllegalArgumentException(
					"Failed to find asset source metadata item for type code: [" + assetSourceTypeCode + "]");
		}
		ContentMetaItem eventTsmi = tmm.getContentMetaItemByTypeCode(eventSourceTypeCode);
		if (eventTsmi == null) {
			throw new IllegalArgumentException(
					"Failed to find event source metadata item for type code: [" + eventSourceTypeCode + "]");
		}
		// Only the event subject item is null-checked; assetFmi is passed to the generator as
		// found.
		SubjectMetaItem assetFmi = tmm.getSubjectMetaItemByTypeCode(assetTsmi.getSubjectCode());
		SubjectMetaItem eventFmi = tmm.getSubjectMetaItemByTypeCode(eventTsmi.getSubjectCode());
		if (eventFmi == null) {
			throw new IllegalArgumentException(
					"Did not find a fact metadata item for fact table code=[" + eventTsmi.getSubjectCode() + "]");
		}

		String sasDimLibraryName = getSASLibraryName("g_dimlib", "Error while getting SASLibraryName");
		
		String sasFactLibraryName = getSASLibraryName("g_factlib", "Error while getting SASLibraryName");
		
		PAMQueryGenerator queryGen = new PAMQueryGenerator(getUniquifier());
		// doSelectCount goes to the generator and is also used below to choose the job's tasks and
		// how results are read.
		sasCode = queryGen.generateSASCodeForEventDataVisualizationRetieval(tmpDataset, sasDimLibraryName, sasFactLibraryName, assetFmi, assetTsmi, eventFmi, eventTsmi,
				assetId, eventId, start, end, doSelectCount);

		JESExecutor jobExe = createJobExecutor();

		// First step is to have the SAS code query from the correct fact table
		// and put the retrieved output into a global work table
		ExtractFactTableDataForEvent doInitialFactTablePull = new ExtractFactTableDataForEvent();
		// Registered without a value as an output parameter so getParameterValue can read it after
		// execute.
		doInitialFactTablePull.addParameter(new JESParameter(STPPARAM_OUTPARAM_CONTENT_FACT_COUNT));
		jobExe.addTask(doInitialFactTablePull);

		if (doSelectCount == false) {
			// Second step is to send the count-limited data to the driver
			// program, so it can perform filtering/selection on the global work
			// table
			// and create a reduced output that we can transmit to the service
			// client.
			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec(
					"pam_filter_summarize_event_data");
			// Hands the driver tmpDataset as its input and pointCountMax as the observation limit.
			setParameters(driverProgramTask);
			jobExe.addTask(driverProgramTask);
		} else {
			// We are not using the driver program step when only counting,
			// so force logging on to get log info from SAS back.
			jobExe.setForceEnableLogging();
		}

		// Tasks run in the order added: extraction fills tmpDataset, then the driver reduces it in
		// point mode.
		jobExe.execute();

		if (doSelectCount == false) {
			// Select out the observations from the temporary dataset
			RetrieveReducedEventData rred = createResultSetExecutor(this,
					RetrieveReducedEventData.class);
			// Reads the driver's output back from tmpDataset into points.
			rred.execute();
		} else {
			// Count limiting, so grab count parameter result from job.
			String numObsStr = jobExe.getParameterValue(STPPARAM_OUTPARAM_CONTENT_FACT_COUNT);

			// Sanity check: If it is not found, fault!
			if (numObsStr == null || numObsStr.trim().length() == 0) {
				throw new IllegalStateException(
						"Failed to find " + STPPARAM_OUTPARAM_CONTENT_FACT_COUNT + " output variable from the SAS code run");
			}
			// Text such as "12.0" or " 12" makes parseLong throw NumberFormatException, which
			// runCommand wraps in a PAMException.
			observationCount = Long.parseLong(numObsStr);

		}

	}


	/**
	 * Supplies the generated sasCode to the job under the code unit name
	 * "ExtractEventFactTableData".
	 */
	private class ExtractFactTableDataForEvent extends JESTaskSpecSASCodeBase {

		public ExtractFactTableDataForEvent() {
		}

		@Override
		public String getCodeUnitName() {
			return "ExtractEventFactTableData";
		}

		@Override
		protected List<String> getSASCode() throws PAMException {
			return sasCode;
		}

	}

	private void setParameters(PAMDriverProgramTaskSpec driverProgramTask) throws PAMException {
		// p_input_ds
		driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DATASET, tmpDataset));

		// p_max_observations
		driverProgramTask.addParameter(new JESParameter(STPPARAM_MAX_OBSERVATIONS, String.valueOf(pointCountMax)));
	}

	/**
	 * Turns each row of tmpDataset into a VisPoint appended to points.
	 */
	public class RetrieveReducedEventData extends ResultSetExecutor {

		public RetrieveReducedEventData() {
		}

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
					
					VisPoint vp = null;
					// The raw numeric date-time is passed to VisPoint unchanged.
					long rawDateTime = rs.getLong("event_dttm");
					Double eventValue= rs.getDouble("event_value");
					// wasNull refers to event_value, the column read last; getDouble returns 0 for
					// SQL NULL, so NaN marks a missing value instead of a real zero.
					if(rs.wasNull())
					{
						eventValue = Double.NaN;
					}
					vp = new VisPoint(rawDateTime, eventValue);
					points.add(vp);
				}
			} catch (Exception e) {
				throw new PAMException("Failed to retrieve the reduced tag data", e);
			}

		}

	}
	
	/**
	 * Null until runCommand has built the dataset name.
	 */
	public String getTmpDataset() {
		return tmpDataset;
	}

}
