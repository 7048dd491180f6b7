/*
 * Describes a job task that runs one SAS macro with no arguments, using the macro name both as the
 * code unit name and as the only generated line of code.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;

import java.util.ArrayList;
import java.util.List;

public class MacroExecutionTaskSpec extends JESTaskSpecSASCodeBase {

	private String macroName;

	public MacroExecutionTaskSpec(String macroName) {
		super();
		this.macroName = macroName;
	}

	@Override
	public String getCodeUnitName() {
		return macroName;
	}

	@Override
	public List<String> getSASCode() throws PAMException {

		List<String> sasCode = new ArrayList<String>();

		StringBuffer sb = new StringBuffer();

		// A macro name of "foo" yields the single line "%foo;".
		sb.append("%").append(macroName).append(";");
		sasCode.add(sb.toString());

		return sasCode;
	}

}
