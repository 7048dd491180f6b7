/*
 * Lists analysis type codes, each tagged with four flags given in constructor order: advanced,
 * FQA, APA and PQA. Two static methods turn a combination of licence booleans into a list of
 * codes. Both gather codes in a TreeSet, so a code matched by several licences appears once and
 * the result is in ascending string order. getStandardAnalysisType leaves out advanced types that
 * qualify only through FQA, while getAllAnalysisType keeps them.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public enum SWAAnalysisTypeConst {

	ANLTYPE_PARETO("PARETO", false, true, true, true),
	ANLTYPE_TIMEOFCLAIM("TIMEOFCLAIM",false, true, false, false),
	ANLTYPE_TREND("TREND",false, true, false, false),
	ANLTYPE_TRENDEXP("TRENDEXP",false, true, false, false),	
	ANLTYPE_DETAIL("DETAIL",false, true, true, true),
	ANLTYPE_EXPOSURE("EXPOSURE",false, true, false, false),
	ANLTYPE_CROSSTAB("CROSSTAB",false, true, false, false),
	ANLTYPE_EIENTERPRISE("EIENTERPRISE",false, true, false, false),
	ANLTYPE_EIANALYTIC("EIANALYTIC",false, true, false, false),
	ANLTYPE_EITHRESHOLD("EITHRESHOLD",false, true, false, false),
	
	/**
	 * These seven advanced types carry only the FQA flag, so they show up in getAllAnalysisType
	 * when FQA is licensed but never in getStandardAnalysisType.
	 */
	ANLTYPE_FORECASTING("FORECASTING",true, true, false, false),
	ANLTYPE_GEOGRAPHIC("GEOGRAPHIC",true, true, false, false),
	ANLTYPE_MULTIVARIATE("MULTIVARIATE",true, true, false, false),
	ANLTYPE_RELIABILITY("RELIABILITY",true, true, false, false),
	ANLTYPE_STATDRIVER("STATDRIVER",true, true, false, false),
	ANLTYPE_TEXTANALYSIS("TEXTANALYSIS",true, true, false, false),
	ANLTYPE_FAILREL("FAILREL",true, true, false, false),
	ANLTYPE_PATH("PATH", false,false, false, true),
	ANLTYPE_CLUSTER("CLUSTER", false, false, true, true),
	ANLTYPE_MODEL("MODEL", false, true, true, true);

	private String analysisType;
	private boolean advanceAnalysisType;
	/**
	 * The three licence flags have no getters; only the static methods of this enum read them.
	 */
	private boolean isFQAAnalysis;
	private boolean isAPAAnalysis;
	private boolean isPQAAnalysis;	

	private SWAAnalysisTypeConst(String anlytype, boolean isAdvaned, boolean isFQAAnalysis, boolean isAPAAnalysis, boolean isPQAAnalysis){
		this.analysisType = anlytype;
		this.advanceAnalysisType = isAdvaned;		
		this.isFQAAnalysis = isFQAAnalysis;
		this.isAPAAnalysis = isAPAAnalysis;
		this.isPQAAnalysis = isPQAAnalysis;
	}

	public String getAnalysisType(){
		return this.analysisType;
	}

	public boolean isAdvanceAnalysisType(){
		return this.advanceAnalysisType;
	}
	
	public static List<String> getStandardAnalysisType (boolean isFQALicensed, boolean isAPALicensed, boolean isPQALicensed){
		List<String> returnList = new ArrayList<String>();
		Set<String> returnSet = new TreeSet<String>();
		
		for(SWAAnalysisTypeConst analysisTypeConst : SWAAnalysisTypeConst.values()){
			// The advanced exclusion applies to the FQA check alone; the PQA and APA checks below
			// add a type whatever its advanced flag is.
			if(isFQALicensed && !analysisTypeConst.advanceAnalysisType && analysisTypeConst.isFQAAnalysis){
				returnSet.add(analysisTypeConst.getAnalysisType());
			}
			if(isPQALicensed && analysisTypeConst.isPQAAnalysis){
				returnSet.add(analysisTypeConst.getAnalysisType());
			}
			if(isAPALicensed && analysisTypeConst.isAPAAnalysis){
				returnSet.add(analysisTypeConst.getAnalysisType());
			}
		}
		// With only APA licensed, the loop collects PARETO, DETAIL, CLUSTER and MODEL, and this
		// copy yields [CLUSTER, DETAIL, MODEL, PARETO]; with no licence it yields an empty list.
		for(String analysisType : returnSet) {
	        returnList.add(analysisType);
	    }
		return returnList;
	}

	public static List<String> getAllAnalysisType (boolean isFQALicensed, boolean isAPALicensed, boolean isPQALicensed){
		List<String> returnList = new ArrayList<String>();
		Set<String> returnSet = new TreeSet<String>();
		
		for(SWAAnalysisTypeConst analysisTypeConst : SWAAnalysisTypeConst.values()){			
			if(isPQALicensed && analysisTypeConst.isPQAAnalysis){
				returnSet.add(analysisTypeConst.getAnalysisType());
			}if(isAPALicensed && analysisTypeConst.isAPAAnalysis){
				returnSet.add(analysisTypeConst.getAnalysisType());				
			}if(isFQALicensed && analysisTypeConst.isFQAAnalysis){
				returnSet.add(analysisTypeConst.getAnalysisType());
			}
		}
		for(String analysisType : returnSet) {
	        returnList.add(analysisType);
	    }
		return returnList;

	}

}
