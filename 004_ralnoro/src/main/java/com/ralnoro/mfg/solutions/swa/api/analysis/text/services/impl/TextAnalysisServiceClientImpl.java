/*
 * Builds the client-facing text-analysis result by turning an AnalysisDTO into an Analysis, asking
 * TextAnalysisServiceCore for the cluster table and then for one profile per cluster, and packing
 * both into DTOs. Each fetchAnalysisResult variant creates its own restricted-columns set and
 * passes it through cluster retrieval and every profile lookup. That set collects the columns
 * flagged by core results and by the column-level security check, and is then attached to the
 * returned result. Profiles depend on the cluster ids found in the ClustersDTO, so they are always
 * built after it. Claim-detail metadata and paging go straight to the core service.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.text.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.text.dto.ClusterProfileChartDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.text.dto.ClusterProfileDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.text.dto.ClusterProfileResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.text.dto.ClustersDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.text.dto.TextAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.text.services.TextAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.text.services.TextAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Class TextAnalysisServiceClientImpl.
 */
public class TextAnalysisServiceClientImpl extends AnalysisServiceClientImpl implements TextAnalysisServiceClient  {
	
	/**
	 * Core service that runs every query here; it is injected through the setter and each fetch
	 * method dereferences it, so it must be set before any call.
	 */
	private TextAnalysisServiceCore textAnalysisServiceCore;

	public void setTextAnalysisServiceCore(TextAnalysisServiceCore textAnalysisServiceCore) {
		this.textAnalysisServiceCore = textAnalysisServiceCore;
	}
	
	public TextAnalysisServiceCore getTextAnalysisServiceCore() {
		return textAnalysisServiceCore;
	}
	
	@Override
	public TextAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws WarrantyException {
		
		// Delegates to the filtered overload, handing a null filter-and-sort object on to the core
		// cluster query.
		ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
		return fetchAnalysisResult(analysisDTO, exportTableFilterAndSortDTO);
	}
	
	@Override
	public TextAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		
		// Shared accumulator filled by both the cluster and the profile steps; as a HashSet, a
		// column reported by several steps is kept once, by ColumnMeta equality.
		Set<ColumnMeta> restrictedColumns = new HashSet<>();
		
		TextAnalysisResultDTO textAnalysisResultDTO = new TextAnalysisResultDTO();
		
		ClustersDTO clustersDTO = getClusterDTO(analysisDTO, exportTableFilterAndSortDTO, restrictedColumns);
		textAnalysisResultDTO.setClustersDTO(clustersDTO);
		
		// Must follow the cluster step because the cluster ids to profile are read from the
		// ClustersDTO cluster column; if that column is null, the profile list is empty.
		ClusterProfileResultDTO clusterProfileResultDTO = getClusterProfileResultDTO(clustersDTO, analysisDTO, restrictedColumns);
		textAnalysisResultDTO.setClusterProfileResultDTO(clusterProfileResultDTO);

		// The message column name is the analysis variable column resolved from the converted
		// Analysis, not anything read from the cluster results.
		Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
		String selectedAnalysisVariable = AnalysisUtil.getAnalysisVariableColumn(analysis);
		textAnalysisResultDTO.setMessageColumnName(selectedAnalysisVariable);

		// Set restricted columns
		textAnalysisResultDTO.setRestrictedColumns(restrictedColumns);

