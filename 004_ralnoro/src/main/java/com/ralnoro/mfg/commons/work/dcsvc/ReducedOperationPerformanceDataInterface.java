package com.ralnoro.mfg.commons.work.dcsvc;

import com.ralnoro.mfg.commons.work.dcsvc.dto.PerformanceStats;

import java.util.List;

/**
 * This interface defines the data that is finished-operation performance data.
 * This is data that counts milliseconds from a monitoring and tuning perspective
 */
public interface ReducedOperationPerformanceDataInterface {
	/**
	 * Each list holds one entry per command type, with times in milliseconds.
	 */
	public List<PerformanceStats> getRunTimeCommandStats();
	public List<PerformanceStats> getWaitTimeCommandStats();
}
