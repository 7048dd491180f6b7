// Stand-in for the vendor platform class com.ralnoro.prompts.PromptValues (not available here).
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Values for the prompts of a group; a value not set falls back to the prompt's default. */
public class PromptValues implements PromptValuesInterface {
	private final PromptGroupInterface group;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final List<PromptValuesInterface> delegates = new ArrayList<PromptValuesInterface>();

	public PromptValues(PromptGroupInterface group) {
		this.group = group == null ? new PromptGroup() : group;
	}

	public PromptGroupInterface getPromptGroup() {
		return group;
	}

	public PromptDefinitionInterface getPromptDefinition(String name, boolean searchDelegates) {
		for (PromptDefinitionInterface definition : group.getPromptDefinitions()) {
			if (definition.getPromptName().equals(name)) {
				return definition;
			}
		}
		if (searchDelegates) {
			for (PromptValuesInterface delegate : delegates) {
				PromptDefinitionInterface definition = delegate.getPromptDefinition(name, true);
				if (definition != null) {
					return definition;
				}
			}
		}
		return null;
	}

	public boolean isPromptValueAvailable(PromptDefinitionInterface definition) {
		return definition != null
				&& (values.containsKey(definition.getPromptName()) || definition.isDefaultValueSet());
	}

	public Object getPromptValue(PromptDefinitionInterface definition) throws PromptValueNotFoundException {
		if (!isPromptValueAvailable(definition)) {
			throw new PromptValueNotFoundException(definition == null ? null : definition.getPromptName());
		}
		String name = definition.getPromptName();
		return values.containsKey(name) ? values.get(name) : definition.getDefaultValue();
	}

	public String getPromptValueAsString(PromptDefinitionInterface definition) throws PromptValueNotFoundException {
		Object value = getPromptValue(definition);
		return value == null ? null : String.valueOf(value);
	}

	public void setPromptValue(PromptDefinitionInterface definition, Object value) throws InvalidPromptValueException {
		if (definition == null) {
			throw new InvalidPromptValueException("No prompt definition for value " + value);
		}
		values.put(definition.getPromptName(), value);
	}

	public List<PromptValuesInterface> getPromptValuesDelegates() {
		return delegates;
	}

	public String toString() {
		return values.toString();
	}
}
