package com.ralnoro.mfg.solutions.swa.core.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Basic utilities for string based problems.
 */
public class StringUtil {

    /**
     * Remove all leading and trailing space characters from provided string, not only one.
     * Given " a ab cd ef  " it will return "a ab cd ef".
     *
     * @param strWithSpaces String with leading and trailing characters
     * @return String without leading and trailing characters
     */
    public static String removeLeadingAndTrailingSpaces(String strWithSpaces) {
        String withoutLeadingAndTrailingSpaces = strWithSpaces;
        if (strWithSpaces != null) {
            // trim() strips every character at or below U+0020 at both ends, so tabs and newlines
            // go too, not only spaces. Null passes through unchanged.
            StringBuilder reverseStringBuilder = new StringBuilder(strWithSpaces.trim()).reverse();
            StringBuilder withoutLeadingAndTrailingSpacesBuilder = new StringBuilder(reverseStringBuilder.toString()
                    .trim()).reverse();
            withoutLeadingAndTrailingSpaces = withoutLeadingAndTrailingSpacesBuilder.toString();
        }
        return withoutLeadingAndTrailingSpaces;
    }

    /**
     * Simply calls toString() unless the input is null, in which case it returns null.
     *
     * @param obj which might have a non-null value
     * @return String value of Object (or null if null)
     */
    public static String getStringValue(Object obj) {
        // NPE-SAFE: Check for null!
        return obj != null ? obj.toString() : null; 
    }

    /**
     * Gets the string value or blank string not null.
     *
     * @param obj the obj
     * @return the string value or blank string not null
     */
    public static String getBlankStringIfNull(Object obj) {
    	String stringValue = getStringValue(obj);
        return stringValue != null ? stringValue : "";
    }
    
    public static boolean isEmpty(String s){
    	// Only null and "" count as empty; "  " does not.
    	if(null==s || 0 ==s.length()){
    		return true;
    	}
    	return false;
    }
    
    public static Collection<String> convertColumnNameWithSeperatorToCollection(String columns) {
		// Null or "" gives null, not an empty collection. Parts keep their spaces and the list is
		// fixed-size, e.g. "a, b" gives ["a", " b"]; trailing empty parts are dropped by split.
		if (!StringUtils.isEmpty(columns)) {
			String[] columnArray = columns.split(",");
			return Arrays.asList(columnArray);
		}
		return null;
	}
    
    /**
	 * Utility method to split the values separated with ',' and return them in a
	 * list of strings .
	 * 
	 * @param strValues
	 *            the values separated with ',' e.g. ACTION, Device Wise Action.
	 * @return the list of strings array containing those values.
	 */
    public static List<String> convertValuesWithCommaSeperatorToList(
			String strValues) {
		List<String> values = new ArrayList<String>();
		String[] strArray;
		// Unlike the collection variant, this returns an empty list for null or "" and trims each
		// part: "ACTION, Device Wise Action" gives ["ACTION", "Device Wise Action"].
		if (!StringUtils.isEmpty(strValues)) {
			strArray = strValues.split(",");
			if (strArray != null) {
				for (String str : strArray) {
					if (str != null) {
						values.add(str.trim());
					}
				}
			}
		}
		return values;
	}
    
    public static String convertListToCommaSeparatedString(List<String> listValues) {
    	// '\0' means no quoting
    	return convertListToCommaSeparatedString(listValues, '\0');
    }
    
    public static boolean compareStringListsCaseInSensitive(List<String> list1, List<String> list2){
    	// Two null lists count as equal; exactly one null list counts as unequal.
    	if(list1==null &&list2==null){
    		return true;
    	}else if(list1!=null && list2!=null){
    		//do checks
    		//compare size
    		if(list1.size()!=list2.size()){
    			return false; //signifies not equal
    		}else {
    			//compare each item within other irrespective of order
    			int matchCount = 0;
    			List<String> remainingList2 = new ArrayList<String>(list2);
       			// Items match trimmed and case-insensitively in any order. A null item in list1
       			// never matches, so it makes the result false.
       			for(String list1Item : list1){
       				for(String list2Item : remainingList2){
       					if(list1Item!=null && list2Item!=null && list1Item.trim().equalsIgnoreCase(list2Item.trim())){
       						matchCount++;
       						remainingList2.remove(list2Item);
       						break; //get out of second loop of elements in list 2
       					}
       				}
       			}
       			
       			if(list1.size() == matchCount){
       				//all match so return true
       				return true; 
       			}
       			
       			
    		}
    		
    	}else {
    		//one is null but other isnt hence not comparable
    		return false;
    	}
		return false; //let it end up here in worst condition
    }
    
    public static String convertListToCommaSeparatedString(List<String> listValues, char quoteChar) {
    	String strValues = null;
		// A null or empty list gives null, not "".
		if (listValues != null && !listValues.isEmpty()) {
			
			StringBuilder strBuilder = new StringBuilder();
			for (String value : listValues) {
				// '\0' turns quoting off; otherwise each value is wrapped, e.g. ["x","y"] with
				// '\'' gives "'x','y'". A null value is written as "null".
				if(quoteChar != '\0') {
					value = quoteChar + value + quoteChar;
				}
				strBuilder.append(value).append(",");
			}
			// Cuts the comma appended after the last value.
			int lastIndexOf = strBuilder.lastIndexOf(",");
			strValues = strBuilder.toString().substring(0, lastIndexOf);
		}
		return strValues;
	}

    /**
     * Doubles every single quote in each value, e.g. O'Neil becomes O''Neil, for use inside a
     * quoted SQL literal. A null list gives null, and null entries stay null in the same position.
     */
    public static List<String> escapeQuotes(List<String> values) {
        if (values == null) {
            return null;
        }
        List<String> escaped = new ArrayList<String>();
        for (String value : values) {
            escaped.add(value == null ? null : value.replace("'", "''"));
        }
        return escaped;
    }

}
