package com.ralnoro.mfg.solutions.swa.core.analysis.analysisoption.services;

import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * Interface for the Analysis Option services which can get all available
 * options for the specified analysis type
 *
 */
public interface AnalysisOptionService {

	/**
	 * Returns all options available for the analysis type
	 *
	 * @param analysisType
	 *            The analysis type
	 * @param dataSelectionId -
	 *            id of the data selection
	 * @return List<AnalysisOptionDTO> returns options available for the analysis Type
	 * @throws WarrantyException
	 *             -if error occurs
	 */
	List<AnalysisOptionDTO> getAnalysisOptionsForAnalysisType(
			AnalysisType analysisType, String dataSelectionId)
			throws WarrantyException;

	/**
	 * Returns all option list of default values specified for the analysis type
	 *
	 *
	 */

	List<AnalysisOptionDTO> getAnalysisDefaultOptionsFor(
			AnalysisType analysisType) throws WarrantyException;

	/**
	 * update the default option values for the analysisType.
	 *
	 * @param analysisType
	 *            analysis type
	 * @param analysisOptions
	 *            values of all the option.
	 * @throws WarrantyException
	 *             error
	 */
	void updateAnalysisDefaultOptions(AnalysisType analysisType,
			List<AnalysisOptionDTO> analysisOptions) throws WarrantyException;

	/**
	 * Returns all options available for the analysis type
	 *
	 * @param analysisType
	 *            The analysis type
	 * @param dataSelection
	 *            The data selection associated to create/edit this analysis
	 * @return List<AnalysisOptionDTO> returns options available for the analysis Type
	 * @throws WarrantyException
	 *             -if error occurs
	 */
	List<AnalysisOptionDTO> getAnalysisOptionsForAnalysisType(
			AnalysisType analysisType, DataSelection dataSelection)
			throws WarrantyException;
}
