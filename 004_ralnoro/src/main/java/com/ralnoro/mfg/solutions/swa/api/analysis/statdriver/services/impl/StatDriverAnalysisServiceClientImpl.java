/*
 * Builds the stat driver result for an analysis. fetchAnalysisResult reads the reportVar option
 * values and lets the core service set column labels on their metas. It then passes the metas
 * through applyCLS, fetches an importance list and per-variable charts from the core service, and
 * packs all three into one StatDriverResultDTO. Both helper fetches append the core results'
 * restricted columns to the list that fetchAnalysisResult owns, so that list gathers every
 * restriction before it is copied onto the result. Both injected services must be set before any
 * fetch runs.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.ImportanceListDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.ReportingVariableChartDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.ReportingVariableResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.StatDriverResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.services.StatDriverAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.statdriver.services.StatDriverAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.services.LookupService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StatDriverAnalysisServiceClientImpl extends AnalysisServiceClientImpl implements StatDriverAnalysisServiceClient {

    private MfgCommonsLogger                   logger = LoggerUtil.getLogger(StatDriverAnalysisServiceClientImpl.class);

    /**
     * Set only through its setter and dereferenced by every fetch path, so it must be injected
     * before fetchAnalysisResult is called.
     */
    private StatDriverAnalysisServiceCore      statDriverAnalysisServiceCore;
    /**
     * Used only when the analysis asks for description columns on the reporting variable charts.
     */
    private LookupService                      lookupService;

    public void setStatDriverAnalysisServiceCore(StatDriverAnalysisServiceCore statDriverAnalysisServiceCore) {
        this.statDriverAnalysisServiceCore = statDriverAnalysisServiceCore;
    }

    /**
     * @return the statDriverAnalysisServiceCore
     */
    public StatDriverAnalysisServiceCore getStatDriverAnalysisServiceCore() {
        return statDriverAnalysisServiceCore;
    }

    /**
     * @param lookupService the lookupService to set
     */
    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    /**
     * Runs in this order: collect the options, label the metas, rebuild the meta-to-value pairing,
     * apply applyCLS, then fetch the importance list and the charts, which both add to the same
     * restrictedColumns list.
     */
    @Override
    public StatDriverResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws WarrantyException {
        // Keys follow ColumnMeta equality, so two option values whose metas are equal keep only
        // the last value put.
        Map<ColumnMeta, String> reportingVariablesMap = new HashMap<ColumnMeta, String>();
        for (AnalysisOptionDTO analysisOptionDTO : analysisDTO.getAnalysisOptions()) {
            // Only the first option named reportVar, in any letter case, is read; with no such
            // option the map stays empty and empty collections go to the core calls.
            if (analysisOptionDTO.getName().equalsIgnoreCase("reportVar")) {
                for (AnalysisOptionValue analysisOptionValue : analysisOptionDTO.getCurrentValues()) {
                    ColumnMeta columnMeta = CommonUtil.getColumnMeta(analysisOptionValue.getActualValue());
                    reportingVariablesMap.put(columnMeta, analysisOptionValue.getActualValue());
                }
                break;
            }
        }

        logger.debug("Reporting variables before CLS " + reportingVariablesMap.values());

        // Applying CLS to reporting variables.
        Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
        Set<ColumnMeta> columnMetaSet = reportingVariablesMap.keySet();
        // Copying the keys into a list gives the core service a collection it can work on; the
        // loop below pairs its entries back with values by name rather than by map lookup.
        List<ColumnMeta> columnMetaList = new ArrayList<ColumnMeta>(columnMetaSet);
        statDriverAnalysisServiceCore.setApplicableColumnLabel(columnMetaList, analysis);
        // LinkedHashMap keeps columnMetaList order, so the value collections passed to both core
        // fetches follow that order; for metas A then B the map holds A to A's value, then B to
        // B's value.
        final Map<ColumnMeta, String> modifiedColumnValueMap = new LinkedHashMap<ColumnMeta, String>();
        for (ColumnMeta columnMeta : columnMetaList) {
            for (Map.Entry<ColumnMeta, String> entry : reportingVariablesMap.entrySet()) {
                // If two original keys share a name, the later entry overwrites the earlier value
                // under the same list meta.
                if (columnMeta.getName().equals(entry.getKey().getName())) {
                    modifiedColumnValueMap.put(columnMeta, entry.getValue());
                }
            }
        }
        // applyCLS receives the labelled metas and the current thread's user id and returns the
        // columns to report as restricted.
        List<ColumnMeta> restrictedColumns = getSwaDataSecurityAttributeFilterConsumingService()
                .applyCLS(modifiedColumnValueMap.keySet(), ThreadLocalUtil.getUserId());
        logger.debug("Reporting variables after CLS " + modifiedColumnValueMap.values());

        final StatDriverResultDTO statDriverResultDTO = new StatDriverResultDTO();
        // A null result becomes an empty list because both helpers below call addAll on it.
        if (restrictedColumns == null) {
            restrictedColumns = new ArrayList<ColumnMeta>();
        }

        // Get ImportanceListDTO
        final ImportanceListDTO importanceListDTO = getImportanceListResultDTO(analysisDTO, modifiedColumnValueMap.values(), restrictedColumns);

        // Get ReportingVariableResultDTO
        final ReportingVariableResultDTO reportingVariableResultDTO = new ReportingVariableResultDTO();

        // Get the ReportingVariableCharts
        final Collection<ReportingVariableChartDTO> reportingVariableChartsDTO = getReportingVariableChartsDTOs(analysisDTO, modifiedColumnValueMap.values(), restrictedColumns);
        reportingVariableResultDTO.setReportingVariableChartsDTO(reportingVariableChartsDTO);

        // By now the list holds the applyCLS result plus the restricted columns of both core
        // results, with no duplicates removed.
        statDriverResultDTO.getRestrictedColumns().addAll(restrictedColumns);
        statDriverResultDTO.setImportanceListDTO(importanceListDTO);
        statDriverResultDTO.setReportingVariableResultDTO(reportingVariableResultDTO);

        return statDriverResultDTO;
    }

    /**
     * Method to fetch the ReportingVariableChartsDTO
     * 
     * @return - {@link ReportingVariableChartDTO}
     * @param analysisDTO
     * @param reportingVariables
     * @param restrictedColumns
     * @throws WarrantyException
     */
    private Collection<ReportingVariableChartDTO> getReportingVariableChartsDTOs(AnalysisDTO analysisDTO, Collection<String> reportingVariables,
            List<ColumnMeta> restrictedColumns) throws WarrantyException {

        // Each helper rebuilds its own Analysis from the DTO instead of sharing the one built in
        // fetchAnalysisResult.
        Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
        final Collection<ReportingVariableChartDTO> reportingVariableChartsDTO = new ArrayList<ReportingVariableChartDTO>();

        final AnalysisResult analysisResult = statDriverAnalysisServiceCore.fetchReportingVariableTableResult(analysis, reportingVariables);
        restrictedColumns.addAll(analysisResult.getRestrictedColumns());
        // Groups the table result by its VAR_NAME column, so each key is one reporting variable
        // name mapped to that variable's columns.
        final Map<String, List<ColumnDTO>> columnValuesMap = AnalysisClientUtil.getColumnValuesMap(analysisResult.getTableResult(), "VAR_NAME", false);

        // A null grouping yields an empty chart collection rather than null.
        if (columnValuesMap != null) {
            for (final String reportingVariableName : columnValuesMap.keySet()) {
                final ReportingVariableChartDTO reportingVariableChartDTO = new ReportingVariableChartDTO();
                final ColumnMeta reportingVariableColumnMeta = CommonUtil.getColumnMeta(reportingVariableName);
                reportingVariableChartDTO.setReportingVariableColumnMeta(reportingVariableColumnMeta);
                final List<ColumnDTO> columnDTOs = columnValuesMap.get(reportingVariableName);
                // The VALUE column is relabelled before any description column is added for the
                // same variable.
                setValueColumnMetaToReportingVariableColumnMeta(columnDTOs, reportingVariableColumnMeta);

                // Add the description column if the description columns are
                // included in the request.
                if (AnalysisUtil.includeDescriptionColumns(analysis)) {
                    lookupService.addDescriptionColumnFor(reportingVariableColumnMeta, "VALUE", columnDTOs);
                }
                reportingVariableChartDTO.setColumns(columnDTOs);
                reportingVariableChartsDTO.add(reportingVariableChartDTO);
            }
        }

        return reportingVariableChartsDTO;
    }

    /**
     * Replaces the meta of the first VALUE column with one built from the
     * reporting variable's meta.
     * 
     * @param columnDTOs
     * @param reportingVariableColumnMeta
     */
    private void setValueColumnMetaToReportingVariableColumnMeta(List<ColumnDTO> columnDTOs, ColumnMeta reportingVariableColumnMeta) {
        // Null arguments, null entries or entries without a meta are skipped; only the first
        // column named VALUE in any case is replaced, and the break leaves later ones untouched.
        if (columnDTOs != null && reportingVariableColumnMeta != null) {
            for (ColumnDTO columnDTO : columnDTOs) {
                if (columnDTO != null && columnDTO.getColumnMeta() != null) {
                    if ("VALUE".equalsIgnoreCase(columnDTO.getColumnMeta().getName())) {
                        // The new meta keeps the name VALUE but takes format, label, data type and
                        // table name from the variable, so a variable labelled Region makes its
                        // VALUE column show Region with that variable's data type.
                        ColumnMeta newColumnMeta = new ColumnMeta(columnDTO.getColumnMeta().getName(), reportingVariableColumnMeta.getFormat(),
                                reportingVariableColumnMeta.getLabel(), reportingVariableColumnMeta.getDataType(), reportingVariableColumnMeta.getTableName());
                        newColumnMeta.setLocalizedLabel(reportingVariableColumnMeta.getLabel());
                        columnDTO.setColumnMeta(newColumnMeta);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Method to fetch the ImportanceListResultDTO
     * 
     * @return - {@link ImportanceListDTO}
     * @param analysisDTO
     * @param reportingVariables
     * @param restrictedColumns
     * @throws WarrantyException
     */
    private ImportanceListDTO getImportanceListResultDTO(AnalysisDTO analysisDTO, Collection<String> reportingVariables, List<ColumnMeta> restrictedColumns)
            throws WarrantyException {

        Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
        // Stays null when the core result or its table result is null, so callers may receive a
        // null importance list.
        ImportanceListDTO importanceListDTO = null;

        final AnalysisResult analysisResult = statDriverAnalysisServiceCore.fetchImportanceListResult(analysis, reportingVariables);

        if (analysisResult != null) {
            // Restrictions are appended even when the table result is null.
            restrictedColumns.addAll(analysisResult.getRestrictedColumns());

            if (analysisResult.getTableResult() != null) {
                importanceListDTO = new ImportanceListDTO();
                final List<ColumnDTO> columnCollection = AnalysisClientUtil.getColumnCollection(analysisResult.getTableResult());
                importanceListDTO.setColumns(columnCollection);

                // Turns the VAR_NAME column's values into metas so the importance list can name
                // each ranked reporting variable.
                final List<ColumnMeta> reportingVariableColumnValuesColumnMeta = getReportingVaribleColumnValuesMeta(columnCollection);
                importanceListDTO.setReportingVariableColumnValuesColumnMeta(reportingVariableColumnValuesColumnMeta);
            }
        }

        return importanceListDTO;
    }

    /**
     * Converts reporting variable ColumnDTO to ColumnMeta object.
     * 
     * @param columnCollection
     * @return reporting variables ColumnMeta list
     */
    private List<ColumnMeta> getReportingVaribleColumnValuesMeta(List<ColumnDTO> columnCollection) {
        // Returns an empty list, never null, when there is no column collection or no VAR_NAME
        // column with values.
        List<ColumnMeta> columnMetas = new ArrayList<ColumnMeta>();
        if (columnCollection != null) {
            ColumnDTO reportingVariableColumnDTO = getReportingVariableColumnDTO(columnCollection);
            if (reportingVariableColumnDTO != null && reportingVariableColumnDTO.getColumnValues() != null) {
                // Each value is converted with CommonUtil.getColumnMeta in column order, so the
                // metas follow the row order of the importance table.
                for (String columnValue : reportingVariableColumnDTO.getColumnValues()) {
                    columnMetas.add(CommonUtil.getColumnMeta(columnValue));
                }
            }
        }

        return columnMetas;

    }

    /**
     * Method to get reporting variable Column DTO
     * 
     * @param columnCollection
     * @return the VAR_NAME column, or null if there is none
     */
    private ColumnDTO getReportingVariableColumnDTO(List<ColumnDTO> columnCollection) {
        // Expects every entry and its meta to be non-null, and returns the first column whose name
        // matches VAR_NAME in any letter case.
        if (columnCollection != null) {
            for (ColumnDTO columnDTO : columnCollection) {
                if (columnDTO.getColumnMeta().getName().equalsIgnoreCase("VAR_NAME")) {
                    return columnDTO;
                }
            }
        }
        return null;

    }
}
