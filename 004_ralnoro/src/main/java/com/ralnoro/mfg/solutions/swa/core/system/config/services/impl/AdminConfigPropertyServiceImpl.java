/*
 * Service implementation that hands reads and updates of configuration properties straight to the
 * injected ConfigPropertyDAO. The update logs the incoming bean at debug level, calls the DAO's
 * update, and returns the same instance it was given. The DAO must be set through the setter
 * before either method is called, or the field is still null.
 */
package com.ralnoro.mfg.solutions.swa.core.system.config.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.config.dao.ConfigPropertyDAO;
import com.ralnoro.mfg.solutions.swa.core.system.config.domain.ConfigProperty;
import com.ralnoro.mfg.solutions.swa.core.system.config.services.AdminConfigPropertyService;

import java.util.List;

public class AdminConfigPropertyServiceImpl implements AdminConfigPropertyService {

	/**
	 * Uses the runtime class, so a subclass logs under its own name; each instance gets its own
	 * logger field.
	 */
	MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	
	private ConfigPropertyDAO configPropertyDAO;
	
	public void setConfigPropertyDAO(ConfigPropertyDAO configPropertyDAO){
		this.configPropertyDAO = configPropertyDAO;
	}
		
	/* (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.swa.core.system.config.services.AdminConfigPropertyService#getAllConfigProperties()
	 */
	@Override
	public List<ConfigProperty> getAllConfigProperties() throws WarrantyException {		
		return this.configPropertyDAO.getAllConfigProperties();
	}
	
	@Override
	public ConfigProperty updateConfigProperty(final ConfigProperty configProperty) throws WarrantyException {		
		// The concatenation, which calls ConfigProperty.toString, runs whatever the log level is.
		logger.debug("Config property for update=" + configProperty);
		this.configPropertyDAO.update(configProperty);
		// Returns the argument itself, not a copy reloaded from the database.
		return configProperty;
	}
}
