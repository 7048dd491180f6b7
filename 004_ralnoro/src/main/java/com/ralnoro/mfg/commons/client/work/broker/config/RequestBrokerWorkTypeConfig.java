package com.ralnoro.mfg.commons.client.work.broker.config;

/**
 * Groups the ApplicationResourceTypeConfig elements of an application by work type (INTERACTIVE or BATCH).
 */
public class RequestBrokerWorkTypeConfig {

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
