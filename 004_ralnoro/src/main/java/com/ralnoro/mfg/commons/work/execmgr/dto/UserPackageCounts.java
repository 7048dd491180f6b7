/*
 * Counts packages per hour of day for one user on one day of a year, kept separately for batch and
 * interactive work.
 */
package com.ralnoro.mfg.commons.work.execmgr.dto;

public class UserPackageCounts {

	
    private String userId;
    private int year;
    private int dayOfYear;
    /**
     * One slot for each hour, index 0 to 23.
     */
    private int[] batchCounts = new int[24];
    private int[] interactiveCounts = new int[24];
    
    public UserPackageCounts(String userId, int year, int dayOfYear) {
    	
        this.userId = userId;
        this.year = year;
        this.dayOfYear=dayOfYear;
    }
    /**
     * The count arrays are assigned by reference, so the copy and the original share them, and
     * increments through either show in both.
     */
    public UserPackageCounts(UserPackageCounts clonee) {
    	
		userId = clonee.userId;
		year = clonee.year;
		dayOfYear=clonee.dayOfYear;
		batchCounts = clonee.batchCounts;
		interactiveCounts = clonee.interactiveCounts;
	}
    
	public String getUserId() {
		return userId;
	}
	
	public int getYear() {
		return year;
	}

	public int getDayOfYear() {
		return dayOfYear;
	}
	/**
	 * hourOfDay must be 0 to 23; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public void incrementCount(int hourOfDay, boolean isInteractive) {
		
		if (isInteractive) {
			interactiveCounts[hourOfDay] ++;
		} else {
			batchCounts[hourOfDay] ++;
		}
	}

	/**
	 * Returns the live array, so changes made by the caller alter these counts.
	 */
	public int[] getBatchCounts() {
		return batchCounts;
	}
	public int[] getInteractiveCounts() {
		return interactiveCounts;
	}
	

}
