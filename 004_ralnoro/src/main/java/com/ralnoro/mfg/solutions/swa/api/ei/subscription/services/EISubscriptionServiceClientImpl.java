/*
 * Adds, reads, updates and removes alert subscriptions for users. Each subscription is stored as
 * one header row plus one detail row for every attribute of every numbered component. On write,
 * the methods validate the DTO, assign component ids, flatten components into detail rows keyed by
 * subscription id, component id and attribute name, and store them through the core service. On
 * read, detail rows are grouped back into components and filled in with column metadata and the
 * possible values found through the data selection or lookup services. The class keeps no per-call
 * state, only collaborators set through its setters, and it also turns a subscription's selections
 * into an OR-of-AND filter string.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.subscription.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.services.EIAdhocAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocthreshold.services.EIAdhocThresholdServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.domain.LookupTableResultDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttribute;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttributeValue;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscription;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscriptionDetails;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscriptionDetailsId;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionComponentAttributeDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionComponentAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionComponentDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.services.EISubscriptionServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;
import com.ralnoro.mfg.solutions.swa.core.system.services.LookupService;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Every field except the logger is a collaborator set through a setter. None is checked for null
 * before use, so each must be wired before the methods that reach it are called.
 */
public class EISubscriptionServiceClientImpl implements EISubscriptionServiceClient {
	private EISubscriptionServiceCore eiSubscriptionServiceCore;
	private AnalysisServiceClient analysisServiceClient;
	private AnalysisServiceCore analysisServiceCore;
	private SWAIdentityService swaIdentityService;
	private DataSelectionAttributeService dataSelectionAttributeService;
	private DataSelectionService dataSelectionService;
	private EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient;
	private EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient;
	private EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient;
	
	/**
	 * Used only on the path that reads possible attribute values from lookup tables, taken when
	 * the data selection has no attribute for a reporting variable.
	 */
	private LookupService lookupService;

	/**
	 * Built from getClass(), so a subclass logs under its own class name rather than this one.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	
	/**
	 * Stores a new subscription, or adds components to the one the same user already holds for the
	 * alert group. In the second case the stored header row, with its active and email flags, is
	 * left untouched and only new detail rows are written. The DTO passed in, or the default one
	 * built in its place, gets its subscription id and component ids set and is returned.
	 */
	@Override
	public EISubscriptionDTO addSubscription(EISubscriptionDTO eiSubscriptionDTO) throws WarrantyException {

		logger.debug("Received EISubscriptionDTO=" + eiSubscriptionDTO);
		// A default request swaps the incoming DTO for one built from the analysis definition.
		// Only the subscribed user is carried over; the caller's eiType and components are
		// dropped. With an empty alert group id no swap happens, and validation then rejects the
		// DTO.
		if (eiSubscriptionDTO != null && eiSubscriptionDTO.isBlnDefault()
				&& !StringUtils.isEmpty(eiSubscriptionDTO.getAlertGroupId())) {
			eiSubscriptionDTO = createDefaultSubscriptionDTO(eiSubscriptionDTO.getAlertGroupId(),
					eiSubscriptionDTO.getSubscribedUser());
		}
		// Validation runs after any default swap, so a built default must pass too; its single
		// component has id 1, which meets the positive-id rule.
		validateEISubscriptionDTO(eiSubscriptionDTO);

		logger.info("Adding Subscription for Alert GroupId=" + eiSubscriptionDTO.getAlertGroupId() + " EI Type="
				+ eiSubscriptionDTO.getEiType() + " User=" + eiSubscriptionDTO.getSubscribedUser());
		// The alert group and user pair decides between the new and the existing branch. A null
		// result, also returned when either argument is null, leads to a new header.
		EISubscriptionDTO existingSubscription = fetchSubscription(eiSubscriptionDTO.getAlertGroupId(),
				eiSubscriptionDTO.getSubscribedUser());
		int highestExistingComponentId = 0;
		if (existingSubscription == null) {
			// A fresh id with prefix "S" is generated, and the header row is stored before any
			// detail rows that refer to it.
			String subscriptionId = IDGenerator.generateUniqueID("S");
			eiSubscriptionDTO.setSubscriptionId(subscriptionId);
			EISubscription eiSubscription = getEISubscription(eiSubscriptionDTO);
			eiSubscriptionServiceCore.addSubscription(eiSubscription);
		} else {
			eiSubscriptionDTO.setSubscriptionId(existingSubscription.getSubscriptionId());
			// Existing components keep their ids and the new ones are numbered after them, e.g. a
			// highest stored id of 3 makes the incoming ones 4, 5, and so on. The offset is the
			// highest stored id, not the stored count.
			highestExistingComponentId = getHighestComponentId(existingSubscription);
		}
		// Must run before getSubscriptionDetails, because the component id becomes part of each
		// detail row's key.
		assignComponentIds(eiSubscriptionDTO, highestExistingComponentId);
		List<EISubscriptionDetails> eiSubscriptionDetailsList = getSubscriptionDetails(eiSubscriptionDTO);
		createSubscriptionDetails(eiSubscriptionDetailsList);
		return eiSubscriptionDTO;
	}


	/**
	 * Builds the default subscription for the alert group and attaches the user. The null check
	 * guards the result, but the one-argument builder always returns a DTO or throws.
	 */
	private EISubscriptionDTO createDefaultSubscriptionDTO(String alertGroupId, IdentityDTO subscribedUser)
			throws WarrantyException {
		EISubscriptionDTO defaultSubscriptionDTO = createDefaultSubscriptionDTO(alertGroupId);
		if (defaultSubscriptionDTO != null) {
			defaultSubscriptionDTO.setSubscribedUser(subscribedUser);
		}
		return defaultSubscriptionDTO;
	}

	/**
	 * Returns the largest component id, or 0 for an empty list. For stored ids 1, 4 and 2 it
	 * returns 4, so new components start at 5 even though only three exist.
	 */
	private int getHighestComponentId(EISubscriptionDTO eiSubscriptionDTO) {
		int highestComponentId = 0;
		for (EISubscriptionComponentDTO eiSubscriptionComponentDTO : eiSubscriptionDTO.getEiSubscriptionComponents()) {
			highestComponentId = Math.max(highestComponentId, eiSubscriptionComponentDTO.getComponentId());
		}
		return highestComponentId;
	}

	/**
	 * Renumbers components in list order, starting one past the offset. With offset 3 and two
	 * components the ids become 4 and 5; with offset 0 they become 1, 2 and so on. Ids already on
	 * the DTOs are overwritten.
	 */
	private void assignComponentIds(EISubscriptionDTO eiSubscriptionDTO, int componentIdOffset) {
		int componentCount = componentIdOffset;
		for (EISubscriptionComponentDTO eiSubscriptionComponentDTO : eiSubscriptionDTO.getEiSubscriptionComponents()) {
			componentCount++;
			eiSubscriptionComponentDTO.setComponentId(componentCount);
		}
	}

	/**
	 * Writes one detail row per call, in list order. If a call throws, the remaining rows are not
	 * written, and this method does not undo the rows already written.
	 */
	private void createSubscriptionDetails(List<EISubscriptionDetails> eiSubscriptionDetailsList)
			throws WarrantyException {
		for (EISubscriptionDetails eiSubscriptionDetails : eiSubscriptionDetailsList) {
			eiSubscriptionServiceCore.addSubscriptionDetails(eiSubscriptionDetails);
		}
	}

