package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

import com.ralnoro.mfg.commons.client.common.tree.DefaultTreeNodeDescriptor;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNodeDescriptor;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.ContentOperator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.combined.MigrationCombinedDataSelectionTreeBuilder;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.MigrationAllAnalysisDefinitionReadResultDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * a class responsible for generation of tree list for {@link ContentMigrationInformationDTO} for analysis
 * 
 *
 */
public class MigrationAnalysisTreeBuilder extends ContentOperator {

	/**
	 * a list of analysis {@link ContentMigrationInformationDTO}
	 */
	private List<ContentMigrationInformationDTO> analysisContentMigrationInformationDTOs;

	/**
	 * a list that is sequenced so that parent appears before children 
	 * 
	 */
	private List<ContentMigrationInformationDTO> sequencedAnalysisContentMigrationInformationDTOs;
	
	/**
	 * the constructed analysis tree list
	 */
	private MigrationCombinedDataSelectionTreeBuilder.TreeList analysisTreeList;

	/**
	 * analysis definition information read
	 */
	private MigrationAllAnalysisDefinitionReadResultDTO migrationAllAnalysisDefinitionReadResultDTO;
	
	/**
	 * import information of the migration package
	 */
	private ImportInformationDTO importInformationDTO;

	/**
	 * service for reading package data
	 */
	private SWAResultSetViewingService swaResultSetViewingService;


	/**
	 * Constructor
	 * @param analysisContentMigrationInformationDTOs analysis {@link ContentMigrationInformationDTO}s
	 * @param importInformationDTO import information of the migration package
	 * @param swaResultSetViewingService service for reading package data
	 */
	public MigrationAnalysisTreeBuilder(List<ContentMigrationInformationDTO> analysisContentMigrationInformationDTOs,
			ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService) {

		this.analysisContentMigrationInformationDTOs = analysisContentMigrationInformationDTOs;
		this.importInformationDTO = importInformationDTO;
		this.swaResultSetViewingService = swaResultSetViewingService;

		analysisTreeList = new MigrationCombinedDataSelectionTreeBuilder.TreeList();
	}
	
	/**
	 * performs tree list generation of {@link ContentMigrationInformationDTO}s for analysis
	 * 
	 */
	public void build() {
		// Parent and children maps come from reading every analysis definition in the package.
		// getParent and getChildren depend on them, so this read must come before the loop.
		MigrationAllAnalysisDefinitionReader migrationAllAnalysisDefinitionReader = new MigrationAllAnalysisDefinitionReader(importInformationDTO, swaResultSetViewingService);
		migrationAllAnalysisDefinitionReader.read();
		this.migrationAllAnalysisDefinitionReadResultDTO = migrationAllAnalysisDefinitionReader.getMigrationAllAnalysisDefinitionReadResultDTO();

		// With a null list nothing is built, and the sequenced list stays null.
		if (analysisContentMigrationInformationDTOs != null) {

			for (ContentMigrationInformationDTO contentAnalysisMigrationInformationDTO : analysisContentMigrationInformationDTOs) {
				String parentId = getParent(contentAnalysisMigrationInformationDTO);
				GenericTreeNode<GenericTreeNodeDescriptor> treeNode = new GenericTreeNode<GenericTreeNodeDescriptor>();
				GenericTreeNodeDescriptor nodeDescriptor = new DefaultTreeNodeDescriptor(contentAnalysisMigrationInformationDTO.getContentId(), contentAnalysisMigrationInformationDTO.getContentId()); 
				treeNode.setData(nodeDescriptor);
				treeNode.setId(contentAnalysisMigrationInformationDTO.getContentId());

				// find parent and see if it exists in tree list. If it does, assign the current node as child of parent. If not, just add this node.
				if (StringUtils.isEmpty(parentId)) {
					// just empty/null. Add this node as separate entity
					analysisTreeList.addNewTree(treeNode);
				} else {
					List<String> nodeIdList = new ArrayList<String>();
					nodeIdList.add(parentId);
					List<GenericTreeNode<GenericTreeNodeDescriptor>> parentListById = analysisTreeList.findNodesFromTreeListById(nodeIdList);

					// Parent not yet in the tree list, or not among the analyses being migrated:
					// keep the node as its own tree for now.
					if (parentListById == null || parentListById.isEmpty()) {
						analysisTreeList.addNewTree(treeNode);
					} else {
						// Only the first node found with the parent ID is used.
						GenericTreeNode<GenericTreeNodeDescriptor> parentTreeNode = parentListById.get(0);
						parentTreeNode.addChildNodeIfAbsent(treeNode);
					}
				}

				List<String> children = getChildren(contentAnalysisMigrationInformationDTO);

				if (children != null && children.size() > 0) {
					// find child nodes in analysis tree and add them as child.
					// Since we have children of this analysis, we can't have this analysis as
					// separate entity.
					List<GenericTreeNode<GenericTreeNodeDescriptor>> childrenNodeList = analysisTreeList.findNodesFromTreeListById(children);


					// Children not processed yet are not found here. They attach themselves
					// through the parent lookup when their turn comes.
					if (childrenNodeList != null && !childrenNodeList.isEmpty()) {
						for (GenericTreeNode<GenericTreeNodeDescriptor> childNode : childrenNodeList) {
							treeNode.addChildNodeIfAbsent(childNode);
							// The child is now held under this node, so its standalone tree is
							// dropped to keep each node in one place.
							analysisTreeList.removeTree(childNode);
						}
					} 
				}
			}
			
			// Sequencing runs only after every node is placed, since it walks the finished tree
			// list.
			setSequencedAnalysisMigrationInformationDTOs();

		} 
	}


