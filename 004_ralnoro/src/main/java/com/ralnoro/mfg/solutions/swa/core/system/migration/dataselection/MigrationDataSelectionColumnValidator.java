/*
 * Reads the column variable names stored for one data selection, then validates each name with a
 * MigrationDataSelectionFilterAttributeValidator and collects the attribute tree node each one
 * yields. validate() must run before getDataSelectionColumnAttributeTreeNodeList, because the list
 * starts empty and is filled only during validation. Errors from the reader and from the
 * per-column validators are copied into this validator's own errors through addError. A critical
 * error from the reader or from any column ends the pass early.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionFilterMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.PreDefinedDateService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataValidator;

import java.util.ArrayList;
import java.util.List;

public class MigrationDataSelectionColumnValidator  extends MigrationPackageDataValidator {
	
	private String dataSelectionId;
	/**
	 * Filled by validate in the reader's column order, with one entry per column whose validator
	 * produced a non-null node; it is never cleared, so a second call to validate appends to it
	 * again.
	 */
	private List<DataSelectionAttributeTreeNode> dataSelectionColumnAttributeTreeNodeList;
	private DataSelectionAttributeService dataSelectionAttributeService;
	private PreDefinedDateService preDefinedDateService;
	private String dataSelectionComponentName;
	

	public MigrationDataSelectionColumnValidator(String dataSelectionId,
			String dataSelectionComponentName,
			ImportInformationDTO importInformationDTO,
			SWAResultSetViewingService swaResultSetViewingService,
			DataSelectionAttributeService dataSelectionAttributeService,
			PreDefinedDateService preDefinedDateService) {
		super(importInformationDTO, swaResultSetViewingService);
		this.dataSelectionId=dataSelectionId;
		this.dataSelectionAttributeService=dataSelectionAttributeService;
		dataSelectionColumnAttributeTreeNodeList= new ArrayList<DataSelectionAttributeTreeNode>();
		this.preDefinedDateService=preDefinedDateService;
		this.dataSelectionComponentName=dataSelectionComponentName;
	}

	@Override
	public void validate() {
		// The reader is given the same import information and result-set service as this
		// validator, so it reads from the same migration package.
		MigrationDataSelectionColumnReader migrationDataSelectionColumnReader= new MigrationDataSelectionColumnReader(dataSelectionId,getImportInformationDTO(),getSwaResultSetViewingService());
		List<String> dataSelectionColumnsList=migrationDataSelectionColumnReader.read();
		// When the reader reports critical errors, its errors are copied and no column is checked,
		// so the node list stays empty.
		if(migrationDataSelectionColumnReader.hasCriticalErrors())
		{
			addError(migrationDataSelectionColumnReader.getErrors());
			return;
		}
		// A null column list adds no error and leaves the node list empty.
		if(dataSelectionColumnsList != null)
		{
			for(String dataSelectionColumnVariableName:dataSelectionColumnsList)
			{
				// Each column is checked with the filter-attribute validator, so a DTO is built
				// from just the column name and the data selection id.
				DataSelectionFilterMigrationInformationDTO dataSelectionFilterMigrationInformationDTO= new DataSelectionFilterMigrationInformationDTO();
				dataSelectionFilterMigrationInformationDTO.setDataSelectionFilterColumnName(dataSelectionColumnVariableName);
				dataSelectionFilterMigrationInformationDTO.setDataSelectionId(dataSelectionId);
				MigrationDataSelectionFilterAttributeValidator dataSelectionFilterAttributeValidator=
						new MigrationDataSelectionFilterAttributeValidator(dataSelectionColumnVariableName, dataSelectionComponentName,dataSelectionFilterMigrationInformationDTO,
								getImportInformationDTO(),getSwaResultSetViewingService(),dataSelectionAttributeService,preDefinedDateService);
				dataSelectionFilterAttributeValidator.validate();
				// The first column with critical errors stops the loop, and nodes from earlier
				// columns stay in the list; for columns A, B, C where B fails, the list holds at
				// most A's node and C is never checked.
				if(dataSelectionFilterAttributeValidator.hasCriticalErrors())
				{
					addError(dataSelectionFilterAttributeValidator.getErrors());
					addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_COLUMN_DEFINITION_ERROR
	    					,"Invalid entry found for extended attribute/(product build optiion) Attribute name:"+dataSelectionColumnVariableName));
					return;
				}
				// A column that passes without critical errors but yields no node is skipped
				// without any error.
				if(dataSelectionFilterAttributeValidator.getDataSelectionAttributeTreeNode()!=null)
				{
					dataSelectionColumnAttributeTreeNodeList.add(dataSelectionFilterAttributeValidator.getDataSelectionAttributeTreeNode());
				}
			}
		}
	}

	public List<DataSelectionAttributeTreeNode> getDataSelectionColumnAttributeTreeNodeList() {
		return dataSelectionColumnAttributeTreeNodeList;
	}
	
	

}
