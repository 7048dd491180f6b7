package com.ralnoro.analytics.mfg.pam.metadata;

/**
 * Associates a public (smart object) type with the name of the metadata folder its objects are kept in.
 */
public class SmartObjectTypeTreeAssoc {

	private final String typeName;
	private final String directoryName;

	public SmartObjectTypeTreeAssoc(String typeName, String directoryName) {
		this.typeName = typeName;
		this.directoryName = directoryName;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getDirectoryName() {
		return directoryName;
	}
}
