package com.ralnoro.mfg.commons.client.security.authorization.data.domain;

/**
 * The operators of row level filters (by code) and how a condition is written with them in a query.
 */
public enum RLSOperator {
	EQ("=", false), NE("<>", false), GT(">", false), GE(">=", false), LT("<", false), LE("<=", false),
	IN("IN", true), NOTIN("NOT IN", true), BETWEEN("BETWEEN", false);

	private final String sign;
	private final boolean listOperator;

	private RLSOperator(String sign, boolean listOperator) {
		this.sign = sign;
		this.listOperator = listOperator;
	}

	public String getSign() {
		return sign;
	}

	public static RLSOperator fromCode(String operatorCode) {
		if (operatorCode != null) {
			for (RLSOperator operator : values()) {
				if (operator.name().equalsIgnoreCase(operatorCode.trim())) {
					return operator;
				}
			}
		}
		return null;
	}

	/**
	 * The part of a condition after the column: the sign (the given one, else the operator's own, else the code
	 * itself) followed by the values, quoted unless the data type is numeric. List operators take all values in
	 * parentheses, BETWEEN takes the first two, the others the first.
	 */
	public static String getQueryString(String operatorCode, String operatorSign, DataType dataType, String[] values) {
		RLSOperator operator = fromCode(operatorCode);
		String sign = operatorSign != null ? operatorSign : operator != null ? operator.sign : operatorCode;
		StringBuilder query = new StringBuilder(sign).append(' ');
		String[] vals = values == null ? new String[0] : values;
		if (operator != null && operator.listOperator) {
			query.append('(');
			for (int i = 0; i < vals.length; i++) {
				query.append(i > 0 ? ", " : "").append(literal(vals[i], dataType));
			}
			query.append(')');
		} else if (operator == BETWEEN && vals.length > 1) {
			query.append(literal(vals[0], dataType)).append(" AND ").append(literal(vals[1], dataType));
		} else if (vals.length > 0) {
			query.append(literal(vals[0], dataType));
		}
		return query.toString();
	}

	private static String literal(String value, DataType dataType) {
		if (value == null) {
			return "NULL";
		}
		if (dataType != null && dataType.isNumeric()) {
			return value.trim();
		}
		return "'" + value.replace("'", "''") + "'";
	}
}
