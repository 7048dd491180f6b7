/*
 * Runs one SQL query per call against a pooled workspace server, using a fresh connection from the
 * result set viewing service, and hands the result set to the caller's ResultProcessor. The
 * statement, the JDBC wrapper and the service connection are closed afterwards.
 * createDatabaseConnection builds the data source from the configured logical server name plus one
 * "librefs" property for each dynamic libref. populateResult then picks the statement kind from
 * the request's scrollable flag and from whether it carries arguments. Failures are wrapped in a
 * RuntimeException and then in a WarrantyException for the caller.
 */
package com.ralnoro.mfg.solutions.swa.core.common.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.svcs.jdbc.rsv.RSVConnectionImpl;
import com.ralnoro.svcs.resultsetviewing.client.DatabaseConnectionInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.resultsetviewing.types.DataSourceType;
import com.ralnoro.svcs.resultsetviewing.types.NameValuePairType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of SWAResultSetViewingService that runs queries through the
 * SAS result set viewing service on a pooled workspace server.
 */
public class SWAResultSetViewingServiceImpl implements SWAResultSetViewingService {
	
	/**
	 * Handle to the logger
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(SWAResultSetViewingServiceImpl.class);

	/**
	 * instance of ResultSetViewingServiceInterface
	 */
	private ResultSetViewingServiceInterface resultSetViewingService;
	/**
	 * Supplies the pooled workspace server name, so it must be set before populateResult is
	 * called.
	 */
	private SWAConfigurationService swaConfigurationService;
	/**
	 * {@inheritDoc} 
	 */
	@Override
	public void populateResult(ResultRequestDTO resultRequestDTO, ResultProcessor<?> resultProcessor) throws WarrantyException {
		DatabaseConnectionInterface dbc = null;

		Connection sqlConn = null;
		Statement sqlStmt = null;
		
		ResultSet sqlRslt = null;
		
		// A null request or processor raises IllegalArgumentException before any connection is
		// opened.
		if ((resultRequestDTO != null) && (resultProcessor != null)) {
			try
			{
				dbc = createDatabaseConnection(resultRequestDTO);
				
				// Thrown inside the outer try, so the caller receives it wrapped in a
				// WarrantyException.
				if (dbc == null) throw new RuntimeException("Failed to get database connection");
				
				try
				{
					// Wraps the service connection as a java.sql.Connection so standard JDBC
					// statements can run over it.
					sqlConn = new RSVConnectionImpl(dbc);
					
					// Scrollable requests get a scroll-insensitive, updatable statement; others
					// get the driver defaults. A request with args gets a prepared statement
					// with the args bound to its parameter markers in order.
					List<Object> args = resultRequestDTO.getArgs();
					// A null or empty argument list gives a plain Statement, and the SQL is passed
					// when the query is executed.
					boolean prepared = args != null && !args.isEmpty();
					if(resultRequestDTO.isScrollable()) {
						sqlStmt = prepared ? sqlConn.prepareStatement(resultRequestDTO.getSql(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE)
								: sqlConn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
					} else {
						sqlStmt = prepared ? sqlConn.prepareStatement(resultRequestDTO.getSql()) : sqlConn.createStatement();
					}
					
					String sql = resultRequestDTO.getSql();
					
					logger.debug("SQL =" + sql);
					
					if (sqlStmt == null) throw new RuntimeException("Failed to execute query, sql statement object created is null");
					
					if (prepared) {
						// JDBC parameter indexes start at 1, so args [ "A", 5 ] bind "A" to the
						// first marker and 5 to the second. The number of args must match the
						// markers in the SQL.
						for (int i = 0; i < args.size(); i++) {
							((PreparedStatement) sqlStmt).setObject(i + 1, args.get(i));
						}
						sqlRslt = ((PreparedStatement) sqlStmt).executeQuery();
					} else {
						sqlRslt = sqlStmt.executeQuery(sql);
					}
					
					if (sqlRslt == null) throw new RuntimeException("Failed process query result, resultset object created is null");
					
					// The processor must read everything it needs inside this call, because the
					// statement and connection are closed right after it returns.
					resultProcessor.processResult(sqlRslt);
				}
				catch (Throwable t)
				{
					// Catches Throwable, so errors are wrapped too. The outer catch wraps again,
					// which gives callers a WarrantyException whose cause is this
					// RuntimeException.
					throw new RuntimeException("Failed to execute query", t);
				}
				
			}
			catch(Exception e)
			{
				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS, "Failed to read the data set", e);
			}
			finally
			{
				// Resources are closed in reverse order of opening. Each close failure is only
				// logged, so the later closes still run and any exception already in flight is not
				// replaced.
				if (sqlStmt != null) {
					try {
						sqlStmt.close();
					} catch (SQLException e) {
						logger.error("Failed to close SQL statment", e);
					}
				}
				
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
			}
			
		} else {
			throw new IllegalArgumentException("Invalid input parameters ResultRequestDTO and " + 
												"ResultProcessor should not be null");
		}
	}
	
