/*
 * Builds the scored data set name from the project id, model id and output type, counts its rows,
 * and loads those rows into a FittedDataPointsDTO for a stability monitoring graph. If the count
 * exceeds the configured point limit, a batch job is run first with the data set name and the
 * limit. The rows are then read from the library resolved for "g_wrnaout" instead of "g_pamsm".
 * The two inner executors read and write the outer command's fields, so they must run inside
 * runCommand, after the inputs are set.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.mfg.solutions.apa.common.sasexec.ResultSetExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;
import com.ralnoro.mfg.solutions.apa.model.dto.FittedDataPointsDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.FittedTagVisPoint;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.util.regex.Pattern;

/**
 * For a given project id and model id, fetch the tag scored data points.
 */
public class FetchScoredTagDataValuesCommand extends CommandBase
{
	private static final String STPPARAM_INPUT_DATASET = "p_input_ds";
	private static final String STPPARAM_MAX_OBSERVATIONS = "p_max_observations";
	private static final String STPPARAM_INPUT_DS_TYPE = "p_input_ds_type";
	/**
	 * Accepts one or more letters, digits or underscores, so a project id such as "p1" passes
	 * while "p-1", "p 1" or an empty string is rejected before it is joined into a data set name
	 * and SQL.
	 */
	private static final Pattern SAS_NAME_PART = Pattern.compile("[A-Za-z0-9_]+");

	// Input parameters
	private String projectId;
	private int modelId;
	/**
	 * Stays 0 unless setOutputType is called; only the value 2 changes the table name, both here
	 * and in RetrieveTagData.getSql.
	 */
	private int outputType;

	// Output
	private FittedDataPointsDTO scoredDataPoints;

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public void setModelId(int modelId)
	{
		this.modelId = modelId;
	}

	public FittedDataPointsDTO getScoredDataPoints()
	{
		return scoredDataPoints;
	}

	public void setFittedDataPoints(FittedDataPointsDTO scoredDataPoints)
	{
		this.scoredDataPoints = scoredDataPoints;
	}

	@Override
	protected void runCommand() throws PAMException
	{
		// A null id fails here too, so later string building never appends "null".
		if (projectId == null || !SAS_NAME_PART.matcher(projectId).matches())
		{
			throw new PAMException("Invalid project id for the scored data set name");
		}
		int pointCountMax = PAMSpringBeanLocator.getConfigProvider().getMaxDataPointsForStabilityMonitoringGraph();
		RetrieveTagData rrtd = createResultSetExecutor(this, RetrieveTagData.class);
		String sasSMLibraryName = null;
		String saslibraryName = null;
		try
		{
			sasSMLibraryName = CommonUtil.getSASLibraryName("g_pamsm");
			saslibraryName = CommonUtil.getSASLibraryName("g_wrnaout");
		}
		catch (WarrantyException e)
		{
			throw new PAMException(e);
		}

		// With the SM library resolved to SMLIB, project "p1", model 3 and output type 2, the name
		// becomes "SMLIB.p1_score_fit_od_3"; with any other output type it becomes
		// "SMLIB.p1_score_fit_3".
		StringBuilder inputDS = new StringBuilder(sasSMLibraryName)
			.append(".")
			.append(projectId)
			.append("_score_fit_");

		// Output type 2 reads the "od_" variant of the scored data set
		if ( outputType == 2)
		{
			inputDS.append("od_");
		}
		inputDS.append(modelId);
		
		// The count query runs against the unfiltered data set, so the total reported to the
		// caller is the full row count even when fewer points are plotted.
		RetrieveTagDataCount rtdc = createResultSetExecutor(this, RetrieveTagDataCount.class);
		rtdc.inputDataset = inputDS.toString();
		rtdc.execute();
		
		// The DTO must exist before rrtd.execute(), because RetrieveTagData.processResults writes
		// the model id and points into it.
		scoredDataPoints = new FittedDataPointsDTO();
		scoredDataPoints.setTotalObservations(rtdc.totalObservationCount);
		
		// There are too many lines to be plotted, just pick few points
		if(rtdc.totalObservationCount > pointCountMax) 
		{
			JESExecutor jobExe = createJobExecutor();			
			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_filter_summarize_tag_data");			
			driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DS_TYPE, "SCORING"));
			driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DATASET, inputDS.toString()));
			driverProgramTask.addParameter(new JESParameter(STPPARAM_MAX_OBSERVATIONS, String.valueOf(pointCountMax)));		
			jobExe.addTask(driverProgramTask);
			
			jobExe.execute();		
			
			// The SQL built later still uses the same "<projectId>_score_fit_[od_]<modelId>" table
			// name; only the library prefix changes.
			rrtd.libref = saslibraryName;
		}
		else
		{
			rrtd.libref = sasSMLibraryName;
		}
		
		rrtd.execute();
	}

	public void setOutputType(int outputType)
	{
		this.outputType = outputType;
	}

	public class RetrieveTagData extends ResultSetExecutor
	{
		private String libref;

		@Override
		protected String getSql() throws PAMException
		{
			// Rebuilds the table name with the same suffix rules as inputDS in runCommand, so the
			// two must be changed together.
			StringBuffer sb = new StringBuffer();
			sb = sb
				.append("select * from ")
				.append(libref)
				.append(".")
				.append(projectId)
				.append("_score_fit_");

			if ( outputType == 2)
			{
				sb.append("od_");
			}
			sb.append(modelId);			
			return sb.toString();
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException
		{
			try
			{
				scoredDataPoints.setModelId(modelId);
				

				// Rows are appended in result-set order to the DTO's existing list. For each of
				// actual, predicted, lcl and ucl, a SQL null becomes NaN. A non-Double value fails
				// its cast and is rethrown as a PAMException.
				while (rs.next())
				{
					FittedTagVisPoint vp = new FittedTagVisPoint();
					vp.setDateTime(rs.getLong("time_id"));

					Double val = null;
					val = (Double) rs.getObject("actual");
					if ( val != null )
						vp.setMeasureActualValue(val.doubleValue());
					else
						vp.setMeasureActualValue(new Double(Double.NaN));
					
					val = (Double) rs.getObject("predicted");
					if ( val != null )
						vp.setMeasurePredictedValue(val.doubleValue());
					else
						vp.setMeasurePredictedValue(new Double(Double.NaN));
					
					
					val = (Double) rs.getObject("lcl");
					if ( val != null )
						vp.setMeasureLowerboundValue(val.doubleValue());
					else
						vp.setMeasureLowerboundValue(new Double(Double.NaN));
					
					val = (Double) rs.getObject("ucl");
					if ( val != null )
						vp.setMeasureUpperboundValue(val.doubleValue());
					else
						vp.setMeasureUpperboundValue(new Double(Double.NaN));

					scoredDataPoints.getFittedTagValues().add(vp);
				}
			}
			catch (Exception e)
			{
				throw new PAMException("Failed to retrieve the scored tag data", e);
			}
		}
	}
	
	public class RetrieveTagDataCount extends ResultSetExecutor
	{
		/**
		 * Stays at -1 until processResults reads the count.
		 */
		private long totalObservationCount = -1;
		private String inputDataset;
		
		@Override
		protected String getSql() throws PAMException
		{
			StringBuffer sb = new StringBuffer();
			sb.append("select count(*) as nobs from ")
				.append(inputDataset);
			return sb.toString();
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException
		{
			try
			{
				// count(*) yields one row, read by its alias "nobs".
				rs.next();
				this.totalObservationCount = rs.getLong("nobs");
			}
			catch (Exception e)
			{
				throw new PAMException("Failed to retrieve the scored tag data count", e);
			}
		}
	}
}
