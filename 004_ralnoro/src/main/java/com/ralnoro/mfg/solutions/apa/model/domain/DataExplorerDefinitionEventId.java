package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

/**
 *
 * This class contains the id for an explorer definition for an event report specification
 *
 */
public class DataExplorerDefinitionEventId implements Serializable {

    private static final long serialVersionUID = 4426250359271405919L;
    
    private String eventId;
	private String eventSourceTypeCode;
    private String assetId;
	private String assetSourceTypeCode;
	private String definitionId;
    
    /**
     * Every field stays null until its setter is called.
     */
    public DataExplorerDefinitionEventId() {
    	
    }
    
    /**
     * The definition id comes first, then the event id and its source type code, then the asset id
     * and its source type code. All five are Strings, so a swapped argument still compiles.
     */
    public DataExplorerDefinitionEventId(String definitionId, String eventId, String eventSourceTypeCode, String assetId, String assetSourceTypeCode) {
    	this.eventId = eventId;
    	this.assetId = assetId;
    	this.eventSourceTypeCode = eventSourceTypeCode;
    	this.assetSourceTypeCode = assetSourceTypeCode;
    	this.definitionId = definitionId;
    }
    
	/**
	 * @return the eventId
	 */
	public String getEventId() {
		return eventId;
	}

	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * @return the eventSourceTypeCode
	 */
	public String getEventSourceTypeCode() {
		return eventSourceTypeCode;
	}

	/**
	 * @param eventSourceTypeCode the eventSourceTypeCode to set
	 */
	public void setEventSourceTypeCode(String eventSourceTypeCode) {
		this.eventSourceTypeCode = eventSourceTypeCode;
	}

	/**
	 * @return the assetId
	 */
	public String getAssetId() {
		return assetId;
	}

	/**
	 * @param assetId the assetId to set
	 */
	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	/**
	 * @return the assetSourceTypeCode
	 */
	public String getAssetSourceTypeCode() {
		return assetSourceTypeCode;
	}

	/**
	 * @param assetSourceTypeCode the assetSourceTypeCode to set
	 */
	public void setAssetSourceTypeCode(String assetSourceTypeCode) {
		this.assetSourceTypeCode = assetSourceTypeCode;
	}

	/**
	 * @return the definitionId
	 */
	public String getDefinitionId() {
		return definitionId;
	}

	/**
	 * @param definitionId the definitionId to set
	 */
	public void setDefinitionId(String definitionId) {
		this.definitionId = definitionId;
	}

}
