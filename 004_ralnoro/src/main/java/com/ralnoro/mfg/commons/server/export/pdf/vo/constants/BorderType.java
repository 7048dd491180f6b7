/*
 * Maps each border option to its iText Rectangle border constant, with NO_BORDER as 0; getType
 * returns that integer.
 */
package com.ralnoro.mfg.commons.server.export.pdf.vo.constants;

import com.lowagie.text.Rectangle;

public enum BorderType {

	NO_BORDER(0), BOX(Rectangle.BOX), TOP(Rectangle.TOP), BOTTOM(
			Rectangle.BOTTOM), RIGHT(Rectangle.RIGHT), LEFT(Rectangle.LEFT);

	private final int type;

	private BorderType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
};
