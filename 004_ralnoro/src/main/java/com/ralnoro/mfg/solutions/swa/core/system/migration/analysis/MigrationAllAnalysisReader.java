package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationAllDomainObjectsReader;

import java.util.List;

/**
 * Reads all analysis instances to be imported from a migration package.
 */
public class MigrationAllAnalysisReader extends MigrationAllDomainObjectsReader {

    public MigrationAllAnalysisReader(ImportInformationDTO importInformationDTO,
            SWAResultSetViewingService swaResultSetViewingService) {
        // The object type "ANALYSIS" and the EI type codes from AnalysisUtil select which domain
        // objects the base reader returns.
        super(importInformationDTO, swaResultSetViewingService, "ANALYSIS", AnalysisUtil.getEITypeCodes(), false);
    }


    /**
     * Read Analysis Migration information from the library
     *
     *
     * @return The list of domain objects in the library
     *
     * @throws WarrantyException
     *             thrown if there is an error reading the data from the package
     */
    public List<ContentMigrationInformationDTO> readAnalysisMigrationInformation() throws WarrantyException {
        // This reader throws rather than calling addError, so a failure stops the caller.
        List<ContentMigrationInformationDTO> analysisMigrationInformationDTOs;
        try {
            analysisMigrationInformationDTOs = this.readDomainObjectMigrationInformation();
            return analysisMigrationInformationDTOs;
        } catch (MfgCommonsException e) {
            // Only MfgCommonsException is wrapped. The original is kept as the cause, and any
            // other exception passes through unchanged.
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_ANALYSIS_INSTANCE_PACKAGE_READ_ERROR,
                    "Error while reading analysis domain object definitions from package. Please ensure"
                    + "that the table:" + "DOMAIN_OBJECT_META_PKG " + "exists and contains valid columns", e);

        }

    }
}
