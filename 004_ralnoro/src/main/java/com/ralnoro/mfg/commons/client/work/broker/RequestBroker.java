package com.ralnoro.mfg.commons.client.work.broker;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.broker.config.ApplicationConfig;

import java.util.List;

/**
 * Hands out limited server resources to work items: a request either runs at once or waits until released.
 */
public interface RequestBroker {

	ApplicationConfig getApplicationConfiguration(String appCode) throws MfgCommonsException;

	/**
	 * @return true when the request may run now, false when it was queued and will be released later
	 */
	boolean requestToRunSynchronous(WorkDescriptor wid) throws MfgCommonsException;

	void requestToRunAsynchronous(List<WorkDescriptor> wids) throws MfgCommonsException;

	void reportFinished(WorkDescriptor wid) throws MfgCommonsException;

	/**
	 * @return the queued requests of the application released since the last call (waits briefly for some)
	 */
	List<WorkDescriptor> getReleasedItems(String appCode) throws MfgCommonsException;
}
