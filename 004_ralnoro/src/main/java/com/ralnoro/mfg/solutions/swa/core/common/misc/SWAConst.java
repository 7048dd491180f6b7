/*
 * Holds the shared string codes of this warranty analysis code base, together with a few lookups
 * built on them. The codes cover application and product ids, domain object, data selection,
 * component and analysis types, library codes, message types, table and column metadata keys,
 * result table column names and migration table names. Private arrays pair each analysis, data
 * selection and component type with a one-letter prefix, and each analysis type with priority
 * info. The static helpers read only these arrays to check and decode ids whose first letter names
 * the category and whose second letter names the type, and to turn type codes into prefixes. Two
 * nested enums map internal domain object types to public type names, in both directions.
 */
package com.ralnoro.mfg.solutions.swa.core.common.misc;

import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.dataselection.common.DataSelectionType;

import java.util.Arrays;
import java.util.List;

/**
 * Every member is static and the class declares no constructor, so Java supplies a public
 * no-argument one. All state is the static arrays and constants set when the class loads. The
 * lookup arrays are declared further down than the methods that read them. That order is fine
 * because the methods run only after class initialisation has filled every static field.
 */
public class SWAConst {
    /**
     * Not final, and read only by the three lookup methods of DomainObjPublicTypeMappingConst,
     * which log through it when their scan throws. Calling any of them first loads the outer
     * class, so this logger is set before they can reach their catch blocks.
     */
    private static MfgCommonsLogger logger = LoggerUtil.getLogger(SWAConst.class);
    /**
     * The app code of WARRANTY. The string value is : WRNA.
     */
    public static final String WARRANTY_APP_CODE = "WRNA";
    
    /**
     * The app code of APA. The string value is : APA.
     */
    public static final String APA_APP_CODE = "APA";
    /**
     * The app code of PQA. The string value is : PQA.
     */
    public static final String PQA_APP_CODE = "PQA";
    
    
    public static final String IOT_CLUSTER_NODES = "clusterNodes";
    
    public static final String IOT_PRE_PROCESSING_NODE = "iotPreProcessingNode";
    
    public static final String IOT_CLEANUP_LOCK = "iotCleanupLock"; 
    
    public static final String FQA_STANDARD_LICENSE_TYPE = "STANDARD";
    
    public static final String GENERIC_DOCUMENT_CONTENT_TYPE = "Document";
    
    /**
     * The user id to create file/directory used for Infrastructure e.g. log.
     */
    public static final String EI_USER_LOG_DIR = "11111111";
    /**
     * The type is: DATA_SELECTION.
     */
    public static final String DOMAINOBJECTTYPE_DATA_SELECTION = "DATA_SELECTION";
    /**
     * The type is: ANALYSIS.
     */
    public static final String DOMAINOBJECTTYPE_ANALYSIS = "ANALYSIS";
    /**
     * The type is: DATASELECTION_TEMPLATE.
     */
    public static final String DOMAINOBJECTTYPE_DATASELECTION_TEMPLATE = "DATASELECTION_TEMPLATE";
    
    /**
     * The type is: FILE.
     */
    public static final String DOMAINOBJECTTYPE_GENERIC_CONTENT = "FILE";

    /**
     * The type is: COMPONENT.
     */
    public static final String DATASELECTIONTYPE_COMPONENT = "COMPONENT";
    /**
     * The type is: SIMPLE.
     */
    public static final String DATASELECTIONTYPE_SIMPLE = "SIMPLE";
    /**
     * The type is: COMBINED.
     */
    public static final String DATASELECTIONTYPE_COMBINED = "COMBINED";
    /**
     * The creation type is: PROMOTED.
     */
    public static final String DATASELECTIONCREATIONTYPE_PROMOTED = "PROMOTED";
    /**
     * The creation type is: DEFAULT.
     */
    public static final String DATASELECTIONCREATIONTYPE_DEFAULT = "DEFAULT";
    
    /**
     * For component group that can refer to multiple component types: PRODUCT.
     */
    public static final String COMPONENTGROUP_PRODUCT = "PRODUCT";
    /**
     * For component type: PRODUCT.
     */
    public static final String COMPONENTTYPE_PRODUCT= "PRODUCT";
    /**
     * For component type: CLAIM.
     */
    public static final String COMPONENTTYPE_CLAIM = "CLAIM";
    /**
     * For component type: EVENT.
     */
    public static final String COMPONENTTYPE_EVENT = "EVENT";
    /**
     * For component type: ASSET.
     */
    public static final String COMPONENTTYPE_ASSET = "ASSET";
    /**
     * For component type: BATCH.
     */
    public static final String COMPONENTTYPE_BATCH = "BATCH";
    /**
     * For component type: PRD_ASSET.
     */
    public static final String COMPONENTTYPE_PRD_ASSET = "PRD_ASSET";
    /**
     * For component type: ITEM.
     */
    public static final String COMPONENTTYPE_ITEM = "ITEM";
    
    /**
     * The type is: DETAIL.
     */
    public static final String ANLTYPE_DETAIL = "DETAIL";
    /**
     * The type is: EXPOSURE.
     */
    public static final String ANLTYPE_EXPOSURE = "EXPOSURE";
    /**
     * The type is: FORECASTING.
     */
    public static final String ANLTYPE_FORECASTING = "FORECASTING";
    /**
     * The type is: GEOGRAPHIC.
     */
    public static final String ANLTYPE_GEOGRAPHIC = "GEOGRAPHIC";
    /**
     * The type is: MULTIVARIATE.
     */
    public static final String ANLTYPE_MULTIVARIATE = "MULTIVARIATE";
    /**
     * The type is: PARETO.
     */
    public static final String ANLTYPE_PARETO = "PARETO";
    /**
     * The type is: RELIABILITY.
     */
    public static final String ANLTYPE_RELIABILITY = "RELIABILITY";
    /**
     * The type is: STATDRIVER.
     */
    public static final String ANLTYPE_STATDRIVER = "STATDRIVER";
    /**
     * The type is: TEXTANALYSIS.
     */
    public static final String ANLTYPE_TEXTANALYSIS = "TEXTANALYSIS";
    /**
     * The type is: TIMEOFCLAIM.
     */
    public static final String ANLTYPE_TIMEOFCLAIM = "TIMEOFCLAIM";
    /**
     * The type is: TREND.
     */
    public static final String ANLTYPE_TREND = "TREND";
    /**
     * The type is: TRENDEXP.
     */
    public static final String ANLTYPE_TRENDEXP = "TRENDEXP";
    
    /**
     * The type is: EIENTERPRISE.
     */
    public static final String ANLTYPE_EIENTERPRISE = "EIENTERPRISE";
    /**
     * The type is: EIANALYTIC.
     */
    public static final String ANLTYPE_EIANALYTIC = "EIANALYTIC";
    
    /**
     * The type is: EITHRESHOLD.
     */
    public static final String ANLTYPE_EITHRESHOLD = "EITHRESHOLD";
    /**
     * The type is: FAILREL.
     */
    public static final String ANLTYPE_FAILREL = "FAILREL";
    /**
     * The type is: CROSSTAB.
     */
    public static final String ANLTYPE_CROSSTAB = "CROSSTAB";
    /**
     * The type is: PATH.
     */
    public static final String ANLTYPE_PATH = "PATH";
    /**
     * The type is: CLUSTER.
     */
    public static final String ANLTYPE_CLUSTER = "CLUSTER";
    
    /**
     * The type is: MODEL.
     */
    public static final String ANLTYPE_MODEL = "MODEL";
    
    /**
     * The APA Product id. The string value is :695.
     */
    public static final String APA_PRODUCTID = "695";
    /**
     * The Warranty Analytics Product id. The string value is :449.
     */
    public static final String WRNA_PRODUCTID = "449";
    /**
     * PQA product Id. The string value is : 993.
     */
    public static final String PQA_PRODUCTID = "993";   
    /**
     * The unique key for FQA name. The string value is: qs.fqa.application.name.txt.
     */
    public static final String FQA_NAME_MSG_KEY = "qs.fqa.application.name.txt";   
    /**
     * The unique key for APA name. The string value is: qs.apa.application.name.txt.
     */
    public static final String APA_NAME_MSG_KEY = "qs.apa.application.name.txt";
    /**
     * The unique key for PQA name. The string value is: qs.pqa.application.name.txt.
     */
    public static final String PQA_NAME_MSG_KEY = "qs.pqa.application.name.txt";
    
    /**
     * ANALYSIS_TEMPLATE_TREE_DISABLED_NODE_FLAG. The string value is : DISABLED.
     */
    public static final String ANALYSIS_TEMPLATE_TREE_DISABLED_NODE_FLAG = "DISABLED";
    
    /**
     * APA product name. The string value is :PRODNUM695.
     */
    public static final String APA_PRODUCT_NAME_VALUE = "PRODNUM" + APA_PRODUCTID;
    /**
     * WRNA product name. The string value is :PRODNUM449.
     */
    public static final String WRNA_PRODUCT_NAME_VALUE = "PRODNUM" + WRNA_PRODUCTID;
    /**
     * PQA product name. The string value is :PRODNUM993.
     */
    public static final String PQA_PRODUCT_NAME_VALUE = "PRODNUM" + PQA_PRODUCTID;
    
