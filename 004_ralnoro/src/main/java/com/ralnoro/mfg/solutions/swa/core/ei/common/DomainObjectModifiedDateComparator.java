package com.ralnoro.mfg.solutions.swa.core.ei.common;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator class to sort DomainObjectMeta in descending order based upon the definition updated date time
 */
public class DomainObjectModifiedDateComparator implements Comparator<DomainObjectMeta>, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Newest first: o2 is compared to o1, which reverses the order of the updated date time. A
     * null date on o2 throws NullPointerException.
     */
    @Override
    public int compare(DomainObjectMeta o1, DomainObjectMeta o2)
    {
        // Sorting in descending order
        int result = o2.getDefinitionUpdatedDateTime().compareTo(o1.getDefinitionUpdatedDateTime());
        return result;
    }

}
