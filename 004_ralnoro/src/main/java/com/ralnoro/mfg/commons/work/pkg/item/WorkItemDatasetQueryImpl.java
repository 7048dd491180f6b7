/*
 * Runs a SQL query through the result set viewing service and hands the result set to the wrapped
 * dataset query item. Execute looks up the service and connects to the logical server set through
 * setLogicalServerName, passing any library references the item lists. It then runs the item's SQL
 * and lets the item process the rows. Exceptions raised along the way are rethrown as an
 * MfgCommonsException after their stack trace is added to the work context log content. The
 * finally block closes both connections and records query and retrieval times in the work
 * context's resource hit frame.
 */
package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.common.MFGCMiscUtil;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItem;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDatasetQuery;
import com.ralnoro.mfg.commons.server.util.SpringContext;
import com.ralnoro.mfg.commons.work.execmgr.WorkContextHolder;
import com.ralnoro.mfg.commons.work.execmgr.dto.ResourceHitFrameRSV;
import com.ralnoro.mfg.commons.work.util.MFGCWorkFlowLogUtil;
import com.ralnoro.mfg.commons.work.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.svcs.jdbc.rsv.RSVConnectionImpl;
import com.ralnoro.svcs.resultsetviewing.client.DatabaseConnectionInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.resultsetviewing.types.DataSourceType;
import com.ralnoro.svcs.resultsetviewing.types.NameValuePairType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.springframework.context.ApplicationContext;

/**
 * This class represents a dataset query work item.
 */
public class WorkItemDatasetQueryImpl extends WorkItemImpl {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(WorkItemDatasetQueryImpl.class);

	/**
	 * Sent as the logicalServerName data source property, and null unless it is set before
	 * execute.
	 */
	protected String logicalServerName;

	private ResultSetViewingServiceInterface rsv;
	private WorkItemDatasetQuery workItemDatasetQuery;

