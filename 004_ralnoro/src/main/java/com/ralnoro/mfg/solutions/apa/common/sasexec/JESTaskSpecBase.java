package com.ralnoro.mfg.solutions.apa.common.sasexec;

import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the JES task specs, holding the task parameters.
 * 
 *
 */
public abstract class JESTaskSpecBase {
	
	protected static final String SAS_SESSION_LOCALE = "pam_sas_session_locale";
	
	/**
	 * Constructor used to set up the session locale as a parameter to the JES task.
	 */
	public JESTaskSpecBase() {
		// Field initializers run before this constructor body, so the parameter list already
		// exists here. Every spec starts with the current I18NUtil locale.
		addParameter(new JESParameter(SAS_SESSION_LOCALE, I18NUtil.getLocale().toString()));
	}

	/**
	 * Return the name of the task 
	 * @return name of the task
	 */
	public abstract String getCodeUnitName();

	/**
	 * Order is kept, and parameters are applied to the JES task in this order.
	 */
	private List<JESParameter> parameters = new ArrayList<JESParameter>();

	/**
	 * Add a parameter to the task
	 * 
	 * @param parameter
	 */
	public void addParameter(JESParameter parameter) {
		parameters.add(parameter);
	}

	/**
	 * Get the list of parameters for this task
	 * 
	 * @return the parameter list
	 */
	public List<JESParameter> getParameters() {
		return parameters;
	}
}
