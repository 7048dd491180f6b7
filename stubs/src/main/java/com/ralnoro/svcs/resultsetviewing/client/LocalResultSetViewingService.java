// Stand-in for the vendor platform result-set viewing service: a "jdbc:saspfs://" data source is
// answered by the H2 database named by the setting rsv.jdbc.url (platform-services.properties); every
// libref given in the "librefs" properties is a schema there, created when missing. A libref of the
// form NAME 'directory' makes every CSV file of the directory a table NAME.<file base name> (read with H2's CSV tool): column
// names from the header row (a header cell "NAME TYPE" also gives the SQL type), otherwise INTEGER,
// DOUBLE or VARCHAR as the values fit; the schema is made anew from the folder's files on each connect.
package com.ralnoro.svcs.resultsetviewing.client;

import com.ralnoro.svcs.config.client.PlatformSettings;
import com.ralnoro.svcs.resultsetviewing.types.DataSourceType;
import com.ralnoro.svcs.resultsetviewing.types.NameValuePairType;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.Csv;

public class LocalResultSetViewingService implements ResultSetViewingServiceInterface {
	private static final String NAME = "[A-Za-z_][A-Za-z0-9_]{0,31}";
	private static final Pattern PATH_LIBREF = Pattern.compile("(" + NAME + ")\\s+'([^']+)'");
	private static final Pattern TYPE = Pattern.compile("[A-Za-z]+( [A-Za-z]+)?(\\(\\d+(,\\d+)?\\))?");

	/** A new connection to the H2 database that holds the data libraries (also the workspace stand-in's data service). */
	public static Connection openDatabase() throws SQLException {
		return DriverManager.getConnection(PlatformSettings.get("rsv.jdbc.url", "jdbc:h2:mem:mfg;DB_CLOSE_DELAY=-1"),
				PlatformSettings.get("rsv.jdbc.user", "sa"), PlatformSettings.get("rsv.jdbc.password", ""));
	}

	public DatabaseConnectionInterface connect(DataSourceType dataSource) throws SQLException {
		if (dataSource.getURI() == null || !dataSource.getURI().startsWith("jdbc:saspfs:")) {
			throw new SQLException("Unsupported data source " + dataSource.getURI());
		}
		final Connection connection = openDatabase();
		try (Statement statement = connection.createStatement()) {
			for (NameValuePairType property : dataSource.getProperties()) {
				if ("librefs".equals(property.getName()) && property.getValue() != null) {
					String libref = property.getValue().trim();
					Matcher pathLibref = PATH_LIBREF.matcher(libref);
					if (pathLibref.matches()) {
						statement.execute("DROP SCHEMA IF EXISTS " + pathLibref.group(1).toUpperCase() + " CASCADE");
						statement.execute("CREATE SCHEMA " + pathLibref.group(1).toUpperCase());
						attachDirectory(connection, pathLibref.group(1).toUpperCase(), new File(pathLibref.group(2)));
					} else if (libref.matches(NAME)) {
						statement.execute("CREATE SCHEMA IF NOT EXISTS " + libref.toUpperCase());
					} else {
						throw new SQLException("Invalid libref " + libref);
					}
				}
			}
		} catch (SQLException e) {
			connection.close();
			throw e;
		}
		return new DatabaseConnectionInterface() {
			public Connection getConnection() {
				return connection;
			}

			public void close() {
				try {
					connection.close();
				} catch (SQLException e) {
					// already gone
				}
			}
		};
	}

	private static synchronized void attachDirectory(Connection connection, String schema, File directory) throws SQLException {
		File[] files = directory.listFiles((dir, name) -> name.toLowerCase().endsWith(".csv"));
		if (files == null) {
			throw new SQLException("Library path not found: " + directory);
		}
		for (File file : files) {
			String table = file.getName().substring(0, file.getName().length() - 4).toUpperCase();
			if (table.matches(NAME)) {
				loadCsv(connection, schema + "." + table, file);
			}
		}
	}

	private static void loadCsv(Connection connection, String table, File file) throws SQLException {
		List<String> names = new ArrayList<>();
		List<String> types = new ArrayList<>();
		List<String[]> rows = new ArrayList<>();
		try (ResultSet csv = new Csv().read(file.getPath(), null, "UTF-8")) {
			int count = csv.getMetaData().getColumnCount();
			for (int i = 1; i <= count; i++) {
				String[] header = csv.getMetaData().getColumnLabel(i).trim().split("\\s+", 2);
				if (!header[0].matches(NAME) || (header.length > 1 && !TYPE.matcher(header[1]).matches())) {
					throw new SQLException("Invalid column " + csv.getMetaData().getColumnLabel(i) + " in " + file);
				}
				names.add(header[0].toUpperCase());
				types.add(header.length > 1 ? header[1].toUpperCase() : null);
			}
			while (csv.next()) {
				String[] row = new String[count];
				for (int i = 0; i < count; i++) {
					String value = csv.getString(i + 1);
					row[i] = value == null || value.isEmpty() ? null : value;
				}
				rows.add(row);
			}
		}
		StringBuilder create = new StringBuilder("CREATE TABLE ").append(table).append(" (");
		StringBuilder insert = new StringBuilder("INSERT INTO ").append(table).append(" VALUES (");
		for (int i = 0; i < names.size(); i++) {
			create.append(i == 0 ? "" : ", ").append('"').append(names.get(i)).append("\" ")
					.append(types.get(i) != null ? types.get(i) : typeOf(rows, i));
			insert.append(i == 0 ? "?" : ", ?");
		}
		try (Statement statement = connection.createStatement()) {
			statement.execute("DROP TABLE IF EXISTS " + table);
			statement.execute(create.append(')').toString());
		}
		try (PreparedStatement write = connection.prepareStatement(insert.append(')').toString())) {
			for (String[] row : rows) {
				for (int i = 0; i < row.length; i++) {
					write.setString(i + 1, row[i]);
				}
				write.addBatch();
			}
			write.executeBatch();
		}
	}

	private static String typeOf(List<String[]> rows, int column) {
		String type = null;
		for (String[] row : rows) {
			String value = row[column];
			if (value == null) {
				continue;
			}
			if (value.trim().matches("-?\\d{1,10}") && Math.abs(Long.parseLong(value.trim())) <= Integer.MAX_VALUE) {
				type = type == null ? "INTEGER" : type;
			} else if (value.trim().matches("-?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
				type = "DOUBLE PRECISION";
			} else {
				return "VARCHAR";
			}
		}
		return type == null ? "VARCHAR" : type;
	}
}
