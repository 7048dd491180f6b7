package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;
import com.ralnoro.mfg.commons.client.work.misc.dto.SASCodeParameter;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.Collections;
import java.util.List;

/**
 * A stored process run either on the workspace server (with the SAS code items around it) or on the stored process
 * server. Its parameters are {@link #getInputParameters()} and {@link #getOutputParameters()}.
 */
public abstract class WorkItemSASStoredProcess extends WorkItemSAS {

	protected WorkItemSASStoredProcess(boolean isWorkspaceCall) {
		super(isWorkspaceCall ? MFGCWorkConst.RESOURCETYPE_WORKSPACE_SERVER : MFGCWorkConst.RESOURCETYPE_STORED_PROCESS_SERVER);
	}

	/**
	 * @return the metadata path of the stored process
	 */
	public abstract String getStoredProcessPath();

	/**
	 * @return prompt values to hand over, or null when the parameters alone are enough
	 */
	public PromptValuesInterface getPromptValues() {
		return null;
	}

	public List<SASCodeParameter> getInputParameters() {
		return Collections.emptyList();
	}

	public List<SASCodeParameter> getOutputParameters() {
		return Collections.emptyList();
	}

	@Override
	public final List<SASCodeParameter> getInputMacroParameters() {
		return getInputParameters();
	}

	@Override
	public final List<SASCodeParameter> getOutputMacroParameters() {
		return getOutputParameters();
	}
}
