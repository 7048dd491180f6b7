package com.ralnoro.mfg.commons.server.domainobject;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;

import java.util.List;

/**
 * DAO keyed by DomainObjectMetaId. The implementation flushes the session after save, saveOrUpdate
 * and delete.
 */
public interface DomainObjectMetaDao
	extends
		GenericDao<DomainObjectMeta, DomainObjectMetaId> {
	
	/**
	 * This gets a list of domain objects matching the input list of domain object ids
	 * @param ids : input list of domain object ids
	 * @return : List of Domain Object Meta
	 */
	List<DomainObjectMeta> getDomainObjectList(List<String> ids);
	
	
	/**
	 * Reset the status of the domain objects that have a status that is in the list of 
	 * ObjectStatus codes specified in the inputStatuses param.
	 * For e.g., if you call the method with 3 input statuses RUNNING,SUBMITTED & QUEUED
	 * then all domain objects with status RUNNING,SUBMITTED & QUEUED will be reset
	 * to finalState.  
	 * @param finalState - The state the domain objects would be reset to
	 * @param inputStates - The list of statuses of domain objects that will be reset 
	 * to the final state
	 */
	void resetDomainObjectsStatus(String finalState, String ...inputStates);
	
	/**
	 * JES job ids across all domain objects. resetDomainObjectsStatus clears them for objects that
	 * were RUNNING or SUBMITTED.
	 */
	public List<String> getAllJESIds();
	
	

}
