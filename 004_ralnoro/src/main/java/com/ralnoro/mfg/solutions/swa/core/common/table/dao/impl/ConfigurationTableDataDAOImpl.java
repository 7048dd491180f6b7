/*
 * Moves whole configuration tables between the database and ConfigurationTableDTO objects, using
 * JDBC on the connection of the current Hibernate session. getData selects all columns of a table
 * and turns every value into a string. deleteData removes the rows a clause selects. insertData
 * batch-inserts DTO rows, binding each value by the table's real column type. Each public method
 * checks the table name and clause first, then hands its JDBC work to execute and turns runtime
 * exceptions from that work into a WarrantyException with an export or import code.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dao.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.common.table.dao.ConfigurationTableDataDAO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ConfigurationColumnValueDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ConfigurationTableColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ConfigurationTableDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ConfigurationTableRowDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.hibernate.jdbc.ReturningWork;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

/**
 * Reads, deletes and writes whole configuration tables with plain SQL over the connection of the
 * Hibernate session factory. Callers pass the table name and an optional WHERE clause (" WHERE ...",
 * fixed per table in the configuration table meta data); both are checked and are never built from
 * request data. Imported values always go in as statement parameters, and only columns that the
 * target table really has are written.
 */
public class ConfigurationTableDataDAOImpl extends HibernateDaoSupport implements ConfigurationTableDataDAO {

	private static final MfgCommonsLogger logger = LoggerUtil.getLogger(ConfigurationTableDataDAOImpl.class);

	/**
	 * Accepts one identifier, or schema.identifier, made of letters, digits and underscores and
	 * not starting with a digit. CFG_TABLE and MYLIB.CFG_TABLE pass; 1CFG, A.B.C and names with
	 * spaces fail.
	 */
	private static final Pattern TABLE_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?");

