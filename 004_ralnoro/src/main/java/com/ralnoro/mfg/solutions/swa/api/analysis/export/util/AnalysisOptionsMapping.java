/*
 * Holds two fixed lookup tables that turn analysis setting keys into display labels: one for basic
 * settings and one for advanced settings. Each table is a LinkedHashMap built once by the static
 * initializer. It is stored under a single fixed key in an outer map, so the getters can return it
 * with no further setup. Because the tables keep insertion order, iterating one yields its labels
 * in the order they are put below. Callers get the shared inner map itself, so any change made
 * through a returned map is seen by every later caller.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AnalysisOptionsMapping {

	/**
	 * Outer holder for the basic label table; it only ever gains the single entry keyed
	 * "AllBasicSetting", which the basic getter reads back.
	 */
	private static Map<String, Map<String, String>> analysisBasicSettings = new HashMap();
	
	/**
	 * Outer holder for the advanced label table, holding only the entry keyed "AllAdvanceSetting".
	 */
	private static Map<String, Map<String, String>> analysisAdvanceSettings = new HashMap();
	
	static{
		 // This block must stay below the two field initializers: static initialization runs in
		 // textual order, and if the block sat above them the puts would meet null maps. The two
		 // builders fill separate maps, so their order relative to each other does not matter.
		 addAllBasicSetting();
		 addAllAdvanceSetting();
	}
	
	public static Map<String, String> getAnalysisBasicSettings(){
		// Never null once the class is initialized, since the static block always stores this key;
		// the result is the stored LinkedHashMap itself, not a copy.
		return analysisBasicSettings.get("AllBasicSetting");
	}

	public static Map<String, String> getAnalysisAdvanceSettings(){
		// Same contract as the basic getter: returns the advanced table stored during class
		// initialization, as the shared instance.
		return analysisAdvanceSettings.get("AllAdvanceSetting");
	}	
	
	/**
	 * Add all advanced setting into one map
	 */
	private static void addAllAdvanceSetting(){
		// A LinkedHashMap keeps keys in the order of the puts below, so an export that walks this
		// map lists advanced options in exactly this order.
		Map<String, String> allAdvanceSetting = new LinkedHashMap<String, String>();
		allAdvanceSetting.put("createmodelonly", "Create model only");
		allAdvanceSetting.put("distribution", "Model to fit");
		allAdvanceSetting.put("reliabilityfittype", "Fit type");
		allAdvanceSetting.put("confidence", "Confidence coefficient");
		allAdvanceSetting.put("forecastperiods", "Number of forecast interval");
		allAdvanceSetting.put("salesforecastsource", "Sales forecast source");
		allAdvanceSetting.put("salesforecastcalc", "Sales forecast calculation");
		allAdvanceSetting.put("salesforecastn", "Prior sales periods to use");
		allAdvanceSetting.put("salesforecast", " Sales amount");
		allAdvanceSetting.put("seasonalnhpp", "Apply seasonal adjustment");
		allAdvanceSetting.put("seasmintime", "Minimum years of data required for seasonal adjustment");
		allAdvanceSetting.put("forewrtylength", "Service contract time length");
		allAdvanceSetting.put("forewrtyusage", "Service contract usage length");
		allAdvanceSetting.put("repairbeforesold", "Include pre-delivery claims");
		allAdvanceSetting.put("failures", " Claims per unit to include");
		allAdvanceSetting.put("maxexpval", "Maximum exposure");
		allAdvanceSetting.put("maturitylevel", "Maturity level");
		// The key "analysisvar" is also in the basic table, labelled "Analysis variable", so its
		// label depends on which getter a caller uses.
		allAdvanceSetting.put("analysisvar", "Event cost paramter");
		allAdvanceSetting.put("minnumdocs", "Minimum number of documents required to include a term");		
		allAdvanceSetting.put("maxnumclus", "Number of clusters");
		allAdvanceSetting.put("numclusflag", "Find maximum or exact number of clusters");
		allAdvanceSetting.put("numdescterms", "Number of descriptive terms for each cluster");
		allAdvanceSetting.put("rulesize", "Rule Size");
		allAdvanceSetting.put("applyrulestcriteria", "Apply rule strength criteria");
		allAdvanceSetting.put("minsupporttype", "Minimum support type");
		// "minsupportp" and "minsupportc" both read as Minimum support, but the second label
		// starts with a space, so the two strings are not equal.
		allAdvanceSetting.put("minsupportp", "Minimum support");
		allAdvanceSetting.put("minsupportc", " Minimum support");
		allAdvanceSetting.put("minconfp", "Minimum confidence");
		allAdvanceSetting.put("minlift", "Minimum Lift");
		allAdvanceSetting.put("mincost", "Minimum total rule cost");
		allAdvanceSetting.put("norulestodisplay", "Number of rules to display");
		allAdvanceSetting.put("minsamplesizetype", "Minimum sample size type");
		allAdvanceSetting.put("minsamplesize", "Minimum sample size");
		allAdvanceSetting.put("claimsubmitlag", "Use claim submit lag");
		allAdvanceSetting.put("maxbranch", "Maximum number of branches");
		allAdvanceSetting.put("maxdepth", "Maximum depth of tree");
		// "alphalevel" is also a basic key, labelled "Production period alert alpha level" there.
		allAdvanceSetting.put("alphalevel", "Alpha level");
		allAdvanceSetting.put("findsimilarcomments", "Enable the finding of similar comments");
		allAdvanceSetting.put("pperiodsforcalc", "Event rate estimation time window");
		allAdvanceSetting.put("alertgap", "Alert gap time window");
		allAdvanceSetting.put("eicostvars", "Event cost parameter");
		allAdvanceSetting.put("eiminnumbclaimrecords", "Minimum event records for defined entity");
		allAdvanceSetting.put("eiminproduction", "Minimum production unit count");
		allAdvanceSetting.put("eiminnumclmsperclmprd", "Minimum events per period for event analysis");
		allAdvanceSetting.put("minnummonthsproduced", "Minimum production periods for product analysis");
		allAdvanceSetting.put("analApplySeasonalAdj", "Analyses to apply seasonal adjustment");
		allAdvanceSetting.put("wmseas", "Production Period");
		allAdvanceSetting.put("maseas", "Event Period");
		allAdvanceSetting.put("seas_interval", "Seasonality interval");
		allAdvanceSetting.put("pperiodsforseas", "Seasonal factor estimation time window length");
		allAdvanceSetting.put("seasminperiods", "Minimum number of years for seasonal calculation");
		allAdvanceSetting.put("seasalpha", "Initial selection");
		allAdvanceSetting.put("seasalpharemove", "Seasonal factor removal");
		allAdvanceSetting.put("seasconsalpha", "Consistency check");
		allAdvanceSetting.put("seasconsalpharem", "Seasonal factor removal for consistency check");

		// Stored under the same key the advanced getter reads; any other key would make that
		// getter return null.
		analysisAdvanceSettings.put("AllAdvanceSetting", allAdvanceSetting);
	}
	
	/**
	 * Add all basic setting into one map
	 */
	private static void addAllBasicSetting(){
		// Insertion order here fixes the order of the basic labels. Putting a key that is already
		// present replaces its value but leaves the key where it was first inserted. For example,
		// "analysistoperform" stays fourth even though it is put again further down.
		Map<String, String> allBasicSetting = new LinkedHashMap<String, String>();
		allBasicSetting.put("datatypelabels", "Data type");
		allBasicSetting.put("reportvar", "Reporting variable");
		allBasicSetting.put("byvar", "Group variable");		
		allBasicSetting.put("analysistoperform", "Analyses to perform");
		allBasicSetting.put("forecast_interval", "Forecast Interval length");
		allBasicSetting.put("analysisvar", "Analysis variable");
		allBasicSetting.put("reliabvar", " Reliability variable");
		allBasicSetting.put("ruletype", "Nature of rules");		
		allBasicSetting.put("reportvarvalues", "Reporting variable values");
		allBasicSetting.put("performrepeatrepair", "Perform repeat repairs only");
		allBasicSetting.put("applyintoctimeincr", "Include rule progression table");		
		// Re-puts the same keys and labels as two lines above, so the table's size and order do
		// not change.
		allBasicSetting.put("performrepeatrepair", "Perform repeat repairs only");
		allBasicSetting.put("applyintoctimeincr", "Include rule progression table");
		allBasicSetting.put("maxinteroctime", "Maximum inter-occurrence time");		
		allBasicSetting.put("minbin", "Minimum bin");
		allBasicSetting.put("maxbin", "Maximum bin");
		allBasicSetting.put("binincrementor", "Bin increment");
		allBasicSetting.put("exposuretype", "Exposure type");
		allBasicSetting.put("controllimitstype", "Control limits type");
		allBasicSetting.put("lcl", "Lower control limit");
		allBasicSetting.put("ucl", " Upper control limit");
		allBasicSetting.put("tispointofview", "Time in Service Point of View");
		allBasicSetting.put("calcmethod", "Calculation method");
		allBasicSetting.put("expcharttype", "Summary type");		
		allBasicSetting.put("forecastmodeltype", "Forecast model type");
		allBasicSetting.put("forecastmodel", "Model to fit");
		allBasicSetting.put("wrtytimelength", "Warranty program time length");
		allBasicSetting.put("usagetype", "Usage type");
		allBasicSetting.put("usageprofile", "Apply usage profiles");
		allBasicSetting.put("thresholdvalue", "Threshold value");
		allBasicSetting.put("binincrement", "Bin increment");
		allBasicSetting.put("censordatesource", "Censor date source");
		allBasicSetting.put("censordate", " Censor date");
		allBasicSetting.put("m", "Monitoring time window length");
		allBasicSetting.put("alphalevel", "Production period alert alpha level");
		allBasicSetting.put("alphaa", "Event period alert alpha level");
		// A second put of an existing key with the same label; the entry keeps its earlier place.
		allBasicSetting.put("analysistoperform", "Analyses to perform");
		allBasicSetting.put("alphaa", "Event period alert alpha level");
		allBasicSetting.put("ei_interval", "Analysis interval units");
		allBasicSetting.put("reconcile", "Reconcile analyses");
		allBasicSetting.put("language", "Language of comments");
		
		allBasicSetting.put("stat", "Statistical Method");
		allBasicSetting.put("performsegmentanalysis", "Perform Segment Analysis");
		allBasicSetting.put("numpaths", "Number Of Paths");
		allBasicSetting.put("extrapacrossgroups", "Extrapolate across groups");
		allBasicSetting.put("extrapparentrates", "Use parent rates for extrapolation");
		
		// Stored under the same key the basic getter reads.
		analysisBasicSettings.put("AllBasicSetting", allBasicSetting);
	}


}
