package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

/**
 * A group of data-selection attributes (table DATA_SEL_GRP); mutexFlag marks groups whose attributes exclude each other. Mapped by hbm.xml.
 */
public class DataSelectionGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String label;
	private String mutexFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getMutexFlag() {
		return mutexFlag;
	}

	public void setMutexFlag(String mutexFlag) {
		this.mutexFlag = mutexFlag;
	}

}
