package com.ralnoro.mfg.solutions.apa.common.sasexec;

import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.Locale;

/**
 * Spec for a stored-process task, which also carries the path and prompt values passed to JES.
 */
public class JESTaskSpecSTP extends JESTaskSpecBase {

	private String storedProcessPath;
	private String storedprocessName;
	private String codeUnitName;
	private PromptValuesInterface stpPromptValues;
	/**
	 * A returned pam_message equal to this value, ignoring case, means the stored process reported
	 * no error.
	 */
	public static String PAM_MSG_DEFAULT_STATUS =  "NO_ERR_MESSAGE";

	/**
	 * Constructor without additional setup
	 * @param codeUnitName
	 * @param storedprocessName
	 * @param storedProcessPath
	 */
	public JESTaskSpecSTP(String codeUnitName, String storedprocessName, String storedProcessPath) {
		
		//Constructor unique to the JESTaskSpecSTP
		this.storedprocessName = storedprocessName;
		this.storedProcessPath = storedProcessPath;
		this.codeUnitName = codeUnitName;
	}
	
	/**
	 * Overloaded constructor with session locale parm set up
	 * 
	 * @param codeUnitName
	 * @param storedprocessName
	 * @param storedProcessPath
	 * @param sessionLocale
	 */
	public JESTaskSpecSTP(String codeUnitName, String storedprocessName, String storedProcessPath, Locale sessionLocale) {
		
		//Constructor unique to the JESTaskSpecSTP
		this.storedprocessName = storedprocessName;
		this.storedProcessPath = storedProcessPath;
		this.codeUnitName = codeUnitName;

		// The base constructor has already added a locale parameter with the same name, so the
		// task receives both, the default first and this one second.
		addParameter(new JESParameter(SAS_SESSION_LOCALE, sessionLocale.toString()));
		
	}
	
	/**
	 * Return the name of the task 
	 * @return name of the task
	 */
	@Override
	public String getCodeUnitName() {
		return codeUnitName;
	}
	
	/**
	 * To set the code unit name
	 * @param codeUnitName
	 */
	public void setCodeUnitName(String codeUnitName) {
		this.codeUnitName = codeUnitName;
	}

	public void setPromptValues(PromptValuesInterface promptValues) {
		stpPromptValues = promptValues;
	}
	
	public PromptValuesInterface getPromptValues() {
		return stpPromptValues;	
	}
	
	public void setStoredProcessPath(String storedProcessPath) {
		this.storedProcessPath = storedProcessPath;	
	}
	
	public String getStoredProcessPath() {
		return storedProcessPath;
	}
	
	public void setStoredprocessName(String storedprocessName) {
		this.storedprocessName = storedprocessName;	
	}

	public String getStoredprocessName() {
		return storedprocessName;
	}

}
