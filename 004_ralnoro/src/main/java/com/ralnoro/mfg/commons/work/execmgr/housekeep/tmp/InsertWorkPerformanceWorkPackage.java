/*
 * Builds a SAS PROC SQL program that inserts one row per OperationPerform into the pam_perform
 * table of a given library. createWorkItems builds the table name and the insert template, then
 * queues a single SAS code item. That item's getSASCode turns performItems into statements through
 * generateSasCodeFromTemplateAndData, which wraps them in proc sql and quit.
 */
package com.ralnoro.mfg.commons.work.execmgr.housekeep.tmp;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkPackageConst;
import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemSASCode;
import com.ralnoro.mfg.commons.work.execmgr.dto.OperationPerform;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class InsertWorkPerformanceWorkPackage extends WorkPackage {

	private String pamAppLibName;
	private List<OperationPerform> performItems;
	private String commandPerformTableName;
	private String sqlFinishedCommandCountsInsertTemplate; 

	public InsertWorkPerformanceWorkPackage(String pamAppLibName, List<OperationPerform> performItems) {
		
		super( "INTERACTIVE" );
		this.pamAppLibName = pamAppLibName;
		this.performItems = performItems;
		
	}

	public void createWorkItems() throws MfgCommonsException {

		createTemplates();

		add( new RunInsertSASCode() );

	}

	private void createTemplates() {

		StringBuffer sb = new StringBuffer();
		sb.append(pamAppLibName).append(".pam_perform");
		commandPerformTableName = sb.toString();

		sb = new StringBuffer();
	    sb.append("insert into ").append(commandPerformTableName).append(" (");
	    sb.append(" job_id,");
	    sb.append(" is_batch_flg,");
	    sb.append(" job_nm,");
	    sb.append(" job_type_cd,"); 
	    sb.append(" subject_id,");
	    sb.append(" subject_type_cd"); 
	    sb.append(",  person_omr_nm"); 
	    sb.append(", run_dttm"); 
	    sb.append(", obs_cnt"); 
	    sb.append(", run_milliseconds_cnt"); 
	    sb.append(", wait_milliseconds_cnt)"); 
	    sb.append(" Values (");
	    // Arguments 0 to 6 become quoted strings; the doubled quotes turn into single quotes when
	    // MessageFormat runs.
	    sb.append("''{0}'', ");
	    sb.append("''{1}'', ");
	    sb.append("''{2}'', ");
	    sb.append("''{3}'', ");
	    sb.append("''{4}'', ");
	    sb.append("''{5}'', ");
	    sb.append("''{6}'', ");
	    // The run time is written as a quoted SAS datetime literal, whose text comes from a date
	    // format constant.
	    sb.append(" ''{7}''dt, ");
	    // Numeric arguments use the # pattern, so 12000 is written as 12000 without a grouping
	    // separator.
	    sb.append("{8,number,#}, ");
	    sb.append("{9,number,#}, ");
	    sb.append("{10,number,#});");
		sqlFinishedCommandCountsInsertTemplate = sb.toString();
	}

	private class RunInsertSASCode extends WorkItemSASCode {

		@Override
		public List<String> getSASCode() throws MfgCommonsException {

			List<String> sasCodeForInserts = null;

			// performItems may be null or empty; in that case a minimal data step is returned
			// instead of inserts.
			if (performItems != null  &&  performItems.size() > 0)
				sasCodeForInserts = generateSasCodeFromTemplateAndData( sqlFinishedCommandCountsInsertTemplate, performItems );
			else {
				sasCodeForInserts = new ArrayList<String>();
				sasCodeForInserts.add("data fred; x = 1; run;");
			}

			return sasCodeForInserts;
		}
	}

	private List<String> generateSasCodeFromTemplateAndData(String template, List<OperationPerform> items) {

		// One calendar is reused for every item; setting and then reading back its time passes
		// each run date to the formatter.
		Calendar c = new GregorianCalendar();
		
		List<String> sasCode = new ArrayList<String>();
		sasCode.add("proc sql noprint;");

		for (OperationPerform cp : items) {

			c.setTime( cp.getRunDttm());
			String runDateTime = MFGCWorkPackageConst.DATEFORMAT_SAS_DATE_AND_TIME.format(c.getTime());			

			long runTime = cp.getRunTime();
			long waitTime = cp.getWaitTime();
			long observationCount = cp.getObsCount();
			// report per-observation averages
			if (observationCount > 0) {
				// Integer division truncates, so 1000 ms over 3 observations is stored as 333.
				// With a zero or negative count the totals are kept unchanged.
				runTime = runTime / observationCount;
				waitTime = waitTime / observationCount;
			}

			// Argument order must match the template's placeholders 0 to 10; obs_cnt receives the
			// raw observation count, not an average.
			String sql = MessageFormat.format(template,
					escapeSasLiteral(cp.getWorkPackageId()),
					escapeSasLiteral(cp.getIsBatchFlg()),
					escapeSasLiteral(cp.getWorkPackageName()), 
					escapeSasLiteral(cp.getWorkTypeCode()),
					escapeSasLiteral(cp.getSubjectId()),
					escapeSasLiteral(cp.getSubjectTypeCode()),					
					escapeSasLiteral(cp.getPersonOmrName()),
					runDateTime,
					observationCount, 
					runTime, 
					waitTime);

			sasCode.add(sql);
		}

		sasCode.add("quit;");
		
		return sasCode;

	}

	/**
	 * Doubles single quotes in strings so that they stay inside the quoted literals; other values,
	 * including null, pass through unchanged.
	 */
	private static Object escapeSasLiteral(Object value) {
		return value instanceof String ? ((String) value).replace("'", "''") : value;
	}
}
