package com.ralnoro.mfg.solutions.swa.core.dataselection.util;

/**
 * Class holding constants for the data selection area
 *
 */
public interface SWADataSelectionConst {
	
	
	/**
	 * Constants for various filter operators in data selection filter
	 *
	 */
	public enum DataSelectionFilterOperatorConstants {
		/**
		 * The lookups below compare against value, not name(). Each value currently equals its
		 * constant name, so a new constant whose value differs would only be found by its value.
		 */
		INCLUDE("INCLUDE"),			//Include
		EXCLUDE("EXCLUDE"),			//Exclude
		WITHANY("WITHANY"),			//With Any
		WITHALL("WITHALL"),			//With All
		WITHANYR("WITHANYR"),		//With Any Related
		WITHALLR("WITHALLR"),		//With All Related
		QUERY("QUERY"),				//Query
		BETWEEN("BETWEEN"),			//Between
		GE("GE"),					//Greater than or Equal to
		LE("LE"),					//Less Than or Equal to
		EQ("EQ"),					//Is Equal To
		GT("GT"),					//Greater Than
		LT("LT");					//Less Than
		
		DataSelectionFilterOperatorConstants(String value) {
			this.value = value;
		}
		
		private String value;
		
		public String getValue() {
			return value;
		}
		
		/**
		 * Checks whether a given filter operator is valid or not
		 * 
		 * @param operator
		 *            operator to be checked
		 * @return true if valid, false otherwise
		 */
		public static boolean isValidOperator(String operator) {
			DataSelectionFilterOperatorConstants[] values = DataSelectionFilterOperatorConstants.values();

			for (DataSelectionFilterOperatorConstants operatorConstant : values) {
				// Matching is exact and case-sensitive. A null operator matches nothing, so it
				// returns false.
				if (operatorConstant.getValue().equals(operator)) {
					return true;
				}
			}

			return false;

		}
		
		/**
		 * Find Operator by passed parameter String operator
		 * 
		 * @param operator
		 *            String operator needs to seek
		 * @return DataSelectionFilterOperatorConstants given operator has found,
		 *         or default operator 'DataSelectionFilterOperatorConstants.INCLUDE'
		 *         if not found
		 */
		public static DataSelectionFilterOperatorConstants findOperatorByValue(String operator) {
			// Unknown, null or differently cased input silently yields INCLUDE rather than an
			// error. Callers that must reject bad operators need isValidOperator first.
			for (DataSelectionFilterOperatorConstants dsOperatorConstants : DataSelectionFilterOperatorConstants.values()) {
				if (dsOperatorConstants.getValue().equals(operator)) {
					return dsOperatorConstants;
				}
			}
			// If no operator has found, return by default 'INCLUDE'
			return INCLUDE;

		}

	}
	
	/**
	 * Constants for various Node types like group or Attribute
	 *
	 */
	public enum DataSelectionTreeNodeTypeConstants {
		
		GROUP("G"),				//Group
		ATTRIBUTE("A"),			//Attribute
		/**
		 * The stored codes differ from the constant names, so persist and compare getValue(), not
		 * name().
		 */
		RELATED_ATTRIBUTE("RA");//Related Attribute
		
		DataSelectionTreeNodeTypeConstants(String value) {
			this.value = value;
		}
		
		private String value;
		
		public String getValue() {
			return value;
		}
	}
	
	/**
	 * Constants for Data Selection creation type
	 *
	 */
	public enum DataSelectionCreationTypeConstants {
		
		EI("EI");
		
		DataSelectionCreationTypeConstants(String value) {
			this.value = value;
		}
		
		private String value;
		
		public String getValue() {
			return value;
		}
	}

}