    /**
     * Library name codes.
     * APPLIB library name code. The string value is :g_applib.
     */
    public static final String LIBNAMECODE_APPLIB = "g_applib";
    /**
     * WRNAOUT library name code. The string value is :g_wrnaout.
     */
    public static final String LIBNAMECODE_WRNAOUT = "g_wrnaout";       
    /**
     * WRNASTG library name code. The string value is :g_wrnastg.
     */
    public static final String LIBNAMECODE_WRNASTG = "g_wrnastg";
    /**
     * DIMLIB library name code. The string value is :g_dimlib.
     */
    public static final String LIBNAMECODE_DIMLIB = "g_dimlib";
    /**
     * FACTLIB library name code. The string value is :g_factlib.
     */
    public static final String LIBNAMECODE_FACTLIB = "g_factlib";
    /**
     * LOADSTATUSLIB library name code. The string value is :g_loadstatuslib.
     */
    public static final String LIBNAMECODE_LOADSTATUSLIB = "g_loadstatuslib";   
    /**
     * MFGAPP library name code. The string value is :g_mfgapp.
     */
    public static final String LIBNAMECODE_MFGAPP = "g_mfgapp";
    /**
     * WRNAETL library name code. The string value is :g_wrnaetl.
     */
    public static final String LIBNAMECODE_WRNAETL = "g_wrnaetl";
    /**
     * USERFDL library name code. The string value is :g_userfdl.
     */
    public static final String LIBNAMECODE_USERFDL = "g_userfdl";
    /**
     * PAMSM library name code. The string value is :g_pamsm.
     */
    public static final String LIBNAMECODE_PAMSM = "g_pamsm";
    /**
     * Array of all the Library name codes.
     */
    public static final String[] LIBNAMECODES = { LIBNAMECODE_APPLIB, LIBNAMECODE_WRNAOUT, LIBNAMECODE_WRNASTG,
            LIBNAMECODE_MFGAPP, LIBNAMECODE_WRNAETL, LIBNAMECODE_USERFDL, LIBNAMECODE_PAMSM, LIBNAMECODE_DIMLIB ,LIBNAMECODE_FACTLIB ,LIBNAMECODE_LOADSTATUSLIB    };
    
    /**
     * Message destination for project workspace. The string value is : PROJECT_WORKSPACE.
     */
    public static final String MSGDESTINATION_PROJECT_WORKSPACE = "PROJECT_WORKSPACE";
    /**
     * Message destination for data selection workspace. The string value is : DATA_SELECTION_WORKSPACE.
     */
    public static final String MSGDESTINATION_DATA_SELECTION_WORKSPACE = "DATA_SELECTION_WORKSPACE";
    /**
     * The message type for analysis execution state change. The string value is : FILTER_SUBSET_EXECUTION_STARTED.
     */
    public static final String MSGTYPE_ANALYSIS_EXECUTION_STATE_CHANGED = "FILTER_SUBSET_EXECUTION_STARTED";
    /**
     * The message type for analysis execution completed. The string value is : FILTER_SUBSET_EXECUTION_COMPLETED.
     */
    public static final String MSGTYPE_ANALYSIS_EXECUTION_COMPLETED = "FILTER_SUBSET_EXECUTION_COMPLETED";
    
    /**
     * The message type for data selection execution state change. The string value is : ANALYSIS_EXECUTION_STARTED.
     */
    public static final String MSGTYPE_FILTER_SUBSET_EXECUTION_STATE_CHANGED = "ANALYSIS_EXECUTION_STARTED";
    /**
     * The message type for data selection execution completed. The string value is : ANALYSIS_EXECUTION_COMPLETED.
     */
    public static final String MSGTYPE_FILTER_SUBSET_EXECUTION_COMPLETED = "ANALYSIS_EXECUTION_COMPLETED";
        /**
     * Name used for the common table for OMR metadata.
     */
    public static final String COMMON_TABLE_NM = "COMMON";
    
    /**
     * The table name prefix used for permanent tables where analysis output data is saved.
     */
    public static final String PREFIX_ANALYSIS = "A";
    
    /**
     * The table name prefix used for permanent tables where data selection output data is saved.
     */
    public static final String PREFIX_DATA_SELECTION = "D";
    
    /**
     * The table name prefix used for permanent tables where EI Subscription output data is saved.
     */
    public static final String PREFIX_EI_SUBSCRIPTION = "S";
    
    /**
     * Matches case-insensitively against four codes: EITHRESHOLD, EIANALYTIC, EIENTERPRISE and
     * MODEL. For example "eiAnalytic" gives true and "TREND" gives false. MODEL counts here even
     * though it is absent from ALL_ANALYSIS_TYPES, so for "MODEL" this returns true while
     * isAnyAnalysisType returns false.
     */
    public static boolean isEmergingIssuesAnalysisType(String anlType) {
        // The null check comes first because the input is the receiver of equalsIgnoreCase below,
        // and a null receiver would throw NullPointerException. A null input therefore yields
        // false.
        if (anlType != null){
            return (anlType.equalsIgnoreCase(SWAConst.ANLTYPE_EITHRESHOLD) ||
                        anlType.equalsIgnoreCase(SWAConst.ANLTYPE_EIANALYTIC) ||
                        anlType.equalsIgnoreCase(SWAConst.ANLTYPE_EIENTERPRISE) ||
                        anlType.equalsIgnoreCase(SWAConst.ANLTYPE_MODEL));
        }
        else return false;
    }
    
    /**
     * Method to check if the given string is a valid analysis type
     * @param anlType the string to be verified
     * @return boolean indicating validity
     */
    public static boolean isAnyAnalysisType(String anlType) {   
    	
    	// The scan calls equalsIgnoreCase on each list element rather than on the argument, so a
    	// null argument simply matches nothing and the method returns false. Matching ignores
    	// case, so "pareto" is accepted. Only the 19 codes in ALL_ANALYSIS_TYPES count, which
    	// leaves MODEL out.
    	boolean found = false;
    	for (String type : ALL_ANALYSIS_TYPES){
    		if (type.equalsIgnoreCase(anlType)){
    			found = true;
    			break;
    		}
    	}    		    		
        return found;
    }

    /**
     * Checks only the id's shape against the analysis prefix table. The id needs at least three
     * characters, a first letter equal to PREFIX_ANALYSIS ("A") and a second letter that is one of
     * the twenty analysis type letters. For example "AQ17" passes (TREND), "AQ" fails on length
     * and "DQ17" fails on the first letter. Nothing after the second character is checked.
     */
    public static boolean isValidAnalysisId(String id) {   
    	
    	return isValidIdOfAType(PREFIX_ANALYSIS, analysisTypesToPrefixes, id);
    }
    
    /**
     * Returns the type code whose letter matches the id's second character, or null when
     * isValidIdOfAType rejects the id. For example "aq42" gives "TREND", because both letters are
     * compared without regard to case. "AK9" gives "MODEL", because the prefix table includes
     * MODEL even though ALL_ANALYSIS_TYPES does not.
     */
    public static String getAnalysisTypeFromId(String id) {
        return getTypeFromPrefix(PREFIX_ANALYSIS, analysisTypesToPrefixes, id);
    }    
    
    /**
     * Same shape rules as isValidAnalysisId, but the first letter must be PREFIX_DATA_SELECTION
     * ("D") and the second must be C, S or B. The letter D also serves as the DETAIL analysis
     * letter. Analysis and data selection ids stay apart only because the category letter comes
     * first and the type letter second, so "DS5" is a data selection id while "AD5" is a DETAIL
     * analysis id.
     */
    public static boolean isValidDataSelectionId(String id) {   
    	
    	return isValidIdOfAType(PREFIX_DATA_SELECTION, dataSelectionTypesToPrefixes, id);
    }    
    
    /**
     * For example "DB12" gives "COMBINED", "dc1" gives "COMPONENT", and "DX1" or a null id gives
     * null.
     */
    public static String getDataSelectionTypeFromId(String id) {
    	return getTypeFromPrefix(PREFIX_DATA_SELECTION, dataSelectionTypesToPrefixes, id);
    }
    
	/**
	 * The constant enumeration of analysis types. NOTE: This is a list of type
	 * codes only. Add new enums for business type e.g. DataSelection or Document here if new analysis are added.
	 */
    public static final String[] ALL_ANALYSIS_TYPES = new String[]{
    															ANLTYPE_DETAIL,
    															ANLTYPE_EXPOSURE,
    															ANLTYPE_FORECASTING,
    															ANLTYPE_GEOGRAPHIC,
    															ANLTYPE_MULTIVARIATE,
    															ANLTYPE_PARETO,
    															ANLTYPE_RELIABILITY,
    															ANLTYPE_STATDRIVER,
    															ANLTYPE_TEXTANALYSIS,
    															ANLTYPE_TIMEOFCLAIM,
    															ANLTYPE_TREND,
    															ANLTYPE_TRENDEXP,
    															ANLTYPE_EIENTERPRISE,
    															ANLTYPE_EIANALYTIC,
    															ANLTYPE_EITHRESHOLD,
    															ANLTYPE_FAILREL,
    															ANLTYPE_CROSSTAB,
    															ANLTYPE_PATH,
    															ANLTYPE_CLUSTER
    };
    

    /**
     * The second character of an analysis id is decoded through this table, so the rule is that
     * each letter stays unique. The twenty letters now in use are all distinct, which lets a
     * letter map back to exactly one type. Each prefix also has to be a single character, because
     * the id checks compare only one character. A two-letter prefix would never match, and a
     * reused letter would resolve to whichever entry comes first.
     */
    private static final TypeToPrefix[] analysisTypesToPrefixes = new TypeToPrefix[]{
                                                            new TypeToPrefix(ANLTYPE_DETAIL, "D"),
                                                            new TypeToPrefix(ANLTYPE_EXPOSURE, "E"),
                                                            new TypeToPrefix(ANLTYPE_FORECASTING, "F"),
                                                            new TypeToPrefix(ANLTYPE_GEOGRAPHIC, "G"),
                                                            new TypeToPrefix(ANLTYPE_MULTIVARIATE, "M"),
                                                            new TypeToPrefix(ANLTYPE_PARETO, "P"),
                                                            new TypeToPrefix(ANLTYPE_RELIABILITY, "R"),
                                                            new TypeToPrefix(ANLTYPE_STATDRIVER, "S"),
                                                            new TypeToPrefix(ANLTYPE_TEXTANALYSIS, "T"),
                                                            new TypeToPrefix(ANLTYPE_TIMEOFCLAIM, "I"),
                                                            new TypeToPrefix(ANLTYPE_TREND, "Q"),
                                                            new TypeToPrefix(ANLTYPE_TRENDEXP, "X"),
                                                            new TypeToPrefix(ANLTYPE_EIENTERPRISE, "U"),
                                                            new TypeToPrefix(ANLTYPE_EIANALYTIC, "N"),
                                                            new TypeToPrefix(ANLTYPE_EITHRESHOLD, "H"),
                                                            new TypeToPrefix(ANLTYPE_FAILREL, "A"),
                                                            new TypeToPrefix(ANLTYPE_CROSSTAB, "C"),
                                                            new TypeToPrefix(ANLTYPE_PATH, "L"),
                                                            new TypeToPrefix(ANLTYPE_CLUSTER, "O"),
                                                            new TypeToPrefix(ANLTYPE_MODEL, "K")
    };
    
