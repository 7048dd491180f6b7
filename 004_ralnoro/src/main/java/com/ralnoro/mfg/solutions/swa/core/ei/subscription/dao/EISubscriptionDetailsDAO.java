/*
 * Data-access contract for EISubscriptionDetails rows, keyed by the composite
 * EISubscriptionDetailsId, with a bulk delete that takes plain subscription id strings rather than
 * composite keys.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscriptionDetails;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscriptionDetailsId;

import java.util.List;

public interface EISubscriptionDetailsDAO extends GenericDao<EISubscriptionDetails, EISubscriptionDetailsId> {
	
    void delete(List<String> eiSubscriptionIds);

}
