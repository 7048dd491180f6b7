/*
 * Builds one SAS driver-program task that receives the space-separated table names of all subject
 * items and asks for one output macro variable per item plus one for the ETL completion time. It
 * runs the task through a JESExecutor and writes the parsed dates back into the same
 * SubjectMetaItem and FactItem objects given to the constructor. A blank or missing per-table date
 * fails the whole command, while a missing ETL date only leaves getEtlCompleteDateTime null.
 */
package com.ralnoro.mfg.solutions.apa.martmeta.command;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.SubjectMetaItem;
import com.ralnoro.mfg.solutions.apa.model.dto.FactItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Runs the SAS driver program that derives, for each subject table, the date
 * and time of its latest loaded data (LAST_DATA_DTTM), along with the date and
 * time the ETL last completed. This class fetches those dates.
 * 
 */

public class FetchAllMartRefreshDatesCommand extends CommandBase {
	private static final String MACROVARNAME_INPUT_TABLE_NAME = "P_TABLE_NAMES";
	/**
	 * MessageFormat pattern: a metadata id "ABC" yields "_ABC_LAST_DATA_DTTM", the output variable
	 * read back for that subject.
	 */
	private static final String MACROVARNAME_OUTPUT_LAST_DATA_DATE_TIME_FMT = "_{0}_LAST_DATA_DTTM";
	private static final String MACROVARNAME_OUTPUT_ETL_COMPLETE_DATE_TIME = "P_ETL_COMPLETE_DTTM";

	/**
	 * Items in both lists are changed in place, and the order of this list fixes which output
	 * variable belongs to which item.
	 */
	private List<SubjectMetaItem> factMetadataItems;
	private List<FactItem> factItems;
	private Date etlCompleteDateTime;

	public FetchAllMartRefreshDatesCommand(List<SubjectMetaItem> factMetadataItems, List<FactItem> factItems) {
		this.factMetadataItems = factMetadataItems;
		this.factItems = factItems;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			StringBuffer sb = new StringBuffer();

			List<String> expectedOutputMacroVariables = new ArrayList<String>();

			// The table names and output variable names are built in the same order, so index i of
			// expectedOutputMacroVariables matches factMetadataItems.get(i) in the read-back loop.
			for (SubjectMetaItem fmi : factMetadataItems) {

				String factTableName = fmi.getTableName();

				// Adds a space only between names: tables A and B give "A B", and an empty list
				// sends an empty string.
				if (sb.length() > 0) {
					sb.append(" ");
				}

				sb.append(factTableName);

				String macroVarName = MessageFormat.format(MACROVARNAME_OUTPUT_LAST_DATA_DATE_TIME_FMT,
						new Object[]{fmi.getMetadataId()});

				expectedOutputMacroVariables.add(macroVarName);
			}

			String tableNamesToSend = sb.toString();

			JESExecutor exec = createJobExecutor();

			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_derive_latest_mart_data_date");

			// Only this parameter carries a value; the name-only parameters are the ones read back
			// with exec.getParameterValue after execute.
			driverProgramTask.addParameter(new JESParameter(MACROVARNAME_INPUT_TABLE_NAME, tableNamesToSend));
			driverProgramTask.addParameter(new JESParameter(MACROVARNAME_OUTPUT_ETL_COMPLETE_DATE_TIME));

			for (String outVarName : expectedOutputMacroVariables) {
				driverProgramTask.addParameter(new JESParameter(outVarName));
			}

			exec.addTask(driverProgramTask);

			exec.execute();

			// Month/day/year pattern with 24-hour time, used only for the display string on fact
			// items; the Date itself is parsed with PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

			// No try catches--- fail the command if the server could not
			// determine the load date of a table
			for (int i = 0; i < factMetadataItems.size(); i++) {

				SubjectMetaItem smi = factMetadataItems.get(i);
				String outVarName = expectedOutputMacroVariables.get(i);
				String lastDataDateTimeStr = exec.getParameterValue(outVarName);

				Date latestMartRefreshDateTime = null;

				// A null, blank or "." value means the server found no date for this table; the
				// exception is wrapped by the catch below, and the ETL date is never set.
				if (lastDataDateTimeStr == null || lastDataDateTimeStr.trim().length() == 0
						|| lastDataDateTimeStr.equalsIgnoreCase(".")) {
					throw new IllegalStateException("The server was unable to determine the load status for fact table "
							+ smi.getTableName());

				} else {
					latestMartRefreshDateTime = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.parse(lastDataDateTimeStr);
				}

				String stringDateForUI = formatter.format(latestMartRefreshDateTime);

				smi.setLatestDataDateTime(latestMartRefreshDateTime);

				// Every fact item whose table code matches the subject code, ignoring case, gets
				// the display string, so several fact items can share one subject's date.
				for (FactItem fi : factItems) {
					String testFactTableCode = fi.getFactTableCode();
					if (testFactTableCode.equalsIgnoreCase(smi.getSubjectCode())) {
						fi.setLatestDataDateTimeStr(stringDateForUI);
					}
				}
			}

			Date etlCompleteDateTime = null;

			String etlCompleteDateTimeStr = exec.getParameterValue(MACROVARNAME_OUTPUT_ETL_COMPLETE_DATE_TIME);

			// Unlike the per-table dates, a missing or "." ETL value is not an error; the result
			// stays null, and the caller then skips its ETL comparison.
			if (etlCompleteDateTimeStr != null && etlCompleteDateTimeStr.trim().length() != 0
					&& !etlCompleteDateTimeStr.equalsIgnoreCase(".")) {
				etlCompleteDateTime = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.parse(etlCompleteDateTimeStr);
			}

			// save etlCompleteDateTime
			setEtlCompleteDateTime(etlCompleteDateTime);

		} catch (Exception e) {
			// Any failure, including a parse error or the IllegalStateException above, becomes a
			// PAMException; items handled before the failure keep their new dates.
			throw new PAMException("Failed to fetch dimension metadata", e);
		}
	}

	/**
	 * Null until a run reaches the ETL step, and still null if the server returned no ETL
	 * completion value.
	 */
	public Date getEtlCompleteDateTime() {
		return etlCompleteDateTime;
	}

	public void setEtlCompleteDateTime(Date etlCompleteDateTime) {
		this.etlCompleteDateTime = etlCompleteDateTime;
	}
}
