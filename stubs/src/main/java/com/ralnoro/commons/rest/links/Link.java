// Stand-in for the vendor platform class com.ralnoro.commons.rest.links.Link (not available here):
// a hypermedia link of a REST answer.
package com.ralnoro.commons.rest.links;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Link implements Serializable {
	private String method;
	private String rel;
	private String uri;
	private String href;

	public Link() {
	}

	public Link(String method, String rel, String uri, String href) {
		this.method = method;
		this.rel = rel;
		this.uri = uri;
		this.href = href;
	}

	public String getMethod() {
		return method;
	}

	public String getRel() {
		return rel;
	}

	public String getUri() {
		return uri;
	}

	public String getHref() {
		return href;
	}
}
