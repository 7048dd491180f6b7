/*
 * Preference keys, all under "mfgCommons.workPackage.", for a generated user directory name and
 * two background-task settings.
 */
package com.ralnoro.mfg.commons.server.util;

public class UserPreferenceServicePropertyNamesConst
{
	public static final String USERPREFNAME_GENERATED_USER_DIRECTORY_NAME = "mfgCommons.workPackage.userDirectoryName";
	public static final String USERPREFNAME_BGTASK_UPDATING_SYSTEMPERFORM_DATA = "mfgCommons.workPackage.updatingSystemPerformanceData";
	public static final String USERPREFNAME_BGTASK_PRUNING_OLD_LOGS = "mfgCommons.workPackage.pruningOldLogs";

}
