// Stand-in for the vendor platform class com.ralnoro.commons.rest.util.Error (not available here):
// the body of a REST error answer.
package com.ralnoro.commons.rest.util;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "error")
@XmlAccessorType(XmlAccessType.FIELD)
public class Error implements Serializable {
	private int httpStatusCode;
	private String message;
	private String details;

	public Error() {
	}

	public Error(int httpStatusCode, String message, String details) {
		this.httpStatusCode = httpStatusCode;
		this.message = message;
		this.details = details;
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	public String getMessage() {
		return message;
	}

	public String getDetails() {
		return details;
	}
}
