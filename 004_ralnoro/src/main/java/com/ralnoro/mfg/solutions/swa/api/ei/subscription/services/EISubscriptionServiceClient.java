package com.ralnoro.mfg.solutions.swa.api.ei.subscription.services;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.util.List;

/**
 * Contract for reading and changing EI subscriptions for users and groups. Every method except
 * getSubscriptionWhereClauseCriteria declares a checked exception, so callers must handle failure.
 * addSubscriptions declares WarrantyPartialUpdateException rather than WarrantyException, so a
 * caller has to expect that some identities were saved and others were not.
 * fetchAllApplicableSubscriptions and fetchSubscriptions are overloaded by parameter count. A call
 * such as fetchSubscriptions(identity, null) still resolves to the two-argument form, and so does
 * not return the same result as the one-argument form.
 */
public interface EISubscriptionServiceClient {

	/**
	 * Registers a new EISubscription with the system.
	 *
	 * @param eiSubscriptionDTO EISubscriptionDTO to be registered for given alert group
	 * @return the new EISubscription
	 * @throws WarrantyException
	 */
	public EISubscriptionDTO addSubscription(EISubscriptionDTO eiSubscriptionDTO) throws WarrantyException;

	/**
	 * Method to add multiple alert Subscription.
	 *
	 * @param identities the list of Users and Groups
	 * @param subscriptions the list of alert Subscription
	 * @throws WarrantyPartialUpdateException exception on partial save of alert Subscription for identity
	 */
	void addSubscriptions(List<IdentityDTO> identities, List<EISubscriptionDTO> subscriptions) throws WarrantyPartialUpdateException;

	/**
	 * Returns the Notification Subscription for the user
	 *
	 * @param alertGroupId  The id of the alert group
	 * @param identity The User or Group for which to get the Subscriptions
	 * @return EISubscription  The subscription
	 * @throws WarrantyException
	 */
	public EISubscriptionDTO fetchSubscription(String alertGroupId, IdentityDTO identity) throws WarrantyException;

	/**
	 * Creates an aggregate Subscription from all applicable Subscriptions where
	 * Subscriptions for the given user have the same or higher priority than
	 * Subscriptions for user group.
	 *
	 * @param alertGroupId  The id of the alert group
	 * @param identity The User for which subscription to be created
	 *
	 * @return An aggregate list of applicable Subscriptions for the user based on
	 * primary and secondary groups of user.
	 *
	 * @throws WarrantyException
	 */
	public List<EISubscriptionDTO> fetchAllApplicableSubscriptions(String alertGroupId, IdentityDTO identity) throws WarrantyException;

	/**
	 * Method to fetch the alert type Subscriptions.
	 * Alert type can be (System Alerts, Planning or Diagnostic)
	 * Creates an aggregate Subscription from all applicable Subscriptions where
	 * Subscriptions for the given user have the same or higher priority than
	 * Subscriptions for user group.
	 *
	 * @param alertGroupId the id of the alert group
	 * @param identity the User or Group for which alert Subscription to be fetched
	 * @param applyNotificationFilter true: if only subscriptions that send email should be kept
	 * @return the list of alert Subscriptions
	 * @throws WarrantyException if error occured while fetching
	 */
	List<EISubscriptionDTO> fetchAllApplicableSubscriptions(String alertGroupId, IdentityDTO identity, boolean applyNotificationFilter) throws WarrantyException;

	/**
	 * Get the subscriptions for the given identity. The subscriptions are categorized in the relevant EI
	 * type provided by the eiType e.g. EITHRESHOLD, EIENTERPRISE, EIANALYTIC
	 *
	 * @param identity the user or group whose alert Subscription to fetched
	 * @param eiType the EI type (EITHRESHOLD, EIENTERPRISE or EIANALYTIC)
	 *
	 * @return the user's alert Subscriptions
	 * @throws WarrantyException if any error occured while fetching
	 */
	List<EISubscriptionDTO> fetchSubscriptions(IdentityDTO identity, String eiType) throws WarrantyException;

	/**
	 * @return Returns all the EI Subscriptions Available in system
	 */
	List<EISubscriptionDTO> fetchSubscriptions(IdentityDTO identity) throws WarrantyException;


	/*
	 * Gets the Default subscription from the configured Subscriptions
   	 *
	 * @param alertGroupId the alert group whose default subscription to be fetched
	 * @return the default alert Subscription
	 * @throws WarrantyException
	 */
	EISubscriptionDTO getDefaultSubscription(String alertGroupId) throws WarrantyException;

	/**
	 * Updates an existing Subscription for the specified User / Group. If default Subscription is passed, all existing user subscriptions will be replaced.
	 *
	 * @param subscription Subscription to be updated for given object
	 * @return EISubscription returns update Subscription information of given object
	 * @throws WarrantyException
	 */
	EISubscriptionDTO updateSubscription(EISubscriptionDTO subscription) throws WarrantyException;

	/**
	 * Method to update alert Subscription.
	 *
	 * @param subscriptions the list of alert Subscription to be updated
	 * @param subscriptionType   the type of the Subscription
	 * @param identityDTOsToRemoveAllSubscriptionsForCategory the list of Users and Groups
	 * @throws WarrantyException if error occured while updating
	 */
	void updateSubscriptions(List<EISubscriptionDTO> subscriptions, String subscriptionType, List<IdentityDTO> identityDTOsToRemoveAllSubscriptionsForCategory) throws WarrantyException;

	/**
	 * Gets the Subscription where clause criteria.
	 *
	 * @param filter the subscription to build the criteria from
	 *
	 * @return the where clause criteria
	 */
	String getSubscriptionWhereClauseCriteria(EISubscriptionDTO filter);

	/**
	 * @return the list of EI Subscribers
	 * @throws WarrantyException
	 */
	List<IdentityDTO> fetchSubscriberList() throws WarrantyException;

	/**
	 * Mark the subscriptions active or inactive
	 *
	 * @param identity The user to be updated
	 * @param alertGroupId the alert group whose subscription active status to be set
	 * @param activate true: if subscription to be activate
	 * @return the result of the update
	 * @throws WarrantyException if any error occurs
	 */
	boolean setActive(IdentityDTO identity, String alertGroupId, boolean activate) throws WarrantyException;

	/**
	 * @param identity
	 * @param eiType
	 * @return List of group names
	 * @throws WarrantyException
	 */
	List<String> fetchSubscribedAlertGroups(IdentityDTO identity, String eiType) throws WarrantyException;

	/**
	 * Method to delete all subscriptions of the alert group.
	 *
	 * by the EI Users and the EI Group Users.
	 *
	 * @param alertGroupId the id of the alert group whose subscriptions to delete.
	 * @throws WarrantyException if error occured while deleting
	 */
	void deleteSubscription(String alertGroupId) throws WarrantyException;

	/**
	 *
	 * @param alertGroupId alertGroupId
	 * @return List<IdentityDTO> identity list
	 */
	List<IdentityDTO> fetchAllSubscribedUsers(String alertGroupId) throws WarrantyException;

}