	/**
	 * Flattens the DTO into one detail row per attribute of each component. A component with two
	 * attributes and another with one give three rows. The subscription id and component ids must
	 * already be set, since they form part of each row's key.
	 */
	private List<EISubscriptionDetails> getSubscriptionDetails(EISubscriptionDTO eiSubscriptionDTO) {
		List<EISubscriptionDetails> eiSubscriptionDetailsList = new ArrayList<EISubscriptionDetails>();
		for (EISubscriptionComponentDTO eiSubscriptionComponentDTO : eiSubscriptionDTO
				.getEiSubscriptionComponents()) {

			for (EISubscriptionComponentAttributeDTO eiSubscriptionComponentAttributeDTO : eiSubscriptionComponentDTO
					.getSubscriptionComponentAttributes()) {
				EISubscriptionDetails eiSubscriptionDetails = new EISubscriptionDetails();
				String attributeName = eiSubscriptionComponentAttributeDTO.getAttributeName();
				List<EISubscriptionComponentAttributeValueDTO> eiSubscriptionComponentAttributeValueDTOs = eiSubscriptionComponentAttributeDTO
						.getSelectedAttributeValues();
				List<String> attributeValues = getEISubscriptionComponentAttributeValuesAsString(eiSubscriptionComponentAttributeValueDTOs);
				
				
				// The exclude flag is stored as "Y" or "N"; the read path treats only a
				// case-insensitive "Y" as true.
				String isExclude = eiSubscriptionComponentAttributeDTO.isBlnIsExclude() ? "Y" : "N";

				// The key is subscription id, component id and attribute name, so the same
				// attribute can appear once in each component.
				EISubscriptionDetailsId eiSubscriptionDetailsId = new EISubscriptionDetailsId(
						eiSubscriptionDTO.getSubscriptionId(), eiSubscriptionComponentDTO.getComponentId(),
						attributeName);
				eiSubscriptionDetails.setEiSubscriptionDetailsId(eiSubscriptionDetailsId);
				eiSubscriptionDetails.setExcludeValuesFlag(isExclude);
				// Selected values are stored as one comma-separated string and split again on read
				// through convertValuesWithCommaSeperatorToList.
				eiSubscriptionDetails.setVariableValues(StringUtil.convertListToCommaSeparatedString(attributeValues));

				eiSubscriptionDetailsList.add(eiSubscriptionDetails);

			}
		}
		return eiSubscriptionDetailsList;
	}
	
	/**
	 * Extracts the raw value of each entry in order. A null list gives an empty list, and a null
	 * value inside an entry is carried over as null.
	 */
	private List<String> getEISubscriptionComponentAttributeValuesAsString (List<EISubscriptionComponentAttributeValueDTO> eiSubscriptionComponentAttributeValueDTOs) {
		List<String> attributeValues = new ArrayList<String>();
		if (eiSubscriptionComponentAttributeValueDTOs != null) {
			for (EISubscriptionComponentAttributeValueDTO eiSubscriptionComponentAttributeValueDTO: eiSubscriptionComponentAttributeValueDTOs) {
				attributeValues.add(eiSubscriptionComponentAttributeValueDTO.getValue());				
			}
		}
		return attributeValues;
	}

	/**
	 * Maps the DTO to a header row: booleans become "Y" or "N" and the user is stored by name.
	 * getSubscribedUser() must be non-null; on the add path validation ensures this.
	 */
	private EISubscription getEISubscription(EISubscriptionDTO eiSubscriptionDTO) {
		EISubscription eiSubscription = new EISubscription();
		eiSubscription.setSubscriptionId(eiSubscriptionDTO.getSubscriptionId());
		eiSubscription.setAlertGroupId(eiSubscriptionDTO.getAlertGroupId());
		eiSubscription.setEiType(eiSubscriptionDTO.getEiType());
		eiSubscription.setIsActive(eiSubscriptionDTO.isBlnActive() ? "Y" : "N");
		eiSubscription.setSendEmail(eiSubscriptionDTO.isBlnSendEmail() ? "Y" : "N");
		eiSubscription.setUserName(eiSubscriptionDTO.getSubscribedUser().getName());
		// The modified date is always the current time at mapping, converted by
		// javaDateToSASDateTime, not a value taken from the DTO.
		eiSubscription.setModifiedDate(SASDateTimeFormat.javaDateToSASDateTime((new Date()).getTime()));
		return eiSubscription;
	}

