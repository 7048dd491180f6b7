/*
 * Routes each submitted command to one of four CommandQueue instances, chosen by its
 * workspace-server flag and by whether its type is INTERACTIVE; every other type goes to the batch
 * queue. It also accumulates per-command statistics into current interactive and batch
 * accumulators, which cacheStatistics turns into numbered snapshots. Log file listings are
 * delegated to CommandLogUtil. setConfigProvider must come before initialize, because each queue
 * takes the provider when it is built. initialize must precede submitCommand and deinitialize,
 * since the queue fields are null until then.
 */
package com.ralnoro.mfg.solutions.apa.common.command;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;
import com.ralnoro.mfg.solutions.apa.common.util.user.UserAttributesManager;
import com.ralnoro.mfg.solutions.apa.dc.dto.CommandRequestQueueCounts;
import com.ralnoro.mfg.solutions.apa.dc.dto.CommandStatus;
import com.ralnoro.mfg.commons.work.util.dto.LogFileInfo;
import com.ralnoro.mfg.solutions.apa.dc.dto.StatisticsCommandAccumulator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommandQueueManager {
	
	private boolean initialized = false;
	
	/**
	 * Copied under its own monitor by getJobQueueCounts so callers receive a consistent copy.
	 */
	private CommandRequestQueueCounts requestQueueCounts = new CommandRequestQueueCounts();
	
	// Interactive, non-Workspace Server runners
	private CommandQueue nonWorkspaceServerInteractiveCommands;
	// Batch, non-Workspace Server runners
	private CommandQueue nonWorkspaceServerBatchCommands;
	// Interactive, Workspace Server runners
	private CommandQueue workspaceServerInteractiveCommands;
	// Batch, Workspace Server runners
	private CommandQueue workspaceServerBatchCommands;
	
	private ConfigProvider configProvider;
	
	/**
	 * Guards the two current accumulators and both snapshot lists, which are always replaced or
	 * appended together.
	 */
	private Object lockStatsTracking = new Object();
	
	private StatisticsCommandAccumulator interactiveCommandTimings = new StatisticsCommandAccumulator();	
	private StatisticsCommandAccumulator batchCommandStatistics = new StatisticsCommandAccumulator();
	
	private List<StatisticsCommandAccumulator> previousInteractiveCommandStatistics = new ArrayList<>();
	private List<StatisticsCommandAccumulator> previousBatchCommandStatistics = new ArrayList<>();

	public void setConfigProvider(ConfigProvider configProvider) {
		this.configProvider = configProvider;
	}

	public void initialize() {
		// Arguments are (provider, isBatch, isWorkspaceServerUser); the two batch queues each
		// start a releaser thread here.
		this.nonWorkspaceServerInteractiveCommands = new CommandQueue(configProvider, false, false);
		this.nonWorkspaceServerBatchCommands = new CommandQueue(configProvider, true, false);
		this.workspaceServerInteractiveCommands = new CommandQueue(configProvider, false, true);
		this.workspaceServerBatchCommands = new CommandQueue(configProvider, true, true);	
		this.initialized = true;
	}

	public void deinitialize() {
		// Cleared first so the status methods stop touching queues that are shutting down.
		this.initialized = false;
		this.nonWorkspaceServerInteractiveCommands.deinitialize();
		this.nonWorkspaceServerBatchCommands.deinitialize();
		this.workspaceServerInteractiveCommands.deinitialize();
		this.workspaceServerBatchCommands.deinitialize();	
	}
	
	/**
	 * Uses the interactive list only; cacheStatistics grows both lists in step, so their sizes
	 * match.
	 */
	public int getStatisticsSnapshotCount() {
		int size;
		synchronized(lockStatsTracking) {
			size = this.previousInteractiveCommandStatistics.size();
		}
		return(size);
	}
	
	/**
	 * Closes a statistics window by appending the current accumulators and starting fresh ones, so
	 * snapshot index i is the i-th closed window.
	 */
	public void cacheStatistics() {
		synchronized(lockStatsTracking) {
			this.previousInteractiveCommandStatistics.add(this.interactiveCommandTimings);
			this.interactiveCommandTimings = new StatisticsCommandAccumulator();
			this.previousBatchCommandStatistics.add(this.batchCommandStatistics);
			this.batchCommandStatistics = new StatisticsCommandAccumulator();
		}
	}
	
	public void accumulateStatistics(CommandBase command) {
		// Any type other than INTERACTIVE, such as the batch kinds, is accumulated as batch.
		if (command.getCommandType().equalsIgnoreCase("INTERACTIVE")) {
			synchronized(lockStatsTracking) {
				this.interactiveCommandTimings.accumulateStatistics(command.getCommandStatistics());
			}				
		} else {
			synchronized(lockStatsTracking) {
				this.batchCommandStatistics.accumulateStatistics(command.getCommandStatistics());
			}				
		}		
	}
	
	/**
	 * Returns the live accumulator rather than a copy, so later accumulation shows through it.
	 */
	public StatisticsCommandAccumulator getCumulativeInteractiveStatistics() throws PAMException {
		StatisticsCommandAccumulator interactiveCommandTimings;
		synchronized(lockStatsTracking) {
			interactiveCommandTimings = this.interactiveCommandTimings;
		}				
		return(interactiveCommandTimings);		
	}
	
	public StatisticsCommandAccumulator getSnapshotInteractiveStatistics(int windowIdx) throws PAMException {
		StatisticsCommandAccumulator accumulator;
		synchronized(lockStatsTracking) {
			// Out of bounds == return current ...
			StatisticsCommandAccumulator returnValue = null;
			// The bound is the batch list size, which equals the interactive size. Example: with
			// two snapshots, index 2 returns the current accumulator. A negative index makes get
			// throw IndexOutOfBoundsException.
			if (windowIdx >= this.previousBatchCommandStatistics.size()) {
				returnValue = getCumulativeInteractiveStatistics();
			} else {
				returnValue = this.previousInteractiveCommandStatistics.get(windowIdx);
			}
			accumulator = returnValue;
		}				
		return(accumulator);		
	}

	public StatisticsCommandAccumulator getCumulativeBatchStatistics() throws PAMException {
		StatisticsCommandAccumulator batchCommandStatistics;
		synchronized(lockStatsTracking) {
			batchCommandStatistics = this.batchCommandStatistics;
		}				
		return(batchCommandStatistics);		
	}
	
	public StatisticsCommandAccumulator getSnapshotBatchStatistics(int windowIdx) throws PAMException {
		StatisticsCommandAccumulator accumulator;
		synchronized(lockStatsTracking) {
			// Out of bounds == return current ...
			StatisticsCommandAccumulator returnValue = null;
			if (windowIdx >= this.previousBatchCommandStatistics.size()) {
				returnValue = getCumulativeBatchStatistics();
			} else {
				returnValue = this.previousBatchCommandStatistics.get(windowIdx);
			}
			accumulator = returnValue;
		}				
		return(accumulator);		
	}

	/**
	 * A type is INTERACTIVE regardless of case; the four branches match the four queues built in
	 * initialize.
	 */
	public void submitCommand(CommandBase cmd) {
		if (!cmd.isWorkspaceServerUser()) {
			if (cmd.getCommandType().equalsIgnoreCase("INTERACTIVE")) {
				nonWorkspaceServerInteractiveCommands.submit(cmd);
			} else {
				nonWorkspaceServerBatchCommands.submit(cmd);
			}
		} else {
			if (cmd.getCommandType().equalsIgnoreCase("INTERACTIVE")) {
				workspaceServerInteractiveCommands.submit(cmd);
			} else {
				workspaceServerBatchCommands.submit(cmd);
			}
		
		}
	}
	
	/**
	 * Appends the statuses of both interactive queues to the caller's lists; nothing is added
	 * before initialize or after deinitialize.
	 */
	public void getInteractiveCommands(List<CommandStatus> waitCommands, List<CommandStatus> runCommands) {
		if (this.initialized) {
			this.nonWorkspaceServerInteractiveCommands.getCommandStati(waitCommands, runCommands);
			this.workspaceServerInteractiveCommands.getCommandStati(waitCommands, runCommands);
		}
	}
	
	public void getBatchCommands(List<CommandStatus> waitCommands, List<CommandStatus> runCommands) {
		if (this.initialized) {
			this.nonWorkspaceServerBatchCommands.getCommandStati(waitCommands, runCommands);
			this.workspaceServerBatchCommands.getCommandStati(waitCommands, runCommands);
		}
	}
	
	/**
	 * Maps user directory names through uam and reads the logs in the current locale; this variant
	 * and the by-user one differ only in the fourth flag passed to getAllLogFiles.
	 */
	public List<LogFileInfo> getListAllCommandLogFiles(UserAttributesManager uam, String nameFilter, boolean nameFilterMatch) throws PAMException {
		Locale locale = I18NUtil.getLocale();
		Map<String,String> userDirectoryMappings = uam.getDirectoryNameToUserMappings();
		List<LogFileInfo> logs = CommandLogUtil.getAllLogFiles(userDirectoryMappings,nameFilter,false,false,locale);
		return(logs);
	}
	
	public List<LogFileInfo> getListByUserCommandLogFiles(UserAttributesManager uam, String nameFilter, boolean nameFilterMatch) throws PAMException {
		Locale locale = I18NUtil.getLocale();
		Map<String,String> userDirectoryMappings = uam.getDirectoryNameToUserMappings();
		List<LogFileInfo> logs = CommandLogUtil.getAllLogFiles(userDirectoryMappings,nameFilter,false,true,locale);
		return(logs);
	}

	public List<LogFileInfo> getListErrorCommandLogFiles(String nameFilter, boolean nameFilterMatch) throws PAMException {
		List<LogFileInfo> logs = CommandLogUtil.readCommandLogErrorIndex(nameFilter,false);
		return(logs);
	}
	
	/**
	 * Selects the error index by interactive or batch mode instead of by name filter.
	 */
	public List<LogFileInfo> getListErrorCommandLogFiles(boolean isInteractive) throws PAMException {
		List<LogFileInfo> logs = CommandLogUtil.readCommandLogErrorIndex(isInteractive);
		return(logs);
	}

	public List<LogFileInfo> getListErrorByUserCommandLogFiles(String nameFilter, boolean nameFilterMatch) throws PAMException {
		List<LogFileInfo> logs = CommandLogUtil.readCommandLogErrorIndex(nameFilter,nameFilterMatch);
		return(logs);
	}
	
	/**
	 * Copies under the monitor so the caller gets a stable snapshot it can read without locking.
	 */
	public CommandRequestQueueCounts getJobQueueCounts() {
		CommandRequestQueueCounts counts;
		synchronized (this.requestQueueCounts) {
			counts = new CommandRequestQueueCounts(this.requestQueueCounts);
		}
		return(counts);
	}
	
}
