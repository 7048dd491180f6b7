/*
 * Implements the client-side analysis service by turning analysis DTOs into core domain objects
 * and handing persistence, execution, copying and deletion to the injected core services. Saving
 * goes through one private saveAnalysis. A reference id copies an existing analysis together with
 * its child filter criteria. A parent id creates one or several child analyses, whose child
 * filters come from a client chosen by the parent's type. Anything else creates a plain analysis.
 * Reading runs the other way: an AnalysisDTO is assembled from the stored analysis, its domain
 * object metadata, its data selection, its options and messages, and the filter criteria it
 * inherits. A failed child creation deletes the analyses already created before a
 * WarrantyException is raised, and batch delete and copy collect per-node failures into a
 * WarrantyPartialUpdateException.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.services.impl;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateParamMeta;
import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.analysis.AnalysisParam;
import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.analysis.DataSelectionDetails;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.AnalysisProjectAnalyzer;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.AdditionalFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.ChildAnalysisFilterCriteria;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.ChildAnalysisFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.FilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.SubsetNodeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.SubsetNodeDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisMessageServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.services.ClusterChildAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.services.FailRelChildAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.services.TextChildAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.OverrideAxisDataDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.SASMessageDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.util.SWACommonClientConst;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.CombinedDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.SimpleDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.util.DataSelectionDTOUtil;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services.ChildFilterService;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisDataSelectionCriteria;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisDataSelectionProperties;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterColumn;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterDataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterId;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterValueId;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisTypeServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentServiceCore;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionColumn;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterId;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValue;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValueId;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionGenealogy;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTranspose;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTransposeId;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationNewAnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationChildFilterCriteriaBuilder;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationNewChildDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Each instance field is a collaborator injected through its setter, and the only other member is
 * the static logger, so calls share nothing but these services. A collaborator that was never set
 * causes a NullPointerException at the first method that reaches it.
 */
public class AnalysisServiceClientImpl implements AnalysisServiceClient {

	/**
	 * analysisServiceCore, dataSelectionServiceClient, childFilterService, dataSelectionService
	 * and coreContentService are protected so subclasses can use them directly; every other
	 * collaborator is private and is reached only through this class or its accessors.
	 */
	protected AnalysisServiceCore analysisServiceCore;
	private AnalysisTypeServiceCore analysisTypeServiceCore;
	private DomainObjectMetaService domainObjectMetaService;
	private AnalysisMessageServiceClient analysisMessageServiceClient;
	protected DataSelectionServiceClient dataSelectionServiceClient;
	private DataSelectionAttributeService dataSelectionAttributeService;
	private DomainObjectMetaServiceCore domainObjectMetaServiceCore;
	protected ChildFilterService childFilterService;
	protected DataSelectionService dataSelectionService;
	protected ContentServiceCore coreContentService;
	private SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService;
	private TextChildAnalysisServiceClient textChildAnalysisServiceClient;
	private FailRelChildAnalysisServiceClient failRelChildAnalysisServiceClient;
	private ClusterChildAnalysisServiceClient clusterChildAnalysisServiceClient;
	private ProjectsService projectsService;
	/**
	 * Used only by getAllAnalysisNamesWithSubGroupNodeNamesOfPassedAnalysis, to list the content
	 * items of the project it selects.
	 */
	private ContentContainerService usersContentContainerService;
	private SWAIdentityService swaIdentityService;
	/**
	 * Consulted only when a stored analysis parameter has no matching option for its type, to
	 * decide whether that parameter still needs a synthetic option entry.
	 */
	private AnalysisTemplateService analysisTemplateService;

	/** Logger for this class */
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(AnalysisServiceClientImpl.class );

	public void setAnalysisMessageServiceClient(AnalysisMessageServiceClient analysisMessageServiceClient) {
		this.analysisMessageServiceClient = analysisMessageServiceClient;
	}

