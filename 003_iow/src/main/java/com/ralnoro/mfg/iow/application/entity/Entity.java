package com.ralnoro.mfg.iow.application.entity;

import java.io.Serializable;

/**
 * A persistent IOW object identified by its key; the entity side of {@link com.ralnoro.mfg.iow.application.vo.VO}.
 */
public interface Entity<ID extends Serializable> {

	public ID getId();

	public void setId(final ID id);

}
