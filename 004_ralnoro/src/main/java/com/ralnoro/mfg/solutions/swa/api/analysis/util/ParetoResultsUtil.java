/*
 * Turns a table result into one Pareto group per key of the column-values map built for the
 * grouping column. When a bar count is given, it also trims every column to its first N values.
 * getParetoGroups reads the TableResult, builds the map via AnalysisClientUtil, and wraps each
 * entry in a ParetoGroupDTO. The trimming helper edits the ColumnDTOs of that map in place.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.util;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * This class is used to build the ParetoGroupDTOs from the AnalysisResults object
 * 
 */
public class ParetoResultsUtil
{
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(ParetoResultsUtil.class);
	
	public static Collection<ParetoGroupDTO> getParetoGroups (AnalysisResult analysisResults,
			String groupingVariableColumn, String noOfBars)
	{
		TableResult tableResult = analysisResults.getTableResult();
		Map<String, List<ColumnDTO>> columnValuesMap = AnalysisClientUtil.getColumnValuesMapInSortedOrder(tableResult,
				groupingVariableColumn, "ASC");
		Collection<ParetoGroupDTO> partoGroups = new ArrayList<ParetoGroupDTO>();
		ParetoGroupDTO paretoGroupDTO = null;

		for (Map.Entry<String, List<ColumnDTO>> entry : columnValuesMap.entrySet())
		{
			paretoGroupDTO = new ParetoGroupDTO();
			paretoGroupDTO.setGroupName(entry.getKey());
			// A null bar count keeps all values. A non-numeric one, such as "ten", makes parseInt
			// throw; the exception is logged and the group falls back to the full column list.
			int iNoOfBars = 0;
			if(noOfBars != null)
			{
				try
				{
					iNoOfBars = Integer.parseInt(noOfBars);
					List<ColumnDTO> columns = filterResultBasedOnNoOfBars(entry.getValue(), iNoOfBars);
					paretoGroupDTO.setColumns(columns);
				}
				catch(Exception e)
				{
					logger.error("Error while converting number of bars " + noOfBars + " to number. "
							+ "Hence selecting all bars ",e);
					paretoGroupDTO.setColumns(entry.getValue());
				}
			}
			else
				paretoGroupDTO.setColumns(entry.getValue());
			partoGroups.add(paretoGroupDTO);
		}
		return partoGroups;
	}
	
	public static Collection<ParetoGroupDTO> getParetoGroups (AnalysisResult analysisResults,
			String groupingVariableColumn)
	{
		// Passing null for the bar count means every column keeps all of its values.
		return getParetoGroups(analysisResults, groupingVariableColumn, null);
	}
	/*
	 * This method is to filter column based on no of bars
	 */
	private static List<ColumnDTO> filterResultBasedOnNoOfBars(List<ColumnDTO> columnValueList, int iNoOfBars)
	{
		// Trims each ColumnDTO in place and returns the same list it was given; for example, a
		// limit of 5 cuts eight values down to the first five. When the limit is zero or below, or
		// a column has no values, setColumnValues is never reached and that column keeps its
		// original list.
		for(ColumnDTO columnDTO : columnValueList)
		{
			List<String> columnValues = columnDTO.getColumnValues();
			List<String> filteredColumnValues = new ArrayList<String>();
			int cnt = 1;
			for(String columnValue : columnValues)
			{
				if(cnt > iNoOfBars)
					break;
				filteredColumnValues.add(columnValue);
				columnDTO.setColumnValues(filteredColumnValues);
				cnt++;
			}
		}
		return columnValueList;
	}

}
