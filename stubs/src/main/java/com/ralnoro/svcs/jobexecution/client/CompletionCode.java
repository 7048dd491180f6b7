// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.CompletionCode (not available here).
package com.ralnoro.svcs.jobexecution.client;

public enum CompletionCode {
	NORMAL, CANCELLED, TIMEOUT, UNAVAILABLE
}
