/*
 * Serializable bean holding one configuration setting as three strings: its group code, its
 * property code and its value. The DAO sorts on the first two, the service logs the bean through
 * toString, and the audit advice records all three.
 */
package com.ralnoro.mfg.solutions.swa.core.system.config.domain;

import java.io.Serializable;

/**
 * ConfigProperty
 */
public class ConfigProperty implements Serializable {

	/**
	 * A fixed serial version keeps earlier serialized forms readable only while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String groupCode;
	private String propertyCode;
	private String propertyValue;
	
	/**
	 * @return the groupCode
	 */
	public String getGroupCode() {
		return groupCode;
	}
	
	/**
	 * @param groupCode the groupCode to set
	 */
	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}
	
	/**
	 * @return the propertyCode
	 */
	public String getPropertyCode() {
		return propertyCode;
	}
	
	/**
	 * @param propertyCode the propertyCode to set
	 */
	public void setPropertyCode(String propertyCode) {
		this.propertyCode = propertyCode;
	}
	
	/**
	 * @return the propertyValue
	 */
	public String getPropertyValue() {
		return propertyValue;
	}
	
	/**
	 * @param propertyValue the propertyValue to set
	 */
	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}
	
	@Override
	public String toString() {
		// Starts with the fully qualified class name, then the three name=value pairs inside
		// brackets; a null field prints as the text null, because StringBuilder.append(String)
		// writes it that way.
		final StringBuilder toStringBuilder = new StringBuilder(this.getClass().getName());
		toStringBuilder.append('[');
		toStringBuilder.append("groupCode")
				       .append('=')
					   .append(groupCode);
		
		toStringBuilder.append("propertyCode")
		   			   .append('=')
		   			   .append(propertyCode);
		
		toStringBuilder.append("propertyValue")
					   .append("=")
					   .append(propertyValue);
		toStringBuilder.append(']');
		
		return toStringBuilder.toString();
	}
}
