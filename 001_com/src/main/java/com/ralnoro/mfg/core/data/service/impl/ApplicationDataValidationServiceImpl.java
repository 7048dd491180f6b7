/*
 * Checks that the database behind the injected DataSource is installed. One check requires every
 * listed table to exist. A second check requires every prepopulated table to exist and hold at
 * least one row. A third checks only that the consensus tables exist. Each public check resets the
 * shared validationfailedTableNames list, runs a helper that appends each failing table name to
 * it, and copies any recorded names into the returned result. The DataSource and the table-name
 * lists come in through setters and must be set before a check runs.
 */
package com.ralnoro.mfg.core.data.service.impl;

import com.ralnoro.mfg.core.Exception.MfgCoreException;
import com.ralnoro.mfg.core.data.service.ApplicationDataValidationService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.jdbc.datasource.DataSourceUtils;

public class ApplicationDataValidationServiceImpl implements
		ApplicationDataValidationService {
	private DataSource dataSource;
	
	private Logger logger = Logger
			.getLogger(ApplicationDataValidationServiceImpl.class);
	
	private List<String> emptyTableNames;
	
	private List<String> prepopulatedTableNames;
	
	/**
	 * Scratch list shared between a public check and its helper: the check replaces it with a new
	 * list, the helper appends failing names to it, and the check copies it into the result.
	 */
	private List<String> validationfailedTableNames; 

	private List<String> consensusTableNames;
	
	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public List<String> getEmptyTableNames() {
		return emptyTableNames;
	}

	public void setEmptyTableNames(List<String> emptyTableNames) {
		this.emptyTableNames = emptyTableNames;
	}

	public List<String> getPrepopulatedTableNames() {
		return prepopulatedTableNames;
	}

	public void setPrepopulatedTableNames(List<String> prepopulatedTableNames) {
		this.prepopulatedTableNames = prepopulatedTableNames;
	}
	
	

	public List<String> getConsensusTableNames() {
		return consensusTableNames;
	}

	public void setConsensusTableNames(List<String> consensusTableNames) {
		this.consensusTableNames = consensusTableNames;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.mfg.core.data.service.ApplicationDataValidationService#isDataBaseInstallationComplete()
	 */
	public ApplicationDataValidationResult isDataBaseInstallationComplete()
			throws MfgCoreException {
		ApplicationDataValidationResult validationResult = new ApplicationDataValidationResult();
		try{
			validationfailedTableNames = new ArrayList<String>();
			validationResult.setResult(doesTableExist(emptyTableNames));
			if(validationfailedTableNames.size()>0){
				validationResult.addValidationFailedTableNames(validationfailedTableNames);
			}
			// Replacing the list instead of clearing it leaves the list already passed to the
			// result untouched, so the data phase's failures are reported separately from the
			// existence phase's.
			validationfailedTableNames = new ArrayList<String>();
			validationResult.setResult(doesDataExistInTable(prepopulatedTableNames));
			if(validationfailedTableNames.size()>0){
				validationResult.addValidationFailedTableNames(validationfailedTableNames);
			}
			return validationResult;
		}
		catch(Exception e){
			validationResult.setResult(false);
			e.printStackTrace();
			throw new MfgCoreException(e);
		}
	}

	
	/**
	 * Returns true only when every name in tableNames is found as a table in the connection's
	 * metadata, and an empty list yields true. The loop does not stop at the first miss, so every
	 * missing name is recorded. For example, with [A, B] where only B exists, A is appended to
	 * validationfailedTableNames and false is returned.
	 */
	private boolean doesTableExist(List<String> tableNames) throws MfgCoreException{
		ResultSet resultSet = null;
		boolean result = true;
		Connection connection = null;
		try {
			
			connection = DataSourceUtils.getConnection(dataSource);
			
			for(String tableName : tableNames){
			// Names are upper-cased before the lookup and passed with null catalog and schema, so
			// a matching upper-case table in any schema visible to the connection counts as
			// present.
			resultSet = connection.getMetaData().getTables(null, null,
					tableName.toUpperCase(), new String[] { "TABLE" });
			boolean valid = resultSet.next();
			// Closing and nulling inside the loop means the finally block only has to close a
			// result set left open by an exception.
			resultSet.close();
			resultSet = null;
			if(!valid){
				validationfailedTableNames.add(tableName);
				logger.info("Table: {" + tableName + "} does not exists.");
			}
			result = result && valid;
			}
		} catch (SQLException e) {
			throw new MfgCoreException("Unable to validated tables...", e);
		} finally {
			try {
				if (resultSet != null) {
					resultSet.close();
				}
			} catch (SQLException e) {
				logger.error("Unable to close table existence result set.", e);
			}
			DataSourceUtils.releaseConnection(connection, dataSource);
		}
		return result;
	}

	/**
	 * Uses the same existence test as doesTableExist, then counts the rows of each table it finds;
	 * a table passes only if it exists and has at least one row. For example, for [A, B, C] where
	 * A is missing, B is empty and C has five rows, A and B are recorded and false is returned.
	 */
	private boolean doesDataExistInTable(List<String> tableNames) throws MfgCoreException{
		ResultSet resultSet = null;
		boolean result = true;
		Connection connection = null;
		Statement statement = null;
		try {
			
			connection = DataSourceUtils.getConnection(dataSource);
			
			for(String tableName : tableNames){
			resultSet = connection.getMetaData().getTables(null, null,
					tableName.toUpperCase(), new String[] { "TABLE" });
			boolean valid = resultSet.next();
			resultSet.close();
			resultSet = null;
			if(!valid){
				validationfailedTableNames.add(tableName);
				logger.info("Table: {" + tableName + "} does not exists.");
			}else{
				String sql = "select count(*) as ROW_COUNT from "+tableName;
				statement = connection.createStatement();
				resultSet = statement.executeQuery(sql);
				resultSet.next();
				// Reading the count as BigDecimal accepts whatever numeric type the driver returns
				// for count(*); it is used only for the zero test.
				BigDecimal count = resultSet.getBigDecimal("ROW_COUNT");
				resultSet.close();
				resultSet = null;
				statement.close();
				statement = null;
				if(count.intValue()==0){
					valid = false;
					validationfailedTableNames.add(tableName);
					logger.info("Data does not present in Table: {" + tableName + "}.");

				}
				
			}
			result = result && valid;
			}
		} catch (SQLException e) {
			throw new MfgCoreException("Unable to validated tables...", e);
		} finally {
			try {
				if (resultSet != null) {
					resultSet.close();
				}
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e) {
				logger.error("Unable to close table existence result set.", e);
			}
			DataSourceUtils.releaseConnection(connection, dataSource);
		}
		return result;
	}
	

	@Override
	public ApplicationDataValidationResult isConsensusDataBaseInstallationComplete()
			throws MfgCoreException {
			ApplicationDataValidationResult validationResult = new ApplicationDataValidationResult();
			try{
				validationfailedTableNames = new ArrayList<String>();
				validationResult.setResult(doesTableExist(consensusTableNames));
				if(validationfailedTableNames.size()>0){
					validationResult.addValidationFailedTableNames(validationfailedTableNames);
				}
				return validationResult;
			}
			catch(Exception e){
				validationResult.setResult(false);
				e.printStackTrace();
				throw new MfgCoreException(e);
			}
	}

}