	public WorkItemDatasetQueryImpl(WorkItem wi) {
		super(wi);

		if (!(wi instanceof WorkItemDatasetQuery)) {
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_WORK_ITEM_CONSTRUCTOR_EXPECTED_DATASET_QUERY_ITEM,
					"Expected dataset query work item, got type=" + wi.getClass().getName());
		}
		this.workItemDatasetQuery = (WorkItemDatasetQuery) getWorkItem();
	}

	public void setLogicalServerName(String logicalServerName) {
		this.logicalServerName = logicalServerName;
	}

	/**
	 * Fetches the result set viewing service from the Spring bean beanPFSProperties on every
	 * execute, so rsv is set before createDatabaseConnection uses it.
	 */
	private void doItemStartup() {

		ApplicationContext appContext = SpringContext.getApplicationContext();
		PlatformServicesAndPropertiesReferent pfsRef = (PlatformServicesAndPropertiesReferent)appContext.getBean("beanPFSProperties");
		rsv = pfsRef.getResultSetViewingService();
	}

	@Override
	public void execute() throws MfgCommonsException {

		DatabaseConnectionInterface dbc = null;
		Connection sqlConn = null;

		long startQueryTime = 0;
		long endQueryTime = 0;
		try {
			doItemStartup();

			dbc = createDatabaseConnection(rsv, logicalServerName);

			ResultSet sqlRslt = null;
			try {

				// Timing starts before the connection wrapper and the statement are created, so
				// queryTime covers those steps as well as executeQuery.
				startQueryTime = System.currentTimeMillis();
				sqlConn = new RSVConnectionImpl(dbc);

				// Scrollable queries get a scroll-insensitive, updatable result set.
				Statement sqlStmt = null;
				if (workItemDatasetQuery.isScrollable()) {
					sqlStmt = sqlConn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
				} else {
					sqlStmt = sqlConn.createStatement();
				}

				String sql = workItemDatasetQuery.getSql();

				// Add sql query text to log content object
				WorkContextHolder.getWorkContext().putLogContent(sql);

				if (WorkContextHolder.getWorkContext().isFlowLogEnabled()) {
					MFGCWorkFlowLogUtil.writeCommentToOperationFlowLog(WorkContextHolder.getWorkContext().getUserName(), getUniqueId(), "SQL", sql);
				}

				sqlRslt = sqlStmt.executeQuery(sql);

			} catch (Throwable t) {
				// Any Throwable from connecting or querying is wrapped in a RuntimeException,
				// which the outer catch on Exception turns into an MfgCommonsException.
				throw new RuntimeException("Failed to execute query", t);
			} finally {
				// Set in finally so that a failed query still has an end time for the timing
				// recorded in cleanup.
				endQueryTime = System.currentTimeMillis();
			}

			try {
				// processResults runs outside the query timing. Its duration counts as retrieval
				// time, measured from endQueryTime to the moment cleanup runs.
				workItemDatasetQuery.processResults(sqlRslt);
			} catch (Throwable t) {
				throw new RuntimeException("Failed to process result set", t);
			}
		} catch (Exception e) {
			String stackTrace = MFGCMiscUtil.getStackTrace(e);
			WorkContextHolder.getWorkContext().putLogContent(stackTrace);

			throw new MfgCommonsException(WorkExceptionCode.WEC_WORK_ITEM_FAILED_EXECUTION, "Failed to execute operation for " + getGenericName(), e);
		} finally {
			// sqlConn wraps dbc, so it is closed first. Close failures are only logged, so any
			// exception execute has already thrown stays unchanged.
			if (sqlConn != null) {
				try {
					sqlConn.close();
				} catch (SQLException e) {
					logger.error("Failed to close SQL connection", e);
				}
			}
			if (dbc != null) {
				try {
					dbc.close();
				} catch (Exception e) {
					logger.error("Failed to close database connection", e);
				}
			}
			doWorkItemCleanup(startQueryTime, endQueryTime);
		}
	}

	/**
	 * Builds a data source whose properties hold one logicalServerName pair followed by one
	 * librefs pair for each library reference. For libRefs ["A","B"] the list gets three pairs.
	 * Any failure is wrapped in a RuntimeException.
	 */
	private DatabaseConnectionInterface createDatabaseConnection(ResultSetViewingServiceInterface rsvService, String logicalServerName) throws Exception {
		try {
			DataSourceType dataSource = new DataSourceType();
			
			dataSource.setURI("jdbc:saspfs://");

			List<NameValuePairType> attrLst = dataSource.getProperties();

			NameValuePairType logicalServerNameAttr = new NameValuePairType();
			logicalServerNameAttr.setName("logicalServerName");
			logicalServerNameAttr.setValue(logicalServerName);
			attrLst.add(logicalServerNameAttr);

			addDynamicLibRefsToDataSourceProperties(attrLst, workItemDatasetQuery.getDynamicLibRefs());

			return rsvService.connect(dataSource);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Failed to create database connection", e);
		}
	}

	/**
	 * A null list adds nothing. Duplicate references are added as separate pairs, all named
	 * librefs.
	 */
	private void addDynamicLibRefsToDataSourceProperties(List<NameValuePairType> properties, List<String> libRefs) {
		if (libRefs != null) {

			// Add all the LibRefs as properties
			for (String libRef : libRefs) {
				NameValuePairType logicalServerNameAttr = new NameValuePairType();
				logicalServerNameAttr.setName("librefs");
				logicalServerNameAttr.setValue(libRef);
				properties.add(logicalServerNameAttr);
			}
		}
	}

	/**
	 * Derives both durations from three timestamps. With start 1000, endQuery 1250 and a cleanup
	 * time of 1400, queryTime is 250 ms and retrievalTime is 150 ms. The resource hit frame is
	 * cast to ResourceHitFrameRSV. An exception here is not rethrown, so timing problems do not
	 * change the outcome of execute.
	 */
	private void doWorkItemCleanup(long startQueryTime, long endQueryTime) {

		try {
			long endResultsProcessingTime = System.currentTimeMillis();

			long queryTime = endQueryTime - startQueryTime;

			long retrievalTime = endResultsProcessingTime - endQueryTime;

			ResourceHitFrameRSV resourceHitFrame = (ResourceHitFrameRSV) WorkContextHolder.getWorkContext().getResourceHitFrame();

			resourceHitFrame.setRsvQueryTime(queryTime);
			resourceHitFrame.setRsvRetrievalTime(retrievalTime);

			if (WorkContextHolder.getWorkContext().isFlowLogEnabled()) {
				MFGCWorkFlowLogUtil.writeTimingsToOperationFlowLog("SQLTime", startQueryTime, endQueryTime, endResultsProcessingTime);
			}
		} catch (Exception e) {

		}
	}

}
