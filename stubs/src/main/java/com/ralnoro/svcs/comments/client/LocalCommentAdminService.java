// Stand-in for the vendor platform comment service: comments kept in memory per object id.
package com.ralnoro.svcs.comments.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalCommentAdminService implements CommentAdminServiceInterface {
	private final Map<String, List<String>> comments = new ConcurrentHashMap<String, List<String>>();

	public void addComment(String objectId, String text) {
		comments.computeIfAbsent(objectId, k -> new ArrayList<String>()).add(text);
	}

	public int delete(long topicId, String objectId) {
		List<String> removed = comments.remove(objectId);
		return removed == null ? 0 : removed.size();
	}
}
