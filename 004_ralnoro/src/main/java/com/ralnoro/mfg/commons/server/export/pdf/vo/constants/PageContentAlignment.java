/*
 * Wraps the iText Element alignment constants, and getAlignment returns the int handed to iText.
 * Horizontal values such as LEFT or JUSTIFIED and vertical ones such as TOP or BASELINE share this
 * one type.
 */
package com.ralnoro.mfg.commons.server.export.pdf.vo.constants;

import com.lowagie.text.Element;

/**
 * On PDF these are the values applied to <code>iText</code> library for given alignment
 *  
 */
public enum PageContentAlignment {

	BASELINE(Element.ALIGN_BASELINE), 
    BOTTOM(Element.ALIGN_BOTTOM), 
    CENTER(Element.ALIGN_CENTER), 
    JUSTIFIED(Element.ALIGN_JUSTIFIED), 
    JUSTIFIED_ALL(Element.ALIGN_JUSTIFIED_ALL), 
    LEFT(Element.ALIGN_LEFT), 
    MIDDLE(Element.ALIGN_MIDDLE), 
    RIGHT(Element.ALIGN_RIGHT), 
    TOP(Element.ALIGN_TOP);
	
	private int alignment;

	private PageContentAlignment(int alignment) {
		this.alignment = alignment;
	}

	public int getAlignment() {
		return alignment;
	}
};
