/*
 * Immutable value object: the constructor fixes both name and label, the LibraryDescriptor getters
 * return them unchanged, and toString prints both.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

/**
 * A SAS library by libref name and label.
 */
public class DefaultLibraryDescriptorDTO implements LibraryDescriptor {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String label;

	/**
	 * Nothing is checked, so a null name or label is stored as given.
	 */
	public DefaultLibraryDescriptorDTO(String name, String label) {
		this.name = name;
		this.label = label;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return "DefaultLibraryDescriptorDTO [name=" + name + ", label=" + label + "]";
	}
}
