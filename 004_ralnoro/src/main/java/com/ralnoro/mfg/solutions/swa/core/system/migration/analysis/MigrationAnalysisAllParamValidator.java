/*
 * Checks the migrated parameter values of one analysis instance and turns them into the option
 * list used to create its definition on the target system. validate first reads the package
 * parameter rows into a map and stops with an error if the read hit a critical error or found no
 * rows. It then looks up the analysis type and asks the analysis service for the definition-create
 * options of that type and data selection. Next it drops options not visible in the type's default
 * template, and fills each remaining option's current values from the package or from its
 * defaults. Errors are collected through the inherited addError rather than thrown, and
 * getAnalysisOptions returns null until validate has reached the option step.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateParamMeta;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisTypeServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisParamMigrationInformation;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MigrationAnalysisAllParamValidator extends MigrationPackageDataValidator {

	/**
	 * Package parameter values keyed by option name; lookups upper-case the option name first, so
	 * only upper-case keys ever match.
	 */
	private Map<String, AnalysisParamMigrationInformation> analysisParamMigrationInformationMap;
	private AnalysisServiceClient analysisServiceClient;
	private AnalysisTypeServiceClient analysisTypeServiceClient;

	private AnalysisDefinitionMigrationInformationDTO analysisDefinitionMigrationInformationDTO;
	/**
	 * Null until validate gets past the type lookup and the option fetch; it is the list with
	 * current values applied.
	 */
	private List<AnalysisOptionDTO> analysisOptions;

	private AnalysisTemplateService analysisTemplateService;

	/**
	 * Only stores its collaborators; no reading or service calls happen until validate is called.
	 */
	public MigrationAnalysisAllParamValidator(AnalysisDefinitionMigrationInformationDTO analysisDefinitionMigrationInformationDTO, ImportInformationDTO importInformationDTO,
			SWAResultSetViewingService swaResultSetViewingService, AnalysisServiceClient analysisServiceClient, AnalysisTypeServiceClient analysisTypeServiceClient,
			AnalysisTemplateService analysisTemplateService) {
		super(importInformationDTO, swaResultSetViewingService);
		this.analysisDefinitionMigrationInformationDTO = analysisDefinitionMigrationInformationDTO;
		this.analysisTemplateService = analysisTemplateService;
		this.analysisServiceClient = analysisServiceClient;
		this.analysisTypeServiceClient = analysisTypeServiceClient;
	}

	@Override
	public void validate() {

		MigrationAnalysisAllParamReader migrationAnalysisParamReader = new MigrationAnalysisAllParamReader(analysisDefinitionMigrationInformationDTO.getInstanceId(), getImportInformationDTO(),
				getSwaResultSetViewingService());
		analysisParamMigrationInformationMap = migrationAnalysisParamReader.getAnalysisParamMigrationInformation();
		// If a critical error is found while reading parameters its not a good idea to proceed
		if (migrationAnalysisParamReader.hasCriticalErrors()) {
			// Copies the reader's errors into this validator's list and returns before any service
			// call, so analysisOptions stays null.
			addError(migrationAnalysisParamReader.getErrors());
			return;
		} else if (analysisParamMigrationInformationMap == null || analysisParamMigrationInformationMap.size() == 0) {
			// A null or empty map means the instance has no parameter rows, which is reported as
			// an error instead of building options with defaults only.
			addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_ANALYSIS_PARAMETER_ERROR,
					"No entry found for parameters in analysis instance package table:ANALYSIS_INSTANCE_PARAM_PKG for Analysis:ID:"
							+ analysisDefinitionMigrationInformationDTO.getInstanceId()));
			return;
		}

		// The next step is to validate the current values of options against their possible values and provide defaults where values are not available
		setAnalysisOptions(analysisParamMigrationInformationMap, analysisDefinitionMigrationInformationDTO);

	}

	private void setAnalysisOptions(Map<String, AnalysisParamMigrationInformation> analysisParamMigrationInformationMap,
			AnalysisDefinitionMigrationInformationDTO analysisDefinitionMigrationInformationDTO) {
		AnalysisTypeDTO analysisTypeDTO = null;
		// First get the analysis type
		try {
			// Both a null result and any exception, runtime ones included, end the step with a
			// definition error, so the option fetch below always has a type.
			analysisTypeDTO = analysisTypeServiceClient.getAnalysisTypeByCode(analysisDefinitionMigrationInformationDTO.getAnalysisTypeCode());
			if (analysisTypeDTO == null) {
				addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_ANALYSIS_DEFINITION_ERROR,
						"Invalid analysis type:" + analysisDefinitionMigrationInformationDTO.getAnalysisTypeCode()));
				return;
			}

		} catch (Exception warrantyException) {
			addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_ANALYSIS_DEFINITION_ERROR,
					"Error while fetching analysis type information for analysis type:" + analysisDefinitionMigrationInformationDTO.getAnalysisTypeCode()
							+ " Please check if analysis type is valid on target system"));
			return;
		}

		// Now get all the analysis options for dataselection in the migration definition object
		try {
			// The service takes a list of types and returns options keyed by type code, so a
			// one-element list is sent and the entry for the same code is read back; a missing
			// entry gives a null list, which both following steps pass through unchanged.
			List<AnalysisTypeDTO> analysisTypeDTOs = new ArrayList<AnalysisTypeDTO>();
			analysisTypeDTOs.add(analysisTypeDTO);
			Map<String, List<AnalysisOptionDTO>> analysisOptionsForDefinitionCreate = analysisServiceClient.fetchAnalysisOptionsForDefinitionCreate(analysisTypeDTOs,
					analysisDefinitionMigrationInformationDTO.getDataSelectionId());
			List<AnalysisOptionDTO> analysisOptionsForCreate = analysisOptionsForDefinitionCreate.get(analysisDefinitionMigrationInformationDTO.getAnalysisTypeCode());
			// First Remove options hidden in template parameters for default template
			analysisOptionsForCreate = removeHiddenOptions(analysisOptionsForCreate, analysisTypeDTO);
			// now override current values using the values from migration information map
			// Also, set defaults where values are not found in migration information
			overrideAndSetDefaultValuesForAnalysisOptions(analysisParamMigrationInformationMap, analysisOptionsForCreate);
			// Also reached after the override step recorded an invalid-value error and returned
			// early, so the stored list can be only partly updated while errors exist.
			this.analysisOptions = analysisOptionsForCreate;

		} catch (WarrantyException warrantyException) {

			// Only WarrantyException is caught here; other exceptions from the service or the
			// value checks propagate to the caller of validate.
			addError(warrantyException);
			return;

		}

	}

	/**
	 * Keeps an option only if the default template of the type has a parameter for its id and that
	 * parameter is visible; options with no template parameter are dropped too. A null list or
	 * type returns the input as it is.
	 */
	private List<AnalysisOptionDTO> removeHiddenOptions(List<AnalysisOptionDTO> analysisOptionsForCreate, AnalysisTypeDTO analysisTypeDTO) {
		List<AnalysisOptionDTO> visibleAnalysisOptions = new ArrayList<AnalysisOptionDTO>();
		if (analysisOptionsForCreate == null || analysisTypeDTO == null) {
			return analysisOptionsForCreate;
		}
		// Get all the options present in default template of analysis type
		for (AnalysisOptionDTO analysisOptionDTO : analysisOptionsForCreate) {
			AnalysisTemplateParamMeta analysisTemplateParameter = analysisTemplateService.getAnalysisTemplateParameterFromDBFor(analysisTypeDTO.getDefaultTemplateId(),
					analysisOptionDTO.getId());
			if (analysisTemplateParameter != null && analysisTemplateParameter.isVisible()) {
				visibleAnalysisOptions.add(analysisOptionDTO);
			}
		}

		return visibleAnalysisOptions;
	}

	private void overrideAndSetDefaultValuesForAnalysisOptions(Map<String, AnalysisParamMigrationInformation> analysisParamMigrationInformationMap,
			List<AnalysisOptionDTO> analysisOptionsForCreate) throws WarrantyException {
		if (analysisOptionsForCreate == null || analysisParamMigrationInformationMap == null) {
			// In case we have an options list but nothing in migration information then simply use the list of options
			return;
		}
		AnalysisParamMigrationInformation analysisParamMigrationInformation;
		for (AnalysisOptionDTO analysisOptionDTO : analysisOptionsForCreate) {
			// Three cases follow: no package entry gives the option's default values, a blank
			// package value gives an empty list, and a non-blank value is parsed and checked.
			analysisParamMigrationInformation = analysisParamMigrationInformationMap.get(analysisOptionDTO.getName().toUpperCase());
			List<AnalysisOptionValue> currentValues = new ArrayList<AnalysisOptionValue>();
			List<AnalysisOptionValue> validCurrentValues = new ArrayList<AnalysisOptionValue>();
			if (analysisParamMigrationInformation != null) {
				if (!StringUtils.isBlank(analysisParamMigrationInformation.getParamValue())) {
					// value is not blank in Migration parameter information
					currentValues = AnalysisUtil.getAnalysisOptionValuesFromString(analysisParamMigrationInformation.getParamValue());

					validCurrentValues = getValidCurrentValues(currentValues, analysisOptionDTO);
					// An error is raised only when the option has a non-empty possible-value list
					// and some parsed values are missing from it. For example, with possible
					// values A and B and parsed values A and C, one value is valid and two were
					// parsed, so C is reported.
					if (analysisOptionDTO.getPossibleValues() != null && analysisOptionDTO.getPossibleValues().size() > 0 && currentValues != null && currentValues.size() > 0
							&& (validCurrentValues == null || validCurrentValues.size() != currentValues.size())) {

						List<AnalysisOptionValue> invalidValues = getInvalidValues(currentValues, validCurrentValues);
						addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_ANALYSIS_OPTION__ERROR,
								"There are some invalid analysis option values{" + invalidValues + "} for analysis option:" + analysisOptionDTO.getName() + " in the package table: "
										+ "ANALYSIS_INSTANCE_PARAM_PKG"));
						// Leaves the whole method, not just this option, so options later in the
						// list keep the current values they had.
						return;
					}
					// When there is no possible-value list, every parsed value counts as valid, so
					// this keeps them all.
					currentValues = validCurrentValues;
				} else {
					// this happens when migration param information table does not have any value for parameter in question
					currentValues = new ArrayList<AnalysisOptionValue>();
				}

			} else {

				currentValues = analysisOptionDTO.getDefaultValues();

			}
			analysisOptionDTO.setCurrentValues(currentValues);

		}

	}

	/**
	 * Returns the current values whose actual value matches no valid value, ignoring case; with
	 * current A and C and valid a, only C is returned. A null list on either side gives an empty
	 * result.
	 */
	private List<AnalysisOptionValue> getInvalidValues(List<AnalysisOptionValue> currentValues, List<AnalysisOptionValue> validCurrentValues) {
		List<AnalysisOptionValue> inValidCurrentValues = new ArrayList<AnalysisOptionValue>();
		boolean exists;
		if (currentValues == null || validCurrentValues == null) {
			return inValidCurrentValues;
		}
		for (AnalysisOptionValue currentValue : currentValues) {
			exists = false;
			for (AnalysisOptionValue validValue : validCurrentValues) {
				if (currentValue.getActualValue().equalsIgnoreCase(validValue.getActualValue())) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				inValidCurrentValues.add(currentValue);
			}
		}

		return inValidCurrentValues;
	}

	/**
	 * With a non-empty possible-value list, a value is kept only if the list contains it by
	 * equals; otherwise every value is kept. A null input gives an empty list.
	 */
	private List<AnalysisOptionValue> getValidCurrentValues(List<AnalysisOptionValue> migratedCurrentValues, AnalysisOptionDTO analysisOptionDTO) throws WarrantyException {
		List<AnalysisOptionValue> validCurrentValues = new ArrayList<AnalysisOptionValue>();

		if (migratedCurrentValues == null) {
			return validCurrentValues;
		}
		for (AnalysisOptionValue migratedCurrentValue : migratedCurrentValues) {
			if (analysisOptionDTO.getPossibleValues() != null && analysisOptionDTO.getPossibleValues().size() > 0) {
				// non empty possible values list
				if (analysisOptionDTO.getPossibleValues().contains(migratedCurrentValue)) {
					validCurrentValues.add(migratedCurrentValue);
				}
			} else {
				// no possible values list exists, any value is good
				validCurrentValues.add(migratedCurrentValue);
			}

		}
		return validCurrentValues;
	}

	public List<AnalysisOptionDTO> getAnalysisOptions() {
		return analysisOptions;
	}

}
