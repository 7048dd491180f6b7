/*
 * Describes, per component name, two independent switches: whether transpose is enabled and
 * whether the interpolation option is enabled. Both are primitive booleans, so they default to
 * false and can never be null.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import java.io.Serializable;

/**
 * Whether a component supports transpose and interpolation.
 */
public class TransposeConfigurationInformationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String componentName;
	private boolean blnTransposeEnabled;
	/**
	 * Accessor names follow this field's spelling as it stands.
	 */
	private boolean blnIntrapolateEnabled;

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public boolean isBlnTransposeEnabled() {
		return blnTransposeEnabled;
	}

	public void setBlnTransposeEnabled(boolean blnTransposeEnabled) {
		this.blnTransposeEnabled = blnTransposeEnabled;
	}

	public boolean isBlnIntrapolateEnabled() {
		return blnIntrapolateEnabled;
	}

	public void setBlnIntrapolateEnabled(boolean blnIntrapolateEnabled) {
		this.blnIntrapolateEnabled = blnIntrapolateEnabled;
	}

}
