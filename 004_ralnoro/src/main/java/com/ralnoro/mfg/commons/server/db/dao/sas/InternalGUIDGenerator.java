package com.ralnoro.mfg.commons.server.db.dao.sas;

import java.util.UUID;

/**
 * A globally unique identifier for a new row, as a 32 character upper-case hex string (no dashes), which fits the
 * character key columns of SAS data sets.
 */
public class InternalGUIDGenerator {

	private final String guid;

	public InternalGUIDGenerator() {
		this.guid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	@Override
	public String toString() {
		return guid;
	}
}
