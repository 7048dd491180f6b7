/*
 * Maps import content codes to constants and falls back to ALL for unknown input.
 */
package com.ralnoro.mfg.solutions.swa.api.migration.dto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Enum type to define import content flags
 */
public enum ImportContentType {
	
	PROJECT("PROJECT"),
	ANALYSIS("ANALYSIS"),
	DATA_SELECTION("DATA_SELECTION"),
	EI("EI"),
	ALL("ALL");
	
	private String typeCode;
	
	private ImportContentType(String type){
		this.typeCode = type;
	}
	
	/**
	 * Matching ignores case and returns the first match; a null or unmatched code gives ALL, so
	 * "analysis" gives ANALYSIS and "X" gives ALL.
	 */
	public static ImportContentType findImportTypeByCde(String type) {
		if(type!=null){
			for(ImportContentType importType : ImportContentType.values()){
				if(importType.typeCode.equalsIgnoreCase(type)){
					return importType;
				}
			}
		}
		return ALL;
	}
	
	public static List<ImportContentType> getImportContentTypesByCode(List<String> contentTypes){
		// The set removes duplicates, so ["EI","ei","x"] gives EI and ALL in HashSet order; a null
		// list gives an empty list.
		Set<ImportContentType> importContentTypes = new HashSet<ImportContentType>();
		if(contentTypes!=null){
			for(String contentType: contentTypes){
				importContentTypes.add(findImportTypeByCde(contentType));
			}
		}
		return new ArrayList<ImportContentType>(importContentTypes);
	}

	public String getTypeCode() {
		return typeCode;
	}
}
