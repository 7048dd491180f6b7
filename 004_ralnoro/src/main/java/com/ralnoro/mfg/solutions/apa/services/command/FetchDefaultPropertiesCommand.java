/*
 * Loads default properties through a DefaultPropertyDAO. With no id it loads all of them;
 * otherwise it wraps the result of findById for that id in a one-entry list.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.DefaultPropertyDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.DefaultProperty;

import java.util.ArrayList;
import java.util.List;

public class FetchDefaultPropertiesCommand extends CommandBase {
	

	private DefaultPropertyDAO defaultPropertiesDAO;
	private List<DefaultProperty> defaultProperties;
	private String id;

	public List<DefaultProperty> getDefaultProperties() {
		return defaultProperties;
	}

		
	public FetchDefaultPropertiesCommand(DefaultPropertyDAO defaultPropertiesDAO, String id)
	{
		this.defaultPropertiesDAO = defaultPropertiesDAO;
		this.id = id;
	}

	@Override
	protected void runCommand() throws PAMException {
		// Any exception from the DAO is rethrown as a PAMException. defaultProperties stays null
		// until a run completes.
		try
		{
			if(id==null){
			defaultProperties = defaultPropertiesDAO.findAll();
			}else{
			defaultProperties = new ArrayList<DefaultProperty>();
			defaultProperties.add(defaultPropertiesDAO.findById(id));
			}
		}
		catch (Exception e)
		{
			throw new PAMException("Failed to fetch default properties",e);
		}

	}
}
