// Stand-in for the vendor platform class com.ralnoro.svcs.form.PromptLoader (not available here).
package com.ralnoro.svcs.form;

import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.form.dto.FieldDTO;
import com.ralnoro.svcs.form.dto.GroupDTO;

import java.util.Map;

/** Builds the form model (a GroupDTO of FieldDTOs) for prompt values and keeps them in the cache. */
public class PromptLoader {

	public static Object load(PromptValuesInterface promptValues, Object options, UserContextInterface user,
			String locale) {
		return toGroup(promptValues);
	}

	public static Object loadObject(PromptValuesInterface promptValues, Object options, Map context, String locale) {
		return toGroup(promptValues);
	}

	private static GroupDTO toGroup(PromptValuesInterface promptValues) {
		GroupDTO group = new GroupDTO(PromptModelCache.put(promptValues));
		for (PromptDefinitionInterface definition : promptValues.getPromptGroup().getPromptDefinitions()) {
			Object value = null;
			try {
				value = promptValues.getPromptValue(definition);
			} catch (PromptValueNotFoundException e) {
				// no value yet
			}
			group.getChildren().add(new FieldDTO(definition.getPromptName(), value, definition.getDefaultValue(),
					!definition.getPromptName().startsWith("pam_")));
		}
		return group;
	}

	public static String getCurrentXML(String id) {
		return PromptUtil.toXML(PromptModelCache.getPromptStorage(id).promptValues);
	}

	public static String getPromptValuesXML(String id) {
		return PromptUtil.toXML(PromptModelCache.getPromptStorage(id).promptValues);
	}
}
