package com.ralnoro.mfg.commons.server.export.pdf.vo;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.FontSelector;
import com.ralnoro.mfg.commons.server.export.pdf.util.PageContentDefault;
import com.ralnoro.mfg.commons.server.export.pdf.util.PageContentDefaultImpl;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.FontName;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.FontStyle;

import java.awt.Color;
import java.util.List;
import java.util.Locale;

/**
 * This class is to hold various font properties
 *
 *
 */
public class PageContentFont {

  private Font font;
  private FontSelector fontSelector;
  private PageContentDefault contentDefault = new PageContentDefaultImpl();

  /**
   * @param fontName
   * @param fontSize
   * @param color
   * @param locale used for choosing default font
   * @param fontStyles
   */
  public PageContentFont(FontName fontName, Float fontSize, Color color,
      Locale locale, FontStyle... fontStyles) {
    // A null font name is replaced by the locale's default from contentDefault. The field
    // initializer runs before this body, so the default implementation is always the one used
    // here.
    if (fontName == null)
      fontName = contentDefault.getDefaultFontName(locale);

    font = fontName.getFont();
    fontSelector = new FontSelector();

    // The primary font is styled and added first. FontSelector tries fonts in the order they were
    // added, so it is preferred and the other fonts only cover characters it lacks.
    addFontAttribute(font, fontSize, color, fontStyles);
    fontSelector.addFont(font);

    addOtherFont(fontName, fontSize, color, fontStyles);
  }

  private void addFontAttribute(Font font, Float fontSize, Color color,
      FontStyle... fontStyles) {
    if (fontSize != null)
      font.setSize(fontSize);

    if (fontStyles != null && fontStyles.length > 0) {
      int style = Font.NORMAL;
      for (FontStyle fontStyle : fontStyles) {
        style |= fontStyle.getStyle();
      }
      font.setStyle(style);
    }
    if (color != null)
      font.setColor(color);
  }

  // adds the fallback fonts other than the primary one to the selector
  private void addOtherFont(FontName fontName, Float fontSize, Color color,
      FontStyle... fontStyles) {
    // Adds the fallback fonts in a fixed order and skips the primary one, so no font is added
    // twice.
    Font font;
    if (!FontName.HELVETICA.equals(fontName)) {
      font = FontName.HELVETICA.getFont();
      addFontAttribute(font, fontSize, color, fontStyles);
      fontSelector.addFont(font);
    }
    if (!FontName.STSONG_LIGHT.equals(fontName)) {
      font = FontName.STSONG_LIGHT.getFont();
      addFontAttribute(font, fontSize, color, fontStyles);
      fontSelector.addFont(font);
    }
    if (!FontName.KOZMINPRO_REGULAR.equals(fontName)) {
      font = FontName.KOZMINPRO_REGULAR.getFont();
      addFontAttribute(font, fontSize, color, fontStyles);
      fontSelector.addFont(font);
    }
    if (!FontName.HYGOTHIC_MEDIUM.equals(fontName)) {
      font = FontName.HYGOTHIC_MEDIUM.getFont();
      addFontAttribute(font, fontSize, color, fontStyles);
      fontSelector.addFont(font);
    }
  }

  /**
   * @param fontSize
   * @param color
   * @param locale used for choosing default font
   * @param fontStyles
   */
  public PageContentFont(Float fontSize, Color color, Locale locale,
      FontStyle... fontStyles) {
    this(null, fontSize, color, locale, fontStyles);
  }

  /**
   * @param fontName
   * @param fontSize
   * @param color
   * @param fontStyles
   */
  public PageContentFont(FontName fontName, Float fontSize, Color color,
      FontStyle... fontStyles) {
    // Uses the JVM default locale when no font name is given and a default has to be chosen.
    this(fontName, fontSize, color, Locale.getDefault(), fontStyles);
  }

  /**
   * @param fonts
   * @param fontSize
   * @param color
   * @param fontStyles
   */
  public PageContentFont(List<Font> fonts, Float fontSize, Color color,
      FontStyle... fontStyles) {
    // The list must not be empty, otherwise get(0) throws IndexOutOfBoundsException. The first
    // font becomes the primary font.
    this.font = fonts.get(0);
    fontSelector = new FontSelector();
    // The caller's Font objects are changed in place by size, style and color.
    for (Font font : fonts) {
      addFontAttribute(font, fontSize, color, fontStyles);
      fontSelector.addFont(font);
    }
  }

  /**
   * @return the font
   */
  public Font getFont() {
    return font;
  }

  /**
   * @return the fontSelector
   */
  public FontSelector getFontSelector() {
    return fontSelector;
  }

  /**
   * @param contentDefault the contentDefault to set
   */
  public void setContentDefault(PageContentDefault contentDefault) {
    // contentDefault is read only in the constructor, so setting it afterwards does not change
    // fonts already built.
    this.contentDefault = contentDefault;
  }

}
