package com.ralnoro.mfg.solutions.swa.i18n.services;

import java.util.Map;

/**
 * Localized labels interface
 */
public interface LocalizedLabelService {

	/**
	 * Evicts all the cached labels and load it again.
	 */
	public void evictAndLoadAllLabels();
	
	/**
	 * Labels for all locales will be returned as Map. Keys in the upper 
	 * most map are locales(language) and values are in the form of Map.
	 * The second level key is country, third level is variant and the lower
	 * most level has translated label vs key cached. All the label keys 
	 * are in upper case.
	 * 
	 * An example map representation below.
	 * 
	 *	{en={US={={YESNO=Yes/No, CANCEL=Cancel, PREFERENCES=Preferences}}}}
	 * 
	 * @param tableName
	 */
	public Map<String, Map<String, Map<String, Map<String, String>>>> getAllLabelsFor(String tableName);
	
	/**
	 * Evict all the labels from cache
	 */
	public void evictAllLabels();

	/**
	 * Load all the labels from data set 
	 */
	public void loadAllLabels();
}
