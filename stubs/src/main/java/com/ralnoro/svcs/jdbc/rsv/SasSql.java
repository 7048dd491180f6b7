// Part of the stand-in for the vendor platform's data access (result-set viewing, workspace data service):
// the code sends the SAS dialect of SQL, which the H2 database behind the stand-in answers after this
// small translation - the mnemonic operators (eq ne gt lt ge le) outside quotes become their symbols, a string
// constant in double quotes (SAS's other quoting) becomes one in single quotes, and
// the SAS functions UPCASE, DATEPART (datetime seconds to date days) and SCAN exist as H2 functions.
package com.ralnoro.svcs.jdbc.rsv;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SasSql {
	private static final Pattern QUOTED_OR_OPERATOR = Pattern.compile("'(?:[^']|'')*'|\"((?:[^\"]|\"\")*)\"|(?i)\\b(eq|ne|gt|lt|ge|le)\\b");
	private static final Map<String, String> OPERATORS = new HashMap<>();

	static {
		OPERATORS.put("eq", "=");
		OPERATORS.put("ne", "<>");
		OPERATORS.put("gt", ">");
		OPERATORS.put("lt", "<");
		OPERATORS.put("ge", ">=");
		OPERATORS.put("le", "<=");
	}

	private SasSql() {
	}

	public static String toH2(String sql) {
		if (sql == null) {
			return null;
		}
		Matcher matcher = QUOTED_OR_OPERATOR.matcher(sql);
		StringBuffer out = new StringBuffer();
		while (matcher.find()) {
			String replacement = matcher.group(2) != null ? OPERATORS.get(matcher.group(2).toLowerCase())
					: matcher.group(1) != null ? "'" + matcher.group(1).replace("\"\"", "\"").replace("'", "''") + "'" : matcher.group();
			matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
		}
		return matcher.appendTail(out).toString();
	}

	static void defineFunctions(Connection connection) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			for (String function : new String[] { "UPCASE", "DATEPART", "SCAN" }) {
				statement.execute("CREATE ALIAS IF NOT EXISTS " + function + " FOR \"" + SasSql.class.getName() + "." + function.toLowerCase() + "\"");
			}
		}
	}

	static Statement translating(Statement statement) {
		return (Statement) Proxy.newProxyInstance(SasSql.class.getClassLoader(), new Class<?>[] { Statement.class }, (proxy, method, args) -> {
			if (args != null && args.length > 0 && args[0] instanceof String
					&& (method.getName().startsWith("execute") || method.getName().equals("addBatch"))) {
				args[0] = toH2((String) args[0]);
			}
			try {
				return method.invoke(statement, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	public static String upcase(String value) {
		return value == null ? null : value.toUpperCase();
	}

	public static Double datepart(Double datetime) {
		return datetime == null ? null : Math.floor(datetime / 86400d);
	}

	public static String scan(String value, int n) {
		return scan(value, n, " !$%&()*+,-./;<^|");
	}

	public static String scan(String value, int n, String delimiters) {
		if (value == null) {
			return null;
		}
		List<String> words = new ArrayList<>();
		for (StringTokenizer tokens = new StringTokenizer(value, delimiters); tokens.hasMoreTokens();) {
			words.add(tokens.nextToken());
		}
		int index = n > 0 ? n - 1 : words.size() + n;
		return n == 0 || index < 0 || index >= words.size() ? "" : words.get(index);
	}
}
