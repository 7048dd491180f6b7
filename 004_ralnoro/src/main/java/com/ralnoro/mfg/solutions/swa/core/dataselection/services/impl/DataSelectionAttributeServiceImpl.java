/*
 * Builds and runs lookup queries for data-selection attributes, and trims peer selections against
 * their results. Attribute rows come from the DAO. Related attributes take their dimension, fact
 * and group tables from cached column attributes; other attributes use lookup fields stored on the
 * row. Builders assemble SELECT DISTINCT text with IN or NOT IN filters drawn from tree nodes'
 * current values, and pack it with value/label column pairs into QueryContainer objects.
 * getDataSelectionAttributeLookupWithLabelColumnApplied runs these through the result-set viewing
 * service. Value lists per namespace and attribute name sit in a Spring cache that
 * evictDataSelectionAttributeValues clears.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeLookupValuesPageDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeLookupValuesTableMetaDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.GenericDefaultTableDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.TableServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionAttributeDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttribute;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttributeLookupTable;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttributeLookupTableProcessor;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttributeValue;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterId;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNodeId;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionTreeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNodeDescriptor;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTree;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTreeBuilder;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;
import com.ralnoro.mfg.solutions.swa.i18n.LocalizedLabelModule;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

/**
 * The only instance state is the injected collaborators and the logger. Each call derives its SQL
 * from its arguments, attribute rows and cached table metadata. Apart from the Spring cache on
 * getDataSelectionAttributeValues, nothing from one lookup is kept for the next.
 */
public class DataSelectionAttributeServiceImpl implements DataSelectionAttributeService {

	private DataSelectionAttributeDAO dataSelectionAttributeDAO;
	private DataSelectionService dataSelectionService;
	private DataSelectionTreeService dataSelectionTreeService;
	private SWAResultSetViewingService swaResultSetViewingService;
	private SWATableMetaService swaTableMetaService;
	private DataSelectionTreeBuilder dataSelectionTreeBuilder;
	private DataSelectionAttributeService self;
	/**
	 * Used only by getDataSelectionAttributeLookupValuesTableMetadata, to describe the split query
	 * clauses, and by getDataSelectionAttributeLookupValuesPage, to read result pages.
	 */
	private TableServiceCore tableServiceCore;
	private MfgCommonsLogger logger=LoggerUtil.getLogger(DataSelectionAttributeServiceImpl.class);
	/**
	 * Matched by its exact text, leading and trailing spaces included. The startsWith checks use
	 * it to decide whether to add a prefix, and replace strips it for the paged where clause. A
	 * condition held as "WHERE X=1", without the leading space, is not seen as prefixed.
	 */
	private static final String WHERE_STR=" WHERE ";
	/**
	 * When a column's DIM_TABLE attribute equals this name, the value and label columns become
	 * ATTRIB_VALUE and ATTRIB_NM. The lookup then goes through buildSQLForMasterKeyDimAttribute,
	 * which narrows the shared table by ATTRIB_FIELD_NM.
	 */
	private static final String MASTER_KEY_DIM_TABLE="MASTER_KEY_DIM";
	private static final String ATTRIB_NM_COLUMN="ATTRIB_NM";
	private static final String ATTRIB_VALUE_COLUMN="ATTRIB_VALUE";
	/**
	 * Column of the key-dimension table that is compared with the attribute's column name, so one
	 * table holds rows for many attributes.
	 */
	private static final String ATTRIB_FIELD_NM_COLUMN="ATTRIB_FIELD_NM";

