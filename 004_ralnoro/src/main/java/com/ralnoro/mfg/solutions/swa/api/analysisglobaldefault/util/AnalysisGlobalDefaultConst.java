/*
 * Catalogues the fixed codes, flags and variable definitions behind analysis global defaults, and
 * derives lookups from them. WarrantyType turns a sales-data flag and a dimension flag into a
 * warranty type. AnalysisParamMappingByWarrantyType turns that type, a claim-submit-lag flag and a
 * usage-type count into a sub-type code. AnalysisGlobalDefaultVar lists every variable with its
 * group and how its value is validated, and the list constants below are filled from it when the
 * interface is initialised. The enum constructors only use compile-time constant strings, which
 * Java inlines, so building the enum does not depend on the interface fields being initialised
 * first.
 */
package com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.util;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisParamLookupValueMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field here is implicitly public static final, so classes that implement or import the
 * interface read these values directly.
 */
public interface AnalysisGlobalDefaultConst {
	/**
	 * Sales-data flags are strings, not booleans, and WarrantyType compares them
	 * case-insensitively against caller input.
	 */
	public static final String INCOMPLETE_SALES_DATA_FLAG = "0";
	public static final String COMPLETE_SALES_DATA_FLAG = "1";

	/**
	 * Dimension flags pair with the sales-data flags to select one of the four WarrantyType
	 * constants.
	 */
	public static final String TIME_BASED_FLAG = "1";
	public static final String TIME_AND_USAGE_BASED_FLAG = "2";
	
	/**
	 * Stored as the strings "TRUE"/"FALSE"; getWarrantySubType compares them with
	 * equalsIgnoreCase, so "true" from a caller also matches.
	 */
	public static final String CLAIM_SUBMIT_LAG_AVAILABLE_FLAG = "TRUE";
	public static final String CLAIM_SUBMIT_LAG_UNAVAILABLE_FLAG = "FALSE";
	
	/**
	 * Time-in-service default per warranty type: WT1 and WT2 carry the blank value, WT3 and WT4
	 * carry TIS_FROM_BUILD_VALUE.
	 */
	public static final String TIS_FROM_BUILD_VALUE = "frombuild";
	public static final String TIS_FROM_SALE_VALUE = "fromsale";
	public static final String TIS_BLANK_VALUE = "";

	public static final String TIS_OPTION_CODE = "TISPOINTOFVIEW";
	
	/**
	 * Group names stored in AnalysisGlobalDefaultVar.type; getVariableCodeByType matches them
	 * ignoring case to build the grouped lists below.
	 */
	public static final String DATA_OPTION_TYPE = "DATA_OPTION_VAR";
	public static final String SALE_ESTIMATION_TYPE = "SALE_ESTIMATION_VAR";
	public static final String USAGE_PROFILE_TYPE = "USAGE_PROFILE_VAR";
	public static final String TIME_IN_SERVICE_TYPE = "TIME_IN_SERVICE_VAR";
	public static final String ADJUSTED_CALCULATION_METHOD_TYPE = "ADJUSTED_CALCULATION_METHOD_VAR";
	public static final String EXTRAPOLATED_CALCULATION_METHOD_TYPE = "EXTRAPOLATED_CALCULATION_METHOD_VAR";
	public static final String CLAIM_SUBMIT_LAG_TYPE = "CLAIM_SUBMIT_LAG_VAR";
	public static final String GENERAL_CONFIGURATION_TYPE = "GENERAL_CONFIGURATION_VAR";
	
	/**
	 * Named validation rules held in dynamicValidationCode; a variable built with one of these has
	 * no fixed value list.
	 */
	public static final String ANY_USER_ENTER_VALUE = "ANY_USER_ENTER_VALUE";
	public static final String SALE_LAG_PROFILE_COLUMN = "SALE_LAG_PROFILE_COLUMN";
	public static final String POSITIVE_INTEGER = "POSITIVE_INTEGER";
	public static final String USAGE_PROFILE_COLUMN = "USAGE_PROFILE_COLUMN";
	public static final String PRODUCT_FACT_COLUMN = "PRODUCT_FACT_COLUMN";
	public static final String EVENT_FACT_COLUMN = "EVENT_FACT_COLUMN";
	public static final String PRODUCT_AND_EVENT_FACT_COLUMN = "PRODUCT_AND_EVENT_FACT_COLUMN";
	public static final String ANY_COLUMN = "ANY_COLUMN";
	public static final String ANY_INTEGER_0_TO_100 = "ANY_INTEGER_0_TO_100";
	public static final String NULL_OR_BLANK = "NULL_OR_BLANK";
	
	/**
	 * Taken from the enum so the code string exists in one place only.
	 */
	public static final String COMPLETE_SALES_DATA_VAR = AnalysisGlobalDefaultVar.COMPLETESALESDATA.getCode();
	public static final String WARRANTY_DIMENSION_VAR = AnalysisGlobalDefaultVar.WARRANTYDIMENSION.getCode();
	
