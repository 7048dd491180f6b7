package com.ralnoro.mfg.solutions.swa.core.system.config.services;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.config.domain.ConfigProperty;

import java.util.List;

/**
 * AdminConfigPropertyService
 */
public interface AdminConfigPropertyService {

	/**
	 * Method returns all configuration properties
	 * 
	 * @return List of ConfigProperty
	 */
	public List<ConfigProperty> getAllConfigProperties() throws WarrantyException;
	
	/**
	 * Method to update single property
	 * 
	 * @return ConfigProperty
	 */
	public ConfigProperty updateConfigProperty(final ConfigProperty configProperty) throws WarrantyException;
}
