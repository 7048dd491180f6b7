package com.ralnoro.mfg.commons.work.dcsvc;

import com.ralnoro.mfg.commons.work.dcsvc.dto.OperationFinishedInfo;

import java.util.List;

/**
 * This interface defines the data that is finished-operation pre-reduced data
 */
public interface ReducedOperationFinishedDataInterface {
	/**
	 * The year and day of year together give the earliest date present in the reduced data.
	 */
	public int getMinYear();
	public int getMinDayOfYear();
	public List<OperationFinishedInfo> getGraphData();
	public List<OperationFinishedInfo> getTableData();
}
