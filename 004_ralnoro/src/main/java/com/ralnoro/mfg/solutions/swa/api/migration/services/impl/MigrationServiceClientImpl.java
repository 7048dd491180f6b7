/*
 * Serves the migration client calls by passing each one to a MigrationServiceCore held in a field.
 * Content listing and migrating first run MigrationUtil.checkMigrationPermission with the
 * authorized-action service. The user list, status and clear calls go straight to the core.
 * Completion status and log return fixed values without touching either collaborator. Both
 * collaborators arrive through setters, so they must be set before any service call that uses
 * them.
 */
package com.ralnoro.mfg.solutions.swa.api.migration.services.impl;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.MigrationStatusDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.services.MigrationServiceClient;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.core.system.migration.services.MigrationServiceCore;
import com.ralnoro.mfg.solutions.swa.core.system.migration.util.MigrationUtil;

import java.util.List;

/**
 * The Class MigrationServiceClientImpl.
 */
public class MigrationServiceClientImpl implements MigrationServiceClient {

    /** The migration service core. */
    private MigrationServiceCore migrationServiceCore;

    /** The authorized actions service. */
    private SWAAuthorizedActionService authorizedActionsService;

    @Override
    public List<ContentMigrationInformationDTO> getMigrationContentsInformation(final ImportInformationDTO importInformationDTO) throws WarrantyException {
        // Checking permission before delegating means that if the check throws, the call ends
        // before the core is asked for any contents.
        MigrationUtil.checkMigrationPermission(getAuthorizedActionsService());
        return migrationServiceCore.getMigrationContentsInformation(importInformationDTO);
    }

    @Override
    public void migrateContents(final List<ContentMigrationInformationDTO> contentMigrationInformationDTOs, final ImportInformationDTO importInformationDTO) throws WarrantyException {
        // Same order as the listing call: permission first, then the core migrates the given
        // contents for the source described by importInformationDTO.
        MigrationUtil.checkMigrationPermission(getAuthorizedActionsService());
        migrationServiceCore.migrateContents(contentMigrationInformationDTOs, importInformationDTO);
    }

    @Override
    public float getMigrationCompletionStatus() {
        // Completion status is not tracked; always reports zero.
        return 0;
    }

    @Override
    public String getMigrationLog() {
        // Always returns null here; the log text kept in MigrationStatusDTO is reached through
        // getMigrationStatus instead.
        return null;
    }

    @Override
    public List<IdentityDTO> getUsers() throws WarrantyException {
        return migrationServiceCore.getUsers();
    }

    @Override
    public MigrationStatusDTO getMigrationStatus() throws WarrantyException {
        // Returns the core's status object as is; its static isRunning treats a run as ongoing
        // while the to-be-migrated count differs from the migrated count.
        return migrationServiceCore.getMigrationStatus();
    }

    /**
     * Sets the migration service core.
     *
     * @param migrationServiceCore
     *            the new migration service core
     */
    public void setMigrationServiceCore(final MigrationServiceCore migrationServiceCore) {
        // Every delegating method dereferences this field, so it has to be injected before any of
        // them is called.
        this.migrationServiceCore = migrationServiceCore;
    }

    /**
     * Gets the migration service core.
     *
     * @return the migration service core
     */
    public MigrationServiceCore getMigrationServiceCore() {
        return migrationServiceCore;
    }

    /**
     * Clear migration status.
     */
    @Override
    public void clearMigrationStatus() throws WarrantyException {
        // The reset itself happens in the core; this method only forwards the call and its
        // WarrantyException.
        migrationServiceCore.clearMigrationStatus();

    }

    /**
     * Sets the authorized actions service.
     *
     * @param authorizedActionsService
     *            the new authorized actions service
     */
    public void setAuthorizedActionsService(final SWAAuthorizedActionService authorizedActionsService) {
        // Used only as the argument to the permission check in the listing and migrate calls.
        this.authorizedActionsService = authorizedActionsService;
    }

    /**
     * Gets the authorized actions service.
     *
     * @return the authorized actions service
     */
    public SWAAuthorizedActionService getAuthorizedActionsService() {
        return authorizedActionsService;
    }
}
