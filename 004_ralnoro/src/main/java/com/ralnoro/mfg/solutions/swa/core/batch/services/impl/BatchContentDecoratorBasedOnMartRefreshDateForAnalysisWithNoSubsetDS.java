/*
 * Excludes an analysis from a batch run when its data selection does not persist a subset and its
 * results are already current relative to the mart refresh date. excludeItem fetches the refresh
 * date for the analysis's data selection and hands a null result to the inherited
 * excludeIfMartRefreshDateIsNull. Otherwise it compares the analysis's last run time, data-as-of
 * time and status against that date. Analyses whose data selection has persist subset on are never
 * excluded by this method.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobContentInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchContentDiscoverer;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchExecutionService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.system.services.DataRefreshServiceCore;

public class BatchContentDecoratorBasedOnMartRefreshDateForAnalysisWithNoSubsetDS
		extends AbstractBatchContentDecoratorBasedOnMartRefreshDate {

	private static MfgCommonsLogger logger = LoggerUtil
			.getLogger(BatchContentDecoratorBasedOnMartRefreshDateForAnalysisWithNoSubsetDS.class);

	public BatchContentDecoratorBasedOnMartRefreshDateForAnalysisWithNoSubsetDS(
			BatchContentDiscoverer batchContentService,
			DataRefreshServiceCore dataRefreshServiceCore) {
		super(batchContentService, dataRefreshServiceCore);
	}

	@Override
	protected boolean excludeItem(BatchExecutionService.ExecutableType type,
			BatchJobContentInfo contentInfo) {
		Analysis analysis = contentInfo.getAnalysis();
		DomainObjectMeta domainObjectMeta = contentInfo
				.getAnalysisDomainObject();

		// Starts at 0, so a failed lookup skips the null branch and the checks below compare
		// against 0 instead.
		Double martRefreshDate = 0D;
		try {
			martRefreshDate = dataRefreshServiceCore
					.getRefreshDateForSubsettingByDataSelectionId(analysis
							.getDataSelectionId());
		} catch (Exception e) {
			// The exception is logged and swallowed, so one failing lookup does not stop the rest
			// of the batch content from being filtered.
			logger.error(
					"Error while fetching data refresh date analysis might get skipped from batch run",
					e);
			decoratorLogger
					.debug("Error while fetching data refresh date analysis might get skipped from batch run");
		}
		// Only an explicit null from the service takes the inherited path; the result of that
		// handler is returned as is.
		if (martRefreshDate == null) {
			return excludeIfMartRefreshDateIsNull(type, analysis,
					domainObjectMeta);
		}

		DataSelection dataSelection = contentInfo.getDataSelection();
		if (!dataSelection.isPersistSubsetOn()) {
			// if persist subset is clear, ie. data selection refers to either
			// a static subset or the base table, the analysis is excluded
			// when all of these hold:
			// 1. THE ANALYSIS RUN DATE IS NOT BEFORE THE MART REFRESH DATE
			// 2. THE DATA AS OF TIME STAMP IS NOT BEFORE THE MART REFRESH DATE
			// 3. THE STATUS OF THE ANALYSIS IS ONE OF
			// COMPLETED/COMPLETED_WITH_ERRORS/ERROR

			Double analysisLastRunDate = domainObjectMeta
					.getResultsUpdatedDateTime();
			Double analysisDataAsOfDateTime = domainObjectMeta
					.getDataAsOfDateTime();
			String analysisStatus = domainObjectMeta.getObjectStatusCode();

			// Example: last run 500, data-as-of 500, refresh 400 and status " completed "
			// (trimmed, case ignored) excludes the analysis. A last run of 300 fails the second
			// test and the analysis stays in the batch. A null last run date or status also keeps
			// it in.
			if (analysisLastRunDate != null
					&& analysisLastRunDate.compareTo(martRefreshDate) >= 0
					&& analysisDataAsOfDateTime.compareTo(martRefreshDate) >= 0
					&& analysisStatus != null
					&& ("COMPLETED".equalsIgnoreCase(analysisStatus.trim())
							|| "COMPLETED_WITH_ERRORS"
									.equalsIgnoreCase(analysisStatus.trim()) || "ERROR"
								.equalsIgnoreCase(analysisStatus.trim()))) {

				if (DEBUG_DECORATOR) {
					decoratorLogger
							.debug("Excluding analysis from batch run because it's output is newer than the mart refresh date and the status does not warrant a run, "
									+ "analysisId="
									+ analysis.getId()
									+ ", analysisName="
									+ analysis.getName()
									+ ", analysisStatus="
									+ domainObjectMeta.getObjectStatusCode()
									+ ", lastRunDate="
									+ formattedDateTime(analysisLastRunDate)
									+ ", martRefreshDate="
									+ formattedDateTime(martRefreshDate));
				}

				return true;
			}
		}

		// Reached when persist subset is on or any condition above fails, so the analysis runs.
		return false;
	}
}
