/*
 * Serializable bean carrying a table name, a template id and the names of the analysis options
 * hidden for that pair.
 */
package com.ralnoro.mfg.solutions.swa.core.system.misc;

import java.io.Serializable;
import java.util.List;

/**
 * Template parameter settings of one table and template: the analysis options hidden for it.
 */
public class SolutionTemplateParamConfigurationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tableName;
	private String templateId;
	private List<String> hiddenAnalysisOptionNames;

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

	public List<String> getHiddenAnalysisOptionNames() {
		return hiddenAnalysisOptionNames;
	}

	/**
	 * Stores the caller's list reference as is, and the getter returns that same reference.
	 * Changes made through either side show in the other, and null stays null.
	 */
	public void setHiddenAnalysisOptionNames(List<String> hiddenAnalysisOptionNames) {
		this.hiddenAnalysisOptionNames = hiddenAnalysisOptionNames;
	}

}
