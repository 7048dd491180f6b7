/*
 * Finds, in the package's project-node table, the project that holds a given analysis, then loads
 * that project's migration information through MigrationAllProjectsReader. read runs a query built
 * from the analysis ID and hands the rows to a result processor that yields a project ID. The
 * project is read only when that ID is non-empty. The static members describe the same table's
 * layout for the package format. Read failures become errors on the reader rather than exceptions.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.ProjectForAnalysisMigrationInformationProcessor;
import com.ralnoro.mfg.solutions.swa.core.system.migration.project.MigrationAllProjectsReader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * The class for reading the project information of an analysis from the package.
 * In particular, reads the following for project
 * 1). Corresponding Project details
 * 
 *
 */

public class MigrationAnalysisProjectReader extends MigrationPackageDataReader{

	private String analysisId;

	/**
	 * Stays null before read is called, when read finds no project ID, or when read fails.
	 */
	private ContentMigrationInformationDTO projectContentMigrationInformationDTO;


	public MigrationAnalysisProjectReader(String analysisId, ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService) {

		super(importInformationDTO, swaResultSetViewingService);
		this.analysisId=analysisId;
	}

	public void read() {

		try{

			ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
			resultRequestDTO.setSql(getProjectForAnalysisSql());
			// The query runs with the package's migration library descriptors attached to the
			// request.
			resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());

			ResultProcessor<String> projectForAnalysisMigrationInformationProcessor
			=new ProjectForAnalysisMigrationInformationProcessor();

			getSwaResultSetViewingService().populateResult(resultRequestDTO, projectForAnalysisMigrationInformationProcessor);
			// The processor's result is the project ID found for the analysis. How several rows,
			// or none, are reduced to one value is decided by that processor.
			String projectId=projectForAnalysisMigrationInformationProcessor.getResult();


			// A null or empty ID leaves the project information null and adds no error.
			if (!StringUtils.isEmpty(projectId)) {

				MigrationAllProjectsReader migrationAllProjectsReader = new MigrationAllProjectsReader(getImportInformationDTO(),
						getSwaResultSetViewingService());

				projectContentMigrationInformationDTO = migrationAllProjectsReader
						.readProjectMigrationInformation(projectId);

			} 

		} catch (MfgCommonsException e) {
			// The analysis ID goes into the message so the failing entry can be found. The project
			// field is not assigned on this path, so after a first read it stays null.
			addError(new WarrantyException(
					WarrantyCommonExceptionCode.SWA_MIGRATION_PROJECT_PACKAGE_READ_ERROR, "Error while fetching project information for analysis from package analysis ID:" + analysisId, e));
		}

	}

	

	private String getProjectForAnalysisSql() {
		StringBuffer sb = new StringBuffer();
	
			sb.append(" SELECT ");
			sb.append("PROJECTID");
			sb.append(" from MIGR.PROJECT_NODE_PKG");
			// quotes in the ID are doubled so it stays inside the SQL string literal
			sb.append(" WHERE DEFID = '" + StringUtils.replace(analysisId, "'", "''") + "'");

			

		String sql = sb.toString();
	
		return sql;
	}

	public ContentMigrationInformationDTO getProjectContentMigrationInformationDTO() {
		return projectContentMigrationInformationDTO;
	}
	
	/**
	 * The names are listed position by position in the same order as getColumnTypes, and both
	 * columns are typed as character.
	 */
	public static  List<String> getColumnNames(){
		List<String> columnNames =new  ArrayList<>();
		
		columnNames.add("PROJECTID");
		columnNames.add("DEFID");
		return columnNames;
		
	}

	public static List<SWAColumnConst.ColumnDataType> getColumnTypes(){
		List<SWAColumnConst.ColumnDataType> columnTypes=new ArrayList<>();
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		return columnTypes;
	}

	public static String getTableName(){
		return "PROJECT_NODE_PKG";
	}


	/**
	 * Builds a format from the table name and the two parallel column lists, creating a new
	 * instance on each call.
	 */
	public static MigrationPackageFormat getMigrationPackageFormat() {
		return new MigrationPackageFormat(getTableName(),getColumnNames(),getColumnTypes());

	}
}
