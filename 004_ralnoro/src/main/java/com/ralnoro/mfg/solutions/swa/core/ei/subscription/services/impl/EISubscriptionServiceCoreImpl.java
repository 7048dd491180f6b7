/*
 * Implements the subscription service by building `Criteria` filters and handing them to two DAOs:
 * one for subscriptions and one for their detail rows. The DAOs and the user session factory are
 * injected through setters and must be set before any call, since every method uses them without a
 * null check. `getAllIdentitiesInvolved` widens a user into the user plus their groups, so
 * `fetchAllApplicableSubscriptions` also returns subscriptions made by those groups. The batch
 * fetch methods turn the DAO result lists into maps, and `setActive` chains `fetchSubscription`
 * and `updateSubscription`.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.services.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.server.security.authorization.helper.IdentityHelper;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dao.EISubscriptionDAO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dao.EISubscriptionDetailsDAO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscription;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscriptionDetails;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.services.EISubscriptionServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class EISubscriptionServiceCoreImpl implements EISubscriptionServiceCore {
	/**
	 * Written to only when the group lookup in `getAllIdentitiesInvolved` fails, so that failure
	 * is recorded instead of thrown.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(EISubscriptionServiceCoreImpl.class);

	private EISubscriptionDAO eiSubscriptionDAO;
	private EISubscriptionDetailsDAO eiSubscriptionDetailsDAO;
	/**
	 * Supplies the local user that the group hierarchy lookup needs; only
	 * `getAllIdentitiesInvolved` reads it.
	 */
	private UserSessionFactory userSessionFactory;

	public void setEiSubscriptionDAO(EISubscriptionDAO eiSubscriptionDAO) {
		this.eiSubscriptionDAO = eiSubscriptionDAO;
	}

	public EISubscriptionDAO getEiSubscriptionDAO() {
		return eiSubscriptionDAO;
	}

	public void setEiSubscriptionDetailsDAO(EISubscriptionDetailsDAO eiSubscriptionDetailsDAO) {
		this.eiSubscriptionDetailsDAO = eiSubscriptionDetailsDAO;
	}

	public EISubscriptionDetailsDAO getEiSubscriptionDetailsDAO() {
		return eiSubscriptionDetailsDAO;
	}

	/**
	 * Returns the same instance it was given after saving it, not a copy reloaded by id as
	 * `updateSubscription` does.
	 */
	@Override
	public EISubscription addSubscription(EISubscription eiSubscription) throws WarrantyException {
		eiSubscriptionDAO.save(eiSubscription);
		return eiSubscription;
	}

	@Override
	public EISubscriptionDetails addSubscriptionDetails(EISubscriptionDetails eiSubscriptionDetails)
			throws WarrantyException {
		eiSubscriptionDetailsDAO.save(eiSubscriptionDetails);
		return eiSubscriptionDetails;
	}

	/**
	 * Filters on both alert group and identity name. If several rows match, the first one in DAO
	 * order wins. `identityDTO` must be non-null because its name is read before any check.
	 */
	@Override
	public EISubscription fetchSubscription(String alertGroupId, IdentityDTO identityDTO) throws WarrantyException {
		final Criteria criteria = new Criteria();
		criteria.filterBy("alertGroupId", FilterCondition.EQUAL_TO,
				alertGroupId);
		criteria.filterBy("userName", FilterCondition.EQUAL_TO,
				identityDTO.getName());
		final List<EISubscription> eiSubscriptions = eiSubscriptionDAO.findBy(criteria);
		if (eiSubscriptions != null && eiSubscriptions.size() > 0) {
			return eiSubscriptions.get(0);
		}
		return null;
	}

	@Override
	public Map<String, EISubscription> fetchSubscriptions(List<String> alertGroupIds, IdentityDTO identityDTO)
			throws WarrantyException {
		// The empty map from `Collections.emptyMap()` is immutable, so callers must not add to the
		// result for null or empty ids, a null identity, or a null DAO result.
		Map<String, EISubscription> returnMap = Collections.emptyMap();
		if (alertGroupIds == null || alertGroupIds.size() <= 0 || identityDTO == null) {
			return returnMap;
		}
		final Criteria criteria = new Criteria();
		criteria.filterBy("alertGroupId", FilterCondition.IN,
				alertGroupIds.toArray());
		criteria.filterBy("userName", FilterCondition.EQUAL_TO,
				identityDTO.getName());
		List<EISubscription> eiSubscriptions = eiSubscriptionDAO.findBy(criteria);
		if (eiSubscriptions == null) {
			return returnMap;
		}
		// Keyed by alert group id, so a later row with the same group replaces an earlier one. For
		// example, rows for groups A, A and B give a map with two keys.
		returnMap= new HashMap<String, EISubscription>();
		for (EISubscription eiSubscription : eiSubscriptions) {
			returnMap.put(eiSubscription.getAlertGroupId(),eiSubscription);
		}
		return returnMap;
	}

	@Override
	public List<EISubscriptionDetails> fetchSubscriptionDetails(String subscriptionId) throws WarrantyException {
		final Criteria criteria = new Criteria();
		criteria.filterBy("eiSubscriptionDetailsId.subscriptionId",
				FilterCondition.EQUAL_TO, subscriptionId);
		final List<EISubscriptionDetails> eiSubscriptionDetails = eiSubscriptionDetailsDAO.findBy(criteria);
		return eiSubscriptionDetails;
	}

	/**
	 * Groups the detail rows by their subscription id, so rows (s1,d1), (s1,d2), (s2,d3) become
	 * {s1:[d1,d2], s2:[d3]}. Requested ids that have no details get no key at all.
	 */
	@Override
	public Map<String, List<EISubscriptionDetails>> fetchSubscriptionDetails(List<String> subscriptionIds) throws WarrantyException {
		Map<String, List<EISubscriptionDetails>> returnMap = Collections.emptyMap();
		if (subscriptionIds == null || subscriptionIds.size() <= 0) {
			return returnMap;
		}
		final Criteria criteria = new Criteria();
		criteria.filterBy("eiSubscriptionDetailsId.subscriptionId",
				FilterCondition.IN, subscriptionIds.toArray());
		final List<EISubscriptionDetails> eiSubscriptionDetails = eiSubscriptionDetailsDAO.findBy(criteria);
		if (eiSubscriptionDetails == null) {
			return returnMap;
		}
		returnMap= new HashMap<String, List<EISubscriptionDetails>>();
		for (EISubscriptionDetails eiSubscriptionDetail : eiSubscriptionDetails) {
			// The key comes from the composite id of the detail row, which is the same path the IN
			// filter above matches on.
			List<EISubscriptionDetails> list = returnMap.get(eiSubscriptionDetail.getEiSubscriptionDetailsId().getSubscriptionId());
			if (list == null) {
				list= new ArrayList<EISubscriptionDetails>();
				returnMap.put(eiSubscriptionDetail.getEiSubscriptionDetailsId().getSubscriptionId(),list);
			}
			list.add(eiSubscriptionDetail);
		}
		return returnMap;
	}

	/**
	 * Reloads the row by `subscriptionId` after `saveOrUpdate`, so the caller gets the stored
	 * state. The id must be set on the argument for the reload to find it.
	 */
	@Override
	public EISubscription updateSubscription(EISubscription eiSubscription) throws WarrantyException {
		eiSubscriptionDAO.saveOrUpdate(eiSubscription);
		return eiSubscriptionDAO.findById(eiSubscription.getSubscriptionId());
	}

	@Override
	public EISubscriptionDetails updateSubscriptionDetails(EISubscriptionDetails eiSubscriptionDetails)
			throws WarrantyException {
		eiSubscriptionDetailsDAO.saveOrUpdate(eiSubscriptionDetails);
		return eiSubscriptionDetailsDAO
				.findById(eiSubscriptionDetails.getEiSubscriptionDetailsId());
	}

	/**
	 * A null list is skipped, but an empty list is still passed to the DAO delete.
	 */
	@Override
	public void removeSubscription(List<String> subscriptionIds) throws WarrantyException {
		if (subscriptionIds != null) {
			eiSubscriptionDAO.delete(subscriptionIds);
		}

	}

	/**
	 * The row is found by primary id through `findById`, and the DAO result is returned as is.
	 */
	@Override
	public EISubscription fetchSubscription(String subscriptionId) throws WarrantyException {
		final Criteria criteria = new Criteria();
		criteria.filterBy("subscriptionId", FilterCondition.EQUAL_TO,
				subscriptionId);
		return eiSubscriptionDAO.findById(subscriptionId);

	}

	/**
	 * Wraps one id in a list and delegates to the list overload. A null or empty id does nothing.
	 */
	@Override
	public void removeSubscriptionDetails(String subscriptionId) throws WarrantyException {
		if (!StringUtils.isEmpty(subscriptionId)) {
			List<String> subscriptionIds = new ArrayList<String>();
			subscriptionIds.add(subscriptionId);
			removeSubscriptionDetails(subscriptionIds);
		}

	}

	/**
	 * The list holds subscription ids, not detail ids, so all detail rows of each listed
	 * subscription go through the details DAO delete.
	 */
	@Override
	public void removeSubscriptionDetails(List<String> subscriptionIds) throws WarrantyException {
		if (subscriptionIds != null) {
			eiSubscriptionDetailsDAO.delete(subscriptionIds);
		}

	}

	/**
	 * Returns every subscription owned by the identity name, across all alert groups and types,
	 * with no null guard on `identityDTO`.
	 */
	@Override
	public List<EISubscription> fetchSubscription(IdentityDTO identityDTO) throws WarrantyException {
		final Criteria criteria = new Criteria();
		criteria.filterBy("userName", FilterCondition.EQUAL_TO,
				identityDTO.getName());
		final List<EISubscription> eiSubscriptions = eiSubscriptionDAO.findBy(criteria);
		return eiSubscriptions;
	}

	/**
	 * Returns the identity name followed by its group names, so user u1 in groups g1 and g2 gives
	 * [u1, g1, g2]. A null identity gives an empty list. If the hierarchy lookup throws
	 * `MfgCommonsException`, the error is logged and the list holds only the name.
	 */
	private List<String> getAllIdentitiesInvolved(IdentityDTO identityDTO) {
		List<String> identities = new ArrayList<String>();
		if (identityDTO != null) {
			identities.add(identityDTO.getName());
			// get the groups the identity belongs to
			try {
				IdentityDTO identityDTOWithHierarchy = IdentityHelper.getIdentityDTOWithHierarchy(
						userSessionFactory.getLocalUser(),
						identityDTO.getName(), identityDTO.isPerson(),
						identityDTO.isGroup(), identityDTO.isRole());
				String[] groups = identityDTOWithHierarchy.getGroups();
				if (groups != null) {
					identities.addAll(Arrays.asList(groups));
				}
			} catch (MfgCommonsException e) {
				logger.error(
						"Error retrieving group information for identity:"
								+ identityDTO, e);
			}
		}
		return identities;
	}

	@Override
	public List<EISubscription> fetchAllApplicableSubscriptions(String alertGroupId,
			IdentityDTO identityDTO) throws WarrantyException {

		final Criteria criteria = new Criteria();
		// The identities are gathered first. For a null identity the list is empty, and the IN
		// filter below then receives an empty array.
		List<String> allIdentitiesInvolved = getAllIdentitiesInvolved(identityDTO);
		criteria.filterBy("alertGroupId",
				FilterCondition.EQUAL_TO, alertGroupId);
		// The IN match over the user and their groups picks up both direct subscriptions and those
		// made by any group the user belongs to.
		criteria.filterBy("userName",
				FilterCondition.IN, allIdentitiesInvolved.toArray());
		final List<EISubscription> eiSubscriptions = eiSubscriptionDAO
				.findBy(criteria);
		return eiSubscriptions;
	}

	/**
	 * Requires an existing subscription for the identity and alert group, because the result of
	 * `fetchSubscription` is used without a null check. The flag is stored as "Y" or "N", and the
	 * requested status is returned rather than read back.
	 */
	@Override
	public boolean setActive(IdentityDTO subscriberIdentityDTO, String alertGroupId, boolean activeStatus)
			throws WarrantyException {
		EISubscription eiSubscription = fetchSubscription(alertGroupId,
				subscriberIdentityDTO);
		eiSubscription.setIsActive(activeStatus?"Y":"N");
		updateSubscription(eiSubscription);
		return activeStatus;
	}

	/**
	 * Collects the `alertGroupId` of each subscription matching both owner and type, with
	 * duplicates kept. A null DAO result gives an empty list.
	 */
	@Override
	public List<String> fetchSubscribedAlertGroups(IdentityDTO identityDTO,
			String eiType) throws WarrantyException {
		final Criteria criteria = new Criteria();
		criteria.filterBy("userName", FilterCondition.EQUAL_TO,
				identityDTO.getName());
		criteria.filterBy("eiType", FilterCondition.EQUAL_TO,
				eiType);
		final List<EISubscription> eiSubscriptions = eiSubscriptionDAO.findBy(criteria);
		List<String> alertGroupIds= new ArrayList<String>();
		if (eiSubscriptions != null) {
			for (EISubscription eiSubscription : eiSubscriptions) {
				alertGroupIds.add(eiSubscription.getAlertGroupId());
			}
		}
		return alertGroupIds;
	}

	/**
	 * Uses the same owner and type filters as `fetchSubscribedAlertGroups` but returns the whole
	 * subscriptions, passing a null DAO result straight through.
	 */
	@Override
	public List<EISubscription> fetchSubscriptions(IdentityDTO identityDTO,
			String eiType) throws WarrantyException {
		final Criteria criteria = new Criteria();
		criteria.filterBy("userName", FilterCondition.EQUAL_TO,
				identityDTO.getName());
		criteria.filterBy("eiType", FilterCondition.EQUAL_TO,
				eiType);
		final List<EISubscription> eiSubscriptions = eiSubscriptionDAO.findBy(criteria);
		return eiSubscriptions;
	}

	/**
	 * Filters only on alert group, so subscriptions of every owner are returned.
	 */
	@Override
	public List<EISubscription> fetchAllSubscriptionForAlertGroup(String alertGroupId) throws WarrantyException {
		final Criteria criteria = new Criteria();
		criteria.filterBy("alertGroupId",
				FilterCondition.EQUAL_TO, alertGroupId);
		final List<EISubscription> eiSubscriptions = eiSubscriptionDAO
				.findBy(criteria);
		return eiSubscriptions;
	}

	/**
	 * Must be set before `fetchAllApplicableSubscriptions` is called with a non-null identity,
	 * because the group lookup reads this factory.
	 */
	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	public UserSessionFactory getUserSessionFactory() {
		return userSessionFactory;
	}

}
