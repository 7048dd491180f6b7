package com.ralnoro.mfg.solutions.swa.webapp.common.util;

/**
 * Keys under which auto-refresh payload data is placed on the value stack.
 * 
 * A payload object cannot be handed from a struts Action to the auto-refresh
 * interceptor directly, so key based data (captured in a Map) is dumped onto
 * the value stack instead. These keys serve as identifiers to the payload.
 */
public enum AutoRefreshDataKey {
	
	/**
	 * Each constant wraps the string under which its payload sits on the value stack, so actions
	 * and the interceptor must use the same constant.
	 */
	JOB_COUNT_BY_STATUS("AutoRefresh.Payload.CountOfJobsRunningOnServerByStatus"),
	/** key for accessing poll interval set by any action class  */
	AGGRESSIVE_POLL_INTERVAL("AutoRefresh.Payload.PollInterval.Aggressive"),
	REGULAR_POLL_INTERVAL("AutoRefresh.Payload.PollInterval.Regular");
	
	/** key for a value that will present on the stack */
	private String key;
	
	private AutoRefreshDataKey(String key){
		this.key = key;
	}
	
	/**
	 * Use this string, not name(), when pushing or reading the value on the stack.
	 */
	public String getKey(){
		return key;
	}
}
