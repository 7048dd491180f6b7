package com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain;

import java.io.Serializable;

/**
 * This POJO is used to hold the metadata for the parameters specified in
 * warranty type.
 * 
 * 
 */
public class WarrantyTypeParamMeta implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key of warranty type and param code.
	 */
	private WarrantyTypeParamMetaIdentifier id;

	private String type;

	private String defaultValue;

	public WarrantyTypeParamMeta() {
	}

	/**
	 * Only this constructor builds the id; the no-arg one leaves it null until setId.
	 */
	public WarrantyTypeParamMeta(String warrantyType, String paramCode, String type, String defaultValue) {
		this.id = new WarrantyTypeParamMetaIdentifier(warrantyType, paramCode);
		this.type = type;
		this.defaultValue = defaultValue;
	}

	/**
	 * @return the id
	 */
	public WarrantyTypeParamMetaIdentifier getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(WarrantyTypeParamMetaIdentifier id) {
		this.id = id;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Calls id.toString(), so an instance whose id was never set throws NullPointerException here.
	 */
	@Override
	public String toString() {
		StringBuilder toStringBuilder = new StringBuilder(getClass().getName());
		toStringBuilder.append('[');
		toStringBuilder.append("id=").append(this.id.toString());
		toStringBuilder.append(", type=").append(this.type);
		toStringBuilder.append(", defaultValue=").append(this.defaultValue);
		toStringBuilder.append(']');
		return toStringBuilder.toString();
	}
}
