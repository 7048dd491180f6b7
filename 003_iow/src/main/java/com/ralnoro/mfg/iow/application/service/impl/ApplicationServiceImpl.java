/*
 * Authorizes the session's user, runs the configured table validators, loads global UI properties,
 * and builds faceted filter items for product and location attributes, keeping most results as
 * HttpSession attributes. Authorization takes one of two paths, chosen by a software component
 * property: match identity-service groups against user-table rows, or look the user name up
 * directly. Either path marks the session's UserVO authorized, so later calls return early. Filter
 * building flows from the two facet getters through createAttributeFacetedFilterItems, which takes
 * metadata from getDimensionAttributes, splits it by data type, and turns each attribute into an
 * item via createAttributeFilterItemVOs and populateAttributeFilterCriteria.
 */
package com.ralnoro.mfg.iow.application.service.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.iow.application.dao.AttributeDao;
import com.ralnoro.mfg.iow.application.dao.AttributeMetaInfoDao;
import com.ralnoro.mfg.iow.application.dao.impl.IOWConfigDaoImpl;
import com.ralnoro.mfg.iow.application.dao.impl.LastBatchRunDateDaoImpl;
import com.ralnoro.mfg.iow.application.dao.impl.UserDaoImpl;
import com.ralnoro.mfg.iow.application.entity.Attribute;
import com.ralnoro.mfg.iow.application.entity.AttributeFilterInfoNamedEntity;
import com.ralnoro.mfg.iow.application.entity.AttributeMetaInfo;
import com.ralnoro.mfg.iow.application.entity.LastBatchRunDate;
import com.ralnoro.mfg.iow.application.service.ApplicationService;
import com.ralnoro.mfg.iow.application.validation.IOWValidator;
import com.ralnoro.mfg.iow.application.vo.AttributeVO;
import com.ralnoro.mfg.iow.application.vo.CriteriaVO;
import com.ralnoro.mfg.iow.application.vo.DataTypeEnum;
import com.ralnoro.mfg.iow.application.vo.DateRangeFilterVO;
import com.ralnoro.mfg.iow.application.vo.EqualsFilterItemVO;
import com.ralnoro.mfg.iow.application.vo.EqualsFilterItemValueVO;
import com.ralnoro.mfg.iow.application.vo.FacetedFilterItemVO;
import com.ralnoro.mfg.iow.application.vo.IOWGlobalPropertiesVO;
import com.ralnoro.mfg.iow.application.vo.NumericRangeFilterVO;
import com.ralnoro.mfg.iow.application.vo.UserVO;
import com.ralnoro.mfg.iow.application.vo.ValidationResult;
import com.ralnoro.mfg.iow.exception.IOWException;
import com.ralnoro.mfg.iow.exception.IOWExceptionCode;
import com.ralnoro.mfg.iow.util.IOWConstants;
import com.ralnoro.mfg.iow.util.SessionHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.identity.client.Group;
import com.ralnoro.svcs.identity.client.IdentityService;
import com.ralnoro.svcs.identity.client.User;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.springframework.security.core.context.SecurityContext;

/**
 * The Class ApplicationServiceImpl.
 */
