/*
 * Describes a task that calls one SAS macro by name with named parameters, and turns them into a
 * macro call string through getSASCode. ExecuteTasksWorkPackage then runs that string as plain SAS
 * code. Parameters are kept in the order they are added, and duplicates are kept.
 */
package com.ralnoro.mfg.commons.server.db.sas.dto;

import com.ralnoro.mfg.commons.client.work.misc.dto.SASCodeParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Specific configuration for SAS task
 * to run a SAS Macro
 * 
 *
 */
public class TaskSASMacroConfig extends TaskConfig {

	private String macroName;
	private List<SASCodeParameter> parameters = new ArrayList<SASCodeParameter>();

	public TaskSASMacroConfig(String taskName, String macroName) {
		super(taskName);
		this.macroName = macroName;
	}

	public String getMacroName() {
		return macroName;
	}

	public void setMacroName(String macroName) {
		this.macroName = macroName;
	}

	@Override
	public TaskType getTaskType() {
		return TaskType.SAS_MACRO;
	}

	public List<SASCodeParameter> getParameters() {
		return parameters;
	}

	public void addParameter(String name, String value) {
		this.parameters.add(new SASCodeParameter(name, value));

	}

	/**
	 * With macroName "m" and parameters a=1 and b=2, the loop adds a comma after every parameter
	 * but the last, giving "%m(a=1,b=2);". With no parameters the result is just "%m", with no
	 * parentheses or semicolon. A null macroName returns null.
	 */
	public String getSASCode() {
		String sasCode = "%" + macroName;
		if (macroName != null) {
			StringBuilder parameterStr = new StringBuilder("");
			if (this.parameters.size() > 0) {
				int paramCounter = 1;
				for (SASCodeParameter parameter : this.parameters) {
					parameterStr.append(parameter.getName() + "=" + parameter.getValue());
					if (paramCounter < this.parameters.size()) {
						parameterStr.append(",");
					}
					paramCounter++;
				}
				return sasCode + "(" + parameterStr + ");";
			} else {
				return sasCode;
			}
		} else {
			return null;
		}
	}
}
