/*
 * Immutable rule for one resource type: a name, the type, and whether interactive and batch
 * requests must queue. ApplicationConfig keys these by upper-cased type and builds an all-false
 * instance for types it does not know.
 */
package com.ralnoro.mfg.commons.client.work.broker.config;

/**
 * For one application and one resource type: whether interactive and batch requests must queue for permission.
 */
public class ApplicationServerTypeConfig {

	private final String name;
	private final String type;
	private final boolean interactiveQueuingRequired;
	private final boolean batchQueuingRequired;

	public ApplicationServerTypeConfig(String name, String type, boolean interactiveQueuingRequired, boolean batchQueuingRequired) {
		this.name = name;
		this.type = type;
		this.interactiveQueuingRequired = interactiveQueuingRequired;
		this.batchQueuingRequired = batchQueuingRequired;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isInteractiveQueuingRequired() {
		return interactiveQueuingRequired;
	}

	public boolean isBatchQueuingRequired() {
		return batchQueuingRequired;
	}
}
