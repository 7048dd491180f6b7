// Stand-in for the vendor platform: a filter over objects and their associations; the XML select is recorded and a
// "Type[@Attr='value' or @Attr='value' ...]" (@Id being the object's id) or "Type[Assoc/Type[@Name = 'value']]" form of it is applied.
package com.ralnoro.framework.services.metadata;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MdObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseAssociationFilter extends Filter {

	private static final Pattern ATTR = Pattern.compile("@(\\w+)\\s*=\\s*'([^']*)'");
	private static final Pattern NESTED = Pattern.compile("\\w+/(\\w+)\\[@(\\w+)\\s*=\\s*'([^']*)'\\]\\]");
	private String xmlSelect;

	public void setXMLSelect(String xmlSelect) {
		this.xmlSelect = xmlSelect;
	}

	@Override
	public boolean matches(MdObject o) {
		if (!super.matches(o)) {
			return false;
		}
		if (xmlSelect == null) {
			return true;
		}
		Matcher nested = NESTED.matcher(xmlSelect);
		if (nested.find()) {
			String type = nested.group(1);
			String attr = nested.group(2);
			String value = nested.group(3);
			for (IdentityInterface g : o.getIdentityGroups()) {
				MdObject m = (MdObject) g;
				if (value.equals("Name".equals(attr) ? m.getName() : m.getAttribute(attr))) {
					return true;
				}
			}
			return false;
		}
		Matcher m = ATTR.matcher(xmlSelect);
		boolean terms = false;
		while (m.find()) {
			String attr = m.group(1);
			if (m.group(2).equals("Id".equals(attr) ? o.getIdentifier() : "Name".equals(attr) ? o.getName() : o.getAttribute(attr))) {
				return true;
			}
			terms = true;
		}
		return !terms;
	}

	@Override
	public String getFilterString() {
		return super.getFilterString() + (xmlSelect != null ? " select=" + xmlSelect : "");
	}
}
