package com.ralnoro.mfg.commons.server.export.pdf.postprocessor;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPTable;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTableContent;

/**
* @see PageTableContent
**/
public interface TablePostProcessor {

	/**
	* Method called before the table is inserted into the document
	* @param document
	* @param pdfTable
	* @param pageTableContent
	**/
	public void doPostProcess(Document document, PdfPTable pdfTable, PageTableContent pageTableContent);
}
