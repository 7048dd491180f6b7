/*
 * Page content settings for PDF export that keep the defaults but give table headers a fixed RGB
 * background color.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.util;

import com.ralnoro.mfg.commons.server.export.pdf.util.PageContentDefaultImpl;

import java.awt.Color;

public class WrnaPageContentDefaultImpl extends PageContentDefaultImpl {

	@Override
	public Color getTableHeaderBackgroundColor() {
		return new Color(8571642);
	}
}
