// Stand-in for the vendor platform class com.ralnoro.svcs.jobexecution.client.StoredProcessTaskInterface (not available here).
package com.ralnoro.svcs.jobexecution.client;

import com.ralnoro.prompts.PromptValuesInterface;

public interface StoredProcessTaskInterface extends TaskInterface {
	PromptValuesInterface getPromptValues();
}
