/*
 * Creates a single public type smart object from a database key, an object name and an optional
 * owner name. After the setters, execute() in the base class runs doExecute, which validates the
 * inputs and hands a one-entry list to createSmartObjects with a null folder path.
 * getCreatedObject then returns the first created object, or null if none exists yet.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic executor class for creating an in-service-based metadata object with relaxed metadata
 * content
 * 
 * 
 */
public class PublicTypeObjectCreateExecutor extends InfoServiceExecutorBase
{

    // inputs:
    private String objectType;
    private String databaseKey;
    private String objectName;
    private String personOmrName;

    // outputs:
    private List<BaseDocumentSmartObjectStubInterface> createdObjects;

    public void setObjectType(String objectType)
    {
        this.objectType = objectType;
    }

    public void setDatabaseKey(String databaseKey)
    {
        this.databaseKey = databaseKey;
    }

    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    public void setPersonOmrName(String personOmrName)
    {
        this.personOmrName = personOmrName;
    }

    public BaseDocumentSmartObjectStubInterface getCreatedObject()
    {
        BaseDocumentSmartObjectStubInterface createdObject = null;
        if (createdObjects != null && createdObjects.size() > 0)
        {
            createdObject = createdObjects.get(0);
        }
        return createdObject;
    }

    public void doExecute() throws PAMException
    {
        // StringUtils.isEmpty treats null and empty alike. The key is checked before the name, so
        // when both are missing the database key error is reported, and execute() wraps it in a
        // PAMException.
        if (!StringUtils.isEmpty(databaseKey))
        {
            if (!StringUtils.isEmpty(objectName))
            {
                List<SmartObjectInfo> smartObjInfo = new ArrayList<SmartObjectInfo>();
                // A null personOmrName makes the executing user's own person the creator.
                SmartObjectInfo objectSpec = new SmartObjectInfo(databaseKey, objectName, personOmrName);
                smartObjInfo.add(objectSpec);
                createdObjects = createSmartObjects(user, objectType, null, smartObjInfo);
            }
            else
            {
                throw new IllegalArgumentException("Failed to find object name create of public type object");
            }
        }
        else
        {
            throw new IllegalArgumentException("Failed to find database key in create of public type object");
        }
    }
}
