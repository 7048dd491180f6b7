/*
 * Keeps content ids whose output artifacts must be deleted later, writes them into a SAS table,
 * and later runs SAS code that deletes those artifacts. Callers put entries into an in-memory
 * concurrent map through registerContentForDelayedCleanup, which also releases a semaphore. A
 * single background thread, started in setup, waits on that semaphore, takes the injected lock and
 * inserts a snapshot of the map into the table through a PROC SQL job. It removes the entries only
 * when the job reports no SAS errors. initializeDelayedContentCleanUpProcessing creates the table,
 * and performCleanup first flushes pending entries, then deletes artifacts for ANALYSIS rows and
 * empties the table.
 */
package com.ralnoro.mfg.solutions.swa.core.cleanup.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.sasexec.JobExecutionSummary;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.cleanup.ContentArtifactCleanupIdentifier;
import com.ralnoro.mfg.solutions.swa.core.cleanup.services.ContentOutputArtifactsDelayedCleanupService;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.AbstractSASCodeExecutionFQAJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class ContentOutputArtifactsDelayedCleanupServiceImpl implements
			ContentOutputArtifactsDelayedCleanupService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	
	private MfgSASJobExecutionService mfgSASJobExecutionService ;
	
	/**
	 * The background thread holds this injected lock around each registration pass, so only one
	 * pass runs at a time under it. It must be set before the first scheduled run, because run()
	 * locks it directly.
	 */
	private Lock singleRegistrationProcessorLock;
	
	public void setMfgSASJobExecutionService(
			MfgSASJobExecutionService mfgSASJobExecutionService) {
		this.mfgSASJobExecutionService = mfgSASJobExecutionService;
	}
	
	public void setSingleRegistrationProcessorLock(Lock singleRegistrationProcessorLock){
		this.singleRegistrationProcessorLock = singleRegistrationProcessorLock;
	}

	/**
	 * Placeholder in the insert template that is replaced with the SAS library name on each
	 * insert.
	 */
	private final String LIBREF_TEMPLATE = "{LIBREF}";
	
	/**
	 * Table and column names shared by the create, insert and cleanup SAS jobs. The columns are
	 * created in this order, and the inserts supply values by position in the same order.
	 */
	public static final String TABLE_NAME = "fqa_cleanup_orphans";
	public static final String COLUMN_NAME_CONTENT_ID = "content_id";
	public static final String COLUMN_NAME_CONTENT_TYPE = "content_type";
	public static final String COLUMN_NAME_CONTENT_SUBTYPE = "content_subtype";
	
	/**
	 * Starts with no permits. Each registration adds one and the worker takes them, so the
	 * semaphore works as a wake-up signal rather than a count of entries.
	 */
	private Semaphore cleanUpRegistrationSemaphore = new Semaphore(0);
	
	//ContentId, ContentArtifact
	private Map<String,ContentArtifactCleanupIdentifier> contentToCleanUpMap = new ConcurrentHashMap<String,ContentArtifactCleanupIdentifier>();
	
	/**
	 * Callers and the worker thread share whichever map is set here, so it is read and written
	 * from different threads.
	 */
	public void setContentToCleanUpMap(
			Map<String, ContentArtifactCleanupIdentifier> contentToCleanUpMap) {
		this.contentToCleanUpMap = contentToCleanUpMap;
	}
	
	private DelayedCleanupContentRegistrationProcessor contentRegistrationProcessor = null;
	
	/**
	 * Runs after injection and schedules the worker. The first run starts after 60 seconds, and
	 * each later run starts 300 seconds after the previous one returns.
	 */
	@PostConstruct
	public void setup(){
		contentRegistrationProcessor = new DelayedCleanupContentRegistrationProcessor();
		contentRegistrationProcessor.setup(300L);
	}
	
	/**
	 * Stops the worker thread and cancels its schedule. shutdownNow interrupts a run that is
	 * blocked waiting on the semaphore.
	 */
	@PreDestroy
	public void shutdown(){
		if(contentRegistrationProcessor != null){
			contentRegistrationProcessor.executorService.shutdownNow();
		}
	}
	
	
	/**
	 * Returns a snapshot copy, so later registrations or removals do not show in it, and changes
	 * to it do not affect pending work.
	 */
	@Override
	public Map<String, ContentArtifactCleanupIdentifier> getContentWaitingForCleanupRegistration() {
		return new HashMap<String, ContentArtifactCleanupIdentifier>(contentToCleanUpMap);
	}

	/**
	 * The map is keyed by content id, so registering the same id twice keeps only the latest type
	 * and subtype. The entry is put before the permit is released, so a worker woken by the permit
	 * finds it in the map.
	 */
	@Override
	public void registerContentForDelayedCleanup(
			String contentId, String contentType,String contentSubType) {
		contentToCleanUpMap.put(contentId, new ContentArtifactCleanupIdentifier(contentId,contentType,contentSubType));
		cleanUpRegistrationSemaphore.release();
	}

	/**
	 * Creates the SAS table that holds registered content. With overwriteIfAlreadyExists false,
	 * the SAS code checks for the table first and skips creation when it exists. With true, CREATE
	 * TABLE runs even when the table exists. Failures, including a null summary, are only logged.
	 */
	@Override
	public void initializeDelayedContentCleanUpProcessing(boolean overwriteIfAlreadyExists) {
		String outputLibraryName = WarrantySpringBeanLocator.getWorkExecutionManagerBean().
				 getSASLibraryName("g_wrnaout");
		try{
			JobExecutionSummary delayedCleanUpInitialitionExecSummary = 
					this.mfgSASJobExecutionService.submitWithWait(
							new DelayedCleanUpTableInitializationSASCodeJob(
									outputLibraryName,
									TABLE_NAME, 
									COLUMN_NAME_CONTENT_ID, 
									COLUMN_NAME_CONTENT_TYPE, 
									COLUMN_NAME_CONTENT_SUBTYPE,
									!overwriteIfAlreadyExists), 
							true);
			if(delayedCleanUpInitialitionExecSummary == null ||
					delayedCleanUpInitialitionExecSummary.isErrorsInSASProcessing()){
				//Errors are only logged, processing continues
				logger.error("There were errors while initializing the delayed-clean-up processor, ignoring the error since this is just a cleanUp related");
			}
		} catch (MfgCommonsException e) {
			logger.error("Error occurred while initializing the delayed-clean-up processor, ignoring the error since this is just a cleanUp related",e );
		}
	}

	/**
	 * Pending registrations are flushed into the table before the cleanup job runs, so content
	 * registered since the last worker pass is also cleaned up in this run.
	 */
	@Override
	public void performCleanup() {
		if(!contentToCleanUpMap.isEmpty()){
			//Register pending content before running the cleanup
			SecurityContext callerContext = SecurityContextHolder.getContext();
			// performRegistration installs the trusted security context on the current thread. The
			// caller's context is therefore saved beforehand and restored in finally, even if
			// registration throws.
			try{
				contentRegistrationProcessor.performRegistration();
			}
			finally{
				SecurityContextHolder.setContext(callerContext);
			}
		}
		String outputLibraryName = WarrantySpringBeanLocator.getWorkExecutionManagerBean().
		 	getSASLibraryName("g_wrnaout");
		try{
			// The cleanup job reads only table rows. If registration above fails, its content
			// stays in the map and is not cleaned until a later pass registers it and a later
			// cleanup runs.
			JobExecutionSummary orphanJobExecSummary = mfgSASJobExecutionService.submitWithWait(
					new ContentOrphanOutputCleanupSASCodeJob(
							outputLibraryName,
							TABLE_NAME, 
							COLUMN_NAME_CONTENT_ID, 
							COLUMN_NAME_CONTENT_TYPE, 
							COLUMN_NAME_CONTENT_SUBTYPE), false);
			if(orphanJobExecSummary.isErrorsInSASProcessing()){
				logger.warn("Orphaned content output artifacts cleanup job had failures");
			}
		} catch (MfgCommonsException e) {
			logger.error("Error submitting orphaned content output artifacts cleanup job",e);
		}
	}
	
	
	/**
	 * Background worker that runs on its own single-thread scheduler. As an inner class it reads
	 * the outer map, semaphore, lock, logger and job service directly.
	 */
	private class DelayedCleanupContentRegistrationProcessor implements Runnable{
		
		private final String COLUMN_NAME_CONTENT_ID_TEMPLATE = "{" + COLUMN_NAME_CONTENT_ID + "}";
		private final String COLUMN_NAME_CONTENT_TYPE_TEMPLATE = "{" + COLUMN_NAME_CONTENT_TYPE + "}";
		private final String COLUMN_NAME_CONTENT_SUBTYPE_TEMPLATE = "{" + COLUMN_NAME_CONTENT_SUBTYPE + "}";

		
		/**
		 * Template for one insert. For library lib and an entry with id a'1, type ANALYSIS and
		 * subtype X, the replacements give INSERT INTO lib.fqa_cleanup_orphans VALUES
		 * ('a''1','ANALYSIS','X'); with the quote doubled by escapeSqlLiteral.
		 */
		private final String SINGLE_INSERT_SQL_TEMPLATE = "INSERT INTO " + LIBREF_TEMPLATE + "." + TABLE_NAME +" VALUES (" + "'" + 
								  COLUMN_NAME_CONTENT_ID_TEMPLATE + "'" + "," + "'" + COLUMN_NAME_CONTENT_TYPE_TEMPLATE + "'" 
								  +"," + "'" +
								  COLUMN_NAME_CONTENT_SUBTYPE_TEMPLATE + "'); ";
		
		/**
		 * There is one thread, so scheduled runs never overlap within this instance.
		 */
		private ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
		
		public void setup(long pollIntervalInSeconds){
			executorService.scheduleWithFixedDelay(this, 60L, pollIntervalInSeconds, TimeUnit.SECONDS);
		}

		@Override
		public void run() {
			if(ContentOutputArtifactsDelayedCleanupServiceImpl.this.logger.isDebugEnabled()){
				ContentOutputArtifactsDelayedCleanupServiceImpl.this.
							logger.debug("Checking to see if something is available for a delayed clean-up registration");
			}
			//Get out of the traffic if there is nothing to do
			if(ContentOutputArtifactsDelayedCleanupServiceImpl.this.contentToCleanUpMap.isEmpty()){
				// When the map is empty, the thread blocks until a registration releases a permit.
				// It then drains the remaining permits, so a burst of several registrations leads
				// to one wake-up. The scheduler counts the next delay only after run returns, so
				// this wait also holds off the next poll. If interrupted, the wait ends and the
				// run goes on to registration.
				try {
					if(ContentOutputArtifactsDelayedCleanupServiceImpl.this.logger.isDebugEnabled()){
						ContentOutputArtifactsDelayedCleanupServiceImpl.this.
									logger.debug("Going into wait mode until something comes up for delayed clean-up registration");
					}
					ContentOutputArtifactsDelayedCleanupServiceImpl.this.cleanUpRegistrationSemaphore.acquire();
					ContentOutputArtifactsDelayedCleanupServiceImpl.this.cleanUpRegistrationSemaphore.drainPermits();
				} 
				catch (InterruptedException e) {
					//Do nothing
				}
			}
			
			//Only one registration is processed at a time
			ContentOutputArtifactsDelayedCleanupServiceImpl.this.singleRegistrationProcessorLock.lock();
			
			try{
				performRegistration();
			}
			finally{
				ContentOutputArtifactsDelayedCleanupServiceImpl.this.singleRegistrationProcessorLock.unlock();
			}			
		}
		
		/**
		 * Switches the current thread to the trusted security context before any SAS job is
		 * submitted, so other callers must restore their own context, as performCleanup does. The
		 * method works on a plain copy of the map so the set of ids stays fixed while the job
		 * runs. After success only the ids in that copy are removed, so content registered under a
		 * new id meanwhile waits for the next pass. On failure every entry stays for a retry.
		 */
		private void performRegistration(){
			SecurityContext sasTrustContext = WorkSpringBeanLocator.getPlatformServicesBean().getTrustedSecurityContext();
			SecurityContextHolder.setContext(sasTrustContext);
			
			Map<String,ContentArtifactCleanupIdentifier> copyOfContentToCleanUpMap = new HashMap<String,ContentArtifactCleanupIdentifier>();
			for(Map.Entry<String, ContentArtifactCleanupIdentifier> mapEntry : ContentOutputArtifactsDelayedCleanupServiceImpl.this.contentToCleanUpMap.entrySet()){
				copyOfContentToCleanUpMap.put(mapEntry.getKey(), mapEntry.getValue());
			}
			
			if(ContentOutputArtifactsDelayedCleanupServiceImpl.this.logger.isInfoEnabled()){
				ContentOutputArtifactsDelayedCleanupServiceImpl.this.
							logger.info("Registering content for delayed cleanup of output artifacts for contentMap=" + copyOfContentToCleanUpMap);
			}
			
			boolean registrationSuccessful = registerContentForDelayedCleanUp(copyOfContentToCleanUpMap);
			if(registrationSuccessful){
				for(String contentId : copyOfContentToCleanUpMap.keySet()){
					ContentOutputArtifactsDelayedCleanupServiceImpl.this.contentToCleanUpMap.remove(contentId);
				}
				if(ContentOutputArtifactsDelayedCleanupServiceImpl.this.logger.isInfoEnabled()){
					ContentOutputArtifactsDelayedCleanupServiceImpl.this.
						logger.info("Successfully registered content for delayed clean of output artifacts for contentMap=" + copyOfContentToCleanUpMap);
				}
			}			
		}
		
		/**
		 * Returns true only when at least one insert was built and the job returned a summary
		 * without SAS errors. An empty map gives no statements and returns false, so the caller
		 * removes nothing. A submission exception is logged and also yields false.
		 */
		private boolean registerContentForDelayedCleanUp(Map<String,ContentArtifactCleanupIdentifier> inputMap){
			boolean success = false;
			
			List<String> insertStatements = getInsertStatements(inputMap);
			
			if(insertStatements.size() > 0){
				if(ContentOutputArtifactsDelayedCleanupServiceImpl.this.logger.isDebugEnabled()){
					ContentOutputArtifactsDelayedCleanupServiceImpl.this.logger.debug("Submitting following insert statements to register content for delayed cleanup, contentMap=" + inputMap
																+ ", inserts=" + insertStatements);
				}

				JobExecutionSummary registrationJobExecSummary = null;
				try{
					registrationJobExecSummary = ContentOutputArtifactsDelayedCleanupServiceImpl.this.mfgSASJobExecutionService.submitWithWait(
						new DelayedCleanUpRegistrationSASCodeJob(insertStatements),true);
				} catch (MfgCommonsException e) {
					ContentOutputArtifactsDelayedCleanupServiceImpl.this.
								logger.error("Error submitting contentCleanUpRegistrationJob for contentMap=" + inputMap,e);
					
				}
				if(registrationJobExecSummary != null && !registrationJobExecSummary.isErrorsInSASProcessing()){
					success = true;
				}
			}
			
			return success;
		}
		
		/**
		 * Resolves the library name once per call, then fills the template for each entry, using
		 * the map key as the id and escaping every value.
		 */
		private List<String> getInsertStatements(Map<String,ContentArtifactCleanupIdentifier> inputMap){
			List<String> insertStatements = new ArrayList<String>(inputMap.size());
			
			String outputLibraryName = WarrantySpringBeanLocator.getWorkExecutionManagerBean().
						 getSASLibraryName("g_wrnaout");
			
			for(Map.Entry<String, ContentArtifactCleanupIdentifier> mapEntry :inputMap.entrySet()){
				insertStatements.add(SINGLE_INSERT_SQL_TEMPLATE.replace(LIBREF_TEMPLATE, outputLibraryName)
						.replace(COLUMN_NAME_CONTENT_ID_TEMPLATE, escapeSqlLiteral(mapEntry.getKey()))
						.replace(COLUMN_NAME_CONTENT_TYPE_TEMPLATE, escapeSqlLiteral(mapEntry.getValue().getContentType()))
						.replace(COLUMN_NAME_CONTENT_SUBTYPE_TEMPLATE,escapeSqlLiteral(mapEntry.getValue().getContentSubType())));
			}
			return insertStatements;
		}
		
		//Doubles single quotes so the value stays inside its quoted SQL literal
		private String escapeSqlLiteral(String value){
			// A null type or subtype becomes an empty quoted value rather than the text null.
			if(value == null){
				return "";
			}
			return value.replace("'", "''");
		}
	}	
	
	/**
	 * SAS job that wraps all insert statements in one PROC SQL block, so a batch of registrations
	 * is written in a single submission.
	 */
	private static class DelayedCleanUpRegistrationSASCodeJob extends AbstractSASCodeExecutionFQAJob{
		private List<String> insertStatements = Collections.emptyList();
		
		/**
		 * A null list is ignored and the empty default is kept, which gives a PROC SQL block with
		 * no inserts.
		 */
		private DelayedCleanUpRegistrationSASCodeJob(List<String> insertStatements){
			if(insertStatements != null){
				this.insertStatements = insertStatements;
			}
		}

		public String getJobName() {
			return this.getClass().getSimpleName();
		}

		public List<String> getSasCodeListing() {
			List<String> list = new ArrayList<String>();
			list.add("PROC SQL;");
			list.addAll(insertStatements);
			list.add("Quit;");
			return list;
		}
		
	}
	
	/**
	 * SAS job that creates the registration table with three varchar(64) columns, in id, type,
	 * subtype order.
	 */
	private static class DelayedCleanUpTableInitializationSASCodeJob extends AbstractSASCodeExecutionFQAJob{
		private String libName;
		private String tableName;
		private String idColumnName;
		private String typeColumnName;
		private String subTypeColumnName;
		private boolean createOnlyIfNotExists;
		
		private DelayedCleanUpTableInitializationSASCodeJob(String libName,
														   String tableName,
														   String idColumnName,
														   String typeColumnName,
														   String subTypeColumnName,
														   boolean createOnlyIfNotExists){
			this.libName = libName;
			this.tableName = tableName;
			this.idColumnName = idColumnName;
			this.typeColumnName = typeColumnName;
			this.subTypeColumnName = subTypeColumnName;
			this.createOnlyIfNotExists = createOnlyIfNotExists;
		}

		public String getJobName() {
			return this.getClass().getSimpleName();
		}

		/**
		 * The code is defined as a macro and then invoked, so the conditional %if/%do block can
		 * guard CREATE TABLE. exist(&dsn) returns 0 when the table is absent, and only then does
		 * the guarded CREATE TABLE run.
		 */
		public List<String> getSasCodeListing() {
			List<String> returnList = new ArrayList<String>();
			returnList.add("%macro createCleanUpOrphanTable;");
			returnList.add("%let dsn = " + libName + "."  + tableName + " ;");
			
			if(this.createOnlyIfNotExists){
				returnList.add("%let exists = %sysfunc(exist(&dsn));");
				returnList.add("%if &exists = 0 %then %do;");
			}
			returnList.add("proc sql ;");
			returnList.add("CREATE TABLE " + this.libName + "."  + this.tableName + " (" + this.idColumnName +  
						   " varchar(64), " + this.typeColumnName + " varchar(64)," + this.subTypeColumnName + " varchar(64));");
			returnList.add("quit ;");
			if(this.createOnlyIfNotExists){
				returnList.add("%end;");
			}	
			returnList.add("%mend;");
			returnList.add("%createCleanUpOrphanTable;");
			return returnList;
		}
		
	}
	
	/**
	 * SAS job that runs the delayed cleanup against the registration table and then empties the
	 * table.
	 */
	private static class ContentOrphanOutputCleanupSASCodeJob extends AbstractSASCodeExecutionFQAJob{
		private String libName;
		private String tableName;
		private String idColumnName;
		private String typeColumnName;
		private String subTypeColumnName;
		
		private ContentOrphanOutputCleanupSASCodeJob(String libName,
												String tableName,
												String idColumnName,
												String typeColumnName,
												String subTypeColumnName){
			this.libName = libName;
			this.tableName = tableName;
			this.idColumnName = idColumnName;
			this.typeColumnName = typeColumnName;
			this.subTypeColumnName = subTypeColumnName;
		}

		public String getJobName() {
			return this.getClass().getSimpleName();
		}

		/**
		 * The data step reads every row. For rows whose type is ANALYSIS, call execute queues an
		 * %anl_delanloutput call with the row's id and subtype, and the queued calls run after the
		 * data step ends. For rows (a1, ANALYSIS, X) and (r1, REPORT, Y), only a1 gets the macro
		 * call, but the PROC SQL delete then removes both rows.
		 */
		public List<String> getSasCodeListing() {
			List<String> returnList = new ArrayList<String>();
			
			String libNameWithTableName = this.libName + "." + this.tableName;
			
			returnList.add("data _null_;");
			returnList.add("set " + libNameWithTableName + ";");
			returnList.add("if " + this.typeColumnName + "=" + "'" +  "ANALYSIS" + "'" + " then do;");
			returnList.add("  call execute('%anl_delanloutput(g_analysisid = '||" + this.idColumnName + " ||' , g_analysistype =' || " + this.subTypeColumnName + " || ' )');");
			returnList.add("end;");
			
			returnList.add("proc sql;");
			returnList.add("delete * from " + libNameWithTableName + ";");
			returnList.add("quit;");
			
			return returnList;
		}
	}
}
