/*
 * Reads the pieces of one long filter value from the DATA_SEL_FILTER_VALUE_PKG package table for a
 * given data selection and filter column. It builds a query, runs it through the result set
 * viewing service with the migration library descriptors, and lets a processor turn the rows into
 * a map of DTOs. Static helpers describe the same table's name, column names and column types, and
 * combine them into a package format.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionFilterValueMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.DataSelectionFilterValueMigrationInformationProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class  MigrationDataSelectionFilterValueReader  extends MigrationPackageDataReader {

	private String dataSelectionId;

	private String dataselectionFilterColumnName;


	public MigrationDataSelectionFilterValueReader (String dataselectionId, String dataselectionFilterColumnName, SWAResultSetViewingService swaResultSetViewingService, ImportInformationDTO importInformationDTO){

		super(importInformationDTO,swaResultSetViewingService);
		this.dataSelectionId = dataselectionId;
		this.dataselectionFilterColumnName = dataselectionFilterColumnName;
	}

	/**
	 * Builds the request from the query and the migration library, and returns whatever map the
	 * processor produced from the rows.
	 */
	public  Map<String,DataSelectionFilterValueMigrationInformationDTO> getDataSelectionFilterMigrationInformation() throws WarrantyException {

		try {
			ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
			resultRequestDTO.setSql(getDataSelectionFilterMigrationInformationSql());
			resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());
			// Collects the result rows into the map that is returned below.
			ResultProcessor<Map<String,DataSelectionFilterValueMigrationInformationDTO>> dataSelectionFilterMigrationInformationProcessor =  new DataSelectionFilterValueMigrationInformationProcessor();
			getSwaResultSetViewingService().populateResult(resultRequestDTO, dataSelectionFilterMigrationInformationProcessor);
			return dataSelectionFilterMigrationInformationProcessor.getResult();
		} catch (MfgCommonsException e) {
			// The failure is both recorded on this reader and thrown as a WarrantyException; the
			// value validator catches that exception and records it again in its own errors.
			addError(e);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_FILTER_COLUMN_DEFINITION_ERROR,"Error while reading data selection filter for data selection member:"+dataSelectionId+", Please ensure"
					+ "that the table:"+"DATA_SEL_FILTER_PKG"+" exists and contains required columns.");
		}
	}

	/**
	 * For data selection DS1 and column MODEL, the result is " select
	 * DATA_SEL_ID,CHAIN_NUM_NO,DSFILTER_COLUMN_NM,DSFILTER_VALUE_TXT from
	 * MIGR.DATA_SEL_FILTER_VALUE_PKG where DATA_SEL_ID='DS1' AND DSFILTER_COLUMN_NM='MODEL' ORDER
	 * BY CHAIN_NUM_NO".
	 */
	private String getDataSelectionFilterMigrationInformationSql(){
		StringBuffer sb = new StringBuffer();
		sb.append(" select ");
		sb.append("DATA_SEL_ID");
		sb.append(",");
		sb.append("CHAIN_NUM_NO");
		sb.append(",");
		sb.append("DSFILTER_COLUMN_NM");
		sb.append(",");
		sb.append("DSFILTER_VALUE_TXT");
		// The schema prefix MIGR is fixed, and the table name comes from getTableName, so the
		// query and the package format always name the same table.
		sb.append(" from MIGR."+getTableName());
		// single quotes are doubled so the values stay inside the string literals
		sb.append(" where DATA_SEL_ID='"+StringUtils.replace(dataSelectionId, "'", "''")+"'");
		sb.append(" AND ");
		sb.append("DSFILTER_COLUMN_NM='"+StringUtils.replace(dataselectionFilterColumnName, "'", "''")+"'");
		// Sorting by chain number returns the pieces of a long value in their numbered sequence.
		sb.append(" ORDER BY CHAIN_NUM_NO");
		String sql = sb.toString();
		return sql;
	}


	/**
	 * The names are in select list order and pair up, index for index, with getColumnTypes.
	 */
	public static List<String> getColumnNames( ) {
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("DATA_SEL_ID");
		columnNames.add("CHAIN_NUM_NO");
		columnNames.add("DSFILTER_COLUMN_NM");
		columnNames.add("DSFILTER_VALUE_TXT");

		return columnNames;
	}

	/**
	 * CHAIN_NUM_NO at index 1 is the only integer column; the other three are character columns.
	 */
	public static List<SWAColumnConst.ColumnDataType> getColumnTypes() {
		List<SWAColumnConst.ColumnDataType> columnTypes = new ArrayList<SWAColumnConst.ColumnDataType>();
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.INTEGER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);

		return columnTypes;
	}


	public static String getTableName(){
		return "DATA_SEL_FILTER_VALUE_PKG";
	}

	/**
	 * Builds a new format on each call from the table name and the two parallel lists.
	 */
	public static MigrationPackageFormat getMigrationPackageFormat(){
		return new MigrationPackageFormat(getTableName(),getColumnNames(),getColumnTypes());
	}

}
