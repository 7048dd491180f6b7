// Stand-in for the vendor platform: a prompt definition of a name, a type and a default value.
package com.ralnoro.prompts.definitions;

public class PromptDefinition implements PromptDefinitionInterface {
	private final String promptName;
	private final Object defaultValue;

	public PromptDefinition(String promptName, Object defaultValue) {
		this.promptName = promptName;
		this.defaultValue = defaultValue;
	}

	public String getPromptName() {
		return promptName;
	}

	public PromptDataType getPromptDataType() {
		return PromptDataType.TEXT;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public boolean isDefaultValueSet() {
		return defaultValue != null;
	}

	/** A date prompt. */
	public static class Date extends PromptDefinition implements DateDefinitionInterface {
		public Date(String promptName, Object defaultValue) {
			super(promptName, defaultValue);
		}
	}
}
