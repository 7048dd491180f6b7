/*
 * Orders combined data selections for migration by arranging them into trees by membership. build
 * reads member and parent maps from MigrationAllDataSelectionMemberReader and creates a node for
 * each content item. The node is attached under any parents already placed, or otherwise starts a
 * new tree. The node then adopts any of its members that are already placed, and the trees those
 * members headed are dropped. The nested TreeList holds this forest. Walking each tree's DFS
 * traversal gives ids, which are mapped back to the input DTOs for
 * getSequencedCombinedDataSelectionMigrationInformationDTOs. That list stays null if build is
 * never called or the input list is null.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.combined;

import com.ralnoro.mfg.commons.client.common.tree.DefaultTreeNodeDescriptor;
import com.ralnoro.mfg.commons.client.common.tree.GenericTree;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNodeDescriptor;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.ContentOperator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationAllDataSelectionMemberReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationAllDataSelectionMembersReadResultDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MigrationCombinedDataSelectionTreeBuilder extends ContentOperator {

	/**
	 * Input items; their order decides which of parent or member is placed first, though both
	 * orders end with the same links.
	 */
	private List<ContentMigrationInformationDTO> combinedDataSelectionContentMigrationInformationDTOs;
	/**
	 * Output of build, holding the input DTOs reordered by the tree walk.
	 */
	private List<ContentMigrationInformationDTO> sequencedCombinedDataSelectionMigrationInformationDTOs;

	private MigrationAllDataSelectionMembersReadResultDTO migrationAllDataSelectionMembersReadResultDTO;
	/**
	 * Forest of trees; a node may be reachable from more than one tree when it has several
	 * parents.
	 */
	private TreeList combinedDataSelectionTreeList;
	private ImportInformationDTO importInformationDTO;
	private SWAResultSetViewingService swaResultSetViewingService;

	public MigrationCombinedDataSelectionTreeBuilder(List<ContentMigrationInformationDTO> combinedDataSelectionContentMigrationInformationDTOs, ImportInformationDTO importInformationDTO,
			SWAResultSetViewingService swaResultSetViewingService) {
		this.combinedDataSelectionContentMigrationInformationDTOs = combinedDataSelectionContentMigrationInformationDTOs;
		this.importInformationDTO = importInformationDTO;
		this.swaResultSetViewingService = swaResultSetViewingService;
		combinedDataSelectionTreeList = new TreeList();
	}

	/**
	 * Arranges the combined data selections into trees by membership and computes their migration sequence.
	 */
	public void build() {

		// Membership data is read once per build call, and both lookup helpers below read from
		// that result.
		MigrationAllDataSelectionMemberReader migrationAllDataSelectionMemberReader = new MigrationAllDataSelectionMemberReader(importInformationDTO, swaResultSetViewingService);
		migrationAllDataSelectionMembersReadResultDTO = migrationAllDataSelectionMemberReader.read();
		GenericTreeNode<GenericTreeNodeDescriptor> treeNode;
		GenericTreeNodeDescriptor nodeDescriptor;
		// With a null input no trees are built, and the sequenced list stays null.
		if (combinedDataSelectionContentMigrationInformationDTOs != null) {

			for (ContentMigrationInformationDTO combineDataSelectionMigrationInformationDTO : combinedDataSelectionContentMigrationInformationDTOs) {

				treeNode = new GenericTreeNode<GenericTreeNodeDescriptor>();
				treeNode.setId(combineDataSelectionMigrationInformationDTO.getContentId());
				// Both the descriptor's id and name are the content id.
				nodeDescriptor = new DefaultTreeNodeDescriptor(combineDataSelectionMigrationInformationDTO.getContentId(), combineDataSelectionMigrationInformationDTO.getContentId());
				treeNode.setData(nodeDescriptor);

				// find parent nodes; if present add this node to them, otherwise start a new tree
				List<String> parentNodeIds = getParentDataSelections(combineDataSelectionMigrationInformationDTO.getContentId());
				// Only parents placed earlier are found. For example, with A containing B and
				// input order [A, B], B is attached under A here; with order [B, A], B first
				// starts its own tree and A adopts it below.
				List<GenericTreeNode<GenericTreeNodeDescriptor>> parentNodeList = this.combinedDataSelectionTreeList.findNodesFromTreeListById(parentNodeIds);
				if (parentNodeList != null && parentNodeList.size() > 0) {
					for (GenericTreeNode<GenericTreeNodeDescriptor> parentNode : parentNodeList) {
						// The same node object is added under each parent, so a shared member
						// appears in several branches.
						parentNode.addChildNodeIfAbsent(treeNode);
					}
				} else {
					this.combinedDataSelectionTreeList.addNewTree(treeNode);
				}

				List<String> dataSelectionMembers = getDataselectionMembers(combineDataSelectionMigrationInformationDTO.getContentId());
				// Looks for members already in the forest, which happens only when they came
				// earlier in the input list.
				List<GenericTreeNode<GenericTreeNodeDescriptor>> childrenNodeList = this.combinedDataSelectionTreeList.findNodesFromTreeListById(dataSelectionMembers);
				if (childrenNodeList != null && !childrenNodeList.isEmpty()) {
					for (GenericTreeNode<GenericTreeNodeDescriptor> childNode : childrenNodeList) {
						treeNode.addChildNodeIfAbsent(childNode);
						// The child nodes to be removed as they are taken
						// care in parent trees
						this.combinedDataSelectionTreeList.removeTree(childNode);
					}
				}
			}
			// Runs after every item is placed, so the sequence reflects the whole forest.
			setSequencedCombinedDataSelectionMigrationInformationDTOs();
		}
	}

	private List<String> getDataselectionMembers(String dsId) {
		// Returns null for an id absent from the map; findNodesFromTreeListById treats null as an
		// empty list.
		return this.migrationAllDataSelectionMembersReadResultDTO.getDataselectionMembersMap().get(dsId);
	}

	private List<String> getParentDataSelections(String contentId) {
		return this.migrationAllDataSelectionMembersReadResultDTO.getDataselectionParentsMap().get(contentId);
	}

	private void setSequencedCombinedDataSelectionMigrationInformationDTOs() {
		String nodeId;
		this.sequencedCombinedDataSelectionMigrationInformationDTOs = new ArrayList<ContentMigrationInformationDTO>();
		// Index by content id; if ids repeat, the later DTO replaces the earlier one.
		Map<String, ContentMigrationInformationDTO> contentMigrationInformationDTOsMap = new HashMap<String, ContentMigrationInformationDTO>();
		for (ContentMigrationInformationDTO combinedDSDTO : combinedDataSelectionContentMigrationInformationDTOs) {
			contentMigrationInformationDTOsMap.put(combinedDSDTO.getContentId(), combinedDSDTO);
		}
		// Ids are already unique here, so a node reached from several trees or parents is listed
		// once, at its first position.
		List<String> allNodesInPostOrderSequence = this.combinedDataSelectionTreeList.getAllNodesInPostOrderSequence();
		for (Iterator<String> iterator = allNodesInPostOrderSequence.iterator(); iterator.hasNext();) {
			nodeId = iterator.next();
			ContentMigrationInformationDTO sequencedContentMigrationInformationDTO = contentMigrationInformationDTOsMap.get(nodeId);
			if (sequencedContentMigrationInformationDTO != null) {
				this.sequencedCombinedDataSelectionMigrationInformationDTOs.add(sequencedContentMigrationInformationDTO);
			}

		}
	}

	/**
	 * @return the sequencedCombinedDataSelectionMigrationInformationDTOs
	 */
	public List<ContentMigrationInformationDTO> getSequencedCombinedDataSelectionMigrationInformationDTOs() {
		return sequencedCombinedDataSelectionMigrationInformationDTOs;
	}

	/**
	 * Forest of generic trees used by the builder, with lookup by node id across all trees and
	 * removal by root node.
	 */
	public static class TreeList {

		private List<GenericTree<GenericTreeNodeDescriptor>> treeList;

		public TreeList() {
			this.treeList = new ArrayList<GenericTree<GenericTreeNodeDescriptor>>();
		}

		public void removeTree(GenericTreeNode<GenericTreeNodeDescriptor> rootNode) {
			// Builds a new list that keeps every tree except those whose root equals the given
			// node.
			List<GenericTree<GenericTreeNodeDescriptor>> updatedTreeList = new ArrayList<GenericTree<GenericTreeNodeDescriptor>>();
			for (GenericTree<GenericTreeNodeDescriptor> treeListRootNode : this.treeList) {
				if (!rootNode.equals(treeListRootNode.getRootNode())) {
					updatedTreeList.add(treeListRootNode);
				}
			}
			this.treeList = updatedTreeList;
		}

		public List<GenericTreeNode<GenericTreeNodeDescriptor>> findNodesFromTreeListById(List<String> nodeIdList) {
			// A LinkedHashSet drops a node found more than once, for example under two parents,
			// and keeps the order in which nodes were first found.
			Set<GenericTreeNode<GenericTreeNodeDescriptor>> childrenNodeList = new LinkedHashSet<GenericTreeNode<GenericTreeNodeDescriptor>>();
			if (nodeIdList != null) {
				for (String childId : nodeIdList) {
					for (GenericTree<GenericTreeNodeDescriptor> treeListRootNode : this.treeList) {
						childrenNodeList.addAll(treeListRootNode.findAllTreeNodesById(childId));
					}
				}
			}
			// Returns a list every time, empty when nothing matches or the id list is null.
			return new ArrayList<GenericTreeNode<GenericTreeNodeDescriptor>>(childrenNodeList);
		}

		public void addNewTree(GenericTreeNode<GenericTreeNodeDescriptor> rootNode) {
			// The tree is created with the root's descriptor, and then the node itself is set as
			// its root.
			GenericTree<GenericTreeNodeDescriptor> genericTree = new GenericTree(rootNode.getData());
			genericTree.setRootNode(rootNode);
			this.treeList.add(genericTree);
		}

		public List<String> getAllNodesInPostOrderSequence() {
			// The LinkedHashSet keeps each id once, at the position where the walk first reached
			// it, even if it sits in several trees.
			Set<String> nodeIdList = new LinkedHashSet<String>();
			if (this.treeList != null) {
				for (GenericTree<GenericTreeNodeDescriptor> genericTree : this.treeList) {
					List<GenericTreeNode<GenericTreeNodeDescriptor>> allNodesByDFSTraversal = genericTree.getAllNodesByDFSTraversal();
					if (allNodesByDFSTraversal != null) {
						for (GenericTreeNode<GenericTreeNodeDescriptor> node : allNodesByDFSTraversal) {
							nodeIdList.add(node.getId());
						}
					}
				}
			}
			return new ArrayList<String>(nodeIdList);
		}

		/**
		 * Does the same as the method above but walks each tree with its BFS traversal.
		 */
		public List<String> getAllNodesInPreOrderSequence() {
			Set<String> nodeIdList = new LinkedHashSet<String>();
			if (this.treeList != null) {
				for (GenericTree<GenericTreeNodeDescriptor> genericTree : this.treeList) {
					List<GenericTreeNode<GenericTreeNodeDescriptor>> allNodesByBFSTraversal = genericTree.getAllNodesByBFSTraversal();
					if (allNodesByBFSTraversal != null) {
						for (GenericTreeNode<GenericTreeNodeDescriptor> node : allNodesByBFSTraversal) {
							nodeIdList.add(node.getId());
						}
					}
				}
			}
			return new ArrayList<String>(nodeIdList);
		}

	}

}
