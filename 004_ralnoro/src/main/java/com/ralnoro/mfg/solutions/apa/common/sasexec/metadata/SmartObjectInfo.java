/*
 * Small value holder for a smart object's database key, display name and optional owner, all fixed
 * at construction. It has static helpers that turn bare ids into instances carrying only the key.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SmartObjectInfo {
    /** used to identify the object
     */
    private String _databaseKey;
    private String _objectName; // more human readable name
    private String _owningPersonName; // optional, null allowed


    public SmartObjectInfo(String databaseKey, String objectName) {
        _databaseKey = databaseKey;
        _objectName = objectName;
    }

    public SmartObjectInfo(String databaseKey, String objectName, String owningPersonName) {
        _databaseKey = databaseKey;
        _objectName = objectName;
        _owningPersonName = owningPersonName;
    }

    public String getDatabaseKey() {
        return _databaseKey;
    }

    public String getObjectName() {
        return _objectName;
    }

    public String getOwningPersonName() {
        return _owningPersonName;
    }

    /**
     * Keeps the iteration order of the input and makes one entry per id, with duplicates included.
     * For example, ids ["a", "b"] give two entries with keys a and b and null names. A null
     * collection throws on size().
     */
    public static Collection<SmartObjectInfo> idCollection2SmartObjectInfoCollection(Collection<String> collectionOfIds) {
        List<SmartObjectInfo> smartObjInfo = new ArrayList<SmartObjectInfo>(collectionOfIds.size());
        Iterator<String> itr = collectionOfIds.iterator();
        while(itr.hasNext()) {
            final String id = itr.next();
            SmartObjectInfo info = id2SmartObjectInfo(id);
            smartObjInfo.add(info);
        }
        return smartObjInfo;
    }

    public static SmartObjectInfo id2SmartObjectInfo(String id) {
        // The name and owner are both left null; only the key is set.
        return new SmartObjectInfo(id, null);
    }
}