	/**
	 * Orders the DTOs so that parents come before their children. For example, A with child B
	 * gives [A, B]. DTOs are matched by content ID; with duplicate IDs the last DTO wins, and tree
	 * IDs with no DTO are skipped.
	 */
	private void  setSequencedAnalysisMigrationInformationDTOs() {
		sequencedAnalysisContentMigrationInformationDTOs = new ArrayList<ContentMigrationInformationDTO>();
		Map<String, ContentMigrationInformationDTO> contentMigrationInformationDTOsMap 
		= new HashMap<String, ContentMigrationInformationDTO>();
		
		for(ContentMigrationInformationDTO analysisContentMigrationInformationDTO:analysisContentMigrationInformationDTOs){
			contentMigrationInformationDTOsMap.put(analysisContentMigrationInformationDTO.getContentId(),analysisContentMigrationInformationDTO);
		}
	
		List<String>allNodesInPreOrderSequence=analysisTreeList.getAllNodesInPreOrderSequence();
		
		for(String nodeId: allNodesInPreOrderSequence){
		
			ContentMigrationInformationDTO sequencedContentMigrationInformationDTO=contentMigrationInformationDTOsMap.get(nodeId);
			
			   if(sequencedContentMigrationInformationDTO!=null){
				   
				   sequencedAnalysisContentMigrationInformationDTOs.add(sequencedContentMigrationInformationDTO);
			   }
		 
			
		}
	}

	/**
	 * Returns null for an analysis with no parent entry; build() treats null and empty alike.
	 */
	private String getParent(ContentMigrationInformationDTO contentMigrationInformationDTO) {
		return migrationAllAnalysisDefinitionReadResultDTO.getAnalysisParentIdMap().get(contentMigrationInformationDTO.getContentId());
	}


	/**
	 * A null return means no children.
	 */
	private List<String> getChildren(ContentMigrationInformationDTO contentMigrationInformationDTO) {
		return migrationAllAnalysisDefinitionReadResultDTO.getAnalysisChildrenIdMap().get(contentMigrationInformationDTO.getContentId());
	}

	/**
	 * returns the sequenced analysis DTOs
	 * 
	 * @return the sequenced analysis DTOs
	 */
	public List<ContentMigrationInformationDTO> getSequencedAnalysisContentMigrationInformationDTOs() {
		// Null until build() runs with a non-null analysis list.
		return sequencedAnalysisContentMigrationInformationDTOs;
	}




}
