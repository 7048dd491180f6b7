package com.ralnoro.mfg.commons.work.dcsvc.pkg;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.dto.SASCodeParameter;
import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDatasetQuery;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemSASCodeJAREmbedded;
import com.ralnoro.mfg.commons.work.dcsvc.ReducedOperationFinishedDataInterface;
import com.ralnoro.mfg.commons.work.dcsvc.dto.OperationFinishedInfo;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Runs the embedded SAS reduction and then reads its work tables. The results are available
 * through the interface getters once the package has run.
 */
public class FetchReducedOperationFinishedWorkPackage extends WorkPackage implements ReducedOperationFinishedDataInterface{

	//
	// Put names for all setup parameters to make it easier to keep in sync
	// throughout the whole process
	private static final String STPPARAMNAME_LIBNAME = "p_libname";
	/**
	 * These names are passed as macro parameters and must match the parameter names the embedded
	 * SAS code expects.
	 */
	private static final String STPPARAMNAME_FILTER_USER_ID = "p_filter_user_id";
	private static final String STPPARAMNAME_REDUCE_DATA_TABLE_NAME = "p_reduced_data_table_nm";
	private static final String STPPARAMNAME_REDUCED_DATA_BY_USER_TABLE_NAME = "p_reduced_data_by_user_table_nm";
	private static final String STPPARAMNAME_MIN_VALUES_TABLE_NAME = "p_min_values_table_nm";

	//
	// Input to define a user-specific filter on the data
	private String filterUserId;

	//
	// This defines the date that we end with when collecting summary data
	// The start date is implicitly determined from the number of summary
	// observations to go back for the graph or table data.
	private Date displayEndDateReference;

	//
	// The name of the library for the pre-reduced data
	private String libName;

	//
	// How many items are requested for graph and table data
	private int reducedOperationFinishedStatsGraphObservationMax;
	private int reducedOperationFinishedStatsTableObservationMax;

	//
	// The table names needed to load the data for our graphs and tables
	private String reducedDataTableName;
	private String reducedDataByUserTableName;
	private String minValuesTableName;

	//
	// Raw data components read from the datasets
	private int minYear;
	private int minDayOfYear;

	//
	// The output structures that we want to fill for this unit of work
	private List<OperationFinishedInfo> graphData;
	private List<OperationFinishedInfo> tableData;

	public FetchReducedOperationFinishedWorkPackage(
			String filterUserId,
			Date displayEndDateReference,
			String libName,
			int reducedOperationFinishedStatsGraphObservationMax,
			int reducedOperationFinishedStatsTableObservationMax) throws MfgCommonsException {
		super("INTERACTIVE");

		// The read items append into these same list instances. The getters therefore see the rows
		// without any copying, and they return empty lists until the reads have run.
		this.graphData = new ArrayList<OperationFinishedInfo>();
		this.tableData = new ArrayList<OperationFinishedInfo>();

		this.filterUserId = filterUserId;
		this.displayEndDateReference = displayEndDateReference;
		this.libName= libName;
		this.reducedOperationFinishedStatsGraphObservationMax = reducedOperationFinishedStatsGraphObservationMax;
		this.reducedOperationFinishedStatsTableObservationMax = reducedOperationFinishedStatsTableObservationMax;

		//
		// Put together all of the table names that we need
		this.reducedDataTableName = "work.reduced_data";
		this.reducedDataByUserTableName = "work.reduced_data_by_user";
		this.minValuesTableName = "work.min_values";
	}

	@Override
	public int getMinYear() {
		return minYear;
	}

	@Override
	public int getMinDayOfYear() {
		return minDayOfYear;
	}

	@Override
	public List<OperationFinishedInfo> getGraphData() {
		return graphData;
	}

	@Override
	public List<OperationFinishedInfo> getTableData() {
		return tableData;
	}

	/**
	 * Items are added in dependency order, because all three reads query tables that the SAS step
	 * creates.
	 */
	public void createWorkItems() throws MfgCommonsException {

		//
		// Run the preliminary crunch the finished counts data
		{
			RunPackageFinishedCountsSASCode crunchCounts = new RunPackageFinishedCountsSASCode();
			crunchCounts.setPathToEmbeddedSASFile("com/ralnoro/mfg/commons/work/perftrack/sascode/ReducePackageFinishedData.sas");
			this.add(crunchCounts);
		}

		//
		// Read the summary by date for all users
		{
			ReadOperationFinishedDataOverall readSummary = new ReadOperationFinishedDataOverall();
			readSummary.setTableName(this.reducedDataTableName);
			readSummary.setReadData(this.graphData);
			readSummary.setUserObservationHistoryMax(this.reducedOperationFinishedStatsGraphObservationMax);
			readSummary.setReadUserId(false);
			this.add(readSummary);
		}

		//
		// Read the summary by date for individual users
		{
			ReadOperationFinishedDataOverall readSummaryByUser = new ReadOperationFinishedDataOverall();
			readSummaryByUser.setTableName(this.reducedDataByUserTableName);
			readSummaryByUser.setReadData(this.tableData);
			readSummaryByUser.setUserObservationHistoryMax(this.reducedOperationFinishedStatsTableObservationMax);
			readSummaryByUser.setReadUserId(true);
			this.add(readSummaryByUser);
		}

		//
		// Read the minimum existing date in the data series
		{
			ReadMinExistingValues readMinValues = new ReadMinExistingValues();
			this.add(readMinValues);
		}
	}

