package com.ralnoro.mfg.solutions.swa.api.model.services;

import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.model.dto.ModelDefinitionDTO;
import com.ralnoro.mfg.solutions.swa.api.model.dto.ModelDescriptor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.util.List;

/**
 * Interface for Model CRUD Service
 *
 */
public interface ModelServiceClient {

	/**
	 * Create Model Definition
	 *
	 * @param modelDefinitionDTO
	 * @return Model Definition
	 * @throws WarrantyException
	 */
	ModelDefinitionDTO createModelDefinition(ModelDefinitionDTO modelDefinitionDTO)
			throws WarrantyException;

	/**
	 * Update Model Definition
	 *
	 * @param modelDefinitionDTO
	 * @return Model Definition
	 * @throws WarrantyException
	 */
	ModelDefinitionDTO updateModelDefinition(ModelDefinitionDTO modelDefinitionDTO)
			throws WarrantyException;

	/**
	 * Create and Operationalize Model Definition
	 *
	 * @param modelDefinitionDTO
	 * @return Model Definition
	 * @throws WarrantyException
	 */
	ModelDefinitionDTO createAndOperationalizeModelDefinition(ModelDefinitionDTO modelDefinitionDTO)
			throws WarrantyException;

	/**
	 * Looks up one definition by id and returns the full DTO, not just a descriptor.
	 */
	ModelDefinitionDTO getModelDefinition(String modelDefinitionId)
			throws WarrantyException;

	List<ModelDescriptor> getAllModelDefinition()
			throws WarrantyException;

	/**
	 * Options are resolved by data selection id and use the same AnalysisOptionDTO type as the
	 * analysis option service.
	 */
	List<AnalysisOptionDTO> getModelDefinitionOptions(String dataSelectionId)
			throws WarrantyException;

	/**
	 * The list-based methods declare WarrantyPartialUpdateException, while the single-definition
	 * methods declare WarrantyException.
	 */
	void operationalize(List<String> analysisIds)
			throws WarrantyPartialUpdateException;

	void deleteModelDefinition(List<String> analysisIds)
			throws WarrantyPartialUpdateException;

	ModelDefinitionDTO updateAndOperationalizeModelDefinition(ModelDefinitionDTO modelDefinitionDTO)
			throws WarrantyException;

	void copyModelDefinition(List<String> analysisIds)
			throws WarrantyPartialUpdateException;

}
