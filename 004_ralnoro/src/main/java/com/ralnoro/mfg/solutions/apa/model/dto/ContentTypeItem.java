/*
 * Holds one content entry as a page number, a content source type code and a display label, with
 * plain getters and setters and no logic of its own.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;

public class ContentTypeItem implements Serializable
{
    private static final long serialVersionUID = 16448L;

    private int pageNumber;
    private String contentSourceTypeCode;
    private String label;

    public ContentTypeItem() {
    }

    /**
     * The second argument is stored in contentSourceTypeCode, so callers pass the source type code
     * here even though the parameter is named contentTypeCode.
     */
    public ContentTypeItem(int pageNumber, String contentTypeCode, String label) {
        this.pageNumber = pageNumber;
        this.contentSourceTypeCode = contentTypeCode;
        this.label = label;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getContentSourceTypeCode() {
        return contentSourceTypeCode;
    }

    public void setContentSourceTypeCode(String contentSourceTypeCode) {
        this.contentSourceTypeCode = contentSourceTypeCode;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


}