	/**
	 * Built once at initialisation as a mutable ArrayList shared by every reader, so adding to or
	 * removing from it changes what all callers see; it holds the sale-estimation codes in
	 * declaration order, SALELAGBASEVAR through SALELAGVAR_SEAS.
	 */
	public static final List<String> SALE_ESTIMATION_VARS = AnalysisGlobalDefaultVar.getVariableCodeByType(SALE_ESTIMATION_TYPE);
	
	/**
	 * Holds USAGEPROFILEPARM1, USAGEPROFILEPARM2, USAGEPROFILEVAR and DISTINCTUSAGEPROFILES, in
	 * that order.
	 */
	public static final List<String> USAGE_PROFILE_VARS = AnalysisGlobalDefaultVar.getVariableCodeByType(USAGE_PROFILE_TYPE);
	public static final String USAGE_TYPE_VAR = "USAGETYPE";
	public static final String USAGE_VAR_PARAM_PREFIX = "USAGEVAR";
	public static final String USAGEBIN_VAR_PARAM_PREFIX = "USAGEBINVAR";
	public static final String WARRANTY_USAGE_MAX_PARAM_PREFIX = "wrtyusagemax";
	public static final String FORECAST_WARRANTY_USAGE_PARAM_PREFIX = "forewrtyusage";
	public static final String PROJECTED_VALUE_PARAM_PREFIX = "projectedvalues";
	
	/**
	 * Includes every TIME_IN_SERVICE_TYPE constant, among them CREATEBINVALUEMETHOD, which was
	 * built with neither a fixed list nor a validation rule.
	 */
	public static final List<String> TIME_IN_SERVICE_VARS = AnalysisGlobalDefaultVar.getVariableCodeByType(TIME_IN_SERVICE_TYPE);
	
	public static final String CALCULATION_METHOD_VAR = "calcMethod";
	/**
	 * The two calculation-method lookup entries share CALCULATION_METHOD_VAR as their second
	 * argument and differ in the remaining three values.
	 */
	public static final AnalysisParamLookupValueMeta PROJECTED_CALCULATION_METHOD_LOOKUP = new AnalysisParamLookupValueMeta(null, CALCULATION_METHOD_VAR, "PROJECTED", "Adjusted", 101);
	public static final AnalysisParamLookupValueMeta EXTRAPOLATED_CALCULATION_METHOD_LOOKUP = new AnalysisParamLookupValueMeta(null, CALCULATION_METHOD_VAR, "EXTRAPOLATED", "Extrapolated", 103);
	public static final String ADJUSTED_CALCULATION_METHOD_AVAILABLE_VAR = AnalysisGlobalDefaultVar.ADJUSTEDAVAILABLE.getCode();
	public static final String EXTRAPOLATED_CALCULATION_METHOD_AVAILABLE_VAR = AnalysisGlobalDefaultVar.EXTRAPOLATEDAVAILABLE.getCode();
	public static final String CALCULATION_METHOD_AVAILABLE_FLAG = "TRUE";
	public static final String CALCULATION_METHOD_UNAVAILABLE_FLAG = "FALSE";
	
	/**
	 * The availability flag is excluded so only the method's own settings remain. For the adjusted
	 * group, {ADJUSTEDAVAILABLE, PROJCALCTYPE} leaves [PROJCALCTYPE]. For the extrapolated group,
	 * 8 members minus EXTRAPOLATEDAVAILABLE leaves 7.
	 */
	public static final List<String> ADJUSTED_CALCULATION_METHOD_VARS = AnalysisGlobalDefaultVar.getVariableCodeByType(ADJUSTED_CALCULATION_METHOD_TYPE, Arrays.asList(ADJUSTED_CALCULATION_METHOD_AVAILABLE_VAR));
	public static final List<String> EXTRAPOLATED_CALCULATION_METHOD_VARS = AnalysisGlobalDefaultVar.getVariableCodeByType(EXTRAPOLATED_CALCULATION_METHOD_TYPE, Arrays.asList(EXTRAPOLATED_CALCULATION_METHOD_AVAILABLE_VAR));
	
	public static final String CLAIM_SUBMIT_LAG_AVAILABLE_VAR = AnalysisGlobalDefaultVar.CLAIMSUBMITLAGAVAILABLE.getCode();
	/**
	 * Of the 10 CLAIM_SUBMIT_LAG_TYPE variables, CLAIMSUBMITLAGAVAILABLE is dropped, leaving
	 * CLAIMSUBMITLAGVAR and the eight WLAG/WITHLAG columns.
	 */
	public static final List<String> CLAIM_SUBMIT_LAG_VARS = AnalysisGlobalDefaultVar.getVariableCodeByType(CLAIM_SUBMIT_LAG_TYPE, Arrays.asList(CLAIM_SUBMIT_LAG_AVAILABLE_VAR));
	public static final List<String> GENERAL_CONFIGURATION_VARS = AnalysisGlobalDefaultVar.getVariableCodeByType(GENERAL_CONFIGURATION_TYPE);
	
