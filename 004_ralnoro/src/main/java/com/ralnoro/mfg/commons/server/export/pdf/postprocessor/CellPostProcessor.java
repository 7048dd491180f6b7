package com.ralnoro.mfg.commons.server.export.pdf.postprocessor;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageCellContent;

/**
* @see PageCellContent
**/
public interface CellPostProcessor {

	/**
	* Method called before the cell is inserted into the table
	* @param document
	* @param pdfTable
	* @param cell
	* @param pageCellContent
	**/
	public void doPostProcess(Document document, PdfPTable pdfTable, PdfPCell cell, PageCellContent pageCellContent);

}
