package com.ralnoro.mfg.solutions.swa.api.migration.dto;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.ContentMigrationStatus;

import java.util.List;

/**
 * The Class MigrationStatusDTO.
 */
public class MigrationStatusDTO {

    /** The contents to be migration information DT os. */
    private List<ContentMigrationInformationDTO> contentsTobeMigrationInformationDTOs;

    /** The total objects to be migrated. */
    private int totalObjectsToBeMigrated;

    /** The total objects migrated. */
    private int totalObjectsMigrated;

    /** The migration log. */
    private String migrationLog;

    /** Start Time. */
    private long migrationStartTime;

    /** End Time. */
    private long migrationEndTime;

    /** The migration sas start time. */
    private double migrationSASStartTime;

    /** The migration sas end time. */
    private double migrationSASEndTime;

    /** The migration run by user. */
    private IdentityDTO migrationRunByUser;

    /**
     * Gets the total objects to be migrated.
     *
     * @return the total objects to be migrated
     */
    public synchronized int getTotalObjectsToBeMigrated() {
        return totalObjectsToBeMigrated;
    }

    /**
     * Sets the total objects to be migrated.
     *
     * @param totalObjectsToBeMigrated
     *            the new total objects to be migrated
     */
    public synchronized void setTotalObjectsToBeMigrated(final int totalObjectsToBeMigrated) {
        this.totalObjectsToBeMigrated = totalObjectsToBeMigrated;
    }

    /**
     * Gets the total objects migrated.
     *
     * @return the total objects migrated
     */
    public synchronized int getTotalObjectsMigrated() {
        return totalObjectsMigrated;
    }

    /**
     * Sets the total objects migrated.
     *
     * @param totalObjectsMigrated
     *            the new total objects migrated
     */
    public synchronized void setTotalObjectsMigrated(final int totalObjectsMigrated) {
        this.totalObjectsMigrated = totalObjectsMigrated;
    }

    /**
     * Incremete total objects migrated.
     */
    public synchronized void incremeteTotalObjectsMigrated() {
        setTotalObjectsMigrated(totalObjectsMigrated + 1);
    }

    /**
     * Set ContentMigrationInformationDTOs.
     *
     * @param contentsTobeMigrationInformationDTOs
     *            the new contents to be migration information DT os
     */
    public void setContentsTobeMigrationInformationDTOs(final List<ContentMigrationInformationDTO> contentsTobeMigrationInformationDTOs) {
        this.contentsTobeMigrationInformationDTOs = contentsTobeMigrationInformationDTOs;
    }

    /**
     * Gets the contents tobe migration information dt os.
     *
     * @return the contents tobe migration information dt os
     */
    public List<ContentMigrationInformationDTO> getContentsTobeMigrationInformationDTOs() {
        return contentsTobeMigrationInformationDTOs;
    }

    /**
     * Sets the migration log.
     *
     * @param migrationLog
     *            the new migration log
     */
    public synchronized void setMigrationLog(final String migrationLog) {
        this.migrationLog = migrationLog;
    }

    /**
     * Gets the migration log.
     *
     * @return the migration log
     */
    public synchronized String getMigrationLog() {
        return migrationLog;
    }

    /**
     * Gets the migration start time.
     *
     * @return the migration start time
     */
    public long getMigrationStartTime() {
        return migrationStartTime;
    }

    /**
     * Sets the migration start time.
     *
     * @param migrationStartTime
     *            the new migration start time
     */
    public void setMigrationStartTime(final long migrationStartTime) {
        this.migrationStartTime = migrationStartTime;
    }

    /**
     * Gets the migration end time.
     *
     * @return the migration end time
     */
    public long getMigrationEndTime() {
        return migrationEndTime;
    }

    /**
     * Sets the migration end time.
     *
     * @param migrationEndTime
     *            the new migration end time
     */
    public void setMigrationEndTime(final long migrationEndTime) {
        this.migrationEndTime = migrationEndTime;
    }

    /**
     * Gets the migration run by user.
     *
     * @return the migration run by user
     */
    public IdentityDTO getMigrationRunByUser() {
        return migrationRunByUser;
    }

    /**
     * Sets the migration run by user.
     *
     * @param migrationRunByUser
     *            the new migration run by user
     */
    public void setMigrationRunByUser(final IdentityDTO migrationRunByUser) {
        this.migrationRunByUser = migrationRunByUser;
    }

    /**
     * Get the count of number of objects where migration has failed.
     *
     * @return the total numberof objects migrated with error
     */
    public int getTotalNumberofObjectsMigratedWithError() {
        // Check if Migration has been triggered
        int count = 0;
        if (contentsTobeMigrationInformationDTOs != null) {
            for (final ContentMigrationInformationDTO contentMigrationInformationDTO : contentsTobeMigrationInformationDTOs) {
                if (contentMigrationInformationDTO != null && ContentMigrationStatus.isOfType(contentMigrationInformationDTO.getContentMigrationStatus(), ContentMigrationStatus.ERROR)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the migration information whose content id matches the given id, ignoring case.
     *
     * @param migrationObjectId
     *            the migration object id
     * @return the migration object, or null if none matches
     */
    public ContentMigrationInformationDTO getMigrationObject(final String migrationObjectId) {
        if (contentsTobeMigrationInformationDTOs != null) {
            for (final ContentMigrationInformationDTO contentMigrationInformationDTO : contentsTobeMigrationInformationDTOs) {
                if (contentMigrationInformationDTO.getContentId().equalsIgnoreCase(migrationObjectId)) {
                    return contentMigrationInformationDTO;
                }
            }
        }
        return null;
    }

    /**
     * Checks if is running.
     *
     * @param migrationStatusDTO
     *            the migration status dto
     * @return true, if is running
     */
    public static boolean isRunning(final MigrationStatusDTO migrationStatusDTO) {
        // Check if the total objects to be migrated is same as total objects migrated.
        if ((migrationStatusDTO != null) && migrationStatusDTO.getTotalObjectsToBeMigrated() != migrationStatusDTO.getTotalObjectsMigrated()) {
            return true;
        }

        return false;
    }

    /**
     * Sets the migration sas start time.
     *
     * @param migrationSASStartTime
     *            the new migration sas start time
     */
    public void setMigrationSASStartTime(final double migrationSASStartTime) {
        this.migrationSASStartTime = migrationSASStartTime;
    }

    /**
     * Gets the migration sas start time.
     *
     * @return the migration sas start time
     */
    public double getMigrationSASStartTime() {
        return migrationSASStartTime;
    }

    /**
     * Sets the migration sas end time.
     *
     * @param migrationSASEndTime
     *            the new migration sas end time
     */
    public void setMigrationSASEndTime(final double migrationSASEndTime) {
        this.migrationSASEndTime = migrationSASEndTime;
    }

    /**
     * Gets the migration sas end time.
     *
     * @return the migration sas end time
     */
    public double getMigrationSASEndTime() {
        return migrationSASEndTime;
    }

}