	public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
		this.domainObjectMetaService = domainObjectMetaService;
	}

	public void setAnalysisServiceCore(AnalysisServiceCore coreService) {
		this.analysisServiceCore = coreService;
	}

	public AnalysisServiceCore getAnalysisServiceCore() {
		return analysisServiceCore;
	}

	public void setAnalysisTypeServiceCore(AnalysisTypeServiceCore analysisTypeServiceCore) {
		this.analysisTypeServiceCore = analysisTypeServiceCore;
	}

	public void setDataSelectionServiceClient(DataSelectionServiceClient dataSelectionServiceClient) {
		this.dataSelectionServiceClient = dataSelectionServiceClient;
	}

	public void setDomainObjectMetaServiceCore(DomainObjectMetaServiceCore domainObjectMetaServiceCore) {
		this.domainObjectMetaServiceCore = domainObjectMetaServiceCore;
	}

	public void setChildFilterService(ChildFilterService childFilterService) {
		this.childFilterService = childFilterService;
	}

	public void setDataSelectionService(DataSelectionService dataSelectionService) {
		this.dataSelectionService = dataSelectionService;
	}

	public void setClusterChildAnalysisServiceClient(ClusterChildAnalysisServiceClient clusterChildAnalysisServiceClient) {
		this.clusterChildAnalysisServiceClient = clusterChildAnalysisServiceClient;
	}

	public void setFailRelChildAnalysisServiceClient(FailRelChildAnalysisServiceClient failRelChildAnalysisServiceClient) {
		this.failRelChildAnalysisServiceClient = failRelChildAnalysisServiceClient;
	}

	public AnalysisTypeServiceCore getAnalysisTypeServiceCore() {
		return analysisTypeServiceCore;
	}

	public void setCoreContentService(ContentServiceCore coreContentService) {
		this.coreContentService = coreContentService;
	}

	public void setSwaDataSecurityAttributeFilterConsumingService(SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService) {
		this.swaDataSecurityAttributeFilterConsumingService = swaDataSecurityAttributeFilterConsumingService;
	}

	public void setTextChildAnalysisServiceClient(TextChildAnalysisServiceClient textChildAnalysisServiceClient) {
		this.textChildAnalysisServiceClient = textChildAnalysisServiceClient;
	}

	public void setProjectsService(ProjectsService projectsService) {
		this.projectsService = projectsService;
	}

	public void setUsersContentContainerService(ContentContainerService usersContentContainerService) {
		this.usersContentContainerService = usersContentContainerService;
	}

	public void setAnalysisTemplateService(AnalysisTemplateService analysisTemplateService) {
		this.analysisTemplateService = analysisTemplateService;
	}

	public SWADataSecurityAttributeFilterConsumingService getSwaDataSecurityAttributeFilterConsumingService() {
		return swaDataSecurityAttributeFilterConsumingService;
	}

	@Override
	public String getAnalysisUniqueId(AnalysisTypeDTO type) {
		AnalysisType businessType = DTOUtil.getAnalysisTypeFromDTO(type);
		return getAnalysisServiceCore().getAnalysisUniqueId(businessType);
	}

	@Override
	public AnalysisDTO saveAnalysis(AnalysisDTO analysisDTO, WarrantyProject project) throws WarrantyException {
		return saveAnalysis(analysisDTO, project, null);
	}

	@Override
	public AnalysisDTO saveAnalysis(AnalysisDTO analysisDTO, WarrantyProject project, String forUserName) throws WarrantyException{
		// The list collects the child analyses created one per filter criterion. This overload
		// drops it after the call, whereas saveAndSubmitAnalysis reads it to execute each child.
		List<AnalysisDTO> childAnalysisDTOList = new ArrayList<AnalysisDTO>();
		return saveAnalysis(analysisDTO, project, forUserName, childAnalysisDTOList);
	}


	/**
	 * This is an intermediate method to call create analysis and also to break out child analysis in to individual ones
	 * @param analysisDTO
	 * @return
	 * @throws WarrantyException
	 */
	private AnalysisDTO saveAnalysis(AnalysisDTO analysisDTO, WarrantyProject project, String forUserName, List<AnalysisDTO> childAnalysisDTOList) throws WarrantyException {
		logger.debug("Inputs of save Analysis. AnalysisDTO "+analysisDTO+" WarrantyProject "+project+". For User Name "+forUserName+". ChildAnalysisDTOList "+childAnalysisDTOList);
		// Validation runs before any lookup, so a null DTO, a null descriptor, or an empty name or
		// type ends with IllegalArgumentException before anything is persisted.
		validateInputOfSaveAnalysis(analysisDTO, project);

		String referenceId = analysisDTO.getReferenceId();
		// A non-empty reference id takes the copy path. It returns from inside this block and
		// never reaches the parent-id handling below.
		if(!StringUtils.isEmpty(referenceId)){

			try {
			// When the referenced analysis no longer exists, the DTO comes back unchanged and no
			// new analysis is created.
			Analysis origAnalysis = analysisServiceCore.fetchAnalysisDefinition(referenceId);
			
			if(origAnalysis == null){
				return analysisDTO;
			}
			
			// The copy takes the parent id and subset group from the original rather than from the
			// incoming DTO, so it lands under the same parent and group.
			analysisDTO.getAnalysisDescriptor().setParentId(origAnalysis.getParentId());
			analysisDTO.getAnalysisDescriptor().setSubsetGroupName(origAnalysis.getSubsetGroupName());

			analysisDTO = createAnalysis(analysisDTO, project, forUserName);
			
			if(analysisDTO == null){
				return analysisDTO;
			}
			
			AnalysisDescriptor analysisDescriptor = analysisDTO.getAnalysisDescriptor();
			if(analysisDescriptor != null){
				String copiedAnalysisId = analysisDescriptor.getId();

				// Child filter criteria are copied only after createAnalysis has stored the new id
				// in the descriptor, since that id is the target of the copy.
				childFilterService.copyChildFilterCriteria(referenceId, copiedAnalysisId);
			}
				return analysisDTO;
			} catch (Exception e) {
				// This call always throws. Before throwing, it deletes the analysis if it already
				// received an id.
				handleChildAnalysisCreationException(analysisDTO, e);
				return analysisDTO;
			}
		}

		// A non-null parent id marks a child analysis; a null parent id falls through to the plain
		// createAnalysis path at the end.
		String parentId = analysisDTO.getAnalysisDescriptor().getParentId();

		// The data selection id is copied from the data selection descriptor onto the analysis
		// descriptor before any create, because DTOUtil builds the domain Analysis from the
		// analysis descriptor. The DTO must therefore carry a data selection descriptor.
		analysisDTO.getAnalysisDescriptor().setDataSelectionId(analysisDTO.getDataSelectionDescriptorDTO().getDataSelectionId());

		boolean blnChildAnalysis = false;
		if(parentId != null){
			blnChildAnalysis = true;
		}

		if(blnChildAnalysis){
			ChildAnalysisFilterCriteriaDTO childAnalysisFilterCriteriaDTO = analysisDTO.getChildAnalysisFilterCriteriaDTO();
			List<ChildAnalysisFilterCriteria> childAnalysisFilterCriteriaList = childAnalysisFilterCriteriaDTO.getChildAnalysisFilterCriteriaList();

			if(blnChildAnalysis && !StringUtils.isEmpty(parentId)){
				// A child analysis with a non-empty parent id must carry at least one filter
				// criterion, or an IllegalArgumentException is thrown before anything is created.
				if(childAnalysisFilterCriteriaList == null || childAnalysisFilterCriteriaList.isEmpty()){
					throw new IllegalArgumentException("Child Analysis Filter Critera list can not be null or empty."+" ChildAnalysisFilterCriteriaDTO "+childAnalysisFilterCriteriaDTO);
				}
			}

			// When true, each filter criterion becomes its own child analysis. When false, a
			// single child analysis is created and receives all the criteria as separate query
			// groups.
			boolean blnAnalysisSeparately = analysisDTO.isBlnAnalysisSeparately();

			if(blnAnalysisSeparately){
				// The counter starts at 1 and advances for every criterion, even one that supplies
				// its own name. With an original name Sales and three criteria where only the
				// second is named Top, the children become Sales_1, Top and Sales_3.
				int cnt = 1;
				AnalysisDescriptor analysisDescriptor = analysisDTO.getAnalysisDescriptor();
				String origAnlaysisName = analysisDescriptor.getName();

				// Ids of the children created so far, in creation order. The catch block below
				// deletes them if any later step fails.
				List<String> createdAnalysisIds = new ArrayList<String>();
				try {
					for (ChildAnalysisFilterCriteria childAnalysisFilterCriteria : childAnalysisFilterCriteriaList) {

						// Always clone the analysisDTO so that changes made for one child filter criteria
						// do not affect the other child filter criterias.
						AnalysisDTO childAnalysisDTO = null;
						try {
							childAnalysisDTO = analysisDTO.clone();
						} catch (CloneNotSupportedException e) {
							throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CHILD_ANALYSIS_CREATION_ERROR, "Error while cloning AnalysisDTO "+childAnalysisDTO, e);
						}

						//Concat cnt to analysis name
						String anlaysisName = origAnlaysisName+"_"+cnt;
						String childAnalysisName = childAnalysisFilterCriteria.getAnalysisName();
						if(!StringUtils.isEmpty(childAnalysisName)){
							anlaysisName = childAnalysisName;
						}
						AnalysisDescriptor childAnalysisDescriptor = childAnalysisDTO.getAnalysisDescriptor();
						childAnalysisDescriptor.setName(anlaysisName);
						String subsetGroupName = childAnalysisFilterCriteria.getSubsetGroupName();
						childAnalysisDescriptor.setSubsetGroupName(subsetGroupName);

						childAnalysisDTO.setAnalysisDescriptor(childAnalysisDescriptor);

						// createAnalysis generates a new id and writes it into the clone's
						// descriptor.
						childAnalysisDTO = createAnalysis(childAnalysisDTO, project, forUserName);

						// The id is recorded right after creation, so a failure while building or
						// saving this same child's filters also deletes this child.
						createdAnalysisIds.add(childAnalysisDTO.getAnalysisDescriptor().getId());

						childAnalysisDescriptor = childAnalysisDTO.getAnalysisDescriptor();

						List<ChildFilter> childFilters = null;
						// The full parent definition is loaded again for every child. Its type
						// decides which client turns the criterion into ChildFilter rows.
						AnalysisDTO parentAnalysisDefinition = getAnalysisDefinition(childAnalysisDescriptor.getParentId());
						String parentType = parentAnalysisDefinition.getAnalysisDescriptor().getType();
						// TEXTANALYSIS, FAILREL and CLUSTER parents use their specialised clients,
						// each given a one-element list holding only this criterion. Every other
						// parent type uses the generic conversion.
						if(parentType.equals("TEXTANALYSIS")){

							//childAnalysisFilterCriteria needs to be converted to list as the existing code calls this method with textChildAnalyisFilterCriteriaList
							List<ChildAnalysisFilterCriteria> textChildAnalyisFilterCriteriaList = new ArrayList<ChildAnalysisFilterCriteria>();
							textChildAnalyisFilterCriteriaList.add(childAnalysisFilterCriteria);
							childFilters = textChildAnalysisServiceClient.getChildFilters(textChildAnalyisFilterCriteriaList, childAnalysisDescriptor);
						}else if(parentType.equals("FAILREL")){
							//childAnalysisFilterCriteria needs to be converted to list as the existing code calls this method with textChildAnalyisFilterCriteriaList
							List<ChildAnalysisFilterCriteria> textChildAnalyisFilterCriteriaList = new ArrayList<ChildAnalysisFilterCriteria>();
							textChildAnalyisFilterCriteriaList.add(childAnalysisFilterCriteria);
							childFilters = failRelChildAnalysisServiceClient.getChildFilters(textChildAnalyisFilterCriteriaList, childAnalysisDescriptor);
						} else if(parentType.equals("CLUSTER")){
							//childAnalysisFilterCriteria needs to be converted to list as the existing code calls this method with textChildAnalyisFilterCriteriaList
							List<ChildAnalysisFilterCriteria> clusterChildAnalyisFilterCriteriaList = new ArrayList<ChildAnalysisFilterCriteria>();
							clusterChildAnalyisFilterCriteriaList.add(childAnalysisFilterCriteria);
							childFilters = clusterChildAnalysisServiceClient.getChildFilters(clusterChildAnalyisFilterCriteriaList, childAnalysisDescriptor);
						} else {
							//For non text, failure and cluster analysis
							int queryGroupIndex = 1;
							childFilters = getChildFiltersListFromChildAnalysisFilterCriteria(childAnalysisFilterCriteria,
									childAnalysisDescriptor.getId(),queryGroupIndex);
						}
						// Filter rows are persisted before the additional filter criteria, whose
						// creation depends only on the parent type and the data selection.
						childFilterService.createChildFilterCritera(childFilters);

						childAnalysisDTO = createAdditionalFilterCriteria(childAnalysisDTO);
						// Only the fully built child goes into the caller's list, so a child that
						// failed part-way is never executed by saveAndSubmitAnalysis.
						childAnalysisDTOList.add(childAnalysisDTO);

						cnt++;
					}
				} catch (Exception e) {
					//Delete the child analysis whose creation succeeded.
					for (String analysisId : createdAnalysisIds) {
						try {
							if(!StringUtils.isEmpty(analysisId)){
								analysisServiceCore.deleteAnalysis(analysisId);	
							}
						} catch (WarrantyException warrantyException) {
							if(logger.isDebugEnabled()){
							logger.debug("There was an error while creating child analysis completely. Hence deleteing the child analysis. Error while deleting child analysis:  "+analysisId, warrantyException);
						}
					}
					}

					String message = "Error while creating child analysis ";
					logger.error(message, e);
					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CHILD_ANALYSIS_CREATION_ERROR, message,e);
				}

			} else {
				// In combined mode the descriptor takes the subset group name of the first
				// criterion only, while createChildAnalysis still turns every criterion in the
				// list into filters.
				ChildAnalysisFilterCriteria childAnalysisFilterCriteria = childAnalysisFilterCriteriaList.get(0);
				String subsetGroupName = childAnalysisFilterCriteria.getSubsetGroupName();
				AnalysisDescriptor analysisDescriptor = analysisDTO.getAnalysisDescriptor();
				analysisDescriptor.setSubsetGroupName(subsetGroupName);

				analysisDTO.setAnalysisDescriptor(analysisDescriptor);

				try {
					// On failure the handler deletes the child if it already has an id and then
					// rethrows. The assignment therefore completes only on success.
					analysisDTO = createChildAnalysis(analysisDTO, project, forUserName);
				} catch (Exception e) {
					handleChildAnalysisCreationException(analysisDTO, e);
				}
			}
		} else {
			// Top-level analyses get no child filters and no additional filter criteria.
			analysisDTO = createAnalysis(analysisDTO, project, forUserName);
		}
		// In separate mode this is the incoming DTO, not any child. The children were created on
		// clones, so this DTO's descriptor id is left as it was passed in.
		return analysisDTO;
	}


	/**
	 * @param analysisDTO
	 * @param e
	 * @throws WarrantyException
	 */
	private void handleChildAnalysisCreationException(AnalysisDTO analysisDTO, Exception e) throws WarrantyException {

		// The delete is attempted only when the descriptor already carries an id, which means
		// createAnalysis got that far. A failed delete is logged at debug level so the creation
		// error stays the one reported.
		if(analysisDTO != null){
			AnalysisDescriptor analysisDesc = analysisDTO.getAnalysisDescriptor();
			if(analysisDesc != null){
				try {
					if(!StringUtils.isEmpty(analysisDesc.getId())){
						analysisServiceCore.deleteAnalysis(analysisDesc.getId());
					}
				} catch (WarrantyException warrantyException) {
					if(logger.isDebugEnabled()){
					logger.debug("There was an error while creating child analysis completely. Hence deleteing the child analysis. Error while deleting child analysis: "+analysisDesc, warrantyException);
				}
			}
		}

		}
		
		String message = "Error while creating child analysis ";
		logger.error(message, e);
		// A WarrantyException is rethrown as-is to keep its own code. Any other exception is
		// wrapped under SWA_CHILD_ANALYSIS_CREATION_ERROR.
		if(e instanceof WarrantyException){
			throw ((WarrantyException) e);
		}
		throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CHILD_ANALYSIS_CREATION_ERROR, message,e);
	}


	/**
	 *
	 * @param analysisDTO
	 * @param project
	 */
	private void validateInputOfSaveAnalysis(AnalysisDTO analysisDTO,
			WarrantyProject project) {
		// Checks run in order: DTO, descriptor, name, type. StringUtils.isEmpty treats null and ""
		// alike, so an empty name or type is rejected as if missing.
		if(analysisDTO == null){
			throw new IllegalArgumentException("AnalysisDTO is null");
		}
		
		AnalysisDescriptor analysisDescriptor = analysisDTO.getAnalysisDescriptor();
		
		if(analysisDescriptor == null){
			throw new IllegalArgumentException("AnalysisDescriptor is null");
		}
		
		if(StringUtils.isEmpty(analysisDescriptor.getName())){
			throw new IllegalArgumentException("Analysis Name is null");
		}
		
		if(StringUtils.isEmpty(analysisDescriptor.getType())){
			throw new IllegalArgumentException("Analysis Type is null");
		}
	}

	/**
	 * this method creates a child analysis
	 * @param analysisDTO the analysisDTO of a child analysis.
	 *
	 * @return
	 * @throws WarrantyException
	 */
	private AnalysisDTO createChildAnalysis(AnalysisDTO analysisDTO, WarrantyProject project, String forUserName) throws WarrantyException {

		// create a analysis
		AnalysisDTO createdAnalysis = createAnalysis(analysisDTO, project, forUserName);

		//Create a filter criteria for the created analysis
		ChildAnalysisFilterCriteriaDTO childAnalysisFilterCriteriaDTO = createdAnalysis.getChildAnalysisFilterCriteriaDTO();
		// createAnalysis returns the same DTO object it was given, so createdAnalysis and
		// analysisDTO are one instance. This list is therefore the caller's full criteria list,
		// and the descriptor read next already holds the new id.
		List<ChildAnalysisFilterCriteria> childAnalysisFilterCriteriaList = childAnalysisFilterCriteriaDTO.getChildAnalysisFilterCriteriaList();

		AnalysisDescriptor analysisDescriptor = analysisDTO.getAnalysisDescriptor();

		List<ChildFilter> childFilters = null;
		// As in the separate path, the parent's stored type picks the filter builder. Here each
		// client receives the whole criteria list at once rather than one criterion.
		AnalysisDTO parentAnalysisDefinition = getAnalysisDefinition(analysisDescriptor.getParentId());
		String parentType = parentAnalysisDefinition.getAnalysisDescriptor().getType();

		if(parentType.equals("TEXTANALYSIS")){
			childFilters = textChildAnalysisServiceClient.getChildFilters(childAnalysisFilterCriteriaList, analysisDescriptor);
		}else if(parentType.equals("CLUSTER")){
			childFilters = clusterChildAnalysisServiceClient.getChildFilters(childAnalysisFilterCriteriaList, analysisDescriptor);
		} else if(parentType.equals("FAILREL")){
			childFilters = failRelChildAnalysisServiceClient.getChildFilters(childAnalysisFilterCriteriaList, analysisDescriptor);
		} else {
			// Generic parents number the query groups from 1 by list position. For example, three
			// criteria yield groups 1, 2 and 3.
			childFilters  = getChildFiltersFromDTO(childAnalysisFilterCriteriaList, analysisDescriptor.getId());
		}
		// Filters must be saved under the new analysis id before createAdditionalFilterCriteria
		// runs. That method reloads the parent by the descriptor's parent id.
		childFilterService.createChildFilterCritera(childFilters);

		analysisDTO = createAdditionalFilterCriteria(analysisDTO);

		return analysisDTO;

	}

	/**
	 * @param analysisDTO
	 * @return return the created AnalysisDTO.
	 * @throws WarrantyException
	 */
	private AnalysisDTO createAnalysis(AnalysisDTO analysisDTO, WarrantyProject project, String forUserName) throws WarrantyException {
		// DTOUtil builds the domain Analysis from the DTO. The id is then replaced, so any id
		// already on the DTO is ignored and a fresh one is used.
		Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);

		// The type code drives both the id generation and the security-stub decision below.
		String anlType = analysisDTO.getAnalysisDescriptor().getType();
		
        //Generate new Analysis ID
		String analysisUniqueId = analysisServiceCore.getAnalysisUniqueId(anlType);
		analysis.setId(analysisUniqueId);

		// Dont create security stub for EI analysis type
		boolean hasSecurityStub = !SWAConst.isEmergingIssuesAnalysisType(anlType);
		// hasSecurityStub is false only when SWAConst classifies the type as an emerging-issues
		// analysis type.
		analysisServiceCore.createAnalysisDefinition(analysis,hasSecurityStub, project, forUserName);

		logger.debug("after save operation "+analysis.getId());

		// The generated id is written back onto the caller's descriptor. saveAnalysis and
		// createChildAnalysis depend on this to find the new id for filters, rollback and criteria
		// copying.
		analysisDTO.getAnalysisDescriptor().setId(analysis.getId());

		return analysisDTO;
	}

	/**
	 * For create analysis migration
	 * @param migrationNewAnalysisDTO
	 * @return
	 * @throws WarrantyException
	 */
	@Override
	public AnalysisDTO createMigratedAnalysis(MigrationNewAnalysisDTO migrationNewAnalysisDTO) throws WarrantyException {
		// Unlike createAnalysis, migration keeps the id already in the DTO's descriptor, so the
		// migrated analysis keeps the identity it had before.
		final AnalysisDTO analysisDTO = migrationNewAnalysisDTO.getAnalysisDTO();
		final Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);

		final WarrantyProject project = migrationNewAnalysisDTO.getWarrantyProject();
		// The owner comes from the created-by identity in the migration DTO, which must be
		// present.
		final String forUserName = migrationNewAnalysisDTO.getCreatedByUserIdentityDTO().getName();

		String anlType = analysisDTO.getAnalysisDescriptor().getType();
		
		// Reuse the existing analysis ID
		analysis.setId(analysisDTO.getAnalysisDescriptor().getId());

		// Dont create security stub for EI analysis type
		boolean hasSecurityStub = !SWAConst.isEmergingIssuesAnalysisType(anlType);
		
		analysisServiceCore.createAnalysisDefinition(analysis,hasSecurityStub, project, forUserName);

		analysisDTO.getAnalysisDescriptor().setId(analysis.getId());

		// Create child analysis
		final MigrationNewChildDTO migrationNewChildDTO = migrationNewAnalysisDTO.getMigrationNewChildDTO();

		if (migrationNewChildDTO != null) {
			// The builder must run build() before getChildFilterCriteria is read; the filters are
			// keyed by the migrated analysis id.
			MigrationChildFilterCriteriaBuilder childFilterCriteriaBuilder =
					new MigrationChildFilterCriteriaBuilder(analysis.getId(), migrationNewChildDTO);
			childFilterCriteriaBuilder.build();

			List<ChildFilter> childFilterCriteria = childFilterCriteriaBuilder.getChildFilterCriteria();

			// If saving the filters fails, the just-created analysis is deleted and the error is
			// wrapped under SWA_ANALYSIS_CREATE_ERROR. If that delete itself throws, its
			// WarrantyException propagates instead of the wrapped one.
			try {
				childFilterService.createChildFilterCritera(childFilterCriteria);
			} catch (Exception ex) {
				logger.error("Error creating the child filters while creating a migrated analysis, analysis="+analysis, ex);
				analysisServiceCore.deleteAnalysis(analysis.getId());
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_CREATE_ERROR, 
						"Error creating the child filters while creating a migrated analysis, analysis="+analysis, ex);
			}
		}

		logger.debug("after save operation "+analysis.getId());

		return analysisDTO;
	}

	@Override
	public Map<String, List<AnalysisOptionDTO>> fetchAnalysisOptionsForDefinitionCreate(List<AnalysisTypeDTO> analysisTypes, String dataSelectionId)throws WarrantyException {
		// This overload loads the DataSelection by id. The private overload below takes an already
		// loaded selection, so getAnalysisOptionDTOs can reuse the one it has.
		DataSelection dataSelection = dataSelectionService.getDataSelection(dataSelectionId);
		return fetchAnalysisOptionsForDefinitionCreate(analysisTypes, dataSelection);
	}


	private Map<String, List<AnalysisOptionDTO>> fetchAnalysisOptionsForDefinitionCreate(List<AnalysisTypeDTO> analysisTypes, DataSelection dataSelection)throws WarrantyException {
		// Results are keyed by each DTO's type code. If two input DTOs share a code, the later
		// one's options replace the earlier ones.
		Map<String, List<AnalysisOptionDTO>> analysisOptionsForTypeMap = new HashMap<String, List<AnalysisOptionDTO>>();
		try {
			// This IllegalArgumentException is not a WarrantyException, so it escapes the catch
			// below unwrapped.
			if(analysisTypes == null){
				throw new IllegalArgumentException("List of analysis types should not be null");
			}

			for (AnalysisTypeDTO analysisTypeDTO : analysisTypes) {
				// getAnalysisType resolves the DTO against every known type, comparing codes
				// without regard to case.
				List<AnalysisOptionDTO> analysisOptions = getAnalysisServiceCore().fetchAnalysisOptionsForDefinitionCreate(getAnalysisType(analysisTypeDTO), dataSelection);
				analysisOptionsForTypeMap.put(analysisTypeDTO.getTypeCode(), analysisOptions);
			}
		} catch (WarrantyException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_OPTIONS_FETCH_ERROR, "Error while fetching analysis options",e);
		}
		return analysisOptionsForTypeMap;
	}

	@Override
	public Map<String, List<AnalysisOptionDTO>> fetchAnalysisDefaultOptionsFor(List<AnalysisTypeDTO> analysisTypes) throws WarrantyException {
		Map<String, List<AnalysisOptionDTO>> analysisOptionsForTypeMap = new HashMap<String, List<AnalysisOptionDTO>>();
		try {
			if(analysisTypes == null){
				// The WarrantyException thrown here for a null list is caught just below and
				// wrapped again, so the caller sees an options-fetch error whose cause has the
				// same code.
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_OPTIONS_FETCH_ERROR,"List of analysis types should not be null");
			}

			for (AnalysisTypeDTO analysisTypeDTO : analysisTypes) {
				List<AnalysisOptionDTO> analysisOptions = analysisServiceCore.fetchAnalysisDefaultOptionsFor(getAnalysisType(analysisTypeDTO));
				analysisOptionsForTypeMap.put(analysisTypeDTO.getTypeCode(), analysisOptions);
			}
		} catch (WarrantyException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_OPTIONS_FETCH_ERROR, "Error while fetching analysis options",e);
		}
		return analysisOptionsForTypeMap;
	}

	@Override
	public void updateAnalysisDefaultOptions(AnalysisTypeDTO analysisTypeDTO, List<AnalysisOptionDTO> analysisOptionDTOs) throws WarrantyException {
		// The type is resolved against the stored types first, so an unknown code fails with
		// IllegalArgumentException before the core is called.
		AnalysisType analysisType = getAnalysisType(analysisTypeDTO);
		analysisServiceCore.updateAnalysisDefaultOptions(analysisType, analysisOptionDTOs);
	}

	private AnalysisType getAnalysisType(AnalysisTypeDTO analysisTypeDTO)throws WarrantyException {
		// All types are loaded on every call and scanned in order, and the first case-insensitive
		// code match wins. For example, a DTO with code pareto matches a stored type coded PARETO.
		// Null entries in the list are skipped.
		List<AnalysisType> analysisTypes = getAnalysisTypeServiceCore().getAllAnalysisTypes();
		if ( (analysisTypeDTO != null) ) {
			for (AnalysisType analysisType : analysisTypes) {
				if(analysisType != null){
					if (analysisType.getTypeCode().equalsIgnoreCase(analysisTypeDTO.getTypeCode())) {
						return analysisType;
					}
				}
			}
		} else {
			throw new IllegalArgumentException("Analysis Type should not be null");
		}

		// Reached when no stored type matches. The list was still loaded before this point.
		throw new IllegalArgumentException("Invalid analysis type: "+analysisTypeDTO);
	}

	@Override
	public AnalysisDTO getAnalysisDefinition(AnalysisDescriptor analysisDescr) throws WarrantyException {
		return getAnalysisDefinition(analysisDescr.getId());
	}

	@Override
	public AnalysisDTO getAnalysisDefinition(String analysisId) throws WarrantyException {
		// Three steps build the DTO: load the stored analysis, load its domain object metadata,
		// then assemble both through getAnalysisDTOFromAnalysis.
		Analysis analysis = getAnalysisServiceCore().fetchAnalysisDefinition(analysisId);
		logger.debug("in getAnalysisDefinition " + analysis);

		DomainObjectMeta analysisDomainObject = getAnalysisDomainObject(analysisId);
		return getAnalysisDTOFromAnalysis(analysis, analysisDomainObject);
	}

	/**
	 * Returns the domain object by analysis id
	 * @return
	 */
	@Override
	public DomainObjectMeta getAnalysisDomainObject(String analysisId)throws WarrantyException {
		DomainObjectMetaId domainObjectMetaId = new DomainObjectMetaId();
		domainObjectMetaId.setObjectKeyId(analysisId);
		domainObjectMetaId.setObjectTypeCode("ANALYSIS");
		domainObjectMetaId.setSolutionCode("WRNA");

		DomainObjectMeta analysisDomainObject = null;
		try {
			// Looks up the metadata by solution code, object type ANALYSIS and the analysis id. A
			// commons-layer failure is converted to SWA_DOMAIN_OBJECT_FETCH_ERROR.
			analysisDomainObject = domainObjectMetaService.fetchObject("WRNA", "ANALYSIS", analysisId);
		} catch (MfgCommonsException e1) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, "Could not locate domain object for analysis=" + analysisId, e1);
		}
		logger.debug("analysisDomainObject "+analysisDomainObject);
		return analysisDomainObject;
	}


	@Override
	public AnalysisDTO getAnalysisDTOFromAnalysis(Analysis analysis, DomainObjectMeta analysisDomainObject) throws WarrantyException {
		AnalysisDTO analysisDTO = new AnalysisDTO();

		String dataSelectionId = analysis.getDataSelectionId();
		// The data selection is loaded first because the descriptor, the options and the data
		// selection descriptor all depend on it.
		DataSelection dataSelection = dataSelectionService.getDataSelection(dataSelectionId);

		if (dataSelection == null) {
			// This is an unchecked RuntimeException, not a WarrantyException, so callers catching
			// only WarrantyException do not see it.
			throw new RuntimeException("Data Selection is null for data selection id " + dataSelectionId);
		}

		// For an analysis that has run, this may come from the analysis-level snapshot rather than
		// the live data selection; see getDataSelectionDescriptorDTO.
		DataSelectionDescriptorDTO dataSelectionDescriptorDTO = getDataSelectionDescriptorDTO(analysisDomainObject, dataSelection);
		analysisDTO.setDataSelectionDescriptorDTO(dataSelectionDescriptorDTO);

		analysisDTO.setAnalysisDescriptor(getAnalysisDescriptor(analysis, analysisDomainObject, dataSelectionDescriptorDTO));
		analysisDTO.setAnalysisTemplateId(analysis.getAnalysisTemplateId());

		// Options are the type's current option list, merged with the parameters stored on this
		// analysis.
		analysisDTO.setAnalysisOptions(getAnalysisOptionDTOs(analysis, dataSelection));

		List<SASMessageDTO> analysisMessages = analysisMessageServiceClient.getAnalysisMessages(analysis.getId());

		String parentId = analysisDTO.getAnalysisDescriptor().getParentId();
		// Inherited filter criteria are gathered only for child analyses. Top-level analyses keep
		// whatever the new DTO holds by default.
		if(parentId != null && (!StringUtils.isEmpty(parentId))){
			List<AdditionalFilterCriteriaDTO> additionalFilterCriteraList = getFilterCriteriaList(analysis);
			analysisDTO.setAdditionalFilterCriteraList(additionalFilterCriteraList);
		}

		analysisDTO.setMessages(analysisMessages);
		Set<String> subsetGroupNameList = getSubSetGroupNameList(analysis);
		analysisDTO.setSubsetGroupNameList(subsetGroupNameList);

		// The outdated flag is checked only after at least one run has started. An analysis that
		// has never run is always reported as not outdated.
		Double lastRunStartDateTime = analysisDomainObject.getLastRunStartDateTime();
		if(lastRunStartDateTime != null) {
			// check if analysis filter criteria has been updated for the analysis
			// If true analysis should be marked dirty
			// Analysis will be marked dirty only when
			// Analysis has been run/executed
			boolean blnIsAnalysisOutDated = AnalysisUtil.isAnalysisOutDated(analysis.getId());
			if(blnIsAnalysisOutDated){

				analysisDTO.setBlnAnalysisFilterCriteriaOutdated(true);
			} else{
				analysisDTO.setBlnAnalysisFilterCriteriaOutdated(false);  
			}
		} else {
			analysisDTO.setBlnAnalysisFilterCriteriaOutdated(false); 
		}

		logger.debug("AnalysisDTO =" + analysisDTO);
		return analysisDTO;
	}

	/**
	 * @param analysis
	 * @return
	 */
	private Set<String> getSubSetGroupNameList(Analysis analysis) {
		// With no children, an empty HashSet comes back. Otherwise a LinkedHashSet keeps the child
		// set's iteration order, and children sharing a subset group name collapse into one entry.
		final Set<Analysis> childAnalyses = analysis.getChildAnalyses();
		Set<String> subsetGroupNameList = new HashSet<String>();

		if(childAnalyses != null && !childAnalyses.isEmpty()){
			subsetGroupNameList = new LinkedHashSet<String>();

			for (Analysis childAnalysis : childAnalyses) {
				subsetGroupNameList.add(childAnalysis.getSubsetGroupName());
			}
		}
		return subsetGroupNameList;
	}

	@Override
	public List<AdditionalFilterCriteriaDTO> getFilterCriteriaList(Analysis analysis) {
		// The list starts with the filters stored under the analysis's data selection id. The
		// recursive overload then appends each ancestor's filters from the root down, followed by
		// this analysis's own.
		List<ChildFilter> childFilters = new ArrayList<ChildFilter>();
		String dataSelectionId = analysis.getDataSelectionId();
		List<ChildFilter> filters = childFilterService.getChildFiltersForUI(dataSelectionId);
		if(filters !=null && !filters.isEmpty()){
			childFilters.addAll(filters);
		}
		// For a grandparent G, parent P and child C, the filters end up ordered as data selection,
		// G, P, C, because each call recurses to its parent before adding its own.
		getFilterCriteriaList(analysis, childFilters);
		return AnalysisClientUtil.getFilterCriteriaDTOListFromChildFilterList(childFilters);
	}

	@Override
	public void getFilterCriteriaList(Analysis analysis, List<ChildFilter> childFilters) {
		// Recursion follows getParentAnalysis while the parent id is non-empty. A null parent
		// object ends the walk without error.
		if(analysis != null){
			String parentId = analysis.getParentId();
			if(!StringUtils.isEmpty(parentId)){
				//Get all the parent filter criteria at parents level
				getFilterCriteriaList(analysis.getParentAnalysis(), childFilters);
			}
			
			String id = analysis.getId();
			List<ChildFilter> filters = childFilterService.getChildFiltersForUI(id);

			if(filters !=null && !filters.isEmpty()){
				childFilters.addAll(filters);
			}
		} 
	}

	/**
	 * Convenience for subclasses and updateAnalysis: fetches the domain object by the analysis id
	 * before assembling the DTO.
	 */
	protected AnalysisDTO getAnalysisDTOFromAnalysis(Analysis analysis) throws WarrantyException {
		DomainObjectMeta analysisDomainObject = getAnalysisDomainObject(analysis.getId());
		return getAnalysisDTOFromAnalysis(analysis, analysisDomainObject);
	}


	private Collection<AnalysisOptionDTO> getAnalysisOptionDTOs(Analysis analysis, DataSelection dataSelection) throws WarrantyException {
		List<AnalysisTypeDTO> analysisTypes = new ArrayList<AnalysisTypeDTO>();
		// Options are fetched for this analysis's own type only, reusing the data selection the
		// caller already loaded.
		AnalysisTypeDTO analysisTypeDTO = getAnalysisTypeDTO(analysis);
		analysisTypes.add(analysisTypeDTO);

		Map<String, List<AnalysisOptionDTO>> analysisOptions = fetchAnalysisOptionsForDefinitionCreate(analysisTypes, dataSelection);
		List<AnalysisOptionDTO> analysisOptionDTOList = analysisOptions.get(analysis.getAnalysisTypeCode());

		Set<AnalysisParam> analyisParameters = analysis.getAnalyisParameters();

		Collection<AnalysisOptionDTO> analysisOptionDTOs = new ArrayList<AnalysisOptionDTO>();

		// Each stored parameter is matched without regard to case against the type's option ids. A
		// matched option gets its current values from the parameter and is added to the result.
		// Options with no stored parameter are left out.
		for (AnalysisParam analysisParam : analyisParameters) {
			//Check if the analysis param was found in the paramlist 
			//If Not add it to the custom params list
			boolean blnFound = false;
			for (AnalysisOptionDTO analysisOptionDTO : analysisOptionDTOList) {

				String code = analysisOptionDTO.getId();
				String paramCode = analysisParam.getParamCode();
				if (paramCode.equalsIgnoreCase(code)) {
					List<AnalysisOptionValue> currentValues = analysisOptionDTO.getCurrentValues();

					currentValues = DTOUtil.getAnalysisOptionFromAnalysisParam(analysisOptionDTO, analysisParam);
					analysisOptionDTO.setCurrentValues(currentValues);
					analysisOptionDTOs.add(analysisOptionDTO);
					blnFound = true;
				} 
			}
			// A parameter with no matching option is dropped if the analysis template declares it
			// (case-sensitive code match). Otherwise it becomes a synthetic option. The template
			// is looked up again for each such parameter.
			if(!blnFound){
				//Check if the analysis parameter exists in the parameters of the analysis template
				AnalysisTemplateMeta analysisTemplate = analysisTemplateService.getAnalysisTemplate(analysis.getAnalysisTemplateId());
				List<AnalysisTemplateParamMeta> analysisTemplateParameters = analysisTemplateService.getAnalysisTemplateParameters(analysisTemplate);
				boolean blnExists = false;
				if(analysisTemplateParameters != null && !analysisTemplateParameters.isEmpty()){
					for (AnalysisTemplateParamMeta analysisTemplateParamMeta : analysisTemplateParameters) {
						String code = analysisTemplateParamMeta.getCode();
						String paramCode = analysisParam.getParamCode();

						if(paramCode.equals(code)){
							blnExists = true;
							break;
						}
					}


				}

				// For example, parameters COLS and extraX against options cols and rows: cols is
				// returned with COLS's values, and rows is omitted. extraX becomes an option named
				// and identified extraX holding one value, unless the template lists extraX.
				if(!blnExists){
					//Create AnalysisOptionDTO
					AnalysisOptionDTO analysisOptionDTO = new AnalysisOptionDTO();
					analysisOptionDTO.setName(analysisParam.getParamCode());
					analysisOptionDTO.setId(analysisParam.getParamCode());

					AnalysisOptionValue analysisOptionValue = new AnalysisOptionValue();
					analysisOptionValue.setActualValue(analysisParam.getParamValue());
					List<AnalysisOptionValue> analysisOptionValues = new ArrayList<AnalysisOptionValue>();
					analysisOptionValues.add(analysisOptionValue);

					analysisOptionDTO.setCurrentValues(analysisOptionValues);

					analysisOptionDTOs.add(analysisOptionDTO);

				}				

			}
		}
		return analysisOptionDTOs;
	}

	private AnalysisTypeDTO getAnalysisTypeDTO(Analysis analysis) throws WarrantyException {
		// Looks up the stored type by the analysis's type code and converts it to the DTO form
		// that the option fetch expects.
		AnalysisType analysisType = getAnalysisTypeServiceCore().getAnalysisTypeByCode(analysis.getAnalysisTypeCode());
		return AnalysisClientUtil.getAnalysisTypeDTOFromAnalysisType(analysisType);
	}

	private DataSelectionDescriptorDTO getDataSelectionDescriptorDTO(DomainObjectMeta analysisDomainObject, String dataSelectionId) throws WarrantyException {
		// Loads the live data selection by id and then applies the same snapshot-or-live choice as
		// the overload below.
		DataSelection dataSelection = dataSelectionService.getDataSelection(dataSelectionId);
		return getDataSelectionDescriptorDTO(analysisDomainObject, dataSelection);
	}


	private DataSelectionDescriptorDTO getDataSelectionDescriptorDTO(DomainObjectMeta analysisDomainObject, DataSelection dataSelection) throws WarrantyException {
		// An analysis that has run (start time above zero) prefers the data selection details the
		// core captured for that analysis. A missing snapshot, or any exception while reading it,
		// falls back to the live data selection. A null data selection yields null.
		Double lastRunStartDateTime = analysisDomainObject.getLastRunStartDateTime();
		String analysisId = analysisDomainObject.getId().getObjectKeyId();
		DataSelectionDescriptorDTO dataSelectionDescriptorDTO = null;
		if (dataSelection != null) {
			if(lastRunStartDateTime != null && lastRunStartDateTime > 0){				
				try {
					// The snapshot is keyed by the analysis id taken from the domain object's key,
					// not by the data selection.
					DataSelectionDetails analysisDataSelectionDetails = analysisServiceCore.getAnalysisDataSelectionDetails(analysisDomainObject.getId().getObjectKeyId());
					if (analysisDataSelectionDetails != null) {
						dataSelectionDescriptorDTO = convertDataSelectionDetailsToDataSelectionDescriptorDTO(analysisDataSelectionDetails);
					} else {
						logger.debug("analysis level data selection details are not present for analysis " + analysisId + " hence reading the actual data selection details");
						dataSelectionDescriptorDTO = dataSelectionServiceClient.getDataSelectionDescriptorDTOFromDataSelection(dataSelection, true, true);
					}
				} catch (Exception e) {
					logger.error("Error while reading analysis level data selection details for analysis " + analysisId + " hence reading the actual data selection details", e);
					dataSelectionDescriptorDTO = dataSelectionServiceClient.getDataSelectionDescriptorDTOFromDataSelection(dataSelection, true, true);
				}
			} else {
				dataSelectionDescriptorDTO = dataSelectionServiceClient.getDataSelectionDescriptorDTOFromDataSelection(dataSelection, true, true);
			}
		}
		return dataSelectionDescriptorDTO;
	}

	private AnalysisDescriptor getAnalysisDescriptor(Analysis analysis, DomainObjectMeta analysisDomainObject,
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO)
			throws WarrantyException {

		// Identity fields come from the stored analysis. Status, dates and creator come from the
		// domain object metadata, with the status mapped to its client form through
		// CommonClientUtil.
		AnalysisDescriptor analysisDescriptor = new AnalysisDescriptor();
		analysisDescriptor.setDataSelectionId(analysis.getDataSelectionId());
		analysisDescriptor.setDescription(analysis.getDescription());
		analysisDescriptor.setId(analysis.getId());
		analysisDescriptor.setName(analysis.getName());
		analysisDescriptor.setParentId(analysis.getParentId());
		analysisDescriptor.setSubsetGroupName(analysis.getSubsetGroupName());
		analysisDescriptor.setType(analysis.getAnalysisTypeCode());
		analysisDescriptor.setStatus(CommonClientUtil.getDomainObjectClientStatus(analysisDomainObject.getObjectStatusCode()));
		analysisDescriptor.setCreatedDate(analysisDomainObject.getDefinitionCreatedDateTime());
		analysisDescriptor.setUpdatedDate(analysisDomainObject.getDefinitionUpdatedDateTime());
		analysisDescriptor.setUpdatedDate(analysisDomainObject.getDefinitionUpdatedDateTime());
		Double dataAsOfDate = analysisDomainObject.getDataAsOfDateTime();
		analysisDescriptor.setDataAsOfDate(dataAsOfDate);
		// The creator is resolved to a full SWA identity from the stored user id through the
		// identity service.
		analysisDescriptor.setCreatedBy(getSwaIdentityService().getSWAIdentity(analysisDomainObject.getCreatedByUserId(), true, false, false));

		return analysisDescriptor;
	}

	@Override
	public AnalysisDTO saveAndSubmitAnalysis(AnalysisDTO analysisDTO, WarrantyProject project) throws WarrantyException {
		// The same list-collecting saveAnalysis is used so any separately created children can be
		// executed afterwards.
		List<AnalysisDTO> childAnalysisDTOList = new ArrayList<AnalysisDTO>();

		analysisDTO = saveAnalysis(analysisDTO, project, null, childAnalysisDTOList);

		//Execute each separately created child analysis

		if (childAnalysisDTOList != null && !childAnalysisDTOList.isEmpty()) {
			// Each separately created child is executed in order, and analysisDTO is reloaded each
			// time. The method therefore returns the definition of the last child, not the
			// parent-level DTO.
			for (AnalysisDTO childAnalysisDTO : childAnalysisDTOList) {
				getAnalysisServiceCore().executeAnalysis(childAnalysisDTO.getAnalysisDescriptor());

				analysisDTO = getAnalysisDefinition(childAnalysisDTO.getAnalysisDescriptor().getId());
			}
		} else {
			//We want this to happen for all cases including normal and text but not for child analysis.
			//Since we are handling it separately in the above IF block.
			getAnalysisServiceCore().executeAnalysis(analysisDTO.getAnalysisDescriptor());

			analysisDTO = getAnalysisDefinition(analysisDTO.getAnalysisDescriptor().getId());
		}


		return analysisDTO;
	}

	@Override
	public void executeAnalysis(String analysisId) throws WarrantyException {
		// The core executes from a descriptor, so a descriptor holding only the id is built around
		// it.
		AnalysisDTO analysisDTO = new AnalysisDTO();
		AnalysisDescriptor analysisDescriptor = new AnalysisDescriptor();
		analysisDescriptor.setId(analysisId);
		analysisDTO.setAnalysisDescriptor(analysisDescriptor);
		getAnalysisServiceCore().executeAnalysis(analysisDTO.getAnalysisDescriptor());
	}

	@Override
	public AnalysisDTO updateAnalysis(AnalysisDTO analysisDTO) throws WarrantyException {
		return updateAnalysis(analysisDTO, false);
	}

	@Override
	public AnalysisDTO updateAnalysis(AnalysisDTO analysisDTO, boolean blnPreserveStatus) throws WarrantyException {
		// Analyses in RUNNING or SUBMITTED state cannot be updated. Every other status is allowed
		// through.
		String status = analysisDTO.getAnalysisDescriptor().getStatus();
		if(!( status.equals(SWACommonClientConst.StatusConstants.RUNNING.getValue()) || status.equals(SWACommonClientConst.StatusConstants.SUBMITTED.getValue()))){
			Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);

			// Without preservation, the status is reset to SAVED and the update is flagged as a
			// metadata change. With preservation, the incoming status is kept and the metadata
			// flag stays false.
			if(!blnPreserveStatus){
				status = SWACommonClientConst.StatusConstants.SAVED.getValue();
			}

			boolean blnMetadataUpdated;
			if(blnPreserveStatus){
				blnMetadataUpdated = false;
			} else {
				blnMetadataUpdated = true;
			}

			// The stored version is read so its captured data selection details can be carried
			// over.
			Analysis origAnalysis = analysisServiceCore.fetchAnalysisDefinition(analysis.getId());

			//If not changed the data selection .then copy the data selection details
			if(origAnalysis.getDataSelectionId().equalsIgnoreCase(analysis.getDataSelectionId())){
				analysis.setDataSelectionDetails(origAnalysis.getDataSelectionDetails());
			} else {
				analysis.setDataSelectionDetails(null);
			}

			Analysis updatedAnalysis = getAnalysisServiceCore().updateAnalysisDefinition(analysis, status, blnMetadataUpdated);
			// The DTO is rebuilt from what the core returned, so the caller sees the stored result
			// rather than its own input.
			analysisDTO = getAnalysisDTOFromAnalysis(updatedAnalysis);
			return analysisDTO;
		} 
		throw new WarrantyException(WarrantyCommonExceptionCode.ANALYSIS_UPDATE_ERROR, "Analysis can not be updated if it in "+SWACommonClientConst.StatusConstants.SUBMITTED.getValue()+" OR "+SWACommonClientConst.StatusConstants.RUNNING.getValue()+" state");

	}

	@Override
	public AnalysisDTO updateAndSubmitAnalysis(AnalysisDTO analysisDTO) throws WarrantyException {
		// The update resets the status to SAVED, which also passes the RUNNING/SUBMITTED guard,
		// and then the saved descriptor is executed.
		analysisDTO = updateAnalysis(analysisDTO, false);
		getAnalysisServiceCore().executeAnalysis(analysisDTO.getAnalysisDescriptor());
		return analysisDTO;
	}

	@Override
	public void deleteAnalysis(AnalysisDescriptor analysisDescr) throws WarrantyException {
		getAnalysisServiceCore().deleteAnalysis(analysisDescr);
	}

	@Override
	public void deleteAnalysis(String analysisId) throws WarrantyException {
		getAnalysisServiceCore().deleteAnalysis(analysisId);
	}

	public void setDataSelectionAttributeService(DataSelectionAttributeService dataSelectionAttributeService) {
		this.dataSelectionAttributeService = dataSelectionAttributeService;
	}

	public DataSelectionAttributeService getDataSelectionAttributeService() {
		return dataSelectionAttributeService;
	}


	/**
	 * This method returns the list of analysis descriptors of the given analysis list
	 * @param analysisList
	 * @return
	 */
	@Override
	public List<AnalysisDescriptor> getAnalysisDescriptorList(List<Analysis> analysisList, String dataSelectionId) throws WarrantyException{
		// Input order is kept. Analyses with no matching domain object are logged at debug level
		// and skipped, so the result can be shorter than the input.
		List<AnalysisDescriptor> analysisDescriptorList = new ArrayList<AnalysisDescriptor>();

		if(analysisList != null && !analysisList.isEmpty()){

			List<String> analysisIdList = new ArrayList<String>();
			for (Analysis analysis : analysisList) {
				analysisIdList.add(analysis.getId());
			}

			// The data selection descriptor is fetched once and shared by every descriptor built
			// below.
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO = dataSelectionServiceClient.getDataSelection(dataSelectionId);

			// A single call fetches the metadata for all analysis ids. Each analysis is then
			// matched against the whole list, so the cost grows with both list sizes.
			List<DomainObjectMeta> domainObjectList = domainObjectMetaServiceCore.getDomainObjectList("ANALYSIS",
					analysisIdList);

			if(domainObjectList == null){
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_ANALSIS_MISMATCH_ERROR, "Domain Object list "+domainObjectList+" does not match the analysis id list "+analysisList);
			}

			for (Analysis analysis : analysisList) {
				boolean blnAnalysisDomainObjFound = false;
				for (DomainObjectMeta domainObjectMeta : domainObjectList) {
					String objectKeyId = domainObjectMeta.getId().getObjectKeyId();
					//Get the AnalysisDescriptor and add to the list.
					if(objectKeyId.equals(analysis.getId())){
						AnalysisDescriptor analysisDescriptor = getAnalysisDescriptor(analysis,domainObjectMeta, dataSelectionDescriptorDTO);
						analysisDescriptorList.add(analysisDescriptor);
						blnAnalysisDomainObjFound = true;
					}
				}

				if(!blnAnalysisDomainObjFound){
					logger.debug("Domain object for following analysis not found. Analysis Id "+analysis.getId());
				}
			}

		}
		logger.debug("AnalysisDescriptorList for analysisList "+analysisList+" :" + analysisDescriptorList);
		return analysisDescriptorList;
	}

	/**
	 * This method saves the additional filter crieterias if they are set through UI 
	 * when the parent analysis type is applicable.
	 *@param analysisDTO
	 */
	@Override
	public AnalysisDTO createAdditionalFilterCriteria(AnalysisDTO analysisDTO) throws WarrantyException {
		// Additional filter criteria depend on the parent's type. The descriptor must therefore
		// carry a parent id that resolves to a stored analysis.
		String parentId = analysisDTO.getAnalysisDescriptor().getParentId();
		AnalysisDTO parentAnalysis = getAnalysisDefinition(parentId);
		String analysisType = parentAnalysis.getAnalysisDescriptor().getType();

		String primaryDataType ="";
		// The primary data type stays "" when the descriptor is not found, which leaves only the
		// plain type list able to match.
		DataSelectionDescriptorDTO dataSelectionDescriptorDTO = dataSelectionServiceClient.getDataSelection(analysisDTO.getDataSelectionDescriptorDTO().getDataSelectionId());

		if(dataSelectionDescriptorDTO != null) {
			//get primary domain 
			primaryDataType = dataSelectionDescriptorDTO.getPrimaryDataType();
		}

		// EXPOSURE, TIMEOFCLAIM, TRENDEXP, CROSSTAB, EIANALYTIC and EIENTERPRISE parents always
		// qualify. PARETO qualifies only when the primary data type is BATCH or PRD_ASSET,
		// ignoring case. Every other parent type creates nothing and the DTO is returned
		// untouched.
		if(isApplicableAnalysisType(analysisType) || isApplicableAnalysisTypeAndDomain(analysisType, primaryDataType)){
			final Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
			analysisServiceCore.createAdditionalFilterCriteria(analysis);
		}
		return analysisDTO;

	}

	/**
	 * This method checks if the Analysis type and domain combination
	 * @param analysisType
	 * @param primaryDataType
	 * @return
	 */
	private boolean isApplicableAnalysisTypeAndDomain(String analysisType,
			String primaryDataType) {

		//Pareto Analysis is applicable for Batch and Prod assets only.

		if("PARETO".equals(analysisType) && ("BATCH".equalsIgnoreCase(primaryDataType) || "PRD_ASSET".equalsIgnoreCase(primaryDataType))){

			return true;
		}
		return false;
	}


	/**
	 * This method validates if an analysis is applicable for persisting
	 * @param type
	 * @return
	 */
	private boolean isApplicableAnalysisType(String type) {

		// The comparison is exact and case-sensitive, unlike the case-insensitive primary data
		// type check for PARETO.
		if(type.equals("EXPOSURE") || 
				type.equals("TIMEOFCLAIM") ||
				type.equals("TRENDEXP") ||
				type.equals("CROSSTAB") ||
				type.equals("EIANALYTIC")||
				type.equals("EIENTERPRISE")){
			return true;
		}
		return false;
	}

	/**
	 * This methid creates child filters from child cirteria dto list
	 * @param childAnalysisFilterCriteriaList 
	 * @return
	 */
	private List<ChildFilter> getChildFiltersFromDTO(List<ChildAnalysisFilterCriteria> childAnalysisFilterCriteriaList, String childAnalysisId) {
		// The first criterion gets query group 1, and the group index goes up by one for each
		// further criterion. All filters go into one flat list that is saved with a single
		// createChildFilterCritera call.
		List<ChildFilter> childFilters = new ArrayList<ChildFilter>();
		int queryGroupIndex = 0;

		for (ChildAnalysisFilterCriteria childAnalysisFilterCriteria : childAnalysisFilterCriteriaList) {
			queryGroupIndex++;
			List<ChildFilter> childFiltersListFromChildAnalysisFilterCriteria = getChildFiltersListFromChildAnalysisFilterCriteria(childAnalysisFilterCriteria, childAnalysisId, queryGroupIndex);
			childFilters.addAll(childFiltersListFromChildAnalysisFilterCriteria);
		}
		return childFilters ;
	}

	/**
	 * This methid creates child filters for child cirteria for a Query Group
	 * @param childAnalysisFilterCriteria - The below conditions for the Child Filter Criteria object should be checked before making a call to this method
	 * 1.Since one child filter object can have only one grouping variable filter criteria object, 
	 * 	the calling code should now check that childAnalysisFilterCriteria has only one group varaible 
	 *  filter criteria object and split it to more child filter criteria objects if required. 
	 *  Otherwise on clean and create of child filters this scneario might create a problem and 
	 *  yield incorrect results on child analysis run.          
	 * 2.Should have atleast 1 reporting variable  
	 * @return
	 */
	private List<ChildFilter> getChildFiltersListFromChildAnalysisFilterCriteria(ChildAnalysisFilterCriteria childAnalysisFilterCriteria, String childAnalysisId, int queryGroupIndex) {
		// Within one query group, the group-variable filter comes first, followed by one filter
		// per reporting-variable criterion. Any criterion that AnalysisClientUtil turns into null
		// is left out.
		List<ChildFilter> childFilters = new ArrayList<ChildFilter>();

		FilterCriteriaDTO groupVariableFilterCritera = childAnalysisFilterCriteria.getGroupVariableFilterCritera();
		List<FilterCriteriaDTO> reportingVariableFilterCritera = childAnalysisFilterCriteria.getReportingVariableFilterCriteraList();

		// A criterion without reporting variables is rejected before any filter is built, even if
		// it has a group variable.
		if(reportingVariableFilterCritera != null && !reportingVariableFilterCritera.isEmpty()){
			ChildFilter childFilterForGroupVariable = AnalysisClientUtil.getChildFilterFromFilterCriteraDTO(groupVariableFilterCritera, childAnalysisId, queryGroupIndex);
			if(childFilterForGroupVariable != null){
				childFilters.add(childFilterForGroupVariable);
			}

			if(reportingVariableFilterCritera != null && !reportingVariableFilterCritera.isEmpty()){
				for (FilterCriteriaDTO filterCriteriaDTO : reportingVariableFilterCritera) {
					ChildFilter childFilterForReportingVariable = AnalysisClientUtil.getChildFilterFromFilterCriteraDTO(filterCriteriaDTO, childAnalysisId, queryGroupIndex);
					if(childFilterForReportingVariable != null){
						childFilters.add(childFilterForReportingVariable);
					}

				}
			}
		}else{
			throw new IllegalArgumentException("Child Analysis Reporting variable Filter Critera list can not be null or empty."+" ChildAnalysisFilterCriteria "+childAnalysisFilterCriteria);
		}


		return childFilters ;
	}

	@Override
	public String getAnalysisType(){
		return null;
	}

	@Override
	public AnalysisDTO saveAnalysis(AnalysisDTO analysisDefinition) throws WarrantyException {
		// Delegates with no project. The null project then reaches createAnalysisDefinition.
		return saveAnalysis(analysisDefinition, null);
	}

	@Override
	public AnalysisDTO saveAndSubmitAnalysis(AnalysisDTO analysisDTO) throws WarrantyException {
		// Delegates with no project, following the same save-then-execute flow as the two-argument
		// overload.
		return saveAndSubmitAnalysis(analysisDTO, null);
	}

	@Override
	public void executeAnalyses(List<String> analysisIdList) throws WarrantyException {
		// Analyses run one after another, and the first WarrantyException stops the rest of the
		// list.
		if(analysisIdList != null && !analysisIdList.isEmpty()){
			for (String analysisId : analysisIdList) {
				executeAnalysis(analysisId);
			}
		}
	}

	@Override
	public void deleteAnalysis(List<GenericTreeNode<ContentDescriptor>> analysisList) throws WarrantyPartialUpdateException {

		// Every top-level node is attempted even after an earlier one fails. A single
		// WarrantyPartialUpdateException is raised at the end if any delete failed. Only
		// WarrantyException is caught; any other exception ends the whole loop at once.
		if(analysisList != null && !analysisList.isEmpty() ){
			List<WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>,Object>>();
			List<WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object>> partialSuccessDataList = new ArrayList<WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>,Object>>();
			boolean blnUpdateSuccessful = true;
			for (GenericTreeNode<ContentDescriptor> analysis : analysisList) {
				List<GenericTreeNode<ContentDescriptor>> analysisContentDescList = new ArrayList<GenericTreeNode<ContentDescriptor>>();

				try {
					// The subtree's analysis nodes are collected before the delete so the id lists
					// in the exception can be mapped back to tree nodes. The delete itself is
					// requested only for the top node's id.
					getAnalysisList(analysis, analysisContentDescList);
					ContentDescriptor contentDescriptor = analysis.getData();
					deleteAnalysis(contentDescriptor.getId());
				} catch (WarrantyException e) {
					Map<Object, Object> additionalData = e.getAdditionalData();
					List<GenericTreeNode<ContentDescriptor>> partialFailureContentDescriptorList = new ArrayList<GenericTreeNode<ContentDescriptor>>();
					List<GenericTreeNode<ContentDescriptor>> partialSuccessContentDescriptorList = new ArrayList<GenericTreeNode<ContentDescriptor>>();
					if (additionalData != null && !additionalData.isEmpty()) {
						//Get the Failure and Success Analysis List
						try {
							// The core reports per-analysis outcomes through the exception's
							// additional data under these two keys, as lists of analysis ids.
							List<String> unSuccessfullyDeletedAnalysisList = (List<String>) additionalData.get("ANALYSIS_UNSUCCESSFUL_DELETE_LIST");
							List<String> successfullyDeletedAnalysisList = (List<String>) additionalData.get("ANALYSIS_SUCCESSFUL_DELETE_LIST");


							// Each collected node goes into the failure list if its id is in the
							// unsuccessful list, and into the success list if its id is in the
							// successful list.
							for (GenericTreeNode<ContentDescriptor> genericTreeNode : analysisContentDescList) {
								//compare the list with each node
								if (genericTreeNode != null) {

									ContentDescriptor descriptor = genericTreeNode.getData();
									String id = descriptor.getId();

									if (unSuccessfullyDeletedAnalysisList != null && !unSuccessfullyDeletedAnalysisList.isEmpty()) {
										for (String unSuccessfulDeletedAnalysisId : unSuccessfullyDeletedAnalysisList) {
											if (unSuccessfulDeletedAnalysisId.equals(id)) {
												partialFailureContentDescriptorList.add(genericTreeNode);
												break;
											}
										}

									}
									if (successfullyDeletedAnalysisList != null && !successfullyDeletedAnalysisList.isEmpty()) {
										for (String successfulDeletedAnalysisId : successfullyDeletedAnalysisList) {
											if (successfulDeletedAnalysisId.equals(id)) {
												partialSuccessContentDescriptorList.add(genericTreeNode);
												break;
											}
										}
									}
								}
							}
						} catch (Exception e1) {
							logger.error("Error while retriving the list of unsuccessfully deleted analysis");
						}

						if (!partialFailureContentDescriptorList.isEmpty()) {
							for (GenericTreeNode<ContentDescriptor> analysisTreeNode : partialFailureContentDescriptorList) {
								WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object>(analysisTreeNode, false);
								failureExceptionData.setException(e);
								partialFailureDataList.add(failureExceptionData);
							}
						}

						if (!partialSuccessContentDescriptorList.isEmpty()) {
							for (GenericTreeNode<ContentDescriptor> analysisTreeNode : partialSuccessContentDescriptorList) {
								WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object> successExceptionData = new WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object>(analysisTreeNode, true);
								successExceptionData.setException(e);
								partialSuccessDataList.add(successExceptionData);
							}
						}

					}
					// Any failed delete marks the batch unsuccessful, even when the exception
					// carried no per-analysis data.
					blnUpdateSuccessful = false;
				}
			}

			if (!blnUpdateSuccessful) {
				WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(WarrantyCommonExceptionCode.SWA_ANALYSIS_DELETE_PARTIAL_FAILURE, "Could not delete all analysis");
				exp.setExceptionDataObjectList(partialFailureDataList);
				exp.setExceptionDataObjectList(partialSuccessDataList);
				throw exp;
			}
		}
	}

	private void getAnalysisList(GenericTreeNode<ContentDescriptor> analysis, List<GenericTreeNode<ContentDescriptor>> analysisList) {
		// Builds a post-order list. For a node A with children B (ANALYSIS, which itself has child
		// C of type ANALYSIS) and F (another type), the list becomes C, B, A. Only ANALYSIS
		// children are descended into, and the starting node is added whatever its type.
		if (analysis != null) {

			//Get the children
			Collection<GenericTreeNode<ContentDescriptor>> children = analysis.getChildren();

			//Collect the child analysis nodes first, then add this node
			if (children != null) {
				for (GenericTreeNode<ContentDescriptor> child : children) {
					ContentDescriptor contentTreeNodeDescriptor = child.getData();
					if (contentTreeNodeDescriptor.getType().equals("ANALYSIS")) {
						getAnalysisList(child, analysisList);
					}
				}
			}
			analysisList.add(analysis);
		}
	}


	@Override
	public List<Analysis> copyAnalysis(List<GenericTreeNode<ContentDescriptor>> analysisList, String newDataSelectionId) throws WarrantyPartialUpdateException {
		List<Analysis> copiedAnalysisList = new ArrayList<Analysis>();
		// A null list returns an empty list. Each node is copied on its own, and a
		// WarrantyException is recorded against that node instead of stopping the batch.
		if(analysisList != null){

			List<WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>,Object>>();
			boolean blnCopySuccessful = true;
			for(GenericTreeNode<ContentDescriptor> contentTreeNode : analysisList){
				Analysis analysis = null;

				ContentDescriptor contentDescriptor = contentTreeNode.getData();
				try{
					// The copy stays in the source folder under a name made unique within that
					// path by the content service.
					String newName = coreContentService.getUniqueNameForMetadataNode(contentDescriptor.getName(), contentDescriptor.getPath());
					String newFolderPath = contentDescriptor.getPath();

					// A non-empty new data selection id uses the overload that rebinds the copy to
					// that selection. Otherwise the copy keeps the original selection.
					if(!StringUtils.isEmpty(newDataSelectionId)){
						analysis = analysisServiceCore.copyAnalysis(contentDescriptor.getId(), newName, newFolderPath, newDataSelectionId);
					} else {
						analysis = analysisServiceCore.copyAnalysis(contentDescriptor.getId(), newName, newFolderPath);
					}

					copiedAnalysisList.add(analysis);

				}catch(WarrantyException e){
					WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object>(contentTreeNode, false);
					failureExceptionData.setException(e);
					partialFailureDataList.add(failureExceptionData);
					blnCopySuccessful = false;
				}
			}

			// When any copy fails, the exception replaces the return value. Copies that succeeded
			// stay persisted but are not returned to the caller.
			if (!blnCopySuccessful) {
				WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(WarrantyCommonExceptionCode.SWA_ANALYSIS_COPY_PARTIAL_FAILURE,
						"Could not copy all contents");
				exp.setExceptionDataObjectList(partialFailureDataList);
				throw exp;
			}
		}
		return copiedAnalysisList;
	}

	@Override
	public List<Analysis> copyAnalysis(List<GenericTreeNode<ContentDescriptor>> analysisList) throws WarrantyPartialUpdateException {
		// Delegates with a null data selection id, so each copy keeps its original data selection.
		return copyAnalysis(analysisList, null);
	}

	@Override
	public Analysis copyAnalysis(String analysisId, String newName, String folderPath)throws WarrantyException{
		return analysisServiceCore.copyAnalysis(analysisId, newName, folderPath);
	}

	@Override
	public Analysis copyAnalysis(String analysisId, String newName, String folderPath, String dataSelectionId)throws WarrantyException{
		// Forwards to the core's seven-argument copy, passing null for the two remaining optional
		// values and false for its flag.
		return analysisServiceCore.copyAnalysis(analysisId, newName, folderPath, null, dataSelectionId, null, false);
	}


	@Override
	public DataSelectionDescriptorDTO promoteAsDataSelection(DataSelectionDescriptorDTO dataSelectionDescriptorDTO, GenericTreeNode<ContentDescriptor> subsetGroupNode, String analysisId)throws WarrantyException {
		// Promotes using the name and description from the given descriptor, with creation type
		// PROMOTED and both the subsetting and create-subset-now flags set to false.
		return promoteAsDataSelection(analysisId, dataSelectionDescriptorDTO.getDataSelectionName(), dataSelectionDescriptorDTO.getDataSelectionDescription(), "PROMOTED", false, false);
	}

	@Override
	public Map<String, List<String>> getRestrictedColumnByComponent(AnalysisDTO analysisDTO, List<String> analysisOptionCodes) throws WarrantyException {
		// Delegates with no additional columns, so only the selected options' current values are
		// checked.
		return getRestrictedColumnByComponent(analysisDTO, analysisOptionCodes, null);
	}

	@Override
	public Map<String, List<String>> getRestrictedColumnByComponent(AnalysisDTO analysisDTO, List<String> analysisOptionCodes, List<ColumnMeta> additionalColumns) throws WarrantyException {
		// Returns category to restricted column names, holding only categories with at least one
		// restricted column.
		Map<String, List<String>> restrictedColumns = new HashMap<String, List<String>>();
		// First create a map of all the  current values  grouped based on the
		// category of the option
		Map<String, List<String>> currentValueMap = new HashMap<String, List<String>>();
		// Additional columns are grouped by table name, which acts as the category, so they are
		// checked alongside option values of the same category.
		if(additionalColumns != null && additionalColumns.size() > 0){
			for(ColumnMeta columnMeta : additionalColumns){
				if(columnMeta != null){
					List<String> values = currentValueMap.get(columnMeta.getTableName());
					if(values == null){
						values = new ArrayList<String>();
						currentValueMap.put(columnMeta.getTableName(), values );
					}
					values.add(columnMeta.getName());// column name  
				}

			}
		}
		for (AnalysisOptionDTO analysisOptionDTO : analysisDTO.getAnalysisOptions()) {

			// Only options whose id appears in analysisOptionCodes contribute. Each current value
			// adds its actual value under its category, and duplicates are kept.
			if (analysisOptionCodes.contains(analysisOptionDTO.getId())) {
				List<AnalysisOptionValue> currentValues = analysisOptionDTO.getCurrentValues();
				if ((currentValues != null) && (currentValues.size() > 0)) {

					for (AnalysisOptionValue analysisOptionValue :currentValues){

						List<String> values = currentValueMap.get(analysisOptionValue.getCategory());
						if(values == null){
							values = new ArrayList<String>();
							currentValueMap.put(analysisOptionValue.getCategory(), values );
						}
						values.add(analysisOptionValue.getActualValue());// column name  
					}
				}
			}
		}

		//Now we have a map of categories and values but these values may not be arranged in the same
		//order as current values , should be ok unless absolutely required
		//get classification groups for categories
		Map<String,Map<String, DataSecurityAttributeInfo>> dataSecurityAttributeFiltersForNamespaces = 
				swaDataSecurityAttributeFilterConsumingService.getDataSecurityAttributeFiltersForNamespaces(ThreadLocalUtil.getUserId(),new ArrayList<String>(currentValueMap.keySet() ));
		// For example, with WARRANTY holding A and B, and the security info marking B's effective
		// CLS flag false, the result is WARRANTY to [B]. Columns with no security info, and
		// categories missing from the security map, are treated as unrestricted.
		for (String category: currentValueMap.keySet()) {
			Map<String, DataSecurityAttributeInfo> columnDataSecurityMap = dataSecurityAttributeFiltersForNamespaces.get(category);
			if (columnDataSecurityMap != null) {
				List<String> restrictedColumnNames = new ArrayList<String>();
				for (String column : currentValueMap.get(category)) {
					DataSecurityAttributeInfo dataSecurityAttributeInfo = columnDataSecurityMap.get(column);
					if (dataSecurityAttributeInfo != null) {
						if(!dataSecurityAttributeInfo.getEffectiveCLSFlag(null, null)){
							logger.info(ThreadLocalUtil.getUserId() +" user does not have access to  "+column + " attribute");
							restrictedColumnNames.add(column);
						}

					}
				}
				if(restrictedColumnNames.size()>0){
					restrictedColumns.put(category, restrictedColumnNames);
				}
			}
		}

		return restrictedColumns;
	}

	@Override
	public SubsetNodeDTO getSubsetNodeProperties(GenericTreeNode<ContentDescriptor> subsetNode) throws WarrantyException {
		// A subset node with no children is rejected. Otherwise only the first child returned by
		// the collection's iterator is read, and its analysis supplies the additional filter
		// criteria.
		Collection<GenericTreeNode<ContentDescriptor>> children = subsetNode.getChildren();
		if (children != null && (!children.isEmpty())) {
			ContentDescriptor subsetTreeNodeDescriptor = subsetNode.getData();
			SubsetNodeDescriptorDTO subsetNodeDescriptorDTO = convertTreeNodeDescriptorToSubsetNodeDescriptor(subsetTreeNodeDescriptor);
			SubsetNodeDTO subsetNodeDTO = new SubsetNodeDTO();
			subsetNodeDTO.setSubsetNodeDescriptorDTO(subsetNodeDescriptorDTO);

			GenericTreeNode<ContentDescriptor> analysisTreeNode = children.iterator().next();

			ContentDescriptor analysisTreeNodeDescriptor = analysisTreeNode.getData();
			String analysisId = analysisTreeNodeDescriptor.getId();

			// The full definition is loaded just to reach the filter criteria. These are filled
			// only when that analysis has a parent id.
			AnalysisDTO analysisDefinition = getAnalysisDefinition(analysisId);

			subsetNodeDTO.setAdditionalFilterCriteraList(analysisDefinition.getAdditionalFilterCriteraList());

			return subsetNodeDTO;
		}
		throw new IllegalArgumentException("Subset Node must have children");
	}


	/**
	 * @param subsetTreeNodeDescriptor
	 * @return
	 */
	private SubsetNodeDescriptorDTO convertTreeNodeDescriptorToSubsetNodeDescriptor(ContentDescriptor subsetTreeNodeDescriptor) {
		SubsetNodeDescriptorDTO subsetNodeDescriptorDTO = new SubsetNodeDescriptorDTO();
		// Only id and name are carried over from the content descriptor.
		subsetNodeDescriptorDTO.setId(subsetTreeNodeDescriptor.getId());
		subsetNodeDescriptorDTO.setName(subsetTreeNodeDescriptor.getName());
		return subsetNodeDescriptorDTO;
	}

	@Override
	public Map<String, Object> getAllAnalysisNamesWithSubGroupNodeNamesOfPassedAnalysis(String projectName, String analysisId) throws WarrantyException {
		// The project is matched by exact, case-sensitive name among the current user's projects.
		// The labeled break leaves the if-block at the first match, and with no match
		// selectedProject stays null and is passed on as is.
		List<WarrantyProject> projectsForCurrentUser = projectsService.getProjectsForCurrentUser();

		WarrantyProject selectedProject = null;
		referenceLabel:
			if (projectsForCurrentUser != null && (!projectsForCurrentUser.isEmpty())) {
				for (WarrantyProject project : projectsForCurrentUser) {
					if (project.getName().equals(projectName)) {
						selectedProject = project;
						break referenceLabel;
					}
				}
			}

		Collection<ContentDescriptor> contentListing = usersContentContainerService.getContentListing(selectedProject);
		List<String> allAnalysesNames = new ArrayList<String>();
		List<String> subsetGroupNodeNames = new ArrayList<String>();
		List<List<String>> allAnalysisNamesWithSubGroupNodeNamesOfPassedAnalysis = new ArrayList<List<String>>();

		DataSelectionDescriptorDTO dataSelectionDescriptorDTO = null;
		if (contentListing != null) {
			//Get all the analysis names under the project
			for (ContentDescriptor contentDescriptor : contentListing) {
				String id = contentDescriptor.getId();
				// Every content item's id is looked up as an analysis. Items for which the core
				// returns null add nothing.
				Analysis analysis = getAnalysisServiceCore().fetchAnalysisDefinition(id);
				if (analysis != null) {
					allAnalysesNames.add(analysis.getName());

					//Get the subset group names of the passed analysis
					if (analysis.getId().equals(analysisId)) {

						Set<String> subSetGroupNameList = getSubSetGroupNameList(analysis);
						subsetGroupNodeNames.addAll(subSetGroupNameList);
						dataSelectionDescriptorDTO = dataSelectionServiceClient.getDataSelection(analysis.getDataSelectionId());

					}
				}
			}
			// The outer list holds exactly two lists in fixed order: all analysis names, then the
			// subset group names. It stays empty when the listing is null.
			allAnalysisNamesWithSubGroupNodeNamesOfPassedAnalysis.add(allAnalysesNames);
			allAnalysisNamesWithSubGroupNodeNamesOfPassedAnalysis.add(subsetGroupNodeNames);

		}
		
		Map<String , Object> map = new HashMap<String, Object>();
		map.put("ANALYSIS_NAMES_WITH_SUBSET_GROUP_NODE_NAMES", allAnalysisNamesWithSubGroupNodeNamesOfPassedAnalysis);
		// The descriptor is null when the passed analysis was not found in the project's listing.
		map.put("DATA_SELECTION_DESCRIPTOR", dataSelectionDescriptorDTO);

		return map;

	}

	public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
		this.swaIdentityService = swaIdentityService;
	}

	public SWAIdentityService getSwaIdentityService() {
		return swaIdentityService;
	}

	@Override
	public SimpleDataSelectionDTO getFillterCriteriaForSimpleDataSelection(String analysisId, String dataSelectionId)throws WarrantyException {
		DataSelection dataSelection = null;
		// The analysis-level snapshot of the data selection criteria is preferred. The live data
		// selection is used when there are no properties or no criteria.
		AnalysisDataSelectionProperties analysisDataSelectionProperties = analysisServiceCore.getAnalysisDataSelectionProperties(analysisId, dataSelectionId);
		if(analysisDataSelectionProperties != null){
			AnalysisDataSelectionCriteria analysisDataSelectionCriteria = analysisDataSelectionProperties.getAnalysisDataSelectionCriteria();
	
			if(analysisDataSelectionCriteria != null) { 
				dataSelection = convertAnalysisDataSelectionCriteriaToDataSelection(analysisDataSelectionCriteria);
			} else {
				dataSelection = dataSelectionService.getDataSelection(dataSelectionId);
			}
		} else {
			dataSelection = dataSelectionService.getDataSelection(dataSelectionId);
		}
		
	
		// Filter values come from the snapshot or the live selection. The descriptor set next goes
		// through getDataSelectionDescriptorDTO, which makes its own snapshot-or-live choice.
		SimpleDataSelectionDTO simpleDataSelectionDTO = dataSelectionServiceClient.getSimpleDataSelectionFromDataSelection(dataSelection);
		DomainObjectMeta analysisDomainObject = getAnalysisDomainObject(analysisId);

		DataSelectionDescriptorDTO dataSelectionDescriptorDTO = getDataSelectionDescriptorDTO(analysisDomainObject, dataSelectionId);
		simpleDataSelectionDTO.setDataSelectionDescriptor(dataSelectionDescriptorDTO );

		// Additional filter criteria come from the chosen selection's child filters, so they
		// follow the snapshot whenever one was used.
		List<AdditionalFilterCriteriaDTO> additionalFilterCriteraList = AnalysisClientUtil.getFilterCriteriaDTOListFromChildFilterList(dataSelection.getChildFilters());
		simpleDataSelectionDTO.setAdditionalFilterCriteraList(additionalFilterCriteraList );

		logger.debug("simpleDataSelectionDTO "+simpleDataSelectionDTO);
		return simpleDataSelectionDTO;
	}

	/**
	 * This method converts data selection details to a data selection descriptor
	 * @param dataSelectionDetails
	 * @return
	 * @throws WarrantyException
	 */
	private DataSelectionDescriptorDTO convertDataSelectionDetailsToDataSelectionDescriptorDTO(DataSelectionDetails dataSelectionDetails) throws WarrantyException {
		// Copies the captured details field by field. The shared-with-me flag is computed live by
		// the data selection service rather than taken from the snapshot.
		DataSelectionDescriptorDTO dataSelectionDescriptorDTO = new DataSelectionDescriptorDTO();

		dataSelectionDescriptorDTO.setBatchSettingCode(dataSelectionDetails.getBatchSettingCode());
		dataSelectionDescriptorDTO.setBlnPersistSubSet(dataSelectionDetails.isBlnPersistSubSet());
		dataSelectionDescriptorDTO.setCreatedBy(getSwaIdentityService().getSWAIdentity(dataSelectionDetails.getCreatedByUserName(), true, false, false));
		dataSelectionDescriptorDTO.setCreatedDate(dataSelectionDetails.getCreatedDate());
		dataSelectionDescriptorDTO.setDataAsOfDate(dataSelectionDetails.getDataAsOfDate());
		dataSelectionDescriptorDTO.setResultsUpdatedDateTime(dataSelectionDetails.getResultsUpdatedDateTime());
		dataSelectionDescriptorDTO.setDataSelectionDescription(dataSelectionDetails.getDataSelectionDescription());
		dataSelectionDescriptorDTO.setDataSelectionId(dataSelectionDetails.getDataSelectionId());
		dataSelectionDescriptorDTO.setDataSelectionName(dataSelectionDetails.getDataSelectionName());
		dataSelectionDescriptorDTO.setDataSelectionType(dataSelectionDetails.getDataSelectionType());
		dataSelectionDescriptorDTO.setHasDataStored(dataSelectionDetails.isHasDataStored());
		dataSelectionDescriptorDTO.setMetadataId(dataSelectionDetails.getMetadataId());
		dataSelectionDescriptorDTO.setModifiedDate(dataSelectionDetails.getModifiedDate());
		dataSelectionDescriptorDTO.setStatus(dataSelectionDetails.getStatus());

		//Compute if data selection is shared with current user

		boolean blnIsSharedWithMe = dataSelectionService.isDataSelectionSharedWithMe(dataSelectionDetails.getDataSelectionId());
		dataSelectionDescriptorDTO.setBlnIsSharedWithMe(blnIsSharedWithMe );

		dataSelectionDescriptorDTO.setPersistedSubsetValidUptoAsSASDate(dataSelectionDetails.getPersistedSubsetValidUptoAsSASDate());
		dataSelectionDescriptorDTO.setDataPersisted(dataSelectionDetails.getDataPersisted());
		dataSelectionDescriptorDTO.setDataSelectionCreationType(dataSelectionDetails.getDataSelectionCreationType());

		dataSelectionDescriptorDTO.setOwner(dataSelectionDetails.getCreatedByUserName());
		dataSelectionDescriptorDTO.setOwnerDisplayName(dataSelectionDetails.getCreatedByUserDisplayName());

		//Check if its a Simple data selection
		String dataSelectionType = dataSelectionDescriptorDTO.getDataSelectionType();
		// Only SIMPLE selections get product and event template descriptors, each holding just the
		// template name, and only when that name is non-empty.
		if(dataSelectionType.equals("SIMPLE")){
				//Add the product and event template details
				String productTemplateName = dataSelectionDetails.getProductTemplateName();
				if(!StringUtils.isEmpty(productTemplateName)){
					DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO = new DataSelectionTemplateDescriptorDTO();
					dataSelectionTemplateDescriptorDTO.setName(productTemplateName);
					dataSelectionDescriptorDTO.setProductTemplateDescriptor(dataSelectionTemplateDescriptorDTO);
				}

				String eventTemplateName = dataSelectionDetails.getEventTemplateName();
				if(!StringUtils.isEmpty(eventTemplateName)){
					DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO = new DataSelectionTemplateDescriptorDTO();
					dataSelectionTemplateDescriptorDTO.setName(eventTemplateName);
					dataSelectionDescriptorDTO.setEventTemplateDescriptor(dataSelectionTemplateDescriptorDTO);
				}
		}		
		// Genealogy and transpose settings are read from the details' additional properties and
		// applied through the same DataSelectionDTOUtil routines used for stored selections.
		setGenealogyInformation(dataSelectionDescriptorDTO, dataSelectionDetails);
		setTransposeInformation(dataSelectionDescriptorDTO, dataSelectionDetails);
		return dataSelectionDescriptorDTO;
	}

	/**
	 * @param dataSelectionDescriptorDTO
	 * @param dataSelectionDetails
	 */
	private void setTransposeInformation(DataSelectionDescriptorDTO dataSelectionDescriptorDTO, DataSelectionDetails dataSelectionDetails) {
		if(dataSelectionDescriptorDTO != null && dataSelectionDetails != null){
			// A temporary DataSelection holding only transpose rows is built so
			// DataSelectionDTOUtil can fill the DTO. Only keys it accepts as transpose attributes
			// become rows, each keyed by the data selection id and the key.
			Map<String, String> additionalProperties = dataSelectionDetails.getAdditionalProperties();
			if(additionalProperties != null){

				DataSelection dataSelection = new DataSelection();

				Set<DataSelectionTranspose> dataSelectionTransposes = new HashSet<DataSelectionTranspose>();

				dataSelection.setDataSelectionTranspose(dataSelectionTransposes);

				for (String key : additionalProperties.keySet()) {

					if(DataSelectionDTOUtil.isValidTransposeAttribute(key)){

						DataSelectionTranspose dataSelectionTranspose = new DataSelectionTranspose();
						dataSelectionTranspose.setDataSelectionTransposeId(new DataSelectionTransposeId(dataSelectionDescriptorDTO.getDataSelectionId(), key));
						dataSelectionTranspose.setTransposeAttributeValue(additionalProperties.get(key));

						dataSelectionTransposes.add(dataSelectionTranspose);
					} 
				}

				DataSelectionDTOUtil.setTransposeInformation(dataSelection,dataSelectionDescriptorDTO);
			}
		}
	}

	/**
	 * @param dataSelectionDescriptorDTO
	 * @param dataSelectionDetails
	 */
	private void setGenealogyInformation(DataSelectionDescriptorDTO dataSelectionDescriptorDTO, DataSelectionDetails dataSelectionDetails) {
		if(dataSelectionDescriptorDTO != null && dataSelectionDetails != null){
			Map<String, String> additionalProperties = dataSelectionDetails.getAdditionalProperties();
			if(additionalProperties != null){
				// Genealogy is applied only when the GENEALOGY property is non-blank. Its value is
				// passed through unchanged on a temporary DataSelection.
				String applyGenealogy = additionalProperties.get("GENEALOGY");
				if(StringUtils.isNotBlank(applyGenealogy)){
					DataSelectionGenealogy dataSelectionGenealogy = new DataSelectionGenealogy();
					dataSelectionGenealogy.setApplyGenealogy(applyGenealogy);

					DataSelection dataSelection = new DataSelection();
					dataSelection.setDataSelectionGenealogy(dataSelectionGenealogy );

					DataSelectionDTOUtil.setGenealogyInformation(dataSelection, dataSelectionDescriptorDTO);
				}
			}
		}
	}

	/**
	 * This method converts analysisDataSelectionCriteria to dataSelection
	 * This method has been added because data selection dao and analysis data selection dao does not match
	 *
	 * @param analysisDataSelectionCriteria
	 * @return
	 */
	private DataSelection convertAnalysisDataSelectionCriteriaToDataSelection (AnalysisDataSelectionCriteria analysisDataSelectionCriteria) {

		// Maps the analysis-level snapshot classes onto the DataSelection classes field by field.
		// LinkedHashSet keeps the snapshot's iteration order, and a null input returns null.
		if(analysisDataSelectionCriteria != null){
			Set<AnalysisFilterColumn> analysisFilterColumns = analysisDataSelectionCriteria.getAnalysisFilterColumns();
			Set<AnalysisFilterDataSelectionMember> analysisFilterDataSelectionMembers = analysisDataSelectionCriteria.getAnalysisFilterDataSelectionMembers();
			Set<AnalysisFilter> analysisFilters = analysisDataSelectionCriteria.getAnalysisFilters();
			List<ChildFilter> childFilters = analysisDataSelectionCriteria.getChildFilters();
			DataSelection dataSelection  = new DataSelection();

			// Limits, id and child filters are set whatever the members hold. Filters and columns
			// are converted only inside the members branch, so a snapshot with null members gives
			// a selection without them.
			dataSelection.setDataSelectionFilterLimits(new LinkedHashSet<>(analysisDataSelectionCriteria.getDataSelectionFilterLimits()));
			dataSelection.setDataSelectionId(analysisDataSelectionCriteria.getDataSelectionId());
			if(analysisFilterDataSelectionMembers != null){

				Set<DataSelectionMember> dataSelectionMembers = new LinkedHashSet<DataSelectionMember>();

				for (AnalysisFilterDataSelectionMember analysisFilterDataSelectionMember : analysisFilterDataSelectionMembers) {
					DataSelectionMember dataSelectionMember = new DataSelectionMember();
					String componentName = analysisFilterDataSelectionMember.getComponentName();
					String dataSelectionMemberId = analysisFilterDataSelectionMember.getMemberDataselectionId();

					dataSelectionMember.setComponentName(componentName );
					dataSelectionMember.setDataSelectionId(analysisFilterDataSelectionMember.getDataSelectionId() );
					dataSelectionMember.setDataSelectionTypeCode(analysisFilterDataSelectionMember.getDataSelectionTypeCode());
					dataSelectionMember.setMemberDataselectionId(dataSelectionMemberId);
					dataSelectionMembers.add(dataSelectionMember );
				}
				dataSelection.setDataSelectionMembers(dataSelectionMembers);

				if(analysisFilters != null){

					Set<DataSelectionFilter> dataSelectionFilters = new LinkedHashSet<DataSelectionFilter>();

					for(AnalysisFilter analysisFilter : analysisFilters){
						AnalysisFilterId analysisFilterId = analysisFilter.getAnalysisFilterId();

						DataSelectionFilter dataSelectionFilter = new DataSelectionFilter();
						DataSelectionFilterId dataSelectionFilterId = new DataSelectionFilterId();
						// The filter key is rebuilt from the snapshot's data selection id and
						// column name.
						dataSelectionFilterId.setDataSelectionId(analysisFilterId.getDataSelectionId());
						dataSelectionFilterId.setFilterColumnName(analysisFilterId.getFilterColumnName());

						dataSelectionFilter.setDataSelectionFilterId(dataSelectionFilterId);
						dataSelectionFilter.setExcludeFlag(analysisFilter.getExcludeFlag());
						dataSelectionFilter.setIsLongValueList(analysisFilter.getIsLongValueList());
						dataSelectionFilter.setOperatorCode(analysisFilter.getOperatorCode());
						dataSelectionFilter.setValue(analysisFilter.getValue());

						Set<AnalysisFilterValue> analysisFilterValues = analysisFilter.getAnalysisFilterValues();
						if(analysisFilterValues != null && (!analysisFilterValues.isEmpty())){

							Set<DataSelectionFilterValue> dataSelectionFilterValues = new LinkedHashSet<DataSelectionFilterValue>();

							for (AnalysisFilterValue analysisFilterValue : analysisFilterValues) {

								AnalysisFilterValueId analysisFilterValueId = analysisFilterValue.getAnalysisFilterValueId();
								// Each value keeps its chain number along with the data selection
								// id and column name from the snapshot key.
								DataSelectionFilterValueId dataSelectionFilterValueId = new DataSelectionFilterValueId();
								dataSelectionFilterValueId.setChainNumNo(analysisFilterValueId.getChainNumNo());
								dataSelectionFilterValueId.setDataSelectionId(analysisFilterValueId.getDataSelectionId());
								dataSelectionFilterValueId.setFilterColumnName(analysisFilterValueId.getFilterColumnName());

								DataSelectionFilterValue dataSelectionFilterValue = new DataSelectionFilterValue();
								dataSelectionFilterValue.setDataSelectionFilterValueId(dataSelectionFilterValueId );
								dataSelectionFilterValue.setExcludeFlag(analysisFilterValue.getExcludeFlag());
								dataSelectionFilterValue.setOperatorCode(analysisFilterValue.getOperatorCode());
								dataSelectionFilterValue.setValue(analysisFilterValue.getValue());

								dataSelectionFilterValues.add(dataSelectionFilterValue);
							}

							dataSelectionFilter.setDataSelectionFilterValues(dataSelectionFilterValues );
						}

						dataSelectionFilters.add(dataSelectionFilter);
					}

					dataSelection.setDataSelectionFilters(dataSelectionFilters);
				}

				if(analysisFilterColumns != null){

					Set<DataSelectionColumn> dataSelectionColumns = new LinkedHashSet<DataSelectionColumn>();
					for (AnalysisFilterColumn analysisFilterColumn : analysisFilterColumns) {
						DataSelectionColumn dataSelectionColumn = new DataSelectionColumn();
						dataSelectionColumn.setDataSelectionId(analysisFilterColumn.getDataSelectionId());
						dataSelectionColumn.setVariableName(analysisFilterColumn.getVariableName());

						dataSelectionColumns.add(dataSelectionColumn );
					}
					dataSelection.setDataSelectionColumns(dataSelectionColumns);
				}
			}		

			dataSelection.setChildFilters(childFilters );
			return dataSelection;
		}
		return null;
	}

	@Override
	public CombinedDataSelectionDTO getFillterCriteriaForCombinedDataSelection(String analysisId, String dataSelectionId) throws WarrantyException {
		DataSelection dataSelection = null;
		// The data selection is chosen the same way as for simple selections: the snapshot
		// criteria when present, the live selection otherwise.
		AnalysisDataSelectionProperties analysisDataSelectionProperties = analysisServiceCore.getAnalysisDataSelectionProperties(analysisId, dataSelectionId);
		if(analysisDataSelectionProperties != null){
			AnalysisDataSelectionCriteria analysisDataSelectionCriteria = analysisDataSelectionProperties.getAnalysisDataSelectionCriteria();

			if(analysisDataSelectionCriteria != null) { 
				dataSelection = convertAnalysisDataSelectionCriteriaToDataSelection(analysisDataSelectionCriteria);
			} else {
				dataSelection = dataSelectionService.getDataSelection(dataSelectionId);
			}
		} else {
			dataSelection = dataSelectionService.getDataSelection(dataSelectionId);
		}

		//Get the Combined Data Selection details from Data Selection
		DomainObjectMeta analysisDomainObject = getAnalysisDomainObject(analysisId);
		DataSelectionDescriptorDTO dataSelectionDescriptorDTO = getDataSelectionDescriptorDTO(analysisDomainObject, dataSelectionId);
		CombinedDataSelectionDTO combinedDataSelectionDTO = new CombinedDataSelectionDTO();
		combinedDataSelectionDTO.setDataSelectionDescriptor(dataSelectionDescriptorDTO);
		// The top-level filter criteria come from the chosen selection's child filters before its
		// members are expanded below.
		List<AdditionalFilterCriteriaDTO> additionalFilterCriteraList = AnalysisClientUtil.getFilterCriteriaDTOListFromChildFilterList(dataSelection.getChildFilters());
		combinedDataSelectionDTO.setAdditionalFilterCriteraList(additionalFilterCriteraList );

		//buildCombinedDataSelectionList
		buildCombinedDataSelectionList(analysisId, combinedDataSelectionDTO, dataSelection);

		return combinedDataSelectionDTO;
	}



	private void buildCombinedDataSelectionList(String analysisId, CombinedDataSelectionDTO combinedDataSelectionDTO, DataSelection dataSelection) throws WarrantyException {
		// Members are expanded into nested DTOs. SIMPLE members go through
		// getFillterCriteriaForSimpleDataSelection, and COMBINED members recurse into
		// getFillterCriteriaForCombinedDataSelection, so the nesting depth follows the member
		// structure. Members of other types are skipped.
		Set<DataSelectionMember> dataSelectionMembers = dataSelection.getDataSelectionMembers();
		if(dataSelectionMembers != null && !dataSelectionMembers.isEmpty()){

			List<DataSelectionDTO> dataSelections = combinedDataSelectionDTO.getDataSelections();
			// The list is created here when the DTO has none. The setDataSelections call after the
			// loop attaches it in either case.
			if(dataSelections == null){
				dataSelections = new ArrayList<DataSelectionDTO>();
			}

			for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
				String dataSelectionTypeCode = dataSelectionMember.getDataSelectionTypeCode();
				String dataSelectionId = dataSelectionMember.getMemberDataselectionId();

				if(dataSelectionTypeCode.equals("SIMPLE")){
					//Get the Data Selection addditional crieteriaList
					SimpleDataSelectionDTO simpleDataSelectionDTO = getFillterCriteriaForSimpleDataSelection(analysisId, dataSelectionId);
					// The member's descriptor is replaced with the one from
					// dataSelectionServiceClient.getDataSelection. This overwrites the
					// analysis-aware descriptor the nested call set.
					DataSelectionDescriptorDTO dataSelectionDescriptorDTO = dataSelectionServiceClient.getDataSelection(dataSelectionId);
	
					simpleDataSelectionDTO.setDataSelectionDescriptor(dataSelectionDescriptorDTO);				
					dataSelections.add(simpleDataSelectionDTO);

				} else if (dataSelectionTypeCode.equals("COMBINED")){
					//Get the Combined Data Selection details from Data Selection
					CombinedDataSelectionDTO cdsDTO = getFillterCriteriaForCombinedDataSelection(analysisId, dataSelectionId);

					DataSelectionDescriptorDTO dataSelectionDescriptorDTO = dataSelectionServiceClient.getDataSelection(dataSelectionId);
					cdsDTO.setDataSelectionDescriptor(dataSelectionDescriptorDTO);

					dataSelections.add(cdsDTO);
				}
			}
			combinedDataSelectionDTO.setDataSelections(dataSelections);
		}
	}

	@Override
	public AnalysisDTO analyzeInProject(String analysisId, String newDataSelectionName, String newDataSelectionDescription, 
			String newDataSelectionCreationType, String folderPath, boolean blnDataSelectionAccessibleToCurrentUser)throws WarrantyException {
		logger.debug("Analyze in project called ");
		// The analysis is loaded to find its data selection, whose creation type is what gets
		// passed to the analyzer.
		Analysis analysis = analysisServiceCore.fetchAnalysisDefinition(analysisId);
		String parentDataSelectionId = analysis.getDataSelectionId();
		DataSelection dataSelection = dataSelectionService.getDataSelection(parentDataSelectionId);

		boolean blnCreateDataSelection = false;
		// A new data selection is created only when the current user cannot access the existing
		// one.
		if(!blnDataSelectionAccessibleToCurrentUser){
			blnCreateDataSelection = true;
		}
		// A new AnalysisProjectAnalyzer is built per call from this instance's collaborators, with
		// this client passed in as well.
		AnalysisProjectAnalyzer analysisProjectAnalyzer = new AnalysisProjectAnalyzer(analysisServiceCore, childFilterService, coreContentService, this, dataSelectionServiceClient, dataSelectionService);

		return analysisProjectAnalyzer.analyzeInProject(analysisId, newDataSelectionName, dataSelection.getDataSelectionCreationType(), newDataSelectionDescription, false, false, null, folderPath, parentDataSelectionId, blnCreateDataSelection);
	}

	@Override
	public DataSelectionDescriptorDTO promoteAsDataSelection(String analysisId, String newDataSelectionName,
			String newDataSelectionDescription, String newDataSelectionCreationType, boolean blnSubsetting, boolean createSubsetNow) throws WarrantyException {
		// Delegates to a per-call AnalysisProjectAnalyzer, passing null for its sixth argument.
		AnalysisProjectAnalyzer analysisProjectAnalyzer = new AnalysisProjectAnalyzer(analysisServiceCore, childFilterService, coreContentService, this, dataSelectionServiceClient, dataSelectionService);

		return analysisProjectAnalyzer.promoteAsDataSelection(analysisId, newDataSelectionName, newDataSelectionDescription, newDataSelectionCreationType, blnSubsetting, null, createSubsetNow);
	}

	protected ExportTableFilterAndSortDTO getExportTableFilterAndSortDTO(String tableName, Map<String, ExportTableFilterAndSortDTO> exportTableFilterDTOs) {
		// A null map, or a table name without an entry, yields null.
		if(exportTableFilterDTOs != null){
			return exportTableFilterDTOs.get(tableName);
		}
		return null;
	}

	protected AnalysisTemplateService getAnalysisTemplateService() {
		return analysisTemplateService;
	}

	/**
	 * The existing values are reset before saving, so axis overrides from an earlier save are not
	 * mixed with the new ones.
	 */
	@Override
	public void saveOverrideAxis(String analysisId, OverrideAxisDataDTO overrideAxisDataDTO) throws WarrantyException {
		//Reset any existing values 
		analysisServiceCore.resetOverrideAxis(analysisId);
		//Save the values 
		analysisServiceCore.saveOverrideAxis(analysisId,  overrideAxisDataDTO);
	}

	@Override
	public OverrideAxisDataDTO getOverrideAxis(String analysisId, List<ColumnMeta> columnMetas) throws WarrantyException {
		// Reads the stored overrides for the given columns straight from the core.
		return analysisServiceCore.getOverrideAxis(analysisId, columnMetas);
	}

	@Override
	public void resetOverrideAxis(String analysisId, List<ColumnMeta> columnMetas) throws WarrantyException {
		
		// Clears every stored override for the analysis by id; the column list is not passed to
		// the core.
		analysisServiceCore.resetOverrideAxis(analysisId);
	}
}
