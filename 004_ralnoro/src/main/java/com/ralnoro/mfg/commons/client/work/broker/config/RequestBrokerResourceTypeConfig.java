package com.ralnoro.mfg.commons.client.work.broker.config;

/**
 * Limits of one kind of server resource (element ResourceTypeConfig): how many interactive, batch and heavy batch
 * requests may use it at once; -1 means no limit. Attributes are set as strings by the configuration reader.
 */
public class RequestBrokerResourceTypeConfig {

	private String type;
	private String name;
	private int interactiveProcessMax = -1;
	private int batchProcessMax = -1;
	private int heavyBatchProcessMax;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getInteractiveProcessMax() {
		return interactiveProcessMax;
	}

	public void setInteractiveProcessMax(String interactiveProcessMax) {
		this.interactiveProcessMax = Integer.parseInt(interactiveProcessMax.trim());
	}

	public int getBatchProcessMax() {
		return batchProcessMax;
	}

	public void setBatchProcessMax(String batchProcessMax) {
		this.batchProcessMax = Integer.parseInt(batchProcessMax.trim());
	}

	public int getHeavyBatchProcessMax() {
		return heavyBatchProcessMax;
	}

	public void setHeavyBatchProcessMax(String heavyBatchProcessMax) {
		this.heavyBatchProcessMax = Integer.parseInt(heavyBatchProcessMax.trim());
	}
}
