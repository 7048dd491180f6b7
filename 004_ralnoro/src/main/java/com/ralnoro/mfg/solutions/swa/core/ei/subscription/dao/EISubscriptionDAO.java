/*
 * Data-access contract for EISubscription rows keyed by a String id, adding a bulk delete that
 * takes a list of subscription ids.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscription;

import java.util.List;

public interface EISubscriptionDAO extends GenericDao<EISubscription, String> {
		
	void delete(List<String> subscriptionIds);

}
