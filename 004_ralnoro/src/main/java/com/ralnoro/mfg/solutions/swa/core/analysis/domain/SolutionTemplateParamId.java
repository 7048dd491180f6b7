/*
 * Composite key of a solution template parameter, built from table name, template id and parameter
 * code. Equality and hash use all three fields, so the same parameter code under another template
 * or table is a different key.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite id of a solution template parameter: table, template and parameter code.
 */
public class SolutionTemplateParamId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tableName;
	private String templateId;
	private String paramCode;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getParamCode() {
		return paramCode;
	}

	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		SolutionTemplateParamId other = (SolutionTemplateParamId) obj;
		// Strings compare case-sensitively and null-safely, so two keys with all three fields null
		// are equal.
		return Objects.equals(tableName, other.tableName)
				&& Objects.equals(templateId, other.templateId)
				&& Objects.equals(paramCode, other.paramCode);
	}

	@Override
	public int hashCode() {
		// Hashes the same fields in the same order as equals, so equal keys get equal hashes.
		return Objects.hash(tableName, templateId, paramCode);
	}

	@Override
	public String toString() {
		return "SolutionTemplateParamId [tableName=" + tableName + ", templateId=" + templateId + ", paramCode=" + paramCode + "]";
	}
}
