/*
 * Checks the filter definition of one data selection member in a migration package and, for each
 * valid filter entry, builds an attribute tree node. validate reads the member's filter entries,
 * then takes each entry in turn: it checks the column name and operator code, optionally replaces
 * the filter value with pieces read from the long value table, and then hands the entry to an
 * attribute validator. A key dimension component with no filter entries falls back to checking its
 * data selection columns instead. Every problem is recorded through addError rather than thrown,
 * and the first critical error stops the whole run.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionFilterMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.PreDefinedDateService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * This Class is used for validating the filter data for a given Analysis or Data Selection
 */

public class MigrationDataSelectionFilterValidator extends MigrationPackageDataValidator {

	/**
	 * Selects this member's rows from the package tables and is quoted in every error message.
	 */
	private String dataSelectionMemberId;

	private String dataSelectionComponentName ;

	private DataSelectionAttributeService dataSelectionAttributeService;

	private PreDefinedDateService preDefinedDateService;

	/**
	 * Filled only by validate, with one node for each filter entry that passes attribute
	 * validation; nothing here clears it, so calling validate a second time appends again.
	 */
	private List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodeList =  new ArrayList<DataSelectionAttributeTreeNode>();

	/**
	 * Only stores its arguments; the two services are passed unchanged to the column and attribute
	 * validators that validate creates.
	 */
	public MigrationDataSelectionFilterValidator(String dataSelectionMemberId,String dataSelectionComponentName, ImportInformationDTO importInformationDTO , SWAResultSetViewingService swaResultSetViewingService ,DataSelectionAttributeService dataSelectionAttributeService,PreDefinedDateService preDefinedDateService){

		super(importInformationDTO,swaResultSetViewingService);
		this.dataSelectionMemberId = dataSelectionMemberId;
		this.dataSelectionComponentName = dataSelectionComponentName;
		this.dataSelectionAttributeService = dataSelectionAttributeService;
		this.preDefinedDateService = preDefinedDateService;
	}

