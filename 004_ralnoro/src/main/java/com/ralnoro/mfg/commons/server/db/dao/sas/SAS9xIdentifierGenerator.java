/*
 * Gives Hibernate string identifiers for entities: each generate call creates a new
 * InternalGUIDGenerator, logs its string form and returns that string as the id. Any failure is
 * logged as fatal and rethrown as a HibernateException.
 */
package com.ralnoro.mfg.commons.server.db.dao.sas;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.IdentifierGenerator;

public class SAS9xIdentifierGenerator 
									implements IdentifierGenerator 
{
	public SAS9xIdentifierGenerator() { log.debug("SAS9xIdentifierGenerator::inside constructor");  }
	
	@Override
	public Serializable generate(SharedSessionContractImplementor session, Object object) throws HibernateException {
		try {
			InternalGUIDGenerator guid = new InternalGUIDGenerator();
			log.debug(guid.toString());
			return guid.toString();		
		} 
		catch (Exception e) {
			log.fatal(e);
			throw new HibernateException(e);
		}		
	}	
	
	/**
	 * The logger is static, so it is set when the class loads, before the constructor's debug call
	 * uses it.
	 */
	private static Log log = LogFactory.getLog(SAS9xIdentifierGenerator.class);
}
