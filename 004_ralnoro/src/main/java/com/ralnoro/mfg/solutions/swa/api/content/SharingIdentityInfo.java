package com.ralnoro.mfg.solutions.swa.api.content;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;

import java.util.Collections;
import java.util.List;

/**
 * A given set of user and group {@linkplain IdentityDTO identities}
 *
 */
public class SharingIdentityInfo {

    /**
     * Both lists start as immutable empty lists, and null is ignored everywhere, so users and
     * groups are never null. Adding to the defaults throws UnsupportedOperationException.
     */
    private List<IdentityDTO> users = Collections.emptyList();

    private List<IdentityDTO> groups = Collections.emptyList();

    /**
     * Constructs a sharing identity info for a given allowed set of users
     * and groups.
     *
     * @param users the users, ignored if null
     * @param groups the groups, ignored if null
     */
    public SharingIdentityInfo(List<IdentityDTO> users, List<IdentityDTO> groups) {
        super();
        if (users != null) {
            // The caller's list is stored as given, not copied, so later changes by the caller
            // show through.
            this.users = users;
        }
        if (groups != null) {
            this.groups = groups;
        }
    }

    public SharingIdentityInfo() {
    }

    /**
     * See attribute {@link #users}
     *
     * @param users the users to set
     */
    public void setUsers(List<IdentityDTO> users) {
        if (users != null) {
            this.users = users;
        }
    }

    /**
     * See attribute {@link #users}
     *
     * @return the users
     */
    public List<IdentityDTO> getUsers() {
        return this.users;
    }

    /**
     * @param groups the groups to set
     */
    public void setGroups(List<IdentityDTO> groups) {
        if (groups != null) {
            this.groups = groups;
        }
    }

    /**
     * @return the groups
     */
    public List<IdentityDTO> getGroups() {
        return this.groups;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof SharingIdentityInfo)) {
            return false;
        }

        SharingIdentityInfo input = (SharingIdentityInfo) obj;
        // Equality ignores order: the sizes must match and each list must contain the other's
        // elements. With duplicates, [a,a,b] equals [a,b,b].
        return (this.users.size() == input.users.size()) && this.users.containsAll(input.users) && (this.groups.size() == input.groups.size()) && this.groups.containsAll(input.groups);
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Only the sizes are used, as equals ignores order and duplicates.
        result = (31 * result) + this.users.size();
        result = (31 * result) + this.groups.size();

        return result;
    }

    @Override
    public String toString() {
        // This produces, for example, "SharingIdentityInfo[users=[],groups=[]]". Subclasses print
        // their own simple name.
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        builder.append('[').append("users=").append(this.users).append(",groups=").append(this.groups);
        builder.append(']');

        return builder.toString();
    }
}
