// Stand-in for the vendor platform class com.ralnoro.prompts.PromptUtil (not available here).
// Prompt XML here is a plain form of its own:
//   <PromptGroup><Prompt name="n" type="text|date" default="v"/>...</PromptGroup>
//   <PromptValues><Prompt name="n" default="v"/>...<Value name="n">v</Value>...</PromptValues>
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.DateDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PromptUtil {

	public static Object newObjectFromXML(Reader reader, Object options, PromptsReadingContext context)
			throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element root = factory.newDocumentBuilder().parse(new InputSource(reader)).getDocumentElement();
		PromptGroup group = new PromptGroup();
		NodeList prompts = root.getElementsByTagName("Prompt");
		for (int i = 0; i < prompts.getLength(); i++) {
			Element prompt = (Element) prompts.item(i);
			String name = prompt.getAttribute("name");
			Object def = prompt.hasAttribute("default") ? prompt.getAttribute("default") : null;
			group.addPromptDefinition("date".equals(prompt.getAttribute("type"))
					? new PromptDefinition.Date(name, def) : new PromptDefinition(name, def));
		}
		if (!"PromptValues".equals(root.getTagName())) {
			return group;
		}
		PromptValues values = new PromptValues(group);
		NodeList items = root.getElementsByTagName("Value");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			String name = item.getAttribute("name");
			PromptDefinitionInterface definition = values.getPromptDefinition(name, false);
			if (definition == null) {
				definition = new PromptDefinition(name, null);
				group.addPromptDefinition(definition);
			}
			values.setPromptValue(definition, item.getTextContent());
		}
		return values;
	}

	public static String toXML(PromptValuesInterface values) {
		StringBuilder xml = new StringBuilder("<PromptValues>");
		for (PromptDefinitionInterface definition : values.getPromptGroup().getPromptDefinitions()) {
			xml.append("<Prompt name=\"").append(escape(definition.getPromptName())).append('"');
			if (definition instanceof DateDefinitionInterface) {
				xml.append(" type=\"date\"");
			}
			if (definition.isDefaultValueSet()) {
				xml.append(" default=\"").append(escape(String.valueOf(definition.getDefaultValue()))).append('"');
			}
			xml.append("/>");
		}
		for (PromptDefinitionInterface definition : values.getPromptGroup().getPromptDefinitions()) {
			try {
				String value = values.getPromptValueAsString(definition);
				xml.append("<Value name=\"").append(escape(definition.getPromptName())).append("\">")
						.append(escape(value == null ? "" : value)).append("</Value>");
			} catch (PromptValueNotFoundException e) {
				// no value, nothing to write
			}
		}
		return xml.append("</PromptValues>").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Copies the values of src into the definitions of dest with the same name. */
	public static void mergePromptValuesByPromptDefinitionID(PromptValuesInterface src, PromptValuesInterface dest,
			List missing, List errors) {
		for (PromptDefinitionInterface definition : src.getPromptGroup().getPromptDefinitions()) {
			PromptDefinitionInterface target = dest.getPromptDefinition(definition.getPromptName(), true);
			if (target == null) {
				missing.add(definition.getPromptName());
				continue;
			}
			try {
				if (src.isPromptValueAvailable(definition)) {
					dest.setPromptValue(target, src.getPromptValue(definition));
				}
			} catch (Exception e) {
				errors.add(definition.getPromptName());
			}
		}
	}

	public static List getVisualOrderOfDefinitions(PromptValuesInterface values, boolean includeHidden) {
		return new ArrayList<PromptDefinitionInterface>(values.getPromptGroup().getPromptDefinitions());
	}
}
