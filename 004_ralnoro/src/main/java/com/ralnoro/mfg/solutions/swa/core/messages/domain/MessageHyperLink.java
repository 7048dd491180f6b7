/*
 * Plain bean for one link: its own id, the id of the message it belongs to, a label, a URL and a
 * sequence number. Without an equals or hashCode override, instances compare by identity.
 */
package com.ralnoro.mfg.solutions.swa.core.messages.domain;

import java.io.Serializable;

/**
 * One hyperlink of an admin message (table MESSAGE_HYPERLINK), in display order. Mapped by hbm.xml.
 */
public class MessageHyperLink implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String messageId;
	/**
	 * Integer rather than int, so an unset sequence stays null instead of 0.
	 */
	private Integer sequenceNo;
	private String label;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public Integer getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(Integer sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
