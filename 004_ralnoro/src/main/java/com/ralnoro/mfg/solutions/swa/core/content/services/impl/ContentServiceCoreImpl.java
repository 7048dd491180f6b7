/*
 * Builds the content container tree that lists the current user's warranty projects under a "My
 * Content" node and adds a "Shared With Me" node. It also returns project or shared content trees,
 * optionally filtered by a data selection and an analysis type, and it moves, shares, names and
 * transfers ownership of content. Most work is delegated to collaborators injected through the
 * setters, so those setters must run before any method that uses them. Moving content splits the
 * selected nodes into analyses and other files. Each object is locked with status "MOVING", moved
 * to the project folder and unlocked with its saved status. Per-item outcomes are gathered into a
 * WarrantyPartialUpdateException that is thrown at the end.
 */
package com.ralnoro.mfg.solutions.swa.core.content.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.common.tree.GenericTree;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.content.ContentService;
import com.ralnoro.mfg.commons.client.content.ContentSharingService;
import com.ralnoro.mfg.commons.client.content.dto.SharingInfo;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectExceptionCode;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.common.MFGCMetadataUtil;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.util.SWACommonClientConst;
import com.ralnoro.mfg.solutions.swa.api.content.ContentFilterDTO;
import com.ralnoro.mfg.solutions.swa.api.content.ContentSharingDTO;
import com.ralnoro.mfg.solutions.swa.api.content.SharingIdentityInfo;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.NameGenerator;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ContentContainer;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.MetadataDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.WarrantyContentTree;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentOwnershipManagementService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentServiceCore;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.content.services.SWAContentSharingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Most methods either delegate to a collaborator or combine several of them, and keep no state
 * between calls apart from the injected services.
 */
public class ContentServiceCoreImpl implements ContentServiceCore {

	/**
	 * Bound to the runtime class, so a subclass logs under its own name.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	private ContentService contentService;

	private AnalysisServiceCore analysisServiceCore;

	private ProjectsService projectsService;

	/**
	 * Supplies the analysis-relationship tree for the shared container, in both the unfiltered and
	 * the filtered shared-content methods.
	 */
	private ContentContainerService sharedContentContainerService;

	/**
	 * Supplies the folder path given to the shared-content node, so getContentContainerTree and
	 * getSharedContainerForAnalysis both depend on it.
	 */
	private ContentLocationService contentLocationService;

	private SWAContentSharingService contentSharingService;

	/**
	 * Used only for the single-object lookup by id and type behind the sharing methods.
	 */
	private DomainObjectMetaService domainObjectMetaService;
	
	/**
	 * Used for bulk lookups of "ANALYSIS" domain objects by id, both when checking child analysis
	 * status during moves and when mapping analyses to projects.
	 */
	private DomainObjectMetaServiceCore domainObjectMetaServiceCore;

	private DataSelectionServiceClient dataSelectionServiceClient;
	
	/**
	 * Passed only to the shared-content filterer, so filtered shared-content requests need it set.
	 */
	private AnalysisServiceClient analysisServiceClient;
	
	/**
	 * Receives the ownership transfer requests unchanged.
	 */
	private ContentOwnershipManagementService contentOwnershipManagementService;

	private String type;

	/**
	 * @return the dataSelectionServiceClient
	 */
	public DataSelectionServiceClient getDataSelectionServiceClient() {
		return dataSelectionServiceClient;
	}

	/**
	 * @param dataSelectionServiceClient
	 *            the dataSelectionServiceClient to set
	 */
	public void setDataSelectionServiceClient(DataSelectionServiceClient dataSelectionServiceClient) {
		this.dataSelectionServiceClient = dataSelectionServiceClient;
	}

	/**
	 * @param projectsService
	 *            the projectsService to set
	 */
	public void setProjectsService(ProjectsService projectsService) {
		this.projectsService = projectsService;
	}

	/**
	 * @param sharedContentContainerService
	 *            the sharedContentContainerService to set
	 */
	public void setSharedContentContainerService(ContentContainerService sharedContentContainerService) {
		this.sharedContentContainerService = sharedContentContainerService;
	}

	/**
	 * @param contentLocationService
	 *            the contentLocationService to set
	 */
	public void setContentLocationService(ContentLocationService contentLocationService) {
		this.contentLocationService = contentLocationService;
	}

	/**
	 * @param analysisServiceCore
	 *            the analysisServiceCore to set
	 */
	public void setAnalysisServiceCore(AnalysisServiceCore analysisServiceCore) {
		this.analysisServiceCore = analysisServiceCore;
	}

	/**
	 * @param contentService
	 *            the contentService to set
	 */
	public void setContentService(ContentService contentService) {
		this.contentService = contentService;
	}

	/**
	 * @param contentSharingService
	 *            the contentSharingService to set
	 */
	public void setContentSharingService(SWAContentSharingService contentSharingService) {
		this.contentSharingService = contentSharingService;
	}

