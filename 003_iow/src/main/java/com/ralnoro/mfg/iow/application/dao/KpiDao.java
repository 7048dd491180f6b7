/*
 * Reads KPI entities keyed by Integer and lists all of them.
 */
package com.ralnoro.mfg.iow.application.dao;

import com.ralnoro.mfg.iow.application.entity.Kpi;

import java.util.List;

public interface KpiDao extends IOWReaderDao<Kpi, Integer>{
	List<Kpi> getKpis();
}
