/*
 * Serves content requests by forwarding most calls to a core content service, while routing
 * analysis deletion and copying through an analysis service client and log reads through a SAS log
 * service. Deleting and copying narrow the given tree nodes to those of type ANALYSIS, remove
 * duplicates with AnalysisClientUtil, and then call the analysis client. Copying then rebuilds
 * tree nodes from domain object metadata looked up by the copied ids. Deleting a project loads its
 * tree, deletes its analyses, then its FILE contents, then the project itself, and stops with a
 * WarrantyException if either content step fails. All collaborators are injected through setters
 * and must be set before the methods that use them are called.
 */
package com.ralnoro.mfg.solutions.swa.api.content.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.common.tree.GenericTree;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.content.ContentFilterDTO;
import com.ralnoro.mfg.solutions.swa.api.content.ContentSharingDTO;
import com.ralnoro.mfg.solutions.swa.api.content.SharingIdentityInfo;
import com.ralnoro.mfg.solutions.swa.api.content.services.ContentServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ContentContainer;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAViewSASLogService;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.MetadataDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.WarrantyContentTree;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentServiceCore;
import com.ralnoro.mfg.solutions.swa.core.content.services.impl.ContentUtil;
import com.ralnoro.mfg.solutions.swa.core.content.util.SWAContentAccessUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContentServiceClientImpl implements ContentServiceClient {
	private final MfgCommonsLogger logger = LoggerUtil.getLogger(ContentServiceClientImpl.class);

	/**
	 * Core service that nearly every method here delegates to; moving, sharing, ownership transfer
	 * and project lifecycle all go through it unchanged.
	 */
	private ContentServiceCore coreContentService;
	/**
	 * Used only for deleting and copying analyses; set through its setter and also exposed by a
	 * getter.
	 */
	private AnalysisServiceClient analysisServiceClient;
	/**
	 * Used only when copying, to turn the ids of copied analyses into metadata that can be shown
	 * as tree nodes.
	 */
	private DomainObjectMetaService domainObjectMetaService;
	/**
	 * Backs only the two SAS log lookups.
	 */
	private SWAViewSASLogService swaViewSASLogService ;

	public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
		this.domainObjectMetaService = domainObjectMetaService;
	}


	public void setCoreContentService(ContentServiceCore coreContentService) {
		this.coreContentService = coreContentService;
	}


	public void setSwaViewSASLogService(SWAViewSASLogService swaViewSASLogService) {
		this.swaViewSASLogService = swaViewSASLogService;
	}

	@Override
	public GenericTree<ContentContainer> getContentContainerTree() throws WarrantyException {

		return coreContentService.getContentContainerTree();

	}

	@Override
	public boolean isContentAccessibleToCurrentUser(String contentId, String contentType) throws WarrantyException {

		// Read access is decided solely by SWAContentAccessUtil for the given id and type; no core
		// service call is made.
		return SWAContentAccessUtil.isReadable(contentId, contentType);

	}

	@Override
	public void deleteContents(List<GenericTreeNode<ContentDescriptor>> contentList) throws WarrantyPartialUpdateException {

		List<GenericTreeNode<ContentDescriptor>> analysisList = new ArrayList<GenericTreeNode<ContentDescriptor>>();
		ContentDescriptor contentTreeNodeDescriptor = null;

		if(contentList != null){
			for (GenericTreeNode<ContentDescriptor> genericTreeNode : contentList) {
				contentTreeNodeDescriptor = genericTreeNode.getData();
				// Each node must carry data with a non-null type; only nodes typed exactly
				// "ANALYSIS" are kept, so FILE and other content types are ignored by this method.
				if(contentTreeNodeDescriptor.getType().equals("ANALYSIS")){
					analysisList.add(genericTreeNode);
				}
			}
		}

		if (analysisList != null) {
			// Duplicates are removed before the delete call, so an analysis that appears more than
			// once in the selection is submitted only once.
			analysisList = AnalysisClientUtil.getUniqueAnalysisListInTree(analysisList);
			// Runs even when no analysis nodes were selected, in which case the analysis client
			// receives an empty list.
			analysisServiceClient.deleteAnalysis(analysisList);
		}

	}

	@Override
	public void moveContents(List<GenericTreeNode<ContentDescriptor>> contentList,
			WarrantyProject warrantyProject) throws WarrantyPartialUpdateException, WarrantyException {

			// Unlike delete and copy, a move passes every node, of any type, straight to the core
			// service.
			coreContentService.moveContents(contentList, warrantyProject);

		return;

	}

	/**
	 * Returns new tree nodes only for copied analyses; non-analysis nodes in the input are not
	 * copied and produce no entry in the result.
	 */
	@Override
	public List<GenericTreeNode<ContentDescriptor>> copyContents(List<GenericTreeNode<ContentDescriptor>> contentList) throws WarrantyPartialUpdateException {

		List<GenericTreeNode<ContentDescriptor>> analysisList = new ArrayList<GenericTreeNode<ContentDescriptor>>();
		List<GenericTreeNode<ContentDescriptor>> analysisTreeNodeList = new ArrayList<GenericTreeNode<ContentDescriptor>>();

		ContentDescriptor contentTreeNodeDescriptor = null;

		if(contentList != null){
			for (GenericTreeNode<ContentDescriptor> genericTreeNode : contentList) {
				contentTreeNodeDescriptor = genericTreeNode.getData();
				if(contentTreeNodeDescriptor.getType().equals("ANALYSIS")){
					analysisList.add(genericTreeNode);
				}
			}
		}

		if (analysisList != null) {
			analysisList = AnalysisClientUtil.getUniqueAnalysisListInTree(analysisList);
			List<Analysis> copiedAnalysisList = analysisServiceClient.copyAnalysis(analysisList);
			// The copied analyses come back as Analysis objects, so they are converted into tree
			// nodes by fetching their metadata.
			analysisTreeNodeList = getAnalysisTreeNoteDescriptorList(copiedAnalysisList);
		}

		return analysisTreeNodeList;

	}



	/**
	 * Looks up domain object metadata for the given analyses under "WRNA"/"ANALYSIS" and wraps
	 * each result in a new node with no parent or children set. Null or empty input gives an empty
	 * list. Any exception is logged and not rethrown, so the caller gets whatever nodes were built
	 * before the failure, possibly none.
	 */
	public List<GenericTreeNode<ContentDescriptor>> getAnalysisTreeNoteDescriptorList(List<Analysis> analysisList){
		List<GenericTreeNode<ContentDescriptor>> analysisTreeNodeList = new ArrayList<GenericTreeNode<ContentDescriptor>>();
		if(analysisList != null && !analysisList.isEmpty()){
			try{
				List<DomainObjectMeta> domainObjectList
				= domainObjectMetaService.getDomainObjectList("WRNA", "ANALYSIS", getAnalysisIdList(analysisList));
				ContentDescriptor contentDescriptor = null;
				GenericTreeNode<ContentDescriptor> analysisTreeNode = null;
				if(domainObjectList !=null && !domainObjectList.isEmpty()){
					for(DomainObjectMeta domainObjectMeta : domainObjectList){
						// ContentUtil maps each metadata record to a descriptor; output order
						// follows the metadata service's list, not the input analyses.
						contentDescriptor = ContentUtil.createContentDescriptorFromDomainObjectMeta(domainObjectMeta);
						analysisTreeNode = new GenericTreeNode<ContentDescriptor>();
						analysisTreeNode.setData(contentDescriptor);
						analysisTreeNodeList.add(analysisTreeNode);
					}
				}
			}catch(Exception e){
				logger.error("Error while prepareing GenericTreeNode<ContentDescriptor> for analysis id "+e);
			}
		}
		return analysisTreeNodeList;
	}



	/**
	 * Collects the ids in input order; duplicates and null ids are kept as they are. Null or empty
	 * input returns an empty list.
	 */
	public List<String> getAnalysisIdList(List<Analysis> copiedAnalysisList){
		List<String> analysisIdList = new ArrayList<String>();
		if(copiedAnalysisList != null && !copiedAnalysisList.isEmpty()){
			for(Analysis analysis : copiedAnalysisList){
				analysisIdList.add(analysis.getId());
			}
		}
		return analysisIdList;
	}




	public void setAnalysisServiceClient(AnalysisServiceClient analysisServiceClient) {

		this.analysisServiceClient = analysisServiceClient;
	}

	public AnalysisServiceClient getAnalysisServiceClient() {

		return analysisServiceClient;
	}

	@Override
	public WarrantyContentTree<ContentDescriptor> getProjectContentWithAnalysisRelationships(
			WarrantyProject project) throws WarrantyException {


		return coreContentService.getProjectContentWithAnalysisRelationships(project);

	}

	@Override
	public WarrantyContentTree<ContentDescriptor> getProjectContentWithAnalysisRelationships(WarrantyProject project, ContentFilterDTO contentFilterDTO) throws WarrantyException {

		return coreContentService.getProjectContentWithAnalysisRelationships(project, contentFilterDTO);
	}

	@Override
	public GenericTree<ContentDescriptor> getSharedContentWithAnalysisRelationships(
			ContentContainer contentContainer) throws WarrantyException {

		return coreContentService.getSharedContentWithAnalysisRelationships(contentContainer);

	}

	@Override
	public GenericTree<ContentDescriptor> getSharedContentWithAnalysisRelationships(
			ContentContainer contentContainer, ContentFilterDTO contentFilterDTO) throws WarrantyException {
		return coreContentService.getSharedContentWithAnalysisRelationships(contentContainer, contentFilterDTO);
	}

	@Override
	public WarrantyProject createProject(String projectName, String comment)
			throws WarrantyException {

		return coreContentService.createProject(projectName, comment);
	}

	@Override
	public WarrantyProject createProject(String projectName, String comment, String forUserName)
			throws WarrantyException {

		return coreContentService.createProject(projectName, comment,forUserName);
	}

	@Override
	public String deleteProject(String projectName) throws WarrantyException {

		// Only the name is set on this descriptor; the same object is used both to load the
		// project tree and for the final core deletion.
		WarrantyProject project = new MetadataDescriptor();
		project.setName(projectName);

		WarrantyContentTree<ContentDescriptor> projectContentTree = coreContentService.getProjectContentWithAnalysisRelationships(project);

		// Analyses are removed through deleteContents so they go through the analysis client with
		// deduplication, rather than through the core service.
		List<GenericTreeNode<ContentDescriptor>> allAnalysisNodes = projectContentTree.getAllAnalysisNodes();

		try {
			deleteContents(allAnalysisNodes);
		} catch (WarrantyPartialUpdateException e) {
			// A partial failure here ends the whole operation before any file content or the
			// project itself is touched.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PROJECT_DELETION_FAILED, "Error deleting the project content, hence halting the project deletion process", e);
		}

		// Generic uploaded content is found by type "FILE" and deleted by id in a second pass. For
		// example, a project with two analyses and one file makes one analysis delete call with
		// two nodes and one generic delete with one id.
		List<GenericTreeNode<ContentDescriptor>> allGenericContents = projectContentTree.getAllDescriptorsByType("FILE");

        List<String> genericContentIdList = new ArrayList<String>();
		for (GenericTreeNode<ContentDescriptor> genericTreeNode : allGenericContents) {
			genericContentIdList.add(genericTreeNode.getData().getId());
		}

        try {
            deleteGenericContents(genericContentIdList);
        } catch (WarrantyPartialUpdateException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PROJECT_DELETION_FAILED, "Error deleting the project content for generic content, hence halting the project deletion process", e);
        }

		// Reached only after both content deletions succeed; the method then returns the same name
		// it was given.
		coreContentService.deleteProject(project);
		return projectName;
	}


	@Override
	public WarrantyProject updateProject(WarrantyProject currentProjectDefinition,
			WarrantyProject newDefinition) throws WarrantyException {

		return coreContentService.updateProject(currentProjectDefinition, newDefinition);
	}

	@Override
	public void shareContentAsReadOnly(String objId, String type, SharingIdentityInfo existingSharingInfo,
			SharingIdentityInfo newSharingInfo, boolean forceUnshareIfRequired)
			throws WarrantyException, WarrantyPartialUpdateException {

		coreContentService.shareContentAsReadOnly(objId, type, existingSharingInfo, newSharingInfo, forceUnshareIfRequired);
	}

	@Override
	public void shareContentAsReadOnly(String objId, String type, SharingIdentityInfo existingSharingInfo,
			SharingIdentityInfo newSharingInfo)
			throws WarrantyException, WarrantyPartialUpdateException {
		coreContentService.shareContentAsReadOnly(objId, type, existingSharingInfo, newSharingInfo);
	}

	@Override
	public ContentSharingDTO getContentSharingDetails(String objId, String type) throws WarrantyException {
		return coreContentService.getContentSharingDetails(objId,type) ;
	}

	@Override
	public List<String> getSASLogForObject(String objId, String contentType, int startSequenceNo, int noOfLines)
			throws WarrantyException {
		return swaViewSASLogService.getSASLogByDomainObjectMetaId(contentType, objId, startSequenceNo, noOfLines);
	}

	@Override
	public List<String> getSASLogForObjectAndLineType(String objId, String contentType, String lineType) throws WarrantyException {
		return swaViewSASLogService.getSASLogByDomainObjectMetaIdAndSASLogLineType(contentType, objId, lineType);
	}

	@Override
	public List<String> transferOwnership(List<String> objectIds, String objectType, String targetUserId)
			throws WarrantyException, WarrantyPartialUpdateException {
		return coreContentService.transferOwnership(objectIds,objectType,targetUserId);
	}


	@Override
	public ContentContainer getContainerForAnalysis(String analysisId) throws WarrantyException {
		// Unreadable analyses are rejected first, with the current user's id from ThreadLocalUtil
		// included in the message.
		if(!SWAContentAccessUtil.isReadable(analysisId, "ANALYSIS")) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,
					"The analysis with Id=" + analysisId + " is not accessible to " + ThreadLocalUtil.getUserId());
		}

		// Writable analyses live in their owning project; read-only ones belong to the shared container
		if(SWAContentAccessUtil.isWritable(analysisId, "ANALYSIS")) {
			// The core service returns a map keyed by analysis id; looking up this id yields its
			// owning project, cast to a container, or null if the map has no entry for it.
			return (ContentContainer) coreContentService.getProjectsbyAnalysisIds(Arrays.asList(analysisId))
					.get(analysisId);
		} else {
			// Every readable but non-writable analysis resolves to the single shared container,
			// whatever its actual owner is.
			return coreContentService.getSharedContainerForAnalysis() ;
		}

	}

	@Override
	public void replaceDataSelection(
			GenericTreeNode<ContentDescriptor> dataSelectionTreeNode,
			DataSelectionDescriptorDTO targetDataSelectionDescriptorDTO,
			WarrantyProject warrantyProject)
					throws WarrantyException {

		// Only the target data selection id is taken from the DTO; the rest of its fields are not
		// passed on.
		coreContentService.replaceDataSelection(dataSelectionTreeNode,	targetDataSelectionDescriptorDTO.getDataSelectionId(), warrantyProject);
	}

	@Override
	public void createGenericContent(InputStream inputStream, ContentContainer parentContainer, String targetFileName) throws WarrantyException {
		coreContentService.createGenericContent(inputStream, parentContainer, targetFileName);
	}

    /**
     * Delete generic content
     *
     * @param descriptorIds List<String>
     * @throws WarrantyPartialUpdateException
     */
    @Override
    public void deleteGenericContents(List<String> descriptorIds) throws WarrantyPartialUpdateException {
        // Also called by deleteProject after analysis deletion, where a partial failure is
        // rethrown as a project deletion failure.
        coreContentService.deleteGenericContents(descriptorIds);
    }

}
