package com.ralnoro.mfg.solutions.swa.rest.execute.view;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.util.Locale;

import org.springframework.web.util.HtmlUtils;

/**
 * Static helpers shared by the batch views.
 */
public class BatchViewUtil {

	/** Common sub key for all localized values */
	public static final String STATUS_PROPERTY_KEY_SUFFIX = ".status.export.property.label.txt";
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(BatchViewUtil.class);
	
	/*
	 * It gets the localized value based on the key and the locale.
	 * If it fails to translate, it returns the default value
	 * @param key
	 * @param locale
	 * @param defaultValue
	 * @return String 
	 */
	public static String getLocalizedValue(String key, Locale locale, String defaultValue) {
		// Any exception from the resource lookup is logged and replaced by defaultValue, so one
		// missing translation does not fail the whole page.
		try {
			return RB.getStringResource(key, locale);
		} catch (Exception e) {
			logger.error("Error occurred while getting localized value for key=" + key + " for locale=" + locale
					+ ", using the default value=" + defaultValue);
			return defaultValue;
		}
	}

	/**
	 * HTML-escapes a value for a table cell. Null stays null, and StringBuffer.append then writes the
	 * text "null". Any other value goes through String.valueOf before escaping, so non-string ids are
	 * accepted.
	 */
	public static String escapeHtml(Object value) {
		return value == null ? null : HtmlUtils.htmlEscape(String.valueOf(value));
	}

}