	/**
	 * Checks, in this order, the DTO, its alert group id, its eiType, its user, and then its
	 * components. The first failure is logged and thrown with code
	 * SWA_EI_SUBSCRIPTION_INVALID_SUBSCRIPTION_DATA, so only one problem is reported per call.
	 */
	private void validateEISubscriptionDTO(EISubscriptionDTO eiSubscriptionDTO) throws WarrantyException {
		if (eiSubscriptionDTO == null) {
			logger.error("Invalid subscription data found: eiSubscriptionDTO" + eiSubscriptionDTO);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_SUBSCRIPTION_INVALID_SUBSCRIPTION_DATA,
					"Invalid subscription data found: eiSubscriptionDTO" + eiSubscriptionDTO);
		}
		if (StringUtils.isEmpty(eiSubscriptionDTO.getAlertGroupId())) {
			logger.error(
					"Invalid subscription data found: eiSubscriptionDTO.getAlertGroupId(): " + eiSubscriptionDTO.getAlertGroupId());
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_SUBSCRIPTION_INVALID_SUBSCRIPTION_DATA,
					"Invalid subscription data found: eiSubscriptionDTO.getAlertGroupId(): " + eiSubscriptionDTO.getAlertGroupId());
		}
		if (StringUtils.isEmpty(eiSubscriptionDTO.getEiType())) {
			logger.error(
					"Invalid subscription data found: eiSubscriptionDTO.getEiType(): " + eiSubscriptionDTO.getEiType());

			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_SUBSCRIPTION_INVALID_SUBSCRIPTION_DATA,
					"Invalid subscription data found: eiSubscriptionDTO.getEiType(): " + eiSubscriptionDTO.getEiType());
		}
		if (eiSubscriptionDTO.getSubscribedUser() == null) {
			logger.error("Invalid subscription data found: eiSubscriptionDTO.getSubscribedUser(): "
					+ eiSubscriptionDTO.getSubscribedUser());

			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_SUBSCRIPTION_INVALID_SUBSCRIPTION_DATA,
					"Invalid subscription data found: eiSubscriptionDTO.getSubscribedUser(): " + eiSubscriptionDTO.getSubscribedUser());

		}
		validateEISubscriptionComponentDTO(eiSubscriptionDTO);
	}

	/**
	 * Requires at least one component, and a component id of 1 or more on each. The ids only need
	 * to pass here; addSubscription renumbers them afterwards.
	 */
	private void validateEISubscriptionComponentDTO(EISubscriptionDTO eiSubscriptionDTO) throws WarrantyException {
		if (eiSubscriptionDTO.getEiSubscriptionComponents() == null
				|| eiSubscriptionDTO.getEiSubscriptionComponents().size() == 0) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_SUBSCRIPTION_INVALID_SUBSCRIPTION_DATA,
					"Invalid subscription data found: eiSubscriptionDTO.getEiSubscriptionComponentDTOs() empty or null");
		} else {
			List<EISubscriptionComponentDTO> eiSubscriptionComponentDTOs = eiSubscriptionDTO
					.getEiSubscriptionComponents();
			for (EISubscriptionComponentDTO eiSubscriptionComponentDTO : eiSubscriptionComponentDTOs) {
				// Zero and negative ids fail, so callers must send placeholder ids of at least 1
				// even for components that will be renumbered.
				if (eiSubscriptionComponentDTO.getComponentId() <= 0) {
					logger.error("Invalid subscription data found: component id: "
							+ eiSubscriptionComponentDTO.getComponentId());
					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_SUBSCRIPTION_INVALID_SUBSCRIPTION_DATA,
							"Invalid subscription data found: component id: "
							+ eiSubscriptionComponentDTO.getComponentId());
				}
				// Attribute checks run for every component, with or without a subscription id.
				validateEISubscriptionComponentAttributeDTO(eiSubscriptionComponentDTO);
			}
		}
	}

	/**
	 * Requires each component to have at least one attribute, and each attribute to have a
	 * non-empty name. Selected values are not checked here; an attribute with none is accepted and
	 * later yields "1=1" in the filter string.
	 */
	private void validateEISubscriptionComponentAttributeDTO(EISubscriptionComponentDTO eiSubscriptionComponentDTO)
			throws WarrantyException {
		if (eiSubscriptionComponentDTO.getSubscriptionComponentAttributes() == null || eiSubscriptionComponentDTO
				.getSubscriptionComponentAttributes().size() == 0) {

			logger.error("Invalid subscription data found: eiSubscriptionComponentDTO.getSubscriptionComponentAttributes() is empty: "
					+ eiSubscriptionComponentDTO.getSubscriptionComponentAttributes());

			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_SUBSCRIPTION_INVALID_SUBSCRIPTION_DATA,
					"Invalid subscription data found: eiSubscriptionComponentDTO.getSubscriptionComponentAttributes() is empty: "
					+ eiSubscriptionComponentDTO.getSubscriptionComponentAttributes());

		} else {
			for (EISubscriptionComponentAttributeDTO eiSubscriptionComponentAttributeDTO : eiSubscriptionComponentDTO
					.getSubscriptionComponentAttributes()) {

				if (StringUtils.isEmpty(eiSubscriptionComponentAttributeDTO.getAttributeName())) {
					logger.error(
							"Invalid subscription data found: eiSubscriptionComponentAttributeDTO.getAttributeName()"
									+ eiSubscriptionComponentAttributeDTO.getAttributeName());
					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_SUBSCRIPTION_INVALID_SUBSCRIPTION_DATA,
							"Invalid subscription data found: eiSubscriptionComponentAttributeDTO.getAttributeName()"
							+ eiSubscriptionComponentAttributeDTO.getAttributeName());
				}
			}
		}
	}

	/**
	 * Returns an unsaved default built from the analysis definition, with no subscription id and
	 * no subscribed user set.
	 */
	@Override
	public EISubscriptionDTO getDefaultSubscription(String alertGroupId) throws WarrantyException {
		return createDefaultSubscriptionDTO(alertGroupId);
	}

	/**
	 * Returns null when either argument is null or nothing is stored; otherwise it loads the
	 * detail rows and builds the full DTO.
	 */
	@Override
	public EISubscriptionDTO fetchSubscription(String alertGroupId, IdentityDTO identityDTO) throws WarrantyException {
		EISubscription subscription = null;
		if (alertGroupId != null && identityDTO != null) {
			subscription = eiSubscriptionServiceCore.fetchSubscription(alertGroupId, identityDTO);
			if (subscription != null) {
				return createSubscriptionDTO(subscription);
			}
		}
		return null;
	}
	
	
	/**
	 * Batch read for one user across many alert groups, using one header query and one detail
	 * query. The result follows the order of alertGroupIds, and groups with no stored subscription
	 * are skipped. Null or empty input gives an empty list.
	 */
	private List<EISubscriptionDTO> fetchSubscription(List<String> alertGroupIds, IdentityDTO identityDTO) throws WarrantyException {
		List<EISubscriptionDTO> eiSubscriptionDTOs = new ArrayList<EISubscriptionDTO>();
		if (alertGroupIds != null && alertGroupIds.size() > 0 && identityDTO != null) {
			
			Map<String, EISubscription> subscriptionsMap = eiSubscriptionServiceCore.fetchSubscriptions(alertGroupIds, identityDTO);
			if (subscriptionsMap != null && !subscriptionsMap.isEmpty()) {
				// Collects the subscription ids of every found header so all detail rows come back
				// in a single call, keyed by subscription id.
				List<String> subscriptionIds = getSubscriptionIds(new ArrayList<EISubscription>( subscriptionsMap.values()));
				Map<String, List<EISubscriptionDetails>> subscriptionDetailsMap = eiSubscriptionServiceCore.fetchSubscriptionDetails(subscriptionIds);
				if (subscriptionDetailsMap != null) {
					// keep the order of the given alert group ids
					for (String alertGroupId : alertGroupIds) {
						EISubscription subscription = subscriptionsMap.get(alertGroupId);
						if (subscription != null) {
							List<EISubscriptionDetails> subscriptionDetails = subscriptionDetailsMap.get(subscription
									.getSubscriptionId());
							// A header without detail rows is left out of the result, unlike the
							// single-subscription read, which still builds a DTO for it.
							if (subscriptionDetails != null && subscriptionDetails.size() > 0) {
								EISubscriptionDTO subscriptionDTO = createSubscriptionDTO(subscription, subscriptionDetails);
								if (subscriptionDTO != null) {
									eiSubscriptionDTOs.add(subscriptionDTO);
								}
							}
						}
					}
					
				} 
			}
			
			
		}
		return eiSubscriptionDTOs;
	}
	

	/**
	 * Loads the detail rows for one header and assembles the DTO; a null header gives null. Each
	 * call makes its own detail query, so reading many subscriptions this way costs one query
	 * each.
	 */
	private EISubscriptionDTO createSubscriptionDTO(EISubscription subscription) throws WarrantyException {

		if (subscription != null) {
			List<EISubscriptionDetails> subscriptionDetails = eiSubscriptionServiceCore
					.fetchSubscriptionDetails(subscription.getSubscriptionId());
					return createSubscriptionDTO(subscription, subscriptionDetails);
			
			
		}
		return null;
	}
	
	/**
	 * Assembles the DTO from the header and its detail rows. The alert group name and description
	 * come from the analysis definition, and the user comes from the identity service by the
	 * stored user name.
	 */
	private EISubscriptionDTO createSubscriptionDTO(EISubscription subscription,
			List<EISubscriptionDetails> subscriptionDetails) throws WarrantyException {
		EISubscriptionDTO eiSubscriptionDTO = new EISubscriptionDTO();
		eiSubscriptionDTO.setAlertGroupId(subscription.getAlertGroupId());
		Analysis analysisDefinition = analysisServiceCore.fetchAnalysisDefinition(subscription.getAlertGroupId());
		eiSubscriptionDTO.setAlertGroupName(analysisDefinition.getName());
		eiSubscriptionDTO.setAlertGroupDescription(analysisDefinition.getDescription());
		// Only a case-insensitive "Y" is read as true; any other stored text, such as "N", is read
		// as false.
		eiSubscriptionDTO.setBlnActive(subscription.getIsActive().equalsIgnoreCase("Y"));
		eiSubscriptionDTO.setBlnSendEmail(subscription.getSendEmail().equalsIgnoreCase("Y"));
		eiSubscriptionDTO.setEiType(subscription.getEiType());
		eiSubscriptionDTO.setSubscribedUser(
				swaIdentityService.getSWAIdentity(subscription.getUserName(), true,
						false, false));
		eiSubscriptionDTO.setSubscriptionId(subscription.getSubscriptionId());
		
		List<EISubscriptionComponentDTO> eiSubscriptionComponentDTOs = getEISubscriptionComponentDTOs(
				subscriptionDetails, subscription.getAlertGroupId());
		eiSubscriptionDTO.setEiSubscriptionComponents(eiSubscriptionComponentDTOs);
		return eiSubscriptionDTO;
	}


	/**
	 * Rebuilds components from flat detail rows by grouping them on component id, with each row
	 * becoming one attribute. Rows with component ids 1, 1 and 2 give component 1 with two
	 * attributes and component 2 with one. A null list gives an empty list.
	 */
	private List<EISubscriptionComponentDTO> getEISubscriptionComponentDTOs(
			List<EISubscriptionDetails> subscriptionDetails, String alertGroupId) throws WarrantyException {
		Map<Integer, EISubscriptionComponentDTO> eiSubscriptionComponentsMap = new HashMap<Integer, EISubscriptionComponentDTO>();
		if (subscriptionDetails != null) {
			for (EISubscriptionDetails eiSubscriptionDetails : subscriptionDetails) {
				EISubscriptionDetailsId eiSubscriptionDetailsId = eiSubscriptionDetails.getEiSubscriptionDetailsId();
				EISubscriptionComponentDTO component = eiSubscriptionComponentsMap
						.get(eiSubscriptionDetailsId.getComponentId());
				if (component == null) {
					component = new EISubscriptionComponentDTO();
					component.setComponentId(eiSubscriptionDetailsId.getComponentId());
					component.setSubscriptionId(eiSubscriptionDetailsId.getSubscriptionId());
					List<EISubscriptionComponentAttributeDTO> subscriptionComponentAttributes = new ArrayList<EISubscriptionComponentAttributeDTO>();

					EISubscriptionComponentAttributeDTO eiSubscriptionComponentAttributeDTO = new EISubscriptionComponentAttributeDTO();
					// Name, label, category, format and data type come from the column metadata
					// for the stored variable name; if there is none, those fields stay unset.
					ColumnMeta columnMeta = CommonUtil.getColumnMeta(eiSubscriptionDetailsId.getVariableName());
					setColumnAttributes(eiSubscriptionComponentAttributeDTO, columnMeta);

					// Possible values are looked up again for each row, and each lookup refetches
					// the analysis definition, so cost grows with the number of attributes.
					List<EISubscriptionComponentAttributeValueDTO> eiSubscriptionComponentAttributePossibleValueDTOs = getEISubscriptionComponentAttributeValues(
							alertGroupId, eiSubscriptionDetailsId.getVariableName());
					eiSubscriptionComponentAttributeDTO.setPossibleAttributeValues(eiSubscriptionComponentAttributePossibleValueDTOs);
					// The stored comma-separated string is split back into values. Each value
					// becomes its own display value, so labels shown among the possible values are
					// not carried into the selected ones.
					eiSubscriptionComponentAttributeDTO.setSelectedAttributeValues(getStringListAsEISubscriptionComponentAttributeValuesList(
							StringUtil.convertValuesWithCommaSeperatorToList(eiSubscriptionDetails.getVariableValues())));
					eiSubscriptionComponentAttributeDTO.setBlnIsExclude(eiSubscriptionDetails.getExcludeValuesFlag().equalsIgnoreCase("Y"));
					
					subscriptionComponentAttributes.add(eiSubscriptionComponentAttributeDTO);
					component.setSubscriptionComponentAttributes(subscriptionComponentAttributes);

					eiSubscriptionComponentsMap.put(eiSubscriptionDetailsId.getComponentId(), component);

				} else {
					// A later row for the same component adds its attribute to the list created
					// when that component's first row was read.
					List<EISubscriptionComponentAttributeDTO> subscriptionComponentAttributes = component
							.getSubscriptionComponentAttributes();
					
					EISubscriptionComponentAttributeDTO eiSubscriptionComponentAttributeDTO = new EISubscriptionComponentAttributeDTO();
					ColumnMeta columnMeta = CommonUtil.getColumnMeta(eiSubscriptionDetailsId.getVariableName());
					setColumnAttributes(eiSubscriptionComponentAttributeDTO, columnMeta);
					
					List<EISubscriptionComponentAttributeValueDTO> eiSubscriptionComponentAttributePossibleValueDTOs = getEISubscriptionComponentAttributeValues(
							alertGroupId, eiSubscriptionDetailsId.getVariableName());
					eiSubscriptionComponentAttributeDTO.setPossibleAttributeValues(eiSubscriptionComponentAttributePossibleValueDTOs);
					eiSubscriptionComponentAttributeDTO.setSelectedAttributeValues(getStringListAsEISubscriptionComponentAttributeValuesList(
							StringUtil.convertValuesWithCommaSeperatorToList(eiSubscriptionDetails.getVariableValues())));					
					eiSubscriptionComponentAttributeDTO.setBlnIsExclude(eiSubscriptionDetails.getExcludeValuesFlag().equalsIgnoreCase("Y"));
					subscriptionComponentAttributes.add(eiSubscriptionComponentAttributeDTO);
				}
			}
		}
		// Components come out in HashMap iteration order, which need not match the order of the
		// detail rows or of the ids.
		List<EISubscriptionComponentDTO> componentDTOs = new ArrayList<EISubscriptionComponentDTO>();
		componentDTOs.addAll(eiSubscriptionComponentsMap.values());
		return componentDTOs;
	}

	/**
	 * Copies column metadata into the attribute DTO; the table name becomes the category label. If
	 * either argument is null, nothing is copied.
	 */
	private void setColumnAttributes(
			EISubscriptionComponentAttributeDTO eiSubscriptionComponentAttributeDTO, ColumnMeta columnMeta) {
		if (eiSubscriptionComponentAttributeDTO != null && columnMeta != null) {
			eiSubscriptionComponentAttributeDTO.setAttributeName(columnMeta.getName());
			eiSubscriptionComponentAttributeDTO.setAttributeLabel(columnMeta.getLabel());
			eiSubscriptionComponentAttributeDTO.setAttributeCategoryLabel(columnMeta.getTableName());
			eiSubscriptionComponentAttributeDTO.setAttributeFormat(columnMeta.getFormat());
			eiSubscriptionComponentAttributeDTO.setAttributeDataType(columnMeta.getDataType());
		}
	}
	
	/**
	 * Returns each entry's raw value in order; a null list gives an empty list. Used when building
	 * the IN list of the filter string.
	 */
	private List<String> getEISubscriptionComponentAttributeValuesAsStringList(List<EISubscriptionComponentAttributeValueDTO> subscriptionComponentAttributeValueDTOs) {
		List<String> values = new ArrayList<String>();
		if (subscriptionComponentAttributeValueDTOs != null) {
			for (EISubscriptionComponentAttributeValueDTO eiSubscriptionComponentAttributeValueDTO : subscriptionComponentAttributeValueDTOs) {
				values.add(eiSubscriptionComponentAttributeValueDTO.getValue());				
			}
		}
		return values;
	}

	/**
	 * Wraps each string as a value DTO, using the string as both value and display value. A null
	 * list gives an empty list.
	 */
	private List<EISubscriptionComponentAttributeValueDTO> getStringListAsEISubscriptionComponentAttributeValuesList(List<String> values) { 
		List<EISubscriptionComponentAttributeValueDTO> eiSubscriptionComponentAttributeValueDTOs = new ArrayList<EISubscriptionComponentAttributeValueDTO>();
		if (values != null) {
			for (String value : values) {
				EISubscriptionComponentAttributeValueDTO eiSubscriptionComponentAttributeValueDTO = new EISubscriptionComponentAttributeValueDTO(value, value);
				eiSubscriptionComponentAttributeValueDTOs.add(eiSubscriptionComponentAttributeValueDTO);
			}
		}
		return eiSubscriptionComponentAttributeValueDTOs;
	}
	
	/**
	 * Builds an active, email-on subscription of the analysis type, with one component holding one
	 * attribute per reporting variable and no selected values. Since every attribute has empty
	 * selections, the filter string for this default is "( (1=1 AND 1=1 ...) )" and places no
	 * restriction.
	 */
	private EISubscriptionDTO createDefaultSubscriptionDTO(String alertGroupId) throws WarrantyException {
		EISubscriptionDTO eiSubscriptionDTO = new EISubscriptionDTO();
		Analysis analysis = analysisServiceCore.fetchAnalysisDefinition(alertGroupId);

		eiSubscriptionDTO.setAlertGroupId(alertGroupId);
		eiSubscriptionDTO.setAlertGroupName(analysis.getName());
		eiSubscriptionDTO.setAlertGroupDescription(analysis.getDescription());
		eiSubscriptionDTO.setBlnActive(true);
		eiSubscriptionDTO.setBlnSendEmail(true);
		eiSubscriptionDTO.setEiType(analysis.getAnalysisTypeCode());

		EISubscriptionComponentDTO eiSubscriptionComponentDTO = new EISubscriptionComponentDTO();
		// Id 1 meets the positive-id validation rule and is renumbered by assignComponentIds when
		// the default is stored.
		eiSubscriptionComponentDTO.setComponentId(1);
		List<EISubscriptionComponentAttributeDTO> subscriptionComponentAttributes = getDefaultEISubscriptionComponents(
				alertGroupId);
		eiSubscriptionComponentDTO.setSubscriptionComponentAttributes(subscriptionComponentAttributes);
		List<EISubscriptionComponentDTO> eiSubscriptionComponentDTOs = new ArrayList<EISubscriptionComponentDTO>();
		eiSubscriptionComponentDTOs.add(eiSubscriptionComponentDTO);
		eiSubscriptionDTO.setEiSubscriptionComponents(eiSubscriptionComponentDTOs);
		return eiSubscriptionDTO;
	}

	/**
	 * Makes one attribute per reporting and grouping variable of the analysis, each with its
	 * possible values, metadata and exclude set to false. A repeated variable name gives a
	 * repeated attribute.
	 */
	private List<EISubscriptionComponentAttributeDTO> getDefaultEISubscriptionComponents(String alertGroupId)
			throws WarrantyException {
		List<EISubscriptionComponentAttributeDTO> subscriptionComponentAttributes = new ArrayList<EISubscriptionComponentAttributeDTO>();
		Analysis analysis = analysisServiceCore.fetchAnalysisDefinition(alertGroupId);
		List<String> allReportingVariableValues = getAllReportingVariableValues(analysis);

		for (String reportingVariable : allReportingVariableValues) {

			EISubscriptionComponentAttributeDTO subscriptionComponentAttribute = new EISubscriptionComponentAttributeDTO();
			List<EISubscriptionComponentAttributeValueDTO> eiSubscriptionComponentAttributeValueDTOs = getEISubscriptionComponentAttributeValues(
					alertGroupId, reportingVariable);

			subscriptionComponentAttribute.setPossibleAttributeValues(eiSubscriptionComponentAttributeValueDTOs);

			ColumnMeta columnMeta = CommonUtil.getColumnMeta(reportingVariable);
			List<ColumnMeta> columnMetas = new ArrayList<ColumnMeta>();
			columnMetas.add(columnMeta);
			//this is required to set correct label looking at analysis metadata  
			analysisServiceCore.setApplicableColumnLabel(columnMetas, analysis);
			// Runs after setApplicableColumnLabel, so the label copied into the DTO is the one
			// adjusted for this analysis.
			setColumnAttributes(subscriptionComponentAttribute, columnMeta);
			subscriptionComponentAttribute.setBlnIsExclude(false);
			subscriptionComponentAttributes.add(subscriptionComponentAttribute);
		}

		return subscriptionComponentAttributes;
	}

	/**
	 * Finds the values a variable can take for the analysis. If the data selection defines an
	 * attribute for the variable, values come from its stored attribute values; otherwise they
	 * come from lookup tables. An unknown analysis gives an empty list.
	 */
	private List<EISubscriptionComponentAttributeValueDTO> getEISubscriptionComponentAttributeValues(
			String alertGroupId, String reportingVariable) throws WarrantyException {
		Analysis analysisDefinition = analysisServiceCore.fetchAnalysisDefinition(alertGroupId);
		List<EISubscriptionComponentAttributeValueDTO> eiSubscriptionComponentAttributeValueDTOs = new ArrayList<EISubscriptionComponentAttributeValueDTO>();

		if (analysisDefinition != null) {
			String dataSelectionId = analysisDefinition.getDataSelectionId();
			// Component names of the data selection; both value sources read values separately for
			// each of these names.
			Set<String> components = dataSelectionService.getComponentNames(dataSelectionId);
			DataSelectionAttribute dataSelectionAttribute = dataSelectionAttributeService.getDataSelectionAttribute(
					analysisDefinition.getDataSelectionId(), reportingVariable);
			if (dataSelectionAttribute == null) {
				eiSubscriptionComponentAttributeValueDTOs = getEISubscriptionComponentAttributeValuesFromMart(
						reportingVariable, components);
			} else {
				eiSubscriptionComponentAttributeValueDTOs = getEISubscriptionComponentAttributeValuesFromDataSelectionsAttributeValues(
						reportingVariable, components);
			}
		}
		return eiSubscriptionComponentAttributeValueDTOs;
	}

	/**
	 * Concatenates the attribute values of each component in set iteration order. A value present
	 * in two components appears twice, and a null set gives an empty list.
	 */
	private List<EISubscriptionComponentAttributeValueDTO> getEISubscriptionComponentAttributeValuesFromDataSelectionsAttributeValues(
			String reportingVariable, Set<String> components) throws WarrantyException {
		List<EISubscriptionComponentAttributeValueDTO> eiSubscriptionComponentAttributeValueDTOs = new ArrayList<EISubscriptionComponentAttributeValueDTO>();
		if (components != null) {
			for (String component : components) {
				List<DataSelectionAttributeValue> dataSelectionAttributeValues = dataSelectionAttributeService
						.getDataSelectionAttributeValues(component, reportingVariable);
				List<EISubscriptionComponentAttributeValueDTO> eiSubscriptionComponentAttributeValueDTOsForComponent = convertDataSelectionAttributeValuesToEISubscriptionComponentAttributeValues(
						dataSelectionAttributeValues);
				if (eiSubscriptionComponentAttributeValueDTOsForComponent != null) {
					eiSubscriptionComponentAttributeValueDTOs.addAll(eiSubscriptionComponentAttributeValueDTOsForComponent);
				}
			}
		}
		return eiSubscriptionComponentAttributeValueDTOs;
	}

	/**
	 * Reads lookup values for the variable across all given component names in one call and turns
	 * the result rows into value DTOs.
	 */
	private List<EISubscriptionComponentAttributeValueDTO> getEISubscriptionComponentAttributeValuesFromMart(
			String reportingVariable, Set<String> components) throws WarrantyException {
		
		List<LookupTableResultDTO> lookupTables = lookupService.getVariableLookUpValues((components),
				reportingVariable);
		return getEISubscriptionComponentAttributeValueDTOFromLookupTable(lookupTables);
	}


	/**
	 * Pairs values with descriptions by index, keeping every value. For values [A, B, C] and
	 * descriptions [Alpha, Beta], C gets no display value. Null result rows and rows without
	 * values are skipped.
	 */
	private List<EISubscriptionComponentAttributeValueDTO> getEISubscriptionComponentAttributeValueDTOFromLookupTable(
			List<LookupTableResultDTO> lookupTableResultDTOs) {
		List<EISubscriptionComponentAttributeValueDTO> subscriptionComponentAttributeValueDTOs = new ArrayList<EISubscriptionComponentAttributeValueDTO>();
		if (lookupTableResultDTOs != null) {
			for (LookupTableResultDTO lookupTableResultDTO : lookupTableResultDTOs) {
				if (lookupTableResultDTO != null 
						&& lookupTableResultDTO.getValues() != null) {
					for (int valueIndex = 0; valueIndex < lookupTableResultDTO.getValues().size(); valueIndex++) {
						EISubscriptionComponentAttributeValueDTO attributeValueDTO = new EISubscriptionComponentAttributeValueDTO();
						attributeValueDTO.setValue(lookupTableResultDTO.getValues().get(valueIndex));
						// The size check lets the description list be shorter than the value list
						// without an index error.
						if (lookupTableResultDTO.getDescriptions() != null
								&& valueIndex < lookupTableResultDTO.getDescriptions().size()) {
							attributeValueDTO.setDisplayValue(lookupTableResultDTO.getDescriptions().get(valueIndex));
						}
						subscriptionComponentAttributeValueDTOs.add(attributeValueDTO);
					}
				}
			}
		}
		return subscriptionComponentAttributeValueDTOs;
	}
	
	/**
	 * Copies value and display value one to one, in order; a null list gives an empty list.
	 */
	private List<EISubscriptionComponentAttributeValueDTO> convertDataSelectionAttributeValuesToEISubscriptionComponentAttributeValues(
			List<DataSelectionAttributeValue> dataSelectionAttributeValues) {
		List<EISubscriptionComponentAttributeValueDTO> eiSubscriptionComponentAttributeValueDTOs = new ArrayList<EISubscriptionComponentAttributeValueDTO>();
		if (dataSelectionAttributeValues != null) {
			for (DataSelectionAttributeValue dataSelectionAttributeValue :dataSelectionAttributeValues ) {
				eiSubscriptionComponentAttributeValueDTOs.add(new EISubscriptionComponentAttributeValueDTO(
						dataSelectionAttributeValue.getValue(),dataSelectionAttributeValue.getDisplayValue()));
			}
		}
		return eiSubscriptionComponentAttributeValueDTOs;
	}

	/**
	 * Splits the reporting columns and then the grouping columns on commas and concatenates them,
	 * keeping duplicates. Reporting "A,B" and grouping "C" give [A, B, C]; a null split result
	 * contributes nothing.
	 */
	protected List<String> getAllReportingVariableValues(Analysis analysis) {
		List<String> productReportingVariables = StringUtil
				.convertValuesWithCommaSeperatorToList(AnalysisUtil.getReportingVariableColumn(analysis));
		List<String> eventReportingVariables = StringUtil
				.convertValuesWithCommaSeperatorToList(AnalysisUtil.getGroupingVariableColumn(analysis));
		List<String> allReportingVariables = new ArrayList<String>();
		if (productReportingVariables != null) {
			allReportingVariables.addAll(productReportingVariables);
		}
		if (eventReportingVariables != null) {
			allReportingVariables.addAll(eventReportingVariables);
		}
		return allReportingVariables;
	}

	/**
	 * Replaces the header and every detail row of the subscription named by the DTO's id, then
	 * returns a fresh read by alert group and user. Unlike addSubscription, no validation step
	 * runs before storing. A null DTO gives null.
	 */
	@Override
	public EISubscriptionDTO updateSubscription(EISubscriptionDTO eiSubscriptionDTO) throws WarrantyException {
		logger.debug("Received EISubscriptionDTO=" + eiSubscriptionDTO);
		if (eiSubscriptionDTO != null) {
			logger.info("Updating subscriptions for Alert GroupId=" + eiSubscriptionDTO.getAlertGroupId() + " EI Type="
					+ eiSubscriptionDTO.getEiType() + " User=" + eiSubscriptionDTO.getSubscribedUser());

			EISubscriptionDTO existingSubscription = fetchSubscription(eiSubscriptionDTO.getSubscriptionId());
			if (existingSubscription != null) {
				// The offset is the stored component count. Three stored components turn two
				// incoming ones into 4 and 5. When no stored subscription is found, the incoming
				// ids are kept as given.
				assignComponentIds(eiSubscriptionDTO, existingSubscription.getEiSubscriptionComponents().size());
			}

			EISubscription eiSubscription = getEISubscription(eiSubscriptionDTO);
			eiSubscriptionServiceCore.updateSubscription(eiSubscription);
			// All old detail rows are dropped before the new ones are written, so attributes
			// missing from the DTO are gone after the update.
			eiSubscriptionServiceCore.removeSubscriptionDetails(eiSubscriptionDTO.getSubscriptionId());
			createSubscriptionDetails(getSubscriptionDetails(eiSubscriptionDTO));
			// Returns what storage now holds, read back through the alert group and user, not the
			// DTO passed in.
			return fetchSubscription(eiSubscriptionDTO.getAlertGroupId(), eiSubscriptionDTO.getSubscribedUser());
		}
		return null;
	}

	/**
	 * Builds a filter string in which components are OR-ed together, the attributes inside a
	 * component are AND-ed, and the whole is wrapped in parentheses. Components A: x in (p) and B:
	 * no selections give roughly "( (x IN ('p') AND 1=1) )". A null DTO or no components gives an
	 * empty string.
	 */
	@Override
	public String getSubscriptionWhereClauseCriteria(EISubscriptionDTO eiSubscriptionDTO) {
		StringBuilder finalWhereClause = new StringBuilder("");
		if (eiSubscriptionDTO != null && eiSubscriptionDTO.getEiSubscriptionComponents() != null) {
			List<EISubscriptionComponentDTO> eiSubscriptionComponentDTOs = eiSubscriptionDTO
					.getEiSubscriptionComponents();
			// Tracks whether an earlier component has already written its group, so the " OR "
			// goes between groups rather than before the first one.
			boolean isAnyotherComponentWhereClauseAlreadyAdded = false;

			for (EISubscriptionComponentDTO eiSubscriptionComponentDTO : eiSubscriptionComponentDTOs) {

				List<EISubscriptionComponentAttributeDTO> subscriptionComponentAttributes = eiSubscriptionComponentDTO
						.getSubscriptionComponentAttributes();
				StringBuilder componentWhereClause = new StringBuilder("");
				if (subscriptionComponentAttributes != null) {
					boolean isComponentsFirstAttribute = true;
					for (EISubscriptionComponentAttributeDTO eiSubscriptionComponentAttributeDTO : subscriptionComponentAttributes) {

						if (isComponentsFirstAttribute && isAnyotherComponentWhereClauseAlreadyAdded) {
							finalWhereClause.append(" OR ");
						}

						// " AND " separates attributes inside one component; the first attribute
						// gets no prefix.
						if (!isComponentsFirstAttribute) {
							componentWhereClause.append(" AND ");
						}
						else {
							isComponentsFirstAttribute = false;
						}

						StringBuilder componentAttributeWhereClause = getComponentAttributeWhereClause(
								eiSubscriptionComponentAttributeDTO);
						if (componentAttributeWhereClause != null
								&& StringUtils.isNotBlank(componentAttributeWhereClause.toString())) {
							componentWhereClause.append(componentAttributeWhereClause);
						}
					}
				}
				// A component adds its group only when its text is non-blank, and only then counts
				// as written for the OR logic.
				if (componentWhereClause != null && StringUtils.isNotBlank(componentWhereClause.toString())) {
					finalWhereClause.append(" (" + componentWhereClause + ") ");
					isAnyotherComponentWhereClauseAlreadyAdded = true;
				}
			}
		}

		// The outer parentheses are added only when something was written, so empty input stays
		// "".
		if (finalWhereClause != null && StringUtils.isNotBlank(finalWhereClause.toString())) {
			finalWhereClause = new StringBuilder(" (" + finalWhereClause + ") ");
		}
		return finalWhereClause.toString();
	}

	/**
	 * Gives the condition for one attribute: "1=1" when no values are selected, "1=0" when the
	 * attribute's column metadata is missing or has no name, otherwise "column IN (...)" or
	 * "column NOT IN (...)". The column name comes from the metadata, not straight from the
	 * attribute.
	 */
	protected StringBuilder getComponentAttributeWhereClause(
			EISubscriptionComponentAttributeDTO eiSubscriptionComponentAttributeDTO) {
		StringBuilder whereClause = new StringBuilder("");
		if (eiSubscriptionComponentAttributeDTO != null
				&& eiSubscriptionComponentAttributeDTO.getSelectedAttributeValues() != null
				&& eiSubscriptionComponentAttributeDTO.getSelectedAttributeValues().size() > 0) {
			ColumnMeta columnMetadata = CommonUtil.getColumnMeta(eiSubscriptionComponentAttributeDTO.getAttributeName());
			if (columnMetadata == null || StringUtils.isBlank(columnMetadata.getName())) {
				// attribute is not a known column: no row can match
				whereClause.append("1=0");
				return whereClause;
			}
			String columnName = columnMetadata.getName();
			
			if (eiSubscriptionComponentAttributeDTO.isBlnIsExclude()) {
				whereClause.append(columnName + " NOT "+  " IN " + " (");
			}
			else {
				whereClause.append(columnName + " IN " + " (");
			}
			
			// Character columns get their values quote-escaped by StringUtil.escapeQuotes and
			// wrapped in single quotes by the join.
			if (SWAColumnConst.ColumnDataType.CHARACTER.getValue().equalsIgnoreCase(columnMetadata.getDataType())) {
				whereClause.append(StringUtil.convertListToCommaSeparatedString(
								StringUtil.escapeQuotes(getEISubscriptionComponentAttributeValuesAsStringList(eiSubscriptionComponentAttributeDTO.getSelectedAttributeValues())), '\''));				
			
			} else {
				// Other columns get numeric-looking values as they are and everything else as a
				// quoted string, as toNumericLiterals decides.
				whereClause.append(StringUtil.convertListToCommaSeparatedString(
						toNumericLiterals(getEISubscriptionComponentAttributeValuesAsStringList(eiSubscriptionComponentAttributeDTO.getSelectedAttributeValues()))));
			}
			whereClause.append(") ");
		}
		else {
			// no selected values: a condition that is always true
			whereClause.append("1=1");
		}
		return whereClause;
	}

	/**
	 * Turns values into literals for a non-character column, keeping order and count. " 12 "
	 * becomes "12", "O'Neil" becomes "'O''Neil'", and null stays null. Any text Double.parseDouble
	 * accepts, such as "1e5", is passed through unquoted.
	 */
	private List<String> toNumericLiterals(List<String> values) {
		List<String> literals = new ArrayList<String>();
		for (String value : values) {
			if (value == null) {
				literals.add(null);
				continue;
			}
			try {
				Double.parseDouble(value);
				literals.add(value.trim());
			} catch (NumberFormatException e) {
				// Inner single quotes are doubled before wrapping, so a value becomes one quoted
				// literal.
				literals.add("'" + value.replace("'", "''") + "'");
			}
		}
		return literals;
	}

	/**
	 * Returns every subscription of the user as a full DTO, rereading each one by alert group and
	 * user. That costs a header and a detail query per subscription on top of the first list
	 * query.
	 */
	@Override
	public List<EISubscriptionDTO> fetchSubscriptions(IdentityDTO identityDTO) throws WarrantyException {
		List<EISubscription> identityEiSubscriptions = eiSubscriptionServiceCore.fetchSubscription(identityDTO);
		List<EISubscriptionDTO> eiSubscriptionDTOs = new ArrayList<EISubscriptionDTO>();
		if (identityEiSubscriptions != null) {
			for (EISubscription eiSubscription : identityEiSubscriptions) {
				EISubscriptionDTO eiSubscriptionDTO = fetchSubscription(eiSubscription.getAlertGroupId(), identityDTO);
				eiSubscriptionDTOs.add(eiSubscriptionDTO);
			}
		}
		return eiSubscriptionDTOs;
	}

	/**
	 * Reads a subscription by id; a null id or an id with no stored header gives null.
	 */
	private EISubscriptionDTO fetchSubscription(String subscriptionId) throws WarrantyException {
		if (subscriptionId != null) {
			EISubscription subscription = eiSubscriptionServiceCore.fetchSubscription(subscriptionId);
			return createSubscriptionDTO(subscription);
		}
		return null;
	}

	/**
	 * Same as the three-argument form with the email filter off, so active subscriptions are
	 * returned whether or not they send email.
	 */
	@Override
	public List<EISubscriptionDTO> fetchAllApplicableSubscriptions(String alertGroupId, IdentityDTO identityDTO)
			throws WarrantyException {
		return fetchAllApplicableSubscriptions(alertGroupId,identityDTO,false);
	}

	/**
	 * Keeps only active subscriptions among those the core service finds applicable; with
	 * applyNotificationFilter set, it also requires the send-email flag. Each one is reread by
	 * subscription id to get its full DTO.
	 */
	@Override
	public List<EISubscriptionDTO> fetchAllApplicableSubscriptions(String alertGroupId, IdentityDTO identityDTO, boolean applyNotificationFilter)
			throws WarrantyException {
		List<EISubscriptionDTO> eiSubscriptionDTOs = new ArrayList<EISubscriptionDTO>();
		List<EISubscription> allApplicableSubscriptions = eiSubscriptionServiceCore.fetchAllApplicableSubscriptions(alertGroupId,identityDTO);
		if (allApplicableSubscriptions != null) {
			for (EISubscription eiSubscription : allApplicableSubscriptions) {
				EISubscriptionDTO eiSubscriptionDTO = fetchSubscription(eiSubscription.getSubscriptionId());
				if (eiSubscriptionDTO.isBlnActive()) {
					if (applyNotificationFilter) {
						if (eiSubscriptionDTO.isBlnSendEmail()) {
							eiSubscriptionDTOs.add(eiSubscriptionDTO);
						}
					}
					else {
						eiSubscriptionDTOs.add(eiSubscriptionDTO);
					}
					
				}
			}
		}
		return eiSubscriptionDTOs;
	}

	/**
	 * Setters and getters below wire collaborators into the fields and expose them; none of them
	 * checks or copies its argument.
	 */
	public void setEiSubscriptionServiceCore(EISubscriptionServiceCore eiSubscriptionServiceCore) {
		this.eiSubscriptionServiceCore = eiSubscriptionServiceCore;
	}

	public EISubscriptionServiceCore getEiSubscriptionServiceCore() {
		return eiSubscriptionServiceCore;
	}

	public void setAnalysisServiceClient(AnalysisServiceClient analysisServiceClient) {
		this.analysisServiceClient = analysisServiceClient;
	}

	public AnalysisServiceClient getAnalysisServiceClient() {
		return analysisServiceClient;
	}

	public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
		this.swaIdentityService = swaIdentityService;
	}

	public SWAIdentityService getSwaIdentityService() {
		return swaIdentityService;
	}

	public void setDataSelectionAttributeService(DataSelectionAttributeService dataSelectionAttributeService) {
		this.dataSelectionAttributeService = dataSelectionAttributeService;
	}

	public DataSelectionAttributeService getDataSelectionAttributeService() {
		return dataSelectionAttributeService;
	}

	public void setDataSelectionService(DataSelectionService dataSelectionService) {
		this.dataSelectionService = dataSelectionService;
	}

	public DataSelectionService getDataSelectionService() {
		return dataSelectionService;
	}

	/**
	 * Returns the identities from getAllSWAIdentities with the flags true, true and false, as
	 * given by the identity service.
	 */
	@Override
	public List<IdentityDTO> fetchSubscriberList() throws WarrantyException {
		return swaIdentityService.getAllSWAIdentities(true,
				true, false);
	}

	/**
	 * Passes the active flag change straight to the core service and returns its result.
	 */
	@Override
	public boolean setActive(IdentityDTO subscriberIdentityDTO, String alertGroupId, boolean activeStatus)
			throws WarrantyException {
		return eiSubscriptionServiceCore.setActive(subscriberIdentityDTO, alertGroupId, activeStatus);
	}

	/**
	 * Picks the alert group ids for eiType, compared without regard to case: "EITHRESHOLD",
	 * "EIENTERPRISE" or "EIANALYTIC". It then returns the user's subscriptions to them, in that id
	 * order. A null or other eiType throws IllegalArgumentException.
	 */
	@Override
	public List<EISubscriptionDTO> fetchSubscriptions(IdentityDTO identityDTO, String eiType) throws WarrantyException {
		List<String> alertGroupIds = new ArrayList<String>();
		if (eiType != null) {
			if (eiType.equalsIgnoreCase("EITHRESHOLD")) {
				alertGroupIds = eiAdhocThresholdServiceClient.fetchThresholdAlertGroupIds();

			} else if (eiType.equalsIgnoreCase("EIENTERPRISE")) {
				alertGroupIds = eiEnterpriseAnalyticWorkspaceServiceClient.fetchEnterpriseAnalyticAlertGroupIds();

			} else if (eiType.equalsIgnoreCase("EIANALYTIC")) {
				alertGroupIds = eiAdhocAnalyticWorkspaceServiceClient.fetchAdhocAnalyticAlertGroupIds();
			}else {
				throw new IllegalArgumentException(
						"eiType passed to fetchSubscriptions(...) should is invalid: " + eiType);
			}	
			return fetchSubscription(alertGroupIds, identityDTO);
		} else {
			throw new IllegalArgumentException("eiType passed to fetchSubscriptions(...) should not be null ");
		}
	}

	public void setEiEnterpriseAnalyticWorkspaceServiceClient(
			EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient) {
		this.eiEnterpriseAnalyticWorkspaceServiceClient = eiEnterpriseAnalyticWorkspaceServiceClient;
	}

	public EIEnterpriseAnalyticWorkspaceServiceClient getEiEnterpriseAnalyticWorkspaceServiceClient() {
		return eiEnterpriseAnalyticWorkspaceServiceClient;
	}

	public void setEiAdhocAnalyticWorkspaceServiceClient(
			EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient) {
		this.eiAdhocAnalyticWorkspaceServiceClient = eiAdhocAnalyticWorkspaceServiceClient;
	}

	public EIAdhocAnalyticWorkspaceServiceClient getEiAdhocAnalyticWorkspaceServiceClient() {
		return eiAdhocAnalyticWorkspaceServiceClient;
	}

	/**
	 * Adds every DTO for every subscriber and collects failures instead of stopping. Two
	 * subscribers and three DTOs make six attempts. Successful adds stay stored, and all failures
	 * are thrown together in one partial-update exception.
	 */
	@Override
	public void addSubscriptions(List<IdentityDTO> subscribers, List<EISubscriptionDTO> eiSubscriptionDTOs)
			throws WarrantyPartialUpdateException {
		
		List<WarrantyPartialUpdateExceptionData<EISubscriptionDTO, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<EISubscriptionDTO,Object>>();
		if (subscribers != null && eiSubscriptionDTOs != null) {
			for (IdentityDTO subscriber : subscribers) {
				for (EISubscriptionDTO eiSubscriptionDTO : eiSubscriptionDTOs) {
					// The same DTO object is reused for each subscriber. addSubscription writes a
					// subscription id and component ids into it, and both are written again on the
					// next pass.
					eiSubscriptionDTO.setSubscribedUser(subscriber);
					try {
						addSubscription(eiSubscriptionDTO);
					} catch (WarrantyException e) {
						// Each failure records the DTO and the exception. The DTO is the shared
						// object, which later passes keep changing.
						WarrantyPartialUpdateExceptionData<EISubscriptionDTO, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<EISubscriptionDTO, Object>(eiSubscriptionDTO, false);
						failureExceptionData.setException(e);
						partialFailureDataList.add(failureExceptionData);
					}
				}
			}	
		}
		
		// Thrown only after every combination has been tried, and only if at least one failed.
		if (!partialFailureDataList.isEmpty()) {
			WarrantyPartialUpdateException exp =  new WarrantyPartialUpdateException(WarrantyCommonExceptionCode.SWA_EI_SUBSCRIPTION_ADD_ERROR, "Error while adding EI subscriptions");
			exp.setExceptionDataObjectList(partialFailureDataList);
			throw exp;
		}
	}

	public void setAnalysisServiceCore(AnalysisServiceCore analysisServiceCore) {
		this.analysisServiceCore = analysisServiceCore;
	}

	public AnalysisServiceCore getAnalysisServiceCore() {
		return analysisServiceCore;
	}

	/**
	 * Passes the query straight to the core service.
	 */
	@Override
	public List<String> fetchSubscribedAlertGroups(IdentityDTO identityDTO, String eiType) throws WarrantyException {
		return eiSubscriptionServiceCore.fetchSubscribedAlertGroups(identityDTO,eiType);
	}

	/**
	 * Deletes detail rows first and then the header rows they belong to. A null or empty list does
	 * nothing.
	 */
	private void removeSubscriptions(List<String> subscriptionIds)
			throws WarrantyException {
		logger.debug("Removing subscriptions with subscriptionIds=" + subscriptionIds );
		if (subscriptionIds != null && subscriptionIds.size() > 0) {
			eiSubscriptionServiceCore.removeSubscriptionDetails(subscriptionIds);
			eiSubscriptionServiceCore.removeSubscription(subscriptionIds);
			
		}
	}

	/**
	 * Replaces all subscriptions of eiType for a set of users. The users are everyone named in
	 * identityDTOsToRemoveAllSubscriptionsForCategory plus everyone who owns one of the given
	 * DTOs. For those users all subscriptions of the type are deleted, then each DTO is added. A
	 * user in the remove list with no DTO ends up with no subscriptions of that type.
	 */
	@Override
	public void updateSubscriptions(List<EISubscriptionDTO> eiSubscriptionDTOs, String eiType,
			List<IdentityDTO> identityDTOsToRemoveAllSubscriptionsForCategory) throws WarrantyException {
		logger.debug("Received: eiSubscriptionDTOs=" + eiSubscriptionDTOs + " eiType=" + eiType
				+ " identityDTOsToRemoveAllSubscriptionsForCategory=" + identityDTOsToRemoveAllSubscriptionsForCategory);
		
		// The union is kept in a set, so a user named in both inputs is cleared only once; this
		// relies on IdentityDTO's equality.
		Set<IdentityDTO> identitySet = new HashSet<IdentityDTO>();
		if (identityDTOsToRemoveAllSubscriptionsForCategory != null 
				&& !identityDTOsToRemoveAllSubscriptionsForCategory.isEmpty()) {
			identitySet.addAll(identityDTOsToRemoveAllSubscriptionsForCategory);
		}
		Set<IdentityDTO> identityDTOsUpdated = getUniqueIdentitiesFromSubscriptions(eiSubscriptionDTOs);
		if (identityDTOsUpdated != null && !identityDTOsUpdated.isEmpty()) {
			identitySet.addAll(identityDTOsUpdated);
		}
		
		// Removal runs before adding, so the adds start from empty. If an add throws, this method
		// does not restore the removed subscriptions.
		removeExistingSubscriptions(eiType, identitySet);
		if (eiSubscriptionDTOs != null) {
			for (EISubscriptionDTO eiSubscriptionDTO : eiSubscriptionDTOs) {
				addSubscription(eiSubscriptionDTO);
			}
		}
	}

	/**
	 * Collects the distinct subscribed users of the DTOs, with distinctness decided by
	 * IdentityDTO's equality. A null list gives an empty set.
	 */
	private Set<IdentityDTO> getUniqueIdentitiesFromSubscriptions(List<EISubscriptionDTO> eiSubscriptionDTOs) {
		Set<IdentityDTO> identitySet = new HashSet<IdentityDTO>();
		if (eiSubscriptionDTOs != null) {
			for (EISubscriptionDTO eiSubscriptionDTO : eiSubscriptionDTOs) {
				identitySet.add(eiSubscriptionDTO.getSubscribedUser());
			}
		}
		return identitySet;
	}

	/**
	 * For each user, finds the subscriptions of eiType and deletes their detail rows and headers.
	 */
	private void removeExistingSubscriptions(String eiType, Set<IdentityDTO> identitySet) throws WarrantyException {
		logger.info("Removing subscriptions for eiType=" + eiType +  " identitySet=" + identitySet);
		for (IdentityDTO identityDTO : identitySet) {
			List<EISubscription> identitySubscriptions = eiSubscriptionServiceCore.fetchSubscriptions(identityDTO, eiType);
			List<String> subscriptionIds = getSubscriptionIds(identitySubscriptions);
			removeSubscriptions(subscriptionIds);
		}
	}

	/**
	 * Deletes every subscription of every user for the alert group, detail rows before headers. An
	 * alert group with none does nothing.
	 */
	@Override
	public void deleteSubscription(String alertGroupId) throws WarrantyException {
		logger.info("Received call to delete all subscriptions for alertGroupId=" + alertGroupId);
		List<EISubscription> allSubscriptionForAlertGroup = eiSubscriptionServiceCore.fetchAllSubscriptionForAlertGroup(alertGroupId);
		List<String> subscriptionIds = getSubscriptionIds(allSubscriptionForAlertGroup);		
		logger.debug("Found subscriptions with subscriptionIds=" + subscriptionIds + " for alertGroupId=" + alertGroupId );
		removeSubscriptions(subscriptionIds);
	}

	/**
	 * Collects the ids in order, skipping null entries. A null list gives an empty list.
	 */
	private List<String> getSubscriptionIds(List<EISubscription> subscriptions) {
		List<String> subscriptionIds = new ArrayList<String>();
		if (subscriptions != null) {
			for (EISubscription eiSubscription : subscriptions) {
				if (eiSubscription != null) {
					subscriptionIds.add(eiSubscription.getSubscriptionId());
				}
			}
		}
		return subscriptionIds;
	}


	public void setEiAdhocThresholdServiceClient(EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient) {
		this.eiAdhocThresholdServiceClient = eiAdhocThresholdServiceClient;
	}


	public EIAdhocThresholdServiceClient getEiAdhocThresholdServiceClient() {
		return eiAdhocThresholdServiceClient;
	}


	/**
	 * Returns the distinct users subscribed to the alert group, resolved by stored user name.
	 * Names the identity service cannot resolve are left out.
	 */
	@Override
	public List<IdentityDTO> fetchAllSubscribedUsers(String alertGroupId) throws WarrantyException {
		logger.info("Fetching all subscribed users for alertGroupId=" + alertGroupId);
		List<EISubscription> allSubscriptionForAlertGroup = eiSubscriptionServiceCore.fetchAllSubscriptionForAlertGroup(alertGroupId);
		Set<IdentityDTO> allSubscribedUsers = new HashSet<IdentityDTO>();
		if (allSubscriptionForAlertGroup != null) {
			for (EISubscription eiSubscription : allSubscriptionForAlertGroup) {
				String userName = eiSubscription.getUserName();
				// Resolved with the flags true, true and false, which differ from the true, false
				// and false used when a subscription DTO is built.
				IdentityDTO swaIdentity = swaIdentityService.getSWAIdentity(userName, true, 
						true, false);
				if (swaIdentity != null) {
					allSubscribedUsers.add(swaIdentity);
				}				
			}
		}
		// The list follows HashSet iteration order, not the order of the subscriptions.
		List<IdentityDTO> identityDTOs = new ArrayList<>(allSubscribedUsers);
		logger.debug("Subscribed users for alertGroupId=" + alertGroupId + " allSubscribedUsers=" + allSubscribedUsers);
		return identityDTOs;
	}



	/**
	 * Wires the lookup service used for possible values when the data selection has no attribute
	 * for a variable.
	 */
	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}


	public LookupService getLookupService() {
		return lookupService;
	}




}
