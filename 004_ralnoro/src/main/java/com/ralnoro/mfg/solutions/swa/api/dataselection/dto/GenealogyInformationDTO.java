/*
 * Carries one flag saying whether genealogy is applied. It is a boxed Boolean, so null means never
 * set, which differs from false.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import java.io.Serializable;

/**
 * Whether genealogy is applied to a data selection.
 */
public class GenealogyInformationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Boolean blnApplyGenealogy;

	public Boolean getBlnApplyGenealogy() {
		return blnApplyGenealogy;
	}

	public void setBlnApplyGenealogy(Boolean blnApplyGenealogy) {
		this.blnApplyGenealogy = blnApplyGenealogy;
	}

}
