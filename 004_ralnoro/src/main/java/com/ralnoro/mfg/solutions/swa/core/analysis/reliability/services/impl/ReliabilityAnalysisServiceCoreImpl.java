/*
 * Reads the result tables of a reliability analysis. Each fetch builds a table name from the
 * analysis type code, a fixed infix and the analysis id. It then derives order-by columns, sort
 * directions and a where condition from the export DTO and hands all of them to the five-argument
 * fetchResults. The distribution fetch also reads the confidence option and appends it, formatted
 * as a percentage, to the labels of listed columns. The cumulative probability, failure
 * probability and hazard fetches have identical bodies and read the same table.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.reliability.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.reliability.services.ReliabilityAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.text.SASFormat;

import java.util.Set;

/**
 * Holds no fields, so each call depends only on its arguments and on the fetchResults and DTO
 * helpers inherited from AnalysisServiceCoreImpl.
 */
public class ReliabilityAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements ReliabilityAnalysisServiceCore {

	@Override
	public AnalysisResult fetchBLifeTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		String analysisTypeCode = analysis.getAnalysisTypeCode();
		// With type code T and id 7 the table name is T_blife_7.
		String tableName = analysisTypeCode + "_blife_" + analysis.getId();
		// Order-by columns, their directions and the where condition all come from the same DTO,
		// so one DTO drives both sorting and filtering.
		return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO), getOrderByDirection(exportTableFilterAndSortDTO),
				getWhereCondition(exportTableFilterAndSortDTO));
	}

	@Override
	public AnalysisResult fetchCumulativeProbabilityChartTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO)
			throws WarrantyException {
		String analysisTypeCode = analysis.getAnalysisTypeCode();
		// The failure-probability and hazard fetches use this same _displot_ table, so renaming it
		// here and not there would split them.
		String tableName = analysisTypeCode + "_displot_" + analysis.getId();
		return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO), getOrderByDirection(exportTableFilterAndSortDTO),
				getWhereCondition(exportTableFilterAndSortDTO));
	}

	@Override
	public AnalysisResult fetchDistributionTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		String analysisTypeCode = analysis.getAnalysisTypeCode();
		// Of all the tables read here, only the _distinfo_ result is changed after it is fetched.
		String tableName = analysisTypeCode + "_distinfo_" + analysis.getId();
		AnalysisResult distribuationTableResult = fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO),
				getOrderByDirection(exportTableFilterAndSortDTO), getWhereCondition(exportTableFilterAndSortDTO));

		// The confidence option is read as a string, and an empty value per StringUtil.isEmpty
		// returns the result unchanged.
		String confidence = AnalysisUtil.getAnalysisOptionColumn(analysis, "confidence");
		if (!StringUtil.isEmpty(confidence)) {
			// Double.valueOf throws NumberFormatException, not WarrantyException, for non-numeric
			// text. If the formatter yields " 95% ", trimming and wrapping give the suffix
			// "(95%)".
			String formattedConfidence = "(" + SASFormat.getInstance("PERCENT10").format(Double.valueOf(confidence)).trim() + ")";
			// The suffix is applied to the ColumnMeta objects the result already holds, so the
			// returned result carries it.
			Set<ColumnMeta> columnMetas = distribuationTableResult.getTableResult().getColumnValueMap().keySet();
			for (ColumnMeta columnMeta : columnMetas) {
				// Only columns whose names appear in the SWAConst list get the suffix, and all
				// others keep their labels.
				if (SWAConst.ANALYSIS_RELIABILITY_DISTRIBUTION_RESULT_TABLE_COLUMNS_TO_APPEND_CONFIDENCE_VALUE.contains(columnMeta.getName())) {
					columnMeta.appendSuffixInLabel(formattedConfidence);
				}
			}
			// Restricted columns get the same suffix, so labels match whichever column set a
			// caller reads.
			for (ColumnMeta columnMeta : distribuationTableResult.getRestrictedColumns()) {
				if (SWAConst.ANALYSIS_RELIABILITY_DISTRIBUTION_RESULT_TABLE_COLUMNS_TO_APPEND_CONFIDENCE_VALUE.contains(columnMeta.getName())) {
					columnMeta.appendSuffixInLabel(formattedConfidence);
				}
			}
		}
		return distribuationTableResult;
	}

	@Override
	public AnalysisResult fetchFailureProbabilityChartTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO)
			throws WarrantyException {
		String analysisTypeCode = analysis.getAnalysisTypeCode();
		// Same _displot_ table as the cumulative-probability fetch.
		String tableName = analysisTypeCode + "_displot_" + analysis.getId();
		return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO), getOrderByDirection(exportTableFilterAndSortDTO),
				getWhereCondition(exportTableFilterAndSortDTO));
	}

	@Override
	public AnalysisResult fetchHazardChartTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		String analysisTypeCode = analysis.getAnalysisTypeCode();
		// Same _displot_ table as the cumulative and failure fetches.
		String tableName = analysisTypeCode + "_displot_" + analysis.getId();
		return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO), getOrderByDirection(exportTableFilterAndSortDTO),
				getWhereCondition(exportTableFilterAndSortDTO));
	}

	@Override
	public AnalysisResult fetchProbabilityPlotTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		String analysisTypeCode = analysis.getAnalysisTypeCode();
		// The probability plot reads the _output_ table.
		String tableName = analysisTypeCode + "_output_" + analysis.getId();
		return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO), getOrderByDirection(exportTableFilterAndSortDTO),
				getWhereCondition(exportTableFilterAndSortDTO));
	}

	@Override
	public AnalysisResult fetchProjectedValueTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		String analysisTypeCode = analysis.getAnalysisTypeCode();
		// Projected values come from the _ptable_ table.
		String tableName = analysisTypeCode + "_ptable_" + analysis.getId();
		return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO), getOrderByDirection(exportTableFilterAndSortDTO),
				getWhereCondition(exportTableFilterAndSortDTO));
	}
}
