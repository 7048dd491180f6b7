package com.ralnoro.mfg.iow.application.util;

import com.ralnoro.mfg.commons.client.db.dao.ReaderDao;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.iow.application.dao.IOWGenericDao;
import com.ralnoro.mfg.iow.application.dao.IOWReaderDao;
import com.ralnoro.mfg.iow.application.enums.KpiEnum;
import com.ralnoro.mfg.iow.application.vo.CriteriaVO;
import com.ralnoro.mfg.iow.application.vo.DataTypeEnum;
import com.ralnoro.mfg.iow.application.vo.DateRangeFilterVO;
import com.ralnoro.mfg.iow.application.vo.EqualsFilterItemVO;
import com.ralnoro.mfg.iow.application.vo.EqualsFilterItemValueVO;
import com.ralnoro.mfg.iow.application.vo.FacetedFilterItemTypeEnum;
import com.ralnoro.mfg.iow.application.vo.FacetedFilterItemVO;
import com.ralnoro.mfg.iow.application.vo.KpiVO;
import com.ralnoro.mfg.iow.application.vo.NumericRangeFilterVO;
import com.ralnoro.mfg.iow.application.vo.OrderByVO;
import com.ralnoro.mfg.iow.exception.IOWException;
import com.ralnoro.mfg.iow.util.IOWConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * This utility class provides methods for building faceted filter items and
 * the query parts used to apply them.
 * 
 */
public class FacetedFilterUtillity {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(FacetedFilterUtillity.class);

	/**
	 * This method is taking a list of fields and returns the list of filter items with minValue and maxValue
	 * @param fieldsList - list of fields being filtered on
	 * @param detachedCriteria - criteria used to fetch the maximum and the minimum values  
	 * @param dao - dao used to run the criteria
	 * @return list of numeric range filter items
	 */
	public static List<FacetedFilterItemVO> getNumericRangeFacetedFilters(List<String> fieldsList, 
			DetachedCriteria detachedCriteria, ReaderDao<?, Serializable> dao) {
		return getNumericRangeFacetedFilters(fieldsList, null, detachedCriteria, dao);
	}

