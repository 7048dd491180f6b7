package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

/**
 * Content migration states. For each constant, the code and the label both equal the constant
 * name.
 */
public enum ContentMigrationStatus {
    READY("READY", "READY"),
    RUNNING("RUNNING", "RUNNING"),
    ERROR("ERROR", "ERROR"),
    MIGRATED("MIGRATED", "MIGRATED"),
    ALREADY_MIGRATED("ALREADY_MIGRATED", "ALREADY_MIGRATED");

    private String statusCode;

    private String statusLabel;

    ContentMigrationStatus(String statusCode, String statusLabel)
    {
        setStatusCode(statusCode);
        setStatusLabel(statusLabel);
    }

    /**
     * @param statusCode the statusCode to set
     */
    private void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * @return the statusCode
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * @param statusLabel the statusLabel to set
     */
    private void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }

    /**
     * @return the statusLabel
     */
    public String getStatusLabel() {
        return statusLabel;
    }

    /**
     * This lookup relies on codes equalling constant names. valueOf is case-sensitive, throws
     * IllegalArgumentException for an unknown code and NullPointerException for null.
     */
    public ContentMigrationStatus getContentMigrationStatusByCode(String code)
    {
        return valueOf(code);
    }

    /**
     * @param code the status code to compare, ignoring case
     * @param contentMigrationStatus the status to compare against
     * @return boolean
     */
    public static boolean isOfType(String code, ContentMigrationStatus contentMigrationStatus) {
        // A null code or status gives false instead of throwing. The comparison ignores case, so
        // "ready" matches READY.
        if (code != null && contentMigrationStatus != null &&
            code.equalsIgnoreCase(contentMigrationStatus.getStatusCode())) {
            return true;
        }
        return false;
    }
}
