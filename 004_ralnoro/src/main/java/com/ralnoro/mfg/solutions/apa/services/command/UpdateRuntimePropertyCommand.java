/*
 * Updates one runtime property through the RuntimePropertyDAO given at construction. It replaces
 * the held property with the object that update returns, so getRuntimeProperty afterwards gives
 * the DAO's result.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.RuntimePropertyDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.RuntimeProperty;

public class UpdateRuntimePropertyCommand  extends CommandBase  {
	private RuntimeProperty runtimeProperty;	
	private RuntimePropertyDAO runtimePropertyDAO;   	
    
	public UpdateRuntimePropertyCommand( RuntimePropertyDAO runtimePropertyDAO, RuntimeProperty runtimeProperty) 
	{
		this.runtimePropertyDAO  = runtimePropertyDAO;
		this.runtimeProperty = runtimeProperty;
	}
	
	public RuntimeProperty getRuntimeProperty() {
		return this.runtimeProperty;
	}
	
	public void setRuntimeProperty(RuntimeProperty runtimeProperty) {
		this.runtimeProperty  = runtimeProperty;
	}
	
	public RuntimePropertyDAO getRuntimePropertyDAO() {
		return this.runtimePropertyDAO;
	}
	
	public void setRuntimerPropertyDAO(RuntimePropertyDAO runtimePropertyDAO) {
		this.runtimePropertyDAO  = runtimePropertyDAO;
	}

	@Override	
	protected void runCommand() throws PAMException {
		// The field is reassigned only if update returns, so on failure the held property stays as
		// it was. The exception is wrapped in a PAMException with the original kept as its cause.
		try { 
			this.runtimeProperty = this.runtimePropertyDAO.update(this.runtimeProperty);
		} catch(Exception e) 
		{
			throw new PAMException("Failed to update TagExplorer Definition",e);
		} 
	}	
}
