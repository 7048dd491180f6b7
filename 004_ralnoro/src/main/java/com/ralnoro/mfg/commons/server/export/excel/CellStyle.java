/*
 * Holds the font, alignment, fill, border, number-format and hyperlink settings for one exported
 * spreadsheet cell as plain mutable fields, with no validation. Settings can be given as enums or,
 * through the deprecated overloads, as short codes. Those codes are converted to the same enums
 * when set, so only enum and String values are stored. equals and hashCode give the class value
 * semantics: strings match ignoring case, POI enums match by numeric code, colors by index and
 * font weights by their bold flag. Two separately built styles with the same settings therefore
 * compare equal.
 */
package com.ralnoro.mfg.commons.server.export.excel;

import com.ralnoro.mfg.commons.client.common.MFGCMiscUtil;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * Excel cell style. Used to define and set excel cell styles.
 *
 */
public class CellStyle {

	private String fontName;

	private ExcelStyleInterface.Color fontColor;

	/**
	 * Null means no height was given. No constructor takes it, so it is set only through
	 * setFontHeight.
	 */
	private Short fontHeight;

	private ExcelStyleInterface.FontWeight fontBoldweight;

	private boolean isItalic;

	private boolean isStrikeout;

	private HorizontalAlignment alignment;

	private VerticalAlignment verticalAlignment;

	private boolean isWrapText;

	private boolean isHyperLink;

	private ExcelStyleInterface.Color cellBackgroundColor;

	private ExcelStyleInterface.Color cellForegroundColor;

	private FillPatternType cellBackgroundFillPattern;

	private FillPatternType cellForegroundFillPattern;

	/**
	 * Compared and hashed ignoring letter case, so two formats that differ only in case make equal
	 * styles.
	 */
	private String dataFormat;

	private BorderStyle borderBottom;

	private BorderStyle borderLeft;

	private BorderStyle borderRight;

	private BorderStyle borderTop;

	public CellStyle() {
		// Does nothing
	}

	/**
	 * Font height, vertical alignment, data format, the four borders and the hyperlink flag are
	 * left unset (null or false); set them afterwards through their setters.
	 */
	public CellStyle(String fontName, ExcelStyleInterface.Color fontColor, ExcelStyleInterface.FontWeight fontBoldweight, boolean isItalic, boolean isStrikeout,
			HorizontalAlignment alignment, boolean isWrapText, ExcelStyleInterface.Color cellBackgroundColor, FillPatternType cellBackgroundFillPattern,
			ExcelStyleInterface.Color cellForegroundColor, FillPatternType cellForegroundFillPattern) {
		super();
		this.fontName = fontName;
		this.fontColor = fontColor;
		this.fontBoldweight = fontBoldweight;
		this.isItalic = isItalic;
		this.isStrikeout = isStrikeout;
		this.alignment = alignment;
		this.isWrapText = isWrapText;
		this.cellBackgroundColor = cellBackgroundColor;
		this.cellForegroundColor = cellForegroundColor;
		this.cellBackgroundFillPattern = cellBackgroundFillPattern;
		this.cellForegroundFillPattern = cellForegroundFillPattern;
	}

