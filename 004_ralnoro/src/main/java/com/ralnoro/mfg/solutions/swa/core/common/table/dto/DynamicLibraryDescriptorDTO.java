package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

/**
 * A dynamic library is one that has a logical name identical to another one,
 * but refers to a different path.
 */
public class DynamicLibraryDescriptorDTO extends DefaultLibraryDescriptorDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept only here; the parent's name may equal another library's, so the path is what tells
	 * them apart.
	 */
	private String path;
	
	/**
	 * Constructor.
	 * 
	 * @param name
	 * @param label
	 * @param path
	 */
	public DynamicLibraryDescriptorDTO(String name, String label, String path) {
		super(name, label);
		this.path = path;
	}

	/**
	 * Gets the path of this library.
	 * 
	 * @return
	 */
	public String getPath() {
		return path;
	}
}
