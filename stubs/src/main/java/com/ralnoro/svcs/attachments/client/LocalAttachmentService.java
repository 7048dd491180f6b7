// Stand-in for the vendor platform attachment service: attachments kept in memory by a random id.
package com.ralnoro.svcs.attachments.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LocalAttachmentService implements AttachmentServiceInterface {
	private final Map<String, Attachment> attachments = new ConcurrentHashMap<String, Attachment>();

	public String createAttachment(Attachment attachment) {
		String id = UUID.randomUUID().toString();
		attachment.setId(id);
		attachments.put(id, attachment);
		return id;
	}

	public Attachment getById(String id) {
		return id == null ? null : attachments.get(id);
	}

	public void delete(String id) {
		if (id != null) {
			attachments.remove(id);
		}
	}
}
