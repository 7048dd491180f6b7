/*
 * Looks up data security filters for a user within a solution code and returns them raw, as a
 * sub-query string, or as XML. Every lookup follows the same steps: reject a blank solution code
 * or user name, resolve the user's identity hierarchy through the local user session, then query
 * the DAO by attribute, by attribute set, by namespaces, or for everything the user has. The
 * string and XML variants reuse the raw lookups and pass the result to the helper. The
 * selective-attribute lookup loads whole namespaces and then trims the returned maps in place down
 * to the requested attributes and source tables. Both collaborators arrive through setters and
 * must be set before any lookup runs.
 */
package com.ralnoro.mfg.commons.server.security.authorization.data.service.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.server.security.authorization.data.dao.DataSecurityAttributeFilterDAO;
import com.ralnoro.mfg.commons.server.security.authorization.data.exception.DataSecurityAttributeFilterException;
import com.ralnoro.mfg.commons.server.security.authorization.data.helper.DataSecurityAttributeFilterHelper;
import com.ralnoro.mfg.commons.server.security.authorization.helper.IdentityHelper;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * This class provides methods to retrieve the data security filters specified for the requested namespace, attribute names and
 * source tables in the calling solution code.
 */
public class DataSecurityAttributeFilterConsumingServiceImpl implements DataSecurityAttributeFilterConsumingService {

    private MfgCommonsLogger                  logger = LoggerUtil.getLogger(DataSecurityAttributeFilterConsumingServiceImpl.class);
    /**
     * Set through its setter; every lookup reads filters through it, so it must be assigned before
     * the first call.
     */
    private DataSecurityAttributeFilterDAO    dataSecurityAttributeFilterDAO;
    /**
     * Supplies the local user handed to IdentityHelper when resolving the identity hierarchy of
     * the named user.
     */
    private UserSessionFactory                userSessionFactory;

    /**
     * @param dataSecurityAttributeFilterDAO the dataSecurityAttributeFilterDAO to set
     */
    public void setDataSecurityAttributeFilterDAO(DataSecurityAttributeFilterDAO dataSecurityAttributeFilterDAO) {
        this.dataSecurityAttributeFilterDAO = dataSecurityAttributeFilterDAO;
    }

