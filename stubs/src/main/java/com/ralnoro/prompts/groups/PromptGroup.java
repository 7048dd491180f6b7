// Stand-in for the vendor platform: a list of prompt definitions in visual order.
package com.ralnoro.prompts.groups;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.ArrayList;
import java.util.List;

public class PromptGroup implements PromptGroupInterface {
	private final List<PromptDefinitionInterface> definitions = new ArrayList<PromptDefinitionInterface>();

	public void addPromptDefinition(PromptDefinitionInterface definition) {
		definitions.add(definition);
	}

	public List<PromptDefinitionInterface> getPromptDefinitions() {
		return definitions;
	}
}
