// Stand-in for the vendor platform class com.ralnoro.prompts.groups.PromptGroupInterface (not available here).
package com.ralnoro.prompts.groups;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.List;

public interface PromptGroupInterface {
	void addPromptDefinition(PromptDefinitionInterface definition);

	List<PromptDefinitionInterface> getPromptDefinitions();
}
