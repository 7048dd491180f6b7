/*
 * Builds the list of active domain-object jobs, and the count of them per status, from the jobs
 * that the injected SAS job execution service reports as active queueable jobs. getActiveJobs
 * pulls an object state out of each job's additional data, drops duplicates through a HashSet,
 * then sorts with the nested comparator. getActiveJobCountByStatus reuses getActiveJobs, groups
 * the result by status code and counts each group. setSwaJobExecutionService has to be called
 * before either public method, since both end up calling the service. With no active jobs, both
 * return immutable empty collections rather than null.
 */
package com.ralnoro.mfg.solutions.swa.api.common.services.impl;

import com.ralnoro.mfg.commons.client.domainobject.ObjectStateForDomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.sasexec.jobs.QueueableSASExecutionJob;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.solutions.swa.api.common.services.JobsListingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JobsListingServiceImpl implements JobsListingService {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
    
    /**
     * Only read in getUniqueActiveJobs; a null here makes every listing or count call throw.
     */
    private MfgSASJobExecutionService swaJobExecutionService;
    
    private static final String SUBMITTED_STATUS = "SUBMITTED";
    
    private static final String RUNNING_STATUS = "RUNNING";
    
    public void setSwaJobExecutionService(MfgSASJobExecutionService swaJobExecutionService){
    	this.swaJobExecutionService = swaJobExecutionService;
    }
    
    /**
     * Return all the active jobs sorted by status and refresh time.
     * 
     * @return List of {@link ObjectStateForDomainObjectMeta}
     */
    @Override
    public List<ObjectStateForDomainObjectMeta> getActiveJobs() {

        // Stays the immutable empty list when nothing is active, so callers always get a non-null
        // result.
        List<ObjectStateForDomainObjectMeta> returnList = Collections.emptyList();
        Set<ObjectStateForDomainObjectMeta> uniqueActiveJobs = getUniqueActiveJobs();
        if (uniqueActiveJobs != null && !uniqueActiveJobs.isEmpty()) {
            // The set is copied into a list because only a list can be sorted; the comparator puts
            // RUNNING ahead of SUBMITTED.
            returnList = new ArrayList<ObjectStateForDomainObjectMeta>(uniqueActiveJobs);
            Collections.sort(returnList, new JobListingObjectComparator());
        }
        
        if (logger.isDebugEnabled()) {
        	logger.debug("Filtered active jobs sorted by status and date: " + returnList);
        }
        
        return returnList;
    }
    
    private Set<ObjectStateForDomainObjectMeta> getUniqueActiveJobs() {
    	
    	Set<ObjectStateForDomainObjectMeta> uniqueActiveJobs = Collections.emptySet();
    	
    	Map<String, QueueableSASExecutionJob> activeJobs = swaJobExecutionService.getActiveQueueableJobs();
        
        if (logger.isDebugEnabled()) {
        	logger.debug("All Active Jobs: " + activeJobs);
        }
        if (activeJobs != null && !activeJobs.isEmpty()) {
        	
            // Duplicate object states, as judged by that type's equals and hashCode, are kept
            // once, so several queued jobs that point at the same state are listed once.
            uniqueActiveJobs = new HashSet<ObjectStateForDomainObjectMeta>();
            for (QueueableSASExecutionJob sasCodeJob : activeJobs.values()) {
            	
                Map<String, Object> additionalDataMap = sasCodeJob.getAdditionalDataMap();
                // A job is listed only when this entry is an ObjectStateForDomainObjectMeta; a
                // missing entry is null, fails the instanceof check and is skipped.
                Object runJob = additionalDataMap.get("DOMAIN_OBJECT_RUN_JOBS");
                
                if (runJob instanceof ObjectStateForDomainObjectMeta) {
                    uniqueActiveJobs.add((ObjectStateForDomainObjectMeta) runJob);
                }
            }
        }
    	
    	return uniqueActiveJobs;
    }
    
    private Map<String,Set<ObjectStateForDomainObjectMeta>> getUniqueActiveJobsByStatus() {
    	
    	Map<String,Set<ObjectStateForDomainObjectMeta>> returnMap = Collections.emptyMap();
    	// Works from the already deduplicated list, but the sort order is lost because each group
    	// is a HashSet.
    	List<ObjectStateForDomainObjectMeta> activeJobs = getActiveJobs();
    	
    	if (activeJobs != null && !activeJobs.isEmpty()) {
    		
    		returnMap = new HashMap<String, Set<ObjectStateForDomainObjectMeta>>();
    		
    		for (ObjectStateForDomainObjectMeta objectStateForDomainObject : activeJobs) {
    			
    			// Grouping uses the exact status string as the map key, so it is case-sensitive,
    			// unlike the comparator. For example, jobs a and b RUNNING and c SUBMITTED give
    			// {RUNNING=[a,b], SUBMITTED=[c]}.
    			String statusCode = objectStateForDomainObject.getObject().getObjectStatusCode();
    			
    			Set<ObjectStateForDomainObjectMeta> jobsOfThisStatus = returnMap.get(statusCode);
    			if (jobsOfThisStatus == null) {
    				jobsOfThisStatus = new HashSet<ObjectStateForDomainObjectMeta>();
    				returnMap.put(statusCode, jobsOfThisStatus);
    			}
    			
    			jobsOfThisStatus.add(objectStateForDomainObject);
    		}
    	}
    	
    	return returnMap;
    }
    
    @Override
    public Map<String, Integer> getActiveJobCountByStatus() {
    	
    	Map<String, Integer> returnMap = Collections.emptyMap();
    	
    	Map<String,Set<ObjectStateForDomainObjectMeta>> jobsByStatus = getUniqueActiveJobsByStatus();
    	
    	if (jobsByStatus != null && !jobsByStatus.isEmpty()) {
    		returnMap = new HashMap<String, Integer>();
    		Set<Map.Entry<String, Set<ObjectStateForDomainObjectMeta>>> mapEntrySet = jobsByStatus.entrySet();
        	for (Map.Entry<String, Set<ObjectStateForDomainObjectMeta>> mapEntry : mapEntrySet) {
        		// The count is the size of the group set, so the example grouping gives
        		// {RUNNING=2, SUBMITTED=1}.
        		returnMap.put(mapEntry.getKey(), mapEntry.getValue().size());
        	}
    	}
    	return returnMap;
    }

    
    // Orders running jobs before submitted ones, same status by refresh time.
    private static class JobListingObjectComparator implements Comparator<ObjectStateForDomainObjectMeta>, Serializable {

		private static final long serialVersionUID = 1L;

		@Override
        public int compare(ObjectStateForDomainObjectMeta o1, ObjectStateForDomainObjectMeta o2) {

            // Stays 0 when either side, its inner object or its status is null, and for any two
            // different statuses other than RUNNING and SUBMITTED, so such pairs count as equal.
            int i = 0;
            if ((o1 != null && o1.getObject() != null) && (o2 != null && o2.getObject() != null)) {
            	String o1Status = o1.getObject().getObjectStatusCode(); 
            	String o2Status = o2.getObject().getObjectStatusCode();
                if (o1Status != null && o2Status != null) {
                	
                	if (o1Status.equalsIgnoreCase(o2Status)) {
                		// Same status, ignoring case: ascending refresh time, so the oldest
                		// refresh comes first.
                		i = o1.getRefreshTimestampAsDate().compareTo(o2.getRefreshTimestampAsDate());
                	} else {
                		// o1 SUBMITTED and o2 RUNNING gives 1, so o2 sorts ahead of o1; the mirror
                		// case below gives -1.
                		if (SUBMITTED_STATUS.equalsIgnoreCase(o1Status) && RUNNING_STATUS.equalsIgnoreCase(o2Status)) {
                			i = 1;
                		} else if (RUNNING_STATUS.equalsIgnoreCase(o1Status) && SUBMITTED_STATUS.equalsIgnoreCase(o2Status)) {
                			i = -1;
                		} 
                	}
                }
            }

            return i;
        }
    }
}
