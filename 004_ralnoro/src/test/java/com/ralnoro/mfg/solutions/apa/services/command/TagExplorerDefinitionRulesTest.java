package com.ralnoro.mfg.solutions.apa.services.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules the create and update commands check before saving a tag explorer definition: the name
 * must be unique, and an update looks for duplicates only when the name changed.
 */
class TagExplorerDefinitionRulesTest {

	private final List<TagExplorerDefinition> stored = new ArrayList<TagExplorerDefinition>();
	private int clears;

	/** DAO double over a list; the name query of the DAO compares ignoring case. */
	private final TagExplorerDefinitionDAO dao = (TagExplorerDefinitionDAO) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { TagExplorerDefinitionDAO.class }, (proxy, method, args) -> {
				switch (method.getName()) {
				case "findAllTagExplorerDefinitionByName":
					List<TagExplorerDefinition> found = new ArrayList<TagExplorerDefinition>();
					for (TagExplorerDefinition definition : stored) {
						if (definition.getTagExplorerName().equalsIgnoreCase((String) args[0])) {
							found.add(definition);
						}
					}
					return found;
				case "findById":
					for (TagExplorerDefinition definition : stored) {
						if (definition.getTagExplorerId().equals(args[0])) {
							return definition;
						}
					}
					return null;
				case "clear":
					clears++;
					return null;
				default:
					throw new UnsupportedOperationException(method.getName());
				}
			});

	private final TagExplorerDefinitionBusinessRulesChecker checker = new TagExplorerDefinitionBusinessRulesChecker(dao);

	TagExplorerDefinitionRulesTest() {
		TagExplorerDefinition definition = new TagExplorerDefinition();
		definition.setTagExplorerId("TE1");
		definition.setTagExplorerName("Line 4 pressure");
		stored.add(definition);
	}

	@Test
	void takenNameIsADuplicate() {
		assertTrue(checker.isDuplicateNameExists("LINE 4 PRESSURE"));
		assertFalse(checker.isDuplicateNameExists("Line 5 pressure"));
		// each lookup clears the session, so the definition found is not kept attached
		assertEquals(2, clears);
	}

	@Test
	void updateChecksTheNameOnlyWhenItChanged() {
		assertFalse(checker.isNameModified("TE1", "line 4 Pressure"));
		assertTrue(checker.isNameModified("TE1", "Line 4 temperature"));
		// a definition that is not stored counts as renamed, so its name is checked
		assertTrue(checker.isNameModified("TE9", "Line 4 pressure"));
	}
}
