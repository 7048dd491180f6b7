/*
 * Carries a trend-by-exposure result to the client: the analysis and reporting variable column
 * names, the exposure type column, the columns of the result table and the restricted column set.
 * It is a mutable bean filled through setters, with no logic of its own.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.trendbyexposure.services.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class TrendByExposureAnalysisResultDTO {

    private String analysisVariableName;
    private String reportingVariableName;
    /**
     * Holds the exposure type column name, which the implementation resolves with the help of the
     * analysis template service rather than from the analysis alone.
     */
    private String exposureType;
    private Collection<ColumnDTO> columns;
    /**
     * Created empty so the service can addAll restricted columns without a null check, and equal
     * ColumnMeta entries are kept once. Replacing it with null through the setter would make that
     * addAll fail.
     */
    private Set<ColumnMeta> restrictedColumns = new HashSet<ColumnMeta>();

    public String  getExposureType(){
		return exposureType;
	}
	
	public void setExposureType(String exposureType){
		this.exposureType = exposureType;
	}


    
    /**
     * @return the analysisVariableName
     */
    public String getAnalysisVariableName() {
        return analysisVariableName;
    }
    
    /**
     * @param analysisVariableName the analysisVariableName to set
     */
    public void setAnalysisVariableName(String analysisVariableName) {
        this.analysisVariableName = analysisVariableName;
    }
    
    /**
     * @return the reportingVariableName
     */
    public String getReportingVariableName() {
        return reportingVariableName;
    }
    
    /**
     * @param reportingVariableName the reportingVariableName to set
     */
    public void setReportingVariableName(String reportingVariableName) {
        this.reportingVariableName = reportingVariableName;
    }
    
    /**
     * @return the columns
     */
    public Collection<ColumnDTO> getColumns() {
        return columns;
    }
    
    /**
     * @param columns the columns to set
     */
    public void setColumns(Collection<ColumnDTO> columns) {
        this.columns = columns;
    }
    
    public void setRestrictedColumns(Set<ColumnMeta> restrictedColumns) {
        this.restrictedColumns = restrictedColumns;
    }
    
    public Set<ColumnMeta> getRestrictedColumns() {
        return restrictedColumns;
    }

}
