/*
 * Builds a project analysis drilled from an EI parent analysis by adding EI-specific steps to the
 * inherited analyze-in-project flow. The public analyzeInProject entry reads the drill-to request
 * into instance fields: the three filter lists, the alert id, the parent id and type, and the
 * parent data selection. It then derives extra analysis parameters from them and hands off to the
 * inherited overload. The overridden copyAnalysis and the two post-processing hooks all read those
 * fields, so they work only after that entry has run on the same instance. Post-processing copies
 * and extends child filters under the new data selection, copies the parent's output with
 * uniq_de/uniq_dh macro values taken from the parent's alert results, and marks the new analysis
 * completed with its dates.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.analysis.AnalysisParam;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.FilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.util.SWACommonClientConst;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticAlertResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticClaimPeriodResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticProductionPeriodHeatMapResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.services.EIAdhocAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EIDrillToFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticAlertResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticClaimPeriodResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterId;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services.ChildFilterService;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentServiceCore;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.ei.services.EIWorkspaceServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.services.DataRefreshServiceCore;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class EIAnalysisProjectAnalyzer extends AnalysisProjectAnalyzer
{

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	/**
	 * The three drill-to lists are kept as the request gave them, because only the group and
	 * reporting lists become new child filters during data-selection post-processing.
	 */
	private List<FilterCriteriaDTO> drillToFilterCriteriaGroupList;
	private List<FilterCriteriaDTO> drillToFilterCriteriaOthersList;
	private List<FilterCriteriaDTO> drillToFilterCriteriaReportingList;
	/**
	 * Holds the group, reporting and others lists joined together, rebuilt on each
	 * analyzeInProject call; it feeds both the parameter lookup and the column list sent for alert
	 * results.
	 */
	private List<FilterCriteriaDTO> drillToFilterCriteriaList = new ArrayList<>();
	/**
	 * Built once per analyzeInProject call and reused unchanged by copyAnalysis.
	 */
	private Set<AnalysisParam> additionalAnalysisParameters;
	private String parentAnalysisId;
	private String parentAnalysisType;
	private String uniqueAlertID;
	/**
	 * The parent's data selection, fetched in analyzeInProject; its stored-data flag decides both
	 * whether the new data selection is created now and where the data-as-of date comes from.
	 */
	private DataSelectionDescriptorDTO parentDataSelection;

	private EIWorkspaceServiceCore eiWorkspaceServiceCore;

	private EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient;


	private EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient;

	private DataRefreshServiceCore dataRefreshServiceCore;

	/**
	 * Passes the shared services to the base analyzer and keeps the four EI-specific ones for the
	 * post-processing steps.
	 */
	public EIAnalysisProjectAnalyzer(AnalysisServiceCore analysisServiceCore, ChildFilterService childFilterService,
			ContentServiceCore coreContentService, AnalysisServiceClient analysisServiceClient,
			DataSelectionServiceClient dataSelectionServiceClient, EIWorkspaceServiceCore eiWorkspaceServiceCore,
			EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient,
			EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient,
			DataSelectionService dataSelectionService, DataRefreshServiceCore dataRefreshServiceCore)
	{
		super(analysisServiceCore, childFilterService, coreContentService, analysisServiceClient, dataSelectionServiceClient,dataSelectionService);
		this.eiWorkspaceServiceCore = eiWorkspaceServiceCore;
		this.eiEnterpriseAnalyticWorkspaceServiceClient = eiEnterpriseAnalyticWorkspaceServiceClient;
		this.eiAdhocAnalyticWorkspaceServiceClient = eiAdhocAnalyticWorkspaceServiceClient;
		this.dataRefreshServiceCore = dataRefreshServiceCore;
	}

	/**
	 * Entry point for an EI drill, and it must run before the overridden hooks because it sets
	 * every field they read. Field order matters here: the filter lists, the alert id and
	 * parentAnalysisId must all be set before getAdditionalAnalysisParameters runs, since it reads
	 * each of them.
	 */
	public AnalysisDTO analyzeInProject(EIDrillToFilterCriteriaDTO eiDrillToFilterCriteriaDTO,
			WarrantyProject warrantyProject) throws WarrantyException
	{
		AnalysisDTO analysisDTO;

		AnalysisDescriptor analysisDescriptor = eiDrillToFilterCriteriaDTO.getAnalysisDescriptor();
		DataSelectionDescriptorDTO dataSelectionDescriptor = eiDrillToFilterCriteriaDTO.getDataSelectionDescriptor();
		String folderPath = warrantyProject.getPath();
		// Reset so that a second call on the same instance does not append onto the previous
		// drill's criteria.
		this.drillToFilterCriteriaList = new ArrayList<>();

		this.drillToFilterCriteriaGroupList = eiDrillToFilterCriteriaDTO.getDrillToFilterCriteriaGroupList();
		this.drillToFilterCriteriaOthersList = eiDrillToFilterCriteriaDTO.getDrillToFilterCriteriaOthersList();
		this.drillToFilterCriteriaReportingList = eiDrillToFilterCriteriaDTO.getDrillToFilterCriteriaReportingList();

		this.uniqueAlertID = eiDrillToFilterCriteriaDTO.getUniqueAlertID();

		this.parentAnalysisId = analysisDescriptor.getId();
		this.parentAnalysisType = analysisDescriptor.getType();
		this.additionalAnalysisParameters = this.getAdditionalAnalysisParameters();
		// The creation type is the parent's type, the same value that is kept in
		// parentAnalysisType.
		String dataSelectionCreationType = analysisDescriptor.getType();

		// The parent's data selection id comes from the stored analysis definition, not from the
		// request's data selection descriptor.
		Analysis analysis = this.eiWorkspaceServiceCore.fetchAnalysisDefinition(parentAnalysisId);
		String parentDataSelectionId = analysis.getDataSelectionId();
		this.parentDataSelection = this.getDataSelectionServiceClient().getDataSelection(parentDataSelectionId);
		// When the parent already has stored data, blnCreateNow becomes false; otherwise creation
		// is requested immediately.
		boolean blnCreateNow = true;
		if (this.parentDataSelection.isHasDataStored())
		{
			blnCreateNow = false;
		}
		// Delegates to the inherited overload with the parent analysis id as the source and the
		// request's name, description and valid-up-to SAS date for the new data selection.
		analysisDTO = this.analyzeInProject(analysisDescriptor.getId(), dataSelectionDescriptor.getDataSelectionName(),
				dataSelectionCreationType, dataSelectionDescriptor.getDataSelectionDescription(), true, blnCreateNow,
				dataSelectionDescriptor.getPersistedSubsetValidUptoAsSASDate(), folderPath,parentDataSelectionId);

		return analysisDTO;
	}

	/**
	 * Appends group, then reporting, then others criteria; null or empty lists are skipped. Value
	 * lookup returns the first matching column, so this order decides which list wins when the
	 * same column appears in several.
	 */
	private Set<AnalysisParam> getAdditionalAnalysisParameters()
	{
		if ((drillToFilterCriteriaGroupList != null) && (!drillToFilterCriteriaGroupList.isEmpty()) )
		{
				drillToFilterCriteriaList.addAll(drillToFilterCriteriaGroupList);
		}

		if ((drillToFilterCriteriaReportingList != null) && (!drillToFilterCriteriaReportingList.isEmpty()))
		{
			drillToFilterCriteriaList.addAll(drillToFilterCriteriaReportingList);
		}
		if (drillToFilterCriteriaOthersList != null && (!drillToFilterCriteriaOthersList.isEmpty()))
		{
			drillToFilterCriteriaList.addAll(drillToFilterCriteriaOthersList);
		}

		return getAdditionalAnalysisParameters(drillToFilterCriteriaList);
	}

	/**
	 * Produces up to four params, all keyed to the parent analysis id. Parent_instance_id is
	 * always added. ALERT_type needs a non-empty alert type, and UNIQUE_ALERT_ID needs the
	 * request's alert id. Alert_date needs both dates and joins them as start,end: a start s and
	 * an end e give s,e, while a start date with no end date adds no date param.
	 */
	private Set<AnalysisParam> getAdditionalAnalysisParameters(List<FilterCriteriaDTO> drillToFilterCriteriaList)
	{
		String eiType = getFilterCriteraValue(drillToFilterCriteriaList,
				SWAColumnConst.ColumnName.ALERT_TYPE.getValue());
		String alertStartDate = getFilterCriteraValue(drillToFilterCriteriaList,
				SWAColumnConst.ColumnName.ALERT_START_DATE.getValue());
		String alertEndDate = getFilterCriteraValue(drillToFilterCriteriaList,
				SWAColumnConst.ColumnName.ALERT_END_DATE.getValue());

		Set<AnalysisParam> additionalAnalysisParamters = new HashSet<>();
		if (!StringUtils.isEmpty(eiType))
		{
			// Set EI_Type analysis param
			AnalysisParam eiTypeAnalysisParam = new AnalysisParam();
			eiTypeAnalysisParam.setAnalysisId(parentAnalysisId);
			eiTypeAnalysisParam.setParamCode("ALERT_type");
			eiTypeAnalysisParam.setParamValue(eiType);
			additionalAnalysisParamters.add(eiTypeAnalysisParam);
		}

		if (!StringUtils.isEmpty(alertStartDate) && !StringUtils.isEmpty(alertEndDate))
		{
			// Set Alert_Date analysis param
			AnalysisParam alertDateAnalysisParam = new AnalysisParam();
			alertDateAnalysisParam.setAnalysisId(parentAnalysisId);
			alertDateAnalysisParam.setParamCode("Alert_date");
			alertDateAnalysisParam.setParamValue(alertStartDate + "," + alertEndDate);
			additionalAnalysisParamters.add(alertDateAnalysisParam);
		}

		// Set parent instance ID
		AnalysisParam parentAnalysisIdAnalysisParam = new AnalysisParam();
		parentAnalysisIdAnalysisParam.setAnalysisId(parentAnalysisId);
		parentAnalysisIdAnalysisParam.setParamCode("Parent_instance_id");
		parentAnalysisIdAnalysisParam.setParamValue(this.parentAnalysisId);
		additionalAnalysisParamters.add(parentAnalysisIdAnalysisParam);

		// Set unique alert ID
		if (!StringUtils.isEmpty(uniqueAlertID))
		{
			AnalysisParam parentUniqueAlertIdAnalysisParam = new AnalysisParam();
			parentUniqueAlertIdAnalysisParam.setAnalysisId(parentAnalysisId);
			parentUniqueAlertIdAnalysisParam.setParamCode("UNIQUE_ALERT_ID");
			parentUniqueAlertIdAnalysisParam.setParamValue(uniqueAlertID);
			additionalAnalysisParamters.add(parentUniqueAlertIdAnalysisParam);
		}
		return additionalAnalysisParamters;
	}

	/**
	 * Returns the comma-separated values of the first entry whose column name matches
	 * filterCriteriaColumn ignoring case, or null for a null list or no match. Null entries are
	 * skipped. Every non-null entry reached before the match must have a filtered column with meta
	 * and at least one value, or IllegalArgumentException stops the lookup even when that entry is
	 * for a different column. Entries after the match are never checked.
	 */
	private String getFilterCriteraValue(List<FilterCriteriaDTO> drillToFilterCriteriaList,
			String filterCriteriaColumn)
	{
		if (drillToFilterCriteriaList != null)
		{
			for (FilterCriteriaDTO filterCriteriaDTO : drillToFilterCriteriaList)
			{
				if (filterCriteriaDTO != null)
				{
					ColumnDTO filteredColumnDTO = filterCriteriaDTO.getFilteredColumnDTO();

					ColumnMeta columnMeta = filteredColumnDTO.getColumnMeta();

					List<String> columnValues = filteredColumnDTO.getColumnValues();
					if (columnValues != null && !columnValues.isEmpty())
					{
						String values = CommonClientUtil.convertListToCommaSeparatedString(columnValues);
						if (columnMeta.getName().equalsIgnoreCase(filterCriteriaColumn))
						{
							return values;
						}
					} else
					{
						throw new IllegalArgumentException(
								"Filter Critera Values can not be null or empty. FilterCriteriaDTO "
										+ filterCriteriaDTO);
					}
				}
			}
		}
		return null;
	}

	@Override
	public void doPostProcessingforDataSelectionforAnalyzeInProject(String analysisId, String newDataSelectionId)
			throws WarrantyException
	{
		// Starts at 0, so with no existing child filters the new ones are numbered from 1.
		int queryGroupIndex  = 0;
			// New EI child filters continue after the highest copied query group index
			List<ChildFilter> childFiltersList = new ArrayList<>();
			// Existing child filters of analysisId are re-pointed in place to the new data
			// selection and then created again under it, together with the new ones.
			// queryGroupIndex ends as the index of the last filter in list order, so that order
			// decides where numbering resumes.
			List<ChildFilter> childFilters = this.getChildFilterService().getChildFilters(analysisId);
			if (childFilters != null && !childFilters.isEmpty())
			{
				for (ChildFilter childFilter : childFilters)
				{
					ChildFilterId childFilterId = childFilter.getChildFilterId();
					childFilterId.setId(newDataSelectionId);
					 queryGroupIndex = childFilterId.getQueryGroupIndex();
				}
				childFiltersList.addAll(childFilters);
			}
			boolean blnForEI = false;
			// Only EI parent types add drill criteria, and parentAnalysisType must be non-null
			// here, so analyzeInProject has to have run. Group criteria are numbered before
			// reporting criteria, and others criteria never become child filters. For example, a
			// last existing index of 2 with two group criteria and one reporting criterion gives
			// indexes 3, 4 and 5.
			if (this.parentAnalysisType.equals("EIENTERPRISE")
					|| this.parentAnalysisType.equals("EIANALYTIC"))
			{
				blnForEI = true;
				if (drillToFilterCriteriaGroupList != null)
				{
					for (FilterCriteriaDTO filterCriteriaDTO : drillToFilterCriteriaGroupList)
					{
						queryGroupIndex++;
						ChildFilter childFilter = AnalysisClientUtil.getChildFilterFromFilterCriteraDTO(
						filterCriteriaDTO, newDataSelectionId,queryGroupIndex);
						childFiltersList.add(childFilter);
					}
				}

				if (this.drillToFilterCriteriaReportingList != null)
				{
					for (FilterCriteriaDTO filterCriteriaDTO : this.drillToFilterCriteriaReportingList)
					{
						queryGroupIndex++;
						ChildFilter childFilter = AnalysisClientUtil.getChildFilterFromFilterCriteraDTO(
							filterCriteriaDTO, newDataSelectionId, queryGroupIndex);
						childFiltersList.add(childFilter);
					}
				}
			}


			// Create child filter records
			if (!childFiltersList.isEmpty())
		{
			// Copied and new filters are created in one batched call, which is skipped when both
			// are empty.
			this.getChildFilterService().createChildFilterCritera(childFiltersList);
		}
		if (blnForEI)
		{
			// Runs only for EI parents and only after the child filters exist, adding the
			// service's extra criteria for the new data selection from the parent.
			this.eiWorkspaceServiceCore.createAdditionalFilterCriteriaForEI(newDataSelectionId, this.parentAnalysisId);
		}
	}

	@Override
	public void doPostProcessingforAnalysisforAnalyzeInProject(String analysisId) throws WarrantyException
	{

		String uniqueDe = null;
		String uniqueDh = null;
		// analysisId is the new analysis, and its type code decides whether uniq_de/uniq_dh macros
		// are derived; alert results and output are read from the parent.
		Analysis analysis = this.eiWorkspaceServiceCore.fetchAnalysisDefinition(analysisId);

		boolean blnUniqueDhApplied = false;
		String analysisTypeCode = analysis.getAnalysisTypeCode();

		Map<String, String> macroParameters = new HashMap<>();

		if (analysisTypeCode.equals("EIANALYTIC")
				|| (analysisTypeCode.equals("EIENTERPRISE")))
		{

			// Columns from all three drill lists, in group, reporting, others order, are sent as
			// the filter for the parent's alert results and searched for alert_type.
			List<ColumnDTO> columns = new ArrayList<>();
			List<ColumnDTO> filteredResultColumns = null;
			if (this.drillToFilterCriteriaList != null)
			{
				for (FilterCriteriaDTO filterCriteriaDTO : this.drillToFilterCriteriaList)
				{
					columns.add(filterCriteriaDTO.getFilteredColumnDTO());
				}
			}
			if (analysisTypeCode.equals("EIENTERPRISE"))
			{

				List<EIEnterpriseAnalyticAlertResultDTO> alertsAnalysisResults = eiEnterpriseAnalyticWorkspaceServiceClient
						.fetchAlertsAnalysisResults(columns, this.parentAnalysisId);

				String alertType = getAlertType(columns);

				if (alertsAnalysisResults != null)
				{
					// Each result overwrites filteredResultColumns, so when several come back, the
					// last one whose alert type matches decides uniq_de and uniq_dh. Each cast
					// expects the result to be the subtype named by the alert type.
					for (EIEnterpriseAnalyticAlertResultDTO eiEnterpriseAnalyticAlertResultDTO : alertsAnalysisResults)
					{

						if ((alertType != null) && (alertType.equalsIgnoreCase(
								EIEnterpriseAnalyticAlertResultDTO.EIEnterpriseAnalyticAlertType.CLAIM_PERIOD
										.getCode())))
						{

							// Take the columns of the claim period result
							EIEnterpriseAnalyticClaimPeriodResultDTO eiEnterpriseAnalyticClaimPeriodResultDTO = (EIEnterpriseAnalyticClaimPeriodResultDTO) eiEnterpriseAnalyticAlertResultDTO;
							filteredResultColumns = eiEnterpriseAnalyticClaimPeriodResultDTO.getColumns();

						} else if ((alertType != null) && (alertType.equalsIgnoreCase(
								EIEnterpriseAnalyticAlertResultDTO.EIEnterpriseAnalyticAlertType.PRODUCTION_PERIOD
										.getCode())))
						{
							// Take the columns of the production period result
							EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO eiEnterpriseAnalyticProductionPeriodResultDTO = (EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO) eiEnterpriseAnalyticAlertResultDTO;
							filteredResultColumns = eiEnterpriseAnalyticProductionPeriodResultDTO.getColumns();
						}
						// Set for every enterprise result whatever its alert type, so uniq_dh is
						// passed exactly when the enterprise call returns a non-empty list.
						blnUniqueDhApplied = true;
					}
				}

			} else
			{

				// Mirrors the enterprise branch but never sets blnUniqueDhApplied, so for
				// EIANALYTIC only uniq_de reaches the macros.
				List<EIAdhocAnalyticAlertResultDTO> alertsAnalysisResults = eiAdhocAnalyticWorkspaceServiceClient
						.fetchAlertsAnalysisResults(columns, this.parentAnalysisId);

				String alertType = getAlertType(columns);

				if (alertsAnalysisResults != null)
				{
					for (EIAdhocAnalyticAlertResultDTO eiAdhocAnalyticAlertResultDTO : alertsAnalysisResults)
					{
						if ((alertType != null) && (alertType.equalsIgnoreCase(
								EIAdhocAnalyticAlertResultDTO.EIAdhocAnalyticAlertType.CLAIM_PERIOD.getCode())))
						{

							// Take the columns of the claim period result
							EIAdhocAnalyticClaimPeriodResultDTO eiAdhocAnalyticClaimPeriodResultDTO = (EIAdhocAnalyticClaimPeriodResultDTO) eiAdhocAnalyticAlertResultDTO;
							filteredResultColumns = eiAdhocAnalyticClaimPeriodResultDTO.getColumns();

						} else if ((alertType != null) && (alertType.equalsIgnoreCase(
								EIAdhocAnalyticAlertResultDTO.EIAdhocAnalyticAlertType.PRODUCTION_PERIOD.getCode())))
						{

							// Take the columns of the production period result
							EIAdhocAnalyticProductionPeriodHeatMapResultDTO eiAdhocAnalyticProductionPeriodResultDTO = (EIAdhocAnalyticProductionPeriodHeatMapResultDTO) eiAdhocAnalyticAlertResultDTO;
							filteredResultColumns = eiAdhocAnalyticProductionPeriodResultDTO.getColumns();
						}
					}
				}
			}
			// Each macro value is the first entry of its column; a missing column or an empty
			// value list leaves it null.
			if (filteredResultColumns != null)
			{
				// Find Unique UNIQ_DE
				ColumnDTO uniqDeColumn = CommonUtil.getColumn(filteredResultColumns, "uniq_de");
				List<String> columnValues = uniqDeColumn != null ? uniqDeColumn.getColumnValues() : null;
				if (columnValues != null && !columnValues.isEmpty())
				{
					uniqueDe = columnValues.get(0);
				}

				// Find Unique UNIQ_DH
				ColumnDTO uniqDhColumn = CommonUtil.getColumn(filteredResultColumns, "uniq_dh");
				if (uniqDhColumn != null)
				{
					columnValues = uniqDhColumn.getColumnValues();
					if (columnValues != null && !columnValues.isEmpty())
					{
						uniqueDh = columnValues.get(0);
					}
				}
			}
			// uniq_de is always put for EI types, possibly with a null value, while non-EI types
			// copy output with an empty map.
			macroParameters.put("uniq_de", uniqueDe);
			if (blnUniqueDhApplied)
				macroParameters.put("uniq_dh", uniqueDh);
		}

		// Output is copied from the parent into the new analysis before the status is set.
		this.eiWorkspaceServiceCore.copyAnalysisOutput(this.parentAnalysisId, analysisId, macroParameters);

		// Set analysis status, data as of date and results updated date
		final Double resultsUpdatedDateTime = SASDateTimeFormat.javaDateToSASDateTime(System.currentTimeMillis());

		// Without stored data in the parent data selection, take the data as of date from the mart refresh date
		Double dataAsOfDateTime = 0d;
		if (this.parentDataSelection.isHasDataStored())
		{
			dataAsOfDateTime = this.parentDataSelection.getDataAsOfDate();
		} else
		{

			try
			{
				dataAsOfDateTime = this.dataRefreshServiceCore.getRefreshDateForSubsettingByDataSelectionId(
						this.parentDataSelection.getDataSelectionId());
			} catch (WarrantyException e)
			{
				logger.warn("Error fetching the mart refresh date, ignoring the exception and continuing with analyze in project operation", e);
			}
		}

		// Marks the new analysis COMPLETED with the data-as-of and results-updated datetimes; the
		// false flag is passed as is.
		this.eiWorkspaceServiceCore.updateAnalysisDefinition(analysis,
				SWACommonClientConst.StatusConstants.COMPLETED.getValue(), false,
				dataAsOfDateTime, resultsUpdatedDateTime);
	}



	/**
	 * Returns the first value of the alert_type column, or an empty string, never null, when the
	 * column is absent or its values are null or empty.
	 */
	private String getAlertType(List<ColumnDTO> columns)
	{
		ColumnDTO alertTypeColumn = CommonUtil.getColumn(columns, "alert_type");
		String alertType = "";
		if (alertTypeColumn != null)
		{
			if(alertTypeColumn.getColumnValues() != null)
			{
				for (final String at : alertTypeColumn.getColumnValues())
				{
					alertType = at;
					break;
				}
			}
		}
		return alertType;
	}

	/**
	 * Copies through the core service with the parameters built in analyzeInProject, so it depends
	 * on that call having run; without it, a null parameter set is passed.
	 */
	@Override
	public Analysis copyAnalysis(String analysisId, String newName, String folderPath, String dataSelectionId)
			throws WarrantyException
	{
		return this.getAnalysisServiceCore().copyAnalysis(analysisId, newName, folderPath,
				"USERORG", dataSelectionId,
				additionalAnalysisParameters,false);
	}




}
