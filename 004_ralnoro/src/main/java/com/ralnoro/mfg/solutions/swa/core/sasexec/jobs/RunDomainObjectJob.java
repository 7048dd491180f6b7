/*
 * Moves a domain object through its statuses over the life of a SAS job and keeps related state in
 * step. Before submission it locks the object with the submission status, records the run start
 * time, inserts row level security filters if required, and stores the object's run state under
 * DOMAIN_OBJECT_RUN_JOBS. When the job starts running the status moves to the running status. On
 * completion it removes the filters, picks COMPLETED or ERROR, stamps the refresh and results
 * times, unlocks the object, refreshes it and notifies the observers. The lock id obtained at
 * submission is reused by every later status change and by unlock, so submission must come first.
 * Subclasses override the status names, the job name prefix, the row level security user and
 * whether security or the JES job id are applied.
 */
package com.ralnoro.mfg.solutions.swa.core.sasexec.jobs;

import com.ralnoro.mfg.commons.client.common.util.Observable;
import com.ralnoro.mfg.commons.client.common.util.Observer;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.ObjectStateForDomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;
import com.ralnoro.svcs.jobexecution.client.JobPriorityType;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An abstract SAS job that handles change of status for any domain object before and after submission and completion of the job execution
 * 
 */
public abstract class RunDomainObjectJob extends AbstractDomainObjectJob implements Observable<ObjectStateForDomainObjectMeta> {

	/**
	 * Key under which the object's run state is stored, both at submission and again when the job
	 * starts running.
	 */
	public static final String DOMAIN_OBJECT_RUN_JOBS= "DOMAIN_OBJECT_RUN_JOBS";
	
	private static final String JOB_NAME_PREFIX = "Execute";
	
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	
	private final boolean DEBUG = logger.isDebugEnabled();
	private final boolean INFO = logger.isInfoEnabled();
	
	//we need this services to register and remove the RLS filters
	private final SWADataSecurityAttributeFilterConsumingService dataSecurityService;

	//refresh date
	private final Double martRefreshDate;

	/**
	 * True only after the filter insert succeeds; completion deletes filters only in that case, so
	 * the data security service is never called when it was absent or the insert failed.
	 */
	private boolean rlsApplied = false;

	/**
	 * Once true, the overridden setPriority ignores every later priority change, keeping the
	 * group's high priority.
	 */
	private boolean specialPriviledgedGroupPrioritySet=false;
	
	public RunDomainObjectJob(DomainObjectMeta dom
							, Double martRefreshDate
							, DomainObjectMetaService domainObjectMetaService
							, SWADataSecurityAttributeFilterConsumingService dataSecurityService) {
		super(dom, domainObjectMetaService);		
		this.dataSecurityService = dataSecurityService;
		this.martRefreshDate = martRefreshDate;
		
		this.setPriorityBasedOnGroup(dom);
		
	}

	/**
	 * Without a data security service, a subclass must make isRowLevelSecurityApplicationRequired
	 * return false; otherwise pre-submission unlocks the object as ERROR and throws.
	 */
	public RunDomainObjectJob(DomainObjectMeta dom
							, Double martRefreshDate
							, DomainObjectMetaService domainObjectMetaService) {
		super(dom, domainObjectMetaService);		
		this.dataSecurityService = null;
		this.martRefreshDate = martRefreshDate;
		
		this.setPriorityBasedOnGroup(dom);
	}
	
	private void setPriorityBasedOnGroup(DomainObjectMeta domainObject){
		
		String userGroup=WarrantySpringBeanLocator.getConfigurationService().getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.HIGHER_PRIORITY_JOB_GROUP);
		
