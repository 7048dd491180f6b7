/*
 * Reads the definitions of all data selection domain objects from the migration package. It does
 * this by configuring the shared MigrationAllDomainObjectsReader with the type string
 * DATA_SELECTION. Unlike the other package readers, a failure here is thrown as a
 * WarrantyException carrying the package read error code rather than being recorded through
 * addError.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationAllDomainObjectsReader;

import java.util.List;

/**
 * This class is used to read the data selection domain object definitions
 * from the migration package
 */
public class MigrationAllDataSelectionReader extends MigrationAllDomainObjectsReader {

    public MigrationAllDataSelectionReader(ImportInformationDTO importInformationDTO,
        SWAResultSetViewingService swaResultSetViewingService) {
        super(importInformationDTO, swaResultSetViewingService, "DATA_SELECTION",
            null, false);
    }

    /**
     * This method is used to read the data selection migration information
     * 
     * @return
     * @throws WarrantyException
     */
    public List<ContentMigrationInformationDTO> readDataSelectionMigrationInformation()
        throws WarrantyException {

        try {
            // All query building and row handling happen in the inherited
            // readDomainObjectMigrationInformation; this method only translates its exception.
            return readDomainObjectMigrationInformation();
        } catch (MfgCommonsException e) {
            // The MfgCommonsException is attached as the cause, so the underlying failure stays
            // available to whoever catches the WarrantyException.
            throw new WarrantyException(
                WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_PACKAGE_READ_ERROR,
                "Error while reading data selection domain object definitions from package. Please ensure"
                    + "that the table:DOMAIN_OBJECT_META_PKG exists and contains required columns",
                e);
        }
    }
}
