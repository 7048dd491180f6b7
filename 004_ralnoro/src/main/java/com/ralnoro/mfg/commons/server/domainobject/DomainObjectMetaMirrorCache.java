package com.ralnoro.mfg.commons.server.domainobject;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaSearch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>This object provides a cache where domain objects are stored for fast retrieval.</p>
 * <p>A cache is created for each solution and, within it, for each object type. Each
 * object held in the cache is looked up by its object key id.</p>
 * 
 */
public class DomainObjectMetaMirrorCache {

    /**
     * A structure to store the data in
     */
    private Map<String, ApplicationCache> applicationCache = new LinkedHashMap<>();

    /**
     *  Clear out the entire cache
     */
    public void clear() {
        // Removing every solution entry; later lookups recreate empty ones on demand.
        synchronized (applicationCache) {
            applicationCache.clear();
        }
    }
    
    /**
     *  Clear out an Application
     */
    public void clearBySolutionCode(String solutionCode) {
        // Only this solution's entry goes. The next access for the same code creates a fresh,
        // empty cache.
        synchronized (applicationCache) {
            applicationCache.remove(solutionCode);
        }
    }
    
    /**
     *  Add a list of objects to the Mirror Cache
     */
    public void addMetaObjectListToMirror(List<DomainObjectMeta> objects, String contentType) throws RemoteException {
        // Items are added in list order. When two items share a key, the first one is kept and
        // later ones are ignored.
        for (int i = 0; i < objects.size(); i++) {
            DomainObjectMeta obj = objects.get(i);
            addMetaObjectToMirror(obj);
        }
    }

    /**
     * Retrieve an object from the cache by its serial number
     *
     * @param domainObjectType - using the domain object type as a key
     *
     * @param dbId - the objects serial number (db row id)
     *
     * @return A valid domain object. If one cannot be found, returns null
     */
    public DomainObjectMeta getObject(String appCode, String domainObjectType, String dbId) {
        DomainObjectMeta dom = null;
        CacheItem moi = getObjectFromMirror(appCode, domainObjectType, dbId);
        // only return a reference to a copy of the underlying item
        // so that the cache may not be tampered with.
        if (moi != null) {
            dom = moi.dom;
            if (dom != null) {
                dom = new DomainObjectMeta(dom);
            }
        }
        return dom;
    }
    
    /**
     * Return a set of objects of the given type
     * 
     * @param search the search criteria to use
     * 
     * @return a List if Meta of valid domain objects. If no object were found (or the type is invalid) 
     *         will return empty.
     */
    public List<DomainObjectMeta> getMetaObjectsByType(DomainObjectMetaSearch search) {
        // The list is live, so it is read only while the solution's lock is held.
        List<DomainObjectMeta> objectIdsToReturn = new ArrayList<DomainObjectMeta>();

        ApplicationCache appCache = getApplicationCache(search.getApplication());

        synchronized (appCache) {
            List<CacheItem> objectsForType = appCache.getObjectList(search.getDomainObjectType());

            for (CacheItem moi : objectsForType) {
                // Retrieve type 1 matches the folder id without regard to case. Types 2 and 3
                // throw on the first cached item, so an empty type returns an empty list instead.
                // Any other type matches nothing.
                boolean retrieveId = false;
                switch (search.getRetrieveType()) {
                    // search within a given folder
                    case 1:
                        retrieveId = moi.dom.getFolderOmrId().equalsIgnoreCase(search.getFolderOmrId());
                        break;
                    case 2:
                        throw new UnsupportedOperationException("My Folders search not yet supported");
                    case 3:
                        throw new UnsupportedOperationException("Public Folders search not yet supported");
                    default:
                        break;
                }

                // Check if we have a hit
                if (retrieveId) {
                    objectIdsToReturn.add(moi.dom);
                }
            }
        }

        return copyList(objectIdsToReturn);
    }
    