	/**
	 * Reduce the finished operation data into the requested tables by running
	 * the embedded SAS code.
	 */
	private class RunPackageFinishedCountsSASCode extends WorkItemSASCodeJAREmbedded {
		public List<SASCodeParameter> getInputMacroParameters() {
			List<SASCodeParameter> params = new ArrayList<SASCodeParameter>();

			//
			// Add the table libname
			params.add(new SASCodeParameter(STPPARAMNAME_LIBNAME, libName));

			//
			// There is an input for filtering by user id
			params.add(new SASCodeParameter(STPPARAMNAME_FILTER_USER_ID, (filterUserId == null ? "" : filterUserId)));

			//
			// There are table name parameters for the datasets generated in work
			params.add(new SASCodeParameter(STPPARAMNAME_REDUCE_DATA_TABLE_NAME, reducedDataTableName));
			params.add(new SASCodeParameter(STPPARAMNAME_REDUCED_DATA_BY_USER_TABLE_NAME, reducedDataByUserTableName));
			params.add(new SASCodeParameter(STPPARAMNAME_MIN_VALUES_TABLE_NAME, minValuesTableName));

			return params;
		}
	}

	/**
	 * This work item reads the reduced operation counts from the given table,
	 * keeping only the observations within the requested date range.
	 */
	private class ReadOperationFinishedDataOverall extends WorkItemDatasetQuery{
		private String tableName;
		private List<OperationFinishedInfo> readData;
		private int userObservationHistoryMax;
		private boolean readUserId;

		public ReadOperationFinishedDataOverall() {
			super();
		}

		public void setTableName(String tableName) {
			this.tableName = tableName;
		}

		public void setReadData(List<OperationFinishedInfo> readData) {
			this.readData = readData;
		}

		public void setUserObservationHistoryMax(int userObservationHistoryMax) {
			this.userObservationHistoryMax = userObservationHistoryMax;
		}

		public void setReadUserId(boolean set) {
			this.readUserId = set;
		}

		@Override
		public String getSql() throws MfgCommonsException {
			// The whole table is read, and the date-range filtering happens in processResults
			// rather than in SQL.
			return "select * from " + this.tableName;
		}

		@Override
		public void processResults(ResultSet rs) throws MfgCommonsException {

			try{

				// If the end date reference is null, setTime throws here, and the catch block
				// below rethrows it as a RuntimeException.
				Calendar displayEndDate = new GregorianCalendar();

				//
				// This tells us the upper bound of the dates that we are interested in
				displayEndDate.setTime(FetchReducedOperationFinishedWorkPackage.this.displayEndDateReference);
				int endYear = displayEndDate.get(Calendar.YEAR);
				int endDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);

				//
				// Step back one day per observation to find the lower bound for
				// which dates are relevant to us.
				for (int i=0; i<this.userObservationHistoryMax-1; i++) {
					displayEndDate.add(Calendar.DAY_OF_YEAR, -1);
				}
				int startYear = displayEndDate.get(Calendar.YEAR);
				int startDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);

				while (rs.next()) {

					//
					// Check to see if we want this observation. It must fall between the
					// specified year and day boundaries to qualify for keeping it.
					String userId = this.readUserId ? rs.getString("person_omr_nm").trim() : "ALL";
					int year = rs.getInt("year_no");
					int dayOfYear = rs.getInt("day_of_year_no");
					// This compares (year, dayOfYear) as a pair. Because && binds tighter than ||,
					// it means year > start, or the same year with a day at or after the start
					// day.
					boolean withinLowBound = (year > startYear) || (year == startYear) && (dayOfYear >= startDayOfYear);
					boolean withinHighBound = (year < endYear) || (year == endYear) && (dayOfYear <= endDayOfYear);
					if (withinLowBound && withinHighBound) {
						int interactiveCount = rs.getInt("cum_interactive_cmd_cnt");
						int batchCount = rs.getInt("cum_batch_cmd_cnt");

						OperationFinishedInfo ts = new OperationFinishedInfo(userId, year, dayOfYear, interactiveCount, batchCount);
						this.readData.add(ts);
					}
				}
			}catch(Exception e) {
				// Any failure here surfaces as an unchecked RuntimeException, not as an
				// MfgCommonsException.
				throw new RuntimeException("Failed to read reduced operation count information", e);
			}
		}
	}

	/**
	 * There are a small number of useful values that are kept in their own
	 * data table. This WorkItemDatasetQuery will find all of those to fill
	 * out the data.
	 */
	private class ReadMinExistingValues extends WorkItemDatasetQuery {

		@Override
		public String getSql() {
			return "select * from " + minValuesTableName;
		}

		@Override
		public void processResults(ResultSet rs) throws MfgCommonsException {
			try {
				while (rs.next()) {
					// If there are several rows, the last one wins. If there are none, both values
					// stay 0.
					minYear = rs.getInt("min_year_no");
					minDayOfYear = rs.getInt("min_day_of_year_no");
				}
			} catch (Exception e) {
				throw new RuntimeException("Failed to read minimum values", e);
			}
		}
	}
}