	/**
	 * Collaborators are injected by setter, and no setter checks its argument. A collaborator left
	 * unset shows up as a NullPointerException in the first method that uses it.
	 */
	public void setDataSelectionAttributeDAO(DataSelectionAttributeDAO dataSelectionAttributeDAO) {
		this.dataSelectionAttributeDAO = dataSelectionAttributeDAO;
	}
	public void setDataSelectionService(DataSelectionService dataSelectionService) {
		this.dataSelectionService = dataSelectionService;
	}
	public void setDataSelectionTreeService(DataSelectionTreeService dataSelectionTreeService) {
		this.dataSelectionTreeService = dataSelectionTreeService;
	}
	public void setSwaResultSetViewingService(SWAResultSetViewingService swaResultSetViewingService) {
		this.swaResultSetViewingService = swaResultSetViewingService;
	}
	public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
		this.swaTableMetaService = swaTableMetaService;
	}
	@Override
	public DataSelectionAttribute getDataSelectionAttribute(String dataSelectionAttributeId) {
		// Direct primary-key read; the DAO decides what comes back for an unknown id.
		return dataSelectionAttributeDAO.findById(dataSelectionAttributeId);
	}

	@Override
	public DataSelectionAttributeLookupTable getDataSelectionAttributeLookupValues(DataSelectionAttributeTreeNode selectedAttributeTreeNode, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList) throws WarrantyException {
		// The table-metadata and group-column methods use the same builder, so changing it changes
		// what all three describe.
		QueryContainer queryContainer = buildSQLForFetchingLookupValues(selectedAttributeTreeNode, peerAttributeTreeNodeList);
		// Runs the query, decides which result column is the value and which is the label, then
		// back-fills empty labels.
		DataSelectionAttributeLookupTable dataSelectionAttributeLookup=getDataSelectionAttributeLookupTable(queryContainer);

		return dataSelectionAttributeLookup;
	}

	/**
	 * Only for a pair read in the order ATTRIB_VALUE, ATTRIB_NM are the value and label names
	 * taken from the query columns. A single column gives its own value and label names. Any other
	 * shape leaves both null, which turns off the label back-fill in
	 * setLabelColumnValuesIfMissing.
	 */
	private DataSelectionAttributeLookupTable getDataSelectionAttributeLookupTable(QueryContainer queryContainer) throws WarrantyException{
		DataSelectionAttributeLookupTable dataSelectionAttributeLookup=null;
		// A null container or an empty column list returns null without running any query.
		if(queryContainer!=null){
			List<QueryColumn> queryColumnList=queryContainer.getQueryColumnList();
			if(queryColumnList!=null && !queryColumnList.isEmpty()){

				String valueColumn=null;
				String labelColumn=null;

				// With one column, the builder's pair is kept. For example, a lookup on CODE
				// labelled by DESC passes value CODE and label DESC, so blank DESC cells are later
				// filled from CODE.
				if(queryColumnList.size()==1){
					QueryColumn queryColumn=queryColumnList.get(0);
					if(queryColumn!=null){
						valueColumn=queryColumn.getValueColumn();
						labelColumn=queryColumn.getLabelColumn();
					}
				}else if(queryColumnList.size()==2){
					QueryColumn queryColumn1=queryColumnList.get(0);
					QueryColumn queryColumn2=queryColumnList.get(1);
					if(queryColumn1!=null){
						String vc=queryColumn1.getValueColumn();
						if(vc!=null && vc.equals(ATTRIB_VALUE_COLUMN)){
							valueColumn=vc;
						}
					}
					if(queryColumn2!=null){
						String lc=queryColumn2.getValueColumn();
						if(lc!=null && lc.equals(ATTRIB_NM_COLUMN)){
							labelColumn=lc;
						}
					}
				}
				dataSelectionAttributeLookup=getDataSelectionAttributeLookupWithLabelColumnApplied(queryContainer, valueColumn, labelColumn);
			}
		}
		return dataSelectionAttributeLookup;
	}

	/**
	 * Builds the lookup query, hands its split clauses to the table service for column metadata,
	 * then marks which column holds values and which holds labels. With one column, that column
	 * serves as both; with two or more, the first is the value and the second the label.
	 */
	@Override
	public DataSelectionAttributeLookupValuesTableMetaDTO getDataSelectionAttributeLookupValuesTableMetadata(DataSelectionAttributeTreeNode selectedAttributeTreeNode, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList) throws WarrantyException {

		QueryContainer queryContainer = buildSQLForFetchingLookupValues(selectedAttributeTreeNode, peerAttributeTreeNodeList);

		// The descriptor takes the pieces rather than the full SQL, including the COUNT(DISTINCT
		// ...) clause aliased TOTAL_ROW_COUNT. Only containers from
		// buildSQLForNonDimensionalAttributes and from the dimension-table branch of
		// buildSQLForDimensionalAttributesInternal set these pieces.
		GenericDefaultTableDescriptorDTO genericDefaultTableDescriptorDTO=new GenericDefaultTableDescriptorDTO(queryContainer.getSelectColumnsClause(), queryContainer.getSelectCountClause(), queryContainer.getSelectCountColumnName(), queryContainer.getFromClause(), queryContainer.getWhereClause(), queryContainer.getOrderByClause());
		TableMetadata tableMetadata=tableServiceCore.getTableMeta(genericDefaultTableDescriptorDTO);
		DataSelectionAttributeLookupValuesTableMetaDTO dataSelectionAttributeLookupValuesTableMeta=new DataSelectionAttributeLookupValuesTableMetaDTO();
		dataSelectionAttributeLookupValuesTableMeta.setTableMetadata(tableMetadata);
		if(tableMetadata.getColumnMetadata()!=null && tableMetadata.getColumnMetadata().size()==1){
			dataSelectionAttributeLookupValuesTableMeta.setValueColumnMeta(tableMetadata.getColumnMetadata(0));
			dataSelectionAttributeLookupValuesTableMeta.setLabelColumnMeta(tableMetadata.getColumnMetadata(0));
		}else if(tableMetadata.getColumnMetadata()!=null && tableMetadata.getColumnMetadata().size()>1){
			dataSelectionAttributeLookupValuesTableMeta.setValueColumnMeta(tableMetadata.getColumnMetadata(0));
			dataSelectionAttributeLookupValuesTableMeta.setLabelColumnMeta(tableMetadata.getColumnMetadata(1));
			// The label column is renamed only when the two column names differ ignoring case. The
			// localized pattern is formatted with the value column's label as argument 0, and the
			// result becomes the label column's localized label.
			if(tableMetadata.getColumnMetadata(0)!=null&&tableMetadata.getColumnMetadata(1)!=null&&!tableMetadata.getColumnMetadata(0).getName().equalsIgnoreCase(tableMetadata.getColumnMetadata(1).getName())){
				// The locale is read through ThreadLocalUtil, which is given the JVM default
				// locale.
				String descriptionColumnLabelStringResource=RB.getStringResource("qs.dataselection.attribute.description.column.label.fmt", ThreadLocalUtil.getLocale(Locale.getDefault()));	
				String formatedDescriptionLabel=MessageFormat.format(descriptionColumnLabelStringResource, dataSelectionAttributeLookupValuesTableMeta.getValueColumnMeta().getLabel());
				dataSelectionAttributeLookupValuesTableMeta.getLabelColumnMeta().setLocalizedLabel(formatedDescriptionLabel);

			}
		}
		return dataSelectionAttributeLookupValuesTableMeta;
	}
	/**
	 * Reuses the lookup builder only to learn the first result column, then asks CommonUtil for
	 * that column's metadata. Returns null when no container was built. For a key-dimension
	 * attribute the first column is ATTRIB_VALUE.
	 */
	@Override
	public ColumnMeta getColumnMetaForGroupTableColumn(
			DataSelectionAttributeTreeNode selectedAttributeTreeNode,
			List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList) throws WarrantyException {
		ColumnMeta columnMeta=null;
		QueryContainer queryContainer = buildSQLForFetchingLookupValues(selectedAttributeTreeNode, peerAttributeTreeNodeList);
		if(queryContainer!=null && !queryContainer.getQueryColumnList().isEmpty()){
			QueryColumn queryColumn=queryContainer.getQueryColumnList().get(0);
			columnMeta=CommonUtil.getColumnMeta(queryColumn.getValueColumn());
		}
		return columnMeta;
	}
	/**
	 * Passes the request through unchanged and wraps the page it returns. No lookup SQL is built
	 * here, so the request alone decides which table and rows are read.
	 */
	@Override
	public DataSelectionAttributeLookupValuesPageDTO getDataSelectionAttributeLookupValuesPage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
		Page readPage=tableServiceCore.readPage(pageTableRequestDTO);
		DataSelectionAttributeLookupValuesPageDTO dataSelectionAttributeLookupValuesPage=new DataSelectionAttributeLookupValuesPageDTO();
		dataSelectionAttributeLookupValuesPage.setPage(readPage);
		return dataSelectionAttributeLookupValuesPage;
	}
	/**
	 * Builds the lookup SQL for one attribute. The selected and peer rows are loaded in one DAO
	 * query. The tree node's related flag then picks either the dimension/group-table builder or
	 * the row's own lookup-table fields.
	 */
	private QueryContainer buildSQLForFetchingLookupValues(DataSelectionAttributeTreeNode selectedAttributeTreeNode, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList) throws WarrantyException {

		List<DataSelectionAttribute> peerDataSelectionAttributeList=new ArrayList<DataSelectionAttribute>();

		// Fills peerDataSelectionAttributeList as a side effect. The selected row is null if the
		// DAO did not return its id.
		DataSelectionAttribute selectedDataSelectionAttribute=fetchAndPopulateDataSelectionAttribute(selectedAttributeTreeNode,peerAttributeTreeNodeList,peerDataSelectionAttributeList);

		DataSelectionAttributeTreeNodeDescriptor  treeNodeDescriptor = selectedAttributeTreeNode.getTreeNodeDescriptor();
		boolean blnRelatedAttribute = treeNodeDescriptor.isBlnRelatedAttribute();

		if(blnRelatedAttribute){
			// Column attributes are gathered for every attribute in the selected node's group, not
			// just the peers passed in, so later same-dimension checks see the whole group.
			Map<String, List<TableColumnAttribute>> tableColumnAttributeMap=getTableColumnMetaForGroupTreeNodes(selectedDataSelectionAttribute,selectedAttributeTreeNode);
			// For example, a selected row and two peers all in group table LIB.G1 choose the group
			// table. If one peer is in LIB.G2 or lacks group information, the query falls back to
			// the dimension tables.
			boolean shouldDimensionalAttributesBeQueriedFromGroupTable=isElligibleToQueryGroupTable(peerAttributeTreeNodeList,peerDataSelectionAttributeList,selectedDataSelectionAttribute);
			return buildSQLForDimensionalAttributes( selectedAttributeTreeNode, peerAttributeTreeNodeList, selectedDataSelectionAttribute, peerDataSelectionAttributeList, tableColumnAttributeMap,shouldDimensionalAttributesBeQueriedFromGroupTable);
		}else{
			return buildSQLForNonDimensionalAttributes(selectedDataSelectionAttribute);
		}
	}
	/**
	 * True only when the selected row has group-table information and either no peer nodes were
	 * passed or every peer row shares its group table and library.
	 */
	private boolean isElligibleToQueryGroupTable(
			List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList,
			List<DataSelectionAttribute> peerDataSelectionAttributeList,
			DataSelectionAttribute selectedDataSelectionAttribute) {

		if(selectedDataSelectionAttribute.hasGroupTableInformation()){
			// Emptiness is tested on the tree-node list, but the comparison uses the fetched rows.
			// If nodes were passed but no peer rows came back,
			// doAllRelatedAttributesPointToSameGroupTable returns false.
			if(peerAttributeTreeNodeList!=null && !peerAttributeTreeNodeList.isEmpty()){
				return doAllRelatedAttributesPointToSameGroupTable(selectedDataSelectionAttribute,peerDataSelectionAttributeList);
			}else{
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the query from fields on the attribute row; the library and table must be non-empty.
	 * The value column comes from getLookupTableValueColumnName, which resolves it from cached
	 * metadata when the tree node's child type marks a related attribute.
	 */
	private QueryContainer buildSQLForNonDimensionalAttributes(DataSelectionAttribute selectedDataSelectionAttribute) {
		String libraryName = getLookupTableLibraryName(selectedDataSelectionAttribute);
		String tableName = getLookupTableName(selectedDataSelectionAttribute);
		String whereCondition=selectedDataSelectionAttribute.getInputFieldTableWhere();
		String columnName=getLookupTableValueColumnName(selectedDataSelectionAttribute);
		String columnLabel=getLookupTableLabelColumnName(selectedDataSelectionAttribute);
		if(columnName==null){
			String errorMessage="Lookup Column Name is null for Selected Attribute "+selectedDataSelectionAttribute.getColumnName();
			logger.error(errorMessage);			
			throw new RuntimeException(errorMessage);
		}	
		String columnNames= columnName;
		// For example, value CODE with label DESC selects "CODE,DESC". A blank label, or a label
		// of "code", selects CODE alone, because equality is tested ignoring case.
		if(!StringUtils.isEmpty(columnLabel) && !columnName.equalsIgnoreCase(columnLabel)){
			columnNames+=","+columnLabel;
		}

		// A null where text is treated as empty so the startsWith check below can run.
		if(whereCondition==null){
			whereCondition="";
		}
		// Bare conditions gain the prefix: "STATUS='A'" becomes " WHERE STATUS='A'". Blank text,
		// and text that already starts with the exact prefix, are left as they are.
		if(!whereCondition.startsWith(WHERE_STR)&&!StringUtils.isBlank(whereCondition)){
			whereCondition=WHERE_STR+whereCondition;
		}
		StringBuilder sql=new StringBuilder();		
		// Example result: "SELECT DISTINCT CODE,DESC FROM LIB.TBL  WHERE STATUS='A'". The doubled
		// space comes from the separator plus the prefix's own leading space.
		sql.append("SELECT DISTINCT "+columnNames+" FROM "+libraryName+"."+tableName+" "+whereCondition);			
		logger.debug(" Lookup Value sql "+sql);

		// One QueryColumn records the value/label pair, so the runner knows which column's blanks
		// to fill from which.
		QueryColumn queryColumn=new QueryColumn();
		queryColumn.setAttributeColumn(selectedDataSelectionAttribute.getColumnName());
		queryColumn.setValueColumn(columnName);
		queryColumn.setLabelColumn(columnLabel);
		List<QueryColumn> queryColumnList=new ArrayList<QueryColumn>();		
		queryColumnList.add(queryColumn);

		QueryContainer queryContainer=new QueryContainer();
		queryContainer.setQueryColumnList(queryColumnList);
		queryContainer.setSql(sql.toString());
		// These pieces feed the paged table path. The count covers distinct values of the value
		// column only, so two rows sharing CODE but differing in DESC count once.
		queryContainer.setSelectColumnsClause(" DISTINCT "+columnNames);
		queryContainer.setSelectCountClause(" COUNT( DISTINCT "+columnName+") AS "+"TOTAL_ROW_COUNT");
		queryContainer.setSelectCountColumnName("TOTAL_ROW_COUNT");
		queryContainer.setFromClause(libraryName+"."+tableName);
		// The where clause is stored without the prefix, so " WHERE STATUS='A'" is kept as
		// "STATUS='A'". A blank condition leaves it unset.
		if(StringUtils.isNotBlank(whereCondition)){
			queryContainer.setWhereClause(whereCondition.replace(WHERE_STR, ""));
		}

		return queryContainer;
	}
	/**
	 * Linear search for the node whose descriptor id equals the row id; returns null when none
	 * matches, and the list must be non-null. Both peer where-builders dereference the result, so
	 * each peer row needs a matching peer node.
	 */
	private DataSelectionAttributeTreeNode getDataSelectionAttributeTreeNode(DataSelectionAttribute dataSelectionAttribute, List<DataSelectionAttributeTreeNode> attributeTreeNodeList) {

		DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode=null;
		for(DataSelectionAttributeTreeNode attributeTreeNode:attributeTreeNodeList){
			if(attributeTreeNode.getTreeNodeDescriptor().getId().equals(dataSelectionAttribute.getId())){
				dataSelectionAttributeTreeNode=attributeTreeNode;
				break;
			}
		}
		return dataSelectionAttributeTreeNode;
	}

	// Every peer attribute is currently treated as related.
	private boolean isRelated(DataSelectionAttribute selectedDataSelectionAttribute, DataSelectionAttribute dataSelectionAttribute) {

		boolean isRelated=false;
		isRelated=true;
		return isRelated;
	}

	/**
	 * Collects the selected id first, then each peer id, and reads them all in one IN query. Ids
	 * the DAO cannot find are absent from the result, and the result order is whatever the DAO
	 * returns.
	 */
	private List<DataSelectionAttribute> getDataSelectionAttributesList(String selectedAttributeId, List<DataSelectionAttributeTreeNode> peerAttributeList) {
		List<String> dataSelectionAttributeIdList=new ArrayList<String>();
		dataSelectionAttributeIdList.add(selectedAttributeId);
		if(peerAttributeList!=null){
			for(DataSelectionAttributeTreeNode attributeTreeNode:peerAttributeList){
				dataSelectionAttributeIdList.add(attributeTreeNode.getTreeNodeDescriptor().getId()); 
			}
		}
		Criteria criteria=new Criteria();
		criteria.filterBy("id", FilterCondition.IN, dataSelectionAttributeIdList.toArray());
		return dataSelectionAttributeDAO.findBy(criteria);
	}

	/**
	 * Narrows each peer node's current values to those still compatible with the selected node's
	 * values. The peer nodes are changed in place and the same list is returned.
	 */
	@Override
	public List<DataSelectionAttributeTreeNode> getDataSelectionAttributeValidSelectedLookupValues(DataSelectionAttributeTreeNode selectedAttributeTreeNode, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList) throws WarrantyException {	
		List<DataSelectionAttribute> peerDataSelectionAttributeList=new ArrayList<DataSelectionAttribute>();
		DataSelectionAttribute selectedDataSelectionAttribute=fetchAndPopulateDataSelectionAttribute(selectedAttributeTreeNode,peerAttributeTreeNodeList,peerDataSelectionAttributeList);
		Map<String, List<TableColumnAttribute>> tableColumnAttributeMap=getTableColumnMetaForGroupTreeNodes(selectedDataSelectionAttribute,selectedAttributeTreeNode);

		DataSelectionAttributeLookupTable dataSelectionAttributeLookupTable=null;
		// A lookup runs only when there are peer rows and the selected node has a non-empty
		// selection. Otherwise the table stays null and getValidPeerValues clears every peer's
		// values.
		if(peerDataSelectionAttributeList!=null && !peerDataSelectionAttributeList.isEmpty()){			
			DataSelectionCurrentValueDTO currentValueDTO=selectedAttributeTreeNode.getCurrentValues(); 
			if(currentValueDTO!=null){
				DataSelectionAttributeValueDTO dataSelectionAttributeValueDTO=currentValueDTO.getDataSelectionAttributeValue();
				if(dataSelectionAttributeValueDTO!=null){
					ColumnDTO actualValue=dataSelectionAttributeValueDTO.getActualValue();
					// Once a value DTO exists, its actual value must be non-null, since it is
					// dereferenced without a check.
					List<String>columnValues=actualValue.getColumnValues();
					if(columnValues!=null && !columnValues.isEmpty()){
						// For example, a group whose columns all sit in CUST_DIM takes the
						// single-dimension query. A group mixing CUST_DIM and PROD_DIM goes
						// through the fact table.
						boolean dataSelectionAttributePartOfSameDimension=isDataSelectionAttributePartOfSameDimension(tableColumnAttributeMap);
						if(dataSelectionAttributePartOfSameDimension){
							dataSelectionAttributeLookupTable=getDataSelectionPeerAttributesLookupValuesOfSameDimension(selectedAttributeTreeNode, peerAttributeTreeNodeList, selectedDataSelectionAttribute,  peerDataSelectionAttributeList,tableColumnAttributeMap);
						}else{
							dataSelectionAttributeLookupTable=getDataSelectionPeerAttributesLookupValuesOfCrossDimension(selectedAttributeTreeNode, peerAttributeTreeNodeList, selectedDataSelectionAttribute,  peerDataSelectionAttributeList,tableColumnAttributeMap);
						}
					}
				}
			}
		} 
		List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeListWithValidValues=getValidPeerValues(dataSelectionAttributeLookupTable,peerAttributeTreeNodeList);		
		return peerAttributeTreeNodeListWithValidValues;
	}

	/**
	 * The cross-dimension path: selected values, then selected keys, then peer keys through the
	 * fact table, then peer values. The outcome is a table with one column per peer, in the shape
	 * getValidPeerValues expects, or null when the selected values match no keys, which clears
	 * every peer's values.
	 */
	private DataSelectionAttributeLookupTable getDataSelectionPeerAttributesLookupValuesOfCrossDimension(DataSelectionAttributeTreeNode selectedAttributeTreeNode, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList, DataSelectionAttribute selectedDataSelectionAttribute, List<DataSelectionAttribute> peerDataSelectionAttributeList, Map<String, List<TableColumnAttribute>> tableColumnAttributeMap) throws WarrantyException {

		DataSelectionAttributeLookupTable dataSelectionAttributeLookupTable=new DataSelectionAttributeLookupTable();
		// Dimension keys of the rows matching the selected values. An empty result returns null,
		// which later clears every peer.
		List<String> selectedAttributeSKs=getSelectedAttributeSks(selectedAttributeTreeNode, selectedDataSelectionAttribute, tableColumnAttributeMap);
		if(selectedAttributeSKs==null || selectedAttributeSKs.isEmpty()){
			return null;
		}
		// Fact column names in peer order. They become the select list of the fact-table query
		// and, through buildQueryContainerForSk, the keys of its result.
		List<String> peerAttributeSKColumnNames=new ArrayList<String>();

		if(peerDataSelectionAttributeList!=null && !peerDataSelectionAttributeList.isEmpty()){
			for(DataSelectionAttribute dataSelectionAttribute:peerDataSelectionAttributeList){
				List<TableColumnAttribute> peerColumnAttributesList=tableColumnAttributeMap.get(dataSelectionAttribute.getColumnName());
				String peerLookupSKColumnName=getColumnAttributeValue(peerColumnAttributesList,SWAColumnConst.ColumnAttribute.FACT_COLUMN.getValue());


				peerAttributeSKColumnNames.add(peerLookupSKColumnName);
			}
			Map<String, List<String>> peerAttributeSKMap=getPeerAttributeSKs(peerDataSelectionAttributeList, peerAttributeSKColumnNames, selectedDataSelectionAttribute, selectedAttributeSKs, tableColumnAttributeMap);
			Map<ColumnMeta, List<String>> peerAttributeValueMap=getPeerAttributeValues(peerDataSelectionAttributeList,peerAttributeSKMap,tableColumnAttributeMap);
			// Replaces the initial empty table. The peer values are wrapped directly in a
			// TableResult, so no label back-fill runs on them.
			dataSelectionAttributeLookupTable=new DataSelectionAttributeLookupTable();
			TableResult tableResult=new TableResult();
			tableResult.setColumnValueMap(peerAttributeValueMap);
			dataSelectionAttributeLookupTable.setTableResult(tableResult);
		}	

		return dataSelectionAttributeLookupTable; 	
	}

	/**
	 * For each peer, reads distinct values from its dimension table, restricted to the keys found
	 * for it in the fact table, and merges the per-peer result columns into one map.
	 */
	private Map<ColumnMeta, List<String>> getPeerAttributeValues(List<DataSelectionAttribute> peerDataSelectionAttributeList, Map<String, List<String>> peerAttributeSKMap, Map<String, List<TableColumnAttribute>> tableColumnAttributeMap) throws WarrantyException {
		Map<ColumnMeta, List<String>> peerAttributeValueMap=new HashMap<ColumnMeta, List<String>>();
		for(DataSelectionAttribute dataSelectionAttribute:peerDataSelectionAttributeList){
			String attributeColumnName = dataSelectionAttribute.getColumnName();
			List<TableColumnAttribute> columnAttributesList=tableColumnAttributeMap.get(attributeColumnName);
			String libraryName = CommonUtil.getSASLibraryName("g_dimlib");
			String tableName = getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_TABLE.getValue());
			String columnName= getValueColumnName(columnAttributesList);
			String dimPrimaryColumnName=getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_PRIMARYKEY.getValue());
			if(dimPrimaryColumnName==null){
				String errorMessage="Lookup Column Name is null for Selected Attribute "+dataSelectionAttribute.getColumnName();
				logger.error(errorMessage);			
				throw new RuntimeException(errorMessage);
			}										
			// Keys are looked up by the peer's DIM_PRIMARYKEY name, while getPeerAttributeSKs keys
			// its map by FACT_COLUMN names. A peer's keys are found only when the two names are
			// equal; otherwise the list is null and the clause below is empty.
			List<String> skList=peerAttributeSKMap.get(dimPrimaryColumnName);
			// Keys are written unquoted; for example, [10, 20] on CUST_SK gives "CUST_SK IN
			// (10,20)".
			String selectedValueWhereClause=getSelectedValueWhereClause(dimPrimaryColumnName, skList, SWADataSelectionConst.DataSelectionFilterOperatorConstants.INCLUDE.getValue(), false);
			String whereCondition=addAdditionalWhereCondition(selectedValueWhereClause, null);
			StringBuilder sql=new StringBuilder();		
			sql.append("SELECT DISTINCT "+columnName+" FROM "+libraryName+"."+tableName+" "+whereCondition);	
			logger.debug(" Lookup Value sql "+sql);

			List<String> columnNameList=new ArrayList<String>();
			columnNameList.add(columnName);

			// buildQueryContainer adds a QueryColumn only when the peer's value column name equals
			// its attribute column name. Otherwise the column list is empty and no hard-coded
			// metadata is prepared.
			List<DataSelectionAttribute> dsAttrList = new ArrayList<DataSelectionAttribute>();
			dsAttrList.add(dataSelectionAttribute);
			QueryContainer queryContainer=buildQueryContainer(columnNameList, dsAttrList,sql.toString());

			DataSelectionAttributeLookupTable dataSelectionAttributeLookupTable=getDataSelectionAttributeLookup(queryContainer);
			TableResult tableResult=dataSelectionAttributeLookupTable.getTableResult();
			Map<ColumnMeta, List<String>> columnMetaValueMap=tableResult.getColumnValueMap();

			// For keys that compare equal as ColumnMeta, a later peer's values replace an earlier
			// peer's.
			for(Entry<ColumnMeta, List<String>> entry:columnMetaValueMap.entrySet()){
				peerAttributeValueMap.put(entry.getKey(), entry.getValue());
			}			
		}
		return peerAttributeValueMap;
	}

	/**
	 * One fact-table query returns the distinct combinations of every peer's fact column, among
	 * fact rows whose selected fact column is in the selected keys. The result is re-keyed by
	 * column name.
	 */
	private Map<String, List<String>> getPeerAttributeSKs(List<DataSelectionAttribute> peerDataSelectionAttributeList, List<String> peerAttributeSKColumnNames, DataSelectionAttribute selectedDataSelectionAttribute, List<String> selectedAttributeSKs, Map<String, List<TableColumnAttribute>> tableColumnAttributeMap) throws WarrantyException {
		String attributeColumnName = selectedDataSelectionAttribute.getColumnName();
		List<TableColumnAttribute> columnAttributesList=tableColumnAttributeMap.get(attributeColumnName);
		String libraryName = CommonUtil.getSASLibraryName("g_factlib");
		String tableName = getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.FACT_TABLE.getValue());
		String skColumnName= getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.FACT_COLUMN.getValue());
		if(skColumnName==null){
			String errorMessage="Lookup Column Name is null for Selected Attribute "+selectedDataSelectionAttribute.getColumnName();
			logger.error(errorMessage);			
			throw new RuntimeException(errorMessage);
		}
		// Joins the names with a trailing comma, then cuts at the last comma; for example, [A_SK,
		// B_SK] gives "A_SK,B_SK".
		StringBuilder strPeerDataSelectionAttributeSkColumnNames=new StringBuilder();
		for(String peerDataSelectionAttributeSkColumnName:peerAttributeSKColumnNames){
			strPeerDataSelectionAttributeSkColumnNames.append(peerDataSelectionAttributeSkColumnName+",");
		}		
		if(!StringUtils.isBlank(strPeerDataSelectionAttributeSkColumnNames.toString())){
			int lastIndexOf=strPeerDataSelectionAttributeSkColumnNames.lastIndexOf(",");	
			String substring="";
			if(lastIndexOf!=-1){
				 substring=strPeerDataSelectionAttributeSkColumnNames.toString().substring(0, lastIndexOf);
			}else{
				substring = strPeerDataSelectionAttributeSkColumnNames.toString();
			}
			strPeerDataSelectionAttributeSkColumnNames=new StringBuilder(substring);
		}
		
		// The selected keys are applied, unquoted, to the selected attribute's fact column. The
		// caller only reaches this point with at least one key.
		String selectedValueWhereClause=getSelectedValueWhereClause(skColumnName, selectedAttributeSKs, SWADataSelectionConst.DataSelectionFilterOperatorConstants.INCLUDE.getValue(), false);
		String whereCondition=addAdditionalWhereCondition(selectedValueWhereClause, null);
		StringBuilder sql=new StringBuilder();		
		sql.append("SELECT DISTINCT "+strPeerDataSelectionAttributeSkColumnNames+" FROM "+libraryName+"."+tableName+" "+whereCondition);	
		logger.debug(" Lookup Value sql "+sql);

		QueryContainer queryContainer=buildQueryContainerForSk(peerAttributeSKColumnNames, peerDataSelectionAttributeList, sql.toString(), tableColumnAttributeMap);	
		
		DataSelectionAttributeLookupTable dataSelectionAttributeLookupTable=getDataSelectionAttributeLookup(queryContainer);
		TableResult tableResult=dataSelectionAttributeLookupTable.getTableResult();
		Map<ColumnMeta, List<String>> columnMetaValueMap=tableResult.getColumnValueMap();
		Map<String, List<String>> columnValueMap=new HashMap<String, List<String>>();
		// Keyed by column name so that getPeerAttributeValues can fetch a peer's keys with a plain
		// string.
		for(Entry<ColumnMeta, List<String>> entry:columnMetaValueMap.entrySet()){
			columnValueMap.put(entry.getKey().getName(), entry.getValue());
		}

		return columnValueMap;
	}
	/**
	 * Finds the dimension primary keys of the rows whose value column matches the selected node's
	 * current values, using its include or exclude operator.
	 */
	private List<String> getSelectedAttributeSks(DataSelectionAttributeTreeNode selectedAttributeTreeNode, DataSelectionAttribute selectedDataSelectionAttribute, Map<String, List<TableColumnAttribute>> tableColumnAttributeMap) throws WarrantyException {
		String attributeColumnName = selectedDataSelectionAttribute.getColumnName();
		List<TableColumnAttribute> columnAttributesList=tableColumnAttributeMap.get(attributeColumnName);
		String libraryName = CommonUtil.getSASLibraryName("g_dimlib");
		String tableName = getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_TABLE.getValue());
		String skColumnName= getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_PRIMARYKEY.getValue());
		String valueColumnName=getValueColumnName(columnAttributesList);
		if(valueColumnName==null){
			String errorMessage="Lookup Column Name is null for Selected Attribute "+selectedDataSelectionAttribute.getColumnName();
			logger.error(errorMessage);			
			throw new RuntimeException(errorMessage);
		}

		// Values are quoted, so ['A','B'] on CUST_NM gives "CUST_NM IN ('A','B')". A missing
		// selection gives null, and then no where clause is added.
		String selectedValueWhereCondition=getSelectedValueWhereCondition(selectedAttributeTreeNode, valueColumnName);

		String whereCondition="";
		if(!StringUtils.isBlank(selectedValueWhereCondition)){
			whereCondition=WHERE_STR+selectedValueWhereCondition;
		}			

		// No separator is needed before the condition because the prefix starts with a space,
		// giving for example "SELECT DISTINCT CUST_SK FROM DIMLIB.CUST_DIM WHERE CUST_NM IN
		// ('A','B')".
		String sql="SELECT DISTINCT "+skColumnName+" FROM "+libraryName+"."+tableName+whereCondition;

		QueryColumn queryColumn=new QueryColumn();
		queryColumn.setAttributeColumn(selectedDataSelectionAttribute.getColumnName());		
		queryColumn.setLabelColumn(skColumnName);
		queryColumn.setValueColumn(skColumnName);
		List<QueryColumn> queryColumnList=new ArrayList<QueryColumn>();		
		queryColumnList.add(queryColumn);

		QueryContainer queryContainer=new QueryContainer();
		queryContainer.setQueryColumnList(queryColumnList);
		queryContainer.setSql(sql);
		logger.debug(" Lookup Value sql "+sql);
		DataSelectionAttributeLookupTable dataSelectionAttributeLookupTable = getDataSelectionAttributeLookup(queryContainer);
		TableResult tableResult=dataSelectionAttributeLookupTable.getTableResult();
		Map<ColumnMeta, List<String>>columnValueMap=tableResult.getColumnValueMap();
		// With one QueryColumn the map normally holds one entry; if there were more, the last one
		// iterated would win. Null comes back when the map is null or empty.
		List<String> sks=null;
		if(columnValueMap!=null && !columnValueMap.isEmpty()){

			for(Entry<ColumnMeta, List<String>> entry:columnValueMap.entrySet()){
				sks=entry.getValue();
			}
		}
		return sks;
	}


	/**
	 * Same-dimension path. One query on the selected attribute's dimension table selects every
	 * peer's value column, filtered by the selected node's values and the row's configured where
	 * text. Each returned column then lists the peer values that still occur alongside the
	 * selection.
	 */
	private DataSelectionAttributeLookupTable getDataSelectionPeerAttributesLookupValuesOfSameDimension(DataSelectionAttributeTreeNode selectedAttributeTreeNode, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList, DataSelectionAttribute selectedDataSelectionAttribute, List<DataSelectionAttribute> peerDataSelectionAttributeList, Map<String, List<TableColumnAttribute>> tableColumnAttributeMap) throws WarrantyException {
		String whereCondition=selectedDataSelectionAttribute.getInputFieldTableWhere();
		String attributeColumnName = selectedDataSelectionAttribute.getColumnName();
		List<TableColumnAttribute> columnAttributesList=tableColumnAttributeMap.get(attributeColumnName);
		String libraryName = CommonUtil.getSASLibraryName("g_dimlib");
		String tableName = getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_TABLE.getValue());
		String columnName= getValueColumnName(columnAttributesList);
		if(columnName==null){
			String errorMessage="Lookup Column Name is null for Selected Attribute "+selectedDataSelectionAttribute.getColumnName();
			logger.error(errorMessage);			
			throw new RuntimeException(errorMessage);
		}

		if(whereCondition==null){
			whereCondition="";
		}

		// Peer value columns in peer order. The list must be non-empty, because the trailing-comma
		// cut below needs a comma to find.
		List<String> columnNames=new ArrayList<String>();
		if(peerDataSelectionAttributeList!=null && !peerDataSelectionAttributeList.isEmpty()){
			for(DataSelectionAttribute dataSelectionAttribute:peerDataSelectionAttributeList){
				String peerAttributeColumnName = dataSelectionAttribute.getColumnName();
				List<TableColumnAttribute> peerColumnAttributesList=tableColumnAttributeMap.get(peerAttributeColumnName);
				String peerLookupColumnName=getValueColumnName(peerColumnAttributesList);	
				columnNames.add(peerLookupColumnName);
			}
		}
		// For example, base "" with selection REGION IN ('EU') gives " WHERE REGION IN ('EU')".
		// Base "ACTIVE='Y'" with the same selection gives " WHERE ACTIVE='Y' AND REGION IN
		// ('EU')".
		whereCondition=getWhereCondition(selectedAttributeTreeNode, columnName, whereCondition);
		StringBuilder strColumnNames=new StringBuilder();
		for(String strColumnName:columnNames){
			strColumnNames.append(strColumnName+",");
		}
		int lastIndexOf=strColumnNames.lastIndexOf(",");
		String columnList=strColumnNames.toString().substring(0, lastIndexOf);
		StringBuilder sql=new StringBuilder();		
		sql.append("SELECT DISTINCT "+columnList+" FROM "+libraryName+"."+tableName+" "+whereCondition);	
		logger.debug(" Lookup Value sql "+sql);
		// buildQueryContainer matches the result columns back to peers by name.
		QueryContainer queryContainer=buildQueryContainer(columnNames,peerDataSelectionAttributeList,sql.toString());
		DataSelectionAttributeLookupTable dataSelectionAttributeLookupTable= getDataSelectionAttributeLookup(queryContainer);
		return dataSelectionAttributeLookupTable;
	}
	/**
	 * Pairs each column with every attribute whose column name equals it, creating one QueryColumn
	 * per match with the column as both value and label. Two attributes sharing a column name give
	 * two entries; a column matching no attribute gives none.
	 */
	private QueryContainer buildQueryContainer(List<String> columnNames, List<DataSelectionAttribute> dataSelectionAttributeList, String sql) {

		List<QueryColumn> queryColumnList=new ArrayList<QueryColumn>();
		for(String colName:columnNames){
			if(dataSelectionAttributeList!=null && !dataSelectionAttributeList.isEmpty()){
				for(DataSelectionAttribute dataSelectionAttribute:dataSelectionAttributeList){
					String valueColumnName = dataSelectionAttribute.getColumnName();
					if(colName.equals(valueColumnName) ){
						QueryColumn queryColumn=new QueryColumn();
						queryColumn.setAttributeColumn(dataSelectionAttribute.getColumnName());
						queryColumn.setLabelColumn(colName);
						queryColumn.setValueColumn(colName);
						queryColumnList.add(queryColumn);
					}
				}
			}
		}
		QueryContainer queryContainer=new QueryContainer();
		queryContainer.setQueryColumnList(queryColumnList);
		queryContainer.setSql(sql);

		return queryContainer;
	}

	/**
	 * Like buildQueryContainer, but compares each column with the attribute's FACT_COLUMN. Every
	 * attribute needs an entry in the column-attribute map, because getColumnAttributeValue
	 * iterates the list it receives.
	 */
	private QueryContainer buildQueryContainerForSk(List<String> columnNames, List<DataSelectionAttribute> dataSelectionAttributeList, String sql, Map<String, List<TableColumnAttribute>> tableColumnAttributeMap) {
		List<QueryColumn> queryColumnList=new ArrayList<QueryColumn>();
		for(String colName:columnNames){
			if(dataSelectionAttributeList!=null && !dataSelectionAttributeList.isEmpty()){
				for(DataSelectionAttribute dataSelectionAttribute:dataSelectionAttributeList){
					String attributeColumnName = dataSelectionAttribute.getColumnName();
					List<TableColumnAttribute> columnAttributesList=tableColumnAttributeMap.get(attributeColumnName);
					String skColumnName= getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.FACT_COLUMN.getValue());
					if(colName.equals(skColumnName) ){
						QueryColumn queryColumn=new QueryColumn();
						queryColumn.setAttributeColumn(dataSelectionAttribute.getColumnName());
						queryColumn.setLabelColumn(colName);
						queryColumn.setValueColumn(colName);
						queryColumnList.add(queryColumn);
					}
				}
			}
		}
		QueryContainer queryContainer=new QueryContainer();
		queryContainer.setQueryColumnList(queryColumnList);
		queryContainer.setSql(sql);
		return queryContainer;
	}
	/**
	 * Builds the selection filter on columnName with the node's own operator and joins it onto the
	 * base where text.
	 */
	private String getWhereCondition(DataSelectionAttributeTreeNode selectedAttributeTreeNode, String columnName, String whereCondition) {
		String selectedValueWhereCondition=getSelectedValueWhereCondition(selectedAttributeTreeNode,columnName);
		return addAdditionalWhereCondition(selectedValueWhereCondition, whereCondition);
	}
	/**
	 * Joins a selection filter onto a base condition with AND and ensures a single leading prefix.
	 * Selection "A IN ('x')" with base "STATUS='Y'" gives " WHERE STATUS='Y' AND A IN ('x')". An
	 * empty selection with base "STATUS='Y'" gives " WHERE STATUS='Y'". When both are empty, the
	 * base is returned unchanged, null included.
	 */
	private String addAdditionalWhereCondition(String selectedValueWhereCondition, String whereCondition) {
		if(!StringUtils.isEmpty(selectedValueWhereCondition)){
			if(!StringUtils.isBlank(whereCondition)){
				whereCondition=whereCondition+" AND "+selectedValueWhereCondition;
			}else{
				whereCondition=WHERE_STR+selectedValueWhereCondition;
			}
		}
		if(!StringUtils.isBlank(whereCondition)&&!whereCondition.startsWith(WHERE_STR)){
			whereCondition=WHERE_STR+whereCondition;
		}
		return whereCondition;
	}
	/**
	 * Unlike getSelectedValueWhereCondition, this ignores the stored operator and always builds an
	 * IN filter, so a selection saved as an exclude still narrows the lookup to the picked values.
	 * Returns null when the node has no current value.
	 */
	private String getSelectedValueWhereConditionOnEdit(DataSelectionAttributeTreeNode selectedAttributeTreeNode, String columnName) {
		String whereClause=null;
		DataSelectionCurrentValueDTO currentValueDTO=selectedAttributeTreeNode.getCurrentValues(); 
		if(currentValueDTO!=null){
			DataSelectionAttributeValueDTO dataSelectionAttributeValueDTO=currentValueDTO.getDataSelectionAttributeValue();
			if(dataSelectionAttributeValueDTO!=null){
				ColumnDTO actualValue=dataSelectionAttributeValueDTO.getActualValue();
				List<String>columnValues=actualValue.getColumnValues();
				whereClause=getSelectedValueWhereClause(columnName, columnValues,SWADataSelectionConst.DataSelectionFilterOperatorConstants.INCLUDE.getValue(), true);
			}else{
				logger.warn("DataSelectionAttributeColumnValueDTO is null for Current Value dto "+currentValueDTO+" of "+selectedAttributeTreeNode);
			}
		}
		return whereClause;
	}
	/**
	 * Builds the filter from the node's values and stored operator. Logs a warning and returns
	 * null when the current value or its attribute value DTO is missing.
	 */
	private String getSelectedValueWhereCondition(DataSelectionAttributeTreeNode selectedAttributeTreeNode, String columnName) {
		String whereClause=null;
		DataSelectionCurrentValueDTO currentValueDTO=selectedAttributeTreeNode.getCurrentValues(); 
		if(currentValueDTO!=null){
			DataSelectionAttributeValueDTO dataSelectionAttributeValueDTO=currentValueDTO.getDataSelectionAttributeValue();
			if(dataSelectionAttributeValueDTO!=null){
				ColumnDTO actualValue=dataSelectionAttributeValueDTO.getActualValue();
				List<String>columnValues=actualValue.getColumnValues();			
				String operator=currentValueDTO.getOperator();
				whereClause=getSelectedValueWhereClause(columnName, columnValues, operator, true);
			}else{
				logger.warn("DataSelectionAttributeColumnValueDTO is null for Current Value dto "+currentValueDTO+" of "+selectedAttributeTreeNode);
			}
		}else{
			logger.warn("CurrentValueDTO is null for "+selectedAttributeTreeNode);
		}
		return whereClause;		
	}
	/**
	 * Turns values into "column IN (...)" or "column NOT IN (...)", doubling single quotes when
	 * quoting. STATUS with ["O'Neil","B"], include and quoting gives "STATUS IN ('O''Neil','B')";
	 * unquoted ["1","2"] gives "STATUS IN (1,2)". A null or empty list returns "". The operator
	 * must be non-null whenever values are present.
	 */
	private String getSelectedValueWhereClause(String columnName, List<String>columnValues, String operator, boolean blnIsCharacter) {
		StringBuilder strBuilder=new StringBuilder();
		if(columnValues!=null){
			StringBuilder strCurrentValues=new StringBuilder();
			for(String columnValue:columnValues){			
				if(blnIsCharacter){
					strCurrentValues.append("'"+columnValue.replaceAll("'", "''")+"',");
				}else{
					strCurrentValues.append(columnValue+",");
				}

			}
			if(!StringUtils.isBlank(strCurrentValues.toString())){
				int lastIndexOf=strCurrentValues.lastIndexOf(",");
				String substring=strCurrentValues.toString().substring(0, lastIndexOf);
				strBuilder.append(columnName);
				if(operator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.INCLUDE.getValue())){
					strBuilder.append(" IN (");
				}else if(operator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.EXCLUDE.getValue())){
					strBuilder.append(" NOT IN (");
				}
				strBuilder.append(substring);
				strBuilder.append(")");
			}
		}
		return strBuilder.toString();
	}
	/**
	 * For each peer, keeps only the actual values found in the result column of the same name,
	 * along with the display values at the same positions. For example, actual [A,B,C], display
	 * [a,b,c] and result [C,A] give actual [A,C] and display [a,c]. A null table clears both lists
	 * to null; a peer with no matching result column keeps its values.
	 */
	private List<DataSelectionAttributeTreeNode> getValidPeerValues(DataSelectionAttributeLookupTable dataSelectionAttributeLookupTable, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList) {
		if(peerAttributeTreeNodeList!=null){
			for(DataSelectionAttributeTreeNode peerDSAttributeTreeNode:peerAttributeTreeNodeList){
				// Each peer must carry a current value and an attribute value DTO; both are
				// dereferenced without checks.
				DataSelectionAttributeValueDTO dataSelectionAttributeValueDTO=peerDSAttributeTreeNode.getCurrentValues().getDataSelectionAttributeValue();
				ColumnDTO actualValue=dataSelectionAttributeValueDTO.getActualValue();
				ColumnDTO displayValue=dataSelectionAttributeValueDTO.getDisplayValue();
				if(dataSelectionAttributeLookupTable!=null){
					TableResult tableResult=dataSelectionAttributeLookupTable.getTableResult();
					ColumnMeta peerColumnMeta=actualValue.getColumnMeta();
					List<String> peerActualValuesList=actualValue.getColumnValues();
					Map<ColumnMeta, List<String>> columnValueMap=tableResult.getColumnValueMap();
					List<String> peerDisplayValuesList=displayValue.getColumnValues();
					for(Entry<ColumnMeta, List<String>> entry : columnValueMap.entrySet()){
						ColumnMeta columnMeta=entry.getKey();
						if(columnMeta.getName().equals(peerColumnMeta.getName())){
							List<String> validPeerActualValues=new ArrayList<String>();
							List<String> validPeerDisplayValues=new ArrayList<String>();
							List<String> valueList = entry.getValue();
							if(peerActualValuesList!=null){
								// cnt tracks the position in the actual list, so the display list
								// must be at least as long as the actual list.
								int cnt=0;
								for(String peerValue:peerActualValuesList){
									if(valueList!=null){
										for(String columnValue :valueList){
											if(peerValue.equals(columnValue)){
												validPeerActualValues.add(peerValue);
												validPeerDisplayValues.add(peerDisplayValuesList.get(cnt));
												break;
											}
										}
									}
									cnt++;
								}
							}
							actualValue.setColumnValues(validPeerActualValues);
							displayValue.setColumnValues(validPeerDisplayValues);
						}
					}	
				}else{
					actualValue.setColumnValues(null);
					displayValue.setColumnValues(null);
				}
				// The same objects are written back onto the peer node.
				dataSelectionAttributeValueDTO.setActualValue(actualValue);
				dataSelectionAttributeValueDTO.setDisplayValue(displayValue);
				peerDSAttributeTreeNode.getCurrentValues().setDataSelectionAttributeValue(dataSelectionAttributeValueDTO);
			}	
		}
		return peerAttributeTreeNodeList;
	}

	/**
	 * Builds a query that returns the value and label columns only for the given actual values, so
	 * labels for an existing selection come without reading the whole lookup table.
	 */
	private QueryContainer buildSQLForFetchingLookupLabels(DataSelectionAttribute dataSelectionAttribute, String libraryName, String tableName, String valueColumnName, String labelColumn, String whereCondition, ColumnDTO actualValue) {
		StringBuilder strBuilder=null;
		List<String>columnValues=actualValue.getColumnValues();
		if(columnValues!=null){
			StringBuilder strCurrentValues=new StringBuilder();
			for(String columnValue:columnValues){			
				strCurrentValues.append("'"+columnValue.replaceAll("'", "''")+"',");
			}
			if(!StringUtils.isBlank(strCurrentValues.toString())){
				int lastIndexOf=strCurrentValues.lastIndexOf(",");
				String substring=strCurrentValues.toString().substring(0, lastIndexOf);
				strBuilder=new StringBuilder(valueColumnName);
				strBuilder.append(" IN (");
				strBuilder.append(substring);
				strBuilder.append(")");
			}
		}
		// For example, a null base with values ['X','Y'] on CODE gives " WHERE CODE IN ('X','Y')".
		// Base "ACTIVE='Y'" gives "ACTIVE='Y' AND CODE IN ('X','Y')", which is prefixed below.
		if(strBuilder!=null&&!StringUtils.isBlank(strBuilder.toString())){
			if(!StringUtils.isBlank(whereCondition)){
				whereCondition=whereCondition+" AND "+strBuilder;
			}else{
				whereCondition=WHERE_STR+strBuilder;
			}
		}

		if(!whereCondition.startsWith(WHERE_STR)&&!StringUtils.isBlank(whereCondition)){
			whereCondition=WHERE_STR+whereCondition;
		}

		// The label is added only when its name differs from the value column ignoring case. Its
		// only caller, getDataSelectionAttributeLookupLabelValues, already requires that, so both
		// columns are selected.
		String columnNameList = valueColumnName;
		if(!valueColumnName.equalsIgnoreCase(labelColumn)){
			columnNameList+=","+labelColumn;
		}
		StringBuilder sql=new StringBuilder();		
		sql.append("SELECT DISTINCT "+columnNameList+" FROM "+libraryName+"."+tableName+" "+whereCondition);			
		logger.debug(" Lookup Value sql "+sql);

		QueryColumn queryColumn=new QueryColumn();
		queryColumn.setAttributeColumn(dataSelectionAttribute.getColumnName());
		queryColumn.setValueColumn(valueColumnName);
		queryColumn.setLabelColumn(labelColumn);
		List<QueryColumn> queryColumnList=new ArrayList<QueryColumn>();		
		queryColumnList.add(queryColumn);

		QueryContainer queryContainer=new QueryContainer();
		queryContainer.setQueryColumnList(queryColumnList);
		queryContainer.setSql(sql.toString());

		return queryContainer;
	}
	/**
	 * Carries a query from a builder to its consumer. It holds the full SQL for direct execution
	 * and the QueryColumn value/label pairs that drive metadata and label back-fill. For the two
	 * lookup builders it also holds separate select, count, from and where pieces for the paged
	 * table path. As an inner class, each instance is bound to this service.
	 */
	class QueryContainer{
		private String sql;
		private String selectColumnsClause;
		private String selectCountClause;
		private String selectCountColumnName;
		private String fromClause;
		private String whereClause;
		private String orderByClause;
		private List<QueryColumn> queryColumnList;

		public String getSelectColumnsClause() {
			return selectColumnsClause;
		}
		public void setSelectColumnsClause(String selectColumnsClause) {
			this.selectColumnsClause = selectColumnsClause;
		}
		public String getSelectCountClause() {
			return selectCountClause;
		}
		public void setSelectCountClause(String selectCountClause) {
			this.selectCountClause = selectCountClause;
		}
		public String getSelectCountColumnName() {
			return selectCountColumnName;
		}
		public void setSelectCountColumnName(String selectCountColumnName) {
			this.selectCountColumnName = selectCountColumnName;
		}
		public String getFromClause() {
			return fromClause;
		}
		public void setFromClause(String fromClause) {
			this.fromClause = fromClause;
		}
		public String getWhereClause() {
			return whereClause;
		}
		public void setWhereClause(String whereClause) {
			this.whereClause = whereClause;
		}
		public String getOrderByClause() {
			return orderByClause;
		}
		public void setOrderByClause(String orderByClause) {
			this.orderByClause = orderByClause;
		}
		public String getSql() {
			return sql;
		}
		public void setSql(String sql) {
			this.sql = sql;
		}
		public List<QueryColumn> getQueryColumnList() {
			return queryColumnList;
		}
		public void setQueryColumnList(List<QueryColumn> queryColumnList) {
			this.queryColumnList = queryColumnList;
		}	
	}

	/**
	 * One result column as the runner sees it. attributeColumn is the data-selection column name,
	 * used to borrow a format from cached metadata when valueColumn is not itself a cached column.
	 * valueColumn and labelColumn name the SQL result columns.
	 */
	class QueryColumn{
		private String attributeColumn;
		private String valueColumn;
		private String labelColumn;

		public String getAttributeColumn() {
			return attributeColumn;
		}
		public void setAttributeColumn(String attributeColumn) {
			this.attributeColumn = attributeColumn;
		}
		public String getValueColumn() {
			return valueColumn;
		}
		public void setValueColumn(String valueColumn) {
			this.valueColumn = valueColumn;
		}
		public String getLabelColumn() {
			return labelColumn;
		}
		public void setLabelColumn(String labelColumn) {
			this.labelColumn = labelColumn;
		}	
	}

	/**
	 * Library taken from the attribute row. An empty value is logged and throws a RuntimeException
	 * whose message includes the row.
	 */
	private String getLookupTableLibraryName(DataSelectionAttribute dataSelectionAttribute){
		String libraryName = dataSelectionAttribute.getInputFieldTableLibrary();
		if(StringUtil.isEmpty(libraryName)){
			String errorMessage="Look up table library is not present in Data_Sel_Attr table for Attribute "+dataSelectionAttribute;
			logger.error(errorMessage);			
			throw new RuntimeException(errorMessage);
		}
		return libraryName;
	}
	/**
	 * Table taken from the attribute row, with the same empty-value rule as the library.
	 */
	private String getLookupTableName(DataSelectionAttribute dataSelectionAttribute){
		String tableName = dataSelectionAttribute.getInputFieldTable();
		if(StringUtil.isEmpty(tableName)){
			String errorMessage="Look up table name is not present in Data_Sel_Attr table for Attribute "+dataSelectionAttribute;
			logger.error(errorMessage);			
			throw new RuntimeException(errorMessage);
		}
		return tableName;
	}
	/**
	 * For related attributes, the value column comes from cached column attributes of the tree
	 * node's component type. For all others it is read from the row, and an empty value throws. A
	 * missing child type code also throws.
	 */
	@Override
	public String getLookupTableValueColumnName(DataSelectionAttribute dataSelectionAttribute){	
		DataSelectionTreeNode dataSelectionTreeNode=dataSelectionTreeService.getDataSelectionTreeNode(dataSelectionAttribute);
		String childTypeCode=dataSelectionTreeNode.getChildTypeCode();
		String valueColumnName=null;
		if(StringUtils.isEmpty(childTypeCode)){
			String errorMessage="Child Type code is not present in Data_Sel_Tree table for Attribute "+dataSelectionTreeNode;
			logger.error(errorMessage);			
			throw new RuntimeException(errorMessage);
		}
		if(childTypeCode.equals(SWADataSelectionConst.DataSelectionTreeNodeTypeConstants.RELATED_ATTRIBUTE.getValue())){
			Map<String, List<TableColumnAttribute>> tableColumnAttributeMap=new HashMap<String, List<TableColumnAttribute>>();
			DataSelectionTreeNodeId id=dataSelectionTreeNode.getId();
			String componentTypeCode =id.getComponentTypeCode();
			Set<CacheTableMeta> cacheTableMetaForComponentType=swaTableMetaService.getCacheTableMetaForComponentType(componentTypeCode);
			Map<String,TableColumnMeta> columnNameToTableColumnMetaMap =new HashMap<String,TableColumnMeta>();
			// Each cached table with a column named like the attribute overwrites the map entry,
			// so the last matching table in iteration order supplies the attributes.
			for(CacheTableMeta cacheTableMeta:cacheTableMetaForComponentType){
				List<TableColumnMeta> columns=cacheTableMeta.getColumns();
				for(TableColumnMeta columnMeta:columns){				
					if(columnMeta.getName().equals(dataSelectionAttribute.getColumnName())){
						List<TableColumnAttribute> columnAttributes = cacheTableMeta.getColumnAttributes(columnMeta.getColumnId());
						tableColumnAttributeMap.put(dataSelectionAttribute.getColumnName(), columnAttributes);
					}
				}
			}
			String attributeColumnName = dataSelectionAttribute.getColumnName();
			List<TableColumnAttribute> columnAttributesList=tableColumnAttributeMap.get(attributeColumnName);
			valueColumnName = getValueColumnName(columnAttributesList);	
		}else{
			valueColumnName = dataSelectionAttribute.getInputFieldValueColumnName();
			if(StringUtil.isEmpty(valueColumnName)){
				String errorMessage="Look up value column name is not present in Data_Sel_Attr table for Attribute "+dataSelectionAttribute;
				logger.error(errorMessage);			
				throw new RuntimeException(errorMessage);
			}
		}
		return valueColumnName;
	}


	/**
	 * Key-dimension columns use the fixed ATTRIB_VALUE column; all others use their DIM_COLUMN, so
	 * DIM_TABLE CUST_DIM with DIM_COLUMN CUST_NM gives CUST_NM. The list must hold a DIM_TABLE
	 * entry, because its value is compared with equals.
	 */
	private String getValueColumnName(List<TableColumnAttribute> columnAttributesList) {
		String valueColumnName;
		String lookupTableName = getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_TABLE.getValue());
		if(lookupTableName.equals(MASTER_KEY_DIM_TABLE)){
			valueColumnName = ATTRIB_VALUE_COLUMN;
		} else{
			valueColumnName = getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_COLUMN.getValue());
		}
		return valueColumnName;
	}

	/**
	 * Same rule for labels: ATTRIB_NM for the key-dimension table, otherwise DIM_NAMECOLUMN, which
	 * is null when that attribute is absent.
	 */
	private String getLabelColumnName(List<TableColumnAttribute> columnAttributesList) {
		String labelColumnName;
		String lookupTableName = getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_TABLE.getValue());
		if(lookupTableName.equals(MASTER_KEY_DIM_TABLE)){
			labelColumnName = ATTRIB_NM_COLUMN;
		} else{
			labelColumnName = getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_NAMECOLUMN.getValue());
		}
		return labelColumnName;
	}

	/**
	 * May be null or empty, in which case callers select the value column alone.
	 */
	private String getLookupTableLabelColumnName(DataSelectionAttribute dataSelectionAttribute){
		String labelColumnName = dataSelectionAttribute.getInputFieldValueColumnLabel();
		return labelColumnName;
	}

	@Override
	public DataSelectionAttribute getDataSelectionAttribute(DataSelectionFilter dataSelectionFilter){

		// Uses the filter's data-selection id and column name to find the attribute row.
		DataSelectionFilterId dataSelectionFilterId=dataSelectionFilter.getDataSelectionFilterId();
		String dataSelectionId=dataSelectionFilterId.getDataSelectionId();
		String filterColumnName=dataSelectionFilterId.getFilterColumnName();
		DataSelectionAttribute dataSelectionAttribute=getDataSelectionAttribute(dataSelectionId, filterColumnName);		
		return dataSelectionAttribute;		
	}
	/**
	 * Loads the rows sharing this column name and their tree nodes, then picks the child id of a
	 * node whose component type code is in the given set. The break leaves only the inner loop, so
	 * with several matching nodes the last one visited wins. For example, row R1 under component X
	 * and row R2 under Y, with components {Y}, give R2. Null components or no match give null.
	 */
	@Override
	public DataSelectionAttribute getDataSelectionAttribute(Set<String> components, String filterColumnName) {	

		List<DataSelectionAttribute> dataSelectionAttributeList=getDataSelectionAttributeList(filterColumnName);

		List<DataSelectionTreeNode> dataSelectionTreeNodeList= dataSelectionTreeService.getDataSelectionTreeNodeForAttribute(dataSelectionAttributeList);
		String dataSelectionAttributeId=null;
		for(DataSelectionTreeNode dataSelectionTreeNode:dataSelectionTreeNodeList){
			DataSelectionTreeNodeId id=dataSelectionTreeNode.getId();	
			if(components != null){
				for(String componentName:components){
					if(id.getComponentTypeCode().equals(componentName)){
						dataSelectionAttributeId=id.getChildId();
						break;
					}
				}
			}
		}
		DataSelectionAttribute dataSelectionAttribute=null;
		if(!StringUtils.isEmpty(dataSelectionAttributeId)){
			for(DataSelectionAttribute dsAttribute:dataSelectionAttributeList){
				if(dsAttribute.getId().equals(dataSelectionAttributeId)){
					dataSelectionAttribute=dsAttribute;
					break;
				}
			}
		}
		return dataSelectionAttribute;
	}
	@Override
	public DataSelectionAttribute getDataSelectionAttribute(String dataSelectionId, String filterColumnName) {	

		Set<String> components=dataSelectionService.getComponentNames(dataSelectionId);
		return getDataSelectionAttribute(components, filterColumnName);
	}
	@Override
	public List<DataSelectionAttribute> getDataSelectionAttributeList(String dataSelectionAttributeColumnName) {
		// Exact match on the columnName property; several rows can share a column name across
		// components.
		Criteria criteria=new Criteria();
		criteria.filterBy("columnName", FilterCondition.EQUAL_TO, dataSelectionAttributeColumnName);
		return dataSelectionAttributeDAO.findBy(criteria);
	}

	/**
	 * Fetches value/label pairs for the given actual values so that stored selections can be shown
	 * with labels. Returns null when there is no label column or when it equals the value column
	 * ignoring case.
	 */
	@Override
	public DataSelectionAttributeLookupTable getDataSelectionAttributeLookupLabelValues(DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode, DataSelectionAttribute selectedDataSelectionAttribute, ColumnDTO actualValue)  throws WarrantyException{
		DataSelectionAttributeTreeNodeDescriptor treeNodeDescriptor = dataSelectionAttributeTreeNode.getTreeNodeDescriptor();
		boolean blnRelatedAttribute = treeNodeDescriptor.isBlnRelatedAttribute();
		String libraryName = null;
		String tableName = null;
		String valueColumnName = null;
		String labelColumnName = null;
		String whereCondition = selectedDataSelectionAttribute.getInputFieldTableWhere();

		if(blnRelatedAttribute){
			// Related attributes read their table and columns from the group's cached column
			// attributes, using the dimension library.
			Map<String, List<TableColumnAttribute>> tableColumnAttributeMap=getTableColumnMetaForGroupTreeNodes(selectedDataSelectionAttribute,dataSelectionAttributeTreeNode);
			List<TableColumnAttribute> columnAttributesList=tableColumnAttributeMap.get(selectedDataSelectionAttribute.getColumnName());
			libraryName = CommonUtil.getSASLibraryName("g_dimlib");
			tableName = getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_TABLE.getValue());
			valueColumnName= getValueColumnName(columnAttributesList);	
			labelColumnName = getLabelColumnName(columnAttributesList);
		}else{
			libraryName = getLookupTableLibraryName(selectedDataSelectionAttribute);
			tableName = getLookupTableName(selectedDataSelectionAttribute);
			valueColumnName=getLookupTableValueColumnName(selectedDataSelectionAttribute);
			labelColumnName = getLookupTableLabelColumnName(selectedDataSelectionAttribute);
		}


		DataSelectionAttributeLookupTable dataSelectionAttributeLookupTable =null;
		if(!StringUtils.isEmpty(labelColumnName) && !valueColumnName.equalsIgnoreCase(labelColumnName)){
			QueryContainer queryContainer = buildSQLForFetchingLookupLabels(selectedDataSelectionAttribute, libraryName, tableName, valueColumnName, labelColumnName, whereCondition, actualValue);
			// Passing the column names turns on back-filling of blank labels from values.
			dataSelectionAttributeLookupTable= getDataSelectionAttributeLookupWithLabelColumnApplied(queryContainer, valueColumnName, labelColumnName);

		}
		return dataSelectionAttributeLookupTable;
	}
	@Override
	public List<DataSelectionAttribute> getAllDataSelectionAttributes() {
		return dataSelectionAttributeDAO.findAll();
	}

	/**
	 * Runs a query without label back-fill. Used where value and label are the same column, or
	 * where the result holds only keys.
	 */
	private DataSelectionAttributeLookupTable getDataSelectionAttributeLookup(QueryContainer queryContainer) throws WarrantyException {
		return getDataSelectionAttributeLookupWithLabelColumnApplied(queryContainer, null, null);
	}

	/**
	 * Runs a container's SQL through the result-set viewing service. Columns not found by exact
	 * name in the cached metadata get synthetic ColumnMeta entries under table
	 * "HardCodedColumnTable", so the processor can still describe them. A value column borrows its
	 * format from the cached column named by attributeColumn. A label column takes the value
	 * column's localized label when one was found. Blank labels are then back-filled when column
	 * names are given.
	 */
	private DataSelectionAttributeLookupTable getDataSelectionAttributeLookupWithLabelColumnApplied(QueryContainer queryContainer, String valueColumnName, String labelColumnName) throws WarrantyException {
		ResultRequestDTO resultRequestDTO=new ResultRequestDTO();
		resultRequestDTO.setSql(queryContainer.getSql());
		// The columns of all cached tables are flattened into one list, so a name matches
		// whichever table yields it first.
		Collection<CacheTableMeta> cacheTableMetas=swaTableMetaService.getCacheTableMetadata().values();
		List<TableColumnMeta> columnMetaList=new ArrayList<TableColumnMeta>();
		if(cacheTableMetas!=null){
			for(CacheTableMeta cacheTableMeta:cacheTableMetas){
				List<TableColumnMeta> columns=cacheTableMeta.getColumns();
				columnMetaList.addAll(columns);
			}
		}
		List<QueryColumn> queryColumnList = queryContainer.getQueryColumnList();
		Set<ColumnMeta> dataSelectionAttributeHardCodedColumnMetaList=new HashSet<ColumnMeta>();
		for(QueryColumn queryColumn:queryColumnList){
			String labelColumn = queryColumn.getLabelColumn();
			String valueColumn = queryColumn.getValueColumn();
			// Reset for each QueryColumn, so a label only inherits the localized label of its own
			// value column.
			String descriptionColumnLocalizedLabel = "";
			if(!StringUtil.isEmpty(valueColumn)){				
				boolean blnValueColumnFound=false;
				for(TableColumnMeta columnMeta:columnMetaList){
					if(columnMeta.getName().equals(valueColumn)){
						// The lookup uses the upper-cased column name as key and passes the cached
						// label as the second argument.
						descriptionColumnLocalizedLabel = LocalizedLabelModule.TABLECOLUMN_META.getLocalizedLabel(valueColumn.toUpperCase(), columnMeta.getLabel());
						blnValueColumnFound=true;
						break;
					}
				}
				// A value column missing from the cache gets metadata only if the attribute column
				// is cached; otherwise the processor receives nothing for it.
				if(!blnValueColumnFound){
					TableColumnMeta column = null;
					for(TableColumnMeta columnMeta:columnMetaList){
						if(columnMeta.getName().equals(queryColumn.getAttributeColumn())){
							column = columnMeta;
							break;
						}
					}
					if(column != null)
					{
						ColumnMeta hardCodecColumnMeta;
						String dummyTableNameForHardCodedColumn="HardCodedColumnTable";
						hardCodecColumnMeta = new ColumnMeta();
						hardCodecColumnMeta.setName(valueColumn);
						hardCodecColumnMeta.setLabel(labelColumn);
						hardCodecColumnMeta.setFormat(column.getColumnFormatName());
						hardCodecColumnMeta.setTableName(dummyTableNameForHardCodedColumn);							
						dataSelectionAttributeHardCodedColumnMetaList.add(hardCodecColumnMeta);
					}
				}
			}
			if(!StringUtil.isEmpty(labelColumn)){
				boolean blnLabelColumnFound=false;
				for(TableColumnMeta columnMeta:columnMetaList){
					if(columnMeta.getName().equals(labelColumn)){
						blnLabelColumnFound=true;
						break;
					}
				}
				if(!blnLabelColumnFound){
					String dummyTableNameForHardCodedColumn="HardCodedColumnTable";
					ColumnMeta hardCodecColumnMeta = new ColumnMeta();
					hardCodecColumnMeta.setName(labelColumn);
					// For example, a cached value CODE with an uncached label DESC gives a DESC
					// entry carrying the localized label found for CODE. When CODE is uncached
					// too, DESC's own name becomes its label.
					if (!StringUtils.isEmpty(descriptionColumnLocalizedLabel))
					{
						hardCodecColumnMeta.setLocalizedLabel(descriptionColumnLocalizedLabel);
					}
					else
					{
						hardCodecColumnMeta.setLabel(labelColumn);					
					}
					hardCodecColumnMeta.setFormat(null);
					hardCodecColumnMeta.setTableName(dummyTableNameForHardCodedColumn);							
					dataSelectionAttributeHardCodedColumnMetaList.add(hardCodecColumnMeta);
				}
			}			
		}
		List<ColumnMeta> hardCodedColumnMeta=new ArrayList<ColumnMeta>();
		// The set drops entries that compare equal before they become the processor's list.
		hardCodedColumnMeta.addAll(dataSelectionAttributeHardCodedColumnMetaList);

		ResultProcessor<DataSelectionAttributeLookupTable> resultProcessor=new DataSelectionAttributeLookupTableProcessor(hardCodedColumnMeta);
		swaResultSetViewingService.populateResult(resultRequestDTO, resultProcessor);
		DataSelectionAttributeLookupTable result = resultProcessor.getResult();
		setLabelColumnValuesIfMissing(valueColumnName, labelColumnName, result);
		return result;
	}

	/**
	 * Replaces each blank label with the value at the same index, so values [A,B] and labels ["",
	 * "Beta"] give ["A","Beta"]. When the result has no label column, nothing changes, because
	 * only an entry named labelColumnName is ever reassigned. When both lists exist, they must be
	 * aligned by position.
	 */
	private void setLabelColumnValuesIfMissing(String valueColumnName, String labelColumnName, DataSelectionAttributeLookupTable result) {
		if (result != null && !StringUtils.isEmpty(valueColumnName) && !StringUtils.isEmpty(labelColumnName))
		{
			TableResult tableResult=result.getTableResult();
			List<String> valueColumnValues = null;
			List<String> labelColumnValues = null;
			if (tableResult != null)
			{
				Map<ColumnMeta, List<String>> columnValueMap = tableResult.getColumnValueMap();
				if (columnValueMap != null && !columnValueMap.isEmpty()) {
					for(Entry<ColumnMeta, List<String>> entry : columnValueMap.entrySet()){
						ColumnMeta columnMeta=entry.getKey();
						if (columnMeta.getName().equals(valueColumnName))
						{
							valueColumnValues = entry.getValue();
						} else if (columnMeta.getName().equals(labelColumnName))
						{
							labelColumnValues = entry.getValue();
						}
					}
					List<String> modifiedLabelColumnValues = new ArrayList<String>();
					if (labelColumnValues != null)
					{
						int i=0;
						for(String labelColumnValue : labelColumnValues)
						{
							if (StringUtils.isEmpty(labelColumnValue))
							{
								modifiedLabelColumnValues.add(valueColumnValues.get(i));
							}
							else
							{
								modifiedLabelColumnValues.add(labelColumnValue);
							}
							i++;
						}
					}
					else
					{
						// Reached when no label entry was found, in which case the assignment
						// below finds no target either.
						modifiedLabelColumnValues = valueColumnValues;
					}
					for(Entry<ColumnMeta, List<String>> entry : columnValueMap.entrySet()){
						ColumnMeta columnMeta=entry.getKey();
						if (columnMeta.getName().equals(labelColumnName))
						{
							entry.setValue(modifiedLabelColumnValues);
						}
					}
				}
			}
		}
	}

	/**
	 * Spring caches the result in the named cache, keyed by default on both arguments; unknown
	 * attributes are cached as empty lists too. The cache applies only to calls through the Spring
	 * proxy, so a call from inside this class computes the result again.
	 */
	@Override
	@Cacheable(value="com.ralnoro.mfg.solutions.swa.core.dataselection.services.impl.DataSelectionAttributeServiceImpl.dataSelectionAttributeValues")
	public List<DataSelectionAttributeValue> getDataSelectionAttributeValues(String namespace, String attributeName) throws WarrantyException {

		// Finds the node by namespace and name in the trees held by the tree builder.
		DataSelectionAttributeTreeNode selectedAttributeTreeNode = findDataSelectionAttributeTreeNode(namespace, attributeName);

		if(selectedAttributeTreeNode == null)
		{
			return  new ArrayList<DataSelectionAttributeValue>();
		}

		return getDataSelectionAttributeValue(selectedAttributeTreeNode);
	}

	/**
	 * allEntries clears every key, and beforeInvocation makes the clear happen before the body
	 * runs, so it takes effect even if the body throws. The body itself only logs.
	 */
	@Override
	@CacheEvict(value="com.ralnoro.mfg.solutions.swa.core.dataselection.services.impl.DataSelectionAttributeServiceImpl.dataSelectionAttributeValues", allEntries=true, beforeInvocation=true)
	public void evictDataSelectionAttributeValues()
	{
		this.logger.debug("Evict cache invoked for data selection attribute values");
	}

	/**
	 * Looks the node up through the tree builder with no peers. The first result column in map
	 * iteration order gives the values and the second the display values, so CODE [A,B] and DESC
	 * [Alpha,Beta] give (A,Alpha) and (B,Beta). Any failure is logged and the values gathered so
	 * far are returned.
	 */
	private List<DataSelectionAttributeValue> getDataSelectionAttributeValue(DataSelectionAttributeTreeNode selectedAttributeTreeNode)
	{

		List<DataSelectionAttributeValue> dataSelectionAttributeValues = new ArrayList<DataSelectionAttributeValue>();

		try {
			DataSelectionAttributeLookupTable dataSelectionAttributeLookupTable = getDataSelectionTreeBuilder().getDataSelectionAttributeLookupValues(selectedAttributeTreeNode, null);

			// The lookup needs a TableResult with at least one column; an empty map makes
			// iterator.next throw, and the outer catch then returns an empty list.
			Map<ColumnMeta, List<String>> columnValueMap = dataSelectionAttributeLookupTable.getTableResult().getColumnValueMap();

			Iterator<ColumnMeta> iterator = columnValueMap.keySet().iterator();

			List<String> valueList =  columnValueMap.get(iterator.next());
			List<String> displayValueList = null;

			// With a single-column result, iterator.next throws NoSuchElementException. The catch
			// logs it, and each display value then falls back to its value.
			try{
				displayValueList = columnValueMap.get(iterator.next());
			}catch (Exception e) {
				this.logger.error("Unable to fetch display value for " + selectedAttributeTreeNode.getTreeNodeDescriptor());

			}
			for (int i = 0; i < valueList.size(); i++) {
				DataSelectionAttributeValue dataSelectionAttributeValue = new DataSelectionAttributeValue(valueList.get(i),
						displayValueList != null ? displayValueList.get(i) : valueList.get(i));
				dataSelectionAttributeValues.add(dataSelectionAttributeValue);
			}

			return dataSelectionAttributeValues;

		} catch (Exception e) {
			this.logger.error("Unable to fetch lookup values for " + selectedAttributeTreeNode.getTreeNodeDescriptor());
			this.logger.error(e.getMessage());
		}

		return dataSelectionAttributeValues;
	}

	/**
	 * Rebuilds the component-to-leaf map from the builder's trees on every call; only the Spring
	 * cache on getDataSelectionAttributeValues keeps this from repeating.
	 */
	private DataSelectionAttributeTreeNode findDataSelectionAttributeTreeNode(String namespace, String attributeName){

		Map<String, DataSelectionTree> dataSelectionTreeMapByComponent = getDataSelectionTreeBuilder().getDataSelectionTree();
		Map<String, List<DataSelectionAttributeTreeNode>> dataSelectionTreeNodesByComponent = getDataSelectionTreeNodesByComponentType(dataSelectionTreeMapByComponent);
		return findDataSelectionAttributeTreeNode(dataSelectionTreeNodesByComponent, namespace, attributeName);
	}

	/**
	 * Flattens each component tree into its leaf attribute nodes, keyed by component name. Every
	 * tree needs a root with a non-null children list.
	 */
	private Map<String, List<DataSelectionAttributeTreeNode>> getDataSelectionTreeNodesByComponentType(
			Map<String, DataSelectionTree> dataSelectionTreeMapByComponent)
	{

		Map<String, List<DataSelectionAttributeTreeNode>> dataSelectionTreeNodesByComponent = new HashMap<String, List<DataSelectionAttributeTreeNode>>();

		for (Entry<String, DataSelectionTree> entry : dataSelectionTreeMapByComponent.entrySet()) {
			String componentName = entry.getKey();
			DataSelectionTree dataSelectionTree = entry.getValue();
			List<DataSelectionAttributeTreeNode> attributeTreeNodes = new ArrayList<DataSelectionAttributeTreeNode>();
			addDataSelectionAttributeTreeNodes(attributeTreeNodes,  dataSelectionTree.getRootNode().getChildren());
			dataSelectionTreeNodesByComponent.put(componentName, attributeTreeNodes);
		}

		return dataSelectionTreeNodesByComponent;
	}

	/**
	 * The namespace must equal a component key exactly. Attribute names match ignoring case, and
	 * the first match in tree order wins.
	 */
	private DataSelectionAttributeTreeNode findDataSelectionAttributeTreeNode(
			Map<String, List<DataSelectionAttributeTreeNode>> dataSelectionTreeNodesByComponent, String namespace, String attributeName) {

		List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes = dataSelectionTreeNodesByComponent.get(namespace);

		if(dataSelectionAttributeTreeNodes == null || dataSelectionAttributeTreeNodes.size() == 0)
		{
			return null;
		}

		for (DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode : dataSelectionAttributeTreeNodes) {
			if(dataSelectionAttributeTreeNode.getTreeNodeDescriptor().getName().equalsIgnoreCase(attributeName))
			{
				return dataSelectionAttributeTreeNode;
			}
		}

		return null;
	}


	/**
	 * Depth-first walk. A node whose children list is null is a leaf and is cast to an attribute
	 * node; a node with children is descended into; an empty children list adds nothing.
	 */
	private void addDataSelectionAttributeTreeNodes(List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes, List<com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTreeNode> list)
	{
		for (com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTreeNode dataSelectionTreeNode : list) {
			List children = dataSelectionTreeNode.getChildren();
			if(children == null)
				dataSelectionAttributeTreeNodes.add((DataSelectionAttributeTreeNode) dataSelectionTreeNode);
			else
				addDataSelectionAttributeTreeNodes(dataSelectionAttributeTreeNodes, children);
		}
	}

	public void setDataSelectionTreeBuilder(DataSelectionTreeBuilder dataSelectionTreeBuilder)
	{
		this.dataSelectionTreeBuilder = dataSelectionTreeBuilder;
	}

	public DataSelectionTreeBuilder getDataSelectionTreeBuilder()
	{
		return this.dataSelectionTreeBuilder;
	}

	/**
	 * Loads the attribute rows for every tree node in the selected node's group. Under each row's
	 * column name, it records the column attributes of the cached column with that name, searching
	 * the tables of the node's component type. Each group node needs a matching attribute row, and
	 * a later match overwrites an earlier one.
	 */
	private Map<String,List<TableColumnAttribute>> getTableColumnMetaForGroupTreeNodes(
			DataSelectionAttribute dataSelectionAttribute,
			DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode) {

		Map<String, Set<CacheTableMeta>> cachTableMetaMap=new HashMap<String, Set<CacheTableMeta>>();
		List<DataSelectionTreeNode> groupDataSelectionTreeNodeAttributes = dataSelectionTreeService.getGroupDataSelectionTreeNodeAttributes(dataSelectionAttributeTreeNode.getTreeNodeDescriptor().getGroupId());	

		List<String> dataSelectionAttributeIdList=new ArrayList<String>();
		for(DataSelectionTreeNode treeNode:groupDataSelectionTreeNodeAttributes){
			dataSelectionAttributeIdList.add(treeNode.getId().getChildId());
		}
		// The list overload needs at least one id.
		List<DataSelectionAttribute> dataSelectionAttributeList=getDataSelectionAttributeList(dataSelectionAttributeIdList);

		Map<String, List<TableColumnAttribute>> tableColumnAttributeMap=new HashMap<String, List<TableColumnAttribute>>();
		for(DataSelectionTreeNode treeNode:groupDataSelectionTreeNodeAttributes){
			DataSelectionTreeNodeId id=treeNode.getId();
			DataSelectionAttribute selectedDSelectionAttribute=null;
			for(DataSelectionAttribute dsAttribute:dataSelectionAttributeList){
				if(dsAttribute.getId().equals(id.getChildId())){
					selectedDSelectionAttribute=dsAttribute;
					break;
				}
			}


			String componentTypeCode = id.getComponentTypeCode();
			Set<CacheTableMeta> cacheTableMetaForComponentType =cachTableMetaMap.get(componentTypeCode);
			if(cacheTableMetaForComponentType == null)
			{
				cacheTableMetaForComponentType=this.swaTableMetaService.getCacheTableMetaForComponentType(componentTypeCode);
			}

			for(CacheTableMeta cacheTableMeta:cacheTableMetaForComponentType){
				List<TableColumnMeta> columns=cacheTableMeta.getColumns();
				for(TableColumnMeta columnMeta:columns){				
					if(columnMeta.getName().equals(selectedDSelectionAttribute.getColumnName())){
						List<TableColumnAttribute> columnAttributes = cacheTableMeta.getColumnAttributes(columnMeta.getColumnId());
						tableColumnAttributeMap.put(selectedDSelectionAttribute.getColumnName(), columnAttributes);
					}
				}
			}
		}
		return tableColumnAttributeMap;
	}
	/**
	 * Adapter that reorders the arguments for the internal builder.
	 */
	private QueryContainer buildSQLForDimensionalAttributes(DataSelectionAttributeTreeNode selectedAttributeTreeNode, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList, DataSelectionAttribute selectedDataSelectionAttribute, List<DataSelectionAttribute> peerDataSelectionAttributeList, Map<String, List<TableColumnAttribute>> tableColumnAttributeMap, boolean shouldDimensionalAttributesBeQueriedFromGroupTable) throws WarrantyException{
		return buildSQLForDimensionalAttributesInternal( selectedDataSelectionAttribute, selectedAttributeTreeNode, peerDataSelectionAttributeList, peerAttributeTreeNodeList, tableColumnAttributeMap,shouldDimensionalAttributesBeQueriedFromGroupTable);
	}
	/**
	 * Reads value/name pairs for one attribute from the shared key-dimension table, filtered by
	 * ATTRIB_FIELD_NM equal to the attribute's column name. For REGION, base " WHERE X IN (1)"
	 * gives " WHERE X IN (1) AND ATTRIB_FIELD_NM = 'REGION'", and a blank base gives " WHERE
	 * ATTRIB_FIELD_NM = 'REGION'".
	 */
	private QueryContainer buildSQLForMasterKeyDimAttribute(String libraryName, DataSelectionAttribute dataSelectionAttribute, String whereCondition) {
		String whereClause = ATTRIB_FIELD_NM_COLUMN + " = '" + dataSelectionAttribute.getColumnName() + "'";
		if(!StringUtils.isBlank(whereCondition)){
			whereCondition=whereCondition+" AND "+whereClause;
		}else{
			whereCondition=" WHERE  "+whereClause;
		}
		String sql="SELECT DISTINCT ATTRIB_VALUE, ATTRIB_NM  FROM "+libraryName+"."+MASTER_KEY_DIM_TABLE+" "+whereCondition;
		logger.debug(" Lookup Value sql "+sql);
		logger.debug(" Lookup Value sql "+sql);

		// Two QueryColumns, each serving as its own value and label.
		// getDataSelectionAttributeLookupTable later reads them as value ATTRIB_VALUE and label
		// ATTRIB_NM.
		QueryColumn queryColumn1=new QueryColumn();
		queryColumn1.setAttributeColumn(dataSelectionAttribute.getColumnName());
		queryColumn1.setValueColumn(ATTRIB_VALUE_COLUMN);
		queryColumn1.setLabelColumn(ATTRIB_VALUE_COLUMN);

		QueryColumn queryColumn2=new QueryColumn();
		queryColumn2.setAttributeColumn(dataSelectionAttribute.getColumnName());
		queryColumn2.setValueColumn(ATTRIB_NM_COLUMN);
		queryColumn2.setLabelColumn(ATTRIB_NM_COLUMN);

		List<QueryColumn> queryColumnList=new ArrayList<QueryColumn>();		
		queryColumnList.add(queryColumn1);
		queryColumnList.add(queryColumn2);

		QueryContainer queryContainer=new QueryContainer();
		queryContainer.setQueryColumnList(queryColumnList);
		queryContainer.setSql(sql);
		return queryContainer;
	}
	/**
	 * Returns the value of the first attribute whose name equals columnAttributeName, or null if
	 * none does. The list must be non-null.
	 */
	private String getColumnAttributeValue(List<TableColumnAttribute> columnAttributesList, String columnAttributeName) {
		for(TableColumnAttribute tableColumnAttribute :columnAttributesList){
			String attributeName = tableColumnAttribute.getAttributeName();
			String value = tableColumnAttribute.getValue();
			if(attributeName.equals(columnAttributeName)){
				return value;
			}
		}
		return null;
	}
	/**
	 * True unless two DIM_TABLE values across the map differ. The first DIM_TABLE seen becomes the
	 * reference; a null first value leaves it unset for the next one, and later empty values are
	 * ignored. {A: CUST_DIM, B: CUST_DIM} is true, {A: CUST_DIM, B: PROD_DIM} is false, and an
	 * empty map is true.
	 */
	private boolean isDataSelectionAttributePartOfSameDimension(Map<String, List<TableColumnAttribute>> tableColumnAttributeMap) {

		String DIM_TABLE=null;
		for(Map.Entry<String, List<TableColumnAttribute>> entry: tableColumnAttributeMap.entrySet()){
			List<TableColumnAttribute> tableColumnAttributeList = entry.getValue();
			for(TableColumnAttribute tableColumnAttribute: tableColumnAttributeList){
				String attributeName = tableColumnAttribute.getAttributeName();
				String value = tableColumnAttribute.getValue();
				if(attributeName.equals(SWAColumnConst.ColumnAttribute.DIM_TABLE.getValue())){
					if(DIM_TABLE == null){
						DIM_TABLE = tableColumnAttribute.getValue();
					}else{
						if(!StringUtils.isEmpty(value)){
							if(!value.equals(DIM_TABLE)){
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}
	/**
	 * Reads one row by id for each peer tree node and adds each result unchecked, in tree-node
	 * order.
	 */
	@Override
	public List<DataSelectionAttribute> getPeerDataSelectionTreeNodeForAttribute(DataSelectionAttribute dataSelectionAttribute) {
		List<DataSelectionTreeNode> peerDataSelectionTreeNodeList=dataSelectionTreeService.getPeerDataSelectionTreeNodeForAttribute(dataSelectionAttribute);

		List<DataSelectionAttribute> peerDataSelectionAttributeList=new ArrayList<DataSelectionAttribute>(); 
		if(peerDataSelectionTreeNodeList!=null && !peerDataSelectionTreeNodeList.isEmpty()){
			for(DataSelectionTreeNode treeNode: peerDataSelectionTreeNodeList){
				DataSelectionAttribute peerDataSelectionAttribute=getDataSelectionAttribute(treeNode.getId().getChildId());					
				peerDataSelectionAttributeList.add(peerDataSelectionAttribute);
			}
		} 

		return peerDataSelectionAttributeList;
	}
	/**
	 * Same row loading as getTableColumnMetaForGroupTreeNodes, but starting from an attribute
	 * rather than a group id.
	 */
	@Override
	public List<DataSelectionAttribute> getGroupDataSelectionTreeNodeForAttribute(DataSelectionAttribute dataSelectionAttribute) {
		List<DataSelectionTreeNode> groupDataSelectionTreeNodeAttributes=dataSelectionTreeService.getGroupDataSelectionTreeNodeAttributes(dataSelectionAttribute);		
		List<String> dataSelectionAttributeIdList=new ArrayList<String>();
		for(DataSelectionTreeNode treeNode:groupDataSelectionTreeNodeAttributes){
			dataSelectionAttributeIdList.add(treeNode.getId().getChildId());
		}
		return getDataSelectionAttributeList(dataSelectionAttributeIdList);
	}
	/**
	 * Joins the ids with commas, cuts the trailing comma, and splits again into an array for the
	 * IN filter. The list must be non-empty: with no ids, lastIndexOf gives -1 and substring
	 * throws StringIndexOutOfBoundsException.
	 */
	@Override
	public List<DataSelectionAttribute> getDataSelectionAttributeList(List<String>dataSelectionAttributeIdList){
		StringBuilder strBuilder=new StringBuilder();
		for(String dataSelectionAttribute: dataSelectionAttributeIdList){						
			strBuilder.append(dataSelectionAttribute+",");
		}
		int lastIndexOf=strBuilder.lastIndexOf(",");
		String values=strBuilder.toString().substring(0, lastIndexOf);
		String[] valArr = values.split(",");
		
		Criteria criteria = new Criteria();
		criteria.filterBy("id", FilterCondition.IN, valArr);
		return dataSelectionAttributeDAO.findBy(criteria);
	}
	/**
	 * Loads the selected and peer rows together and sorts them. The row whose id equals the
	 * selected id is returned; every other row is appended to the caller's list. A missing
	 * selected row gives null.
	 */
	private DataSelectionAttribute fetchAndPopulateDataSelectionAttribute(DataSelectionAttributeTreeNode selectedAttributeTreeNode, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList, List<DataSelectionAttribute> peerDataSelectionAttributeList) {
		String selectedAttributeId = selectedAttributeTreeNode.getTreeNodeDescriptor().getId();
		List<DataSelectionAttribute> dataSelectionAttributesList=getDataSelectionAttributesList(selectedAttributeId, peerAttributeTreeNodeList);

		DataSelectionAttribute selectedDataSelectionAttribute=null;

		if(dataSelectionAttributesList!=null && !dataSelectionAttributesList.isEmpty()){
			for(DataSelectionAttribute dataSelectionAttribute:dataSelectionAttributesList){
				if(dataSelectionAttribute.getId().equals(selectedAttributeId)){
					selectedDataSelectionAttribute=dataSelectionAttribute;
				}else{
					peerDataSelectionAttributeList.add(dataSelectionAttribute);
				}
			}
		}
		return selectedDataSelectionAttribute;
	}
	/**
	 * Chooses the lookup source and builds the selected attribute's query. With a shared group
	 * table, the row's group table and column are used, and the label falls back to the group
	 * column when the row's label is blank. Otherwise the table and columns come from the
	 * dimension column attributes.
	 */
	private QueryContainer buildSQLForDimensionalAttributesInternal(DataSelectionAttribute selectedDataSelectionAttribute, DataSelectionAttributeTreeNode selectedAttributeTreeNode, List<DataSelectionAttribute> peerDataSelectionAttributeList, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList, Map<String, List<TableColumnAttribute>> tableColumnAttributeMap, boolean shouldDimensionalAttributesBeQueriedFromGroupTable) throws WarrantyException {
		String attributeColumnName = null;
		String libraryName = null;
		String tableName = null;
		String columnName = null;
		String columnLabel = null;
		attributeColumnName = selectedDataSelectionAttribute.getColumnName();
		List<TableColumnAttribute> columnAttributesList=tableColumnAttributeMap.get(attributeColumnName);
		if(shouldDimensionalAttributesBeQueriedFromGroupTable){			
			libraryName=selectedDataSelectionAttribute.getGroupTableLibrary();
			tableName=selectedDataSelectionAttribute.getGroupTable();
			columnName=selectedDataSelectionAttribute.getGroupTableColumnName();
			columnLabel=StringUtils.isBlank(selectedDataSelectionAttribute.getInputFieldValueColumnLabel())?selectedDataSelectionAttribute.getGroupTableColumnName():selectedDataSelectionAttribute.getInputFieldValueColumnLabel();
		}else{
			libraryName = CommonUtil.getSASLibraryName("g_dimlib");
			tableName = getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_TABLE.getValue());
			columnName= getValueColumnName(columnAttributesList);
			columnLabel = getLabelColumnName(columnAttributesList);
		}		
		// Null when peers exist but produce no condition.
		String whereCondition=getWhereConditionForDimensionalAttributes(selectedDataSelectionAttribute, selectedAttributeTreeNode, peerDataSelectionAttributeList, peerAttributeTreeNodeList, tableColumnAttributeMap,shouldDimensionalAttributesBeQueriedFromGroupTable);
		QueryContainer queryContainer=null;
		// The node's own values as an IN filter, whatever operator is stored.
		String selectedValueWhereCondition=getSelectedValueWhereConditionOnEdit(selectedAttributeTreeNode,columnName);
		// A key-dimension table goes to buildSQLForMasterKeyDimAttribute, which receives only the
		// peer and base condition.
		if(tableName.equals(MASTER_KEY_DIM_TABLE)){
			queryContainer = buildSQLForMasterKeyDimAttribute(libraryName, selectedDataSelectionAttribute, whereCondition);
		} else{
			if(columnName==null){
				String errorMessage="Lookup Column Name is null for Selected Attribute "+selectedDataSelectionAttribute.getColumnName();
				logger.error(errorMessage);			
				throw new RuntimeException(errorMessage);
			}	
			String columnNames= columnName;
			if(!StringUtils.isEmpty(columnLabel) && !columnName.equalsIgnoreCase(columnLabel)){
				columnNames+=","+columnLabel;
			}
			// defaultString turns a null condition into "". Peer " WHERE CUST_SK IN (1,2)" with
			// selection "CUST_NM IN ('A')" gives " WHERE CUST_SK IN (1,2) AND CUST_NM IN ('A')".
			whereCondition = addAdditionalWhereCondition(selectedValueWhereCondition, StringUtils.defaultString(whereCondition));
			String sql="SELECT DISTINCT "+ columnNames +" FROM "+libraryName+"."+tableName+" "+whereCondition;
			logger.debug(" Lookup Value sql "+sql);

			QueryColumn queryColumn=new QueryColumn();
			queryColumn.setAttributeColumn(selectedDataSelectionAttribute.getColumnName());
			queryColumn.setValueColumn(columnName);
			queryColumn.setLabelColumn(columnLabel);
			List<QueryColumn> queryColumnList=new ArrayList<QueryColumn>();		
			queryColumnList.add(queryColumn);

			queryContainer=new QueryContainer();
			queryContainer.setQueryColumnList(queryColumnList);
			queryContainer.setSql(sql);
			
			// Paged pieces for the table service, set only on this branch. The count covers
			// distinct values of the value column.
			queryContainer.setSelectCountClause(" COUNT( DISTINCT "+columnName+") AS "+"TOTAL_ROW_COUNT");
			queryContainer.setSelectColumnsClause("DISTINCT "+columnNames+" ");
			queryContainer.setSelectCountColumnName("TOTAL_ROW_COUNT");
			queryContainer.setFromClause(libraryName+"."+tableName+" ");
			if(StringUtils.isNotBlank(whereCondition)){
				queryContainer.setWhereClause(whereCondition.replace(WHERE_STR, ""));
			}
		}
		return queryContainer;
	}
	/**
	 * Joins the row's own where text with conditions derived from the peers' values.
	 * Cross-dimension conditions apply when the group spans several dimension tables and no shared
	 * group table is used; otherwise peer values filter columns of the same table. Base
	 * "ACTIVE='Y'" with peer condition "REGION IN ('EU')" gives " WHERE ACTIVE='Y' AND REGION IN
	 * ('EU')".
	 */
	private String  getWhereConditionForDimensionalAttributes( DataSelectionAttribute selectedDataSelectionAttribute, DataSelectionAttributeTreeNode selectedAttributeTreeNode, List<DataSelectionAttribute> peerDataSelectionAttributeList, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList,	Map<String, List<TableColumnAttribute>> tableColumnAttributeMap, boolean shouldDimensionalAttributesBeQueriedFromGroupTable) throws WarrantyException {
		String whereCondition=selectedDataSelectionAttribute.getInputFieldTableWhere();
		if(whereCondition==null){
			whereCondition="";
		}
		String peerWhereCondition = "";
		if(peerDataSelectionAttributeList!=null && !peerDataSelectionAttributeList.isEmpty()){

			boolean dataSelectionAttributePartOfSameDimension=isDataSelectionAttributePartOfSameDimension(tableColumnAttributeMap);
			if(!dataSelectionAttributePartOfSameDimension && !shouldDimensionalAttributesBeQueriedFromGroupTable){

				peerWhereCondition = buildPeerNodesWhereConditionForCrossDimension( selectedDataSelectionAttribute, selectedAttributeTreeNode, peerDataSelectionAttributeList, peerAttributeTreeNodeList, tableColumnAttributeMap);


			}else{

				peerWhereCondition = buildPeerNodesWhereConditionForSameDimension(selectedDataSelectionAttribute, peerDataSelectionAttributeList, peerAttributeTreeNodeList, tableColumnAttributeMap,shouldDimensionalAttributesBeQueriedFromGroupTable);

			}
			// When peers exist but yield nothing, null is returned and the row's own where text is
			// not applied either.
			if(StringUtils.isBlank(peerWhereCondition)){
				return null;
			}
		}
		if(!StringUtils.isBlank(whereCondition)){
			if(!StringUtils.isBlank(peerWhereCondition)){
				whereCondition=whereCondition+" AND "+peerWhereCondition;
			}
		}else{
			if(!StringUtils.isBlank(peerWhereCondition)){
				whereCondition=peerWhereCondition;
			}
		}

		// The prefix is added without checking, so the row's where text must be stored without it.
		if(!StringUtils.isBlank(whereCondition)){
			whereCondition=WHERE_STR+whereCondition;
		}

		return whereCondition;
	}
	/**
	 * True only if the peer list is non-empty and every peer has group-table information with the
	 * same table and library as the selected row, compared ignoring case. The first mismatch stops
	 * the loop with false.
	 */
	private boolean doAllRelatedAttributesPointToSameGroupTable(DataSelectionAttribute selectedDataSelectionAttribute, List<DataSelectionAttribute> peerDataSelectionAttributeList) {
		boolean  pointToSameGroupTable=false;

		if(selectedDataSelectionAttribute!=null && selectedDataSelectionAttribute.hasGroupTableInformation() && peerDataSelectionAttributeList!=null && !peerDataSelectionAttributeList.isEmpty()){
			for(DataSelectionAttribute peerDataSelectionAttribute:peerDataSelectionAttributeList){
				if(peerDataSelectionAttribute!=null && peerDataSelectionAttribute.hasGroupTableInformation()
						&& peerDataSelectionAttribute.getGroupTable().equalsIgnoreCase(selectedDataSelectionAttribute.getGroupTable())
						&& peerDataSelectionAttribute.getGroupTableLibrary().equalsIgnoreCase(selectedDataSelectionAttribute.getGroupTableLibrary())
						){
					pointToSameGroupTable=true;
				}else{
					pointToSameGroupTable=false;
					break;
				}
			}
		}
		return  pointToSameGroupTable;
	}
	/**
	 * ANDs one filter per peer. Each filter matches the peer's group or dimension value column
	 * against its quoted values with its own operator, followed by the peer row's where text.
	 * Peers REGION including ('EU') and TYPE excluding ('X') give "REGION IN ('EU') AND TYPE NOT
	 * IN ('X')". Returns null when no peer contributes.
	 */
	private String buildPeerNodesWhereConditionForSameDimension(DataSelectionAttribute selectedDataSelectionAttribute, List<DataSelectionAttribute> peerDataSelectionAttributeList, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList, Map<String, List<TableColumnAttribute>> tableColumnAttributeMap,boolean shouldDimensionalAttributesBeQueriedFromGroupTable) {

		String whereConditionForAllPeerAttributes=null;
		if(peerDataSelectionAttributeList!=null && !peerDataSelectionAttributeList.isEmpty()){			

			for(DataSelectionAttribute dataSelectionAttribute:peerDataSelectionAttributeList){
				String peerAttributeColumnName=null;
				if(shouldDimensionalAttributesBeQueriedFromGroupTable){
					peerAttributeColumnName=dataSelectionAttribute.getGroupTableColumnName();
				}else{
					String attributeColumnName = dataSelectionAttribute.getColumnName();
					List<TableColumnAttribute> columnAttributesList=tableColumnAttributeMap.get(attributeColumnName);
					peerAttributeColumnName= getValueColumnName(columnAttributesList);	
				}			
				String peerAttributeWhereCondition = dataSelectionAttribute.getInputFieldTableWhere();				
				StringBuilder strBuilder=null;
				DataSelectionAttributeTreeNode peerDataSelectionAttributeTreeNode = getDataSelectionAttributeTreeNode(dataSelectionAttribute, peerAttributeTreeNodeList);			
				DataSelectionCurrentValueDTO currentValueDTO=peerDataSelectionAttributeTreeNode.getCurrentValues(); 
				if(currentValueDTO!=null){
					DataSelectionAttributeValueDTO dataSelectionAttributeValueDTO=currentValueDTO.getDataSelectionAttributeValue();
					if(dataSelectionAttributeValueDTO!=null){
						ColumnDTO actualValue=dataSelectionAttributeValueDTO.getActualValue();
						List<String>columnValues=actualValue.getColumnValues();
						if(columnValues!=null){
							StringBuilder strCurrentValues=new StringBuilder();
							for(String columnValue:columnValues){			
								strCurrentValues.append("'"+columnValue.replaceAll("'", "''")+"',");
							}
							if(!StringUtils.isBlank(strCurrentValues.toString())){
								String operator=currentValueDTO.getOperator();
								int lastIndexOf=strCurrentValues.lastIndexOf(",");
								String substring=strCurrentValues.toString().substring(0, lastIndexOf);
								strBuilder=new StringBuilder(peerAttributeColumnName);
								if(operator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.INCLUDE.getValue())){
									strBuilder.append(" IN (");
								}else if(operator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.EXCLUDE.getValue())){
									strBuilder.append(" NOT IN (");
								}
								strBuilder.append(substring);
								strBuilder.append(")");
							}
						}
					}else{
						logger.warn("DataSelectionAttributeColumnValueDTO is null for Current Value dto "+currentValueDTO+" of "+peerDataSelectionAttributeTreeNode);
					}
				}else{
					logger.warn("CurrentValueDTO is null for "+peerDataSelectionAttributeTreeNode);
				}
				// The value filter comes first, then the row's own condition, as in "REGION IN
				// ('EU') AND ACTIVE='Y'".
				if(strBuilder!=null){
					if(!StringUtils.isBlank(peerAttributeWhereCondition)){
						peerAttributeWhereCondition=strBuilder+" AND "+peerAttributeWhereCondition;
					}else{
						peerAttributeWhereCondition=new String(strBuilder);
					}
				}
				if(!StringUtils.isBlank(whereConditionForAllPeerAttributes)){
					if (!StringUtils.isBlank(peerAttributeWhereCondition)) {
						whereConditionForAllPeerAttributes=whereConditionForAllPeerAttributes+" AND "+peerAttributeWhereCondition;
					}
				}else{
					if (!StringUtils.isBlank(peerAttributeWhereCondition)) {
						whereConditionForAllPeerAttributes = peerAttributeWhereCondition;
					}
				}
			}
		}
		return whereConditionForAllPeerAttributes;
	}
	/**
	 * Translates peer selections into keys of the selected dimension. For each peer, it reads the
	 * dimension primary keys for the peer's values, turns them into an IN filter on the peer's
	 * fact column, and ANDs these filters. It then reads the distinct selected fact keys under
	 * that filter and returns "selected primary key IN (...)". Returns null when the fact query
	 * yields no keys.
	 */
	private String buildPeerNodesWhereConditionForCrossDimension(DataSelectionAttribute selectedDataSelectionAttribute, DataSelectionAttributeTreeNode selectedAttributeTreeNode, List<DataSelectionAttribute> peerDataSelectionAttributeList, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList, Map<String, List<TableColumnAttribute>> tableColumnAttributeMap) throws WarrantyException {

		String skWhereConditionOfPeers="";	
		for(DataSelectionAttribute dataSelectionAttribute:peerDataSelectionAttributeList){
			if(isRelated(selectedDataSelectionAttribute, dataSelectionAttribute)){
				List<TableColumnAttribute> columnAttributesList=tableColumnAttributeMap.get(dataSelectionAttribute.getColumnName());
				String peerAttributeLibraryName=  CommonUtil.getSASLibraryName("g_dimlib");
				String peerAttributeTableName=getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_TABLE.getValue());
				String peerAttributeColumnName= getValueColumnName(columnAttributesList);
				String peerAttributeDimPrimartyColumnName= getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_PRIMARYKEY.getValue());
				String peerAttributeFactColumnName= getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.FACT_COLUMN.getValue());

				DataSelectionAttributeTreeNode peerDataSelectionAttributeTreeNode = getDataSelectionAttributeTreeNode(dataSelectionAttribute, peerAttributeTreeNodeList);			
				DataSelectionCurrentValueDTO currentValueDTO=peerDataSelectionAttributeTreeNode.getCurrentValues(); 
				if(currentValueDTO!=null){
					DataSelectionAttributeValueDTO dataSelectionAttributeValueDTO=currentValueDTO.getDataSelectionAttributeValue();
					if(dataSelectionAttributeValueDTO!=null){
						ColumnDTO actualValue=dataSelectionAttributeValueDTO.getActualValue();
						List<String>columnValues=actualValue.getColumnValues();
						// The data type in the peer value's ColumnMeta decides whether values are
						// quoted.
						String whereClause=buildWhereClause(actualValue.getColumnMeta(),columnValues,peerAttributeColumnName,currentValueDTO.getOperator());
						if(!StringUtils.isEmpty(whereClause)){
							whereClause=WHERE_STR+whereClause;
						}
						// The clause carries its own leading space from the prefix, so none is
						// added before it.
						String sql="SELECT "+" "+peerAttributeDimPrimartyColumnName+" FROM "+peerAttributeLibraryName+"."+peerAttributeTableName+whereClause;

						QueryColumn queryColumn=new QueryColumn();
						queryColumn.setAttributeColumn(dataSelectionAttribute.getColumnName());
						queryColumn.setValueColumn(peerAttributeDimPrimartyColumnName);
						queryColumn.setLabelColumn(peerAttributeDimPrimartyColumnName);
						List<QueryColumn> queryColumnList=new ArrayList<QueryColumn>();		
						queryColumnList.add(queryColumn);

						QueryContainer queryContainer=new QueryContainer();
						queryContainer.setQueryColumnList(queryColumnList);
						queryContainer.setSql(sql);
						DataSelectionAttributeLookupTable dataSelectionAttributeLookup=getDataSelectionAttributeLookup(queryContainer);

						TableResult tableResult=dataSelectionAttributeLookup.getTableResult();
						Map<ColumnMeta, List<String>> columnValueMap=tableResult.getColumnValueMap();
						String peerAttributeWhereCondition=null;

						// The lookup has one column, so the loop leaves the filter for that
						// column; the key column's ColumnMeta decides whether the keys are quoted.
						for(Entry<ColumnMeta, List<String>> entry:columnValueMap.entrySet()) {
							peerAttributeWhereCondition=buildWhereClause(entry.getKey(),entry.getValue(),peerAttributeFactColumnName,SWADataSelectionConst.DataSelectionFilterOperatorConstants.INCLUDE.getValue());
						}
						if(!StringUtils.isEmpty(peerAttributeWhereCondition)){
							// For example, peers with keys [1,2] on A_SK and [7] on B_SK give "
							// WHERE A_SK IN (1,2) AND B_SK IN (7)".
							if(!StringUtils.isBlank(skWhereConditionOfPeers)){
								skWhereConditionOfPeers=skWhereConditionOfPeers+" AND "+peerAttributeWhereCondition;
							}else{
								skWhereConditionOfPeers=WHERE_STR+peerAttributeWhereCondition;
							}	
						}	
					}else{
						logger.warn("DataSelectionAttributeColumnValueDTO is null for Current Value dto "+currentValueDTO+" of "+peerDataSelectionAttributeTreeNode);
					}
				}else{
					logger.warn("CurrentValueDTO is null for "+peerDataSelectionAttributeTreeNode);
				}
			}	
		}

		List<TableColumnAttribute> columnAttributesList=tableColumnAttributeMap.get(selectedDataSelectionAttribute.getColumnName());
		String selectedAttributeLibraryName=CommonUtil.getSASLibraryName("g_factlib");

		String selectedAttributeFactColumnName= getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.FACT_COLUMN.getValue());
		String selectedAttributeFactTableName=getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.FACT_TABLE.getValue());
		String selectedAttributeDimPrimaryKeyColumnName= getColumnAttributeValue(columnAttributesList,SWAColumnConst.ColumnAttribute.DIM_PRIMARYKEY.getValue());
		if(!skWhereConditionOfPeers.startsWith(WHERE_STR)&&!StringUtils.isBlank(skWhereConditionOfPeers)){
			skWhereConditionOfPeers=WHERE_STR+skWhereConditionOfPeers;
		}
		StringBuilder sql=new StringBuilder();		
		// With no peer filters, the fact table is read without a WHERE, so every selected key in
		// it is returned.
		sql.append("SELECT DISTINCT "+selectedAttributeFactColumnName+" FROM "+selectedAttributeLibraryName+"."+selectedAttributeFactTableName+" "+skWhereConditionOfPeers);			
		logger.debug(" Lookup Value sql "+sql);

		QueryColumn queryColumn=new QueryColumn();
		queryColumn.setAttributeColumn(selectedDataSelectionAttribute.getColumnName());
		queryColumn.setValueColumn(selectedAttributeFactColumnName);
		queryColumn.setLabelColumn(selectedAttributeFactColumnName);
		List<QueryColumn> queryColumnList=new ArrayList<QueryColumn>();		
		queryColumnList.add(queryColumn);

		QueryContainer queryContainer=new QueryContainer();
		queryContainer.setQueryColumnList(queryColumnList);
		queryContainer.setSql(sql.toString());

		DataSelectionAttributeLookupTable dataSelectionAttributeLookup=getDataSelectionAttributeLookup(queryContainer);

		TableResult tableResult=dataSelectionAttributeLookup.getTableResult();
		Map<ColumnMeta, List<String>> columnValueMap=tableResult.getColumnValueMap();
		String selectedAttributeSksWhereCondition=null;
		for(Entry<ColumnMeta, List<String>> entry:columnValueMap.entrySet()) {
			// The values are joined by StringUtil.convertListToCommaSeparatedString; an empty join
			// leaves the result null.
			String commaSeparatedValues=StringUtil.convertListToCommaSeparatedString(entry.getValue());
			if(!StringUtils.isEmpty(commaSeparatedValues)){
				selectedAttributeSksWhereCondition = selectedAttributeDimPrimaryKeyColumnName+" IN ("+commaSeparatedValues+")";
			}
		}

		return selectedAttributeSksWhereCondition;
	}
	/**
	 * Like getSelectedValueWhereClause, but skips empty values and decides quoting from the
	 * column's data type. DECIMAL and INTEGER values go through toNumericLiteral, and others are
	 * quoted. DECIMAL with ["10"," 20 ","x",""] and include gives "COL IN (10,20,'x')". The data
	 * type must be non-null once a non-empty value is present.
	 */
	private String buildWhereClause(ColumnMeta columnMeta, List<String>columnValues, String columnName, String operator) {
		StringBuilder strBuilder=new StringBuilder();
		if(columnValues!=null){
			String dataType = columnMeta.getDataType();
			StringBuilder strCurrentValues=new StringBuilder();
			for(String columnValue:columnValues){
				if(!StringUtils.isEmpty(columnValue)){
					if(dataType.equals(SWAColumnConst.ColumnDataType.DECIMAL.getValue())
							||dataType.equals(SWAColumnConst.ColumnDataType.INTEGER.getValue())){
						strCurrentValues.append(toNumericLiteral(columnValue)+",");
					}else{
						strCurrentValues.append("'"+columnValue.replaceAll("'", "''")+"',");
					}
				}
			}
			if(!StringUtils.isBlank(strCurrentValues.toString())){
				int lastIndexOf=strCurrentValues.lastIndexOf(",");
				String substring=strCurrentValues.toString().substring(0, lastIndexOf);
				strBuilder.append(columnName);
				if(operator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.INCLUDE.getValue())){
					strBuilder.append(" IN (");
				}else if(operator.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.EXCLUDE.getValue())){
					strBuilder.append(" NOT IN (");
				}
				strBuilder.append(substring);
				strBuilder.append(")");
			}
		}
		return strBuilder.toString();
	}
	/**
	 * Returns the trimmed text when BigDecimal accepts it, so "1e3" is written as 1e3. Otherwise
	 * the original, untrimmed text is quoted with single quotes doubled, so "A'B" gives 'A''B'.
	 */
	private String toNumericLiteral(String value) {
		String trimmed=value.trim();
		try{
			new BigDecimal(trimmed);
			return trimmed;
		}catch(NumberFormatException e){
			return "'"+value.replaceAll("'", "''")+"'";
		}
	}
	public void setSelf(DataSelectionAttributeService self) {
		this.self = self;
	}
	public DataSelectionAttributeService getSelf() {
		return self;
	}

	/**
	 * Scans every attribute row and returns the first whose column name equals attributeName
	 * ignoring case and whose input field type equals the extended-list field type, also ignoring
	 * case. Returns null when no row matches or when the name is null.
	 */
	@Override
	public DataSelectionAttribute getExtendedAttribute(String attributeName) throws WarrantyException {

		if(attributeName != null)
		{
			List<DataSelectionAttribute> allDataSelectionAttributes = getAllDataSelectionAttributes();

			if(allDataSelectionAttributes != null){
				for (DataSelectionAttribute dataSelectionAttribute : allDataSelectionAttributes) {


					if(!StringUtils.isEmpty(dataSelectionAttribute.getColumnName()) &&
							!StringUtils.isEmpty(dataSelectionAttribute.getInputFieldType()) &&
							dataSelectionAttribute.getColumnName().equalsIgnoreCase(attributeName) &&
							dataSelectionAttribute.getInputFieldType().equalsIgnoreCase(InputFieldType.EXTENDED_ATTR_LIST.getFieldType())){
						return dataSelectionAttribute;
					}
				}
			}
		}
		return null;
	}

	public TableServiceCore getTableServiceCore() {
		return tableServiceCore;
	}

	public void setTableServiceCore(TableServiceCore tableServiceCore) {
		this.tableServiceCore = tableServiceCore;
	}
}
