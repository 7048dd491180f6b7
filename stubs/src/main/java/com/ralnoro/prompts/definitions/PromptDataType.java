// Stand-in for the vendor platform: turns a prompt value into the macro variables a job gets.
package com.ralnoro.prompts.definitions;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PromptDataType {
	public static final PromptDataType TEXT = new PromptDataType();

	public Map<String, String> getMacroVariableValues(PromptDefinitionInterface definition, Object value, Locale locale) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		String name = definition.getPromptName();
		if (value instanceof Collection) {
			Collection<?> items = (Collection<?>) value;
			int i = 0;
			for (Object item : items) {
				values.put(name + (++i), String.valueOf(item));
			}
			values.put(name + "_COUNT", String.valueOf(items.size()));
			values.put(name, items.isEmpty() ? "" : String.valueOf(items.iterator().next()));
		} else {
			values.put(name, value == null ? "" : String.valueOf(value));
		}
		return values;
	}

	public Map<String, String> getUnsetMacroVariableValues(PromptDefinitionInterface definition) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		values.put(definition.getPromptName(), "");
		return values;
	}
}
