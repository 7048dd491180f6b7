// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.impl.StoredProcessTask (not available here).
package com.ralnoro.svcs.jobexecution.client.impl;

import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.svcs.jobexecution.client.StoredProcessTaskInterface;

import java.util.ArrayList;
import java.util.List;

public class StoredProcessTask extends Task implements StoredProcessTaskInterface {
	private String storedProcessPath;
	private PromptValuesInterface promptValues = new PromptValues(null);

	public void setStoredProcessPath(String storedProcessPath) {
		this.storedProcessPath = storedProcessPath;
	}

	public String getStoredProcessPath() {
		return storedProcessPath;
	}

	public void setPromptValues(PromptValuesInterface promptValues) {
		this.promptValues = promptValues;
	}

	public PromptValuesInterface getPromptValues() {
		return promptValues;
	}

	public List<String> getCode() {
		List<String> code = new ArrayList<String>();
		code.add("/* stored process " + storedProcessPath + " */");
		if (promptValues != null) {
			code.add("/* prompt values " + promptValues + " */");
		}
		return code;
	}
}