	public static final String LANGUAGE_LOOKUP_PARAM_CODE = "language";
	public static final String INTER_OCCURRENCE_TUME_PARAM_CODE = "IntrOctime";
	public static final String MATURITY_LEVEL_LOOKUP_PARAM_CODE = "maturitylevel";
	public static final String MAX_EXPOSURE_LOOKUP_PARAM_CODE = "maxexpval";
	public static final String WARRANTY_TIME_LENGTH_LOOKUP_PARAM_CODE = "wrtytimelength";
	public static final String FORECAST_WARRANTY_LENGTH_LOOKUP_PARAM_CODE = "forewrtylength";
	public static final String ALERT_STATUS_LOOKUP_PARAM_CODE = "ALERTSTATUS";
	public static final String PROJECTED_VALUES_TIS_LOOKUP_PARAM_CODE = "projectedvaluestis";
	
	
	/**
	 * These are name strings only and hold no codes; for example, SALE_ESTIMATION_VARS_KEY is the
	 * text "SALE_ESTIMATION_VARS", while SALE_ESTIMATION_VARS is the list itself.
	 */
	public static final String WARRANTY_TYPE_VARS = "WARRANTY_TYPE_VARS";
	public static final String SALE_ESTIMATION_VARS_KEY = "SALE_ESTIMATION_VARS";
	public static final String USAGE_PROFILE_VARS_KEY = "USAGE_PROFILE_VARS";
	public static final String USAGE_TYPES_VARS_KEY = "USAGE_TYPES_VARS";
	public static final String TIME_IN_SERVICE_VARS_KEY = "TIME_IN_SERVICE_VARS";
	public static final String CALCULATION_METHOD_VARS_KEY = "CALCULATION_METHOD_VARS";
	public static final String CLAIM_SUBMIT_LAG_VARS_KEY = "CLAIM_SUBMIT_LAG_VARS";
	public static final String GENERAL_CONFIGURATION_VARS_KEY = "GENERAL_CONFIGURATION_VARS";
	
	public static final String FORECAST_ANALYSIS_TEMPLATE_ID = "FORECASTING";
	
	/**
	 * Each of the four constants has a distinct (saleDataFlag, dimensionFlag) pair: WT1 (1,1), WT2
	 * (1,2), WT3 (0,2), WT4 (0,1). A pair lookup can therefore match at most one constant.
	 */
	public	static enum WarrantyType{
		WARRANTY_TYPE_1("WT1", COMPLETE_SALES_DATA_FLAG, TIME_BASED_FLAG, TIS_BLANK_VALUE),WARRANTY_TYPE_2("WT2", COMPLETE_SALES_DATA_FLAG, TIME_AND_USAGE_BASED_FLAG, TIS_BLANK_VALUE),WARRANTY_TYPE_3("WT3", INCOMPLETE_SALES_DATA_FLAG, TIME_AND_USAGE_BASED_FLAG, TIS_FROM_BUILD_VALUE),WARRANTY_TYPE_4("WT4", INCOMPLETE_SALES_DATA_FLAG, TIME_BASED_FLAG, TIS_FROM_BUILD_VALUE);

		private String code;
		private String saleDataFlag;
		private String dimensionFlag;
		private String tisDefaultValue;

		private WarrantyType(String code, String saleDataFlag, String dimensionFlag, String tisDefaultValue){
			this.code=code;
			this.saleDataFlag=saleDataFlag;
			this.dimensionFlag=dimensionFlag;
			this.tisDefaultValue=tisDefaultValue;
		}

		public String getCode() {
			return code;
		}

		public String getSaleDataFlag() {
			return saleDataFlag;
		}

		public String getDimensionFlag() {
			return dimensionFlag;
		}

		public String getTisDefaultValue() {
			return tisDefaultValue;
		}
		
		/**
		 * Scans in declaration order, ignoring case. For example, ("0","2") returns
		 * WARRANTY_TYPE_3. An unmatched pair, or a null argument (equalsIgnoreCase(null) is
		 * false), returns null, so callers must handle null.
		 */
		public static WarrantyType getWarrantyTypeFor(String saleDataFlag, String dimensionFlag){
			WarrantyType[] values=WarrantyType.values();
			for(WarrantyType warrantyType:values){
				if(warrantyType.getSaleDataFlag().equalsIgnoreCase(saleDataFlag)
						&& warrantyType.getDimensionFlag().equalsIgnoreCase(dimensionFlag))
					return warrantyType;
			}
			return null;
		}
		
		/**
		 * Matches the short code ignoring case, so "wt2" returns WARRANTY_TYPE_2; unknown or null
		 * codes return null.
		 */
		public static WarrantyType getWarrantyTypeFor(String code){
			WarrantyType[] values=WarrantyType.values();
			for(WarrantyType warrantyType:values){
				if(warrantyType.getCode().equalsIgnoreCase(code))
					return warrantyType;
			}
			return null;
		}
		
	}

