/*
 * Static helper that gathers the users of three configured groups from the metadata repository and
 * checks whether a given user id belongs to any of them. getPAMUsers reads the group names from
 * the ConfigProvider, resolves each group in the logged-in user's foundation repository and
 * collects the members into one list. isValidPAMUser rebuilds that list on every call before
 * searching it.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;

import java.util.ArrayList;
import java.util.List;

public class PAMUserHelper {
	
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(PAMUserHelper.class);

    public static List<IdentityInfo> getPAMUsers() throws PAMException {
    	List<IdentityInfo> users = new ArrayList<IdentityInfo>();
    	List<String> groupNamesList = new ArrayList<String>();
    	IdentityGroupInterface pamUmbrellaGroup = null;
    	
    	try {
    		groupNamesList.add(getConfigProvider().getPAMETLAdminGroupName());
    		groupNamesList.add(getConfigProvider().getPAMUserGroupName());
    		groupNamesList.add(getConfigProvider().getPAMAdminGroupName());
			 
    		// The same users list is passed for each group, so members from all three groups end
    		// up in one result.
    		for(String groupName : groupNamesList) {
    			pamUmbrellaGroup = PAMMetadataUtils.getGroup(groupName, PAMMetadataUtils.getUserFoundationRepository(PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext()));
    			PAMMetadataUtils.getUsersList(pamUmbrellaGroup, users, true);
    		}
    		
    		
			return users;
		} catch (Exception e) {
			throw new PAMException("Failed to fetch users from groups", e);
		}
    
    }
    
    public static boolean isValidPAMUser(String userId) throws PAMException {
    	List<IdentityInfo> users = getPAMUsers();
    	for(IdentityInfo info : users) {
    		logger.info("Compairsion : " + userId + " : " + info.getName());
    		// Matching ignores case, so an id of alice matches a stored name Alice. The loop stops
    		// at the first match.
    		if(info.getName().equalsIgnoreCase(userId)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    public static ConfigProvider getConfigProvider() throws PAMException {
    	return PAMSpringBeanLocator.getConfigProvider();
    }
}
