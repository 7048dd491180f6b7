package com.ralnoro.mfg.solutions.swa.core.dataselection.tree;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeLookupValuesPageDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeLookupValuesTableMetaDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttribute;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttributeLookupTable;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionGroup;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNodeId;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionGroupService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionTreeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

/**
 * Class used to build the Data Selection tree
 */
public class DataSelectionTreeBuilder {
    private MfgCommonsLogger logger = LoggerUtil.getLogger(DataSelectionTreeBuilder.class);
    private DataSelectionGroupService dataSelectionGroupService;
    private DataSelectionTreeService dataSelectionTreeService;
    private DataSelectionAttributeService dataSelectionAttributeService;
    private SWATableMetaService swaTableMetaService;
    private DataSelectionTreeBuilder self;

    public void setSelf(DataSelectionTreeBuilder self) {
        this.self = self;
    }

    /**
     * Loaded by getDataSelectionTree before any group node is built. getDataSelectionGroup reads
     * it, so group nodes can only be built during or after a tree build.
     */
    private List<DataSelectionGroup> allDataSelectionGroups = null;
    /**
     * Table metadata per component type code. getDataSelectionTree fills it and getColumn reads
     * it. A rebuild replaces the entry for each component it sees.
     */
    private Map<String, Set<CacheTableMeta>> cachTableMetaMap = new HashMap<>();

    /**
     * @param dataSelectionGroupService the dataSelectionGroupService to set
     */
    public void setDataSelectionGroupService(DataSelectionGroupService dataSelectionGroupService) {
        this.dataSelectionGroupService = dataSelectionGroupService;
    }

    /**
     * @param dataSelectionTreeService the dataSelectionTreeService to set
     */
    public void setDataSelectionTreeService(DataSelectionTreeService dataSelectionTreeService) {
        this.dataSelectionTreeService = dataSelectionTreeService;
    }

    /**
     * @param dataSelectionAttributeService the dataSelectionAttributeService to set
     */
    public void setDataSelectionAttributeService(DataSelectionAttributeService dataSelectionAttributeService) {
        this.dataSelectionAttributeService = dataSelectionAttributeService;
    }

