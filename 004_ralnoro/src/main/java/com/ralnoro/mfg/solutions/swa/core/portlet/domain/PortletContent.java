package com.ralnoro.mfg.solutions.swa.core.portlet.domain;

import java.io.Serializable;

/**
 * One portlet favourite of a user: a link to a domain object. Mapped by hbm.xml.
 */
public class PortletContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private PortletContentId id;
	private String link;

	public PortletContentId getId() {
		return id;
	}

	public void setId(PortletContentId id) {
		this.id = id;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
