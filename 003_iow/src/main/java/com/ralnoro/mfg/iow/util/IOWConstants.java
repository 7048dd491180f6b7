/*
 * Gathers shared integer codes for dimensions, data types, facility kinds, level flags and
 * sentinel values as implicitly static final interface fields.
 */
package com.ralnoro.mfg.iow.util;

public interface IOWConstants {
	
	public Integer PLANNING_LEVEL_RK = new Integer(-1);
	public Integer PRODUCT_DIMENSION = new Integer(1);
	public Integer LOCATION_DIMENSION = new Integer(2);
	
	
	public Integer STRING = new Integer(0);
	public Integer INTEGER = new Integer(1);
	public Integer DOUBLE = new Integer(2);
	public Integer DATE = new Integer(3);
	
	/**
	 * These three are autoboxed, so they may be shared cached Integer instances, unlike the fields
	 * made with new Integer; compare all of these with equals, not ==.
	 */
	public Integer INTERNAL_FACILITY = 0;
	public Integer EXTERNAL_FACILITY = 1;
	public Integer INTERNAL_EXTERNAL_FACILITY = 2;
	
	public Integer PLANNING_LEVEL_IND = new Integer(1);
	public Integer LEAF_LEVEL_IND = new Integer(1);
	
	public Integer ANALYST_USER_RK = new Integer(-1);
	public Integer TOTAL_PLAN_STATUS = new Integer(99);
	
	public Integer CHECK = new Integer(1);
	public Integer DONT_CHECK = new Integer(0);
	
	public Integer ARBITARY_VALUE = new Integer(-999);
	
}
