package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.work.misc.dto.SASCodeParameter;

import java.util.Collections;
import java.util.List;

/**
 * A part of SAS work (code or stored process) run as one task of a job; its input parameters become macro variables
 * and its output parameters are read back into the package.
 */
public abstract class WorkItemSAS extends WorkItem {

	private String codeUnitName;

	protected WorkItemSAS(String serverResourceType) {
		super(serverResourceType);
	}

	/**
	 * @return the name of the task in the job (set by the executor unless given)
	 */
	public String getCodeUnitName() {
		return codeUnitName;
	}

	public void setCodeUnitName(String codeUnitName) {
		this.codeUnitName = codeUnitName;
	}

	public List<SASCodeParameter> getInputMacroParameters() {
		return Collections.emptyList();
	}

	public List<SASCodeParameter> getOutputMacroParameters() {
		return Collections.emptyList();
	}
}
