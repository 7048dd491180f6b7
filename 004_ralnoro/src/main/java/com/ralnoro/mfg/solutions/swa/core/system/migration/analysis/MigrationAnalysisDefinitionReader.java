/*
 * Reads the definition row of one analysis instance from the migration package table
 * ANALYSIS_INSTANCE_PKG. read builds a SELECT for that instance id, runs it through the result-set
 * viewing service with the migration library descriptors, and lets
 * AnalysisDefinitionMigrationInformationProcessor map the result into a DTO. A WarrantyException
 * is recorded with addError instead of being thrown, and the getter returns null until a read
 * succeeds. The static methods describe the same table's name, column names and column types for
 * building a MigrationPackageFormat, listed in the same order as the SELECT.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.AnalysisDefinitionMigrationInformationProcessor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MigrationAnalysisDefinitionReader extends MigrationPackageDataReader {

	private AnalysisDefinitionMigrationInformationDTO analysisDefinitionMigrationInformationDTO;
	private String analysisId;

	public MigrationAnalysisDefinitionReader(String analysisId, ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService) {
		super(importInformationDTO, swaResultSetViewingService);
		this.analysisId = analysisId;

	}

	/**
	 * @return the analysis definition migration information
	 */
	public AnalysisDefinitionMigrationInformationDTO getAnalysisDefinitionMigrationInformationDTO() {
		return analysisDefinitionMigrationInformationDTO;
	}

	/**
	 * Must be called before the getter; on a WarrantyException the DTO field keeps its earlier
	 * value, which is null on a first call.
	 */
	public void read() {
		ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
		resultRequestDTO.setSql(getAnalysisDefinitionMigrationInformationSql());
		resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());
		ResultProcessor<AnalysisDefinitionMigrationInformationDTO> analysisDefinitionMigrationInformationProcessor = new AnalysisDefinitionMigrationInformationProcessor();

		try {
			getSwaResultSetViewingService().populateResult(resultRequestDTO, analysisDefinitionMigrationInformationProcessor);
			analysisDefinitionMigrationInformationDTO = analysisDefinitionMigrationInformationProcessor.getResult();

		} catch (WarrantyException e) {
			addError(e);
		}

	}

	private String getAnalysisDefinitionMigrationInformationSql() {
		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT ");

		// INSTANCE_ID,PARENT_INSTANCE_ID,SOLUTION_CD,TEMPLATE_ID, ANALYSIS_TYPE_CD,INSTANCE_NM,INSTANCE_DESC,
		// DATA_SELECTION_TYPE_CD,DATA_SELECTION_ID,SUBSET_GROUP_NM,BATCH_SETTING_CD

		sb.append("INSTANCE_ID,");
		sb.append("PARENT_INSTANCE_ID,");
		sb.append("SOLUTION_CD,");
		sb.append("TEMPLATE_ID,");
		sb.append("ANALYSIS_TYPE_CD,");
		sb.append("INSTANCE_NM,");
		sb.append("INSTANCE_DESC,");
		sb.append("DATA_SELECTION_TYPE_CD,");
		sb.append("DATA_SELECTION_ID,");
		sb.append("SUBSET_GROUP_NM,");
		sb.append("BATCH_SETTING_CD");
		// The query names the table with the MIGR schema, while getTableName returns the bare
		// table name.
		sb.append(" from MIGR.ANALYSIS_INSTANCE_PKG");
		// Quotes in the id are doubled so it stays inside the string literal
		sb.append(" WHERE INSTANCE_ID = '" + StringUtils.replace(analysisId, "'", "''") + "'");

		String sql = sb.toString();
		return sql;

	}

	/**
	 * Eleven names in the same order as the SELECT list; this list and getColumnTypes are paired
	 * by index, so a column added or moved here needs the same change there.
	 */
	public static List<String> getColumnNames() {
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("INSTANCE_ID");
		columnNames.add("PARENT_INSTANCE_ID");
		columnNames.add("SOLUTION_CD");
		columnNames.add("TEMPLATE_ID");
		columnNames.add("ANALYSIS_TYPE_CD");
		columnNames.add("INSTANCE_NM");
		columnNames.add("INSTANCE_DESC");
		columnNames.add("DATA_SELECTION_TYPE_CD");
		columnNames.add("DATA_SELECTION_ID");
		columnNames.add("SUBSET_GROUP_NM");
		columnNames.add("BATCH_SETTING_CD");
		return columnNames;
	}

	/**
	 * One CHARACTER entry for each of the eleven columns, so every column is described as
	 * character data.
	 */
	public static List<SWAColumnConst.ColumnDataType> getColumnTypes() {
		List<SWAColumnConst.ColumnDataType> columnTypes = new ArrayList<SWAColumnConst.ColumnDataType>();
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		return columnTypes;
	}

	public static String getTableName() {
		return "ANALYSIS_INSTANCE_PKG";
	}

	/**
	 * A new format object is created on each call from the table name and the two paired lists.
	 */
	public static MigrationPackageFormat getMigrationPackageFormat() {
		return new MigrationPackageFormat(getTableName(), getColumnNames(), getColumnTypes());
	}

}
