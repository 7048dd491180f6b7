/*
 * Describes one network diagram element, either a node or a link, in a single shape. The value of
 * elementType tells which kind it is. Fields for the from and to ends, direction, width,
 * confidence and support sit beside the id and label on every instance.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto;

public class NetworkDiagramElementDTO {

    /**
     * Values meant for elementType, though the setter accepts any string.
     */
    public static final String TYPE_NODE = "NODE";
    public static final String TYPE_LINK = "LINK";
    /**
     * Values meant for linkDirection. Nothing in this class enforces them.
     */
    public static final String DIRECTION_TO = "TO";
    public static final String DIRECTION_FROM = "FROM";
    public static final String DIRECTION_BOTH = "BOTH";

    private String elementId;
    private String elementLabel;
    private String elementType;
    private String fromElement;
    private String toElement;
    private String linkDirection;
    /**
     * These primitives default to 0 and 0.0 until set, so an unset width, confidence or support
     * cannot be told apart from a real zero.
     */
    private int linkWidth;
    private double confidence;
    private double support;

    public String getElementId() {
        return elementId;
    }

    public String getElementType() {
        return elementType;
    }

    public String getFromElement() {
        return fromElement;
    }

    public String getToElement() {
        return toElement;
    }

    public String getLinkDirection() {
        return linkDirection;
    }

    public int getLinkWidth() {
        return linkWidth;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public void setFromElement(String fromElement) {
        this.fromElement = fromElement;
    }

    public void setToElement(String toElement) {
        this.toElement = toElement;
    }

    public void setLinkDirection(String linkDirection) {
        this.linkDirection = linkDirection;
    }

    public void setLinkWidth(int linkWidth) {
        this.linkWidth = linkWidth;
    }

    public void setElementLabel(String elementLabel) {
        this.elementLabel = elementLabel;
    }

    public String getElementLabel() {
        return elementLabel;
    }

    public double getConfidence() {
        return confidence;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public double getSupport() {
        return support;
    }

    public void setSupport(double support) {
        this.support = support;
    }

}