	/**
	 * This method is taking a list of fields and returns the list of filter items with minValue and maxValue
	 * @param fieldsList - list of fields being filtered on
	 * @param attributeFilterable - used to resolve the column name of each field, may be null
	 * @param detachedCriteria - criteria used to fetch the maximum and the minimum values  
	 * @param dao - dao used to run the criteria
	 * @return list of numeric range filter items
	 */
	public static List<FacetedFilterItemVO> getNumericRangeFacetedFilters(List<String> fieldsList, AttributeFilterable attributeFilterable,
			DetachedCriteria detachedCriteria, ReaderDao<?, Serializable> dao) {

		if(logger.isDebugEnabled()) {
			logger.debug("getNumericRangeFacetedFilters() : Creating filters... : Start");
		}

		List<FacetedFilterItemVO> facetedFilterList = new ArrayList<FacetedFilterItemVO>();

		Map<String, Integer[]> fieldNameToResultIndexMap = new HashMap<String, Integer[]>();

		ProjectionList projectionList = Projections.projectionList();

		int index = 0;
		// iterating through the fields names and generating the min and max projections lists
		for(String fieldName: fieldsList) {

			projectionList.add(Projections.min(fieldName));

			projectionList.add(Projections.max(fieldName));

			// caching index of min and max property of the field in the result set which would be in the format 
			// <String, <Index of minValue of String, Index of maxValue of String>>
			fieldNameToResultIndexMap.put(fieldName, new Integer[] {index, index+1});

			index+=2;
		}

		// setting projection in the criteria which was passed in by the caller
		detachedCriteria.setProjection(projectionList);

		// List to capture filtered values
		List<?> results = null;

		// based on the type of dao call the appropriate findByCriteria method
		if (dao instanceof IOWReaderDao) {

			results  = ((IOWReaderDao)dao).findByCriteria(detachedCriteria);

		} else if (dao instanceof IOWGenericDao) {
			
			results  = ((IOWGenericDao)dao).findByCriteria(detachedCriteria);
		}


		if(results != null && results.size() > 0) {
			Object[] resultsArray = (Object[]) results.get(0);  // Aggregate projections return a single row

			// Processing each result and coming up with a filter for it
			Set<Map.Entry<String, Integer[]>> entrySet = fieldNameToResultIndexMap.entrySet();
			for (Map.Entry<String, Integer[]> entry : entrySet) {

				Object minValue = resultsArray[entry.getValue()[0]];
				Object maxValue = resultsArray[entry.getValue()[1]];

				String fieldName = entry.getKey();

				String columnName = null;

				if (attributeFilterable != null) {

					columnName = attributeFilterable.getColumnNameforField(fieldName);

				}

				NumericRangeFilterVO filterItem = FacetedFilterUtillity.getNumericRangeFacetedFilter(fieldName, columnName, null, minValue, maxValue);

				if (filterItem != null) {

					facetedFilterList.add(filterItem);
				}
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("getNumericRangeFacetedFilters() facetedFilterList: " + facetedFilterList);
			logger.debug("getNumericRangeFacetedFilters() : Creating filters...  : End");
		}
		return facetedFilterList;
	}

	/**
	 * This method is returning the NumericRangeFilterVO object for a given set of fieldName, minValue and maxValue
	 * @param fieldName - name of the filter field
	 * @param minValue - minValue for the field
	 * @param maxValue - maxValue for the field
	 * @return the range filter, or null if either value is null
	 */
	public static NumericRangeFilterVO getNumericRangeFacetedFilter(String fieldName, Object minValue, Object maxValue){

		return getNumericRangeFacetedFilter(fieldName, "", minValue, maxValue);
	}

	/**
	 * This method is returning the NumericRangeFilterVO object for a given set of fieldName, minValue and maxValue
	 * @param fieldName - name of the filter field
	 * @param displayName - display name for the field
	 * @param minValue - minValue for the field
	 * @param maxValue - maxValue for the field
	 * @return the range filter, or null if either value is null
	 */
	public static NumericRangeFilterVO getNumericRangeFacetedFilter(String fieldName, String displayName, Object minValue, Object maxValue){

		return getNumericRangeFacetedFilter(fieldName, "", displayName, minValue, maxValue);
	}

	/**
	 * This method is returning the NumericRangeFilterVO object for a given set of filterItemName, minValue and maxValue
	 * @param fieldName - name of the filter field
	 * @param fieldColumnName - column name for the field which is used in the query
	 * @param displayName - display name for the field
	 * @param minValue - minValue for the field
	 * @param maxValue - maxValue for the field
	 * @return the range filter, or null if either value is null
	 */
	public static NumericRangeFilterVO getNumericRangeFacetedFilter(String fieldName, String fieldColumnName, String displayName, 
			Object minValue, Object maxValue){

		if (maxValue == null || minValue == null) {

			return null;
		}

		NumericRangeFilterVO rangeFilter = new NumericRangeFilterVO();

		int max = 0;

		int min = 0;

		// handling double and integer data types of maxValue, rounding a fractional maximum up

		if (maxValue instanceof Double) {

			rangeFilter.setDataType(DataTypeEnum.DOUBLE.getDataType());

			int roundedMaxIntValue = ((Double) maxValue).intValue();

			max = (roundedMaxIntValue == ((Double) maxValue).doubleValue() ? roundedMaxIntValue :
				(roundedMaxIntValue + 1));

		} else if (maxValue instanceof Integer) {

			rangeFilter.setDataType(DataTypeEnum.INTEGER.getDataType());

			max = (Integer) maxValue;
		}

		// handling double and integer data types of minValue

		if (minValue instanceof Double) {

			min = (int)Math.floor(((Double)minValue).doubleValue());

		} else if (maxValue instanceof Integer) {

			min = (Integer) minValue;
		}

		// incremental step of the range
		int step = 1;

		min = Double.valueOf(min).intValue();

		int roundedMaxIntValue = Double.valueOf(max).intValue();

		max = (roundedMaxIntValue == max ? roundedMaxIntValue : (roundedMaxIntValue + 1));

		rangeFilter.setOriginalMaxValue(max);
		rangeFilter.setOriginalMinValue(min);
		rangeFilter.setFilterItemName(fieldName);
		rangeFilter.setFilterItemColumnName(fieldColumnName);
		rangeFilter.setFilterItemDisplayName(displayName);
		rangeFilter.setStep(step);

		if (logger.isDebugEnabled()) {

			logger.debug("getNumericRangeFacetedFilter() : Created Filter: " + fieldName + " (" + step + ") : " + min + " TO " + max);
		}
		return rangeFilter;
	}

	/**
	 * This method is taking name of integer or long field and returns the EqualsFilterItemVO object with its possible distinct values
	 * @param fieldName - name of the filter field
	 * @param displayName - display name for the field
	 * @param detachedCriteria - criteria used to fetch the distinct values  
	 * @param dao - dao used to run the criteria
	 * @return the equals filter item
	 */
	public static FacetedFilterItemVO getEqualsFacetedFilterForIntegerField(String fieldName, String displayName, 
			DetachedCriteria detachedCriteria, ReaderDao<?, Serializable> dao) {

		return getEqualsFacetedFilterForIntegerField(fieldName, "", displayName, detachedCriteria, dao);
	}

	/**
	 * This method is taking name of integer or long field and returns the EqualsFilterItemVO object with its possible distinct values
	 * @param fieldName - name of the filter field
	 * @param fieldColumnName - column name for the field which is used in the query
	 * @param displayName - display name for the field
	 * @param detachedCriteria - criteria used to fetch the distinct values  
	 * @param dao - dao used to run the criteria
	 * @return the equals filter item
	 */
	public static FacetedFilterItemVO getEqualsFacetedFilterForIntegerField(String fieldName, String fieldColumnName, String displayName, 
			DetachedCriteria detachedCriteria, ReaderDao<?, Serializable> dao) {

		// Prepared the projection list with the count of the field and the field as group property to get its distinct values
		ProjectionList projectionList = Projections.projectionList();

		// setting count for field
		projectionList.add(Projections.count(fieldName));

		// setting the field as group property
		projectionList.add(Projections.groupProperty(fieldName));

		// setting the projection list on the detachedCriteria
		detachedCriteria.setProjection(projectionList);

		// List to capture unique values
		List<?> distinctValues = null;

		// based on the type of dao call the appropriate findByCriteria method
		if (dao instanceof IOWReaderDao) {

			distinctValues  = ((IOWReaderDao)dao).findByCriteria(detachedCriteria);

		} else if (dao instanceof IOWGenericDao) {
			
			distinctValues  = ((IOWGenericDao)dao).findByCriteria(detachedCriteria);
		}

		// Processed the result list in following set
		Set<EqualsFilterItemValueVO> values = new HashSet<EqualsFilterItemValueVO>();

		// since the projection list has each row of list holding objects like [count on field name, distinct value of the field name]
		for (Object object : distinctValues) {

			Object[] objects = (Object[]) object;

			if (objects != null && objects.length == 2 && objects[1] != null) {

				values.add(new EqualsFilterItemValueVO(new Integer(((Number)objects[1]).intValue()).toString(), getIntegerValue(objects[0])));
			}
		}

		// Populated the filter item with values and returned as response
		FacetedFilterItemVO equalsFilter = new EqualsFilterItemVO();
		equalsFilter.setFilterItemName(fieldName);
		equalsFilter.setFilterItemColumnName(fieldColumnName);
		equalsFilter.setFilterItemDisplayName(displayName);
		((EqualsFilterItemVO)equalsFilter).setOriginalValues(values);

		return equalsFilter;
	}

	/**
	 * This method is taking a Number object (Long, Integer or other) and returns an Integer
	 * @param object
	 * @return integerObject
	 */
	private static Integer getIntegerValue(Object object) {

		Integer integerObject = null;

		if (object instanceof Long) {

			integerObject = new Integer(((Long)object).intValue());

		} else if (object instanceof Integer) {

			integerObject = (Integer) object;

		} else {
			integerObject = new Integer(((Number)object).intValue());
		}

		return integerObject;
	}

	/**
	 * This method is returning the list of KPI range filter items for the list of kpiEnum, an instance IOWReaderDao and 
	 * detached criteria containing the search parameters set by the user.
	 * 
	 * @param kpiEnumList - list of Kpis
	 * @param dao - instance of the dao which is used to fetch the appropriate record set
	 * @param detachedCriteria - criteria containing the search parameters
	 * @param kpiVOs - KPIs used to resolve the display names
	 * @param userRK - employee the results are restricted to
	 * @return list of KPI range filter items
	 */
	public static List<FacetedFilterItemVO> getKpiFacetedFilters(List<KpiEnum> kpiEnumList, IOWReaderDao<?, ?> dao, DetachedCriteria detachedCriteria, List<KpiVO> kpiVOs, int userRK) throws IOWException{

		if(logger.isDebugEnabled()) {
			logger.debug("\n\n\n\n TESTING --------------- getKpiFacetedFilters() : Creating filters... : Start");
		}

		List<FacetedFilterItemVO> facetedFilterList = new ArrayList<FacetedFilterItemVO>();
		facetedFilterList = new ArrayList<FacetedFilterItemVO>();

		// contains field names paired with their index in the resultset( needed to resolve minimum and maximum)
		// note: for each name in the map two fields are required, one for minimum and another for maximum, stored at consecutive indexes
		//		eg. <SUMMARYSCORE, 0 : 1>  i.e. 0 is index of minimum and 1 is index of maximum 
		Map<String, Integer[]> fieldNameToResultIndexMap = new HashMap<String, Integer[]>();

		// this object is used to hold the representation of what columns should be returned by the projection.
		ProjectionList projectionList = Projections.projectionList();

		// looping through the list of all the columns and generate max and min of each
		String fieldName = null;
		int index = 0;
		for(KpiEnum kpiEnum: kpiEnumList) {

			fieldName = kpiEnum.getFieldName();

			projectionList.add(Projections.min(fieldName));
			projectionList.add(Projections.max(fieldName));

			// caching index of min and max property of the field in the result set which would be in the format 
			// <String, <Index of minValue of String, Index of maxValue of String>>
			fieldNameToResultIndexMap.put(fieldName, new Integer[] {index, index+1});

			index+=2;
		}

		// adding a projectionList to the search criteria.
		detachedCriteria.setProjection(projectionList);

		// adding filter for the particular employee
		Criterion employeeFilterCriteria = Restrictions.eq("employeeRk", new Integer(userRK));
		detachedCriteria.add(employeeFilterCriteria);

		// calling the findByCriteria of the dao with detachedCriteria to get only one row of min and max for all the columns in the projection list
		List<?> results  = null;

		try {

			results = dao.findByCriteria(detachedCriteria);

			logger.debug("results - dao.findByCriteria(detachedCriteria) done");

		} catch ( Exception e ) {

			e.printStackTrace();

			logger.debug("Exception in filters: " + e.getStackTrace() );

			throw new RuntimeException(e);
		}	

		// iterating though the list and generating for each KPI, the minimum and maximum 
		if(results != null && results.size() > 0) {
			Object[] resultsArray = (Object[]) results.get(0);  // Aggregate projections return a single row

			// Processing each result and coming up with a filter for it
			Set<Map.Entry<String, Integer[]>> entrySet = fieldNameToResultIndexMap.entrySet();
			for (Map.Entry<String, Integer[]> entry : entrySet) {

				Object minValue = resultsArray[entry.getValue()[0]];
				Object maxValue = resultsArray[entry.getValue()[1]];

				String kpiFieldName = entry.getKey();  //containing the kpiEnum field name
				String kpiDisplayName = getKpiDisplayName(KpiEnum.getEnumName(kpiFieldName),kpiVOs);
				NumericRangeFilterVO filterItem = FacetedFilterUtillity.getNumericRangeFacetedFilter(kpiFieldName, KpiEnum.getEnumName(kpiFieldName).trim(), kpiDisplayName, minValue, maxValue);
				if (filterItem != null) {

					facetedFilterList.add(filterItem);

				}
			}
		}

		if (logger.isDebugEnabled()) {

			logger.debug("getKpiFacetedFilters() facetedFilterList: " + facetedFilterList);
			logger.debug("getKpiFacetedFilters() : Creating filters... : End");
		}

		return facetedFilterList;
	}

	/**
	 * This method is getKPIDisplayName based on the varName.
	 * @param varName
	 * @param kpiVOs
	 * @return the label of the matching KPI, or null if none matches
	 */
	public static  String getKpiDisplayName(String varName, List<KpiVO> kpiVOs) {
		for (KpiVO kpiVO : kpiVOs) {

			if (varName.equalsIgnoreCase(kpiVO.getVarName())) {

				return kpiVO.getLabel();
			}
		}
		return null;
	}

	/**
	 * This method creates the attribute filtering query part which has intersection of 
	 * <pre>
	 * 		SELECT DIM_MEMBER_RK
	 * 		FROM PROD_ATTRIBUTE_VALUES  
	 * 		WHERE ATTRIB_RK = :currentAttributeRkKey  and attrib_value_integer >= :attributeMinValueKeyName and 
	 * 		attrib_value_integer <= :attributeMaxValueKeyName
	 * 		INTERSECT
	 * 		SELECT DIM_MEMBER_RK
	 * 		FROM PROD_ATTRIBUTE_VALUES
	 * 		WHERE ATTRIB_RK = :currentAttributeRkKey  and attrib_value_char in (:currentAttributeKeyName)
	 * </pre> 
	 * @param dimension - product or location dimension
	 * @param attributeFilterItems - list of attribute items with selected values
	 * @param attributeStringValuesMap - map of parameter names to the selected String attribute values
	 * @param otherInputParametersMap - map of parameter names to the other parameter values
	 * @return the query part, or null if no attribute filter applies
	 */
	public static StringBuilder getAttributeFilterQueryPart(Integer dimension, List<FacetedFilterItemVO> attributeFilterItems, 
			Map<String,Set<Object>> attributeStringValuesMap, Map<String,Object> otherInputParametersMap) {

		StringBuilder ATTRIBUTE_INTERSECTION_QUERY_PART = null;

		String ATTRIBUTE_QUERY_PREFIX = null;

		//based on the dimension, determine the table and the attribute filters subquery
		if (IOWConstants.PRODUCT_DIMENSION.equals(dimension)) {

			ATTRIBUTE_QUERY_PREFIX = " SELECT DIM_MEMBER_RK FROM PROD_ATTRIBUTE_VALUES WHERE ";

		} else if (IOWConstants.LOCATION_DIMENSION.equals(dimension)) {

			ATTRIBUTE_QUERY_PREFIX = " SELECT DIM_MEMBER_RK FROM LOC_ATTRIBUTE_VALUES WHERE ";
		}

		String attributeKeyName = "attrib_";

		// generating the query part for each of the attribute to set in the where clause for fetching the attribute object keys
		for (int index = 0; index < attributeFilterItems.size(); index++) {

			FacetedFilterItemVO facetedFilterItemVO = attributeFilterItems.get(index);

			int attribRk = facetedFilterItemVO.getUniqueIdentifier();

			String currentAttributeKeyName = attributeKeyName + attribRk;

			String currentAttributeRkKey = currentAttributeKeyName + "AttribRk";

			String ONE_ATTRIBUTE_QUERY = null;

			//based on the attribute type (numeric, string, date), create the respective subquery
			switch (facetedFilterItemVO.getFilterItemType()) {

			case 1:

				// generate the query part and add to the map
				String attributeMinValueKeyName = currentAttributeKeyName + "_min";

				String attributeMaxValueKeyName = currentAttributeKeyName + "_max";


				int minValue = ((NumericRangeFilterVO)facetedFilterItemVO).getMinValue();

				int maxValue = ((NumericRangeFilterVO)facetedFilterItemVO).getMaxValue();

				int dataType = ((NumericRangeFilterVO)facetedFilterItemVO).getDataType();

				if (DataTypeEnum.INTEGER.getDataType() == dataType) {

					ONE_ATTRIBUTE_QUERY = ATTRIBUTE_QUERY_PREFIX +" ATTRIB_RK = :" + currentAttributeRkKey + " and attrib_value_integer >= :" + attributeMinValueKeyName +
							" and attrib_value_integer <= :" + attributeMaxValueKeyName;

					// adding ATTRIB_RK and the range values under their parameter keys

					otherInputParametersMap.put(currentAttributeRkKey, attribRk);
					otherInputParametersMap.put(attributeMinValueKeyName, new Integer(minValue));
					otherInputParametersMap.put(attributeMaxValueKeyName, new Integer(maxValue));

				} else if (DataTypeEnum.DOUBLE.getDataType() == dataType) {

					ONE_ATTRIBUTE_QUERY = ATTRIBUTE_QUERY_PREFIX + " ATTRIB_RK = :" + currentAttributeRkKey + " and attrib_value_double >= :" + attributeMinValueKeyName +
							" and attrib_value_double <= :" + attributeMaxValueKeyName;

					otherInputParametersMap.put(currentAttributeRkKey, attribRk);
					otherInputParametersMap.put(attributeMinValueKeyName, new Double(minValue));
					otherInputParametersMap.put(attributeMaxValueKeyName, new Double(maxValue));
				}

				break;

			case 2:

				Set<Object> selectedValues = ((EqualsFilterItemVO)facetedFilterItemVO).getSelectedValues();

				//generate the query part and add to the respective maps
				if (selectedValues != null && selectedValues.size() > 0) {

					attributeStringValuesMap.put(currentAttributeKeyName, selectedValues);

					ONE_ATTRIBUTE_QUERY = ATTRIBUTE_QUERY_PREFIX  + " ATTRIB_RK = :"+currentAttributeRkKey+ " and attrib_value_char" + " in (:"+currentAttributeKeyName + ") ";

					otherInputParametersMap.put(currentAttributeRkKey, attribRk);
				}

				break;

			case 3:

				String attributeStartDateValueKeyName = currentAttributeKeyName + "_startDate";

				String attributeEndDateValueKeyName = currentAttributeKeyName + "_endDate";

				Date startDateValue = ((DateRangeFilterVO)facetedFilterItemVO).getStartDate();

				Date endDateValue = ((DateRangeFilterVO)facetedFilterItemVO).getEndDate();

				//generate the query part and add to the respective maps
				if (startDateValue != null && endDateValue != null) {

					ONE_ATTRIBUTE_QUERY = ATTRIBUTE_QUERY_PREFIX + " ATTRIB_RK = :" + currentAttributeRkKey + " and attrib_value_date >= :" + attributeStartDateValueKeyName +
							" and attrib_value_date <= :" + attributeEndDateValueKeyName;

					otherInputParametersMap.put(currentAttributeRkKey, attribRk);
					otherInputParametersMap.put(attributeStartDateValueKeyName, startDateValue);
					otherInputParametersMap.put(attributeEndDateValueKeyName, endDateValue);

				} else if (startDateValue != null ) {

					ONE_ATTRIBUTE_QUERY = ATTRIBUTE_QUERY_PREFIX + " ATTRIB_RK = :" + currentAttributeRkKey + " and attrib_value_date >= :" + attributeStartDateValueKeyName;

					otherInputParametersMap.put(currentAttributeRkKey, attribRk);
					otherInputParametersMap.put(attributeStartDateValueKeyName, startDateValue);

				} else if (endDateValue != null) {

					ONE_ATTRIBUTE_QUERY = ATTRIBUTE_QUERY_PREFIX +   " ATTRIB_RK = :" + currentAttributeRkKey + " and attrib_value_date <= :" + attributeEndDateValueKeyName;

					otherInputParametersMap.put(currentAttributeRkKey, attribRk);
					otherInputParametersMap.put(attributeEndDateValueKeyName, endDateValue);
				}

				break;

			}

			if (ONE_ATTRIBUTE_QUERY != null) {

				if (ATTRIBUTE_INTERSECTION_QUERY_PART == null) {

					ATTRIBUTE_INTERSECTION_QUERY_PART =  new StringBuilder(ONE_ATTRIBUTE_QUERY);

				} else {

					ATTRIBUTE_INTERSECTION_QUERY_PART.append(" INTERSECT " +  ONE_ATTRIBUTE_QUERY);
				}

			}

		}

		return ATTRIBUTE_INTERSECTION_QUERY_PART;
	}

	/**
	 * This query is generating the column filter query part for the given list of column 
	 * filter items and consolidated map of,  attribute name along with its corresponding value for the String fields and 
	 * other KPI name along with its lower and upper range values. The method prepares the string in the following format:
	 *	<pre>
	 *	" AND QUALITY_COMPLIANCE_FACT.INS_PLANT_RK in (:INS_PLANT_RK_key) "
	 *	</pre>	 
	 *   
	 * @param dimension
	 * @param columnFilterItems 
	 * @param attributeStringValuesMap
	 * @param otherInputParametersMap 
	 * @return COLUMN_FILTER_QUERY_PART
	 */
	public static StringBuilder getColumnFilterQueryPart(Integer dimension, List<FacetedFilterItemVO> columnFilterItems, 
			Map<String,Set<Object>> attributeStringValuesMap, Map<String,Object> otherInputParametersMap) {

		StringBuilder COLUMN_FILTER_QUERY_PART = new StringBuilder(" ");

		if (!columnFilterItems.isEmpty()) {

			for (FacetedFilterItemVO filterItem : columnFilterItems) {

				String currentAttributeKeyName = filterItem.getFilterItemColumnName() + "_key";

				if (filterItem.getFilterItemType() == FacetedFilterItemTypeEnum.CHECKBOXFILTER.getType()) {

					Set<Object> selectedValues = ((EqualsFilterItemVO)filterItem).getSelectedValues();

					//generate the query part and add to the respective maps
					if (selectedValues != null && selectedValues.size() > 0) {

						attributeStringValuesMap.put(currentAttributeKeyName, selectedValues);

						COLUMN_FILTER_QUERY_PART.append(" AND " +  filterItem.getFilterItemColumnName() + " in (:"+currentAttributeKeyName + ") ");
					}

				} else if (filterItem.getFilterItemType() == FacetedFilterItemTypeEnum.RANGEFILTER.getType()) {

					NumericRangeFilterVO rangeFilterItem = (NumericRangeFilterVO) filterItem;

					// generate the query part and add to the respective maps
					String attributeMinValueKeyName = currentAttributeKeyName + "_min";

					String attributeMaxValueKeyName = currentAttributeKeyName + "_max";

					Number minValue = null;

					Number maxValue = null;

					if (DataTypeEnum.DOUBLE.getDataType() == rangeFilterItem.getDataType()) {

						minValue = new Double(rangeFilterItem.getMinValue());

						maxValue = new Double(rangeFilterItem.getMaxValue());

					} else if (DataTypeEnum.INTEGER.getDataType() == rangeFilterItem.getDataType()) {

						minValue = Double.valueOf(rangeFilterItem.getMinValue()).intValue();

						maxValue  = Double.valueOf(rangeFilterItem.getMaxValue()).intValue();
					}

					otherInputParametersMap.put(attributeMinValueKeyName, minValue);

					otherInputParametersMap.put(attributeMaxValueKeyName, maxValue);

					COLUMN_FILTER_QUERY_PART.append(" AND " +  filterItem.getFilterItemColumnName() + " >= :"+attributeMinValueKeyName 
							+ " AND " +  filterItem.getFilterItemColumnName() + " <= :" + attributeMaxValueKeyName);

				} else if (filterItem.getFilterItemType() == FacetedFilterItemTypeEnum.DATERANGEFILTER.getType()) {

					String attributeStartDateValueKeyName = currentAttributeKeyName + "_startDate";

					String attributeEndDateValueKeyName = currentAttributeKeyName + "_endDate";

					Date startDateValue = ((DateRangeFilterVO)filterItem).getStartDate();

					Date endDateValue = ((DateRangeFilterVO)filterItem).getEndDate();

					//generate the query part and add to the respective maps
					if (startDateValue != null && endDateValue != null) {

						COLUMN_FILTER_QUERY_PART.append(" AND " + filterItem.getFilterItemColumnName() + " >= :" + attributeStartDateValueKeyName +
								" AND " + filterItem.getFilterItemColumnName() + " <= :" + attributeEndDateValueKeyName );


						otherInputParametersMap.put(attributeStartDateValueKeyName, startDateValue);
						otherInputParametersMap.put(attributeEndDateValueKeyName, endDateValue);

					} else if (startDateValue != null ) {

						COLUMN_FILTER_QUERY_PART.append(" AND " + filterItem.getFilterItemColumnName() + " >= :" + attributeStartDateValueKeyName );

						otherInputParametersMap.put(attributeStartDateValueKeyName, startDateValue);

					} else if (endDateValue != null) {

						COLUMN_FILTER_QUERY_PART.append(" AND " + filterItem.getFilterItemColumnName() + " <= :" + attributeEndDateValueKeyName);

						otherInputParametersMap.put(attributeEndDateValueKeyName, endDateValue);
					}

				}

			}

		}

		return COLUMN_FILTER_QUERY_PART;
	}

	/**
	 * This method takes the CriteriaVO object and the attributeFilterable subject instance and prepares the column sorting query part having names, sorting order, etc. The format of the returned string is
	 * <pre>
	 * 		" ORDER BY ITEM_DESC asc "
	 * </pre>
	 * @param criteriaVO
	 * @param entityInstance
	 * @return the sort query part, or an empty string if no sorting applies
	 */
	public static String getColumnSortQueryPartForAttributeFilteredData(CriteriaVO criteriaVO, AttributeFilterable entityInstance) {

		StringBuilder COLUMN_SORT_QUERY_PART = null;

		if (criteriaVO.isOrderByApplied()) {

			for (OrderByVO orderByVO : criteriaVO.getOrderByColumnList()) {

				if (COLUMN_SORT_QUERY_PART == null) {

					COLUMN_SORT_QUERY_PART =  new StringBuilder(" ORDER BY ");

				} else {

					COLUMN_SORT_QUERY_PART.append(", ");
				}


				if (orderByVO.getOrder() == 0) {

					COLUMN_SORT_QUERY_PART.append(entityInstance.getColumnNameforField(orderByVO.getColumnName()) + " asc ");

				} else {

					COLUMN_SORT_QUERY_PART.append(entityInstance.getColumnNameforField(orderByVO.getColumnName()) + " desc ");
				}

			}

		}

		if (COLUMN_SORT_QUERY_PART == null) {

			return "";
		}

		return COLUMN_SORT_QUERY_PART.toString();
	}
}
