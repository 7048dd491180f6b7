/*
 * Serves one POST endpoint that looks up data security filters for a solution code and user name,
 * limited to the namespaces, attributes and source tables listed in the request. The handler first
 * validates the request and installs a security context. It then turns the request's namespace
 * list into a namespace → attribute → source-table map and asks the consuming service for the
 * matching filters. The result can come back as a sub-query string built by the helper, as
 * per-attribute filter lists built by parseFilters, or both. Per-attribute lists are written into
 * the request's own namespace objects, and the response carries those same objects back, so that
 * write is how the lists reach the caller.
 */
package com.ralnoro.mfg.commons.server.security.authorization.data.rest.controller;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.rest.DataSecurityAttributeFilterForRest;
import com.ralnoro.mfg.commons.client.security.authorization.data.rest.DataSecurityAttributeFilterRequestForRest;
import com.ralnoro.mfg.commons.client.security.authorization.data.rest.DataSecurityAttributeFilterResponseForRest;
import com.ralnoro.mfg.commons.client.security.authorization.data.rest.DataSecurityAttributeForRest;
import com.ralnoro.mfg.commons.client.security.authorization.data.rest.DataSecurityAttributeNamespaceForRest;
import com.ralnoro.mfg.commons.client.security.authorization.data.rest.DataSecurityAttributeRLSFilterForRest;
import com.ralnoro.mfg.commons.client.security.authorization.data.rest.DataSecurityRLSOperatorForRest;
import com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService;
import com.ralnoro.mfg.commons.server.security.authorization.data.exception.DataSecurityAttributeFilterException;
import com.ralnoro.mfg.commons.server.security.authorization.data.helper.DataSecurityAttributeFilterHelper;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class DataSecurityAttributeFilterRestController {

    private MfgCommonsLogger    logger = LoggerUtil.getLogger(DataSecurityAttributeFilterRestController.class);

    @Autowired
    private DataSecurityAttributeFilterConsumingService dataSecurityAttributeFilterConsumingService;

    @Autowired
    private SecurityContext adminSecurityContext;
    
    @Autowired
	private SpringSecurityContextFactory springSecurityContextFactory;
    
    /**
     * By default, admin security context is returned. Sub class can over write this function to return customer end security context.
     * @param loginUserId
     * @param loginUserPassword
     * @return
     */
    protected SecurityContext getSecurityContext(String loginUserId, String loginUserPassword){
        // The hook is checked before any credentials are used, so a subclass that overrides only
        // useAdminSecurityContext to return false switches to per-user contexts built from the
        // request's login id and password.
        if(useAdminSecurityContext()){
            return adminSecurityContext;
        }
    	return springSecurityContextFactory.newSecurityContext(loginUserId, loginUserPassword, false);
    }
    
    /**
     * Return true if adminSecurityContext is used. This function can be overridden by sub classes.
     * @return whether admin security context is to be used or not.
     */
    public boolean useAdminSecurityContext(){
        return true;
    }

    @RequestMapping(value ="/GetDataSecurityFilters", method = RequestMethod.POST)
    @ResponseBody
    /**
     * This end point can be used to retrieve the query sub strings and xml for specific namespaces, attribute name and source tables.
     */
    public DataSecurityAttributeFilterResponseForRest getSubQueryString(@RequestBody DataSecurityAttributeFilterRequestForRest filterRequest) throws MfgCommonsException{
        // Check that solution code and user name are not empty
        checkSolutionCodeOrUserNameNotEmpty(filterRequest.getSolutionCode(),  filterRequest.getUserName());
        
        // Installed on the current thread before the service call, so the filter lookup below runs
        // under whichever context the hooks chose.
        SecurityContextHolder.setContext(getSecurityContext(filterRequest.getLoginUserId(), filterRequest.getLoginUserPassword()));
        
        Map<String, Map<String, List<String>>> namespaceMap = new HashMap<String, Map<String, List<String>>>();
        // Each namespace becomes a key whose value maps attribute name to its requested source
        // tables. A namespace with no attribute list gets a null value, which the service reads as
        // "keep every attribute". A repeated namespace name replaces the earlier entry.
        for(DataSecurityAttributeNamespaceForRest namespace: filterRequest.getNamespaces()){
        	namespaceMap.put(namespace.getNamespace(), getAttributeNameList(namespace.getAttributes()));
        }

        // Maps operator name to operator sign for the string formatting below. With no operators
        // in the request the map stays empty, and a repeated name keeps the last sign.
        Map<String, String> operatorMap = new HashMap<String, String>();
		if (filterRequest.getOperators() != null) {
			for (DataSecurityRLSOperatorForRest operator : filterRequest.getOperators()) {
				operatorMap.put(operator.getOperatorName(), operator.getOperatorSign());
			}
		}
		// onlyCLSInfo is false, so the returned filters include their row-level filter details as
		// well as the CLS flags.
		Map<String, Map<String, DataSecurityAttributeInfo>> filters = dataSecurityAttributeFilterConsumingService.
				getDataSecurityAttributeFiltersForNamespacesAndSelectiveAttributes(filterRequest.getSolutionCode(),
																	  filterRequest.getUserName(), 
																	  namespaceMap, 
																	  false);
		
		String queryString = null;
		// Only presence is tested, so any non-null value asks for the query string; otherwise the
		// response carries a null query string.
		if(filterRequest.getReturnSubQueryString() != null){
			queryString = DataSecurityAttributeFilterHelper.getQueryString(filters, operatorMap);
    	}
		
		// Also presence only; this fills in filters on the request's namespace objects, which the
		// response then returns.
		if(filterRequest.getReturnFilterByAttribute() != null){
			addFilterForAttributes(filterRequest.getNamespaces(), filters, operatorMap);
		}

        // Namespaces and operators are the request's own lists, now carrying any filters added
        // above.
        return new DataSecurityAttributeFilterResponseForRest(filterRequest.getSolutionCode(), filterRequest.getUserName(), filterRequest.getNamespaces(), filterRequest.getOperators(), queryString);
    }

	/**
	 * Writes parsed filters onto the request's attribute objects, per namespace that the service
	 * returned filters for. Requested attributes with no filter entry keep whatever filters they
	 * had. A namespace sent without attributes receives a new attribute entry for every attribute
	 * the service returned.
	 */
	private void addFilterForAttributes(List<DataSecurityAttributeNamespaceForRest> namespaces,
			Map<String, Map<String, DataSecurityAttributeInfo>> filters, Map<String, String> operatorMap) {
		for (DataSecurityAttributeNamespaceForRest namespace : namespaces){
			Map<String, DataSecurityAttributeInfo> attributeMap = filters.get(namespace.getNamespace());
			if(attributeMap != null){
				List<DataSecurityAttributeForRest> attributes = namespace.getAttributes();
				if(attributes != null){
					for (DataSecurityAttributeForRest attribute : attributes){
						DataSecurityAttributeInfo attributeInfo = attributeMap.get(attribute.getName());
						if(attributeInfo != null){
							Set<DataSecurityAttributeFilter> attributeFilters = attributeInfo.getAttributeFilters();
							attribute.setFilters(parseFilters(attribute, attributeFilters));
						}
					}
				}else{
					// No attributes were requested, so the namespace is filled from every
					// attribute the service kept, which for a null request entry is the whole
					// namespace.
					attributes = new ArrayList<>();
					for(DataSecurityAttributeInfo dataSecurityAttributeInfo : attributeMap.values()){
						DataSecurityAttributeForRest attribute = new DataSecurityAttributeForRest();
						attribute.setName(dataSecurityAttributeInfo.getAttributeName());
						attribute.setFilters(parseFilters(attribute, dataSecurityAttributeInfo.getAttributeFilters()));
						attributes.add(attribute);
					}
				}
				namespace.setAttributes(attributes);
			}
		}
	}

	/**
	 * Groups the filters by source table, then by source column, and emits one REST filter per
	 * table/column pair, listing all of that pair's RLS filters flattened. For example, filters
	 * (T1,C1,cls true), (T1,C1,cls false) and (null,C2,cls true) give two entries: T1/C1 with CLS
	 * flag "FALSE", and null/C2 with no flag of its own. The null-table case instead sets the
	 * attribute's CLS flag to "TRUE". The output order follows HashMap iteration.
	 */
	private List<DataSecurityAttributeFilterForRest> parseFilters(DataSecurityAttributeForRest attribute,
			Set<DataSecurityAttributeFilter> attributeFilters) {
		Map<String, Map<String, List<DataSecurityAttributeFilter>>> sourceTableMap = new HashMap<>();
		for(DataSecurityAttributeFilter dataSecurityAttributeFilter : attributeFilters){
			Map<String, List<DataSecurityAttributeFilter>> sourceColumnMap = sourceTableMap.get(dataSecurityAttributeFilter.getSourceTableName());
			if(sourceColumnMap == null){
				sourceColumnMap = new HashMap<>();
				sourceTableMap.put(dataSecurityAttributeFilter.getSourceTableName(), sourceColumnMap);
			}
			List<DataSecurityAttributeFilter> dataSecurityAttributeFilters = sourceColumnMap.get(dataSecurityAttributeFilter.getSourceColumnName());
			if(dataSecurityAttributeFilters == null){
				dataSecurityAttributeFilters = new ArrayList<>();
				sourceColumnMap.put(dataSecurityAttributeFilter.getSourceColumnName(), dataSecurityAttributeFilters);
			}
			dataSecurityAttributeFilters.add(dataSecurityAttributeFilter);
		}
		List<DataSecurityAttributeFilterForRest>  returnList = new ArrayList<>();
		for(String sourceTable : sourceTableMap.keySet()){
			Map<String, List<DataSecurityAttributeFilter>> colMap = sourceTableMap.get(sourceTable);
			for(String sourceColumn : colMap.keySet()){
				List<DataSecurityAttributeFilter> filterList = colMap.get(sourceColumn);
				DataSecurityAttributeFilterForRest filter = new DataSecurityAttributeFilterForRest();
				filter.setSourceTableName(sourceTable);
				filter.setSourceColumnName(sourceColumn);
				// A filter without a source table carries the attribute-level CLS setting, so its
				// AND-ed flag goes on the attribute rather than on the table entry.
				if(sourceTable == null){
					attribute.setClsFlag(calculateCLSFlag(filterList));
				}else{
					filter.setClsFlag(calculateCLSFlag(filterList));
				}
				List<DataSecurityAttributeRLSFilterForRest> dataSecurityRLSFilters = new ArrayList<>();
				// Each RLS filter becomes its own REST entry holding its operator code and values.
				// Nothing is merged across filters that share a table and column.
				for(DataSecurityAttributeFilter dataSecurityAttributeFilter : filterList){
					Set<RLSFilter> rlsFilters = dataSecurityAttributeFilter.getRlsFilters();
					for(RLSFilter rlsFilter : rlsFilters){
						DataSecurityAttributeRLSFilterForRest dataSecurityRLSFilter = new DataSecurityAttributeRLSFilterForRest();
						dataSecurityRLSFilter.setOperator(rlsFilter.getOperatorCode());
						dataSecurityRLSFilter.addValues(rlsFilter.getRlsFilterValues());
						dataSecurityRLSFilters.add(dataSecurityRLSFilter);
					}
				}
				filter.setRlsFilters(dataSecurityRLSFilters);
				returnList.add(filter);
			}
		}
		return returnList;
	}

	/**
	 * Logically AND for CLS flag
	 * 
	 * @param filterList
	 * @return
	 */
	public String calculateCLSFlag(List<DataSecurityAttributeFilter> filterList) {
		// Starts at "TRUE" and drops to "FALSE" at the first filter whose flag is off. An empty
		// list therefore yields "TRUE", and [true, false, true] yields "FALSE".
		String clsfFlag = "TRUE";
		for(DataSecurityAttributeFilter dataSecurityAttributeFilter : filterList){
			if(!dataSecurityAttributeFilter.isClsFlag()){
				clsfFlag = "FALSE";
				break;
			}
		}
		return clsfFlag;
	}

	private Map<String, List<String>> getAttributeNameList(List<DataSecurityAttributeForRest> attributes) {
		// A null list gives a null map value, which the service treats as "no attribute
		// restriction" for that namespace.
		if(attributes == null) return null;
		Map<String, List<String>> attributeTableMap = new HashMap<String, List<String>>();
		for(DataSecurityAttributeForRest attribute : attributes){
			// The source-table list is passed as given; a null list keeps every source table for
			// that attribute in the service's narrowing.
			attributeTableMap.put(attribute.getName(), attribute.getSourceTables() );
		}
		
		return attributeTableMap;
	}

	private void checkSolutionCodeOrUserNameNotEmpty(String solutionCode, String userName) throws MfgCommonsException {
        // isBlank rejects null, empty and whitespace-only values. Solution code is checked first,
        // so when both values are blank only that error is raised.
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
