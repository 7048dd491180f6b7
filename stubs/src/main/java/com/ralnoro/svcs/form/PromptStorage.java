// Stand-in for the vendor platform class com.ralnoro.svcs.form.PromptStorage (not available here).
package com.ralnoro.svcs.form;

import com.ralnoro.prompts.PromptValuesInterface;

/** The prompt values of one open prompt form. */
public class PromptStorage {
	public PromptValuesInterface promptValues;

	public PromptStorage(PromptValuesInterface promptValues) {
		this.promptValues = promptValues;
	}
}
