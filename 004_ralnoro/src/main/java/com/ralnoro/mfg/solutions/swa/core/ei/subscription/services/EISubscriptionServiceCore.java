package com.ralnoro.mfg.solutions.swa.core.ei.subscription.services;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscription;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscriptionDetails;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;
import java.util.Map;

/**
 * Stores and reads alert-group subscriptions of an identity and the detail rows kept under each
 * subscription id.
 */
public interface EISubscriptionServiceCore {

	/**
	 * Returns the same instance that was passed in once it is saved.
	 */
	public EISubscription addSubscription(EISubscription eiSubscription) throws WarrantyException;

	public EISubscriptionDetails addSubscriptionDetails(
			EISubscriptionDetails eiSubscriptionDetails) throws WarrantyException;

	/**
	 * Fetches the subscription of the identity for an alert group.
	 * 
	 * @param alertGroupId
	 * @param identityDTO
	 * @return the first matching subscription, or null if none
	 * @throws WarrantyException
	 */
	public EISubscription fetchSubscription(String alertGroupId, IdentityDTO identityDTO)
			throws WarrantyException;

	/**
	 * fetch all subscriptions for an alert All subscriptions will be fetched
	 * irrespective of the owner
	 * 
	 * @param alertGroupId
	 * @return
	 * @throws WarrantyException
	 */
	public List<EISubscription> fetchAllSubscriptionForAlertGroup(String alertGroupId)
			throws WarrantyException;

	/**
	 * fetches the direct and indirect subscriptions applicable to the identity
	 * for an alert.
	 * 
	 * @param alertGroupId
	 * @param identityDTO
	 * @return
	 * @throws WarrantyException
	 */
	public List<EISubscription> fetchAllApplicableSubscriptions(String alertGroupId,
			IdentityDTO identityDTO) throws WarrantyException;

	/**
	 * This method is to fetch all subscriptions belonging to an identity/user
	 * 
	 * @param identityDTO
	 * @return
	 * @throws WarrantyException
	 */
	public List<EISubscription> fetchSubscription(IdentityDTO identityDTO)
			throws WarrantyException;

	public List<EISubscriptionDetails> fetchSubscriptionDetails(
			String subscriptionId) throws WarrantyException;

	/**
	 * Returns the stored state read back by subscription id, not the argument.
	 */
	public EISubscription updateSubscription(EISubscription eiSubscription)
			throws WarrantyException;

	public EISubscriptionDetails updateSubscriptionDetails(
			EISubscriptionDetails eiSubscriptionDetails) throws WarrantyException;

	/**
	 * A null list does nothing.
	 */
	public void removeSubscription(List<String> subscriptionIds) throws WarrantyException;

	/**
	 * Looks up by primary key; does not filter by owner.
	 */
	public EISubscription fetchSubscription(String subscriptionId)
			throws WarrantyException;

	/**
	 * A null or empty id does nothing.
	 */
	public void removeSubscriptionDetails(String subscriptionId)
			throws WarrantyException;

	/**
	 * A null list does nothing.
	 */
	public void removeSubscriptionDetails(List<String> subscriptionIds)
			throws WarrantyException;

	/**
	 * Set the subscription active or inactive
	 * 
	 * @param subscriberIdentityDTO
	 * @param alertGroupId
	 * @param active
	 * @return
	 * @throws WarrantyException
	 */
	public boolean setActive(IdentityDTO subscriberIdentityDTO,
			String alertGroupId, boolean active) throws WarrantyException;
	
	/**
     * 
     * @param alertGroupIds
     * @param identityDTO
     * @return Map with Alert group id as key
     * @throws WarrantyException
     */
    public Map<String, EISubscription> fetchSubscriptions(List<String> alertGroupIds, IdentityDTO identityDTO) throws WarrantyException ;
    
    /**
     * Detail rows grouped under their subscription id; ids with no rows get no key.
     */
    public Map<String, List<EISubscriptionDetails>> fetchSubscriptionDetails(List<String> subscriptionIds) throws WarrantyException;

	/**
	 * Only the identity's own subscriptions count, not those of its groups.
	 */
	public List<String> fetchSubscribedAlertGroups(IdentityDTO identityDTO,
			String eiType) throws WarrantyException;

	public List<EISubscription> fetchSubscriptions(IdentityDTO identityDTO,
			String eiType) throws WarrantyException;

}
