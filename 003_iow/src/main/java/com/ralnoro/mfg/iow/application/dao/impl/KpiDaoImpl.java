/*
 * Lists every KPI row through the inherited findAll; validation and table lookup are inherited.
 */
package com.ralnoro.mfg.iow.application.dao.impl;

import com.ralnoro.mfg.iow.application.dao.KpiDao;
import com.ralnoro.mfg.iow.application.entity.Kpi;

import java.util.List;

public class KpiDaoImpl extends IOWReaderDaoImpl<Kpi, Integer>
		implements KpiDao {

	@Override
	public List<Kpi> getKpis() {
		return findAll();
	}
	
}
