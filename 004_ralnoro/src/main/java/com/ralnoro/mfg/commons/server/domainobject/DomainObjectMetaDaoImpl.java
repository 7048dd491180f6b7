/*
 * Gives Hibernate access to DomainObjectMeta rows, built on HibernateGenericDaoImpl. save,
 * saveOrUpdate and delete each call the parent, then flush the current session so the change
 * reaches the database at once. Lookups use Criteria filters. resetDomainObjectsStatus moves every
 * object in any of the given statuses to one final status.
 */
package com.ralnoro.mfg.commons.server.domainobject;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;

import java.io.Serializable;
import java.util.List;

public class DomainObjectMetaDaoImpl
	extends
		HibernateGenericDaoImpl<DomainObjectMeta, DomainObjectMetaId>
	implements
		DomainObjectMetaDao {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(DomainObjectMetaDaoImpl.class);
	/* (non-Javadoc)
	 * @see com.ralnoro.mfg.commons.server.domainobject.DomainObjectMetaDao#getDomainObjectList(java.util.List)
	 */
	@Override
	public List<DomainObjectMeta> getDomainObjectList(List<String> domainObjectIdList) {
		//get the list
		if (domainObjectIdList == null || domainObjectIdList.isEmpty()) {
			// A null or empty id list returns null rather than an empty list, so callers must
			// check for null.
			return null;
		}
		Criteria criteria = new Criteria();
		// Ids are matched against the objectKeyId part of the composite id using a single IN
		// filter.
		criteria.filterBy("id.objectKeyId", FilterCondition.IN, domainObjectIdList.toArray());
		return findBy(criteria);
	}
	
	@Override
	public Serializable  save(DomainObjectMeta t) {
		// getCurrentSession needs a session bound to the current context. The flush writes pending
		// changes before the generated id is returned.
		Serializable returnValue = super.save(t);
		//Force the session to have the changes propogated to the database
		getSessionFactory().getCurrentSession().flush();
		return returnValue;
	}
	
	@Override
	public void saveOrUpdate(DomainObjectMeta t) {
		super.saveOrUpdate(t);
		
		//Force the session to have the changes propogated to the database
		getSessionFactory().getCurrentSession().flush();
	}
	
	@Override
	public void resetDomainObjectsStatus(String finalState, String ...inputStates) {
		// Nothing happens when finalState is null or no input statuses are given.
		if (finalState==null || inputStates==null || inputStates.length<=0) {
			return ;
		}
		Criteria criteria = new Criteria();
		criteria.filterByInClause("objectStatusCode",inputStates);
		List<DomainObjectMeta> objectsInInputState = findBy(criteria);
		
		//Now reset their status to final state
		for (DomainObjectMeta domainObjectMeta: objectsInInputState) {
			String currentStatus = domainObjectMeta.getObjectStatusCode();
			domainObjectMeta.setObjectStatusCode(finalState);
			// Only objects leaving RUNNING or SUBMITTED, compared without regard to case, also
			// lose their results time, data-as-of time and JES job id. A QUEUED object, for
			// example, keeps them.
			if ("RUNNING".equalsIgnoreCase(currentStatus) ||
				"SUBMITTED".equalsIgnoreCase(currentStatus))
			{
				domainObjectMeta.setResultsUpdatedDateTime(null);
				domainObjectMeta.setDataAsOfDateTime(null);
				domainObjectMeta.setJesJobId(null);
			}
			// Calls the parent's saveOrUpdate and so bypasses this class's override, which means
			// no flush is done for each object.
			super.saveOrUpdate(domainObjectMeta);
			logger.info("Resetting the status of domain object from "+currentStatus+" to " + finalState+" for domainObject="+ domainObjectMeta);
		}

	}
	
	@Override
	public List<String> getAllJESIds() {
		// This HQL query over the entity name returns the jesJobId of every row, including nulls
		// and duplicates.
		String hql = "SELECT jesJobId from DomainObjectMeta";
		return (List<String>) getHibernateTemplate().find(hql);
	}
	
	@Override
	public void delete(DomainObjectMeta t) {
		// As with save, the delete is flushed right away.
		super.delete(t);
		
		//Force the session to have the changes propogated to the database
		getSessionFactory().getCurrentSession().flush();
	}
	
}
