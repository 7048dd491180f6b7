// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.JobPriorityType (not available here).
package com.ralnoro.svcs.jobexecution.client;

public enum JobPriorityType {
	HIGH, NORMAL, LOW
}
