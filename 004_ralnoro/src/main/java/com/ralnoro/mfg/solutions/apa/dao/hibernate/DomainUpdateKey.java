/*
 * Defines int codes for add, delete and update changes to eleven kinds of domain object, numbered
 * 1 to 33 in groups of three. Within each group the order is always ADD, DEL, UPD, so a group's
 * codes are 3k+1, 3k+2 and 3k+3 for its zero-based position k; ASSET is eighth (k=7), giving 22,
 * 23 and 24.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate;

/**
 * No two codes share a value, so one int names both the object kind and the action; a new group
 * would start at 34 to keep that.
 */
public class DomainUpdateKey {

	public final static int FACT_ADD = 1 ;
	public final static int FACT_DEL = 2 ;
	public final static int FACT_UPD = 3 ;
	
	public final static int DIM_ADD = 4 ;
	public final static int DIM_DEL = 5 ;
	public final static int DIM_UPD = 6 ;
	
	public final static int CONTENT_ADD = 7 ;
	public final static int CONTENT_DEL = 8 ;
	public final static int CONTENT_UPD = 9 ;
	
	public final static int CONTENTFILTER_ADD = 10 ;
	public final static int CONTENTFILTER_DEL = 11 ;
	public final static int CONTENTFILTER_UPD = 12 ;

	public final static int TAG_ADD = 13 ;
	public final static int TAG_DEL = 14 ;
	public final static int TAG_UPD = 15 ;
	
	public final static int TAGFILTER_ADD = 16 ;
	public final static int TAGFILTER_DEL = 17 ;
	public final static int TAGFILTER_UPD = 18 ;

	public final static int TAGEXP_ADD = 19 ;
	public final static int TAGEXP_DEL = 20 ;
	public final static int TAGEXP_UPD = 21 ;
	
	public final static int ASSET_ADD = 22 ;
	public final static int ASSET_DEL = 23 ;
	public final static int ASSET_UPD = 24 ;

	public final static int EVENT_ADD = 25 ;
	public final static int EVENT_DEL = 26 ;
	public final static int EVENT_UPD = 27 ;
	
	public final static int EVENTFILTER_ADD = 28 ;
	public final static int EVENTFILTER_DEL = 29 ;
	public final static int EVENTFILTER_UPD = 30 ;

	/**
	 * The event forms of tag-expression changes take their own codes 31 to 33, separate from
	 * TAGEXP at 19 to 21.
	 */
	public final static int TAGEXP_ADD_EVENT = 31 ;
	public final static int TAGEXP_DEL_EVENT = 32 ;
	public final static int TAGEXP_UPD_EVENT = 33 ;
	
	
}
