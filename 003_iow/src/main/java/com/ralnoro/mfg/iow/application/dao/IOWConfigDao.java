/*
 * Reads configuration rows and looks up one property's value by name.
 */
package com.ralnoro.mfg.iow.application.dao;

import com.ralnoro.mfg.iow.application.entity.IowConfig;

public interface IOWConfigDao extends IOWReaderDao<IowConfig, Integer>{
	
	String getPropertyValue(String name);
}
