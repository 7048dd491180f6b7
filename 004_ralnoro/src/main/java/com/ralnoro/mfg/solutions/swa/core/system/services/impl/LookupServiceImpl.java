/*
 * Resolves coded column values to their descriptions using dimension or lookup tables named in the
 * cached column metadata, and uses those descriptions to add NAME_DESC columns to analysis
 * results, table metadata and column lists. Metadata comes from SWATableMetaService, SQL runs
 * through SWAResultSetViewingService, and the row limit for caching comes from
 * SWAConfigurationService. Whole dim tables are cached per table name through Spring's cache
 * annotations. loadAllLookupTable fills that cache and evictAllLookupTableCache clears it.
 * getLookupValueFor reads the cache through self and filters cached rows in memory, or on a miss
 * queries only the filtered rows. A separate path builds SELECT DISTINCT queries per component to
 * list a variable's values, falling back to fact tables when no dim source is set.
 */
package com.ralnoro.mfg.solutions.swa.core.system.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.ComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.domain.LookupTableResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.domain.LookupTableResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.common.domain.LookupTable;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.common.table.domain.TableRowCountResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.LookupService;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public class LookupServiceImpl implements LookupService {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	
	/**
	 * Fixed table and columns for MASTER_KEY_DIM, where the code picks rows by ATTRIB_FIELD_NM and
	 * reads codes from ATTRIB_VALUE and descriptions from ATTRIB_NM, so one table serves the codes
	 * of many fields.
	 */
	private static final String MASTER_KEY_DIM_TABLE = "MASTER_KEY_DIM";
	private static final String MASTER_KEY_DIM_ATTRIBUTE_FIELD_NAME_COLUMN = "ATTRIB_FIELD_NM";
	private static final String MASTER_KEY_DIM_ATTRIBUTE_VALUE_COLUMN = "ATTRIB_VALUE";
	private static final String MASTER_KEY_DIM_ATTRIBUTE_DESCRIPTION_COLUMN = "ATTRIB_NM";
	
	private SWATableMetaService swaTableMetaService;
	private SWAResultSetViewingService swaResultSetViewingService;	
	/**
	 * Reference used for every call to the cached methods; Spring applies cache annotations
	 * through the bean proxy, so those calls must not go through this or they would bypass the
	 * cache.
	 */
	private LookupService self;
	private SWAConfigurationService swaConfigurationService;
	
	public void setSwaConfigurationService(
			SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}

	public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
		this.swaTableMetaService = swaTableMetaService;
	}
	
	public void setSwaResultSetViewingService(
			SWAResultSetViewingService swaResultSetViewingService) {
		this.swaResultSetViewingService = swaResultSetViewingService;
	}
	
	public void setSelf(LookupService self) {
		this.self = self;
	}
	
	// Lookup is resolved from the lookup table, lookup field, lookup code & lookup description attributes of the metadata
	// when all of them are configured, otherwise from the dim table attributes

	/**
	 * tableName & columnName is used to extract
	 * dim_table, dim_column & dim_description_column from column_meta cache
	 */
	@Override
	public Map<String, String> getLookupValueFor(String tableName, String columnName, Set<String> values) {
		// Both branches build a filter map and finish in the four-argument getLookupValueFor, so
		// caching and in-memory filtering work the same way; the result maps each code to its
		// description.
		if (this.hasLookupTableConfigured(tableName, columnName)) {
			return this.processForLookupTable(tableName, columnName, values);
		}
		else {
			return this.processForDimensionTable(tableName, columnName, values);
		}
	}

	/**
	 * Parse the dim table information available in the column meta cache and read the description.
	 * @param tableName -- available in the table meta cache
	 * @param columnName -- available in the column meta cache
	 * @param values -- values to filter on, null means no value filter
	 * @return column value key and description in the map
	 */
	private Map<String, String> processForDimensionTable(String tableName,
			String columnName, Set<String> values) {
		// The three DIM_* attributes of the column name the dim table, its code column and its
		// description column; a missing attribute becomes null.
		Map<String, CacheTableMeta> cacheTableMetadata = swaTableMetaService.getCacheTableMetadata();
		CacheTableMeta cacheTableMeta = cacheTableMetadata.get(tableName);
		
		TableColumnAttribute dimTableAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.DIM_TABLE.getValue());
		String dimTable = dimTableAttribute != null ? dimTableAttribute.getValue() : null;
		
		TableColumnAttribute dimColumnAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.DIM_COLUMN.getValue());
		String dimColumn = dimColumnAttribute != null ? dimColumnAttribute.getValue() : null;
		
		TableColumnAttribute dimDescColumnAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.DIM_NAMECOLUMN.getValue());
		String dimDescColumn = dimDescColumnAttribute != null ? dimDescColumnAttribute.getValue() : null;
		
		// All three must be non-empty; if any is missing the column has no description source, and
		// an empty immutable map is returned without any query.
		if (StringUtil.isEmpty(dimTable) || StringUtil.isEmpty(dimColumn) || StringUtil.isEmpty(dimDescColumn)) {
			if (logger.isDebugEnabled()) {
				logger.debug("Return empty map for table name = " + tableName + ", column name = " + columnName + " because dim table = " + dimTable + ", dim column = " + dimColumn + ", dim description column = " + dimDescColumn); 
			}
			
			return Collections.emptyMap();
		}
		else {
			Map<String, Set<String>> filters = new HashMap<String, Set<String>>();
			// Rows are picked by ATTRIB_FIELD_NM equal to the configured dim column. For example,
			// dim column COLOR with values {R} gives the filters ATTRIB_FIELD_NM -> {COLOR} and
			// ATTRIB_VALUE -> {R}, with ATTRIB_VALUE as code and ATTRIB_NM as description.
			if (MASTER_KEY_DIM_TABLE.equalsIgnoreCase(dimTable)) {
				filters.put(MASTER_KEY_DIM_ATTRIBUTE_FIELD_NAME_COLUMN, new HashSet<String>(Arrays.asList(dimColumn)));
				if (values != null) {
					filters.put(MASTER_KEY_DIM_ATTRIBUTE_VALUE_COLUMN, new HashSet<String>(values));
				}
				return this.getLookupValueFor(dimTable, MASTER_KEY_DIM_ATTRIBUTE_VALUE_COLUMN, MASTER_KEY_DIM_ATTRIBUTE_DESCRIPTION_COLUMN, filters);
			}
			else {
				// For an ordinary dim table the code values filter the dim column itself; a null
				// values set adds no filter, so all codes of the table are read.
				if (values != null) {
					filters.put(dimColumn, new HashSet<String>(values));
				}
				return this.getLookupValueFor(dimTable, dimColumn, dimDescColumn, filters);
			}
		}
	}
	
	
	private Map<String, String> processForLookupTable(String tableName,
			String columnName, Set<String> values) {
		// A LinkedHashMap keeps the lookup-field filter ahead of the code filter, which fixes the
		// order of the IN conditions when the filters become a WHERE clause.
		Map<String, Set<String>> filters = new LinkedHashMap<String, Set<String>>();
		Map<String, CacheTableMeta> cacheTableMetadata = swaTableMetaService.getCacheTableMetadata();
		CacheTableMeta cacheTableMeta = cacheTableMetadata.get(tableName);
		
		// Each LOOKUP_* value is used without an emptiness check, since the three-argument
		// getLookupValueFor only calls this method after hasLookupTableConfigured found all four
		// non-empty.
		TableColumnAttribute dimTableAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.LOOKUP_TABLE.getValue());
		String dimTable = dimTableAttribute != null ? dimTableAttribute.getValue() : null;
		
		TableColumnAttribute dimColumnAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.LOOKUP_FIELD_NM.getValue());
		String dimColumn = dimColumnAttribute != null ? dimColumnAttribute.getValue() : null;
		
		TableColumnAttribute dimCodeColumnAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.LOOKUP_CODE.getValue());
		String dimCodeColumn = dimCodeColumnAttribute != null ? dimCodeColumnAttribute.getValue() : null;
		
		TableColumnAttribute dimDescColumnAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.LOOKUP_DESC.getValue());
		String dimDescColumn = dimDescColumnAttribute != null ? dimDescColumnAttribute.getValue() : null;
		
		/* Restrict the lookup table rows to those whose lookup field holds columnName,
		 * so that only the entries belonging to this column are used
		 */
		Set<String> columnNames = new HashSet<String>();
		columnNames.add(columnName);
		filters.put(dimColumn, new HashSet<String>(columnNames));
		
		// The code filter is keyed by the lookup code column; the four-argument getLookupValueFor
		// drops the filter keyed by its code column before filtering cached rows, so this filter
		// only narrows a direct query.
		if (values != null) {
			filters.put(dimCodeColumn, new HashSet<String>(values));
		}

		return this.getLookupValueFor(dimTable, dimCodeColumn, dimDescColumn, filters);
	}

	/**
	 * True only when LOOKUP_TABLE, LOOKUP_FIELD_NM, LOOKUP_CODE and LOOKUP_DESC are all non-empty;
	 * a column lacking any one of them falls back to its DIM_* attributes.
	 */
	private boolean hasLookupTableConfigured(String tableName,
			String columnName) {
		Map<String, CacheTableMeta> cacheTableMetadata = swaTableMetaService.getCacheTableMetadata();
		CacheTableMeta cacheTableMeta = cacheTableMetadata.get(tableName);
		
		TableColumnAttribute dimTableAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.LOOKUP_TABLE.getValue());
		String dimTable = dimTableAttribute != null ? dimTableAttribute.getValue() : null;
		
		TableColumnAttribute dimColumnAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.LOOKUP_FIELD_NM.getValue());
		String dimColumn = dimColumnAttribute != null ? dimColumnAttribute.getValue() : null;
		
		TableColumnAttribute dimCodeColumnAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.LOOKUP_CODE.getValue());
		String dimCodeColumn = dimCodeColumnAttribute != null ? dimCodeColumnAttribute.getValue() : null;
		
		TableColumnAttribute dimDescColumnAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.LOOKUP_DESC.getValue());
		String dimDescColumn = dimDescColumnAttribute != null ? dimDescColumnAttribute.getValue() : null;
		
		if (StringUtil.isEmpty(dimTable) || StringUtil.isEmpty(dimColumn) || StringUtil.isEmpty(dimCodeColumn) || StringUtil.isEmpty(dimDescColumn)) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Read code value and get the corresponding description.
	 * The filter can hold any number of fields.
	 * If lookup already exists then simply filter out the result without querying SAS dataset. 
	 */
	@Override
	public Map<String, String> getLookupValueFor(String dimTable,
			String dimColumn, String dimDescColumn, Map<String, Set<String>> filters) {
		// A null filter map is treated as no filter at all.
		if (filters == null) {
			filters = Collections.emptyMap();
		}

		Map<String, String> returnMap = new HashMap<String, String>();
		
		// Passing null columns means the cached copy keyed by the table name is returned when
		// present; on a miss, loadDataFromDimTable works out the table's configured columns from
		// the metadata itself.
		LookupTable lookupTable = self.loadDataFromDimTable(dimTable, null);
		
		if (lookupTable == null) {
			if (logger.isDebugEnabled())
				logger.debug("Lookup information is not avaiable in the cache, hence fetching from dataset for dim table = " + dimTable + ", dim column = " + dimColumn + ", dim description column = " + dimDescColumn);
			
			List<String> dimColumns = Arrays.asList(dimColumn, dimDescColumn);
			// Null means the table is unknown to the metadata, too large to cache, cached as null,
			// or failed to load; then only the code and description columns are queried, with the
			// filters pushed into the WHERE clause.
			lookupTable = this.fetchDataFromDimTable(dimTable, dimColumns, filters);
			
			//Since query itself applied with filter, clear the filters
			filters = Collections.emptyMap();
		}
			
		// A null table or null rows means no data could be read, and an empty map is returned.
		if (lookupTable == null || lookupTable.getRows() == null) {
			logger.info("Lookup infromation not found, hence returning empty map");
			return Collections.emptyMap();
		}
		else {
			// Filter the lookup information
			// the dimColumn filter is not applied on the cached rows
			filters.remove(dimColumn);
			
			List<String> columns = lookupTable.getColumns();
			// Positions are looked up by name because cached tables list their columns in HashSet
			// order, which is not fixed. After the removal above, a cached MASTER_KEY_DIM table is
			// still filtered by ATTRIB_FIELD_NM, but its ATTRIB_VALUE filter is gone, so every
			// value of that field is returned.
			int dimColumnIndex = columns.indexOf(dimColumn);
			int dimDescColumnIndex = columns.indexOf(dimDescColumn);
			
			// Either column missing means this table's data does not carry the code and
			// description pair, so nothing can be mapped.
			if (dimColumnIndex == -1 || dimDescColumnIndex == -1) {
				logger.error("Dimension column (" + dimColumn + ") or dimension description column (" + dimDescColumn + ") not available in the lookup table columns list " + columns);
				return Collections.emptyMap();
			}
			else {
				List<List<String>> rows = lookupTable.getRows();
				Iterator<List<String>> iterator = rows.iterator();
				// Each row maps its code to its description; a code found in several rows keeps
				// the description from the last of them.
				if (filters.isEmpty()) {
					while (iterator.hasNext()) {
						List<String> row = iterator.next();
						returnMap.put(row.get(dimColumnIndex), row.get(dimDescColumnIndex));
					}
				}
				else {
					//Map each filter column index to its accepted values
					Map<Integer, Set<String>> map = new HashMap<>();
					// Filter column names are turned into row indexes once, so each row is checked
					// by position.
					for (Map.Entry<String, Set<String>> entry : filters.entrySet()) {
						map.put(columns.indexOf(entry.getKey()), entry.getValue());
					}
					while (iterator.hasNext()) {
						List<String> row = iterator.next();
						boolean include = true;
						// A row is kept only if it matches every filter column (AND across
						// columns, IN within a column); the first miss ends the check.
						for (Integer filterColumnIndex : map.keySet()) {
							if (!map.get(filterColumnIndex).contains(row.get(filterColumnIndex))) {
								include = false;
								break;
							}
						}
						
						if (include) {
							returnMap.put(row.get(dimColumnIndex), row.get(dimDescColumnIndex));
						}
					}
				}
				
				return returnMap;
			}
			
		}
	}

	/**
	 * allEntries clears every table stored under the cache name that loadDataFromDimTable and
	 * loadNullDataForDimTable share; the body only logs.
	 */
	@Override
	@CacheEvict(value = "com.ralnoro.mfg.solutions.swa.core.system.services.impl.SWALookupServiceImpl.loadAllLookupTable", allEntries = true)
	public void evictAllLookupTableCache() {
		logger.info("Evicted all lookup table information successfully");
	}

	@Override
	public void loadAllLookupTable() {
		// Warms the cache by loading each dim table referenced in the column metadata through
		// self, so the result lands in the cache, or by storing a null entry when the table is too
		// large.
		logger.info("Start caching lookup table data for entries available in the column_meta table");
		
		Map<String, Set<String>> dimTableColumns = this.getDimTableColumns();
		
		String dimLookupTableCachingEligibilityRowLimitStr = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.DIM_LOOKUP_TABLE_CACHING_ELIGIBILITY_ROW_LIMIT);
		// The row limit defaults to Integer.MAX_VALUE; an empty or unparsable property is logged
		// and leaves that default in place.
		Integer dimLookupTableCachingEligibilityRowLimit = Integer.MAX_VALUE;
		if (!StringUtil.isEmpty(dimLookupTableCachingEligibilityRowLimitStr)) {
			try {
				dimLookupTableCachingEligibilityRowLimit = Integer.valueOf(dimLookupTableCachingEligibilityRowLimitStr);
			} 
			catch (Exception e) {
				logger.error("Unable to parse DIM_LOOKUP_TABLE_CACHING_ELIGIBILITY_ROW_LIMIT property value, value = " + dimLookupTableCachingEligibilityRowLimitStr + ", hence using maximum value of integer as limit");
			}
		}
		else {
			logger.info("DIM_LOOKUP_TABLE_CACHING_ELIGIBILITY_ROW_LIMIT property value is empty, hence using maximum value of integer as limit");
		}
		
		for (Map.Entry<String, Set<String>> entry : dimTableColumns.entrySet()) {
			String dimTable = entry.getKey();
			List<String> dimColumns = new ArrayList<String>(entry.getValue());
			
			//Caching lookup table only if row count is less than the configured limit
			
			if (MASTER_KEY_DIM_TABLE.equalsIgnoreCase(dimTable)) {
				self.loadDataFromDimTable(dimTable, dimColumns);
			} 
			else {
				int rowCount = getRowCount(dimTable);
				// The limit is exclusive here: with a limit of 5000, a table of 4999 rows is
				// cached and one of 5000 is not. A failed count returns Integer.MIN_VALUE, which
				// is below any limit, so that table is still loaded.
				if (rowCount < dimLookupTableCachingEligibilityRowLimit) {
					self.loadDataFromDimTable(dimTable, dimColumns);
				}
				else { 
					logger.info("Ignoring "+dimTable + " table caching because row count = " + rowCount + " is greater than configured maximum row limit " + dimLookupTableCachingEligibilityRowLimit);
					// The oversized table gets a null entry under its key, so if the cache keeps
					// null values, later loadDataFromDimTable calls return null and
					// getLookupValueFor queries only the filtered rows.
					self.loadNullDataForDimTable(dimTable);
				}
			}
		}
		
		logger.info("Finish caching lookup table data for entries available in the column_meta table");
	}

	/**
	 * Counts the rows of the table in the g_dimlib library with a COUNT(*) query whose alias
	 * ROW_COUNT_COLUMN is the name handed to TableRowCountResultProcessor.
	 */
	private Integer getRowCount(String dimTable) {
		try {
			String libraryName = CommonUtil.getSASLibraryName("g_dimlib");
			ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
			resultRequestDTO.setSql("SELECT COUNT(*) AS ROW_COUNT_COLUMN FROM " + libraryName + "." + dimTable);
			logger.info("Read row count from " + dimTable + " table start");
			TableRowCountResultProcessor tableRowCountResultProcessor = new TableRowCountResultProcessor("ROW_COUNT_COLUMN");
			swaResultSetViewingService.populateResult(resultRequestDTO, tableRowCountResultProcessor);
			logger.info("Read row count from " + dimTable + " table end");
			return tableRowCountResultProcessor.getResult();
		} catch (Exception e) {
			logger.error("Unable to read row count from data set " + dimTable + " , error message:" + e.getMessage()+" hence returning minimum value of integer");
			// Any failure yields Integer.MIN_VALUE, which passes both row-limit checks, so a table
			// whose rows cannot be counted is still treated as small enough to cache.
			return Integer.MIN_VALUE;
		}
	}
	
	/**
	 * Stores a null cache entry for the given dim table, so the table is not cached.
	 * @param dimTable - table in dimension library
	 * @return always null
	 */
    @Override
	@Cacheable(value="com.ralnoro.mfg.solutions.swa.core.system.services.impl.SWALookupServiceImpl.loadAllLookupTable", key="#dimTable")
	public LookupTable loadNullDataForDimTable(String dimTable) {
    	// Shares cache name and key with loadDataFromDimTable, so this null becomes the table's
    	// cached value when the cache stores nulls; it must be called through self for the
    	// annotation to apply.
    	return null;
    }
	
	/**
	 * The result is cached per dim table, so every later call to loadDataFromDimTable() for the same table is served from the cache.
	 * Only the required fields information is saved in the LookupTable.
	 * @param dimTable - table name
	 * @param dimColumns - column names
	 * @return lookup table data corresponding to the table name and column names passed as parameter 
	 */
    @Override
	@Cacheable(value="com.ralnoro.mfg.solutions.swa.core.system.services.impl.SWALookupServiceImpl.loadAllLookupTable", key="#dimTable")
	public LookupTable loadDataFromDimTable(String dimTable, List<String> dimColumns) {
		// Columns are worked out here only when the caller passes none, as getLookupValueFor does;
		// loadAllLookupTable passes them and so skips both the metadata check and the row-limit
		// check. The cache key is dimTable alone, so the column list loaded first is what every
		// later caller gets.
		if (dimColumns == null) {
			Map<String, Set<String>> dimTableColumns = getDimTableColumns();
			if (!dimTableColumns.containsKey(dimTable)) {
				logger.error(dimTable + " is not configured against any column meta, hence returning null");
				return null;
			}
			else {
				Set<String> dimColumnSet = dimTableColumns.get(dimTable);
				if (dimColumnSet == null) {
					logger.error(dimTable + " is not configured against any column meta, hence returning null");
					return null;
				}
				
				dimColumns = new ArrayList<>(dimColumnSet);
			
				// Here the limit is checked with >, so a table whose count equals the limit is
				// still loaded; MASTER_KEY_DIM is never counted. The null returned for an
				// oversized table is itself cached when the cache keeps nulls.
				if (!MASTER_KEY_DIM_TABLE.equalsIgnoreCase(dimTable)) {
					int rowCount = getRowCount(dimTable);
					
					String dimLookupTableCachingEligibilityRowLimitStr = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.DIM_LOOKUP_TABLE_CACHING_ELIGIBILITY_ROW_LIMIT);
					Integer dimLookupTableCachingEligibilityRowLimit = Integer.MAX_VALUE;
					if (!StringUtil.isEmpty(dimLookupTableCachingEligibilityRowLimitStr)) {
						try {
							dimLookupTableCachingEligibilityRowLimit = Integer.valueOf(dimLookupTableCachingEligibilityRowLimitStr);
						} 
						catch (Exception e) {
							logger.error("Unable to parse DIM_LOOKUP_TABLE_CACHING_ELIGIBILITY_ROW_LIMIT property value, value = " + dimLookupTableCachingEligibilityRowLimitStr + ", hence using maximum value of integer as limit");
						}
					}
					else {
						logger.info("DIM_LOOKUP_TABLE_CACHING_ELIGIBILITY_ROW_LIMIT property value is empty, hence using maximum value of integer as limit");
					}
					
					if (rowCount > dimLookupTableCachingEligibilityRowLimit) {
						logger.info("Ignoring "+dimTable + " table caching because row count = " + rowCount + " is greater than configured maximum row limit " + dimLookupTableCachingEligibilityRowLimit);
						return null;
					}
				}
			}
		}

		// Null filters read the whole table, which is what the cached copy needs.
		return fetchDataFromDimTable(dimTable, dimColumns, null);
	}

    /**
     * Builds and runs one SELECT on the g_dimlib library and collects the rows into a LookupTable
     * whose columns are exactly dimColumns; any exception, including one from the query service,
     * is logged and turned into null.
     */
    private LookupTable fetchDataFromDimTable(String dimTable, List<String> dimColumns, Map<String, Set<String>> filters) {
		try {
			String libraryName = CommonUtil.getSASLibraryName("g_dimlib");
			// List.toString gives [A, B]; stripping the brackets leaves the comma-separated select
			// list A, B.
			String dimColumnsStr = dimColumns.toString().replace("[", "").replace("]", "");
			ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
			
			StringBuilder sql = new StringBuilder("SELECT "+ dimColumnsStr +" FROM " + libraryName + "." + dimTable);
			// Each filter becomes an upper-cased column IN list, joined with AND. For example,
			// ATTRIB_FIELD_NM -> {COLOR} and ATTRIB_VALUE -> {R} append WHERE ATTRIB_FIELD_NM IN
			// ('COLOR' ) AND ATTRIB_VALUE IN ('R' ) AND, whose trailing AND is cut below.
			if (filters != null && !filters.isEmpty()) {
				sql.append(" WHERE ");
				for (Map.Entry<String, Set<String>> entry : filters.entrySet()) {
					String filterColumnName = entry.getKey();
					sql.append(filterColumnName.toUpperCase()).append(" IN (");
					
					Set<String> filterValues = entry.getValue();
					for (String filterValue : filterValues) {
						// quotes inside the value are doubled to keep the literal intact
						sql.append("'").append(StringUtils.replace(filterValue, "'", "''")).append("', ");
					}
					
					// Removes the comma after the last value, leaving its trailing space before
					// the closing parenthesis.
					sql.deleteCharAt(sql.lastIndexOf(","));
					sql.append(") AND ");
				}
				
				// The last AND is the one added after the final filter, since every value comes
				// before it, so this cuts exactly that connector and what follows.
				sql.delete(sql.lastIndexOf("AND"), sql.length());
			}
			
			if (logger.isDebugEnabled()) {
				logger.debug("Query to fetch data from " + dimTable + " : " + sql.toString());
			}
			
			resultRequestDTO.setSql(sql.toString());
			logger.info("Read lookup information from " + dimTable + " table start");
			
			 // getResult is read right after populateResult returns, so the table holds whatever
			 // processResult filled in; if processResult never ran, the table has no rows set and
			 // the caller returns an empty map.
			 ResultProcessor<LookupTable> resultProcessor = new ResultProcessor<LookupTable>() {
					LookupTable lookupTable = new LookupTable();
					
					@Override
					public void processResult(ResultSet resultSet) throws WarrantyException {
						try {
							lookupTable.setTableName(dimTable);
							lookupTable.setColumns(dimColumns);
							ArrayList<List<String>> rows = new ArrayList<List<String>>();
							lookupTable.setRows(rows);
							// Each row holds one string per dimColumns entry, read by column name,
							// so the row layout matches the column list stored with the table.
							while (resultSet.next()) {
								List<String> row = new ArrayList<>(dimColumns.size());
								for (String dimColumn : dimColumns) {
									String value = resultSet.getString(dimColumn);
									// Null or empty values become an empty string, so rows keep
									// one entry per column; other values are trimmed and have
									// Java-style escape sequences unescaped.
									if (StringUtil.isEmpty(value)) {
										row.add("");
									}
									else {
										row.add(StringEscapeUtils.unescapeJava(value.trim()));
									}
								}
								rows.add(row);
							}
						} catch (SQLException e) {
							logger.error("Unable to read lookup values from "+dimTable + " data set, error message:" + e.getMessage());
							// A read error discards the partial rows, so callers see null rather
							// than a half-filled table.
							lookupTable = null;
						}
						logger.info("Read lookup values from " + dimTable + " table completed");
					}
					
					@Override
					public LookupTable getResult() {
						return lookupTable;
					}
			};
			swaResultSetViewingService.populateResult(resultRequestDTO, resultProcessor);
			return resultProcessor.getResult();
		} catch (Exception e) {
			logger.error("Unable to read lookup values from data set " + dimTable + " , error message:" + e.getMessage());
			return null;
		}
	}

	/**
	 * The code identifies all dim tables in meta data and returns the dim table versus dim columns relationship.
	 * @return all dim columns for each dim table
	 */
	private Map<String, Set<String>> getDimTableColumns() {
		// Scans every column of every cached table and, for each column with all three DIM_*
		// attributes, records which columns of its dim table are needed. Columns pointing to the
		// same dim table share one set: two columns using DIM_X with C1/D1 and C2/D2 give DIM_X ->
		// {C1, D1, C2, D2}.
		Map<String, Set<String>> dimTableColumns = new HashMap<String, Set<String>>(); 
		
		Collection<CacheTableMeta> metaTables = swaTableMetaService.getCacheTableMetadata().values();
		
		for (CacheTableMeta cacheTableMeta : metaTables) {
			List<TableColumnMeta> columns = cacheTableMeta.getColumns();
			
			for (TableColumnMeta tableColumnMeta : columns) {
				TableColumnAttribute dimTableAttribute = cacheTableMeta.getColumnAttribute(tableColumnMeta.getName(), SWAColumnConst.ColumnAttribute.DIM_TABLE.getValue());
				String dimTable = dimTableAttribute != null ? dimTableAttribute.getValue() : null;
				
				TableColumnAttribute dimColumnAttribute = cacheTableMeta.getColumnAttribute(tableColumnMeta.getName(), SWAColumnConst.ColumnAttribute.DIM_COLUMN.getValue());
				String dimColumn = dimColumnAttribute != null ? dimColumnAttribute.getValue() : null;
				
				TableColumnAttribute dimDescColumnAttribute = cacheTableMeta.getColumnAttribute(tableColumnMeta.getName(), SWAColumnConst.ColumnAttribute.DIM_NAMECOLUMN.getValue());
				String dimDescColumn = dimDescColumnAttribute != null ? dimDescColumnAttribute.getValue() : null;
				
				if (!StringUtil.isEmpty(dimTable) && !StringUtil.isEmpty(dimColumn) && !StringUtil.isEmpty(dimDescColumn)) {
					Set<String> dimColumns = dimTableColumns.get(dimTable);
					if (dimColumns == null) {
						dimColumns = new HashSet<String>();
						dimTableColumns.put(dimTable, dimColumns); 
					}
					
					// For MASTER_KEY_DIM the configured dim and description columns are ignored in
					// favour of its three fixed columns, because rows there are picked by field
					// name.
					if (MASTER_KEY_DIM_TABLE.equalsIgnoreCase(dimTable)) {
						dimColumns.add(MASTER_KEY_DIM_ATTRIBUTE_FIELD_NAME_COLUMN);
						dimColumns.add(MASTER_KEY_DIM_ATTRIBUTE_VALUE_COLUMN);
						dimColumns.add(MASTER_KEY_DIM_ATTRIBUTE_DESCRIPTION_COLUMN);
					}
					else {
						dimColumns.add(dimColumn);
						dimColumns.add(dimDescColumn);
					}
				}
			}
		}
		
		return dimTableColumns;
	}
	
	// With description column changes at ColumnMeta level 
		// returned dataset will carry description column also
		@Override
		public void addDescriptionColumns(final Analysis analysis, final AnalysisResult analysisResult) {
			// For each result column with a description source, a column named NAME_DESC is added;
			// each cell holds the description of the matching code, or null when that code has
			// none.
			final TableResult tableResult = analysisResult.getTableResult();
			
			final Map<ColumnMeta, List<String>> columnValueMap = tableResult.getColumnValueMap();
			// Entries are first gathered in a list because the map cannot be changed while its
			// entry set is being walked; each description entry goes right after its source entry.
			List<Map.Entry<ColumnMeta, List<String>>> entrySetList = new ArrayList<Map.Entry<ColumnMeta, List<String>>>(columnValueMap.size());
			
			for (final Map.Entry<ColumnMeta, List<String>> entry : columnValueMap.entrySet()) {
				entrySetList.add(entry);
				
				ColumnMeta columnMeta = entry.getKey();
				List<String> values = entry.getValue();
				
				try {
					// The column's distinct values form the code filter; a failure on one column
					// is logged and the remaining columns are still processed.
					final Map<String, String> lookupValues = getLookupValueFor(columnMeta.getTableName(), columnMeta.getName(), new HashSet<String>(values));
					if (lookupValues == null || lookupValues.isEmpty()) {
						logger.debug("lookup information is not found for table name = " + columnMeta.getTableName() + " and column name = " + columnMeta.getName());
					}
					else {
						List<String> descriptionValues = new ArrayList<String>(values.size());
						for (String value : values) {
							descriptionValues.add(lookupValues.get(value));
						}
						
						// The label comes from a localized format that takes the source column's
						// label as its argument, and the column is flagged as a description
						// column.
						final ColumnMeta descColumnMeta = new ColumnMeta(columnMeta.getName() + "_DESC", null, "", columnMeta.getDataType(), columnMeta.getTableName());
						descColumnMeta.setLocalizedLabel(MessageFormat.format(RB.getStringResource("analysis.description.column.label.fmt.txt", ThreadLocalUtil.getLocale()), columnMeta.getLabel()));
						descColumnMeta.setDescriptionColumn(true);
						
						// A minimal entry carries the new column into the list; setValue ignores
						// its argument and returns null.
						Map.Entry<ColumnMeta, List<String>> descEntry = new Map.Entry<ColumnMeta, List<String>>() {

							@Override
							public List<String> setValue(List<String> value) {
								return null;
							}
							
							@Override
							public List<String> getValue() {
								return descriptionValues;
							}
							
							@Override
							public ColumnMeta getKey() {
								return descColumnMeta;
							}
						};
						
						entrySetList.add(descEntry);
					}
				} catch (Exception e) {
					logger.error("Unable to add description column for table name = " + columnMeta.getTableName() + " and column name = " + columnMeta.getName());
				}
			}
			
			// Each key is removed and put back in list order, so a map that keeps insertion order
			// ends with every description column right after its source column.
			for (Map.Entry<ColumnMeta, List<String>> entry : entrySetList) {
				columnValueMap.remove(entry.getKey());
				columnValueMap.put(entry.getKey(), entry.getValue());
			}
		}

		@Override
		public void addDescriptionColumn(final TableMetadata tableMetadata) {
			// Adds a NAME_DESC metadata column after every column whose DIM_* attributes are
			// complete, without reading any values; the LOOKUP_* attributes are not checked here.
			final List<ColumnMeta> columnMetadataList = tableMetadata.getColumnMetadata();
			
			List<ColumnMeta> columnMetadataIncludingDescList = new LinkedList<ColumnMeta>();
			for (ColumnMeta columnMeta : columnMetadataList) {
				columnMetadataIncludingDescList.add(columnMeta);
				
				try {
					boolean hasDescriptionInformation = hasDescriptionInformation(columnMeta.getTableName(), columnMeta.getName());
					if (hasDescriptionInformation) {
						ColumnMeta descColumnMeta = new ColumnMeta(columnMeta.getName() + "_DESC", null, "", columnMeta.getDataType(), columnMeta.getTableName());
						descColumnMeta.setLocalizedLabel(MessageFormat.format(RB.getStringResource("analysis.description.column.label.fmt.txt", ThreadLocalUtil.getLocale()), columnMeta.getLabel()));
						descColumnMeta.setDescriptionColumn(true);
						columnMetadataIncludingDescList.add(descColumnMeta);
					}
					else {
						logger.debug("lookup information is not found for table name = " + columnMeta.getTableName() + " and column name = " + columnMeta.getName());
					}
				} catch (Exception e) {
					logger.error("Unable to add description column for table name = " + columnMeta.getTableName() + " and column name = " + columnMeta.getName());
				}
			}

			// Removing and appending each column in turn rebuilds columnMetadataList in the
			// combined order, with each description column following its source.
			for (ColumnMeta columnMeta : columnMetadataIncludingDescList) {
				columnMetadataList.remove(columnMeta);
				columnMetadataList.add(columnMeta);
			}
		}

		/**
		 * True only when DIM_TABLE, DIM_COLUMN and DIM_NAMECOLUMN are all non-empty for the
		 * column.
		 */
		private boolean hasDescriptionInformation(String tableName,	String columnName) {
			Map<String, CacheTableMeta> cacheTableMetadata = swaTableMetaService.getCacheTableMetadata();
			CacheTableMeta cacheTableMeta = cacheTableMetadata.get(tableName);
			
			TableColumnAttribute dimTableAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.DIM_TABLE.getValue());
			String dimTable = dimTableAttribute != null ? dimTableAttribute.getValue() : null;
			
			TableColumnAttribute dimColumnAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.DIM_COLUMN.getValue());
			String dimColumn = dimColumnAttribute != null ? dimColumnAttribute.getValue() : null;
			
			TableColumnAttribute dimDescColumnAttribute = cacheTableMeta.getColumnAttribute(columnName, SWAColumnConst.ColumnAttribute.DIM_NAMECOLUMN.getValue());
			String dimDescColumn = dimDescColumnAttribute != null ? dimDescColumnAttribute.getValue() : null;

			if (StringUtil.isEmpty(dimTable) || StringUtil.isEmpty(dimColumn) || StringUtil.isEmpty(dimDescColumn)) {
				return false;
			}
			else {
				return true;
			}
		}
		
		@Override
		public void addDescriptionColumn(final List<ColumnDTO> columnDTOs) {
			// A description DTO is added after its source only when the DIM_* attributes are
			// complete and the lookup returns at least one description.
			List<ColumnDTO> columnMetadataIncludingDescList = new LinkedList<ColumnDTO>();
			for (ColumnDTO columnDTO : columnDTOs) {
				final ColumnMeta columnMeta = columnDTO.getColumnMeta();
				List<String> values = columnDTO.getColumnValues();
				
				columnMetadataIncludingDescList.add(columnDTO);
				
				try {
					// The DIM_* check gates the lookup, but getLookupValueFor still prefers the
					// LOOKUP_* attributes when those are complete.
					boolean hasDescriptionInformation = hasDescriptionInformation(columnMeta.getTableName(), columnMeta.getName());
					if (hasDescriptionInformation) {
						Map<String, String> lookupValues = getLookupValueFor(columnMeta.getTableName(), columnMeta.getName(), new HashSet<String>(values)); 
						if (lookupValues == null || lookupValues.isEmpty()) {
							logger.debug("lookup information is not found for table name = " + columnMeta.getTableName() + " and column name = " + columnMeta.getName());
						}
						else {
							ColumnMeta descColumnMeta = new ColumnMeta(columnMeta.getName() + "_DESC", null, "", columnMeta.getDataType(), columnMeta.getTableName());
							descColumnMeta.setLocalizedLabel(MessageFormat.format(RB.getStringResource("analysis.description.column.label.fmt.txt", ThreadLocalUtil.getLocale()), columnMeta.getLabel()));
							descColumnMeta.setDescriptionColumn(true);
							
							List<String> descriptionValues = new ArrayList<String>(values.size());
							for (String value : values) {
								descriptionValues.add(lookupValues.get(value));
							}
							
							ColumnDTO descColumnDTO = new ColumnDTO();
							descColumnDTO.setColumnMeta(descColumnMeta);
							descColumnDTO.setColumnValues(descriptionValues);
							
							columnMetadataIncludingDescList.add(descColumnDTO);
						}
					}
				} catch (Exception e) {
					logger.error("Unable to add description column for table name = " + columnMeta.getTableName() + " and column name = " + columnMeta.getName());
				}
			}

			// removeAll followed by addAll leaves columnDTOs holding the combined list in order,
			// with descriptions after their sources.
			columnDTOs.removeAll(columnMetadataIncludingDescList);
			columnDTOs.addAll(columnMetadataIncludingDescList);
		}

		@Override
		public void addDescriptionColumnFor(final ColumnMeta columnMeta, String columnNameInTheList, List<ColumnDTO> columnDTOs) {
			try {
				// The first column whose name matches columnNameInTheList, ignoring case, gives
				// both the codes and the insert position; when none matches, the index ends at the
				// list size and the code set stays empty.
				int reportingVarColumnIndex = 0;
				List<String> columnValues = Collections.emptyList();
				
				for (ColumnDTO columnDTO : columnDTOs) {
					if (columnNameInTheList.equalsIgnoreCase(columnDTO.getColumnMeta().getName())) {
						columnValues = columnDTO.getColumnValues();
						break;
					}
					reportingVarColumnIndex++;
				}
				
				// columnMeta names the table and column whose description source is used, while
				// the codes come from the matched column in the list, so the two need not be the
				// same column.
				Map<String, String> lookupValues = getLookupValueFor(columnMeta.getTableName(), columnMeta.getName(), new HashSet<String>(columnValues)); 
				if (lookupValues == null || lookupValues.isEmpty()) {
					logger.debug("lookup information is not found for table name = " + columnMeta.getTableName() + " and column name = " + columnMeta.getName());
				}
				else {
					ColumnMeta descColumnMeta = new ColumnMeta(columnMeta.getName() + "_DESC", null, "", columnMeta.getDataType(), columnMeta.getTableName());
					descColumnMeta.setLocalizedLabel(MessageFormat.format(RB.getStringResource("analysis.description.column.label.fmt.txt", ThreadLocalUtil.getLocale()), columnMeta.getLabel()));
					descColumnMeta.setDescriptionColumn(true);
					
					List<String> descriptionValues = new ArrayList<String>(columnValues.size());
					for (String value : columnValues) {
						descriptionValues.add(lookupValues.get(value));
					}
					
					ColumnDTO descColumnDTO = new ColumnDTO();
					descColumnDTO.setColumnMeta(descColumnMeta);
					descColumnDTO.setColumnValues(descriptionValues);
					
					// The description column is inserted directly after the matched column; for a
					// match at index 2 it lands at index 3.
					columnDTOs.add(reportingVarColumnIndex+1, descColumnDTO);
				}
			} catch (Exception e) {
				logger.error("Unable to add description column for table name = " + columnMeta.getTableName() + " and column name = " + columnMeta.getName());
			}
		}

		/**
		 * @param components names of components; blank names are skipped
		 * @param variableName 
		 * @param additionalWhereClause : This parameter is ignored if null or empty. If passed, it is appended to the
		 * query as a condition (after WHERE or AND) and must be compatible with the sql query without a semicolon
		 * (e.g., "xy=1.35 and productname='prod'")
		 * @return lookup values per component
		 * @throws WarrantyException
		 */
		@Override
		public Map<ComponentDTO , LookupTableResultDTO> getVariableLookUpValuesMapByComponent(final Set<String> components, final String variableName, final String additionalWhereClause) throws WarrantyException{
			// Blank names, tables missing from the metadata cache, and tables whose cached name
			// differs from the key (ignoring case) are skipped, as are components whose column
			// yields no result.
			Map<ComponentDTO , LookupTableResultDTO> lookupTableMap = new HashMap<ComponentDTO , LookupTableResultDTO>();

			if(components != null){
				for (String component : components) {



					if(StringUtils.isNotBlank(component)){

						CacheTableMeta cacheTableMeta = swaTableMetaService.getCacheTableMetadata().get(component);
						if (cacheTableMeta != null && 
								cacheTableMeta.getName().equalsIgnoreCase(component)) {

							// Get the lookup Values for the matching entry
							TableColumnMeta column = cacheTableMeta.getColumn(variableName); 

							// The column is null when the table has no such variable;
							// getLookupValuesForColumn then returns null, so the component is left
							// out.
							LookupTableResultDTO lookupTableResultDTO = getLookupValuesForColumn(variableName, additionalWhereClause, cacheTableMeta, column);
							if(lookupTableResultDTO != null){
								ComponentDTO componentDTO = new ComponentDTO(cacheTableMeta.getName(), cacheTableMeta.getLabel());
								lookupTableMap.put(componentDTO, lookupTableResultDTO );
							}

						} 		
					}
				}

			}
			return lookupTableMap;
		}

		/** Method to fetch all values for listed components matching the column name parameter passed
		 * 
		 * @param components
		 * @param variableName
		 * @param additionalWhereClause
		 * @return
		 * @throws WarrantyException
		 */
		@Override
		public List<LookupTableResultDTO> getVariableLookUpValues(final Set<String> components, final String variableName, final String additionalWhereClause) throws WarrantyException{
			// Create list to hold all results
			List<LookupTableResultDTO> lookupTables = new ArrayList<LookupTableResultDTO>();
			

			// The per-component map is flattened into a list; it is a HashMap, so the list order
			// does not follow the order of the components.
			Map<ComponentDTO , LookupTableResultDTO> variableLookUpValuesMap = getVariableLookUpValuesMapByComponent(components, variableName, additionalWhereClause);
			if(variableLookUpValuesMap!=null && variableLookUpValuesMap.values()!=null){
				lookupTables.addAll(variableLookUpValuesMap.values());
			}

			return lookupTables;
		}
		
		/**
		 * This method queries the lookup table associated to a column meta name to retrieve values.
		 * The dim table attributes (dim table, dim column, dim_name_column) are read from g_dimlib; when they are
		 * not configured the fact table attributes are read from g_factlib instead.
		 * @param columnName
		 * @param additionalWhereClause
		 * @param cacheTableMeta
		 * @param column
		 * @return
		 * @throws WarrantyException
		 */
		private LookupTableResultDTO getLookupValuesForColumn(final String columnName, 
				final String additionalWhereClause, 
				CacheTableMeta cacheTableMeta,
				TableColumnMeta column) throws WarrantyException {
			
			// Returns null when the column is absent or no table and value column can be resolved;
			// otherwise runs one SELECT DISTINCT and returns what LookupTableResultProcessor
			// builds from its rows.
			LookupTableResultDTO lookupTableResultDTO = null;
			if (column != null) {
				String libraryName = CommonUtil.getSASLibraryName("g_dimlib");

				String tableName = null;
				String valueColumnName = null;
				String descriptionColumnName = null;
				
				TableColumnAttribute dimTableColumnAttribute = cacheTableMeta.getColumnAttribute(columnName,
						SWAColumnConst.ColumnAttribute.DIM_TABLE.getValue());
				TableColumnAttribute dimCodeColumnAttribute = cacheTableMeta.getColumnAttribute(columnName,
						SWAColumnConst.ColumnAttribute.DIM_COLUMN.getValue());
				TableColumnAttribute dimDescriptionColumnAttribute = cacheTableMeta.getColumnAttribute(columnName,
						SWAColumnConst.ColumnAttribute.DIM_NAMECOLUMN.getValue());

				String whereClause = null;
				
				// The dim source is used as soon as DIM_TABLE and DIM_COLUMN attributes exist,
				// even if their values are empty; the description column is optional.
				if (dimTableColumnAttribute != null && dimCodeColumnAttribute != null) {
					tableName = dimTableColumnAttribute.getValue();
					valueColumnName = dimCodeColumnAttribute.getValue();
					
					if (dimDescriptionColumnAttribute != null) {
						descriptionColumnName = dimDescriptionColumnAttribute.getValue();
					}
					
					// The configured dim column becomes the field name in the WHERE clause. For
					// example, dim column COLOR gives SELECT DISTINCT ATTRIB_VALUE, ATTRIB_NM AS
					// ATTRIB_NM FROM lib.MASTER_KEY_DIM WHERE ATTRIB_FIELD_NM = 'COLOR'.
					if (MASTER_KEY_DIM_TABLE.equalsIgnoreCase(tableName)) {
						whereClause = MASTER_KEY_DIM_ATTRIBUTE_FIELD_NAME_COLUMN + " = '" + valueColumnName +"'";
						valueColumnName = MASTER_KEY_DIM_ATTRIBUTE_VALUE_COLUMN;
						descriptionColumnName = MASTER_KEY_DIM_ATTRIBUTE_DESCRIPTION_COLUMN;
					}
				} else { // Attempting to extract information from the fact table
					// Here FACT_TABLE and FACT_COLUMN are read from the g_factlib library; this
					// path sets no description column, so only distinct codes are selected.
					libraryName = CommonUtil.getSASLibraryName("g_factlib");
					
					TableColumnAttribute factTableColumnAttribute = cacheTableMeta.getColumnAttribute(columnName,
							SWAColumnConst.ColumnAttribute.FACT_TABLE.getValue());
					TableColumnAttribute factCodeColumnAttribute = cacheTableMeta.getColumnAttribute(columnName,
							SWAColumnConst.ColumnAttribute.FACT_COLUMN.getValue());
					
					if (factTableColumnAttribute != null && factCodeColumnAttribute != null) {
						tableName = factTableColumnAttribute.getValue();
						valueColumnName = factCodeColumnAttribute.getValue();
					}
				}

				/**SELECT DISTINCT
				 * valueColumn
				 * <b>, descriptionColumn AS alias </b> [Only included when description columns is not null]
				 *  FROM library.table [WHERE ...] */

				// Build Select - Create Variable to hold dynamic query
				StringBuilder sql = new StringBuilder();

				// The query runs only with a library, a table and a value column; if the fact
				// attributes are also missing, tableName stays null and the method returns null.
				if ( !StringUtil.isEmpty(libraryName) && !StringUtil.isEmpty(tableName) && !StringUtil.isEmpty(valueColumnName)) {
					// Build Select - Create Variable to hold dynamic query
					sql = new StringBuilder();
					sql.append(" SELECT " + " DISTINCT " + valueColumnName);

					/* Include description column in result only if description is not null */
					String descriptionColumnAlias = null;
					// The alias is what LookupTableResultProcessor gets as the description column
					// name; when code and description are both CODE, CODE AS CODE_DESC gives the
					// two result columns different names.
					if (!StringUtil.isEmpty(descriptionColumnName)) {
						
						//Suffix the alias when the value column and description column name are same
						if (descriptionColumnName.equalsIgnoreCase(valueColumnName)) {
								descriptionColumnAlias = valueColumnName + "_DESC";
						}
						else {
							descriptionColumnAlias = descriptionColumnName; 
						}

						sql.append(", " + descriptionColumnName + " AS " + descriptionColumnAlias);
					}

					// Append library.table name
					sql.append(" FROM " + libraryName + "."+ tableName);

					if (!StringUtil.isEmpty(whereClause)) {
						sql.append(" WHERE " + whereClause);
					}
					
					// The caller's condition is joined with AND after the MASTER_KEY_DIM
					// condition, or opens the WHERE clause when there is none; it is appended
					// exactly as given.
					if (!StringUtil.isEmpty(additionalWhereClause)) {
						if (!StringUtil.isEmpty(whereClause)) {
							sql.append(" AND " + additionalWhereClause);
						}
						else {
							sql.append(" WHERE " + additionalWhereClause);
						}
					}

					ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
					resultRequestDTO.setSql(sql.toString());

					// The processor gets the requested column name, the selected value column and
					// the description alias, which is null when no description column was
					// selected.
					LookupTableResultProcessor lookupTableResultProcessor = new LookupTableResultProcessor(columnName,
							valueColumnName,descriptionColumnAlias);
					swaResultSetViewingService.populateResult(resultRequestDTO, lookupTableResultProcessor);

					
					lookupTableResultDTO = lookupTableResultProcessor.getResult();
				}
			}
			return lookupTableResultDTO;
		}

		/** Method to fetch all values for listed components matching the column name parameter passed
		 * 
		 * @param components
		 * @param variableName 
		 * @return
		 * @throws WarrantyException
		 */
		@Override
		public List<LookupTableResultDTO> getVariableLookUpValues(final Set<String> components, final String variableName) throws WarrantyException{
			// Passes a null extra condition, so only the MASTER_KEY_DIM field condition, if there
			// is one, restricts the query.
			return getVariableLookUpValues(components, variableName, null);
		}
}
