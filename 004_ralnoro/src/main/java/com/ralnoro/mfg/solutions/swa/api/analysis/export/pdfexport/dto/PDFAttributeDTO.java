/*
 * Base type for the items placed in a PDF export. Each item carries an optional label and a name,
 * and each subclass renders itself into page content through createPageContent. The nested enum
 * maps section identifiers to and from their string values.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto;

import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContent;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.util.WranPageContentUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.AnalysisExportLabels;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Locale;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public abstract class PDFAttributeDTO {
	
	public static enum AdditionalInfomations {
		ANALYSIS_PROPERTIES			("AnalysisPropertes"),
		DATA_SELECTION_DETAILS		("DataSelectionDetails"),
		ANALYSIS_SETTINGS			("AnalysisSettings"),
		MESSAGES					("Messages"),
		ALERT_GROUP_DETAILS			("AlertGroupDetails"),
		ALERT_DETAILS				("AlertDetails");

		private String value;
		AdditionalInfomations(String val) {
			this.value = val ;
		}
		
		public String getValue() { return value; }
		
		/**
		 * Linear, case-sensitive scan: Messages gives MESSAGES, while messages, an unknown string
		 * or null gives null.
		 */
		public static AdditionalInfomations findByValue(String value) {
			AdditionalInfomations[] values = AdditionalInfomations.values(); 
			for (AdditionalInfomations additionalInfomations : values) {
				if (additionalInfomations.value.equals(value)) {
					return additionalInfomations;
				}
			}
			return null;
		}
	}
	
	protected String label;
	private String name;

	public void setLabel(String label) {
		this.label = label;
	}
	
	@XmlElement(name="Label")
	public String getLabel() {
		return label;
	}
	
	public String getLabel(Locale locale) {
		// A missing label falls back to the table label prefix for the given locale; the image
		// attribute overrides this with the image prefix.
		return label != null ? label : AnalysisExportLabels.getTableLabelPrefix(locale);
	}
	
	@XmlElement(name="Name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public abstract PageContent createPageContent(WranPageContentUtil contentUtil, Locale locale) throws WarrantyException;

}
