package com.ralnoro.mfg.solutions.swa.api.etlstatus.dto;

import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLStatusDetails;

import java.io.Serializable;

/**
 * Serializable summary of one ETL cycle: its number plus start and end values. Keep
 * serialVersionUID at 1L unless old serialized forms should be rejected.
 */
public class ETLStatusDTO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String cycleNumber;
	private Double etlStartDateTime;
	private Double etlEndDateTime;	

	public ETLStatusDTO(){
		
	}
	
	/**
	 * A null etlStatusDetails throws NullPointerException. The start and end values are copied as
	 * boxed Doubles and may be null.
	 */
	public ETLStatusDTO(ETLStatusDetails etlStatusDetails){
		this.cycleNumber = etlStatusDetails.getCycleNumber();
		this.etlStartDateTime = etlStatusDetails.getEtlStartDateTime();
		this.etlEndDateTime = etlStatusDetails.getEtlEndDateTime();
	}
	
	/**
	 * @return the cycleNumber
	 */
	public String getCycleNumber() {
		return cycleNumber;
	}
	/**
	 * @param cycleNumber the cycleNumber to set
	 */
	public void setCycleNumber(String cycleNumber) {
		this.cycleNumber = cycleNumber;
	}
	/**
	 * @return the etlStartDateTime
	 */
	public Double getEtlStartDateTime() {
		return etlStartDateTime;
	}
	/**
	 * @param etlStartDateTime the etlStartDateTime to set
	 */
	public void setEtlStartDateTime(Double etlStartDateTime) {
		this.etlStartDateTime = etlStartDateTime;
	}
	/**
	 * @return the etlEndDateTime
	 */
	public Double getEtlEndDateTime() {
		return etlEndDateTime;
	}
	/**
	 * @param etlEndDateTime the etlEndDateTime to set
	 */
	public void setEtlEndDateTime(Double etlEndDateTime) {
		this.etlEndDateTime = etlEndDateTime;
	}
}
