/*
 * Reads the EI analysis entries of an import package through the inherited domain-object reader
 * and labels each one with the EI content type. The constructor fixes the reader to the "ANALYSIS"
 * domain with the EI type codes from AnalysisUtil. readEIMigrationInformation runs the inherited
 * read and then stamps the results before returning them.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.ei;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportContentType;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationAllDomainObjectsReader;

import java.util.List;

public class MigrationAllEIReader extends MigrationAllDomainObjectsReader
{
    public MigrationAllEIReader(ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService)
    {
        super(importInformationDTO, swaResultSetViewingService, "ANALYSIS", AnalysisUtil.getEITypeCodes(), true);
    }

    /**
     * Returns the same list the inherited read produced, after changing each entry's content type
     * in place; a null list is returned as null. Any MfgCommonsException from the read is rethrown
     * as a WarrantyException with the package read error code, keeping the original as the cause.
     */
    public List<ContentMigrationInformationDTO> readEIMigrationInformation() throws WarrantyException
    {
        try
        {
            List<ContentMigrationInformationDTO> analysisMigrationInformationDTOs = readDomainObjectMigrationInformation();
            setContentTypeAsEI(analysisMigrationInformationDTOs);
            return analysisMigrationInformationDTOs;
        }
        catch (MfgCommonsException e)
        {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_ANALYSIS_INSTANCE_PACKAGE_READ_ERROR,
                    "Error while reading EI analysis domain object definitions from package. Please ensure"
                            + "that the table:DOMAIN_OBJECT_META_PKG exists and contains valid columns", e);
        }
    }

    /**
     * Replaces any content type already on each entry, so callers see EI on every element; a null
     * list is skipped without error.
     */
    private void setContentTypeAsEI(List<ContentMigrationInformationDTO> analysisMigrationInformationDTOs)
    {
        if (analysisMigrationInformationDTOs != null)
        {
            for (ContentMigrationInformationDTO contentMigrationInformationDTO : analysisMigrationInformationDTOs)
            {
                contentMigrationInformationDTO.setContentType(ImportContentType.EI.getTypeCode());
            }
        }
    }
}
