package com.ralnoro.mfg.core.data.service.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of a database installation check. Each check step reports through setResult, and the
 * result is valid only while every step passed; the names of the tables that failed are collected.
 */
public class ApplicationDataValidationResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean valid = true;

	private final List<String> validationFailedTableNames = new ArrayList<String>();

	public void setResult(boolean result) {
		valid = valid && result;
	}

	public boolean isValid() {
		return valid;
	}

	public void addValidationFailedTableNames(List<String> tableNames) {
		validationFailedTableNames.addAll(tableNames);
	}

	public List<String> getValidationFailedTableNames() {
		return validationFailedTableNames;
	}

	@Override
	public String toString() {
		return "ApplicationDataValidationResult [valid=" + valid + ", failed=" + validationFailedTableNames + "]";
	}
}
