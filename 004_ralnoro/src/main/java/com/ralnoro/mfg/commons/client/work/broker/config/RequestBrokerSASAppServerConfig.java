package com.ralnoro.mfg.commons.client.work.broker.config;

/**
 * The SAS application server (context) the broker hands out resources of; element SASAppServerConfig.
 */
public class RequestBrokerSASAppServerConfig {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