    /**
     * @param swaTableMetaService the swaTableMetaService to set
     */
    public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
        this.swaTableMetaService = swaTableMetaService;
    }

    /**
     * Fetches the data selection tree. The resulting data selection tree is a map of data selection tree for each
     * component.
     * 
     * @return Map<String, DataSelectionTree> Data Selection tree map
     */

    @Cacheable("com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTreeBuilder.DataSelectionTree")
    public Map<String, DataSelectionTree> getDataSelectionTree() {
        // Because of the cache, this body runs only on a cache miss when called through the Spring
        // proxy, so the field updates below also happen only then. The cache holds a single entry
        // because the method takes no parameters.
        Map<String, DataSelectionTree> dataSelectionTreeMap = new HashMap<>();

        // This must run before any tree is built. createDataSelectionGroupTreeNode resolves each
        // group from this field, and a group id missing here makes it throw.
        allDataSelectionGroups = dataSelectionGroupService.getAllDataSelectionGroups();
        List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> allDataSelectionTreeNode = dataSelectionTreeService.getAllDataSelectionTreeNode();
        Map<String, List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode>> dataSelectionTreeNodeMapByComponent = getDataSelectionTreeNodeByComponent(allDataSelectionTreeNode);
        // Attributes for all components are loaded in one service call and keyed by attribute id,
        // before the per-component loop.
        Map<String, DataSelectionAttribute> dataSelectionAttributeMap = getDataSelectionAttributeMap(allDataSelectionTreeNode);
        if (!dataSelectionTreeNodeMapByComponent.isEmpty()) {
            // HashMap order, so the order in which components are built is not meaningful.
            for (Map.Entry<String, List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode>> entry : dataSelectionTreeNodeMapByComponent.entrySet()) {
                String componentTypeCode = entry.getKey();
                Set<CacheTableMeta> cacheTableMetaForComponentType = swaTableMetaService.getCacheTableMetaForComponentType(componentTypeCode);
                // This is stored before createDataSelectionTree runs, so getColumn finds the
                // component's table metadata here instead of calling the service for every
                // attribute.
                cachTableMetaMap.put(componentTypeCode, cacheTableMetaForComponentType);
                List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> dataSelectionTreeNodeList = entry.getValue();
                DataSelectionTree dataSelectionTree = createDataSelectionTree(dataSelectionTreeNodeList, dataSelectionAttributeMap);
                dataSelectionTreeMap.put(componentTypeCode, dataSelectionTree);
            }
        }
        return dataSelectionTreeMap;
    }

    /**
     * Evict the cache for data selection tree
     */

    @CacheEvict(value = "com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTreeBuilder.DataSelectionTree", allEntries = true)
    public void evictDataSelectionTree() {
    }

    /**
     * Creates Data Selection tree
     * 
     * @param dataSelectionTreeNodeList data selection tree node list
     * @param dataSelectionAttributeMap data selection attribute map
     * @return DataSelectionTree data selection tree
     */
    private DataSelectionTree createDataSelectionTree(List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> dataSelectionTreeNodeList, Map<String, DataSelectionAttribute> dataSelectionAttributeMap) {
        DataSelectionTree dataSelectionTree = new DataSelectionTree();
        // A null or empty row list yields a tree with no root node.
        if (dataSelectionTreeNodeList != null && !dataSelectionTreeNodeList.isEmpty()) {
            // return top of table to start building the tree from
            com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dataSelectionTreeNode = getTopOfTreeNode(dataSelectionTreeNodeList);
            // The root is built with no parent, so its descriptor parentId stays unset.
            DataSelectionGroupTreeNode dataSelectionGroupTreeNode = createDataSelectionGroupTreeNode(dataSelectionTreeNode, null);
            // set the group tree node as root
            dataSelectionTree.setRootNode(dataSelectionGroupTreeNode);
            // build the tree
            createTree(dataSelectionTreeNode, dataSelectionGroupTreeNode, dataSelectionTreeNodeList, dataSelectionAttributeMap);
        }
        return dataSelectionTree;
    }

    /**
     * Determines and returns the tree node that is top off the Data Selection Tree. This Tree Node is used to start the
     * building the data selection tree . The top of Data Selection tree node has parentId set as one of the group
     * objects. Its parentId is not the childId of another tree node object
     * 
     * @param dataSelectionTreeNodeList data selection tree node list
     * @return DataSelectionTreeNode data selection tree node that is top of data selection tree
     */

    private com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode getTopOfTreeNode(List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> dataSelectionTreeNodeList) {
        // This is an O(n²) scan. It returns the first non-null row, in list order, whose parentId
        // matches no row's childId. Example: with rows (G1→G2) and (G2→A1), G1 is never a child,
        // so (G1→G2) is returned. The result stays null if every parentId is also some row's
        // childId.
        com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode topOfTreeDataSelectionTreeNode = null;
        for (com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dataSelectionTreeNode : dataSelectionTreeNodeList) {
            if (dataSelectionTreeNode != null) {
                // parentId must be non-null here. childId may be null, since equals accepts a null
                // argument.
                String parentId = dataSelectionTreeNode.getId().getParentId();
                boolean blnTopOfTree = true;
                for (com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dtn : dataSelectionTreeNodeList) {
                    if (dtn == null) {
                        continue;
                    }
                    String childId = dtn.getId().getChildId();
                    if (parentId.equals(childId)) {
                        blnTopOfTree = false;
                        break;
                    }
                }
                if (blnTopOfTree) {
                    topOfTreeDataSelectionTreeNode = dataSelectionTreeNode;
                    break;
                }
            }
        }
        return topOfTreeDataSelectionTreeNode;
    }

    /**
     * Fetches the data selection attribute mapped from the Tree Node object. Fetch the child Tree Node that is an
     * attribute or related attribute and fetch the attribute
     * 
     * @return Map only contains attributes that have data selection tree node mapping
     */

    private Map<String, DataSelectionAttribute> getDataSelectionAttributeMap(List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> dataSelectionTreeNodeList) {
        Map<String, DataSelectionAttribute> dataSelectionAttributeMap = new HashMap<>();
        List<String> dataSelectionAttributeIdList = new ArrayList<>();
        // Only ATTRIBUTE and RELATED_ATTRIBUTE children are collected. The same id can be added
        // more than once when the attribute sits under several groups.
        for (com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dsTreeNode : dataSelectionTreeNodeList) {
            DataSelectionTreeNodeId id = dsTreeNode.getId();
            String childId = id.getChildId();
            String childTypeCode = dsTreeNode.getChildTypeCode();
            // childTypeCode must be non-null for every row, because it is the receiver of equals.
            if (childTypeCode.equals(SWADataSelectionConst.DataSelectionTreeNodeTypeConstants.ATTRIBUTE.getValue())
                    || childTypeCode.equals(SWADataSelectionConst.DataSelectionTreeNodeTypeConstants.RELATED_ATTRIBUTE.getValue())) {
                dataSelectionAttributeIdList.add(childId);
            }
        }
        if (!dataSelectionAttributeIdList.isEmpty()) {
            // Ids the service does not return are absent from the map, and createTree later throws
            // for such a node.
            List<DataSelectionAttribute> dataSelectionAttributeList = dataSelectionAttributeService.getDataSelectionAttributeList(dataSelectionAttributeIdList);
            if (dataSelectionAttributeList != null && !dataSelectionAttributeList.isEmpty()) {
                for (DataSelectionAttribute dataSelectionAttribute : dataSelectionAttributeList) {
                    // Keyed by attribute id, so a later duplicate replaces an earlier one.
                    dataSelectionAttributeMap.put(dataSelectionAttribute.getId(), dataSelectionAttribute);
                }
            }
        }
        return dataSelectionAttributeMap;
    }

    /**
     * Builds the entire Data Selection tree
     * 
     * @param dataSelectionTreeNode Tree node from table that is currently being processed to add to data selection tree
     * @param groupTreeNode DataSelectionGroupTreeNode
     * @param dataSelectionTreeNodeList data selection tree node list
     * @param dataSelectionAttributeMap data selection attribute map
     */
    private void createTree(com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dataSelectionTreeNode, DataSelectionGroupTreeNode groupTreeNode, List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> dataSelectionTreeNodeList,
            Map<String, DataSelectionAttribute> dataSelectionAttributeMap) {
        // These are the children of the group that dataSelectionTreeNode stands for: every row
        // sharing its parentId, including that row itself. The order of the built children follows
        // the list order. peerLevelNum is only copied onto descriptors and is not used to sort.
        List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> dataSelectionChildTreeNodeList = getDataSelectionChildTreeNodeList(dataSelectionTreeNode, dataSelectionTreeNodeList);
        if (dataSelectionChildTreeNodeList != null && !dataSelectionChildTreeNodeList.isEmpty()) {
            for (com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dataSelectionChildTreeNode : dataSelectionChildTreeNodeList) {
                String childId = dataSelectionChildTreeNode.getId().getChildId();
                String childTypeCode = dataSelectionChildTreeNode.getChildTypeCode();
                // A new node may return null here. The fresh list becomes attached only when
                // setChildren is called below.
                List<DataSelectionTreeNode> children = groupTreeNode.getChildren();
                if (children == null) {
                    children = new ArrayList<>();
                }
                // Rows with any other child type code are skipped.
                if (childTypeCode.equals(SWADataSelectionConst.DataSelectionTreeNodeTypeConstants.GROUP.getValue())) {
                    // The child group is represented by the first row whose parentId is the child
                    // id. A group with no rows of its own yields null and is left out of the tree
                    // without an error.
                    com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode childGroupNode = getDataSelectionGroupTreeNode(childId, dataSelectionTreeNodeList);
                    if (childGroupNode != null) {
                        DataSelectionGroupTreeNode childGroupTreeNode = createDataSelectionGroupTreeNode(childGroupNode, groupTreeNode);
                        childGroupTreeNode.setParent(groupTreeNode);
                        children.add(childGroupTreeNode);
                        groupTreeNode.setChildren(children);
                        // hasChildren is set only when a group child is added. Attribute children
                        // do not set it.
                        groupTreeNode.setHasChildren(true);
                        // Depth-first recursion into the child group. The group rows must be
                        // acyclic, or this recursion never ends until the stack overflows.
                        createTree(childGroupNode, childGroupTreeNode, dataSelectionTreeNodeList, dataSelectionAttributeMap);
                    }
                } else if (childTypeCode.equals(SWADataSelectionConst.DataSelectionTreeNodeTypeConstants.ATTRIBUTE.getValue())
                        || childTypeCode.equals(SWADataSelectionConst.DataSelectionTreeNodeTypeConstants.RELATED_ATTRIBUTE.getValue())) {
                    logger.debug("childId " + childId);
                    DataSelectionAttribute dataSelectionAttribute = dataSelectionAttributeMap.get(childId);
                    if (dataSelectionAttribute != null) {
                        DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode = createDataSelectionAttributeTreeNode(dataSelectionAttribute, dataSelectionChildTreeNode);
                        dataSelectionAttributeTreeNode.setParent(groupTreeNode);
                        children.add(dataSelectionAttributeTreeNode);
                        groupTreeNode.setChildren(children);
                    } else {
                        // A missing attribute aborts the whole build, so getDataSelectionTree
                        // throws and no tree is cached.
                        String errorMessage = "Data Selection attribute is not found for Data Selection Tree node " + dataSelectionChildTreeNode;
                        logger.error(errorMessage);
                        throw new RuntimeException(errorMessage);
                    }
                }
            }
        }
    }

    /**
     * Gets the DataSelectionTreeNode list that are children of the group of the dataSelectionTreeNode passed. These
     * tree nodes share the passed treeNode's parentId.
     * 
     * @param dataSelectionTreeNode Tree node from table that is currently being processed to add to data selection tree
     * @param dataSelectionTreeNodeList data selection tree node list
     * @return dataSelectionChildTreeNodeList
     */
    private List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> getDataSelectionChildTreeNodeList(com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dataSelectionTreeNode, List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> dataSelectionTreeNodeList) {
        List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> dataSelectionChildTreeNodeList = new ArrayList<>();
        for (com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dsTreeNode : dataSelectionTreeNodeList) {
            // Both parentIds must be non-null. Rows with an equal parentId belong to the same
            // group.
            if (dsTreeNode.getId().getParentId().equals(dataSelectionTreeNode.getId().getParentId())) {
                dataSelectionChildTreeNodeList.add(dsTreeNode);
            }
        }
        return dataSelectionChildTreeNodeList;
    }

    /**
     * Gets the Data Selection Group Tree Node. This tree node is the row that contains the parentId which is the one of
     * the group objects.
     * 
     * @param childId
     * @param dataSelectionTreeNodeList
     * @return DataSelectionTreeNode
     */
    private com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode getDataSelectionGroupTreeNode(String childId, List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> dataSelectionTreeNodeList) {
        com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dataSelectionTreeNode = null;
        for (com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dsTreeNode : dataSelectionTreeNodeList) {
            // The first match in list order wins. Which row is returned matters: its parentId
            // selects the group and its siblings, and its peerLevelNum becomes the group's
            // peerLevelNum.
            if (dsTreeNode.getId().getParentId().equals(childId)) {
                dataSelectionTreeNode = dsTreeNode;
                break;
            }
        }
        return dataSelectionTreeNode;
    }

    /**
     * Creates the data selection group tree node that is added to the tree
     * 
     * @param childGroupNode
     * @param parentGroupTreeNode
     * @return DataSelectionGroupTreeNode
     */
    private DataSelectionGroupTreeNode createDataSelectionGroupTreeNode(com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode childGroupNode, DataSelectionGroupTreeNode parentGroupTreeNode) {
        // The group id is the row's parentId. It must name one of allDataSelectionGroups,
        // otherwise dataSelectionGroup is null and the next line throws.
        DataSelectionGroup dataSelectionGroup = getDataSelectionGroup(childGroupNode.getId().getParentId());
        DataSelectionGroupTreeNodeDescriptor dataSelectionGroupTreeNodeDescriptor = new DataSelectionGroupTreeNodeDescriptor();
        dataSelectionGroupTreeNodeDescriptor.setId(dataSelectionGroup.getId());
        dataSelectionGroupTreeNodeDescriptor.setLabel(dataSelectionGroup.getLabel());
        // The name is set to the group label as well.
        dataSelectionGroupTreeNodeDescriptor.setName(dataSelectionGroup.getLabel());
        dataSelectionGroupTreeNodeDescriptor.setPeerLevelNum(childGroupNode.getPeerLevelNum());
        dataSelectionGroupTreeNodeDescriptor.setType(SWADataSelectionConst.DataSelectionTreeNodeTypeConstants.GROUP.getValue());
        if (parentGroupTreeNode != null) {
            // The parent reference is the parent group's id. The root passes null and gets no
            // parent id.
            dataSelectionGroupTreeNodeDescriptor.setParentId(parentGroupTreeNode.getTreeNodeDescriptor().getId());
        }
        String mutexFlag = dataSelectionGroup.getMutexFlag();
        boolean blnMutexFlag = false;
        // Only the exact string "1" sets the mutex flag. Null, empty, "0" or "Y" all give false.
        if (!StringUtils.isEmpty(mutexFlag) && mutexFlag.equals("1")) {
            blnMutexFlag = true;
        }
        dataSelectionGroupTreeNodeDescriptor.setBlnMutexFlag(blnMutexFlag);
        DataSelectionGroupTreeNode dataSelectionGroupTreeNode = new DataSelectionGroupTreeNode();
        dataSelectionGroupTreeNode.setTreeNodeDescriptor(dataSelectionGroupTreeNodeDescriptor);
        return dataSelectionGroupTreeNode;
    }

    /**
     * Creates data selection attribute tree node
     * 
     * @param dataSelectionAttribute
     * @param dataSelectionChildTreeNode
     * @return DataSelectionAttributeTreeNode
     */
    public DataSelectionAttributeTreeNode createDataSelectionAttributeTreeNode(DataSelectionAttribute dataSelectionAttribute, com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dataSelectionChildTreeNode) {
        logger.debug(" dataSelectionAttribute =" + dataSelectionAttribute);
        DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode = new DataSelectionAttributeTreeNode();
        // A null tree node returns a node with no descriptor set.
        if (dataSelectionChildTreeNode == null) {
            return dataSelectionAttributeTreeNode;
        }
        String columnName = dataSelectionAttribute.getColumnName();
        // getColumn resolves the component from the first tree row the service returns for this
        // attribute, not from dataSelectionChildTreeNode. That list must not be empty.
        ColumnMeta columnMeta = getColumn(dataSelectionAttribute);
        String childTypeCode = dataSelectionChildTreeNode.getChildTypeCode();
        DataSelectionAttributeTreeNodeDescriptor dataSelectionAttributeTreeNodeDescriptor = new DataSelectionAttributeTreeNodeDescriptor();
        InputFieldType inputFieldType = InputFieldType.fromMetaName(dataSelectionAttribute.getInputFieldType());
        dataSelectionAttributeTreeNodeDescriptor.setBlnCharacterField(InputFieldType.isCharacterType(inputFieldType));
        // This is always true for nodes built here.
        dataSelectionAttributeTreeNodeDescriptor.setBlnExcludeDefaultValue(true);
        dataSelectionAttributeTreeNodeDescriptor.setDefaultValue(dataSelectionChildTreeNode.getDefaultValue());
        dataSelectionAttributeTreeNodeDescriptor.setBlnRelatedAttribute(childTypeCode.equals(SWADataSelectionConst.DataSelectionTreeNodeTypeConstants.RELATED_ATTRIBUTE.getValue()));
        dataSelectionAttributeTreeNodeDescriptor.setColumnMeta(columnMeta);
        dataSelectionAttributeTreeNodeDescriptor.setLimitsColumnMeta(getLimitsColumnMeta(columnMeta, dataSelectionChildTreeNode.getId().getComponentTypeCode()));
        // groupId is the id of the group that directly holds the attribute.
        dataSelectionAttributeTreeNodeDescriptor.setGroupId(dataSelectionChildTreeNode.getId().getParentId());
        dataSelectionAttributeTreeNodeDescriptor.setId(dataSelectionAttribute.getId());
        dataSelectionAttributeTreeNodeDescriptor.setInputFieldType(inputFieldType);
        // Label and name stay unset when the column is not found in the component's table
        // metadata.
        if (columnMeta != null) {
            dataSelectionAttributeTreeNodeDescriptor.setLabel(columnMeta.getLabel());
            dataSelectionAttributeTreeNodeDescriptor.setName(columnName);
        }
        dataSelectionAttributeTreeNodeDescriptor.setPeerLevelNum(dataSelectionChildTreeNode.getPeerLevelNum());
        dataSelectionAttributeTreeNodeDescriptor.setType(childTypeCode);
        TableColumnAttribute columnAttribute = columnMeta != null ? columnMeta.getColumnAttribute("MANDATORY_VAR") : null;
        // The check is case-insensitive, so "Y" or "y" marks the attribute mandatory. Any other
        // value, or no attribute, leaves the default.
        if ((columnAttribute != null) && "Y".equalsIgnoreCase(columnAttribute.getValue())) {
            dataSelectionAttributeTreeNodeDescriptor.setBlnMandatoryAttribute(true);
        }
        dataSelectionAttributeTreeNode.setTreeNodeDescriptor(dataSelectionAttributeTreeNodeDescriptor);
        return dataSelectionAttributeTreeNode;
    }

    /**
     *  Gets the limits column meta
     * 
     * @param columnMeta
     * @param componentTypeCode
     * @return ColumnMeta
     */
    private ColumnMeta getLimitsColumnMeta(ColumnMeta columnMeta, String componentTypeCode) {
        ColumnMeta limitsColumnMeta = null;
        if (columnMeta != null) {
            // Limits apply only when the column's LIMITVAR attribute is Y, compared
            // case-insensitively.
            TableColumnAttribute columnAttribute = columnMeta.getColumnAttribute("LIMITVAR");
            if (columnAttribute != null) {
                String value = columnAttribute.getValue();
                if ("Y".equalsIgnoreCase(value)) {
                    // The lookup is keyed by the component type code. The result is the first
                    // LIMITCOLUMN column found in the set's iteration order.
                    Set<CacheTableMeta> cacheTableMetaForComponentType = swaTableMetaService.getCacheTableMetaForComponentType(componentTypeCode);
                    if (cacheTableMetaForComponentType != null) {
                        for (CacheTableMeta cacheTableMeta : cacheTableMetaForComponentType) {
                            ColumnMeta limitColumnMeta = getLimitVarColumn(cacheTableMeta, "LIMITCOLUMN");
                            if (limitColumnMeta != null) {
                                limitsColumnMeta = limitColumnMeta;
                                limitsColumnMeta.setLabel(limitsColumnMeta.getLabel());
                                break;
                            }
                        }
                    }
                }
            }
        }
        return limitsColumnMeta;
    }

    /**
     * Retrieves the first column carrying the given attribute by traversing through list of columns from cacheTableMeta
     * 
     * @param cacheTableMeta
     * @param attributeName
     * @return ColumnMeta
     */
    private ColumnMeta getLimitVarColumn(CacheTableMeta cacheTableMeta, String attributeName) {
        // Any column carrying the attribute qualifies, whatever its value. A column for which
        // buildColumnMeta gives null is passed over and the search goes on.
        ColumnMeta columnMeta = null;
        if (cacheTableMeta != null) {
            List<TableColumnMeta> columns = cacheTableMeta.getColumns();
            if (columns != null) {
                for (TableColumnMeta tableColumnMeta : columns) {
                    TableColumnAttribute columnAttribute = cacheTableMeta.getColumnAttribute(tableColumnMeta.getName(), attributeName);
                    if (columnAttribute != null) {
                        columnMeta = CommonUtil.buildColumnMeta(tableColumnMeta.getName(), tableColumnMeta, cacheTableMeta);
                        if (columnMeta != null) {
                            break;
                        }
                    }
                }
            }
        }
        return columnMeta;
    }

    /**
     * Gets the data selection group
     * 
     * @param groupId
     * @return DataSelectionGroup
     */
    private DataSelectionGroup getDataSelectionGroup(String groupId) {

        // Linear scan. Returns null when the id is unknown or when getDataSelectionTree has not
        // loaded the groups yet.
        DataSelectionGroup dataSelectionGroup = null;
        if (allDataSelectionGroups != null && !allDataSelectionGroups.isEmpty()) {
            for (DataSelectionGroup dsGroup : allDataSelectionGroups) {
                if (dsGroup.getId().equals(groupId)) {
                    dataSelectionGroup = dsGroup;
                    break;
                }
            }
        }
        return dataSelectionGroup;
    }

    /**
     * Fetches the data selection tree nodes and builds them into a map by component
     * 
     * @param allDataSelectionTreeNode
     * @return Map<String, List<DataSelectionTreeNode>>
     */
    private Map<String, List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode>> getDataSelectionTreeNodeByComponent(List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> allDataSelectionTreeNode) {
        // Rows keep their input order within each component. The map itself has no defined order.
        Map<String, List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode>> dataSelectionTreeNodeMapByComponent = new HashMap<>();
        if (allDataSelectionTreeNode != null && !allDataSelectionTreeNode.isEmpty()) {
            for (com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dataSelectionTreeNode : allDataSelectionTreeNode) {
                String componentTypeCode = dataSelectionTreeNode.getId().getComponentTypeCode();
                List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> dataSelectionTreeNodeList = dataSelectionTreeNodeMapByComponent.get(componentTypeCode);
                if (dataSelectionTreeNodeList == null) {
                    dataSelectionTreeNodeList = new ArrayList<>();
                }
                dataSelectionTreeNodeList.add(dataSelectionTreeNode);
                dataSelectionTreeNodeMapByComponent.put(componentTypeCode, dataSelectionTreeNodeList);
            }
        }
        return dataSelectionTreeNodeMapByComponent;
    }

    /**
     * Collects the unique parent group ids of the data selection tree nodes into a map by component
     * 
     * @param allDataSelectionTreeNode
     * @return Map<String, List<String>>
     */
    @SuppressWarnings("unused")
    private Map<String, List<String>> getUniqueDataSelectionParentGroupTreeNodeByComponent(List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> allDataSelectionTreeNode) {
        Map<String, List<String>> dataSelectionGroupTreeNodeMapByComponent = new HashMap<>();
        if (allDataSelectionTreeNode != null && !allDataSelectionTreeNode.isEmpty()) {
            for (com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dataSelectionTreeNode : allDataSelectionTreeNode) {
                String parentGroupId = dataSelectionTreeNode.getId().getParentId();
                String componentTypeCode = dataSelectionTreeNode.getId().getComponentTypeCode();
                List<String> dataSelectionGroupTreeNodeList = dataSelectionGroupTreeNodeMapByComponent.get(componentTypeCode);
                if (dataSelectionGroupTreeNodeList == null) {
                    dataSelectionGroupTreeNodeList = new ArrayList<>();
                } else {
                    if (parentGroupId != null) {
                        boolean blnExists = false;
                        for (String groupId : dataSelectionGroupTreeNodeList) {
                            if (groupId.equals(parentGroupId)) {
                                blnExists = true;
                                break;
                            }
                        }
                        if (!blnExists) {
                            dataSelectionGroupTreeNodeList.add(parentGroupId);
                        }
                    }
                }
                dataSelectionGroupTreeNodeMapByComponent.put(componentTypeCode, dataSelectionGroupTreeNodeList);
            }
        }
        return dataSelectionGroupTreeNodeMapByComponent;
    }

    /**
     * Gets attribute lookup values for data selection attribute node in the UI
     * 
     * @param DataSelectionTreeNode selectedAttributeTreeNode list of sibling DataSelectionTreeNode peerAttributeTreeNodeList
     * @return DataSelectionAttributeLookupTable data selection attribute lookup values
     */
    public DataSelectionAttributeLookupTable getDataSelectionAttributeLookupValues(DataSelectionAttributeTreeNode selectedAttributeTreeNode,
            List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList) throws WarrantyException {
        return dataSelectionAttributeService.getDataSelectionAttributeLookupValues(selectedAttributeTreeNode, peerAttributeTreeNodeList);
    }

    /**
     * Gets the valid selected lookup values for data selection attribute node in the UI
     * 
     * @param DataSelectionTreeNode selectedAttributeTreeNode list of sibling DataSelectionTreeNode peerAttributeTreeNodeList
     * @return List<DataSelectionAttributeTreeNode> list of data selection attribute selectedTreeNodes
     */
    public List<DataSelectionAttributeTreeNode> getDataSelectionAttributeValidSelectedLookupValues(DataSelectionAttributeTreeNode selectedAttributeTreeNode,
            List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList) throws WarrantyException {
        return dataSelectionAttributeService.getDataSelectionAttributeValidSelectedLookupValues(selectedAttributeTreeNode, peerAttributeTreeNodeList);
    }

    /**
     * Get the column information for the given attribute
     * 
     * @param dataSelectionAttribute the attribute
     * @return columnMeta
     */
    private ColumnMeta getColumn(DataSelectionAttribute dataSelectionAttribute) {
        List<com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode> dataSelectionTreeNodeForAttribute = dataSelectionTreeService.getDataSelectionTreeNodeForAttribute(dataSelectionAttribute);
        // Only the first row is used. If the attribute is mapped under several components, its
        // column is looked up in that row's component.
        com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dataSelectionTreeNode = dataSelectionTreeNodeForAttribute.get(0);
        return getColumn(dataSelectionAttribute.getColumnName(), dataSelectionTreeNode);
    }

    /**
     * Get the column information for the given attribute
     * 
     * @param columnName the attribute column name
     * @return columnMeta
     */
    private ColumnMeta getColumn(String columnName, com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode dataSelectionTreeNode) {
        String componentTypeCode = dataSelectionTreeNode.getId().getComponentTypeCode();
        // getDataSelectionTree fills this map. A miss falls back to the service, and that result
        // is not stored.
        Set<CacheTableMeta> cacheTableMetaForComponentType = cachTableMetaMap.get(componentTypeCode);
        if (cacheTableMetaForComponentType == null) {
            cacheTableMetaForComponentType = swaTableMetaService.getCacheTableMetaForComponentType(componentTypeCode);
        }
        ColumnMeta columnMeta = null;
        for (CacheTableMeta cacheTableMeta : cacheTableMetaForComponentType) {
            List<TableColumnMeta> columns = cacheTableMeta.getColumns();
            for (TableColumnMeta tableColumnMeta : columns) {
                // Exact, case-sensitive name match. The first table in the set's iteration order
                // that holds the column wins. The method returns null when no table has it.
                if (tableColumnMeta.getName().equals(columnName)) {
                    columnMeta = CommonUtil.buildColumnMeta(columnName, tableColumnMeta, cacheTableMeta);
                    columnMeta.setLabel(columnMeta.getLabel());
                    break;
                }
            }
            if (columnMeta != null) {
                break;
            }
        }
        return columnMeta;
    }

    /**
     * Get the table metadata for data selection attribute lookup values
     * 
     * @param selectedAttributeTreeNode the dependent data selection tree node
     * @param peerAttributeTreeNodeList the siblings data selection tree nodes
     * @return DataSelectionAttributeLookupValuesTableMetaDTO
     */
    public DataSelectionAttributeLookupValuesTableMetaDTO getDataSelectionAttributeLookupValuesTableMetadata(DataSelectionAttributeTreeNode selectedAttributeTreeNode,
            List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList) throws WarrantyException {
        return dataSelectionAttributeService.getDataSelectionAttributeLookupValuesTableMetadata(selectedAttributeTreeNode, peerAttributeTreeNodeList);
    }

    /**
     * Get data selection attribute lookup values
     * 
     * @param pageTableRequestDTO the data selection attribute lookup values request
     * @return DataSelectionAttributeLookupValuesPageDTO
     */
    public DataSelectionAttributeLookupValuesPageDTO getDataSelectionAttributeLookupValuesPage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
        return dataSelectionAttributeService.getDataSelectionAttributeLookupValuesPage(pageTableRequestDTO);

    }


}
