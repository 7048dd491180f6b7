// Stand-in for the vendor platform class com.ralnoro.svcs.attachments.client.AttachmentServiceInterface (not available here).
package com.ralnoro.svcs.attachments.client;

public interface AttachmentServiceInterface {
	String createAttachment(Attachment attachment);

	Attachment getById(String id);

	void delete(String id);
}
