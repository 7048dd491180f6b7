/*
 * Pairs a TagExplorerDefinitionDTO with identifiers for an event, an asset and a definition, where
 * the event id and the asset id each come with their own source type code. Every member is a plain
 * accessor, so the object carries these values as given without checking or deriving anything.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;

public class DataExplorerDefinitionEventDTO implements Serializable {
    private static final long serialVersionUID = 611478806235823280L;

    /**
     * Starts as null until setTagExplorerDefinitionDTO is called, so readers must handle a missing
     * definition.
     */
    private TagExplorerDefinitionDTO tagExplorerDefinitionDTO = null;
    private String eventId;
    /**
     * Stored apart from eventId, and nothing here checks that the two agree or that both are set.
     */
    private String eventSourceTypeCode;
    private String assetId;
    private String assetSourceTypeCode;
    private String definitionId;

    public TagExplorerDefinitionDTO getTagExplorerDefinitionDTO() {
        return tagExplorerDefinitionDTO;
    }

    public void setTagExplorerDefinitionDTO(TagExplorerDefinitionDTO tagExplorerDefinitionDTO) {
        this.tagExplorerDefinitionDTO = tagExplorerDefinitionDTO;
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventSourceTypeCode() {
        return this.eventSourceTypeCode;
    }

    public void setEventSourceTypeCode(String eventSourceTypeCode) {
        this.eventSourceTypeCode = eventSourceTypeCode;
    }

    public String getAssetId() {
        return this.assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetSourceTypeCode() {
        return this.assetSourceTypeCode;
    }

    public void setAssetSourceTypeCode(String assetSourceTypeCode) {
        this.assetSourceTypeCode = assetSourceTypeCode;
    }

    public String getDefinitionId() {
        return this.definitionId;
    }

    public void setDefinitionId(String definitionId) {
        this.definitionId = definitionId;
    }
}
