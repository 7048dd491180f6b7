package com.ralnoro.mfg.core.buildInformation.vo;

import java.io.Serializable;

/**
 * Build date, build id and version of the application, as shown to the user. Unset fields are
 * null.
 */
public class BuildInformationVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String buildDate;
	private String buildId;
	private String version;

	public String getBuildDate() {
		return buildDate;
	}

	public void setBuildDate(String buildDate) {
		this.buildDate = buildDate;
	}

	public String getBuildId() {
		return buildId;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "BuildInformationVo [buildDate=" + buildDate + ", buildId=" + buildId + ", version=" + version + "]";
	}
}
