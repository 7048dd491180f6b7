/*
 * Reads last batch run date rows, whose identifier type is a Date.
 */
package com.ralnoro.mfg.iow.application.dao;

import com.ralnoro.mfg.iow.application.entity.LastBatchRunDate;

import java.util.Date;
import java.util.List;

public interface LastBatchRunDateDao extends IOWReaderDao<LastBatchRunDate, Date> {
	List<LastBatchRunDate> getLastBatchRunDate();
}
