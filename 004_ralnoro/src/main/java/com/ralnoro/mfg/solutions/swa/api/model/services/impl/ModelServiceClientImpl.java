/*
 * Manages model definitions, which are stored as analyses of the MODEL type, and turns each one
 * into a runnable job in the metadata repository. Creating, updating, copying, deleting and
 * listing definitions go through the analysis and domain-object services. Operationalizing locks
 * the model's domain object, copies a template job into the configured destination folder when no
 * job with the model's name exists, and points that job's scoring step at the chosen mining result
 * or business rule flow. Repository objects are found by name or id through information-service
 * searches, and folder contents through navigation nodes. Batch methods try every id and report
 * all failures together in one partial-update exception.
 */
package com.ralnoro.mfg.solutions.swa.api.model.services.impl;

import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MiningResult;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisTypeServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.api.model.domain.BatchCopyObjects;
import com.ralnoro.mfg.solutions.swa.api.model.domain.JobInformation;
import com.ralnoro.mfg.solutions.swa.api.model.domain.ModelInformation;
import com.ralnoro.mfg.solutions.swa.api.model.dto.ModelDefinitionDTO;
import com.ralnoro.mfg.solutions.swa.api.model.dto.ModelDescriptor;
import com.ralnoro.mfg.solutions.swa.api.model.services.ModelServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.SWAAnalysisTypeConst;
import com.ralnoro.mfg.solutions.swa.core.common.NameGenerator;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService.ConfigPropertyConstant;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.ei.common.DomainObjectModifiedDateComparator;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.services.InitializationException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.webapp.ServicesFacade;
import com.ralnoro.svcs.content.folder.client.Folder;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds only injected service references and a logger, so no state carries over between calls.
 * Each repository search reads the logged-in user context again, and each folder listing reads its
 * configured path again, so results reflect the repository at call time.
 */
public class ModelServiceClientImpl implements ModelServiceClient {

    /**
     * Attribute and type names used to build repository search filters. ID and Name select objects
     * by identifier or by name, and PublicType narrows transformations to business rule flows in
     * getBRMFilters.
     */
    public static final String OMR_ATTRIBUTE_ID = "ID";
    public static final String OMR_ATTRIBUTE_NAME = "Name";
    public static final String OMR_ATTRIBUTE_PUBLIC_TYPE = "PublicType";
    public static final String OMR_PUBLIC_TYPE_BUSINESS_RULE_FLOW = "BusinessRuleFlow";
    public static final String OMR_TYPE_JOB = "Job";
    public static final String OMR_TYPE_TREE = "Tree";
    public static final String OMR_TYPE_MINING_RESULT = "MiningResult";
    public static final String OMR_TYPE_FOLDER = "Folder";
    public static final String OMR_TYPE_DOCUMENT = "Document";
    public static final String OMR_TYPE_TRANSFORMATION = "Transformation";
    /**
     * Transform roles read from a job step's classifier map. getScoringStep accepts a step only
     * when its role matches one of these two, compared without case, and getJobType returns the
     * matching constant.
     */
    public static final String TRANSFORMATION_ROLE_MODEL_SCROING = "ModelScoring";
    public static final String TRANSFORMATION_ROLE_BUSINESS_RULE = "BusinessRule";

    /**
     * Private variables.
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

    /**
     * analysisServiceClient reads, saves, copies and deletes the analysis behind each model.
     * domainObjectMetaService locks, unlocks and lists the domain-object entries kept under "WRNA"
     * and "ANALYSIS".
     */
    private AnalysisServiceClient analysisServiceClient;

    private DomainObjectMetaService domainObjectMetaService;

    /**
     * Resolves configured folder paths to container nodes and lists their children; it supplies
     * the ids of template jobs, operationalized jobs and models.
     */
    private NavigationService  navigationService;

    private SWAIdentityService swaIdentityService;

    private AnalysisTypeServiceClient analysisTypeServiceClient;
    
    /**
     * Used only to resolve the job destination folder when a template job is copied.
     */
    private FolderService folderService;
    
    /**
     * Supplies the three configured folder paths: the template jobs source, the operationalized
     * jobs destination and the models source.
     */
    private SWAConfigurationService swaConfigurationService;

