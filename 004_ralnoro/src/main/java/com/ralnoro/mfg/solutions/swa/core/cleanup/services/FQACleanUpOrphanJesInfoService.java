package com.ralnoro.mfg.solutions.swa.core.cleanup.services;

/**
 * Removes FQA jobs left in JES that neither the batch nor the domain object meta still refers to.
 */
public interface FQACleanUpOrphanJesInfoService {
	
	/**
	 * Checks for FQA jobs that are present in JES but not referenced by the batch or the domain object meta,
	 * and cleans them up.
	 * 
	 * Jobs currently known to be running/submitted in memory are left alone unless in-progress jobs
	 * are to be cancelled, in which case unreferenced running jobs are cancelled before clean-up.
	 * 
	 * @param cleanUpJESIdsImmediately whether unreferenced in-progress jobs are cancelled and cleaned up too
	 */
	public void performCleanUpFromJESTables(boolean cleanUpJESIdsImmediately);

}