    /**
     * These four values feed the explicit priorities in analysisTypesToPriorities. They are
     * ordered 950, then 940, then 900, then 850. In the shown code, only the cleanup value is not
     * used by that table.
     */
    public static final int PRIORITY_ENTERPRISE_AUTOMATED = 950;
    public static final int PRIORITY_ENTERPRISE_AUTOMATED_CLEANUP = 940;
    public static final int PRIORITY_AD_HOC_ANALYTIC = 900;
    public static final int PRIORITY_AD_HOC_THRESHOLD = 850;    
    
    /**
     * Holds 19 entries and leaves out MODEL, so a lookup for MODEL finds nothing. Three entries
     * carry explicit priority values, three pass true and the rest give only the type. The
     * constructors that turn these arguments into defaults live in TypeToPriorityInfo.
     */
    private static final TypeToPriorityInfo[] analysisTypesToPriorities = new TypeToPriorityInfo[]{
                                                            new TypeToPriorityInfo(ANLTYPE_EIENTERPRISE, PRIORITY_ENTERPRISE_AUTOMATED),
                                                            new TypeToPriorityInfo(ANLTYPE_EIANALYTIC, PRIORITY_AD_HOC_ANALYTIC),
                                                            new TypeToPriorityInfo(ANLTYPE_EITHRESHOLD, PRIORITY_AD_HOC_THRESHOLD),
                                                            new TypeToPriorityInfo(ANLTYPE_DETAIL),
                                                            new TypeToPriorityInfo(ANLTYPE_EXPOSURE),
                                                            new TypeToPriorityInfo(ANLTYPE_FORECASTING),
                                                            new TypeToPriorityInfo(ANLTYPE_GEOGRAPHIC),
                                                            new TypeToPriorityInfo(ANLTYPE_PARETO),
                                                            new TypeToPriorityInfo(ANLTYPE_RELIABILITY),
                                                            new TypeToPriorityInfo(ANLTYPE_STATDRIVER),
                                                            new TypeToPriorityInfo(ANLTYPE_TIMEOFCLAIM),
                                                            new TypeToPriorityInfo(ANLTYPE_TREND),
                                                            new TypeToPriorityInfo(ANLTYPE_TRENDEXP),
                                                            new TypeToPriorityInfo(ANLTYPE_FAILREL),
                                                            new TypeToPriorityInfo(ANLTYPE_CROSSTAB),
                                                            new TypeToPriorityInfo(ANLTYPE_MULTIVARIATE, true),
                                                            new TypeToPriorityInfo(ANLTYPE_TEXTANALYSIS, true),
                                                            new TypeToPriorityInfo(ANLTYPE_PATH, true),
                                                            new TypeToPriorityInfo(ANLTYPE_CLUSTER)
    };
    
    /**
     * A linear scan that returns the first entry whose type matches case-insensitively, or null
     * when none does. That happens for "MODEL", for any unknown code and for null, since
     * equalsIgnoreCase(null) is false. Callers must null-check the result. The shared entry object
     * is returned as-is, so each call hands back the same instance for a given type.
     */
    public static TypeToPriorityInfo getPriorityInfoByAnalysisType(String analysisType) {
        TypeToPriorityInfo priorityInfo = null;
        for (TypeToPriorityInfo ttp : analysisTypesToPriorities) {
            if (ttp.getType().equalsIgnoreCase(analysisType))
            {
                priorityInfo = ttp;
                break;
            }
        }
        return priorityInfo;    
    }
    
    
    
    
    /**
     * These three letters are the only second characters isValidDataSelectionId accepts.
     * getPrefixForDataSelectionType maps "COMPONENT" to C, "SIMPLE" to S and "COMBINED" to B.
     */
    private static final TypeToPrefix[] dataSelectionTypesToPrefixes = new TypeToPrefix[]{
                                                            new TypeToPrefix(DATASELECTIONTYPE_COMPONENT, "C"),
                                                            new TypeToPrefix(DATASELECTIONTYPE_SIMPLE, "S"),
                                                            new TypeToPrefix(DATASELECTIONTYPE_COMBINED, "B")                                                      
    };

    /**
     * CLAIM and EVENT both map to "E", so a reverse lookup from "E" could not tell them apart. In
     * the shown code, this table is read only by getPrefixForDataSelectionComponent, which picks
     * entries by position: index 1 for "E" and index 2 for "P". Reordering or inserting entries
     * changes what that method returns.
     */
    private static final TypeToPrefix[] componentTypesToPrefixes = new TypeToPrefix[]{
                                                            new TypeToPrefix(COMPONENTTYPE_CLAIM, "E"),
                                                            new TypeToPrefix(COMPONENTTYPE_EVENT, "E"),
                                                            new TypeToPrefix(COMPONENTTYPE_PRODUCT, "P")                                          
    };      
    
	/**
	 * The keys used for meta data properties that are used to hold information about table types.
	 */    
    public static final String TABLE_META_COMPONENT_TYPE_ATTRIBUTE_NAME  = "COMPONENT_TYPE";
    /**
     * Together with TABLE_META_COMPONENT_TYPE_ATTRIBUTE_NAME just above, these name the table
     * metadata properties for component type, group and component. Multi-valued properties are
     * split with TABLE_META_ATTRIBUTE_VALUE_SEPERATOR, which is a comma.
     */
    public static final String TABLE_META_COMPONENT_GROUP_ATTRIBUTE_NAME = "COMPONENT_GROUP";
    public static final String TABLE_META_COMPONENT_ATTRIBUTE_NAME = "COMPONENT";
    
    /**
     * Attribute key for primary key meta data for dimension tables.
     */
    public static final String TABLE_META_PRIMARY_KEY_ATTRIBUTE_NAME = "PRIMARYKEY";
    
    /**
     * Attribute key for foreign key meta data for fact tables.
     */
    public static final String TABLE_META_FOREIGN_KEY_ATTRIBUTE_NAME = "FOREIGNKEY";

    /**
     * Table meta property value separator.
     */
    public static final String TABLE_META_ATTRIBUTE_VALUE_SEPERATOR = ",";

	/**
	 * Separator for the analysis types to which the column is applicable
	 */ 
    public static final String TABLE_COLUMN_META_ATTRIBUTE_VALUE_ANALYSIS_TYPES_SEPERATOR = ",";
    
	/**
	 * Hidden variable attribute -which hidden variables belongs to this avariable
	 */    
    public static final String TABLE_COLUMN_META_ATTRIBUTE_HIDDENVAR_NAME = "HIDDENVAR";
    
	/**
	 * Limit variable attribute -which limit variables belongs to this avariable
	 */    
    public static final String TABLE_COLUMN_META_ATTRIBUTE_LIMITVAR_NAME = "LIMITVAR";

	/**
	 * Limit column attribute -which limit column belongs to this avariable
	 */    
    public static final String TABLE_COLUMN_META_ATTRIBUTE_LIMITCOLUMN_NAME = "LIMITCOLUMN";

    /**
     * mandatory variable attribute name as in excel
     */ 
    public static final String TABLE_COLUMN_META_ATTRIBUTE_MANDATORY_VAR_NAME = "MANDATORY_VAR";
    
	/**
	 * asset type column attribute name as in excel
	 */    
    public static final String TABLE_COLUMN_META_ATTRIBUTE_ASSETTYPE_COLUMN_NAME = "ASSETTYPE_COLUMN";
    
	/**
	 * date column attribute name as in excel
	 */    
    public static final String TABLE_COLUMN_META_ATTRIBUTE_DATECOLUMN_NAME = "DATECOLUMN";
    
    /**
     * filter var attribute name as in excel
     */
    public static final String TABLE_COLUMN_META_ATTRIBUTE_FILTERVAR_NAME = "FILTERVAR";
    
    /**
     * id column attribute name as in excel
     */
    public static final String TABLE_COLUMN_META_ATTRIBUTE_ID_COLUMN_NAME = "ID_COLUMN";

    /**
     * unit column attribute name as in excel
     */
    public static final String TABLE_COLUMN_META_ATTRIBUTE_UNIT_COLUMN_NAME = "UNIT_COLUMN";

	/**
	 * join id column attribute name as in excel
	 */    
    public static final String TABLE_COLUMN_META_ATTRIBUTE_JOIN_COLUMN_NAME = "JOIN_COLUMN";

	/**
	 * measure value date/time var 
	 */    
    public static final String TABLE_COLUMN_META_ATTRIBUTE_MEASURE_DATE_NAME = "MEASURE_DATE";
    
    /**
     * The value is distinct from the MEASURE_DATE and MEASURE_TIME keys beside it, so the three
     * are separate metadata attributes and cannot stand in for one another.
     */
    public static final String TABLE_COLUMN_META_ATTRIBUTE_MEASURE_DTTM_NAME = "MEASURE_DTTM";
    
    /**
     * measure time var
     */
    public static final String TABLE_COLUMN_META_ATTRIBUTE_MEASURE_TIME_NAME = "MEASURE_TIME";
    
	/**
	 * measure value column name
	 */    
    public static final String TABLE_COLUMN_META_ATTRIBUTE_MEASURE_VALUE_NAME = "MEASURE_VALUE";

	/**
	 * attribute name for ei alert owner column name ;it is excel
	 */    
    public static final String TABLE_COLUMN_META_ATTRIBUTE_REPORTVAR_RCA_NAME = "REPORTVAR_RCA";

    /**
     * This column is the name of the variable which will be used to transpose the
     * claims within the transform activity (Transpose proc).
     * This variable will be the one which will used to transpose the other variables.
     * it repesents the name of the column and is configured in the FDL excel.
     */
    public static final String TABLE_COLUMN_META_ATTRIBUTE_TRANSPOSE_VAR_NAME = "TRANSPOSE_VAR";

    /**
     * A separate key from TRANSPOSE_VAR above, with its own string value, so matching one
     * attribute never picks up the other.
     */
    public static final String TABLE_COLUMN_META_ATTRIBUTE_TRANSPOSECOPY_VAR_NAME = "TRANSPOSECOPY_VAR";