    /**
     * operationalize model definition.
     */
    private void operationalize(
            final String modelId) throws WarrantyException {
        // Operationalizes one model. A blank id is logged and skipped without an exception.
        // Otherwise the model's domain object is locked as SUBMITTED while its job is found or
        // copied and then updated, and it is unlocked as COMPLETED at the end. Any failure inside
        // the try, whatever its type, is wrapped after cleanup into one WarrantyException, so the
        // batch caller can record it against this model.
        if(StringUtils.isNotBlank(modelId)){
            
            // Declared before the try so the catch block can undo the work. The lock token and the
            // pre-lock status are needed to restore the entry, and newJobId marks a job that this
            // call created.
            String lock =null;
            String originalStatus = null;
            DomainObjectMeta domainObjectMeta = null;
            String newJobId = null;
            
            try {
            	//get domain object meta to lock it update it later
            	domainObjectMeta = domainObjectMetaService.fetchObject("WRNA",
        				"ANALYSIS", modelId);
            	
            	// Captured before the lock changes the status, so a failure can unlock back to
            	// this value instead of COMPLETED.
            	originalStatus = domainObjectMeta.getObjectStatusCode();
            	
				//update model domain object to lock record
            	lock = domainObjectMetaService.lock(domainObjectMeta,"SUBMITTED");
				
				//get operationalization updated analysisDTO 
				AnalysisDTO analysisDTO = analysisServiceClient.getAnalysisDefinition(modelId);	
				
				// The jobName option holds the template chosen for the model. It is used only when
				// no job exists yet under the model's name.
				String selectedDIStudioTemplate = AnalysisUtil.getAnalysisOptionColumn(DTOUtil.getAnalysisFromDTO(analysisDTO), "jobName");
				
				//get job name
				String existingJobName =getJobName(analysisDTO,selectedDIStudioTemplate); 
				
				//get job
				MetadataInterface modelJobReference = fetchObjectFromRepository(existingJobName, OMR_TYPE_JOB);
				
				//if job not found then copy job template option job 
				if(modelJobReference==null){
					
					// copyJobTemplate returns null when the template or the destination folder is
					// not found. In that case no job is created, the catch has nothing to delete,
					// and updateJobDefinition finds no job of that name in the destination folder
					// to change.
					newJobId = copyJobTemplate(modelId, selectedDIStudioTemplate);
				}
				
				//update jobs Model/BRM details and operationalization details
				updateJobDefinition(analysisDTO);
				
				//unlock model domain object entry with coompleted status
            	domainObjectMetaService.unlock(domainObjectMeta,
            			"COMPLETED", lock);
			} catch (Exception e) {
				
			    // Cleanup runs in a fixed order: first remove the job this call copied, then
			    // restore the lock. Each step has its own try, so a failure in one is only logged,
			    // does not stop the other, and does not replace the original exception that is
			    // thrown below.
			    logger.error("Error operationalizing model: " + modelId, e);
				
				// Only a job created by this call is deleted; a job that already existed under the
				// model's name stays in place.
				if (newJobId != null) {
					try {
						
						//on failure delete imcomplete jobs 
						MetadataInterface incompletJob = fetchObjectFromRepositoryById(newJobId, OMR_TYPE_JOB);									
						// delete is followed by update, the same pair deleteModelDefinition uses
						// to remove a job.
						incompletJob.delete();
						incompletJob.update();
					} catch (Exception e1) {
						logger.error("Error deleting imcomple job for model:"+modelId,e1);
					}
				}
				
				// Unlocking with the captured original status returns the model to its pre-call
				// state, so a failed attempt does not leave it as SUBMITTED.
				try {
					
					//on failure unlock model domain object to orignal status
					domainObjectMetaService.unlock(domainObjectMeta, originalStatus, lock);
				} catch (Exception e1) {
				    logger.error("Error unlocking domain object of model:"+modelId,e1);
				}
				
				//throw exception
				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_MODEL_OPERATIONALIZATION_OPERATIONALIZE_DEFINITION_ERROR,
						"Error operationalizing model:"+modelId, e);
			} 
            
            
        }
        else{
            logger.error("Received invaid id for delete: modelId" + modelId + " ignoring");
        }
       
    }
    
	/**
	 * The job name is the analysis descriptor's name, so each model's job is looked up, and a
	 * copied job renamed, by the model's own name.
	 */
	private String getJobName(AnalysisDTO analysisDTO, String selectedDIStudioTemplate) {
		
		return analysisDTO.getAnalysisDescriptor().getName();
	}

	/**
     * This method is used for operationalizing model definitions
     *
     * @param modelIds
     *            Model Ids
     */
    public void operationalize(
            final List<String> modelIds) throws WarrantyPartialUpdateException {
        // A null list does nothing. Every id is tried even after earlier failures. Each failure is
        // recorded with its id and cause, and one WarrantyPartialUpdateException carrying that
        // list is thrown at the end. Example: for ids [a, b, c] where b fails, a and c are
        // operationalized and the exception's data list holds only b.
        if (modelIds != null) {
            final List<WarrantyPartialUpdateExceptionData<String, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<String, Object>>();
            boolean blnOperationalizationSuccessful = true;
            for (final String modelId : modelIds) 
            {
                try
                {
                	operationalize(modelId);
                }
                catch (WarrantyException e) {
                    final WarrantyPartialUpdateExceptionData<String, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<String, Object>(
                            modelId, false);
                    failureExceptionData.setException(e);
                    partialFailureDataList.add(failureExceptionData);
                    blnOperationalizationSuccessful = false;
                }
            }
            if(!blnOperationalizationSuccessful)
            {
                final WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
                        WarrantyCommonExceptionCode.SWA_MODEL_OPERATIONALIZATION_OPERATIONALIZE_DEFINITION_ERROR,
                        "Could not operationalize all model definitions");
                exp.setExceptionDataObjectList(partialFailureDataList);;
                throw exp;
            }
        }
    }


    /**
     * copy job from job template
     * @param modelId
     * @param jobTemplateNameToCopy
     * @return
     * @throws RemoteException
     * @throws InitializationException
     * @throws ServiceException
     * @throws MfgCommonsException
     * @throws WarrantyException
     * @throws MdException
     * @throws LogicalTypeException
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private String copyJobTemplate(String modelId, String jobTemplateNameToCopy) throws RemoteException,
            InitializationException, ServiceException, MfgCommonsException, WarrantyException, MdException, LogicalTypeException {

    	// The user context supplies the session that the batch copy below runs in.
    	UserContextInterface userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
    	
        // The configured destination path is turned into a folder by the folder service; the
        // passed number is handed on unchanged, as in getFolderContentIds.
        Folder folderByPath = folderService.getFolderByPath(
        		swaConfigurationService
						.getProperty(ConfigPropertyConstant.OPERATIONALIZATION_JOBS_DESTINATION_FOLDER), 28L);
        
        // Only the part of the folder id before the first "/" is kept, and it is searched as a
        // Tree so it can serve as the paste target. For an id "abc/def" the search uses "abc";
        // getNavigationNodeIds cuts ids the same way.
        FolderInterface destinationFolderInterface = (FolderInterface) fetchObjectFromRepositoryById(folderByPath.getId().split("/")[0], OMR_TYPE_TREE);
    	
    	
    		
        // getAllTemplateJobs throws on a lookup error; an unknown template ends in null.
        Map<String, JobInformation> allTemplateJobs = getAllTemplateJobs();
        
        // Templates are keyed by exact job name, so the jobName option value must equal the name
        // of a job in the template folder. An unmatched name skips the copy and returns null.
        JobInformation jobInformation = allTemplateJobs.get(jobTemplateNameToCopy);
		if (jobInformation != null) {

			MetadataInterface jobMetadataObject = fetchObjectFromRepositoryById(jobInformation.getOmrId(),
					OMR_TYPE_JOB);

			Job job = null;
			if (jobMetadataObject != null) {
				
				// The repository entity is the job object whose activities and steps are read.
				// When the template's metadata is not found, job stays null and nothing is copied.
				job = (Job) jobMetadataObject.getRepositoryEntity();
		        // get activities and job activity steps 
				((TransformationActivity) job.getJobActivities().get(0)).getSteps();
				
			}

			if (job != null && destinationFolderInterface != null) {

				// The copy call takes a list, so the single template is wrapped in one. The raw
				// cast lets the MetadataInterface be added to a list typed for
				// PublicObjectInterface.
				List<PublicObjectInterface> publicObjects = new ArrayList<PublicObjectInterface>();
				((List) publicObjects).add(jobMetadataObject);

				// BatchCopyObjects is used in a fixed sequence: initialize, copy, paste, read the
				// results, and terminate. terminate sits in the finally block so it runs even when
				// copy or paste throws.
				BatchCopyObjects copyObjects = new BatchCopyObjects(userContext.getSessionContext());
				copyObjects.setWorkspaceEnabled(false);
				copyObjects.initialize();
				PublicObjectInterface copiedPublicObject;
				try {

				/* do Copy */
				copyObjects.copy(publicObjects);

				/* paste to destination folder */
				copyObjects.paste(destinationFolderInterface);

				copyObjects.getCopySummary();
				List<PublicObjectInterface> copiedObjects = copyObjects.getCopiedObjects();
				// Only one object was copied, so the first copied object is the new job.
				copiedPublicObject = copiedObjects.get(0);
				} finally {
				copyObjects.terminate();
				}

				// The copy is fetched again by its identifier as a Job so it can be renamed and
				// saved.
				MetadataInterface copiedJobMetadata = fetchObjectFromRepositoryById(
						copiedPublicObject.getIdentifier(), OMR_TYPE_JOB);

				AnalysisDTO analysisDTO = analysisServiceClient.getAnalysisDefinition(modelId);
				
				// The copy is renamed to the model's analysis name. That is the name
				// operationalize and updateJobDefinition search by, so this rename lets later
				// lookups by the model find it.
				copiedJobMetadata.setName(getJobName(analysisDTO, jobTemplateNameToCopy));
				copiedJobMetadata.update();
				// The new job's identifier is returned so operationalize can delete it if a later
				// step fails.
				return copiedPublicObject.getIdentifier();

			}

		}
        return null;
    }

    /**
     * @param analysisDTO
     * @throws RemoteException
     * @throws InitializationException
     * @throws ServiceException
     * @throws MfgCommonsException
     * @throws WarrantyException
     * @throws MdException
     */
    private void updateJobDefinition(AnalysisDTO analysisDTO) throws RemoteException,
            InitializationException, ServiceException, MfgCommonsException, WarrantyException, MdException {
        // Rewires the job that carries the model's name in the destination folder. The first
        // transformation of the job's scoring step gets its first source replaced by the model
        // selected in the modelName option. If no such job is in the destination folder, or no
        // model has the selected name, the method returns without changes.
        String selectedDIStudioTemplate = AnalysisUtil.getAnalysisOptionColumn(DTOUtil.getAnalysisFromDTO(analysisDTO),
				"jobName");
		
		//get job name
		String existingJobName =getJobName(analysisDTO,selectedDIStudioTemplate); 
		
        // Only jobs in the configured destination folder are considered, so a job with the model's
        // name stored in another folder is not updated here.
        Map<String, JobInformation> allOperationalizedJobs = getAllOperationalizedJobs();
        JobInformation jobInformation = allOperationalizedJobs.get(existingJobName);
        
        if(jobInformation != null) {
            Job newJob = (Job) fetchObjectFromRepositoryById(jobInformation.getOmrId(), OMR_TYPE_JOB).getRepositoryEntity();
            
        	TransformationStep newJobsTransformationStep = getScoringStep(newJob);
			
			// The first transformation of the scoring step is treated as its classifier map, and
			// its role decides which kind of model is plugged in.
			@SuppressWarnings("unchecked")
			ClassifierMap newJobsTransformationStepsClassifierMap = (ClassifierMap) newJobsTransformationStep.getTransformations().getInternalListObject().get(0);
            
            // Any role other than BusinessRule, ModelScoring included, takes the mining-result
            // branch; BusinessRule takes the transformation branch. Both branches look the
            // selected name up in the same combined map from getAllMiningResults.
            if(!newJobsTransformationStepsClassifierMap.getTransformRole().equalsIgnoreCase(TRANSFORMATION_ROLE_BUSINESS_RULE)) {

			    String selectedMiningResult = AnalysisUtil.getAnalysisOptionColumn(DTOUtil.getAnalysisFromDTO(analysisDTO),
				        "modelName");
				Map<String, ModelInformation> allMiningResults = getAllMiningResults();
				ModelInformation modelInformation = allMiningResults.get(selectedMiningResult);
		
				if (modelInformation != null) {
					MetadataInterface miningResultMetaDataObject = fetchObjectFromRepositoryById(modelInformation.getOmrId(),
						OMR_TYPE_MINING_RESULT);
					
					MiningResult newMiningResult = (MiningResult) miningResultMetaDataObject.getRepositoryEntity();
					
					// Removing index 0 and appending swaps the source when the map has a single
					// source: [old] becomes [new]. With several sources, the new one ends up last
					// instead of first.
					newJobsTransformationStepsClassifierMap.getSourceSpecifications().getInternalListObject().remove(0);
					newJobsTransformationStepsClassifierMap.getSourceSpecifications().getInternalListObject().add(newMiningResult);
					newJobsTransformationStepsClassifierMap.updateMetadataAll();
					newJobsTransformationStep.updateMetadataAll();
				}
			}
            else {
                String selectedBusinessRule = AnalysisUtil.getAnalysisOptionColumn(DTOUtil.getAnalysisFromDTO(analysisDTO),
					"modelName");
		
				
				Map<String, ModelInformation> allMiningResults = getAllMiningResults();
				ModelInformation modelInformation = allMiningResults.get(selectedBusinessRule);
				if (modelInformation != null) {
					// Business rule flows are fetched as Transformation objects, the same type
					// getBRMFilters uses when it lists them.
					MetadataInterface businessRuleMetaDataObject = fetchObjectFromRepositoryById(modelInformation.getOmrId(), OMR_TYPE_TRANSFORMATION);
					Transformation newBusinessRule = (Transformation) businessRuleMetaDataObject.getRepositoryEntity();	
					newJobsTransformationStepsClassifierMap.getSourceSpecifications().getInternalListObject().remove(0);
					newJobsTransformationStepsClassifierMap.getSourceSpecifications().getInternalListObject().add(newBusinessRule);
					newJobsTransformationStepsClassifierMap.updateMetadataAll();
					newJobsTransformationStep.updateMetadataAll();
				}
			}
        }
    }

    /**
     * @param newJob
     * @return
     * @throws RemoteException
     * @throws MdException
     */
    private TransformationStep getScoringStep(Job newJob) throws RemoteException, MdException {
    	// Only the first job activity is searched. Its steps are scanned in order, and the first
    	// TransformationStep whose first transformation has a BusinessRule or ModelScoring role
    	// (case ignored) is returned. Other step kinds and steps without transformations are
    	// skipped. A null job, no activities, no steps or no matching step all give null.
    	if(newJob != null && newJob.getJobActivities() != null && newJob.getJobActivities().size() > 0 && 
    			 ((TransformationActivity) newJob.getJobActivities().get(0)).getSteps() != null) {
			 AssociationList steps = ((TransformationActivity) newJob.getJobActivities().get(0)).getSteps();
			 for (Object step : steps) {
                if (step instanceof TransformationStep) {
                    TransformationStep transformationStep = (TransformationStep) step;
                    if (transformationStep != null && transformationStep.getTransformations() != null &&
                    		transformationStep.getTransformations().getInternalListObject() != null 
                    		&& transformationStep.getTransformations().getInternalListObject().size() > 0) {

                	
                    	// The first transformation is cast to ClassifierMap before its role is
                    	// read, so a step whose first transformation is of another type throws
                    	// here instead of being skipped.
                    	@SuppressWarnings("unchecked")
						ClassifierMap newJobsTransformationStepsClassifierMap = (ClassifierMap) transformationStep.getTransformations().getInternalListObject().get(0);
	         
	                    String transformRole = newJobsTransformationStepsClassifierMap.getTransformRole();
	                    if (TRANSFORMATION_ROLE_BUSINESS_RULE.equalsIgnoreCase(transformRole)
	                    		|| TRANSFORMATION_ROLE_MODEL_SCROING.equalsIgnoreCase(transformRole)) {
	                		return transformationStep;
	                    }
                    }
                }
            }
    	}
		return null;
	}

	/**
     * fetch object by name from omr using information services  of given type. 
     * @param name
     * @param type
     * @return
     * @throws WarrantyException
     */
    @SuppressWarnings("unchecked")
    private MetadataInterface fetchObjectFromRepository(String name, String type) throws WarrantyException {
        // Searches as the logged-in user for objects of the given type whose Name attribute
        // matches. When several match, only the first one returned is used, and no match gives
        // null. Any failure is wrapped in a WarrantyException that names the name and type.
        MetadataInterface destinationFolderInterface = null;
        try {
            InformationServiceInterface is = ServicesFacade.getInformationService();

            UserContextInterface userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();

            Filter filter = new Filter(OMR_ATTRIBUTE_NAME, 0, name);

            filter.setType(type);

            List<MetadataInterface> docs = null;

            docs = is.search(userContext, filter);

            if (docs != null && docs.size() > 0)
                destinationFolderInterface = docs.get(0);
        } catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_MODEL_OPERATIONALIZATION_GENERIC_ERROR,
                    "Error occured while fetching metadata object of name:" + name + " type:" + type, e);
        }
        return destinationFolderInterface;
    }

    /**
     * fetch object by id from omr using information services  of given type. 
     * @param omrId
     * @param type
     * @return
     * @throws WarrantyException
     */
    @SuppressWarnings("unchecked")
    private MetadataInterface fetchObjectFromRepositoryById(String omrId, String type) throws WarrantyException {
        // The same search as fetchObjectFromRepository, but on the ID attribute. Callers that use
        // the result without a null check, such as getJobType and updateJobDefinition, depend on
        // the id existing with the given type.
        MetadataInterface metadataInterface = null;
        try {
            InformationServiceInterface is = ServicesFacade.getInformationService();

            UserContextInterface userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();

            Filter filter = new Filter(OMR_ATTRIBUTE_ID, 0, omrId);

            filter.setType(type);

            List<MetadataInterface> docs = null;

            docs = is.search(userContext, filter);

            if (docs != null && docs.size() > 0)
                metadataInterface = docs.get(0);
        } catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_MODEL_OPERATIONALIZATION_GENERIC_ERROR,
                    "Error occured while fetching metadata object of id:" + omrId + " type:" + type, e);
        }
        return metadataInterface;
    }
    
    /**
     *
     * @return
     * @throws WarrantyException
     */
    public Map<String, JobInformation> getAllTemplateJobs() throws WarrantyException {
        try {
        	
            // Lists the configured template folder and maps each job in it by name.
            // copyJobTemplate and the jobName option's choices both draw from this map. Any
            // failure is wrapped in one WarrantyException.
            String jobsSourceFolderPath = swaConfigurationService.getProperty(ConfigPropertyConstant.OPERATIONALIZATION_TEMPLATE_JOBS_SOURCE_FOLDER);
			List<String> templateJobNodeIds = getFolderContentIds(jobsSourceFolderPath);
            return getMetadataObjects(templateJobNodeIds, OMR_TYPE_JOB);
        } catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_MODEL_OPERATIONALIZATION_GENERIC_ERROR,
                    "Error occured while getting template job names", e);
        }
    }

    /**
     *
     * @return
     * @throws WarrantyException
     */
    public Map<String, JobInformation> getAllOperationalizedJobs() throws WarrantyException {
        try {
        	
            // The same listing as getAllTemplateJobs, but over the destination folder where copied
            // jobs are pasted. updateJobDefinition uses it to find a model's job by name.
            String jobsSourceFolderPath = swaConfigurationService.getProperty(ConfigPropertyConstant.OPERATIONALIZATION_JOBS_DESTINATION_FOLDER);
			List<String> templateJobNodeIds = getFolderContentIds(jobsSourceFolderPath);
            return getMetadataObjects(templateJobNodeIds, OMR_TYPE_JOB);
        } catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_MODEL_OPERATIONALIZATION_GENERIC_ERROR,
                    "Error occured while getting operationalized jobs", e);
        }
    }

	/**
	 * @param jobsSourceFolderPath
	 * @return
	 * @throws ObjectNotFoundException
	 */
	private List<String> getFolderContentIds(String jobsSourceFolderPath) throws ObjectNotFoundException {
		// A path that resolves to null gives an empty list rather than an error. The resolved
		// object is cast to ContainerNode, so a path naming a non-container fails with a cast
		// error.
		List<NavigationNode> templateJobNodes = new ArrayList<NavigationNode>();
        ContainerNode templateFolderNode = (ContainerNode) navigationService.getObjectByPath(jobsSourceFolderPath, 28L);
        if (templateFolderNode != null) {
            templateJobNodes = navigationService.getChildren(templateFolderNode);
        }
		return getNavigationNodeIds(templateJobNodes);
	}

    /**
     * @param metadataIds
     * @param type
     * @return
     * @throws ServiceException
     * @throws RemoteException
     * @throws MfgCommonsException
     */
    public Map<String, JobInformation> getMetadataObjects(List<String> metadataIds, String type)
            throws ServiceException, RemoteException, MfgCommonsException {

        // Each id costs two repository searches, one here and one inside getJobType. Ids not found
        // with the given type are skipped. The map is keyed by object name, so of two objects with
        // the same name only the one listed later is kept. A job without a recognized scoring step
        // gets a null type and is later left out of the jobName choices.
        Map<String, JobInformation> metadataMap = new HashMap<String, JobInformation>();
        if (metadataIds != null) {
            for (String id : metadataIds) {
                MetadataInterface metadata = fetchObjectFromRepositoryById(id, type);
                if (metadata != null) {
                    JobInformation jobInformation = new JobInformation();
                    jobInformation.setJobName(metadata.getName());
                    jobInformation.setJobType(getJobType(id));
                    jobInformation.setOmrId(id);
                    metadataMap.put(metadata.getName(), jobInformation);
                }
            }
        }
        return metadataMap;
    }

    /**
     * @param id
     */
    private String getJobType(String id) {
        // Returns the role constant of the job's scoring step, or null when the role matches
        // neither constant. Any failure, such as an id not found or a job with no scoring step, is
        // logged at debug level and also gives null, so one unreadable job does not stop a folder
        // listing.
        try {
            Job newJob = (Job) fetchObjectFromRepositoryById(id, OMR_TYPE_JOB)
                    .getRepositoryEntity();

            TransformationStep newJobsTransformationStep = getScoringStep(newJob);
			@SuppressWarnings("unchecked")
			ClassifierMap newJobsTransformationStepsClassifierMap = (ClassifierMap) newJobsTransformationStep.getTransformations().getInternalListObject().get(0);
            if (newJobsTransformationStepsClassifierMap.getTransformRole()
                    .equalsIgnoreCase(TRANSFORMATION_ROLE_BUSINESS_RULE)) {
                return TRANSFORMATION_ROLE_BUSINESS_RULE;
            }
            else if (newJobsTransformationStepsClassifierMap.getTransformRole()
                    .equalsIgnoreCase(TRANSFORMATION_ROLE_MODEL_SCROING)) {
                return TRANSFORMATION_ROLE_MODEL_SCROING;
            }
        } catch (Exception e) {
            logger.debug("Error while retreiving jobType for metadata id:" + id);

        }
        return null;
    }

    /**
     * Get all the business rules and mining results from the configured models source folder.
     * @return
     * @throws WarrantyException
     */
    @SuppressWarnings("unchecked")
	private Map<String, ModelInformation> getAllMiningResults() throws WarrantyException {
        
    	
        // Collects both kinds of model from the configured models folder into one map keyed by
        // name. Mining results are tagged ModelScoring and business rule flows are tagged
        // BusinessRule; the same folder ids feed both searches.
        String type = OMR_TYPE_MINING_RESULT;
        
        Map<String, ModelInformation> miningResultsMap = new HashMap<String, ModelInformation>();
        
        try {
            InformationServiceInterface is = ServicesFacade.getInformationService();

            UserContextInterface userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();

            // from model operationalization configuration get source folder containing all models
            String modelsSourceFolder=swaConfigurationService
    				.getProperty(ConfigPropertyConstant.OPERATIONALIZATION_MODELS_SOURCE_FOLDER);
        	// Each id becomes its own filter, and all the filters are passed together in a single
        	// search call.
        	List<String> modelIds = getFolderContentIds(modelsSourceFolder);
            
            List<FilterInterface> filters = getMiningResultFilters(type,  modelIds);
            
            List<MetadataInterface> docs = null;

            // An empty folder gives no filters, so the search is skipped and this part adds
            // nothing to the map.
            if (filters != null && filters.size() > 0) {
            	
                docs = is.searchFilterArray(userContext, convertFilterListToArray(filters));

                if (docs != null && docs.size() > 0) {
                	
                    for (MetadataInterface doc : docs) {
                    	
                        ModelInformation modelInformation = new ModelInformation();
                        modelInformation.setModelName(doc.getName());
                        modelInformation.setModelType(TRANSFORMATION_ROLE_MODEL_SCROING);
                        modelInformation.setOmrId(doc.getIdentifier());
                        miningResultsMap.put(doc.getName(), modelInformation);
                    }
                }
            }
            
            // Business rule flows are added after mining results, so a name used by both keeps
            // only the business rule entry. Example: a mining result named M and a business rule
            // flow named M give one entry M of type BusinessRule.
            filters = getBRMFilters(modelIds);
            
            if (filters != null && filters.size() > 0) {
                docs = is.searchFilterArray(userContext, convertFilterListToArray(filters));

                if (docs != null && docs.size() > 0) {
                    for (MetadataInterface doc : docs) {
                        ModelInformation modelInformation = new ModelInformation();
                        modelInformation.setModelName(doc.getName());
                        modelInformation.setModelType(TRANSFORMATION_ROLE_BUSINESS_RULE);
                        modelInformation.setOmrId(doc.getIdentifier());
                        miningResultsMap.put(doc.getName(), modelInformation);
                    }
                }
            }

        } catch (Exception e) {
            // A failure in either search discards the partial map and is thrown as one
            // WarrantyException.
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_MODEL_OPERATIONALIZATION_GENERIC_ERROR,
                    "Error while reading models", e);
        }
        return miningResultsMap;
    }

    /**
     * @param filters
     * @return
     */
    private FilterInterface[] convertFilterListToArray(List<FilterInterface> filters) {
        // Copies the list into an array in iteration order. A null list gives null and an empty
        // list gives an empty array.
        if (filters != null) {
            FilterInterface[] filterInterfaces = new FilterInterface[filters.size()];
            int idx = 0;
            for (FilterInterface filterInterface : filters) {
                filterInterfaces[idx] = filterInterface;
                idx++;
            }
            return filterInterfaces;
        }
        return null;
    }

    /**
     * @param modelIds
     * @return
     */
    private List<FilterInterface> getBRMFilters(List<String> modelIds) {
        // Builds one Transformation filter per id. Each filter combines an ID match with a
        // PublicType match of BusinessRuleFlow, the second component attached under the first.
        List<FilterInterface> filters = new ArrayList<FilterInterface>();
        if(modelIds!=null){
        	for(String id : modelIds){
        		Filter filter=new Filter();
                FilterComponent fc1=new FilterComponent(OMR_ATTRIBUTE_ID, 0, id);
                FilterComponent fc2=new FilterComponent(OMR_ATTRIBUTE_PUBLIC_TYPE, 0, OMR_PUBLIC_TYPE_BUSINESS_RULE_FLOW);
                fc1.setAggregation(0);
                fc1.addComponent(fc2);
                filter.setFilterComponent(fc1);
                filter.setType(OMR_TYPE_TRANSFORMATION);
        		filters.add(filter);
        	}
        	
        }
        return filters;
	}

	/**
     * @param type
     * @param miningResultIds
     * @return
     */
    private List<FilterInterface> getMiningResultFilters(String type, List<String> miningResultIds) {
        // One ID filter per id, limited to the given type. getAllMiningResults passes MiningResult
        // here.
        List<FilterInterface> filters = new ArrayList<FilterInterface>();
        if (miningResultIds != null) {
            for (String id : miningResultIds) {
                Filter filter = new Filter(OMR_ATTRIBUTE_ID, 0, id);
                filter.setType(type);
                filters.add(filter);
            }
        }
        return filters;
    }

    /**
     * @param templateJobNodes
     * @return
     */
    private List<String> getNavigationNodeIds(List<NavigationNode> templateJobNodes) {
        // Keeps the part of each content object id before the first "/", the form that the ID
        // filters expect. An id with no "/" is kept whole, and a null node list gives an empty
        // list.
        List<String> templateJobIds = new ArrayList<String>();
        if (templateJobNodes != null) {
            for (NavigationNode navigationNode : templateJobNodes) {
                templateJobIds.add(navigationNode.getContentObject().getId().split("/")[0]);
            }
        }
        return templateJobIds;
    }

    /**
     * Document URI lookup; always returns null.
     *
     * @param document
     *            metadata document
     * @return null
     *
     */
    @SuppressWarnings("unused")
	private String getURI(final DocumentInterface document) {
        return null;
    }

    /**
     * Public getters and setters.
     */
    public NavigationService getNavigationService() {
        return navigationService;
    }

    public void setNavigationService(final NavigationService navigationService) {
        this.navigationService = navigationService;
    }
    
    /**
     * This method is used for saving new model definition
     *
     * @param modelDefinitionDTO
     *            modelDefinitionDTO
     * @return modelDefinitionDTO
     */
    public ModelDefinitionDTO createModelDefinition(
            final ModelDefinitionDTO modelDefinitionDTO) throws WarrantyException {
        // The template id is taken from the MODEL analysis type's default, so callers need not set
        // one.
        final AnalysisTypeDTO modelAnalysisType = analysisTypeServiceClient
                .getAnalysisTypeByCode(SWAAnalysisTypeConst.ANLTYPE_MODEL
                        .getAnalysisType());
        modelDefinitionDTO.getAnalysisDTO().setAnalysisTemplateId(
                modelAnalysisType.getDefaultTemplateId());
        // The data selection id is copied from the data selection descriptor into the analysis
        // descriptor before saving.
        modelDefinitionDTO.getAnalysisDTO().getAnalysisDescriptor().setDataSelectionId(modelDefinitionDTO.getAnalysisDTO().getDataSelectionDescriptorDTO().getDataSelectionId());
        final AnalysisDTO savedAnalysis = analysisServiceClient
                .saveAnalysis(modelDefinitionDTO.getAnalysisDTO(), null);
        // The passed DTO is changed in place and returned with its analysis replaced by the saved
        // one. createAndOperationalizeModelDefinition relies on this when it reads the new id from
        // its own argument.
        modelDefinitionDTO.setAnalysisDTO(savedAnalysis);
        return modelDefinitionDTO;
    }

    /**
     * This method is used for updating model definition
     *
     * @param modelDefinitionDTO
     *            Model definitionDTO
     *
     * @return modelDefinitionDTO
     */
    public ModelDefinitionDTO updateModelDefinition(
            final ModelDefinitionDTO modelDefinitionDTO) throws WarrantyException {
        final AnalysisDTO updatedAnalysis = analysisServiceClient
                .updateAnalysis(modelDefinitionDTO.getAnalysisDTO(), false);
        // As with create, the caller's DTO is updated in place with the analysis the service
        // returns, and that same object is returned.
        modelDefinitionDTO.setAnalysisDTO(updatedAnalysis);
        return modelDefinitionDTO;
    }

    /**
     * This method is used for deleting model definitions
     *
     * @param modelIds
     *            Model Ids
     */
    public void deleteModelDefinition(
            final List<String> modelIds)throws WarrantyPartialUpdateException {
        // Uses the same partial-failure pattern as operationalize: every id is tried, failures are
        // collected with their causes and thrown together, and a null list does nothing.
        if (modelIds != null) {
            final List<WarrantyPartialUpdateExceptionData<String, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<String, Object>>();
            boolean blnDeleteSuccessful = true;
            for (final String modelId : modelIds) {
                try {
                	
                	// The analysis is read first because the job is found by the analysis name.
                	AnalysisDTO analysisDTO = analysisServiceClient.getAnalysisDefinition(modelId);
                    String selectedDIStudioTemplate = AnalysisUtil.getAnalysisOptionColumn(DTOUtil.getAnalysisFromDTO(analysisDTO), "jobName");
                    String existingJobName = getJobName(analysisDTO,selectedDIStudioTemplate); 
                    MetadataInterface modelJobReference = fetchObjectFromRepository(existingJobName, OMR_TYPE_JOB);
                    
                	// The analysis is deleted before the job. If the analysis delete fails, the
                	// job is untouched. If the job delete fails, the model is reported as failed
                	// although its analysis is already gone. A model with no job of that name is
                	// deleted without any job change.
                	analysisServiceClient.deleteAnalysis(modelId);
                	if(modelJobReference!=null){
                		modelJobReference.delete();
                		modelJobReference.update();
                	}

                } catch (Exception e) {
                    final WarrantyPartialUpdateExceptionData<String, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<String, Object>(
                            modelId, false);
                    failureExceptionData.setException(e);
                    partialFailureDataList.add(failureExceptionData);
                    blnDeleteSuccessful = false;
                }
            }
            if(!blnDeleteSuccessful)
            {
                final WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
                        WarrantyCommonExceptionCode.SWA_MODEL_OPERATIONALIZATION_DELETE_DEFINITION_ERROR,
                        "Could not delete all model definitions");
                exp.setExceptionDataObjectList(partialFailureDataList);;
                throw exp;
            }
        }
    }

    /**
     * This method is used for copying model definitions
     *
     * @param modelIds
     *            Model Ids
     */
    public void copyModelDefinition(
            final List<String> modelIds)throws WarrantyPartialUpdateException {
        if (modelIds != null) {
            final List<WarrantyPartialUpdateExceptionData<String, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<String, Object>>();
            boolean blnCopySuccessful = true;
            for (final String modelId : modelIds) {
                try {
                    // The full definition is loaded, a name not yet used by any MODEL entry is
                    // generated from the original name, and the analysis is copied under that
                    // name. The list of existing names is fetched inside the loop, once per model.
                    final ModelDefinitionDTO modelDefinitionDTO = getModelDefinition(modelId);
                    
                    // If the names cannot be read, getNameList returns an empty list and the copy
                    // still goes ahead with a generated name.
                    List<String> alreadyExistingNames = getNameList();
                    String newName = NameGenerator.generateUniqueName(
                        alreadyExistingNames,
                        modelDefinitionDTO.getAnalysisDTO().getAnalysisDescriptor().getName());
                    analysisServiceClient.copyAnalysis(modelDefinitionDTO
                            .getAnalysisDTO().getAnalysisDescriptor().getId(),
                            newName, null);
                    
                    
                } catch (Exception e) {
                    final WarrantyPartialUpdateExceptionData<String, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<String, Object>(
                            modelId, false);
                    failureExceptionData.setException(e);
                    partialFailureDataList.add(failureExceptionData);
                    blnCopySuccessful = false;
                }
            }
            if(!blnCopySuccessful)
            {
                final WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
                    WarrantyCommonExceptionCode.SWA_MODEL_OPERATIONALIZATION_COPY_DEFINITION_ERROR,
                    "Could not copy all model definitions");
                exp.setExceptionDataObjectList(partialFailureDataList);;
                throw exp;
            }
        }
    }

    /**
     * This method will return model definition details with all possible values of system properties
     *
     * @param modelId
     *
     * @return modelDefinitionDTO
     */
    public ModelDefinitionDTO getModelDefinition(
            final String modelId) throws WarrantyException {
        // Merges the current option choices into the stored definition. Each stored option whose
        // id matches an option from getModelDefinitionOptions gets that option's possible values,
        // and an empty current value is then defaulted. Stored options with no match keep their
        // values.
        final AnalysisDTO analysisDTO = analysisServiceClient
                .getAnalysisDefinition(modelId);
        final ModelDefinitionDTO modelDefinitionDTO = new ModelDefinitionDTO();
        final List<AnalysisOptionDTO> modelDefinitionOptions = getModelDefinitionOptions(analysisDTO.getDataSelectionDescriptorDTO().getDataSelectionId());
        for (final AnalysisOptionDTO analysisOptionDTO : analysisDTO
                .getAnalysisOptions()) {
            for(AnalysisOptionDTO modelAnalysisOptionDTO : modelDefinitionOptions){
            	if(analysisOptionDTO.getId().equals(modelAnalysisOptionDTO.getId())){
            		analysisOptionDTO.setPossibleValues(modelAnalysisOptionDTO.getPossibleValues());
            		resetCurrentValuesIfInvalid(analysisOptionDTO);
            	}
            }
        }
        modelDefinitionDTO.setAnalysisDTO(analysisDTO);
        return modelDefinitionDTO;
    }
    
    /**
     * Only a null or empty current list is filled, with the first possible value. A non-empty
     * current list is kept even if its values are not among the possible values, and with no
     * possible values nothing is set. Example: current [] and possible [A, B] give current [A].
     */
    private void resetCurrentValuesIfInvalid(AnalysisOptionDTO analysisOptionDTO) throws WarrantyException {
    	if(analysisOptionDTO.getCurrentValues() == null || analysisOptionDTO.getCurrentValues().size() == 0){
    		List<AnalysisOptionValue> newValues = new ArrayList<AnalysisOptionValue>();
    		if(analysisOptionDTO.getPossibleValues() != null && analysisOptionDTO.getPossibleValues().size() > 0){
    			newValues.add(analysisOptionDTO.getPossibleValues().get(0));
    			analysisOptionDTO.setCurrentValues(newValues);
    		}
    	}
    }

    private List<String> getNameList() throws WarrantyException {
        // Returns the names of all MODEL domain objects. A lookup failure is logged and gives an
        // empty list instead of an error.
        List<String> subTypeCodes = new ArrayList<String>();
        subTypeCodes.add("MODEL");
        try{
            return domainObjectMetaService
                .fetchAllDomainObjectNamesByTypeAndSubtype(
                    "WRNA",
                    "ANALYSIS", subTypeCodes);
        }
        catch (final MfgCommonsException e)
        {
            logger.error("Error while fetching domain objects of type: MODEL", e);
        }
        return new ArrayList<String>();
    }
    /**
     * Getters and setters.
     */
    public AnalysisServiceClient getAnalysisServiceClient(){
        return analysisServiceClient;
    }

    public void setAnalysisServiceClient(AnalysisServiceClient analysisServiceClient) {
        this.analysisServiceClient = analysisServiceClient;
    }


    public DomainObjectMetaService getDomainObjectMetaService() {
        return domainObjectMetaService;
    }


    public void setDomainObjectMetaService(
            DomainObjectMetaService domainObjectMetaService) {
        this.domainObjectMetaService = domainObjectMetaService;
    }


    /**
     * This method will return the list of model descriptor
     *
     * @return modelDescriptors
     */
    public List<ModelDescriptor> getAllModelDefinition() throws WarrantyException {
        // Builds descriptors from domain-object metadata alone, without loading each analysis.
        // Only MfgCommonsException is translated into a WarrantyException, and a null result from
        // the service gives an empty list.
        List<ModelDescriptor> modelDescriptors = new ArrayList<ModelDescriptor>();
        List<String> subTypeCodes = new ArrayList<String>();
        subTypeCodes.add("MODEL");
        try {
            List<DomainObjectMeta> allDomainObjectsByTypeAndSubtype =
                    domainObjectMetaService
                            .fetchAllDomainObjectsByTypeAndSubtype(
                                    "WRNA",
                                    "ANALYSIS",
                                    subTypeCodes);
            if (allDomainObjectsByTypeAndSubtype != null) {
                // The list is sorted in place with DomainObjectModifiedDateComparator before
                // mapping, so the descriptors follow that comparator's order.
                Collections.sort(allDomainObjectsByTypeAndSubtype,
                        new DomainObjectModifiedDateComparator());
                for (DomainObjectMeta domainObjectMeta : allDomainObjectsByTypeAndSubtype) {
                    ModelDescriptor modelDescriptor = new ModelDescriptor();
                    AnalysisDescriptor analysisDescriptor =
                            new AnalysisDescriptor();
                    analysisDescriptor
                            .setDataSelectionId(domainObjectMeta.getDependsOnObjectKeyId());
                    analysisDescriptor.setDescription(domainObjectMeta
                            .getDescription());
                    analysisDescriptor.setId(domainObjectMeta.getId()
                            .getObjectKeyId());
                    analysisDescriptor.setName(domainObjectMeta.getName());
                    analysisDescriptor.setType(domainObjectMeta
                            .getObjectSubtypeCode());
                    // The stored status code is converted to the client-side status through
                    // CommonClientUtil.
                    analysisDescriptor.setStatus(CommonClientUtil
                            .getDomainObjectClientStatus(domainObjectMeta
                                    .getObjectStatusCode()));
                    analysisDescriptor.setCreatedDate(domainObjectMeta
                            .getDefinitionCreatedDateTime());
                    analysisDescriptor.setUpdatedDate(domainObjectMeta
                            .getDefinitionUpdatedDateTime());
                    analysisDescriptor.setUpdatedDate(domainObjectMeta
                            .getDefinitionUpdatedDateTime());
                    Double dataAsOfDate = domainObjectMeta
                            .getDataAsOfDateTime();
                    analysisDescriptor.setDataAsOfDate(dataAsOfDate);

                    // The creator is resolved through the identity service for each entry, so
                    // every descriptor costs one identity lookup.
                    analysisDescriptor.setCreatedBy(getSwaIdentityService()
                            .getSWAIdentity(
                                    domainObjectMeta.getCreatedByUserId(),
                                    true, false, false));
                    modelDescriptor.setAnalysisDescriptor(analysisDescriptor);
                    modelDescriptors.add(modelDescriptor);
                }
            }
        } catch (MfgCommonsException e) {
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_MODEL_OPERATIONALIZATION_GET_ALL_DEFINITIONS_ERROR,
                    "Error while fetching all model definitions", e);
        }
        return modelDescriptors;
    }

    /**
     * @param dataSelectionId
     * @return List<AnalysisOptionDTO>
     */
    public List<AnalysisOptionDTO> getModelDefinitionOptions(
            String dataSelectionId) throws WarrantyException {
        // Only the MODEL analysis type is requested, and the first value of the returned map is
        // taken as its option list. A null or empty map gives null. The jobName and modelName
        // options get their possible values replaced by the current template jobs and models,
        // sorted by display value; all other options are returned unchanged.
        List<AnalysisTypeDTO> analysisTypes = new ArrayList<AnalysisTypeDTO>();
        AnalysisTypeDTO modelAnalysisType;
        try {
            modelAnalysisType = analysisTypeServiceClient
                    .getAnalysisTypeByCode(SWAAnalysisTypeConst.ANLTYPE_MODEL
                            .getAnalysisType());
        } catch (MfgCommonsException e) {
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_MODEL_OPERATIONALIZATION_ANALYSIS_TYPE_FETCH_ERROR,
                    "Error while fetching MODEL analysis type from metadata", e);
        }
        analysisTypes.add(modelAnalysisType);

        Map<String, List<AnalysisOptionDTO>> analysisOptionsForDefinitionCreate =
                analysisServiceClient
                        .fetchAnalysisOptionsForDefinitionCreate(analysisTypes,
                                dataSelectionId);
        if (analysisOptionsForDefinitionCreate != null
                && analysisOptionsForDefinitionCreate.size() > 0) {
            Object[] array = analysisOptionsForDefinitionCreate.values()
                    .toArray();
            @SuppressWarnings("unchecked")
            List<AnalysisOptionDTO> analysisOptions =
                    (List<AnalysisOptionDTO>) array[0];
            if (analysisOptions != null) {
                for (AnalysisOptionDTO analysisOption : analysisOptions) {
                    String jobName =
                            "jobName";
                    String modelName =
                            "modelName";

                    // Option names are compared without case to these literals. operationalize and
                    // updateJobDefinition read the same names back through
                    // AnalysisUtil.getAnalysisOptionColumn.
                    if (analysisOption.getName().equalsIgnoreCase(jobName)) {
                        Map<String, JobInformation> jobInformationMap = null;
                        try {
                            jobInformationMap = getAllTemplateJobs();
                        } catch (WarrantyException e) {
                            // only operationalize must stop on a lookup error; the list stays empty
                            logger.debug("Error occured while getting template job names", e);
                        }
                        List<AnalysisOptionValue> values = getAnalysisOptionValuesFromJobInformation(jobInformationMap);
                        sortAnalysisOptionValues(values);
                        analysisOption.setPossibleValues(values);
                    } else if (analysisOption.getName().equalsIgnoreCase(
                            modelName)) {
                        // As with jobName, a failed model lookup is only logged at debug level,
                        // and the option gets an empty list of possible values, so this method
                        // still returns the options.
                        Map<String, ModelInformation> allMiningResults = null;
                        try {
                            allMiningResults = getAllMiningResults();
                        } catch (WarrantyException e) {
                            logger.debug("Error while reading models ", e);
                        }

                        List<AnalysisOptionValue> values = getAnalysisOptionValuesFromModelInformation(allMiningResults);
                        sortAnalysisOptionValues(values);
                        analysisOption.setPossibleValues(values);
                    }

                }
            }
            return analysisOptions;
        }
        return null;
    }
    
    /**
     * Sorts in place with a new comparator on each call, so the collator uses the thread's locale
     * at the time of sorting. A null list is left alone.
     */
    private void sortAnalysisOptionValues(List<AnalysisOptionValue> values) {
        if (values != null) {
            Collections.sort(values, new AnalysisOptionValuesComparator());
        }
    }

    /**
     * Comparator class {@link Comparator} for sorting List<AnalysisOptionValue>
     * object by its display name
     */
    private class AnalysisOptionValuesComparator implements
            Comparator<AnalysisOptionValue> {

        /**
         * The collator is built once per comparator from the locale in ThreadLocalUtil, so
         * ordering follows that locale's collation rules instead of plain string order.
         */
        private Comparator<String> comparator = SASCollatorFactory
                .createCollator(ThreadLocalUtil.getLocale());

        AnalysisOptionValuesComparator() {
            super();
        }

        /**
         * Compare the display value of two AnalysisOptionValue object
         * 
         * @param o1
         *            object to compare display
         * @param o2
         *            object to compare display
         * @return 0,+ive,-ive value
         */
        public int compare(AnalysisOptionValue o1, AnalysisOptionValue o2) {
            // Only display values are compared, so two values with the same display text sort as
            // equal whatever their categories.
            return comparator.compare(o1.getDisplayValue(), o2.getDisplayValue());
        }
    }

    
    /**
     * @param jobInfos
     * @return List<AnalysisOptionValue>
     */
    private List<AnalysisOptionValue> getAnalysisOptionValuesFromJobInformation(
            Map<String, JobInformation> jobInfos) {
        // Jobs with a blank type are left out of the choices; getJobType gives such a type when no
        // scoring step with a known role is found. The job name serves as both the stored and the
        // shown value, and the job type fills category, category group and parent category, so the
        // choices can be grouped by kind.
        List<AnalysisOptionValue> values = new ArrayList<AnalysisOptionValue>();
        if (jobInfos != null) {
            for (JobInformation jobInfo : jobInfos.values()) {
                String category = jobInfo.getJobType();
                if (StringUtils.isBlank(category)) {
                    continue;
                }
                String name = jobInfo.getJobName();
                AnalysisOptionValue analysisOptionValue = new AnalysisOptionValue();
                analysisOptionValue
                        .setCategory(category);
                analysisOptionValue.setActualValue(name);
                analysisOptionValue.setDisplayValue(name);
                analysisOptionValue
                        .setCategoryGroup(category);
                analysisOptionValue
                        .setParentCategory(category);
                values.add(analysisOptionValue);
            }
        }
        return values;
    }

    /**
     * @param modelInfos
     * @return List<AnalysisOptionValue>
     */
    private List<AnalysisOptionValue> getAnalysisOptionValuesFromModelInformation(
            Map<String, ModelInformation> modelInfos) {
        // Uses the same mapping as for jobs. Entries from getAllMiningResults always carry
        // ModelScoring or BusinessRule, so none of them is skipped here.
        List<AnalysisOptionValue> values = new ArrayList<AnalysisOptionValue>();
        if (modelInfos != null) {
            for (ModelInformation model : modelInfos.values()) {
                String category = model.getModelType();
                if (StringUtils.isBlank(category)) {
                    continue;
                }
                String name = model.getModelName();
                AnalysisOptionValue analysisOptionValue = new AnalysisOptionValue();
                analysisOptionValue
                        .setCategory(category);
                analysisOptionValue.setActualValue(name);
                analysisOptionValue.setDisplayValue(name);
                analysisOptionValue
                        .setCategoryGroup(category);
                analysisOptionValue
                        .setParentCategory(category);
                values.add(analysisOptionValue);
            }
        }
        return values;
    }

    /**
     * getAllModelDefinition reads the identity service through this getter when it resolves each
     * creator.
     */
    public SWAIdentityService getSwaIdentityService() {
        return swaIdentityService;
    }

    public void setSwaIdentityService(
            SWAIdentityService swaIdentityService) {
        this.swaIdentityService = swaIdentityService;
    }

    /**
     * @return the analysisTypeServiceClient
     */
    public AnalysisTypeServiceClient getAnalysisTypeServiceClient() {
        return analysisTypeServiceClient;
    }

    /**
     * @param analysisTypeServiceClient
     *            the analysisTypeServiceClient to set
     */
    public void setAnalysisTypeServiceClient(
            AnalysisTypeServiceClient analysisTypeServiceClient) {
        this.analysisTypeServiceClient = analysisTypeServiceClient;
    }

    
    /**
     * this method creates model definition and operationalize.
     */
    public ModelDefinitionDTO createAndOperationalizeModelDefinition(
            final ModelDefinitionDTO modelDefinitionDTO) throws WarrantyException {
        
        // create model definition
    	ModelDefinitionDTO createdModelDefinition = createModelDefinition(modelDefinitionDTO);
        
    	// The id is read from the argument, which createModelDefinition has already updated with
    	// the saved analysis, so it is the newly saved model's id. If operationalizing fails, the
    	// saved definition stays and the WarrantyException propagates to the caller.
    	operationalize(modelDefinitionDTO.getAnalysisDTO().getAnalysisDescriptor().getId());
    	
        
        return createdModelDefinition;
    }
    
    
    /**
     * this method updates model definition and operationalize.
     */
    public ModelDefinitionDTO updateAndOperationalizeModelDefinition(
            final ModelDefinitionDTO modelDefinitionDTO) throws WarrantyException {
        
        // update model definition
    	ModelDefinitionDTO updatedModelDefinitionDTO= updateModelDefinition(modelDefinitionDTO);
        
    	// The updated definition is operationalized by its id. A failure here propagates after the
    	// update call has already returned.
    	operationalize(updatedModelDefinitionDTO.getAnalysisDTO().getAnalysisDescriptor().getId());
        
        return updatedModelDefinitionDTO;
    }
    
    /**
    *
    * @return the folderService
    */
   public FolderService getFolderService() {
       return folderService;
   }

   /**
    * @param folderService
    *            the folderService to set
    */
   public void setFolderService(FolderService folderService) {
       this.folderService = folderService;
   }

   /**
    *
    * @return the SWAConfigurationService
    */
   public SWAConfigurationService getSwaConfigurationService() {
       return swaConfigurationService;
   }

   /**
    * @param swaConfigurationService
    *            the swaConfigurationService to set
    */
   public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
       // Every folder path used for templates, destination jobs and models comes from this
       // service, so it has to be set before any operationalization or option listing.
       this.swaConfigurationService = swaConfigurationService;
   }  
   
}
