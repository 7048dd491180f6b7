/*
 * Reads project rows from the MIGR.PROJECT_ID_PKG migration table and turns them into
 * ContentMigrationInformationDTO objects. getProjectMigrationInformationSql builds the query,
 * filtered by the import's author names and date range. readAllProjectMigrationInformation hands
 * that query, the migration library descriptors and a ProjectMigrationInformationProcessor to the
 * result-set service, then returns the processor's list. readProjectMigrationInformation picks one
 * project out of that list by id, and the static methods describe the same table layout as a
 * MigrationPackageFormat.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.project;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SQLUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.ProjectMigrationInformationProcessor;

import java.util.ArrayList;
import java.util.List;

public class MigrationAllProjectsReader extends MigrationPackageDataReader {

	public MigrationAllProjectsReader(ImportInformationDTO importInformationDTO,
			SWAResultSetViewingService swaResultSetViewingService) {
		super(importInformationDTO, swaResultSetViewingService);
	}

	/**
	 * Matches on content id after trimming both sides and ignoring case, so " P01 " finds "p01".
	 * The first match in list order wins, and a null projectId or no match returns null. Each call
	 * reruns the full query through a new reader built from this one's import information and
	 * service.
	 */
	public ContentMigrationInformationDTO readProjectMigrationInformation(String projectId) throws WarrantyException {
		if (projectId != null) {
			MigrationAllProjectsReader migrationAllProjectsReader = new MigrationAllProjectsReader(
					getImportInformationDTO(), getSwaResultSetViewingService());
			List<ContentMigrationInformationDTO> projectMigrationInformationDTOs = migrationAllProjectsReader
					.readAllProjectMigrationInformation();
			for (ContentMigrationInformationDTO projectContentMigrationInformationDTO : projectMigrationInformationDTOs) {
				if (projectContentMigrationInformationDTO.getContentId().trim()
						.equalsIgnoreCase(projectId.trim())) {
					return projectContentMigrationInformationDTO;
				}
			}
		}
		return null;
	}

	public List<ContentMigrationInformationDTO> readAllProjectMigrationInformation() throws WarrantyException {
		try {
			ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
			resultRequestDTO.setSql(getProjectMigrationInformationSql());
			resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());
			ResultProcessor<List<ContentMigrationInformationDTO>> projectMigrationInformationProcessor = new ProjectMigrationInformationProcessor();
			// The list comes back through the processor rather than as a return value, so
			// getResult is read after populateResult has run.
			getSwaResultSetViewingService().populateResult(resultRequestDTO, projectMigrationInformationProcessor);
			return projectMigrationInformationProcessor.getResult();
		} catch (MfgCommonsException e) {
			// Data-access failures are rethrown as a WarrantyException with the project package
			// read error code, keeping the original as cause.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_PROJECT_PACKAGE_READ_ERROR,
					"Error while reading project package.  Please ensure that tablePROJECT_ID_PKGexists and contains valid columns", e);

		}
	}

	public String getProjectMigrationInformationSql() {
		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT ");
		sb.append("ID,");
		sb.append("NAME,");
		sb.append("DESCR,");
		sb.append("AUTHOR,");
		sb.append("CRT_DATE");
		sb.append(" from MIGR.PROJECT_ID_PKG");
		
		// Becomes false once the author filter is written, so the date range that follows is
		// joined with AND.
		boolean isFirstCondition = true;
		// The author filter is added only when the created-by list is non-null and non-empty; its
		// IN values come from getImportUserNamesAsStringList.
		if (getImportInformationDTO().getImportCreatedByUserName() != null && getImportInformationDTO().getImportCreatedByUserName().size() > 0 )
		{
			sb.append(" WHERE ");
			sb.append(" UPCASE ");
			sb.append(" (AUTHOR) ");
			sb.append(" IN " + " (" + SQLUtil.createSqlInOpValueListInUpcase(getImportInformationDTO().getImportUserNamesAsStringList()) + ") ");
			isFirstCondition = false;
		}

		// -1.0 marks an unset import date
		if (getImportInformationDTO().getImportFromDate() != -1.0 && getImportInformationDTO().getImportToDate() != -1.0 )
		{
			if (!isFirstCondition)
			{
				sb.append(" AND ");
			}
			// Both bounds are inclusive, and both must differ from -1.0 or no date filter is
			// added. With an author filter and dates 20000 and 20010, the text added reads roughly
			// AND ( DATEPART (CRT_DATE) >= 20000 AND DATEPART (CRT_DATE) <= 20010 ).
			sb.append(" ( DATEPART " + " (" + "CRT_DATE" + ") ");
			sb.append(" >= ");   
			sb.append(getImportInformationDTO().getImportFromDate()).append(" AND ");
			sb.append(" DATEPART " + " (" + "CRT_DATE" + ") " + " <= "); 
			sb.append(getImportInformationDTO().getImportToDate());
			sb.append(") ");
		}

		String sql = sb.toString();
		return sql;
	}


	/**
	 * Lists the columns in the same order as the SELECT in getProjectMigrationInformationSql.
	 */
	public static List<String> getColumnNames() {
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("ID");
		columnNames.add("NAME");
		columnNames.add("DESCR");
		columnNames.add("AUTHOR");
		columnNames.add("CRT_DATE");
		return columnNames;
	}

	/**
	 * Parallel to getColumnNames: entry i is the type of column i, so the two lists must change
	 * together. CRT_DATE is the one INTEGER column.
	 */
	public static List<SWAColumnConst.ColumnDataType> getColumnTypes() {
		List<SWAColumnConst.ColumnDataType> columnTypes = new ArrayList<SWAColumnConst.ColumnDataType>();
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER); // ID
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER); // NAME
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER); // DESCR
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER); // AUTHOR
		columnTypes.add(SWAColumnConst.ColumnDataType.INTEGER); // CRT_DATE
		return columnTypes;
	}

	/**
	 * Yields PROJECT_ID_PKG, the table the query reads under the MIGR schema.
	 */
	public static String getTableName() {
		return "PROJECT_ID" + "_PKG";
	}


	public static MigrationPackageFormat getMigrationPackageFormat() {
		return new MigrationPackageFormat(MigrationAllProjectsReader.getTableName(),MigrationAllProjectsReader.getColumnNames(), MigrationAllProjectsReader.getColumnTypes());
	}

}
