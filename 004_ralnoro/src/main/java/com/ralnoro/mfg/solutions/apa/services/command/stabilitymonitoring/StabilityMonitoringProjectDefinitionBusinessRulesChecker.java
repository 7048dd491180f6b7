/*
 * Checks the rules a stability monitoring project definition must meet before it is saved. Its
 * name must have at least two characters, and no other stored project may have the same name for
 * the same owner. Every lookup reads through the DAO passed to the constructor and clears that DAO
 * afterwards. The DTO-based checks need the two-argument constructor; with the DAO-only
 * constructor, only the duplicate checks that take names can be used.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;

import java.util.List;

public class StabilityMonitoringProjectDefinitionBusinessRulesChecker
{

  private StabilityMonitoringProjectDefinitionDTO stabiltiyMonitoringProjectDefinition;
  private StabilityMonitoringProjectDefinitionDAO stabilityMonitoringProjectDefinitionDAO;

  public StabilityMonitoringProjectDefinitionBusinessRulesChecker (
      StabilityMonitoringProjectDefinitionDAO stabilityMonitoringProjectDefinitionDAO,
      StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinition)
  {
    stabiltiyMonitoringProjectDefinition = stabilityMonitoringProjectDefinition;
    this.stabilityMonitoringProjectDefinitionDAO = stabilityMonitoringProjectDefinitionDAO;
  }

  public StabilityMonitoringProjectDefinitionBusinessRulesChecker (
      StabilityMonitoringProjectDefinitionDAO stabilityMonitoringProjectDefinitionDAO)
  {
    this.stabilityMonitoringProjectDefinitionDAO = stabilityMonitoringProjectDefinitionDAO;
  }

  public void validateDataForSaveOperation () throws PAMException
  {
    // The name check runs first, so duplicates are only looked up for a valid name.
    if (!isNameValid ())
      throw new PAMException ("Stability Monitoring Project Definition name is not valid");
    if (this.doesDuplicateNameExists ())
      throw new PAMException ("There is another Stability Monitoring Project Definition with the same name. Please provide an unique name for Stability Monitoring Project Definition");
  }

  public boolean isNameValid ()
  {
    boolean retValue = false;
    String name = stabiltiyMonitoringProjectDefinition.getProjectName ();
    // Needs more than one character: "A" fails and "AB" passes; a null name also fails.
    if (name != null && name.length () > 1)
    {
      retValue = true;
    }
    return retValue;
  }

  public boolean doesDuplicateNameExists ()
  {
    return doesDuplicateNameExists (stabiltiyMonitoringProjectDefinition.getPersonOmrName (),
        stabiltiyMonitoringProjectDefinition.getProjectName ());
  }

  public boolean doesDuplicateNameExists (String projectName)
  {
    // Uses the name from the logged-in user's security context as the owner.
    return doesDuplicateNameExists (PAMSpringBeanLocator.getPlatformServicesBean ()
        .getLoggedInUserSecurityContext ().getAuthentication ().getName (),
        projectName);
  }

  public boolean doesDuplicateNameExists (String ownerName, String projectName)
  {
    boolean retValue = false;
    List<StabilityMonitoringProjectDefinition> smDefList = null;
    // An empty owner widens the search to projects of any owner with this name; otherwise only
    // that owner's projects are counted.
    if (ownerName.length () <= 0)
    {
      smDefList = stabilityMonitoringProjectDefinitionDAO.findAllProjectsByName (projectName);
    }
    else
    {
      smDefList = stabilityMonitoringProjectDefinitionDAO.findAllProjectsByNameAndOwner (
          projectName, ownerName);
    }
    stabilityMonitoringProjectDefinitionDAO.clear ();
    // Any match counts as a duplicate, and the records found are not inspected further.
    if (smDefList.size () > 0)
      retValue = true;
    return retValue;
  }

  public boolean isMarkedDeleted ()
  {
    boolean retValue = false;
    // Reads the flag from the stored record found by project id, not from the DTO.
    StabilityMonitoringProjectDefinition smDefExisting =
        stabilityMonitoringProjectDefinitionDAO
            .findById (stabiltiyMonitoringProjectDefinition.getProjectId ());
    stabilityMonitoringProjectDefinitionDAO.clear ();
    retValue = smDefExisting.getIsMarkedDeletedFlag ();
    return retValue;
  }
}