	/**
	 * @deprecated - use the alternate constructor instead to specify color and fill pattern type via enums
	 */
	@Deprecated
	public CellStyle(String fontName, Short fontColor, boolean isBold, boolean isItalic, boolean isStrikeout, short alignment, boolean isWrapText,
			Short cellBackgroundColor, Short cellBackgroundFillPattern, Short cellForegroundColor, Short cellForegroundFillPattern) {
		super();
		this.fontName = fontName;
		this.fontColor = ExcelStyleInterface.Color.getColor(fontColor);
		this.fontBoldweight = ExcelStyleInterface.FontWeight.getFontWeight(isBold);
		this.isItalic = isItalic;
		this.isStrikeout = isStrikeout;
		// Here alignment is a primitive short, so unlike the fill-pattern arguments it cannot be
		// null.
		this.alignment = HorizontalAlignment.forInt(alignment);
		this.isWrapText = isWrapText;
		this.cellBackgroundColor = ExcelStyleInterface.Color.getColor(cellBackgroundColor);
		this.cellForegroundColor = ExcelStyleInterface.Color.getColor(cellForegroundColor);
		// The fill-pattern Shorts are unboxed with shortValue(), so passing null for either one
		// throws NullPointerException before the object is complete.
		this.cellBackgroundFillPattern = FillPatternType.forInt(cellBackgroundFillPattern.shortValue());
		this.cellForegroundFillPattern = FillPatternType.forInt(cellForegroundFillPattern.shortValue());
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public ExcelStyleInterface.Color getFontColor() {
		return fontColor;
	}

	/**
	 * @deprecated - use alternate method with same name instead that specifies the color via an enum
	 */
	@Deprecated
	public void setFontColor(Short fontColor) {
		this.fontColor = ExcelStyleInterface.Color.getColor(fontColor);
	}

	public void setFontColor(ExcelStyleInterface.Color fontColor) {
		this.fontColor = fontColor;
	}

	public ExcelStyleInterface.FontWeight getFontBoldweight() {
		return fontBoldweight;
	}

	/**
	 * @deprecated - use the alternate method with the same name instead that specifies the font weight via an enum
	 */
	@Deprecated
	public void setFontBoldweight(boolean isBold) {
		this.fontBoldweight = ExcelStyleInterface.FontWeight.getFontWeight(isBold);
	}

	public void setFontBoldweight(ExcelStyleInterface.FontWeight fontBoldweight) {
		this.fontBoldweight = fontBoldweight;
	}

	public boolean isItalic() {
		return isItalic;
	}

	public void setItalic(boolean isItalic) {
		this.isItalic = isItalic;
	}

	public boolean isStrikeout() {
		return isStrikeout;
	}

	public void setStrikeout(boolean isStrikeout) {
		this.isStrikeout = isStrikeout;
	}

	public HorizontalAlignment getAlignment() {
		return alignment;
	}

	/**
	 * @deprecated - use the alternate method with the same name instead that specifies the horizontal alignment via an enum
	 */
	@Deprecated
	public void setAlignment(Short alignment) {
		// Unboxing means a null argument throws NullPointerException, whereas the enum overload
		// below simply stores null.
		this.alignment = HorizontalAlignment.forInt(alignment.shortValue());
	}

	public void setAlignment(HorizontalAlignment alignment) {
		this.alignment = alignment;
	}

	public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	public VerticalAlignment getVerticalAlignment() {
		return verticalAlignment;
	}

	public boolean isWrapText() {
		return isWrapText;
	}

	public void setWrapText(boolean isWrapText) {
		this.isWrapText = isWrapText;
	}

	public ExcelStyleInterface.Color getCellBackgroundColor() {
		return cellBackgroundColor;
	}

	/**
	 * @deprecated - use the alternate getter / setter method with the same name instead that uses an enum to specify color
	 */
	@Deprecated
	public void setCellBackgroundColor(Short cellBackgroundColor) {
		this.cellBackgroundColor = ExcelStyleInterface.Color.getColor(cellBackgroundColor);
	}

	public void setCellBackgroundColor(ExcelStyleInterface.Color cellBackgroundColor) {
		this.cellBackgroundColor = cellBackgroundColor;
	}

	public ExcelStyleInterface.Color getCellForegroundColor() {
		return cellForegroundColor;
	}

	/**
	 * @deprecated - use the alternate getter / setter method with the same name instead that uses an enum to specify color
	 */
	@Deprecated
	public void setCellForegroundColor(Short cellForegroundColor) {
		this.cellForegroundColor = ExcelStyleInterface.Color.getColor(cellForegroundColor);
	}

	public void setCellForegroundColor(ExcelStyleInterface.Color cellForegroundColor) {
		this.cellForegroundColor = cellForegroundColor;
	}

	public FillPatternType getCellBackgroundFillPattern() {
		return cellBackgroundFillPattern;
	}

	/**
	 * @deprecated - use the alternate getter / setter method with the same name instead that uses an enum to specify fill pattern type
	 */
	@Deprecated
	public void setCellBackgroundFillPattern(Short cellBackgroundFillPattern) {
		// As in setAlignment(Short), a null argument throws NullPointerException on unboxing
		// instead of clearing the field.
		this.cellBackgroundFillPattern = FillPatternType.forInt(cellBackgroundFillPattern.shortValue());
	}

	public void setCellBackgroundFillPattern(FillPatternType cellBackgroundFillPattern) {
		this.cellBackgroundFillPattern = cellBackgroundFillPattern;
	}

	public FillPatternType getCellForegroundFillPattern() {
		return cellForegroundFillPattern;
	}

	/**
	 * @deprecated - use the alternate getter / setter method with the same name instead that uses an enum to specify fill pattern type
	 */
	@Deprecated
	public void setCellForegroundFillPattern(Short cellForegroundFillPattern) {
		// A null argument throws NullPointerException on unboxing; use the enum overload to clear
		// the pattern.
		this.cellForegroundFillPattern = FillPatternType.forInt(cellForegroundFillPattern.shortValue());
	}

	public void setCellForegroundFillPattern(FillPatternType cellForegroundFillPattern) {
		this.cellForegroundFillPattern = cellForegroundFillPattern;
	}

	public void setBorderBottom(BorderStyle borderBottom) {
		this.borderBottom = borderBottom;
	}

	public BorderStyle getBorderBottom() {
		return this.borderBottom;
	}

	public void setBorderTop(BorderStyle borderTop) {
		this.borderTop = borderTop;
	}

	public BorderStyle getBorderTop() {
		return this.borderTop;
	}

	public void setBorderLeft(BorderStyle borderLeft) {
		this.borderLeft = borderLeft;
	}

	public BorderStyle getBorderLeft() {
		return this.borderLeft;
	}

	public void setBorderRight(BorderStyle borderRight) {
		this.borderRight = borderRight;
	}

	public BorderStyle getBorderRight() {
		return this.borderRight;
	}

	public String getDataFormat() {
		return dataFormat;
	}

	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}