    /**
     * Return a object of the given type and name
     * 
     * @param search the search corteria to use
     * @return the cache item for the given details, or null if no match found
     */
    public DomainObjectMeta getMetaObjectsByTypeAndName(DomainObjectMetaSearch search) {
        DomainObjectMeta objectToReturn = null;

        ApplicationCache appCache = getApplicationCache(search.getApplication());

        synchronized (appCache) {
            List<CacheItem> objectsForType = appCache.getObjectList(search.getDomainObjectType());

            // Objects are scanned in insertion order, and the first match wins.
            for (CacheItem moi : objectsForType) {
                boolean retrieveId = false;
                // Objects at the root, where both folder paths are empty, must also match the
                // subtype. Objects in folders match on name and path only. If one path is empty
                // and the other is not, there is never a match.
                if (StringUtils.isEmpty(search.getFolderPath()) && StringUtils.isEmpty(moi.dom.getFolderPath())) {
                    retrieveId = moi.dom.getName().equalsIgnoreCase(search.getDomainObjectName()) 
                            && !StringUtils.isEmpty(moi.dom.getObjectSubtypeCode())
                            && moi.dom.getObjectSubtypeCode().equalsIgnoreCase(search.getDomainObjectSubType());
                } else {
                    if (!StringUtils.isEmpty(search.getFolderPath()) && !StringUtils.isEmpty(moi.dom.getFolderPath())) {
                        String searchFolderPath = search.getFolderPath();
                        // A single leading slash is stripped from each path, so "/a/b" and "a/b"
                        // are equal. "//a" only loses one slash.
                        int indexOfSlash = searchFolderPath.indexOf("/");
                        if (indexOfSlash == 0) {
                            searchFolderPath = searchFolderPath.substring(1,searchFolderPath.length());
                        }
                        
                        String domObjFolderPath = moi.dom.getFolderPath();
                        indexOfSlash = domObjFolderPath.indexOf("/");
                        if (indexOfSlash == 0) {
                            domObjFolderPath = domObjFolderPath.substring(1,domObjFolderPath.length());
                        }
                        
                        retrieveId = moi.dom.getName().equalsIgnoreCase(search.getDomainObjectName()) 
                                && domObjFolderPath.equalsIgnoreCase(searchFolderPath);
                        
                    }
                }    
                // Check if we have a hit
                if (retrieveId) {
                    objectToReturn = moi.dom;
                    break;
                }
            }
        }

        // only return a reference to a copy of the underlying item
        // so that the cache may not be tampered with.
        if (objectToReturn != null) {
            objectToReturn = new DomainObjectMeta(objectToReturn);
        }

        return objectToReturn;
    }
    
    /**
     * Fetch all domain objects for the given solution and object
     * 
     * @param solutionCode the solution code to search for objects
     * @param typeCode the typeCode to search for objects
     * 
     * @return the list of possible objects; never returns null
     */
    public List<DomainObjectMeta> fetchAllDomainObjectsByType(String solutionCode, String typeCode) {
        return fetchAllDomainObjectsByTypeAndSubtype(solutionCode, typeCode, null);
    }
    
    /**
     * Fetch all domain objects for the given solution, object and subtype
     * 
     * @param solutionCode the solution code to search for objects
     * @param typeCode the typeCode to search for objects
     * @param subTypeCodes the list of subtypes on which to filter, or null if no filter
     * 
     * @return the list of possible objects; never returns null
     */
    public List<DomainObjectMeta> fetchAllDomainObjectsByTypeAndSubtype(String solutionCode, String typeCode, List<String> subTypeCodes) {
        List<DomainObjectMeta> objectsToReturn = new ArrayList<DomainObjectMeta>();

        ApplicationCache appCache = getApplicationCache(solutionCode);
        // getApplicationCache creates the entry on demand, so appCache is never null here.
        if (appCache != null) {
            synchronized (appCache) {
                List<CacheItem> objectsForType = appCache.getObjectList(typeCode);
                if (objectsForType != null) {
                    for (CacheItem moi : objectsForType) {
                        // A null subTypeCodes means no filter. An empty list matches nothing, and
                        // objects with a null subtype never pass a filter.
                        if (subTypeCodes != null) {
                            if (moi.dom.getObjectSubtypeCode() != null && subTypeCodes.contains(moi.dom.getObjectSubtypeCode())) {
                                objectsToReturn.add(moi.dom);
                            }
                        } else {
                            objectsToReturn.add(moi.dom);
                        }
                    }
                }
            }
        }
        return copyList(objectsToReturn);
    }

