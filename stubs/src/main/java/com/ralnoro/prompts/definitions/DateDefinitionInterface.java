// Stand-in for the vendor platform class com.ralnoro.prompts.definitions.DateDefinitionInterface (not available here).
package com.ralnoro.prompts.definitions;

public interface DateDefinitionInterface extends PromptDefinitionInterface {
}