	public Short getFontHeight() {
		return fontHeight;
	}

	public void setFontHeight(Short fontHeight) {
		this.fontHeight = fontHeight;
	}

	public boolean isHyperLink() {
		return isHyperLink;
	}

	public void setHyperLink(boolean isHyperLink) {
		this.isHyperLink = isHyperLink;
	}

	/**
	 * Adds up the hash of each non-null field among font name, height, both alignments, both fill
	 * colors and patterns, data format, the four borders and the bold weight, then adds 527. Font
	 * color and the italic, strikeout, wrap and hyperlink flags are not included, although equals
	 * compares them. With every included field null the result is 527.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		if (fontName != null) {
			// Hashed through MFGCMiscUtil.caseInsensitiveHashCode rather than String.hashCode, to
			// pair with the equalsIgnoreCase comparison of fontName in equals. dataFormat below is
			// handled the same way.
			hashCode += MFGCMiscUtil.caseInsensitiveHashCode(fontName);
		}
		if (fontHeight != null) {
			hashCode += fontHeight.hashCode();
		}
		if (alignment != null) {
			hashCode += alignment.hashCode();
		}
		if (verticalAlignment != null) {
			hashCode += verticalAlignment.hashCode();
		}
		if (cellBackgroundColor != null) {
			hashCode += cellBackgroundColor.hashCode();
		}
		if (cellForegroundColor != null) {
			hashCode += cellForegroundColor.hashCode();
		}
		if (cellBackgroundFillPattern != null) {
			hashCode += cellBackgroundFillPattern.hashCode();
		}
		if (cellForegroundFillPattern != null) {
			hashCode += cellForegroundFillPattern.hashCode();
		}
		if (dataFormat != null) {
			hashCode += MFGCMiscUtil.caseInsensitiveHashCode(dataFormat);
		}
		if (borderBottom != null) {
			hashCode += borderBottom.hashCode();
		}
		if (borderLeft != null) {
			hashCode += borderLeft.hashCode();
		}
		if (borderRight != null) {
			hashCode += borderRight.hashCode();
		}
		if (borderTop != null) {
			hashCode += borderTop.hashCode();
		}
		if (fontBoldweight != null) {
			hashCode += fontBoldweight.hashCode();
		}

		// 17 * 31 is 527, a constant offset added to every result. Integer addition here wraps
		// silently on overflow, which only changes the hash value.
		hashCode = 17 * 31 + hashCode;

		return hashCode;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (obj instanceof CellStyle) {
			CellStyle destObj = (CellStyle) obj;

			// Overloads are chosen by static field type. fontColor and the two cell colors take
			// the ExcelStyleInterface version and compare by getIndex(). fontBoldweight takes the
			// FontWeight version.
			if (isStringObjectEqual(fontName, destObj.fontName) && isItalic == destObj.isItalic && isStrikeout == destObj.isStrikeout
					&& isWrapText == destObj.isWrapText && isHyperLink == destObj.isHyperLink && isExcelStyleObjectEqual(fontColor, destObj.fontColor)
					&& isExcelStyleObjectEqual(fontBoldweight, destObj.fontBoldweight)
					&& isExcelStyleObjectEqual(cellBackgroundColor, destObj.cellBackgroundColor)
					&& isExcelStyleObjectEqual(cellForegroundColor, destObj.cellForegroundColor)
					&& isExcelStyleObjectEqual(cellBackgroundFillPattern, destObj.cellBackgroundFillPattern)
					&& isExcelStyleObjectEqual(cellForegroundFillPattern, destObj.cellForegroundFillPattern)
					&& isExcelStyleObjectEqual(alignment, destObj.alignment)
					&& isExcelStyleObjectEqual(verticalAlignment, destObj.verticalAlignment)
					&& isExcelStyleObjectEqual(borderBottom, destObj.borderBottom)
					&& isExcelStyleObjectEqual(borderLeft, destObj.borderLeft)
					&& isExcelStyleObjectEqual(borderRight, destObj.borderRight)
					&& isExcelStyleObjectEqual(borderTop, destObj.borderTop)
					&& isStringObjectEqual(dataFormat, destObj.dataFormat)
					&& isShortObjectEqual(fontHeight, destObj.fontHeight)) {
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}

	/**
	 * Border styles are compared by getCode() rather than by reference. The two-null and one-null
	 * cases resolve before any code is read.
	 */
	private boolean isExcelStyleObjectEqual(final BorderStyle srcObj, final BorderStyle destObj) {
		if (srcObj == null && destObj == null) {
			return true;
		}

		if (srcObj != null && destObj != null) {
			return srcObj.getCode() == destObj.getCode() ? true : false;
		}

		return false;
	}

