/*
 * Derives a new tag explorer definition name that no stored definition already uses, ignoring
 * case. The caller sets the current name, runs the command through the CommandBase run path, then
 * reads the result from the getter, which stays null until a run succeeds. Existing names that
 * match the first five characters are loaded once into a lowercase set. The generator is then
 * applied repeatedly until its output is not in that set.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.util.AutoNameGenerator;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;

import java.util.HashSet;
import java.util.Set;

/**
 * Generates a name for a copy of a tag explorer definition that no definition has yet, searching
 * the names that start like the current one (first five characters).
 */
public class TagExplorerDefinitionUniqueNameGeneratorCommand extends CommandBase
{
	private final TagExplorerDefinitionDAO tagExplorerDefinitionDAO;
	private String currentTagExplorerDefinitionName;
	private String uniqueTagExplorerDefinitionName;

	public TagExplorerDefinitionUniqueNameGeneratorCommand(TagExplorerDefinitionDAO tagExplorerDefinitionDAO)
	{
		this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
	}

	@Override
	protected void runCommand() throws PAMException
	{
		try
		{
			String name = currentTagExplorerDefinitionName;
			// A name of five characters or fewer is used whole as the search prefix. A null
			// current name makes length() throw here, and the catch below wraps that in a
			// PAMException.
			String prefix = name.length() > 5 ? name.substring(0, 5) : name;
			Set<String> names = new HashSet<String>();
			for (TagExplorerDefinition def : tagExplorerDefinitionDAO.findAllTagExplorerDefinitionLikeName(prefix))
			{
				// Names are lowercased on the way in, and each candidate is lowercased when
				// checked, so a candidate that differs from a stored name only in case counts as
				// taken.
				names.add(def.getTagExplorerName().toLowerCase());
			}
			AutoNameGenerator gen = new AutoNameGenerator();
			// Each pass feeds the previous output back into the generator. The do-while runs it at
			// least once, even when the current name itself is unused.
			do
			{
				name = gen.generateUniqueNameUsingRegularExpression(name);
			}
			while (names.contains(name.toLowerCase()));
			uniqueTagExplorerDefinitionName = name;
		}
		catch (Exception e)
		{
			throw new PAMException("Failed to generate unique name for Tag Explorer Definition", e);
		}
	}

	public void setCurrentTagExplorerDefinitionName(String currentTagExplorerDefinitionName)
	{
		this.currentTagExplorerDefinitionName = currentTagExplorerDefinitionName;
	}

	public String getUniqueTagExplorerDefinitionName()
	{
		return uniqueTagExplorerDefinitionName;
	}
}
