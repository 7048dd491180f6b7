package com.ralnoro.mfg.solutions.swa.api.common.services;

import com.ralnoro.mfg.commons.client.autorefresh.services.AutoRefreshDataTrackerService;

import java.util.Map;

/**
 * Base interface for auto refresh. 
 *
 * @param <T> The data type
 */


public interface WarrantyAutoRefreshDataService<T> extends AutoRefreshDataTrackerService<T> {
	/**
	 * Build needed additional data into payload
	 * @return the additional payload data
	 */
	Map<String, Object> getAdditionalDataForAutoRefreshPayload();
}
