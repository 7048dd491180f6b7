// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.JobExecutionType (not available here).
package com.ralnoro.svcs.jobexecution.client;

public enum JobExecutionType {
	IMMEDIATE, BATCH
}
