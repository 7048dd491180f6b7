package com.ralnoro.mfg.solutions.apa.common.util.user;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.mfg.solutions.apa.model.domain.PamUserAttribute;
import com.ralnoro.mfg.solutions.apa.services.command.AddOrUpdateUserAttributesCommand;
import com.ralnoro.mfg.solutions.apa.services.command.FetchUserAttributesCommand;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the user attribute map held in the application cache under the key
 * "userAttributesCache", keyed by user name.
 */
public class UserAttributesManager {

    /**
     * prevent client code from instantiating this class
     */
    private UserAttributesManager() {
    }

    /**
     * add user attributes to the userAttributes cache
     *
     * @param userName - the key to the userAttributes cache (omrName by default)
     * @param userAttribute - the value to add to the cache
     */

    public void addUserAttributesToCache(String userName, PamUserAttribute userAttribute) {
        // If the map is missing, a new one is stored and then read back, so the put below goes
        // into the map the cache holds.
        Map<String, PamUserAttribute> applicationUserAttributesCache = (Map<String, PamUserAttribute>) PAMSpringBeanLocator.getCacheHolder().getMyApplicationCache().get("userAttributesCache");
        if (applicationUserAttributesCache == null)
            PAMSpringBeanLocator.getCacheHolder().getMyApplicationCache().put("userAttributesCache", new HashMap<String, PamUserAttribute>());
        applicationUserAttributesCache = (HashMap<String, PamUserAttribute>) PAMSpringBeanLocator.getCacheHolder().getMyApplicationCache().get("userAttributesCache");

        // A later put for the same user name replaces the earlier attribute.
        applicationUserAttributesCache.put(userName, userAttribute);

    }

    /**
     * retrieve user attributes from cache, creating the cache if it doesn't exist yet
     *
     * @param userName - the user id key to the cache hashmap
     * @return - the user attribute object for the cache key
     */

    private PamUserAttribute getUserAttributesFromCache(String userName) {
        // Reading also creates the empty map, so a lookup before any build leaves an empty cache
        // rather than none.
        Map<String, PamUserAttribute> applicationUserAttributesCache = (Map<String, PamUserAttribute>) PAMSpringBeanLocator.getCacheHolder().getMyApplicationCache().get("userAttributesCache");
        if (applicationUserAttributesCache == null)
            PAMSpringBeanLocator.getCacheHolder().getMyApplicationCache().put("userAttributesCache", new HashMap<String, PamUserAttribute>());
        applicationUserAttributesCache = (HashMap<String, PamUserAttribute>) PAMSpringBeanLocator.getCacheHolder().getMyApplicationCache().get("userAttributesCache");

        // Returns null when the user name has no entry.
        return applicationUserAttributesCache.get(userName);
    }

    /**
     * clear the user attribute cache hash map
     */

    public void clearUserAttributesCache() {
        Map<String, PamUserAttribute> applicationUserAttributesCache = (Map<String, PamUserAttribute>) PAMSpringBeanLocator.getCacheHolder().getMyApplicationCache().get("userAttributesCache");
        // Nothing is cleared when the map was never created; otherwise the map stays in the cache,
        // only emptied.
        if (applicationUserAttributesCache != null)
            applicationUserAttributesCache.clear();
    }


    /**
     * high level method to check first if in cache, then check if in database, then check if right loginId if not add user to database then return the user attribute
     *
     * @param userName
     * @return
     * @throws PAMException
     */

