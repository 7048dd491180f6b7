// Stand-in for the vendor platform class com.ralnoro.prompts.PromptValueNotFoundException (not available here).
package com.ralnoro.prompts;

public class PromptValueNotFoundException extends Exception {
	public PromptValueNotFoundException(String message) {
		super(message);
	}
}
