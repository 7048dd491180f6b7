/*
 * Builds client-side FailRel analysis results by converting an AnalysisDTO with DTOUtil and
 * delegating data retrieval to FailRelAnalysisServiceCore. For the network diagram, the core's
 * table result is turned into columns, which are relabelled and then scanned row by row into
 * unique node elements and rule link elements. An initial link count is read from
 * SWAConfigurationService. The rule progression chart is built only when the analysis enables it,
 * and the remaining operations pass straight through to the core. Both services arrive through
 * setters and must be set before the fetch methods run.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.failrel.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto.FailRelAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto.NetworkDiagramDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto.NetworkDiagramElementDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto.RuleProgressionChartDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.services.FailRelAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.failrel.services.FailRelAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class FailRelAnalysisServiceClientImpl extends AnalysisServiceClientImpl implements
        FailRelAnalysisServiceClient {
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

    /**
     * Source of all analysis data here; every fetch method dereferences it, so it must be injected
     * first.
     */
    private FailRelAnalysisServiceCore failRelAnalysisServiceCore;
    /**
     * Read only when building a network diagram, to get the initial number of links to show.
     */
    private SWAConfigurationService swaConfigurationService;

    public void setFailRelAnalysisServiceCore(final FailRelAnalysisServiceCore failRelAnalysisServiceCore) {
        this.failRelAnalysisServiceCore = failRelAnalysisServiceCore;
    }

    public FailRelAnalysisServiceCore getFailRelAnalysisServiceCore() {
        return this.failRelAnalysisServiceCore;
    }

    @Override
    public FailRelAnalysisResultDTO fetchAnalysisResult(final AnalysisDTO analysisDTO)
            throws WarrantyException
    {
        // A null export filter and sort is passed on to the core unchanged.
        return fetchAnalysisResult(analysisDTO, null);
    }

    @Override
    public FailRelAnalysisResultDTO fetchAnalysisResult(final AnalysisDTO analysisDTO,
            final ExportTableFilterAndSortDTO exportTableFilterAndSortDTO)
            throws WarrantyException
    {
        Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
        FailRelAnalysisResultDTO failRelAnalysisResultDTO = new FailRelAnalysisResultDTO();
        AnalysisResult networkDiagramTableResult = this.failRelAnalysisServiceCore
                .fetchNetworkDiagramTableResult(analysis, exportTableFilterAndSortDTO);
        // addAll appends the core result's restricted columns to the collection the new DTO
        // already holds.
        failRelAnalysisResultDTO.getRestrictedColumns().addAll(networkDiagramTableResult.getRestrictedColumns());
        NetworkDiagramDTO networkDiagramDTO = getNetworkDiagramDTO(networkDiagramTableResult, analysis);
        failRelAnalysisResultDTO.setNetworkDiagramDTO(networkDiagramDTO);
        return failRelAnalysisResultDTO;
    }

    /**
     * Returns null when the core result or its table result is null; otherwise fills confidence
     * values, relabelled columns, node and link elements, and the initial link count.
     */
    private NetworkDiagramDTO getNetworkDiagramDTO(final AnalysisResult networkDiagramTableResult, final Analysis analysis)
            throws WarrantyException, IllegalArgumentException
    {
        NetworkDiagramDTO networkDiagramDTO = null;
        if (networkDiagramTableResult != null && networkDiagramTableResult.getTableResult() != null) {
            networkDiagramDTO = new NetworkDiagramDTO();
            networkDiagramDTO.setConfidenceDTO(this.failRelAnalysisServiceCore.fetchConfidenceValues(analysis));
            List<ColumnDTO> columns = AnalysisClientUtil.getColumnCollection(networkDiagramTableResult
                    .getTableResult());
            // Relabels entries of the same list in place, so the columns set on the DTO next
            // already carry the new labels.
            processForLabels(columns, analysis);
            networkDiagramDTO.setColumns(columns);
            populateNetworkDiagramElements(networkDiagramDTO, columns);
            
            String initialConfidenceLimit = swaConfigurationService.getProperty(SWAConfigurationService.ConfigPropertyConstant.SAS_FIELD_QUALITY_ANALYTICS_FAILURE_RELATIONSHIP_ANALYSIS_NETWORK_DIAGRAM_INITIAL_CONFIDENCE_LIMIT);
            // Default used when the property is empty or not an integer.
            int limitToSet = 10;

            // For example "25" gives 25, while "abc" fails to parse, is logged at debug level, and
            // leaves 10.
            if (!StringUtils.isEmpty(initialConfidenceLimit)) {
                try {
                    limitToSet = Integer.parseInt(initialConfidenceLimit);
                } catch (NumberFormatException numberFormatException) {
                    if (logger.isDebugEnabled()) {
                        logger.debug(
                            "Error fetching configuration property SAS_FIELD_QUALITY_ANALYTICS_FR_ANALYSIS_INITIAL_NO_OF_LINKS_TO_SHOW, using default value="
                                    + limitToSet);
                    }
                }
            }
            networkDiagramDTO.setInitialNoOfLinksToShow(limitToSet);
        }
        
        return networkDiagramDTO;
    }
    
    /**
     * Relabels the analysis variable column and the MEAN_RULECOST column using resource-bundle
     * patterns. It does nothing when the analysis has no analysis variable column or that column
     * is absent.
     */
    private void processForLabels(List<ColumnDTO> columns, final Analysis analysis) {
        String analysisVariableValue = AnalysisUtil.getAnalysisVariableColumn(analysis);
        if (StringUtils.isEmpty(analysisVariableValue)) {
            return;
        }
        ColumnDTO column1 = CommonUtil.getColumn(columns, analysisVariableValue);
        if (column1 != null) {
            // Falls back to the column name when the label is empty, so the patterns always get
            // some text as argument {0}.
            String label = StringUtils.isEmpty(column1.getColumnMeta().getLabel()) ?
                column1.getColumnMeta().getName() : column1.getColumnMeta().getLabel();
            // The same argument array feeds both patterns, so both new labels embed the analysis
            // variable column's label.
            Object[] parameters = {label};
            String newColumn1Label = MessageFormat.format(RB.getStringResource("analysis.failRel.outputtable.column.totalRuleCost.fmt"), parameters);
            column1.getColumnMeta().setLocalizedLabel(newColumn1Label);
            
            ColumnDTO column2 = CommonUtil.getColumn(columns, "MEAN_RULECOST");
            if (column2 != null) {
                String newColumn2Label = MessageFormat.format(RB.getStringResource("analysis.failRel.outputtable.column.meanRuleCost.fmt"), parameters);
                column2.getColumnMeta().setLocalizedLabel(newColumn2Label);
                // MEAN_RULECOST takes the display format of the analysis variable column.
                column2.getColumnMeta().setFormat(column1.getColumnMeta().getFormat());
            }
        }
    }

    /**
     * Turns the network diagram table into node and link elements, keeping the table's row order.
     */
    private void populateNetworkDiagramElements(NetworkDiagramDTO networkDiagramDTO, List<ColumnDTO> columns) {
        List<NetworkDiagramElementDTO> networkDiagramLinkDTOs = new ArrayList<NetworkDiagramElementDTO>();
        List<NetworkDiagramElementDTO> networkDiagramNodeDTOs = new ArrayList<NetworkDiagramElementDTO>();
        // The empty lists are attached before filling, so the DTO ends with empty lists rather
        // than null when _LHAND is missing.
        networkDiagramDTO.setNetworkDiagramLinks(networkDiagramLinkDTOs);
        networkDiagramDTO.setNetworkDiagramNodes(networkDiagramNodeDTOs);
        ColumnDTO fromColumnDTO = CommonUtil.getColumn(columns, "_LHAND");
        ColumnDTO toColumnDTO = CommonUtil.getColumn(columns, "_RHAND");
        ColumnDTO ruleIdColumnDTO = CommonUtil.getColumn(columns, "RULEID");
        ColumnDTO linkWidthColumnDTO = CommonUtil.getColumn(columns, "LWIDTH");
        ColumnDTO confidenceColumnDTO = CommonUtil.getColumn(columns, "CONF");
        ColumnDTO supportColumnDTO = CommonUtil.getColumn(columns, "SUPPORT");
        if (fromColumnDTO != null && fromColumnDTO.getColumnValues() != null) {
            // Shared across all rows so each node name is added once however many rules touch it.
            Set<String> nodeSet = new HashSet<String>();
            // The row count comes only from _LHAND; other columns are read at the same index and
            // yield null when missing or shorter.
            int columnValuesCount = fromColumnDTO.getColumnValues().size();
            for (int columnValueIndex = 0; columnValueIndex < columnValuesCount; columnValueIndex++) {
                String fromNode = getColumnValueAtIndex(fromColumnDTO, columnValueIndex);
                String toNode = getColumnValueAtIndex(toColumnDTO, columnValueIndex);
                String ruleId = getColumnValueAtIndex(ruleIdColumnDTO, columnValueIndex);
                String linkWidth = getColumnValueAtIndex(linkWidthColumnDTO, columnValueIndex);
                String confidence = getColumnValueAtIndex(confidenceColumnDTO, columnValueIndex);
                String support = getColumnValueAtIndex(supportColumnDTO, columnValueIndex);
                // A row is skipped entirely if any of the six values is null, so no node or link
                // comes from it.
                if (fromNode != null && toNode != null && ruleId != null && linkWidth != null && confidence != null
                        && support != null)
                {
                    polulateNetworkDiagramElements(networkDiagramNodeDTOs, networkDiagramLinkDTOs, nodeSet, fromNode,
                            toNode, ruleId, linkWidth, confidence, support);
                }
            }
        }
    }

    /**
     * Null-tolerant positional read. For example, with a column of 3 values, index 2 returns the
     * third value and index 3 returns null.
     */
    private String getColumnValueAtIndex(ColumnDTO columnDTO, int columnValueIndex) {
        if (columnDTO != null && columnDTO.getColumnValues() != null
                && columnDTO.getColumnValues().size() > columnValueIndex)
        {
            return columnDTO.getColumnValues().get(columnValueIndex);
        }
        return null;
    }

    /**
     * Adds the from and to nodes if not yet seen, then the link. A link that fails to parse is
     * dropped, but its nodes stay. For example, rows A to B and B to C give nodes A, B, C and two
     * links.
     */
    private void polulateNetworkDiagramElements(List<NetworkDiagramElementDTO> networkDiagramNodeDTOs,
            List<NetworkDiagramElementDTO> networkDiagramLinkDTOs, Set<String> nodeSet, String fromNode,
            String toNode, String ruleId, String linkWidth, String confidence, String support)
    {
        NetworkDiagramElementDTO networkDiagramElementDTO = null;
        // nodeSet is updated only after a node is actually added, keeping the set and the node
        // list in step.
        if (!nodeSet.contains(fromNode)) {
            networkDiagramElementDTO = createNetworkDiagramNodeElement(fromNode);
            if (networkDiagramElementDTO != null) {
                networkDiagramNodeDTOs.add(networkDiagramElementDTO);
                nodeSet.add(fromNode);
            }

        }
        if (!nodeSet.contains(toNode)) {
            networkDiagramElementDTO = createNetworkDiagramNodeElement(toNode);
            if (networkDiagramElementDTO != null) {
                networkDiagramNodeDTOs.add(networkDiagramElementDTO);
                nodeSet.add(toNode);
            }

        }
        networkDiagramElementDTO = createNetworkDiagramLinkElement(fromNode, toNode, ruleId, linkWidth, confidence,
                support);
        if (networkDiagramElementDTO != null) {
            networkDiagramLinkDTOs.add(networkDiagramElementDTO);
        }
    }

    /**
     * Returns null only for a null name; the node name serves as both id and label.
     */
    private NetworkDiagramElementDTO createNetworkDiagramNodeElement(String node) {
        if (node != null) {
            NetworkDiagramElementDTO networkDiagramElementDTO = new NetworkDiagramElementDTO();
            networkDiagramElementDTO.setElementId(node);
            networkDiagramElementDTO.setElementLabel(node);
            networkDiagramElementDTO.setElementType("NODE");
            return networkDiagramElementDTO;
        }
        return null;
    }

    /**
     * Builds a link whose id and label are the rule id, pointing from fromNode to toNode with
     * direction "TO".
     */
    private NetworkDiagramElementDTO createNetworkDiagramLinkElement(String fromNode, String toNode, String ruleId,
            String linkWidth, String confidence, String support)
    {
        if (fromNode == null || toNode == null || ruleId == null || confidence == null || support == null) {
            return null;
        }
        NetworkDiagramElementDTO networkDiagramElementDTO = new NetworkDiagramElementDTO();
        networkDiagramElementDTO.setElementId(ruleId);
        networkDiagramElementDTO.setElementLabel(ruleId);
        networkDiagramElementDTO.setElementType("LINK");
        networkDiagramElementDTO.setFromElement(fromNode);
        networkDiagramElementDTO.setToElement(toNode);
        networkDiagramElementDTO.setLinkDirection("TO");
        // Values are parsed in order width, confidence, support, and the first failure returns
        // null so the caller drops the record. For example, a width of "3.5" fails
        // Integer.parseInt.
        int linkwidthInt;
        try {
            linkwidthInt = Integer.parseInt(linkWidth);
        } catch (Exception exception) {
            logger.debug("Error parsing link width value " + linkWidth + " skipping this record ");
            return null;
        }
        networkDiagramElementDTO.setLinkWidth(linkwidthInt);
        double confidenceNumber;
        try {
            confidenceNumber = Double.parseDouble(confidence);
        } catch (Exception exception) {
            logger.debug("Error parsing link width value " + confidence + " skipping this record ");
            return null;
        }
        networkDiagramElementDTO.setConfidence(confidenceNumber);
        double supportNumber;
        try {
            supportNumber = Double.parseDouble(support);
        } catch (Exception exception) {
            logger.debug("Error parsing link width value " + support + " skipping this record ");
            return null;
        }
        networkDiagramElementDTO.setSupport(supportNumber);
        return networkDiagramElementDTO;
    }

    /**
     * Returns null unless the analysis option applyIntOcTimeIncr equals "TRUE", ignoring case.
     * Otherwise it builds the chart from the core result for the given rule.
     */
    @Override
    public RuleProgressionChartDTO fetchRuleProgressionChart(AnalysisDTO analysisDTO, String rule)
            throws WarrantyException
    {
        Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
        String includeRuleProgressionTable = AnalysisUtil.getAnalysisOptionColumn(analysis, "applyIntOcTimeIncr");
        if (includeRuleProgressionTable != null && includeRuleProgressionTable.equalsIgnoreCase("TRUE")) {
            RuleProgressionChartDTO ruleProgressionChartDTO = new RuleProgressionChartDTO();
            AnalysisResult ruleProgressionChartResult = this.failRelAnalysisServiceCore
                    .fetchRuleProgressionChartResult(analysis, rule);
            ruleProgressionChartDTO.getRestrictedColumns().addAll(ruleProgressionChartResult.getRestrictedColumns());
            List<ColumnDTO> columns = AnalysisClientUtil.getColumnCollection(ruleProgressionChartResult
                    .getTableResult());
            // These four column metas are looked up by fixed column names, not taken from the
            // result columns set below.
            ruleProgressionChartDTO.setInterOccurrenceTimeValueColumnMeta(CommonUtil
                    .getColumnMeta("iotIncr_num"));
            ruleProgressionChartDTO.setInterOccurrenceTimeLabelColumnMeta(CommonUtil
                    .getColumnMeta("iotIncr"));
            ruleProgressionChartDTO.setConfidenceColumnMeta(CommonUtil
                    .getColumnMeta("CONF"));
            ruleProgressionChartDTO.setSupportColumnMeta(CommonUtil
                    .getColumnMeta("SUPPORT"));
            ruleProgressionChartDTO.setColumns(columns);
            return ruleProgressionChartDTO;
        }
        return null;
    }

    @Override
    public Collection<AnalysisOptionValue> fetchReportingVariableValues(String reportingVariableName,
            String dataSelectionId) throws WarrantyException
    {
        // The third lookup argument is always null here.
        return this.failRelAnalysisServiceCore.getAnalysisOptionLookupValues(reportingVariableName, dataSelectionId,
                null);
    }


	@Override
    public TableMetadata fetchRuleProgressionTableResultMetadata(AnalysisDTO analysis) throws WarrantyException {
	    // Unlike the fetch methods above, the DTO is handed to the core without DTOUtil
	    // conversion.
	    return failRelAnalysisServiceCore.fetchRuleProgressionTableResultMetadata(analysis);
	}


	@Override
    public Page fetchRuleProgressionTableResultPage(PageTableRequestDTO pageRequestDTO) throws WarrantyException {
	    // The page request goes to the core unchanged; paging and sorting are handled there.
	    return this.failRelAnalysisServiceCore.fetchRuleProgressionTableResultPage(pageRequestDTO);
	}
	
	public SWAConfigurationService getSwaConfigurationService() {
        return swaConfigurationService;
    }

    public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
        this.swaConfigurationService = swaConfigurationService;
    }

}