	public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
	    this.domainObjectMetaService = domainObjectMetaService;
    }

	public void setDomainObjectMetaServiceCore(DomainObjectMetaServiceCore domainObjectMetaServiceCore) {
	    this.domainObjectMetaServiceCore = domainObjectMetaServiceCore;
    }

	public void setContentOwnershipManagementService(
			ContentOwnershipManagementService contentOwnershipManagementService) {
		this.contentOwnershipManagementService = contentOwnershipManagementService;
	}

	/**
	 * Builds a new tree on every call. The root holds null data and has two children: the "My
	 * Content" node, whose children are the current user's projects, and the shared-content node.
	 * The projectsService and contentLocationService must both be set first.
	 */
	@Override
	public GenericTree<ContentContainer> getContentContainerTree() throws WarrantyException {

		// The root node itself
		GenericTree<ContentContainer> returnTree = new GenericTree<ContentContainer>(null);

		GenericTreeNode<ContentContainer> rootNode = returnTree.getRootNode();

		// Create the descriptor for Mycontent

		MetadataDescriptor myContentNodeData = new MetadataDescriptor();
		// The id is also set to the enum's type string, so this node's id is always the fixed
		// value "MY_CONTENT".
		myContentNodeData.setType(ContentContainerTreeNodeType.MY_CONTENT.getType());
		myContentNodeData.setId(ContentContainerTreeNodeType.MY_CONTENT.getType());
		myContentNodeData.setName(ContentContainerTreeNodeType.MY_CONTENT.getName());
		myContentNodeData.setDesc(ContentContainerTreeNodeType.MY_CONTENT.getDesc());

		// Add mycontent as child of the root node
		GenericTreeNode<ContentContainer> myContentNode = rootNode.addChildForDataIfAbsent(myContentNodeData);

		// Now create the equivalent node for the warranty projects.
		List<WarrantyProject> projectsForCurrentUser = projectsService.getProjectsForCurrentUser();

		// addChildForDataIfAbsent skips a project equal to one already added, so the number of
		// children can be lower than the number of projects returned.
		for (WarrantyProject warrantyProject : projectsForCurrentUser) {
			// Note - equals and hascode assume names are unique
			GenericTreeNode<ContentContainer> projectNode = myContentNode.addChildForDataIfAbsent(warrantyProject);
			// important, by default project name will be the type
			projectNode.getData().setType(ContentContainerTreeNodeType.WARRANTY_PROJECT.getType());
		}

		// Create the descriptor for Shared Content

		// Add only for analysis for now.
		ContentContainer sharedContentNodeData = getSharedContainerForAnalysis();
		// The shared node is built by getSharedContainerForAnalysis, so it carries the shared
		// analysis path and not just a label.
		rootNode.addChildForDataIfAbsent(sharedContentNodeData);

		// The tree is printed only when info level is enabled, yet the message is written at debug
		// level. printTreeToString therefore costs nothing while info logging is off.
		if (logger.isInfoEnabled()) {
			logger.debug("Content Container tree for user is:" + System.getProperty("line.separator")
					+ returnTree.printTreeToString());
		}

		return returnTree;
	}

	/**
	 * @inheritDoc
	 * 
	 */
	@Override
	public ContentContainer getSharedContainerForAnalysis() throws WarrantyException {
		// Create the descriptor for shared content

		MetadataDescriptor sharedContentNodeData = new MetadataDescriptor();
		// A fresh descriptor is built on each call. Its id and type are both "SHARED_CONTENT" and
		// its name and description are both "Shared With Me".
		sharedContentNodeData.setType(ContentContainerTreeNodeType.SHARED_CONTENT.getType());
		sharedContentNodeData.setId(ContentContainerTreeNodeType.SHARED_CONTENT.getType());
		sharedContentNodeData.setName(ContentContainerTreeNodeType.SHARED_CONTENT.getName());
		sharedContentNodeData.setDesc(ContentContainerTreeNodeType.SHARED_CONTENT.getDesc());
		// The path is the only value that comes from a collaborator. If contentLocationService has
		// not been injected, the call fails here.
		sharedContentNodeData.setPath(contentLocationService.getSharedAnalysisPath());

		return sharedContentNodeData;
	}

	@Override
	public WarrantyContentTree<ContentDescriptor> getProjectContentWithAnalysisRelationships(WarrantyProject project)
			throws WarrantyException {
		// Returns the full unfiltered tree exactly as projectsService builds it.
		return projectsService.getContentWithRelationships(project);
	}

	/**
	 * @inheritDoc
	 * 
	 */
	@Override
	public WarrantyContentTree<ContentDescriptor> getProjectContentWithAnalysisRelationships(WarrantyProject project,
			ContentFilterDTO contentFilterDTO) throws WarrantyException {
		// Starts from the unfiltered tree and changes it in place. Either the filterer's root
		// replaces the existing root, or the existing root keeps its place with no children.
		WarrantyContentTree<ContentDescriptor> contentWithAnalysisRelationships = getProjectContentWithAnalysisRelationships(project);

		// A null tree from projectsService is returned as null without any filtering.
		if (contentWithAnalysisRelationships != null) {
			// Both the data selection id and the analysis type must be non-blank. For example, an
			// analysis type of "  " fails the isNotBlank check and sends the call to the
			// empty-tree branch.
			if (contentFilterDTO != null && StringUtils.isNotBlank(contentFilterDTO.getDataSelectionId())
					&& StringUtils.isNotBlank(contentFilterDTO.getAnalysisType())) {
				// Filter the existing tree and return the result
				// Instantiate a WarrantyContentTreeFilterer for the filtering
				WarrantyContentTreeFilterer warrantyContentTreeFilterer = new WarrantyContentTreeFilterer(
						contentFilterDTO.getDataSelectionId(), contentWithAnalysisRelationships.getRootNode(),
						contentFilterDTO.getAnalysisType(), getDataSelectionServiceClient());

				// The filterer works from the original root node and yields a new root node, which
				// replaces the tree's root.
				GenericTreeNode<ContentDescriptor> filterRootNode = warrantyContentTreeFilterer.filter();
				contentWithAnalysisRelationships.setRootNode(filterRootNode);

			} else {
				// A missing or incomplete filter still returns the project's root node, but with
				// an empty child set, so callers get an empty tree and never null.
				logger.debug("Received invalid ContentFilterDTO: " + contentFilterDTO + ". Returning empty tree");
				Collection<GenericTreeNode<ContentDescriptor>> emptyChildren = new HashSet<GenericTreeNode<ContentDescriptor>>();
				//Add to the existing root as children of the root cannot be null
				contentWithAnalysisRelationships.getRootNode().setChildren(emptyChildren);
			}
		}
		return contentWithAnalysisRelationships;
	}

	/**
	 * @inheritDoc
	 * 
	 */
	@Override
	public GenericTree<ContentDescriptor> getSharedContentWithAnalysisRelationships(ContentContainer container)
			throws WarrantyException {
		// Delegate implementation to the right class.
		return sharedContentContainerService.getContentWithAnalysisRelationships(container);
	}

	/**
	 * @inheritDoc
	 * 
	 */
	@Override
	public GenericTree<ContentDescriptor> getSharedContentWithAnalysisRelationships(ContentContainer container,
			ContentFilterDTO contentFilterDTO) throws WarrantyException {
		// Delegate implementation to the right class.
		GenericTree<ContentDescriptor> contentWithAnalysisRelationships = sharedContentContainerService
				.getContentWithAnalysisRelationships(container);

		// Same flow as the project variant, but a null tree from sharedContentContainerService is
		// returned as it is.
		if (contentWithAnalysisRelationships != null) {
			// The same validity rule as for project content applies: both filter fields must be
			// non-blank, otherwise the children are cleared.
			if (contentFilterDTO != null && StringUtils.isNotBlank(contentFilterDTO.getDataSelectionId())
					&& StringUtils.isNotBlank(contentFilterDTO.getAnalysisType())) {
				// Filter the existing tree and return the result
				// Instantiate a WarrantyContentTreeFilterer for the filtering
				WarrantyContentTreeFilterer warrantySharedContentTreeFilterer = new WarrantySharedContentTreeFilterer(
						contentFilterDTO.getDataSelectionId(), contentWithAnalysisRelationships.getRootNode(),
						contentFilterDTO.getAnalysisType(), getDataSelectionServiceClient(),analysisServiceClient);

				// The shared filterer also receives analysisServiceClient, so
				// setAnalysisServiceClient must have run before a filtered shared request.
				GenericTreeNode<ContentDescriptor> filterRootNode = warrantySharedContentTreeFilterer.filter();
				contentWithAnalysisRelationships.setRootNode(filterRootNode);

			} else {
				// The root is kept and only its children are replaced with an empty set, matching
				// the project variant.
				logger.debug("Received invalid ContentFilterDTO: " + contentFilterDTO + ". Returning empty tree");
				Collection<GenericTreeNode<ContentDescriptor>> emptyChildren = new HashSet<GenericTreeNode<ContentDescriptor>>();
				//Add to the existing root as children of the root cannot be null
				contentWithAnalysisRelationships.getRootNode().setChildren(emptyChildren);
			}
		}
		return contentWithAnalysisRelationships;
	}

	/**
	 * The descriptor passed on holds only the name and description. The project returned is
	 * whatever projectsService.createProject returns, not the local object.
	 */
	@Override
	public WarrantyProject createProject(String name, String desc) throws WarrantyException {

		WarrantyProject project = new MetadataDescriptor();
		project.setName(name);
		project.setDesc(desc);

		return projectsService.createProject(project);
	}


	/**
	 * Removal is delegated entirely to projectsService.
	 */
	@Override
	public void deleteProject(WarrantyProject project) throws WarrantyException {

		projectsService.deleteProject(project);
	}


	/**
	 * Both the current project and its new definition are handed to projectsService, and its
	 * result is returned.
	 */
	@Override
	public WarrantyProject updateProject(WarrantyProject project, WarrantyProject newDefinition) throws WarrantyException {

		return projectsService.updateProject(project,newDefinition);
	}

	/**
	 * Same as the two-argument createProject, except that projectsService creates the project on
	 * behalf of the given user name.
	 */
	@Override
	public WarrantyProject createProject(String name, String desc, String forUserName) throws WarrantyException {

		WarrantyProject project = new MetadataDescriptor();
		project.setName(name);
		project.setDesc(desc);

		return projectsService.createProject(project, forUserName);
	}

	/**
	 * Does nothing for a null list. Analyses are moved before other files, and a partial failure
	 * in the analysis step does not stop the file step. Both partial failures are merged and
	 * thrown together after the file step. A plain WarrantyException from either step propagates
	 * at once, which skips any later step.
	 */
	@Override
	public void moveContents(List<GenericTreeNode<ContentDescriptor>> contentList,
			WarrantyProject warrantyProject) throws WarrantyPartialUpdateException, WarrantyException {
		if (contentList != null) {
			List<GenericTreeNode<ContentDescriptor>> analysisContentList = new ArrayList<GenericTreeNode<ContentDescriptor>>();
			List<GenericTreeNode<ContentDescriptor>> otherContentList = new ArrayList<GenericTreeNode<ContentDescriptor>>();

			for (GenericTreeNode<ContentDescriptor> contentTreeNode : contentList) {
				ContentDescriptor contentDesc = contentTreeNode.getData();
				// The comparison is case-sensitive, and a null type lands in the other-content
				// list because "ANALYSIS".equals(null) is false.
				if ("ANALYSIS".equals(contentDesc.getType())) {
					analysisContentList.add(contentTreeNode);
				} else {
					otherContentList.add(contentTreeNode);
				}
			}

			// Stays null while both steps succeed, so a fully successful move returns normally.
			WarrantyPartialUpdateException mergeWarrantyPartialUpdateException = null;
			try{
				moveAnalysisContents(analysisContentList, warrantyProject);
			}catch(WarrantyPartialUpdateException e){
				mergeWarrantyPartialUpdateException =  mergeWarrantyPartialUpdateExceptions( mergeWarrantyPartialUpdateException, e);
			}
			try{
				moveOtherContents(otherContentList, warrantyProject);
			}catch(WarrantyPartialUpdateException e){
				mergeWarrantyPartialUpdateException =  mergeWarrantyPartialUpdateExceptions( mergeWarrantyPartialUpdateException, e);
			}
			// For example, if one of two analyses fails and the one file moves, only the analysis
			// step's exception is collected and it is the one thrown here.
			if(mergeWarrantyPartialUpdateException != null){
				throw mergeWarrantyPartialUpdateException;
			}
		}
	}

	/**
	 * The first exception becomes the accumulator. Each later one gives its successful data and
	 * then its failed data to the accumulator through setExceptionDataObjectList, in that order.
	 */
	private WarrantyPartialUpdateException mergeWarrantyPartialUpdateExceptions(
			WarrantyPartialUpdateException source, WarrantyPartialUpdateException target) {
		if(source == null){
			source = target;
		}else{
			source.setExceptionDataObjectList(target.getSuccessfulObjectsData());
			source.setExceptionDataObjectList(target.getFailedObjectsData());
		}
		return source;
	}

	/**
	 * Moves non-analysis content one item at a time. Each item is looked up as a "FILE" domain
	 * object under "WRNA" by its descriptor id. A failing item is recorded while the loop
	 * continues with the next one.
	 */
	private void moveOtherContents(List<GenericTreeNode<ContentDescriptor>> otherContentList,
			WarrantyProject warrantyProject) throws WarrantyPartialUpdateException, WarrantyException {
		if(otherContentList != null && !otherContentList.isEmpty()){
			List<WarrantyPartialUpdateExceptionData<String, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<String,Object>>();
			List<WarrantyPartialUpdateExceptionData<DomainObjectMeta, Object>> partialSuccessDataList = new ArrayList<WarrantyPartialUpdateExceptionData<DomainObjectMeta,Object>>();


			for(GenericTreeNode<ContentDescriptor> contentTreeNode : otherContentList){

				ContentDescriptor contentDescriptor = contentTreeNode.getData();

				// The domain object service is looked up from the Spring locator on each
				// iteration, not taken from the injected fields.
				DomainObjectMetaService domainObjectService = WorkSpringBeanLocator.getDomainObjectService();
				DomainObjectMeta spec = null;
				String originalStatusCode = null;
				// Stays empty until lock succeeds, so the catch block unlocks with whatever ticket
				// was actually obtained.
				StringBuffer lockTicketId = new StringBuffer();
				UserContextInterface userContext = null;

				try {
					userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
					FolderInterface destinationFolder = MFGCMetadataUtil.getFolderByFullPath(userContext,warrantyProject.getPath());
					// findDomainObjectOrFail raises MfgCommonsException for a missing object,
					// which sends that item into the failure list with spec still null.
					spec = domainObjectService.findDomainObjectOrFail("WRNA", "FILE", contentDescriptor.getId());
					// The status is saved before locking so that unlock can restore it after the
					// object was marked "MOVING".
					originalStatusCode = spec.getObjectStatusCode();
					lockTicketId.append(domainObjectService.lock(spec, "MOVING"));
					domainObjectService.move(spec, destinationFolder, lockTicketId.toString());
					domainObjectService.unlock(spec, originalStatusCode, lockTicketId.toString());
					WarrantyPartialUpdateExceptionData<DomainObjectMeta, Object> successExceptionData = new WarrantyPartialUpdateExceptionData<DomainObjectMeta, Object>(spec, true);
					partialSuccessDataList.add(successExceptionData);
					
				} catch (MfgCommonsException e) {
					try {
						// Unlocking is attempted only if the object was found and had a status. If
						// that unlock itself fails, the whole call aborts with a lock error and
						// the remaining items are not processed.
						if (spec != null && !StringUtils.isEmpty(originalStatusCode)) {
							domainObjectService.unlock(spec, originalStatusCode, lockTicketId.toString());
						}
					} catch (MfgCommonsException ex) {
						throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR, "Error unlocking domain object "+ contentDescriptor.getId(), e);
					}
					// The library's "already exists" code is replaced with the SWA equivalent
					// before it is recorded, so callers see a warranty code.
					if (e.getExceptionCode().getCode().equals(DomainObjectExceptionCode.WED_DOMAINOBJ_ALREADY_EXISTS.getCode())) {
						e.setExceptionCode(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR);
					}
					// A failure entry is keyed by the content id and carries the exception, with
					// its code string as additional data.
					WarrantyPartialUpdateExceptionData<String, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<String, Object>(contentDescriptor.getId(), false);
					failureExceptionData.setException(e);
					failureExceptionData.setAdditionalData(e.getExceptionCode().getCode());
					partialFailureDataList.add(failureExceptionData);
				}
			}
			// An exception is thrown only when at least one item failed. Successes are attached
			// only when they exist, after the failures are set.
			if (!partialFailureDataList.isEmpty()) {
				WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(WarrantyCommonExceptionCode.SWA_CONTENT_MOVE_PARTIAL_FAILURE, "Could not move all contents");
				exp.setExceptionDataObjectList(partialFailureDataList);
				if (!partialSuccessDataList.isEmpty()) {
					exp.setExceptionDataObjectList(partialSuccessDataList);
				}
				throw exp;
			}
		}
	}

	/**
	 * Works in three passes. First it resolves each selected node to the analysis that should
	 * move. Then it rejects the whole batch if any of those analyses is running or submitted.
	 * Finally it moves each analysis tree through moveAnalysis, collecting failures and successes.
	 */
	private void moveAnalysisContents(List<GenericTreeNode<ContentDescriptor>> analysisContentList,
			WarrantyProject warrantyProject) throws WarrantyPartialUpdateException, WarrantyException {
		if (analysisContentList != null && !analysisContentList.isEmpty()) {
			// The analysis to be moved should only be the root parent
			// analysis;since all it's children will be moved with it;
			Set<GenericTreeNode<ContentDescriptor>> contentToBeMovedList = new HashSet<GenericTreeNode<ContentDescriptor>>();
			// Because the targets go into a HashSet, selecting a root analysis and one of its
			// descendants moves that root only once.
			for (GenericTreeNode<ContentDescriptor> contentTreeNode : analysisContentList) {
				Set<GenericTreeNode<ContentDescriptor>> rootParentAnalysisList = new HashSet<GenericTreeNode<ContentDescriptor>>();
				getRootParentAnalysis(contentTreeNode, rootParentAnalysisList);
				// An empty result means no data selection was reached through ANALYSIS or Subset
				// parents, so the selected node itself is moved.
				if (rootParentAnalysisList.isEmpty()) {
					contentToBeMovedList.add(contentTreeNode);
				} else {
					GenericTreeNode<ContentDescriptor> rootParentAnalysis = rootParentAnalysisList.iterator().next();
					contentToBeMovedList.add(rootParentAnalysis);
				}
			}

			for (GenericTreeNode<ContentDescriptor> contentTreeNode : contentToBeMovedList) {
				ContentDescriptor contentDescriptor = contentTreeNode.getData();
				// Make sure analysis is not in submitted or running state
				String status = contentDescriptor.getStatus();
				logger.debug("ContentDescriptor =" + contentDescriptor + " Status =" + status);
				if (status.equals(SWACommonClientConst.StatusConstants.RUNNING.getValue()) || status.equals(SWACommonClientConst.StatusConstants.SUBMITTED.getValue())) {
					// analysis can not be moved if it is in submitted or
					// running state
					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_MOVE_FAILURE,
							"Analysis can not be moved if it in " + SWACommonClientConst.StatusConstants.SUBMITTED.getValue() + " OR " + SWACommonClientConst.StatusConstants.RUNNING.getValue() + " state");
				}
			}

			List<WarrantyPartialUpdateExceptionData<String, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<String, Object>>();
			List<WarrantyPartialUpdateExceptionData<Analysis, Object>> partialSuccessDataList = new ArrayList<WarrantyPartialUpdateExceptionData<Analysis, Object>>();

			for (GenericTreeNode<ContentDescriptor> contentTreeNode : contentToBeMovedList) {
				List<WarrantyPartialUpdateExceptionData<Analysis, Object>> partialSuccessDataListForAnalysis = new ArrayList<WarrantyPartialUpdateExceptionData<Analysis, Object>>();
				ContentDescriptor contentDescriptor = contentTreeNode.getData();
				// The full definition is fetched because moveAnalysis needs its child analyses.
				Analysis analysis = analysisServiceCore.fetchAnalysisDefinition(contentDescriptor.getId());
				// The failure count is compared before and after each tree is moved. For example,
				// if it goes from 0 to 1, that tree's successes are not added to the overall
				// success list.
				int failureCountBefore = partialFailureDataList.size();
				moveAnalysis(analysis, warrantyProject, partialFailureDataList, partialSuccessDataListForAnalysis,null,false);
				int failureCountAfter = partialFailureDataList.size();
				if (failureCountAfter == failureCountBefore) {
					if (partialSuccessDataListForAnalysis != null && !partialSuccessDataListForAnalysis.isEmpty()) {
						partialSuccessDataList.addAll(partialSuccessDataListForAnalysis);
					}
				}
			}

			// The exception is built the same way as for file moves, with the failure data set
			// first and success data added only when present.
			if (!partialFailureDataList.isEmpty()) {
				WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(WarrantyCommonExceptionCode.SWA_CONTENT_MOVE_PARTIAL_FAILURE, "Could not move all contents");

				exp.setExceptionDataObjectList(partialFailureDataList);
				if (!partialSuccessDataList.isEmpty()) {
					exp.setExceptionDataObjectList(partialSuccessDataList);
				}
				throw exp;
			}
		}
	}

	/**
	 * Recursive and depth-first: it checks the children's status, moves each child subtree, and
	 * then moves this analysis. Top-level calls pass null and false. Recursive calls pass true
	 * with one shared listOfMovedDomainObjects, so every moved descendant is recorded for a
	 * possible move back.
	 */
	private void moveAnalysis(Analysis analysis, WarrantyProject warrantyProject, List<WarrantyPartialUpdateExceptionData<String, Object>> partialFailureDataList, List<WarrantyPartialUpdateExceptionData<Analysis, Object>> partialSuccessDataList,List<DomainObjectMeta> listOfMovedDomainObjects,boolean blnForSameAnalysisHierarchy) throws WarrantyException{
		// The child set comes from the Analysis definition, not from the content tree.
		Set<Analysis> childAnalyses = analysis.getChildAnalyses();

		List<String> domainObjectIdList = new ArrayList<String>();
		if (childAnalyses != null && !childAnalyses.isEmpty()) {
			for(Analysis childAnalysis : childAnalyses){
				domainObjectIdList.add(childAnalysis.getId());
			}
		}

		// The bulk lookup runs even when there are no children. The status check that follows is
		// skipped when the id list is empty.
		List<DomainObjectMeta> domainObjectList = domainObjectMetaServiceCore.getDomainObjectList("ANALYSIS",domainObjectIdList);

		if (domainObjectIdList != null && !domainObjectIdList.isEmpty()) {
			for(DomainObjectMeta domainObject : domainObjectList){
				String status = domainObject.getObjectStatusCode();
				logger.debug("domainObject =" + domainObject + " Status =" + status);
				// A child domain object in RUNNING or SUBMITTED status aborts the whole move with
				// a WarrantyException instead of a partial failure.
				if (status.equals("RUNNING") || status.equals("SUBMITTED")) {
					// analysis can not be moved if it is in submitted or
					// running state
					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_MOVE_FAILURE,
							"Analysis =" + domainObject + " can not be moved if it in " + "RUNNING" + " OR " + "SUBMITTED" + " state");
				}
			}
		}

		if (childAnalyses != null && !childAnalyses.isEmpty()) {
			// The list is created once, at the first level that has children, and the same
			// instance is passed down to all descendants.
			if (listOfMovedDomainObjects == null) {
				listOfMovedDomainObjects = new ArrayList<DomainObjectMeta>();
			}
			for(Analysis childAnalysis : childAnalyses){
				// Each child's successes are collected into a fresh list and appended here only if
				// that child reported any.
				List<WarrantyPartialUpdateExceptionData<Analysis, Object>> partialSuccessDataListForAnalysis = new ArrayList<WarrantyPartialUpdateExceptionData<Analysis, Object>>();
				moveAnalysis(childAnalysis, warrantyProject, partialFailureDataList, partialSuccessDataListForAnalysis,listOfMovedDomainObjects,true);
				if (partialSuccessDataListForAnalysis != null && !partialSuccessDataListForAnalysis.isEmpty()) {
					partialSuccessDataList.addAll(partialSuccessDataListForAnalysis);
				}else{
					partialSuccessDataList = new ArrayList<WarrantyPartialUpdateExceptionData<Analysis, Object>>();
				}
			}
		}	


		DomainObjectMetaService domainObjectService = WorkSpringBeanLocator.getDomainObjectService();
		DomainObjectMeta spec = null;
		String originalStatusCode = null;
		String originalFolderPath = null;
		StringBuffer lockTicketId = new StringBuffer();
		UserContextInterface userContext = null;

		try {
			userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
			FolderInterface destinationFolder = MFGCMetadataUtil.getFolderByFullPath(userContext,warrantyProject.getPath());
			// Uses the same lock, move and unlock order as file moves, but looks the object up as
			// type "ANALYSIS". The folder path is recorded as well, so descendants can be sent
			// back there.
			spec = domainObjectService.findDomainObjectOrFail("WRNA", "ANALYSIS", analysis.getId());
			originalStatusCode = spec.getObjectStatusCode();
			originalFolderPath = spec.getFolderPath();
			lockTicketId.append(domainObjectService.lock(spec, "MOVING"));
			domainObjectService.move(spec, destinationFolder, lockTicketId.toString());
			domainObjectService.unlock(spec, originalStatusCode, lockTicketId.toString());
			// Only descendants are recorded. The analysis the caller started from is never added,
			// because its call passes false.
			if (blnForSameAnalysisHierarchy) {
				listOfMovedDomainObjects.add(spec);
			}
			WarrantyPartialUpdateExceptionData<Analysis, Object> successExceptionData = new WarrantyPartialUpdateExceptionData<Analysis, Object>(analysis, true);
			partialSuccessDataList.add(successExceptionData);
		} catch (MfgCommonsException e) {
			try {
				if (spec != null && !StringUtils.isEmpty(originalStatusCode)) {
					domainObjectService.unlock(spec, originalStatusCode, lockTicketId.toString());
				}
			} catch (MfgCommonsException ex) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR, "Error unlocking domain object of analysis  "+ analysis.getName(), e);
			}
			if (e.getExceptionCode().getCode().equals(DomainObjectExceptionCode.WED_DOMAINOBJ_ALREADY_EXISTS.getCode())) {
				e.setExceptionCode(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR);
			}
			// If this analysis fails after descendants were moved, each recorded object is locked,
			// moved back to this analysis's original folder and unlocked. For example, with root A
			// and child B, B moves, A fails, and B is moved back to A's original folder.
			if (listOfMovedDomainObjects != null && !listOfMovedDomainObjects.isEmpty()) {
				// rehome
				try {
					FolderInterface originalFolder = MFGCMetadataUtil.getFolderByFullPath(userContext,originalFolderPath);
					
					for (DomainObjectMeta dom : listOfMovedDomainObjects) {
						String domObjectStatusCode = dom.getObjectStatusCode();
						StringBuffer ticketId = new StringBuffer();
						// A failure while moving one descendant back is absorbed after an unlock
						// attempt, and the loop goes on to the next one. Only a failed unlock ends
						// the whole call.
						try {
							ticketId.append(domainObjectService.lock(dom, "MOVING"));
							domainObjectService.move(dom, originalFolder, ticketId.toString()); 
							domainObjectService.unlock(dom, domObjectStatusCode, ticketId.toString());
						} catch (MfgCommonsException ex) {
							try {
								if (!StringUtils.isEmpty(domObjectStatusCode)) {
									domainObjectService.unlock(dom, domObjectStatusCode,ticketId.toString());
								}
							} catch (MfgCommonsException exception) {
								throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR,"Error unlocking domain object of analysis  "+ analysis.getName(), e);
							}
						}
					}
				} catch (MfgCommonsException exception) {
					// A failure to resolve the original folder turns into a general move failure
					// and skips the failure entry below.
					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_MOVE_FAILURE,"Error while rehome the analysis "+exception);
				}
			}
			// The failure entry is keyed by the analysis id, with the same code translation as for
			// file moves.
			WarrantyPartialUpdateExceptionData<String, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<String, Object>(analysis.getId(), false);
			failureExceptionData.setException(e);
			failureExceptionData.setAdditionalData(e.getExceptionCode().getCode());
			partialFailureDataList.add(failureExceptionData);	
			partialSuccessDataList = new ArrayList<WarrantyPartialUpdateExceptionData<Analysis, Object>>();
		}
	
}

	/**
	 * Walks up the tree and adds the node that sits directly under a DATA_SELECTION parent. It
	 * climbs only through ANALYSIS or Subset parents. For example, with DS, then A1, then Subset
	 * S, then A2, starting at A2 climbs through S to A1, whose parent is DS, so A1 is added. Any
	 * other parent type stops the walk with nothing added.
	 */
	private void getRootParentAnalysis(GenericTreeNode<ContentDescriptor> genericTreeNode,Set<GenericTreeNode<ContentDescriptor>> parentAnalysisList) {
		GenericTreeNode<ContentDescriptor> parent = genericTreeNode.getParent();
		if (parent != null) {
			ContentDescriptor contentTreeNodeDescriptor = parent.getData();
			String type = contentTreeNodeDescriptor.getType();
			if(type.equals("DATA_SELECTION")){
				parentAnalysisList.add(genericTreeNode);
			}
			if (contentTreeNodeDescriptor.getType().equals("ANALYSIS") || contentTreeNodeDescriptor.getType().equals("Subset")) {
				getRootParentAnalysis(parent, parentAnalysisList);
			}
		}
	}

	/**
	 * Uses the descriptor's own name and path, so it yields a name that is unique in the folder
	 * that already holds the node.
	 */
	public String getUniqueNameForMetadataNode(GenericTreeNode<ContentDescriptor> contentTreeNode) throws WarrantyException {
		ContentDescriptor contentDescriptor = contentTreeNode.getData();

		return getUniqueNameForMetadataNode(contentDescriptor.getName(), contentDescriptor.getPath());
	}

	/**
	 * Lists the names of the documents in the folder, skipping subfolders and other objects, and
	 * lets NameGenerator derive a name that avoids them. Each of the three lookup failures becomes
	 * METADATA_FETCH_FAILED with the path in the message.
	 */
	@Override
	public String getUniqueNameForMetadataNode(String name, String metadataFolderPath) throws WarrantyException {

		FolderInterface folderIfc = null;

		try {
			UserContextInterface userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();

			folderIfc = MFGCMetadataUtil.getFolderByFullPath(userContext, metadataFolderPath);

			List<String> alreadyExistingNames = getDocumentsFromFolder(folderIfc);

			String originalName = name;

			String changedName = NameGenerator.generateUniqueName(alreadyExistingNames, originalName);

			return changedName;

		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.METADATA_FETCH_FAILED, "Error fetching the contents from path " + metadataFolderPath, e);
		} catch (ServiceException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.METADATA_FETCH_FAILED, "Error fetching the contents from path " + metadataFolderPath, e);

		} catch (RemoteException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.METADATA_FETCH_FAILED, "Error fetching the contents from path " + metadataFolderPath, e);

		}

	}

	@Override
	public void shareContentAsReadOnly(String objId, String type, SharingIdentityInfo existingSharingInfo, SharingIdentityInfo newSharingInfo) throws WarrantyException, WarrantyPartialUpdateException {
		
		// Never forces an unshare. Callers that need that must use the five-argument form.
		shareContentAsReadOnly(objId, type, existingSharingInfo, newSharingInfo, false);
		
	}
	
	@Override
	public void shareContentAsReadOnly(String objId, String type, SharingIdentityInfo existingSharingInfo, SharingIdentityInfo newSharingInfo, boolean forceUnshareIfRequired) throws WarrantyException, WarrantyPartialUpdateException {
		// The object is resolved first, so an unknown id or type fails with a fetch error before
		// any sharing info is built.
		DomainObjectMeta contentObj = getDomainObjectMetaByIdandType(objId, type);
		
		// A null SharingIdentityInfo gives a null SharingInfo, which is passed on to the sharing
		// service as it is.
		SharingInfo existingInfo = constructSharingInfo(existingSharingInfo);
		SharingInfo newInfo = constructSharingInfo(newSharingInfo);
		
		try{
			contentSharingService.shareContent(contentObj, existingInfo, newInfo, forceUnshareIfRequired);
		}catch (UnsupportedOperationException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_SHARING_GENERAL_FAILURE, "Sharing does not seem to be supported, configuration problem", e);
		}
	}

	/**
	 * Fetches under "WRNA" with the caller's type. A failure is logged with the id and type and
	 * then rethrown as a fetch error.
	 */
	private DomainObjectMeta getDomainObjectMetaByIdandType(String objId, String type) throws WarrantyException {
	    try {
			return domainObjectMetaService.fetchObject("WRNA", type, objId);
		} catch (MfgCommonsException e) {
			logger.error("Could not locate domain object for objId="+objId+", and type="+type, e);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, "Could not locate domain object for objId="+objId+", and type="+type,e);
		}
    }

	@Override
    public ContentSharingDTO getContentSharingDetails(String objId, String type) throws WarrantyException, UnsupportedOperationException {
		// Only the identities in the share map's keys are reported. The permissions attached to
		// each identity are not copied into the DTO.
		DomainObjectMeta contentObj = getDomainObjectMetaByIdandType(objId, type);
		
		SharingInfo sharingInfoForContent = contentSharingService.getSharingInfoForContent(contentObj);

		ContentSharingDTO returnDTO = new ContentSharingDTO();
		returnDTO.setObjId(objId);
		returnDTO.setObjType(type);

		SharingIdentityInfo avaliableIdentitiesInfo = contentSharingService.getAvailableIdentities();
		returnDTO.setAvailableIdentities(avaliableIdentitiesInfo);

		List<IdentityDTO> sharedWithUsers = new ArrayList<IdentityDTO>();

		List<IdentityDTO> sharedWithGroups = new ArrayList<IdentityDTO>();

		// The user and group lists are wrapped in the DTO before the loop below fills them.
		returnDTO.setSharedWithIdentities(new SharingIdentityInfo(sharedWithUsers, sharedWithGroups));

		for (IdentityDTO identityDTO : sharingInfoForContent.getShareInfobyIdentity().keySet()) {

			// Persons go to the users list and groups to the groups list. Any identity that is
			// neither is logged and left out.
			if (identityDTO.isPerson()) {
				sharedWithUsers.add(identityDTO);
			} else if (identityDTO.isGroup()) {
				sharedWithGroups.add(identityDTO);
			} else {
				logger.warn("Invalid identity type with respect to sharing, ignoring the identity " + identityDTO);
			}

		}

	    return returnDTO;
		
	}
	
	/**
	 * Every group and then every user gets ALLOW_READ only, and all entries share one EnumSet
	 * instance, so the result always grants read-only access.
	 */
	private SharingInfo constructSharingInfo(SharingIdentityInfo input) {
		SharingInfo sharingInfo = null;
		if (input != null) {
			sharingInfo = new SharingInfo();
			// By default share should be allow read
			Set<ContentSharingService.ShareType> permissions = EnumSet.of(ContentSharingService.ShareType.ALLOW_READ);

			for (IdentityDTO dto : input.getGroups()) {
				sharingInfo.addSharingForIdentity(dto, permissions);
			}

			for (IdentityDTO dto : input.getUsers()) {
				sharingInfo.addSharingForIdentity(dto, permissions);
			}

		}
		return sharingInfo;
	}
	
	/**
	 * Fixed descriptors for the top-level container nodes. WARRANTY_PROJECT has no name or
	 * description because project nodes keep their own name and only take this type.
	 */
	public enum ContentContainerTreeNodeType {
        /**
         * Container for my content
         */
        MY_CONTENT("MY_CONTENT","My Content", "My Content"),

        /**
         * container for warranty projects
         */
        WARRANTY_PROJECT("WARRANTY_PROJECT",null, null),

        /**
         * Container for shared artifacts
         */
        SHARED_CONTENT("SHARED_CONTENT","Shared With Me", "Shared With Me"),
         ;

		// All values stored on the enum are intended to be constants
		// Nothing should be _set_ on them.

		private String type;
		private String name;
		private String desc;

		private ContentContainerTreeNodeType(String value, String name, String desc) {
			this.type = value;
			this.name = name;
			this.desc = desc;
		}

		public String getType() {
			return this.type;
		}

		public String getName() {
			return this.name;
		}

		public String getDesc() {
			return this.desc;
		}
	}

	/**
	 * Passes the call through to the ownership service, whose returned list is returned as it is.
	 */
	@Override
	public List<String> transferOwnership(List<String> objectIds,
			String objectType, String targetUserId) throws WarrantyException,
			WarrantyPartialUpdateException {
		return contentOwnershipManagementService.transferOwnership(objectIds, objectType, targetUserId);
	}

	@Override
	public Map<String, WarrantyProject> getProjectsbyAnalysisIds(
			List<String> analysisIds) throws WarrantyException {
		/**
		 * Order of operation
		 * 1. make query to metadata server and get mfg-objectid for the metadata id.
		 * 2. make the query to warranty common and get the WarrantyProject from the mfg-objectid.
		 * 3. Make the mapping of the analysis-object-id to WarrantyProject
		 */
		
		//Getting metadata Ids for the provided analyses ids
		Map<String, DomainObjectMeta> metadataIdsMap = new HashMap<String, DomainObjectMeta>();
		// Analyses are indexed by their metadata id because projectsService looks up containing
		// projects by metadata id. If two domain objects share a metadata id, the later one
		// replaces the earlier.
		List<DomainObjectMeta> domainObjectList = domainObjectMetaServiceCore.getDomainObjectList("ANALYSIS",analysisIds);
	
		for(DomainObjectMeta domainObjectMeta : domainObjectList)
		{
			metadataIdsMap.put(domainObjectMeta.getObjectOmrId(), domainObjectMeta);
		}
		
		Map<String, WarrantyProject> projectsByMetadataMap = projectsService.getContainingProjectsbyContentMetadataIds(metadataIdsMap.keySet());

		Map<String, WarrantyProject> returnMap = new HashMap<String, WarrantyProject>();

		for(Map.Entry<String, DomainObjectMeta> mapEntry : metadataIdsMap.entrySet())
		{
		     // Keys the result by each analysis's object key id. An analysis with no containing
		     // project maps to null, and ids with no domain object do not appear at all.
		     returnMap.put(mapEntry.getValue().getId().getObjectKeyId(), projectsByMetadataMap.get(mapEntry.getKey()));
		}
		
		return returnMap;
	}
	
	@Override
	public void createGenericContent(InputStream inputStream, ContentContainer contentContainer, String fileName) throws WarrantyException {
		
		// Content creation is delegated entirely to projectsService.
		projectsService.createGenericContent(inputStream, contentContainer, fileName);
		
	}

	@Override
    public void deleteGenericContents(List<String> contentIds) throws WarrantyPartialUpdateException {
	    
	    // Deletion, including any partial-failure reporting, is left to projectsService.
	    projectsService.deleteGenericContents(contentIds);
	    
    }
	@Override
    public void replaceDataSelection(GenericTreeNode<ContentDescriptor> dataSelectionTreeNode,String targetDataSelectionId, WarrantyProject warrantyProject) throws WarrantyException {
		// Only direct ANALYSIS children of the node are collected, not deeper descendants. A null
		// node or null children leaves the list empty, and the empty list is still passed to
		// analysisServiceCore.
		List<String> analysisIds = new ArrayList<String>();
		if(dataSelectionTreeNode != null){
			Collection<GenericTreeNode<ContentDescriptor>> children = dataSelectionTreeNode.getChildren();
			if(children != null){
				for(GenericTreeNode<ContentDescriptor> genericTreeNode : children){
					ContentDescriptor contentDescriptor  = genericTreeNode.getData();
					String contentType = contentDescriptor.getType();
					if(contentType.equals("ANALYSIS")){
						analysisIds.add(contentDescriptor.getId());
					}
				}
			}
		}
		
		analysisServiceCore.replaceDataSelection(analysisIds, targetDataSelectionId);
	    
    }
	/**
	 * Collects document names by index over the folder's children. A null folder gives an empty
	 * list, so every candidate name then counts as unused.
	 */
	private List<String> getDocumentsFromFolder(FolderInterface folderIfc) throws ServiceException, RemoteException {

		List<String> documents = new ArrayList<String>();

		if (folderIfc != null) {
			int childCount = folderIfc.getChildCount();
			for (int i = 0; i < childCount; i++) {
				PublicObjectInterface obj = folderIfc.getChildAt(i);

				if (obj instanceof DocumentInterface) {
					documents.add(obj.getName());
				}

			}
		}

		return documents;

	}

	protected AnalysisServiceClient getAnalysisServiceClient() {
		return analysisServiceClient;
	}

	public void setAnalysisServiceClient(AnalysisServiceClient analysisServiceClient) {
		this.analysisServiceClient = analysisServiceClient;
	}

}
