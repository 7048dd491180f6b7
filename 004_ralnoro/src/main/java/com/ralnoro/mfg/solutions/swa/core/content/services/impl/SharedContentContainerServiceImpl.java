/*
 * Serves shared content: the containers for data selections and data selection templates are built
 * locally from shared paths supplied by contentLocationService, not looked up. Items the current
 * user created are dropped from shared results. The analysis tree is flat, with every analysis
 * attached directly under the root, and the root then takes the container's path, name and
 * description.
 */
package com.ralnoro.mfg.solutions.swa.core.content.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ContentContainer;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.MetadataDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.WarrantyContentTree;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Map;

/**
 * Shared content implementation of the {@link ContentContainerService} interface, based on the
 * {@link DefaultContentContainerServiceImpl}.
 * 
 */
public class SharedContentContainerServiceImpl extends DefaultContentContainerServiceImpl {

    /**
     * Used only for the debug trace when an owner's item is filtered out.
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    @Override
    public WarrantyContentTree<ContentDescriptor> getContentWithAnalysisRelationships(
            ContentContainer contentContainer) throws WarrantyException {
        // The result of the superclass is returned unchanged.
        WarrantyContentTree<ContentDescriptor> contentTree = super.getContentWithAnalysisRelationships(contentContainer);
        return contentTree;
    }

    @Override
    public ContentContainer getDataSelectionsContainer() throws WarrantyException {
        // The container is built locally from a fixed name and the configured shared path for data
        // selections; no repository lookup takes place.
        String sharedContainerPath = contentLocationService
                .getSharedContainerPathForType(ContentContainerService.SWAContentType.DATA_SELECTION);
        ContentContainer contentContainer = new MetadataDescriptor();
        contentContainer.setName("SharedDataSelections");
        contentContainer.setPath(sharedContainerPath);
        return contentContainer;
    }

    @Override
    public ContentContainer getDataSelectionTemplatesContainer() throws WarrantyException {
        // Same pattern as getDataSelectionsContainer, using the path for data selection templates.
        String sharedContainerPath = contentLocationService
                .getSharedContainerPathForType(ContentContainerService.SWAContentType.DATA_SELECTION_TEMPLATE);
        ContentContainer contentContainer = new MetadataDescriptor();
        contentContainer.setName("SharedDataSelectionTemplates");
        contentContainer.setPath(sharedContainerPath);
        return contentContainer;
    }

    @Override
    protected boolean includeDomainObjectAsContent(DomainObjectMeta domainObjectMeta) {
        // With no user on the thread, nothing is filtered here. A creator id that matches ignoring
        // case (for example "ABC" and "abc") is filtered out.
        String currentLoggedInUser = ThreadLocalUtil.getUserId();
        if (currentLoggedInUser != null
                && currentLoggedInUser.equalsIgnoreCase(domainObjectMeta.getCreatedByUserId())) {
            // skip this one return false to not include in result set
            if (logger.isDebugEnabled()) {
                logger.debug("Filtering out the shared item [" + domainObjectMeta
                        + "] for its owner from shared folder access");
            }
            return false;
        }
        // Items that pass the owner check still go through the superclass's own inclusion rule.
        return super.includeDomainObjectAsContent(domainObjectMeta);
    }

    @Override
    protected WarrantyContentTree<ContentDescriptor> buildAnalysisTreeWithRelationships(
            final ContentContainer contentContainer,
            final Map<String, DomainObjectMeta> contentMapById,
            Map<String, Analysis> dbAnalysisMapById) {

        // The anonymous builder overrides only processAnalysisId. Relationships between analyses
        // therefore do not nest, and every analysis becomes a direct child of the root.
        WarrantyContentTree<ContentDescriptor> tree = new AnalysisRelationshipTreeBuilder(
                contentMapById, dbAnalysisMapById) {
            // every analysis is attached directly under the root node
            @Override
            protected GenericTreeNode<ContentDescriptor> processAnalysisId(String analysisId) {
                return this.tree.getRootNode().addChildForDataIfAbsent(
                        createContentNodeData(analysisId));
            }
        }.buildTree();

        // The root node's data is overwritten after building, so the tree reports the container's
        // path, name and description.
        ContentDescriptor rootNodeData = tree.getRootNode().getData();
        rootNodeData.setPath(contentContainer.getPath());
        rootNodeData.setName(contentContainer.getName());
        rootNodeData.setDesc(contentContainer.getDesc());

        return tree;
    }

}