	/**
	 * Twelve sub-type entries. WT1 and WT4 use the three-argument constructor, so their usage type
	 * is off. WT2 and WT3 use the four-argument one and come in single- and multiple-usage
	 * variants, each with and without claim-submit lag.
	 */
	public static enum AnalysisParamMappingByWarrantyType{
		/**
		 * Sub-type codes are the warranty code plus optional "_MULTIPLEUSAGE" and
		 * "_CLAIMSUBMITLAG" suffixes, in that order.
		 */
		WT1(WarrantyType.WARRANTY_TYPE_1, WarrantyType.WARRANTY_TYPE_1.getCode(), CLAIM_SUBMIT_LAG_UNAVAILABLE_FLAG),
		WT1_CLAIMSUBMITLAG(WarrantyType.WARRANTY_TYPE_1, WarrantyType.WARRANTY_TYPE_1.getCode()+"_CLAIMSUBMITLAG", CLAIM_SUBMIT_LAG_AVAILABLE_FLAG),
		
		WT2(WarrantyType.WARRANTY_TYPE_2, WarrantyType.WARRANTY_TYPE_2.getCode(), CLAIM_SUBMIT_LAG_UNAVAILABLE_FLAG, false),
		WT2_CLAIMSUBMITLAG(WarrantyType.WARRANTY_TYPE_2, WarrantyType.WARRANTY_TYPE_2.getCode()+"_CLAIMSUBMITLAG", CLAIM_SUBMIT_LAG_AVAILABLE_FLAG, false),
		
		WT2_MULTIPLEUSAGE(WarrantyType.WARRANTY_TYPE_2, WarrantyType.WARRANTY_TYPE_2.getCode()+"_MULTIPLEUSAGE", CLAIM_SUBMIT_LAG_UNAVAILABLE_FLAG, true),
		WT2_MULTIPLEUSAGE_CLAIMSUBMITLAG(WarrantyType.WARRANTY_TYPE_2, WarrantyType.WARRANTY_TYPE_2.getCode()+"_MULTIPLEUSAGE_CLAIMSUBMITLAG", CLAIM_SUBMIT_LAG_AVAILABLE_FLAG, true),
		
		WT3(WarrantyType.WARRANTY_TYPE_3, WarrantyType.WARRANTY_TYPE_3.getCode(), CLAIM_SUBMIT_LAG_UNAVAILABLE_FLAG, false),
		WT3_CLAIMSUBMITLAG(WarrantyType.WARRANTY_TYPE_3, WarrantyType.WARRANTY_TYPE_3.getCode()+"_CLAIMSUBMITLAG", CLAIM_SUBMIT_LAG_AVAILABLE_FLAG, false),
		
		WT3_MULTIPLEUSAGE(WarrantyType.WARRANTY_TYPE_3, WarrantyType.WARRANTY_TYPE_3.getCode()+"_MULTIPLEUSAGE", CLAIM_SUBMIT_LAG_UNAVAILABLE_FLAG, true),
		WT3_MULTIPLEUSAGE_CLAIMSUBMITLAG(WarrantyType.WARRANTY_TYPE_3, WarrantyType.WARRANTY_TYPE_3.getCode()+"_MULTIPLEUSAGE_CLAIMSUBMITLAG", CLAIM_SUBMIT_LAG_AVAILABLE_FLAG, true),
		
		WT4(WarrantyType.WARRANTY_TYPE_4, WarrantyType.WARRANTY_TYPE_4.getCode(), CLAIM_SUBMIT_LAG_UNAVAILABLE_FLAG),
		WT4_CLAIMSUBMITLAG(WarrantyType.WARRANTY_TYPE_4, WarrantyType.WARRANTY_TYPE_4.getCode()+"_CLAIMSUBMITLAG", CLAIM_SUBMIT_LAG_AVAILABLE_FLAG),
		;
		
		private WarrantyType warrantyType;
		private String warrantySubType;
		private String claimSubmitLag;
		/**
		 * True only for entries built with the four-argument constructor, that is the WT2 and WT3
		 * entries.
		 */
		private boolean usageType;
		private boolean multipleUsageType;
		
		private AnalysisParamMappingByWarrantyType(
				WarrantyType warrantyType, String warrantySubType,
				String claimSubmitLag) {
			this.warrantyType = warrantyType;
			this.warrantySubType = warrantySubType;
			this.claimSubmitLag = claimSubmitLag;
			// The three-argument form always clears both usage booleans, so multipleUsageType
			// cannot be set for these entries.
			this.usageType = false;
			this.multipleUsageType = false;
		}
		
		private AnalysisParamMappingByWarrantyType(
				WarrantyType warrantyType, String warrantySubType,
				String claimSubmitLag, boolean multipleUsageType) {
			this.warrantyType = warrantyType;
			this.warrantySubType = warrantySubType;
			this.claimSubmitLag = claimSubmitLag;
			// The four-argument form always sets usageType true, whatever multipleUsageType is
			// passed.
			this.usageType = true;
			this.multipleUsageType = multipleUsageType;
		}


