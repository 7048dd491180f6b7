/*
 * Holds the authorized action ID that the migration permission check requires.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.util;

public class MigrationConst {
    public static final String MIGRATION_AUTHORIZED_ACTION_ID = "Common.AdminWSMigrationCategoryLoad";
}
