/*
 * Carries an Excel export request that JAXB maps to the ExcelExportRequest element. It holds the
 * analysis id, the locale, flags for which report sections to include, per-table attributes, the
 * base and analysis URLs, QS mode and request-wide filter criteria. Element names are declared on
 * the getters, while the private fields themselves are not mapped. analysisDTO is XmlTransient, so
 * it never travels in the XML and must be set separately.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto;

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

@XmlRootElement(name = "ExcelExportRequest")
public class ExcelExportDTO
{
    private String analysisId;

    private AnalysisDTO analysisDTO;

    private String localeString;

    /**
     * Each section flag is a primitive that defaults to false, so an element missing from the XML
     * reads as false.
     */
    private boolean hasPropertiesToIncluce;

    private boolean hasMessagesToInclude;

    private boolean hasDataSelectionToInclude;
    
    private boolean hasAnalysisSettingsToInclude;
    
    private boolean hasAlertGroupDetailsToInclude;
    
    private boolean hasAlertDetailsToInclude;

    /**
     * Holds one entry per table, marshalled as TableAttribute elements inside a TableAttributes
     * wrapper.
     */
    private Collection<ExcelTableAttributeDTO> excelTableAttributeDTO;

    private String baseUrl;

    private String analysisUrl;

    /**
     * Whether the export runs in QS mode.
     */
    private boolean runningInQSMode;

	/**
	 * Request-wide filters, separate from the filter list that each table attribute carries.
	 */
	private List<ExportFilterCriteriaDTO> filterCriteriaList;
	
    /**
     * Starts as an empty map, so the getter returns null only after the setter is given null.
     */
    private Map<String, Object> additionalData = new HashMap<String, Object>();

    /**
     * JAXB needs this no-argument constructor to create the object when unmarshalling.
     */
    public ExcelExportDTO()
    {
    	
    }
    @XmlElement(name = "AnalysisId")
    public String getAnalysisId()
    {
        return analysisId;
    }

    public void setAnalysisId(String analysisId)
    {
        this.analysisId = analysisId;
    }

    /**
     * Excluded from the XML, so this stays null after unmarshalling until setAnalysisDTO is
     * called.
     */
    @XmlTransient
    public AnalysisDTO getAnalysisDTO()
    {
        return analysisDTO;
    }

    public void setAnalysisDTO(AnalysisDTO analysisDTO)
    {
        this.analysisDTO = analysisDTO;
    }

    @XmlElement(name = "LocaleString")
    public String getLocaleString()
    {
        return localeString;
    }

    public void setLocaleString(String localeString)
    {
        this.localeString = localeString;
    }

    /**
     * The element name, PropertiesToInclude, differs from the property name, so the XML must use
     * the element name.
     */
    @XmlElement(name = "PropertiesToInclude")
    public boolean isHasPropertiesToIncluce()
    {
        return hasPropertiesToIncluce;
    }

    public void setHasPropertiesToIncluce(boolean hasPropertiesToIncluce)
    {
        this.hasPropertiesToIncluce = hasPropertiesToIncluce;
    }

    @XmlElement(name = "MessagesToInclude")
    public boolean isHasMessagesToInclude()
    {
        return hasMessagesToInclude;
    }

    public void setHasMessagesToInclude(boolean hasMessagesToInclude)
    {
        this.hasMessagesToInclude = hasMessagesToInclude;
    }

    @XmlElement(name = "DataSelectionToInclude")
    public boolean isHasDataSelectionToInclude()
    {
        return hasDataSelectionToInclude;
    }

    public void setHasDataSelectionToInclude(boolean hasDataSelectionToInclude)
    {
        this.hasDataSelectionToInclude = hasDataSelectionToInclude;
    }

    @XmlElement(name = "AnalysisSettingsToInclude")
    public boolean isHasAnalysisSettingsToInclude()
    {
    	return hasAnalysisSettingsToInclude;
    }
    
    public void setHasAnalysisSettingsToInclude(boolean hasAnalysisSettingsToInclude)
    {
    	this.hasAnalysisSettingsToInclude = hasAnalysisSettingsToInclude;
    }
    
    @XmlElement(name = "AlertGroupDetailsToInclude")
    public boolean isHasAlertGroupDetailsToInclude()
    {
    	return hasAlertGroupDetailsToInclude;
    }
    
    public void setHasAlertGroupDetailsToInclude(boolean hasAlertGroupDetailsToInclude)
    {
    	this.hasAlertGroupDetailsToInclude = hasAlertGroupDetailsToInclude;
    }
    
    @XmlElement(name = "AlertDetailsToInclude")    
    public boolean isHasAlertDetailsToInclude()
    {
    	return hasAlertDetailsToInclude;
    }
    
    public void setHasAlertDetailsToInclude(boolean hasAlertDetailsToInclude)
    {
    	this.hasAlertDetailsToInclude = hasAlertDetailsToInclude;
    }

    @XmlElementWrapper(name = "TableAttributes")
    @XmlElement(name = "TableAttribute")
    public Collection<ExcelTableAttributeDTO> getExcelTableAttributeDTO()
    {
        return excelTableAttributeDTO;
    }

    public void setExcelTableAttributeDTO(Collection<ExcelTableAttributeDTO> excelTableAttributeDTO)
    {
        this.excelTableAttributeDTO = excelTableAttributeDTO;
    }

    /**
     * This value is not stored: each call returns the current time, so two calls can give
     * different instants. It has no setter and no annotation.
     */
    public Date getExportedDateTimeAsJavaDate()
    {
        return new Date();
    }

    public Map<String, Object> getAdditionalData()
    {
        return additionalData;
    }

    /**
     * Replaces the whole map rather than merging into it, and null is accepted.
     */
    public void setAdditionalData(Map<String, Object> additionalData)
    {
        this.additionalData = additionalData;
    }

    public void setBaseUrl(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    @XmlElement(name = "BaseUrl")
    public String getBaseUrl()
    {
        return this.baseUrl;
    }

    public void setAnalysisUrl(String analysisUrl)
    {
        this.analysisUrl = analysisUrl;
    }

    @XmlElement(name = "AnalysisUrl")
    public String getAnalysisUrl()
    {
        return this.analysisUrl;
    }

    /**
     * Set whether the export runs in QS mode.
     */
    public void setRunningInQSMode(boolean runningInQSMode)
    {
        this.runningInQSMode = runningInQSMode;
    }

    /**
     * Return if the export is running in QS mode.
     */
    @XmlElement(name = "RunningInQSMode")
    public boolean isRunningInQSMode()
    {
        return runningInQSMode;
    }
    
    /**
     * Uses the same FilterCriteriaList and FilterCriteria element names as the per-table list, but
     * sits directly under ExcelExportRequest.
     */
    @XmlElementWrapper(name = "FilterCriteriaList")
    @XmlElement(name = "FilterCriteria")
	public List<ExportFilterCriteriaDTO> getFilterCriteriaList() 
	{
		return filterCriteriaList;
	}

	public void setFilterCriteriaList(List<ExportFilterCriteriaDTO> filterCriteriaList)
	{
		this.filterCriteriaList = filterCriteriaList;
	}

}
