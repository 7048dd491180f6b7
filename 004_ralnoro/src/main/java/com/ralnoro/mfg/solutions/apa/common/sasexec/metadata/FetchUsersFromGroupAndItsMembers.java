/*
 * Collects the users of each named group into one list. Each group is resolved in the repository
 * of the context chosen by the base class's execute(), and the shared users list is passed to
 * getUsersList for every group. setGroupNames must be called before execution, and results are
 * read through getUsers.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;

import java.util.ArrayList;
import java.util.List;

public class FetchUsersFromGroupAndItsMembers extends InfoServiceExecutorBase {
    private List<String>                    groupNamesList;
    private List<IdentityInfo> users = new ArrayList<>();
    public void setGroupNames(List<String> groupNamesList) {
      this.groupNamesList = groupNamesList;
    }

    public List<IdentityInfo> getUsers() {
      return users;
    }

    public void doExecute() throws PAMException {
      try {
      // A null groupNamesList fails here with a NullPointerException, which the catch turns into a
      // PAMException.
      for (String groupName : groupNamesList) {
        // Uses the inherited user field, so isPrivilegedOperation applies to the
        // group lookup.
        IdentityGroupInterface pamUmbrellaGroup = PAMMetadataUtils.getGroup(groupName, PAMMetadataUtils.getUserFoundationRepository(user));
        PAMMetadataUtils.getUsersList(pamUmbrellaGroup ,this.users,true);
      }
      
      
      }catch(Exception e) {
        throw new PAMException("Failed to fetch users from groups", e);
      }
    }
  }
