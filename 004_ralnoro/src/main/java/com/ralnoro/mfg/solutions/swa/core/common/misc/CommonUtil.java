package com.ralnoro.mfg.solutions.swa.core.common.misc;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.SWACommonClientConst;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst.ColumnDataType;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CommonUtil {
	
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(CommonUtil.class);	
	public static final String COMMA_SEPARATER = ",";
	
	
	 /**
     * Gets the column meta data list.
     *
     * @param rs the result set
     * @return the column meta data list
     * @throws WarrantyException the warranty exception
     */
    public static List<ColumnMeta> getColumnMetaData(ResultSet rs, List<ColumnMeta> hardCodedColumnMeta) throws WarrantyException {
        List<ColumnMeta> columnMetaList = new ArrayList<>();
        try {
            ResultSetMetaData metaData = rs.getMetaData();

            int columnCount = metaData.getColumnCount();

            for (int i = 1; i <= columnCount; i++) {
                String columnName = metaData.getColumnName(i);

                // When the meta comes from the hard-coded list it is that list's own element, so
                // setting the data type below also changes the caller's hard-coded entry.
                ColumnMeta columnMeta = getColumnMeta(columnName, hardCodedColumnMeta);

                if (columnMeta != null) {
                    String dataType = columnMeta.getDataType();
                    if (StringUtils.isEmpty(dataType)) //if datatype is not available then use the Sql data type
                    {
	                    int sqlColumnType = metaData.getColumnType(i);
	                    String columnDataType = CommonUtil.getColumnDataTypeFromSQLDataTypeAsString(sqlColumnType);
	                    columnMeta.setDataType(columnDataType);
                    }
                    columnMetaList.add(columnMeta);

                } else {
                    String errorMessage = "Column Meta is null for Column Name " + columnName;
                    logger.error(errorMessage);

                    int sqlColumnType = metaData.getColumnType(i);

                    String columnDataType = CommonUtil.getColumnDataTypeFromSQLDataTypeAsString(sqlColumnType);

                    // Without a known meta, the format is the configured default for the derived
                    // data type.
                    String format = CommonUtil.getDefaultDataTypeFormat(columnDataType);
                    
                	String columnLabel = metaData.getColumnLabel(i);
                	if(StringUtils.isBlank(columnLabel)) {
                		columnLabel = columnName;
                	}
                    // Such columns are built with "COMMON" as their table name and with the label
                    // falling back to the column name.
                    columnMeta = new ColumnMeta(columnName, format, columnLabel, columnDataType, "COMMON");
                    columnMetaList.add(columnMeta);
                }
            }


        } catch (SQLException e) {
            // Any SQLException while reading the metadata aborts the whole call; no partial list
            // is returned.
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_FETCH_RESULT_METADATA_ERROR, "Failed to get analysis results table metadata", e);
        }
        return columnMetaList;
    }

    /**
     * Maps a java.sql.Types value to a column data type value.
     * @return the column data type value, CHARACTER if the type is not mapped
     */
    public static String getColumnDataTypeFromSQLDataTypeAsString(
            int sqlColumnType) {
        return getColumnDataTypeFromSQLDataType(sqlColumnType).getValue();
    }
    
    /**
     * Maps a java.sql.Types value to a column data type.
     * @return the column data type, CHARACTER if the type is not mapped
     */
    public static ColumnDataType getColumnDataTypeFromSQLDataType(
            int sqlColumnType) {
        // Default for any type not listed, including java.sql.Types NUMERIC, REAL, TINYINT and
        // BIT.
        ColumnDataType columnDataType = ColumnDataType.CHARACTER;
        switch (sqlColumnType) {
            case Types.CHAR:
                columnDataType = ColumnDataType.CHARACTER;
                break;
            case Types.DECIMAL:
                columnDataType = ColumnDataType.DECIMAL;
                break;
            case Types.INTEGER:
                columnDataType = ColumnDataType.INTEGER;
                break;
            case Types.SMALLINT:
                columnDataType = ColumnDataType.INTEGER;
                break;
            case Types.FLOAT:
                columnDataType = ColumnDataType.DECIMAL;
                break;
            case Types.DOUBLE:
                columnDataType = ColumnDataType.DECIMAL;
                break;
            case Types.VARCHAR:
                columnDataType = ColumnDataType.CHARACTER;
                break;
            case Types.LONGVARCHAR:
                columnDataType = ColumnDataType.CHARACTER;
                break;
            case Types.BOOLEAN:
                columnDataType = ColumnDataType.BOOLEAN;
                break;
            case Types.BIGINT:
                columnDataType = ColumnDataType.INTEGER;
                break;
            case Types.DATE:
                columnDataType = ColumnDataType.DATE;
                break;
            case Types.TIME:
                columnDataType = ColumnDataType.TIME;
                break;
            case Types.TIMESTAMP:
                columnDataType = ColumnDataType.DATETIME;
                break;
            default:
                break;
        }
        return columnDataType;
    }

    /**
     * Gets the table results map.
     *
     * @param rs the result set
     * @return the table results map
     * @throws WarrantyException the warranty exception
     */
    public static Map<ColumnMeta, List<String>> getTableResultsMap(ResultSet rs, List<ColumnMeta> hardCodedColumnMeta,int maxRowsToRead) throws WarrantyException {

        // Initialize result map
        Map<ColumnMeta, List<String>> columnValueMap = new LinkedHashMap<>();

        // assemble SQL column metadata
        try {
            List<ColumnMeta> columnMetaDataList = getColumnMetaData(rs, hardCodedColumnMeta);

            // Initialize result map
            initializeColumnValueMap(columnMetaDataList, columnValueMap);

            int rowCount = 0;
            // add each data row
            while (rs.next()) {
                // The limit is checked after rs.next(), so when it stops the loop the cursor has
                // already moved onto one row that is never read. A maxRowsToRead of zero or less
                // still yields every column key, each with an empty list.
                if (rowCount >= maxRowsToRead) {
                    break;
                }
                for (ColumnMeta tableColumnMeta : columnMetaDataList) {


                    String columnName = null;
                    String columnValue = null;

                    try {

                        columnName = tableColumnMeta.getName();

                        if (tableColumnMeta.isDecimal() || tableColumnMeta.isDate() || tableColumnMeta.isDateTime() || tableColumnMeta.isTime()) {

                            // The value is only read as a number when getObject is non-null, so an
                            // SQL NULL stays null instead of becoming "0.0" or "0". Date, time and
                            // datetime columns are stored as the string of the double from
                            // getDouble, for example "12.5" or "3.0".
                            Object obj = rs.getObject(columnName);
                            if (obj != null) {
                                columnValue = rs.getDouble(columnName) + "";
                            }
                        } else {
                            if (tableColumnMeta.isInteger() || tableColumnMeta.isBoolean()) {
                                Object obj = rs.getObject(columnName);
                                if (obj != null) {
                                    // Integer and boolean columns become the getInt result as
                                    // text, for example "3".
                                    columnValue = rs.getInt(columnName) + "";
                                }
                            } else {
                                columnValue = rs.getString(columnName);
                            }

                        }


                        if (columnValue != null) {
                            columnValue = columnValue.trim();
                        }
                        addValue(columnValueMap, tableColumnMeta, columnValue);

                    } catch (Exception e) {
                        logger.warn("Error while reading data for columnName " + columnName + " columnValue "
                                + columnValue + " tableColumnMeta " + tableColumnMeta + ". Adding null value", e);

                        // On any read error the column still receives an entry, the value read so
                        // far or null, so every column list keeps one entry per row and the lists
                        // stay aligned by row index.
                        addValue(columnValueMap, tableColumnMeta, columnValue);
                    }
                }

                rowCount++;
            }

        } catch (SQLException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FETCH_RESULT_ERROR, "Failed to fetch results table ", e);
        }

        return columnValueMap;
    }

    /**
     * Adds the value.
     *
     * @param columnValueMap the column value map
     * @param tableColumnMeta the table column meta
     * @param columnValue the column value
     */
    private static void addValue(Map<ColumnMeta, List<String>> columnValueMap, ColumnMeta tableColumnMeta, String columnValue) {
        try {
            List<String> columnValues = columnValueMap.get(tableColumnMeta);
            // An absent or empty list is replaced by a new one, which the put then stores for this
            // column.
            if (columnValues == null || columnValues.isEmpty()) {
                columnValues = new ArrayList<>();
            }
            columnValues.add(columnValue);
            columnValueMap.put(tableColumnMeta, columnValues);


        } catch (Exception e) {
            logger.error("Error while reading data for columnName " + tableColumnMeta.getName() + " columnValue "
                    + columnValue + " tableColumnMeta " + tableColumnMeta + ". Value will be skipped", e);
        }
    }

    /**
     * Initialize column value map.
     *
     * @param columnMetaDataList the column meta data list
     * @param columnValueMap the column value map
     */
    private static void initializeColumnValueMap(List<ColumnMeta> columnMetaDataList, Map<ColumnMeta, List<String>> columnValueMap) {

        if (columnMetaDataList != null) {
            for (ColumnMeta columnMeta : columnMetaDataList) {
                columnValueMap.put(columnMeta, new ArrayList<String>());

            }
        }
    }

    /**
     * Gets the column meta.
     *
     * @param columnName the column name
     * @return the column meta
     */
    public static ColumnMeta getColumnMeta(String columnName) {
        return getColumnMeta(columnName, new ArrayList<ColumnMeta>());
    }
    /**
     * Gets the column meta from the cached table metadata, falling back to the hard coded column meta.
     *
     * @param columnName the column name
     * @param hardCodedColumnMeta the hard coded column meta
     * @return the column meta
     */
    public static ColumnMeta getColumnMeta(String columnName, List<ColumnMeta> hardCodedColumnMeta) {

        ColumnMeta columnMeta = null;

        // A null or whitespace-only name returns null without touching the table metadata cache.
        if (columnName != null && columnName.trim().length() > 0) {

            columnMeta = getWarrantyResultTableColumnMeta(columnName, hardCodedColumnMeta);


            if (columnMeta != null) {
                columnMeta.setLabel(columnMeta.getLabel());

            }



        }

        return columnMeta;

    }

    /**
     * Gets the all column metadata.
     *
     * @param columnNames the column names
     * @return the all column metadata
     */
    public static Map<String, ColumnMeta> getAllColumnMetadata(List<String> columnNames) {
        Map<String, ColumnMeta> columnMetasMap = new HashMap<>();
        if (columnNames != null) {
            for (String columnName : columnNames) {
                // Keys are upper-cased but the lookup uses the trimmed name, so " a" and "A" end
                // up under different keys.
                columnMetasMap.put(columnName.toUpperCase(), getWarrantyResultTableColumnMeta(columnName.trim(), null));
            }
        }
        return columnMetasMap;
    }

    /**
     * Builds the column meta.
     *
     * @param columnName the column name
     * @param tableColumnMeta the table column meta
     * @param ctm the ctm
     * @return the column meta
     */
    public static ColumnMeta buildColumnMeta(String columnName, TableColumnMeta tableColumnMeta, CacheTableMeta ctm) {
        ColumnMeta columnMeta = new ColumnMeta();
        columnMeta.setName(tableColumnMeta.getName());
        columnMeta.setLabel(tableColumnMeta.getLabel());
        columnMeta.setFormat(tableColumnMeta.getColumnFormatName());
        columnMeta.setDataType(getColumnDataType(tableColumnMeta.getDataType()));
        columnMeta.setTableName(ctm.getName());
        List<TableColumnAttribute> columnAttributes = ctm.getColumnAttributes(tableColumnMeta.getColumnId());
        columnMeta.setColumnAttributes(columnAttributes);
        return columnMeta;
    }

    /**
     * Gets the warranty result table column meta.
     *
     * @param columnName the column name
     * @param hardCodedColumnMeta the hard coded column meta
     * @return the warranty result table column meta
     */
    private static ColumnMeta getWarrantyResultTableColumnMeta(String columnName, List<ColumnMeta> hardCodedColumnMeta) {
        SWATableMetaService swaTableMetaServiceBean = WarrantySpringBeanLocator.getSWATableMetaServiceBean();
        // Cached tables are searched first and the first table whose column matches wins, so the
        // map's iteration order decides between tables that share a column name. The hard-coded
        // list is consulted only when no cached table matches.
        Collection<CacheTableMeta> tableCache = swaTableMetaServiceBean.getCacheTableMetadata().values();
        for (CacheTableMeta ctm : tableCache) {
            TableColumnMeta tableColumnMeta = ctm
                    .getColumn(columnName);

            // A column from getColumn is accepted only when its name equals columnName ignoring
            // case.
            if (tableColumnMeta != null && tableColumnMeta.getName().equalsIgnoreCase(columnName)) {
                return buildColumnMeta(columnName, tableColumnMeta, ctm);
            }
        }

        return getHardCodedColumnMeta(columnName, hardCodedColumnMeta);

    }

    /**
     * Gets the column meta from the cached mart tables, skipping the COMMON table.
     *
     * @param columnName the column name
     * @return the column meta, or null if no mart table has the column
     */
    public static ColumnMeta getColumnMetaForMartColumn(String columnName) {
        SWATableMetaService swaTableMetaServiceBean = WarrantySpringBeanLocator.getSWATableMetaServiceBean();
        Collection<CacheTableMeta> tableCache = swaTableMetaServiceBean.getCacheTableMetadata().values();
        for (CacheTableMeta ctm : tableCache) {
        	// Null entries and the COMMON table are skipped, and unlike
        	// getWarrantyResultTableColumnMeta there is no hard-coded fallback.
        	if ( ctm!=null && !"COMMON".equalsIgnoreCase(ctm.getName())){
	            TableColumnMeta tableColumnMeta = ctm
	                    .getColumn(columnName);
	            
	            if (tableColumnMeta != null && tableColumnMeta.getName().equalsIgnoreCase(columnName)) {
	                return buildColumnMeta(columnName, tableColumnMeta, ctm);
	            }
        	}
        }

        return null;
    }

    /**
     * Gets the hard coded column meta.
     *
     * @param columnName the column name
     * @param hardCodedColumnMeta the hard coded column meta
     * @return the hard coded column meta
     */
    public static ColumnMeta getHardCodedColumnMeta(String columnName, List<ColumnMeta> hardCodedColumnMeta) {
        if (columnName != null && hardCodedColumnMeta != null) {
            for (ColumnMeta columnMeta : hardCodedColumnMeta) {
                // The first entry whose name matches ignoring case is returned as the list element
                // itself, so changes to it affect the caller's list.
                if (columnMeta.getName().equalsIgnoreCase(columnName)) {
                    return columnMeta;
                }
            }
        }
        return null;
    }


    /**
     * Gets the column data type.
     *
     * @param dataType the data type
     * @return the column data type
     */
    public static String getColumnDataType(Integer dataType) {
    	return ColumnDataType.findDataTypeByCde(dataType).getValue();
    }

    /**
     * Gets the table results.
     *
     * @param rs the result set
     * @return the table results
     * @throws WarrantyException the warranty exception
     */
    public static TableResult getTableResults(ResultSet rs) throws WarrantyException {

        // No hard-coded metadata and no effective row limit; all rows are read.
        return getTableResults(rs, new ArrayList<ColumnMeta>(),Integer.MAX_VALUE);
    }

    /**
     * Gets the table results.
     *
     * @param rs the result set
     * @return the table results
     * @throws WarrantyException the warranty exception
     */
    public static TableResult getTableResults(ResultSet rs, List<ColumnMeta> hardCodedColumnMeta,int maxRowsToRead) throws WarrantyException {
        TableResult tableResult = new TableResult();
        Map<ColumnMeta, List<String>> columnValueMap = getTableResultsMap(rs, hardCodedColumnMeta ,maxRowsToRead);
        tableResult.setColumnValueMap(columnValueMap);
        return tableResult;
    }

    /**
     * <pre>
     * Converts a service status constant to a domain status.
     * Blank or unknown status values map to DEFINED.
     *
     * @param objectStatus
     * @return the domain status
     * </pre>
     */
    public static String getDomainObjectStatus(String objectStatus) {

        String status = "";
        if (!StringUtils.isBlank(objectStatus)) {
            // Matches on exact, case-sensitive equality with the status constant values. SAVED,
            // any unknown value and blank input all map to DEFINED, so the result is never empty.
            if (objectStatus.equals(SWACommonClientConst.StatusConstants.COMPLETED.getValue())) {
                status = "COMPLETED";
            } else if (objectStatus.equals(SWACommonClientConst.StatusConstants.COMPLETED_WITH_ERRORS.getValue())) {
                status = "COMPLETED_WITH_ERRORS";
            } else if (objectStatus.equals(SWACommonClientConst.StatusConstants.SAVED.getValue())) {
                status = "DEFINED";
            } else if (objectStatus.equals(SWACommonClientConst.StatusConstants.ERROR.getValue())) {
                status = "ERROR";
            } else if (objectStatus.equals(SWACommonClientConst.StatusConstants.READY.getValue())) {
                status = "READY";
            } else if (objectStatus.equals(SWACommonClientConst.StatusConstants.RUNNING.getValue())) {
                status = "RUNNING";
            } else if (objectStatus.equals(SWACommonClientConst.StatusConstants.SUBMITTED.getValue())) {
                status = "SUBMITTED";
            } else {
                status = "DEFINED";
            }
        } else {
            status = "DEFINED";
        }

        return status;
    }

    /**
     * Gets the column.
     *
     * @param columns the columns
     * @param columnName the column name
     * @return the column
     */
    public static ColumnDTO getColumn(List<ColumnDTO> columns, String columnName) {
        if (columns != null && columnName != null) {
            for (ColumnDTO columnMetaDTO : columns) {
                if (columnMetaDTO.getColumnMeta().getName().equalsIgnoreCase(columnName)) {
                    return columnMetaDTO;
                }
            }
        }
        return null;
    }




    /**
     * Gets the identities as string.
     *
     * @param userList the user list
     * @return the identities as string
     */
    public static String getIdentitiesAsString(List<IdentityDTO> userList){
        StringBuilder assignUserListStr = new StringBuilder();
        if(userList != null){
            boolean isFirst = true;
            for (IdentityDTO identityDTO : userList) {
                // Null identities and those with an empty name are skipped. isFirst keeps a
                // leading comma out even when the first entries are skipped, so the result looks
                // like "a,b", with no space.
                if(identityDTO != null && !StringUtils.isEmpty(identityDTO.getName())){
                    if(isFirst){
                        assignUserListStr.append(identityDTO.getName());
                        isFirst = false;
                    }else{
                        assignUserListStr.append(CommonUtil.COMMA_SEPARATER+identityDTO.getName());
                    }
                }
            }
        }
        return assignUserListStr.toString();
    }
    
    
    /**
     * Gets the sql.
     *
     * @param libraryName the library name
     * @param tableName the table name
     * @param whereCondition the where condition
     * @param selectColumns the select columns
     * @return the sql
     */
    public static String getSql(String libraryName, String tableName , String whereCondition,String[] selectColumns, String[] orderByColumns, String[] groupByColumns) {
    	
    	
	    StringBuffer sb = new StringBuffer("select ");
	    if(selectColumns != null && selectColumns.length > 0){
	    	int idx = 0;
	    	for (String colExpression : selectColumns) {
	    		sb.append(colExpression);
	            // The separator is appended after every element except the last, so {"a","b"}
	            // gives "a, b". For library "L", table "T", where "x=1" and those columns the
	            // result is "select a, b from L.T where x=1".
	            if(idx++ < selectColumns.length-1){
	            	sb.append(", ");
	            }
	    	}
	    }
	    else{
	    	// With no select columns the query reads every column, for example "select  *  from
	    	// L.T".
	    	sb.append(" * ");
	    }
	    sb.append(" from ");
	    sb.append(libraryName);
	    sb.append(".");
	    sb.append(tableName);
	    // A where condition that is null or only whitespace is left out entirely.
	    if(whereCondition != null && whereCondition.trim().length() > 0){
	    	sb.append(" where ").append(whereCondition);
	    }
	    
	    if(groupByColumns != null && groupByColumns.length > 0){
	    	sb.append(" group by ");
	    	int idx = 0;
	    	for (String groupByColumn : groupByColumns) {
	    		sb.append(groupByColumn);
	    		if(idx++ < groupByColumns.length-1){
	            	sb.append(", ");
	            }
	    	}
	    }
	    
	    if(orderByColumns != null && orderByColumns.length > 0){
	    	sb.append(" order by ");
	    	int idx = 0;
	    	for (String orderByColumn : orderByColumns) {
	    		sb.append(orderByColumn);
	    		if(idx++ < orderByColumns.length-1){
	            	sb.append(", ");
	            }
	    	}
	    }
	    
	    	
        	String sql = sb.toString();
        return sql;
    }
    
    /**
     * Gets the SAS library name.
     *
     * @param libraryCode the library code
     * @return the SAS library name
     * @throws WarrantyException the warranty exception
     */
    public static String getSASLibraryName(String libraryCode) throws WarrantyException {
        return getSASLibraryName(libraryCode, true);
    }
    
    /**
     * Gets the SAS library name.
     *
     * @param libraryCode the library code
     * @param throwErrorIfNotFound the throw error if not found
     * @return the SAS library name
     * @throws WarrantyException the warranty exception
     */
    public static String getSASLibraryName(String libraryCode, boolean throwErrorIfNotFound) throws WarrantyException {
        String sasLibraryName = WarrantySpringBeanLocator.getWorkExecutionManagerBean().getSASLibraryName(libraryCode);
        // Only an empty name raises the error, and only when throwErrorIfNotFound is true;
        // otherwise the empty or null value is returned unchanged.
        if (StringUtils.isEmpty(sasLibraryName) && throwErrorIfNotFound) {
            String errorMessage = "Error whlile fetching library reference for code:" + libraryCode;
            logger.error(errorMessage);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LIBRARY_ASSIGNMENT_ERROR, errorMessage);
        }

        if (StringUtils.isNotBlank(sasLibraryName)) {
            // The name is upper-cased and all dots are removed, so "mylib." becomes "MYLIB".
            sasLibraryName = sasLibraryName.toUpperCase().replace(".", "");
        }
        return sasLibraryName;
    }

    public static boolean isNumber(String value) {
    	if(!StringUtils.isBlank(value)){
            try{
                // Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", so
                // these count as numbers; blank or null input is never a number.
                Double.parseDouble(value);
                return true;
            }catch(Exception e){
                return false;
            }
		}
		return false;
	}
    
    /**
     * <pre>
     * Update column name and label information into analysis tableResult columns.
     * This method will find the old column name in tableResult columns and update them with new information.
     * 
     * @param analysisResult
     * @param columnNameToReplace
     * @param newName
     * @param newLabel
     * </pre>
     */
    public static void updateColumnInformation(AnalysisResult analysisResult, String columnNameToReplace, String newName, String newLabel){
    	if(analysisResult != null && analysisResult.getTableResult() != null){
        	Map<ColumnMeta, List<String>> columnValueMap = analysisResult.getTableResult().getColumnValueMap();
        	if(columnValueMap != null){
            	for (ColumnMeta columnMeta : columnValueMap.keySet()) {
            		// Every key whose name matches ignoring case is changed in place. A blank
            		// newName or newLabel leaves that field as it is, and the new label goes into
            		// the localized label rather than the label.
            		if(columnMeta.getName() != null && columnMeta.getName().equalsIgnoreCase(columnNameToReplace)){
            			if(!StringUtils.isBlank(newName)){
            				columnMeta.setName(newName);
            			}
            			
            			if(!StringUtils.isBlank(newLabel)){
            				columnMeta.setLocalizedLabel(newLabel);
            			}
            		}
            	}
            	
        	}
    	} 
    }
    
    
    public static String getDefaultDataTypeFormat(String dataType){
    	if(!StringUtils.isBlank(dataType)){
    		SWAConfigurationService configurationService = WarrantySpringBeanLocator.getConfigurationService();
    		String configurationPropertyMessageKey = "DEFAULT_{0}_FORMAT";
    		// The data type is substituted into the key, so a data type of X yields the property
    		// "DEFAULT_X_FORMAT". A blank data type returns null without a lookup.
    		String dataTypeFormatConfigurationProperty = MessageFormat.format(configurationPropertyMessageKey, dataType);
    		return configurationService.getPropertyValue(dataTypeFormatConfigurationProperty);
    	}
    	return null;
    }
}
