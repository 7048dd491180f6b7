// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.TaskInterface (not available here).
package com.ralnoro.svcs.jobexecution.client;

import java.util.List;
import java.util.Set;

public interface TaskInterface {
	String getName();

	void setParameter(String name, String value);

	void setParameter(String name, List<String> values);

	void addOutputParameter(String name);

	void setOutputParameters(Set<String> names);
}
