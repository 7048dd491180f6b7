// Stand-in for the vendor platform class com.ralnoro.prompts.InvalidPromptValueException (not available here).
package com.ralnoro.prompts;

public class InvalidPromptValueException extends Exception {
	public InvalidPromptValueException(String message) {
		super(message);
	}
}
