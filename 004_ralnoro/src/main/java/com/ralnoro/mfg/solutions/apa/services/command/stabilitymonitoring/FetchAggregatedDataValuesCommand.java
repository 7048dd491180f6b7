/*
 * Runs a driver program that aggregates one tag's data into a temporary dataset, then reads that
 * dataset back as a list of VisPoint values. Callers set the target variable, periodicity, unit,
 * aggregation and transformation methods, time range and point cap through the setters before
 * running. runCommand sends these as named job parameters, executes the job, and only then runs
 * the inner RetrieveTagData query, which reads the dataset name stored in tempDataSet. Results
 * come from getAggregatedTagData after the run.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.mfg.solutions.apa.common.sasexec.ResultSetExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;
import com.ralnoro.mfg.solutions.apa.model.dto.VisPoint;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.text.SASDateTimeFormat;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FetchAggregatedDataValuesCommand extends  CommandBase {

	/**
	 * These are the parameter names the driver program receives; each value below is sent as a
	 * string under one of them.
	 */
	private static String STPPARAM_TMP_DATASET = "p_ds_id";
	private static String STPPARAM_TARGET_VAR = "p_tag_id";
	private static String STPPARAM_PERIODICITY = "p_periodicity";
	private static String STPPARAM_PERIODICITY_UNIT = "p_periodicity_unit";
	private static String STPPARAM_AGGR_METHOD = "p_aggregation_method";
	private static String STPPARAM_START_DTTM = "p_start_dttm";
	private static String STPPARAM_END_DTTM = "p_end_dttm";
	private static String STPPARAM_TRANS_METHOD = "p_transformation_method";
	protected static final String STPPARAM_MAX_OBSERVATIONS = "p_max_observations";

	private String targetVariable;
	private int periodicity;
	private String aggregationMethod;
	/**
	 * Start and end are kept as SAS datetime numbers, converted from Java dates by their setters.
	 */
	private double startDateTime;
	private double endDateTime;
	private String transformationMethod;
	private String periodicityUnit;
	/**
	 * Sent as the observation cap; stays 0 if setPointCountMax is never called.
	 */
	private int pointCountMax;
	private String tempDataSet;

	/**
	 * Stays null until a run reaches processResults, so getAggregatedTagData returns null before
	 * that.
	 */
	private List<VisPoint> points = null;

	@Override
	protected void runCommand() throws PAMException {
		JESExecutor jobExe = createJobExecutor();

		// Appending the inherited uniquifier gives the dataset its per-command name, which
		// RetrieveTagData reads after the job.
		tempDataSet = "SM_AGGR_DATA_" + uniquifier;

		PAMDriverProgramTaskSpec driverProgramTask =
                new PAMDriverProgramTaskSpec("pam_sm_gen_fs_mod");
        driverProgramTask.addParameter(new JESParameter(STPPARAM_TMP_DATASET, tempDataSet));
        driverProgramTask.addParameter(new JESParameter(STPPARAM_TARGET_VAR, targetVariable));
        // Numbers go through String.valueOf, so a periodicity of 7 is sent as "7".
        driverProgramTask.addParameter(new JESParameter(STPPARAM_PERIODICITY, String.valueOf(periodicity)));
        driverProgramTask.addParameter(new JESParameter(STPPARAM_PERIODICITY_UNIT, periodicityUnit));
        driverProgramTask.addParameter(new JESParameter(STPPARAM_AGGR_METHOD, aggregationMethod));
        driverProgramTask.addParameter(new JESParameter(STPPARAM_TRANS_METHOD, transformationMethod));
        driverProgramTask.addParameter(new JESParameter(STPPARAM_START_DTTM, String.valueOf(startDateTime)));
        driverProgramTask.addParameter(new JESParameter(STPPARAM_END_DTTM, String.valueOf(endDateTime)));
        driverProgramTask.addParameter(new JESParameter(STPPARAM_MAX_OBSERVATIONS, String.valueOf(pointCountMax)));

        jobExe.addTask(driverProgramTask);
        jobExe.setForceEnableLogging();
        // The job must finish writing the dataset before the query below reads it.
        jobExe.execute();

        RetrieveTagData rrtd =
				createResultSetExecutor(this, RetrieveTagData.class);
		rrtd.execute();
	}

	public List<VisPoint> getAggregatedTagData() {
		return points;
	}

	public class RetrieveTagData extends ResultSetExecutor {

		@Override
		protected String getSql() throws PAMException {
			StringBuffer sb = new StringBuffer();
			String sasLibraryName = null;
			try {
				sasLibraryName = CommonUtil.getSASLibraryName("g_wrnaout");
			} catch (WarrantyException e) {
				throw new PAMException(e);
			}
			// Builds select * from <library>.SM_AGGR_DATA_<uniquifier>, with the library resolved
			// from the g_wrnaout name.
			sb.append("select * from ").append(sasLibraryName).append(".").append(tempDataSet);
			return sb.toString();
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {
	        try {
	        	points = new ArrayList<VisPoint>(1000);
	        	while(rs.next()){
					// Each row gives a raw datetime as a long and a measure, and becomes one point
					// in result order.
					long rawDateTime = rs.getLong("datetime");
					Double measure = (Double) rs.getObject("measure");
					// A null measure becomes NaN, so the row still yields a point and keeps its
					// place in the series.
					if (measure == null) {
						measure = Double.NaN;
					}
					VisPoint vp = new VisPoint(rawDateTime, measure);
					points.add(vp);
	        	}
			} catch (Exception e) {
				// A measure that is not a Double fails the cast above and is also reported through
				// this wrapper.
				throw new PAMException("Failed to retrieve the aggregated tag data", e);
			}
		}
	}

	public void setTargetVariable(final String targetVariable) {
		this.targetVariable = targetVariable;
	}

	public void setPeriodicity(final int periodicity) {
		this.periodicity = periodicity;
	}

	public void setAggregationMethod(final String aggregationMethod) {
		this.aggregationMethod = aggregationMethod;
	}

	public void setStartDateTime(final Date startDateTime) {
		// getTime gives milliseconds since the Java epoch, which SASDateTimeFormat converts to a
		// SAS datetime; a null date throws here.
		this.startDateTime = SASDateTimeFormat.javaDateToSASDateTime(startDateTime.getTime());
	}

	public void setEndDateTime(final Date endDateTime) {
		this.endDateTime = SASDateTimeFormat.javaDateToSASDateTime(endDateTime.getTime());
	}

	public void setTransformationMethod(final String transformationMethod) {
		this.transformationMethod = transformationMethod;
	}

	public void setPeriodicityUnit(final String periodicityUnit) {
		this.periodicityUnit = periodicityUnit;
	}

	public void setPointCountMax(int pointCountMax) {
		this.pointCountMax = pointCountMax;
	}
}
