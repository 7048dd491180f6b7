/*
 * Builds table metadata and reads pages of table rows by assembling SQL text from select, from,
 * where and order-by clause strings. Each query goes to the result-set viewing service with a
 * processor that turns the rows into a count, a TableMetadata or a Page. Every getTableMeta
 * overload funnels into the nine-argument version, which may query the row count and then resolves
 * column metadata, either from supplied column metas or from a query that returns no rows. It then
 * applies analysis labels, column-level restrictions for the current thread's user and description
 * columns. readPage keeps the stored total row count unless the table filter changed, then runs
 * the data query; the injected services are used without null checks, so the setters must run
 * first.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.common.table.domain.TableMetadataResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.table.domain.TablePageResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.table.domain.TableRowCountResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultTableMetadataDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.GenericDefaultTableDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.GenericTableDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.GenericTableServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;
import com.ralnoro.mfg.solutions.swa.core.system.services.LookupService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * 
 * Service class having generic implementation of Table
 * 
 * 
 */
public class GenericTableServiceCoreImpl implements GenericTableServiceCore {

	/**
	 * Created with getClass(), so a subclass such as TableServiceCoreImpl logs under its own
	 * runtime class name.
	 */
	protected MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	
	/**
	 * Private, unlike the other services, so subclasses reach column-level security only through
	 * getTableMeta.
	 */
	private SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService;

	/**
	 * Protected so subclasses that build their own clauses can run queries and add description
	 * columns directly.
	 */
	protected SWAResultSetViewingService swaResultSetViewingService;
	protected LookupService lookupService;
	protected AnalysisServiceCore analysisServiceCore;

	/**
	 * @param analysisServiceCore the analysisServiceCore to set
	 */
	public void setAnalysisServiceCore(AnalysisServiceCore analysisServiceCore) {
		this.analysisServiceCore = analysisServiceCore;
	}
	

	/**
	 * @param swaDataSecurityAttributeFilterConsumingService
	 */
	public void setSwaDataSecurityAttributeFilterConsumingService(
			SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService) {
		this.swaDataSecurityAttributeFilterConsumingService = swaDataSecurityAttributeFilterConsumingService;
	}