	/**
	 * transpose group variable attribute name as in excel
	 */    
    public static final String TABLE_COLUMN_META_ATTRIBUTE_TRANSPOSEGROUP_VAR_NAME = "TRANSPOSEGROUP_VAR";

	/**
	 * transpose id variable attribute name as in excel
	 */    
    public static final String TABLE_COLUMN_META_ATTRIBUTE_TRANSPOSEID_VAR_NAME = "TRANSPOSEID_VAR";
    
    /**
     * Names the column sub-type attribute. The constant that follows is one value that attribute
     * can hold.
     */
    public static final String TABLE_COLUMN_META_ATTRIBUTE_COLUMN_SUB_TYPE_NAME = "COLUMN_SUB_TYPE";
    
    public static final String TABLE_COLUMN_META_ATTRIBUTE_COLUMN_SUB_TYPE_NAME_VALUE_EICV = "EICV";
	
    /**
     * Property value separator. 
     */
    public static final String ANALYSIS_TEMPLATE_PARAMETER_DEFAULT_VALUES_SEPERATOR = ",";
    
    /**
     * Meta data table column attribute name as used in Excel to identify analysis variable columns.  
     */
    public static final String TABLE_COLUMN_META_ANALYSISVAR_ATTRIBUTE_NAME = "ANALYSISVAR";
    
    /**
     * column attribute name for group var
     */    
    public static final String TABLE_COLUMN_META_GROUPVAR_ATTRIBUTE_NAME = "BYVAR";
    
    /**
     * column attribute name for comment var
     */    
    public static final String TABLE_COLUMN_META_COMMENTVAR_ATTRIBUTE_NAME = "COMMENTVAR";

    /**
     * column attribute name for DATASELECTIONVAR
     */
    public static final String TABLE_COLUMN_META_DATASELECTIONVAR_ATTRIBUTE_NAME = "DATASELECTIONVAR";

    /**
     * Table column property key for DIM_COLUMN.
     */    
	public static final String TABLE_COLUMN_META_DIM_COLUMN_ATTRIBUTE_NAME = "DIM_COLUMN";
	
	/**
	 * Table column property key for DIM_NAMECOLUMN.
	 */    
	public static final String TABLE_COLUMN_META_DIM_NAMECOLUMN_ATTRIBUTE_NAME = "DIM_NAMECOLUMN";
	
   /**
     * Table column property key for DIM_PRIMARYKEY.
     */    
	public static final String TABLE_COLUMN_META_DIM_PRIMARYKEY_ATTRIBUTE_NAME = "DIM_PRIMARYKEY";
	
	/**
	 * Table column property key for DIM_TABLE.
	 */    
	public static final String TABLE_COLUMN_META_DIM_TABLE_ATTRIBUTE_NAME = "DIM_TABLE";
	
	/**
	 * Table column property key for FACT_COLUMN.
	 */    
	public static final String TABLE_COLUMN_META_FACT_COLUMN_ATTRIBUTE_NAME = "FACT_COLUMN";
	
   /**
	 * Table column property key for FACT_TABLE.
	 */    
	public static final String TABLE_COLUMN_META_FACT_TABLE_ATTRIBUTE_NAME = "FACT_TABLE";
	
	/**
	 * column attribute name for report var
	 */    
	public static final String TABLE_COLUMN_META_REPORTVAR_ATTRIBUTE_NAME = "REPORTVAR";
	
	/**
	 * column attribute name for required var
	 */    
	public static final String TABLE_COLUMN_META_REQVAR_ATTRIBUTE_NAME = "REQVAR";

	/**
	 * Meta data table column attribute for source.
	 */ 
	public static final String TABLE_COLUMN_META_SOURCE_ATTRIBUTE_NAME="SOURCE";
    
    /**
     * Meta data table column attribute for KEY_GROUP
     */ 
    public static final String TABLE_COLUMN_META_KEY_GROUP_ATTRIBUTE_NAME = "KEY_GROUP";

    /**
     * Table Transpose property key  
     */
    public static final String TABLE_META_ATTRIBUTE_TRANSPOSE_NAME = "TRANSPOSE";

    /**
     * Table interpolate property key  
     */
    public static final String TABLE_META_ATTRIBUTE_INTERPOLATE_NAME = "INTERPOLATE";

    /**
     * Table genealogy property key  
     */
    public static final String TABLE_META_ATTRIBUTE_GENEALOGY_NAME = "GENEALOGY";
    
    
    public static final int DATA_SELECTION_FILTER_VALUE_SIZE_PER_ROW = 32000;
    
    public static final int DATA_SELECTION_FILTER_VALUE_SIZE_LIMIT_IN_SAS_FILTER_TABLE = 1000;
	
    
    /**
     * domain object attribute name as subType
     */
    public static final String OMR_DOMAIN_OBJECT_ATTRIBUTE_SUB_TYPE = "SUB_TYPE";
    
    /**
     * The column name strings below are plain literals and several repeat across analyses. "VALUE"
     * appears under cluster, text, stat driver and multivariate names, and "VAR_NAME" under
     * several others. Comparing a column name against one of these constants therefore matches
     * every constant with the same value, not just the one named.
     */
    public static final String ANALYSIS_CLUSTER_RESULT_TABLE_CLUSTERS_COLUMN_GROUP_VARIABLE_NAME = "CLUSBYVAR";
	public static final String ANALYSIS_CLUSTER_RESULT_TABLE_CLUSTERS_COLUMN_CLUSTER_ID_NAME = "CLUS_ID";
	public static final String ANALYSIS_CLUSTER_RESULT_TABLE_CLUSTERS_CLUSTER_VAR_COLUMN_NAME = "CLUSTERVAR";
	public static final String ANALYSIS_CLUSTER_RESULT_TABLE_CLUSTERS_VALUE_COLUMN_NAME = "VALUE";
	
    public static final String ANALYSIS_TEXT_RESULT_TABLE_CLUSTERS_COLUMN_CLUSTER_ID_NAME = "_CLUSTER_";
    public static final String ANALYSIS_TEXT_RESULT_TABLE_CLAIM_DETAILS_COLUMN_MESSAGE_ID= "CSTMR_COMMENT";
    public static final String ANALYSIS_TEXT_RESULT_TABLE_CLUSTER_PROFILE_COLUMN_PERCENTAGE_CLUSTER_NAME = "PERCENT_CLUSTER";
    public static final String ANALYSIS_TEXT_RESULT_TABLE_CLUSTER_PROFILE_COLUMN_PERCENTAGE_OVERALL_NAME = "PERCENT_OVERALL";
    public static final String ANALYSIS_TEXT_RESULT_TABLE_CLUSTER_PROFILE_COLUMN_REPORTING_VARIALBE_NAME_NAME = "VARIABLE";
    public static final String ANALYSIS_TEXT_RESULT_TABLE_CLUSTER_PROFILE_COLUMN_REPORTING_VARIALBE_VALUE_NAME = "VALUE";

    /**
     * VAR_NAME is used both for the importance list and for the output table. Changing one
     * constant's value does not change the other.
     */
    public static final String ANALYSIS_STAT_DRIVER_RESULT_TABLE_IMPORTANCE_LIST_COLUMN_REPORTING_VARIALBE_NAME = "VAR_NAME";
	public static final String ANALYSIS_STAT_DRIVER_RESULT_TABLE_OUTPUT_COLUMN_REPORTING_VARIALBE_NAME = "VAR_NAME";
	public static final String ANALYSIS_STAT_DRIVER_RESULT_TABLE_OUTPUT_COLUMN_REPORTING_VARIALBE_VALUE_NAME = "VALUE";
	public static final String ANALYSIS_STAT_DRIVER_RESULT_TABLE_IMPORTANCE_LIST_COLUMN_EXCEEDS_DECISION_LIMIT_NAME ="YNFLAG";
	public static final String ANALYSIS_STAT_DRIVER_RESULT_TABLE_OUTPUT_COLUMN_AVERAGE_CLAIM_RATE_NAME ="_SUBU_";
	public static final String ANALYSIS_STAT_DRIVER_RESULT_TABLE_OUTPUT_COLUMN_LOWER_LIMIT_NAME ="_LDLU_";
	public static final String ANALYSIS_STAT_DRIVER_RESULT_TABLE_OUTPUT_COLUMN_MEAN_NAME ="_U_";
	public static final String ANALYSIS_STAT_DRIVER_RESULT_TABLE_OUTPUT_COLUMN_UPPER_LIMIT_NAME ="_UDLU_";
	public static final String ANALYSIS_STAT_DRIVER_RESULT_TABLE_OUTPUT_COLUMN_COUNT_PER_UNIT_LIMIT_EXCEEDED_NAME ="_EXLIM_";

    public static final String ANALYSIS_MULTIVARUATE_RESULT_TABLE_REPORTING_VARIALBE_COLUMN_NAME = "VAR_NAME";
	public static final String ANALYSIS_MULTIVARUATE_LEAF_NODE_RESULT_TABLE_VALUE_COLUMN_NAME = "VALUE";

