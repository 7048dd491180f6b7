/*
 * Client-side implementation of cluster analysis calls: each method converts the incoming
 * AnalysisDTO into an Analysis with DTOUtil and hands it to the injected
 * ClusterAnalysisServiceCore, which must be set through its setter before any call. The four
 * fetchAnalysisResult overloads reduce to two workers, one for a group-variable value alone and
 * one adding a cluster id. Both wrap the core result into a ClusterAnalysisResultDTO holding
 * column DTOs, a fixed cluster id column name, a group-selected flag and the restricted columns.
 * The detail metadata and page calls pass straight through to the core.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.cluster.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.cluster.dto.ClusterAnalysisGroupVariableValuesDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.cluster.dto.ClusterAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.cluster.dto.ClusterDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.cluster.services.ClusterAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.cluster.services.ClusterAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ClusterAnalysisServiceClientImpl extends AnalysisServiceClientImpl implements ClusterAnalysisServiceClient {
    private MfgCommonsLogger logger = LoggerUtil.getLogger(ClusterAnalysisServiceClientImpl.class);
    
    private ClusterAnalysisServiceCore clusterAnalysisServiceCore;
    
    public void setClusterAnalysisServiceCore(ClusterAnalysisServiceCore clusterAnalysisServiceCore) {
        this.clusterAnalysisServiceCore = clusterAnalysisServiceCore;
    }

    /**
     * Fills the DTO only when the analysis has a grouping-variable column; for a blank name it
     * returns an empty DTO with both fields null without calling the core. The column metadata is
     * derived from the column name, while the values come from the core by analysis id.
     */
    @Override
    public ClusterAnalysisGroupVariableValuesDTO getGroupVaribleValues(AnalysisDTO analysisDTO) throws WarrantyException{
    	ClusterAnalysisGroupVariableValuesDTO clusterAnalysisGroupVariableValuesDTO = new ClusterAnalysisGroupVariableValuesDTO();
    	Analysis analysis=DTOUtil.getAnalysisFromDTO(analysisDTO);
    	String groupVariableName = AnalysisUtil.getGroupingVariableColumn(analysis);
		if (StringUtils.isNotBlank(groupVariableName)) {
			ColumnMeta columnMeta = CommonUtil.getColumnMeta(groupVariableName);
			List<String> groupVaribleValues = clusterAnalysisServiceCore.getGroupVaribleValues(analysis.getId());
			clusterAnalysisGroupVariableValuesDTO.setGroupVariableColumnMeta(columnMeta);
			clusterAnalysisGroupVariableValuesDTO.setGroupVariableValues(groupVaribleValues);
		}
    	return clusterAnalysisGroupVariableValuesDTO;
    }
    
    
    /**
     * Delegates with a null export filter-and-sort; the typed local variable selects the
     * ExportTableFilterAndSortDTO overload, since a bare null would also match the String
     * clusterId overload and the call would not compile as ambiguous.
     */
    @Override
    public ClusterAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, String groupVariableValue)
            throws WarrantyException {
        ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
        return fetchAnalysisResult(analysisDTO, groupVariableValue, exportTableFilterAndSortDTO);
    }

    @Override
    public ClusterAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, String groupVariableValue,
            ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
        ClusterAnalysisResultDTO clusterAnalysisResultDTO = new ClusterAnalysisResultDTO();
        Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
        // Fetches results at group-variable level; the export DTO is null when called from the
        // two-argument overload.
        AnalysisResult analysisResult = clusterAnalysisServiceCore.fetchResults(analysis, exportTableFilterAndSortDTO, groupVariableValue);
        
        List<ColumnDTO> columns = AnalysisClientUtil.getColumnCollection(analysisResult.getTableResult());

        // TODO: remove hardcoding for cluster id name
        ClusterDTO clusterDTO = new ClusterDTO();
        // The cluster id column name is fixed, independent of the columns actually returned.
        clusterDTO.setClusterIdColumnName("CLUS_ID");
        clusterDTO.setColumns(columns);

        clusterAnalysisResultDTO.setClusterDTO(clusterDTO);
        // The flag is true for any non-empty group-variable value, so a null or empty value marks
        // that no group value was chosen.
        clusterAnalysisResultDTO.setBlnGroupVariableSelected(!StringUtil.isEmpty(groupVariableValue));
        clusterAnalysisResultDTO.setRestrictedColumns(analysisResult.getRestrictedColumns());

        return clusterAnalysisResultDTO;
    }

    @Override
    public ClusterAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, String groupVariableValue,
            String clusterId) throws WarrantyException {
        // A bare null is unambiguous here because only one four-argument overload exists.
        return fetchAnalysisResult(analysisDTO, groupVariableValue, clusterId, null);
    }

    @Override
    public ClusterAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, String groupVariableValue,
            String clusterId, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
        ClusterAnalysisResultDTO clusterAnalysisResultDTO = new ClusterAnalysisResultDTO();
        Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
        // Same assembly as the group-level worker, but the core also receives the cluster id to
        // narrow the results.
        AnalysisResult analysisResult = clusterAnalysisServiceCore.fetchResults(analysis, exportTableFilterAndSortDTO, groupVariableValue, clusterId);
        
        List<ColumnDTO> columns = AnalysisClientUtil.getColumnCollection(analysisResult.getTableResult());

        // TODO: remove hardcoding for cluster id name
        ClusterDTO clusterDTO = new ClusterDTO();
        clusterDTO.setClusterIdColumnName("CLUS_ID");
        clusterDTO.setColumns(columns);

        clusterAnalysisResultDTO.setClusterDTO(clusterDTO);
        clusterAnalysisResultDTO.setBlnGroupVariableSelected(!StringUtil.isEmpty(groupVariableValue));
        clusterAnalysisResultDTO.setRestrictedColumns(analysisResult.getRestrictedColumns());

        return clusterAnalysisResultDTO;
    }

    @Override
    public TableMetadata fetchClusterAnalysisDetailsResultTableMetadata(AnalysisDTO analysisDTO, String groupVariableValue,
            String clusterId) throws WarrantyException {
        Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
        return clusterAnalysisServiceCore.fetchClusterAnalysisResultTableMetadata(analysis, groupVariableValue, clusterId);
    }

    @Override
    public Page fetchClusterAnalysisDetailsTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
        // Pure delegation; the page and any WarrantyException from the core pass straight to the
        // caller.
        return clusterAnalysisServiceCore.fetchClusterAnalysisDetailsTablePage(pageTableRequestDTO);
    }
    
}
