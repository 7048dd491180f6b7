package com.ralnoro.mfg.commons.server.export.pdf.vo.constants;

import com.lowagie.text.Font;

/**
 * Font styles of the PDF export, mapped to the iText style values.
 */
public enum FontStyle {

	NORMAL(Font.NORMAL),
	BOLD(Font.BOLD);

	private final int style;

	FontStyle(int style) {
		this.style = style;
	}

	public int getStyle() {
		return style;
	}
}
