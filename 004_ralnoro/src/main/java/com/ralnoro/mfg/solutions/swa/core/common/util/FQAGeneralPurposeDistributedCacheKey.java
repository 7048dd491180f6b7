/*
 * Declares four fixed key constants, each identified only by its enum name.
 */
package com.ralnoro.mfg.solutions.swa.core.common.util;

public enum FQAGeneralPurposeDistributedCacheKey {
	FQA_CACHE_REFRESH_INPROGRESS,
	FQA_INPROGRESS_SASEVENT_PREFIX,
	CONFIGURATION_TABLE_IMPORT_RUNNING,
	DOMAIN_OBJECTS_LOADED;
}
