package com.ralnoro.mfg.commons.client.work.misc;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Codes of the work engine: work types, execution types, server resource types and the flag values written to SAS
 * tables.
 */
public final class MFGCWorkConst {

	public static final char FLG_TRUE = 'Y';
	public static final char FLG_FALSE = 'N';

	public static final String WORKTYPE_INTERACTIVE = "INTERACTIVE";
	public static final String WORKTYPE_BATCH = "BATCH";
	public static final String WORKTYPE_HEAVY_BATCH = "HEAVY_BATCH";

	public static final String EXECTYPE_USER_STARTED = "EXECTYPE_USER_STARTED";
	public static final String EXECTYPE_SYSTEM_STARTED = "EXECTYPE_SYSTEM_STARTED";

	/** Hibernate DAO work against the relational store. */
	public static final String RESOURCETYPE_DAO = "DAO";
	/** Content (metadata folder objects) created, changed or deleted with domain objects. */
	public static final String RESOURCETYPE_CONTENT = "CONTENT";
	/** SAS code run on a workspace server through the job execution service. */
	public static final String RESOURCETYPE_WORKSPACE_SERVER = "WKS";
	/** Stored processes run on the stored process server. */
	public static final String RESOURCETYPE_STORED_PROCESS_SERVER = "STPS";
	/** SQL queries through result-set viewing on the pooled workspace server. */
	public static final String RESOURCETYPE_RESULT_SET_VIEWING = "RSV";
	/** Reads of the metadata server (information service, folders). */
	public static final String RESOURCETYPE_METADATA = "OMR";
	/** Content navigation and authorization services. */
	public static final String RESOURCETYPE_NAVIGATION = "NAVIGATION";
	/** WebDAV reads and writes. */
	public static final String RESOURCETYPE_DAV = "DAV";
	/** Plain Java work. */
	public static final String RESOURCETYPE_JAVA = "JAVA";
	/** A thread of the batch pool; the resource a batch package waits for when none of its items queue. */
	public static final String RESOURCETYPE_BATCH_THREAD = "BATCH_THREAD";

	private static final Set<String> WORK_TYPES = set(WORKTYPE_INTERACTIVE, WORKTYPE_BATCH, WORKTYPE_HEAVY_BATCH);
	private static final Set<String> EXECUTION_TYPES = set(EXECTYPE_USER_STARTED, EXECTYPE_SYSTEM_STARTED);
	private static final Set<String> RESOURCE_TYPES = set(RESOURCETYPE_DAO, RESOURCETYPE_CONTENT, RESOURCETYPE_WORKSPACE_SERVER,
			RESOURCETYPE_STORED_PROCESS_SERVER, RESOURCETYPE_RESULT_SET_VIEWING, RESOURCETYPE_METADATA, RESOURCETYPE_NAVIGATION, RESOURCETYPE_DAV,
			RESOURCETYPE_JAVA, RESOURCETYPE_BATCH_THREAD);

	private MFGCWorkConst() {
	}

	private static Set<String> set(String... codes) {
		return Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(codes)));
	}

	private static boolean isIn(Set<String> codes, String code) {
		return code != null && codes.contains(code.toUpperCase());
	}

	public static boolean isValidWorkType(String workType) {
		return isIn(WORK_TYPES, workType);
	}

	public static boolean isValidExecutionType(String executionType) {
		return isIn(EXECUTION_TYPES, executionType);
	}

	public static boolean isValidResourceType(String resourceType) {
		return isIn(RESOURCE_TYPES, resourceType);
	}
}
