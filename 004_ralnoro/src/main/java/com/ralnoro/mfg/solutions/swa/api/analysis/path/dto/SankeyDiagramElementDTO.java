/*
 * Serializable bean for one element of a path-analysis Sankey diagram, covering both nodes and
 * links. The kind is held in elementType as a plain string that this class never checks.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.path.dto;

import java.io.Serializable;

/**
 * A node or link of a path-analysis Sankey diagram.
 */
public class SankeyDiagramElementDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elementId;
	private String elementLabel;
	private String elementType;
	/**
	 * The from and to references, like every String field here, start null. Nothing in this class
	 * requires them to be set for either kind of element.
	 */
	private String fromElement;
	private String toElement;
	/**
	 * Stored and returned as given, with no link enforced to pathId or path.
	 */
	private String operationId;
	private String path;
	private String pathId;
	/**
	 * The three numeric fields are primitive doubles, so a width, confidence or support that was
	 * never set reads as 0.0 rather than as missing. Callers cannot tell an unset value from a
	 * real zero.
	 */
	private double linkWidth;
	private double confidence;
	private double support;

	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	public String getElementLabel() {
		return elementLabel;
	}

	public void setElementLabel(String elementLabel) {
		this.elementLabel = elementLabel;
	}

	public String getElementType() {
		return elementType;
	}

	public void setElementType(String elementType) {
		this.elementType = elementType;
	}

	public String getFromElement() {
		return fromElement;
	}

	public void setFromElement(String fromElement) {
		this.fromElement = fromElement;
	}

	public String getToElement() {
		return toElement;
	}

	public void setToElement(String toElement) {
		this.toElement = toElement;
	}

	public String getOperationId() {
		return operationId;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPathId() {
		return pathId;
	}

	public void setPathId(String pathId) {
		this.pathId = pathId;
	}

	public double getLinkWidth() {
		return linkWidth;
	}

	public void setLinkWidth(double linkWidth) {
		this.linkWidth = linkWidth;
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
