// Stand-in for the vendor platform class com.ralnoro.svcs.comments.client.CommentAdminServiceInterface (not available here).
package com.ralnoro.svcs.comments.client;

public interface CommentAdminServiceInterface {
	/** Deletes the comments on an object; returns how many were deleted. */
	int delete(long topicId, String objectId);
}
