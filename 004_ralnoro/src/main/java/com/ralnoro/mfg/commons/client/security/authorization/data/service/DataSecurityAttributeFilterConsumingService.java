/*
 * Read-only contract for looking up which column-level and row-level filters apply to one user in
 * one solution. Lookups come at four scopes: one attribute, several attributes of one namespace,
 * whole namespaces, and namespaces with chosen attributes. Each scope has three result forms:
 * objects, a subquery string and XML. The object and XML forms take onlyCLSInfo, while the
 * subquery forms take an operatorMap of strings instead. Every method declares
 * MfgCommonsException.
 */
package com.ralnoro.mfg.commons.client.security.authorization.data.service;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;

import java.util.List;
import java.util.Map;

/**
 * Reads the data security (row and column level) filters that apply to a user, by namespace and attribute, as objects, SQL subqueries or XML.
 */
public interface DataSecurityAttributeFilterConsumingService {
	/**
	 * sourceTables is a list of table names passed alongside the attribute; the result is a single
	 * DataSecurityAttributeInfo.
	 */
	DataSecurityAttributeInfo getDataSecurityAttributeFilterForAttribute(String solutionCode, String userName, String namespace, String attributeName, List<String> sourceTables, boolean onlyCLSInfo) throws MfgCommonsException;

	/**
	 * The only lookup that takes no namespace or attribute at all, and it returns a list instead
	 * of a map.
	 */
	List<DataSecurityAttributeInfo> getAllDataSecurityAttributeFiltersByUserName(String solutionCode, String userName, boolean onlyCLSInfo) throws MfgCommonsException;

	/**
	 * Takes an operatorMap of strings where the object form takes onlyCLSInfo, and returns one
	 * string.
	 */
	String getDataSecurityAttributeFilterForAttributeAsSubqueryString(String solutionCode, String userName, String namespace, String attributeName, List<String> sourceTables, Map<String, String> operatorMap) throws MfgCommonsException;

	String getDataSecurityAttributeFilterForAttributeAsXML(String solutionCode, String userName, String namespace, String attributeName, List<String> sourceTables, boolean onlyCLSInfo) throws MfgCommonsException;

	/**
	 * Keyed by attribute name; each map value has the same type as the sourceTables list of the
	 * single-attribute methods. The result is also keyed by string.
	 */
	Map<String, DataSecurityAttributeInfo> getDataSecurityAttributeFiltersForAttributes(String solutionCode, String userName, String namespace, Map<String, List<String>> attributeNames, boolean onlyCLSInfo) throws MfgCommonsException;

	String getDataSecurityAttributeFiltersForAttributesAsSubqueryString(String solutionCode, String userName, String namespace, Map<String, List<String>> attributeNames, Map<String, String> operatorMap) throws MfgCommonsException;

	String getDataSecurityAttributeFiltersForAttributesAsXML(String solutionCode, String userName, String namespace, Map<String, List<String>> attributeNames, boolean onlyCLSInfo) throws MfgCommonsException;

	/**
	 * Returns a two-level map: the outer key comes from the namespace list, the inner map holds
	 * DataSecurityAttributeInfo by string key.
	 */
	Map<String, Map<String, DataSecurityAttributeInfo>> getDataSecurityAttributeFiltersForNamespaces(String solutionCode, String userName, List<String> namespaces, boolean onlyCLSInfo) throws MfgCommonsException;

	/**
	 * namespaceMap adds one level to the attributeNames map of the single-namespace methods, keyed
	 * first by namespace.
	 */
	Map<String, Map<String, DataSecurityAttributeInfo>> getDataSecurityAttributeFiltersForNamespacesAndSelectiveAttributes(String solutionCode, String userName, Map<String, Map<String, List<String>>> namespaceMap, boolean onlyCLSInfo) throws MfgCommonsException;

	String getDataSecurityAttributeFiltersForNamespacesAsSubqueryString(String solutionCode, String userName, List<String> namespaces, Map<String, String> operatorMap) throws MfgCommonsException;

	String getDataSecurityAttributeFiltersForNamespacesAndSelectiveAttributesAsSubqueryString(String solutionCode, String userName, Map<String, Map<String, List<String>>> namespaceMap, Map<String, String> operatorMap) throws MfgCommonsException;

	String getDataSecurityAttributeFiltersForNamespacesAsXML(String solutionCode, String userName, List<String> namespaces, boolean onlyCLSInfo) throws MfgCommonsException;

	String getDataSecurityAttributeFiltersForNamespacesAndSelectiveAttributesAsXML(String solutionCode, String userName, Map<String, Map<String, List<String>>> namespaceMap, boolean onlyCLSInfo) throws MfgCommonsException;

}
