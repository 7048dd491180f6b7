/*
 * Rewrites the display labels of analysis variable component columns to reflect the analysis's
 * calculation method. process() reads the method code once through AnalysisUtil from the analysis
 * and template service. It then walks the column metas and asks the variable service whether each
 * one is a data component. For a component whose code matches a CalculationMethod, it formats the
 * current label into that method's localized resource pattern and stores the result as the
 * localized label. Other columns get their existing label set back, and nothing is touched when
 * the code is null or empty.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.domain;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisVarService;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * This class manipulates and processes column label information 
 *
 */
public class ColumnMetaLabelInformationProcessor {
	
	/**
	 * Maps each stored calculation method code to the resource key of its label pattern; the
	 * pattern receives the column's current label as argument {0}.
	 */
	enum CalculationMethod {
		ADJUSTED(
				"PROJECTED",
				"analyis.calculationmethod.adjusted.fmt.txt"),
		UNADJUSTED(
				"ASIS",
				"analyis.calculationmethod.unadjusted.fmt.txt"),
		EXTRAPOLATED("EXTRAPOLATED",
				"analyis.calculationmethod.extrapolated.fmt.txt");
 
		private String method;
		private String format;
 
		private CalculationMethod(String method, String format) {
			this.method = method;
			this.format = format;
		}
 
		public String getMethod() {
			return method;
		}
 
		public String getFormat() {
			return format;
		}
		
		/**
		 * Matches the code ignoring case, so "asis" resolves to UNADJUSTED; a null code or one
		 * matching no constant returns null, which the caller handles.
		 */
		public static CalculationMethod findCalculationMethodByCde(String method) {
			if (method != null) {
				for (CalculationMethod calMethod : CalculationMethod.values()) {
					if (calMethod.getMethod().equalsIgnoreCase(method)) {
						return calMethod;
					}
				}
			}
			return null;
		}
	}
	
	private AnalysisVarService analysisVarService;
	private AnalysisTemplateService analysisTemplateService;
	private Analysis analysis;	
	private Collection<ColumnMeta> columnMetas;
	
	/**
	 * Regular Constructor 
	 * 
	 * @param columnMetas
	 */
	public ColumnMetaLabelInformationProcessor(AnalysisVarService analysisVarService, 
			AnalysisTemplateService analysisTemplateService, Analysis analysis,
			Collection<ColumnMeta> columnMetas) { 
        
		this.analysisVarService = analysisVarService;
		this.analysisTemplateService = analysisTemplateService;
		this.analysis = analysis;
		this.columnMetas = columnMetas;
    }
	
	/**
	 * Processor to handle column metas
	 * 
	 * @throws WarrantyException
	 */
	public void process() throws WarrantyException { 
		processLabelsBasedOnCalculationMethod();	
    }
	
	/**
	 * Given a list of column metas and the calculation method 
	 * this function manipulates and rewrite the column label information
	 * 
	 * @throws WarrantyException 
	 */	
	private void processLabelsBasedOnCalculationMethod() throws WarrantyException {

		String calculationMethod = getCalculationMethodValue();

		// With no configured method the loop is skipped entirely, so every label stays as it was.
		if (!StringUtils.isEmpty(calculationMethod)) {			
				for (ColumnMeta columnMeta : this.columnMetas) {
					//Get only data component columns
					if (this.analysisVarService.isAnalysisVariableComponent(columnMeta.getName())) {
						// The lookup does not depend on the column, so each component column gets
						// the same result.
						CalculationMethod matchedCalculationMethod = CalculationMethod
								.findCalculationMethodByCde(calculationMethod);
						
						if (matchedCalculationMethod != null) {
							// The pattern is looked up for the locale ThreadLocalUtil returns,
							// given the JVM default; with code "PROJECTED" the ADJUSTED pattern is
							// filled with the column's current label.
							String formatedColumnLabel = MessageFormat.format(
									RB.getStringResource(matchedCalculationMethod
									.getFormat(), ThreadLocalUtil.getLocale(Locale
											.getDefault())),
									columnMeta.getLabel());
							// Only the localized label changes; the plain label keeps its original
							// text.
							columnMeta.setLocalizedLabel(formatedColumnLabel);
						} else {
							columnMeta.setLabel(columnMeta.getLabel());
						}
					} else {
						columnMeta.setLabel(columnMeta.getLabel());
					}
			}			
		}
	}
	
	/**
	 * Retreive calculation method value
	 * 
	 * @return
	 */
	private String getCalculationMethodValue() { 
		return AnalysisUtil.getCalculationMethod(analysis,	analysisTemplateService);
    }
}