    /**
     * @param userSessionFactory the userSessionFactory to set
     */
    public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
        this.userSessionFactory = userSessionFactory;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService#getDataSecurityAttributeFilterForAttribute
     * (java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.List, boolean)
     */
    public DataSecurityAttributeInfo getDataSecurityAttributeFilterForAttribute(String solutionCode, String userName, String namespace, String attributeName, List<String> sourceTables,
            boolean onlyCLSInfo) throws MfgCommonsException {

        // Check that solution code and user name are not empty
        checkSolutionCodeOrUserNameNotEmpty(solutionCode, userName);

        // Retrieve Identity (user, supergroups and groups) mapped to the calling user
        IdentityDTO identityDTO = IdentityHelper.getIdentityDTOWithHierarchy(userSessionFactory.getLocalUser(), userName, true, false, false);
        // The identity carries the user plus their groups, so the DAO can match filters assigned
        // to any of them.
        return dataSecurityAttributeFilterDAO.getDataSecurityAttributeFilter(
                solutionCode, namespace, attributeName, sourceTables, identityDTO, onlyCLSInfo);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService#getAllDataSecurityAttributeFiltersByUserName
     * (java.lang.String, java.lang.String, boolean)
     */
    public List<DataSecurityAttributeInfo> getAllDataSecurityAttributeFiltersByUserName(String solutionCode, String userName, boolean onlyCLSInfo) throws MfgCommonsException {

        // Check that solution code and user name are not empty
        checkSolutionCodeOrUserNameNotEmpty(solutionCode, userName);

        // Retrieve Identity(user, supergroups and groups) mapped to the calling user
        IdentityDTO identityDTO = IdentityHelper.getIdentityDTOWithHierarchy(userSessionFactory.getLocalUser(), userName, true, false, false);
        // Same identity resolution as the single-attribute lookup, but the DAO is asked for every
        // filter in the solution code.
        return dataSecurityAttributeFilterDAO.getDataSecurityAttributeFilter(
                solutionCode, identityDTO, onlyCLSInfo);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService#getDataSecurityAttributeFilterForAttributeAsSubqueryString
     * (java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.List, java.util.Map)
     */
    public String getDataSecurityAttributeFilterForAttributeAsSubqueryString(String solutionCode, String userName, String namespace, String attributeName, List<String> sourceTables,
            Map<String, String> operatorMap) throws MfgCommonsException {
        // onlyCLSInfo is forced to false because building the string needs the RLS filter values.
        // Validation happens inside the delegated call.
        DataSecurityAttributeInfo dataSecurityAttributeInfo = getDataSecurityAttributeFilterForAttribute(solutionCode, userName, namespace, attributeName, sourceTables, false);
        return DataSecurityAttributeFilterHelper.getRLSFiltersInStringFormat(dataSecurityAttributeInfo, operatorMap);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService#getDataSecurityAttributeFilterForAttributeAsXML
     * (java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.List, boolean)
     */
    public String getDataSecurityAttributeFilterForAttributeAsXML(String solutionCode, String userName, String namespace, String attributeName, List<String> sourceTables, boolean onlyCLSInfo)
            throws MfgCommonsException {

        DataSecurityAttributeInfo dataSecurityAttributeInfo = getDataSecurityAttributeFilterForAttribute(solutionCode, userName, namespace, attributeName, sourceTables, onlyCLSInfo);

        // The single result is wrapped as namespace → attribute → info, the shape the XML helper
        // takes for multi-namespace input.
        Map<String, DataSecurityAttributeInfo> attributeMap = new HashMap<String, DataSecurityAttributeInfo>();
        attributeMap.put(dataSecurityAttributeInfo.getAttributeName(), dataSecurityAttributeInfo);
        HashMap<String, Map<String, DataSecurityAttributeInfo>> namespaceMap = new HashMap<String, Map<String, DataSecurityAttributeInfo>>();
        namespaceMap.put(dataSecurityAttributeInfo.getAttributeNamespace(), attributeMap);

        return DataSecurityAttributeFilterHelper.dataSecurityAttributesToXML(namespaceMap, onlyCLSInfo);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService#getDataSecurityAttributeFiltersForAttributes
     * (java.lang.String, java.lang.String, java.lang.String, java.util.Map, boolean)
     */
    public Map<String, DataSecurityAttributeInfo> getDataSecurityAttributeFiltersForAttributes(String solutionCode, String userName, String namespace, Map<String, List<String>> attributeNames,
            boolean onlyCLSInfo) throws MfgCommonsException {

        // Check that solution code and user name are not empty
        checkSolutionCodeOrUserNameNotEmpty(solutionCode, userName);

        // Retrieve Identity(user, supergroups and groups) mapped to the calling user
        IdentityDTO identityDTO = IdentityHelper.getIdentityDTOWithHierarchy(userSessionFactory.getLocalUser(), userName, true, false, false);
        return dataSecurityAttributeFilterDAO.getDataSecurityAttributeFilter(solutionCode, namespace, attributeNames, identityDTO, onlyCLSInfo);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService#getDataSecurityAttributeFiltersForAttributesAsSubqueryString
     * (java.lang.String, java.lang.String, java.lang.String, java.util.Map, java.util.Map)
     */
    public String getDataSecurityAttributeFiltersForAttributesAsSubqueryString(String solutionCode, String userName, String namespace, Map<String, List<String>> attributeNames,
            Map<String, String> operatorMap) throws MfgCommonsException {

        Map<String, DataSecurityAttributeInfo> rlsAttributeMap = getDataSecurityAttributeFiltersForAttributes(solutionCode, userName, namespace, attributeNames, false);

        // Each attribute with non-empty filter text adds " ( text ) AND ". For example, "a = 1"
        // and "b = 2" build " ( a = 1 ) AND  ( b = 2 ) AND ", which the strip below trims to " ( a
        // = 1 ) AND  ( b = 2 ) ". A null map returns "".
        StringBuffer subQuery = new StringBuffer();
        if (rlsAttributeMap == null)
            return subQuery.toString();
        for (DataSecurityAttributeInfo rlsAttributeInfo : rlsAttributeMap.values()) {
            String rlsFilterText = DataSecurityAttributeFilterHelper.getRLSFiltersInStringFormat(rlsAttributeInfo, operatorMap);
            // Attributes whose filter text is empty are skipped, so they add no empty parentheses.
            if (rlsFilterText.length() > 0)
                subQuery.append(" ( ").append(rlsFilterText).append(" ) AND ");

        }
        // Strip the trailing "AND "; nothing to strip when no attribute was appended
        int lastAndIndex = subQuery.lastIndexOf("AND ");
        if (lastAndIndex >= 0)
            subQuery.delete(lastAndIndex, subQuery.length());
        return subQuery.toString();

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService#getDataSecurityAttributeFiltersForAttributesAsXML
     * (java.lang.String, java.lang.String, java.lang.String, java.util.Map, boolean)
     */
    public String getDataSecurityAttributeFiltersForAttributesAsXML(String solutionCode, String userName, String namespace, Map<String, List<String>> attributeNames, boolean onlyCLSInfo)
            throws MfgCommonsException {
        Map<String, DataSecurityAttributeInfo> rlsAttributeInfoMap = getDataSecurityAttributeFiltersForAttributes(solutionCode, userName, namespace, attributeNames, onlyCLSInfo);

        Map<String, Map<String, DataSecurityAttributeInfo>> map = new HashMap<String, Map<String, DataSecurityAttributeInfo>>();
        // The caller's namespace argument is used as the key because the DAO result here is keyed
        // by attribute only.
        map.put(namespace, rlsAttributeInfoMap);

        return DataSecurityAttributeFilterHelper.dataSecurityAttributesToXML(map, onlyCLSInfo);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService#getDataSecurityAttributeFiltersForNamespaces(java.lang.String,
     * java.lang.String, java.util.List, boolean)
     */
    public Map<String, Map<String, DataSecurityAttributeInfo>> getDataSecurityAttributeFiltersForNamespaces(String solutionCode, String userName, List<String> namespaces, boolean onlyCLSInfo)
            throws MfgCommonsException {

        // Check that solution code and user name are not empty
        checkSolutionCodeOrUserNameNotEmpty(solutionCode, userName);

        // Retrieve Identity(user, supergroups and groups) mapped to the calling user
        IdentityDTO identityDTO = IdentityHelper.getIdentityDTOWithHierarchy(userSessionFactory.getLocalUser(), userName, true, false, false);
        return dataSecurityAttributeFilterDAO.getDataSecurityAttributeFilter(solutionCode, namespaces, identityDTO, onlyCLSInfo);
    }

    @Override
    public Map<String, Map<String, DataSecurityAttributeInfo>> getDataSecurityAttributeFiltersForNamespacesAndSelectiveAttributes(String solutionCode, String userName,
            Map<String, Map<String, List<String>>> namespaceMap, boolean onlyCLSInfo) throws MfgCommonsException {
        // Check that solution code and user name are not empty
        checkSolutionCodeOrUserNameNotEmpty(solutionCode, userName);

        // Retrieve Identity(user, supergroups and groups) mapped to the calling user
        IdentityDTO identityDTO = IdentityHelper.getIdentityDTOWithHierarchy(userSessionFactory.getLocalUser(), userName, true, false, false);
        // The DAO cannot narrow by attribute here, so every attribute of each requested namespace
        // is loaded first and cut down below.
        Map<String, Map<String, DataSecurityAttributeInfo>> filters = dataSecurityAttributeFilterDAO.getDataSecurityAttributeFilter(solutionCode, new ArrayList<String>(namespaceMap.keySet()), identityDTO, onlyCLSInfo);

        
        for (Map.Entry<String, Map<String, List<String>>> requestedNamespaceEntry : namespaceMap.entrySet()) {
        	String requestNamespace = requestedNamespaceEntry.getKey();
        	Map<String, List<String>> requestedAttributes = requestedNamespaceEntry.getValue();
        	// A null attribute map means the whole namespace was requested, so nothing in it is
        	// removed.
        	if(requestedAttributes != null){
        		Map<String, DataSecurityAttributeInfo> attributeFilterMap = filters.get(requestNamespace);
        		if(attributeFilterMap != null){
        			// Get only requested attribute from the namespace
        			attributeFilterMap.keySet().retainAll(requestedAttributes.keySet());
        			// retainAll on the key set removes the unrequested entries from the DAO's map
        			// itself, not from a copy. For example, with A and B requested and A, B, C
        			// returned, C is dropped. An attribute that is requested but absent is simply
        			// missing from the result.
        			for(Map.Entry<String, DataSecurityAttributeInfo> entry : attributeFilterMap.entrySet()){
        				List<String> sourceTables = requestedAttributes.get(entry.getKey());
        				// A null source-table list keeps all of that attribute's filters. An empty
        				// list removes them all.
        				if(sourceTables != null && entry.getValue() != null){
	        				Set<DataSecurityAttributeFilter> attributeFilters = entry.getValue().getAttributeFilters();
	        				// Removal goes through the iterator so the set can shrink during the
	        				// loop without a concurrent-modification error. A filter whose table
	        				// is not listed is dropped; with ["T1"], a T2 filter goes. A
	        				// null-table filter goes too unless the list contains null.
	        				for (Iterator<DataSecurityAttributeFilter> iterator = attributeFilters.iterator();iterator.hasNext();) {
	        				    DataSecurityAttributeFilter dataSecurityAttributeFilter = iterator.next();
	        				    if (!sourceTables.contains(dataSecurityAttributeFilter.getSourceTableName())) {
	        				        iterator.remove();
	        				    }
	        				}
        				}
        			}
        		}
        	}
		}
        // The same map the DAO returned, now narrowed; namespaces that were not found stay absent.
        return filters;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService#getDataSecurityAttributeFiltersForNamespacesAsSubqueryString
     * (java.lang.String, java.lang.String, java.util.List, java.util.Map)
     */
    public String getDataSecurityAttributeFiltersForNamespacesAsSubqueryString(String solutionCode, String userName, List<String> namespaces, Map<String, String> operatorMap)
            throws MfgCommonsException {
        // false keeps the RLS details the query string is built from; the helper gets the full
        // namespace map.
        Map<String, Map<String, DataSecurityAttributeInfo>> filters = getDataSecurityAttributeFiltersForNamespaces(solutionCode, userName, namespaces, false);

        return DataSecurityAttributeFilterHelper.getQueryString(filters, operatorMap);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService#getDataSecurityAttributeFiltersForNamespacesAndSelectiveAttributesAsSubqueryString(java.lang.String, java.lang.String, java.util.Map, java.util.Map)
     */
    public String getDataSecurityAttributeFiltersForNamespacesAndSelectiveAttributesAsSubqueryString(String solutionCode, String userName, Map<String, Map<String, List<String>>> namespaceMap,
            Map<String, String> operatorMap) throws MfgCommonsException {
        // Narrowing happens before the string is built, so dropped attributes and tables add
        // nothing to it.
        Map<String, Map<String, DataSecurityAttributeInfo>> filters = getDataSecurityAttributeFiltersForNamespacesAndSelectiveAttributes(solutionCode, userName, namespaceMap, false);

        return DataSecurityAttributeFilterHelper.getQueryString(filters, operatorMap);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService#getDataSecurityAttributeFiltersForNamespacesAsXML
     * (java.lang.String, java.lang.String, java.util.List, boolean)
     */
    public String getDataSecurityAttributeFiltersForNamespacesAsXML(String solutionCode, String userName, List<String> namespaces, boolean onlyCLSInfo) throws MfgCommonsException {
        Map<String, Map<String, DataSecurityAttributeInfo>> namespacesMap = getDataSecurityAttributeFiltersForNamespaces(solutionCode, userName, namespaces, onlyCLSInfo);
        return DataSecurityAttributeFilterHelper.dataSecurityAttributesToXML(namespacesMap, onlyCLSInfo);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService#getDataSecurityAttributeFiltersForNamespacesAndSelectiveAttributesAsXML(java.lang.String, java.lang.String, java.util.Map, boolean)
     */
    public String getDataSecurityAttributeFiltersForNamespacesAndSelectiveAttributesAsXML(String solutionCode, String userName, Map<String, Map<String, List<String>>> namespaceMap,
            boolean onlyCLSInfo) throws MfgCommonsException {
        Map<String, Map<String, DataSecurityAttributeInfo>>  namespacesMap = getDataSecurityAttributeFiltersForNamespacesAndSelectiveAttributes(solutionCode, userName, namespaceMap, onlyCLSInfo); 
        return DataSecurityAttributeFilterHelper.dataSecurityAttributesToXML(namespacesMap, onlyCLSInfo);
    }

    /**
     * Same rule as the controller's check: null, empty or whitespace-only values fail, and the
     * solution code is tested first.
     */
    private void checkSolutionCodeOrUserNameNotEmpty(String solutionCode, String userName) throws MfgCommonsException {
        if (StringUtils.isBlank(solutionCode )) {
            logger.error("Solution code is null");
            throw new MfgCommonsException(DataSecurityAttributeFilterException.SOLUTION_CODE_EMPTY, "Solution code is null");
        }
        
        if (StringUtils.isBlank(userName )) {
            logger.error("userName code is null");
            throw new MfgCommonsException(DataSecurityAttributeFilterException.USER_NAME_EMPTY, "userName is null");
        }
    }
}