	public static final String ANALYSIS_FAIL_REL_OUTPUT_TABLE_COLUMN_CONF_NAME = "CONF";
	public static final String ANALYSIS_FAIL_REL_DUMMY_TABLE_COLUMN_MIN_CONF_NAME = "MINCONF";
	public static final String ANALYSIS_FAIL_REL_DUMMY_TABLE_COLUMN_MAX_CONF_NAME = "MAXCONF";
	public static final String ANALYSIS_FAIL_REL_RESULT_TABLE_IMPORTANCE_LIST_COLUMN_REPORTING_VARIALBE_NAME = "VAR_NAME";
	public static final String ANALYSIS_FAIL_REL_RESULT_TABLE_RULE_PROGRESSION_CHART_COLUMN_INTER_OCURANCE_TIME_VALUE_NAME = "iotIncr_num";
	public static final String ANALYSIS_FAIL_REL_RESULT_TABLE_RULE_PROGRESSION_CHART_COLUMN_INTER_OCURANCE_TIME_LABEL_NAME = "iotIncr";
	public static final String ANALYSIS_FAIL_REL_RESULT_TABLE_RULE_PROGRESSION_CHART_COLUMN_SUPPORT_NAME = "SUPPORT";
	public static final String ANALYSIS_FAIL_REL_RESULT_TABLE_RULE_PROGRESSION_CHART_COLUMN_CONFIDENCE_NAME = "CONF";
	public static final String ANALYSIS_FAIL_REL_RESULT_TABLE_RULE_PROGRESSION_CHART_COLUMN_RULE_NAME = "RULE";
	public static final String ANALYSIS_FAIL_REL_RESULT_TABLE_NETWORK_DIAGRAM_COLUMN_FROM_NODE_NAME = "_LHAND";
	public static final String ANALYSIS_FAIL_REL_RESULT_TABLE_NETWORK_DIAGRAM_COLUMN_TO_NODE_NAME = "_RHAND";
	public static final String ANALYSIS_FAIL_REL_RESULT_TABLE_NETWORK_DIAGRAM_COLUMN_LINK_WIDTH_NAME = "LWIDTH";
	public static final String ANALYSIS_FAIL_REL_RESULT_TABLE_NETWORK_DIAGRAM_COLUMN_RULE_ID_NAME = "RULEID";
	public static final String ANALYSIS_FAIL_REL_RESULT_TABLE_NETWORK_DIAGRAM_COLUMN_RULE_NAME = "RULE";
	public static final String ANALYSIS_FAIL_REL_OUTPUT_TABLE_COLUMN_MEAN_RULE_COST_NAME = "MEAN_RULECOST";
	public static final String ANALYSIS_FAIL_REL_DETAIL_TABLE_TRANSACTION_COUNT_COLUMN_NAME = "COUNT";

	/**
	 * Several reliability names below share values. Both X-axis columns are "X", and
	 * "EVENT_TIS_BIN_BUILD" recurs for the scatter label, hazard, failure and cumulative charts.
	 * Each constant can still be changed on its own if one table's column is renamed.
	 */
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_PROBABILITY_PLOT_SERIES_PLOT_COLUMN_X_NAME = "X";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_PROBABILITY_PLOT_SERIES_PLOT_COLUMN_Y_NAME = "Y";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_PROBABILITY_PLOT_SERIES_PLOT_COLUMN_TOOLTIP_NAME = "PROB";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_PROBABILITY_PLOT_SCATTER_PLOT_COLUMN_X_NAME = "X";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_PROBABILITY_PLOT_SCATTER_PLOT_COLUMN_Y_NAME = "CDFY";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_PROBABILITY_PLOT_SCATTER_PLOT_COLUMN_TOOLTIP_NAME = "CDFY_TOOLTIP";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_PROBABILITY_PLOT_SCATTER_PLOT_RELIABILITY_VARIABLE_USAGE_COLUMN_X_AXIS_LABEL_NAME = "BINUSAGE";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_PROBABILITY_PLOT_SCATTER_PLOT_RELIABILITY_VARIABLE_TIS_COLUMN_X_AXIS_LABEL_NAME_BUILD = "EVENT_TIS_BIN_BUILD";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_PROBABILITY_PLOT_SCATTER_PLOT_RELIABILITY_VARIABLE_TIS_COLUMN_X_AXIS_LABEL_NAME_SALE = "EVENT_TIS_BIN_SALE";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_PROBABILITY_PLOT_SCATTER_PLOT_COLUMN_Y_AXIS_LABEL_NAME = "PROB";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_HAZARD_CHART_COLUMN_EVENT_TIS_BIN_BUILD_NAME = "EVENT_TIS_BIN_BUILD";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_HAZARD_CHART_COLUMN_HAZARDFNC_NAME = "hazardfnc";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_FAILURE_PROBABILITY_CHART_COLUMN_EVENT_TIS_BIN_BUILD_NAME = "EVENT_TIS_BIN_BUILD";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_FAILURE_PROBABILITY_CHART_COLUMN_FAIL_DIST_NAME = "FAILDIST";
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_CUMULATIVE_PROBABILITY_CHART_COLUMN_EVENT_TIS_BIN_BUILD_NAME = "EVENT_TIS_BIN_BUILD" ;
	public static final String ANALYSIS_RELIABILITY_RESULT_TABLE_CUMULATIVE_PROBABILITY_CHART_COLUMN_CUMULATIVE_FAIL_DIST_NAME = "cumulativeFailDist";

	public static final String ANALYSIS_RELIABILITY_DISTRIBUTION_RESULT_TABLE_LOWER_COLUMN_NAME = "LOWER";
	public static final String ANALYSIS_RELIABILITY_DISTRIBUTION_RESULT_TABLE_LOWER2_COLUMN_NAME = "LOWER2";
	public static final String ANALYSIS_RELIABILITY_DISTRIBUTION_RESULT_TABLE_UPPER_COLUMN_NAME = "UPPER";
	public static final String ANALYSIS_RELIABILITY_DISTRIBUTION_RESULT_TABLE_UPPER2_COLUMN_NAME = "UPPER2";
	/**
	 * Arrays.asList gives a fixed-size list, so add or remove on this shared constant throws
	 * UnsupportedOperationException. set still works and would change the entry for every reader.
	 * The four names are the LOWER, LOWER2, UPPER and UPPER2 columns declared just above, in that
	 * order.
	 */
	public static final List<String> ANALYSIS_RELIABILITY_DISTRIBUTION_RESULT_TABLE_COLUMNS_TO_APPEND_CONFIDENCE_VALUE =  Arrays.asList(
		   ANALYSIS_RELIABILITY_DISTRIBUTION_RESULT_TABLE_LOWER_COLUMN_NAME,
		   ANALYSIS_RELIABILITY_DISTRIBUTION_RESULT_TABLE_LOWER2_COLUMN_NAME,
		   ANALYSIS_RELIABILITY_DISTRIBUTION_RESULT_TABLE_UPPER_COLUMN_NAME,
		   ANALYSIS_RELIABILITY_DISTRIBUTION_RESULT_TABLE_UPPER2_COLUMN_NAME );

	
	
	/**
	 * The element type constants NODE and LINK sit next to the sankey column names, while
	 * MEASURE_ID_PARAM and STAT follow as the path analysis entries.
	 */
	public static final String ANALYSIS_PATH_RESULT_TABLE_SANKEY_CHART_COLUMN_PATH_NAME = "PATH";
	public static final String ANALYSIS_PATH_RESULT_TABLE_SANKEY_CHART_COLUMN_CONF_NAME = "CONF";
	public static final String ANALYSIS_PATH_RESULT_TABLE_SANKEY_CHART_COLUMN_SUPPORT_NAME = "SUPPORT";
	public static final String ANALYSIS_PATH_RESULT_TABLE_SANKEY_CHART_COLUMN_FROM_CD_NAME = "FROM_CD";
	public static final String ANALYSIS_PATH_RESULT_TABLE_SANKEY_CHART_COLUMN_TO_CD_NAME = "TO_CD";
	public static final String ANALYSIS_PATH_RESULT_TABLE_SANKEY_CHART_COLUMN_OPERATION_ID_NAME = "OPER_ID";
	public static final String ANALYSIS_PATH_RESULT_TABLE_SANKEY_CHART_COLUMN_PATH_ID_NAME = "PATH_ID";
	public static final String ANALYSIS_PATH_RESULT_TABLE_SANKEY_CHART_COLUMN_COUNT_NAME = "COUNT";
	public static final String ANALYSIS_PATH_RESULT_TABLE_SANKEY_CHART_ELEMENT_TYPE_NODE = "NODE";
	public static final String ANALYSIS_PATH_RESULT_TABLE_SANKEY_CHART_ELEMENT_TYPE_LINK = "LINK";
	public static final String ANALYSIS_PATH_RESULT_TABLE_COLUMN_NAME_TO_REPLACE = "MEASURE_ID_PARAM";
	public static final String ANALYSIS_PATH_ANALYSIS_OPTION_STAT_NAME = "STAT";