public class ApplicationServiceImpl implements ApplicationService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	/**
	 * Used by getUser on both authorization paths and by populateUserInformationInSession for its
	 * validate call.
	 */
	private UserDaoImpl userDao;
	/**
	 * Its findAll result must hold at least one row for getLastBatchRunDate to succeed.
	 */
	private LastBatchRunDateDaoImpl lastBatchRunDateDao;
	/**
	 * Supplies the leaf-level and currency-format config values by key.
	 */
	private IOWConfigDaoImpl iowConfigDao;

	private UserSessionFactory userSessionFactory;

	/**
	 * Source of attribute metadata; getDimensionAttributes caches its results per dimension in the
	 * session, while the three-argument overload does not.
	 */
	private AttributeMetaInfoDao attributeMetaInfoDao;

	/**
	 * Provides the raw attribute values that feed the product and location facet builders.
	 */
	private AttributeDao attributeDao;
	
	/**
	 * Config key whose value must be an integer in text, with surrounding spaces allowed; a
	 * non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	private static final String IS_LEAF_LEVEL_AS_PLANNING_LEVEL= "IS_PROD_PLAN_LVL_LEAF_LVL";
	/**
	 * Software component property; only the text true, in any letter case, turns on group-based
	 * access, and any other value, null included, keeps user-table access.
	 */
	private static final String GL_GROUP_DATA_ACCESS_IMPLEMENTATION = "GL_GROUP_DATA_ACCESS_IMPLEMENTATION";
	
	/**
	 * Config key for the currency format, which is stored trimmed in the global properties.
	 */
	private static final String CURRENCY_FORMAT= "CURRENCY_FORMAT";

	/**
	 * Consulted only on the group-access path of getUser, for the current user and that user's
	 * groups.
	 */
	private IdentityService identityService;

	/**
	 * Sets the identity service.
	 *
	 * @param identityService
	 *            the new identity service
	 */
	public void setIdentityService(IdentityService identityService) {
		this.identityService = identityService;
	}

	/**
	 * Validators that validateTables runs in list order; a null or empty list means no checks run.
	 */
	private List<IOWValidator> validateTableDAOCheckList;

	public List<IOWValidator> getValidateTableDAOCheckList() {
		return validateTableDAOCheckList;
	}

	public void setValidateTableDAOCheckList(List<IOWValidator> validateTableDAOCheckList) {
		this.validateTableDAOCheckList = validateTableDAOCheckList;
	}

	/**
	 * Sets the user dao.
	 *
	 * @param userDao
	 *            the new user dao
	 */
	public void setUserDao(UserDaoImpl userDao) {
		this.userDao = userDao;
	}

	/**
	 * Gets the user dao.
	 *
	 * @return the user dao
	 */
	public UserDaoImpl getUserDao() {
		return userDao;
	}

	/**
	 * Sets the last batch run date dao.
	 *
	 * @param lastBatchRunDateDao
	 *            the new last batch run date dao
	 */
	public void setLastBatchRunDateDao(LastBatchRunDateDaoImpl lastBatchRunDateDao) {
		this.lastBatchRunDateDao = lastBatchRunDateDao;
	}

	/**
	 * Gets the last batch run date dao.
	 *
	 * @return the last batch run date dao
	 */
	public LastBatchRunDateDaoImpl getLastBatchRunDateDao() {
		return lastBatchRunDateDao;
	}

	public void setIowConfigDao(IOWConfigDaoImpl iowConfigDao) {
		this.iowConfigDao = iowConfigDao;
	}
	
	public IOWConfigDaoImpl getIowConfigDao() {
		return iowConfigDao;
	}

	/**
	 * Gets the user session factory.
	 *
	 * @return the user session factory
	 */
	public UserSessionFactory getUserSessionFactory() {
		return userSessionFactory;
	}

	/**
	 * Sets the user session factory.
	 *
	 * @param userSessionFactory
	 *            the new user session factory
	 */
	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	/**
	 * Gets the attribute meta info dao.
	 *
	 * @return the attribute meta info dao
	 */
	public AttributeMetaInfoDao getAttributeMetaInfoDao() {
		return attributeMetaInfoDao;
	}

	/**
	 * Sets the attribute meta info dao.
	 *
	 * @param attributeMetaInfoDao
	 *            the new attribute meta info dao
	 */
	public void setAttributeMetaInfoDao(AttributeMetaInfoDao attributeMetaInfoDao) {
		this.attributeMetaInfoDao = attributeMetaInfoDao;
	}

	/**
	 * Gets the attribute dao.
	 *
	 * @return the attribute dao
	 */
	public AttributeDao getAttributeDao() {
		return attributeDao;
	}

	/**
	 * Sets the attribute dao.
	 *
	 * @param attributeDao
	 *            the new attribute dao
	 */
	public void setAttributeDao(AttributeDao attributeDao) {
		this.attributeDao = attributeDao;
	}

	/*
	 * Authorizes the logged in user, either through its group membership (group data access)
	 * or through the user table.
	 */
	@Override
	public UserVO getUser() throws IOWException {

		// Authorization needs a user already held by SessionHolder; without one it fails with
		// UNAUTHORIZED_USER before any property or DAO read.
		UserVO userVO = SessionHolder.getInstance().getLoggedInUser();

		if (userVO == null) {
			throw new IOWException(IOWExceptionCode.UNAUTHORIZED_USER); // This exception should not come here.
		}

		/*
		 * User is authrorized once checks are passed and some session variables set. Once set, there
		 * will be no need to re-authorize again during the browser session.
		 */
		if (userVO.getAuthorized()) {
			return userVO;
		}
		String groupSpecificAccessImplementation = null;
		try {
			// Read failures of the property are logged and rethrown as GENERAL_ERROR without the
			// original exception as cause; getLastBatchRunDate attaches the cause instead.
			groupSpecificAccessImplementation = SessionHolder.getInstance().getSoftwareComponentProperty(GL_GROUP_DATA_ACCESS_IMPLEMENTATION);
		} catch (RemoteException e1) {
			logger.error(e1);
			throw new IOWException(IOWExceptionCode.GENERAL_ERROR);
		} catch (ServiceException e1) {
			logger.error(e1);
			throw new IOWException(IOWExceptionCode.GENERAL_ERROR);
		}

		Boolean isGroupSpecificAccessImplementation = false;
		// Calling equalsIgnoreCase on the literal keeps a null property value from throwing; null
		// simply selects the user-table path.
		if("true".equalsIgnoreCase(groupSpecificAccessImplementation))
			isGroupSpecificAccessImplementation = true;
		
		// The session comes from the current request here, and both paths store the updated UserVO
		// in it under sas.mfg.iow.user so later calls see the authorized flag.
		HttpSession session = SessionHolder.getRequest().getSession();

		if(isGroupSpecificAccessImplementation) {
			logger.debug("------- Fetching user and group information..........");
			User user = identityService.getCurrentUser();
			logger.debug("user id  : " + user.getId());
			Set<Group> groups = identityService.getGroupsForCurrentUser();
			logger.trace("user groups  : " + groups);

			/* Get the groups in iow user table. */
			List<com.ralnoro.mfg.iow.application.entity.User> dbUserGroups = getUserDao().getUsers();
			// Collects the user-table rows that correspond to the current user's identity groups;
			// how many are found decides the outcome below.
			List<com.ralnoro.mfg.iow.application.entity.User> loggedInUserGroups = new ArrayList<com.ralnoro.mfg.iow.application.entity.User>();

			for (com.ralnoro.mfg.iow.application.entity.User dbUserGroup : dbUserGroups) {
				logger.trace("dbUserGroup name: " + dbUserGroup);
				// A database group matches on trimmed id or on trimmed display name, so either
				// field is enough. A database row is added at most once, even when it matches
				// several of the user's identity groups.
				for (Group smcGroupIdentity : groups) {
					logger.trace("smcGroupIdentity display name: " + smcGroupIdentity.getDisplayName());
					// Example: an identity group with id G7 and display name Planners matches a
					// row whose id is "G7 " or whose name is " Planners".
					if(smcGroupIdentity.getId().trim().equals(dbUserGroup.getId().trim()) || smcGroupIdentity.getDisplayName().trim().equals((dbUserGroup.getName().trim()))) {
						loggedInUserGroups.add(dbUserGroup);
						break;
					}
				}
			}

			logger.trace(" found these matching group details : " + loggedInUserGroups);

			// Exactly one matching row is required; two, for instance when the user belongs to two
			// groups that each have a row, fail as well as zero.
			if(loggedInUserGroups.isEmpty()) { // No groups found to validate.
				throw new IOWException(IOWExceptionCode.NOT_ASSOCIATED_WITH_DATA_AUTHORIZED_GROUP);
			}
			if(loggedInUserGroups.size() > 1){ // Multiple groups found to validate.
				throw new IOWException(IOWExceptionCode.ASSOCIATED_WITH_MUILTIPLE_DATA_AUTHORIZED_GROUP);
			}
			
			logger.debug(" Passed group validations. Current user is associated with one smc user group... ");
			com.ralnoro.mfg.iow.application.entity.User loggedInUserGroup = loggedInUserGroups.get(0);				

			// The group path records the matched row's rk as groupRk and sets groupAccessInd; it
			// leaves userRk unset, which only the user-table path sets.
			userVO.setAuthorized(true);
			userVO.setGroupRk(loggedInUserGroup.getRk());
			
			// An employee type of 0 marks the user as an analyst; any other value does not.
			userVO.setAnalystInd(loggedInUserGroup.getEmployeeTypeInd().equals(new Integer(0)));
			userVO.setGroupAccessInd(true);
			
			// Update the user session with authorized user information...
			session.setAttribute("sas.mfg.iow.user", userVO);
			logger.info("The user \"" + userVO.getUserName() + "\" is an authorized user");
			logger.debug(" *** GROUP ACCESS ***USERVO*** :" + userVO);
		}
		else {
			// Looks rows up by the session user name; a null or empty result fails with
			// UNAUTHORIZED_USER, and if several rows come back only the first supplies the rk and
			// employee type.
			List<com.ralnoro.mfg.iow.application.entity.User> authorizedUser = getUserDao().getUser(userVO.getUserName());
			if (authorizedUser == null || authorizedUser.isEmpty()) {
				logger.error("The user \"" + userVO.getUserName() + "\" is not an authorized user for the application");
				throw new IOWException(IOWExceptionCode.UNAUTHORIZED_USER);
			} 
			
			// set authorize = true and update the user session ...
			userVO.setUserRk(authorizedUser.get(0).getRk());
			
			userVO.setAuthorized(true);
			userVO.setAnalystInd(authorizedUser.get(0).getEmployeeTypeInd() == 0);
			session.setAttribute("sas.mfg.iow.user", userVO);
			logger.info("The user \"" + userVO.getUserName() + "\" is an authorized user");
			logger.debug(" *** USER ACCESS ***USERVO*** :" + userVO);
		}
		return userVO;

	}

	/**
	 * Runs every configured validator and returns only the results that are not
	 * ValidationResult.OK, so an empty list means either all checks passed or none were
	 * configured.
	 */
	@Override
	public List<ValidationResult> validateTables() throws IOWException {
		List<ValidationResult> validationResults = new ArrayList<ValidationResult>();
		if (validateTableDAOCheckList != null && !validateTableDAOCheckList.isEmpty()) {
			for (IOWValidator tableDoa : validateTableDAOCheckList) {
				logger.info("Validating : " + tableDoa);
				ValidationResult validationResult = tableDoa.validate();
				if (!validationResult.equals(ValidationResult.OK)) {
					validationResults.add(validationResult);
				}
			}
		} else {
			logger.info("No DAOs found for validation");
		}
		return validationResults;

	}

	/**
	 * Gets the last batch run date.
	 *
	 * @return the last batch run date
	 */
	@Override
	public IOWGlobalPropertiesVO getLastBatchRunDate() throws IOWException {
		
		// Rebuilt from the DAOs on every call and then stored in the session under
		// iow_ui_config_properties; nothing is read back from that attribute here.
		IOWGlobalPropertiesVO properties = new IOWGlobalPropertiesVO();

		List<LastBatchRunDate> lastBatchRunDate = lastBatchRunDateDao.findAll();

		// Only the first row returned by findAll is used; an empty result makes get(0) throw
		// IndexOutOfBoundsException.
		properties.setLastBatchRunDate(lastBatchRunDate.get(0).getDateValue());

		String value = iowConfigDao.getPropertyValue(IS_LEAF_LEVEL_AS_PLANNING_LEVEL);
		
		// Example: a stored value of " 1 " becomes 1.
		properties.setIsLeafLevelPlanningLevel(Integer.parseInt(value.trim()));
		
		String currencyFormat = iowConfigDao.getPropertyValue(CURRENCY_FORMAT);
		
		properties.setCurrencyFormat(currencyFormat.trim());
		
		
		String groupSpecificAccessImplValue = null;
		Boolean groupSpecificAccessImplementation = false;
		
		// check is group access enabled from properties...
		try {
			// Same property and true-only rule as getUser, but here read failures keep the
			// original exception as the cause of the GENERAL_ERROR.
			groupSpecificAccessImplValue = SessionHolder.getInstance().getSoftwareComponentProperty(GL_GROUP_DATA_ACCESS_IMPLEMENTATION);
		} catch (RemoteException e) {
			logger.error(e);
			throw new IOWException(IOWExceptionCode.GENERAL_ERROR, e);
		} catch (ServiceException e) {
			logger.error(e);
			throw new IOWException(IOWExceptionCode.GENERAL_ERROR, e);
		}

		if("true".equalsIgnoreCase(groupSpecificAccessImplValue))
			groupSpecificAccessImplementation = true;
			
		properties.setGroupDataAccessImplementation(groupSpecificAccessImplementation);
		
		
		HttpSession session = SessionHolder.getInstance().getHttpSession();

		// Save IOW global properties in session;
		session.setAttribute("iow_ui_config_properties", properties);
		
		return properties;
		

	}

	

	
	/**
	 * Reads the config value fresh on each call rather than from the session copy made by
	 * getLastBatchRunDate, with the same trim-and-parse rule.
	 */
	@Override
	public Integer isLeafLevelPlanningLevel() throws IOWException {
		String value = iowConfigDao.getPropertyValue(IS_LEAF_LEVEL_AS_PLANNING_LEVEL);
		return Integer.parseInt(value.trim());
	}
	
	
	/**
	 * Populate user information in session.
	 *
	 * @return the user details
	 */
	@Override
	public UserVO populateUserInformationInSession() {

		// Builds a UserVO from the Spring Security context in the session, stores framework
		// contexts and the user in the session, then asks the user DAO to validate. It never sets
		// the authorized flag; getUser does that on a later call.
		UserVO user = new UserVO();
		
		HttpSession session = SessionHolder.getInstance().getHttpSession();

		logger.info("\n\n populateUserInformationInSession: 1 session> " + session);
		
		logger.info("\n\n populateUserInformationInSession: 2 session > " + session);

		// Every exception inside is logged and swallowed, so the caller always gets a UserVO,
		// possibly with fields left as new UserVO() made them when the security context is
		// missing.
		try {

			// Spring Security's session-based context storage uses this attribute name; a missing
			// attribute gives null, the next line then throws, and the catch below absorbs it.
			SecurityContext securityContext = (SecurityContext) session.getAttribute("SPRING_SECURITY_CONTEXT");
			logger.info("\n\n populateUserInformationInSession:securityContext > " + securityContext);

			String userName = securityContext.getAuthentication().getName();
			user.setUserName(userName);
			// The login name also serves as the display name.
			user.setDisplayName(userName);

			session.setAttribute("sas.framework.UserContext", userSessionFactory.getLocalUser());
			session.setAttribute("sas.framework.SessionContext", userSessionFactory.getLocalSession(securityContext));

			// The user starts with no capabilities.
			user.setCapabilities(new ArrayList<String>());
			logger.info("\n\n populateUserInformationInSession:userName > " + userName);
			// The user is stored before the DAO validation, so it stays in the session even when
			// validate throws.
			session.setAttribute("sas.mfg.iow.user", user);
			logger.info("\n\n Login successful [User > " + user.getDisplayName() + "]\n");
			getUserDao().validate();
			logger.info("\n\n populateUserInformationInSession:getUserDao().validate(); > ");

		} catch (Exception e) {
			logger.error("populateUserInformationInSession:exception > ", e);
		}
		return user;
	}


	/**
	 * Stores the criteria under the caller's attribute name, replacing any earlier value stored
	 * under that name.
	 */
	@Override
	public void setFilterCriteriaBeforingExport(String sessionVariableName, CriteriaVO criteria) {
		HttpSession session = SessionHolder.getInstance().getHttpSession();
		session.setAttribute(sessionVariableName, criteria);
	}

	/**
	 * Returns attribute metadata for the product or location dimension, cached per dimension in
	 * the session. The cache key ignores isLeafLevel, so the flag of the call that first fills a
	 * dimension's entry decides what later calls get; other dimension rks are converted afresh
	 * each time and never cached.
	 */
	@Override
	public List<AttributeVO> getDimensionAttributes(Integer dimensionRk, Boolean isLeafLevel) {

		HttpSession session = SessionHolder.getInstance().getHttpSession();

		List<AttributeVO> returnList = null;

		if (IOWConstants.PRODUCT_DIMENSION.equals(dimensionRk)) {
			returnList = (List<AttributeVO>) session.getAttribute("product_attributes_info");
		} else if (IOWConstants.LOCATION_DIMENSION.equals(dimensionRk)) {
			returnList = (List<AttributeVO>) session.getAttribute("location_attributes_info");
		}

		// An empty cached list counts as a miss and triggers a fresh DAO read.
		if (returnList != null && !returnList.isEmpty()) {
			return returnList;
		}

		List<AttributeMetaInfo> attributeEntityList = attributeMetaInfoDao.getDimensionAttributesMetaInfo(dimensionRk,
				isLeafLevel);

		returnList = new ArrayList<AttributeVO>();
		for (AttributeMetaInfo attrib : attributeEntityList) {
			returnList.add(getAttributeVO(attrib));
		}

		if (IOWConstants.PRODUCT_DIMENSION.equals(dimensionRk)) {
			session.setAttribute("product_attributes_info", returnList);
		} else if (IOWConstants.LOCATION_DIMENSION.equals(dimensionRk)) {
			session.setAttribute("location_attributes_info", returnList);
		}

		return returnList;
	}

	
	/**
	 * Variant limited to the given attribute rks; it neither reads nor writes the session cache,
	 * so each call queries the DAO.
	 */
	public List<AttributeVO> getDimensionAttributes(Integer dimensionRk, Boolean isLeafLevel, List<Integer> attribRks) {

		List<AttributeVO> returnList = new ArrayList<AttributeVO>();

		List<AttributeMetaInfo> attributeEntityList = attributeMetaInfoDao.getDimensionAttributesMetaInfo(dimensionRk,
				isLeafLevel, attribRks);

		for (AttributeMetaInfo attrib : attributeEntityList) {
			returnList.add(getAttributeVO(attrib));
		}

		return returnList;
	}
	
	/**
	 * Builds the product facet list once per session and serves it from the session afterwards;
	 * because only null triggers a rebuild, an empty list, once stored, is reused too.
	 */
	@Override
	public List<FacetedFilterItemVO> getProductAttributeFacetedFilterItems() {

		HttpSession session = SessionHolder.getInstance().getHttpSession();

		List<FacetedFilterItemVO> filterItemVOs = (List<FacetedFilterItemVO>) session
				.getAttribute("product_attributes_facated_filter_item_vos");

		if (filterItemVOs == null) {

			// Distinct string values with counts, limited by the planning level and the logged-in
			// user's rk as returned by getUserRkWithAnalystCheck.
			List<AttributeFilterInfoNamedEntity> stringAttributeValueEntities = attributeDao
					.getProductAttributeCharFilterValues(
							IOWConstants.PLANNING_LEVEL_RK,
							SessionHolder.getInstance().getLoggedInUser().getUserRkWithAnalystCheck());
			

			// All product attribute values under the planning level; these feed the numeric and
			// date facets, while string facets use the distinct values above.
			List<? extends Attribute> allAttributeValues = attributeDao.getAttributesForParentDimMemberRK(
					IOWConstants.PRODUCT_DIMENSION, IOWConstants.PLANNING_LEVEL_RK);

			filterItemVOs = createAttributeFacetedFilterItems(IOWConstants.PRODUCT_DIMENSION,
					stringAttributeValueEntities, allAttributeValues);

			session.setAttribute("product_attributes_facated_filter_item_vos", filterItemVOs);
		}

		return filterItemVOs;
	}

	/**
	 * Same build-once pattern as the product facets, but cached separately per scenario type; for
	 * example scenarioType 2 uses the attribute location_attributes_facated_filter_item_vos2.
	 */
	@Override
	public List<FacetedFilterItemVO> getLocationAttributeFacetedFilterItems(Integer scenarioType) {

		HttpSession session = SessionHolder.getInstance().getHttpSession();

		List<FacetedFilterItemVO> filterItemVOs = (List<FacetedFilterItemVO>) session
				.getAttribute("location_attributes_facated_filter_item_vos" + scenarioType);

		if (filterItemVOs == null) {

			List<AttributeFilterInfoNamedEntity> stringAttributeValueEntities = attributeDao.getLocationAttributeCharFilterValues(SessionHolder.getInstance()
					.getLoggedInUser().getUserRkWithAnalystCheck(), scenarioType);

			// All location attribute values, without the planning-level restriction used for
			// products.
			List<? extends Attribute> allAttributeValues = attributeDao.getAttributes(IOWConstants.LOCATION_DIMENSION);

			filterItemVOs = createAttributeFacetedFilterItems(IOWConstants.LOCATION_DIMENSION,
					stringAttributeValueEntities, allAttributeValues);
			session.setAttribute("location_attributes_facated_filter_item_vos" + scenarioType, filterItemVOs);
		}

		return filterItemVOs;
	}

	/**
	 * Turns distinct string values and full attribute values into filter items for one dimension.
	 * String-typed attributes are matched against distinctCharValues, all other types against
	 * allAttributeValues, and string items come first in the returned list, which is never null.
	 */
	@Override
	public List<FacetedFilterItemVO> createAttributeFacetedFilterItems(Integer dimRk,
																	   List<AttributeFilterInfoNamedEntity> distinctCharValues,
																	   List<? extends Attribute> allAttributeValues) {

		List<FacetedFilterItemVO> filterItemVOs = null;

		List<Attribute> stringAttributeValues = new ArrayList<Attribute>();


		// Null entries and blank values are dropped; for example "  " is skipped, while " Red " is
		// kept untrimmed here and trimmed only when added as a filter value.
		for (AttributeFilterInfoNamedEntity object : distinctCharValues) {
			if (object != null && object.getAttribValue() != null
					&& !"".equals(object.getAttribValue().trim())) {
				Attribute attrib = new Attribute();
				attrib.setAttribRk(object.getAttribRk());
				attrib.setDimRk(dimRk);
				attrib.setStringValue(object.getAttribValue());
				attrib.setCount(object.getCount());
				stringAttributeValues.add(attrib);
			}
		}

		List<AttributeVO> attributeVOs = new ArrayList<AttributeVO>();
		// Products use non-leaf metadata and locations use leaf metadata; any other dimRk leaves
		// the metadata empty, so the result is an empty list.
		if (IOWConstants.PRODUCT_DIMENSION.equals(dimRk)) {
			attributeVOs = getDimensionAttributes(IOWConstants.PRODUCT_DIMENSION, false);
		} else if (IOWConstants.LOCATION_DIMENSION.equals(dimRk)) {
			attributeVOs = getDimensionAttributes(IOWConstants.LOCATION_DIMENSION, true);
		}

		List<AttributeVO> stringAttributeVOs = new ArrayList<AttributeVO>();
		List<AttributeVO> otherAttributeVOs = new ArrayList<AttributeVO>();
		for (AttributeVO attributeVO : attributeVOs) {
			if (IOWConstants.STRING.equals(attributeVO.getDataType())) {
				stringAttributeVOs.add(attributeVO);
			} else {
				otherAttributeVOs.add(attributeVO);
			}
		}

		// String items are built only when both values and string metadata exist; otherwise the
		// list is created empty below.
		if (!stringAttributeValues.isEmpty() && !stringAttributeVOs.isEmpty()) {
			filterItemVOs = createAttributeFilterItemVOs(stringAttributeVOs, stringAttributeValues);
		}

		if (filterItemVOs == null) {
			filterItemVOs = new ArrayList<FacetedFilterItemVO>();
		}

		// Numeric and date items are appended after any string items.
		if (!allAttributeValues.isEmpty() && !otherAttributeVOs.isEmpty()) {
			filterItemVOs.addAll(createAttributeFilterItemVOs(otherAttributeVOs, allAttributeValues));
		}

		return filterItemVOs;
	}
	
	
	/**
	 * Same steps as the three-argument version, except that metadata is restricted to attribRks
	 * and fetched without the session cache.
	 */
	@Override
	public List<FacetedFilterItemVO> createAttributeFacetedFilterItems(Integer dimRk,
            List<AttributeFilterInfoNamedEntity> distinctCharValues, List<? extends Attribute> allAttributeValues,
            List<Integer> attribRks) {
		
List<FacetedFilterItemVO> filterItemVOs = null;
		
		List<Attribute> stringAttributeValues = new ArrayList<Attribute>();

		
		for (AttributeFilterInfoNamedEntity object : distinctCharValues) {
			if (object != null && object.getAttribValue() != null
					&& !"".equals(object.getAttribValue().trim())) {
				Attribute attrib = new Attribute();
				attrib.setAttribRk(object.getAttribRk());
				attrib.setDimRk(dimRk);
				attrib.setStringValue(object.getAttribValue());
				attrib.setCount(object.getCount());				
				stringAttributeValues.add(attrib);
			}
		}
		
		List<AttributeVO> attributeVOs = new ArrayList<AttributeVO>();
		if (IOWConstants.PRODUCT_DIMENSION.equals(dimRk)) {
			 attributeVOs = getDimensionAttributes(IOWConstants.PRODUCT_DIMENSION, false, attribRks);
		}
		else if (IOWConstants.LOCATION_DIMENSION.equals(dimRk)) {
			 attributeVOs = getDimensionAttributes(IOWConstants.LOCATION_DIMENSION, true, attribRks);
		}
		
		List<AttributeVO> stringAttributeVOs = new ArrayList<AttributeVO>();
		List<AttributeVO> otherAttributeVOs = new ArrayList<AttributeVO>();
		for(AttributeVO attributeVO : attributeVOs) {
			if(IOWConstants.STRING.equals(attributeVO.getDataType())) {
				stringAttributeVOs.add(attributeVO);
			}
			else {
				otherAttributeVOs.add(attributeVO);
			}
		}
		
		if(!stringAttributeValues.isEmpty() && !stringAttributeVOs.isEmpty()){
			filterItemVOs = createAttributeFilterItemVOs(stringAttributeVOs, stringAttributeValues);
		}
		
		if(filterItemVOs == null) {
			filterItemVOs = new ArrayList<FacetedFilterItemVO>();
		}
		
		if(!allAttributeValues.isEmpty() && !otherAttributeVOs.isEmpty()) 
		filterItemVOs.addAll(createAttributeFilterItemVOs(otherAttributeVOs, allAttributeValues));
		
		return filterItemVOs;
	}

	/**
	 * Creates one filter item per attribute whose type is integer, string, double or date, sets
	 * its identity from the metadata, and keeps it only when populateAttributeFilterCriteria
	 * returns it; attributes of other types are skipped.
	 */
	private List<FacetedFilterItemVO> createAttributeFilterItemVOs(List<AttributeVO> attributeVOs,
			List<? extends Attribute> attributeValues) {
		List<FacetedFilterItemVO> filterItems = new ArrayList<FacetedFilterItemVO>();

		for (AttributeVO attributeVO : attributeVOs) {

			FacetedFilterItemVO filterItemVO = null;

			// Integer and double both become numeric range items, told apart by their data type;
			// strings become equals items and dates become date ranges.
			if (attributeVO.getDataType().equals(IOWConstants.INTEGER)) {
				filterItemVO = new NumericRangeFilterVO();
				((NumericRangeFilterVO) filterItemVO).setDataType(DataTypeEnum.INTEGER.getDataType());
			} else if (attributeVO.getDataType().equals(IOWConstants.STRING)) {
				filterItemVO = new EqualsFilterItemVO();
			} else if (attributeVO.getDataType().equals(IOWConstants.DOUBLE)) {
				filterItemVO = new NumericRangeFilterVO();
				((NumericRangeFilterVO) filterItemVO).setDataType(DataTypeEnum.DOUBLE.getDataType());
			}
			
			else if (attributeVO.getDataType().equals(IOWConstants.DATE)) {
				filterItemVO = new DateRangeFilterVO();
			}

			if (filterItemVO != null) {
				filterItemVO.setAttributeFilter(true);
				filterItemVO.setUniqueIdentifier(attributeVO.getAttribRk());
				filterItemVO.setFilterItemName(attributeVO.getName());
				filterItemVO.setFilterItemDisplayName(attributeVO.getLabel());

				filterItemVO = populateAttributeFilterCriteria(filterItemVO, attributeVO, attributeValues);
				if (filterItemVO != null) {
					filterItems.add(filterItemVO);
				}
			}
		}

		return filterItems;
	}

	/**
	 * Scans every value, using only those whose attribRk matches the attribute, and fills the
	 * item's bounds or value list for its type. It returns the item, or null when nothing usable
	 * was found.
	 */
	private FacetedFilterItemVO populateAttributeFilterCriteria(FacetedFilterItemVO filterItemVO,
			AttributeVO attributeVO, List<? extends Attribute> attributeValues) {

		// Bounds start at 0 but are replaced by the first non-null value, tracked by the found
		// flags, so values 5 and 9 give a range of 5 to 9 rather than 0 to 9.
		double minDoubleValue = 0d;
		double maxDoubleValue = 0d;
		boolean doubleValueFound = false;

		int minIntegerValue = 0;
		int maxIntegerValue = 0;
		boolean integerValueFound = false;

		Date startDate = null;
		Date endDate = null;
		
		
		for (Attribute attributeValue : attributeValues) {

			if (attributeVO.getAttribRk().equals(attributeValue.getAttribRk())) {

				// Bounds are written to the item after every matching value, so the last write
				// carries the range over all values seen; for example doubles 2.9 and 7.2 end as 2
				// to 8.
				if (attributeVO.getDataType().equals(IOWConstants.DOUBLE)) {

					Double currentDoubleValue = attributeValue.getDoubleValue();
					if (currentDoubleValue == null)
						continue;

					// The first non-null value seeds both bounds.
					if (!doubleValueFound) {
						minDoubleValue = currentDoubleValue;
						maxDoubleValue = currentDoubleValue;
						doubleValueFound = true;
					}

					if (currentDoubleValue < minDoubleValue) {
						minDoubleValue = currentDoubleValue;
					}
					if (currentDoubleValue > maxDoubleValue) {
						maxDoubleValue = currentDoubleValue;
					}

					// Round the maximum up to the next whole number
					int roundedMaxIntValue = (int) maxDoubleValue;
					// Example: a maximum of 7.2 is stored as 8 and 7.0 stays 7. The minimum is
					// rounded down instead, so 2.9 is stored as 2.
					roundedMaxIntValue = (roundedMaxIntValue == maxDoubleValue) ? roundedMaxIntValue
							: roundedMaxIntValue + 1;

					((NumericRangeFilterVO) filterItemVO).setOriginalMinValue((int) Math.floor(minDoubleValue));
					((NumericRangeFilterVO) filterItemVO).setOriginalMaxValue(roundedMaxIntValue);

				} else if (attributeVO.getDataType().equals(IOWConstants.STRING)
						&& attributeValue.getStringValue() != null) {

					((EqualsFilterItemVO) filterItemVO).getOriginalValues()
							.add(new EqualsFilterItemValueVO(attributeValue.getStringValue().trim(),attributeValue.getCount()));

				} else if (attributeVO.getDataType().equals(IOWConstants.INTEGER)) {

					Integer currentIntegerValue = attributeValue.getIntegerValue();
					if (currentIntegerValue == null)
						continue;

					// The first non-null value seeds both bounds.
					if (!integerValueFound) {
						minIntegerValue = currentIntegerValue;
						maxIntegerValue = currentIntegerValue;
						integerValueFound = true;
					}

					if (currentIntegerValue < minIntegerValue) {
						minIntegerValue = currentIntegerValue;
					}
					if (currentIntegerValue > maxIntegerValue) {
						maxIntegerValue = currentIntegerValue;
					}

					((NumericRangeFilterVO) filterItemVO).setOriginalMinValue(minIntegerValue);
					((NumericRangeFilterVO) filterItemVO).setOriginalMaxValue(maxIntegerValue);
				}

				else if (attributeVO.getDataType().equals(IOWConstants.DATE)) {
					Date currentDate = attributeValue.getDateValue();
					if (currentDate == null)
						continue;
					// The first non-null date seeds both ends and later dates only widen the
					// range; for values d2, d1, d3 with d1 before d2 before d3, the result is d1
					// to d3.
					if (startDate == null) {
						startDate = currentDate;
					}

					if (endDate == null) {
						endDate = currentDate;
					}

					if (currentDate.before(startDate)) {
						startDate = currentDate;
					}
					if (currentDate.after(endDate)) {
						endDate = currentDate;
					}

					((DateRangeFilterVO) filterItemVO).setOriginalStartDate(startDate);
					((DateRangeFilterVO) filterItemVO).setOriginalEndDate(endDate);

				}

			}
		}

		// Example: integer values 0 and 0 leave bounds 0 and 0, so the item is dropped, while
		// values -3 and 0 keep it. When no matching value existed the setters never ran, and the
		// item's own initial bounds decide.
		if (attributeVO.getDataType().equals(IOWConstants.INTEGER)
				|| attributeVO.getDataType().equals(IOWConstants.DOUBLE)) {

			// A numeric item is kept unless both stored bounds are 0.
			if (((NumericRangeFilterVO) filterItemVO).getOriginalMinValue() != 0
					|| ((NumericRangeFilterVO) filterItemVO).getOriginalMaxValue() != 0) {
				return filterItemVO;
			}
		} else if (attributeVO.getDataType().equals(IOWConstants.STRING)) {

			// A string item needs at least one collected value.
			if (((EqualsFilterItemVO) filterItemVO).getOriginalValues() != null
					&& !((EqualsFilterItemVO) filterItemVO).getOriginalValues().isEmpty()) {
				return filterItemVO;
			}

		}

		else if (attributeVO.getDataType().equals(IOWConstants.DATE)) {

			// A date item is dropped unless at least one non-null date was found.
			if (((DateRangeFilterVO) filterItemVO).getOriginalStartDate() == null || ((DateRangeFilterVO) filterItemVO).getOriginalEndDate() == null) {
				return null;
			}else {
				return filterItemVO;
			}

		}

		// Numeric items with both bounds 0 and string items without values fall through to null,
		// which createAttributeFilterItemVOs treats as a drop.
		return null;
	}

	/**
	 * Copies metadata into a view object, trimming the name and display name; the rk, data type
	 * and the two level indicators pass through unchanged.
	 */
	private AttributeVO getAttributeVO(AttributeMetaInfo attrib) {
		AttributeVO vo = new AttributeVO();
		vo.setAttribRk(attrib.getAttribRk());
		vo.setName(attrib.getName().trim());
		vo.setLabel(attrib.getDisplayName().trim());
		vo.setDataType(attrib.getDataType());
		vo.setLeafLevelInd(attrib.getLeafLevelInd());
		vo.setPlanningLevelInd(attrib.getPlanningLevelInd());
		return vo;
	}

}
