/*
 * Describes one analysis: its identity, the type and template it uses, the data selection it runs
 * on, its parameters, and its place among related analyses. Parents are held both as a parentId
 * string and as a linked parentAnalysis object, and children as a set of analyses. Identity in
 * equals and hashCode depends only on the id, so objects with the same id count as one analysis in
 * sets and maps.
 */
package com.ralnoro.mfg.commons.client.analysis;

import java.io.Serializable;
import java.util.Set;

/**
 * An analysis definition: its type, template, data selection and parameters.
 */
public class Analysis implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	private String solutionCode;
	private String analysisTypeCode;
	private String analysisTemplateId;
	private String dataSelectionId;
	private String dataSelectionTypeCode;
	private String batchSettingCode;
	private String parentId;
	private String subsetGroupName;
	/**
	 * Held as a single String here; DataSelectionDetails is a separate class with structured
	 * fields.
	 */
	private String dataSelectionDetails;
	/**
	 * The misspelled name is also used in the getter and setter, so bean-based mapping sees the
	 * property as analyisParameters.
	 */
	private Set<AnalysisParam> analyisParameters;
	/**
	 * Set independently of parentId; nothing in this class keeps the two in step.
	 */
	private Analysis parentAnalysis;
	/**
	 * Being a set, it relies on Analysis.equals, so two children with the same id collapse into
	 * one entry.
	 */
	private Set<Analysis> childAnalyses;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSolutionCode() {
		return solutionCode;
	}

	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}

	public String getAnalysisTypeCode() {
		return analysisTypeCode;
	}

	public void setAnalysisTypeCode(String analysisTypeCode) {
		this.analysisTypeCode = analysisTypeCode;
	}

	public String getAnalysisTemplateId() {
		return analysisTemplateId;
	}

	public void setAnalysisTemplateId(String analysisTemplateId) {
		this.analysisTemplateId = analysisTemplateId;
	}

	public String getDataSelectionId() {
		return dataSelectionId;
	}

	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}

	public String getDataSelectionTypeCode() {
		return dataSelectionTypeCode;
	}

	public void setDataSelectionTypeCode(String dataSelectionTypeCode) {
		this.dataSelectionTypeCode = dataSelectionTypeCode;
	}

	public String getBatchSettingCode() {
		return batchSettingCode;
	}

	public void setBatchSettingCode(String batchSettingCode) {
		this.batchSettingCode = batchSettingCode;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getSubsetGroupName() {
		return subsetGroupName;
	}

	public void setSubsetGroupName(String subsetGroupName) {
		this.subsetGroupName = subsetGroupName;
	}

	public String getDataSelectionDetails() {
		return dataSelectionDetails;
	}

	public void setDataSelectionDetails(String dataSelectionDetails) {
		this.dataSelectionDetails = dataSelectionDetails;
	}

	public Set<AnalysisParam> getAnalyisParameters() {
		return analyisParameters;
	}

	public void setAnalyisParameters(Set<AnalysisParam> analyisParameters) {
		this.analyisParameters = analyisParameters;
	}

	public Analysis getParentAnalysis() {
		return parentAnalysis;
	}

	public void setParentAnalysis(Analysis parentAnalysis) {
		this.parentAnalysis = parentAnalysis;
	}

	public Set<Analysis> getChildAnalyses() {
		return childAnalyses;
	}

	public void setChildAnalyses(Set<Analysis> childAnalyses) {
		this.childAnalyses = childAnalyses;
	}

	/** Analyses are the same when they have the same id; without an id only the instance itself. */
	@Override
	public boolean equals(Object obj) {
		// Same instance is always equal, which covers two analyses that both have a null id.
		if (this == obj) {
			return true;
		}
		// Uses instanceof, so a subclass instance with the same id is equal to this one. For
		// example, two analyses with id "A1" are equal, but two with null ids are not unless they
		// are the same object.
		return obj instanceof Analysis && id != null && id.equals(((Analysis) obj).id);
	}

	@Override
	public int hashCode() {
		// Falls back to the identity hash when the id is null, which matches equals. Set the id
		// before putting an analysis in a hash-based set such as childAnalyses, because the hash
		// changes once an id is assigned.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	@Override
	public String toString() {
		// Leaves out the parent, the children and the parameters, so printing never walks the
		// linked analyses.
		return "Analysis[id=" + id + ", name=" + name + ", type=" + analysisTypeCode + ", dataSelection=" + dataSelectionId + "]";
	}
}
