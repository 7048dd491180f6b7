/*
 * Splits a flat list of migration descriptors into separate lists for projects, simple data
 * selections, combined data selections, analyses and EI entries. All five lists are computed once
 * in the constructor and then only returned. Type lists match on the descriptor's type code, and
 * data selection lists match on subtype text, ignoring case.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportContentType;

import java.util.ArrayList;
import java.util.List;

public class MigrationContentsFilterer {

	/**
	 * Each of these five lists is fixed at construction. A getter returns the same list instance
	 * on every call.
	 */
	private List<ContentMigrationInformationDTO> projects = null;
	private List<ContentMigrationInformationDTO> simpleDataSelections = null;
	private List<ContentMigrationInformationDTO> combinedDataSelections = null;
	private List<ContentMigrationInformationDTO> analysis = null;
	private List<ContentMigrationInformationDTO> ei = null;
	private List<ContentMigrationInformationDTO> allContentMigrationInformationDTOs = null;
	
	/**
	 * Every filter reads this list, so all five results are computed in the constructor from the
	 * same input. A null input gives null for the type-based lists and empty lists for the
	 * subtype-based ones.
	 */
	public MigrationContentsFilterer(List<ContentMigrationInformationDTO> allContentMigrationInformationDTOs) {
		this.allContentMigrationInformationDTOs = allContentMigrationInformationDTOs;
		
		retrieveAndSetProjects();
		retrieveAndSetSimpleDataSelection();
		retrieveAndSetCombinedDataSelections();
		retrieveAndSetAnalysis();
		retrieveAndSetEI();
	}
	
	/**
	 * Wraps one type in a list so that single-type and multi-type filtering share the same loop.
	 */
	private List<ContentMigrationInformationDTO> getContentMigrationInformationDTOForImportContentTypes(
			List<ContentMigrationInformationDTO> contentMigrationInformationDTOs, 
			ImportContentType importContentType) {
		
		List<ImportContentType> importContentTypes = new ArrayList<ImportContentType>();
		importContentTypes.add(importContentType);
		return getContentMigrationInformationDTOForImportContentTypes(contentMigrationInformationDTOs, importContentTypes);
	}
	
	/**
	 * Keeps input order. A descriptor matching several of the given types is added once per match,
	 * so overlapping types produce duplicate entries.
	 */
	private List<ContentMigrationInformationDTO> getContentMigrationInformationDTOForImportContentTypes(
			List<ContentMigrationInformationDTO> contentMigrationInformationDTOs, 
			List<ImportContentType> importContentTypes) {
		
		List<ContentMigrationInformationDTO> selectedMigrationInformationDTOs = new ArrayList<ContentMigrationInformationDTO>();
		
		// When either argument is null, the input list itself is returned unfiltered, which may be
		// null.
		if (importContentTypes != null && contentMigrationInformationDTOs != null) {
			
			for (ContentMigrationInformationDTO contentMigrationInformationDTO: contentMigrationInformationDTOs) {
			
				for (ImportContentType importContentType: importContentTypes) {
					if (contentMigrationInformationDTO.isOfType(importContentType.getTypeCode())) {
						selectedMigrationInformationDTOs.add(contentMigrationInformationDTO);
					}				
				}
			}
			return selectedMigrationInformationDTOs;
		} else {
			return contentMigrationInformationDTOs;
		}
	}
	
	private void retrieveAndSetProjects() {
		projects = getContentMigrationInformationDTOForImportContentTypes(allContentMigrationInformationDTOs, ImportContentType.PROJECT);
	}
	
	public List<ContentMigrationInformationDTO> getProjects() {
		return projects;
	}
	

	/**
	 * Filters by the data selection type first, then keeps only entries whose subtype is SIMPLE.
	 */
	private void retrieveAndSetSimpleDataSelection() {
		List<ContentMigrationInformationDTO> dataselectionMigrationInformationDTOs = 
				getContentMigrationInformationDTOForImportContentTypes(
						allContentMigrationInformationDTOs, ImportContentType.DATA_SELECTION);
		
		List<ContentMigrationInformationDTO> simpleDataselectionMigrationInformationDTOs = 
				getDataSelectionByType(dataselectionMigrationInformationDTOs, "SIMPLE");
		
		this.simpleDataSelections = simpleDataselectionMigrationInformationDTOs;
	}

	public List<ContentMigrationInformationDTO> getSimpleDataSelections() {
		return simpleDataSelections;
	}
	
	
	/**
	 * Always returns a new list, empty for a null input. Entries with a null subtype are skipped.
	 */
	private List<ContentMigrationInformationDTO> getDataSelectionByType(
			List<ContentMigrationInformationDTO> dataSelectionMigrationInformationDTOs, 
			String subType) {
		
		List<ContentMigrationInformationDTO> dataSelectionContentMigrationInformationDTOs = new ArrayList<ContentMigrationInformationDTO>();
		
		if (dataSelectionMigrationInformationDTOs != null) {
			for (ContentMigrationInformationDTO dataSelectionContentMigrationInformationDTO: dataSelectionMigrationInformationDTOs) {
			
				// Case-insensitive, so "simple" and "SIMPLE" both match.
				if (dataSelectionContentMigrationInformationDTO.getSubType() != null && dataSelectionContentMigrationInformationDTO.getSubType().equalsIgnoreCase(subType)) {						
					dataSelectionContentMigrationInformationDTOs.add(dataSelectionContentMigrationInformationDTO);
				}				
			}
		}
		return dataSelectionContentMigrationInformationDTOs;
	}
	
	/**
	 * Filters the full list by subtype alone, with no type check, so any descriptor whose subtype
	 * is COMBINED is included whatever its type.
	 */
	private void retrieveAndSetCombinedDataSelections() {
		List<ContentMigrationInformationDTO> combinedDataselectionMigrationInformationDTOs = 
				getDataSelectionByType(allContentMigrationInformationDTOs, "COMBINED");
		
		this.combinedDataSelections = combinedDataselectionMigrationInformationDTOs;
	}

	public List<ContentMigrationInformationDTO> getCombinedDataSelections() {
		return combinedDataSelections;
	}

	
	private void retrieveAndSetAnalysis() {
		analysis = getContentMigrationInformationDTOForImportContentTypes(allContentMigrationInformationDTOs, ImportContentType.ANALYSIS);
	}
	
	public List<ContentMigrationInformationDTO> getAnalysis() {
		return analysis;
	}
	
	/**
	 * Same single-type filtering as projects and analyses, using the EI type code.
	 */
	private void retrieveAndSetEI() {
		ei = getContentMigrationInformationDTOForImportContentTypes(allContentMigrationInformationDTOs, ImportContentType.EI);
	}
	public List<ContentMigrationInformationDTO> getEI() {
		return ei;
	}
}
