/*
 * Queries the migration package's domain-object metadata table for every object of one type and
 * returns a migration descriptor per row. It builds a SQL string from the type, an optional
 * subtype include or exclude list, and the import's owner and creation-date filters. The request
 * goes through the result-set viewing service, with the package library descriptors taken from the
 * parent reader. A row processor keyed by the same type turns the rows into the list. The static
 * members describe the same table's layout as a package format.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SQLUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.DomainObjectMigrationInformationProcessor;

import java.util.ArrayList;
import java.util.List;

public class MigrationAllDomainObjectsReader extends MigrationPackageDataReader {

	/**
	 * Domain-object type code, inserted literally inside quotes into the WHERE clause and also
	 * handed to the row processor.
	 */
	private String type = null;
	/**
	 * Subtype codes used for the IN or NOT IN filter. A null or empty list disables subtype
	 * filtering, whatever includeSubTypes says.
	 */
	private List<String> subTypes = null;
	/**
	 * True keeps only the listed subtypes, and false keeps everything except them.
	 */
	private boolean includeSubTypes = true;

	public MigrationAllDomainObjectsReader(ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService,
			String type, List<String> subTypes, boolean includeSubTypes) {
		super(importInformationDTO, swaResultSetViewingService);
		this.type = type;
		this.includeSubTypes = includeSubTypes;
		this.subTypes = subTypes;
	}

	/**
	 * Throws WarrantyException from the service call. The processor collects results while the
	 * service feeds it rows, so getResult is only meaningful after populateResult returns.
	 */
	protected List<ContentMigrationInformationDTO> readDomainObjectMigrationInformation() throws WarrantyException {
		// Using swaResultSetViewingService, read the to-be-migrated contents from the package
		ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
		// Uses this reader's import information and filter fields, so the same instance always
		// issues the same query.
		resultRequestDTO.setSql(getDomainObjectMigrationSql(getImportInformationDTO(), type, subTypes, includeSubTypes));
		// Supplies the library descriptors needed to resolve the package table referenced in the
		// SQL.
		resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());
		ResultProcessor<List<ContentMigrationInformationDTO>> domainObjectMigrationInformationProcessor =
				new DomainObjectMigrationInformationProcessor(type);
		// Blocks until all rows have been passed to the processor.
		getSwaResultSetViewingService().populateResult(resultRequestDTO, domainObjectMigrationInformationProcessor);
		return domainObjectMigrationInformationProcessor.getResult();
	}

	private String getDomainObjectMigrationSql(ImportInformationDTO importInformationDTO, String domainObjectType,
			List<String> subTypes, boolean includeSubType) {

		StringBuffer sb = new StringBuffer();

		sb.append(" SELECT ");
		sb.append("DOMAIN_OBJ_KEY_ID,");
		sb.append("DOMAIN_OBJ_NM,");
		sb.append("DOMAIN_OBJ_SUBTYPE_CD,");
		sb.append("CREATED_BY_USERID,");
		sb.append("DEFINITION_CREATED_DTTM");
		sb.append(" FROM MIGR.DOMAIN_OBJECT_META_PKG");
		// Example: with type 'X' and subtypes [A,B] included, the clause reads WHERE
		// DOMAIN_OBJ_TYPE_CD = 'X' AND DOMAIN_OBJ_SUBTYPE_CD IN (…A, B…), with the list text
		// produced by SQLUtil.
		sb.append(" WHERE DOMAIN_OBJ_TYPE_CD = '" + domainObjectType + "'");	

		// The subtype filter is applied only for a non-empty list. The flag then chooses between
		// IN and NOT IN around the same value list.
		if (subTypes != null && subTypes.size() > 0) {
			if (includeSubType) {
				
				sb.append(" AND DOMAIN_OBJ_SUBTYPE_CD IN "+ " (" + SQLUtil.createSqlInOpValueList(subTypes) + ") ");	
			} else {
				sb.append(" AND DOMAIN_OBJ_SUBTYPE_CD NOT "+ " IN "+ " (" + SQLUtil.createSqlInOpValueList(subTypes) + ") "); 	

			}
		}

		// Compares an upper-cased CREATED_BY_USERID against a value list built in upper case, so
		// owner names match regardless of case. The size check uses getImportCreatedByUserName,
		// but the values come from getImportUserNamesAsStringList.
		if (importInformationDTO.getImportCreatedByUserName() != null && importInformationDTO.getImportCreatedByUserName().size() > 0) {
			sb.append(" AND "+" UPCASE "+" (CREATED_BY_USERID) "+" IN "+" (" + SQLUtil.createSqlInOpValueListInUpcase(importInformationDTO.getImportUserNamesAsStringList())  + ") "); 				
		}
		// -1 means no bound. The date range is added only when both from and to are set, so a
		// single bound on its own is ignored. When both are set, the range is inclusive at both
		// ends on the date part of the creation timestamp.
		if (importInformationDTO.getImportFromDate() != -1 && importInformationDTO.getImportToDate() != -1) {
			sb.append(" AND "+ " ( DATEPART "+ " (DEFINITION_CREATED_DTTM) "+ " >= "+ importInformationDTO.getImportFromDate()+" AND "+ " DATEPART "+ " ("+ "DEFINITION_CREATED_DTTM" + ") "+ " <= "+ importInformationDTO.getImportToDate() + ") ");
		}


		String sql = sb.toString();

		return sql;
	}

	/**
	 * Describes the table layout for the package format. It has one more column than the SELECT
	 * reads, DOMAIN_OBJ_TYPE_CD, which the query only filters on.
	 */
	public static List<String> getColumnNames() {
		List<String> columnNames = new ArrayList<String>();		
		columnNames.add("DOMAIN_OBJ_KEY_ID");
		columnNames.add("DOMAIN_OBJ_NM");
		columnNames.add("DOMAIN_OBJ_SUBTYPE_CD");
		columnNames.add("CREATED_BY_USERID");		
		columnNames.add("DEFINITION_CREATED_DTTM");
		columnNames.add("DOMAIN_OBJ_TYPE_CD");
		
		return columnNames;
	}

	/**
	 * Lines up position by position with getColumnNames, so the fifth entry, INTEGER, belongs to
	 * DEFINITION_CREATED_DTTM. Adding or reordering a column here without the matching change
	 * there breaks the pairing.
	 */
	public static List<SWAColumnConst.ColumnDataType> getColumnTypes() {
		List<SWAColumnConst.ColumnDataType> columnTypes = new ArrayList<SWAColumnConst.ColumnDataType>();	
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		columnTypes.add(SWAColumnConst.ColumnDataType.INTEGER);
		columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
		return columnTypes;
	}

	public static String getTableName() {		
		return "DOMAIN_OBJECT_META_PKG";
	}

	/**
	 * Builds a new format object on each call from the three static descriptions, with no schema
	 * prefix in the table name.
	 */
	public static MigrationPackageFormat getMigrationPackageFormat() {
		return new MigrationPackageFormat(getTableName(), getColumnNames(), getColumnTypes());
	}

}
