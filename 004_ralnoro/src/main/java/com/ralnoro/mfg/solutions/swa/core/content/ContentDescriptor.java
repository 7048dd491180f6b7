/*
 * Extends the metadata descriptor with a status, a subtype and two numeric timestamps, held as
 * plain mutable properties. Its only logic adds those four values to the inherited detailed string
 * map so they appear alongside the parent's fields.
 */
package com.ralnoro.mfg.solutions.swa.core.content;

import java.io.Serializable;
import java.util.Map;

public class ContentDescriptor extends MetadataDescriptor implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String status;
	private String subType;
	private Double resultsUpdatedDateTime;
	private Double dataAsOfDateTime;
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
	public Double getResultsUpdatedDateTime() {
		return resultsUpdatedDateTime;
	}
	public void setResultsUpdatedDateTime(Double resultsUpdatedDateTime) {
		this.resultsUpdatedDateTime = resultsUpdatedDateTime;
	}
	public Double getDataAsOfDateTime() {
		return dataAsOfDateTime;
	}
	public void setDataAsOfDateTime(Double dataAsOfDateTime) {
		this.dataAsOfDateTime = dataAsOfDateTime;
	}
	

	protected Map<String, Object> getDetailedToStringMap(){
		// The parent's map is built first and then extended, so the inherited entries stay; these
		// four keys differ from the seven the parent adds, so none are overwritten.
		Map<String, Object> detailedToStringMap = super.getDetailedToStringMap();
		detailedToStringMap.put("subType", subType);
		detailedToStringMap.put("status", status);
		detailedToStringMap.put("resultsUpdatedDateTime", resultsUpdatedDateTime);
		detailedToStringMap.put("dataAsOfDateTime", dataAsOfDateTime);
		return detailedToStringMap;
	}
	
}
