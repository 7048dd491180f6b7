package com.ralnoro.mfg.solutions.swa.core.dataselection.services;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeLookupValuesPageDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeLookupValuesTableMetaDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttribute;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttributeLookupTable;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttributeValue;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;
import java.util.Set;

public interface DataSelectionAttributeService {
	
    /**
     * 
     * @param dataSelectionAttributeId
     * @return DataSelectionAttribute
     */
    DataSelectionAttribute getDataSelectionAttribute(String dataSelectionAttributeId);

    /**
     * Retrieves a lookup table for a specific data selection attribute, taking the currently selected tree nodes
     * into account.
     * 
     * @param treeNode
     *            A group tree node
     * @param selectedNodes
     *            a list of currently selected tree nodes
     * @return the value column name and the list of values.
     * @throws WarrantyException
     */
	DataSelectionAttributeLookupTable getDataSelectionAttributeLookupValues(
			DataSelectionAttributeTreeNode treeNode,
			List<DataSelectionAttributeTreeNode> selectedNodes) throws WarrantyException;

    /**
     * Retrieves the valid selected lookup values for a specific data selection attribute, taking the currently
     * selected tree nodes into account.
     * 
     * @param treeNode
     *            A group tree node
     * @param selectedNodes
     *            a list of currently selected tree nodes
     * @return valid DataSelectionAttributeTreeNode.
     * @throws WarrantyException
     */
	List<DataSelectionAttributeTreeNode> getDataSelectionAttributeValidSelectedLookupValues(
			DataSelectionAttributeTreeNode treeNode,
			List<DataSelectionAttributeTreeNode> selectedNodes) throws WarrantyException;

	/**
	 * Returns all possible lookup values for a lookup label of a DataSelectionAttributeTreeNode.
	 * 
	 * @param treeNode
	 *            A DataSelectionTreeNode matching the lookup label you wish to retrieve values for
	 * @param attribute
	 *            currently selected data selection attribute
	 * @param attributeColumn
	 *            selected column meta data
	 * @return DataSelectionAttributeLookupTable lookup table.
	 * @throws WarrantyException
	 */
	DataSelectionAttributeLookupTable getDataSelectionAttributeLookupLabelValues(
			DataSelectionAttributeTreeNode treeNode,
			DataSelectionAttribute attribute, ColumnDTO attributeColumn)throws WarrantyException;

    /**
     * 
     * @param filter
     * @return DataSelectionAttribute
     */
	DataSelectionAttribute getDataSelectionAttribute(DataSelectionFilter filter);

	/**
	 * Returns all of the DataSelectionAttributes whose column name equals the passed in name.
	 * 
	 * @param dataSelectionAttributeColumnName column name of the attributes to return
	 * @return a list of DataSelectionAttribute
	 */
	List<DataSelectionAttribute> getDataSelectionAttributeList(String dataSelectionAttributeColumnName);
	
    /**
     * 
     * @param dataSelectionId
     * @param filterColumnName
     * @return DataSelectionAttribute
     */
	DataSelectionAttribute getDataSelectionAttribute(String dataSelectionId, String filterColumnName);

	/**
	 * 
	 * @param components
	 * @param filterColumnName
	 * @return DataSelectionAttribute
	 */
	DataSelectionAttribute getDataSelectionAttribute(Set<String> components,String filterColumnName);
	
	/**
	 * Retrieves all the DataSelectionAttributes.
	 * 
	 * @return list of data selection attributes
	 */
	List<DataSelectionAttribute> getAllDataSelectionAttributes();

    /**
     * 
     * @param namespace
     * @param attributeName
     * @return a list of DataSelectionAttributeValues
     */
	List<DataSelectionAttributeValue> getDataSelectionAttributeValues(
			String namespace, String attributeName) throws WarrantyException;

	/**
	 * @param attribute
	 * @return list of peer DataSelection Attribute
	 */
	List<DataSelectionAttribute> getPeerDataSelectionTreeNodeForAttribute(
			DataSelectionAttribute attribute);

	/**
	 * @param dataSelectionAttribute
	 * @return list of group DataSelection Attribute
	 */
	List<DataSelectionAttribute> getGroupDataSelectionTreeNodeForAttribute(
			DataSelectionAttribute dataSelectionAttribute);
	
    /**
     * 
     * @param dataSelectionAttributeIdList
     * @return list of Attributes
     */
	List<DataSelectionAttribute> getDataSelectionAttributeList(
			List<String> dataSelectionAttributeIdList);

	/**
	 * This API will evict all DataSelection attribute values
	 */
	public void evictDataSelectionAttributeValues();
	
	/**
	 * @param attribute
	 * @return lookup table value's column name
	 */
	String getLookupTableValueColumnName(DataSelectionAttribute attribute);

	/**
    * @param attrName name of the attribute
    * @return the matching DataSelectionAttribute if it exists
    * @throws WarrantyException
    */
   DataSelectionAttribute getExtendedAttribute(String attrName) throws WarrantyException;

   /**
    * 
    * @param request for group table paging
    * @return for group table paging
    * @throws WarrantyException
    */
	DataSelectionAttributeLookupValuesPageDTO getDataSelectionAttributeLookupValuesPage(PageTableRequestDTO request) throws WarrantyException;

	/**
	 * 
	 * @param treeNode
	 * @param selectedNodes
	 * @return for group table
	 * @throws WarrantyException
	 */
	DataSelectionAttributeLookupValuesTableMetaDTO getDataSelectionAttributeLookupValuesTableMetadata(DataSelectionAttributeTreeNode treeNode, List<DataSelectionAttributeTreeNode> selectedNodes) throws WarrantyException;

	/**
	 * 
	 * @param treeNode
	 * @param selectedNodes
	 * @return for group table
	 * @throws WarrantyException
	 */
	ColumnMeta getColumnMetaForGroupTableColumn(DataSelectionAttributeTreeNode treeNode, List<DataSelectionAttributeTreeNode> selectedNodes) throws WarrantyException;

}
