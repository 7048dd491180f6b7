/*
 * Builds the multivariate analysis result by turning the request DTO into an Analysis and
 * collecting its reporting variables. It then fetches three tables from the core service: the
 * importance list, the leaf node statistics and the node path. The reporting columns are handed to
 * the core service, paired back with their raw values by name, and passed through applyCLS for the
 * current thread's user. The restricted columns from that check and from each table are merged
 * into the returned DTO. Summary-table calls pass straight through to the core service.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto.ImportanceListResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto.LeafNodeResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto.MultivariateAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.services.MultivariateAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.multivariate.services.MultivariateAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultivariateAnalysisServiceClientImpl extends AnalysisServiceClientImpl implements
	MultivariateAnalysisServiceClient{

	private MfgCommonsLogger logger = LoggerUtil.getLogger(MultivariateAnalysisServiceClientImpl.class);
			
	/**
	 * Every fetch and summary method delegates to this core service, and it is only assigned
	 * through its setter, so calling any of them before injection throws a NullPointerException.
	 */
	private MultivariateAnalysisServiceCore multivariateAnalysisServiceCore;


	/**
	 * Passes null as the export filter map, so the leaf node table is fetched with whatever
	 * getExportTableFilterAndSortDTO yields for a null map.
	 */
	public MultivariateAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws Exception {
		return fetchAnalysisResult(analysisDTO, null);
	}
	@Override
	public MultivariateAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO,Map<String,ExportTableFilterAndSortDTO> exportTableFilterDTOs)
			throws Exception {
		Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);

		Map<ColumnMeta, String> reportingVariablesMap = new HashMap<ColumnMeta, String>();
		// Only the first option named reportVar, in any letter case, is read, because the break
		// ends the scan. With no such option the map stays empty and all three tables are
		// requested with an empty value collection.
		for (AnalysisOptionDTO analysisOptionDTO : analysisDTO.getAnalysisOptions()) {
			if (analysisOptionDTO.getName().equalsIgnoreCase("reportVar")) {
				for (AnalysisOptionValue analysisOptionValue : analysisOptionDTO.getCurrentValues()) {
					ColumnMeta columnMeta = CommonUtil.getColumnMeta(analysisOptionValue.getActualValue());
					
					// The raw value is kept beside its parsed ColumnMeta because the core fetches
					// take the raw values, not the metas.
					reportingVariablesMap.put(columnMeta, analysisOptionValue.getActualValue());
				}
				break;
			}
		}
		logger.debug("Reporting variables before CLS "+ reportingVariablesMap.values());
		Set<ColumnMeta> columnMetaSet = reportingVariablesMap.keySet();
		List<ColumnMeta> columnMetaList = new ArrayList<ColumnMeta>(columnMetaSet);
		
		// The core service receives a list built from the map keys, and the loop below pairs each
		// list element back with its raw value by name.
		multivariateAnalysisServiceCore.setApplicableColumnLabel(columnMetaList, analysis);
		// LinkedHashMap keeps the list's order, so the values given to all three fetches follow
		// columnMetaList. If several entries share a name, the last one visited sets the value,
		// and a list element matching no name is left out.
		Map<ColumnMeta, String> modifiedColumnValueMap = new LinkedHashMap<ColumnMeta, String>();
		
		// Re-key the reporting values by the labelled column metas, matching on column name
		for(ColumnMeta columnMeta : columnMetaList){
			for(Map.Entry<ColumnMeta, String> entry : reportingVariablesMap.entrySet())
			{
				if(columnMeta.getName().equals(entry.getKey().getName()))
				{
					modifiedColumnValueMap.put(columnMeta, entry.getValue());
				}
			}
		}
		
		// The returned list becomes the base that the per-table restrictions are merged into
		// below.
		List<ColumnMeta> restrictedColumns = getSwaDataSecurityAttributeFilterConsumingService().applyCLS(modifiedColumnValueMap.keySet(), ThreadLocalUtil.getUserId());
		
		logger.debug("Reporting variables after CLS "+ modifiedColumnValueMap.values());

		// All three tables are fetched with the same reporting values. Only the leaf node table
		// gets the filter and sort entry looked up under LEAF_NODE_TABLE; the other two get null.
		AnalysisResult importanceListResult = multivariateAnalysisServiceCore.fetchImportanceListTableResult(analysis,
				modifiedColumnValueMap.values(),null);
		AnalysisResult leafNodeResult = multivariateAnalysisServiceCore.fetchNodeStatTableResult(analysis,
				modifiedColumnValueMap.values(), getExportTableFilterAndSortDTO("LEAF_NODE_TABLE", exportTableFilterDTOs));
		AnalysisResult nodePathResult = multivariateAnalysisServiceCore.fetchPathTableResult(analysis,
				modifiedColumnValueMap.values(),null);
		
		// A null from applyCLS is replaced by an empty list so the addAll calls below have a
		// target.
		if(restrictedColumns == null)
		{
			restrictedColumns = new ArrayList<ColumnMeta>();
		}
		
		
		// A result may be null or carry no restrictions, so only non-empty lists are appended. A
		// column restricted in several tables appears here once per table.
		if(importanceListResult != null && importanceListResult.getRestrictedColumns() != null && importanceListResult.getRestrictedColumns().size() > 0)
		{
			restrictedColumns.addAll(importanceListResult.getRestrictedColumns());
		}
		
		if(leafNodeResult != null && leafNodeResult.getRestrictedColumns() != null && leafNodeResult.getRestrictedColumns().size() > 0)
		{
			restrictedColumns.addAll(leafNodeResult.getRestrictedColumns());
		}
		
		if(nodePathResult != null && nodePathResult.getRestrictedColumns() != null && nodePathResult.getRestrictedColumns().size() > 0)
		{
			restrictedColumns.addAll(nodePathResult.getRestrictedColumns());
		}
		
		
		MultivariateAnalysisResultDTO multivariateAnalysisResultDTO = getMultivariateAnalysisResult(
				importanceListResult, leafNodeResult, nodePathResult);
		multivariateAnalysisResultDTO.getRestrictedColumns().addAll(restrictedColumns);
		return multivariateAnalysisResultDTO;
	}

	/**
	 * A null result becomes an empty column list, so a missing table still yields a complete DTO.
	 */
	private MultivariateAnalysisResultDTO getMultivariateAnalysisResult(AnalysisResult importanceListResult,
			AnalysisResult leafNodeResult, AnalysisResult nodePathResult) {
		MultivariateAnalysisResultDTO multivariateAnalysisResultDTO = new MultivariateAnalysisResultDTO();

		ImportanceListResultDTO importanceListResultDTO = new ImportanceListResultDTO();
		// One immutable empty list is shared by every null table, so nothing may add to these
		// column collections later.
		List<ColumnDTO> emptyListOfColumnDTO = Collections.emptyList();
		importanceListResultDTO.setImportanceListTableColumns(importanceListResult != null ? AnalysisClientUtil
				.getColumnCollection(importanceListResult.getTableResult()) : emptyListOfColumnDTO);
		multivariateAnalysisResultDTO.setImportanceListResultDTO(importanceListResultDTO);

		LeafNodeResultDTO leafNodeResultDTO = new LeafNodeResultDTO();
		leafNodeResultDTO.setLeafNodeTableColumns(leafNodeResult != null ? AnalysisClientUtil
				.getColumnCollection(leafNodeResult.getTableResult()) : emptyListOfColumnDTO);
		leafNodeResultDTO.setNodePathTableColumns(nodePathResult != null ? AnalysisClientUtil
				.getColumnCollection(nodePathResult.getTableResult()) : emptyListOfColumnDTO);
		leafNodeResultDTO.setLeafVariableName("LEAF");
		leafNodeResultDTO.setAverageClaimRateVariableName("CLAIMRATE");
		// This call must come after the node path columns are set, because it reads them back from
		// the DTO.
		addValueColumnFormat(leafNodeResultDTO);
		multivariateAnalysisResultDTO.setLeafNodeResultDTO(leafNodeResultDTO);
		return multivariateAnalysisResultDTO;
	}

	/**
	 * Builds one format name per value of the node path table's VAR_NAME column, in the same
	 * order, by looking each value up as a column name in all cached table metadata.
	 */
	private void addValueColumnFormat(LeafNodeResultDTO leafNodeResultDTO) {
		Collection<ColumnDTO> nodePathTableColumns = leafNodeResultDTO.getNodePathTableColumns();
		List<String> formatForValueColumnOfnodePathTable = new ArrayList<String>();
		Collection<CacheTableMeta> tableMetas = WarrantySpringBeanLocator.getSWATableMetaServiceBean().getCacheTableMetadata().values();
		Map<String,String> columnFormatMap = new HashMap<String,String>();
		for (CacheTableMeta cacheTableMeta : tableMetas) {
			List<TableColumnMeta> columns = cacheTableMeta.getColumns();
			for (TableColumnMeta tableColumnMeta : columns) {
				// Names are matched across every cached table, so when two tables share a column
				// name, the table iterated last decides its format.
				columnFormatMap.put(tableColumnMeta.getName(),tableColumnMeta.getColumnFormatName());
			}
		}
		
		for (ColumnDTO columnDTO : nodePathTableColumns) {
			ColumnMeta columnMeta = columnDTO.getColumnMeta();
			if("VAR_NAME".equalsIgnoreCase(columnMeta.getName())){
				List<String> columnValues = columnDTO.getColumnValues();
				// A value with no matching column adds null, which keeps the list aligned with the
				// rows. For VAR_NAME values [A, B] where only A is known, the list is [format of
				// A, null]. An empty node path table yields an empty list.
				for (String reportingVariableName : columnValues) {
					formatForValueColumnOfnodePathTable.add(columnFormatMap.get(reportingVariableName));
				}
			}
		}
		leafNodeResultDTO.setFormatForValueColumnOfnodePathTable(formatForValueColumnOfnodePathTable);
	}
	/**
	 * Rejects a null DTO before delegating, while the paging method below passes its request
	 * through without a check.
	 */
	public TableMetadata fetchSummaryTableResultMetadata(AnalysisDTO analysisDTO) throws WarrantyException {
		if (analysisDTO == null) {
			throw new IllegalArgumentException("Analysis DTO should not be null");
		}
		return multivariateAnalysisServiceCore.fetchSummaryTableResultMetadata(analysisDTO);
	}

	public Page fetchSummaryTableResultTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
		return multivariateAnalysisServiceCore.fetchSummaryTableResultTablePage(pageTableRequestDTO);
	}

	public MultivariateAnalysisResultDTO fetchAnalysisResult(Integer analysisId) throws Exception {
		return null;
	}

	@Override
	public String exportAnalysisToPDF(AnalysisDTO analysisDTO) throws Exception {
		return null;
	}

	@Override
	public String exportAnalysisToCSVFile(AnalysisDTO analysisDTO) throws Exception {
		return null;
	}
	public void setMultivariateAnalysisServiceCore(MultivariateAnalysisServiceCore multivariateAnalysisServiceCore) {
		this.multivariateAnalysisServiceCore = multivariateAnalysisServiceCore;
	}

	public MultivariateAnalysisServiceCore getMultivariateAnalysisServiceCore() {
		return multivariateAnalysisServiceCore;
	}

}
