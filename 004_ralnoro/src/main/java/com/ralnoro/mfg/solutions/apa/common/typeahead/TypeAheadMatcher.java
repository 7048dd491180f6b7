package com.ralnoro.mfg.solutions.apa.common.typeahead;

import com.ralnoro.mfg.solutions.apa.model.dto.TypeAheadItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-memory type-ahead cache (bean "typeAheadMatcher"): the items (assets, events, tags) of each
 * content source type, in the order they were added, searched case-insensitively on id and name.
 */
public class TypeAheadMatcher
{
	private final Map<String, List<TypeAheadItem>> itemsBySourceType = new ConcurrentHashMap<String, List<TypeAheadItem>>();
	private volatile boolean isInitializing = false;

	public boolean isInitializing()
	{
		return isInitializing;
	}

	public void setIsInitializing(boolean isInitializing)
	{
		this.isInitializing = isInitializing;
	}

	public void resetTypeAheadItems()
	{
		itemsBySourceType.clear();
	}

	/** Adds an item; the unit of measure is not part of the matching and is not kept. */
	public void addItem(String sourceTypeCode, String type, String id, String name, String unit)
	{
		itemsBySourceType.computeIfAbsent(sourceTypeCode, k -> new CopyOnWriteArrayList<TypeAheadItem>())
				.add(new TypeAheadItem(id, sourceTypeCode, type, name));
	}

	public List<TypeAheadItem> getFirstItems(String sourceTypeCode, int max)
	{
		List<TypeAheadItem> items = itemsBySourceType.getOrDefault(sourceTypeCode, new ArrayList<TypeAheadItem>());
		return new ArrayList<TypeAheadItem>(items.subList(0, Math.min(Math.max(max, 0), items.size())));
	}

	/**
	 * Items whose id or name contains the search string (matchAny) or starts with it, at most max.
	 */
	public List<TypeAheadItem> matchContains(String sourceTypeCode, String searchString, boolean matchAny, int max)
	{
		List<TypeAheadItem> result = new ArrayList<TypeAheadItem>();
		String search = searchString.toLowerCase(Locale.ROOT);
		for (TypeAheadItem item : itemsBySourceType.getOrDefault(sourceTypeCode, new ArrayList<TypeAheadItem>()))
		{
			if (result.size() >= max)
			{
				break;
			}
			if (matches(item.getId(), search, matchAny) || matches(item.getName(), search, matchAny))
			{
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Items of the given source type that share the type of a matched item (other than the item with
	 * the given id) and contain the search string in id or name, at most max.
	 */
	public List<TypeAheadItem> crossReferenceForTypeAndSearchString(String sourceTypeCode, String type, String searchString, String id,
			int max)
	{
		List<TypeAheadItem> result = new ArrayList<TypeAheadItem>();
		for (TypeAheadItem item : matchContains(sourceTypeCode, searchString, true, Integer.MAX_VALUE))
		{
			if (result.size() >= max)
			{
				break;
			}
			if (type != null && type.equals(item.getType()) && !item.getId().equals(id))
			{
				result.add(item);
			}
		}
		return result;
	}

	private static boolean matches(String value, String search, boolean anywhere)
	{
		if (value == null)
		{
			return false;
		}
		String v = value.toLowerCase(Locale.ROOT);
		return anywhere ? v.contains(search) : v.startsWith(search);
	}
}
