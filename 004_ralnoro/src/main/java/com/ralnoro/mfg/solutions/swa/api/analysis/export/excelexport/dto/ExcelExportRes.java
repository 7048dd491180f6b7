/*
 * Serializable result of an Excel export that pairs a file name with the workbook bytes. The
 * getter and setter pass the array itself, so a change made through either reference shows in
 * both.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto;

import java.io.Serializable;

/**
 * The generated workbook of an Excel export and its file name.
 */
public class ExcelExportRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String excelName;
	private byte[] excelBytes;

	public String getExcelName() {
		return excelName;
	}

	public void setExcelName(String excelName) {
		this.excelName = excelName;
	}

	public byte[] getExcelBytes() {
		return excelBytes;
	}

	public void setExcelBytes(byte[] excelBytes) {
		this.excelBytes = excelBytes;
	}

}