		return textAnalysisResultDTO;
	}

	@Override
	public TextAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, String clusterId) throws WarrantyException {
		
		ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
		return fetchAnalysisResult(analysisDTO, clusterId, exportTableFilterAndSortDTO);
	}

	@Override
	public TextAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, String clusterId, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {

		Set<ColumnMeta> restrictedColumns = new HashSet<>();

		TextAnalysisResultDTO textAnalysisResultDTO = new TextAnalysisResultDTO();

		// Same pipeline as the unfiltered variant, but the core cluster query is narrowed by
		// clusterId; profiles are then built for whatever ids that narrowed result holds.
		ClustersDTO clustersDTO = getClusterDTO(analysisDTO, clusterId, exportTableFilterAndSortDTO, restrictedColumns);
		textAnalysisResultDTO.setClustersDTO(clustersDTO);

		ClusterProfileResultDTO clusterProfileResultDTO = getClusterProfileResultDTO(clustersDTO, analysisDTO, restrictedColumns);
		textAnalysisResultDTO.setClusterProfileResultDTO(clusterProfileResultDTO);

		Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
		String selectedAnalysisVariable = AnalysisUtil.getAnalysisVariableColumn(analysis);
		textAnalysisResultDTO.setMessageColumnName(selectedAnalysisVariable);

		// Set restricted columns
		textAnalysisResultDTO.setRestrictedColumns(restrictedColumns);

		return textAnalysisResultDTO;
	}
	
	
	private ClusterProfileResultDTO getClusterProfileResultDTO(ClustersDTO clustersDTO, AnalysisDTO analysisDTO, Set<ColumnMeta> restrictedColumns) throws WarrantyException {
		ClusterProfileResultDTO clusterProfileResultDTO = new ClusterProfileResultDTO();
		List<ClusterProfileDTO> clusterProfileDTOs = getAllClusterProfileDTOs(clustersDTO, analysisDTO, restrictedColumns);
		clusterProfileResultDTO.setClusterProfileDTOs(clusterProfileDTOs);

		return clusterProfileResultDTO;
	}

	/**
	 * Profiles are built one cluster at a time, and each call re-reads the options and re-runs the
	 * security check. A null profile is dropped, so three ids with one empty core result yield two
	 * entries.
	 */
	private List<ClusterProfileDTO> getAllClusterProfileDTOs(ClustersDTO clustersDTO, AnalysisDTO analysisDTO, Set<ColumnMeta> restrictedColumns) throws WarrantyException {
		List<ClusterProfileDTO> clusterProfileDTOs = new ArrayList<>();
		if ((clustersDTO == null) || (clustersDTO.getClusterColumn() == null)) {
			return clusterProfileDTOs;
		}
		for (String clusterId : clustersDTO.getClusterColumn().getColumnValues()) {
			ClusterProfileDTO clusterProfileDTO = getClusterProfileDTO(clusterId, analysisDTO, restrictedColumns);
			if (clusterProfileDTO != null) {
				clusterProfileDTOs.add(clusterProfileDTO);
			}
		}
		return clusterProfileDTOs;
	}

	/**
	 * Returns null when the core has no profile result for this cluster; restricted columns from
	 * the security check are recorded even in that case.
	 */
	private ClusterProfileDTO getClusterProfileDTO(String clusterId, AnalysisDTO analysisDTO, Set<ColumnMeta> restrictedColumns) throws WarrantyException {
		Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);

		Map<ColumnMeta, String> reportingVariablesMap = new HashMap<ColumnMeta, String>();
		// Only the first option named reportVar, matched case-insensitively, is read, because of
		// the break. If two values resolve to equal ColumnMeta keys, the later value replaces the
		// earlier.
		for (AnalysisOptionDTO analysisOptionDTO : analysisDTO.getAnalysisOptions()) {
			if (analysisOptionDTO.getName().equalsIgnoreCase("reportVar")) {
				for (AnalysisOptionValue analysisOptionValue : analysisOptionDTO.getCurrentValues()) {
					ColumnMeta columnMeta = CommonUtil.getColumnMeta(analysisOptionValue.getActualValue());
					reportingVariablesMap.put(columnMeta, analysisOptionValue.getActualValue());
				}
				break;
			}
		}

		Set<ColumnMeta> columnMetaSet = reportingVariablesMap.keySet();
		List<ColumnMeta> columnMetaList = new ArrayList<>(columnMetaSet);

		// The core labels the columns in this list copy, and the loop below pairs the labelled
		// metas back with their option values.
		textAnalysisServiceCore.setApplicableColumnLabel(columnMetaList, analysis);

		// Re-key the option values by the labelled column metas, matched by column name
		Map<ColumnMeta, String> modifiedColumnValueMap = new LinkedHashMap<ColumnMeta, String>();
		// Pairs each labelled meta with the original option value whose key has the same name. The
		// LinkedHashMap keeps list order, and if two original keys share a name, the last one
		// iterated supplies the value.
		for (ColumnMeta columnMeta : columnMetaList) {
			for (Map.Entry<ColumnMeta, String> entry : reportingVariablesMap.entrySet()) {
				if (columnMeta.getName().equals(entry.getKey().getName())) {
					modifiedColumnValueMap.put(columnMeta, entry.getValue());
				}
			}
		}

		// Column-level security is checked for the reporting columns and the current thread's user
		// before the profile query, and the columns it returns are added to the shared set.
		restrictedColumns.addAll(getSwaDataSecurityAttributeFilterConsumingService().applyCLS(modifiedColumnValueMap.keySet(), ThreadLocalUtil.getUserId()));
		
		// The profile query receives only the relabelled reporting columns, i.e. the keys of the
		// re-keyed map.
		AnalysisResult clusterProfileResult = textAnalysisServiceCore.fetchClusterProfileResult(clusterId, analysis, modifiedColumnValueMap.keySet());
		if (clusterProfileResult != null) {
			// Groups the profile table's columns by the values of its VARIABLE column, giving one
			// column list per reporting variable name.
			Map<String, List<ColumnDTO>> columnValuesMap = AnalysisClientUtil.getColumnValuesMap(clusterProfileResult.getTableResult(), "VARIABLE", false);

			ClusterProfileDTO clusterProfileDTO = new ClusterProfileDTO();
			clusterProfileDTO.setClusterId(clusterId);
			Collection<ClusterProfileChartDTO> clusterProfileChartDTOs = getAllClusterProfileChartDTO(columnValuesMap);
			// getAllClusterProfileChartDTO never returns null, so this guard always passes.
			if (clusterProfileChartDTOs != null) {
				clusterProfileDTO.setClusterProfileChartDTO(clusterProfileChartDTOs);
			}
			// Restrictions reported by the profile query itself are merged in addition to those
			// from the security check.
			restrictedColumns.addAll(clusterProfileResult.getRestrictedColumns());
			return clusterProfileDTO;
		}
		return null;
	}
	
	
	/**
	 * One chart per reporting variable; a null or whitespace-only name is skipped, so keys " " and
	 * "AGE" give a single chart whose ColumnMeta is parsed from "AGE".
	 */
	private Collection<ClusterProfileChartDTO> getAllClusterProfileChartDTO(Map<String, List<ColumnDTO>> columnValuesMap) {
		Collection<ClusterProfileChartDTO> clusterProfileChartDTOs = new ArrayList<>();
		if (columnValuesMap != null) {
			for (String reportingVariableName : columnValuesMap.keySet()) {
				if ((reportingVariableName == null) || (reportingVariableName.trim().length() <= 0)) {
					continue;
				}
				List<ColumnDTO> reportingVariableChartColumns = columnValuesMap.get(reportingVariableName);
				ClusterProfileChartDTO clusterProfileChartDTO = new ClusterProfileChartDTO();
				clusterProfileChartDTO.setColumns(reportingVariableChartColumns);
				clusterProfileChartDTO.setReportingVariableColumnMeta(CommonUtil.getColumnMeta(reportingVariableName));
				clusterProfileChartDTOs.add(clusterProfileChartDTO);
			}
		}
		return clusterProfileChartDTOs;
	}

	/**
	 * When the core returns null, an empty ClustersDTO with no columns is returned and nothing is
	 * added to the restricted set.
	 */
	private ClustersDTO getClusterDTO(AnalysisDTO analysisDTO, ExportTableFilterAndSortDTO exportTableFilterAndSort, Set<ColumnMeta> restrictedColumns) throws WarrantyException {

		ClustersDTO clustersDTO = new ClustersDTO();
		
		Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);

		AnalysisResult clusterResult = textAnalysisServiceCore.fetchClusterResult(analysis, exportTableFilterAndSort);
		if (clusterResult != null) {
			List<ColumnDTO> columns = AnalysisClientUtil.getColumnCollection(clusterResult.getTableResult());
			clustersDTO.setColumns(columns);
			restrictedColumns.addAll(clusterResult.getRestrictedColumns());
		}
		
		return clustersDTO;
	}

	/**
	 * Identical to the overload above except that clusterId is forwarded to the core cluster
	 * query.
	 */
	private ClustersDTO getClusterDTO(AnalysisDTO analysisDTO, String clusterId, ExportTableFilterAndSortDTO exportTableFilterAndSort, Set<ColumnMeta> restrictedColumns) throws WarrantyException {

		ClustersDTO clustersDTO = new ClustersDTO();

		Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);

		AnalysisResult clusterResult = textAnalysisServiceCore.fetchClusterResult(analysis, clusterId, exportTableFilterAndSort);
		if (clusterResult != null) {
			List<ColumnDTO> columns = AnalysisClientUtil.getColumnCollection(clusterResult.getTableResult());
			clustersDTO.setColumns(columns);
			restrictedColumns.addAll(clusterResult.getRestrictedColumns());
		}

		return clustersDTO;
	}

	@Override
	public TableMetadata fetchClaimDetailsResultTableMetadata(AnalysisDTO analysisDTO, String clusterId) throws WarrantyException {
		// Passed straight to the core; no restricted columns are gathered on this path.
		return textAnalysisServiceCore.fetchClaimDetailsResultTableMetadata(analysisDTO, clusterId);
	}

	@Override
	public Page fetchClaimDetailsResultTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
		// Paging is handled wholly by the core from the request DTO, with no conversion in this
		// class.
		return textAnalysisServiceCore.fetchClaimDetailsResultTablePage(pageTableRequestDTO);
	}
	
}
