/*
 * Task spec whose SAS code lines JESExecutor logs and submits as a SAS code task.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;

import java.util.List;

public abstract class JESTaskSpecSASCodeBase extends JESTaskSpecBase {
	protected abstract List<String> getSASCode() throws PAMException;	
}
