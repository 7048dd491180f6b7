package com.ralnoro.mfg.solutions.apa.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Derives the next candidate name from a name by a suffix: "Name" becomes "Name (suffix)", then
 * "Name (suffix 2)", "Name (suffix 3)" and so on. Callers repeat until the name is free.
 */
public class AutoNameGenerator
{
	private String sufix = "Copy";

	public void setSufix(String sufix)
	{
		this.sufix = sufix;
	}

	public String generateUniqueNameUsingRegularExpression(String name)
	{
		Matcher m = Pattern.compile("^(.*) \\(" + Pattern.quote(sufix) + "(?: (\\d+))?\\)$").matcher(name);
		if (!m.matches())
		{
			return name + " (" + sufix + ")";
		}
		int next = m.group(2) == null ? 2 : Integer.parseInt(m.group(2)) + 1;
		return m.group(1) + " (" + sufix + " " + next + ")";
	}
}
