package com.ralnoro.mfg.commons.work.execmgr.batch;

import java.util.Comparator;

/**
 * Supports sorting the submit directives based on their priorities.  This 
 * results in higher priority directives being processed before lower 
 * priority directives.  If two directives have the same priority they 
 * will be left unsorted.
 *
 */
public class BatchSubmitDirectiveSorter implements Comparator<BatchSubmitDirective> {
    
    /**
     * Sorts by descending priority. Priorities 3 and 7 give 7 - 3 = 4, so the priority 7 directive
     * comes first. Equal priorities compare as 0.
     */
    public int compare(BatchSubmitDirective dir1, BatchSubmitDirective dir2) {
        // We want the highest priority to be first, so we take the priority of 2 - the priority of 1
        return dir2.getPriority() - dir1.getPriority();
    }

}
