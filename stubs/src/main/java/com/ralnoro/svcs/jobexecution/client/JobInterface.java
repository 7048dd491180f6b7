// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.JobInterface (not available here).
package com.ralnoro.svcs.jobexecution.client;

import java.util.List;
import java.util.Set;

public interface JobInterface {
	String getName();

	void setName(String name);

	void setExecutionType(JobExecutionType type);

	void setPriorityType(JobPriorityType priority);

	void addKeyword(String keyword);

	void setKeywords(Set<String> keywords);

	Set<String> getKeywords();

	void addTask(TaskInterface task);

	List<TaskInterface> getTasks();
}
