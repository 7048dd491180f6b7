package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;

/**
 * This interface contains the basics for what a VO an have in the IOW system
 * 
 */
public interface VO<ID extends Serializable> {

	/**
	 * ID must be Serializable so the key can travel with the VO.
	 */
	public ID getId();

	public void setId(final ID id);

}
