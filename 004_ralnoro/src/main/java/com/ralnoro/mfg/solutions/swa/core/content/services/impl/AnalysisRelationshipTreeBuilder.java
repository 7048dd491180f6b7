package com.ralnoro.mfg.solutions.swa.core.content.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.WarrantyContentTree;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Internal helper class used for building/bootstrapping an Analysis relationship
 * tree
 * 
 */
class AnalysisRelationshipTreeBuilder {

	/**
	 * Type given to synthetic subset group nodes. Their id and name are both the subset group
	 * name, not a content metadata id.
	 */
	public static final String NODE_TYPE_SUBSET = "Subset";

	/**
	 * Attribute keys stored on ContentDescriptor. The stored string differs from the constant name
	 * for IS_SHARED_WITH_ME_ENTRY, so look values up with getAttributeName().
	 */
	public enum AnalysisRelationshipTreeAttribute {
		IS_SHARED_WITH_ME_ENTRY("IS_SHARED_ENTRY"), 
		SUBSET_GROUP_NAMES("SUBSET_GROUP_NAMES"), ;

		private String attributeName;

		private AnalysisRelationshipTreeAttribute(String value) {
			this.attributeName = value;
		}

		public String getAttributeName() {
			return this.attributeName;
		}
	}

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	/**
	 * Captured once per instance, so a log level change after construction is not seen by this
	 * builder.
	 */
	private final boolean DEBUG = logger.isDebugEnabled();
	private final boolean INFO = logger.isInfoEnabled();
	private Map<String, DomainObjectMeta> contentMapById = Collections.emptyMap();
	private Map<String, Analysis> dbAnalysisMapById = Collections.emptyMap();
	protected final WarrantyContentTree<ContentDescriptor> tree;
	/**
	 * Keyed by both analysis ids and data selection ids. A memoized analysis is returned at once,
	 * so an analysis reached both directly and as a parent is built only once.
	 */
	private Map<String, GenericTreeNode<ContentDescriptor>> nodesAlreadyBuilt;
	private String currentLoggedInUser;

	/**
	 * @param contentMapById
	 *            id-keyed map the {@link DomainObjectMeta}s
	 * @param dbAnalysisMapById
	 *            id-keyed map the {@link Analysis}s
	 */
	AnalysisRelationshipTreeBuilder(Map<String, DomainObjectMeta> contentMapById,
			Map<String, Analysis> dbAnalysisMapById) {

		super();
		// The root holds an empty ContentDescriptor. Every data selection node hangs under it, so
		// unrelated analyses end up in one tree.
		tree = new WarrantyContentTree<ContentDescriptor>(new ContentDescriptor());
		nodesAlreadyBuilt = new HashMap<String, GenericTreeNode<ContentDescriptor>>();
		currentLoggedInUser = ThreadLocalUtil.getUserId();

		// Both maps are required. They are kept by reference, not copied.
		if (contentMapById != null && dbAnalysisMapById != null) {
			this.contentMapById = contentMapById;
			this.dbAnalysisMapById = dbAnalysisMapById;
		} else {
			throw new IllegalArgumentException("Either of the maps are null, contentMapById=" + contentMapById
					+ ", dbAnalysisMapById=" + dbAnalysisMapById);
		}
	}

	public WarrantyContentTree<ContentDescriptor> buildTree() {
		if (INFO) {
			logger.info("Building tree for the following analyses:" + dbAnalysisMapById);
		}

		// Note: We are looping thru all analyses, because we could have two
		// independent analyses in the set (say Bevel and Hypoid)
		// with no relationship whatsoever, but yet, we will eventually merge
		// them under one root node
		for (Map.Entry<String, Analysis> mapEntry : dbAnalysisMapById.entrySet()) {
			String analysisId = mapEntry.getKey();
			if (DEBUG) {
				logger.debug("Sendnig analysis with id=" + analysisId + ", thru tree building process");
			}

			processAnalysisId(analysisId);
		}

		if (DEBUG) {
			logger.debug("The relationship tree for analyses id's " + dbAnalysisMapById.keySet() + " is: "
					+ tree.printTreeToString());
		}

		return tree;
	}

