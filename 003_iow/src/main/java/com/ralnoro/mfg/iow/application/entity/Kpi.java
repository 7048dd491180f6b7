package com.ralnoro.mfg.iow.application.entity;

import java.io.Serializable;

/**
 * One row of the KPI table, identified by an integer key. Its values are read into KPIEntity and
 * KpiVO by the KPI services; KpiDao only lists and counts the rows.
 */
public class Kpi implements Serializable {

	private static final long serialVersionUID = 1L;

}