	/**
	 * From here the constants name EI alert tables and columns, then migration tables and their
	 * columns. Some migration column names repeat across tables (INSTANCE_ID, DATA_SEL_ID,
	 * DSFILTER_COLUMN_NM, BATCH_SETTING_CD), so each constant is tied to its table only by its
	 * Java name.
	 */
	public static final String PARETO_ANALYSIS_CUMULATIVE_PERCENT_WEIGHTED_COUNT = "_CMPCT_";
	public static final String EI_ASSIGN_STATUS_INFO_TABLE_NAME = "Ei_alert_assign_status_info";
	/**
	 * The alerts table key column and the assign status table key column have different names,
	 * COMMENT_ID and ALERT_ID. Code that relates the two tables has to use both constants rather
	 * than one shared name.
	 */
	public static final String EI_ALERTS_TABLE_ALERT_KEY_COLUMN_NAME	 = "COMMENT_ID";
	public static final String EI_ASSIGN_STATUS_INFO_TABLE_ALERT_KEY_COLUMN_NAME	 = "ALERT_ID";
	public static final String EI_ASSIGN_STATUS_CODE_NAME	 = "assign_status_cd";
	/**
	 * The enterprise analytic and ad hoc analytic alert type columns are separate constants with
	 * the same value, "alert_type".
	 */
	public static final String ANALYSIS_EI_ENTERPRISE_ANALYTIC_ALERTS_TABLE_COLUMN_ALERT_TYPE_NAME	 = "alert_type";
	public static final String ANALYSIS_EI_ADHOC_ANALYTIC_ALERTS_TABLE_COLUMN_ALERT_TYPE_NAME	 = "alert_type";
	public static final String ANALYSIS_EI_ADHOC_THRESHOLD_FLAGISSUE_COLUMN_NAME	 = "FLAGISSUE";
	public static final String MIGRATION_LIB_NAME	 = "MIGR";
	public static final String MIGRATION_ANALYSIS_INSTANCE_TABLE_NAME	 = "ANALYSIS_INSTANCE_PKG";
	public static final String MIGRATION_ANALYSIS_INSTANCE_TABLE_INSTANCE_ID_COLUMN_NAME	 = "INSTANCE_ID";
	public static final String MIGRATION_ANALYSIS_INSTANCE_TABLE_PARENT_INSTANCE_ID_COLUMN_NAME	 = "PARENT_INSTANCE_ID";
	public static final String MIGRATION_ANALYSIS_INSTANCE_TABLE_SOLUTION_CODE_COLUMN_NAME	 = "SOLUTION_CD";
	public static final String MIGRATION_ANALYSIS_INSTANCE_TABLE_TEMPLATE_ID_COLUMN_NAME	 = "TEMPLATE_ID";
	public static final String MIGRATION_ANALYSIS_INSTANCE_TABLE_ANALYSIS_TYPE_CODE_COLUMN_NAME	 = "ANALYSIS_TYPE_CD";
	public static final String MIGRATION_ANALYSIS_INSTANCE_TABLE_INSTANCE_NAME_COLUMN_NAME	 = "INSTANCE_NM";
	public static final String MIGRATION_ANALYSIS_INSTANCE_TABLE_INSTANCE_DESCRIPTION_COLUMN_NAME	 = "INSTANCE_DESC";
	public static final String MIGRATION_ANALYSIS_INSTANCE_TABLE_DATA_SELECTION_TYPE_CODE_COLUMN_NAME	 = "DATA_SELECTION_TYPE_CD";
	public static final String MIGRATION_ANALYSIS_INSTANCE_TABLE_DATA_SELECTION_ID_COLUMN_NAME	 = "DATA_SELECTION_ID";
	public static final String MIGRATION_ANALYSIS_INSTANCE_TABLE_BATCH_SETTING_CD_COLUMN_NAME	 = "BATCH_SETTING_CD";
	public static final String MIGRATION_ANALYSIS_INSTANCE_TABLE_SUBSET_GROUP_NM_COLUMN_NAME	 = "SUBSET_GROUP_NM";
	public static final String MIGRATION_ANALYSIS_INSTANCE_PARAM_TABLE_NAME	 = "ANALYSIS_INSTANCE_PARAM_PKG";
	public static final String MIGRATION_ANALYSIS_INSTANCE_PARAM_TABLE_INSTANCE_ID_COLUMN_NAME	 = "INSTANCE_ID";
	public static final String MIGRATION_ANALYSIS_INSTANCE_PARAM_TABLE_PARAM_CODE_COLUMN_NAME	 = "PARAM_CD";
	public static final String MIGRATION_ANALYSIS_INSTANCE_PARAM_TABLE_PARAM_VALUE_COLUMN_NAME	 = "PARAM_VALUE_TXT";
	public static final String MIGRATION_DATA_SELECTION_DEFINITION_TABLE_NAME	 = "DATA_SEL_PKG";
	public static final String MIGRATION_DATA_SELECTION_ID_COLUMN_NAME	 = "DATA_SEL_ID";
	public static final String MIGRATION_DATA_SELECTION_TYPE_CODE_COLUMN_NAME	 = "DATA_SEL_TYPE_CD";
	public static final String MIGRATION_DATA_SELECTION_COMPONENT_NM_COLUMN_NAME	 = "COMPONENT_NM";
	public static final String MIGRATION_DATA_SELECTION_PERSIST_SUBSET_FLAG_COLUMN_NAME	 = "PERSIST_SUBSET_FLG";
	public static final String MIGRATION_DATA_SELECTION_BATCHSETTING_CODE_COLUMN_NAME	 = "BATCH_SETTING_CD";
	public static final String MIGRATION_DATA_SELECTION_CREATION_TYPE_CODE_COLUMN_NAME	 = "DATA_SEL_CREATION_TYPE_CD";
	public static final String MIGRATION_DATA_SELECTION_FILTER_TABLE_NAME	 = "DATA_SEL_FILTER_PKG";
	public static final String MIGRATION_DATA_SELECTION_FILTER_COLUMN_NAME	 = "DSFILTER_COLUMN_NM";
	public static final String MIGRATION_DATA_SELECTION_FILTER_OPERATOR_CODE_COLUMN_NAME	 = "DSFILTER_OPERATOR_CD";
	public static final String MIGRATION_DATA_SELECTION_FILTER_VALUE_COLUMN_NAME	 = "DSFILTER_VALUE_TXT";
	public static final String MIGRATION_DATA_SELECTION_FILTER_IS_LONG_VALUE_LIST_FLAG_COLUMN_NAME	 = "IS_LONG_VALUE_LIST_FLG";
	public static final String MIGRATION_DATA_SELECTION_FILTER_EXCLUDE_FLAG_COLUMN_NAME	 = "DSFILTER_EXCLUDE_FLG";
	public static final String MIGRATION_DATA_SELECTION_MEMBER_DEFINITION_TABLE_NAME	 = "DATA_SEL_MEMBER_PKG";
	public static final String MIGRATION_DATA_SELECTION_MEMBER_ID_COLUMN_NAME	 = "MEMBER_DATA_SEL_ID";
	public static final String MIGRATION_DOMAIN_OBJ_KEY_ID = "DOMAIN_OBJ_KEY_ID";
	public static final String MIGRATION_DOMAIN_OBJ_NAME = "DOMAIN_OBJ_NM";
	public static final String MIGRATION_DOMAIN_OBJ_SUBTYPE = "DOMAIN_OBJ_SUBTYPE_CD";
	public static final String MIGRATION_DOMAIN_OBJ_TYPE = "DOMAIN_OBJ_TYPE_CD";
	public static final String MIGRATION_DOMAIN_OBJ_CREATED_BY_USERID = "CREATED_BY_USERID";
	public static final String MIGRATION_DOMAIN_OBJ_DEFINITION_CREATED_DTTM = "DEFINITION_CREATED_DTTM";
	public static final String MIGRATION_DOMAIN_OBJECT_TABLE_NAME	 = "DOMAIN_OBJECT_META_PKG";
	public static final String MIGRATION_PROJECT_NODE_TABLE_NAME	 = "PROJECT_NODE_PKG";
	public static final String MIGRATION_PROJECT_NODE_TABLE_PROJECT_ID_COLUMN_NAME	 = "PROJECTID";
	public static final String MIGRATION_PROJECT_NODE_TABLE_DEFINITION_ID_COLUMN_NAME	 = "DEFID";
	public static final String MIGRATION_PROJECT_ID_TABLE_NAME	 = "PROJECT_ID_PKG";
	public static final String MIGRATION_PROJECT_ID_TABLE_ID_COLUMN_NAME	 = "ID";
	public static final String MIGRATION_PROJECT_ID_TABLE_NAME_COLUMN_NAME	 = "NAME";
	public static final String MIGRATION_PROJECT_ID_TABLE_DESCRIPTION_COLUMN_NAME	 = "DESCR";
	public static final String MIGRATION_PROJECT_ID_TABLE_AUTHOR_COLUMN_NAME	 = "AUTHOR";
	public static final String MIGRATION_PROJECT_ID_TABLE_CREATED_DATE_COLUMN_NAME	 = "CRT_DATE";
	
	
	/**
	 * The child filter and child filter value tables repeat column names such as CHILD_ID,
	 * DSFILTER_COLUMN_NM, QUERYGROUP_INDEX, DSFILTER_OPERATOR_CD and DSFILTER_VALUE_TXT. Only the
	 * value table has the chain number and child level columns, and only the filter table has the
	 * flag, UI display and DSMART column names.
	 */
	public static final String MIGRATION_CHILD_FILTER_TABLE_NAME	 = "CHILD_FILTER_PKG";
	public static final String MIGRATION_CHILD_FILTER_TABLE_CHILD_ID_COLUMN_NAME = "CHILD_ID";
	public static final String MIGRATION_CHILD_FILTER_TABLE_DSFILDER_COLUMN_NAME	 = "DSFILTER_COLUMN_NM";
	public static final String MIGRATION_CHILD_FILTER_TABLE_QUERYGROUP_INDEX_COLUMN_NAME	 = "QUERYGROUP_INDEX";
	public static final String MIGRATION_CHILD_FILTER_TABLE_DSFILTER_OPERATOR_CD_COLUMN_NAME	 = "DSFILTER_OPERATOR_CD";
	public static final String MIGRATION_CHILD_FILTER_TABLE_DSFILTER_VALUE_TXT_COLUMN_NAME	 = "DSFILTER_VALUE_TXT";
	public static final String MIGRATION_CHILD_FILTER_TABLE_IS_LONG_VALUE_LIST_FLG_COLUMN_NAME	 = "IS_LONG_VALUE_LIST_FLG";
	public static final String MIGRATION_CHILD_FILTER_TABLE_UI_DISPLAY_COLUMN_NAME	 = "UI_DISPLAY";
	public static final String MIGRATION_CHILD_FILTER_TABLE_DSMART_COLUMN_NAME_COLUMN_NAME	 = "DSMART_COLUMN_NM";
	
	public static final String MIGRATION_CHILD_FILTER_VALUE_TABLE_NAME	 = "CHILD_FILTER_VALUE_PKG";
	public static final String MIGRATION_CHILD_FILTER_VALUE_TABLE_CHILD_ID_COLUMN_NAME = "CHILD_ID";
	public static final String MIGRATION_CHILD_FILTER_VALUE_TABLE_DSFILTER_COLUMN_NAME	 = "DSFILTER_COLUMN_NM";
	public static final String MIGRATION_CHILD_FILTER_VALUE_TABLE_QUERYGROUP_INDEX_COLUMN_NAME	 = "QUERYGROUP_INDEX";
	public static final String MIGRATION_CHILD_FILTER_VALUE_TABLE_DSFILTER_OPERATOR_CD_COLUMN_NAME	 = "DSFILTER_OPERATOR_CD";
	public static final String MIGRATION_CHILD_FILTER_VALUE_TABLE_DSFILTER_VALUE_TXT_COLUMN_NAME	 = "DSFILTER_VALUE_TXT";
	public static final String MIGRATION_CHILD_FILTER_VALUE_TABLE_CHAIN_NUMBER_COLUMN_NAME	 = "CHAIN_NO_VALUE";
	public static final String MIGRATION_CHILD_FILTER_VALUE_TABLE_CHILD_LEVEL_NUMBER_COLUMN_NAME	 = "CHILD_LEVEL_NUM";
	
	
	/**
	 * The data selection filter value table declared next uses CHAIN_NUM_NO, while the child
	 * filter value table above uses CHAIN_NO_VALUE. These are different column names for a similar
	 * role.
	 */
	public static final String MIGRATION_DATA_SELECTION_COLUMN_TABLE_NAME	 = "DATA_SEL_COLUMN_PKG";
	public static final String MIGRATION_DATA_SELECTION_COLUMN_DATA_SELECTION_ID_COLUMN_NAME	 = "DATA_SEL_ID";
	public static final String MIGRATION_DATA_SELECTION_COLUMN_VARIABLE_NAME_COLUMN_NAME	 = "VARIABLE_NM";
	public static final String MIGRATION_DATA_SELECTION_FILTER_VALUE_TABLE_NAME	 = "DATA_SEL_FILTER_VALUE_PKG";
	public static final String MIGRATION_DATA_SELECTION_FILTER_VALUE_DATA_SELECTION_ID_COLUMN_NAME	 = "DATA_SEL_ID";
	public static final String MIGRATION_DATA_SELECTION_FILTER_VALUE_CHAIN_NUM_NO_COLUMN_NAME	 = "CHAIN_NUM_NO";
	public static final String MIGRATION_DATA_SELECTION_FILTER_VALUE_DSFILTER_COLUMN_NM_COLUMN_NAME	 = "DSFILTER_COLUMN_NM";
	public static final String MIGRATION_DATA_SELECTION_FILTER_VALUE_DSFILTER_VALUE_TXT_COLUMN_NAME	 = "DSFILTER_VALUE_TXT";
	
