/*
 * Content reader base for reading rows from the import package. It holds the import information
 * and the result-set service, and it builds the library list that registers the package location
 * under the MIGR name that queries use.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DynamicLibraryDescriptorDTO;

import java.util.ArrayList;
import java.util.List;

public class MigrationPackageDataReader extends ContentReader {
	private ImportInformationDTO importInformationDTO;
	private SWAResultSetViewingService swaResultSetViewingService;

	public MigrationPackageDataReader(ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService) {
		this.importInformationDTO = importInformationDTO;
		this.swaResultSetViewingService = swaResultSetViewingService;
	}
    
	public ImportInformationDTO getImportInformationDTO() {
		return importInformationDTO;
	}
	
	public SWAResultSetViewingService getSwaResultSetViewingService() {
		return swaResultSetViewingService;
	}
	
	/**
	 * Builds a new one-entry list on each call, using the import package location current at that
	 * moment for both the MIGR names. Tables can then be addressed as MIGR.<table>.
	 */
	protected List<DynamicLibraryDescriptorDTO> getMigrationLibrary() {
		List<DynamicLibraryDescriptorDTO> dynamicLibraryDescriptorDTOs = new ArrayList<DynamicLibraryDescriptorDTO>();
		DynamicLibraryDescriptorDTO dynamicLibraryDescriptorDTO = new DynamicLibraryDescriptorDTO("MIGR", "MIGR", importInformationDTO.getImportPackageLocation());
		dynamicLibraryDescriptorDTOs.add(dynamicLibraryDescriptorDTO);
		return dynamicLibraryDescriptorDTOs;
	}
}
