package com.ralnoro.mfg.commons.server.export.pdf.vo.constants;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

/**
 * Page size supported by MFG - Commons is A2, A3, A4
 * 
 */
public enum PDFPageSize {
	
	/**
	 * Only these three sizes are offered. Each wraps the iText PageSize rectangle of the same
	 * name.
	 */
	A2(PageSize.A2), A3(PageSize.A3), A4(PageSize.A4);

	private Rectangle pageSize;

	private PDFPageSize(Rectangle pageSize) {
		this.pageSize = pageSize;
	}

	public Rectangle getPageSize() {
		return pageSize;
	}

}
