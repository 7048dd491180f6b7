package com.ralnoro.mfg.commons.work.execmgr.batch;

import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * This "directive" is effectively a request to manage the work packages placing 
 * them into the submitted collection.  It is effectively "Just do this", but 
 * has logic associated to rules which constrain the work.  Since this logic is
 * within the request itself, rather than processing rules, it is independent of
 * the other directives and can be submitted or denied depending on the work state.
 *
 */
public class BatchSubmitDirective {

    private String priorityGroupId;
    private String analysisType;
    private int priority;
    /**
     * The three-argument constructor leaves this false and waitForRunningPriority at 0. When
     * false, running work is never checked.
     */
    private boolean isWaitForRunning;
    private int waitForRunningPriority;
    
    /**
     * Packages are kept in insertion order. getWorkPackages returns this list itself, not a copy.
     */
    private List<WorkPackage> wpms = new ArrayList<WorkPackage>();
    
    /**
     * Stays 0 until setWhenAdvanced is called.
     */
    private long whenAdvanced;
    
    public BatchSubmitDirective(String priorityGroupId, String analysisType, int priority) {
        this.priorityGroupId = priorityGroupId;
        this.analysisType = analysisType;
        this.priority = priority;
    }
    
    public BatchSubmitDirective(String priorityGroupId, String analysisType, int priority, boolean waitForRunning, int waitForRunningPriority) {
        this(priorityGroupId, analysisType, priority);
        this.isWaitForRunning = waitForRunning;
        this.waitForRunningPriority = waitForRunningPriority;
    }
    
    public String getPriorityGroupId() {
        return priorityGroupId;
    }

    public String getAnalysisType() {
        return analysisType;
    }

    public int getPriority() {
        return priority;
    }
    
    public boolean isWaitForRunning() { 
        return isWaitForRunning;
    }
    
    public int getWaitForRunningPriority() { 
        return waitForRunningPriority;
    }
    
    /**
     * Adding a package stamps the directive's priority and group id onto it, replacing any it
     * carried, so every package of one directive shares them.
     */
    public void addWorkPackage(WorkPackage wp) { 
        wpms.add(wp);
        wp.setPriority(priority);
        wp.setPriorityGroupId(priorityGroupId);
    }
    
    public List<WorkPackage> getWorkPackages() { 
        return wpms;
    }
    
    public void setWhenAdvanced(long whenAdvanced) { 
        this.whenAdvanced = whenAdvanced;
    }
    
    public long getWhenAdvanced() { 
        return whenAdvanced;
    }

    /**
     * Primary input into the evaluation of whether this directive can be submitted 
     * given the current work underway.  
     * 
     * @param submittedPriorityGroupInfo
     * @param runningPriorityGroupInfo
     * @return True if the directive will allow work packages to be added
     */
    public boolean isDirectiveSubmittableGivenCurrentWork(List<PriorityGroupInfo> submittedPriorityGroupInfo, List<PriorityGroupInfo> runningPriorityGroupInfo) { 
        boolean isSubmittable = true;
        
        // Submitted work is checked first. Running work is checked only if that check passes and
        // isWaitForRunning is set.
        if (!isDirectiveSubmittableGivenSubmittedWork(submittedPriorityGroupInfo, priority)) { 
            isSubmittable = false;
        }
        
        else if (isWaitForRunning) { 
            if (!isDirectiveSubmittableGivenRunningWork(runningPriorityGroupInfo, waitForRunningPriority)) { 
                isSubmittable = false;
            }
        }
        
        return isSubmittable;
    }

    /**
     * Loops across the submitted priority groups looking for any which have priorities 
     * which are above the given priority.  If detected then this directive cannot
     * be added due to other higher priority work waiting to run.  For a group to be eligible for
     * submission, all groups must have a maxPriority which is either equal to or below the
     * given priority. 
     * 
     * @param submittedPriorityGroups
     * @param priorityForComparison
     * @return True if it is eligible for submission
     */
    private boolean isDirectiveSubmittableGivenSubmittedWork(List<PriorityGroupInfo> submittedPriorityGroups, int priorityForComparison) {
        
        boolean isSubmittable = true;

        for (PriorityGroupInfo pgi : submittedPriorityGroups) { 
            // The test is strictly greater, so a submitted group at the same priority does not
            // block. Priority 5 is blocked by a group max of 6 but not by 5. An empty list allows
            // submission.
            if (pgi.getMaxPriorityFound() > priorityForComparison) { 
                isSubmittable = false;
                break;
            }
        }

        return isSubmittable;
        
    }

    /**
     * Loops across the running priority groups looking for any which have priorities
     * which are greater than or equal to the given priority.  If detected then we cannot
     * be submitted due to other higher priority work already being processed. 
     * 
     * @param priorityGroups
     * @param priorityForComparison
     * @return True if it is eligible for submission
     */
    private boolean isDirectiveSubmittableGivenRunningWork(List<PriorityGroupInfo> priorityGroups, int priorityForComparison) {
        boolean isSubmittable = true;
        
        for (PriorityGroupInfo pgi : priorityGroups) { 
            // Unlike the submitted check this uses >=, so running work at exactly the threshold
            // also blocks. A threshold of 5 is blocked by a running max of 5.
            if (pgi.getMaxPriorityFound() >= priorityForComparison) { 
                isSubmittable = false;
                break;
            }
        }

        return isSubmittable;
    }
    
}
