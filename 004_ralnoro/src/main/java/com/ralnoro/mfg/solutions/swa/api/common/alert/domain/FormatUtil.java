package com.ralnoro.mfg.solutions.swa.api.common.alert.domain;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.i18n.format.FQAFormatFactory;
import com.ralnoro.text.SASFormat;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Formatting utilities built on the SAS ICU SASFormat formatter
 */
public class FormatUtil {

	/** logger. */
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(FormatUtil.class);
	
	/**
	 * Function is used to get the formatted value of given value and format
	 * @param value
	 * @param format
	 * @return
	 */
	public static String format(String value, String format) {
		// Check for null format and skip if format specified is not available
		if (format != null) {
			// Any failure, including an unknown format, is logged and the input is returned
			// unchanged.
			try {
				SASFormat sasFormat = SASFormat.getInstance(format);
				// Non-character formats parse the value as a number; values that cannot be
				// parsed throw and the original value is returned
				if (sasFormat != null) {
					if (!sasFormat.isCharacterFormat()) {
						value = sasFormat.format(Double.parseDouble(value));
					} else {
						value = sasFormat.format(value);
					}
				}
			} catch (Exception e) {
				logger.error("Unable to apply format, " + e);
			}
		}

		return value;
	}
	
	/**
	 * Function is used to get the formatted value of given value, datatype, Format and locale
	 * @param value
	 * @param dataType
	 * @param formatStr
	 * @param locale
	 * @return
	 */
	public static String format(String value, String dataType, String formatStr, Locale locale) {
		// A blank format returns the value only trimmed. A null value stays null.
		if (StringUtils.isNotBlank(formatStr)) {
			try {
				if (StringUtils.isNotBlank(formatStr)) {
					SASFormat sasFormat = FQAFormatFactory.getInstance(formatStr, locale);
					if (sasFormat == null) {
						// An unknown format name falls back to the default format for the data
						// type. If the data type has none, the value passes through apart from
						// trimming.
						formatStr = CommonUtil.getDefaultDataTypeFormat(dataType);
						// if no format is defined for datatypes then SASFormatter Should Not be used and return the original value
						sasFormat = (formatStr == null) ? null : FQAFormatFactory.getInstance(formatStr, locale);
					}
					// Without a data type nothing is formatted, even when a format was found.
					if (sasFormat != null && StringUtils.isNotBlank(dataType)) {
						SWAColumnConst.ColumnDataType columnDataType =  SWAColumnConst.ColumnDataType.findDataTypeByValue(dataType);
						switch (columnDataType) {
						case DATETIME:
							// The datetime branch uses the JVM default locale, not the locale
							// argument.
							value = LocaleUtil.getLocalizedDateTimeString(Double.valueOf(Double.parseDouble(value)),
									1, 2, Locale.getDefault());
							break;
						case DATE:
							value = sasFormat.format(Double.parseDouble(value));
							break;
						case DECIMAL:
						case TIME:
							value = sasFormat.format(Double.parseDouble(value));
							break;
						case INTEGER:
							// INTEGER values must parse as an int. Input such as "12.0", or a
							// number above Integer.MAX_VALUE, throws and the value is returned as
							// it is.
							value = sasFormat.format(Integer.parseInt(value));
							break;
						default:
							value = sasFormat.format(value);
							break;
						}
					}
				}
			} catch (Exception e) {
				// Failures are logged only at debug level, and the value held at that point is
				// returned.
				logger.debug("Error while formatting value : " + value + " with format : " + formatStr
						+ " returning the original value.");
			}
		}
		// Every non-null result is trimmed.
		return value != null ? value.trim() : value;
	}
	
	/**
	 * Function is used to return the filter value string based on operator type 
	 * @param operator
	 * @param attributeValues
	 * @param locale
	 * @return
	 */
	public static String formatByNumericOperator(String operator, List<String> attributeValues, Locale locale) {

		// Returns null for null or empty values. LE and GE use only the first value. Other
		// unmatched operators join all values with commas.
		String dateValue = null;

		if (attributeValues != null && !attributeValues.isEmpty()) {

			SWADataSelectionConst.DataSelectionFilterOperatorConstants operatorType = SWADataSelectionConst.DataSelectionFilterOperatorConstants.findOperatorByValue(operator);

			switch (operatorType) {
			case LE:
				dateValue = MessageFormat.format(RB.getStringResource("numeric.LE.operator.fmt.txt", locale),
						attributeValues.get(0));
				break;
			case GE:
				dateValue = MessageFormat.format(RB.getStringResource("numeric.GE.operator.fmt.txt", locale),
						attributeValues.get(0));
				break;
			case BETWEEN:
				// BETWEEN needs at least two values and ignores any beyond the second. With one
				// value, that value is returned unformatted.
				if (attributeValues.size() >= 2) {
					dateValue = MessageFormat.format(RB.getStringResource("numeric.BETWEEN.operator.fmt.txt", locale),
							attributeValues.get(0), attributeValues.get(1));
				} else {
					dateValue = attributeValues.get(0);
				}
				break;
			default:
				dateValue = StringUtil.convertListToCommaSeparatedString(attributeValues);
				break;
			}
		}
		return dateValue;
	}
	
	/**
	 * Function is used to return the filter value string based on operator type 
	 * @param operator
	 * @param attributeValues
	 * @param locale
	 * @return
	 */
	public static String formatByDateTimeOperator(String operator, List<String> attributeValues, Locale locale) {

		// Same mapping as formatByNumericOperator, except that exceptions are caught, logged, and
		// give null.
		String dateValue = null;

		if (attributeValues != null && !attributeValues.isEmpty()) {
			try {
				
				SWADataSelectionConst.DataSelectionFilterOperatorConstants operatorType = SWADataSelectionConst.DataSelectionFilterOperatorConstants.findOperatorByValue(operator);

				switch (operatorType) {
				case LE:
					dateValue = MessageFormat.format(RB.getStringResource("datetime.LE.operator.fmt.txt", locale),
							attributeValues.get(0));
					break;
				case GE:
					dateValue = MessageFormat.format(RB.getStringResource("datetime.GE.operator.fmt.txt", locale),
							attributeValues.get(0));
					break;
				case BETWEEN:
					// Unlike the numeric variant, BETWEEN needs exactly two values. Three values
					// yield only the first.
					if (attributeValues.size() == 2) {
						dateValue = MessageFormat.format(RB.getStringResource("datetime.BETWEEN.operator.fmt.txt", locale),
								attributeValues.get(0), attributeValues.get(1));
					} else {
						dateValue = attributeValues.get(0);
					}
					break;
				default:
					dateValue = StringUtil.convertListToCommaSeparatedString(attributeValues);
					break;
				}
			} catch (Exception e) {
				logger.error("Error while parsing date string ", e);
			}
		}
		return dateValue;
	}
	
}
