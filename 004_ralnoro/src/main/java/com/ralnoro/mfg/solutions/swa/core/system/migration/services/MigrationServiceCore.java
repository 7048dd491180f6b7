package com.ralnoro.mfg.solutions.swa.core.system.migration.services;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.MigrationStatusDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * Service Interface for Warranty Migration data related operations
 *
 */
public interface MigrationServiceCore {
    /**
     * Service call to fetch migration data Information
     *
     * @param importInformationDTO
     * @return
     * @throws WarrantyException
     */
    public List<ContentMigrationInformationDTO> getMigrationContentsInformation(ImportInformationDTO importInformationDTO) throws WarrantyException;

    /**
     * Service call to update/Import migration data Information
     *
     * @param contentMigrationInformationDTOList
     * @param importInformationDTO
     * @throws WarrantyException
     */
    public void migrateContents(List<ContentMigrationInformationDTO> contentMigrationInformationDTOList, ImportInformationDTO importInformationDTO) throws WarrantyException;
    
    /**
     * Returns the Migration percentage Completion
     *
     * @return
     */
    public float getMigrationCompletionStatus();
    
    /**
     * Returns the migration log
     *
     * @return
     */
    public String getMigrationLog();

    /**
     * Return users related to the migration
     *
     * @return
     * @throws WarrantyException
     */
    public List<IdentityDTO> getUsers() throws WarrantyException;

    /**
     * Return migration status details
     * @return
     * @throws WarrantyException
     */
    public MigrationStatusDTO getMigrationStatus() throws WarrantyException;
    /**
     * request to clear migration status details
     *
     * @throws WarrantyException
     */
    public void clearMigrationStatus() throws WarrantyException;
	
}
