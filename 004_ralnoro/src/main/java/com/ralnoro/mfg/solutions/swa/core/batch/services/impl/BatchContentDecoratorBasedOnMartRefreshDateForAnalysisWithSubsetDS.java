/*
 * Filters analyses whose data selection persists a save-filter subset, and adds those data
 * selections to the batch when their subset is not ready. excludeItem reads the mart refresh date
 * and hands the null case to the inherited handler. It then branches on the data selection's
 * status: DEFINED or ERROR queues the data selection's meta in dataSelectionsToRun and keeps the
 * analysis, RUNNING keeps the analysis, and any other status keeps it unless five freshness
 * conditions all hold. postProcessFilter turns the queued metas into a SAVE_FILTER_SUBSET_DS entry
 * of the filtered map, so it only sees metas queued by excludeItem calls made earlier on this
 * instance.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobContentInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchContentDiscoverer;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchExecutionService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.system.services.DataRefreshServiceCore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BatchContentDecoratorBasedOnMartRefreshDateForAnalysisWithSubsetDS
		extends AbstractBatchContentDecoratorBasedOnMartRefreshDate {

	private static MfgCommonsLogger logger = LoggerUtil
			.getLogger(BatchContentDecoratorBasedOnMartRefreshDateForAnalysisWithNoSubsetDS.class);

	/**
	 * Instance state filled across excludeItem calls and read by postProcessFilter. Being a list,
	 * it receives a data selection once for each analysis built on it that hits the DEFINED or
	 * ERROR branch.
	 */
	private Collection<DomainObjectMeta> dataSelectionsToRun = new ArrayList<DomainObjectMeta>();

	public BatchContentDecoratorBasedOnMartRefreshDateForAnalysisWithSubsetDS(
			BatchContentDiscoverer batchContentService,
			DataRefreshServiceCore dataRefreshServiceCore) {
		super(batchContentService, dataRefreshServiceCore);
	}

	/*
	 * For analysis built on save-filter-subset data selection, when the mart
	 * refresh date is known decisions have to be made on whether or not to
	 * include the analysis in batch run based on the readiness of the data
	 * selection subset and when the analysis was run.
	 */
	@Override
	protected boolean excludeItem(BatchExecutionService.ExecutableType type,
			BatchJobContentInfo contentInfo) {
		Analysis analysis = contentInfo.getAnalysis();
		DomainObjectMeta analysisDomainObjectMeta = contentInfo
				.getAnalysisDomainObject();
		// Set to true only in the five-condition branch, so analyses whose data selection has
		// persist subset off are never excluded here.
		boolean excludeAnalysis = false;

		// Initialised to 0 so a failed lookup still leaves a non-null value, and the later checks
		// compare against 0.
		Double martRefreshDate = 0D;
		try {
			martRefreshDate = dataRefreshServiceCore
					.getRefreshDateForSubsettingByDataSelectionId(analysis
							.getDataSelectionId());
		} catch (Exception e) {
			// Logged and swallowed so a single failed lookup does not abort filtering of the other
			// analyses.
			logger.error(
					"Error while fetching data refresh date analysis might get skipped from batch run",
					e);
			decoratorLogger
					.debug("Error while fetching data refresh date analysis might get skipped from batch run");
		}
		if (martRefreshDate == null) {
			return excludeIfMartRefreshDateIsNull(type, analysis,
					analysisDomainObjectMeta);
		}

		DataSelection dataSelection = contentInfo.getDataSelection();
		// Only this branch can exclude the analysis or queue a data selection.
		if (dataSelection.isPersistSubsetOn()) {

			DomainObjectMeta dsDomainObjectMeta = contentInfo
					.getDataSelectionDomainObject();

			Double analysisLastRunDate = analysisDomainObjectMeta
					.getResultsUpdatedDateTime();
			String analysisStatus = analysisDomainObjectMeta
					.getObjectStatusCode();

			Double dsLastRunDate = dsDomainObjectMeta
					.getResultsUpdatedDateTime();
			Double analysisDataAsOfDateTime = analysisDomainObjectMeta
					.getDataAsOfDateTime();
			Double dsDataAsOfDateTime = dsDomainObjectMeta
					.getDataAsOfDateTime();
			Double dsDefinitionUpdatedDateTime = dsDomainObjectMeta
					.getDefinitionUpdatedDateTime();
			String dsStatusCode = dsDomainObjectMeta.getObjectStatusCode();

			// Status matching ignores case but does not trim. A null status matches none of
			// DEFINED, ERROR or RUNNING and falls through to the freshness checks.
			if ("DEFINED".equalsIgnoreCase(dsStatusCode)
					|| "ERROR".equalsIgnoreCase(dsStatusCode)) {
				// the subset is not available yet, so the data selection is
				// run in the batch as well

				dataSelectionsToRun.add(dsDomainObjectMeta);

				if (DEBUG_DECORATOR) {
					decoratorLogger
							.debug("Including both, analysis and the save-filter-subset data selection its built on, in batch run since its subset is currently unavailable, "
									+ "analysisId="
									+ analysis.getId()
									+ ", analysisName="
									+ analysis.getName()
									+ ", dataSelectionName="
									+ dsDomainObjectMeta.getName()
									+ ", dataSelectionId="
									+ dataSelection.getDataSelectionId()
									+ ", dataSelectionStatus="
									+ dsDomainObjectMeta.getObjectStatusCode()
									+ ", analysisLastRunDate="
									+ formattedDateTime(analysisLastRunDate)
									+ ", dataSelectionLastRunDate="
									+ formattedDateTime(dsLastRunDate));
				}

			} else if ("RUNNING".equalsIgnoreCase(dsStatusCode)) {
				// the subset is being refreshed; the analysis is included
				// anyway

				if (DEBUG_DECORATOR) {
					decoratorLogger
							.debug("Including analysis built on save-subset-filter data selection in batch run since its subset is currently refreshing, "
									+ "analysisId="
									+ analysis.getId()
									+ ", analysisName="
									+ analysis.getName()
									+ ", dataSelectionName="
									+ dsDomainObjectMeta.getName()
									+ ", dataSelectionId="
									+ dataSelection.getDataSelectionId()
									+ ", dataSelectionStatus="
									+ dsDomainObjectMeta.getObjectStatusCode()
									+ ", analysisLastRunDate="
									+ formattedDateTime(analysisLastRunDate)
									+ ", dataSelectionLastRunDate="
									+ formattedDateTime(dsLastRunDate));
				}

			} else {
				// THE ANALYSIS BUILT ON A DATA SELECTION THAT CREATES A
				// SAVE-FILTER-SUBSET IS EXCLUDED WHEN ALL OF THESE HOLD:
				// 1. THE ANALYSIS DATA AS OF DT IS NOT BEFORE THE SUBSET DATA
				// AS OF DT
				// 2. THE ANALYSIS RUN DATE IS NOT BEFORE THE DATA SELECTION
				// DEFINITION UPDATE DT
				// 3. THE ANALYSIS IS NOT OUT OF DATE
				// 4. THE ANALYSIS DATA AS OF DATE IS NOT BEFORE THE MART
				// REFRESH DATE
				// 5. THE STATUS OF THE ANALYSIS IS ONE OF
				// COMPLETED/COMPLETED_WITH_ERRORS/ERROR
				if (analysisLastRunDate != null
						&& analysisDataAsOfDateTime != null
						&& analysisDataAsOfDateTime
								.compareTo(dsDataAsOfDateTime) >= 0
						&& analysisLastRunDate
								.compareTo(dsDefinitionUpdatedDateTime) >= 0
						&& !AnalysisUtil.isAnalysisOutDated(analysis.getId(),
								false)
						&& analysisDataAsOfDateTime.compareTo(martRefreshDate) >= 0
						&& ("COMPLETED".equalsIgnoreCase(analysisStatus)
							|| "COMPLETED_WITH_ERRORS"
									.equalsIgnoreCase(analysisStatus)
							|| "ERROR".equalsIgnoreCase(analysisStatus))) {

						// Reached only when all five conditions hold, checked in order with
						// short-circuiting, so the analysis dates are null-checked before use and
						// isAnalysisOutDated runs only after both date comparisons pass. Example:
						// analysis as-of 600, subset as-of 550, analysis run 610, definition
						// updated 500, refresh 580, not outdated, status COMPLETED excludes it. A
						// subset as-of of 650 fails the first comparison and the analysis runs.
						excludeAnalysis = true;
						if (DEBUG_DECORATOR) {
							decoratorLogger
									.debug("Excluding analysis built on save-subset-filter data selection from batch run since it is not required to run, "
											+ "analysisId="
											+ analysis.getId()
											+ ", analysisName="
											+ analysis.getName()
											+ ", dataSelectionName="
											+ dsDomainObjectMeta.getName()
											+ ", dataSelectionId="
											+ dataSelection
													.getDataSelectionId()
											+ ", dataSelectionStatus="
											+ dsDomainObjectMeta
													.getObjectStatusCode()
											+ ", analysisLastRunDate="
											+ formattedDateTime(analysisLastRunDate)
											+ ", analysisDataAsOfDateTime="
											+ formattedDateTime(analysisDataAsOfDateTime)
											+ ", dsDataAsOfDateTime="
											+ formattedDateTime(dsDataAsOfDateTime)
											+ ", dsDefinitionUpdatedDateTime="
											+ formattedDateTime(dsDefinitionUpdatedDateTime));
						}
				} else {
					// Any failed condition lands here, including a missing analysis run or
					// data-as-of date, or a status outside the three listed.
					if (DEBUG_DECORATOR) {
						decoratorLogger
								.debug("Including analysis built on save-subset-filter data selection in batch run since either its subset is newer than analysis or the analysis status warrants a run, "
										+ "analysisId="
										+ analysis.getId()
										+ ", analysisName="
										+ analysis.getName()
										+ ", dataSelectionId="
										+ dataSelection.getDataSelectionId()
										+ ", dataSelectionName="
										+ dsDomainObjectMeta.getName()
										+ ", analysisStatus="
										+ analysisStatus
										+ ", dataSelectionStatus="
										+ dsDomainObjectMeta
												.getObjectStatusCode()
										+ ", analysisLastRunDate="
										+ formattedDateTime(analysisLastRunDate)
										+ ", analysisDataAsOfDateTime="
										+ formattedDateTime(analysisDataAsOfDateTime)
										+ ", dsDataAsOfDateTime="
										+ formattedDateTime(dsDataAsOfDateTime)
										+ ", dsDefinitionUpdatedDateTime="
										+ formattedDateTime(dsDefinitionUpdatedDateTime));
					}
				}
			}
		}

		return excludeAnalysis;
	}

	@Override
	protected Map<BatchExecutionService.ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> postProcessFilter(
			Map<BatchExecutionService.ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> inputMap) {
		// The parent's filtered map is obtained first and then extended in place, so the queued
		// data selections are added on top of the parent's own processing.
		Map<BatchExecutionService.ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> superInputMap = super
				.postProcessFilter(inputMap);
		// With nothing queued, the parent's result is returned unchanged.
		if (!dataSelectionsToRun.isEmpty()) {
			Map<DomainObjectMeta, BatchJobContentInfo> map = new HashMap<DomainObjectMeta, BatchJobContentInfo>();
			// Map.put replaces any SAVE_FILTER_SUBSET_DS entry already present in the parent's
			// result.
			superInputMap.put(BatchExecutionService.ExecutableType.SAVE_FILTER_SUBSET_DS, map);
			for (DomainObjectMeta dsDomainObjectMeta : dataSelectionsToRun) {
				// Each new item carries only the data selection meta. Keying by that meta
				// collapses duplicates that are equal under DomainObjectMeta's equals and hashCode
				// into one entry.
				BatchJobContentInfo contentInfo = new BatchJobContentInfo();
				contentInfo.setDataSelectionDomainObject(dsDomainObjectMeta);
				map.put(dsDomainObjectMeta, contentInfo);
			}
		}
		return superInputMap;
	}
}