    /**
     * Find meta Objects for the given list of dbIds
     * 
     * @param application the application for which to search
     * @param type the type for which to search
     * @param dbIds the list of dbIds to search for
     * 
     * @return the list of domain objects matching the search; this will never return null
     */
    public List<DomainObjectMeta> getMetaObjects(String application, String type, List<String> dbIds) {
        
        List<DomainObjectMeta> domainObjects =  new ArrayList<DomainObjectMeta>();

        ApplicationCache appCache = getApplicationCache(application);

        synchronized (appCache) {
            List<CacheItem> objectsForType = appCache.getObjectList(type);

            // Results follow cache order, not the order of dbIds. A dbId listed twice adds its
            // object twice.
            for (CacheItem moi : objectsForType) {
                boolean retrieveId = false;
                for (String dbId : dbIds) {
                    if (moi.dom.getId().getObjectKeyId().equals(dbId)) {
                        domainObjects.add(moi.dom);    
                    }
                }
            }
        }

        return copyList(domainObjects);
    }
    
    
    /**
     * Add a domain object to the mirror cache if it is not already there
     *
     * @param spec - the domain object to add
     */
    public void addMetaObjectToMirror(DomainObjectMeta spec) {
        // An object already cached under the same solution, type and key is left as it is, not
        // replaced. Use updateMetaObjectInMirror to replace it.
        ApplicationCache appCache = getApplicationCache(spec.getId().getSolutionCode());
        synchronized (appCache) {
            CacheItem mirroredItem = getObjectFromMirror(spec.getId().getSolutionCode(), spec.getId().getObjectTypeCode(), spec.getId().getObjectKeyId());
            if (mirroredItem == null) {
                placeObject(spec);
            }
        }
    }
    
    /**
     * Update a domain object in the cache
     *
     * @param spec - the domain object to add
     */
    public void updateMetaObjectInMirror(DomainObjectMeta spec) {
        ApplicationCache appCache = getApplicationCache(spec.getId().getSolutionCode());

        synchronized (appCache) {
            // The object must already be cached; a missing entry throws NullPointerException.
            // Swapping dom inside the shared CacheItem updates both the key map and the ordered
            // list at once.
            CacheItem mirroredItem = getObjectFromMirror(spec.getId().getSolutionCode(), spec.getId().getObjectTypeCode(), spec.getId().getObjectKeyId());
            // A copy is stored, so later changes by the caller do not reach the cache.
            mirroredItem.dom = new DomainObjectMeta(spec);
        }
    }
    
    /**
     * Remove a domain object from the mirror cache
     *
     * @param spec - the domain object to remove
     */
    public void removeMetaObjectFromMirror(DomainObjectMeta spec) {
        ApplicationCache appCache = getApplicationCache(spec.getId().getSolutionCode());

        synchronized (appCache) {
            // Removing a key that is not cached does nothing.
            appCache.removeObject(spec.getId().getObjectTypeCode(), spec.getId().getObjectKeyId());
        }
    }


    /**
     * Helper method to place an object into the cache without checks
     * @param spec - the domain object to place
     */
    private void placeObject(DomainObjectMeta spec) {
        ApplicationCache appCache = getApplicationCache(spec.getId().getSolutionCode());

        synchronized (appCache) {
            // The caller must have checked the key is absent. A second put with the same key would
            // replace the map entry but still add to the list.
            appCache.putObject(spec.getId().getObjectTypeCode(), new CacheItem(new DomainObjectMeta(spec)));
        }
    
        
    }

    /**
     * Look up the cache item for the given application, type and key; null if not cached
     */
    private CacheItem getObjectFromMirror(String appCode, String type, String dbId) {

        CacheItem moi = null;

        ApplicationCache appCache = getApplicationCache(appCode);
        
        // Nested locking is reentrant, so callers already holding appCache can call this.
        synchronized (appCache) {
            moi = appCache.getObject(type, dbId);
        }

        return moi;
    }
    
    
    /**
     * This method will remove the object from the cache
     * @param spec the domain object to remove
     */
    public void removeObject(DomainObjectMeta spec) {

        ApplicationCache appCache = getApplicationCache(spec.getId().getSolutionCode());

        synchronized (appCache) {
            appCache.removeObject(spec.getId().getObjectTypeCode(), spec.getId().getObjectKeyId());
        }
    }

    /**
     * This method will return a List of all domain objects that
     * depend on the given domain object id
     * @param appCode the application to search
     * @param id the id of the domain object depended on
     * @return copies of the dependent objects; never null
     */
    public List<DomainObjectMeta> getDependentObjects(String appCode, DomainObjectMetaId id) {
        List<DomainObjectMeta> dependentObjects = new ArrayList<DomainObjectMeta>();
        // This walks every type of the solution. Matching is on the depends-on solution, type and
        // key of each cached object.
        ApplicationCache appCache = getApplicationCache(appCode);
        synchronized (appCache) {
            appCache.getDependentObjects(id, dependentObjects);
        }
        return copyList(dependentObjects);
    }
    

