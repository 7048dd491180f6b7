package com.ralnoro.mfg.solutions.apa.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared literal values for the module. Changing one changes the text or number written and
 * matched wherever it is used.
 */
public class PAMConst
{
	/**
	 * Read once when the class loads: "\r\n" on Windows and "\n" on Unix-like systems.
	 */
	public final static String EL = System.getProperty("line.separator");    

	/*****
	 * SAS known entities - not to be confused with user defined object types.
	 */
	
	//Restful Service related
	
	public static final String OBJTYPE_DATA_SELECTION = "dataSelections";

	//generate Unique name
	public static final int UNIQUE_NAME_FOR_COPY = 1;
	/**
	 * Distinct codes 1 to 3, one per naming case, so they must stay unique within this group.
	 */
	public static final int UNIQUE_NAME_FOR_RESTORE = 2;
	public static final int UNIQUE_NAME_FOR_REASSIGN = 3;
	
	/*****
	 * Dates and Times
	 */

	//Date and time format
	public static final String DATE_ENUS_FORMAT = "MM/dd/yyyy HH:mm:ss"; //used for most of general display
	/**
	 * HH is the 0-23 hour, so 1:05:09 PM prints as 13:05:09 here and in DATE_ENUS_FORMAT.
	 */
	public static final String TIME_GENERIC_FORMAT = "HH:mm:ss";
	public static final String GENERIC_DATETIME_FORMAT_NAME = "NLDATM"; //same as: en_US datetime
	
	//This format dates and times with SAS's DATETIME format in mind.
	public static DateFormat DATEFORMAT_SAS_DATE_AND_TIME = new SimpleDateFormat("ddMMMyy:HH:mm:ss", Locale.ENGLISH);
	
	//This format dates and times with SAS's DATE format in mind.
	public static DateFormat DATEFORMAT_SAS_DATE_ONLY = new SimpleDateFormat("ddMMMyy", Locale.ENGLISH);

	/*****
	 * SAS / DADW related values
	 */
	public static final Character FLG_TRUE = 'T';
	/**
	 * These are boxed Characters. Compare them with equals() or unbox them, because a Character
	 * built elsewhere need not be the same object.
	 */
	public static final Character FLG_FALSE = 'F';

	//Messaging destination names for communication with JMS listener
	public static final String PAM_MESSAGING_DEST = "PAMMessagingDestination";
	
	public static final String PERCENTAGE_OF_PROGRESS = "PROGRESS_PERC";
	
	/*****
	 * DADW executed JOB related fields and values
	 */
	public static final String JOBTYPE_UNTYPED = "UNTYPED"; // native untyped json based REST job.
	
	//job types
	public static final String JOBTYPE_CREATE_FILTER_SUBSET = "CREATEFILTERSUBSET";
	public static final String JOBTYPE_CREATE_FILTER_SUBSET_FOR_SM_PROJ_SCORE = "CREATEFILTERSUBSET_SM_SCORE";
	public static final String JOBTYPE_CREATE_FILTER_SUBSET_FOR_SM_PROJ_FIT = "CREATEFILTERSUBSET_SM_FIT";
	public static final String JOBTYPE_FIT_MODELS = "FIT_MODELS"; 
	public static final String JOBTYPE_SCORE_MODELS_ONDEMAND = "SCORE_MODELS_ONDEMAND"; 	
	public static final String JOBTYPE_SCORE_MODELS_SCHEDULED = "SCORE_MODELS_SCHEDULED"; 
	
	//command types
	public static final String CMDTYPE_INTERACTIVE = "INTERACTIVE";
	public static final String CMDTYPE_BATCH_STANDARD = "BATCHSTANDARD";
	public static final String CMDTYPE_BATCH_HEAVY = "BATCHHEAVY";	
	public static final String EXETYPE_DEFINED = "DEFINED";
	public static final String EXETYPE_SUBMITTED = "SUBMITTED";
	public static final String EXETYPE_RUNNING = "RUNNING";
	public static final String EXETYPE_EXECUTED_SUCCESSFULLY = "SUCCESS";
	public static final String EXETYPE_EXECUTED_WITH_ERROR = "FAILURE";	
	
	public static final String JOB_TYPE = "JOB_TYPE";
	public static final String CONSUMER_ID = "CONSUMER_ID";

	/*****
	 * Exception types
	 */
	public static final int EXCEPTION_TYPE_ERROR = 1;
	/**
	 * Values rise as severity falls: error 1, warning 2, info 3.
	 */
	public static final int EXCEPTION_TYPE_WARNING = 2;
	public static final int EXCEPTION_TYPE_INFO = 3;
	
	/*****
	 * Metadata related
	 */
	public static final String METADATA_FOLDER_TYPE = "(Folder)";
	public static final String METADATA_STP_TYPE = "StoredProcess";	
	
