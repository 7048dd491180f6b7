// Stand-in for the vendor platform class com.ralnoro.svcs.attachments.client.Attachment (not available here).
package com.ralnoro.svcs.attachments.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class Attachment {
	private String id;
	private final String name;
	private final String objectId;
	private long size;
	private final String location;
	private byte[] contents = new byte[0];

	public Attachment(String name, String objectId, long size, String location) {
		this.name = name;
		this.objectId = objectId;
		this.size = size;
		this.location = location;
	}

	public String getId() {
		return id;
	}

	void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getObjectId() {
		return objectId;
	}

	public long getSize() {
		return size;
	}

	public String getLocation() {
		return location;
	}

	/** Reads the stream to its end and keeps the bytes. */
	public void setContents(InputStream in) {
		try {
			contents = in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read the attachment contents", e);
		}
		size = contents.length;
	}

	public ContentItem getContentItem() {
		return new ContentItem(contents);
	}

	/** The stored contents of an attachment. */
	public static class ContentItem {
		private final byte[] bytes;

		ContentItem(byte[] bytes) {
			this.bytes = bytes;
		}

		public InputStream getInputStream() {
			return new ByteArrayInputStream(bytes);
		}
	}
}
