/*
 * Implements the batch data-access operations on Hibernate. Most methods open a private session
 * from the session factory, run one criteria query or one save, update or delete inside its own
 * transaction, and close the session in a finally block, so every object they return is detached.
 * The two JES id listings go through the Hibernate template instead. resetBatch works on the
 * factory's current session, so its caller must supply that session and the transaction that
 * commits its changes. Lookups that expect exactly one row return null and log an error on zero or
 * several matches.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.dao.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.batch.dao.BatchInfoDAO;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobStepInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class BatchInfoDAOImpl extends HibernateGenericDaoImpl<BatchInfo, String> implements BatchInfoDAO {
	/**
	 * Used for the error logs of ambiguous single-row lookups and the info logs that record each
	 * reset status.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(BatchInfoDAOImpl.class);

	@Override
	public List<BatchJobInfo> getBatchJobs(String batchId) {
		Session session = getSessionFactory().openSession();
		try {
			// Returns every job of the batch, or an empty list when there are none; the list is
			// read before the session closes.
			Criteria criteria = session.createCriteria(BatchJobInfo.class).add(Restrictions.eq("batchId", batchId));
			List<BatchJobInfo> batchJobInfos = criteria.list();
			return batchJobInfos;
		} finally {
			session.close();
		}
	}

	@Override
	public BatchJobInfo getBatchJobInfo(String batchId, String batchJobId) {
		Session session = getSessionFactory().openSession();
		try {
			Criteria criteria = session.createCriteria(BatchJobInfo.class).add(Restrictions.eq("batchId", batchId))
					.add(Restrictions.eq("batchJobId", batchJobId));
			List<BatchJobInfo> batchJobInfos = criteria.list();
			// Only a unique match is returned. For example, two rows with the same batchId and
			// batchJobId log the error and yield null, just as no row does.
			if (batchJobInfos != null && batchJobInfos.size() == 1) {
				return batchJobInfos.get(0);
			}
			logger.error("None or multiple records found for batch id " + batchId + " and batch job id " + batchJobId);
		} finally {
			session.close();
		}
		// Reached after the finally block has already closed the session.
		return null;

	}

	@Override
	public BatchJobInfo saveBatchJobInfo(BatchJobInfo batchJobInfo) {
		Session session = getSessionFactory().openSession();
		try {
			// Each write runs in its own short transaction, and the passed object itself is
			// returned, not a copy.
			Transaction tx = session.beginTransaction();
			session.save(batchJobInfo);
			tx.commit();
		} finally {
			session.close();
		}
		return batchJobInfo;
	}

	@Override
	public BatchJobInfo updateBatchJobInfo(BatchJobInfo batchJobInfo) {
		Session session = getSessionFactory().openSession();
		try {
			Transaction tx = session.beginTransaction();
			// A fresh session holds no other copy of this entity, so update can reattach the
			// detached object without an identity clash.
			session.update(batchJobInfo);
			tx.commit();
		} finally {
			session.close();
		}
		return batchJobInfo;
	}

	@Override
	public BatchJobInfo deleteBatahJobInfo(BatchJobInfo batchJobInfo) {
		Session session = getSessionFactory().openSession();
		try {
			Transaction tx = session.beginTransaction();
			// The returned object is the entity that has just been removed.
			session.delete(batchJobInfo);
			tx.commit();
		} finally {
			session.close();
		}
		return batchJobInfo;
	}

	@Override
	public BatchJobStepInfo saveBatchJobStepInfo(BatchJobStepInfo batchJobStepInfo) {
		Session session = getSessionFactory().openSession();
		try {
			Transaction tx = session.beginTransaction();
			session.save(batchJobStepInfo);
			tx.commit();
		} finally {
			session.close();
		}
		return batchJobStepInfo;
	}

	@Override
	public BatchJobStepInfo updateBatchJobStepInfo(BatchJobStepInfo batchJobStepInfo) {
		Session session = getSessionFactory().openSession();
		try {
			Transaction tx = session.beginTransaction();
			session.update(batchJobStepInfo);
			tx.commit();
		} finally {
			session.close();
		}
		return batchJobStepInfo;
	}

	@Override
	public BatchJobStepInfo deleteBatchJobStepInfo(BatchJobStepInfo batchJobStepInfo) {
		Session session = getSessionFactory().openSession();
		try {
			Transaction tx = session.beginTransaction();
			session.delete(batchJobStepInfo);
			tx.commit();
		} finally {
			session.close();
		}
		return batchJobStepInfo;
	}

	@Override
	public BatchJobStepInfo getBatchJobStepInfo(String batchJobId, String batchJobStepId) {
		Session session = getSessionFactory().openSession();
		try {
			Criteria criteria = session.createCriteria(BatchJobStepInfo.class)
					.add(Restrictions.eq("batchJobStepId", batchJobStepId))
					.add(Restrictions.eq("batchJobId", batchJobId));
			@SuppressWarnings("unchecked")
			List<BatchJobStepInfo> batchJobStepInfos = criteria.list();
			// Same single-match rule as getBatchJobInfo, but null is returned inside the try,
			// before the session closes.
			if (batchJobStepInfos != null && batchJobStepInfos.size() == 1) {
				return batchJobStepInfos.get(0);
			}
			logger.error("None or multiple records found for batch job id " + batchJobId + " and batch job step id "
					+ batchJobStepId);
			return null;
		} finally {
			session.close();
		}
	}

	/**
	 * This method returns a list of batch info records
	 * 
	 */
	@Override
	public List<BatchInfo> getLastNBatchRecords(int lastNBatchRecords) {
		Session session = getSessionFactory().openSession();
		try {
			// Batches marked DELETING are hidden here, as they are in getAllBatchInfo.
			Criteria criteria = session.createCriteria(BatchInfo.class)
					.add(Restrictions.ne("statusCode", BatchStatus.DELETING.getStatusCd()));
			// Descending start time plus a row limit gives the most recently started batches. For
			// example, a limit of 5 over ten batches returns the five newest.
			criteria.addOrder(Order.desc("startDateTime"));
			criteria.setMaxResults(lastNBatchRecords);
			List<BatchInfo> batchInfos = criteria.list();
			return batchInfos;
		} finally {
			session.close();
		}
	}

	/**
	 * This method returns a Map containing the job count for each batch id
	 */
	@Override
	public Map<String, Long> getJobCount() {
		// Batches that have no jobs get no entry, so callers must treat a missing key as zero.
		Map<String, Long> returnMap = new HashMap<String, Long>();
		Session session = getSessionFactory().openSession();
		try {
			// Create Query
			String SQL_QUERY = "SELECT batchJobInfo.batchId, COUNT(batchJobInfo.batchId) FROM BatchJobInfo batchJobInfo GROUP BY batchJobInfo.batchId";
			Query query = session.createQuery(SQL_QUERY);

			// Retrieve the grouped counts
			Iterator it = query.iterate();

		    // Iterate through the list of rows you got back
		    // When you iterate, each row is represented as an array of Objects
		    while (it.hasNext()) {
		    	// iterate reads rows lazily, so the loop must finish while the session is still
		    	// open.
		    	Object[] row = (Object[]) it.next();
		    	// Each row holds the batch id and its count, which HQL COUNT returns as a Long;
		    	// three jobs in batch A and one in B give {A=3, B=1}.
		    	returnMap.put((String)row[0], (Long)row[1]);
		    }
		} finally {
			session.close();
		}
		return returnMap;
	}

	/**
	 * This method returns all batch information records that are not being deleted
	 * 
	 */
	@Override
	public List<BatchInfo> getAllBatchInfo() {
		Session session = getSessionFactory().openSession();
		try {
			Criteria criteria = session.createCriteria(BatchInfo.class)
					.add(Restrictions.ne("statusCode", BatchStatus.DELETING.getStatusCd()));
			List<BatchInfo> batchInfos = criteria.list();
			return batchInfos;
		} finally {
			session.close();
		}
	}

	@Override
	public BatchJobInfo getBatchJobInfoByJESId(String jesJobId) {
		Session session = getSessionFactory().openSession();
		try {
			// Expects a JES job id to match one job only; zero or several matches log an error and
			// return null.
			Criteria criteria = session.createCriteria(BatchJobInfo.class).add(Restrictions.eq("jesJobId", jesJobId));
			List<BatchJobInfo> batchJobInfos = criteria.list();
			if (batchJobInfos != null && batchJobInfos.size() == 1) {
				return batchJobInfos.get(0);
			}

			logger.error("None or multiple records found for JES job id " + jesJobId);
		} finally {
			session.close();
		}
		return null;
	}
	

	@Override
	public List<String> getAllBatchJobJESIds() {
		// Lists the JES id of every job row without filtering, so repeated or null values come
		// back as stored.
		String hql = "SELECT jesJobId from BatchJobInfo";
		List<String> jesIdList = (List) getHibernateTemplate().find(hql);
		return jesIdList;
	}

	@Override
	public List<String> getAllBatchJobStepInfoJESIds() {
		String hql = "SELECT jesJobId from BatchJobStepInfo";
		List<String> jesIdList = (List) getHibernateTemplate().find(hql);
		return jesIdList;
	}

	@Override
	public List<BatchInfo> resetBatch(String finalState, String... inputStates) {
		// This immutable empty list is returned for a null finalState, an empty inputStates, or no
		// matching batch.
		List<BatchInfo> returnList = Collections.emptyList();
		if(finalState!=null && inputStates!=null && inputStates.length>0){
			// Uses the session bound to the caller's context, not a private one, so loaded
			// entities stay attached until that context ends.
			Session session = getSessionFactory().getCurrentSession();
			CriteriaQuery<BatchInfo> cq = session.getCriteriaBuilder().createQuery(BatchInfo.class);
			Root<BatchInfo> root = cq.from(BatchInfo.class);
			cq.select(root);
			// Selects batches whose status equals any of the given input states.
			Predicate statusCodePredicate = root.get("statusCode").in(Arrays.asList(inputStates));
			cq.where(statusCodePredicate);
			List<BatchInfo> objectsInInputState = session.createQuery(cq).getResultList();
			if(objectsInInputState!=null && objectsInInputState.size()>0){
				returnList = new ArrayList<BatchInfo>();
				for(BatchInfo batchInfo : objectsInInputState){
					List<BatchJobInfo> jobInfoList = batchInfo.getJobInfoList(); 
					for(BatchJobInfo batchJobInfo: jobInfoList){
						// Only active jobs are touched. For example, a batch with one running job
						// and one finished job resets just the running job and its active steps.
						if(batchJobInfo.isSubmittedOrRunning()){
							List<BatchJobStepInfo> jobStepInfoList = batchJobInfo.getJobStepInfoList();
							for (BatchJobStepInfo batchJobStepInfo : jobStepInfoList) {
								if (batchJobStepInfo.isSubmittedOrRunning()) {
									String currentStatus = batchJobStepInfo.getStatusCode();
									batchJobStepInfo.setStatusCode(finalState);
									// Each level calls System.currentTimeMillis separately, so
									// step, job and batch end times may differ by a few
									// milliseconds.
									batchJobStepInfo.setEndDateTime(System.currentTimeMillis());
									logger.info("Resetting the status of batchJobStepInfo from " + currentStatus
											+ " to " + finalState + " for batchJobStepInfo=" + batchJobStepInfo);
								}
							}
							String currentStatus = batchJobInfo.getStatusCode();
							batchJobInfo.setStatusCode(finalState);
							batchJobInfo.setEndDateTime(System.currentTimeMillis());
							logger.info("Resetting the status of batchJobInfo from " + currentStatus
									+ " to " + finalState + " for batchJobInfo=" + batchJobInfo);
						}
					}
					// The batch itself is always reset, whether or not any of its jobs were
					// active.
					String currentStatus = batchInfo.getStatusCode();
					batchInfo.setStatusCode(finalState);
					batchInfo.setEndDateTime(System.currentTimeMillis());
					logger.info("Resetting the status of batch from " + currentStatus
							+ " to " + finalState + " for batchInfo=" + batchInfo);
					// Only the batch is passed to saveOrUpdate; changes to jobs and steps rely on
					// those objects being tracked by the same session.
					session.saveOrUpdate(batchInfo);
					returnList.add(batchInfo);
				}
			}
		}
		return returnList;
	}
}
