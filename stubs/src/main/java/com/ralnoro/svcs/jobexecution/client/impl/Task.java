// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.impl.Task (not available here).
package com.ralnoro.svcs.jobexecution.client.impl;

import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.saslog.client.types.ReadSASLogListing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A task of a job: its parameters, output parameter names and controls. */
public abstract class Task implements TaskInterface {
	private String name;
	private final Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
	private final Set<String> outputParameters = new LinkedHashSet<String>();
	private final Map<String, String> controls = new LinkedHashMap<String, String>();
	private Integer maxQueuedTime;
	private boolean runAsClientIdentityOnServer;
	private ReadSASLogListing readSASLogListing;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParameter(String name, String value) {
		parameters.put(name, Arrays.asList(value));
	}

	public void setParameter(String name, List<String> values) {
		parameters.put(name, new ArrayList<String>(values));
	}

	public Map<String, List<String>> getParameters() {
		return parameters;
	}

	public void addOutputParameter(String name) {
		outputParameters.add(name);
	}

	public void setOutputParameters(Set<String> names) {
		outputParameters.clear();
		if (names != null) {
			outputParameters.addAll(names);
		}
	}

	public Set<String> getOutputParameters() {
		return outputParameters;
	}

	public void setControl(String name, String value) {
		controls.put(name, value);
	}

	public void setMaxQueuedTime(Integer maxQueuedTime) {
		this.maxQueuedTime = maxQueuedTime;
	}

	public void setRunAsClientIdentityOnServer(boolean runAsClientIdentityOnServer) {
		this.runAsClientIdentityOnServer = runAsClientIdentityOnServer;
	}

	public void setReadSASLogListingFromServer(ReadSASLogListing readSASLogListing) {
		this.readSASLogListing = readSASLogListing;
	}

	/** The code this task hands to the server; the local engine keeps it as the task's log. */
	public abstract List<String> getCode();

	public List<String> describe() {
		List<String> lines = new ArrayList<String>();
		for (Map.Entry<String, String> control : controls.entrySet()) {
			lines.add("/* control " + control.getKey() + "=" + control.getValue() + " */");
		}
		for (Map.Entry<String, List<String>> parameter : parameters.entrySet()) {
			lines.add("%let " + parameter.getKey() + "=" + String.join(" ", parameter.getValue()) + ";");
		}
		lines.addAll(getCode());
		return lines;
	}
}
