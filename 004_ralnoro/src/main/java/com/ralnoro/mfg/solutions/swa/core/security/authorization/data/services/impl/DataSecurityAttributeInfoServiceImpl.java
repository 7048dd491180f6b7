/*
 * Builds the list of attributes offered for data security from cached table metadata and
 * data-selection trees, and looks up the allowed values of an attribute. getDataSecurityAttributes
 * walks the table cache twice. The first pass maps each table to its component type and collects
 * foreign-key columns and top-level primary-key columns. The second pass emits one
 * DataSecurityAttributeInfo per remaining column and marks it RLS-applicable when its name matches
 * a leaf of that component's selection tree, storing the leaf under DATA_SELECTION_TREE_NODE.
 * Value lookups read that node back, or search the trees again, and ask DataSelectionTreeBuilder
 * for lookup values. The collaborators come in through setters and must be set before any call.
 */
package com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataType;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSAttributeValue;
import com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeInfoService;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttributeLookupTable;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTree;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTreeBuilder;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTreeNode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;
import com.ralnoro.mfg.solutions.swa.i18n.LocalizedLabelModule;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSecurityAttributeInfoServiceImpl implements DataSecurityAttributeInfoService {

    /**
     * Key for the matching tree node in an attribute's additional data. getDataSecurityAttributes
     * writes it and getDataSecurityAttributeValues(DataSecurityAttributeInfo) reads it, so both
     * must use the same key.
     */
    private static final String DATA_SELECTION_TREE_NODE = "DATA_SELECTION_TREE_NODE";

    private MfgCommonsLogger logger = LoggerUtil.getLogger(DataSecurityAttributeInfoServiceImpl.class);

    private SWAIdentityService swaIdentityService;

    private SWATableMetaService swaTableMetaService;

    private DataSelectionTreeBuilder dataSelectionTreeBuilder;

    public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
        this.swaIdentityService = swaIdentityService;
    }

    public void setDataSelectionTreeBuilder(DataSelectionTreeBuilder dataSelectionTreeBuilder) {
        this.dataSelectionTreeBuilder = dataSelectionTreeBuilder;
    }

    @Override
    public List<DataSecurityAttributeInfo> getDataSecurityAttributes() {
        List<DataSecurityAttributeInfo> rlsAttributeInfoList = new ArrayList<DataSecurityAttributeInfo>();

        Collection<CacheTableMeta> tableCache = swaTableMetaService.getCacheTableMetadata().values();

        Map<String, String> componentTypeMap = new HashMap<String, String>();
        List<String> primaryKeyColumnsOfTopLevelComponent = new ArrayList<String>();
        Map<String, List<String>> foreignKeyColumnsMap = new HashMap<String, List<String>>();

        for (CacheTableMeta cacheTableMeta : tableCache) {
            // The component type defaults to the table's own name. A table whose component type
            // equals its name, ignoring case, counts as the top-level component; for example,
            // table "A" with no COMPONENT_TYPE is top-level, while table "B" with COMPONENT_TYPE
            // "A" is a child of "A".
            String componentTypeCd = cacheTableMeta.getName();
            List<TableAttribute> componentTypeAttributes = cacheTableMeta
                    .getAttributes("COMPONENT_TYPE");

            if ((componentTypeAttributes != null) && (componentTypeAttributes.size() > 0)) {
                // Only the first COMPONENT_TYPE attribute is used; any further ones are ignored.
                componentTypeCd = componentTypeAttributes.get(0).getValue();
            }

            componentTypeMap.put(cacheTableMeta.getName(), componentTypeCd);

            List<TableAttribute> foreignKeyAttributes = cacheTableMeta
                    .getAttributes("FOREIGNKEY");
            // Each table gets a list even when it has no FOREIGNKEY attribute. The second pass
            // looks this list up for every table in the same cache, so the lookup finds an entry
            // for every table.
            List<String> foreignKeyColumns = new ArrayList<>();

            if ((foreignKeyAttributes != null) && (foreignKeyAttributes.size() > 0)) {
                for (TableAttribute tableAttribute : foreignKeyAttributes) {
                    if (tableAttribute.getValue() != null) {
                        // Values are split on commas, ignoring surrounding whitespace, so "A, B"
                        // yields "A" and "B".
                        foreignKeyColumns.addAll(Arrays.asList(tableAttribute.getValue().trim().split("\\s*,\\s*")));
                    }
                }
            }
            foreignKeyColumnsMap.put(cacheTableMeta.getName(), foreignKeyColumns);

            if (componentTypeCd.equalsIgnoreCase(cacheTableMeta.getName())) {
                List<TableAttribute> primaryKeyAttributes = cacheTableMeta
                        .getAttributes("PRIMARYKEY");
                if (primaryKeyAttributes != null && primaryKeyAttributes.size() > 0) {
                    for (TableAttribute tableAttribute : primaryKeyAttributes) {
                        if (tableAttribute.getValue() != null) {
                            // Primary-key values are split on bare commas without trimming, unlike
                            // foreign keys. "ID, VER" therefore yields "ID" and " VER", and the
                            // exact contains check in the second pass matches only "ID".
                            primaryKeyColumnsOfTopLevelComponent
                                    .addAll(Arrays.asList(tableAttribute.getValue().split(",")));
                        }
                    }
                }
            }
        }

        logger.debug("Component by component type: " + componentTypeMap);
        logger.debug(
                "Primary key columns of top level component: " + primaryKeyColumnsOfTopLevelComponent);
        logger.debug("Foreign  key columns by component: " + foreignKeyColumnsMap);
        // The trees are keyed by component type. They are flattened to their leaf attribute nodes,
        // then to leaf names, so the second pass can test column names against them.
        Map<String, DataSelectionTree> dataSelectionTreeMapByComponent = dataSelectionTreeBuilder
                .getDataSelectionTree();

        Map<String, List<DataSelectionAttributeTreeNode>> dataSelectionTreeNodesByComponent = getDataSelectionTreeNodesByComponentType(
                dataSelectionTreeMapByComponent);

        Map<String, List<String>> rlsApplicableAttributesByComponent = getAttributesByComponentType(
                dataSelectionTreeNodesByComponent);
        // Second pass: needs the maps from the first pass to be complete, because a child table
        // may come before its top-level table in the collection.
        for (CacheTableMeta tableMeta : tableCache) {
            String componentTypeCd = componentTypeMap.get(tableMeta.getName());
            List<TableColumnMeta> tableColumnMetas = tableMeta.getColumns();
            for (TableColumnMeta tableColumnMeta : tableColumnMetas) {
                List<String> foreginKeyColumns = foreignKeyColumnsMap.get(tableMeta.getName());

                // A table's own foreign-key columns are dropped in every table, top-level ones
                // included.
                if (foreginKeyColumns.contains(tableColumnMeta.getName())) {
                    logger.info("Removing column " + tableColumnMeta.getName()
                            + " from data security attribute list as it is foreign key " + "in component "
                            + tableMeta.getName());
                    continue;
                }

                // Top-level primary-key columns are dropped only from child tables. The top-level
                // table still lists them, and a child's other columns are kept.
                if (!componentTypeCd.equalsIgnoreCase(tableMeta.getName())) {
                    if (primaryKeyColumnsOfTopLevelComponent.contains(tableColumnMeta.getName())) {
                        logger.info("Removing column " + tableColumnMeta.getName() + " of component "
                                + tableMeta.getName() + " from data security " + "attribute "
                                + "list as it is primary key of top level component");
                        continue;
                    }
                }

                DataSecurityAttributeInfo attributeInfo = new DataSecurityAttributeInfo();
                attributeInfo.setAttributeName(tableColumnMeta.getName());
                // The label is resolved through the table-column module from the column name and
                // its stored label.
                attributeInfo.setAttributeLabel( LocalizedLabelModule.TABLECOLUMN_META.getLocalizedLabel(
                		tableColumnMeta.getName(), tableColumnMeta.getLabel() ) );
                attributeInfo.setAttributeNamespace(tableMeta.getName());
                attributeInfo.setAttributeNamespaceLabel(tableMeta.getLabel());
                String columnFormatName = tableColumnMeta.getColumnFormatName();
                attributeInfo.setAttributeDataFormat(columnFormatName);
                attributeInfo.setAttributeDataType(getAttributeDataType(tableColumnMeta));
                attributeInfo.setSolutionCode(getSolutionCode());

                // Applicability is looked up by component type, not by table name, so every table
                // of one component shares the same set of applicable names. When the component has
                // no tree or no leaves, nothing is logged and rlsApplicable is left unset.
                List<String> rlsApplicableAttributes = rlsApplicableAttributesByComponent
                        .get(componentTypeCd);
                if ((rlsApplicableAttributes != null) && (rlsApplicableAttributes.size() > 0)) {
                    if (rlsApplicableAttributes.contains(tableColumnMeta.getName())) {
                        logger.debug(tableColumnMeta.getName() + " column in component "
                                + tableMeta.getName() + " is applicable for RLS");
                        attributeInfo.setRlsApplicable(true);

                        // The node is searched with a case-insensitive name match, while the
                        // contains test above is case-sensitive. A column that passed the test
                        // therefore finds its own node.
                        DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode = findDataSelectionAttributeTreeNode(
                                dataSelectionTreeNodesByComponent, componentTypeCd,
                                tableColumnMeta.getName());

                        attributeInfo.addAdditionalData(DATA_SELECTION_TREE_NODE,
                                dataSelectionAttributeTreeNode);
                    } else {
                        logger.debug(tableColumnMeta.getName() + " column in component "
                                + tableMeta.getName() + " is not applicable for RLS");
                    }
                }

                //Triggering this for setting the  CLS values
                attributeInfo.setClsApplicable(true);
                // Every column that was not skipped is added, whether or not it is RLS-applicable.
                rlsAttributeInfoList.add(attributeInfo);
            }
        }

        return rlsAttributeInfoList;
    }

    /**
     * Maps the column's type code to a DataType. For INTEGER, DECIMAL, DATE and DATETIME, a
     * parsable format overrides the raw type: a date format gives SASDATE, otherwise a datetime
     * format gives SASDATETIME. BOOLEAN and CHARACTER ignore the format.
     */
    private DataType getAttributeDataType(TableColumnMeta tableColumnMeta) {
        String columnFormatName = tableColumnMeta.getColumnFormatName();
        SASFormat format = null;
        if (columnFormatName != null) {
            try {
                // A format name that getInstance rejects is only logged; format stays null and the
                // raw type is kept.
                format = SASFormat.getInstance(columnFormatName);
            } catch (Exception e) {
                logger.error(
                        "Inavlid format name " + columnFormatName + " for column meta " + tableColumnMeta);
            }
        }

        SWAColumnConst.ColumnDataType columnDataType = SWAColumnConst.ColumnDataType.findDataTypeByCde(tableColumnMeta.getDataType());
        // CHARACTER is the fallback for any type code that matches none of the branches below.
        DataType dataType = DataType.CHARACTER;
        if (columnDataType == SWAColumnConst.ColumnDataType.BOOLEAN) {
            dataType = DataType.BOOLEAN;
        } else if (columnDataType == SWAColumnConst.ColumnDataType.INTEGER) {
            dataType = DataType.INTEGER;
            if (format != null) {
                // The date test runs first, so a format reporting both date and datetime yields
                // SASDATE.
                if (format.isDateFormat()) {
                    dataType = DataType.SASDATE;
                } else if (format.isDateTimeFormat()) {
                    dataType = DataType.SASDATETIME;
                }
            }
        } else if (columnDataType == SWAColumnConst.ColumnDataType.DECIMAL) {
            dataType = DataType.DECIMAL;
            if (format != null) {
                if (format.isDateFormat()) {
                    dataType = DataType.SASDATE;
                } else if (format.isDateTimeFormat()) {
                    dataType = DataType.SASDATETIME;
                }
            }
        } else if (columnDataType == SWAColumnConst.ColumnDataType.CHARACTER) {
            dataType = DataType.CHARACTER;
        } else if (columnDataType == SWAColumnConst.ColumnDataType.DATE) {
            dataType = DataType.DATE;
            if (format != null) {
                if (format.isDateFormat()) {
                    dataType = DataType.SASDATE;
                } else if (format.isDateTimeFormat()) {
                    dataType = DataType.SASDATETIME;
                }
            }
        } else if (columnDataType == SWAColumnConst.ColumnDataType.DATETIME) {
            dataType = DataType.DATETIME;
            if (format != null) {
                if (format.isDateFormat()) {
                    dataType = DataType.SASDATE;
                } else if (format.isDateTimeFormat()) {
                    dataType = DataType.SASDATETIME;
                }
            }
        }
        return dataType;
    }

    /**
     * Rebuilds the leaf map from the builder on each call. It finds the node by namespace, used as
     * the component-type key, and by attribute name ignoring case. It returns an empty list when
     * no node matches.
     */
    @Override
    public List<RLSAttributeValue> getDataSecurityAttributeValues(String namespace, String attributeName,
            String tableName, String columnName) throws WarrantyException {
        DataSelectionAttributeTreeNode selectedAttributeTreeNode = findDataSelectionAttributeTreeNode(
                namespace, attributeName);

        if (selectedAttributeTreeNode == null) {
            return new ArrayList<RLSAttributeValue>();
        }

        return getDataSecurityAttributeValues(selectedAttributeTreeNode);
    }

    @Override
    public List<RLSAttributeValue> getDataSecurityAttributeValues(
            DataSecurityAttributeInfo dataSecurityAttributeInfo) throws WarrantyException {
        // Only attributes that were RLS-applicable when built carry this node. Any other attribute
        // gets an empty list, and the instanceof test also covers a missing entry.
        Object attributeTreeNode = dataSecurityAttributeInfo.getAdditionalData()
                .get(DATA_SELECTION_TREE_NODE);

        if ((attributeTreeNode != null)
                && (attributeTreeNode instanceof DataSelectionAttributeTreeNode)) {
            DataSelectionAttributeTreeNode selectedAttributeTreeNode = (DataSelectionAttributeTreeNode) attributeTreeNode;
            return getDataSecurityAttributeValues(selectedAttributeTreeNode);
        }

        return new ArrayList<RLSAttributeValue>();
    }

    /**
     * Asks the builder for the lookup table with a null second argument. Any exception is logged
     * and whatever was collected so far is returned. For example, values [X, Y] with display
     * values [x] add X, then fail at index 1 and return only X.
     */
    private List<RLSAttributeValue> getDataSecurityAttributeValues( DataSelectionAttributeTreeNode selectedAttributeTreeNode) {
        List<RLSAttributeValue> rlsAttributeValues = new ArrayList<RLSAttributeValue>();
        try {
            DataSelectionAttributeLookupTable dataSelectionAttributeLookupTable = dataSelectionTreeBuilder
                    .getDataSelectionAttributeLookupValues(selectedAttributeTreeNode, null);
            Map<ColumnMeta, List<String>> columnValueMap = dataSelectionAttributeLookupTable.getTableResult()
                    .getColumnValueMap();
            //The first column holds the values, the second one the display values
            Iterator<ColumnMeta> iterator = columnValueMap.keySet().iterator();
            List<String> valueList = columnValueMap.get(iterator.next());
            List<String> displayValueList = null;
            try {
            	// A missing second column is tolerated: displayValueList stays null and each value
            	// gets an empty display string.
            	displayValueList = columnValueMap.get( iterator.next() );
            }
            catch(Exception e) {
            	logger.error( "Unable to fetch display value for "+selectedAttributeTreeNode.getTreeNodeDescriptor() );
            }
            for (int i = 0; i < valueList.size(); i++) {
                RLSAttributeValue rlsAttributeValue = new RLSAttributeValue(valueList.get(i),
                        (displayValueList!=null)?displayValueList.get(i):"");
                rlsAttributeValues.add(rlsAttributeValue);
            }
        } catch (Exception e) {
            logger.error( "Unable to fetch lookup values for "+selectedAttributeTreeNode.getTreeNodeDescriptor() );
            logger.error( e.getMessage() );
        }
        return rlsAttributeValues;
    }

    /**
     * Rebuilds the flattened tree map on every call, so it reflects whatever the builder returns
     * at that moment.
     */
    private DataSelectionAttributeTreeNode findDataSelectionAttributeTreeNode(String namespace,
            String attributeName) {
        Map<String, DataSelectionTree> dataSelectionTreeMapByComponent = dataSelectionTreeBuilder
                .getDataSelectionTree();
        Map<String, List<DataSelectionAttributeTreeNode>> dataSelectionTreeNodesByComponent = getDataSelectionTreeNodesByComponentType(
                dataSelectionTreeMapByComponent);
        return findDataSelectionAttributeTreeNode(dataSelectionTreeNodesByComponent, namespace,
                attributeName);
    }

    /**
     * Turns each component's leaf nodes into their descriptor names, keeping their order.
     */
    private Map<String, List<String>> getAttributesByComponentType(
            Map<String, List<DataSelectionAttributeTreeNode>> dataSelectionTreeNodesByComponent) {
        Map<String, List<String>> rlsApplicableAttributesByComponent = new HashMap<String, List<String>>();
        for (Map.Entry<String, List<DataSelectionAttributeTreeNode>> entry : dataSelectionTreeNodesByComponent
                .entrySet()) {
            List<String> attributes = new ArrayList<String>();
            for (DataSelectionAttributeTreeNode attributeTreeNode : entry.getValue()) {
                attributes
                        .add(attributeTreeNode.getTreeNodeDescriptor().getName());
            }
            rlsApplicableAttributesByComponent.put(entry.getKey(), attributes);
        }
        return rlsApplicableAttributesByComponent;
    }

    /**
     * Flattening starts at the root's children, so the root node itself is never collected.
     */
    private Map<String, List<DataSelectionAttributeTreeNode>> getDataSelectionTreeNodesByComponentType(
            Map<String, DataSelectionTree> dataSelectionTreeMapByComponent) {
        Map<String, List<DataSelectionAttributeTreeNode>> dataSelectionTreeNodesByComponent = new HashMap<>();
        for (Map.Entry<String, DataSelectionTree> entry : dataSelectionTreeMapByComponent.entrySet()) {
            String componentName = entry.getKey();
            DataSelectionTree dataSelectionTree = entry.getValue();

            List<DataSelectionAttributeTreeNode> attributeTreeNodes = new ArrayList<DataSelectionAttributeTreeNode>();
            addDataSelectionAttributeTreeNodes(attributeTreeNodes,
                    dataSelectionTree.getRootNode().getChildren());
            dataSelectionTreeNodesByComponent.put(componentName, attributeTreeNodes);
        }
        return dataSelectionTreeNodesByComponent;
    }

    /**
     * Depth-first walk. A node with null children is a leaf and is kept only if it is an attribute
     * node. A node with an empty, non-null child list adds nothing.
     */
    @SuppressWarnings("unchecked")
    private void addDataSelectionAttributeTreeNodes(
            List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes,
            List<DataSelectionTreeNode> dataSelectionTreeNodes) {
        for (DataSelectionTreeNode dataSelectionTreeNode : dataSelectionTreeNodes) {
            List children = dataSelectionTreeNode.getChildren();
            if (children == null) {
                if (dataSelectionTreeNode instanceof DataSelectionAttributeTreeNode) {
                    dataSelectionAttributeTreeNodes.add((DataSelectionAttributeTreeNode) dataSelectionTreeNode);
                }
            } else {
                addDataSelectionAttributeTreeNodes(dataSelectionAttributeTreeNodes,
                        (List<DataSelectionTreeNode>) children);
            }
        }
    }

    /**
     * Returns null for an unknown namespace or a namespace with no leaves. Otherwise it returns
     * the first leaf whose name equals attributeName ignoring case, skipping null names, or null
     * when none matches.
     */
    private DataSelectionAttributeTreeNode findDataSelectionAttributeTreeNode(
            Map<String, List<DataSelectionAttributeTreeNode>> dataSelectionTreeNodesByComponent,
            String namespace, String attributeName) {
        List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes = dataSelectionTreeNodesByComponent
                .get(namespace);
        if ((dataSelectionAttributeTreeNodes == null) || (dataSelectionAttributeTreeNodes.size() == 0)) {
            return null;
        }
        for (DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode : dataSelectionAttributeTreeNodes) {
            String name = dataSelectionAttributeTreeNode
                    .getTreeNodeDescriptor().getName();
            if (name != null) {
                if (name.equalsIgnoreCase(attributeName)) {
                    return dataSelectionAttributeTreeNode;
                }
            }
        }
        return null;
    }

    @Override
    public String getSolutionCode() {
        // Fixed code, also stamped on every attribute built by getDataSecurityAttributes.
        return "WRNA";
    }

    @Override
    public List<IdentityDTO> getIdentities(boolean includeAllSWAUsers, boolean includeAllSWAGroups,
            boolean includeAllSWARoles) throws WarrantyException {
        // Passes the three inclusion flags through unchanged to the identity service.
        return swaIdentityService.getAllSWAIdentities(includeAllSWAUsers,
                includeAllSWAGroups, includeAllSWARoles);
    }

    public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
        this.swaTableMetaService = swaTableMetaService;
    }

    public SWATableMetaService getSwaTableMetaService() {
        return this.swaTableMetaService;
    }
}
