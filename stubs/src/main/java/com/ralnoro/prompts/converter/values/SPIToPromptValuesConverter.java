// Stand-in for the vendor platform class com.ralnoro.prompts.converter.values.SPIToPromptValuesConverter
// (not available here). Reads the JSON the prompt form sends back: either {"name":value,...} or the
// form written by PromptToSPIConverter, and sets the values; returns the prompts it could not set.
package com.ralnoro.prompts.converter.values;

import com.cedarsoftware.util.io.JsonReader;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class SPIToPromptValuesConverter {
	private final PromptValuesInterface promptValues;

	public SPIToPromptValuesConverter(PromptValuesInterface promptValues) {
		this.promptValues = promptValues;
	}

	public Map<String, Object> convert(String json) {
		Map<String, Object> errors = new LinkedHashMap<String, Object>();
		Map<String, Object> options = Collections.singletonMap(JsonReader.USE_MAPS, Boolean.TRUE);
		Map<?, ?> root = (Map<?, ?>) JsonReader.jsonToJava(json, options);
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		Object prompts = root.get("prompts");
		if (prompts instanceof Object[]) {
			for (Object prompt : (Object[]) prompts) {
				Map<?, ?> p = (Map<?, ?>) prompt;
				values.put(String.valueOf(p.get("name")), p.get("value"));
			}
		} else {
			for (Map.Entry<?, ?> e : root.entrySet()) {
				values.put(String.valueOf(e.getKey()), e.getValue());
			}
		}
		for (Map.Entry<String, Object> e : values.entrySet()) {
			PromptDefinitionInterface definition = promptValues.getPromptDefinition(e.getKey(), true);
			try {
				promptValues.setPromptValue(definition, e.getValue());
			} catch (Exception ex) {
				errors.put(e.getKey(), ex.getMessage());
			}
		}
		return errors;
	}

	public PromptValuesInterface getPromptValues() {
		return promptValues;
	}
}
