package com.ralnoro.mfg.commons.work.execmgr.dto;

/** 
 * A class to hold the meta data about an individual resource hit 
 */
public class ResourceHitFrame extends ContextFrame {
    
    private String uniqueId;
    private String resourceType;
    
    /**
     * The code becomes the frame name; uniqueId and resourceType are kept apart from it.
     */
    public ResourceHitFrame(String uniqueId, String code, String resourceType) {
        super(code);
        this.uniqueId = uniqueId;
        this.resourceType = resourceType;
    }
    
    public String getUniqueId() {
        return(this.uniqueId);
    }
    
    public String getResourceType() {
        return(this.resourceType);
    }
}
