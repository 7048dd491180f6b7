package com.ralnoro.mfg.solutions.apa.martmeta.dto;

/**
 * The dimension table of tag units (column marked UNIT_COLUMN of TAGS tables), described like a content table.
 */
public class TagUnitMetaItem extends ContentMetaItem
{
	private static final long serialVersionUID = 1L;
}
