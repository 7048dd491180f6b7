/*
 * Reads the member data selection ids that belong to one data selection from the
 * DATA_SEL_MEMBER_PKG package table. getDataSelectionMembers runs a query through the result set
 * viewing service with the migration library descriptors, and a processor turns the rows into a
 * list of strings. The static helpers describe the table's name, its two character columns and its
 * package format.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.DataSelectionMemberMigrationInformationProcessor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MigrationDataSelectionMemberReader  extends MigrationPackageDataReader {

	private String dataSelectionId;



	public MigrationDataSelectionMemberReader (String dataSelectionId , ImportInformationDTO importInformationDTO , SWAResultSetViewingService swaResultSetViewingService){
		super(importInformationDTO,swaResultSetViewingService);
		this.dataSelectionId = dataSelectionId;
	}

	/**
	 * Returns the list built by the member processor, or null when the read fails.
	 */
	public List<String> getDataSelectionMembers() {
		try {
			ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
			resultRequestDTO.setSql(getDataSelectionMemberMigrationSql());
			resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());
			ResultProcessor<List<String>> dataSelectionMemberMigrationInformationProcessor =  new DataSelectionMemberMigrationInformationProcessor();
			getSwaResultSetViewingService().populateResult(resultRequestDTO, dataSelectionMemberMigrationInformationProcessor);
			return dataSelectionMemberMigrationInformationProcessor.getResult();
		} catch (MfgCommonsException e) {
			// Records both the raw failure and a WarrantyException that names the table, then
			// returns null instead of throwing, so callers must check for null and for errors.
			addError(e);
			addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_MEMBER_PACKAGE_READ_ERROR,"Error while reading dataselection members information from table DATA_SEL_MEMBER_PKG in migration package, please ensure " +
					" the table exists and has required columns",e ));
			return null;

		}
	}

	/**
	 * For data selection DS1, the result is " select DATA_SEL_ID,MEMBER_DATA_SEL_ID from
	 * MIGR.DATA_SEL_MEMBER_PKG where DATA_SEL_ID='DS1'".
	 */
	public String getDataSelectionMemberMigrationSql(){

		StringBuffer sb = new StringBuffer();
		sb.append(" select ");
		sb.append("DATA_SEL_ID");
		sb.append(",");
		sb.append("MEMBER_DATA_SEL_ID");
		// The table name is written out here rather than taken from getTableName, so both must be
		// changed together.
		sb.append(" from MIGR.DATA_SEL_MEMBER_PKG");
		// single quotes are doubled so the id stays inside the string literal
		sb.append(" where DATA_SEL_ID="+"'" + StringUtils.replace(dataSelectionId, "'", "''") + "'");
		String sql = sb.toString();
		return sql;

	}

	/**
	 * The names follow the select list order and line up with the two types from getColumnTypes.
	 */
	public  static List<String> getColumnNames( ) {
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("DATA_SEL_ID");
		columnNames.add("MEMBER_DATA_SEL_ID");

		return columnNames;
	}

	public static List<SWAColumnConst.ColumnDataType> getColumnTypes() {
		List<SWAColumnConst.ColumnDataType> columnTypes = new ArrayList<SWAColumnConst.ColumnDataType>();
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);

		return columnTypes;
	}



	public static String getTableName(){
		return "DATA_SEL_MEMBER_PKG";
	}

	/**
	 * Builds a new format on each call from the table name and the two parallel lists.
	 */
	public static MigrationPackageFormat getMigrationPackageFormat(){
		return new MigrationPackageFormat(getTableName(),getColumnNames(),getColumnTypes());
	}

}
