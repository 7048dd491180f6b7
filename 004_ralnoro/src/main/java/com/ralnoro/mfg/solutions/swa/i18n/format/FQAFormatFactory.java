/*
 * Resolves a format name to a SASFormat for a given locale. Names registered in the static map get
 * a new instance of the matching custom class, with the locale applied. Other names go through the
 * SAS lookup. Some standard numeric bases are swapped for their NL counterparts, and currency
 * bases are wrapped in `FQACustomCurrencyFormat`. Some names the lookup cannot resolve, those
 * starting with POUND or WON, also get a currency format.
 */
package com.ralnoro.mfg.solutions.swa.i18n.format;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.text.SASFormat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FQAFormatFactory {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(FQAFormatFactory.class);

	/**
	 * Keys are the exact FORMAT_NAME strings and are matched case-sensitively by `getInstance`.
	 */
	public static Map<String,Class<? extends AbstractFQACustomFormat>> fqaFormats = new HashMap<String,Class<? extends AbstractFQACustomFormat>>();

	static {
        fqaFormats.put(FQADefaultResultDataFormat.FORMAT_NAME, FQADefaultResultDataFormat.class);
        fqaFormats.put(FQAColumnLabelFormat.FORMAT_NAME, FQAColumnLabelFormat.class);
        fqaFormats.put(FQAEIAlertStatusFormat.FORMAT_NAME, FQAEIAlertStatusFormat.class);
	}

	public static SASFormat getInstance(String formatName,Locale locale){
	  if(fqaFormats.containsKey(formatName)){
	    try{
        Class<? extends AbstractFQACustomFormat> fqaCustomFormatClass = fqaFormats.get(formatName);
        // Every call builds a new instance through the no-arg constructor. For the column-label
        // format this reloads table metadata each time.
        AbstractFQACustomFormat formatClassInstance = fqaCustomFormatClass.newInstance();
        formatClassInstance.setLocale(locale);
	      return formatClassInstance;
	    }
	    catch(Exception e){
	      logger.error("Unable to fetch FQA custom format class instance for "+formatName,e);
	      // A failed instantiation is logged and reported as null, not thrown.
	      return null;
	    }
	  }
	  else{
	    SASFormat sasFormat = SASFormat.getInstance(formatName, locale);
	    try{
	      if(sasFormat==null){
	        // The prefix check is case-sensitive. These names get width 32 with 2 decimals, and
	        // any other unresolved name returns null.
	        if(formatName.startsWith("POUND")){
	          return new FQACustomCurrencyFormat(formatName,"POUND",32,2,'\u00A3',locale);
	        }
	        else if(formatName.startsWith("WON")){
	          return new FQACustomCurrencyFormat(formatName,"WON",32,2,'\u20A9',locale);
	        }
	        return sasFormat;
	      }
  	    String baseFormatName = sasFormat.getBaseFormatName();
  	    int width = sasFormat.getWidth();
  	    int decimalWidth = sasFormat.getDecimalWidth();
  	    // Base names compare case-insensitively, and width and decimals are carried over. A format
  	    // with base PERCENT, width 8 and 2 decimals becomes "NLPCT8.2".
  	    if("PERCENT".equalsIgnoreCase(baseFormatName)){
  	      return SASFormat.getInstance("NLPCT"+width+"."+decimalWidth, locale);
  	    }
  	    else if("F".equalsIgnoreCase(baseFormatName)){
  	      return SASFormat.getInstance("NLNUM"+width+"."+decimalWidth, locale);
  	    }
  	    else if("BEST".equalsIgnoreCase(baseFormatName)){
  	      return SASFormat.getInstance("NLBEST"+width+"."+decimalWidth, locale);
  	    }
  	    else if("DOLLAR".equalsIgnoreCase(baseFormatName)){
  	      return new FQACustomCurrencyFormat(sasFormat,'$',locale);
  	    }
  	    else if("EURO".equalsIgnoreCase(baseFormatName)){
  	      return new FQACustomCurrencyFormat(sasFormat,'\u20AC',locale);
  	    }
  	    else if("YEN".equalsIgnoreCase(baseFormatName)){
  	      return new FQACustomCurrencyFormat(sasFormat,'\u00A5',locale);
  	    }
  	    // Bases not listed above are returned exactly as the SAS lookup gave them.
  	    return sasFormat;
	    }
	    catch(Exception e){
	      logger.error("Error occurred while getting sas format instance",e);
	    }
	    // When a remapping throws, the unmodified lookup result is returned instead.
	    return sasFormat;
	  }
	}

}
