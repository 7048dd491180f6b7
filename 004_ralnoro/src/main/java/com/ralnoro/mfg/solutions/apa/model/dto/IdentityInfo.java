/*
 * Describes a user, group or role identity together with its read, write and delete privilege
 * states and a flag per state recording whether it changed. States are ints taken from the PRIV_
 * constants. setReadState, setWriteState and setDeleteState raise a change flag, while the
 * setPriv...State setters do not. hasPrivilegeChanges, clearChangedFlags and
 * autoSetChangedFlagsForExistingPrivs read or reset those flags. Equality and hashing use only the
 * name.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;

public class IdentityInfo implements Serializable {
    private static final long serialVersionUID = 16448L;

    /**
     * Privilege codes 0 to 9: zero means no explicit privilege, and read, write and delete each
     * have a grant, a deny and a remove code; nothing here rejects other ints.
     */
    public final static int PRIV_NO_EXPLICIT_PRIV = 0;
    public final static int PRIV_GRANT_READ = 1;
    public final static int PRIV_DENY_READ = 2;
    public final static int PRIV_REMOVE_READ = 3;
    public final static int PRIV_GRANT_WRITE = 4;
    public final static int PRIV_DENY_WRITE = 5;
    public final static int PRIV_REMOVE_WRITE = 6;
    public final static int PRIV_GRANT_DELETE = 7;
    public final static int PRIV_DENY_DELETE = 8;
    public final static int PRIV_REMOVE_DELETE = 9;

    private String metadataId;
    private String name;
    private String displayName;
    private boolean isGroup;
    private boolean isRole;
    private int privReadState = PRIV_NO_EXPLICIT_PRIV;
    private int privWriteState = PRIV_NO_EXPLICIT_PRIV;
    private int privDeleteState = PRIV_NO_EXPLICIT_PRIV;
    /**
     * Raised by the set...State methods and by autoSetChangedFlagsForExistingPrivs, cleared only
     * by clearChangedFlags, and carried over by the copy constructor.
     */
    private boolean readChanged;
    private boolean writeChanged;
    private boolean deleteChanged;
    /**
     * Two accessor pairs write this field: setExplicitlyReadable and setIsExplicitlyPrivileged.
     * The ...ByIdentityName methods likewise share the field below.
     */
    private boolean isExplicitlyReadable;
    private String isExplicitlyReadableByIdentityName;

    /**
     * Repeats the field initializers, so a new instance has all three states at
     * PRIV_NO_EXPLICIT_PRIV and no change flags.
     */
    public IdentityInfo() {
        this.privDeleteState = PRIV_NO_EXPLICIT_PRIV;
        this.privWriteState = PRIV_NO_EXPLICIT_PRIV;
        this.privReadState = PRIV_NO_EXPLICIT_PRIV;
    }

    /**
     * The privilege states stay at PRIV_NO_EXPLICIT_PRIV from the field initializers, and all
     * change flags start false.
     */
    public IdentityInfo(String metadataId, String name, String displayName, boolean isGroup, boolean isRole) {
        this.metadataId = metadataId;
        this.name = name;
        this.displayName = displayName;
        this.isGroup = isGroup;
        this.isRole = isRole;
    }

    /**
     * Copies every field, change flags included, so the copy reports the same pending changes as
     * the source.
     */
    public IdentityInfo(IdentityInfo copyIdent) {
        this.metadataId = copyIdent.metadataId;
        this.name = copyIdent.name;
        this.displayName = copyIdent.displayName;
        this.isGroup = copyIdent.isGroup;
        this.isRole = copyIdent.isRole;
        this.privReadState = copyIdent.privReadState;
        this.privWriteState = copyIdent. privWriteState;
        this.privDeleteState = copyIdent.privDeleteState;
        this.readChanged = copyIdent.readChanged;
        this.writeChanged = copyIdent.writeChanged;
        this.deleteChanged = copyIdent.deleteChanged;
        this.isExplicitlyReadable = copyIdent.isExplicitlyReadable;
        this.isExplicitlyReadableByIdentityName = copyIdent.isExplicitlyReadableByIdentityName;
    }

    public int getPrivReadState() {
        return this.privReadState;
    }

    /**
     * Stores the state without raising readChanged; use setReadState when hasPrivilegeChanges must
     * see the change.
     */
    public void setPrivReadState(int privReadState) {
        this.privReadState = privReadState;
    }

    public int getPrivWriteState() {
        return this.privWriteState;
    }

    public void setPrivWriteState(int privWriteState) {
        this.privWriteState = privWriteState;
    }

    public int getPrivDeleteState() {
        return this.privDeleteState;
    }

    public void setPrivDeleteState(int privDeleteState) {
        this.privDeleteState = privDeleteState;
    }

    public boolean isExplicitlyReadable() {
        return this.isExplicitlyReadable;
    }

    public void setExplicitlyReadable(boolean isExplicitlyReadable) {
        this.isExplicitlyReadable = isExplicitlyReadable;
    }

    public String getIsExplicitlyReadableByIdentityName() {
        return this.isExplicitlyReadableByIdentityName;
    }

    public void setIsExplicitlyReadableByIdentityName(String isExplicitlyReadableByIdentityName) {
        this.isExplicitlyReadableByIdentityName = isExplicitlyReadableByIdentityName;
    }

    public void setMetadataId(String metadataId) {
        this.metadataId = metadataId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * setGroup and setIsGroup both write isGroup.
     */
    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public void setRole(boolean isRole) {
        this.isRole = isRole;
    }

    public String getMetadataId() {
        return this.metadataId;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Falls back to name when StringUtils.isEmpty reports the display name as empty.
     */
    public String getDisplayName() {
        return StringUtils.isEmpty(this.displayName) ? this.name : this.displayName;
    }

    public boolean getIsGroup() {
        return this.isGroup;
    }
    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public boolean getIsRole() {
        return this.isRole;
    }


    public void setIsExplicitlyPrivileged(boolean isExplicitlyPrivileged, String isExplicitlyPrivilegedByIdentityName) {
        this.isExplicitlyReadable = isExplicitlyPrivileged;
        this.isExplicitlyReadableByIdentityName = isExplicitlyPrivilegedByIdentityName;
    }

    public boolean getIsExplicitlyPrivileged() {
        return this.isExplicitlyReadable;
    }

    public String getIsExplicitlyPrivilegedByIdentityName() {
        return this.isExplicitlyReadableByIdentityName;
    }

    /**
     * Raises readChanged even when the new state equals the old one, so every call counts as a
     * change.
     */
    public void setReadState(int privState) {
        this.privReadState = privState;
        this.readChanged = true;
    }

    public int getReadState() {
        return this.privReadState;
    }
    public void setWriteState(int privState) {
        this.privWriteState = privState;
        this.writeChanged = true;
    }

    public int getWriteState() {
        return this.privWriteState;
    }
    public void setDeleteState(int privState) {
        this.privDeleteState = privState;
        this.deleteChanged = true;
    }

    public int getDeleteState() {
        return this.privDeleteState;
    }

    /**
     * Resets only the three flags and leaves the privilege states as they are.
     */
    public void clearChangedFlags() {
        this.readChanged = this.writeChanged = this.deleteChanged = false;
    }

    /**
     * Marks existing grants as changes: readChanged when read is PRIV_GRANT_READ and writeChanged
     * when write is PRIV_GRANT_WRITE, returning true if either holds. The delete state is not
     * examined, and flags that are already true stay true. Example: read 1 and write 5 raises only
     * readChanged and returns true.
     */
    public boolean autoSetChangedFlagsForExistingPrivs() {
        boolean hasAccessPrivsSet = false;
        if (this.privReadState == PRIV_GRANT_READ) {
            this.readChanged = true;
            hasAccessPrivsSet = true;
        }

        if (this.privWriteState == PRIV_GRANT_WRITE) {
            this.writeChanged = true;
            hasAccessPrivsSet = true;
        }
        return hasAccessPrivsSet;
    }

    /**
     * True if any flag is set, whether by a set...State call or by
     * autoSetChangedFlagsForExistingPrivs.
     */
    public boolean hasPrivilegeChanges() {
        return this.readChanged || this.writeChanged || this.deleteChanged;
    }

    public boolean getReadChanged() {
        return this.readChanged;
    }

    public  boolean getWriteChanged() {
        return this.writeChanged;
    }

    public boolean getDeleteChanged() {
        return this.deleteChanged;
    }

    @Override
	public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Comparing exact classes means an instance of a subclass never equals an IdentityInfo,
        // even with the same name.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        IdentityInfo other = (IdentityInfo)obj;
        // Only name decides equality, so identities that share a name but differ in metadataId or
        // privileges are equal, in line with hashCode below.
        return this.name.equals(other.name);
    }
    
    @Override
    public int hashCode()
    {
        return this.name.hashCode();
    }
}
