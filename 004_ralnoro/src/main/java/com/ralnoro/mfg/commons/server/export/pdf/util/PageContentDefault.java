/*
 * Declares the styling and layout defaults the PDF export draws on: colours, fonts, table width,
 * cell border, wrapping, header repetition, page size and the four margins. The font methods take
 * a Locale so an implementation can pick a typeface by language.
 */
package com.ralnoro.mfg.commons.server.export.pdf.util;

import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContentFont;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.BorderType;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.FontName;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PDFPageSize;

import java.awt.Color;
import java.util.Locale;

public interface PageContentDefault {

	public Color getTableHeaderBackgroundColor ();
	public PageContentFont getTableHeaderFont (Locale locale);
	public Color getCellBackgroundColor ();
	public Float getTableWidthPercentage ();
	public BorderType getCellDefaultBorderType ();
	public PageContentFont getCellFont (Locale locale);
	public boolean noWrap ();
	/**
	 * PageContentUtil copies this into each default table's repeat-header-on-each-page setting.
	 */
	public boolean fixedHeader ();
	public FontName getDefaultFontName (Locale locale);
	public PDFPageSize getDefaultPageSize ();
	public Float getLeftMargin ();
	public Float getRightMargin ();
	public Float getTopMargin ();
	public Float getBottomMargin ();
}
