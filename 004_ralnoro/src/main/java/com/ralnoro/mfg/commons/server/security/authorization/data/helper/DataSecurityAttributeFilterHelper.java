/*
 * Turns a namespace-to-attribute map of DataSecurityAttributeInfo into either a query fragment
 * joined by AND or an XML document. getQueryString calls getRLSFiltersInStringFormat for each
 * attribute, and that method renders each RLSFilter as "( table.column ... )" through
 * RLSOperator.getQueryString. dataSecurityAttributesToXML first regroups filters by namespace,
 * attribute, source table and source column with convertDataSecurityAttributeMapIntoDetailMap. It
 * then builds a DOM tree, using calculateEffectiveCLSFlag and addRLSFilter at each leaf, and
 * serializes the tree to a string. All methods are static and share no state.
 */
package com.ralnoro.mfg.commons.server.security.authorization.data.helper;

import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataType;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSOperator;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataSecurityAttributeFilterHelper {

	/**
	 * Joins the fragments of every attribute in every namespace with " AND ". If no attribute
	 * yields text, the result is the empty string.
	 */
	public static String getQueryString(Map<String,Map<String,DataSecurityAttributeInfo>> filters,Map<String,String> operatorMap){
		
		StringBuffer subQuery = new StringBuffer();
		
		for (Map<String,DataSecurityAttributeInfo> rlsAttrubuteMap : filters.values()) {
			for (DataSecurityAttributeInfo dataSecurityAttributeInfo : rlsAttrubuteMap.values()) {
				String rlsFilterText = getRLSFiltersInStringFormat(dataSecurityAttributeInfo,operatorMap);
				// Empty fragments are skipped so that no separator is left hanging between two
				// ANDs.
				if(rlsFilterText.length() > 0){
					subQuery.append(rlsFilterText).append(" AND ");
				}
			}
		}
		// The last "AND " is always the separator appended at the end, so deleting from it trims
		// only that separator. For fragments A and B, "A AND B AND " becomes "A AND B ", and the
		// trailing space stays.
		if(subQuery.lastIndexOf("AND ") > -1){
			subQuery.delete(subQuery.lastIndexOf("AND "), subQuery.length());
		}
		
		return subQuery.toString();
	}

	/**
	 * Returns "" for a null info or a null filter set. Otherwise each RLSFilter of each attribute
	 * filter becomes "( table.column <operator text> ) AND ", and the final "AND " is removed. For
	 * example, table ORDERS, column REGION and one filter give "( ORDERS.REGION <operator text> )
	 * ".
	 */
	public static String getRLSFiltersInStringFormat(DataSecurityAttributeInfo dataSecurityAttributeInfo,Map<String,String> operatorMap){
		StringBuffer buffer = new StringBuffer();

		if(dataSecurityAttributeInfo == null){
			return buffer.toString();
		}

		Set<DataSecurityAttributeFilter> attributeFilters = dataSecurityAttributeInfo.getAttributeFilters();

		if(attributeFilters != null){
			for (DataSecurityAttributeFilter attributeFilter : attributeFilters) {

				// A filter with no source table or column falls back to the attribute's namespace
				// and name. So attribute REGION in namespace SALES yields SALES.REGION.
				String tableName = (attributeFilter.getSourceTableName() != null) ?
						attributeFilter.getSourceTableName():dataSecurityAttributeInfo.getAttributeNamespace();


						String columnName = (attributeFilter.getSourceColumnName() != null) ? 
								attributeFilter.getSourceColumnName():
									dataSecurityAttributeInfo.getAttributeName();

								DataType dataType = attributeFilter.getSourceColumnDataTypeConst(); 

								Set<RLSFilter> rlsFilters = attributeFilter.getRlsFilters();
								if (rlsFilters != null) 
									for (RLSFilter rlsFilter : rlsFilters) {
										buffer.append("( ").append(tableName).append(".").append(columnName).append(" "); 												
										// The operator code is looked up in operatorMap to get its
										// sign. A null map, or a code absent from the map, passes
										// null on to RLSOperator.getQueryString.
										String operatorSign = (operatorMap != null) ? operatorMap.get(rlsFilter.getOperatorCode()) : null;
										buffer.append(RLSOperator.getQueryString(rlsFilter.getOperatorCode(),operatorSign,dataType,rlsFilter.getRlsFilterValues().toArray(new String[rlsFilter.getRlsFilterValues().size()]))); 												
										buffer.append(" ) AND ");
									}
			}
			// This trims only the separator after the last filter, for the same reason as in
			// getQueryString.
			if(buffer.lastIndexOf("AND ") > -1){
				buffer.delete(buffer.lastIndexOf("AND "), buffer.length());
			}
		}

		return buffer.toString();
	}
	
	/**
	 * Builds a Namespaces/Namespace/Attributes/Attribute tree, where each leaf holds a CLSFlag
	 * element and, unless onlyCLSFlag is true, an RLSFilters element. Any exception while building
	 * or serializing is caught, and the method then returns the empty string.
	 */
	public static String dataSecurityAttributesToXML(Map<String,Map<String,DataSecurityAttributeInfo>> dataSecurityAttributeMap, boolean onlyCLSFlag){
		
		// Stays empty if the try block fails before the serialized XML is assigned.
		String xmlString = new String();
		
		// Convert dataSecurityAttributeMap into Namespace-Attribute map, so that XML doc can be created 
		Map<String,Map<String,Map<String,Map<String,List<DataSecurityAttributeFilter>>>>> detailMap = 
				convertDataSecurityAttributeMapIntoDetailMap(dataSecurityAttributeMap);		
		
		// Convert detailMap into XML
		try {		
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder;
			docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element namespacesNode = doc.createElement("Namespaces");
			doc.appendChild(namespacesNode);

			// detailMap and its inner maps are HashMaps, so Namespace, Attribute, table and column
			// elements come out in hash iteration order, not input order.
			for(String namespace:detailMap.keySet()){
				Element namespaceNode = doc.createElement("Namespace");
				namespacesNode.appendChild(namespaceNode);
				Element namespaceNameNode = doc.createElement("Name");
				namespaceNameNode.appendChild(doc.createTextNode(namespace));
				namespaceNode.appendChild(namespaceNameNode);
				Element attributesNode = doc.createElement("Attributes");
				namespaceNode.appendChild(attributesNode);
			
				Map<String,Map<String,Map<String,List<DataSecurityAttributeFilter>>>> attributeDetailsMap = detailMap.get(namespace);
				for(String attribute:attributeDetailsMap.keySet()){
					
					
					Element attributeNode = doc.createElement("Attribute");
					attributesNode.appendChild(attributeNode);
					Element attributeNameNode = doc.createElement("Name");
					attributeNameNode.appendChild(doc.createTextNode(attribute));
					attributeNode.appendChild(attributeNameNode);
					
					Map<String,Map<String,List<DataSecurityAttributeFilter>>> sourceTableDetailMap = attributeDetailsMap.get(attribute);
					
					// A single null source table means the filters apply to the attribute itself,
					// so CLSFlag and RLSFilters are written directly under the attribute
					Set<String> sourceTables =  sourceTableDetailMap.keySet();
					// An attribute with no filters has an empty key set. It fails this test and
					// gets an empty SourceTables element.
					if(sourceTables.size()==1 && sourceTables.contains(null)){
						// Filters are grouped by table and then by column, so this list gathers the
						// filters of every column under the null table.
						List<DataSecurityAttributeFilter> dataSecurityAttributeFilterList = new ArrayList<DataSecurityAttributeFilter>();
						for(List<DataSecurityAttributeFilter> columnFilters : sourceTableDetailMap.get(null).values()){
							dataSecurityAttributeFilterList.addAll(columnFilters);
						}
						// Calculate CLS flag
						boolean clsFlag = calculateEffectiveCLSFlag(dataSecurityAttributeFilterList);						
						
						Element clsFlagNode = doc.createElement("CLSFlag");
						// The flag is written as upper-case TRUE or FALSE text.
						clsFlagNode.appendChild(doc.createTextNode(clsFlag?"TRUE":"FALSE"));
						attributeNode.appendChild(clsFlagNode);
						
						if(!onlyCLSFlag){
							Element filtersNode = doc.createElement("RLSFilters");
							attributeNode.appendChild(filtersNode);
							// Add RLS Filter if present
							addRLSFilter(doc, filtersNode, dataSecurityAttributeFilterList);
						}
						
						// This skips the SourceTables branch, so the flag and filters of a
						// table-less attribute appear only once, directly under Attribute.
						continue;
					}					
					
					// Each named table becomes SourceTable > SourceColumns > Column, with the
					// CLSFlag and RLSFilters elements nested inside Column.
					Element sourceTablesNode = doc.createElement("SourceTables");
					attributeNode.appendChild(sourceTablesNode);
					for(String sourceTable:sourceTables){
						
						Element sourceTableNode = doc.createElement("SourceTable");
						// SourceTable holds the table name as text, followed by the SourceColumns
						// child element. Column is built the same way, with its name text followed
						// by child elements.
						sourceTableNode.appendChild(doc.createTextNode(sourceTable));
						sourceTablesNode.appendChild(sourceTableNode);
						Element sourceColumnsNode = doc.createElement("SourceColumns");
						sourceTableNode.appendChild(sourceColumnsNode);
						
						Map<String,List<DataSecurityAttributeFilter>> columnDetailsMap = sourceTableDetailMap.get(sourceTable);
						for(String column:columnDetailsMap.keySet()){
							Element sourceColumnNode = doc.createElement("Column");
							sourceColumnNode.appendChild(doc.createTextNode(column));
							sourceColumnsNode.appendChild(sourceColumnNode);
							
							List<DataSecurityAttributeFilter> dataSecurityAttributeFilterList = columnDetailsMap.get(column);
							
							// Calculate CLS flag
							boolean clsFlag = calculateEffectiveCLSFlag(dataSecurityAttributeFilterList);						
							
							Element clsFlagNode = doc.createElement("CLSFlag");
							clsFlagNode.appendChild(doc.createTextNode(clsFlag?"TRUE":"FALSE"));
							sourceColumnNode.appendChild(clsFlagNode);

							if(!onlyCLSFlag){
								Element filtersNode = doc.createElement("RLSFilters");
								sourceColumnNode.appendChild(filtersNode);
								// Add RLS Filter if present
								addRLSFilter(doc, filtersNode, dataSecurityAttributeFilterList);
							}							
						}
					}
				}				
			}
			
			// Listing "Value" in CDATA_SECTION_ELEMENTS makes the serializer write filter values
			// as CDATA sections. INDENT only affects layout.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.CDATA_SECTION_ELEMENTS, "Value");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
			// The StreamResult wraps a StringWriter, so toString gives the full serialized
			// document.
			xmlString = result.getWriter().toString();						

		} catch (Exception e) {
		}		
		
		return xmlString;
	}
	
	/**
	 * Appends one RLSFilter element per RLSFilter of every attribute filter in the list. Each
	 * element holds an Operator with the operator code and a Values list of CDATA-wrapped values.
	 */
	private static void addRLSFilter(Document doc, Element filtersNode, List<DataSecurityAttributeFilter> dataSecurityAttributeFilterList) {
		for(DataSecurityAttributeFilter dataSecurityAttributeFilter:dataSecurityAttributeFilterList){
			Set<RLSFilter> rlsFilters = dataSecurityAttributeFilter.getRlsFilters();
			for(RLSFilter filter:rlsFilters){
				Element filterNode = doc.createElement("RLSFilter");
				Element operatorNode = doc.createElement("Operator");
				operatorNode.appendChild(doc.createTextNode(filter.getOperatorCode()));
				filterNode.appendChild(operatorNode);
				Element valuesNode = doc.createElement("Values");
				filterNode.appendChild(valuesNode);
				List<String> values = filter.getRlsFilterValues();
				for(String value:values){
					// Null values are dropped. A filter whose values are all null still gets an
					// empty Values element.
					if(value != null) {
						Element valueNode = doc.createElement("Value");
						CDATASection  cdata = doc.createCDATASection (value);
						valueNode.appendChild(cdata);							
						valuesNode.appendChild(valueNode);
					}
				}
				filtersNode.appendChild(filterNode);					
			}							
		}	
	}

	/**
	 * Returns true only if every filter has its CLS flag set, and returns false at the first
	 * filter that does not. For flags [true, false, true] it returns false at the second filter.
	 * An empty list returns true.
	 */
	private static boolean calculateEffectiveCLSFlag(List<DataSecurityAttributeFilter> dataSecurityAttributeFilterList) {
		boolean clsFlag = true;
		for(DataSecurityAttributeFilter dataSecurityAttributeFilter:dataSecurityAttributeFilterList){
			if(!dataSecurityAttributeFilter.isClsFlag()){
				return false;
			}
		}			
		return clsFlag;
	}		
	
	/**
	 * Regroups filters as namespace → attribute → source table → source column → filter list.
	 * Table and column keys may be null, which HashMap allows. Every attribute gets a table map
	 * even without filters, so it still appears in the XML.
	 */
	private static Map<String,Map<String,Map<String,Map<String,List<DataSecurityAttributeFilter>>>>> convertDataSecurityAttributeMapIntoDetailMap(
			Map<String, Map<String, DataSecurityAttributeInfo>> dataSecurityAttributeMap){
		
		Map<String,Map<String,Map<String,Map<String,List<DataSecurityAttributeFilter>>>>> detailMap = 
				new HashMap<String, Map<String,Map<String,Map<String,List<DataSecurityAttributeFilter>>>>>();

		Set<String> namespaces = dataSecurityAttributeMap.keySet();
		for(String namespace:namespaces){
			Map<String,Map<String,Map<String,List<DataSecurityAttributeFilter>>>> attributeDetailMap = 
					new HashMap<String,Map<String,Map<String,List<DataSecurityAttributeFilter>>>>();
			detailMap.put(namespace, attributeDetailMap);
			
			Map<String,DataSecurityAttributeInfo> attributeMap = dataSecurityAttributeMap.get(namespace);
			for(String attribute:attributeMap.keySet()){
				Map<String,Map<String,List<DataSecurityAttributeFilter>>> tableDetailMap = 
						new HashMap<String,Map<String,List<DataSecurityAttributeFilter>>>();
				attributeDetailMap.put(attribute, tableDetailMap);
				
				DataSecurityAttributeInfo dataSecurityAttributeInfo = attributeMap.get(attribute);
				Set<DataSecurityAttributeFilter> attributeFilters = dataSecurityAttributeInfo.getAttributeFilters();
				if(attributeFilters != null)
				for(DataSecurityAttributeFilter dataSecurityAttributeFilter:attributeFilters){
					// A null source table is looked up and stored under the null key. All
					// table-less filters of an attribute therefore share one entry, which the XML
					// builder checks for.
					Map<String,List<DataSecurityAttributeFilter>> columnDetailMap = tableDetailMap.get(dataSecurityAttributeFilter.getSourceTableName());
					if(columnDetailMap==null){
						columnDetailMap = new HashMap<String, List<DataSecurityAttributeFilter>>();
						tableDetailMap.put(dataSecurityAttributeFilter.getSourceTableName(), columnDetailMap);
					}
					// The list is created on the first filter for a column. Later filters with the
					// same table and column are appended to it in set iteration order.
					if(!columnDetailMap.containsKey(dataSecurityAttributeFilter.getSourceColumnName())){
						columnDetailMap.put(dataSecurityAttributeFilter.getSourceColumnName(), new ArrayList<DataSecurityAttributeFilter>());
					}
					columnDetailMap.get(dataSecurityAttributeFilter.getSourceColumnName()).add(dataSecurityAttributeFilter);
				}					
			}							
		}																
		
		return detailMap;
	}	
}
