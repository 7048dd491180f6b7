/*
 * Turns a MigrationNewSimpleDataSelectionDTO into a SimpleDataSelectionDTO that is ready to
 * create. build() first moves extended attribute nodes out of the product component and into a
 * separate component. It then copies the product and event components and builds the event
 * selection and the descriptor from the content migration info. The result is stored back on the
 * same input object, which is also returned. The extended attribute step must come first because
 * it replaces the product component's node list in place.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.simple;

import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.SimpleDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.ContentOperator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionComponentDTO;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MigrationSimpleDataSelectionBuilder extends ContentOperator {

	private MigrationNewSimpleDataSelectionDTO migrationNewSimpleDataSelectionDTO;
	private DataSelectionServiceClient dataSelectionServiceClient;
	
	public MigrationSimpleDataSelectionBuilder(MigrationNewSimpleDataSelectionDTO migrationNewSimpleDataSelectionDTO, DataSelectionServiceClient dataSelectionServiceClient) {
		this.migrationNewSimpleDataSelectionDTO = migrationNewSimpleDataSelectionDTO;
		this.dataSelectionServiceClient = dataSelectionServiceClient;
	}
	
	public MigrationNewSimpleDataSelectionDTO build(){
		
		// This has to run before the product component is copied below, since it removes the moved
		// nodes from the product node list that the copy reads.
		DataSelectionComponentDTO extendedAttributeSelectionComponentDTO = buildExtendedAttributeComponentDTO(migrationNewSimpleDataSelectionDTO.getProductSelectionComponentDTO(), migrationNewSimpleDataSelectionDTO.getMigrationDataSelectionColumnDTO());
		
		// Both components must be non-null, because buildDataSelectionComponentDTO and the
		// component name lookup below read them without a check.
		DataSelectionComponentDTO productSelectionComponentDTO = buildDataSelectionComponentDTO(migrationNewSimpleDataSelectionDTO.getProductSelectionComponentDTO());
		DataSelectionComponentDTO eventSelectionComponentDTO = buildDataSelectionComponentDTO(migrationNewSimpleDataSelectionDTO.getEventSelectionComponentDTO());
		ContentMigrationInformationDTO contentMigrationInformationDTO= migrationNewSimpleDataSelectionDTO.getContentMigrationInformationDTO();
		
		SimpleDataSelectionDTO simpleDataSelectionDTO = new SimpleDataSelectionDTO();
		simpleDataSelectionDTO.setProductSelection(productSelectionComponentDTO);

		EventSelectionDTO eventSelectionDTO = new EventSelectionDTO();
		eventSelectionDTO.setEventComponentSelection(eventSelectionComponentDTO);
		
		EventComponentDTO eventComponentDTO =  new EventComponentDTO();
		eventComponentDTO.setComponentLabel("");
		eventSelectionDTO.setEventComponent(eventComponentDTO);
		eventComponentDTO.setComponentName(migrationNewSimpleDataSelectionDTO.getEventSelectionComponentDTO().getComponentName());
		
		simpleDataSelectionDTO.setEventSelection(eventSelectionDTO);
		
		DataSelectionDescriptorDTO dataSelectionDescriptorDTO = new DataSelectionDescriptorDTO();
		dataSelectionDescriptorDTO.setCreatedBy(migrationNewSimpleDataSelectionDTO.getCreatedByUserIdentityDTO());
		// Creation time is the current moment, turned from Java epoch milliseconds into the SAS
		// datetime form by the library.
		dataSelectionDescriptorDTO.setCreatedDate(SASDateTimeFormat.javaDateToSASDateTime(new Date().getTime()));
		dataSelectionDescriptorDTO.setDataSelectionDescription(contentMigrationInformationDTO.getContentDescription());

		// For example, content name Claims with id 42 gives the name Claims_42.
		dataSelectionDescriptorDTO.setDataSelectionName(contentMigrationInformationDTO.getContentName() +"_"+contentMigrationInformationDTO.getContentId());
		dataSelectionDescriptorDTO.setDataSelectionId(contentMigrationInformationDTO.getContentId());
		dataSelectionDescriptorDTO.setDataSelectionType(contentMigrationInformationDTO.getSubType());
		// Every selection built here starts with the fixed status DEFINED.
		dataSelectionDescriptorDTO.setStatus("DEFINED");
		dataSelectionDescriptorDTO.setDataSelectionCreationType(migrationNewSimpleDataSelectionDTO.getDataSelectionDefinitionMigrationInformationDTO().getDataSelectionCreationTypeCode());
		simpleDataSelectionDTO.setDataSelectionDescriptor(dataSelectionDescriptorDTO);
		// This is null when there is no product component or no extended attribute column.
		simpleDataSelectionDTO.setExtendedAttributesSelection(extendedAttributeSelectionComponentDTO);
		migrationNewSimpleDataSelectionDTO.setSimpleDataSelectionDTO(simpleDataSelectionDTO);
		return migrationNewSimpleDataSelectionDTO;
		
	}

	/**
	 * Example: extended attribute nodes named A and B, product nodes named A and C. The map starts
	 * as {A: extended A, B: extended B}, and product A then replaces extended A. The new component
	 * gets product A and extended B, in HashMap order, and the product selection keeps only C.
	 */
	private DataSelectionComponentDTO buildExtendedAttributeComponentDTO(MigrationDataSelectionComponentDTO productSelectionComponentDTO, MigrationDataSelectionColumnDTO extendedAttributeDataSelectionColumnDTO) {

		if(productSelectionComponentDTO!= null && extendedAttributeDataSelectionColumnDTO!= null){ //Create EA component only if both the product selection and the EA column are specified
			DataSelectionComponentDTO extendedAttributeDataSelectionComponentDTO = new DataSelectionComponentDTO();
			
			List<DataSelectionAttributeTreeNode> extendedAttributeDataSelectionAttributeTreeNodes = extendedAttributeDataSelectionColumnDTO.getDataSelectionAttributeTreeNodes();
			Map<String,DataSelectionAttributeTreeNode> extendedAttributesMap = getExtendedAttributesMap(extendedAttributeDataSelectionAttributeTreeNodes);
			updateExtendedAttributeMapAndReplaceExtendedAttributeEntriesFoundInProductSelection(extendedAttributesMap, productSelectionComponentDTO.getDataSelectionAttributeTreeNodes());
			 	
			List<DataSelectionAttributeTreeNode> extendedAttributes = new ArrayList<DataSelectionAttributeTreeNode>();
			// getExtendedAttributesMap always returns a map, so this check never skips the copy.
			if(extendedAttributesMap!= null){
				extendedAttributes.addAll(extendedAttributesMap.values());
			}
			extendedAttributeDataSelectionComponentDTO.setDataSelectionAttributeTreeNodeList(extendedAttributes);
			updateAndRemoveExtendedAttributeEntriesFromProductSelection(extendedAttributesMap,productSelectionComponentDTO);
			
			// The extended attribute component reuses the product component's data selection id.
			extendedAttributeDataSelectionComponentDTO.setDataSelectionId(productSelectionComponentDTO.getDataSelectionId());
			return extendedAttributeDataSelectionComponentDTO;
		}
		return null;
	}

	/**
	 * Rebuilds the product node list without nodes whose column name is a map key. Nodes lacking a
	 * descriptor or column meta are not re-added either. The list is replaced only when the
	 * original list is non-null.
	 */
	private void updateAndRemoveExtendedAttributeEntriesFromProductSelection(Map<String, DataSelectionAttributeTreeNode> extendedAttributesMap, MigrationDataSelectionComponentDTO productSelectionComponentDTO) {
		
		if(extendedAttributesMap!= null && productSelectionComponentDTO != null){
			
			List<DataSelectionAttributeTreeNode> originalProductSelectionAttributeTreeNodes = productSelectionComponentDTO.getDataSelectionAttributeTreeNodes();
			List<DataSelectionAttributeTreeNode> updatedProductSelectionAttributeTreeNodes = new ArrayList<DataSelectionAttributeTreeNode>();
			
			if(originalProductSelectionAttributeTreeNodes != null){
				for(DataSelectionAttributeTreeNode productDataSelectionAttributeTreeNode: originalProductSelectionAttributeTreeNodes){
					if(productDataSelectionAttributeTreeNode!= null && productDataSelectionAttributeTreeNode.getTreeNodeDescriptor()!= null && productDataSelectionAttributeTreeNode.getTreeNodeDescriptor().getColumnMeta() != null){
						String key =productDataSelectionAttributeTreeNode.getTreeNodeDescriptor().getColumnMeta().getName();
						if(!extendedAttributesMap.containsKey(key)){
							updatedProductSelectionAttributeTreeNodes.add(productDataSelectionAttributeTreeNode);
						}
						
					}
				}
				
				productSelectionComponentDTO.setDataSelectionAttributeTreeNodes(updatedProductSelectionAttributeTreeNodes);
			}
		}
	}

	/**
	 * Only replaces entries whose keys already exist, so the key set never grows; product nodes
	 * whose names are not extended attributes are ignored.
	 */
	private void updateExtendedAttributeMapAndReplaceExtendedAttributeEntriesFoundInProductSelection( Map<String,DataSelectionAttributeTreeNode> extendedAttributesMap,List<DataSelectionAttributeTreeNode> productSelectionAttributeTreeNodes) {
		
		if(extendedAttributesMap!= null && productSelectionAttributeTreeNodes!= null){
			for(DataSelectionAttributeTreeNode productSelectionAttributeTreeNode: productSelectionAttributeTreeNodes){
				if(productSelectionAttributeTreeNode!= null && productSelectionAttributeTreeNode.getTreeNodeDescriptor()!= null && productSelectionAttributeTreeNode.getTreeNodeDescriptor().getColumnMeta() != null){
					String key = productSelectionAttributeTreeNode.getTreeNodeDescriptor().getColumnMeta().getName();
					if(extendedAttributesMap.containsKey(key)){
						extendedAttributesMap.put(key,productSelectionAttributeTreeNode);
					}
				}
			}
		}
	}

	/**
	 * Keys nodes by column meta name. If two nodes share a name, the later one wins, and nodes
	 * without a descriptor or column meta are skipped. A null list gives an empty map.
	 */
	private Map<String, DataSelectionAttributeTreeNode> getExtendedAttributesMap( List<DataSelectionAttributeTreeNode> extendedAttributeDataSelectionAttributeTreeNodes) {
		Map<String,DataSelectionAttributeTreeNode> extendedAttributesMap = new HashMap<String,DataSelectionAttributeTreeNode>();
		
		if(extendedAttributeDataSelectionAttributeTreeNodes!= null){
			for(DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode: extendedAttributeDataSelectionAttributeTreeNodes){
				if(dataSelectionAttributeTreeNode!= null && dataSelectionAttributeTreeNode.getTreeNodeDescriptor()!= null && dataSelectionAttributeTreeNode.getTreeNodeDescriptor().getColumnMeta() != null){
					extendedAttributesMap.put( dataSelectionAttributeTreeNode.getTreeNodeDescriptor().getColumnMeta().getName(),dataSelectionAttributeTreeNode);
				}
			}
		}
		
		return extendedAttributesMap;
	}

	/**
	 * Carries over the id and the current node list; a null argument throws NullPointerException.
	 */
	private DataSelectionComponentDTO buildDataSelectionComponentDTO(MigrationDataSelectionComponentDTO migrationDataSelectionComponentDTO) {
		DataSelectionComponentDTO  dataSelectionComponentDTO = new DataSelectionComponentDTO();
		dataSelectionComponentDTO.setDataSelectionId(migrationDataSelectionComponentDTO.getDataSelectionId());
		dataSelectionComponentDTO.setDataSelectionAttributeTreeNodeList(migrationDataSelectionComponentDTO.getDataSelectionAttributeTreeNodes());
		return dataSelectionComponentDTO;
	}
}
