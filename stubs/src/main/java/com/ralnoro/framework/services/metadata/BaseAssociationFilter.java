// Stand-in for the vendor platform: a filter over objects and their associations; the XML select is recorded and a
// "Type[@Attr='value' or @Attr='value' ...]" (@Id being the object's id) or "Type[Assoc/Type[@Name = 'value']]" form of it is applied,
// a value quoted with apostrophes or with double quotes (&quot; in the XML attribute, whose entities are read as XML reads them).
package com.ralnoro.framework.services.metadata;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MdObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseAssociationFilter extends Filter {

	private static final Pattern ATTR = Pattern.compile("@(\\w+)\\s*=\\s*(?:'([^']*)'|\"([^\"]*)\")");
	private static final Pattern NESTED = Pattern.compile("\\w+/(\\w+)\\[@(\\w+)\\s*=\\s*(?:'([^']*)'|\"([^\"]*)\")\\]\\]");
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
		String search = xmlSelect.replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		Matcher nested = NESTED.matcher(search);
		if (nested.find()) {
			FilterComponent term = new FilterComponent(nested.group(2), 0, nested.group(3) != null ? nested.group(3) : nested.group(4));
			for (IdentityInterface g : o.getIdentityGroups()) {
				if (term.matches((MdObject) g)) {
					return true;
				}
			}
			return false;
		}
		Matcher m = ATTR.matcher(search);
		boolean terms = false;
		while (m.find()) {
			if (new FilterComponent(m.group(1), 0, m.group(2) != null ? m.group(2) : m.group(3)).matches(o)) {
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
