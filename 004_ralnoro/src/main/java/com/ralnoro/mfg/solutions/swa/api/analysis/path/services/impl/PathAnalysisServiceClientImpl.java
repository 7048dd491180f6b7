/*
 * Turns a path analysis request into client DTOs for a Sankey diagram and its grid table. The
 * incoming analysis DTO is converted to a domain Analysis, and the injected core service is
 * queried twice: once for graph rows and once for the grid table. Graph rows become diagrams made
 * of link and node elements. When the "byVar" option has a current value, both results are split
 * by that group column and one diagram is built per group, paired with that group's grid columns;
 * otherwise a single diagram is built. The core service must be set through the setter before any
 * fetch call, because every method here reads that one field.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.path.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.path.dto.PathAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.path.dto.SankeyDiagramDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.path.dto.SankeyDiagramElementDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.path.services.PathAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.path.services.PathAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class PathAnalysisServiceClientImpl
extends AnalysisServiceClientImpl
implements PathAnalysisServiceClient{
    
    private MfgCommonsLogger logger = LoggerUtil.getLogger(PathAnalysisServiceClientImpl.class);

    /**
     * Core service that supplies both graph and grid results; getAnalysisServiceCore also returns
     * it, so the parent class works against the same instance.
     */
    private PathAnalysisServiceCore pathAnalysisServiceCore;
    
    /**
     * Injection point with no null check; if this is left unset, the first fetch fails with a
     * NullPointerException.
     */
    public void setPathAnalysisServiceCore(PathAnalysisServiceCore pathAnalysisServiceCore) {
        this.pathAnalysisServiceCore= pathAnalysisServiceCore;
    }
            
    public PathAnalysisServiceCore getPathAnalysisServiceCore() {
        return this.pathAnalysisServiceCore;
    }

    /**
     * Builds the full result: column metadata from the graph query, then diagrams, either one
     * ungrouped diagram or one per group value, each carrying its grid columns.
     */
    @Override
    public PathAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws WarrantyException {

        Analysis analysis= DTOUtil.getAnalysisFromDTO(analysisDTO);
        
        //Get the path group by and its label
        AnalysisOptionDTO selectedGroupVariable= AnalysisUtil.getAnalysisOptionDTO(analysisDTO.getAnalysisOptions(), "byVar");
        
        // Graph query; the second argument is passed as null.
        AnalysisResult analysisResultForGraph= pathAnalysisServiceCore.fetchAnalysisResult(analysis, null);
        
        PathAnalysisResultDTO pathAnalysisResultDTO= new PathAnalysisResultDTO();
        
        // Column metadata comes only from the graph result, not from the grid result.
        setResultColumnNames(pathAnalysisResultDTO, analysisResultForGraph); 
        
        List<SankeyDiagramDTO> sankeyDiagramDTOs= new ArrayList<SankeyDiagramDTO>();
        // The list is attached before it is filled, so diagrams added below appear in the returned
        // DTO; if no diagram is added, the result holds an empty list.
        pathAnalysisResultDTO.setPathGroups(sankeyDiagramDTOs);
        
        //Fetch the result table shown in the grid
        AnalysisResult analysisResultForGridTable= pathAnalysisServiceCore.fetchAnalysisResultTable(analysis, null);
        
        // Ungrouped case: there is no byVar option, or it has no current values.
        if (selectedGroupVariable == null || selectedGroupVariable.getCurrentValues() == null
                || selectedGroupVariable.getCurrentValues().size() == 0) {
            SankeyDiagramDTO sankeyDiagramDTO = getSankeyDiagramDTO(
                    AnalysisClientUtil.getColumnCollection(analysisResultForGraph.getTableResult()));
            
            sankeyDiagramDTO.setColumns(AnalysisClientUtil.getColumnCollection(analysisResultForGridTable.getTableResult()));
            
            sankeyDiagramDTOs.add(sankeyDiagramDTO);
        } else {
            // Only the first current value is used; its actual value names the column to group by
            // and its display value becomes each diagram's label.
            String selectedGroupVariableValue = selectedGroupVariable.getCurrentValues().get(0).getActualValue();
            String selectedGroupVariableLabel = selectedGroupVariable.getCurrentValues().get(0).getDisplayValue();

            // Both results are grouped by the same column, so the graph and grid maps share keys
            // for groups present in both.
            Map<String, List<ColumnDTO>> columnValuesMapByGroupForGraph = AnalysisClientUtil.getColumnValuesMapInSortedOrder(analysisResultForGraph.getTableResult(),
                    selectedGroupVariableValue, "ASC");
            Map<String, List<ColumnDTO>> columnValuesMapByGroupForGridTable = AnalysisClientUtil.getColumnValuesMapInSortedOrder(analysisResultForGridTable.getTableResult(),
                    selectedGroupVariableValue, "ASC");
            
            // The graph map's keys drive the loop; if that map is null, no diagram is added and
            // the group list stays empty.
            if (columnValuesMapByGroupForGraph != null) {
                for (String groupVariable : columnValuesMapByGroupForGraph.keySet()) {
                    SankeyDiagramDTO sankeyDiagramDTO = getSankeyDiagramDTO(columnValuesMapByGroupForGraph.get(groupVariable));
                    sankeyDiagramDTO.setGroupVariableValue(groupVariable);
                    sankeyDiagramDTO.setGroupVariableLabel(selectedGroupVariableLabel);
                    // Grid columns are looked up by the graph's group key, so a group absent from
                    // the grid result gets null columns.
                    sankeyDiagramDTO.setColumns(columnValuesMapByGroupForGridTable.get(groupVariable));
                    sankeyDiagramDTOs.add(sankeyDiagramDTO);
                }
            }
        }
        
        return pathAnalysisResultDTO;
    }

    /**
     * Export path: passes the filter and sort object through to the table query and returns its
     * columns in client form.
     */
    @Override
    public Collection<ColumnDTO> fetchAnalysisTableResult(AnalysisDTO analysisDTO,
            ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
        Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
        AnalysisResult analysisTableResult = pathAnalysisServiceCore
                .fetchAnalysisResultTable(analysis, exportTableFilterAndSortDTO);
        return AnalysisClientUtil.getColumnCollection(analysisTableResult.getTableResult());
    }

    
    /**
     * Copies column metadata for up to six key columns onto the result DTO; any column missing
     * from the graph result leaves its field unset.
     */
    private void setResultColumnNames(PathAnalysisResultDTO pathAnalysisResultDTO, AnalysisResult analysisResultForGraph) {
        List<ColumnDTO> resultColumns = AnalysisClientUtil.getColumnCollection(analysisResultForGraph.getTableResult());
        
        //We would like to set the column meta for some of the key column(s) in the DTO
        ColumnDTO countColumnDTO = CommonUtil.getColumn(resultColumns, "COUNT");
        ColumnDTO supportColumnDTO = CommonUtil.getColumn(resultColumns, "SUPPORT");
        ColumnDTO confidenceColumnDTO = CommonUtil.getColumn(resultColumns, "CONF");
        ColumnDTO fromCodeColumnDTO = CommonUtil.getColumn(resultColumns, "FROM_CD");
        ColumnDTO operationIdColumnDTO = CommonUtil.getColumn(resultColumns, "OPER_ID");
        ColumnDTO pathIdColumnDTO = CommonUtil.getColumn(resultColumns, "PATH_ID");
        
        if (confidenceColumnDTO != null) {
            pathAnalysisResultDTO.setConfidenceColumnMeta(confidenceColumnDTO.getColumnMeta());
        }
        
        // FROM_CD metadata is used twice, once as the element ID meta here and once as the element
        // label meta below.
        if (fromCodeColumnDTO != null) {
            //Use the from code as the ID
            pathAnalysisResultDTO.setElementIdColumnMeta(fromCodeColumnDTO.getColumnMeta());
        }
        
        if (fromCodeColumnDTO != null) {
            pathAnalysisResultDTO.setElementLabelColumnMeta(fromCodeColumnDTO.getColumnMeta());
        }
        
        if (operationIdColumnDTO != null) {
            pathAnalysisResultDTO.setOperationColumnMeta(operationIdColumnDTO.getColumnMeta());
        }
        
        if (countColumnDTO != null) {
            pathAnalysisResultDTO.setPathCountColumnMeta(countColumnDTO.getColumnMeta());
        }
        
        if (supportColumnDTO != null) {
            pathAnalysisResultDTO.setSupportColumnMeta(supportColumnDTO.getColumnMeta());
        }
        
        if (pathIdColumnDTO != null) {
            pathAnalysisResultDTO.setPathColumnMeta(pathIdColumnDTO.getColumnMeta());
        }
    }

    /**
     * Converts one set of graph columns into a diagram. A null or empty list returns null.
     * Otherwise all eight named columns must be present, or an IllegalStateException lists the
     * missing ones. Each row becomes one link, and each distinct FROM_CD value becomes one node.
     */
    private SankeyDiagramDTO getSankeyDiagramDTO(List<ColumnDTO> resultColumns) {
        if (resultColumns != null && resultColumns.size() > 0) {
            // Get the column names for the result columns

            ColumnDTO pathColumnDTO = CommonUtil.getColumn(resultColumns, "PATH");
            ColumnDTO countColumnDTO = CommonUtil.getColumn(resultColumns, "COUNT");
            ColumnDTO supportColumnDTO = CommonUtil.getColumn(resultColumns, "SUPPORT");
            ColumnDTO confidenceColumnDTO = CommonUtil.getColumn(resultColumns, "CONF");
            ColumnDTO fromCodeColumnDTO = CommonUtil.getColumn(resultColumns, "FROM_CD");
            ColumnDTO toCodeColumnDTO = CommonUtil.getColumn(resultColumns, "TO_CD");
            ColumnDTO operationIdColumnDTO = CommonUtil.getColumn(resultColumns, "OPER_ID");
            ColumnDTO pathIdColumnDTO = CommonUtil.getColumn(resultColumns, "PATH_ID");

            // Node uniqueness is enforced by the uniqueNodes string set below, not by this set's
            // own equality checks.
            Set<SankeyDiagramElementDTO> sankeyDiagramNodes = new HashSet<>();

            //Verify if all the required columns are present in the result columns
            if (pathColumnDTO != null && countColumnDTO != null && supportColumnDTO != null
                    && confidenceColumnDTO != null && fromCodeColumnDTO != null
                    && toCodeColumnDTO != null && operationIdColumnDTO != null
                    && pathIdColumnDTO != null) {

                SankeyDiagramDTO sankeyDiagramDTO = new SankeyDiagramDTO();

                List<SankeyDiagramElementDTO> sankeyDiagramElementLinkDTOs = new ArrayList<>();

                sankeyDiagramDTO.setSankeyDiagramLinks(sankeyDiagramElementLinkDTOs);

                // The row count is read from the first column, so every required column must have
                // at least that many values, or get() throws IndexOutOfBoundsException.
                int rowsCount = resultColumns.get(0).getColumnValues().size();
                Set<String> uniqueNodes = new HashSet<>();

                for (int rowIndex = 0; rowIndex < rowsCount; rowIndex++) {
                    SankeyDiagramElementDTO sankeyDiagramLinkElementDTO = new SankeyDiagramElementDTO();
                    sankeyDiagramElementLinkDTOs.add(sankeyDiagramLinkElementDTO);

                    sankeyDiagramLinkElementDTO.setPath(pathColumnDTO.getColumnValues().get(rowIndex));
                    // Double.parseDouble throws NumberFormatException on a non-numeric value and
                    // NullPointerException on null; the same holds for COUNT and SUPPORT below.
                    sankeyDiagramLinkElementDTO.setConfidence(Double.parseDouble(confidenceColumnDTO.getColumnValues().get(rowIndex)));
                    // Link IDs come from the row index, so row 3 gives "LINK3"; they are unique
                    // only within one diagram.
                    sankeyDiagramLinkElementDTO.setElementId("LINK" + rowIndex);
                    sankeyDiagramLinkElementDTO.setElementLabel(fromCodeColumnDTO.getColumnValues().get(rowIndex));
                    sankeyDiagramLinkElementDTO.setElementType("LINK");

                    // Node references add a "NODE" prefix to the code, so "A12" becomes "NODEA12";
                    // a blank code gives a null endpoint.
                    String fromNodeId = fromCodeColumnDTO.getColumnValues().get(rowIndex);
                    
                    if (StringUtils.isBlank(fromNodeId)) {
                        sankeyDiagramLinkElementDTO.setFromElement(null);
                    } else {
                        sankeyDiagramLinkElementDTO.setFromElement("NODE" + fromNodeId);
                    }

                    String toNodeId = toCodeColumnDTO.getColumnValues().get(rowIndex);
                    if (StringUtils.isBlank(toNodeId)) {
                        sankeyDiagramLinkElementDTO.setToElement(null);
                    } else {
                        sankeyDiagramLinkElementDTO.setToElement("NODE" + toNodeId);
                    }

                    // The row's COUNT value sets the link width.
                    sankeyDiagramLinkElementDTO.setLinkWidth(Double.parseDouble(countColumnDTO.getColumnValues().get(rowIndex)));
                    sankeyDiagramLinkElementDTO.setSupport(Double.parseDouble(supportColumnDTO.getColumnValues().get(rowIndex)));
                    String operationId = operationIdColumnDTO.getColumnValues().get(rowIndex);
                    sankeyDiagramLinkElementDTO.setOperationId(operationId);
                    sankeyDiagramLinkElementDTO.setPathId(pathIdColumnDTO.getColumnValues().get(rowIndex));
                    
                    // Nodes are created only from FROM_CD values, and the first row holding a
                    // given code sets the node's operation ID. A blank code is still added once,
                    // with a null element ID.
                    if (!uniqueNodes.contains(fromNodeId)) {
                        uniqueNodes.add(fromNodeId);
                        
                        // Add a mapped Node element
                        SankeyDiagramElementDTO diagramNodeElementDTO = createSankeyDiagramNode(
                                sankeyDiagramLinkElementDTO.getFromElement(), fromNodeId, operationId);
                        sankeyDiagramNodes.add(diagramNodeElementDTO);
                    }
                }

                // The node set is attached after the loop, once every row has been read.
                sankeyDiagramDTO.setSankeyDiagramNodes(sankeyDiagramNodes);

                return sankeyDiagramDTO;
            } else {
                // Missing names are collected in a fixed order for the message, so missing CONF
                // and PATH_ID reads "[CONF, PATH_ID]".
                List<String> columnsNotFound = new ArrayList<>();
                if (pathColumnDTO == null) {
                    columnsNotFound.add("PATH");
                }

                if (countColumnDTO == null) {
                    columnsNotFound.add("COUNT");
                }

                if (supportColumnDTO == null) {
                    columnsNotFound.add("SUPPORT");
                }

                if (confidenceColumnDTO == null) {
                    columnsNotFound.add("CONF");
                }

                if (fromCodeColumnDTO == null) {
                    columnsNotFound.add("FROM_CD");
                }

                if (toCodeColumnDTO == null) {
                    columnsNotFound.add("TO_CD");
                }

                if (operationIdColumnDTO == null) {
                    columnsNotFound.add("OPER_ID");
                }

                if (pathIdColumnDTO == null) {
                    columnsNotFound.add("PATH_ID");
                }

                throw new IllegalStateException(
                        "Required columns required for rending result are not found in output table: Columns not found are " + columnsNotFound);
            }
        }
        // Reached only when the column list is null or empty.
        return null;
    }
    
    /**
     * Builds a NODE element whose ID is the prefixed reference that links point to and whose label
     * is the raw code.
     */
    private SankeyDiagramElementDTO createSankeyDiagramNode(String id, String label, String operationId) {
        SankeyDiagramElementDTO sankeyDiagramElementDTOForNode = new SankeyDiagramElementDTO();
        sankeyDiagramElementDTOForNode.setElementId(id);
        sankeyDiagramElementDTOForNode.setElementLabel(label);
        sankeyDiagramElementDTOForNode.setElementType("NODE");
        sankeyDiagramElementDTOForNode.setOperationId(operationId);
        return sankeyDiagramElementDTOForNode;
    }

    /**
     * Gives the parent class the path-specific core, so inherited logic calls the same injected
     * instance.
     */
    @Override
    public AnalysisServiceCore getAnalysisServiceCore() {
        return this.pathAnalysisServiceCore;
    }
}
