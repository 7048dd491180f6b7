// Stand-in for the vendor stored-process server: no server runs the stored process code here, so a run is recorded (name, parameter values as its
// log) and reported completed at once; its output parameters are those declared on the stored process, set to the
// input value of the same name when there is one, otherwise empty. Its prompts are those declared in attribute
// "Prompts" of its metadata, in the prompt XML form of PromptUtil (<PromptGroup><Prompt name=".." default=".."/>..).
package com.ralnoro.services.storedprocess;

import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.information.metadata.MdObject;
import com.ralnoro.services.storedprocess.metadata.OutputParameter;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class LocalStoredProcess implements StoredProcess2Interface {

	public static final int STATUS_COMPLETED = 3;
	private static final Logger LOG = Logger.getLogger(LocalStoredProcess.class.getName());
	private static final List<String> RUN_LOG = new ArrayList<>();

	private final MdObject definition;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final PromptValuesInterface promptValues;

	public LocalStoredProcess(MdObject definition) {
		this.definition = definition;
		this.promptValues = new PromptValues(declaredPrompts(definition.getAttribute("Prompts")));
	}

	private static PromptGroupInterface declaredPrompts(String xml) {
		try {
			return xml == null ? null : (PromptGroupInterface) PromptUtil.newObjectFromXML(new StringReader(xml), null, null);
		} catch (Exception e) {
			throw new IllegalStateException("bad prompt XML in the stored process metadata: " + xml, e);
		}
	}

	public static synchronized List<String> getRunLog() {
		return new ArrayList<>(RUN_LOG);
	}

	public String getName() {
		return definition.getName();
	}

	public PromptDefinitionInterface[] getParameters() {
		return promptValues.getPromptGroup().getPromptDefinitions().toArray(new PromptDefinitionInterface[0]);
	}

	public PromptValuesInterface getPromptValues() {
		return promptValues;
	}

	public void setParameterValue(String name, String value) {
		values.put(name, value);
	}

	public void setParameterValues(Map<String, ?> newValues) {
		values.putAll(newValues);
	}

	public Execution2Interface execute(boolean synchronous, Object outputStreams, boolean sessionRequired, Object options) {
		String entry = definition.getPath() + " " + values;
		synchronized (LocalStoredProcess.class) {
			RUN_LOG.add(entry);
		}
		LOG.info("stored process run recorded: " + entry);
		List<OutputParameterInterface> outputs = new ArrayList<>();
		for (OutputParameter p : definition.getOutputParameters()) {
			Object v = values.get(p.getName());
			outputs.add(new OutputParameter(p.getName(), v == null ? "" : String.valueOf(v)));
		}
		return new Execution2Interface() {
			public int getStatus() {
				return STATUS_COMPLETED;
			}

			public OutputParameterInterface getOutputParameter(String name) {
				return outputs.stream().filter(o -> o.getName().equals(name)).findFirst().orElse(null);
			}

			public List<OutputParameterInterface> getOutputParameters() {
				return outputs;
			}
		};
	}
}
