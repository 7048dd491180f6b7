/*
 * Builds localized labels for analysis exports: each getter joins a base name with one of the key
 * suffixes below and resolves it through getLocalizedString, with an English text or the raw value
 * as fallback. getAnalysisOptionsLabel chooses a key variant from the option code and the analysis
 * type. getAnalysisOptionValueLabel turns an option's current values into a comma-separated
 * string, taken from matching possible values or from remapped resource keys. getLocalizedString
 * is the single lookup point and chooses between the bundle text, the fallback and a
 * locale-formatted number.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.util;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.text.SASFormat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AnalysisExportLabels {
	
	/**
	 * Suffix for most labels; for example the base name "page" becomes the key
	 * "page.export.property.label.txt".
	 */
	public static final String EXPORT_RESOURCE_KEY_SUFFIX = ".export.property.label.txt";
	/**
	 * Appended to the upper-cased status code in getDomainObjectStatusCodeLabel.
	 */
	public static final String STATUS_EXPORT_RESOURCE_KEY_SUFFIX = ".status.export.property.label.txt";
	/**
	 * Suffix for option-name labels in getAnalysisOptionsLabel, sometimes after a type part such
	 * as ".failrel" or ".forecasting".
	 */
	public static final String ANALYSIS_OPTION_EXPORT_RESOURCE_KEY_SUFFIX = ".analysis.option.export.property.label.txt";
	/**
	 * Suffix used only by the EIENTERPRISE and EIANALYTIC branches of getAnalysisOptionsLabel.
	 */
	public static final String EI_ANALYSIS_OPTION_EXPORT_RESOURCE_KEY_SUFFIX = ".ei.analysis.option.export.property.label.txt";
	/**
	 * Suffix for option value labels, and for the "empty" key that yields the None label.
	 */
	public static final String ANALYSIS_OPTION_VALUE_EXPORT_RESOURCE_KEY_SUFFIX =".analysis.option.value.export.property.label.txt";
	public static final String EXPORT_PDF_TYPE_KEY_SUFFIX =".export.pdf.property.label.txt";
	public static final String EXPORT_EXCEL_TYPE_KEY_SUFFIX =".export.excel.property.label.txt";
	/**
	 * Suffix joined to an analysis type code in getAnalysisTypeCodeLabel.
	 */
	public static final String ANALYSIS_NAME_KEY_SUFFIX =".analysisName.txt";
	
	//Add those exceptional analysis options which need to find label for specific analysis type like wrtytimelength for FAILREL analysis
	private static final List<String> exceptionalAnalysisOptionCode = Arrays.asList("wrtytimelength");
	/**
	 * Codes here get the EI option suffix for both EIENTERPRISE and EIANALYTIC; the FAILREL check
	 * before it applies only to FAILREL, so "wrtytimelength" never matches both.
	 */
	private static final List<String> exceptionalEIAnalysisOptionCode = Arrays.asList("wrtytimelength","alphalevel");
	/**
	 * Only for EIENTERPRISE; these codes end up with the same key shape as the EI list above.
	 */
	private static final List<String> exceptionalEIEnterpriseAnalysisOptionCode = Arrays.asList("byvar","reportvar","analysisvar");
	/**
	 * Only for EIANALYTIC; together with the EIENTERPRISE list this gives "analysisvar" the EI
	 * suffix under both EI types, while "byvar" and "reportvar" get it only under EIENTERPRISE.
	 */
	private static final List<String> exceptionalEIAnalyticAnalysisOptionCode = Arrays.asList("analysisvar");
	
	//Maps "value.optionname" of exceptional analysis option values to the resource key prefix used for their label
	private static final Map<String, String> exceptionalAnalysisOptionValues = new HashMap<String, String>();
	
	static{
		// Keys are the current actual value, a dot and the lower-cased option name; values are the
		// resource key prefix. For example value "NHPP(LOG)" of option "forecastmodel" resolves to
		// "NHPPLOG.analysis.option.value.export.property.label.txt".
		exceptionalAnalysisOptionValues.put("NHPP(LOG).forecastmodel", "NHPPLOG");
		exceptionalAnalysisOptionValues.put("NHPP(POW).forecastmodel", "NHPPPOW");
		exceptionalAnalysisOptionValues.put("D.salesforecastsource", "D.salesforecastsource");
		// Value "U" shares the label key of "D" for the same option.
		exceptionalAnalysisOptionValues.put("U.salesforecastsource", "D.salesforecastsource");
		exceptionalAnalysisOptionValues.put("N.salesforecastsource", "N.salesforecastsource");
		// These entries map to themselves, which still matters: without an entry the prefix would
		// be the bare value, so "1" would look up
		// "1.analysis.option.value.export.property.label.txt" for every option, while the entry
		// keeps the option name in the key.
		exceptionalAnalysisOptionValues.put("1.minconfp", "1.minconfp");
		exceptionalAnalysisOptionValues.put("2.minconfp", "2.minconfp");
		exceptionalAnalysisOptionValues.put("3.minconfp", "3.minconfp");
		exceptionalAnalysisOptionValues.put("4.minconfp", "4.minconfp");
		exceptionalAnalysisOptionValues.put("5.minconfp", "5.minconfp");
		exceptionalAnalysisOptionValues.put("6.minconfp", "6.minconfp");
		exceptionalAnalysisOptionValues.put("7.minconfp", "7.minconfp");
		exceptionalAnalysisOptionValues.put("8.minconfp", "8.minconfp");
		exceptionalAnalysisOptionValues.put("9.minconfp", "9.minconfp");
		exceptionalAnalysisOptionValues.put("10.minconfp", "10.minconfp");
		exceptionalAnalysisOptionValues.put("20.minconfp", "20.minconfp");
		exceptionalAnalysisOptionValues.put("30.minconfp", "30.minconfp");
		exceptionalAnalysisOptionValues.put("40.minconfp", "40.minconfp");
		exceptionalAnalysisOptionValues.put("50.minconfp", "50.minconfp");
		exceptionalAnalysisOptionValues.put("60.minconfp", "60.minconfp");
		exceptionalAnalysisOptionValues.put("70.minconfp", "70.minconfp");
		exceptionalAnalysisOptionValues.put("80.minconfp", "80.minconfp");
		// Decimal values keep their dot inside the prefix, e.g.
		// "0.01.minsupportp.analysis.option.value.export.property.label.txt".
		exceptionalAnalysisOptionValues.put("0.01.minsupportp", "0.01.minsupportp");
		exceptionalAnalysisOptionValues.put("0.1.minsupportp", "0.1.minsupportp");
		exceptionalAnalysisOptionValues.put("1.minsupportp", "1.minsupportp");
		exceptionalAnalysisOptionValues.put("2.minsupportp", "2.minsupportp");
		exceptionalAnalysisOptionValues.put("3.minsupportp", "3.minsupportp");
		exceptionalAnalysisOptionValues.put("4.minsupportp", "4.minsupportp");
		exceptionalAnalysisOptionValues.put("5.minsupportp", "5.minsupportp");
		exceptionalAnalysisOptionValues.put("6.minsupportp", "6.minsupportp");
		exceptionalAnalysisOptionValues.put("7.minsupportp", "7.minsupportp");
		exceptionalAnalysisOptionValues.put("8.minsupportp", "8.minsupportp");
		exceptionalAnalysisOptionValues.put("9.minsupportp", "9.minsupportp");
		exceptionalAnalysisOptionValues.put("10.minsupportp", "10.minsupportp");
		exceptionalAnalysisOptionValues.put("20.minsupportp", "20.minsupportp");
		exceptionalAnalysisOptionValues.put("30.minsupportp", "30.minsupportp");
		exceptionalAnalysisOptionValues.put("40.minsupportp", "40.minsupportp");
		exceptionalAnalysisOptionValues.put("50.minsupportp", "50.minsupportp");
		exceptionalAnalysisOptionValues.put("60.minsupportp", "60.minsupportp");
		exceptionalAnalysisOptionValues.put("70.minsupportp", "70.minsupportp");
		exceptionalAnalysisOptionValues.put("80.minsupportp", "80.minsupportp");
	}
	
	/**
	 * Used only for debug output when a key lookup or number formatting fails.
	 */
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(AnalysisExportLabels.class);
	
	public static String getImageLabelPrefix(Locale locale){
		
		return getLocalizedString("image"+EXPORT_RESOURCE_KEY_SUFFIX, "Image", locale);
	}
	
	public static String getTableLabelPrefix(Locale locale){
		return getLocalizedString("dataTable"+EXPORT_RESOURCE_KEY_SUFFIX, "Data Table", locale);
	}
	
	public static String getAnalysisPropertiesLabel(Locale locale){
		return getLocalizedString("analysisPropery"+EXPORT_RESOURCE_KEY_SUFFIX, "Analysis Properties", locale);
	}
	
	public static String getAnalysisSettingsLabel(Locale locale){
		return getLocalizedString("analysisSettings"+EXPORT_RESOURCE_KEY_SUFFIX, "Analysis Settings", locale);
	}
	
	public static String getAnalysisMessagesLabel(Locale locale){
		return getLocalizedString("messages"+EXPORT_RESOURCE_KEY_SUFFIX, "Messages", locale);
	}
	
	public static String getDataSelectionDetailsLabel(Locale locale){
		return getLocalizedString("dataselectionDetails"+EXPORT_RESOURCE_KEY_SUFFIX, "Data Selection Details", locale);
	}
	
	public static String getDataSelectionDefinitionLabel(Locale locale){
		return getLocalizedString("dataselectionDefinition"+EXPORT_RESOURCE_KEY_SUFFIX, "Data Selection Definition", locale);
	}
	
	public static String getAlertGroupDetailsLabel(Locale locale){
		return getLocalizedString("alertgroupdetails"+EXPORT_RESOURCE_KEY_SUFFIX, "Alert Group Details", locale);
	}
	
	public static String getAlertDetailsLabel(Locale locale){
		return getLocalizedString("alertDetails"+EXPORT_RESOURCE_KEY_SUFFIX, "Alert Details", locale);
	}
	
	public static String getPageLabel(Locale locale){
		return getLocalizedString("page"+EXPORT_RESOURCE_KEY_SUFFIX, "Page", locale);
	}
	
	public static String getDataSelectionNameLabel(Locale locale){
		return getLocalizedString("name"+EXPORT_RESOURCE_KEY_SUFFIX, "Name", locale);		
	}
	
	/**
	 * Same key and fallback as getAnalysisPropertiesDescriptionLabel, so both give the same text.
	 */
	public static String getDataSelectionDescriptionLabel(Locale locale){
		return getLocalizedString("description"+EXPORT_RESOURCE_KEY_SUFFIX, "Description", locale);
	}
	
	public static String getDataSelectionTypeLabel(Locale locale){
		return getLocalizedString("type"+EXPORT_RESOURCE_KEY_SUFFIX, "Type", locale);
	}
	
	/**
	 * The type itself is the fallback, so a type without a bundle entry is shown unchanged; type
	 * "ABC" looks up "ds.type.ABC.export.property.label.txt".
	 */
	public static String getDataSelectionTypeValueLabel(String type,Locale locale){
		return getLocalizedString("ds.type."+type+EXPORT_RESOURCE_KEY_SUFFIX, type, locale);
	}
	
	public static String getDataSelectionIdLabel(Locale locale){
		return getLocalizedString("dsId"+EXPORT_RESOURCE_KEY_SUFFIX, "Id", locale);
	}
	
	public static String getDataSelectiondsEventTempLabel(Locale locale){
		return getLocalizedString("dsEventtemp"+EXPORT_RESOURCE_KEY_SUFFIX, "Event Selection Template", locale);
	}
	
	/**
	 * The "status" key is shared with the alert group and alert status labels.
	 */
	public static String getDataSelectiondsStatusLabel(Locale locale){
		return getLocalizedString("status"+EXPORT_RESOURCE_KEY_SUFFIX, "Status", locale);
	}
	
	public static String getDataSelectiondsProdtempabel(Locale locale){
		return getLocalizedString("dsProdtemp"+EXPORT_RESOURCE_KEY_SUFFIX, "Product Selection Template", locale);
	}
	
	public static String getDataSelectiondsDataStored(Locale locale){
		return getLocalizedString("dsDataStored"+EXPORT_RESOURCE_KEY_SUFFIX, "Data Stored", locale);
	}
	
	public static String getDataSelectiondsShared(Locale locale){
		return getLocalizedString("dsShared"+EXPORT_RESOURCE_KEY_SUFFIX, "Shared", locale);
	}
	
	public static String getDataSelectionSourceGroupLabel(Locale locale){
		return getLocalizedString("sourceGroup"+EXPORT_RESOURCE_KEY_SUFFIX, "Source Group", locale);
	}
	
	public static String getDataSelectionSourceLabel(Locale locale){
		return getLocalizedString("source"+EXPORT_RESOURCE_KEY_SUFFIX, "Source", locale);
	}
	
	/**
	 * Uses the "dataType" key, not the "type" key of getDataSelectionTypeLabel, though both fall
	 * back to "Type".
	 */
	public static String getDataSelectionDataTypeLabel(Locale locale){
		return getLocalizedString("dataType"+EXPORT_RESOURCE_KEY_SUFFIX, "Type", locale);
	}
	
	public static String getDataSelectionCreatedDateLabel(Locale locale){
		return getLocalizedString("createdDate"+EXPORT_RESOURCE_KEY_SUFFIX, "Created Date", locale);
	}
	
	public static String getDataSelectionCreatedByLabel(Locale locale){
		return getLocalizedString("createdby"+EXPORT_RESOURCE_KEY_SUFFIX, "Created By", locale);
	}
	
	public static String getDataSelectionModifiedDateLabel(Locale locale){
		return getLocalizedString("modifiedDate"+EXPORT_RESOURCE_KEY_SUFFIX, "Modified Date", locale);
	}
	
	public static String getNoMessageText(Locale locale){
		return getLocalizedString("nomsgtodisplay"+EXPORT_RESOURCE_KEY_SUFFIX, "There is no message to display", locale);
	}
	
	public static String getAnalysisPropertiesNameLabel(Locale locale){
		return getLocalizedString("analysisName"+EXPORT_RESOURCE_KEY_SUFFIX, "Analysis Name", locale);
	}
	
	public static String getAnalysisPropertiesDescriptionLabel(Locale locale){
		return getLocalizedString("description"+EXPORT_RESOURCE_KEY_SUFFIX, "Description", locale);
	}
	
	public static String getAnalysisPropertiesIDLabel(Locale locale){
		return getLocalizedString("analysisId"+EXPORT_RESOURCE_KEY_SUFFIX, "Analysis ID", locale);
	}
	
	public static String getAnalysisPropertiesTypeLabel(Locale locale){
		return getLocalizedString("analysisType"+EXPORT_RESOURCE_KEY_SUFFIX, "Analysis Type", locale);
	}
	
	public static String getAnalysisPropertiesStatusLabel(Locale locale){
		return getLocalizedString("analysisStatus"+EXPORT_RESOURCE_KEY_SUFFIX, "Analysis Status", locale);
	}
	
	/**
	 * Same key as getDataSelectionCreatedDateLabel.
	 */
	public static String getAnalysisPropertiesCreatedDateLabel(Locale locale){
		return getLocalizedString("createdDate"+EXPORT_RESOURCE_KEY_SUFFIX, "Created Date", locale);
	}
	
	public static String getAnalysisPropertiesCreatedBy(Locale locale){
		return getLocalizedString("createdby"+EXPORT_RESOURCE_KEY_SUFFIX, "Created By", locale);
	}
	
	public static String getAnalysisPropertiesDataAsOfLabel(Locale locale){
		return getLocalizedString("dataasof"+EXPORT_RESOURCE_KEY_SUFFIX, "Data as of", locale);
	}
	
	public static String getAnalysisPropertiesModifiedDateLabel(Locale locale){
		return getLocalizedString("modifiedDate"+EXPORT_RESOURCE_KEY_SUFFIX, "Modified Date", locale);
	}
	
	/**
	 * Resolves the same "createdby" key as getAnalysisPropertiesCreatedBy and
	 * getDataSelectionCreatedByLabel.
	 */
	public static String getAnalysisPropertiesCreatedByDateLabel(Locale locale){
		return getLocalizedString("createdby"+EXPORT_RESOURCE_KEY_SUFFIX, "Created By", locale);
	}
	
	public static String getAnalysisExportedDateLabel(Locale locale){
		return getLocalizedString("exportedDate"+EXPORT_RESOURCE_KEY_SUFFIX, "Exported Date", locale);
	}
	
	/**
	 * The value argument is only the fallback text when no bundle entry exists. The code is
	 * lower-cased first, so list checks and keys ignore input case, and a null code fails at once.
	 * Tests run in order and the first match wins: the FAILREL exception, the EI exceptions, then
	 * wrtyusagemax, then the plain key.
	 */
	public static String getAnalysisOptionsLabel(AnalysisDTO analysisDTO, String code, String value,Locale locale){
		code=code.toLowerCase() ;
		String type = analysisDTO.getAnalysisDescriptor().getType();
		// Example: code "WrtyTimeLength" with type "failrel" resolves
		// "wrtytimelength.failrel.analysis.option.export.property.label.txt".
		if(exceptionalAnalysisOptionCode.contains(code) && ("FAILREL".equalsIgnoreCase(type))){
			return getLocalizedString(code+"."+ (("FAILREL").toLowerCase())+ ANALYSIS_OPTION_EXPORT_RESOURCE_KEY_SUFFIX, value, locale);
		}
		// Type is compared case-insensitively; e.g. "alphalevel" for an EIANALYTIC analysis looks
		// up "alphalevel.ei.analysis.option.export.property.label.txt".
		if(exceptionalEIAnalysisOptionCode.contains(code) && ("EIENTERPRISE".equalsIgnoreCase(type) || "EIANALYTIC".equalsIgnoreCase(type))){
			return getLocalizedString(code+"" + EI_ANALYSIS_OPTION_EXPORT_RESOURCE_KEY_SUFFIX, value, locale);
		}
		// Reached by "byvar", "reportvar" and "analysisvar" under EIENTERPRISE; same key shape as
		// the branch above.
		if(exceptionalEIEnterpriseAnalysisOptionCode.contains(code) && ("EIENTERPRISE".equalsIgnoreCase(type))){
			return getLocalizedString(code+ EI_ANALYSIS_OPTION_EXPORT_RESOURCE_KEY_SUFFIX, value, locale);
		}
				
		// Only "analysisvar" under EIANALYTIC reaches this branch; the code is already lower-case
		// at this point.
		if(exceptionalEIAnalyticAnalysisOptionCode.contains(code) && ("EIANALYTIC".equalsIgnoreCase(type))){
			return getLocalizedString(code.toLowerCase()+ EI_ANALYSIS_OPTION_EXPORT_RESOURCE_KEY_SUFFIX, value, locale);
		}
		
		
		// FORECASTING analyses get "wrtyusagemax.forecasting" as the prefix; all other types use
		// plain "wrtyusagemax".
		if(code.equalsIgnoreCase("wrtyusagemax") ){
				if("FORECASTING".equalsIgnoreCase(type)){
					return getLocalizedString("wrtyusagemax."+ ("FORECASTING").toLowerCase() +ANALYSIS_OPTION_EXPORT_RESOURCE_KEY_SUFFIX, value, locale);
				}else{
					return getLocalizedString("wrtyusagemax"+ANALYSIS_OPTION_EXPORT_RESOURCE_KEY_SUFFIX, value, locale);	
				}
		}else if(code.equalsIgnoreCase("forewrtyusage") ){
			return getLocalizedString("forewrtyusage"+ANALYSIS_OPTION_EXPORT_RESOURCE_KEY_SUFFIX, value, locale);
		}else{
			// Default: lower-cased code plus the option suffix, e.g. "byvar" for a FAILREL
			// analysis becomes "byvar.analysis.option.export.property.label.txt"; "wrtytimelength"
			// for a type other than FAILREL and the EI types also ends here.
			return getLocalizedString(code+ANALYSIS_OPTION_EXPORT_RESOURCE_KEY_SUFFIX, value, locale);
		}
		
	}
	
	/**
	 * Declared to return Object, but the value is the String from getLocalizedString.
	 */
	public static Object getAnalysisOpenURLLabel(Locale locale) {
		return getLocalizedString("openanalysismsg"+EXPORT_RESOURCE_KEY_SUFFIX, "Click here to open this analysis in Application", locale);
	}

	public static String getAnalysisBasicSettingsLabel(Locale locale){
		return getLocalizedString("basicSettings"+EXPORT_RESOURCE_KEY_SUFFIX, "Basic Settings", locale);
	}
		
	public static String getAnalysisAdvanceSettingsLabel(Locale locale){
		return getLocalizedString("advancedSetting"+EXPORT_RESOURCE_KEY_SUFFIX, "Advance Settings", locale);
	}
	
	public static String getNumberOfAlertsLabel(Locale locale){
		return getLocalizedString("noofalerts"+EXPORT_RESOURCE_KEY_SUFFIX, "Number of Alerts", locale);
	}
	
	public static String getBarsBelowThresholdLabel(Locale locale){
		return getLocalizedString("barsbelowthreshold"+EXPORT_RESOURCE_KEY_SUFFIX, "Bars Below Threshold", locale);
	}
		
	public static String getBarsAboveThresholdLabel(Locale locale){
		return getLocalizedString("barsabovethreshold"+EXPORT_RESOURCE_KEY_SUFFIX, "Bars Above Threshold", locale);
	}
	
	public static String getLevelsApproachingThresholdLabel(Locale locale){
		return getLocalizedString("lvlsapprochingthreshold"+EXPORT_RESOURCE_KEY_SUFFIX, "Levels Approaching Threshold", locale);
	}
	
	public static String getThresholdLabel(Locale locale){
		return getLocalizedString("setthreshold"+EXPORT_RESOURCE_KEY_SUFFIX, "Set Threshold", locale);
	}
	
	public static String getAlertGroupStatusLabel(Locale locale){
		return getLocalizedString("status"+EXPORT_RESOURCE_KEY_SUFFIX, "Status", locale);
	}
	
	public static String getAlertGroupTypeLabel(Locale locale){
		return getLocalizedString("alertgrouptype"+EXPORT_RESOURCE_KEY_SUFFIX, "Alert Group Type", locale);
	}
	
	public static String getAlertAssignDateLabel(Locale locale){
		return getLocalizedString("assignDate" + EXPORT_RESOURCE_KEY_SUFFIX, "Assign Date", locale);
	}
	
	public static String getAlertStatusLabel(Locale locale){
		return getLocalizedString("status" + EXPORT_RESOURCE_KEY_SUFFIX, "Status", locale);
	}
	
	public static String getAssignedUserLabel(Locale locale){
		return getLocalizedString("assignUser" + EXPORT_RESOURCE_KEY_SUFFIX, "Assigned User", locale);
	}
	
	public static String getAlertReportingVariableLabel(Locale locale){
		return getLocalizedString("reportingVariable" + EXPORT_RESOURCE_KEY_SUFFIX, "Reporting variable", locale);
	}
	
	public static String getAlertGroupIdLabel(Locale locale){
		return getLocalizedString("alertGroupId" + EXPORT_RESOURCE_KEY_SUFFIX, "Alert Group Id", locale);
	}
	
	public static String getAlertGroupNameLabel(Locale locale){
		return getLocalizedString("alertgroupname" + EXPORT_RESOURCE_KEY_SUFFIX, "Alert Group Name", locale);
	}
	
	public static String getAlertGroupDescriptionLabel(Locale locale){
		return getLocalizedString("alertgroupdescription" + EXPORT_RESOURCE_KEY_SUFFIX, "Alert Group Description", locale);
	}
		
	public static String getAnalysisOptionValueLabel(String analysisType, AnalysisOptionDTO analysisOptionDTO, Locale locale) {
		List<AnalysisOptionValue> currentValues = analysisOptionDTO.getCurrentValues();
		// A null or empty list of current values yields the None label.
		if (currentValues == null || currentValues.size() == 0) {
			return getLocalizedString("empty"+ANALYSIS_OPTION_VALUE_EXPORT_RESOURCE_KEY_SUFFIX, "None", locale);
		} else {
			// Each current value is looked up in the possible values when there are any; otherwise
			// its key is built through exceptionalAnalysisOptionValues.
			List<AnalysisOptionValue> possibleValues = analysisOptionDTO.getPossibleValues();
			StringBuffer valueStr = new StringBuffer();
			for(AnalysisOptionValue currentValue: currentValues){
				if(possibleValues!= null && possibleValues.size() > 0){
					for(AnalysisOptionValue possibleValue: possibleValues){
						// Actual values are compared case-insensitively; a match contributes its
						// display value, or its actual value when the display value is empty. A
						// current value with no match adds nothing, and each matching possible
						// value adds one entry.
						if(possibleValue.getActualValue().equalsIgnoreCase(currentValue.getActualValue())){
							valueStr.append(StringUtil.isEmpty(possibleValue.getDisplayValue()) ? possibleValue
							.getActualValue() : possibleValue.getDisplayValue()).append(",");
						}
					}
				}else{
						// The option name is lower-cased for the map key but the actual value is
						// used as is; e.g. value "U" of option "SalesForecastSource" gives
						// "U.salesforecastsource", which maps to prefix "D.salesforecastsource"
						// and falls back to "U".
						String optionName = analysisOptionDTO.getName().toLowerCase();
						String optionValue = exceptionalAnalysisOptionValues
						.containsKey(currentValue.getActualValue()+"."+optionName)?exceptionalAnalysisOptionValues.get(currentValue.getActualValue()+"."+optionName):currentValue.getActualValue();
						valueStr.append(getLocalizedString(optionValue+ANALYSIS_OPTION_VALUE_EXPORT_RESOURCE_KEY_SUFFIX,currentValue.getActualValue(),
								locale)).append(",");
				}
			}
			// Removes the trailing comma, turning "A,B," into "A,B". If no current value matched,
			// the buffer is still empty and the next line returns the None label.
			if(valueStr.length() > 0){
				valueStr.deleteCharAt(valueStr.lastIndexOf(","));
			}
			return (valueStr.length() > 0)?valueStr.toString():getLocalizedString("empty"+ANALYSIS_OPTION_VALUE_EXPORT_RESOURCE_KEY_SUFFIX, "None", locale);
		}
	}
	
	public static String getAnalysisTypeCodeLabel(String typeCode,Locale locale){
		// A null type code gives an empty string instead of a lookup.
		if(typeCode==null){
			return "";
		}
		return getLocalizedString(typeCode+ANALYSIS_NAME_KEY_SUFFIX, typeCode, locale);
	}
	
	public static String getNoneLabel(Locale locale) {
		return getLocalizedString("empty"+ANALYSIS_OPTION_VALUE_EXPORT_RESOURCE_KEY_SUFFIX, "None", locale);
	}
	
	public static String getYesLabel(Locale locale) {
		return getLocalizedString("yes"+EXPORT_RESOURCE_KEY_SUFFIX, "Yes", locale);
	}
	
	public static String getNoLabel(Locale locale) {
		return getLocalizedString("no"+EXPORT_RESOURCE_KEY_SUFFIX, "No", locale);
	}
	
	public static String getDomainObjectStatusCodeLabel(String status,Locale locale){
		if(status==null){
			return "";
		}
		// Only the key is upper-cased; the fallback keeps the input, so "open" looks up
		// "OPEN.status.export.property.label.txt" and falls back to "open".
		return getLocalizedString(status.toUpperCase()+STATUS_EXPORT_RESOURCE_KEY_SUFFIX, status, locale);
	}
	
	public static String getLocalizedString(String key, String defaultValue, Locale locale) {
		try {
			String rbStringValue = RB.getStringResource(key, locale);
			// A null or empty bundle value gives the default unchanged; only an exception from the
			// lookup leads to the number formatting below.
			return (!StringUtil.isEmpty(rbStringValue)) ? rbStringValue : defaultValue;
		} catch (Exception e) {
			logger.debug("Unable to get resource key = " + key);
			try {
				// Matches an optional minus, digits, an optional dot and more digits: "12", "-3.5"
				// and "7." qualify, ".5" and "1e3" do not. Matching defaults are formatted for the
				// locale with the NLBEST format and trimmed.
				if(defaultValue.matches("^-?\\d+\\.?\\d*$")){
					return SASFormat.getInstance("NLBEST", locale).format(Double.valueOf(defaultValue)).trim();
				}
				else{
					return defaultValue;
				}				
				
			} catch (Exception e1) {
				// Any failure while formatting, including a null default making matches throw,
				// returns the default as given.
				logger.debug("Unable to parse "+defaultValue);
				return defaultValue;
			}
		}
	}
}
