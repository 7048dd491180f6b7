// Stand-in for the vendor platform class com.ralnoro.svcs.form.PromptModelCache (not available here).
package com.ralnoro.svcs.form;

import com.ralnoro.prompts.PromptValuesInterface;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Open prompt forms by their internal id, kept in memory. */
public class PromptModelCache {
	private static final Map<String, PromptStorage> STORAGE = new ConcurrentHashMap<String, PromptStorage>();

	static String put(PromptValuesInterface promptValues) {
		String id = UUID.randomUUID().toString();
		STORAGE.put(id, new PromptStorage(promptValues));
		return id;
	}

	public static PromptStorage getPromptStorage(String id) {
		PromptStorage storage = id == null ? null : STORAGE.get(id);
		if (storage == null) {
			throw new IllegalStateException("No prompt form with id " + id);
		}
		return storage;
	}

	public static void updatePromptValues(Map<String, Object> errors, PromptValuesInterface promptValues) {
		for (PromptStorage storage : STORAGE.values()) {
			if (storage.promptValues == promptValues && (errors == null || errors.isEmpty())) {
				storage.promptValues = promptValues;
			}
		}
	}

	public static void destroy(String id) {
		if (id != null) {
			STORAGE.remove(id);
		}
	}
}
