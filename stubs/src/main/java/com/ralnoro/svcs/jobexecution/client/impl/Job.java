// Stand-in for the vendor platform: a job as the local job engine keeps it.
package com.ralnoro.svcs.jobexecution.client.impl;

import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobPriorityType;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Job implements JobInterface {
	private String name;
	private JobExecutionType executionType = JobExecutionType.IMMEDIATE;
	private JobPriorityType priorityType = JobPriorityType.NORMAL;
	private final Set<String> keywords = new LinkedHashSet<String>();
	private final List<TaskInterface> tasks = new ArrayList<TaskInterface>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExecutionType(JobExecutionType executionType) {
		this.executionType = executionType;
	}

	public void setPriorityType(JobPriorityType priorityType) {
		this.priorityType = priorityType;
	}

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}

	public void setKeywords(Set<String> keywords) {
		this.keywords.clear();
		if (keywords != null) {
			this.keywords.addAll(keywords);
		}
	}

	public Set<String> getKeywords() {
		return keywords;
	}

	public void addTask(TaskInterface task) {
		tasks.add(task);
	}

	public List<TaskInterface> getTasks() {
		return tasks;
	}
}
