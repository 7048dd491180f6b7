/*
 * Supplies the release 6.1 configuration table meta data from a fixed enum, whose constants each
 * pair a group name, a table name and an optional WHERE clause. The service methods delegate to
 * static lookups on the enum, which scan the constants in declaration order and compare group and
 * table names ignoring case. Several tables share one group, so a group lookup returns a list. The
 * enum is immutable, so the service holds no state and its methods need no call order.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.services.impl;

import com.ralnoro.mfg.solutions.swa.core.common.table.misc.ConfigurationTableMetaData;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.ConfigurationTableMetaDataService;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration Table meta data service implementation for 6.1 release version.
 *
 *
 */
public class ConfigurationTableMetaDataV61ServiceImpl implements
		ConfigurationTableMetaDataService {

	/**
	 * Keeps only rows whose SOLUTION_CD is 'WRNA'. The leading space lets the clause be
	 * concatenated after preceding SQL text without adding a separator.
	 */
	private static final String SOLUTION_CODE_WHERE_CLAUSE = " WHERE SOLUTION_CD='WRNA'";
	/**
	 * Keeps a security attribute filter only when its DATA_SEC_ATTR_ID belongs to a
	 * DATA_SEC_ATTR_INFO row with the WRNA solution code.
	 */
	private static final String DATA_SEC_ATTR_FILTER_WHERE_CLAUSE = " WHERE DATA_SEC_ATTR_ID IN (SELECT DATA_SEC_ATTR_ID FROM DATA_SEC_ATTR_INFO " + SOLUTION_CODE_WHERE_CLAUSE + " ) ";
	/**
	 * Goes one level deeper: an RLS filter is kept when its parent DATA_SEC_ATTR_FILTER row passes
	 * the clause above.
	 */
	private static final String DATA_SEC_ATTR_RLS_FILTER_WHERE_CLAUSE = " WHERE DATA_SEC_ATTR_FILTER_ID IN (SELECT DATA_SEC_ATTR_FILTER_ID FROM DATA_SEC_ATTR_FILTER " + DATA_SEC_ATTR_FILTER_WHERE_CLAUSE + " )";
	/**
	 * Filter values are kept when their RLS filter passes the previous clause, which gives three
	 * nested subqueries that end at DATA_SEC_ATTR_INFO.
	 */
	private static final String DATA_SEC_ATTR_RLS_FILTER_VAL_WHERE_CLAUSE = " WHERE DATA_SEC_ATTR_RLS_FILTER_ID IN (SELECT DATA_SEC_ATTR_RLS_FILTER_ID FROM DATA_SEC_ATTR_RLS_FILTER " + DATA_SEC_ATTR_RLS_FILTER_WHERE_CLAUSE + " )";

	/*
	 * Represents the configuration table data meta data for 6.1 release version.
	 *
	 */
	private static enum ConfigurationTableMetaDataV61 implements  ConfigurationTableMetaData {
		/**
		 * values() returns constants in declaration order, which sets the order of
		 * getAllGroupNames and of group lookups. Where the third argument is null,
		 * getWhereClauseStr returns null.
		 */
		SAS_APPLICATION_CONFIG("SAS_APPLICATION_CONFIG_GROUP", "SAS_APPLICATION_CONFIG",null),
		ANALYSIS_GLOBAL_DEFAULTS("GLOBAL_DEFAULTS_TABLE_GROUP", "ANALYSIS_GLOBAL_DEFAULTS",SOLUTION_CODE_WHERE_CLAUSE),
		WARRANTY_TYPE_PARAM("WARRANTY_TYPE_PARAM_TABLE_GROUP", "WARRANTY_TYPE_PARAM",null),
		ANALYSIS_PARAM_LOOKUP_VALUE("PARAM_LOOKUP_TABLE_GROUP", "ANALYSIS_PARAM_LOOKUP_VALUE",SOLUTION_CODE_WHERE_CLAUSE),
		ANALYSIS_TEMPLATE("TEMPLATE_TABLE_GROUP", "ANALYSIS_TEMPLATE",SOLUTION_CODE_WHERE_CLAUSE),
		ANALYSIS_TEMPLATE_PARAM("TEMPLATE_TABLE_GROUP", "ANALYSIS_TEMPLATE_PARAM",SOLUTION_CODE_WHERE_CLAUSE),
		ANALYSIS_TYPE("TEMPLATE_TABLE_GROUP", "ANALYSIS_TYPE",SOLUTION_CODE_WHERE_CLAUSE),
		SAS_ANALYSIS_VAR("ANALYSIS_VAR_TABLE_GROUP", "SAS_ANALYSIS_VAR",null),
		SAS_TOC_REPORT_VAR("TOC_REPORT_VAR_TABLE_GROUP", "SAS_TOC_REPORT_VAR",null),
		/**
		 * These table names differ from the constant names, for example DATA_SEL_GRP. Lookups
		 * compare the table name string and ignore the constant name.
		 */
		DATA_SELECTION_GROUP("DATA_SELECTION_TABLE_GROUP", "DATA_SEL_GRP",null),
		DATA_SELECTION_ATTRIBUTE("DATA_SELECTION_TABLE_GROUP", "DATA_SEL_ATTR",null),
		DATA_SELECTION_TREE("DATA_SELECTION_TABLE_GROUP", "DATA_SEL_TREE",null),
		PREDEFINED_DATE("DATA_SELECTION_TABLE_GROUP", "PREDEFINED_DATE",null),
		/**
		 * Each of the four data security tables carries one of the nested clauses, so every child
		 * table is narrowed to rows reachable from WRNA attribute info rows.
		 */
		DATA_SEC_ATTR_INFO("DATA_SECURITY_TABLE_GROUP", "DATA_SEC_ATTR_INFO",SOLUTION_CODE_WHERE_CLAUSE),
		DATA_SEC_ATTR_FILTER("DATA_SECURITY_TABLE_GROUP", "DATA_SEC_ATTR_FILTER",DATA_SEC_ATTR_FILTER_WHERE_CLAUSE),
		DATA_SEC_ATTR_RLS_FILTER("DATA_SECURITY_TABLE_GROUP", "DATA_SEC_ATTR_RLS_FILTER",DATA_SEC_ATTR_RLS_FILTER_WHERE_CLAUSE),
		DATA_SEC_ATTR_RLS_FILTER_VAL("DATA_SECURITY_TABLE_GROUP", "DATA_SEC_ATTR_RLS_FILTER_VAL",DATA_SEC_ATTR_RLS_FILTER_VAL_WHERE_CLAUSE),
		DIMENSION_CODENAME("DIMENSION_CODENAME_TABLE_GROUP", "DIMENSION_CODENAME",null),
		DIMENSION_MAPPING("DIMENSION_MAPPING_TABLE_GROUP", "DIMENSION_MAPPING",null),
		FR_FAILURE_RELATIONSHIP("FR_FAILURE_RELATIONSHIP_TABLE_GROUP", "FR_FAILURE_RELATIONSHIP",null),
		FR_TRIVIAL_RULES("FR_TRIVIAL_RULES_TABLE_GROUP", "FR_TRIVIAL_RULES",null),
		GEOGRAPHIC_COORDINATES("GEOGRAPHIC_COORDINATES_TABLE_GROUP", "GEOGRAPHIC_COORDINATES",null),
		/**
		 * The table name is MESSAGE_TBL, not MESSAGE, so a lookup must use MESSAGE_TBL.
		 */
		MESSAGE("MESSAGE_TABLE_GROUP", "MESSAGE_TBL",null),
		MESSAGE_HYPERLINK("MESSAGE_TABLE_GROUP", "MESSAGE_HYPERLINK",null),
		MFG_MODULE("OLS_TABLE_GROUP", "MFG_MODULE",SOLUTION_CODE_WHERE_CLAUSE),
		MFG_MODULE_ACTION("OLS_TABLE_GROUP", "MFG_MODULE_ACTION",SOLUTION_CODE_WHERE_CLAUSE),
		MFG_ACTION_PERMISSION("OLS_TABLE_GROUP", "MFG_ACTION_PERMISSION",SOLUTION_CODE_WHERE_CLAUSE),
		SAS_JOB_LOADER("ETL_JOB_TABLE_GROUP", "SAS_JOB_LOADER",null),
		SAS_JOB_MAPPING("ETL_JOB_TABLE_GROUP", "SAS_JOB_MAPPING",null),
		STAGE_TABLE_CONF("STAGE_TABLE_COLUMN_CONF_TABLE_GROUP", "STAGE_TABLE_CONF",null),
		STAGE_COLUMN_CONF("STAGE_TABLE_COLUMN_CONF_TABLE_GROUP", "STAGE_COLUMN_CONF",null),
		TABLE_META("TABLE_COLUMN_META_TABLE_GROUP", "TABLE_META",SOLUTION_CODE_WHERE_CLAUSE),
		TABLE_ATTRIBUTES("TABLE_COLUMN_META_TABLE_GROUP", "TABLE_ATTRIBUTES",SOLUTION_CODE_WHERE_CLAUSE),
		TABLECOLUMN_META("TABLE_COLUMN_META_TABLE_GROUP", "TABLECOLUMN_META",SOLUTION_CODE_WHERE_CLAUSE),
		TABLECOLUMN_ATTRIBUTES("TABLE_COLUMN_META_TABLE_GROUP", "TABLECOLUMN_ATTRIBUTES",SOLUTION_CODE_WHERE_CLAUSE),
		TEXT_TABLE_CONF("TEXT_TABLE_CONF_TABLE_GROUP", "TEXT_TABLE_CONF",null),
		WRNAMART_COLUMN_CONF("WRNAMART_COLUMN_CONF_TABLE_GROUP", "WRNAMART_COLUMN_CONF",null),
		WRNAMART_FACT_ASSOC("WRNAMART_FACT_ASSOC_TABLE_GROUP", "WRNAMART_FACT_ASSOC",null),
		WRNAMART_TABLE_CONF("WRNAMART_TABLE_CONF_TABLE_GROUP", "WRNAMART_TABLE_CONF",null);

		private String groupName;
		private String tableName;
		private String whereClauseStr;

		private ConfigurationTableMetaDataV61(String groupName, String tableName, String whereClauseStr){
			this.groupName=groupName;
			this.tableName=tableName;
			this.whereClauseStr=whereClauseStr;
		}

		public String getGroupName() {
			return groupName;
		}

		public String getTableName() {
			return tableName;
		}

		public String getWhereClauseStr() {
			return whereClauseStr;
		}

		/**
		 * Collects distinct group names in first-seen order. For example, TEMPLATE_TABLE_GROUP
		 * belongs to three constants but is added once, at the position of ANALYSIS_TEMPLATE.
		 */
		public static List<String> getAllGroupNames() {
			List<String> groupNames=new ArrayList<String>();

			for(ConfigurationTableMetaDataV61 configurationTable:values()){
				if(!groupNames.contains(configurationTable.getGroupName())){
					groupNames.add(configurationTable.getGroupName());
				}
			}
			return groupNames;
		}

		/**
		 * Returns the first constant whose group and table both match, or null when none does.
		 * Example: ("template_table_group", "analysis_type") returns ANALYSIS_TYPE, while
		 * ("MESSAGE_TABLE_GROUP", "MESSAGE") returns null because the table is MESSAGE_TBL. A null
		 * argument also returns null, because equalsIgnoreCase(null) is false.
		 */
		public static ConfigurationTableMetaData findConfigurationTableFor(String groupName,String tableName){
			for(ConfigurationTableMetaDataV61 configurationTable:values()){
				if(configurationTable.getGroupName().equalsIgnoreCase(groupName)){
					if(configurationTable.getTableName().equalsIgnoreCase(tableName)){
						return configurationTable;
					}
				}
			}
			return null;
		}

		/**
		 * Returns every constant in the group in declaration order, or an empty list for an
		 * unknown or null group. DATA_SECURITY_TABLE_GROUP yields DATA_SEC_ATTR_INFO,
		 * DATA_SEC_ATTR_FILTER, DATA_SEC_ATTR_RLS_FILTER and DATA_SEC_ATTR_RLS_FILTER_VAL, parents
		 * before children.
		 */
		public static List<ConfigurationTableMetaData> findConfigurationTableFor(String groupName){
			List<ConfigurationTableMetaData> configurationTables=new ArrayList<ConfigurationTableMetaData>();
			for(ConfigurationTableMetaDataV61 configurationTable:values()){
				if(configurationTable.getGroupName().equalsIgnoreCase(groupName)){
					configurationTables.add(configurationTable);
				}
			}
			return configurationTables;
		}

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.swa.core.common.table.services.ConfigurationTableMetaDataService#getVersion()
	 */
	@Override
	public String getVersion() {
		// Hard-coded to match the 6.1 table set declared in the enum.
		return "6.1";
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.swa.core.common.table.services.ConfigurationTableMetaDataService#getAllGroupNames()
	 */
	@Override
	public List<String> getAllGroupNames() {
		// Each call builds a new list, so a caller's changes to it do not affect later results.
		return ConfigurationTableMetaDataV61.getAllGroupNames();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.swa.core.common.table.services.ConfigurationTableMetaDataService#findConfigurationTableFor(java.lang.String, java.lang.String)
	 */
	@Override
	public ConfigurationTableMetaData findConfigurationTableFor(String groupName,
			String tableName) {
		// Returns null for an unmatched group and table pair, so callers must check the result
		// before using it.
		return ConfigurationTableMetaDataV61.findConfigurationTableFor(groupName, tableName);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.swa.core.common.table.services.ConfigurationTableMetaDataService#findConfigurationTableFor(java.lang.String)
	 */
	@Override
	public List<ConfigurationTableMetaData> findConfigurationTableFor(
			String groupName) {
		// Never returns null: an unknown group gives an empty list.
		return ConfigurationTableMetaDataV61.findConfigurationTableFor(groupName);
	}
}
