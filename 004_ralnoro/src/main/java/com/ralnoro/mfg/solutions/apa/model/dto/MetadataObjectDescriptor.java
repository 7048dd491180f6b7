/*
 * Describes a metadata object by a shared flag, a database id, a name and an author. Only the
 * author can change after construction, since the other three fields have getters but no setters.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import com.ralnoro.mfg.commons.common.MFGCI18NUtil;

public class MetadataObjectDescriptor {
    private String author;
    private boolean shared;
    private String databaseId;
    private String name;

    /**
     * An owner that is null or empty is replaced by MFGCI18NUtil.getUnknownUserName().
     */
    public MetadataObjectDescriptor(boolean shared, String databaseId, String name, String owner) {
        this.shared = shared;
        this.databaseId = databaseId;
        this.name = name;
        this.author = (null != owner && owner.length() != 0) ? owner : MFGCI18NUtil.getUnknownUserName();
    }

    /**
     * Stores the value as given, so unlike the constructor it can leave author null or empty.
     */
    public void setAuthor(String author){
        this.author = author;
    }
    public String getAuthor(){
        return this.author;
    }


    public boolean isShared(){
        return this.shared;
    }

    public String getDatabaseId(){
        return this.databaseId;
    }

    public String getName(){
        return this.name;
    }

}
