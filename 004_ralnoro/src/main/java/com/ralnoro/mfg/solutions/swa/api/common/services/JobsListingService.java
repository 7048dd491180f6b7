package com.ralnoro.mfg.solutions.swa.api.common.services;

import com.ralnoro.mfg.commons.client.domainobject.ObjectStateForDomainObjectMeta;

import java.util.List;
import java.util.Map;

/**
 * Lists the active jobs and counts them by job status.
 */
public interface JobsListingService {
	
	/**
	 * Return the active jobs sorted by status and time stamp
	 * @return the sorted active jobs
	 */
    List<ObjectStateForDomainObjectMeta> getActiveJobs();

    /**
     * Return the Count of Active jobs based on status 
     * @return job count per status
     */
    Map<String, Integer> getActiveJobCountByStatus(); 
}