	/**
	 * Each of these three values is the key name itself, not a URL, label or content.
	 */
	public static final String FQA_HOME_URL = "FQA_HOME_URL";
	public static final String FQA_HOME_LABEL = "FQA_HOME_LABEL";
	public static final String FQA_PORTLET_CONTENT = "FQA_PORTLET_CONTENT";
	
	
	public static final String PORTAL_DIRECTIVE = "PortalLogon";
	
	/**
	 * DATA_SELECTION_TRANSPOSE_STATIC_PROPERTY_NAMES, declared below, holds the first six of these
	 * names in declaration order. It leaves out aggregation_method_cd, which has a separate
	 * constant marked as a dynamic property prefix.
	 */
	public static final String DATA_SELECTION_TRANSPOSE_INFORMATION_TRANSPOSE_FLAG                  = "data_sel_transpose_flg";
    public static final String DATA_SELECTION_TRANSPOSE_INFORMATION_PERIODICITY_NO                  = "periodicity_no";
    public static final String DATA_SELECTION_TRANSPOSE_INFORMATION_INTERPOLATE_FLAG                = "data_sel_interpolate_flg";
    public static final String DATA_SELECTION_TRANSPOSE_INFORMATION_AGGREGATE_FLAG                  = "data_sel_aggregate_flg";
    public static final String DATA_SELECTION_TRANSPOSE_INFORMATION_INTERPOLATION_METHOD_CODE       = "interpolation_method_cd";
    public static final String DATA_SELECTION_TRANSPOSE_INFORMATION_PERIODICITY_INTERVAL_CODE       = "periodicity_interval_cd";
    /**
     * Not part of the static property name array that follows, so code that iterates that array
     * will not see this name.
     */
    public static final String DATA_SELECTION_TRANSPOSE_INFORMATION_DYNAMIC_PROPERTY_PREFIX         = "aggregation_method_cd";
    /**
     * A public final array whose elements can still be reassigned by any caller, and the change
     * would be seen everywhere. Its six entries are the transpose, periodicity number,
     * interpolate, aggregate, interpolation method and periodicity interval property names.
     */
    public static final String[] DATA_SELECTION_TRANSPOSE_STATIC_PROPERTY_NAMES = {
        DATA_SELECTION_TRANSPOSE_INFORMATION_TRANSPOSE_FLAG, 
        DATA_SELECTION_TRANSPOSE_INFORMATION_PERIODICITY_NO, 
        DATA_SELECTION_TRANSPOSE_INFORMATION_INTERPOLATE_FLAG, 
        DATA_SELECTION_TRANSPOSE_INFORMATION_AGGREGATE_FLAG, 
        DATA_SELECTION_TRANSPOSE_INFORMATION_INTERPOLATION_METHOD_CODE, 
        DATA_SELECTION_TRANSPOSE_INFORMATION_PERIODICITY_INTERVAL_CODE };
    
    public static final String ANALYSIS_CUSTOM = "CUSTOM";
	
    /**
     * The min and max names share the "_oa_" start and differ only in their endings.
     */
    public static final String ANALYSIS_PARAM_AXIS_OVERRIDE_MIN = "_oa_min";
    public static final String ANALYSIS_PARAM_AXIS_OVERRIDE_MAX = "_oa_max";

    
	
	/**
	 * Returns the same array that isValidAnalysisId, getAnalysisTypeFromId and
	 * getPrefixForAnalysisType scan, not a copy. Writing into it changes those lookups for the
	 * whole application.
	 */
	public static TypeToPrefix[] getAnalysisTypeToPrefixMappings(){
		return analysisTypesToPrefixes;
	}
	
    /**
     * Returns the live array behind the data selection id checks and
     * getPrefixForDataSelectionType. The same rule holds: callers must not modify it.
     */
    public static TypeToPrefix[] getDataSelectionTypeToPrefixMappings(){
        return dataSelectionTypesToPrefixes;
    }
    
	/**
	 * Looks up the one-letter prefix for the type's code in analysisTypesToPrefixes, ignoring
	 * case. It throws IllegalArgumentException when no entry matches instead of returning null.
	 * For example, a type whose code is "TIMEOFCLAIM" gives "I", and "MODEL" gives "K". A null
	 * type fails with NullPointerException at getTypeCode.
	 */
	public static String getPrefixForAnalysisType(AnalysisType type) {

		String prefix = null;
		String targetTypeCode = type.getTypeCode();
		// The first matching entry wins. Because each type code appears once in the table, the
		// order of entries does not change the result.
		for (TypeToPrefix ttp : analysisTypesToPrefixes) {
			if (ttp.getType().equalsIgnoreCase(targetTypeCode))
			{
				prefix = ttp.getPrefix();
				break;
			}
		}
		
		// Throwing here means callers never receive a null prefix from this method. An unknown
		// code stops the caller at once rather than producing an id without its type letter.
		if (prefix == null){
			throw new IllegalArgumentException("Failed to find a prefix for analysis type=["+type.getTypeCode()+"]");
		}
		
		return prefix;

	}

	/**
	 * Wraps the raw code in an AnalysisType carrying the warranty app code, then delegates to the
	 * overload above. Its lookup, case rules and exception on unknown codes therefore apply here
	 * unchanged.
	 */
	public static String getPrefixForAnalysisType(String analysisTypeCode) {
		AnalysisType businessType = new AnalysisType(analysisTypeCode, WARRANTY_APP_CODE);
		return getPrefixForAnalysisType(businessType);
	}
	
    /**
     * Works like getPrefixForAnalysisType but scans the three data selection entries. For example
     * "simple" gives "S", and an unknown code throws IllegalArgumentException naming that code.
     */
    public static String getPrefixForDataSelectionType(DataSelectionType type) {

        String prefix = null;
        String targetTypeCode = type.getTypeCode();
        for (TypeToPrefix ttp : dataSelectionTypesToPrefixes) {
            if (ttp.getType().equalsIgnoreCase(targetTypeCode))
            {
                prefix = ttp.getPrefix();
                break;
            }
        }
        
        if (prefix == null){
            throw new IllegalArgumentException("Failed to find a prefix for data selection type=["+type.getTypeCode()+"]");
        }
        
        return prefix;

    }  
    
    	
	/**
	 * creates prefixes for datasets as key dim or event tables
	 * 
	 * @param component = table name 
	 * @return prefix for dataset
	 */
	public static String getPrefixForDataSelectionComponent(String component) {

		// Whichever branch runs, prefix is set from a fixed position in componentTypesToPrefixes,
		// so the result depends on that array's order rather than on any type code.
		String prefix = null;

	    // The argument is a table name, not a type code. Any table the table meta service does not
	    // report as a key dimension table gets "E", so an unknown table name also gets "E".
	    if (WarrantySpringBeanLocator.getSWATableMetaServiceBean().isKeyDimensionTable(component)){
		    // Index 2 is the PRODUCT entry. Moving PRODUCT in componentTypesToPrefixes would
		    // change this branch's result without any error.
		    prefix = componentTypesToPrefixes[2].getPrefix(); // P
		} else {
		    // Index 1 is the EVENT entry. The CLAIM entry at index 0 has the same letter, so
		    // either index would give "E" here.
		    prefix = componentTypesToPrefixes[1].getPrefix(); // E
		}
	    
	    if (prefix == null){
	        throw new IllegalArgumentException("Failed to find a prefix for data selection component type =["+component+"]");
	    }
	    
	    return prefix;

	}	
    /**
     * The shared check behind both id validators. It tests, in order, a minimum length, the
     * category letter and the type letter, and each step runs only if the one before passed. That
     * order also keeps the substring calls within bounds.
     */
    private static boolean isValidIdOfAType(String prefix, TypeToPrefix[] typesToPrefixes, String id) {
    	
    	
    	boolean isValidId = false;
    	
    	// Requires at least three characters, so "AD" is rejected even though both of its letters
    	// are valid. A null id is rejected before length() can be called on it.
    	isValidId = id != null && id.length() > 2;
    	
    	if (isValidId){
	    	// Compares only the first character with the category prefix, ignoring case, so "aD7"
	    	// passes for PREFIX_ANALYSIS.
	    	String firstChar = id.substring(0, 1);
	    	isValidId = firstChar.equalsIgnoreCase(prefix);
    	}

    	if (isValidId){
        	// Safe to slice here, because the length check guarantees index 1 exists.
        	String secondChar = id.substring(1, 2);
    	
	    	boolean foundTypePrefix = false;
	    	// Stops at the first entry whose letter matches. With the duplicate "E" in
	    	// componentTypesToPrefixes, either entry would satisfy this validity check.
	    	for (TypeToPrefix typeToPrefix : typesToPrefixes) {
	    		if (secondChar.equalsIgnoreCase(typeToPrefix.getPrefix())){
	    			foundTypePrefix = true;
	    			break;
	    		}
	    	}
	    	isValidId = foundTypePrefix;
    	}
    	
    	return isValidId;
    }
    
