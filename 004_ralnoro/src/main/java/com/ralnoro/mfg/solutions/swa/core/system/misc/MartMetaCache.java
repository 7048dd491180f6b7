package com.ralnoro.mfg.solutions.swa.core.system.misc;

import java.util.List;
import java.util.Map;

/**
 * Object for holding MetaData Cache
 *
 */
public class MartMetaCache {

    /**
     * Table Metadata
     */
	private Map<String, CacheTableMeta> tableMeta;

    /**
     * Table Error's associated with the Meta Data
     */
	private List<MartMetaError> tableMetaErrors;

	/**
	 * Keeps the given map and list as passed. The getters return these same instances, so every
	 * holder shares them.
	 */
	public MartMetaCache(Map<String, CacheTableMeta> cacheTableMetas, List<MartMetaError> tableMetaErrors)
	{
		this.tableMeta = cacheTableMetas;
		this.tableMetaErrors = tableMetaErrors;
	}

	
	public Map<String, CacheTableMeta> getTableMeta()
	{
		return tableMeta;
	}
	
	public List<MartMetaError> getTableMetaErrors()
	{
		return tableMetaErrors;
	}
}