	@Override
	public ConfigurationTableDTO getData(String tableName, String whereClause) throws WarrantyException {
		// Name and clause are checked before the try, so a bad one raises its own
		// WarrantyException rather than the export error below.
		final String sql = "SELECT * FROM " + checkTableName(tableName) + clause(whereClause);
		try {
			return execute(connection -> {
				// Statement and result set close here; the connection belongs to the session and
				// is left open.
				try (Statement statement = connection.createStatement(); ResultSet resultSet = statement.executeQuery(sql)) {
					ResultSetMetaData metaData = resultSet.getMetaData();
					ConfigurationTableDTO table = new ConfigurationTableDTO();
					table.setTableName(tableName);
					List<ConfigurationTableColumnDTO> columns = new ArrayList<ConfigurationTableColumnDTO>();
					for (int i = 1; i <= metaData.getColumnCount(); i++) {
						ConfigurationTableColumnDTO column = new ConfigurationTableColumnDTO();
						column.setName(metaData.getColumnName(i));
						column.setDataType(metaData.getColumnType(i));
						// Length comes from getPrecision, the JDBC column size, which is 0 for
						// types where a size does not apply.
						column.setLength(metaData.getPrecision(i));
						columns.add(column);
					}
					table.setColumns(columns);
					List<ConfigurationTableRowDTO> rows = new ArrayList<ConfigurationTableRowDTO>();
					while (resultSet.next()) {
						ConfigurationTableRowDTO row = new ConfigurationTableRowDTO();
						for (int i = 1; i <= columns.size(); i++) {
							// Every value is read with getString, whatever the column type, so SQL
							// NULL arrives as null and numbers and dates arrive in the driver's
							// string form.
							row.getValues().add(new ConfigurationColumnValueDTO(resultSet.getString(i)));
						}
						rows.add(row);
					}
					table.setRows(rows);
					return table;
				}
			});
		} catch (RuntimeException e) {
			// Only runtime exceptions are caught; SQL failures arrive here already wrapped by
			// Hibernate.
			logger.error("Unable to read configuration table " + tableName, e);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_EXPORT_ERROR,
					"Unable to read configuration table " + tableName, e);
		}
	}

	@Override
	public void deleteData(String tableName, String whereClause) throws WarrantyException {
		final String sql = "DELETE FROM " + checkTableName(tableName) + clause(whereClause);
		try {
			// With an empty clause the statement has no WHERE and deletes every row of the table.
			int deleted = execute(connection -> {
				try (Statement statement = connection.createStatement()) {
					return statement.executeUpdate(sql);
				}
			});
			// The update count is only logged.
			logger.debug("Deleted " + deleted + " rows from configuration table " + tableName);
		} catch (RuntimeException e) {
			logger.error("Unable to delete from configuration table " + tableName, e);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_IMPORT_ERROR,
					"Unable to delete from configuration table " + tableName, e);
		}
	}

	/**
	 * Inserts every row of newConfigRow. The WHERE clause only limits what deleteData removes, so it
	 * plays no part here.
	 */
	@Override
	public void insertData(String tableName, String whereClause, ConfigurationTableDTO newConfigRow) throws WarrantyException {
		// With nothing to insert, the method returns at once, before the table name is checked and
		// without touching the database.
		if (newConfigRow == null || newConfigRow.getRows() == null || newConfigRow.getRows().isEmpty()) {
			return;
		}
		final String table = checkTableName(tableName);
		try {
			execute(connection -> {
				// Reads the real column types first, so each DTO column can be checked and its
				// values bound by type.
				Map<String, Integer> tableColumnTypes = getColumnTypes(connection, table);
				List<ConfigurationTableColumnDTO> columns = newConfigRow.getColumns();
				List<Integer> types = new ArrayList<Integer>();
				StringBuilder names = new StringBuilder();
				StringBuilder marks = new StringBuilder();
				for (ConfigurationTableColumnDTO column : columns) {
					// DTO names are upper-cased with Locale.ROOT to match the upper-cased keys. A
					// null name, or a column the table lacks, throws SQLException before any row
					// is sent, so the whole insert fails as an import error.
					String name = column.getName() == null ? null : column.getName().toUpperCase(Locale.ROOT);
					Integer type = tableColumnTypes.get(name);
					if (type == null) {
						throw new SQLException("Column " + column.getName() + " does not exist in table " + table);
					}
					types.add(type);
					// Separators go only between entries, so neither list starts with a comma.
					names.append(names.length() == 0 ? "" : ", ").append(name);
					marks.append(marks.length() == 0 ? "?" : ", ?");
				}
				// For DTO columns code and name this gives INSERT INTO T (CODE, NAME) VALUES (?,
				// ?).
				String sql = "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")";
				try (PreparedStatement statement = connection.prepareStatement(sql)) {
					for (ConfigurationTableRowDTO row : newConfigRow.getRows()) {
						List<ConfigurationColumnValueDTO> values = row.getValues();
						for (int i = 0; i < types.size(); i++) {
							// Values pair with columns by position. A row shorter than the column
							// list binds NULL for the missing tail, and values past the last
							// column are ignored; with three columns and a two-value row, the
							// third gets NULL.
							ConfigurationColumnValueDTO value = values != null && i < values.size() ? values.get(i) : null;
							setValue(statement, i + 1, types.get(i), value);
						}
						// All rows go into one batch sent by one executeBatch call.
						statement.addBatch();
					}
					// The count of update results is returned from the work, but insertData does
					// not use it.
					return statement.executeBatch().length;
				}
			});
		} catch (RuntimeException e) {
			logger.error("Unable to insert into configuration table " + tableName, e);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_IMPORT_ERROR,
					"Unable to insert into configuration table " + tableName, e);
		}
	}

	private <T> T execute(ReturningWork<T> work) {
		// Runs the work through HibernateTemplate on the session's JDBC connection, so failures
		// come back as runtime exceptions.
		return getHibernateTemplate().execute(session -> session.doReturningWork(work));
	}

	private static Map<String, Integer> getColumnTypes(Connection connection, String table) throws SQLException {
		Map<String, Integer> types = new HashMap<String, Integer>();
		try (Statement statement = connection.createStatement();
				ResultSet resultSet = statement.executeQuery("SELECT * FROM " + table + " WHERE 1=0")) {
			ResultSetMetaData metaData = resultSet.getMetaData();
			for (int i = 1; i <= metaData.getColumnCount(); i++) {
				// Keys are upper-cased with Locale.ROOT, the same way insertData upper-cases DTO
				// names.
				types.put(metaData.getColumnName(i).toUpperCase(Locale.ROOT), metaData.getColumnType(i));
			}
		}
		return types;
	}

	private static void setValue(PreparedStatement statement, int index, int sqlType, ConfigurationColumnValueDTO value)
			throws SQLException {
		// A missing value, one flagged as null, or null text becomes SQL NULL with the column's
		// type. An empty string is not null and goes through the switch.
		String text = value == null || Boolean.TRUE.equals(value.isNullValue()) ? null : value.getValue();
		if (text == null) {
			statement.setNull(index, sqlType);
			return;
		}
		switch (sqlType) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			// All numeric types, including REAL and DOUBLE, bind as a BigDecimal of the trimmed
			// text, so 12.50 with spaces around it becomes 12.50. Text that does not parse throws
			// NumberFormatException and ends the insert as an import error.
			statement.setBigDecimal(index, new BigDecimal(text.trim()));
			break;
		case Types.DATE:
			// Date.valueOf needs yyyy-[m]m-[d]d and Timestamp.valueOf needs yyyy-[m]m-[d]d
			// hh:mm:ss[.f...]; other text throws IllegalArgumentException.
			statement.setDate(index, java.sql.Date.valueOf(text.trim()));
			break;
		case Types.TIMESTAMP:
			statement.setTimestamp(index, java.sql.Timestamp.valueOf(text.trim()));
			break;
		case Types.BOOLEAN:
		case Types.BIT:
			// Only 1, or true in any case, gives true; 0, yes, Y and anything else give false.
			statement.setBoolean(index, "1".equals(text.trim()) || Boolean.parseBoolean(text.trim()));
			break;
		default:
			// Other types, such as character columns, get the text untrimmed.
			statement.setString(index, text);
		}
	}

	private static String checkTableName(String tableName) throws WarrantyException {
		// A null or non-matching name is rejected with INVALID_CONFIGURATION_TABLE_GROUP_NAME
		// before any SQL is built.
		if (tableName == null || !TABLE_NAME.matcher(tableName).matches()) {
			throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_CONFIGURATION_TABLE_GROUP_NAME,
					"Invalid configuration table name=" + tableName);
		}
		return tableName;
	}

	private static String clause(String whereClause) throws WarrantyException {
		// Null or blank means no filter, so the statement covers the whole table.
		if (whereClause == null || whereClause.trim().isEmpty()) {
			return "";
		}
		// After trimming, the clause must begin with WHERE and a space, case ignored, and must
		// hold no semicolon anywhere; WHERE followed by a tab fails. The import error code is used
		// even when getData calls this.
		if (!whereClause.trim().toUpperCase(Locale.ROOT).startsWith("WHERE ") || whereClause.indexOf(';') >= 0) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_IMPORT_ERROR,
					"Invalid configuration table where clause");
		}
		// The leading space separates the clause from the table name, so T with where A=1 gives
		// FROM T where A=1.
		return " " + whereClause.trim();
	}
}
