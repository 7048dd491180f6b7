// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.impl.SASTask (not available here).
package com.ralnoro.svcs.jobexecution.client.impl;

import java.util.ArrayList;
import java.util.List;

public class SASTask extends Task {
	private List<String> sasCode = new ArrayList<String>();

	public void setSASCode(List<String> sasCode) {
		this.sasCode = sasCode == null ? new ArrayList<String>() : new ArrayList<String>(sasCode);
	}

	public List<String> getCode() {
		return sasCode;
	}
}
