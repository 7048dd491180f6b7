/*
 * Holds one type-ahead entry with an id, a source type code, a type and a name. equals and
 * hashCode both use all four fields, so items that differ only in name are distinct, unlike
 * StabilityMonitoringProjectExplanatoryVariableDTO, which ignores its non-key fields.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * An item offered while the user types: an id of a content source type and its name.
 */
public class TypeAheadItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String sourceTypeCode;
	private String type;
	private String name;

	public TypeAheadItem()
	{
	}

	public TypeAheadItem(String id, String sourceTypeCode, String type, String name)
	{
		this.id = id;
		this.sourceTypeCode = sourceTypeCode;
		this.type = type;
		this.name = name;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getSourceTypeCode()
	{
		return sourceTypeCode;
	}

	public void setSourceTypeCode(String sourceTypeCode)
	{
		this.sourceTypeCode = sourceTypeCode;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (!(other instanceof TypeAheadItem))
		{
			return false;
		}
		TypeAheadItem that = (TypeAheadItem) other;
		// All four fields must match, with null equal to null. Example: ("7","S","tag","Flow") and
		// ("7","S","tag","flow") differ because String comparison is case-sensitive, so a HashSet
		// keeps both.
		return Objects.equals(id, that.id)
				&& Objects.equals(sourceTypeCode, that.sourceTypeCode)
				&& Objects.equals(type, that.type)
				&& Objects.equals(name, that.name);
	}

	@Override
	public int hashCode()
	{
		// Uses the same four fields as equals, in the same order.
		return Objects.hash(id, sourceTypeCode, type, name);
	}

}
