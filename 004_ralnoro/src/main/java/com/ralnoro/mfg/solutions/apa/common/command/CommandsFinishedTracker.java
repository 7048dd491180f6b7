/*
 * A lazily created singleton records each finished command twice: once into hourly per-user counts
 * and once into performance data. Each of these is guarded by its own static lock. The first
 * command fixes the current day of the year. Later commands from any other day go into a separate
 * map and set switchedDayOfYear. Interactive performance is aggregated per generic command name,
 * while each batch command keeps its own record. Any exception while recording is swallowed, so
 * registration never fails the caller.
 */
package com.ralnoro.mfg.solutions.apa.common.command;

import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.apa.dc.dto.CommandPerform;
import com.ralnoro.mfg.solutions.apa.dc.dto.CommandPerformAccumulator;
import com.ralnoro.mfg.solutions.apa.dc.dto.UserCommandCounts;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandsFinishedTracker {
	private static Object finishedCountsMemoryLockObject = new Object();
	private static Object finishedCountsTableLockObject = new Object();

	private static Object performanceMemoryLockObject = new Object();
	private static Object performanceTableLockObject = new Object();
	
	private static CommandsFinishedTracker instance = null;
	/**
	 * One shared Calendar is reset for each command, so it may only be used under
	 * finishedCountsMemoryLockObject.
	 */
	private static final Calendar dt = new GregorianCalendar();
	
	/**
	 * -1 means no command has been recorded yet, so the first one sets the day.
	 */
	private static int currentDayOfYear = -1;
	
	private static boolean switchedDayOfYear = false;

	private Map<String, UserCommandCounts> userCommandCountsDayInProgress = new HashMap<>();
	private Map<String, UserCommandCounts> userCommandCountsTomorrow = new HashMap<>();	
	
	private Map<String, CommandPerformAccumulator> interactivePerformance = new HashMap<>();
	private List<CommandPerform> batchPerformance = new ArrayList<>();
			
	public static synchronized CommandsFinishedTracker instance() {
		if (instance == null) {
			instance = new CommandsFinishedTracker();
		}
		return(instance);
	}
	
	private CommandsFinishedTracker() {
	}
	
	public void registerFinishedCommand(CommandBase cmd) {
		registerCommandToFinishedCounts(cmd);
		registerCommandToPerformanceTracking(cmd);
	}
	
	private void registerCommandToFinishedCounts(CommandBase cmd) {
		synchronized (finishedCountsMemoryLockObject) {
			try {				
				boolean isInteractive = cmd.getCommandType().equalsIgnoreCase("INTERACTIVE");
				
				String commandUserId = cmd.getUserUniqueName();

				dt.setTimeInMillis(cmd.getCommandStatistics().getFinished());
				
				int commandYear = dt.get(Calendar.YEAR);
				int commandHourOfDay = dt.get(Calendar.HOUR_OF_DAY);
				int commandDayOfYear = dt.get(Calendar.DAY_OF_YEAR);

				Map<String, UserCommandCounts> userData = null;
				
				// Example: with currentDayOfYear 100, a command finishing on day 101 goes to the
				// tomorrow map, and currentDayOfYear stays 100.
				if (currentDayOfYear != -1 && currentDayOfYear != commandDayOfYear) {
					switchedDayOfYear = true;
					userData = userCommandCountsTomorrow;
				} else {
					currentDayOfYear = commandDayOfYear;
					userData = userCommandCountsDayInProgress;
				}
				
				// One UserCommandCounts per user in each map, created on that user's first command
				// with its year and day.
				UserCommandCounts ujc = userData.get(commandUserId);

				if (ujc == null) {
					ujc = new UserCommandCounts(commandUserId,commandYear,commandDayOfYear);
					userData.put(commandUserId, ujc);
				}				

				// Counts are bucketed by the hour of day in which the command finished.
				ujc.incrementCount(commandHourOfDay, isInteractive);
				
			} catch (Exception e) {
			}
		}
	}

	private void registerCommandToPerformanceTracking(CommandBase cmd) {
		synchronized (performanceMemoryLockObject) {
			try {				
				boolean isInteractive = cmd.getCommandType().equalsIgnoreCase("INTERACTIVE");

				// Interactive commands share one accumulator per generic name; batch commands are
				// kept individually with job, subject and user.
				if (isInteractive) {
					String cmdName = cmd.getCommandGenericName();
					CommandPerformAccumulator performAccum = interactivePerformance.get(cmdName);
					
					if (performAccum == null) {
						// The first finish seeds the accumulator with a count of 1 and this
						// command's runtime and submit-to-start time.
						CommandPerformAccumulator cmdPerform = new CommandPerformAccumulator(
								cmd.getJobType(), 
								PAMConst.FLG_FALSE,
								cmd.getCommandGenericName(), 
								cmd.getSubjectType(), 
								new Date(cmd.getCommandStatistics().getSubmitted()),
								1L,
								cmd.getCommandStatistics().getTotalRuntime(),
								cmd.getCommandStatistics().getSubmitToStartTime());
						interactivePerformance.put(cmdName, cmdPerform);
					} else {
						performAccum.add(
								cmd.getCommandStatistics().getTotalRuntime(),
								cmd.getCommandStatistics().getSubmitToStartTime());
					}
					
				} else {
					CommandPerform cmdPerform = new CommandPerform(
							cmd.getJobId(), 
							cmd.getJobType(), 
							PAMConst.FLG_TRUE, 
							cmd.getCommandGenericName(), 
							cmd.getSubjectId(), 
							cmd.getSubjectType(), 
							cmd.getUserUniqueName(),
							new Date(cmd.getCommandStatistics().getSubmitted()),
							1L,
							cmd.getCommandStatistics().getTotalRuntime(),
							cmd.getCommandStatistics().getSubmitToStartTime());
					batchPerformance.add(cmdPerform);
				}
				
			} catch (Exception e) {
			}
		}
	}

}
