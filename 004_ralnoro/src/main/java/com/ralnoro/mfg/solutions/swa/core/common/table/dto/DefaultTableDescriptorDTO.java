/*
 * Names a table within a library, adding a library descriptor, name and label to the query clauses
 * inherited from GenericDefaultTableDescriptorDTO. None of the constructors here sets those
 * clauses, so they stay null unless their setters are called.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * Descriptor of a table
 * 
 * @see LibraryDescriptor
 * 
 */
public class DefaultTableDescriptorDTO extends GenericDefaultTableDescriptorDTO implements
		TableDescriptor {

    private static final long serialVersionUID = 1L;

	private LibraryDescriptor libraryDescriptor;
	private String name;
	private String label;

	public DefaultTableDescriptorDTO() {
		super();
	}

	/**
	 * Stores the library reference, name and label as given, with no null checks.
	 */
	public DefaultTableDescriptorDTO(LibraryDescriptor lib, String name,
			String label) {
		this.libraryDescriptor = lib;
		this.name = name;
		this.label = label;
	}
	
	/**
	 * Creates a descriptor of a table in the output library.
	 */
	public DefaultTableDescriptorDTO(String name, String label) throws WarrantyException {
		// Resolves the library name through CommonUtil from a fixed key and wraps it in a new
		// descriptor labelled "Output library". If the lookup throws WarrantyException, the
		// exception propagates and no descriptor is built.
		String outputLibraryName = CommonUtil.getSASLibraryName("g_wrnaout");
		LibraryDescriptor libraryDescriptor = new DefaultLibraryDescriptorDTO(outputLibraryName, "Output library");
	        
        this.libraryDescriptor = libraryDescriptor;
        this.name = name;
        this.label = label;
    }
	
	@Override
	public LibraryDescriptor getLibraryDescriptor() {
		return libraryDescriptor;
	}

	public void setLibraryDescriptor(LibraryDescriptor libraryDescriptor) {
		this.libraryDescriptor = libraryDescriptor;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
