package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItem;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemSAS;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used so a logical group of SAS work items can be organized as one unit, indicating
 * that the MFG Commons execution layer should use one job execution service job for the SAS work
 * execution, instead of having separate JES jobs for each SAS work item.
 */
public class WorkItemSASGroup extends WorkItem {
  private List<WorkItemSAS> sasWorkItems;

  /**
   * Create new work item SAS group with the given server resource type, app code and work type.
   * 
   * @param serverResourceType server resource type.
   * @param appCode application code.
   * @param workType work type.
   */
  public WorkItemSASGroup(String serverResourceType, String appCode, String workType) {
    super(serverResourceType);

    // Items keep insertion order, which becomes the JES task order and the 1-based numbering in
    // code unit names.
    sasWorkItems = new ArrayList<WorkItemSAS>();

    setAppCode(appCode);
    setWorkType(workType);
  }

  /**
   * Add SAS work item to group.
   * 
   * @param wis SAS work item.
   */
  public void addSASWorkItem(WorkItemSAS wis) {
    sasWorkItems.add(wis);
  }

  @Override
  public boolean isPersistenceUpdater() {
    // An empty group reports false. The loop stops at the first child that updates persistence.
    boolean isPersistenceUpdater = false;

    // Set as persistence work item if any child work item
    // is a persistence work item.
    for (WorkItem wi : sasWorkItems) {
      if (wi.isPersistenceUpdater()) {
        isPersistenceUpdater = true;
        break;
      }
    }
    return isPersistenceUpdater;
  }

  public List<WorkItemSAS> getSASWorkItems() {
    // The live list is returned, so changes made through it change the group.
    return sasWorkItems;
  }
}