    /**
     * This method makes a copy of the input List, returning
     * a new copy of the List
     *
     * @param inputList the list of elements to be copied
     *
     * @return the list of copies or empty (never null)
     */
    private List<DomainObjectMeta> copyList(List<DomainObjectMeta> inputList) {
        // This immutable empty list is only returned for null input. Otherwise the result holds a
        // fresh copy of each element.
        List<DomainObjectMeta> returnList = Collections.emptyList();
        if (inputList != null) {
            returnList = new ArrayList<DomainObjectMeta>();
            for (DomainObjectMeta domainObjectMeta : inputList) {
                returnList.add(new DomainObjectMeta(domainObjectMeta));
            }
        }
        return returnList;
    }

    
    /**
     * This never returns null. An unknown code gets an empty cache created and registered, so
     * lookups also add entries. The outer map lock is held only while the entry is fetched or
     * created.
     */
    private ApplicationCache getApplicationCache(String appCode) {
        synchronized ( applicationCache ) {
            ApplicationCache appCache = applicationCache.get(appCode);
            if (appCache == null) {
                appCache = new ApplicationCache(appCode);
                applicationCache.put(appCode, appCache);
            }
            return appCache;
        }
    }
    
    private class ApplicationCache {
        private String appCode;
        private Map<String, TypeCache> typeCache = new LinkedHashMap<String, TypeCache>();
        
        ApplicationCache ( String appCode ) {
            this.appCode = appCode;
        }
        
        @Override
        public String toString() {
            return appCode;
        }
        
        /**
         * A missing type gets an empty cache, so getObjectList never returns null.
         */
        private TypeCache getCacheForType(String type) {
            TypeCache cache = typeCache.get(type);
            
            if (cache == null) {
                cache = new TypeCache(type);
                typeCache.put(type,cache);
            }
            return cache;
        }
        
        void putObject ( String type, CacheItem moi ) {
            TypeCache typeCache = getCacheForType(type);
            typeCache.putObject(moi);
        }
        
        CacheItem getObject ( String type, String key ) {
            TypeCache typeCache = getCacheForType(type);
            return typeCache.getObject(key);
        }
        
        List<CacheItem> getObjectList ( String type ) {
            TypeCache typeCache = getCacheForType(type);
            return typeCache.getObjectList();
        }
        

        
        void removeObject ( String type, String key ) {
            TypeCache typeCache = getCacheForType(type);
            typeCache.removeObject(key);
        }

        void getDependentObjects ( DomainObjectMetaId id, List<DomainObjectMeta> dependentObjects ) {
            Iterator<String> keys = typeCache.keySet().iterator();
            while (keys.hasNext()) {
                String typeKey = keys.next();
                // The key already exists here, so getCacheForType does not modify the map being
                // iterated.
                TypeCache typeCache = getCacheForType(typeKey);
                List<CacheItem> items = typeCache.getObjectList();
                for (CacheItem ci : items) {
                    if (id.equals(ci.dom.getDependsOnSolutionCode(), ci.dom.getDependsOnObjectTypeCode(), ci.dom.getDependsOnObjectKeyId())) {
                        dependentObjects.add(ci.dom);
                    }
                }
            }
        }
    }
    
    private class TypeCache {
        private String type;
        /**
         * The map gives lookup by key, and the list keeps insertion order for scans. Both must
         * hold the same CacheItem instances.
         */
        private Map<String, CacheItem> idToObjectLookup = new LinkedHashMap<String, CacheItem>();
        private List<CacheItem> objectList = new ArrayList<CacheItem>();
        
        TypeCache ( String type ) {
            this.type = type;
        }
        
        @Override
        public String toString() {
            return type;
        }
        
        void putObject ( CacheItem moi ) {
            //
            // We store items twice, in the key lookup and in the ordered list.
            // The underlying item is the same object so updates to it will automatically be reflected
            //
            idToObjectLookup.put(moi.dom.getId().getObjectKeyId(), moi);
            objectList.add(moi);
        }
        
        CacheItem getObject ( String key ) {
            return idToObjectLookup.get(key);
        }
        
        List<CacheItem> getObjectList ( ) {
            // This returns the live list, not a copy. Callers hold the solution's lock while
            // iterating.
            return objectList;
        }

        void removeObject(String key) {
            CacheItem moi = idToObjectLookup.remove(key);
            // A missing key gives null, which the list never contains, so nothing is removed. List
            // removal matches by identity because CacheItem does not override equals.
            objectList.remove(moi);
        }
    }
    
    /**
     * Helper object to place the domain object info the cache
     */
    public class CacheItem {

        private DomainObjectMeta dom;

        /**
         * This method will pass in the constructor the domain object in which
         * this cache item will pertain
         * @param dom 
         */
        public CacheItem(DomainObjectMeta dom) {
            // Rejecting null keeps every cached item's dom non-null, and the lookup and filter
            // code relies on that.
            if (dom == null) {
                throw new IllegalArgumentException("MetaObjectInfo requires a domain object to point to.");
            }

            this.dom = dom;
        }
    }   
}
