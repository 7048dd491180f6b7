package com.ralnoro.mfg.commons.work.dcsvc.pkg;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDatasetQuery;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemSASCode;
import com.ralnoro.mfg.commons.work.dcsvc.ReducedOperationPerformanceDataInterface;
import com.ralnoro.mfg.commons.work.dcsvc.dto.PerformanceStats;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * This class collects performance statistics of run time and wait time for
 * either batch or interactive commands.
 */
public class GetPerformanceTableStatisticsWorkPackage extends WorkPackage implements ReducedOperationPerformanceDataInterface {

	private String pamAppLibName;

	//
	// Tell if we are collecting stats for batch jobs vs interactive sessions
	private boolean isBatch;

	//
	// Hold the results of the query and calcs for run time and wait time of commands
	private List<PerformanceStats> runTimeCommandTypeStats;
	private List<PerformanceStats> waitTimeCommandTypeStats;

	public GetPerformanceTableStatisticsWorkPackage(
			String pamAppLibName,
			boolean isBatch) {
		super("INTERACTIVE");

		this.runTimeCommandTypeStats = new ArrayList<PerformanceStats>();
		this.waitTimeCommandTypeStats = new ArrayList<PerformanceStats>();
		this.isBatch = isBatch;
		this.pamAppLibName = pamAppLibName;
	}

	@Override
	public List<PerformanceStats> getRunTimeCommandStats() {
		return this.runTimeCommandTypeStats;
	}

	@Override
	public List<PerformanceStats> getWaitTimeCommandStats() {
		return this.waitTimeCommandTypeStats;
	}

	/**
	 * Both SAS runs write the same performStats table. Each read must therefore come right after
	 * its own run, or the run-time read would see the wait-time results.
	 */
	public void createWorkItems() throws MfgCommonsException {

		//
		// Run the SAS code to calculate statistical summaries for run time
		{
			add(new RunCommandPerformanceStatsCode(this.isBatch, false));
		}

		//
		// Read the calculated run-time stats for each observed subject_type
		{
			ReadCommandPerformanceStats readRunTimeStats = new ReadCommandPerformanceStats();
			readRunTimeStats.setJobTypeStats(this.runTimeCommandTypeStats);
			add(readRunTimeStats);
		}

		//
		// Run the SAS code to calculate statistical summaries for wait time
		{
			add(new RunCommandPerformanceStatsCode(this.isBatch, true));
		}

		//
		// Read the calculated wait-time stats for each observed subject_type
		{
			ReadCommandPerformanceStats readWaitTimeStats = new ReadCommandPerformanceStats();
			readWaitTimeStats.setJobTypeStats(this.waitTimeCommandTypeStats);
			add(readWaitTimeStats);
		}
	}

	/**
	 * Run SAS code on the application server to generate statistical summaries
	 * for each of the observed subject types.
	 */
	private class RunCommandPerformanceStatsCode extends WorkItemSASCode{

		private boolean isBatch;
		private boolean waitSeconds;

		public RunCommandPerformanceStatsCode(boolean isBatch, boolean waitSeconds) {
			super();
			this.isBatch = isBatch;
			this.waitSeconds = waitSeconds;
		}

		@Override
		public String getCodeUnitName() {
			return "BatchJobStats";
		}

		@Override
		public List<String> getSASCode() throws MfgCommonsException {
			List<String> code = new ArrayList<String>();

			StringBuffer sb = null;

			code.add("proc sql;");
			code.add("create table command_perform as");

			sb = new StringBuffer();
			sb.append("select * from ").append(pamAppLibName).append(".pam_perform");
			code.add(sb.toString());
			code.add("where is_batch_flg eq \"" + (this.isBatch ? MFGCWorkConst.FLG_TRUE : MFGCWorkConst.FLG_FALSE) + "\"");
			// PROC UNIVARIATE with a BY statement needs its input sorted by subject_type_cd, and
			// this ORDER BY supplies that sort.
			code.add("order by subject_type_cd;");
			code.add("quit;");
			code.add("");

			code.add("proc univariate data=command_perform noprint;");
			sb = new StringBuffer();
			sb.append("output out=performStats MAX=max MIN=min N=n STD=stddev MEAN=mean MEDIAN=median;");
			code.add(sb.toString());
			code.add("by subject_type_cd;");
			// Each row is weighted by obs_cnt. For example, rows with obs_cnt 3 and 2 give N=5.
			code.add("freq obs_cnt;");
			// true selects the wait-time column and false selects the run-time column.
			code.add("var " + (this.waitSeconds ? "wait_milliseconds_cnt" : "run_milliseconds_cnt") + ";");
			code.add("quit;");

			return code;
		}

	}

	private class ReadCommandPerformanceStats extends WorkItemDatasetQuery{

		private List<PerformanceStats> commandTypeStats;

		public ReadCommandPerformanceStats() {
			super();
		}

		public void setJobTypeStats(List<PerformanceStats> commandTypeStats) {
			this.commandTypeStats = commandTypeStats;
		}

		@Override
		public String getSql() {

			String sql = null;

			StringBuffer sb = new StringBuffer();

			sb.append("select * from performStats");

			sql = sb.toString();
			return sql;
		}

		@Override
		public void processResults(ResultSet rs) throws MfgCommonsException {
			try {

				while (rs.next()) {
					String subjectType = rs.getString("subject_type_cd").trim();
					// These column names are the output variables named in the OUTPUT statement.
					// SAS names are case-insensitive, so "N" reads the variable n.
					long numObs = rs.getLong("N");
					long min = rs.getLong("MIN");
					long max = rs.getLong("MAX");
					long mean = rs.getLong("MEAN");
					long median = rs.getLong("MEDIAN");
					long stddev = rs.getLong("STDDEV");

					//
					// Fill an instance of the returned data and add it to our collection
					PerformanceStats stats = new PerformanceStats(subjectType, numObs, min, max, mean, median, stddev);
					this.commandTypeStats.add(stats);
				}
			} catch (Exception e) {
				// Unlike the finished-counts reads, failures here are reported as a checked
				// MfgCommonsException.
				throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_READ_STATISTICAL_SUMMARY, "Failed to read statistical summary", e);
			}
		}
	}
}
