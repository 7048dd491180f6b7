/*
 * Queries the data selection tree, whose nodes carry a composite id holding a componentTypeCode, a
 * parentId and a childId. An attribute is placed in the tree by matching its id to childId, and
 * its peers and group are then found through the parentId of the first matching node. The full
 * tree is requested sorted by childLevelNum, then parentId, then peerLevelNum. All reads go
 * through one setter-injected DAO, and nothing is written.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.services.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionTreeDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttribute;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNodeId;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionTreeService;

import java.util.ArrayList;
import java.util.List;

public class DataSelectionTreeServiceImpl implements DataSelectionTreeService {

	private DataSelectionTreeDAO dataSelectionTreeDAO;

	public void setDataSelectionTreeDAO(DataSelectionTreeDAO dataSelectionTreeDAO) {
		this.dataSelectionTreeDAO = dataSelectionTreeDAO;
	}

	@Override
	public DataSelectionTreeNode getDataSelectionTreeNode(DataSelectionTreeNodeId dataSelectionTreeId) {
		return dataSelectionTreeDAO.findById(dataSelectionTreeId);
	}

	@Override
	public List<DataSelectionTreeNode> getAllDataSelectionTreeNode() {
		Criteria criteria = new Criteria();
		// Sort keys are added in this order: level first, then parent within a level, then
		// peerLevelNum among siblings.
		criteria.sortByAscending("childLevelNum");
		criteria.sortByAscending("id.parentId");
		criteria.sortByAscending("peerLevelNum");

		return dataSelectionTreeDAO.findBy(criteria);
	}

	@Override
	public List<DataSelectionTreeNode> getDataSelectionTreeNodeForComponent(String componentTypeCode) {
		Criteria criteria = new Criteria();
		criteria.filterBy("id.componentTypeCode", FilterCondition.EQUAL_TO, componentTypeCode);

		return dataSelectionTreeDAO.findBy(criteria);
	}

	@Override
	public List<DataSelectionTreeNode> getDataSelectionTreeNodeForAttribute(DataSelectionAttribute dataSelectionAttribute) {
		Criteria criteria = new Criteria();
		criteria.filterBy("id.childId", FilterCondition.EQUAL_TO, dataSelectionAttribute.getId());

		return dataSelectionTreeDAO.findBy(criteria);
	}

	@Override
	public DataSelectionTreeNode getDataSelectionTreeNode(DataSelectionAttribute dataSelectionAttribute) {
		Criteria criteria = new Criteria();
		criteria.filterBy("id.childId", FilterCondition.EQUAL_TO, dataSelectionAttribute.getId());

		List<DataSelectionTreeNode> dsTreeNodeList = dataSelectionTreeDAO.findBy(criteria);

		// If an attribute sits under several parents, only the first node the DAO returns is used;
		// null comes back when none match.
		if (dsTreeNodeList!=null && !dsTreeNodeList.isEmpty()) {
			return dsTreeNodeList.get(0);
		}

		return null;
	}

	@Override
	public List<DataSelectionTreeNode> getDataSelectionTreeNodeForAttribute(
			List<DataSelectionAttribute> dataSelectionAttributeList) {
		// Joins the attribute ids into one comma-separated string, e.g. ids A and B give "A,B,".
		StringBuilder strBuilder = new StringBuilder();
		for (DataSelectionAttribute dataSelectionAttribute : dataSelectionAttributeList) {
			strBuilder.append(dataSelectionAttribute.getId()).append(",");
		}

		// An empty input list leaves the builder empty, so lastIndexOf is -1 and an empty list is
		// returned without querying the DAO.
		int lastIndexOf = strBuilder.lastIndexOf(",");
		if (lastIndexOf < 0) {
			return new ArrayList<DataSelectionTreeNode>();
		}
		// Drops the trailing comma: "A,B," becomes "A,B", which splits into {"A","B"} for the IN
		// filter.
		String values = strBuilder.toString().substring(0, lastIndexOf);
		String valArr[] = values.split(",");

		Criteria criteria = new Criteria();
		criteria.filterBy("id.childId", FilterCondition.IN, valArr);

		return dataSelectionTreeDAO.findBy(criteria);
	}

	@Override
	public List<DataSelectionTreeNode> getPeerDataSelectionTreeNodeForAttribute(DataSelectionAttribute dataSelectionAttribute) {
		// Reuses the childId lookup; only the first node found decides which parent is searched.
		List<DataSelectionTreeNode> dataSelectionTreeNodes = getDataSelectionTreeNodeForAttribute(dataSelectionAttribute);

		if (dataSelectionTreeNodes!=null && !dataSelectionTreeNodes.isEmpty()) {
			DataSelectionTreeNode dataSelectionTreeNode = dataSelectionTreeNodes.get(0);
			String parentId = dataSelectionTreeNode.getId().getParentId();
			Criteria criteria = new Criteria();
			criteria.filterBy("id.parentId", FilterCondition.EQUAL_TO, parentId);

			List<DataSelectionTreeNode> dataSelectionTreeNodeList = dataSelectionTreeDAO.findBy(criteria);
			List<DataSelectionTreeNode> peerDataSelectionTreeNodeList = new ArrayList<DataSelectionTreeNode>();
			for (DataSelectionTreeNode treeNode : dataSelectionTreeNodeList) {
				// Leaves out the attribute's own node by comparing composite ids with equals, so
				// only other nodes under the same parentId remain.
				if (!treeNode.getId().equals(dataSelectionTreeNode.getId())) {
					peerDataSelectionTreeNodeList.add(treeNode);
				}
			}
			// With no siblings this list is empty, while an attribute with no tree node gives null
			// below; callers must handle both.
			return peerDataSelectionTreeNodeList;
		}
		return null;
	}

	@Override
	public List<DataSelectionTreeNode> getGroupDataSelectionTreeNodeAttributes(DataSelectionAttribute dataSelectionAttribute) {
		// Uses the same parent lookup as the peer method, but the attribute's own node stays in
		// the result.
		List<DataSelectionTreeNode> dataSelectionTreeNodeList = getDataSelectionTreeNodeForAttribute(dataSelectionAttribute);

		if (dataSelectionTreeNodeList!=null && !dataSelectionTreeNodeList.isEmpty()) {
			DataSelectionTreeNode dataSelectionTreeNode = dataSelectionTreeNodeList.get(0);
			String parentId = dataSelectionTreeNode.getId().getParentId();
			Criteria criteria = new Criteria();
			criteria.filterBy("id.parentId", FilterCondition.EQUAL_TO, parentId);

			return dataSelectionTreeDAO.findBy(criteria);
		}
		return null;

	}

	@Override
	public List<DataSelectionTreeNode> getGroupDataSelectionTreeNodeAttributes(String groupId) {
		Criteria criteria = new Criteria();
		// Uses the group id directly as parentId, with no attribute lookup.
		criteria.filterBy("id.parentId", FilterCondition.EQUAL_TO, groupId);

		return dataSelectionTreeDAO.findBy(criteria);
	}
}
