package com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.dto;

import java.util.Date;

/**
 * This is a simple DTO object to contain Enterprise Analytic alert group data fields 
 *
 */
public class AnalyticAlertGroupAttributes
{
	/**
	 * Public fields with no checks or copies; the Date values are shared by reference with whoever
	 * sets them.
	 */
	public String analysisId;
	public String analysisName;
	public String reportVariableCode;
	public String alertGroupStatusCode;
	public String autoUpdateFlag;
	public int    alertCount;
	public Date   dataAsOfDate;
	public Date	  runDateTime;
	public Date   createdDate;
	
}
