/*
 * Loads runtime properties through a RuntimePropertyDAO. A null id loads every property; otherwise
 * the result is a one-entry list holding what findById returns. Any DAO exception becomes a
 * PAMException.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.RuntimePropertyDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.RuntimeProperty;

import java.util.ArrayList;
import java.util.List;

public class FetchRuntimePropertiesCommand extends CommandBase {
	

	private RuntimePropertyDAO runtimePropertiesDAO;
	private List<RuntimeProperty> runtimeProperties;
	private String id;

	/**
	 * Despite the data selection naming, this getter and the setter below read and replace the
	 * runtime property DAO that runCommand uses. A replacement takes effect only if it is set
	 * before the run.
	 */
	public RuntimePropertyDAO getDataSelectionDefinitionDAO() {
		return runtimePropertiesDAO;
	}

	public void setDataSelectionDefinitionDAO(
			RuntimePropertyDAO runtimePropertiesDAO) {
		this.runtimePropertiesDAO = runtimePropertiesDAO;
	}

	public List<RuntimeProperty> getRuntimeProperties() {
		return runtimeProperties;
	}

		
	public FetchRuntimePropertiesCommand(RuntimePropertyDAO runtimePropertiesDAO, String id)
	{
		this.runtimePropertiesDAO = runtimePropertiesDAO;
		this.id = id;
	}

	@Override
	protected void runCommand() throws PAMException {
		try
		{
			if(id==null){
			runtimeProperties = runtimePropertiesDAO.findAll();
			}else{
			runtimeProperties = new ArrayList<RuntimeProperty>();
			runtimeProperties.add(runtimePropertiesDAO.findById(id));
			}
		}
		catch (Exception e)
		{
			throw new PAMException("Failed to fetch runtime properties",e);
		}

	}
}
