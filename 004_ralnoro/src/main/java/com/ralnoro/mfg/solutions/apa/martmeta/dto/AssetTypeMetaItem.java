package com.ralnoro.mfg.solutions.apa.martmeta.dto;

/**
 * The dimension table of asset types (column marked ASSETTYPE_COLUMN of EVENTS and ASSET tables), described like a content table.
 */
public class AssetTypeMetaItem extends ContentMetaItem
{
	private static final long serialVersionUID = 1L;
}
