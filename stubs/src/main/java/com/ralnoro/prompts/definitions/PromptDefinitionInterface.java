// Stand-in for the vendor platform class com.ralnoro.prompts.definitions.PromptDefinitionInterface (not available here).
package com.ralnoro.prompts.definitions;

public interface PromptDefinitionInterface {
	String getPromptName();

	PromptDataType getPromptDataType();

	Object getDefaultValue();

	boolean isDefaultValueSet();
}
