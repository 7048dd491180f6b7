package com.ralnoro.mfg.solutions.swa.core.common.table.dao;

import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ConfigurationTableDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * Each operation takes the query text and the target table name, and reports failures as
 * WarrantyException.
 */
public interface ConfigurationTableDataDAO {
	ConfigurationTableDTO getData(String query,String tableName) throws WarrantyException;
	void deleteData(String query,String tableName) throws WarrantyException;
	void insertData(String query,String tableName,ConfigurationTableDTO newConfigRow) throws WarrantyException;
}