	/**
	 * This method is used for validating the filter data for a given Analysis or Data Selection and validates the filter structure, its filter value and filter criteria columns
	 */
	@Override
	public void validate() {
		MigrationDataSelectionFilterReader dataSelectionFilterReader = new MigrationDataSelectionFilterReader(dataSelectionMemberId,getSwaResultSetViewingService(), this.getImportInformationDTO());

		Map<String,DataSelectionFilterMigrationInformationDTO> dataSelectionFilterMigrationInformationMap;
		// Anything thrown inside this block, whether by the reader or by a nested validator, is
		// turned into a recorded error by the catch at the end.
		try {
			dataSelectionFilterMigrationInformationMap = dataSelectionFilterReader.getDataSelectionFilterMigrationInformation();
			// A missing or empty filter map is an error unless the component is a key dimension
			// table.
			if (dataSelectionFilterMigrationInformationMap == null || dataSelectionFilterMigrationInformationMap.size()==0){

				if (!this.isProductComponentType(dataSelectionComponentName)){
					addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_FILTER_COLUMN_DEFINITION_ERROR,"Invalid filter criteria, no entries found in table:DATA_SEL_FILTER_PKG for data selection member Id:"+dataSelectionMemberId +". There should be at least one entry."));
					return ;
				}
				// product types may have no filter entries, so the data selection columns are validated instead
				MigrationDataSelectionColumnValidator dataSelectionColumnValidator = new MigrationDataSelectionColumnValidator(dataSelectionMemberId, dataSelectionComponentName, this.getImportInformationDTO(), this.getSwaResultSetViewingService(), dataSelectionAttributeService, preDefinedDateService);
				dataSelectionColumnValidator.validate();
				// For key dimension components, the column validator's critical errors are copied
				// into this validator and end validation.
				if (dataSelectionColumnValidator.hasCriticalErrors()){
					addError(dataSelectionColumnValidator.getErrors());
					return;
				}
				else{
					// Even without critical errors, the columns must yield at least one tree node;
					// otherwise the same missing-entry error as above is recorded.
					if (dataSelectionColumnValidator.getDataSelectionColumnAttributeTreeNodeList() ==null|| dataSelectionColumnValidator.getDataSelectionColumnAttributeTreeNodeList().size() ==0){
						addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_FILTER_COLUMN_DEFINITION_ERROR,"Invalid filter criteria, no entries found in table:DATA_SEL_FILTER_PKG for data selection member Id:"+dataSelectionMemberId +". There should be at least one entry."));
						return ;
					}
				}
			}

			// An empty map that reaches this point skips the loop, so no filter nodes are added;
			// otherwise the first failing entry returns at once, and nodes already added stay in
			// the list.
			for (String attributeName : dataSelectionFilterMigrationInformationMap.keySet()){
				if (StringUtils.isEmpty(attributeName)){
					// an empty filter column name is only valid as the sole entry; nothing more to validate
					if (dataSelectionFilterMigrationInformationMap.size()!=1){
						addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_FILTER_COLUMN_DEFINITION_ERROR,"Invalid filter criteria found for data selection member Id:"+dataSelectionMemberId+" In table "+"DATA_SEL_FILTER_PKG"+", column "+"DSFILTER_COLUMN_NM"+"  should not be empty"));
					}
					return;
				}

				DataSelectionFilterMigrationInformationDTO dataSelectionFilterMigrationInformationDTO = dataSelectionFilterMigrationInformationMap.get(attributeName);

				// An entry without an operator code records one error and stops validation for all
				// remaining entries.
				if (StringUtils.isEmpty(dataSelectionFilterMigrationInformationDTO.getDataSelectionFilterOperatorCode())){
					addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_FILTER_COLUMN_DEFINITION_ERROR,"Invalid data selection filter criteria, operator code not found. Column DSFILTER_OPERATOR_CD in table DATA_SEL_FILTER_PKG should not be empty "));
					return;
				}

				// Only the text 1, in any letter case, marks a long value list; a null flag or any
				// other value keeps the value the DTO already has.
				if (dataSelectionFilterMigrationInformationDTO.getIsLongValueListFlag()!=null  && dataSelectionFilterMigrationInformationDTO.getIsLongValueListFlag().equalsIgnoreCase("1")){

					// value of this filter have to be read from the values table
					MigrationDataSelectionFilterValueValidator dataSelectionFilterValueValidator = new MigrationDataSelectionFilterValueValidator(dataSelectionMemberId,attributeName,this.getImportInformationDTO(),this.getSwaResultSetViewingService());
					dataSelectionFilterValueValidator.validate();

					// On success, the joined value pieces overwrite the DTO's filter value before
					// the attribute validator below reads that DTO.
					if (dataSelectionFilterValueValidator.hasCriticalErrors()){
						addError(dataSelectionFilterValueValidator.getErrors());
						return ;
					}
					else{
						// set the filter values from values validator
						dataSelectionFilterMigrationInformationDTO.setDataSelectionFilterValue(dataSelectionFilterValueValidator.getDataSelectionFilterValues());
					}
				}

				// Receives the possibly updated DTO together with the component name and services,
				// and produces the tree node collected below.
				MigrationDataSelectionFilterAttributeValidator dataSelectionFilterAttributeValidator = new MigrationDataSelectionFilterAttributeValidator(attributeName,dataSelectionComponentName, dataSelectionFilterMigrationInformationDTO , this.getImportInformationDTO(), this.getSwaResultSetViewingService(),dataSelectionAttributeService , preDefinedDateService);
				dataSelectionFilterAttributeValidator.validate();

				if (dataSelectionFilterAttributeValidator.hasCriticalErrors()){
					addError(dataSelectionFilterAttributeValidator.getErrors());
					return ;
				}
				else{
					// Nodes are appended in the map's key iteration order.
					this.dataSelectionAttributeTreeNodeList.add(dataSelectionFilterAttributeValidator.getDataSelectionAttributeTreeNode());
				}
			}
		} catch (Exception e) {
			// Failures reach callers only through the error list, never as a thrown exception.
			addError(e);
			return ;
		}

	}

	/**
	 * This method checks whether the component is a key dimension table, i.e. whether the filter is based on the product type
	 * @param componentName
	 * @return This method returns boolean if the filter is on product type or not
	 */
	public boolean isProductComponentType(String componentName){
		// A null name returns false without asking the table metadata service obtained from the
		// bean locator.
		if (componentName != null && WarrantySpringBeanLocator.getSWATableMetaServiceBean().isKeyDimensionTable(componentName)){
			return true;
		}
		return false;

	}

	/**
	 * Returns the field itself, not a copy; its contents are complete only when validate ended
	 * without a critical error.
	 */
	public List<DataSelectionAttributeTreeNode> getDataSelectionAttributeTreeNodeList() {
		return dataSelectionAttributeTreeNodeList;
	}
}
