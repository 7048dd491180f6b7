/*
 * Saves a list of default properties by handing it to the DefaultPropertyDAO given at
 * construction. Either one can be swapped through its setter before the command runs.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.DefaultPropertyDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.DefaultProperty;

import java.util.List;

public class UpdateDefaultPropertyCommand  extends CommandBase  {
	/**
	 * Sent to the DAO as a whole in a single call; this command does not read or change the
	 * entries.
	 */
	private List<DefaultProperty> defaultProperties;	
	private DefaultPropertyDAO defaultPropertyDAO;   	
    
	public UpdateDefaultPropertyCommand( DefaultPropertyDAO defaultPropertyDAO, List<DefaultProperty> defaultProperties) 
	{
		this.defaultPropertyDAO  = defaultPropertyDAO;
		this.defaultProperties = defaultProperties;
	}
	
	public List<DefaultProperty> getDefaultProperties( ) {
		return this.defaultProperties;
	}
	
	public void setDefaultProperties(List<DefaultProperty> defaultProperties) {
		this.defaultProperties  = defaultProperties;
	}
	
	public DefaultPropertyDAO getDefaultPropertyDAO( ) {
		return this.defaultPropertyDAO;
	}
	
	public void setDefaultPropertyDAO(DefaultPropertyDAO defaultPropertyDAO) {
		this.defaultPropertyDAO  = defaultPropertyDAO;
	}

	@Override	
	protected void runCommand() throws PAMException {
		// Any exception from the DAO, checked or unchecked, is wrapped in a PAMException with a
		// fixed message and the original as its cause, so callers handle one exception type.
		try { 
			this.defaultPropertyDAO.updateDefaultProperties(this.defaultProperties);
		} catch(Exception e) 
		{
			throw new PAMException("Failed to update default properties ",e);
		} 
	}	
}
