// Stand-in for the vendor platform class com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate (not available here).
// Searches the stand-in metadata store with an XMLSELECT such as
//   <XMLSELECT search="Document[@Id='A1' or @Name='x']" />
// (conditions @Id, @Name or @<attribute> = 'value', joined by "or" or "and").
package com.ralnoro.svcs.common.client.dao.omr;

import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.metadata.MdObject;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MetadataTemplate {
	private static final Pattern SEARCH = Pattern.compile("search=\"\\s*([A-Za-z*]+)\\s*(?:\\[(.*)\\])?\\s*\"", Pattern.DOTALL);
	private static final Pattern CONDITION = Pattern.compile("@(\\w+)\\s*=\\s*'([^']*)'");

	private CurrentUserSessionContextProvider userSessionContextProvider;

	public void setUserSessionContextProvider(CurrentUserSessionContextProvider userSessionContextProvider) {
		this.userSessionContextProvider = userSessionContextProvider;
	}

	public List<MetadataInterface> searchMetadataObjects(String xmlSelect) {
		Matcher m = SEARCH.matcher(xmlSelect);
		if (!m.find()) {
			throw new IllegalArgumentException("Not an XMLSELECT: " + xmlSelect);
		}
		final String type = m.group(1);
		final String condition = m.group(2) == null ? "" : m.group(2).trim();
		final boolean all = condition.contains(" and ");
		List<MetadataInterface> result = new ArrayList<MetadataInterface>();
		for (MdObject o : MetadataStore.get().search(o -> ("*".equals(type) || type.equals(o.getType())))) {
			if (condition.isEmpty() || matches(o, condition, all)) {
				result.add(o);
			}
		}
		return result;
	}

	private static boolean matches(MdObject o, String condition, boolean all) {
		Matcher c = CONDITION.matcher(condition);
		boolean any = false;
		while (c.find()) {
			String attribute = c.group(1);
			String value = "Id".equals(attribute) ? o.getIdentifier()
					: "Name".equals(attribute) ? o.getName() : o.getAttribute(attribute);
			boolean ok = c.group(2).equals(value);
			if (all && !ok) {
				return false;
			}
			any |= ok;
		}
		return any;
	}

	public MetadataInterface searchSingleMetadataObject(String xmlSelect) {
		List<MetadataInterface> found = searchMetadataObjects(xmlSelect);
		return found.isEmpty() ? null : found.get(0);
	}

	public MetadataInterface getMetadataObjectByPath(String path) {
		return MetadataStore.get().byPath(path, false);
	}
}
