/*
 * Carries one attribute's key, data-type code, internal name and display name as a serializable
 * bean. Each field is set on its own, with no checks.
 */
package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;

public class OptOverrideClassificationAttribParamsVO implements Serializable {
	private static final long serialVersionUID = -3565076911384089816L;
	/**
	 * Integer wrappers rather than primitives, so an unset key or type reads back as null instead
	 * of 0.
	 */
	private Integer attribRk;
	private Integer attribDataType;
	private String attribNm;
	private String attribDisplayNm;
	
	public Integer getAttribRk() {
		return attribRk;
	}
	public void setAttribRk(Integer attribRk) {
		this.attribRk = attribRk;
	}
	public Integer getAttribDataType() {
		return attribDataType;
	}
	public void setAttribDataType(Integer attribDataType) {
		this.attribDataType = attribDataType;
	}
	public String getAttribNm() {
		return attribNm;
	}
	public void setAttribNm(String attribNm) {
		this.attribNm = attribNm;
	}
	public String getAttribDisplayNm() {
		return attribDisplayNm;
	}
	public void setAttribDisplayNm(String attribDisplayNm) {
		this.attribDisplayNm = attribDisplayNm;
	}
	
}
