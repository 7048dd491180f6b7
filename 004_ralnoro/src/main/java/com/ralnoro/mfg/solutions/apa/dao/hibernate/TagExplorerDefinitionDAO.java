/*
 * Declares data access for TagExplorerDefinition entities keyed by String, adding tag lookups, an
 * update driven by a TagExplorerDefinitionUpdateInfo, and name-based searches to the generic
 * Hibernate operations.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinitionTag;
import com.ralnoro.mfg.solutions.apa.model.dto.TagExplorerDefinitionUpdateInfo;

import java.util.List;

public interface TagExplorerDefinitionDAO extends GenericHibernateDAO<TagExplorerDefinition, String>
{

	/**
	 * Overloads the tag lookup: this form takes the definition entity, the next one takes its
	 * String id.
	 */
	public List<TagExplorerDefinitionTag> findTagExplorerDefinitionTagListById(TagExplorerDefinition tagExpDef);
    
    public List<TagExplorerDefinitionTag> findTagExplorerDefinitionTagListById(String tagExpDefId);
	
	public TagExplorerDefinition updateTagExplorerDefinition(TagExplorerDefinitionUpdateInfo tagExplorerDefinitionDTO)  ;

	public TagExplorerDefinition findTagExplorerDefinitionByIdWithAllAssociations(String id);
	
	/**
	 * Both name searches return lists, so more than one definition can come back for a name.
	 */
	public List<TagExplorerDefinition> findAllTagExplorerDefinitionByName(String name);

	public List<TagExplorerDefinition> findAllTagExplorerDefinitionLikeName(String name);

}
