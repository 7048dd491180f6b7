/*
 * Creates a new tag explorer definition: it checks that no stored definition already has the same
 * name, sets the current user as owner, gives it one timestamp for both its created and modified
 * dates, and then persists it through the DAO passed in at construction. After a run, the
 * definition field holds the object that persist returned. Any failure is rethrown wrapped in a
 * PAMException with a generic save message, including the duplicate-name exception thrown inside
 * the try block.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;

import java.util.Date;

/**
 * 
 * Command class for create a new tag explorer...
 *
 */
public class CreateTagExplorerDefinitionCommand extends CommandBase {

    /**
     * Both fields must be set, through the constructor or the setters, before runCommand runs.
     */
    private TagExplorerDefinition tagExplorerDefinition;
    private TagExplorerDefinitionDAO tagExplorerDefinitionDAO;

    public CreateTagExplorerDefinitionCommand(TagExplorerDefinitionDAO tagExplorerDefinitionDAO,
            TagExplorerDefinition tagExplorerDefinition) {
        this.tagExplorerDefinition = tagExplorerDefinition;
        this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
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

    /**
     * Runs the command.
     */
    @Override
    protected void runCommand() throws PAMException {
        try {
            // Ensure that the tag explorer name is unique in the database
            TagExplorerDefinitionBusinessRulesChecker busRuleChecker = new TagExplorerDefinitionBusinessRulesChecker(
                    tagExplorerDefinitionDAO);
            // The check runs before any field is changed, so a rejected definition is left exactly
            // as the caller gave it.
            if (busRuleChecker.isDuplicateNameExists(tagExplorerDefinition.getTagExplorerName())) {
                throw new PAMException(PAMExceptionCode.PAMEXCEPTION_EXPLORER_DUP_NAME_TXT);
            }
            // The owner comes from the running command's user, replacing any value the caller had
            // set.
            tagExplorerDefinition.setPersonOmrName(getUserUniqueName());

            // A single Date instance is used for both dates, so a new definition's created and
            // modified dates match exactly.
            Date date = new Date();
            tagExplorerDefinition.setTagExplorerCreatedDate(date);
            tagExplorerDefinition.setTagExplorerModifiedDate(date);

            // The field is reassigned so that getTagExplorerDefinition returns the object that
            // persist returned rather than the one passed in.
            tagExplorerDefinition = tagExplorerDefinitionDAO.persist(tagExplorerDefinition);
        } catch (Exception e) {
            throw new PAMException("Failed to save Tag Explorer Definitions", e);
        }
    }
}
