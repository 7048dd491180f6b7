/*
 * Returns all last batch run date rows through the inherited findAll. The entity is keyed by Date
 * and keeps the reader's blank-table validation.
 */
package com.ralnoro.mfg.iow.application.dao.impl;

import com.ralnoro.mfg.iow.application.dao.LastBatchRunDateDao;
import com.ralnoro.mfg.iow.application.entity.LastBatchRunDate;

import java.util.Date;
import java.util.List;

public class LastBatchRunDateDaoImpl extends IOWReaderDaoImpl<LastBatchRunDate, Date>
		implements LastBatchRunDateDao {

	@Override
	public List<LastBatchRunDate> getLastBatchRunDate() {
		return findAll();
	}
	
}
