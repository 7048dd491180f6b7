package com.ralnoro.mfg.solutions.apa.martmeta.dto;

import java.io.Serializable;

/**
 * A filter from a table to a downstream navigation or content item (code), with the query template that applies it.
 */
public class FilterMetaItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String filterType;
	private String code;
	private String queryTemplate;

	public FilterMetaItem()
	{
	}

	public FilterMetaItem(String filterType, String code, String queryTemplate)
	{
		this.filterType = filterType;
		this.code = code;
		this.queryTemplate = queryTemplate;
	}

	public String getFilterType()
	{
		return filterType;
	}

	public void setFilterType(String filterType)
	{
		this.filterType = filterType;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getQueryTemplate()
	{
		return queryTemplate;
	}

	public void setQueryTemplate(String queryTemplate)
	{
		this.queryTemplate = queryTemplate;
	}

}
