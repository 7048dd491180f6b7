/*
 * Serializable holder for a list of OverrideAxisDTO entries, exposed through a plain getter and
 * setter that store and hand back the list reference as given.
 */
package com.ralnoro.mfg.solutions.swa.api.common.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Data Transfer Object holding a list of override axes.
 *
 */
public class OverrideAxisDataDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<OverrideAxisDTO> overrideAxes;
	public List<OverrideAxisDTO> getOverrideAxes() {
		return overrideAxes;
	}
	public void setOverrideAxes(List<OverrideAxisDTO> overrideAxes) {
		this.overrideAxes = overrideAxes;
	}
}
