/*
 * Carries the parameters of one CSV export request and binds them through JAXB annotations on the
 * getters to an XML root element named CSVExportRequest. It holds the table and analysis identity,
 * the CSV delimiter characters, which columns to include, formatting and locale options, the
 * exported timestamp, and the search, filter and sort criteria lists. The analysis object itself
 * is kept out of the XML with XmlTransient, so only its id travels in the request.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSearchCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSortCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "CSVExportRequest")
public class CSVExportDTO {

    private String tableName;
    private String analysisId;
    private AnalysisDTO analysisDTO;
    private char separator;
    private char quotechar;
    private char escapechar;
    private boolean useColumnName;
    private boolean allColumnsToInclude;
    private List<String> columnsToInclude;
    private boolean applyFormat;
    /**
     * Stored as a plain int code and passed through unchanged; this class gives it no meaning.
     */
    private int dateColumnFormat;
    private String localeString;
    /**
     * Exported time as a SAS datetime number, null when not supplied;
     * getExportedDateTimeAsJavaDate turns it into a Date.
     */
    private Double exportedDateTime;
    private List<ExportSearchCriteriaDTO> searchCriteriaList;
    private List<ExportFilterCriteriaDTO> filterCriteriaList;
    private List<ExportSortCriteriaDTO> sortCriteriaList;
    /**
     * Starts as an empty map, so callers can put entries without a null check unless a null map is
     * passed to the setter.
     */
    private Map<String, Object> additionalData = new HashMap<String, Object>();

    @XmlElement(name = "TableName")
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @XmlElement(name = "AnalysisId")
    public String getAnalysisId() {
        return analysisId;
    }

    public void setAnalysisId(String analysisId) {
        this.analysisId = analysisId;
    }

    /**
     * Excluded from XML binding, so after unmarshalling this is null and only analysisId
     * identifies the analysis.
     */
    @XmlTransient
    public AnalysisDTO getAnalysisDTO() {
        return analysisDTO;
    }

    public void setAnalysisDTO(AnalysisDTO analysisDTO) {
        this.analysisDTO = analysisDTO;
    }

    /**
     * The getter carries the annotation while its setter sits further down; JAXB pairs them by
     * property name, not by position.
     */
    @XmlElement(name = "AllColumnsToInclude")
    public boolean isAllColumnsToInclude() {
        return allColumnsToInclude;
    }

    @XmlElement(name = "Separator")
    public char getSeparator() {
        return separator;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    @XmlElement(name = "Quotechar")
    public char getQuotechar() {
        return quotechar;
    }

    public void setQuotechar(char quotechar) {
        this.quotechar = quotechar;
    }

    @XmlElement(name = "Escapechar")
    public char getEscapechar() {
        return escapechar;
    }

    public void setEscapechar(char escapechar) {
        this.escapechar = escapechar;
    }

    public void setAllColumnsToInclude(boolean allColumnsToInclude) {
        this.allColumnsToInclude = allColumnsToInclude;
    }

    /**
     * Written as a ColumnsToInclude wrapper holding one Column element per name; a null list
     * leaves the wrapper out.
     */
    @XmlElementWrapper(name = "ColumnsToInclude")
    @XmlElement(name = "Column")
    public List<String> getColumnsToInclude() {
        return columnsToInclude;
    }

    public void setColumnsToInclude(List<String> columnsToInclude) {
        this.columnsToInclude = columnsToInclude;
    }

    @XmlElement(name = "ApplyFormat")
    public boolean isApplyFormat() {
        return applyFormat;
    }

    public void setApplyFormat(boolean applyFormat) {
        this.applyFormat = applyFormat;
    }

    @XmlElement(name = "LocaleString")
    public String getLocaleString() {
        return localeString;
    }

    public void setLocaleString(String localeString) {
        this.localeString = localeString;
    }

    @XmlElement(name = "DateColumnFormat")
    public int getDateColumnFormat() {
        return dateColumnFormat;
    }

    public void setDateColumnFormat(int dateColumnFormat) {
        this.dateColumnFormat = dateColumnFormat;
    }

    public Map<String, Object> getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(Map<String, Object> additionalData) {
        this.additionalData = additionalData;
    }

    @XmlElement(name = "UseColumnName")
    public boolean isUseColumnName() {
        return useColumnName;
    }

    public void setUseColumnName(boolean useColumnName) {
        this.useColumnName = useColumnName;
    }

    public void setExportedDateTime(Double exportedDateTime) {
        this.exportedDateTime = exportedDateTime;
    }

    @XmlElement(name = "ExportedDateTime")
    public Double getExportedDateTime() {
        return exportedDateTime;
    }

    /**
     * Converts the SAS value through SASDateTimeFormat into the milliseconds that Date expects;
     * with no value set it falls back to the current time, so repeated calls then give different
     * dates.
     */
    public Date getExportedDateTimeAsJavaDate() {
        return (exportedDateTime != null ? new Date(SASDateTimeFormat.SASDateTimeToJavaDate(exportedDateTime))
                : new Date());
    }

    /**
     * The search, filter and sort lists all follow the same wrapper pattern: one plural wrapper
     * element around one element per criteria object.
     */
    @XmlElementWrapper(name = "SearchCriteriaList")
    @XmlElement(name = "SearchCriteria")
    public List<ExportSearchCriteriaDTO> getSearchCriteriaList() {
        return searchCriteriaList;
    }

    public void setSearchCriteriaList(List<ExportSearchCriteriaDTO> searchCriteriaList) {
        this.searchCriteriaList = searchCriteriaList;
    }

    @XmlElementWrapper(name = "FilterCriteriaList")
    @XmlElement(name = "FilterCriteria")
    public List<ExportFilterCriteriaDTO> getFilterCriteriaList() {
        return filterCriteriaList;
    }

    public void setFilterCriteriaList(List<ExportFilterCriteriaDTO> filterCriteriaList) {
        this.filterCriteriaList = filterCriteriaList;
    }

    @XmlElementWrapper(name = "SortCriteriaList")
    @XmlElement(name = "SortCriteria")
    public List<ExportSortCriteriaDTO> getSortCriteriaList() {
        return sortCriteriaList;
    }

    public void setSortCriteriaList(List<ExportSortCriteriaDTO> sortCriteriaList) {
        this.sortCriteriaList = sortCriteriaList;
    }

}
