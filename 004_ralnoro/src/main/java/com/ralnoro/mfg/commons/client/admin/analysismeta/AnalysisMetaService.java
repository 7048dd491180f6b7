/*
 * Declares the upkeep of three nested levels: analysis types, the templates of a type, and the
 * parameters of a template. Each child is created against its parent, given either as the parent
 * object or by its code or id. Each level can be removed by object, by name or by Integer id.
 * Every operation declares MfgCommonsException.
 */
package com.ralnoro.mfg.commons.client.admin.analysismeta;

import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

/**
 * Maintains the registered analysis types, their templates and template parameters.
 */
public interface AnalysisMetaService {
	/**
	 * Registers a new type; getAnalysisTypeMeta and getRegisteredAnalysisTypeMeta read types back
	 * by name or all at once.
	 */
	void createAnalysTypeMeta(AnalysisType analysisTypeMeta) throws MfgCommonsException;

	AnalysisType getAnalysisTypeMeta(String name) throws MfgCommonsException;

	AnalysisType[] getRegisteredAnalysisTypeMeta() throws MfgCommonsException;

	void removeAnalysisTypeMeta(AnalysisType analysisTypeMeta) throws MfgCommonsException;

	void removeAnalysisTypeMeta(String name) throws MfgCommonsException;

	void removeAnalysisTypeMeta(Integer id) throws MfgCommonsException;

	/**
	 * Attaches a template to its type, given here as the AnalysisType object.
	 */
	void createAnalysisTemplateMeta(AnalysisTemplateMeta analysisTemplateMeta, AnalysisType analysisTypeMeta) throws MfgCommonsException;

	/**
	 * The same attachment, with the type named by its code, which is the kind of value
	 * AnalysisTemplateMeta keeps as analysisTypeCode.
	 */
	void createAnalysisTemplateMeta(AnalysisTemplateMeta analysisTemplateMeta, String analysisTypeCode) throws MfgCommonsException;

	void removeAnalysisTemplateMeta(AnalysisTemplateMeta analysisTemplateMeta) throws MfgCommonsException;

	void removeAnalysisTemplateMeta(String name) throws MfgCommonsException;

	void removeAnalysisTemplateMeta(Integer id) throws MfgCommonsException;

	AnalysisTemplateMeta getAnalysisTemplateMeta(String name) throws MfgCommonsException;

	/**
	 * Lookup by type name returns an array, so one type can have several templates.
	 */
	AnalysisTemplateMeta[] getAnalysisTemplateMetaForType(String typeName) throws MfgCommonsException;

	AnalysisTemplateMeta getAnalysisTemplateMeta(Integer id) throws MfgCommonsException;

	/**
	 * Attaches a parameter to a template, given either as the template object or as its Integer id
	 * in the next overload.
	 */
	void createAnalysisTemplateParamMeta(AnalysisTemplateParamMeta analysisTemplateParamMeta, AnalysisTemplateMeta analysisTemplateMeta) throws MfgCommonsException;

	void createAnalysisTemplateParamMeta(AnalysisTemplateParamMeta analysisTemplateParamMeta, Integer analysisTemplateId) throws MfgCommonsException;

	AnalysisTemplateParamMeta getAnalysisTemplateParamMeta(Integer id) throws MfgCommonsException;

	AnalysisTemplateParamMeta getAnalysisTemplateParamMeta(String name) throws MfgCommonsException;

	/**
	 * Returns the parameters of every template at once; this interface has no read of the
	 * parameters of one template.
	 */
	AnalysisTemplateParamMeta[] getAllAnalysisTemplateParamMeta() throws MfgCommonsException;

	void removeAnalysisTemplateParamMeta(AnalysisTemplateParamMeta analysisTemplateParamMeta) throws MfgCommonsException;

	void removeAnalysisTemplateParamMeta(String name) throws MfgCommonsException;

	void removeAnalysisTemplateParamMeta(Integer id) throws MfgCommonsException;

}
