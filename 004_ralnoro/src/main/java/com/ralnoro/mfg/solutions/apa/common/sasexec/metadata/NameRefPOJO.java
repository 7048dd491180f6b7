package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

/**
 * 
 * Utility class to be passed to callers who want to iterate through the tree of folders,
 * getting the metadata object and name.
 *
 */
public class NameRefPOJO
{
    private String name;
    private MetadataInterface obj;
    
    /**
     * The name is read once and cached; later renames of the object are not reflected.
     * RemoteException from getName propagates to the caller.
     */
    public NameRefPOJO (MetadataInterface obj) throws RemoteException
    {
        this.name = obj.getName();
        this.obj = obj;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public MetadataInterface getObject()
    {
        return this.obj;
    }
}
