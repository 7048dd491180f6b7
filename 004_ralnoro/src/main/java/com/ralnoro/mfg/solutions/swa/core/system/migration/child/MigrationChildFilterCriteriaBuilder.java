/*
 * Stamps one child id onto every filter and filter value held in a MigrationNewChildDTO, so that
 * imported criteria belong to the new child. The constructor stores the id and the DTO. build()
 * changes the objects it gets from the DTO's getChildFilterCriteria(), and
 * getChildFilterCriteria() here reads from that same getter.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.child;

import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValue;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.ContentOperator;

import java.util.List;

/**
 * Builds the child filter criteria for import into a brand new child
 */

public class MigrationChildFilterCriteriaBuilder extends ContentOperator {
    private String childId;
    private MigrationNewChildDTO migrationNewChildDTO;

    public MigrationChildFilterCriteriaBuilder(String childId, MigrationNewChildDTO migrationNewChildDTO) {
        this.childId = childId;
        this.migrationNewChildDTO = migrationNewChildDTO;
    }

    /**
     * Walks each filter and then each of its values, putting childId into every ChildFilterId and
     * every ChildFilterValueId. A null DTO, a null criteria list or a null values list is skipped,
     * so nothing is changed for it.
     */
    public void build() {
        // add missing details like childId
        if (migrationNewChildDTO != null) {
            List<ChildFilter> childFilterCriteria = migrationNewChildDTO.getChildFilterCriteria();
            if (childFilterCriteria != null) {
                for (ChildFilter childFilter : childFilterCriteria) {
                    // Replaces the id the filter was read with, so the filter refers to the child
                    // given to the constructor.
                    childFilter.getChildFilterId().setId(childId);
                    List<ChildFilterValue> childFilterValues = childFilter.getChildFilterValues();
                    if (childFilterValues != null) {
                        for (ChildFilterValue childFilterValue : childFilterValues) {
                            childFilterValue.getChildFilterValueId().setChildId(childId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads through to the DTO on each call with no null check, so it expects a non-null DTO from
     * the constructor.
     */
    public List<ChildFilter> getChildFilterCriteria() {
        return migrationNewChildDTO.getChildFilterCriteria();
    }

}
