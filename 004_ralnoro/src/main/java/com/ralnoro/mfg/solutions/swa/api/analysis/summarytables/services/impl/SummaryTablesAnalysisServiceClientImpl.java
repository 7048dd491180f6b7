/*
 * Implements the summary-table client by forwarding each call unchanged to a
 * SummaryTablesAnalysisServiceCore held in a field. Its only logic of its own is rejecting an
 * empty reporting-variable list. The core must be injected through the setter before any fetch
 * method is called, since every fetch dereferences the field directly and a missing core ends in
 * NullPointerException. WarrantyException from the core is passed on to the caller.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.summarytables.services.impl;

import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.summarytables.dto.SummaryTableReportingVariableFilterInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.summarytables.services.SummaryTablesAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.summarytables.services.SummaryTablesAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

public class SummaryTablesAnalysisServiceClientImpl extends AnalysisServiceClientImpl
		implements SummaryTablesAnalysisServiceClient {

	/**
	 * Assigned only through the setter; no constructor sets it, so it stays null until wiring code
	 * supplies it.
	 */
	private SummaryTablesAnalysisServiceCore summaryTablesAnalysisServiceCore;

	public void setSummaryTablesAnalysisServiceCore(SummaryTablesAnalysisServiceCore summaryTablesAnalysisServiceCore) {
		this.summaryTablesAnalysisServiceCore = summaryTablesAnalysisServiceCore;
	}

	public SummaryTablesAnalysisServiceCore getSummaryTablesAnalysisServiceCore() {
		return summaryTablesAnalysisServiceCore;
	}

	@Override
	public TableMetadata fetchAnalysisResultMetadata(AnalysisDTO analysisDTO, List<AnalysisOptionValue> reportingVariables)
			throws WarrantyException {

		// A null list and an empty list both fail with IllegalArgumentException, an unchecked
		// exception outside the declared WarrantyException, so the core never receives an empty
		// selection.
		if (reportingVariables == null || reportingVariables.size() == 0) {
			throw new IllegalArgumentException(
					"Atleast one reporting variables should be selected while fetching summary table result");
		}
		return summaryTablesAnalysisServiceCore.fetchAnalysisResultMetadata(analysisDTO, reportingVariables);
	}

	
	@Override
	public Page fetchAnalysisResultTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
		// The page request is passed through as given, with no checks at this level.
		return summaryTablesAnalysisServiceCore.fetchAnalysisResultTablePage(pageTableRequestDTO);
	}

	@Override
	public SummaryTableReportingVariableFilterInformationDTO fetchReportingVariableFilterInformation(AnalysisDTO analysisDTO)
			throws WarrantyException {
		return summaryTablesAnalysisServiceCore.fetchReportingVariableFilterInformation(analysisDTO);
	}

	
}