	/**
	 * @param lookupService
	 *            the lookupService to set
	 */
	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}

	/**
	 * Genereic Method for provider dependent implementation to fetch table meta
	 * 
	 */
	@Override
	public TableMetadata getTableMeta(GenericTableDescriptor genericTableDescriptor)
			throws WarrantyException {
		// A row count of -1 makes the nine-argument version query the count; a null analysis skips
		// label and description handling; null column metas force a column metadata query.
		return getTableMeta(genericTableDescriptor, null, null, -1);
	};
	/**
	 * Genereic Method for provider dependent implementation to fetch table meta
	 * 
	 */
	@Override
	public TableMetadata getTableMeta(GenericTableDescriptor genericTableDescriptor, Analysis analysis)
			throws WarrantyException {
		return getTableMeta(genericTableDescriptor, analysis, null, -1);
	};

	/**
	 * Generic Method for provider dependent implementation to fetch table meta
	 * 
	 */
	@Override
	public TableMetadata getTableMeta(GenericTableDescriptor genericTableDescriptor, List<ColumnMeta> columnMetas,
			int rowCount) throws WarrantyException {
		return getTableMeta(genericTableDescriptor, null, columnMetas, rowCount);
	}

	/**
	 * Generic Method for provider dependent implementation to fetch table meta
	 * 
	 */
	@Override
	public TableMetadata getTableMeta(GenericTableDescriptor genericTableDescriptor, Analysis analysis,
			List<ColumnMeta> columnMetas, int rowCount) throws WarrantyException {
		// TOTAL_ROW_COUNT is the name the row-count processor is built with; TableServiceCoreImpl
		// aliases its default count clause to the same name.
		return getTableMeta(analysis, genericTableDescriptor.getWhereClause(),
				"TOTAL_ROW_COUNT",
				genericTableDescriptor.getSelectColumnsClause(),
				genericTableDescriptor.getSelectCountClause(), genericTableDescriptor.getFromClause(),
				genericTableDescriptor.getOrderByClause(), columnMetas, rowCount);
	}

	/**
	 * Generic implementation to fetch table meta
	 * 
	 */
	public TableMetadata getTableMeta(Analysis analysis, String whereClause, String countColumnName, String selectColumnsClause,
			String selectCountClause, String fromClause, String orderByClause, int rowCount) throws WarrantyException {
		return getTableMeta(analysis, whereClause, countColumnName, selectColumnsClause, selectCountClause, fromClause, orderByClause,
				null, rowCount);
	}

	/**
	 * Generic implementation to fetch table meta; a row count of -1 means
	 * the row count is queried
	 * 
	 */
	public TableMetadata getTableMeta(Analysis analysis, String whereClause, String countColumnName, String selectColumnsClause,
			String selectCountClause, String fromClause, String orderByClause, List<ColumnMeta> tableHardCodedColumnMeta,
			int rowCount) throws WarrantyException {
		// The clauses are copied into a fresh descriptor that goes into the result, so later page
		// reads can reuse them; its select clause may still be rewritten below.
		GenericDefaultTableDescriptorDTO genericTableDescriptor = new GenericDefaultTableDescriptorDTO();
		genericTableDescriptor.setFromClause(fromClause);
		genericTableDescriptor.setOrderByClause(orderByClause);
		genericTableDescriptor.setSelectColumnsClause(selectColumnsClause);
		genericTableDescriptor.setSelectCountClause(selectCountClause);
		genericTableDescriptor.setWhereClause(whereClause);
		try {

			// Only -1 triggers the count query; any other value, including 0, is used as the total
			// as given.
			if (rowCount == -1) {
				String selectRowCountQuery = getSelectRowCountQuery(selectCountClause, fromClause, whereClause);

				ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
				resultRequestDTO.setSql(selectRowCountQuery);

				ResultProcessor<Integer> tableRowCountResultProcessor = new TableRowCountResultProcessor(
						countColumnName);
				swaResultSetViewingService.populateResult(resultRequestDTO, tableRowCountResultProcessor);
				rowCount = tableRowCountResultProcessor.getResult();

			}

			// An empty list comes back when the select clause is blank or no column metas were
			// supplied, which sends control to the query branch below.
			List<ColumnMeta> columnMetadataForSelectColumnClause = getColumnMetadataForSelectColumnClause(
					selectColumnsClause, tableHardCodedColumnMeta);

			TableMetadata tableMetadata = null;
			// With select clause "a, b" and supplied metas for a only, the list is [a], so
			// metadata is built without a database query and b is dropped without notice.
			if (columnMetadataForSelectColumnClause != null && !columnMetadataForSelectColumnClause.isEmpty()) {
				tableMetadata = buildTableMetadata(genericTableDescriptor, columnMetadataForSelectColumnClause,
						rowCount, whereClause);
			} else {
				// The query's condition compares 1 with itself through NE, so no rows are expected
				// and only the result-set column metadata is read.
				String selectColumnsQuery = getSelectColumnsMetaDataQuery(selectColumnsClause, fromClause);

				ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
				resultRequestDTO.setSql(selectColumnsQuery);
				ResultProcessor<TableMetadata> tableMetadataResultProcessor = new TableMetadataResultProcessor(
						genericTableDescriptor, (analysis != null ? analysis.getAnalysisTypeCode() : ""), rowCount,
								whereClause);
				swaResultSetViewingService.populateResult(resultRequestDTO, tableMetadataResultProcessor);
				tableMetadata = tableMetadataResultProcessor.getResult();

				// A "*" select clause is replaced with the explicit names from the fetched
				// metadata, leaving out description columns, so later page queries list real
				// columns.
				if (StringUtils.isNotBlank(genericTableDescriptor.getSelectColumnsClause())
						&& genericTableDescriptor.getSelectColumnsClause().trim().equalsIgnoreCase(
								"*")) {
					genericTableDescriptor.setSelectColumnsClause(getSelectedColumns(tableMetadata.getColumnMetadata()));
				}
			}

			// Labels are applied to the column metadata only when an analysis is supplied.
			if (analysis != null) {
				analysisServiceCore.setApplicableColumnLabel(tableMetadata.getColumnMetadata(), analysis);
			}

			// The user id comes from ThreadLocalUtil, so this call must run on the thread that
			// holds the current user; the returned columns are stored apart from the full column
			// metadata.
			List<ColumnMeta> restrictedColumns = swaDataSecurityAttributeFilterConsumingService.applyCLS(
					tableMetadata.getColumnMetadata(), ThreadLocalUtil.getUserId());
			tableMetadata.setRestrictedColumns(restrictedColumns);

			// The flag set here is what readPage checks on each page before adding description
			// columns to the page's column list.
			if ( analysis != null &&  AnalysisUtil.includeDescriptionColumns(analysis)) {
				tableMetadata.setIncludeDescriptionColumns(true);
				lookupService.addDescriptionColumn(tableMetadata);
			}
			return tableMetadata;

		} catch (MfgCommonsException e) {
			// Only MfgCommonsException from the query calls is wrapped; other exceptions propagate
			// unchanged.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Error while fetching table metadata", e);
		}
	}

	/**
	 * This returns table metadata built using given parameters
	 * 
	 * @param tableDescriptor
	 * @param columnMetaData
	 * @param rowCount
	 * @param whereClause
	 */
	private TableMetadata buildTableMetadata(GenericDefaultTableDescriptorDTO tableDescriptor, List<ColumnMeta> columnMetaData,
			Integer rowCount, String whereClause) {

		// The boxed row count is stored as given, so the supplied-metas path keeps whatever count
		// the caller or the count query produced.
		DefaultTableMetadataDTO defaultTableMetadata = new DefaultTableMetadataDTO();
		defaultTableMetadata.setTotalRowCount(rowCount);
		defaultTableMetadata.setColumnMetadata(columnMetaData);
		defaultTableMetadata.setTableDescriptor(tableDescriptor);
		defaultTableMetadata.setWhereClause(whereClause);

		return defaultTableMetadata;
	}

	/**
	 * Returns column meta list for selected columns by learning information
	 * from given tableHardCodedColumnMeta
	 * 
	 * @param selectColumnsClause
	 * @param tableHardCodedColumnMeta
	 * @return
	 */
	private List<ColumnMeta> getColumnMetadataForSelectColumnClause(String selectColumnsClause,
			List<ColumnMeta> tableHardCodedColumnMeta) {
		List<ColumnMeta> tableColumnMetas = new ArrayList<ColumnMeta>();

		if (StringUtils.isNotBlank(selectColumnsClause) && tableHardCodedColumnMeta != null
				&& !tableHardCodedColumnMeta.isEmpty()) {
			// Splitting on commas means an expression containing a comma is split into pieces, and
			// pieces with no matching meta are skipped at the null check below.
			String[] selectColumnsList = selectColumnsClause.split(",");

			for (String columnName : selectColumnsList) {

				columnName = columnName.trim();

				ColumnMeta columnMetadataForSelectColumnName = getColumnMetadataForSelectColumnName(columnName,
						tableHardCodedColumnMeta);

				if (columnMetadataForSelectColumnName != null) {
					tableColumnMetas.add(columnMetadataForSelectColumnName);
				}
			}
		}

		return tableColumnMetas;
	}

	/**
	 * Returns ColumnMeta for given select column name from given
	 * tableHardCodedColumnMeta
	 * 
	 * @param columnName
	 * @param tableHardCodedColumnMeta
	 * @return
	 */
	private ColumnMeta getColumnMetadataForSelectColumnName(String columnName, List<ColumnMeta> tableHardCodedColumnMeta) {
		// The last space-separated token is taken as the name, so "t.a AS x" resolves to "x" while
		// "b" stays "b"; double spaces give empty tokens but the last one is still used.
		String actualColumnName = columnName;
		if (StringUtils.isNotBlank(columnName)) {
			String[] columnStr = columnName.split(" ");
			if (columnStr.length > 1) {
				actualColumnName = columnStr[columnStr.length - 1].trim();
			}
		}

		// A null result means no supplied meta matched, and the caller then leaves that column
		// out.
		return CommonUtil.getColumnMeta(actualColumnName, tableHardCodedColumnMeta);
	}

	/**
	 * Query for executing to fetch table column metadata
	 * 
	 * @param selectColumnsClause
	 * @param fromClause
	 * @return
	 */
	private String getSelectColumnsMetaDataQuery(String selectColumnsClause, String fromClause) {
		StringBuilder query = new StringBuilder();
		// For clauses "a, b" and "LIB.T" the result is " SELECT a, b FROM LIB.T WHERE 1 NE 1".
		query.append(
				(new StringBuilder()).append(" SELECT ").append(selectColumnsClause).append(" FROM ").append(fromClause)
						.append(" WHERE ").append("1").append(" NE ").append("1")
						.toString());

		return query.toString();
	}

	/**
	 * Returns query to fetch total row count
	 * 
	 * @param selectCountClause
	 * @param fromClause
	 * @return
	 */
	private String getSelectRowCountQuery(String selectCountClause, String fromClause, String whereClause) {
		// A null or empty where clause yields a count query with no WHERE part, counting the whole
		// from clause.
		StringBuilder query = new StringBuilder();
		query.append(" SELECT " + selectCountClause + " FROM " + fromClause);
		if (!StringUtils.isEmpty(whereClause)) {
			query.append(" WHERE " + whereClause);
		}
		return query.toString();
	}

	/**
	 * @param swaResultSetViewingService
	 *            the swaResultSetViewingService to set
	 */
	public void setSwaResultSetViewingService(SWAResultSetViewingService swaResultSetViewingService) {
		this.swaResultSetViewingService = swaResultSetViewingService;
	}

	/**
	 * @return the swaResultSetViewingService
	 */
	public SWAResultSetViewingService getSwaResultSetViewingService() {
		return swaResultSetViewingService;
	}

	/**
	 * Genereic Implementation of Resut Fetch Operation
	 * 
	 * @param pageTableRequestDTO
	 * @return
	 */
	protected Page readPage(PageTableRequestDTO pageTableRequestDTO, String countColumnName, String whereClause,
			List<Object> whereArgs, String selectColumnsClause, String selectCountClause, String fromClause, String orderByClause)
					throws WarrantyException {

		try {

			// The total stored in the request's metadata is reused, and a count query runs only
			// when the table filter changed.
			Integer filteredRowCount = pageTableRequestDTO.getTableMetadata().getTotalRowCount();

			ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
			if (pageTableRequestDTO.isBlnTableFilterChanged()) {

				resultRequestDTO.setSql(getSelectRowCountQuery(selectCountClause, fromClause, whereClause));
				// The same argument list is bound to the count and data queries, so parameter
				// markers in the filtered where clause resolve identically in both.
				resultRequestDTO.setArgs(whereArgs);
				ResultProcessor<Integer> tableRowCountResultProcessor = new TableRowCountResultProcessor(
						countColumnName);

				swaResultSetViewingService.populateResult(resultRequestDTO, tableRowCountResultProcessor);
				filteredRowCount = tableRowCountResultProcessor.getResult();
			}

			// A new request object keeps the count query's settings separate from the scrollable
			// data query that follows.
			resultRequestDTO = new ResultRequestDTO();
			resultRequestDTO.setSql(getSelectColumnsDataQuery(selectColumnsClause, fromClause, whereClause,
					orderByClause));
			resultRequestDTO.setArgs(whereArgs);
			resultRequestDTO.setScrollable(true);

			// The page processor receives the filtered count rather than the unfiltered total so
			// the page reflects the current filter.
			ResultProcessor<Page> tablePageResultProcessor = new TablePageResultProcessor(pageTableRequestDTO,
					filteredRowCount);

			swaResultSetViewingService.populateResult(resultRequestDTO, tablePageResultProcessor);
			Page page = tablePageResultProcessor.getResult();

			// The return value of addDescriptionColumn is not used, so the page sees only changes
			// made to this list object.
			List<ColumnDTO> columns = page.getColumns();

			if ( pageTableRequestDTO.getTableMetadata().isIncludeDescriptionColumns() ) {
				lookupService.addDescriptionColumn(columns);
			}
			return page;
			
		} catch (MfgCommonsException e) {
			// Wrapped with the same error code as the metadata path, so callers cannot tell the
			// two failures apart by code.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Erro while reading table data", e);
		}
	}

	/**
	 * This method constructs a query to execute to get table data
	 * 
	 * @param selectColumnsClause
	 * @param fromClause
	 * @param filteredWhereClause
	 * @param orderByClause
	 * @return
	 */
	private String getSelectColumnsDataQuery(String selectColumnsClause, String fromClause, String filteredWhereClause,
			String orderByClause) {
		StringBuilder query = new StringBuilder();
		query.append(" SELECT " + selectColumnsClause + " FROM " + fromClause);
		// WHERE and ORDER BY parts are appended only when their clause is non-empty; null counts
		// as empty.
		if (!StringUtils.isEmpty(filteredWhereClause)) {
			query.append(" WHERE " + filteredWhereClause);
		}
		if (!StringUtils.isEmpty(orderByClause)) {
			query.append(" ORDER BY " + orderByClause);
		}
		return query.toString();
	}

	/**
	 * Returns comma seperated column names from pageTableRequestDTO.
	 * 
	 * @param pageTableRequestDTO
	 * @return
	 */
	protected String getSelectedColumns(PageTableRequestDTO pageTableRequestDTO) {
		// The request's metadata must be present, because it is read without a null check.
		List<ColumnMeta> columnMetadata = pageTableRequestDTO.getTableMetadata().getColumnMetadata();

		return getSelectedColumns(columnMetadata);
	}

	/**
	 * Returns comma separated columns from given columnMetadata
	 * 
	 * @param columnMetadata
	 * @return
	 */
	private String getSelectedColumns(List<ColumnMeta> columnMetadata) {
		// For metas A, B and a description column, the buffer holds "A, B, " and removing the last
		// comma gives "A, B " with a trailing space; a null or empty list gives an empty string.
		StringBuffer buffer = new StringBuffer();
		if (columnMetadata != null) {
			for (ColumnMeta columnMeta : columnMetadata) {
				if (!columnMeta.isDescriptionColumn()) {
					buffer.append(columnMeta.getName()).append(", ");
				}
			}
			int lastCommaIndex = buffer.lastIndexOf(",");
			if (lastCommaIndex >= 0) {
				buffer.deleteCharAt(lastCommaIndex);
			}
		}
		return buffer.toString();
	}

}
