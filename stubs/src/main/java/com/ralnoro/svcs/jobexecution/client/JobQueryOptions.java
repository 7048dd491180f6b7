// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.JobQueryOptions (not available here).
package com.ralnoro.svcs.jobexecution.client;

import java.util.HashSet;
import java.util.Set;

public class JobQueryOptions {
	private final Set<String> keywords = new HashSet<String>();

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}

	public Set<String> getKeywords() {
		return keywords;
	}
}
