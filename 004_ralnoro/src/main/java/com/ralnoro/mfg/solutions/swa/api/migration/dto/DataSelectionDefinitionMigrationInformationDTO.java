/*
 * Describes one data selection being migrated: its id, type, component name, flags and codes, and
 * a map of its filters keyed by string. isValid reports whether the required parts are present.
 * The two component-type checks reach the SWA table meta service bean through
 * WarrantySpringBeanLocator and ask it whether componentName is a key dimension table.
 */
package com.ralnoro.mfg.solutions.swa.api.migration.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;

import java.util.Map;

/**
 * class which used to bring information about migrated data selection. 
 */
public class DataSelectionDefinitionMigrationInformationDTO {
	
	private String dataSelectionId;
	private String dataSelectionType;
	private String componentName;
	private String persistSubsetFlag;
	private String batchSettingCode;
	private String dataSelectionCreationTypeCode;
	/**
	 * The setter stores the map as given, without copying it, so later changes by the caller show
	 * through the getter.
	 */
	private Map<String,DataSelectionFilterMigrationInformationDTO> dataSelectionFilterInformation;
	
	
	public String getDataSelectionId() {
		return dataSelectionId;
	}
	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}
	public String getDataSelectionType() {
		return dataSelectionType;
	}
	public void setDataSelectionType(String dataSelectionType) {
		this.dataSelectionType = dataSelectionType;
	}
	public String getComponentName() {
		return componentName;
	}
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	public String getPersistSubsetFlag() {
		return persistSubsetFlag;
	}
	public void setPersistSubsetFlag(String persistSubsetFlag) {
		this.persistSubsetFlag = persistSubsetFlag;
	}
	public String getBatchSettingCode() {
		return batchSettingCode;
	}
	
	public void setBatchSettingCode(String batchSettingCode) {
		this.batchSettingCode = batchSettingCode;
	}
	public void setDataSelectionFilterInformation(Map<String,DataSelectionFilterMigrationInformationDTO> dataSelectionFilterInformation) {
		this.dataSelectionFilterInformation = dataSelectionFilterInformation;
		
	}
	public Map<String,DataSelectionFilterMigrationInformationDTO> getDataSelectionFilterInformation() {
		return this.dataSelectionFilterInformation;
		
	}
	
	/**
	 * Requires the id, component name, type and a non-empty filter map; the persist subset flag,
	 * batch setting and creation type code are not checked, so an entry missing only those still
	 * counts as valid.
	 */
	public boolean isValid(){
		if(dataSelectionId!=null
				&&  componentName!=null && dataSelectionType!=null && dataSelectionFilterInformation!=null && dataSelectionFilterInformation.size()>0){
			return true;
		}
		return false;
	}
	
	
	public void setDataSelectionCreationTypeCode(String dataSelectionCreationTypeCode) {
		this.dataSelectionCreationTypeCode = dataSelectionCreationTypeCode;
	}
	public String getDataSelectionCreationTypeCode() {
		return dataSelectionCreationTypeCode;
	}
	
	/**
	 * Each call looks up the service bean again. With a null componentName, both this method and
	 * isNonProductComponentType return false, so a null name counts as neither product nor
	 * non-product.
	 */
	public boolean isProductComponentType(){
		if(componentName!=null && WarrantySpringBeanLocator.getSWATableMetaServiceBean().isKeyDimensionTable(componentName)){
			return true;
		}
		return false;
	}
	
	
	
	public boolean isNonProductComponentType(){
		if(componentName!=null && !WarrantySpringBeanLocator.getSWATableMetaServiceBean().isKeyDimensionTable(componentName)){
			return true;
		}
		return false;
	}
	
	
	
}
