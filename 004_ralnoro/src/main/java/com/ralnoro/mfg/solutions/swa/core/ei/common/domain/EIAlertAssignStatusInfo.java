/*
 * Serializable record of who is assigned to one alert within an alert group, with the assignment
 * status and two dates held as Double. Besides getters and setters, compareUsers tells whether a
 * new assignee string differs from the stored assignUserIds.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.common.domain;

import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EIAlertAssignStatusInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String alertId;
	private String alertGroupId;
	private Double assignUserDate;
	private String assignUserIds;
	private String assignStatusCode;
	private Double lastStatusChangeDate;
	
	public String getAlertId() {
		return alertId;
	}
	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}
	public String getAlertGroupId() {
		return alertGroupId;
	}
	public void setAlertGroupId(String alertGroupId) {
		this.alertGroupId = alertGroupId;
	}
	public Double getAssignUserDate() {
		return assignUserDate;
	}
	public void setAssignUserDate(Double assignUserDate) {
		this.assignUserDate = assignUserDate;
	}
	public String getAssignUserIds() {
		return assignUserIds;
	}
	public void setAssignUserIds(String assignUserIds) {
		this.assignUserIds = assignUserIds;
	}
	public String getAssignStatusCode() {
		return assignStatusCode;
	}
	public void setAssignStatusCode(String assignStatusCode) {
		this.assignStatusCode = assignStatusCode;
	}
	public Double getLastStatusChangeDate() {
		return lastStatusChangeDate;
	}
	public void setLastStatusChangeDate(Double lastStatusChangeDate) {
		this.lastStatusChangeDate = lastStatusChangeDate;
	}
	
	/**
     * @param newlyAssignedUserIds User IDs
     * @return true if Newly Assigned User Ids is different from existing User Ids. Both list of User IDs differ in content OR size
     */
    public boolean compareUsers(String newlyAssignedUserIds)
    {
        // Both lists are fresh local copies, so the retainAll below never alters the converter's
        // output or assignUserIds.
        List<String> originalUsers = new ArrayList<String>();
        List<String> newUsers = new ArrayList<String>();

        List<String> convertValuesWithCommaSeperatorToList = StringUtil.convertValuesWithCommaSeperatorToList(newlyAssignedUserIds);
        // A null result from the converter is treated as an empty list of users.
        if (convertValuesWithCommaSeperatorToList != null)
        {
            newUsers.addAll(convertValuesWithCommaSeperatorToList);
        }

        convertValuesWithCommaSeperatorToList = StringUtil.convertValuesWithCommaSeperatorToList(this.assignUserIds);
        if (convertValuesWithCommaSeperatorToList != null)
        {
            originalUsers.addAll(convertValuesWithCommaSeperatorToList);
        }

        // Differing counts are answered at once; the retainAll check below only runs when both
        // lists have the same size.
        if (originalUsers.size() != newUsers.size())
            return true;

        // retainAll returns true only if it removed an original user that is absent from the new
        // list; for example [a, b] against [b, c] drops a and returns true, while [a, b] against
        // [b, a] removes nothing and returns false.
        return originalUsers.retainAll(newUsers);
    }

}
