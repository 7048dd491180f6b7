package com.ralnoro.mfg.solutions.swa.core.system.config.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.system.config.domain.ConfigProperty;

import java.util.List;

/**
 * This class provides Data Access Object declaration to server side 
 * ConfigProperty
 */
public interface ConfigPropertyDAO extends GenericDao<ConfigProperty,String> {

	/**
	 * Method to get all configuration properties
	 * 
	 * @return List of ConfigProperty
	 */
	
	public List<ConfigProperty> getAllConfigProperties();
	
}
