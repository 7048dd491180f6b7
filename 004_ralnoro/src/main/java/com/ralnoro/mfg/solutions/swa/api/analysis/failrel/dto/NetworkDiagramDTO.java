/*
 * Holds the node and link elements of a network diagram, the names of the table columns the
 * diagram reads from, the table's column DTOs, a ConfidenceDTO, and how many links to show at
 * first. Each column name has a default that its setter can override. Two of the defaults are also
 * public constants and can be referred to without an instance.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.util.List;

public class NetworkDiagramDTO {

    /**
     * Also the default of linkWidthColumnName, so changing it changes new instances too.
     */
    public static final String LINK_WIDTH_COLUMN_NAME = "LWIDTH";
    /**
     * Also the default of ruleIdColumnName.
     */
    public static final String RULE_ID_COLUMN_NAME = "RULEID";

    /**
     * Both lists share the element type NetworkDiagramElementDTO, whose elementType tells nodes
     * from links. They are null until their setters are called.
     */
    private List<NetworkDiagramElementDTO> networkDiagramNodes;
    private List<NetworkDiagramElementDTO> networkDiagramLinks;
    /**
     * Each name can be replaced through its setter. Nothing here checks that a replacement is
     * non-null or names a column in columns.
     */
    private String ruleIdColumnName = RULE_ID_COLUMN_NAME;
    private String conditionRuleColumnName = "_LHAND";
    private String decisionSideColumnName = "_RHAND";
    private String ruleColumnName = "RULE";
    private String confidenceColumnName = "CONF";
    private String supportColumnName = "SUPPORT";
    private String linkWidthColumnName = LINK_WIDTH_COLUMN_NAME;
    private String transactionCountColumnName = "COUNT";

    /**
     * Starts at 10. The setter accepts any int, including zero or negative values, without
     * checking.
     */
    private int initialNoOfLinksToShow = 10;

    /**
     * Null until setConfidenceDTO is called.
     */
    private ConfidenceDTO confidenceDTO;

    /**
     * The getter returns the very list that was set, so changes through either reference are seen
     * by both.
     */
    private List<ColumnDTO> columns;

    public void setColumns(List<ColumnDTO> columns) {
        this.columns = columns;
    }

    public List<ColumnDTO> getColumns() {
        return columns;
    }

    public String getConditionRuleColumnName() {
        return conditionRuleColumnName;
    }

    public void setConditionRuleColumnName(String conditionRuleColumnName) {
        this.conditionRuleColumnName = conditionRuleColumnName;
    }

    public String getDecisionSideColumnName() {
        return decisionSideColumnName;
    }

    public void setDecisionSideColumnName(String decisionSideColumnName) {
        this.decisionSideColumnName = decisionSideColumnName;
    }

    public String getRuleIdColumnName() {
        return ruleIdColumnName;
    }

    public void setRuleIdColumnName(String ruleIdColumnName) {
        this.ruleIdColumnName = ruleIdColumnName;
    }

    public List<NetworkDiagramElementDTO> getNetworkDiagramNodes() {
        return networkDiagramNodes;
    }

    public void setNetworkDiagramNodes(List<NetworkDiagramElementDTO> networkDiagramNodes) {
        this.networkDiagramNodes = networkDiagramNodes;
    }

    public List<NetworkDiagramElementDTO> getNetworkDiagramLinks() {
        return networkDiagramLinks;
    }

    public void setNetworkDiagramLinks(List<NetworkDiagramElementDTO> networkDiagramLinks) {
        this.networkDiagramLinks = networkDiagramLinks;
    }

    public void setInitialNoOfLinksToShow(int initialNoOfLinksToShow) {
        this.initialNoOfLinksToShow = initialNoOfLinksToShow;
    }

    public int getInitialNoOfLinksToShow() {
        return initialNoOfLinksToShow;
    }

    public void setRuleColumnName(String ruleColumnName) {
        this.ruleColumnName = ruleColumnName;
    }

    public String getRuleColumnName() {
        return ruleColumnName;
    }

    public void setConfidenceDTO(ConfidenceDTO confidenceDTO) {
        this.confidenceDTO = confidenceDTO;
    }

    public ConfidenceDTO getConfidenceDTO() {
        return confidenceDTO;
    }

    public void setConfidenceColumnName(String confidenceColumnName) {
        this.confidenceColumnName = confidenceColumnName;
    }

    public String getConfidenceColumnName() {
        return confidenceColumnName;
    }

    public void setSupportColumnName(String supportColumnName) {
        this.supportColumnName = supportColumnName;
    }

    public String getSupportColumnName() {
        return supportColumnName;
    }

    public void setLinkWidthColumnName(String linkWidthColumnName) {
        this.linkWidthColumnName = linkWidthColumnName;
    }

    public String getLinkWidthColumnName() {
        return linkWidthColumnName;
    }

    public void setTransactionCountColumnName(String transactionCountColumnName) {
        this.transactionCountColumnName = transactionCountColumnName;
    }

    public String getTransactionCountColumnName() {
        return transactionCountColumnName;
    }

}