	/**
	 * -1 lies outside the 1 to 4 range of the real prompt types, so "no prompt" cannot collide
	 * with one of them.
	 */
	public final static int PROMPT_TYPE_NOPROMPT = -1;	
	public final static int PROMPT_TYPE_STATIC_PROMPT = 1;
	public final static int PROMPT_TYPE_DYNAMIC_XML_PROMPT = 2;
	public final static int PROMPT_TYPE_DYNAMIC_FORM_PROMPT = 3;
	public final static int PROMPT_TYPE_DYNAMIC_FLEX_FORM_PROMPT = 4;
	
	//variable and column names
	public static final String REPORTING_PROJECT_OUTPUT_ERROR_MSG_PARAM = "pam_message"; //output of reporting project execution
	public static final String REPORTING_PROJECT_OUTPUT_ALERT_NOTIFY = "p_notify"; //output of reporting project execution    
    
	/**
	 * These names mix cases (pam_projectID, pam_WEBDAV_URL, pam_WEBDAV_PWD), so keep them exactly
	 * as written.
	 */
	public static final String PROMPT_NAME_ORDER = "pam_order"; //STP (report prompt) parameter: name of the prompt parameter that provides the order by column
	public static final String PROMPT_NAME_PROMPT_XML_PATH = "pam_promptXML";//STP (report prompt) parameter: name of the column that holds the XML of the generated prompts
	public static final String PROMPT_NAME_PROJECT_ID = "pam_projectID"; //column in BI Report: project 
	public static final String PROMPT_NAME_WEBDAV_URL = "pam_WEBDAV_URL"; //column in BI Report: webdav url of the project
	public static final String PROMPT_NAME_WEBDAV_USER = "pam_WEBDAV_USER"; //column in BI Report: user to use for webdav
	public static final String PROMPT_NAME_WEBDAV_PASSWORD = "pam_WEBDAV_PWD"; //column in BI Report: password to use for webdav
	public static final String PROMPT_NAME_RESULT_PACKAGE = "pam_resultPackage"; //column in BI Report: result package to use for webdav
	public static final String PROMPT_NAME_RESULT_FILE = "pam_resultHTML"; //column in BI Report: html file name with the report	
	public static final String PROMPT_PAM_DATASELECTION = "pam_dataSelection"; //column in BI Report: data selection
	
	public static final String PROMPT_NAME_EXECUTE_ON_ALERT = "executeOnAlert"; 
	public static final String PROMPT_NAME_INPUT_ANALYSIS_ALERT_DEF = "alertDefInputAnalysis"; 

	//Reporting Project Status
	public static final String RPT_PRJ_STATUS_NOT_STARTED = "NOT_STARTED";
	/**
	 * "COMPLETE", "ERROR" and "RUNNING" also appear in the model project statuses, and "RUNNING"
	 * also in EXETYPE_RUNNING. A bare status string does not show which set it came from.
	 */
	public static final String RPT_PRJ_STATUS_COMPLETE = "COMPLETE";
	/**
	 * INPROGRESS and RUNNING are separate reporting project states with different text.
	 */
	public static final String RPT_PRJ_STATUS_INPROGRESS = "INPROGRESS";
	public static final String RPT_PRJ_STATUS_ERROR = "ERROR";
	public static final String RPT_PRJ_STATUS_RUNNING = "RUNNING";	
	
	//Analytics Model Project Status
	public static final String SM_PRJ_STATUS_COMPLETE = "COMPLETE";
	public static final String SM_PRJ_STATUS_INCOMPLETE = "INCOMPLETE";
	public static final String SM_PRJ_STATUS_ERROR = "ERROR";
	public static final String SM_PRJ_STATUS_RUNNING = "RUNNING";
	
	//Analytics Model Project Scoring Status
	public static final String SM_PRJ_SCORING_STATUS_NOT_STARTED = "NOT_STARTED";
	public static final String SM_PRJ_SCORING_STATUS_RUNNING = "RUNNING";
	/**
	 * Scoring failure is "FAILED", while EXETYPE uses "FAILURE" and project status uses "ERROR".
	 * "SUCCESS" is shared with EXETYPE_EXECUTED_SUCCESSFULLY.
	 */
	public static final String SM_PRJ_SCORING_STATUS_FAILED = "FAILED";
	public static final String SM_PRJ_SCORING_STATUS_SUCCESS = "SUCCESS";	
	
	//filter operator valid values
	public static final String LOGICAL_OP_EQUALS = "=";
	/**
	 * Not-equals is "<>", not "!=".
	 */
	public static final String LOGICAL_OP_NOT_EQUALS = "<>";
	
	//Exception Messages in scripts
	public static final String INVALID = "INVALID"; 

	public static final String RULE_VIOLATION_EVENT = "Rule_Violation_Event"; 
	
	public static final String PAM_NOTIFICATION_TEMPLATE = "PAMAlert_default"; 
	
	//event attributes
	public static final String ASSET_EVENT_ID = "ASSET_EVENT_ID";

    /**
     * These ints are unique only inside this group. 1 and 2 also mean copy and restore in
     * UNIQUE_NAME_* and error and warning in EXCEPTION_TYPE_*.
     */
    public static final int SM_SCORING_SCHEDULED = 1;
    public static final int SM_SCORING_ONDEMAND = 2;

}
