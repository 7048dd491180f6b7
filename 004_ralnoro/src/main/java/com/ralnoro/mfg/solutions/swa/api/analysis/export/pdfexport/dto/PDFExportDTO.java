/*
 * Request object for a PDF export, marshalled to and from XML under the PDFExportRequest root. It
 * carries the analysis ID, layout settings, section-inclusion flags, the image and table items to
 * render, URLs and filter criteria, plus a free-form map for extra values. The analysis definition
 * is excluded from the XML, so it has to be set on the object after the XML is read. Apart from
 * the additional-data methods and the export timestamp, the members are plain accessors.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "PDFExportRequest")
public class PDFExportDTO {

	private String analysisId;

	private String reportHeader;

	private AnalysisDTO analysisVO;

	private String localeString;

	private int pdfOptions;

	private boolean landscapeOrientation;
	
	/**
	 * The include flags map to XML elements whose names differ from the fields: this one is read
	 * and written as PropertiesToInclude.
	 */
	private boolean hasPropertiesToIncluce;

	private boolean hasMessagesToInclude;

	private boolean hasDataSelectionToInclude;

	private boolean hasAnalysisSettingsToInclude;

	private boolean hasAlertGroupDetailsToInclude;

	private boolean hasAlertDetailsToInclude;

	/**
	 * Both item collections start null and stay null unless set, so readers must handle a missing
	 * list.
	 */
	private Collection<ImageAttributeDTO> imageAttributeList;
	
	private Collection<TableAttributeDTO> tableAttributeList;

	
	private String baseUrl;

	private String analysisUrl;

	private boolean runningInQSMode;
	
	private List<ExportFilterCriteriaDTO> filterCriteriaList;
	
	/**
	 * a place holder to add any additional details that are not listed out in this DTO.
	 */
	private Map<String,Object> additionalData = new HashMap<String,Object>();

	@XmlElement(name="AnalysisId")	
	public String getAnalysisId() {
		return analysisId;
	}

	/**
	 * @param analysisId
	 *            the analysisId to set
	 */
	public void setAnalysisId(String analysisId) {
		this.analysisId = analysisId;
	}

	/**
	 * @return the analysisVO
	 */
	@XmlTransient
	public AnalysisDTO getAnalysisVO() {
		return analysisVO;
	}

	/**
	 * @param analysisVO
	 *            the analysisVO to set
	 */
	public void setAnalysisVO(AnalysisDTO analysisVO) {
		this.analysisVO = analysisVO;
	}

	/**
	 * @return the localeString
	 */
	@XmlElement(name="LocaleString")
	public String getLocaleString() {
		return localeString;
	}

	/**
	 * @param localeString
	 *            the localeString to set
	 */
	public void setLocaleString(String localeString) {
		this.localeString = localeString;
	}

	/**
	 * @return the pdfOptions
	 */
	@XmlElement(name="PdfOptions")
	public int getPdfOptions() {
		return pdfOptions;
	}

	/**
	 * @param pdfOptions
	 *            the pdfOptions to set
	 */
	public void setPdfOptions(int pdfOptions) {
		this.pdfOptions = pdfOptions;
	}

	/**
	 * @return the landscapeOrientation
	 */
	@XmlElement(name="LandscapeOrientation")
	public boolean isLandscapeOrientation() {
		return landscapeOrientation;
	}

	/**
	 * @param landscapeOrientation
	 *            the landscapeOrientation to set
	 */
	public void setLandscapeOrientation(boolean landscapeOrientation) {
		this.landscapeOrientation = landscapeOrientation;
	}

	
	/**
	 * @return the hasPropertiesToIncluce
	 */
	@XmlElement(name="PropertiesToInclude")
	public boolean isHasPropertiesToIncluce() {
		return hasPropertiesToIncluce;
	}

	/**
	 * @param hasPropertiesToIncluce the hasPropertiesToIncluce to set
	 */
	public void setHasPropertiesToIncluce(boolean hasPropertiesToIncluce) {
		this.hasPropertiesToIncluce = hasPropertiesToIncluce;
	}

	/**
	 * @return the hasMessagesToInclude
	 */
	@XmlElement(name="MessagesToInclude")
	public boolean isHasMessagesToInclude() {
		return hasMessagesToInclude;
	}

	/**
	 * @param hasMessagesToInclude
	 *            the hasMessagesToInclude to set
	 */
	public void setHasMessagesToInclude(boolean hasMessagesToInclude) {
		this.hasMessagesToInclude = hasMessagesToInclude;
	}

	/**
	 * @return the hasDataSelectionToInclude
	 */
	@XmlElement(name="DataSelectionToInclude")
	public boolean isHasDataSelectionToInclude() {
		return hasDataSelectionToInclude;
	}

	/**
	 * @param hasDataSelectionToInclude the hasDataSelectionToInclude to set
	 */
	public void setHasDataSelectionToInclude(boolean hasDataSelectionToInclude) {
		this.hasDataSelectionToInclude = hasDataSelectionToInclude;
	}

	/**
	 * @return the hasAnalysisSettingsToInclude
	 */
	@XmlElement(name="AnalysisSettingsToInclude")
	public boolean isHasAnalysisSettingsToInclude() {
		return hasAnalysisSettingsToInclude;
	}

	/**
	 * @param hasAnalysisSettingsToInclude the hasAnalysisSettingsToInclude to set
	 */
	public void setHasAnalysisSettingsToInclude(boolean hasAnalysisSettingsToInclude) {
		this.hasAnalysisSettingsToInclude = hasAnalysisSettingsToInclude;
	}

	/**
	 * @return the hasAlertGroupDetailsToInclude
	 */
	@XmlElement(name="AlertGroupDetailsToInclude")
	public boolean isHasAlertGroupDetailsToInclude() {
		return hasAlertGroupDetailsToInclude;
	}

	/**
	 * @param hasAlertGroupDetailsToInclude the hasAlertGroupDetailsToInclude to set
	 */
	public void setHasAlertGroupDetailsToInclude(boolean hasAlertGroupDetailsToInclude) {
		this.hasAlertGroupDetailsToInclude = hasAlertGroupDetailsToInclude;
	}

	/**
	 * @return the hasAlertDetailsToInclude
	 */
	@XmlElement(name="AlertDetailsToInclude")
	public boolean isHasAlertDetailsToInclude() {
		return hasAlertDetailsToInclude;
	}

	/**
	 * @param hasAlertDetailsToInclude the hasAlertDetailsToInclude to set
	 */
	public void setHasAlertDetailsToInclude(boolean hasAlertDetailsToInclude) {
		this.hasAlertDetailsToInclude = hasAlertDetailsToInclude;
	}


	/**
	 * @return the imageAttributeList
	 */
	@XmlElementWrapper(name = "ImageAttributes")
	@XmlElement(name = "ImageAttribute")
	public Collection<ImageAttributeDTO> getImageAttributeList() {
		return imageAttributeList;
	}

	/**
	 * @param imageAttributeList
	 *            the imageAttributeList to set
	 */
	public void setImageAttributeList(Collection<ImageAttributeDTO> imageAttributeList) {
		this.imageAttributeList = imageAttributeList;
	}

	public Date getExportedDateTimeAsJavaDate() {
		// A new Date is built on each call, so two calls give different instants; no field or
		// setter backs this value, and a caller that needs one timestamp should call this once.
		return new Date();
	}

	public void setAdditionalData(Map<String,Object> additionalData) {
		// A null map is ignored and the current map is kept; any other map is stored as it is, so
		// later changes made by the caller show up here.
		if (additionalData == null) {
			return;
		}
		this.additionalData = additionalData;
	}
	
	public Map<String,Object> getAdditionalData() {
		return additionalData;
	}
	
	public Object getAdditionalDataValue(String key) {
		// Returns null both for a missing key and for a key mapped to null.
		return additionalData.get(key);
	}
	
	public void setAdditionalData(String key, Object value) {
		// This overload puts one entry and replaces any earlier value for the same key.
		additionalData.put(key, value);
	}

	/**
	 * @return the tableAttributeList
	 */
	@XmlElementWrapper(name = "TableAttributes")
	@XmlElement(name = "TableAttribute")
	public Collection<TableAttributeDTO> getTableAttributeList() {
		return tableAttributeList;
	}

	/**
	 * @param tableAttributeList
	 *            the tableAttributeList to set
	 */
	public void setTableAttributeList(Collection<TableAttributeDTO> tableAttributeList) {
		this.tableAttributeList = tableAttributeList;
	}
	
	public void setReportHeader(String reportHeader) {
		this.reportHeader = reportHeader;
	}
	
	@XmlElement(name="ReportHeader")
	public String getReportHeader() {
		return reportHeader;
	}

	/**
	 * @param baseUrl the baseUrl to set
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	
	@XmlElement(name="BaseUrl")
	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * @param analysisUrl the analysisUrl to set
	 */
	public void setAnalysisUrl(String analysisUrl) {
		this.analysisUrl = analysisUrl;
	}

	/**
	 * @return the analysisUrl
	 */
	@XmlElement(name="AnalysisUrl")
	public String getAnalysisUrl() {
		return analysisUrl;
	}

	public void setRunningInQSMode(boolean runningInQSMode) {
		this.runningInQSMode = runningInQSMode;
	}
	
	@XmlElement(name="RunningInQSMode")
	public boolean isRunningInQSMode() {
		return runningInQSMode;
	}
	/**
	 * Filter criteria appear as FilterCriteria children of a FilterCriteriaList wrapper; the list
	 * starts null.
	 */
	@XmlElementWrapper(name = "FilterCriteriaList")
	@XmlElement(name = "FilterCriteria")
	public List<ExportFilterCriteriaDTO> getFilterCriteriaList() {
		return filterCriteriaList;
	}

	public void setFilterCriteriaList(List<ExportFilterCriteriaDTO> filterCriteriaList) {
		this.filterCriteriaList = filterCriteriaList;
	}
	
	
	
	

}
