package com.ralnoro.mfg.solutions.apa.common.sasexec;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.command.CommandFlowUtil;
import com.ralnoro.mfg.solutions.apa.common.command.ExecutorBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.util.init.PAMApplicationInitializer;
import com.ralnoro.mfg.solutions.apa.common.util.PAMUtil;
import com.ralnoro.mfg.solutions.apa.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.commons.common.MFGCTimeUtil;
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
 * Abstract base class for all result set retrieval executors.
 *
 */
public abstract class ResultSetExecutor extends ExecutorBase {
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(ResultSetExecutor.class);
	/**
	 * Set by doExecutorStartup on every execute call.
	 */
	private ResultSetViewingServiceInterface rsv;
	/**
	 * Executes a SQL query through the result set viewing service.
	 * The actual processing of the results is delegated to the actual instance of the executor.
	 * @throws PAMException
	 */
	public void execute() throws PAMException {
		DatabaseConnectionInterface dbc = null;
		Connection sqlConn = null;
		long startQueryTime = 0;
		long endQueryTime   = 0;

		try{

			// Must run before createDatabaseConnection because it sets rsv.
			doExecutorStartup();

			dbc = createDatabaseConnection(rsv, logicalServerName);
			ResultSet sqlRslt = null;

			try{
				startQueryTime = System.currentTimeMillis();
				sqlConn = new RSVConnectionImpl(dbc);
				Statement sqlStmt = sqlConn.createStatement();
				// Called before getSql so a subclass can change both the statement and the SQL.
				addOptionsToStatement(sqlStmt);
				String sql = getSql();
				// The SQL is logged before execution, so a failing query still appears in the log.
				ci.putLogContent(sql);

				if (ci.isCommandTimingsEnabled()){
					CommandFlowUtil.writeCommentToCommandFlowLog(ci.getUserUniqueName(), ci.getUniquifier(), "SQL", sql);
				}

				sqlRslt = sqlStmt.executeQuery(sql);
			}
			catch (Throwable t){
				throw new PAMException("Failed to execute query", t);
			}
			finally{
				// Set even when the query fails, so cleanup always has an end time.
				endQueryTime = System.currentTimeMillis();
			}

			try{
				// Reached only after executeQuery returned.
				processResults(sqlRslt);
			}
			catch (Throwable t){
				throw new PAMException("Failed to process result set", t);
			}
		}
		catch (Throwable e){

			// Every failure, including the PAMExceptions thrown above, is wrapped again, and its
			// stack trace goes to the command log.
			String stackTrace = PAMUtil.getStackTrace(e);
			ci.putLogContent(stackTrace);
			throw new PAMException("Failed to run and retrieve query", e);
		}
		finally {
			// The connection is closed before dbc. Close failures are ignored so cleanup still
			// runs.
			if (sqlConn != null){
				try{
					sqlConn.close();
				}catch (SQLException sqle){};
			}
			if (dbc != null){
				try{
					dbc.close();
				}catch (Exception e){};
			}
			// Runs whether or not the query succeeded.
			doExecutorCleanup(startQueryTime, endQueryTime);
		}

	}
	/**
	 * Provides subclasses a chance to add additional options to the statement object.
	 * The call occurs immediately after statement creation and before SQL string generation
	 * so the subclass can alter the SQL string as well as the statement object.
	 *
	 * @param sqlStmt
	 * @throws SQLException
	 */
	protected void addOptionsToStatement(Statement sqlStmt) throws SQLException{

	}
	/**
	 * Common startup steps for all result set retrieval operations
	 * @throws PAMException
	 */
	private void doExecutorStartup() throws PAMException{
		if (ci.isCommandTimingsEnabled()){
			CommandFlowUtil.writeExecutorToFlowLog(logger, this, false);
		}
		ApplicationContext appContext = 	           PAMApplicationInitializer.getApplicationContext();
		PlatformServicesAndPropertiesReferent pfsRef = (PlatformServicesAndPropertiesReferent) appContext.getBean("apaBeanPFSProperties");
		rsv = pfsRef.getResultSetViewingService();
	}
	/**
	 * Common cleanup steps for all result set retrieval operations
	 * @param startQueryTime
	 * @param endQueryTime
	 */
	private void doExecutorCleanup(long startQueryTime, long endQueryTime){
		try{
			long endResultsProcessingTime = System.currentTimeMillis();
			if (startQueryTime == 0){
				// The query never started, so no time is attributed to it.
				startQueryTime = endResultsProcessingTime;
				endQueryTime   = endResultsProcessingTime;
			}
			// With start 1000, query end 1300 and processing end 1800, the query time is 300,
			// retrieval 500 and run 800. Retrieval also covers closing the connection.
			long queryTime            = endQueryTime - startQueryTime;
			long retrievalTime        = endResultsProcessingTime - endQueryTime;
			long runTime              = endResultsProcessingTime - startQueryTime;

			getStatistics().setRsvQueryTime(queryTime);
			getStatistics().setRsvRetrievalTime(retrievalTime);
			getStatistics().setExecutorRunTime( runTime );

			dumpBasicStatsToCommandLog();
			ci.accumulateExecutorTimings(getStatistics(), 2);

			if (ci.isCommandTimingsEnabled()){
				CommandFlowUtil.writeTimingsToCommandFlowLog("SQLTime", startQueryTime, endQueryTime, endResultsProcessingTime);
				CommandFlowUtil.writeExecutorToFlowLog(logger, this, true);
			}
		}catch (Exception e){};

	}
	/**
	 * Returns the SQL query string to be executed
	 * @return
	 * @throws PAMException
	 */
	protected abstract String getSql() throws PAMException ;
	/**
	 * Capabilities to process the results of the SQL query
	 * @param sqlRslt
	 * @throws PAMException
	 */
	protected abstract void processResults(ResultSet sqlRslt) throws PAMException ;
	/**
	 * Creates a host database connection interface for the given logical server.
	 * @return
	 * @throws PAMException
	 */
	private static DatabaseConnectionInterface createDatabaseConnection(ResultSetViewingServiceInterface rsvService, String logicalServerName) throws Exception{
		try{
			DataSourceType   dataSource = new DataSourceType();
			// The connection is identified only by this URI and the logicalServerName property.
			dataSource.setURI("jdbc:saspfs://");

			List<NameValuePairType> attrLst = dataSource.getProperties();
			NameValuePairType logicalServerNameAttr = new NameValuePairType();
			logicalServerNameAttr.setName("logicalServerName");
			logicalServerNameAttr.setValue(logicalServerName);

			attrLst.add(logicalServerNameAttr);

			DatabaseConnectionInterface dbc = rsvService.connect(dataSource);
			return dbc;
		}catch (Exception e){
			// Logged here and also wrapped, so the error can appear twice.
			logger.error("Failed to create database connection",e);
			throw new PAMException("Failed to create database connection", e);
		}
	}

	@Override
	protected void dumpBasicStatsToCommandLog(){
		boolean suppressMillis = false;
		StringBuffer sb = new StringBuffer();

		// Two blank lines set this block apart in the command log.
		sb.append(PAMConst.EL).append(PAMConst.EL);

		sb.append("Result Set Viewing Service Timings: ").append(getExecutorGenericName()).append(PAMConst.EL);
		sb.append("  ").append("Executor run time="            ).append(MFGCTimeUtil.displayTimeStandard(getStatistics().getExecutorRunTime(), suppressMillis)).append(PAMConst.EL);
		sb.append("  ").append("Query time="                   ).append(MFGCTimeUtil.displayTimeStandard(getStatistics().getRsvQueryTime(), suppressMillis)).append(PAMConst.EL);
		sb.append("  ").append("Result set retrieval time="    ).append(MFGCTimeUtil.displayTimeStandard(getStatistics().getRsvRetrievalTime(), suppressMillis)).append(PAMConst.EL);

		String runStats = sb.toString();
		ci.putLogContent(runStats);

	}

}
