/*
 * Adapts a shared analysis type service for warranty callers, turning its MfgCommonsException into
 * WarrantyException with a read or update error code. The full list of types is narrowed to those
 * the license service allows, with debug logging of the allowed codes and of each type dropped.
 * Both services are injected through setters and must be set before use.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.services.impl;

import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.admin.analysismeta.services.AnalysisTypeService;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisTypeServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWALicenseService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Iterator;
import java.util.List;

public class AnalysisTypeServiceCoreImpl implements AnalysisTypeServiceCore {
    /**
     * Logger named after the runtime class, used for the debug output of the license filtering.
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
    private AnalysisTypeService analysisTypeService;
    private SWALicenseService swaLicenseService;

    public void setAnalysisTypeService(AnalysisTypeService analysisTypeService) {
        this.analysisTypeService = analysisTypeService;
    }

    public void setSwaLicenseService(SWALicenseService swaLicenseService) {
        this.swaLicenseService = swaLicenseService;
    }

    @Override
    public AnalysisType getAnalysisTypeByCode(String analysisTypeCode)
            throws WarrantyException {
        try {
            // Passes the code straight through; only MfgCommonsException is wrapped, so any other
            // exception reaches the caller unchanged.
            return analysisTypeService.getAnalysisTypeByCode(analysisTypeCode);
        } catch (MfgCommonsException e) {
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_ANALYSIS_TYPE_READ_ERROR,

                    "Error while fetching analysis type for analysis type code:"
                            + analysisTypeCode, e);
        }
    }

    @Override
    public List<AnalysisType> getAllAnalysisTypes() throws WarrantyException {
        try {
            // Loads the types registered for the "WRNA" solution code, then fetches the type codes
            // the current license permits.
            List<AnalysisType> analysisTypes = analysisTypeService
                    .getAnalysisTypesForSolution("WRNA");
            List<String> validAnalysisTypes = swaLicenseService
                    .getAnalysisTypesBasedOnLicenseType();
            logger.debug("Analysis types based on license type="
                    + validAnalysisTypes);

            // remove the analysis types not allowed by the license type
            Iterator<AnalysisType> iterator = analysisTypes.iterator();
            // Entries are removed through the iterator so the list can shrink while it is walked,
            // which requires the list from the service to support removal. Example: types A, B and
            // C with allowed codes A and C return A and C in their original order.
            while (iterator.hasNext()) {
                AnalysisType analysisType = iterator.next();
                if (!validAnalysisTypes.contains(analysisType.getTypeCode())) {
                    logger.debug("Removing " + analysisType.getTypeCode()
                            + " analysis type");
                    iterator.remove();
                }
            }
            return analysisTypes;
        } catch (MfgCommonsException e) {
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_ANALYSIS_TYPE_READ_ERROR,
                    "Error while reading all analysis types", e);
        }
    }

    @Override
    public AnalysisType save(AnalysisType analysisType)
            throws WarrantyException {
        return null;
    }

    @Override
    public AnalysisType update(AnalysisType analysisType)
            throws WarrantyException {
        try {
            // Delegates the update and returns the service's result; the error message includes
            // the type's string form for diagnosis.
            return analysisTypeService.update(analysisType);
        } catch (MfgCommonsException e) {

            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_ANALYSIS_TYPE_UPDATE_ERROR,
                    "Error while updating analysis type:" + analysisType, e);
        }
    }

}
