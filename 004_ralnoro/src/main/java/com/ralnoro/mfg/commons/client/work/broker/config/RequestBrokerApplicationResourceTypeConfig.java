package com.ralnoro.mfg.commons.client.work.broker.config;

/**
 * What one application is guaranteed of a resource type at peak: the minimum number of processes (-1 for none).
 */
public class RequestBrokerApplicationResourceTypeConfig {

	private String type;
	private int minProcessesAtPeak = -1;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getMinProcessesAtPeak() {
		return minProcessesAtPeak;
	}

	public void setMinProcessesAtPeak(String minProcessesAtPeak) {
		this.minProcessesAtPeak = Integer.parseInt(minProcessesAtPeak.trim());
	}
}
