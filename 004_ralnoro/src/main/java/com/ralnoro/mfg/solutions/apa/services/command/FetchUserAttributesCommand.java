/*
 * Command that loads user attribute records: one record for the set user name, or all records when
 * the name is empty. The DAO comes from the Spring application context at construction and can be
 * replaced through its setter. runCommand fills the list that getUserDirectoryName reads.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.util.init.PAMApplicationInitializer;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.PamUserAttributeDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.PamUserAttribute;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationContext;

public class FetchUserAttributesCommand extends CommandBase {
	
	private PamUserAttributeDAO pamUserAttributeDAO;
	private List<PamUserAttribute> pamUserAttributesList;
	private String userName;
	
	
	public FetchUserAttributesCommand() {
		ApplicationContext appContext = PAMApplicationInitializer.getApplicationContext();
		// The application context must be initialized before this command is created, because the
		// DAO is fetched here by bean name.
		pamUserAttributeDAO = (PamUserAttributeDAO)appContext.getBean("pamUserAttributeDAO");	
		pamUserAttributesList = new ArrayList<PamUserAttribute>();
		userName = "";
	}
	
	/**
	 * @param pamUserAttributeDAO the pamUserAttributeDAO to set
	 */
	public void setPamUserAttributeDAO(PamUserAttributeDAO pamUserAttributeDAO) {
		this.pamUserAttributeDAO = pamUserAttributeDAO;
	}

	/**
	 * @return the pamUserAttributesList
	 */
	public List<PamUserAttribute> getPamUserAttributesList() {
		return pamUserAttributesList;
	}

	/**
	 * @return the directory name of the first fetched user attribute, or an empty string
	 */
	@Override
	public String getUserDirectoryName() {
		// Only the first record counts, so after an unfiltered run this returns the directory of
		// whichever record findAll listed first.
		if(pamUserAttributesList != null && pamUserAttributesList.size() > 0) {
			return getPamUserAttributesList().get(0).getDirectoryName();
		}
		return "";
	}
	
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			pamUserAttributesList.clear();
			// An empty name selects the findAll branch. A null name throws inside the try and
			// surfaces as a PAMException.
			if(userName.length() >0) {
				pamUserAttributesList.add(pamUserAttributeDAO.findById(userName));
			}else{
				pamUserAttributesList = pamUserAttributeDAO.findAll();
			}
		} catch (Exception e) {
			throw new PAMException("Failed to retrieve User Attributes", e);
		}
	}

}