    public PamUserAttribute getUserAttributesCheckLoginId(String userName) throws PAMException {
        PamUserAttribute userAttribute = null;
        AddOrUpdateUserAttributesCommand addOrUpdateUserAttributeCmd = null;

        // The login id comes from the logged-in user's context, not from userName.
        String loginId = PAMMetadataUtils.getPrimaryUserFullyResolvedLoginId(PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext());
        // A null or empty userName skips the cache, so userAttribute stays null and the first
        // branch runs with that name.
        if (userName != null && userName.length() > 0)
            userAttribute = getUserAttributesFromCache(userName);


        if (userAttribute == null) {
            // Not cached: the command runs with true as its third argument.
            addOrUpdateUserAttributeCmd = new AddOrUpdateUserAttributesCommand(userName, loginId, true);
            addOrUpdateUserAttributeCmd.execute();

        } else if (null != loginId && !loginId.equals(userAttribute.getLoginId())) {
            // Cached, but the stored login id differs from the current one: the command runs with
            // false. A null current login id never reaches this branch.
            addOrUpdateUserAttributeCmd = new AddOrUpdateUserAttributesCommand(userName, loginId, false);
            addOrUpdateUserAttributeCmd.execute();
        }

        // Only when a command ran is a new attribute built from its result and cached under the
        // name the command reports.
        if (addOrUpdateUserAttributeCmd != null) {
            userAttribute = new PamUserAttribute(addOrUpdateUserAttributeCmd.getPamUserAttribute().getPersonOmrName(), addOrUpdateUserAttributeCmd
                    .getPamUserAttribute().getDirectoryName(), addOrUpdateUserAttributeCmd.getPamUserAttribute().getLoginId());
            addUserAttributesToCache(addOrUpdateUserAttributeCmd.getUserName(), userAttribute);
        }
        // When the entry was found and its login id matched, the cached object is returned as is.
        return userAttribute;
    }

    /**
     * fetch the user attributes from cache
     * returns null if the user name is empty or the user attribute is not in the cache
     *
     * @param userName
     * @return
     * @throws PAMException
     */

    public PamUserAttribute getUserAttributes(String userName) throws PAMException {
        PamUserAttribute userAttribute = null;
        // A null or empty name returns null without touching the cache.
        if (userName != null && userName.length() > 0)
            userAttribute = getUserAttributesFromCache(userName);
        return userAttribute;
    }


    /**
     * Replaces the cache contents with every attribute the fetch command returns, keyed by person
     * OMR name.
     */
    public void buildUserAttributesCache() throws PAMException {
        List<PamUserAttribute> pamUserAttributesList = null;
        // Clearing comes first, so users no longer returned drop out; if execute throws, the cache
        // is left empty.
        clearUserAttributesCache();

        FetchUserAttributesCommand fetchUserAttributeCmd = new FetchUserAttributesCommand();
        fetchUserAttributeCmd.execute();
        pamUserAttributesList = fetchUserAttributeCmd.getPamUserAttributesList();
        // Duplicate OMR names keep the last one in the list.
        for (PamUserAttribute ua : pamUserAttributesList)
            addUserAttributesToCache(ua.getPersonOmrName(), ua);
    }


    /**
     * to fetch all values from the cache
     *
     * @return
     */
    public Collection<PamUserAttribute> getAllUserAttributesFromCache() {
        Map<String, PamUserAttribute> applicationUserAttributesCache = (Map<String, PamUserAttribute>) PAMSpringBeanLocator.getCacheHolder().getMyApplicationCache().get("userAttributesCache");
        // The map must already exist from an earlier add, get or build, or this throws
        // NullPointerException. The values view is live and shows later cache changes.
        return applicationUserAttributesCache.values();
    }


    public Map<String, String> getDirectoryNameToUserMappings() {
        Map<String, String> directoryToUniqueNameMap = new HashMap<String, String>();
        Collection<PamUserAttribute> allUserAttrs = getAllUserAttributesFromCache();
        String directoryName = null;
        String userUniqueName = null;

        for (PamUserAttribute ua : allUserAttrs) {
            userUniqueName = ua.getPersonOmrName();
            directoryName = ua.getDirectoryName();
            // When two users share a directory name, the one iterated last wins, and HashMap order
            // is not defined.
            directoryToUniqueNameMap.put(directoryName, userUniqueName);
        }
        return directoryToUniqueNameMap;
    }

    /**
     * get application user attributes cache
     *
     * @return Map<String, PamUserAttribute>
     */
    public Map<String, PamUserAttribute> getUserAttributesCache() {
        Map<String, PamUserAttribute> applicationUserAttributesCache = (Map<String, PamUserAttribute>) PAMSpringBeanLocator.getCacheHolder().getMyApplicationCache().get("userAttributesCache");
        // Returns the map the cache holds, so caller changes alter the cache; null if it was never
        // created.
        return applicationUserAttributesCache;
    }
}
