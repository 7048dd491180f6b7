package com.ralnoro.mfg.iow.application.util;

/**
 * Maps field names to column names for attribute filtering
 * 
 */
public interface AttributeFilterable {

	public String getColumnNameforField(String field);
}
