package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * This class holds migraion dataselection member read result information
 */
public class MigrationAllDataSelectionMembersReadResultDTO {

    /**
     * This property is used to hold the data selection members that belong to a
     * dataselection. Key is dataselectionid, and value is list of
     * dataselectionmembers information
     */
    private Map<String, List<String>> dataselectionMembersMap = new HashMap<String, List<String>>();

    /**
     * This property is used to hold the list of parents to which a datselection
     * already belongs to. Key is memberdataselection and value if parent
     * dataselection
     */
    private Map<String, List<String>> dataselectionParentsMap = new HashMap<String, List<String>>();

    /**
     * This method is used to add a dataselection member to the lists
     * 
     * @param parent
     * @param child
     */
    public void addDataSelectionMember(String parent, String child) {
        // Each pair is recorded in both directions. For example, adding (A,B) and then (A,C) gives
        // members {A:[B,C]} and parents {B:[A], C:[A]}.
        addToMembersMap(parent, child);
        addToParentsMap(parent, child);
    }

    /**
     * This method is used to add a dataselectionmember to the members map
     * 
     * @param parent
     * @param child
     */
    private void addToMembersMap(String parent, String child) {
        // Pairs with an empty or null parent or child are dropped. The check is identical in both
        // add methods, so the two maps always describe the same pairs.
        if (StringUtils.isEmpty(parent) || StringUtils.isEmpty(child)) {
            return;
        }

        List<String> memberList = dataselectionMembersMap.get(parent);
        if (memberList == null) {
            memberList = new ArrayList<String>();
            dataselectionMembersMap.put(parent, memberList);
        }
        // Duplicates are not filtered. Adding the same pair twice lists the child twice.
        memberList.add(child);
    }

    /**
     * This method is used to add parent for a dataselectionmember in the
     * parents map
     * 
     * @param parent
     * @param child
     */
    private void addToParentsMap(String parent, String child) {
        if (StringUtils.isEmpty(parent) || StringUtils.isEmpty(child)) {
            return;
        }

        List<String> parentList = dataselectionParentsMap.get(child);
        if (parentList == null) {
            parentList = new ArrayList<String>();
            dataselectionParentsMap.put(child, parentList);
        }
        parentList.add(parent);
    }

    /**
     * Returns the live map, so changes made by the caller show up in this DTO.
     */
    public Map<String, List<String>> getDataselectionMembersMap() {
        return dataselectionMembersMap;
    }

    public Map<String, List<String>> getDataselectionParentsMap() {
        return dataselectionParentsMap;
    }

}