	/**
	 * Builds the ancestor chain first, then this node. Example: C's parent is B, B's parent is A,
	 * and A uses data selection D; processing C yields root -> D -> A -> B -> C. Every parentId
	 * must be a key in dbAnalysisMapById, or analysis is null and getParentId throws
	 * NullPointerException. Parent chains must be acyclic, since a node is memoized only after its
	 * parent returns.
	 */
	protected GenericTreeNode<ContentDescriptor> processAnalysisId(String analysisId) {

		// Check if the node has already been created for this analysis
		GenericTreeNode<ContentDescriptor> treeNode = nodesAlreadyBuilt.get(analysisId);

		if (treeNode != null) {
			if (DEBUG) {
				logger.debug("The node for id=" + analysisId + " already exists, so returning the same node: "
						+ treeNode);
			}
			return treeNode;
		}

		// Look up the analysis and its parent
		Analysis analysis = dbAnalysisMapById.get(analysisId);
		String parentId = analysis.getParentId();

		if (!StringUtils.isEmpty(parentId)) {
			if (DEBUG) {
				logger.debug("Analysis with Id=" + analysisId + " is a child analysis of analysis with id=" + parentId);
			}

			// Get the parent node
			GenericTreeNode<ContentDescriptor> parentNode = processAnalysisId(parentId);

			// If it is a subset analysis we need to create the parent subset
			// node and child regular analysis node under that parent subset node
			String subsetGroupName = StringUtils.trim(analysis.getSubsetGroupName());

			// Blank or whitespace-only group names are treated as no subset.
			if (subsetGroupName != null && subsetGroupName.length() > 0) {

				// Also add the subset group name to the list under the parent
				// analysis node in the tree
				@SuppressWarnings("unchecked")
				Collection<String> allSubsetNamesForParentAnalysis = (Collection<String>) parentNode.getData()
						.getAttributeValue(AnalysisRelationshipTreeAttribute.SUBSET_GROUP_NAMES.getAttributeName());

				// Created lazily and stored on the parent's descriptor, then filled in place.
				// Being a set, a group name shared by several children is listed once.
				if (allSubsetNamesForParentAnalysis == null) {
					allSubsetNamesForParentAnalysis = new HashSet<String>();

					parentNode.getData()
							.setAttributeValue(AnalysisRelationshipTreeAttribute.SUBSET_GROUP_NAMES.getAttributeName(),
									allSubsetNamesForParentAnalysis);
				}

				allSubsetNamesForParentAnalysis.add(subsetGroupName);

				// Children of the same parent with the same group name share one group node.
				// Example: X and Y under A with group "G" give A -> G -> {X, Y}. Reassigning
				// parentNode places the analysis under the group node.
				parentNode = parentNode
						.addChildForDataIfAbsent(createSubsetGroupNameNodeData(subsetGroupName, subsetGroupName));

			}

			treeNode = parentNode.addChildForDataIfAbsent(createContentNodeData(analysisId));

			if (DEBUG) {
				logger.debug("Added node for analysis id=" + analysisId + ", node=" + treeNode + " as a child to "
						+ parentNode);
			}

			nodesAlreadyBuilt.put(analysisId, treeNode);
		} else {
			// Get the data selection content metadata id for the first level
			// analysis (any analysis which does not have a parent is a
			// first-level analysis)
			String dataSelectionId = analysis.getDataSelectionId();

			// Null if dataSelectionId is not in contentMapById.
			ContentDescriptor dataSelectionContentNode = createContentNodeData(dataSelectionId);

			// Add that data selection node as a child node to top of the
			// relationship tree
			GenericTreeNode<ContentDescriptor> dataSelectionNode = tree.getRootNode()
					.addChildForDataIfAbsent(dataSelectionContentNode);

			if (DEBUG) {
				logger.debug("Added node for data selection id=" + dataSelectionId + ", node=" + dataSelectionNode);
			}

			// nodesAlreadyBuilt is never consulted for data selection ids here. First-level
			// analyses on the same data selection share a node only through
			// addChildForDataIfAbsent.
			nodesAlreadyBuilt.put(dataSelectionId, dataSelectionNode);

			// child of data selection (i.e. first level analysis)
			ContentDescriptor firstLevelAnalysisNodeData = createContentNodeData(analysisId);

			treeNode = dataSelectionNode.addChildForDataIfAbsent(firstLevelAnalysisNodeData);
			if (DEBUG) {
				logger.debug("Added node for analysis id=" + analysisId + ", node=" + treeNode
						+ " under data selection node " + dataSelectionNode);
			}

			nodesAlreadyBuilt.put(analysisId, treeNode);

		}

		return treeNode;
	}

	private ContentDescriptor createSubsetGroupNameNodeData(String id, String name) {
		ContentDescriptor nodeData = new ContentDescriptor();
		nodeData.setName(name);
		nodeData.setId(id);
		nodeData.setType(NODE_TYPE_SUBSET);

		return nodeData;

	}

	/**
	 * Returns null when contentId is absent from contentMapById, and callers pass that null on as
	 * node data.
	 */
	protected final ContentDescriptor createContentNodeData(String contentId) {
		ContentDescriptor nodeData = null;

		DomainObjectMeta domainObjectMeta = contentMapById.get(contentId);

		if (domainObjectMeta != null) {
			nodeData = ContentUtil.createContentDescriptorFromDomainObjectMeta(domainObjectMeta);
		}

		return nodeData;
	}

}
