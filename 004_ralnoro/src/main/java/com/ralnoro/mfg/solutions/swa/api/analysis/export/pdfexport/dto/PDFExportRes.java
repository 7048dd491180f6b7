package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto;

import java.io.Serializable;

/**
 * The generated PDF bytes of a PDF export and its file name.
 */
public class PDFExportRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String PDFName;
	private byte[] imageBytes;

	public String getPDFName() {
		return PDFName;
	}

	public void setPDFName(String PDFName) {
		this.PDFName = PDFName;
	}

	public byte[] getImageBytes() {
		return imageBytes;
	}

	public void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}

}
