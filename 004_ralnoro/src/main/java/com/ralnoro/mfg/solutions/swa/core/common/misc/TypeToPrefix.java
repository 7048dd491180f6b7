package com.ralnoro.mfg.solutions.swa.core.common.misc;

/**
 * Pairs a content type with the id prefix letter used for it. Both are fixed at construction.
 */
public class TypeToPrefix {

	private final String type;
	private final String prefix;

	public TypeToPrefix(String type, String prefix) {
		this.type = type;
		this.prefix = prefix;
	}

	public String getType() {
		return type;
	}

	public String getPrefix() {
		return prefix;
	}
}