		/**
		 * Returns the first entry whose warranty type equals the argument and whose lag flag
		 * matches ignoring case. For WT1 and WT4 the usage count is ignored. For WT2 and WT3 the
		 * count must be non-null and non-zero, and the entry's multipleUsageType must equal (count
		 * > 1). A null type, a null flag or a missing count returns null.
		 */
		public static  String getWarrantySubType(WarrantyType warrantyType, String claimSubmitLag, Integer usageTypeCount){
			for(AnalysisParamMappingByWarrantyType value : values()){
				if(value.warrantyType.equals(warrantyType) && value.claimSubmitLag.equalsIgnoreCase(claimSubmitLag)){
					// Example: WARRANTY_TYPE_3, "TRUE", count 3. WT3_CLAIMSUBMITLAG is skipped
					// because false != (3 > 1), and WT3_MULTIPLEUSAGE_CLAIMSUBMITLAG is returned.
					// With count 1, "WT3_CLAIMSUBMITLAG" comes back instead.
					if(value.warrantyType.equals(WarrantyType.WARRANTY_TYPE_1)
							|| value.warrantyType.equals(WarrantyType.WARRANTY_TYPE_4))
						return value.warrantySubType;
						else if(usageTypeCount != null && usageTypeCount.intValue() != 0 && value.multipleUsageType == (usageTypeCount.intValue() > 1))
							return value.warrantySubType;
				}
			}
			return null;
		}
	}

