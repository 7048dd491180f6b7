/*
 * Holds only string constants and no behaviour. Some are attribute names used as keys, such as
 * TABLE_TYPE, SUBJECT_TYPE and COLUMN_TYPE; others are the values that go with a key and share its
 * name as a prefix. PAMTableMeta matches attribute names ignoring case. Values are compared by
 * whatever code reads them, so each constant must keep its exact spelling.
 */
package com.ralnoro.mfg.solutions.apa.martmeta.dto;

/**
 * Constants for smart table and column attributes...
 */
public class PAMTableMetaConst {
	
	/**
	 * TABLE_TYPE and UI_LABEL are key names for table attributes; the TABLE_TYPE_ constants below
	 * are the values used with TABLE_TYPE.
	 */
	public static final String TABLE_TYPE = "TABLE_TYPE"; //key
	public static final String UI_LABEL = "UI_LABEL"; //key
	
	public static final String TABLE_TYPE_SUBJECT = "SUBJECT";
	public static final String TABLE_TYPE_NAVIGATION = "NAVIGATION";
	public static final String TABLE_TYPE_CONTENT = "CONTENT";
	public static final String TABLE_TYPE_DIMENSION = "DIMENSION";
	public static final String TABLE_TYPE_ROW = "ROW";
	public static final String TABLE_TYPE_COLUMN = "COLUMN";
	public static final String TABLE_TYPE_FILTER = "FILTER";

	/**
	 * Values for SUBJECT_TYPE mix upper-case and mixed-case text, so any case-sensitive comparison
	 * has to use these strings exactly.
	 */
	public static final String SUBJECT_TYPE = "SUBJECT_TYPE";
	public static final String SUBJECT_TYPE_TAGS = "TAGS";
	public static final String SUBJECT_TYPE_SENSOR = "mainSensorSource";
	public static final String SUBJECT_TYPE_EVENT = "mainEventSource";
	public static final String SUBJECT_TYPE_EVENTS = "EVENTS";
	public static final String SUBJECT_TYPE_ASSET = "mainAssetSource";
	
	public static final String NAVIGATION_TYPE = "NAVIGATION_TYPE";
	
	public static final String CONTENT_TYPE = "CONTENT_TYPE";
	
	public static final String HIERARCHY_LEVELS = "HIERARCHY_LEVELS";
	public static final String HIERARCHY_COLUMN_TEMPLATE = "HIERARCHY_COLUMN_TEMPLATE";
	public static final String FILTERS_NAVIGATION = "FILTERS_NAVIGATION";
	public static final String FILTERS_CONTENT = "FILTERS_CONTENT";
	
	public static final String UI_ORDER = "UI_ORDER";
	
	/**
	 * These tokens are written with braces, unlike the attribute keys above; any text that holds
	 * them must use the same spelling, braces included.
	 */
	public static final String LEVEL_INDEX = "{LevelIndex}";
	public static final String SELECT_TABLE = "{SelectTable}";
	public static final String SELECT_ITEMS = "{SelectedItems}";
	public static final String TARGET_TABLE = "{TargetTable}";
	
    //Column type key and its values
	public static final String COLUMN_TYPE = "COLUMN_TYPE";
	public static final String COLUMN_TYPE_MEASURE_VALUE = "MEASURE_VALUE";
	public static final String COLUMN_TYPE_MEASURE_DTTM = "MEASURE_DTTM";
	public static final String COLUMN_TYPE_BUSINESS_KEY = "BUSINESS_KEY";
	public static final String COLUMN_TYPE_RETAINED_KEY = "RETAINED_KEY";
	public static final String COLUMN_TYPE_BUSINESS_LABEL = "BUSINESS_LABEL";
	public static final String COLUMN_TYPE_BUSINESS_DESCRIPTION = "BUSINESS_DESCRIPTION";
	public static final String COLUMN_TYPE_TRANSPOSE_COLUMN = "TRANSPOSE_COLUMN";

	/**
	 * Unlike the group above, these values differ from their constant names;
	 * COLUMN_TYPE_FUNCTION_CODE holds CODE_COLUMN, for example. Code should therefore refer to the
	 * constants rather than retype the names.
	 */
	public static final String COLUMN_TYPE_FUNCTION_CODE = "CODE_COLUMN";
	public static final String COLUMN_TYPE_FUNCTION_NAME = "NAME_COLUMN";	
	public static final String COLUMN_TYPE_FROM_DATE_TIME = "VALID_FROM_DATE_TIME_COLUMN";
	public static final String COLUMN_TYPE_TO_DATE_TIME = "VALID_TO_DATE_TIME_COLUMN";
	
	
	
}
