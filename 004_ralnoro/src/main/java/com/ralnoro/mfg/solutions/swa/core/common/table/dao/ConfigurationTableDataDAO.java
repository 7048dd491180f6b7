package com.ralnoro.mfg.solutions.swa.core.common.table.dao;

import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ConfigurationTableDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * Each operation takes the target table name and its WHERE clause, and reports failures as
 * WarrantyException.
 */
public interface ConfigurationTableDataDAO {
	ConfigurationTableDTO getData(String tableName,String whereClause) throws WarrantyException;
	void deleteData(String tableName,String whereClause) throws WarrantyException;
	void insertData(String tableName,String whereClause,ConfigurationTableDTO newConfigRow) throws WarrantyException;
}
