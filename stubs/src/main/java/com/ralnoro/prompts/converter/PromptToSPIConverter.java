// Stand-in for the vendor platform class com.ralnoro.prompts.converter.PromptToSPIConverter (not available here).
// Renders prompt values as the JSON the prompt form reads:
//   {"locale":"en_US","showRootGroup":false,"prompts":[{"name":"n","value":"v","readOnly":false},...]}
package com.ralnoro.prompts.converter;

import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.Locale;

public class PromptToSPIConverter {
	private PromptValuesInterface promptValues;
	private Locale locale = Locale.getDefault();
	private boolean showRootGroup = true;
	private boolean forceReadOnly;

	public void setPromptValues(PromptValuesInterface promptValues) {
		this.promptValues = promptValues;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setShowRootGroup(boolean showRootGroup) {
		this.showRootGroup = showRootGroup;
	}

	public void setForceReadOnly(boolean forceReadOnly) {
		this.forceReadOnly = forceReadOnly;
	}

	public String convert() {
		StringBuilder json = new StringBuilder("{\"locale\":").append(quote(String.valueOf(locale)))
				.append(",\"showRootGroup\":").append(showRootGroup).append(",\"prompts\":[");
		String sep = "";
		for (PromptDefinitionInterface definition : promptValues.getPromptGroup().getPromptDefinitions()) {
			String value = null;
			try {
				value = promptValues.getPromptValueAsString(definition);
			} catch (PromptValueNotFoundException e) {
				// left empty
			}
			json.append(sep).append("{\"name\":").append(quote(definition.getPromptName())).append(",\"value\":")
					.append(value == null ? "null" : quote(value)).append(",\"readOnly\":").append(forceReadOnly)
					.append('}');
			sep = ",";
		}
		return json.append("]}").toString();
	}

	static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}
}
