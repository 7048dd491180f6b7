/*
 * Reads a project's fit statistics from its <projectId>_fit_stat table and finds the best models.
 * runCommand first runs RetrieveStatValues, which groups every statistic row by model id into
 * projectStatValues. assignBestFitValues then runs one RetrieveBestFitValues query per fit
 * criterion from the DAO and records in bestFitStatNames which models reach the best value for
 * each criterion. Both maps are fields of this command, filled in place by the inner executors,
 * and fitStatTablePrefix checks projectId before any table name is built.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.ResultSetExecutor;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringFitCriteria;
import com.ralnoro.mfg.solutions.apa.model.dto.StatisticalValuesDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.math.RoundingMode;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchFitStatisticsCommand extends CommandBase {

	private String projectId;
	/**
	 * Keyed by model id; each list holds that model's statistics in the order the rows were read.
	 * The map is created once per instance, so another run adds to the same lists.
	 */
	private Map<Integer, List<StatisticalValuesDTO>> projectStatValues = new HashMap<Integer, List<StatisticalValuesDTO>>();
	/**
	 * Maps a model id to a comma-separated list of the criterion codes for which that model has
	 * the best value.
	 */
	private Map<Integer, String> bestFitStatNames = new HashMap<Integer, String>();

	public FetchFitStatisticsCommand() {};

    public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	@Override
	protected void runCommand() throws PAMException {
		RetrieveStatValues rsv =
				createResultSetExecutor(this, RetrieveStatValues.class);
		rsv.execute();
		// Runs after the statistics query and reads the same table, but does not use
		// projectStatValues.
		assignBestFitValues();
	}

	public Map<Integer, List<StatisticalValuesDTO>> getProjectStatValues() {
		return projectStatValues;
	}

	public void setProjectStatValues(
			Map<Integer, List<StatisticalValuesDTO>> projectStatValues) {
		this.projectStatValues = projectStatValues;
	}

	public class RetrieveStatValues extends ResultSetExecutor {

		@Override
		protected String getSql() throws PAMException {
			StringBuffer sb = new StringBuffer();
			String sasLibraryName = null;
			try {
				sasLibraryName = CommonUtil.getSASLibraryName("g_pamsm");
			} catch (WarrantyException e) {
				throw new PAMException(e);
			}
			sb.append("select * from ").append(sasLibraryName).append(".")
			.append(fitStatTablePrefix()).append("_fit_stat ");
			return sb.toString();
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {
	        try {
	        	while(rs.next()){
	        		// getInt returns 0 for a null model_id, so such rows are grouped under model
	        		// 0.
	        		Integer modelId = rs.getInt("model_id");
	        		List<StatisticalValuesDTO> statisticalValues = projectStatValues.get(modelId);
	        		if (statisticalValues == null) {
	        			statisticalValues = new ArrayList<StatisticalValuesDTO>();
	        			projectStatValues.put(modelId, statisticalValues);
	        		}
	        		StatisticalValuesDTO value = new StatisticalValuesDTO();
	        		value.setStatName(rs.getString("stat_nm"));
	        		Double statValue;
	        		Object Statisticalvalue=rs.getObject("stat_value");
	        		// A present value is rounded to five decimals, HALF_UP, so 0.123455 becomes
	        		// 0.12346; a missing one becomes NaN.
	        		if(Statisticalvalue!=null)
	        			statValue = rs.getBigDecimal("stat_value").setScale(5, RoundingMode.HALF_UP).doubleValue();
	        		else
	        			statValue=new Double(Double.NaN);
	        		value.setStatValue(statValue);
	        		statisticalValues.add(value);
	        	}

			} catch (Exception e) {
				throw new PAMException("Failed to retrieve the statistical values", e);
			}
		}
	}

	private void assignBestFitValues() throws PAMException {
		List<StabilityMonitoringFitCriteria> smList =
					PAMSpringBeanLocator.getStabilityMonitoringFitCriteriaDAO().findAll();
			// One query runs per criterion; a false higher-is-better flag picks the minimum value
			// as best, otherwise the maximum.
			for (StabilityMonitoringFitCriteria smDef : smList) {
				RetrieveBestFitValues rbfv =
						createResultSetExecutor(this, RetrieveBestFitValues.class);
				if(smDef.getIsHigherValueBestfitFlag() == false )
					rbfv.bestCriterion = "min";
				else
					rbfv.bestCriterion = "max";
				// The criterion code is matched against stat_nm in the fit table.
				rbfv.statNameToSearch = smDef.getCriterionCode();
				rbfv.execute();
			}
	}

	public class RetrieveBestFitValues extends ResultSetExecutor {

		private String statNameToSearch;
		private String bestCriterion;

		@Override
		protected String getSql() throws PAMException {

			StringBuffer sb = new StringBuffer();
			String sasLibraryName = null;
			try {
				sasLibraryName = CommonUtil.getSASLibraryName("g_pamsm");
			} catch (WarrantyException e) {
				throw new PAMException(e);
			}
			String tablePrefix = fitStatTablePrefix();
			// Embedded double quotes are doubled so the name stays inside the quoted literal, e.g.
			// a"b becomes a""b.
			String statNameLiteral = statNameToSearch == null ? null : statNameToSearch.replace("\"", "\"\"");
			// models whose value for the given statistic equals the best (min or max) value
			sb.append("select model_id from ").append(sasLibraryName).append(".")
			.append(tablePrefix).append("_fit_stat a ").append("join ")
			.append("(SELECT stat_nm, ").append(bestCriterion).append("(stat_value) as stat_value from ")
			.append(sasLibraryName).append(".").append(tablePrefix).append("_fit_stat where stat_nm = ").append("\"").append(statNameLiteral).append("\"")
			.append(" group by stat_nm) b on a.stat_value = b.stat_value and a.stat_nm = b.stat_nm");

			return sb.toString();
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {
	        try {
	        	while(rs.next()){
	        		// Tied models each return a row, and each one is credited with the criterion.
	        		Integer modelId = rs.getInt("model_id");
	        		String statName = bestFitStatNames.get(modelId);
	        		if (statName == null) {
	        			statName = statNameToSearch;
	        		} else {
	        			StringBuilder statNameAppended = new StringBuilder(statName);
		        		statName = statNameAppended.append(",").append(statNameToSearch).toString();
	        		}
	        		bestFitStatNames.put(modelId, statName);
	        	}

			} catch (Exception e) {
				throw new PAMException("Failed to retrieve the best fit criteria info", e);
			}
		}
	}

	public Map<Integer, String> getBestFitStatNames() {
		return bestFitStatNames;
	}

	private String fitStatTablePrefix() throws PAMException {
		// Only letters, digits and underscores pass, so a null id or one like p-1 is rejected
		// before it is joined into a table name.
		if (projectId == null || !projectId.matches("[A-Za-z0-9_]+")) {
			throw new PAMException("Invalid project id for fit statistics table: " + projectId);
		}
		return projectId;
	}
}
