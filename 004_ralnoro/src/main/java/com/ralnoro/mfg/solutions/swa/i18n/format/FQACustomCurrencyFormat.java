/*
 * Formats numbers as amounts with a single currency character, either before or after the number.
 * The number is rendered by a locale-aware NLNUM format of the same width and decimals. The
 * currency character is then placed according to a rule derived from the locale's currency
 * pattern. The constructors set every field, and `setPrefixCurrencySymbol` can override the
 * placement afterwards. Parsing is not supported.
 */
package com.ralnoro.mfg.solutions.swa.i18n.format;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASNumericFormat;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class FQACustomCurrencyFormat extends SASNumericFormat {

  private MfgCommonsLogger logger = LoggerUtil.getLogger(FQACustomCurrencyFormat.class);

  private static final long serialVersionUID = 1L;

  /**
   * True puts the symbol before the number, and false appends it after a space.
   */
  private boolean prefixCurrencySymbol;

  private char currencySymbol;

  /**
   * Exposed through `getName`, and always begins with "FQACustom" when a non-default constructor
   * is used.
   */
  private String name;

  private String baseName;

  /**
   * Created once per instance and reused by every `format` call.
   */
  private SASFormat nlnumFormat;

  public FQACustomCurrencyFormat(){
  }

  public FQACustomCurrencyFormat(SASFormat currencyFormat,
      char currencySymbol,
      Locale locale){
    this.locale=locale;
    this.prefixCurrencySymbol = prefixCurrencySymbol(this.locale);
    this.currencySymbol = currencySymbol;
    this.name = "FQACustom"+currencyFormat.getName();
    this.baseName =  currencyFormat.getBaseFormatName();
    // For example, a source of width 12 with 2 decimals yields "NLNUM12.2".
    this.nlnumFormat =  SASFormat.getInstance("NLNUM"+currencyFormat.getWidth()+"."+
        currencyFormat.getDecimalWidth(),locale);
  }

  public FQACustomCurrencyFormat(String formatName,String formatBaseName,
      int width,int decimalWidth,
      char currencySymbol,
      Locale locale){
    this.locale=locale;
    this.prefixCurrencySymbol = prefixCurrencySymbol(this.locale);
    this.currencySymbol = currencySymbol;
    this.name = "FQACustom"+formatName;
    this.baseName =  formatBaseName;
    // The factory passes width 32 and 2 decimals here, giving "NLNUM32.2".
    this.nlnumFormat =  SASFormat.getInstance("NLNUM"+width+"."+
        decimalWidth,locale);
  }


  public void setPrefixCurrencySymbol(boolean prefixCurrencySymbol){
    this.prefixCurrencySymbol=prefixCurrencySymbol;
  }

  public boolean isPrefixCurrencySymbol(){
    return this.prefixCurrencySymbol;
  }

  @Override
  public String getName(){
    return this.name;
  }

  @Override
  public String getBaseFormatName(){
    return this.baseName;
  }

  public StringBuffer format(double value){
    try{
      // Trimming removes the padding from the fixed-width output, so the symbol sits directly
      // against the digits.
      StringBuffer formattedValue = new StringBuffer(nlnumFormat.format(value).trim());
      if(prefixCurrencySymbol){
        if(value < 0D){
          // This assumes a negative result starts with a single sign character. "-12.50" with '$'
          // becomes "-$12.50".
          return formattedValue.insert(1, currencySymbol);
        } else{
          return formattedValue.insert(0, currencySymbol);
        }
      } else{
        // For example, "12.50" with '€' becomes "12.50 €".
        return formattedValue.append(" ").append(this.currencySymbol);
      }
    } catch(Exception e){
      logger.debug("Unable to format "+value);
    }
    // Reached only when formatting threw, so callers must handle a null result.
    return null;
  }

  /**
   * Returns false only when char 164 occurs past index 0 of the locale's localized currency
   * pattern. At index 0, absent (-1), a non-DecimalFormat instance or an exception all give true.
   */
  public boolean prefixCurrencySymbol(Locale locale){
    NumberFormat cfLocal =  NumberFormat.getCurrencyInstance(locale);
    try {
      if (!(cfLocal instanceof java.text.DecimalFormat))
        return true;
      String sLP = ((java.text.DecimalFormat)cfLocal).toLocalizedPattern();
      if (sLP.indexOf((char) 164) <= 0)
        return true;
      else
        return false;
    } catch (Exception e) {
      // in case of any exception default to prefixing currency symbol
      return true;
    }
  }

  public double informat(String arg0) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean isCharacterFormat() {
    return false;
  }

  @Override
  public boolean isDateFormat() {
    return false;
  }

  @Override
  public boolean isDateTimeFormat() {
    return false;
  }

  @Override
  public boolean isNumericFormat() {
    return true;
  }


  @Override
  public boolean isUserDefinedFormat() {
    return true;
  }
}