	/**
	 * Any failure here, including a missing server name, reaches the caller as a RuntimeException
	 * with the original as its cause.
	 */
	private DatabaseConnectionInterface createDatabaseConnection(ResultRequestDTO resultRequestDTO) throws Exception {
		DatabaseConnectionInterface dbc = null;
		 String logicalServerName = null;
		try {
			//fetch pooled workspace server name from configuration service and set in DataSourceType
			logicalServerName = getSwaConfigurationService().getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.POOLED_WORKSPACE_SERVER_NAME);
			if(StringUtils.isEmpty(logicalServerName)) {
				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_INVALID_CONFIGURATION,
						"Could not fetch Pooled Workspace Server name from configuration");
			}
			DataSourceType dataSource = new DataSourceType();
			// The URI stays fixed; the target server is chosen by the logicalServerName property
			// added below.
			dataSource.setURI("jdbc:saspfs://");
			
			List<NameValuePairType> attrLst = dataSource.getProperties();
			NameValuePairType logicalServerNameAttr = new NameValuePairType();
			logicalServerNameAttr.setName("logicalServerName");
			logicalServerNameAttr.setValue(logicalServerName);
			attrLst.add(logicalServerNameAttr);
			 
			addDynamicLibRefsToDataSourceProperties(attrLst,resultRequestDTO.getDynamicLibRefs());
			
			dbc = resultSetViewingService.connect(dataSource);
		}
		catch (Exception e) {
			throw new RuntimeException("Failed to create database connection", e);
		} 
		
		return dbc;
	}
	

	/**
	 * Adds each libref as its own property named "librefs", so ["A","B"] adds two entries with the
	 * same name. A null list adds nothing.
	 */
	private void addDynamicLibRefsToDataSourceProperties(List<NameValuePairType> properties, List<String> libRefs) {
		if (libRefs != null) {
			for (String libRef : libRefs) {
				NameValuePairType libRefAttr = new NameValuePairType();
				libRefAttr.setName("librefs");
				libRefAttr.setValue(libRef);
				
				properties.add(libRefAttr);
			}
		}
		
	}

	/**
	 * Sets an instance of ResultSetViewingServiceInterface
	 * 
	 * @param resultSetViewingService the ResultSetViewingService to set as instance
	 */
	public void setResultSetViewingService(ResultSetViewingServiceInterface resultSetViewingService) {
		this.resultSetViewingService = resultSetViewingService;
	}
	
	/**
	 * Gets and instance of ResultSetViewingServiceInterface
	 *  
	 * @return the ResultSetViewingServiceInterface instance that is set
	 */
	public ResultSetViewingServiceInterface getResultSetViewingService() {
		return resultSetViewingService;
	}

	public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}
	
	public SWAConfigurationService getSwaConfigurationService() {
		return swaConfigurationService;
	}

}