	/**
	 * Defines each global default variable: its code, its group type, and either a fixed set of
	 * allowed values or a named dynamic validation rule. The constructor chosen decides which of
	 * the two is set.
	 */
	public static enum AnalysisGlobalDefaultVar{
		/**
		 * Passing an Arrays.asList value selects the list constructor, which marks the variable as
		 * having fixed possible values.
		 */
		COMPLETESALESDATA("COMPLETESALESDATA", DATA_OPTION_TYPE, Arrays.asList(COMPLETE_SALES_DATA_FLAG, INCOMPLETE_SALES_DATA_FLAG)),
		WARRANTYDIMENSION("WARRANTYDIMENSION", DATA_OPTION_TYPE, Arrays.asList(TIME_BASED_FLAG, TIME_AND_USAGE_BASED_FLAG)),
		SALELAGBASEVAR("SALELAGBASEVAR", SALE_ESTIMATION_TYPE, Arrays.asList("BUILD", "SHIP")),
		/**
		 * Passing a single string selects the String constructor, which stores it as
		 * dynamicValidationCode and leaves the fixed list null.
		 */
		SALELAGDIST("SALELAGDIST", SALE_ESTIMATION_TYPE, ANY_USER_ENTER_VALUE),
		SALELAGPARM1("SALELAGPARM1", SALE_ESTIMATION_TYPE, SALE_LAG_PROFILE_COLUMN),
		SALELAGPARM2("SALELAGPARM2", SALE_ESTIMATION_TYPE, SALE_LAG_PROFILE_COLUMN),
		SALELAGVAR("SALELAGVAR", SALE_ESTIMATION_TYPE, SALE_LAG_PROFILE_COLUMN),
		BUILDTOSALELAGMONTH("BUILDTOSALELAGMONTH", SALE_ESTIMATION_TYPE, POSITIVE_INTEGER),
		/**
		 * Plain strings such as "PRODMONTH" also go through the String constructor, so they become
		 * dynamicValidationCode and not a one-entry fixed list.
		 */
		SALELAG_SEASVAR("SALELAG_SEASVAR", SALE_ESTIMATION_TYPE, "PRODMONTH"),
		SALELAG_SEASTABLE("SALELAG_SEASTABLE", SALE_ESTIMATION_TYPE, "WRNAMART.SALE_LAG_PROFILE"),
		SALELAGPARM1_SEAS("SALELAGPARM1_SEAS", SALE_ESTIMATION_TYPE, "SALE_LAG_PROFILE_LOCATION_SEAS"),
		SALELAGPARM2_SEAS("SALELAGPARM2_SEAS", SALE_ESTIMATION_TYPE, "SALE_LAG_PROFILE_SCALE_SEAS"),
		SALELAGVAR_SEAS("SALELAGVAR_SEAS", SALE_ESTIMATION_TYPE, "SALE_LAG_PROFILE_CATEGORY_SEAS"),
		USAGEPROFILEPARM1("USAGEPROFILEPARM1", USAGE_PROFILE_TYPE, USAGE_PROFILE_COLUMN),
		USAGEPROFILEPARM2("USAGEPROFILEPARM2", USAGE_PROFILE_TYPE, USAGE_PROFILE_COLUMN),
		USAGEPROFILEVAR("USAGEPROFILEVAR", USAGE_PROFILE_TYPE, USAGE_PROFILE_COLUMN),
		DISTINCTUSAGEPROFILES("DISTINCTUSAGEPROFILES", USAGE_PROFILE_TYPE, POSITIVE_INTEGER),
		TIS("TIS", TIME_IN_SERVICE_TYPE, ANY_USER_ENTER_VALUE),
		PRODUCTDAYSINSERVICE("PRODUCTDAYSINSERVICE", TIME_IN_SERVICE_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTDAYSINSERVICEBUILD("PRODUCTDAYSINSERVICEBUILD", TIME_IN_SERVICE_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTDAYSINSERVICESALE("PRODUCTDAYSINSERVICESALE", TIME_IN_SERVICE_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTDAYSINSERVICESHIP("PRODUCTDAYSINSERVICESHIP", TIME_IN_SERVICE_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTTISBIN("PRODUCTTISBIN", TIME_IN_SERVICE_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTTISBINBUILD("PRODUCTTISBINBUILD", TIME_IN_SERVICE_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTTISBINSALE("PRODUCTTISBINSALE", TIME_IN_SERVICE_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTTISBINSHIP("PRODUCTTISBINSHIP", TIME_IN_SERVICE_TYPE, PRODUCT_FACT_COLUMN),
		CLAIMTISBIN("CLAIMTISBIN", TIME_IN_SERVICE_TYPE, EVENT_FACT_COLUMN),
		CLAIMTISBINBUILD("CLAIMTISBINBUILD", TIME_IN_SERVICE_TYPE, EVENT_FACT_COLUMN),
		/**
		 * The enum name and the code differ here, so getVariableByCode("CLAIMTISBINSALE") finds
		 * this constant, while valueOf needs the declared name.
		 */
		LAIMTISBINSALE("CLAIMTISBINSALE", TIME_IN_SERVICE_TYPE, EVENT_FACT_COLUMN),
		CLAIMTISBINSHIP("CLAIMTISBINSHIP", TIME_IN_SERVICE_TYPE, EVENT_FACT_COLUMN),
		/**
		 * The two-argument constructor marks hasFixedPosibleValues true but leaves the list null,
		 * so readers must null-check getFixedPossibleValues.
		 */
		CREATEBINVALUEMETHOD("CREATEBINVALUEMETHOD", TIME_IN_SERVICE_TYPE),
		INSERVICEDATEVAR("INSERVICEDATEVAR", TIME_IN_SERVICE_TYPE, PRODUCT_FACT_COLUMN),
		/**
		 * Boolean-like settings are kept as string lists, so the comparison is against the text
		 * "TRUE"/"FALSE".
		 */
		USEINSERVICEDATE("USEINSERVICEDATE", TIME_IN_SERVICE_TYPE, Arrays.asList("TRUE", "FALSE")),
		USAGEBINLENGTH("USAGEBINLENGTH", TIME_IN_SERVICE_TYPE, POSITIVE_INTEGER),
		USAGEBINLENGTHINDAYS("USAGEBINLENGTHINDAYS", TIME_IN_SERVICE_TYPE, POSITIVE_INTEGER),
	
		ADJUSTEDAVAILABLE("ADJUSTEDAVAILABLE", ADJUSTED_CALCULATION_METHOD_TYPE, Arrays.asList(CALCULATION_METHOD_AVAILABLE_FLAG, CALCULATION_METHOD_UNAVAILABLE_FLAG)),
		PROJCALCTYPE("PROJCALCTYPE", ADJUSTED_CALCULATION_METHOD_TYPE, Arrays.asList("DECIMAL", "INTEGER")),
		
		EXTRAPOLATEDAVAILABLE("EXTRAPOLATEDAVAILABLE", EXTRAPOLATED_CALCULATION_METHOD_TYPE, Arrays.asList(CALCULATION_METHOD_AVAILABLE_FLAG, CALCULATION_METHOD_UNAVAILABLE_FLAG)),
		ANNUALIZE_EXTRAPOLATED("ANNUALIZE_EXTRAPOLATED", EXTRAPOLATED_CALCULATION_METHOD_TYPE, Arrays.asList("Y", "N")),
		ANNUAL_COUNT("ANNUAL_COUNT", EXTRAPOLATED_CALCULATION_METHOD_TYPE, POSITIVE_INTEGER),
		EXTRAPOLATEDRULE("EXTRAPOLATEDRULE", EXTRAPOLATED_CALCULATION_METHOD_TYPE, Arrays.asList("CUMULATIVE", "INCREMENTAL")),
		EXTRAPOLATEDSUMMARYMETHOD("EXTRAPOLATEDSUMMARYMETHOD", EXTRAPOLATED_CALCULATION_METHOD_TYPE, Arrays.asList("WEIGHTED", "UNWEIGHTED")),
		MINPERIODSTOEXTRAPOLATE("MINPERIODSTOEXTRAPOLATE", EXTRAPOLATED_CALCULATION_METHOD_TYPE, POSITIVE_INTEGER),
		USEALTERNATEEXTRAPOLATEDVAR("USEALTERNATEEXTRAPOLATEDVAR", EXTRAPOLATED_CALCULATION_METHOD_TYPE, Arrays.asList("TRUE", "FALSE")),
		MINTISCOUNT("MINTISCOUNT", EXTRAPOLATED_CALCULATION_METHOD_TYPE, POSITIVE_INTEGER),
		
		CLAIMSUBMITLAGAVAILABLE("CLAIMSUBMITLAGAVAILABLE", CLAIM_SUBMIT_LAG_TYPE, Arrays.asList(CLAIM_SUBMIT_LAG_AVAILABLE_FLAG, CLAIM_SUBMIT_LAG_UNAVAILABLE_FLAG)),
		CLAIMSUBMITLAGVAR("CLAIMSUBMITLAGVAR", CLAIM_SUBMIT_LAG_TYPE),
		PRODUCTDAYSINSERVICEWLAG("PRODUCTDAYSINSERVICEWLAG", CLAIM_SUBMIT_LAG_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTDAYSINSERVICEBUILDWLAG("PRODUCTDAYSINSERVICEBUILDWLAG", CLAIM_SUBMIT_LAG_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTDAYSINSERVICESALEWLAG("PRODUCTDAYSINSERVICESALEWLAG", CLAIM_SUBMIT_LAG_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTDAYSINSERVICESHIPWLAG("PRODUCTDAYSINSERVICESHIPWLAG", CLAIM_SUBMIT_LAG_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTTISBINWITHLAG("PRODUCTTISBINWITHLAG", CLAIM_SUBMIT_LAG_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTTISBINBUILDWITHLAG("PRODUCTTISBINBUILDWITHLAG", CLAIM_SUBMIT_LAG_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTTISBINSALEWITHLAG("PRODUCTTISBINSALEWITHLAG", CLAIM_SUBMIT_LAG_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTTISBINSHIPWITHLAG("PRODUCTTISBINSHIPWITHLAG", CLAIM_SUBMIT_LAG_TYPE, PRODUCT_FACT_COLUMN),
		
		PRODDATE("PRODDATE", GENERAL_CONFIGURATION_TYPE),
		PRODMONTHVAR("PRODMONTHVAR", GENERAL_CONFIGURATION_TYPE, PRODUCT_FACT_COLUMN),
		PRODUCTS_PRODKEYVAR("PRODUCTS_PRODKEYVAR", GENERAL_CONFIGURATION_TYPE, PRODUCT_FACT_COLUMN),
		CLAIMDATE("CLAIMDATE", GENERAL_CONFIGURATION_TYPE),
		CLAIMS_PRODKEYVAR("CLAIMS_PRODKEYVAR", GENERAL_CONFIGURATION_TYPE, PRODUCT_AND_EVENT_FACT_COLUMN),
		SHIPDATE("SHIPDATE", GENERAL_CONFIGURATION_TYPE),
		FAILURENO("FAILURENO", GENERAL_CONFIGURATION_TYPE, PRODUCT_FACT_COLUMN),
		FIRSTFAIL("FIRSTFAIL", GENERAL_CONFIGURATION_TYPE, PRODUCT_FACT_COLUMN),
		FIRSTFAILPERPRODUCT("FIRSTFAILPERPRODUCT", GENERAL_CONFIGURATION_TYPE, ANY_COLUMN),
		FIRSTFAILFLAGLOOKUP("FIRSTFAILFLAGLOOKUP", GENERAL_CONFIGURATION_TYPE, Arrays.asList("0", "1", "2")),
		BYVARFIRSTCLAIM("BYVARFIRSTCLAIM", GENERAL_CONFIGURATION_TYPE),
		LOTSIZEVAR("LOTSIZEVAR", GENERAL_CONFIGURATION_TYPE, PRODUCT_FACT_COLUMN),
		SUMMARYINPUT("SUMMARYINPUT", GENERAL_CONFIGURATION_TYPE, Arrays.asList("Y", "N")),
		MATURITYCRITERIA("MATURITYCRITERIA", GENERAL_CONFIGURATION_TYPE, ANY_COLUMN),
		/**
		 * ANY_INTEGER_0_TO_100 is only a rule name stored on the variable; this enum does not
		 * apply the range itself.
		 */
		MATURITYCRITERIAFROMBUILD("MATURITYCRITERIAFROMBUILD", GENERAL_CONFIGURATION_TYPE, ANY_INTEGER_0_TO_100),
		MATURITYCRITERIAFROMSALE("MATURITYCRITERIAFROMSALE", GENERAL_CONFIGURATION_TYPE, ANY_INTEGER_0_TO_100),
		MATURITYCRITERIAUSAGE("MATURITYCRITERIAUSAGE", GENERAL_CONFIGURATION_TYPE, ANY_INTEGER_0_TO_100),
		SAMPLESIZE("SAMPLESIZE", GENERAL_CONFIGURATION_TYPE, ANY_COLUMN),
		MINSAMPLESIZERULE("MINSAMPLESIZERULE", GENERAL_CONFIGURATION_TYPE, Arrays.asList("CURRENT", "BEYOND")),
		FINALMAXEXPTIS("FINALMAXEXPTIS", GENERAL_CONFIGURATION_TYPE, PRODUCT_FACT_COLUMN),
		FINALMEANEXPTIS("FINALMEANEXPTIS", GENERAL_CONFIGURATION_TYPE, PRODUCT_FACT_COLUMN),
		DEFAULTLANGUAGE("DEFAULTLANGUAGE", GENERAL_CONFIGURATION_TYPE),
		VALUELIMIT("VALUELIMIT", GENERAL_CONFIGURATION_TYPE),
		DEBUGOPTIONS("DEBUGOPTIONS", GENERAL_CONFIGURATION_TYPE),
		SEQVAR("SEQVAR", GENERAL_CONFIGURATION_TYPE)
		;
		
		private String code;
		private String type;
		/**
		 * After construction, either fixedPossibleValues or dynamicValidationCode is set, or
		 * neither is (two-argument form); both are never set.
		 */
		private boolean hasFixedPosibleValues;
		private List<String> fixedPossibleValues;
		private String dynamicValidationCode;

		/**
		 * The list is kept by reference. An Arrays.asList list is fixed-size, so calling add on
		 * the returned value throws UnsupportedOperationException.
		 */
		private AnalysisGlobalDefaultVar(String code, String type, List<String> fixedPossibleValues){
			this.code=code;
			this.type=type;
			this.hasFixedPosibleValues = true;
			this.fixedPossibleValues = fixedPossibleValues;
			this.dynamicValidationCode = null;
		}
		
		private AnalysisGlobalDefaultVar(String code, String type, String dynamicValidationCode){
			this.code=code;
			this.type=type;
			this.hasFixedPosibleValues = false;
			this.fixedPossibleValues = null;
			this.dynamicValidationCode = dynamicValidationCode;
		}
		
		private AnalysisGlobalDefaultVar(String code, String type){
			this.code=code;
			this.type=type;
			this.hasFixedPosibleValues = true;
			this.fixedPossibleValues = null;
			this.dynamicValidationCode = null;
		}

		public String getCode() {
			return code;
		}

		public String getType() {
			return type;
		}

		public boolean isHasFixedPosibleValues() {
			return hasFixedPosibleValues;
		}

		public List<String> getFixedPossibleValues() {
			return fixedPossibleValues;
		}

		public String getDynamicValidationCode() {
			return dynamicValidationCode;
		}

		/**
		 * Linear scan comparing codes without regard to case; returns null for unknown or null
		 * codes.
		 */
		public static AnalysisGlobalDefaultVar getVariableByCode(String code){
			AnalysisGlobalDefaultVar[] values=AnalysisGlobalDefaultVar.values();
			for(AnalysisGlobalDefaultVar analysisGlobalDefaultVar:values){
				if(analysisGlobalDefaultVar.getCode().equalsIgnoreCase(code))
					return analysisGlobalDefaultVar;
			}
			return null;
		}
		
		/**
		 * Builds a new list on every call, in declaration order; an unknown or null type yields an
		 * empty list, not null.
		 */
		public static List<String> getVariableCodeByType(String type){
			AnalysisGlobalDefaultVar[] values=AnalysisGlobalDefaultVar.values();
			List<String> returnList = new ArrayList<String>();
			for(AnalysisGlobalDefaultVar analysisGlobalDefaultVar:values){
				if(analysisGlobalDefaultVar.getType().equalsIgnoreCase(type))
					returnList.add(analysisGlobalDefaultVar.getCode());
			}
			return returnList;
		}
		
		/**
		 * The type is matched ignoring case, but exclusions use List.contains, which is
		 * case-sensitive. A null excludeCodes throws NullPointerException once any variable of the
		 * type matches.
		 */
		public static List<String> getVariableCodeByType(String type, List<String> excludeCodes){
			AnalysisGlobalDefaultVar[] values=AnalysisGlobalDefaultVar.values();
			List<String> returnList = new ArrayList<String>();
			for(AnalysisGlobalDefaultVar analysisGlobalDefaultVar:values){
				if(analysisGlobalDefaultVar.getType().equalsIgnoreCase(type)){
					if(!excludeCodes.contains(analysisGlobalDefaultVar.getCode()))
						returnList.add(analysisGlobalDefaultVar.getCode());
				}
			}
			return returnList;
		}
		
		/**
		 * Keys are the exact-case codes, unlike getVariableByCode. A fresh HashMap is built per
		 * call, so callers may modify it without affecting others.
		 */
		public static Map<String, AnalysisGlobalDefaultVar> getAnalysisGlobalDefaultVarMap(){
			AnalysisGlobalDefaultVar[] values=AnalysisGlobalDefaultVar.values();
			Map<String, AnalysisGlobalDefaultVar> returnMap = new HashMap<String, AnalysisGlobalDefaultVar>();
			for(AnalysisGlobalDefaultVar analysisGlobalDefaultVar:values){
				returnMap.put(analysisGlobalDefaultVar.getCode(), analysisGlobalDefaultVar);
			}
			return returnMap;
		}
	}

}
