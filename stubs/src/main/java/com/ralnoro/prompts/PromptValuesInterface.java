// Stand-in for the vendor platform class com.ralnoro.prompts.PromptValuesInterface (not available here).
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;

import java.util.List;

public interface PromptValuesInterface {
	PromptGroupInterface getPromptGroup();

	PromptDefinitionInterface getPromptDefinition(String name, boolean searchDelegates);

	boolean isPromptValueAvailable(PromptDefinitionInterface definition);

	Object getPromptValue(PromptDefinitionInterface definition) throws PromptValueNotFoundException;

	String getPromptValueAsString(PromptDefinitionInterface definition) throws PromptValueNotFoundException;

	void setPromptValue(PromptDefinitionInterface definition, Object value) throws InvalidPromptValueException;

	List<PromptValuesInterface> getPromptValuesDelegates();
}
