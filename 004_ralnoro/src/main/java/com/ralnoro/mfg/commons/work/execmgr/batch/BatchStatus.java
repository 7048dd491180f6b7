/*
 * Gathers work packages into three report lists (running, submitted and held) and turns them into
 * a plain-text status report. Running and submitted entries come from a WorkPackageManager, which
 * supplies the package and the user name. Held entries come from a bare WorkPackage, with the user
 * name and priority passed in by the caller. Each add reads the values at that moment into an
 * immutable BatchPackageDescriptor. toString prints the three counts, then each list in the order
 * running, submitted, held.
 */
package com.ralnoro.mfg.commons.work.execmgr.batch;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;
import com.ralnoro.mfg.commons.work.pkg.WorkPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A grouping class of running, submitted and holding work packages.  This
 * provides the reporting information for batch work.
 *
 */
public class BatchStatus {
    
    private List<BatchPackageDescriptor> running = new ArrayList<BatchPackageDescriptor>();
    private List<BatchPackageDescriptor> submitted = new ArrayList<BatchPackageDescriptor>();
    private List<BatchPackageDescriptor> held = new ArrayList<BatchPackageDescriptor>();

    public void addRunning(WorkPackageManager wpm) { 
        running.add(toDescriptor(wpm));
    }
    
    public void addSubmitted(WorkPackageManager wpm) { 
        submitted.add(toDescriptor(wpm));
    }
    
    /**
     * The priority stored here is the one passed in, not the package's own priority; the package
     * supplies only the class name, subject, execution type and priority group.
     */
    public void addHolding(WorkPackage wp, String userName, int priority) { 
        held.add(toDescriptor(wp, userName, priority));
    }

    public int getRunningCount() { 
        return running.size();
    }
    
    public int getSubmittedCount() { 
        return submitted.size();
    }
    
    public int getHeldCount() { 
        return held.size();
    }

    public String toString() { 
        StringBuffer sb = new StringBuffer("Batch Processing Status").append(MFGCMiscConst.EL);
        sb.append("    Running: ").append(running.size()).append(MFGCMiscConst.EL);
        sb.append("  Submitted: ").append(submitted.size()).append(MFGCMiscConst.EL);
        sb.append("    Holding: ").append(held.size()).append(MFGCMiscConst.EL);
        sb.append(MFGCMiscConst.EL);
        
        sb.append("Running Work Packages").append(MFGCMiscConst.EL);
        dumpList(sb, running);
        sb.append(MFGCMiscConst.EL);

        sb.append("Submitted Work Packages").append(MFGCMiscConst.EL);
        dumpList(sb, submitted);
        sb.append(MFGCMiscConst.EL);

        sb.append("Held Work Packages").append(MFGCMiscConst.EL);
        dumpList(sb, held);
        sb.append(MFGCMiscConst.EL);
        
        return sb.toString();
    }

    /**
     * Writes one line per descriptor: class, user, execution type, subject type, subject id and
     * priority, separated by single spaces. The priority group id is kept in the descriptor but
     * never printed. An empty list prints "Empty", and a blank line always follows.
     */
    private void dumpList(StringBuffer sb, List<BatchPackageDescriptor> items) { 
        for (BatchPackageDescriptor descr : items) { 
            sb.append("  ").append(descr.getClazz());
            sb.append(" ").append(descr.getUserName());
            sb.append(" ").append(descr.getExecutionType());
            sb.append(" ").append(descr.getSubjectType());
            sb.append(" ").append(descr.getSubjectId());
            sb.append(" ").append(descr.getPriority()).append(MFGCMiscConst.EL);
        }
        if (items.size() == 0) { 
            sb.append("  Empty").append(MFGCMiscConst.EL);
        }
        sb.append(MFGCMiscConst.EL);
    }

    private BatchPackageDescriptor toDescriptor(WorkPackage wp, String userName, int priority) { 
        return new BatchPackageDescriptor(wp.getClass().getSimpleName(), wp.getSubjectId(), wp.getSubjectType(), userName, wp.getExecutionType(), wp.getPriorityGroupId(), priority);
    }
    
    private BatchPackageDescriptor toDescriptor(WorkPackageManager wpm) { 
        // Every value except the user name is read from the manager's current work package,
        // including its own priority.
        return new BatchPackageDescriptor(
                wpm.getWorkPackage().getClass().getSimpleName(),
                wpm.getWorkPackage().getSubjectId(),
                wpm.getWorkPackage().getSubjectType(),
                wpm.getUserName(),
                wpm.getWorkPackage().getExecutionType(),
                wpm.getWorkPackage().getPriorityGroupId(),
                wpm.getWorkPackage().getPriority());
    }
}
