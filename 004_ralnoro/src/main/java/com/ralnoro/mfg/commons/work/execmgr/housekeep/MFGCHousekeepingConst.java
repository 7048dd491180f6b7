/*
 * Names that housekeeping work units return from getName. Each work unit class here returns one of
 * these constants, so the units are told apart by these strings.
 */
package com.ralnoro.mfg.commons.work.execmgr.housekeep;

public class MFGCHousekeepingConst {

	public static final String HOUSEKEEPNAME_OPERATION_LOG_WRITER = "operationLogWriter";
	public static final String HOUSEKEEPNAME_OPERATION_LOG_PRUNER = "operationLogPruner";
	public static final String HOUSEKEEPNAME_STATISTICS_SNAPSHOT_TAKER = "statsSnapshotTaker";
	public static final String HOUSEKEEPNAME_WAREHOUSE_REFRESH_DATE_CHECKER = "warehouseRefreshDateChecker";
	public static final String HOUSEKEEPNAME_OPERATION_PERFORMANCE_DATA_WRITER = "operationPerformanceDataWriter";
	public static final String HOUSEKEEPNAME_OPERATION_FINISHED_COUNTS_DATA_WRITER = "operationFinishedCountsDataWriter";

}
