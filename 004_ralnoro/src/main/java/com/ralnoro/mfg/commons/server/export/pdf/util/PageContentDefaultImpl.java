/*
 * Supplies fixed default values for the PDF export; only the font choice varies, by the locale's
 * language code, and both the header and cell fonts reuse that choice.
 */
package com.ralnoro.mfg.commons.server.export.pdf.util;

import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContentFont;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.BorderType;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.FontName;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.FontStyle;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PDFPageSize;

import java.awt.Color;
import java.util.Locale;

public class PageContentDefaultImpl implements PageContentDefault {

	@Override
	public Color getCellBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public BorderType getCellDefaultBorderType() {
		return BorderType.BOX;
	}

	@Override
	public Color getTableHeaderBackgroundColor() {
		return Color.GRAY;
	}

	@Override
	public PageContentFont getTableHeaderFont(Locale locale) {
		FontName defaultFontName = getDefaultFontName(locale);
		// Header text is size 9, bold and black, one size above the size 8 normal cell font.
		return new PageContentFont(defaultFontName, 9f, Color.BLACK, FontStyle.BOLD);
	}

	@Override
	public Float getTableWidthPercentage() {
		// PageContentUtil sets this as each default table's width percentage.
		return 80f;
	}

	@Override
	public PageContentFont getCellFont(Locale locale) {
		return new PageContentFont(getDefaultFontName(locale), 8f, Color.BLACK, FontStyle.NORMAL);
	}

	@Override
	public boolean noWrap() {
		return false;
	}

	@Override
	public boolean fixedHeader() {
		return true;
	}

	@Override
	public FontName getDefaultFontName(Locale locale) {
		// Language codes are compared case-insensitively, so "zh" and "ZH" both give STSONG_LIGHT;
		// any other language falls back to HELVETICA, and a null locale throws
		// NullPointerException.
		if ( "ZH".equalsIgnoreCase(locale.getLanguage()) ) {
			return FontName.STSONG_LIGHT;
		} else if ( "JA".equalsIgnoreCase(locale.getLanguage()) ) {
			return FontName.KOZMINPRO_REGULAR;
		} else if ( "KO".equalsIgnoreCase(locale.getLanguage()) ) {
			return FontName.HYGOTHIC_MEDIUM;
		} else {
			return FontName.HELVETICA;
		}
	}

	@Override
	public PDFPageSize getDefaultPageSize() {
		return PDFPageSize.A4;
	}

	@Override
	public Float getLeftMargin() {
		return 20F;
	}

	@Override
	public Float getRightMargin() {
		return 20F;
	}

	@Override
	public Float getTopMargin() {
		// The top margin is twice the bottom one, 70 against 35, with 20 on each side;
		// createDefaultPage passes all four to PDFPage.
		return 70F;
	}

	@Override
	public Float getBottomMargin() {
		return 35F;
	}

}
