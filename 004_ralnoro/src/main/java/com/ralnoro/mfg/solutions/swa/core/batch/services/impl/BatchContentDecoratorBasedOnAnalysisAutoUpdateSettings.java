/*
 * Decides whether an analysis is dropped from a batch run based on its own auto-update parameters
 * and the batch start date given at construction. excludeItem scans the analysis parameters for
 * the flag and the two bounding dates. It keeps the analysis only when the flag selects the
 * date-range mode and the batch start date falls within whichever bounds are set.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.analysis.AnalysisParam;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobContentInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchContentDiscoverer;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchExecutionService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.system.services.DataRefreshServiceCore;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.Set;

public class BatchContentDecoratorBasedOnAnalysisAutoUpdateSettings extends
		AbstractBatchContentDecorator {

	private Double batchStartDate = SASDateTimeFormat.javaDateToSASDate(System
			.currentTimeMillis());

	/**
	 * The supplied batch start date replaces the field's initial value, so excludeItem compares
	 * against this argument.
	 */
	BatchContentDecoratorBasedOnAnalysisAutoUpdateSettings(
			BatchContentDiscoverer batchContentService,
			DataRefreshServiceCore dataRefreshServiceCore,
			Double batchStartDate) {
		super(batchContentService, dataRefreshServiceCore);
		this.batchStartDate = batchStartDate;
	}

	/**
	 * The match ignores case, and a null flag (the parameter is absent) returns false.
	 */
	private boolean isMarkedForAutoUpdate(String autoUpdateFlagValue) {
		return "BetweenTheseDates".equalsIgnoreCase(autoUpdateFlagValue);
	}

	@Override
	protected boolean excludeItem(BatchExecutionService.ExecutableType type,
			BatchJobContentInfo contentInfo) {
		Analysis analysis = contentInfo.getAnalysis();
		String name = analysis.getName();
		String id = analysis.getId();

		Set<AnalysisParam> analyisParameters = analysis.getAnalyisParameters();
		boolean include = false;
		String autoUpdateFlag = null;

		String endDateStr = null;
		String startDateStr = null;
		// Codes match without regard to case, and unrelated codes are ignored; if a code repeats,
		// the value the set yields last wins.
		for (AnalysisParam analysisParam : analyisParameters) {
			String paramCode = analysisParam.getParamCode();
			if ("autoupdate".equalsIgnoreCase(paramCode)) {
				autoUpdateFlag = analysisParam.getParamValue();
			} else if ("autostart".equalsIgnoreCase(paramCode)) {
				startDateStr = analysisParam.getParamValue();
			} else if ("autoend".equalsIgnoreCase(paramCode)) {
				endDateStr = analysisParam.getParamValue();
			}
		}

		if (isMarkedForAutoUpdate(autoUpdateFlag)) {
			// An empty string becomes a null bound; any other text must parse as a number, or
			// Double.parseDouble throws NumberFormatException out of this method.
			Double startDate = StringUtil.isEmpty(startDateStr) ? null : Double
					.parseDouble(startDateStr);
			Double endDate = StringUtil.isEmpty(endDateStr) ? null : Double
					.parseDouble(endDateStr);

			// at least one of the auto update dates must be set
			include = (startDate == null && endDate == null) ? false : true;
			// Each bound that is set narrows the result. With start 100, end 200 and batch start
			// 150, both tests pass and the analysis stays. With start 160, the first test fails
			// and it is excluded. With only end 200 set, it stays.
			if (startDate != null) {
				include &= startDate.compareTo(batchStartDate) <= 0;
			}
			if (endDate != null) {
				include &= endDate.compareTo(batchStartDate) >= 0;
			}
			if (!include) {
				if (DEBUG_DECORATOR) {
					decoratorLogger
							.debug("Excluding analysis from batch because it doesn't fit into auto update dates, "
									+ "analysisId="
									+ id
									+ ", analysisName="
									+ name
									+ ", autoUpdateStartDate="
									+ formattedDate(startDate)
									+ ", autoUpdateEndDate="
									+ formattedDate(endDate)
									+ ", batchStartDate="
									+ formattedDate(batchStartDate));
				}
			}
			return !include;
		} else {
			if (DEBUG_DECORATOR) {
				decoratorLogger
				.debug("Excluding analysis from batch because it is not configured for auto update, "
						+ "analysisId="
						+ id
						+ ", analysisName="
						+ name
						+ ", autoUpdateFlag=" + autoUpdateFlag);
			}
			// An absent flag or any other mode always excludes the analysis.
			return true;
		}
	}

}
