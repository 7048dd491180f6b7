package com.ralnoro.mfg.commons.client.security.authorization.data.domain;

/**
 * The data types of data security attributes; they decide how filter values are written in a query.
 * SASDATE and SASDATETIME are numbers holding a date or datetime, DATE and DATETIME are date columns.
 */
public enum DataType {
	CHARACTER(false), BOOLEAN(true), INTEGER(true), DECIMAL(true), DATE(false), DATETIME(false), SASDATE(true), SASDATETIME(true);

	private final boolean numeric;

	private DataType(boolean numeric) {
		this.numeric = numeric;
	}

	/** Whether values are written as numbers (unquoted). */
	public boolean isNumeric() {
		return numeric;
	}

	/** The type of the given name (a column data type such as INTEGER or DATE), ignoring case; null when unknown. */
	public static DataType getDataSubType(String name) {
		if (name != null) {
			for (DataType type : values()) {
				if (type.name().equalsIgnoreCase(name.trim())) {
					return type;
				}
			}
		}
		return null;
	}
}
