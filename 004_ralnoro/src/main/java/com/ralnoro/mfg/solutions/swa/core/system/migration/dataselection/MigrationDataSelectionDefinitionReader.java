/*
 * Reads the definition row of one data selection from the migration package table DATA_SEL_PKG in
 * the MIGR schema. It builds a SELECT from the fixed column list and runs it through
 * SWAResultSetViewingService with the migration library descriptors. A
 * DataSelectionDefinitionMigrationInformationProcessor turns the result into one DTO. The static
 * helpers give the table name, column names and column types, and getMigrationPackageFormat
 * bundles them so the query and the package format share one layout.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst.ColumnDataType;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.DataSelectionDefinitionMigrationInformationProcessor;

import java.util.ArrayList;
import java.util.List;

public class MigrationDataSelectionDefinitionReader extends  MigrationPackageDataReader{
	
	private String dataSelectionId;

	public MigrationDataSelectionDefinitionReader(String dataSelectionId,ImportInformationDTO importInformationDTO,
			SWAResultSetViewingService swaResultSetViewingService) {
		super(importInformationDTO,swaResultSetViewingService);
		this.dataSelectionId=dataSelectionId;
	}

	/**
	 * Returns whatever the processor holds after populateResult; the definition validator treats a
	 * null result as a missing entry.
	 */
	public DataSelectionDefinitionMigrationInformationDTO getDataSelectionMigrationDefinition() throws WarrantyException
	{
		try
		{
			ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
			resultRequestDTO.setSql(getDataSelectionDefinitionMigrationInformationSql(dataSelectionId));
			resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());
			ResultProcessor<DataSelectionDefinitionMigrationInformationDTO> dataSelectionDefinitionMigrationInformationProcessor= new DataSelectionDefinitionMigrationInformationProcessor();
			getSwaResultSetViewingService().populateResult(resultRequestDTO, dataSelectionDefinitionMigrationInformationProcessor);
			
			return dataSelectionDefinitionMigrationInformationProcessor.getResult();
		} 
		catch (MfgCommonsException e) 
		{
	    	// The original MfgCommonsException is recorded on this reader before it is replaced by
	    	// a WarrantyException that names the table; callers that only catch the thrown
	    	// exception do not see the original.
	    	addError(e);
	    	throw new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_PACKAGE_READ_ERROR
	    		,"Error while reading definition for data selection from table:"+getTableName()+" Please ensure table\texists and has required columns");  	
	    }
		
	
	}

	/**
	 * With the fixed column list this yields " select
	 * DATA_SEL_ID,DATA_SEL_TYPE_CD,COMPONENT_NM,PERSIST_SUBSET_FLG,BATCH_SETTING_CD,DATA_SEL_CREATION_TYPE_CD
	 * from MIGR.DATA_SEL_PKG where DATA_SEL_ID='x'" for id x. String.valueOf turns a null id into
	 * the text 'null'.
	 */
	private String getDataSelectionDefinitionMigrationInformationSql(String dataSelectionId) 
	{
			
			StringBuffer sb= new StringBuffer();
			sb.append(" select ");
			// A comma follows every name except the last, so six names give five commas.
			for(int i=0;i<getColumnNames().size();i++)
			{
				if((i+1)<getColumnNames().size())
					sb.append(getColumnNames().get(i)+",");
				else
					sb.append(getColumnNames().get(i));
			}
			sb.append(" from MIGR."+getTableName());
			// quotes are doubled so the id cannot end the SQL string literal
			sb.append(" where DATA_SEL_ID='" + String.valueOf(dataSelectionId).replace("'", "''")+"'");
			
			String sql=sb.toString();
			return sql;
		
	}
	
	/**
	 * Positions here must match getColumnTypes one for one, because getMigrationPackageFormat
	 * pairs the two lists; a new list is built on each call.
	 */
	public static List<String> getColumnNames()
	{
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("DATA_SEL_ID");
		columnNames.add("DATA_SEL_TYPE_CD");
		columnNames.add("COMPONENT_NM");
		columnNames.add("PERSIST_SUBSET_FLG");
		columnNames.add("BATCH_SETTING_CD");
		columnNames.add("DATA_SEL_CREATION_TYPE_CD");
		return columnNames;
		
	}
	
	/**
	 * One type for each of the six columns, all CHARACTER, in the same order as getColumnNames.
	 */
	public static List<ColumnDataType> getColumnTypes()
	{
		List<ColumnDataType> columnTypes= new ArrayList<ColumnDataType>();
		columnTypes.add(ColumnDataType.CHARACTER);
		columnTypes.add(ColumnDataType.CHARACTER);
		columnTypes.add(ColumnDataType.CHARACTER);
		columnTypes.add(ColumnDataType.CHARACTER);
		columnTypes.add(ColumnDataType.CHARACTER);
		columnTypes.add(ColumnDataType.CHARACTER);
		return columnTypes;
	}
	
	 public static String getTableName()
	 {
		 return "DATA_SEL_PKG";
	 }
	 

    /**
     * Combines the same table name, columns and types used by the SELECT, so the package format
     * and the query describe one layout.
     */
    public static MigrationPackageFormat getMigrationPackageFormat()
    {
    	return new MigrationPackageFormat(getTableName(),getColumnNames(),getColumnTypes());
    }

	
	

}
