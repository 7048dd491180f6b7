/*
 * Lists the PDF fonts and turns each into an iText Font. getFont goes through FontFactory when no
 * encoding is set, and through BaseFont.createFont with the encoding and embedding flag otherwise.
 * Constants built with the one-argument constructor keep uniCode null and embedded false. The
 * Asian fonts pass a CMap encoding and false. getFontName looks a constant up by its font name,
 * ignoring case.
 */
package com.ralnoro.mfg.commons.server.export.pdf.vo.constants;

import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.pdf.BaseFont;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

/**
 * Fonts that can be used while rendering content on PDF.
 * 
 * Fonts without uniCode are looked up through <code>FontFactory</code>,
 * fonts with uniCode are created as <code>BaseFont</code> using the uniCode encoding and embedded flag.
 * 
 */
public enum FontName {

	COURIER("Courier"),
    COURIER_BOLD("Courier-Bold"),
    COURIER_OBLIQUE("Courier-Oblique"),
    COURIER_BOLDOBLIQUE("Courier-BoldOblique"),
    HELVETICA("Helvetica"),
    HELVETICA_BOLD("Helvetica-Bold"),
    HELVETICA_OBLIQUE("Helvetica-Oblique"),
    HELVETICA_BOLDOBLIQUE("Helvetica-BoldOblique"),
    SYMBOL("Symbol"),
    TIMES("Times"),
    TIMES_ROMAN("Times-Roman"),
    TIMES_BOLD("Times-Bold"),
    TIMES_ITALIC("Times-Italic"),
    TIMES_BOLDITALIC("Times-BoldItalic"),
    ZAPFDINGBATS("ZapfDingbats"),
    // Japanese
    HEISEIMIN_W3("HeiseiMin-W3", "UniJIS-UCS2-H", Boolean.FALSE),
    HEISEIKAKUGO_W5("HeiseiKakuGo-W5", "UniJIS-UCS2-H", Boolean.FALSE),
    KOZMINPRO_REGULAR("KozMinPro-Regular", "UniJIS-UCS2-H", Boolean.FALSE),
    // Simplified Chinese
    STSONG_LIGHT("STSong-Light", "UniGB-UCS2-H", Boolean.FALSE),
    STSONGSTD_LIGHT("STSongStd-Light", "UniGB-UCS2-H", Boolean.FALSE),
    // Traditional Chinese
    MHEI_MEDIUM("MHei-Medium", "UniCNS-UCS2-H", Boolean.FALSE),
    MSUNG_LIGHT("MSung-Light", "UniCNS-UCS2-H", Boolean.FALSE),
    MSUNGSTD_LIGHT("MSungStd-Light", "UniCNS-UCS2-H", Boolean.FALSE),
    // Korean
    HYGOTHIC_MEDIUM("HYGoThic-Medium", "UniKS-UCS2-H", Boolean.FALSE),
    HYSMYEONGJO_MEDIUM("HYSMyeongJo-Medium", "UniKS-UCS2-H", Boolean.FALSE),
    HYSMYEONGJOSTD_MEDIUM("HYSMyeongJoStd-Medium", "UniKS-UCS2-H", Boolean.FALSE);

	/**
	 * Instance field, so each constant holds its own logger; it is used only when a font cannot be
	 * created.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(FontName.class);

	private String fontName;
 
    private String uniCode;
 
    private boolean embedded;
    
	private FontName(String fontName) {
		this.fontName = fontName;
	}
    
	/**
	 * embedded is unboxed from Boolean, so passing null here would throw NullPointerException.
	 */
	private FontName(String fontName, String uniCode, Boolean embedded) {
		this.fontName = fontName;
		this.uniCode = uniCode;
		this.embedded = embedded;
	}
	
	public Font getFont(){
		if(uniCode == null){
			return FontFactory.getFont(this.fontName);	
		}
		// Any exception from createFont is logged at debug level and replaced by a default Font,
		// so the failure does not reach the caller.
		try {
			// Return default font on error
			return new Font(BaseFont.createFont(this.fontName, this.uniCode, this.embedded));
		} catch (Exception e) {
			if(logger.isDebugEnabled()){
				logger.debug("Unable to create font for fontName=" + this.fontName + " uniCode=" + this.uniCode);
			}
			return new Font();
		}
	}
	
    /**
     * This instance method does not use this. It returns the first constant whose name matches
     * case-insensitively, or null when none matches; a null argument also yields null.
     */
    public FontName getFontName(String fontName) {
        FontName[] values = FontName.values();
        for (FontName font : values) {
            if (font.fontName.equalsIgnoreCase(fontName)) {
                return font;
            }
        }
        return null;
    }

}
