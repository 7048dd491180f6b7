package com.ralnoro.mfg.solutions.swa.api.analysis.client;

import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * Lookups of analysis types. The no-argument getAllAnalysisTypes and the boolean overload are
 * separate declarations, so this contract doesn't fix which flag value the former matches.
 */
public interface AnalysisTypeServiceClient {

    /**
     * Fetch the list of all analysis types.
     *
     * @return the list of all analysis types
     * @throws WarrantyException the warranty exception
     */
    List<AnalysisTypeDTO> getAllAnalysisTypes() throws WarrantyException;

    /**
     * Fetch the list of all analysis types, with or without the EI analysis types.
     *
     * @param includeEIAnalyses whether the EI analysis types are included besides the standard ones
     * @return the list of all analysis types
     * @throws WarrantyException the warranty exception
     */
    List<AnalysisTypeDTO> getAllAnalysisTypes(boolean includeEIAnalyses) throws WarrantyException;

    /**
     * Get an analysis type by analysis type code.
     *
     * @param analysisTypeCode the analysis type code
     * @return {@link AnalysisTypeDTO}
     * @throws WarrantyException the warranty exception
     */
    AnalysisTypeDTO getAnalysisTypeByCode(String analysisTypeCode) throws WarrantyException;
}