    /**
     * Validates first and only then decodes. Any id that fails isValidIdOfAType, including null or
     * a two-character id, returns null instead of throwing. The second scan repeats the
     * validator's loop to find which entry matched, so the returned type is the first entry with
     * that letter.
     */
    private static String getTypeFromPrefix(String prefix, TypeToPrefix[] typesToPrefixes, String id) {
		String type = null;
    	if (isValidIdOfAType(prefix, typesToPrefixes, id)) {
	    	// After a successful validation the id has at least three characters, so this
	    	// substring cannot go out of bounds.
	    	String secondChar = id.substring(1, 2);
	    	for (TypeToPrefix analysisTypeToPrefix : typesToPrefixes) {
				if (secondChar.equalsIgnoreCase(analysisTypeToPrefix.getPrefix())){
					type = analysisTypeToPrefix.getType();
					break;
				}
			}
    	}
		return type;
    }

    /**
     * Each of the 21 constants stores a string identical to its own name, so getPublicType()
     * returns the same text as name(). A new constant should keep that pattern, or callers that
     * compare the two will disagree.
     */
    public enum PublicTypeConst{
        
        FQADecisionTreeAnalysis("FQADecisionTreeAnalysis"),
        FQADetailsTableAnalysis("FQADetailsTableAnalysis"),
        FQAEventForecastAnalysis("FQAEventForecastAnalysis"),
        FQAExposureAnalysis("FQAExposureAnalysis"),
        FQAFailureRelationshipAnalysis("FQAFailureRelationshipAnalysis"),
        FQAGeographicAnalysis("FQAGeographicAnalysis"),
        FQAParetoAnalysis("FQAParetoAnalysis"),
        FQAReliabilityAnalysis("FQAReliabilityAnalysis"),
        FQAStatisticalDrivers("FQAStatisticalDrivers"),
        FQASummaryTablesAnalysis("FQASummaryTablesAnalysis"),
        FQATextAnalysis("FQATextAnalysis"),
        FQATimeOfEventAnalysis("FQATimeOfEventAnalysis"),
        FQATrendControlAnalysis("FQATrendControlAnalysis"),
        FQATrendByExposureAnalysis("FQATrendByExposureAnalysis"),
        FQAPathAnalysis("FQAPathAnalysis"),
        FQAClusterAnalysis("FQAClusterAnalysis"),
        FQADataSelection("FQADataSelection"),
        FQADataSelectionTemplate("FQADataSelectionTemplate"),
        FQAEIEnterpriseAnalysis("FQAEIEnterpriseAnalysis"),
        FQAEIAdhocAnalyticAnalysis("FQAEIAdhocAnalyticAnalysis"),
        FQAEIAdhocThresholdAnalysis("FQAEIAdhocThresholdAnalysis");
            
                
        /**
         * Set once in the constructor and never reassigned. Although not declared final, it is
         * effectively fixed for each constant.
         */
        private String publicType;
        
        
        public String getPublicType() {
            return publicType;
        }
        
        private PublicTypeConst(String publicType) {
            this.publicType = publicType;
            
        }
    }
    
    /**
     * Pairs each internal type code with a public type string taken from PublicTypeConst.
     * MULTIVARIATE maps to FQADecisionTreeAnalysis, CROSSTAB to FQASummaryTablesAnalysis,
     * TIMEOFCLAIM to FQATimeOfEventAnalysis and FORECASTING to FQAEventForecastAnalysis. MODEL has
     * no entry. All 21 domain types and all 21 public types are distinct, so each lookup below
     * finds at most one constant.
     */
    public enum DomainObjPublicTypeMappingConst{
        DETAILS_ANALYSIS(ANLTYPE_DETAIL, PublicTypeConst.FQADetailsTableAnalysis.getPublicType()),
        EXPOSURE_ANALYSIS(ANLTYPE_EXPOSURE, PublicTypeConst.FQAExposureAnalysis.getPublicType()),
        FORECASTING_ANALYSIS(ANLTYPE_FORECASTING, PublicTypeConst.FQAEventForecastAnalysis.getPublicType()),
        GEOGRAPHIC_ANALYSIS(ANLTYPE_GEOGRAPHIC, PublicTypeConst.FQAGeographicAnalysis.getPublicType()),
        MULTIVARIATE_ANALYSIS(ANLTYPE_MULTIVARIATE, PublicTypeConst.FQADecisionTreeAnalysis.getPublicType()),
        PARETO_ANALYSIS(ANLTYPE_PARETO, PublicTypeConst.FQAParetoAnalysis.getPublicType()),
        RELIABILITY_ANALYSIS(ANLTYPE_RELIABILITY, PublicTypeConst.FQAReliabilityAnalysis.getPublicType()),
        STATDRIVER_ANALYSIS(ANLTYPE_STATDRIVER, PublicTypeConst.FQAStatisticalDrivers.getPublicType()),
        TEXTANALYSIS_ANALYSIS(ANLTYPE_TEXTANALYSIS, PublicTypeConst.FQATextAnalysis.getPublicType()),
        TIMEOFCLAIM_ANALYSIS(ANLTYPE_TIMEOFCLAIM, PublicTypeConst.FQATimeOfEventAnalysis.getPublicType()),
        TREND_ANALYSIS(ANLTYPE_TREND, PublicTypeConst.FQATrendControlAnalysis.getPublicType()),
        TRENDEXP_ANALYSIS(ANLTYPE_TRENDEXP, PublicTypeConst.FQATrendByExposureAnalysis.getPublicType()),
        FAILREL_ANALYSIS(ANLTYPE_FAILREL, PublicTypeConst.FQAFailureRelationshipAnalysis.getPublicType()),
        CROSSTAB_ANALYSIS(ANLTYPE_CROSSTAB, PublicTypeConst.FQASummaryTablesAnalysis.getPublicType()),
        PATH_ANALYSIS(ANLTYPE_PATH, PublicTypeConst.FQAPathAnalysis.getPublicType()),
        CLUSTER_ANALYSIS(ANLTYPE_CLUSTER, PublicTypeConst.FQAClusterAnalysis.getPublicType()),
        
        EIENTERPRISE_ANALYSIS(ANLTYPE_EIENTERPRISE, PublicTypeConst.FQAEIEnterpriseAnalysis.getPublicType()),
        EIANALYTIC_ANALYSIS(ANLTYPE_EIANALYTIC, PublicTypeConst.FQAEIAdhocAnalyticAnalysis.getPublicType()),
        EITHRESHOLD_ANALYSIS(ANLTYPE_EITHRESHOLD, PublicTypeConst.FQAEIAdhocThresholdAnalysis.getPublicType()),
        
        DATA_SELECTION(DOMAINOBJECTTYPE_DATA_SELECTION, PublicTypeConst.FQADataSelection.getPublicType()),
        DATASELECTION_TEMPLATE(DOMAINOBJECTTYPE_DATASELECTION_TEMPLATE, PublicTypeConst.FQADataSelectionTemplate.getPublicType());
        
        /**
         * The internal type codes stored here are the same strings as the ANLTYPE_ and
         * DOMAINOBJECTTYPE_ constants. The lookups below compare them with case-sensitive equals.
         */
        private String domainObjType;
        private String publicType;

        /**
         * Runs once per constant when the enum loads. At that point
         * PublicTypeConst.getPublicType() is called for each constant, which also loads that enum.
         */
        private DomainObjPublicTypeMappingConst(String domainObjType, String publicType) {
            this.domainObjType = domainObjType;
            this.publicType = publicType;
        }        
        public String getPublicType() {
            return publicType;
        }
        public String getDomainObjType() {
            return domainObjType;
        }
        /**
         * Unlike the other two lookups, this returns an empty string rather than null when nothing
         * matches. Callers should test for "" rather than null. Matching is case-sensitive:
         * "TREND" gives "FQATrendControlAnalysis", while "trend", "MODEL" and null all give "".
         */
        public static String getPublicType(final String domainObjType){
            String publicType = "";
            // If the scan throws, the method logs the domain type and returns whatever publicType
            // holds at that point instead of passing the exception on.
            try{
                for(DomainObjPublicTypeMappingConst obj : DomainObjPublicTypeMappingConst.values()){
                    // The stored type is the receiver of equals, so a null argument just fails to
                    // match rather than throwing.
                    if(obj != null && obj.getDomainObjType().equals(domainObjType)){
                        publicType = obj.getPublicType();
                        break;
                    }
                }
            }catch(Exception e){
                logger.error("Public type for "+ domainObjType +  " is not available");
            }
            return publicType;
        }
        
        /**
         * The reverse of getPublicType(String). It returns the internal type for an exact,
         * case-sensitive public name, or null when nothing matches. For example
         * "FQADecisionTreeAnalysis" gives "MULTIVARIATE", and "FQAModelAnalysis" gives null.
         */
        public static String getDomainObjectType(final String publicType){
            String domainObjectType = null;
            try{
                for(DomainObjPublicTypeMappingConst obj : DomainObjPublicTypeMappingConst.values()){
                    // The stored public type is the receiver of equals, so passing null simply
                    // leaves the result null.
                    if(obj != null && obj.getPublicType().equals(publicType)){
                        domainObjectType = obj.getDomainObjType();
                        break;
                    }
                }
            }catch(Exception e){
                logger.error("Domain object type for "+ publicType +  " is not available");
            }
            return domainObjectType;
        }
        
        /**
         * Same scan as getDomainObjectType but returns the whole constant, so a caller can read
         * both sides of the pair. For example "FQADataSelection" gives DATA_SELECTION, and an
         * unknown or null name gives null.
         */
        public static DomainObjPublicTypeMappingConst getDomainObjPublicTypeMappingConst(final String publicType){
            DomainObjPublicTypeMappingConst obj = null;
            try{
                for(DomainObjPublicTypeMappingConst objVar : DomainObjPublicTypeMappingConst.values()){
                    // The stored public names are unique, so the break only stops the scan early.
                    // It cannot change which constant is returned.
                    if(objVar != null && objVar.getPublicType().equals(publicType)){
                        obj = objVar;
                        break;
                    }
                }
            }catch(Exception e){
                logger.error("DomainObjPublicTypeMappingConst for "+ publicType +  " is not available");
            }
            return obj;
        }
    }
}
