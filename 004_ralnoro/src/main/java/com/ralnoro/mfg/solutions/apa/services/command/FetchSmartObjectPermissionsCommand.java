/*
 * Fetches the identity groups that hold permissions on one object. It runs a
 * PublicTypeObjectShareFetchExecutor with the object's type and unique id, passing the id as the
 * executor's database key. The result is available from getIdenfityGroups after a run and is null
 * before that.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectShareFetchExecutor;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;

import java.util.List;

public class FetchSmartObjectPermissionsCommand extends CommandBase
{

   private String smartObjectUniqueId;
   private String smartObjectType;
   private List<IdentityInfo> idenfityGroups;

   public FetchSmartObjectPermissionsCommand(String smartObjectType, String smartObjectUniqueId)
   {
      super();
      this.smartObjectType = smartObjectType;
      this.smartObjectUniqueId = smartObjectUniqueId;
      idenfityGroups = null;
   }

   public List<IdentityInfo> getIdenfityGroups()
   {
      return idenfityGroups;
   }

   /**
    * Replaces the stored result directly. A later run overwrites it with the executor's privilege
    * information.
    */
   public void setIdenfityGroups(List<IdentityInfo> idenfityGroups)
   {
      this.idenfityGroups = idenfityGroups;
   }

   @Override
   protected void runCommand() throws PAMException
   {
      try
      {
         PublicTypeObjectShareFetchExecutor ptoShareExec = new PublicTypeObjectShareFetchExecutor();
         ptoShareExec.setDatabaseKey(smartObjectUniqueId);
         ptoShareExec.setObjectType(smartObjectType);
         ptoShareExec.execute();
         idenfityGroups = ptoShareExec.getPrivilegeInformation();
      }
      catch (Exception e)
      {
         throw new PAMException("Failed to retrieve Identity Groups", e);
      }
   }

   /**
    * The type and id setters only change what the next run sends to the executor. Results already
    * fetched are kept until that run.
    */
   public void setSmartObjectUniqueId(String smartObjectUniqueId)
   {
      this.smartObjectUniqueId = smartObjectUniqueId;
   }

   public String getSmartObjectUniqueId()
   {
      return smartObjectUniqueId;
   }

   public void setSmartObjectType(String smartObjectType)
   {
      this.smartObjectType = smartObjectType;
   }

   public String getSmartObjectType()
   {
      return smartObjectType;
   }

}