		// A missing or blank property skips the lookup and leaves the default priority.
		if(userGroup!=null && userGroup.trim().length()>0){
			
			try{	
				// Any failure here, including an unknown group, is swallowed and the priority
				// stays unchanged.
				List<IdentityDTO> identityDtos=WarrantySpringBeanLocator.getSWAIdentityService().getAllUsersFor(userGroup.trim());
				
				//check on the user running job / analysis
				final IdentityDTO ownerOfAnalysis = new IdentityDTO(domainObject.getCreatedByUserId(),IdentityDTO.IdentityType.PERSON);
				
				// Matching relies on IdentityDTO equality against a PERSON identity built from the
				// object creator's id.
				if(identityDtos.contains(ownerOfAnalysis)){			
				
					//if part of this group set it to high priority
					setPriority(JobPriorityType.HIGH);
					// Set only after the setPriority call above, because the override drops calls
					// once this flag is true; setting it first would block the high priority
					// itself.
					specialPriviledgedGroupPrioritySet=true;
				}
			
			}catch(Exception e){
				//swallow ex and move on
				
			}
		}
	}

	public String getJobName(){
		// With the default prefix and an object key "A1", the pattern "Execute({id})" becomes
		// "Execute(A1)".
		return getJobNamePattern().replace("{id}", getDomainObject().getId().getObjectKeyId());
	}
	protected String getJobNamePattern(){
		return (new StringBuilder(getJobNamePrefix()).append("({id})")).toString();
	}	
	protected String getJobNamePrefix() {
		return JOB_NAME_PREFIX;
	}
	
	/**
	 * The lock comes first because the security failure path unlocks with the lock id obtained
	 * there. The run state is stored last and refreshes the object before it is saved.
	 */
	public void handlePreProcessSubmission() throws WarrantyException {
		if(INFO) {
			logger.info("ObjectId ="+this.getDomainObject().getId().getObjectKeyId()+", submitting job run for "+getJobName()+", dom="+this.getDomainObject());
		}
		handleSubmittedStatusChange(new Date());
		
		//apply row level security
		if(isRowLevelSecurityApplicationRequired()){
			applyRowLevelSecurity();
		}		
		//put the ref to the domain object in the submission data, so that the platform can inspect the status of the domain object for this job run
		putDataInAdditionalDataMap(DOMAIN_OBJECT_RUN_JOBS, new ObjectStateForDomainObjectMeta(this.getDomainObject(),true
																 , this.getSubmissionTimestamp(), this.getSubmittedBy(),this.getSubmittedByDisplayName()));
		
	}

	protected boolean isRowLevelSecurityApplicationRequired(){
		return true;
	}
	
	/**
	 * In both failure cases the object is unlocked as ERROR before the exception is thrown, and
	 * rlsApplied stays false.
	 */
	protected void applyRowLevelSecurity() throws WarrantyException{
		if(dataSecurityService == null){
			logger.error("Invalid request, data security service cannot be null, object="+getDomainObject());
			handleIntermediateErrors();
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_USER_RLS_FILTER_ERROR
								 , "Invalid request, data security service cannot be null, object="+getDomainObject());
		}
		try{
			// The filters are keyed by the object's key id, and completion deletes them by that
			// same key.
			dataSecurityService.insertUserRLSFilters(getUserIdToApplyDataSecurity(), getDomainObject().getId().getObjectKeyId());
			rlsApplied = true;
		}catch(Exception e){
			logger.error("Error inserting RLS filters prior to triggering the run, hence unlocking the object with an ERROR state, object="+ getDomainObject(), e);
			handleIntermediateErrors();
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_USER_RLS_FILTER_ERROR
										,"Error inserting RLS filters prior to triggering the run, hence unlocking the object with an ERROR state, object="+ getDomainObject(),e);
		}
	}

	protected String getUserIdToApplyDataSecurity(){
		return getDomainObject().getCreatedByUserId();
	}
	
	/**
	 * A lock failure throws without unlocking. A failure to record the start time unlocks the
	 * object as ERROR, then throws.
	 */
	protected String handleSubmittedStatusChange(final Date timeAt) throws WarrantyException{
		
		String status = "SUBMITTED";
		//set the status to SUBMITTED
		try {
			domLockId = domainObjectMetaService.lock(getDomainObject(), getStatusToSetOnJobSubmission());
		} catch (MfgCommonsException e) {
			//unexpected error
			logger.error("Error setting the status of following object to submitted status, object="+getDomainObject(), e);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_STATUS_UPDATE_ERROR
										,"Error setting the status of following object to submitted status, object="+getDomainObject(), e);
			
		}
		
		// The start time is converted with SASDateTimeFormat into the double form the domain
		// object stores.
		final double lastRunStartDateTime = SASDateTimeFormat.javaDateToSASDateTime(timeAt.getTime());
		
		try {
			domainObjectMetaService.setLastRunStartDateTime(getDomainObject(), lastRunStartDateTime, domLockId);
		} catch (MfgCommonsException e) {
			logger.error("Error setting the last run start date time of following object, object="+getDomainObject(), e);
			handleIntermediateErrors();
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LAST_RUN_STARTDATETIME_UPDATE_ERROR
										,"Error setting the last run start date time of following object, object="+getDomainObject(), e);
			
		}
		return status;
		
	}
	
	protected String getStatusToSetOnJobSubmission(){
		return "SUBMITTED";
	}
	
	
	@Override
	protected String processRunningStatusChangeForDomainObject(final Date timeAt) {
	
		String runningStatus = getStatusToSetWhenJobStartsRunning();
		// The case-insensitive compare skips the update when the object already carries the
		// running status, for example "running" against "RUNNING".
		if (!runningStatus.equalsIgnoreCase(getDomainObject().getObjectStatusCode())) {
		
			try {
				domainObjectMetaService.setStatus(getDomainObject(), runningStatus, domLockId);
			} catch (MfgCommonsException e) {
				//if an exception occurs set the status of the object to ERROR and unlock it, so that the object is available for further actions
				logger.error("Error setting the status of following object to running status, hence unlocking the object, object="+getDomainObject(), e);
				// On failure the run state is not stored, and the status from the error unlock is
				// returned instead.
				return handleIntermediateErrors();
			}
		}
		// Stored again so the map holds the object as refreshed at the running stage.
		putDataInAdditionalDataMap(DOMAIN_OBJECT_RUN_JOBS, new ObjectStateForDomainObjectMeta(this.getDomainObject(),true
								 , this.getSubmissionTimestamp(), this.getSubmittedBy(),this.getSubmittedByDisplayName()));
		return runningStatus;
	}
	
	protected String getStatusToSetWhenJobStartsRunning(){
		return "RUNNING";
	}

	/**
	 * Returns the status the object was actually unlocked with, normally "ERROR".
	 */
	protected String handleIntermediateErrors(){
		if(INFO) {
			logger.info("ObjectId ="+this.getDomainObject().getId().getObjectKeyId()+", Intermediate errors occured in job run for "+getJobName()+", setting it to error status, dom="+this.getDomainObject());
		}
		
		return unlockObject("ERROR");
	}
	
	/**
	 * On a failed unlock it retries once with ERROR after clearing the results updated time. A
	 * second failure is only logged. The result is the requested status, or "ERROR" once the first
	 * attempt has failed, even if the retry also failed.
	 */
	protected String unlockObject(final String status){
		String derivedStatus=status;		
		try {
			domainObjectMetaService.unlock(getDomainObject(), derivedStatus, domLockId);			
		} catch (MfgCommonsException e) {
				//unexpected error
				logger.error("Error setting the status of following object to status as "+derivedStatus+", object="+getDomainObject(), e);
				derivedStatus = "ERROR";
				//lets force the obj meta to null and pass the updated obj meta value,
				//so that we can handle any possible error in unlocking it and with the below recovery step, admin can intervene
				getDomainObject().setResultsUpdatedDateTime(null);
				try {
					domainObjectMetaService.unlock(getDomainObject(), derivedStatus, domLockId);							 			
				} catch (MfgCommonsException e1) {
					//if this also fails, this time we are loosing the last updated date time, here admin has to intervene
					logger.error("Failover failed, error setting the status of following object to status to "+derivedStatus+", object="+getDomainObject(), e1);
				}
		}
		
		return derivedStatus;
	}	
	
	@Override
	protected String processFinalStatusChangeForDomainObject(final boolean executionCompletedNormally, final boolean errorsInSASLog, final boolean warningsInSASLog, final Date timeAt) {
		//delete the RLS filters if any
		if(rlsApplied){
			try {
				dataSecurityService.deleteUserRLSFiltersByRefObjId(getDomainObject().getId().getObjectKeyId());
			} catch (WarrantyException e) {
				logger.error("Error deleting the RLS Filters post the run for object=" + getDomainObject(),e);
			}
		}
		
		// Example: a normal finish with no log errors gives COMPLETED, while log errors or an
		// abnormal finish give ERROR. Warnings never affect the status.
		String status = getStatusToSetOnJobCompletion(errorsInSASLog || !executionCompletedNormally);		
		// Both times are set on the object before unlockObject hands it to the service.
		getDomainObject().setDataAsOfDateTime(this.martRefreshDate);
		getDomainObject().setResultsUpdatedDateTime(SASDateTimeFormat.javaDateToSASDateTime(System.currentTimeMillis()));
		
		if(persistJesJobId()){
			getDomainObject().setJesJobId(this.getExecutionJobId());
		}
		
		//unlcok the object with the intended status
		status=unlockObject(status);
	
		//refresh the object with the fresh changes
		refreshDomainObject();
					
		// The state is marked false here, whereas submission and the running stage pass true.
		ObjectStateForDomainObjectMeta objectStateForDomainObjectMeta = new ObjectStateForDomainObjectMeta(this.getDomainObject(),false);			
		notifyObservers(objectStateForDomainObjectMeta);
		
		// This can be "ERROR" even after a clean run, if the first unlock attempt failed.
		return status;
	}
	
	protected String getStatusToSetOnJobCompletion(final boolean errorsInSASProcessing){
		return !errorsInSASProcessing ? "COMPLETED" : "ERROR";
	}
	
	protected boolean persistJesJobId(){
		return true;
	}
	
	@Override
	protected Object putDataInAdditionalDataMap(String key, Object value) {
		// Every put refreshes first, so the stored state reflects the latest persisted object.
		this.refreshDomainObject();
		return super.putDataInAdditionalDataMap(key, value);
	}

	/**
	 * Observers are notified in list order. Priority registrations go to the front, null is
	 * ignored, duplicates are kept, and remove drops only the first match.
	 */
	private List<Observer<ObjectStateForDomainObjectMeta>> observers = new ArrayList<Observer<ObjectStateForDomainObjectMeta>>();
	
	public void registerPriorityObserver(Observer<ObjectStateForDomainObjectMeta> o) {
		if(o != null){
			observers.add(0,o);
		}
	}
	public void registerObserver(Observer<ObjectStateForDomainObjectMeta> o) {
		if(o != null){
			observers.add(o);
		}
	}

	public void removeObserver(Observer<ObjectStateForDomainObjectMeta> o) {
		if(o != null){
			observers.remove(o);
		}
	}

	@Override
	public void notifyObservers(ObjectStateForDomainObjectMeta data) {
		
		// Each observer's exception is logged and swallowed, so the rest of the observers are
		// still notified.
		for (Observer<ObjectStateForDomainObjectMeta> observer : observers) {
			try{
				observer.update(data);
			}catch(Exception e){
				logger.error("Error occurred while notfiying the status change while running domain object job, notificationData="+data, e);
				//swallow the exception
			}	
		}
		
	}

	/**
	 * Once the privileged group's high priority is set, every later call is ignored, including the
	 * subclass's own.
	 */
	@Override
	public void setPriority(JobPriorityType priority) {
		
		//once the high priority of the privileged group is set, it is not changed
		
		if(!specialPriviledgedGroupPrioritySet)
			super.setPriority(priority);
	}
	
 }
