/*
 * Joins two TypeAheadItem objects under a String internal id; the items are stored as given and
 * are never compared with each other.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * Two type-ahead items of different source types that refer to the same tag; pairs are equal when their internal ids are.
 */
public class TypeAheadItemPair implements Serializable
{
	private static final long serialVersionUID = 1L;

	private TypeAheadItem firstItem;
	private TypeAheadItem secondItem;
	private String internalId;

	public TypeAheadItemPair()
	{
	}

	public TypeAheadItemPair(TypeAheadItem firstItem, TypeAheadItem secondItem, String internalId)
	{
		this.firstItem = firstItem;
		this.secondItem = secondItem;
		this.internalId = internalId;
	}

	public TypeAheadItem getFirstItem()
	{
		return firstItem;
	}

	public void setFirstItem(TypeAheadItem firstItem)
	{
		this.firstItem = firstItem;
	}

	public TypeAheadItem getSecondItem()
	{
		return secondItem;
	}

	public void setSecondItem(TypeAheadItem secondItem)
	{
		this.secondItem = secondItem;
	}

	public String getInternalId()
	{
		return internalId;
	}

	public void setInternalId(String internalId)
	{
		this.internalId = internalId;
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (!(other instanceof TypeAheadItemPair))
		{
			return false;
		}
		TypeAheadItemPair that = (TypeAheadItemPair) other;
		// The items are ignored: a pair (a, b, "X") equals a pair (c, d, "X"), so a HashSet keeps
		// whichever is added first. All pairs with a null internalId are equal to one another.
		return Objects.equals(internalId, that.internalId);
	}

	@Override
	public int hashCode()
	{
		// Depends only on internalId, matching equals; changing internalId while the pair is in a
		// hash set breaks lookups of it.
		return Objects.hash(internalId);
	}

}
