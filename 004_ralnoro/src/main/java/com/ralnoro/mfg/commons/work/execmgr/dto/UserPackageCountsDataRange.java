/*
 * Builds, per user, a list with one entry per calendar day over a range, padding days that have no
 * data with placeholder entries. setRange must be called first: it stores the end day and seeds
 * the list with an entry for the start day, so the list is never empty afterwards. addDayInfo then
 * takes entries in ascending date order and shares with setRange a cursor holding the last date
 * placed. topOffData finally pads the list out to the end day.
 */
package com.ralnoro.mfg.commons.work.execmgr.dto;

import com.ralnoro.mfg.commons.work.dcsvc.dto.OperationFinishedInfo;

import java.util.ArrayList;
import java.util.List;

public class UserPackageCountsDataRange{

	private String userId;
	/**
	 * Empty until setRange adds the seed entry, and both addDayInfo and topOffData index into it,
	 * so setRange has to run before either of them.
	 */
	private List<OperationFinishedInfo> days = new ArrayList<OperationFinishedInfo>();
	private int currentYear;
	private int currentDayOfYear;
	private int maxYear;
	private int maxDayOfYear;
	
	public UserPackageCountsDataRange (String userId){
		currentYear = 0;
		currentDayOfYear = 0;
		this.userId = userId;
	}
	public String getUserId(){
		return userId;
	}
	public List<OperationFinishedInfo> getDays(){
		return days;
	}
	public void setRange(int minYear, int maxYear, int minDayOfYear, int maxDayOfYear){
		this.maxYear = maxYear;
		this.maxDayOfYear = maxDayOfYear;
		currentYear = minYear;
		currentDayOfYear = minDayOfYear;		
		days.add(new OperationFinishedInfo(userId, minYear, minDayOfYear, 0, 0));
	}
	
	public void addDayInfo(OperationFinishedInfo jfi){
		int year = jfi.getYear();
		int dayOfYear = jfi.getDayOfYear();
		// A date equal to the cursor copies the two job counts into the list's first entry instead
		// of appending a new one.
		if (year == currentYear && dayOfYear == currentDayOfYear){
			OperationFinishedInfo first = days.get(0);
			first.setJobCountInteractive(jfi.getJobCountInteractive());
			first.setJobCountBatch(jfi.getJobCountBatch());;
		}else{
			// negative or zero means add just this one, else add placeholders to fill in gap
			int placeHoldersToAdd = 0;
			if (year == currentYear){
				// within same year
				if (dayOfYear-currentDayOfYear > 1)
					placeHoldersToAdd = dayOfYear-currentDayOfYear-1;
			}else{
				// not within same year so find an easy way to do the days from the previous year
				// build from ( dayOfYear-1 ) + ( days to fill between ) + ( days remaining in current year )
				int daysInCurrentYear = (isLeapYear(currentYear)) ? 366 : 365;
				int veryUnlikelyDaysToAddFromInBetweenYears = 0;
				int loopYear = (currentYear + 1);					
				for( int i=1;i<=(year-currentYear-1);i++){
					int daysInYear = (isLeapYear(loopYear)) ? 366 : 365;
					loopYear++;
					veryUnlikelyDaysToAddFromInBetweenYears += daysInYear;
				} 
				// Example: the cursor is on day 364 of a 365-day year and the entry is on day 2 of
				// the next year, with no years between: (365 - 364) + 0 + 2 - 1 = 2 placeholders,
				// for day 365 and day 1.
				placeHoldersToAdd = (daysInCurrentYear - currentDayOfYear) + veryUnlikelyDaysToAddFromInBetweenYears + dayOfYear - 1;
			}
			// add placeholders
			int fillYear = currentYear;
			int fillDayOfYear = currentDayOfYear;
			for ( int i=1;i<=placeHoldersToAdd;i++ ){
				int daysInYear = (isLeapYear(fillYear)) ? 366 : 365;
				// After the last day of a year the fill rolls over to day 1 of the next year, so
				// placeholders carry on across year ends.
				if (fillDayOfYear == daysInYear){
					fillYear++;
					fillDayOfYear=1;
				}else{
					fillDayOfYear++;
				}
				days.add(new OperationFinishedInfo(userId, fillYear, fillDayOfYear, 0, 0));
			}
			days.add(jfi);
			currentYear = year;
			currentDayOfYear = dayOfYear;
		}
	}
	public void topOffData(){
		OperationFinishedInfo lastData = days.get(days.size()-1);
		// An entry with zero counts is added at the end day only when the last entry is not
		// already that day, and addDayInfo pads the gap before it.
		if ( (lastData.getYear() !=  maxYear) || (lastData.getDayOfYear() !=  maxDayOfYear) ){
			OperationFinishedInfo jfi = new OperationFinishedInfo(userId, maxYear, maxDayOfYear, 0, 0);
			addDayInfo(jfi);
		}
	}
	private boolean isLeapYear(int year){
		if( ((year % 4) == 0) && ((year % 100) != 0) ){
			return true;
		}else if ((year % 400) == 0){
			return true;
		}else{
			return false;
		}
	}

}
