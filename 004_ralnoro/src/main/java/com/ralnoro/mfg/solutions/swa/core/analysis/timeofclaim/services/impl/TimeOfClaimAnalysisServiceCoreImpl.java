/*
 * Reads time-of-claim results from a per-analysis output table using the inherited fetchResults.
 * The export DTO is turned into order-by columns, a direction and a where condition by the
 * inherited helpers, and all three are passed through unchanged.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.timeofclaim.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.timeofclaim.services.TimeOfClaimAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public class TimeOfClaimAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements TimeOfClaimAnalysisServiceCore{


	@Override
	public AnalysisResult fetchAnalysisResults(Analysis analysis,
	    ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		// For analysis id 42 the table is timeofclaim_output_42. The analysis type code is not
		// used in the name.
		String tableName = "timeofclaim_output_" + analysis.getId();
		return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO),
		     getOrderByDirection(exportTableFilterAndSortDTO), getWhereCondition(exportTableFilterAndSortDTO));
	}

}
