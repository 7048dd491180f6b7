/*
 * Builds a numeric range filter for one column from its minimum and maximum, widening both bounds
 * to whole numbers and using a step of one.
 */
package com.ralnoro.mfg.iow.util;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.iow.application.vo.DataTypeEnum;
import com.ralnoro.mfg.iow.application.vo.FacetedFilterItemVO;
import com.ralnoro.mfg.iow.application.vo.NumericRangeFilterVO;

public class FacetedFilterUtil  {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(FacetedFilterUtil.class);

	public static FacetedFilterItemVO getNumericRangeFacetedFilter(String filterItemName, String filterItemColumnName,
			String filterItemDisplayName, Object rangeMinValue ,Object rangeMaxValue) {
		// Either bound missing means no filter at all, so callers must handle a null result.
		if(rangeMaxValue == null || rangeMinValue == null){
			return null;
		}
		NumericRangeFilterVO numericRangeFacetedFilter = new NumericRangeFilterVO();

		int step = 1;

		int rangeMin = 0;
		int rangeMax = 0;
	
		// The data type comes only from the max value; a max that is neither Double nor Integer
		// leaves the type unset and the max at 0.
		if(rangeMaxValue instanceof Double){
			
			numericRangeFacetedFilter.setDataType(DataTypeEnum.DOUBLE.getDataType());
			int tempRangeMax = ((Double)rangeMaxValue).intValue();
			// A fractional max is rounded up: 7.2 becomes 7 and then 8, while 7.0 stays 7; -2.5
			// gives -2 and then -1.
			rangeMax = tempRangeMax==((Double)rangeMaxValue).doubleValue()?tempRangeMax:tempRangeMax+1;
		}else if(rangeMaxValue instanceof Integer){
			numericRangeFacetedFilter.setDataType(DataTypeEnum.INTEGER.getDataType());
			rangeMax = (Integer)rangeMaxValue;
		}
		
		if(rangeMinValue instanceof Double){
			// The min is rounded down, so 3.9 gives 3. With max 7.2 the filter covers 3
			// to 8.
			rangeMin = (int)Math.floor(((Double)rangeMinValue).doubleValue());
		}else 	if(rangeMinValue instanceof Integer){
			rangeMin = (Integer)rangeMinValue;
		}
		rangeMin = Double.valueOf(rangeMin).intValue();
		int tempRangeMax = Double.valueOf(rangeMax).intValue();
		rangeMax = tempRangeMax==rangeMax?tempRangeMax:tempRangeMax+1;
		// Only the original bounds are set here; no selected min or max is set.
		numericRangeFacetedFilter.setOriginalMaxValue(rangeMax);
		numericRangeFacetedFilter.setOriginalMinValue(rangeMin);
		numericRangeFacetedFilter.setFilterItemName(filterItemName);
		numericRangeFacetedFilter.setFilterItemColumnName(filterItemColumnName);
		numericRangeFacetedFilter.setFilterItemDisplayName(filterItemDisplayName);
		numericRangeFacetedFilter.setStep(step);

		// The guard skips building the message string when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug("getNumericRangeFacetedFilter() : Created Filter: " + filterItemName + " (" + step
					+ ") : " + rangeMin + " TO " + rangeMax);
		}
		return numericRangeFacetedFilter;
	}

}
