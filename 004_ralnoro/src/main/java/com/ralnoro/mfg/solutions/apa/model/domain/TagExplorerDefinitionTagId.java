package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

/**
 * The embedded composite primary key of the TagExplorerDefinitionTag object.
 */
public class TagExplorerDefinitionTagId implements Serializable
{
    /**
     * Changing this value makes previously serialized keys fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * These three fields together form the key. Setters mutate them, so a key must not change
     * while it sits in a hash-based collection, or later lookups miss it.
     */
    private String tagExplorerId;
    private String tagTypeCode;
    private String tagId;

    /** default constructor */
    public TagExplorerDefinitionTagId()
    {        
    }

    /** constructor to set attribute values */
    public TagExplorerDefinitionTagId(String tagExplorerId, String tagTypeCd, 
        String tagId)
    {
        this.tagExplorerId = tagExplorerId;
        this.tagTypeCode = tagTypeCd;
        this.tagId = tagId;
    }
    
    /**
     * Returns the id of the tag explorer definition for which this tag is defined.
     * @return the value of the attribute tagExplorerId.
     */
    public String getTagExplorerId()
    {
        return this.tagExplorerId;
    }
    
    /**
     * Sets the value of the attribute <code>tagExplorerId</code> in this object.
     * @param tagExplorerId The new value to be assigned to the tagExplorerId attribute.
     */
    public void setTagExplorerId(String tagExplorerId)
    {
        this.tagExplorerId = tagExplorerId;

    }
    
    /**
     * Returns the tag type code of the tag for which this explorer is defined.
     * @return the value of the attribute tagTypeCode.
     */
    public String getTagTypeCode()
    {
        return this.tagTypeCode;
    }
    
    
    /**
     * Sets the value of the attribute <code>tagTypeCode</code> in this object.
     * @param tagTypeCd The new value to be assigned to the tagTypeCode attribute.
     */
    public void setTagTypeCode(String tagTypeCd)
    {
        this.tagTypeCode = tagTypeCd;

    }
    
    
    /**
     * Returns the tag id of the tag for which this explorer is defined.
     * @return the value of the attribute tagId.
     */
    public String getTagId()
    {
        return this.tagId;
    }
    
    
    /**
     * Sets the value of the attribute <code>tagId</code> in this object.
     * @param tagId The new value to be assigned to the tagId attribute.
     */
    public void setTagId(String tagId)
    {
        this.tagId = tagId;

    }

    /**
     * Compares each field null-safely: two nulls match, and a null never matches a non-null. Uses
     * instanceof, so a subclass instance can equal this key.
     */
    public boolean equals(Object other)
    {
        if ( (this == other ) ) return true;
        if ( (other == null ) ) return false;
        if ( !(other instanceof TagExplorerDefinitionTagId) ) return false;
        TagExplorerDefinitionTagId castOther = ( TagExplorerDefinitionTagId ) other; 
        
        return ( (this.getTagExplorerId()==castOther.getTagExplorerId()) || ( this.getTagExplorerId()!=null && castOther.getTagExplorerId()!=null && this.getTagExplorerId().equals(castOther.getTagExplorerId()) ) )
            && ( (this.getTagTypeCode()==castOther.getTagTypeCode()) || ( this.getTagTypeCode()!=null && castOther.getTagTypeCode()!=null && this.getTagTypeCode().equals(castOther.getTagTypeCode()) ) )
            && ( (this.getTagId()==castOther.getTagId()) || ( this.getTagId()!=null && castOther.getTagId()!=null && this.getTagId().equals(castOther.getTagId()) ) );
    }
    
    /**
     * Hashes the same three fields that equals compares, so equal keys hash alike. With all fields
     * null the result is 17 * 37 * 37 * 37 = 861101.
     */
    public int hashCode()
    {
        int result = 17;

        result = 37 * result + ( getTagExplorerId() == null ? 0 : this.getTagExplorerId().hashCode() );
        result = 37 * result + ( getTagTypeCode() == null ? 0 : this.getTagTypeCode().hashCode() );
        result = 37 * result + ( getTagId() == null ? 0 : this.getTagId().hashCode() );
        return result;
    }   
       
}
