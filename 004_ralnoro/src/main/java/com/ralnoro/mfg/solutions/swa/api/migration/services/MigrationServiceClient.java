package com.ralnoro.mfg.solutions.swa.api.migration.services;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.MigrationStatusDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * The Interface MigrationServiceClient.
 */
public interface MigrationServiceClient {

    /**
     * Get ContentMigrationInformation. 
     * This will retrieve the migration information for all possible contents
     * like projects, jobs etc based on the source SWA instance.
     * This will also filter and return the contents which can actually be migrated
     * based on the target available in the Migration Configuration through the configuration file
     * . Depending on the mapping for DS and the providers for the target system, the contents which are valid for migration can be evaluated.
     * This will also be used for showing the preview of migration before migrating the contents.
     * @param importInformationDTO
     *            the import information dto
     * @return the mall content migration to be migration information
     * @throws WarrantyException
     *             the warranty exception
     */
    List<ContentMigrationInformationDTO> getMigrationContentsInformation(final ImportInformationDTO importInformationDTO) throws WarrantyException;

    /**
     * Migrate contents.
     * This will trigger the migration for all the contents based on the contentMigrationInformationDTOs passed
     * and the source SWA instance specified in the ImportInformationDTO. Also, for each of the
     * content, the DS information, will be evaluated based on the mapping for the DS information specified in the
     * configuration file for migration.
     *
     * @param contentMigrationInformationDTOs
     *            the content migration information d t os
     * @param importInformationDTO
     *            the import information dto
     * @throws WarrantyException
     *             the warranty exception
     */
    void migrateContents(final List<ContentMigrationInformationDTO> contentMigrationInformationDTOs, final ImportInformationDTO importInformationDTO) throws WarrantyException;

    /**
     * Gets the migration completion status. This will be used by the UI to look
     * for the status update after the migration is triggered. This should
     * return the information around the number of objected migrated and number
     * of objects remaining to be migrated. These details can be used to present
     * the details in the migration status in the UI.
     * 
     * @return the migration completion status
     */
    float getMigrationCompletionStatus();

    /**
     * Gets the migration log.
     * 
     * @return the migration log
     */
    String getMigrationLog();

    /**
     * Gets the list of users in the target SWA system who can be set as the new
     * owner for the contents being migrated to the target SWA Instance.
     *
     * @return the list of user to whom the ownership can be changed to in the target SWA system.
     * @throws WarrantyException
     *             the warranty exception
     */
    List<IdentityDTO> getUsers() throws WarrantyException;

    /**
     * Gets the migration status.
     * This will return the status details for Migration.
     *
     * @return the migration status
     * @throws WarrantyException
     *             the warranty exception
     */
    MigrationStatusDTO getMigrationStatus() throws WarrantyException;

    /** Clear the memory to keep status of migrated objects. */
    void clearMigrationStatus() throws WarrantyException;

}
