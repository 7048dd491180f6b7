package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Extended IdentityInfo class that allows for parent and
 * child information to be maintained
 *
 */
public class LinkedIdentityInfo extends IdentityInfo {

  /**
   * Fixed so serialized forms stay readable; changing it breaks deserialization of earlier ones.
   */
  private static final long serialVersionUID = 16448L;

  private LinkedIdentityInfo       _parent;
  private List<LinkedIdentityInfo> _children = new ArrayList<>();
  
  /**
   * Constructor for this class
   * @param metadataId the metadata identifier
   * @param name the identity name
   * @param displayName the human readable value
   * @param isGroup indicator for whether or not this identity is a group
   * @param isRole indicator for whether or not this identity is a role
   */
  public LinkedIdentityInfo(String metadataId, String name, String displayName, boolean isGroup, boolean isRole) {
    super(metadataId, name, displayName, isGroup, isRole);
  }
  
  /**
   * Sets the back-link on the child. Adding a node that already has a parent repoints it but
   * leaves it in the old parent's child list.
   */
  public void addChild(LinkedIdentityInfo identInfo) {

    _children.add(identInfo);
    identInfo._parent = this;
    
  }

  public LinkedIdentityInfo getParent() {
    return _parent;
  }
  
  public List<LinkedIdentityInfo> getChildren() {
    // Returns the live list, so changes made through it bypass addChild and set no parent.
    return _children;
  }
  

}
