/*
 * Serves cluster analysis results by building table names and SQL WHERE fragments from the
 * analysis id and request values. It then hands them to the inherited fetchResults, to
 * tableServiceCore for metadata and pages, or to the inherited result-set viewing service. Summary
 * rows come from cluster_output_<id> and details from cluster_detail_<id>. Group values filter
 * CLUSBYVAR with single quotes doubled, and cluster ids are rewritten as plain numeric literals.
 * When metadata asks for description columns, a VALUE_DESC column is added to the metadata and, on
 * each page read, filled from analysis option lookups.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.cluster.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.cluster.services.ClusterAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultTableDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.GenericTableDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.TableServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Service implementation for various cluster analysis services
 * 
 * 
 */
public class ClusterAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements ClusterAnalysisServiceCore {
    private static final MfgCommonsLogger logger = LoggerUtil.getLogger(ClusterAnalysisServiceCoreImpl.class);
    /**
     * Used for detail-table metadata and page reads, and has to be set before either of those
     * runs.
     */
    private TableServiceCore tableServiceCore;

    /**
     * @param tableServiceCore
     *            the tableServiceCore to set
     */
    public void setTableServiceCore(TableServiceCore tableServiceCore) {
        this.tableServiceCore = tableServiceCore;
    }

    @Override
    public AnalysisResult fetchResults(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO, String groupVariableValue) throws WarrantyException {
        String tableName = "cluster_output_" + analysis.getId();
        String whereCondition = getWhereCondition(exportTableFilterAndSortDTO);
        // A blank group value adds no clause. For a base of "A > 1" and the group O'Neil, the
        // result is A > 1 AND CLUSBYVAR = 'O''Neil'. A null or empty base is replaced by "" so
        // that no leading AND appears.
        if (StringUtils.isNotBlank(groupVariableValue)) {
            whereCondition = StringUtils.isNotEmpty(whereCondition) ? whereCondition + " AND " : "";
            whereCondition = whereCondition + "CLUSBYVAR = '" + StringUtils.replace(groupVariableValue, "'", "''") + "'";
        }
        return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO), getOrderByDirection(exportTableFilterAndSortDTO), whereCondition);
    }

    @Override
    public AnalysisResult fetchResults(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO, String groupVariableValue, String clusterId) throws WarrantyException {
        String tableName = "cluster_output_" + analysis.getId();
        String whereCondition = getWhereCondition(exportTableFilterAndSortDTO);
        if (StringUtils.isNotBlank(groupVariableValue)) {
            whereCondition = StringUtils.isNotEmpty(whereCondition) ? whereCondition + " AND " : "";
            whereCondition = whereCondition + "CLUSBYVAR = '" + StringUtils.replace(groupVariableValue, "'", "''") + "'";
        }
        // The cluster clause is always added, so clusterId must parse as a number. For example, "
        // 07 " becomes CLUS_ID = 7.
        whereCondition = StringUtils.isNotEmpty(whereCondition) ? whereCondition + " AND " : "";
        whereCondition = whereCondition + "CLUS_ID = " + toNumericLiteral(clusterId);
        return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO), getOrderByDirection(exportTableFilterAndSortDTO), whereCondition);
    }

    @Override
    public TableMetadata fetchClusterAnalysisResultTableMetadata(Analysis analysis, String groupVariableValue, String clusterId) throws WarrantyException {
        String tableName = "cluster_detail_" + analysis.getId();
        TableDescriptor tableDescriptor = new DefaultTableDescriptorDTO(tableName, "Cluster details table");
        // The condition starts with CLUS_ID, so the group clause can be joined with AND without
        // first checking whether the condition is empty.
        String whereCondition = "CLUS_ID = " + toNumericLiteral(clusterId);
        if (StringUtils.isNotBlank(groupVariableValue)) {
            whereCondition = whereCondition + " AND CLUSBYVAR = '" + StringUtils.replace(groupVariableValue, "'", "''") + "'";
        }
        TableMetadata tableMetadata = tableServiceCore.getTableMetadata(tableDescriptor, analysis, whereCondition);
        // Changes the returned metadata's column list in place, adding the description column as
        // its last entry.
        if (tableMetadata != null && tableMetadata.isIncludeDescriptionColumns()) {
            List<ColumnMeta> columnMetadata = tableMetadata.getColumnMetadata();
            columnMetadata.add(getDescriptionColumnMeta());
        }
        return tableMetadata;
    }

    @Override
    public Page fetchClusterAnalysisDetailsTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
        // The page is read before the description column is added, and that column is then
        // appended to the page's own column list.
        Page page = tableServiceCore.readPage(pageTableRequestDTO);
        TableMetadata tableMetadata = pageTableRequestDTO.getTableMetadata();
        if (tableMetadata != null && tableMetadata.isIncludeDescriptionColumns()) {
            String analysisId = getAnalysisIdFromTableMetadata(tableMetadata);
            try {
                Analysis analysis = fetchAnalysisDefinition(analysisId);
                addDescriptionColumn(analysis, page);
            } catch (Exception e) {
                logger.error(" Error while adding DESCRIPTION column for cluster VALUE column for analysisId : " + analysisId);
            }
        }
        return page;
    }

    private static String toNumericLiteral(String value) {
        // Whitespace is trimmed before parsing. "007" becomes "7" and "1E2" becomes "100". A null
        // or non-numeric value makes the BigDecimal constructor throw.
        return new BigDecimal(StringUtils.trim(value)).toPlainString();
    }

    private String getAnalysisIdFromTableMetadata(TableMetadata tableMetadata) {

        GenericTableDescriptor tableDescriptor = tableMetadata.getTableDescriptor();
        if (tableDescriptor != null) {
            // Takes the last underscore-separated piece of the from clause. For example,
            // "lib.cluster_detail_42" gives "42". A clause with no underscore, a null clause or a
            // null descriptor gives null.
            String[] fromClause = tableDescriptor.getFromClause() != null ? tableDescriptor.getFromClause().split("_") : null;
            String analysisId = fromClause != null && fromClause.length > 1 ? fromClause[fromClause.length - 1] : null;
            return analysisId;
        }
        return null;
    }

    private void addDescriptionColumn(Analysis analysis, Page page) throws WarrantyException {
        List<ColumnDTO> columnDTOs = page.getColumns();
        Map<String, List<String>> clusterVariableAndValuesMap = getClusterVariableAndValuesMap(columnDTOs);
        if ((clusterVariableAndValuesMap != null) && (!clusterVariableAndValuesMap.isEmpty())) {
            String reportingVariableColumns = AnalysisUtil.getReportingVariableColumn(analysis);
            List<String> reportingVariables = StringUtil.convertValuesWithCommaSeperatorToList(reportingVariableColumns);
            // Holds one entry per distinct CLUSTERVAR value, in the order each was first seen.
            // Variables with no description get "".
            List<String> columnDescription = new ArrayList<String>();
            Set<String> clusterVariables = clusterVariableAndValuesMap.keySet();
            for (String clusterVariable : clusterVariables) {
                // Only the analysis's reporting variables are looked up, and all others get an
                // empty description.
                if (reportingVariables.contains(clusterVariable)) {
                    Map<String, String> analysisOptionLookupValues = getAnalysisOptionLookupValues(clusterVariable, analysis.getDataSelectionId());
                    if (analysisOptionLookupValues != null && (!analysisOptionLookupValues.isEmpty())) {
                        List<String> values = clusterVariableAndValuesMap.get(clusterVariable);
                        String clusterVariableValueDesc = getClusterVariableValuesDescription(values, analysisOptionLookupValues);
                        columnDescription.add(clusterVariableValueDesc);
                    } else {
                        logger.debug(" Description information is not found for reportingVariableColumn = " + clusterVariable);
                        columnDescription.add("");
                    }
                } else {
                    columnDescription.add("");
                }
            }
            if (columnDescription != null && (!columnDescription.isEmpty())) {
                ColumnDTO descColumnDTO = new ColumnDTO();
                descColumnDTO.setColumnMeta(getDescriptionColumnMeta());
                descColumnDTO.setColumnValues(columnDescription);
                // The description column is appended after all existing page columns.
                columnDTOs.add(descColumnDTO);
            }
        }
    }

    /**
     * Maps each value to its display text. For example, [A,B] with {A=Alpha} gives "Alpha"
     * followed by a null entry for B, both passed to the list converter. A null or empty list
     * returns null, and that null is added to the descriptions as it is.
     */
    private String getClusterVariableValuesDescription(List<String> values, Map<String, String> analysisOptionValues) {
        if (values != null && (!values.isEmpty())) {
            List<String> descriptionValues = new ArrayList<String>(values.size());
            for (String value : values) {
                String columnDesc = analysisOptionValues.get(value);
                descriptionValues.add(columnDesc);
            }
            return StringUtil.convertListToCommaSeparatedString(descriptionValues);
        }
        return null;
    }

    /**
     * return list of cluster variables and its corresponding distinct values
     * 
     * @param columnDTOs
     */
    private Map<String, List<String>> getClusterVariableAndValuesMap(List<ColumnDTO> columnDTOs) {
        // LinkedHashMap keeps CLUSTERVAR values in the order they are first met. A repeated
        // variable keeps its first position, but its values are replaced by those of the later
        // row.
        Map<String, List<String>> clusterVariableAndValues = new LinkedHashMap<String, List<String>>();
        ColumnDTO clusterVariableColumnDTO = getColumnDTOByColumnName("CLUSTERVAR", columnDTOs);
        ColumnDTO valuesColumnDTO = getColumnDTOByColumnName("VALUE", columnDTOs);
        if (clusterVariableColumnDTO != null && valuesColumnDTO != null) {
            List<String> clusterVariables = clusterVariableColumnDTO.getColumnValues();
            List<String> values = valuesColumnDTO.getColumnValues();
            // Reads VALUE by the same index, so the VALUE column needs at least as many entries as
            // CLUSTERVAR. For example, rows MODEL with "A,B" give {MODEL=[A, B]}.
            for (int i = 0; i < clusterVariables.size(); i++) {
                List<String> valuesWithCommaSeperatorToList = StringUtil.convertValuesWithCommaSeperatorToList(values.get(i));
                clusterVariableAndValues.put(clusterVariables.get(i), valuesWithCommaSeperatorToList);
            }
        }
        return clusterVariableAndValues;
    }

    private ColumnDTO getColumnDTOByColumnName(String columnName, List<ColumnDTO> columnDTOs) {
        if (columnDTOs != null && (!columnDTOs.isEmpty())) {
            for (ColumnDTO columnDTO : columnDTOs) {
                ColumnMeta columnMeta = columnDTO.getColumnMeta();
                // The name is compared without regard to case and the first match wins. A null or
                // empty name never matches.
                if (StringUtils.isNotEmpty(columnName) && columnName.equalsIgnoreCase(columnMeta.getName())) {
                    return columnDTO;
                }
            }
        }
        return null;
    }

    /**
     * returns analysis option lookup values for given reportingVariableColumn values map
     * 
     * @param reportingVariableColumn
     * @throws WarrantyException
     */
    private Map<String, String> getAnalysisOptionLookupValues(String reportingVariableColumn, String dataSelectionId) throws WarrantyException {
        Map<String, String> analysisOptionValues = new HashMap<String, String>();
        // Calls the inherited three-argument overload with null as the last argument, then keys
        // each option's display value by its actual value. If two options share an actual value,
        // the later one wins.
        Collection<AnalysisOptionValue> analysisOptionLookupValues = getAnalysisOptionLookupValues(reportingVariableColumn, dataSelectionId, null);
        for (AnalysisOptionValue analysisOptionValue : analysisOptionLookupValues) {
            analysisOptionValues.put(analysisOptionValue.getActualValue(), analysisOptionValue.getDisplayValue());
        }
        return analysisOptionValues;
    }

    private ColumnMeta getDescriptionColumnMeta() {
        ColumnMeta columnMeta = CommonUtil.getColumnMeta("VALUE");
        // Copies the type and table of the VALUE column's meta under the name VALUE_DESC. Its
        // label comes from a resource-bundle format in the current thread's locale, filled with
        // the VALUE label.
        ColumnMeta descColumnMeta = new ColumnMeta(columnMeta.getName() + "_DESC", null, "", columnMeta.getDataType(), columnMeta.getTableName());
        descColumnMeta.setLocalizedLabel(MessageFormat.format(RB.getStringResource("analysis.description.column.label.fmt.txt", ThreadLocalUtil.getLocale()), columnMeta.getLabel()));
        descColumnMeta.setDescriptionColumn(true);
        return descColumnMeta;
    }

    @Override
    public List<String> getGroupVaribleValues(String analysisId) throws WarrantyException {
        // Distinct group variable values from the cluster output table
        StringBuffer sb = new StringBuffer();
        // The library name is resolved from the g_wrnaout key, and the query selects the distinct
        // CLUSBYVAR values of that library's cluster_output_<analysisId> table.
        String wrnaoutLibname = CommonUtil.getSASLibraryName("g_wrnaout");
        sb.append(" SELECT ").append(" DISTINCT ").append("CLUSBYVAR").append(" FROM ").append(wrnaoutLibname).append(".")
                .append("cluster_output_" + analysisId);
        ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
        resultRequestDTO.setSql(sb.toString());
        final List<String> groupVariableValues = new ArrayList<String>();
        ResultProcessor<List<String>> resultProcessor = new ResultProcessor<List<String>>() {

            @Override
            public void processResult(ResultSet resultSet) throws WarrantyException {
                try {
                    while (resultSet.next()) {
                        // Each value is trimmed before it is stored. On an SQLException the error
                        // is logged and the values read up to that point are kept.
                        groupVariableValues.add(StringUtils.trim(resultSet.getString("CLUSBYVAR")));
                    }
                } catch (SQLException e) {
                    logger.error("Failed to get the mapping info for cluster analysis ", e);
                }
            }

            @Override
            public List<String> getResult() {
                return groupVariableValues;
            }
        };
        // The processor fills groupVariableValues while populateResult runs, and that same list is
        // then returned.
        this.getSwaResultSetViewingService().populateResult(resultRequestDTO, resultProcessor);
        return groupVariableValues;
    }
}
