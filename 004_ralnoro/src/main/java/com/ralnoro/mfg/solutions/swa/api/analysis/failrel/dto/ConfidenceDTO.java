package com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto;

import java.io.Serializable;

/**
 * Smallest and largest rule confidence of a failure relationship result.
 */
public class ConfidenceDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Double min;
	private Double max;

	public Double getMin() {
		return min;
	}

	public void setMin(Double min) {
		this.min = min;
	}

	public Double getMax() {
		return max;
	}

	public void setMax(Double max) {
		this.max = max;
	}

}