	/**
	 * Same code-based comparison as the border overload, for vertical alignment.
	 */
	private boolean isExcelStyleObjectEqual(final VerticalAlignment srcObj, final VerticalAlignment destObj) {
		if (srcObj == null && destObj == null) {
			return true;
		}

		if (srcObj != null && destObj != null) {
			return srcObj.getCode() == destObj.getCode() ? true : false;
		}

		return false;
	}

	/**
	 * Font weights match on isBold() alone, so two bold weights count as equal, and so do two
	 * weights that are not bold.
	 */
	private boolean isExcelStyleObjectEqual(final ExcelStyleInterface.FontWeight srcObj, final ExcelStyleInterface.FontWeight destObj) {
		if (srcObj == null && destObj == null) {
			return true;
		}

		if (srcObj != null && destObj != null) {
			return srcObj.isBold() == destObj.isBold() ? true : false;
		}

		return false;
	}

	/**
	 * Horizontal alignments are compared by their POI code, with the same null handling as the
	 * other overloads.
	 */
	private boolean isExcelStyleObjectEqual(final HorizontalAlignment srcObj, final HorizontalAlignment destObj) {
		if (srcObj == null && destObj == null) {
			return true;
		}

		if (srcObj != null && destObj != null) {
			return srcObj.getCode() == destObj.getCode() ? true : false;
		}

		return false;
	}

	/**
	 * Fill patterns are compared by getCode(). Two null patterns match; a set pattern never
	 * matches a missing one.
	 */
	private boolean isExcelStyleObjectEqual(final FillPatternType srcObj, final FillPatternType destObj) {
		if (srcObj == null && destObj == null) {
			return true;
		}

		if (srcObj != null && destObj != null) {
			return srcObj.getCode() == destObj.getCode() ? true : false;
		}

		return false;
	}

	/**
	 * Serves the three color fields. getIndex() results are compared with equals, so the index
	 * object's own equality decides the match.
	 */
	private boolean isExcelStyleObjectEqual(final ExcelStyleInterface srcObj, final ExcelStyleInterface destObj) {
		if (srcObj == null && destObj == null) {
			return true;
		}

		if (srcObj != null && destObj != null) {
			return srcObj.getIndex().equals(destObj.getIndex()) ? true : false;
		}

		return false;
	}

	/**
	 * Case-insensitive: "Calibri" and "calibri" match. When srcObj is non-null, equalsIgnoreCase
	 * returns false for a null destObj, and a null srcObj with a non-null destObj falls through to
	 * false.
	 */
	private boolean isStringObjectEqual(final String srcObj, final String destObj) {

		if (srcObj == null && destObj == null) {
			return true;
		}

		if (srcObj != null) {
			return srcObj.equalsIgnoreCase(destObj);
		}
		return false;
	}

	/**
	 * Short.equals compares values, so two distinct Short objects both holding 220 match. A null
	 * on only one side does not match.
	 */
	private boolean isShortObjectEqual(final Short srcObj, final Short destObj) {

		if (srcObj == null && destObj == null) {
			return true;
		}

		if (srcObj != null) {
			return srcObj.equals(destObj);
		}
		return false;
	}

}
