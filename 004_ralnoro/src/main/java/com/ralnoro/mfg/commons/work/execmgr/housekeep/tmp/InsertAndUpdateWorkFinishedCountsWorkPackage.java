/*
 * Builds SAS PROC SQL statements that record per-user, per-hour command counts in the
 * pam_command_finished_counts table of a given library. Users that have no row for the day get an
 * insert, and users that already have one get an update. createWorkItems first builds the table
 * name and two MessageFormat templates, then queues a query item and two SAS code items. The query
 * item's getSql sets objCount, and its processResults sorts each UserPackageCounts into the shared
 * inserts or updates list. The two code items read those lists, so they rely on the query's
 * results having been processed first.
 */
package com.ralnoro.mfg.commons.work.execmgr.housekeep.tmp;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDatasetQuery;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemSASCode;
import com.ralnoro.mfg.commons.work.execmgr.dto.UserPackageCounts;

import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class InsertAndUpdateWorkFinishedCountsWorkPackage extends WorkPackage {
	
	private String pamAppLibName;
	/**
	 * Counts to write; getSql takes the year and day of year of the first entry and uses them in
	 * the lookup for every user.
	 */
	private List<UserPackageCounts> packageCounts = null;
	private String commandCountsTableName;
	private String sqlFinishedCommandCountsInsertTemplate; 
	private String sqlFinishedCommandCountsUpdateTemplate;

	/**
	 * Filled only by DetermineInsertsAndUpdates.processResults and read by the SAS code items;
	 * entries are the same objects held in packageCounts.
	 */
	private List<UserPackageCounts> inserts = new ArrayList<UserPackageCounts>();
	private List<UserPackageCounts> updates = new ArrayList<UserPackageCounts>();	

	public InsertAndUpdateWorkFinishedCountsWorkPackage(String pamAppLibName, List<UserPackageCounts> packageCounts) throws MfgCommonsException {
		super("INTERACTIVE");
		this.pamAppLibName = pamAppLibName;
		this.packageCounts = packageCounts;
	}
					
	public void createWorkItems() throws MfgCommonsException {

		createTemplates();

		add( new DetermineInsertsAndUpdates() );
		add( new RunInsertSASCode() );
		add( new RunUpdateSASCode() );
	}

	/**
	 * Must run before any work item builds SQL, since the items read the table name and templates
	 * set here.
	 */
	private void createTemplates() throws MfgCommonsException {

		StringBuffer sb = new StringBuffer();
		sb.append(pamAppLibName).append(".pam_command_finished_counts");
		commandCountsTableName = sb.toString();

		sb = new StringBuffer();
	    sb.append("insert into ").append(commandCountsTableName).append(" (");
	    sb.append(" person_omr_nm, year_no, day_of_year_no,");
	    // Argument 0 is a 1-based hour that picks one of the hourly column pairs; the # pattern
	    // formats numbers without grouping, so 1000 becomes 1000 rather than 1,000. The doubled
	    // quotes around argument 1 come out as single quotes around the user ID.
	    sb.append(" interactive_cmd_hr{0,number,#}_cnt,"); 
	    sb.append(" batch_cmd_hr{0,number,#}_cnt)");
	    sb.append(" Values (''{1}'', {2,number,#}, {3,number,#}, {4,number,#}, {5,number,#});");
		sqlFinishedCommandCountsInsertTemplate = sb.toString();

		sb = new StringBuffer();
	    // Uses the same argument positions as the insert template, so one generator fills both.
	    sb.append("update ").append(commandCountsTableName).append(" set "); 
	    sb.append(" interactive_cmd_hr{0,number,#}_cnt = {4,number,#},");
	    sb.append(" batch_cmd_hr{0,number,#}_cnt = {5,number,#}");
	    sb.append(" where person_omr_nm = ''{1}''"); 
	    sb.append(" and year_no = {2,number,#}");
	    sb.append(" and day_of_year_no = {3,number,#};");
		sqlFinishedCommandCountsUpdateTemplate = sb.toString();

	}

	public class DetermineInsertsAndUpdates extends WorkItemDatasetQuery {

		private int objCount = 0;

		@Override
		public String getSql() throws MfgCommonsException {
			
			// Stored so that processResults loops over the same number of counts.
			objCount = packageCounts.size();
			StringBuffer sbSql = new StringBuffer();
			StringBuffer sbValues = new StringBuffer();
			
			if (objCount > 0) {

				// Only the first entry's year and day are used, so the lookup treats all counts as
				// belonging to one day.
				UserPackageCounts ujc = packageCounts.get(0);
				int commandYear = ujc.getYear();
				int commandDayOfYear = ujc.getDayOfYear();
				
				for ( int commandCountIdx=0; commandCountIdx<objCount; commandCountIdx++) {
	
					ujc = packageCounts.get(commandCountIdx); 
					String userId = ujc.getUserId();

					// Builds a comma-separated list of quoted IDs, for example 'a', 'b'.
					if (sbValues.length() > 0)
						sbValues.append(", ");
					sbValues.append("'");
					sbValues.append(escapeSasLiteral(userId));
					sbValues.append("'");
				}
				
				sbSql.append("select person_omr_nm from ").append(commandCountsTableName);
				sbSql.append(" where year_no=").append(commandYear);
				sbSql.append(" and day_of_year_no=").append(commandDayOfYear);
				sbSql.append(" and person_omr_nm in (").append(sbValues.toString()).append(")");
				
				return sbSql.toString();
			}
			else {

				// With no counts the query is still valid SQL; processResults then adds nothing,
				// because objCount is 0 whatever rows come back.
				sbSql.append("select person_omr_nm from ").append(commandCountsTableName);
				sbSql.append(" where year_no=0");

				return sbSql.toString();
			}
		}
		
		@Override
		public void processResults( final ResultSet rs ) throws MfgCommonsException {

			try {

				List<String> userIds = new ArrayList<String>();
				while (rs.next()) {
					// IDs are trimmed and then compared ignoring case, so a stored ABC matches a
					// count for abc.
					String userId = rs.getString(1).trim();
					userIds.add(userId);
				}

				for ( int commandCountIdx=0; commandCountIdx<objCount; commandCountIdx++) {

					boolean matched = false;
					UserPackageCounts ujc = packageCounts.get(commandCountIdx); 
					for ( int userIdx=0; userIdx<userIds.size(); userIdx++) {
						String userId = userIds.get(userIdx);
						if (ujc.getUserId().equalsIgnoreCase(userId)) {
							matched = true;
						}						
					}

					// A user with an existing row for the day gets an update; every other user
					// gets an insert.
					if (matched)
						updates.add(ujc);
					else {
						inserts.add(ujc);
					}

				}

			} catch (Exception e) {
	            throw new MfgCommonsException(
	                    WorkExceptionCode.WEC_FAILED_TO_DETERMINE_PACKAGE_INSERT_UPDATE_COUNTS,
	                    "Failed to retrieve results for determine insert/update of command finished", e);
			}
		}
	}

	private class RunInsertSASCode extends WorkItemSASCode {

		@Override
		public List<String> getSASCode() throws MfgCommonsException {

			List<String> sasCodeForInserts;

			// With nothing to insert, a minimal data step is returned so that the item still has
			// code to run.
			if (inserts != null  &&  inserts.size() > 0)
				sasCodeForInserts = generateSasCodeFromTemplateAndData( sqlFinishedCommandCountsInsertTemplate, inserts );
			else {
				sasCodeForInserts = new ArrayList<String>();
				sasCodeForInserts.add("data fred; x = 1; run;");
			}
			

			return sasCodeForInserts;
		}
	}

	private class RunUpdateSASCode extends WorkItemSASCode {
		@Override
		public List<String> getSASCode() throws MfgCommonsException {

			List<String> sasCodeForUpdates;
			if (updates != null && updates.size() > 0)
				sasCodeForUpdates = generateSasCodeFromTemplateAndData( sqlFinishedCommandCountsUpdateTemplate, updates );
			else {
				sasCodeForUpdates = new ArrayList<String>();
				sasCodeForUpdates.add("data fred; x = 1; run;");
			}
			

			return sasCodeForUpdates;
		}
	}

	private List<String> generateSasCodeFromTemplateAndData(String template, List<UserPackageCounts> items) {

		List<String> sasCode = new ArrayList<String>();
		sasCode.add("proc sql noprint;");

		for (UserPackageCounts ujc : items) {

			// Both arrays are read at indexes 0 to 23.
			int[] interactiveCounts = ujc.getInteractiveCounts();
			int[] batchCounts = ujc.getBatchCounts(); 
			
			for (int hourOfDayIdx=0; hourOfDayIdx<24; hourOfDayIdx++) {

				// Only hours with a nonzero count emit a statement; for hourOfDayIdx 5 with counts
				// 2 and 0, argument 0 is 6, so the columns are the hr6 pair. A user whose hours
				// are all zero adds nothing between proc sql and quit.
				if (interactiveCounts[hourOfDayIdx] > 0  ||  batchCounts[hourOfDayIdx] > 0 ) {

					String sql = MessageFormat.format(template,
							(hourOfDayIdx+1),
							escapeSasLiteral(ujc.getUserId()),
							ujc.getYear(), 
							ujc.getDayOfYear(),
							interactiveCounts[hourOfDayIdx],
							batchCounts[hourOfDayIdx]);
	
					sasCode.add(sql);
				}
				
			}			
		}

		sasCode.add("quit;");
		
		return sasCode;

	}

	/**
	 * Doubles single quotes so that a value such as a'b stays inside the quoted SAS literal as
	 * a''b; null passes through unchanged.
	 */
	private static String escapeSasLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
