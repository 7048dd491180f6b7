/*
 * Deletes one tag explorer definition by passing the held definition straight to the delete method
 * of the DAO given at construction. Any exception from that call is rethrown wrapped in a
 * PAMException. The setters let a caller replace either the DAO or the definition before the
 * command runs.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;

/**
 * 
 * Command class for delete tag explorer...
 *
 */
public class DeleteTagExplorerDefinitionCommand extends CommandBase {

    /**
     * Neither field is checked for null here. Whatever the DAO's delete does with the given object
     * decides the result.
     */
    private TagExplorerDefinition tagExplorerDefinition;
    private TagExplorerDefinitionDAO tagExplorerDefinitionDAO;

    public DeleteTagExplorerDefinitionCommand(TagExplorerDefinitionDAO tagExplorerDefinitionDAO,
            TagExplorerDefinition tagExplorerDefinition) {
        this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
        this.tagExplorerDefinition = tagExplorerDefinition;
    }

    public TagExplorerDefinition getTagExplorerDefinition() {
        return tagExplorerDefinition;
    }

    public void setTagExplorerDefinition(TagExplorerDefinition tagExplorerDefinition) {
        this.tagExplorerDefinition = tagExplorerDefinition;
    }

    public TagExplorerDefinitionDAO getTagExplorerDefinitionDAO() {
        return tagExplorerDefinitionDAO;
    }

    public void setTagExplorerDefinitionDAO(TagExplorerDefinitionDAO tagExplorerDefinitionDAO) {
        this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
    }

    @Override
    /**
     * Runs the command.
     */
    protected void runCommand() throws PAMException {
        try {
            // Only the object passed in is handed over. Nothing is read back or changed on it
            // first.
            tagExplorerDefinitionDAO.delete(tagExplorerDefinition);
        } catch (Exception e) {
            throw new PAMException("Failed to delete DataSelection Definition", e);
        }
    }
}
