/*
 * Looks up configuration property values by name, and reports the table valid whenever it can be
 * counted, even when empty.
 */
package com.ralnoro.mfg.iow.application.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.iow.application.dao.IOWConfigDao;
import com.ralnoro.mfg.iow.application.entity.IowConfig;
import com.ralnoro.mfg.iow.application.vo.ValidationResult;
import com.ralnoro.mfg.iow.exception.IOWExceptionCode;

import java.util.List;

public class IOWConfigDaoImpl extends IOWReaderDaoImpl<IowConfig, Integer>
		implements IOWConfigDao {

	@Override
	public String getPropertyValue(String propertyName) {
		Criteria c = new Criteria();
        c.filterBy("propertyNm", FilterCondition.EQUAL_TO, propertyName);
        List<IowConfig> configs = findBy(c);
        // When several rows share one name, the first returned row wins. No match, or a null
        // result, gives null; for example, an unknown name returns null.
        if(configs!=null && configs.size()>0)
        	return configs.get(0).getPropertyValue();
        return null;
	}

	@Override
	public ValidationResult validate() {
		try {
			getAllRowCount();
			return ValidationResult.OK;
		} catch (Exception e) {
			return ValidationResult.createValidationResult(getTableName(),
					IOWExceptionCode.CONNECTION_PROBLEM_OR_NOTABLE);
		}
	}

}
