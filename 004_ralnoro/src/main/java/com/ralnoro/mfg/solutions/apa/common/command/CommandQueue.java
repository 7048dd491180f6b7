/*
 * Admits commands and runs them. Interactive commands run on the caller's thread and batch
 * commands each get a new thread. Capacity limits apply only when the queue serves workspace
 * server users. All queue state sits in the waiting and running lists and the two flags, and all
 * of it is guarded by synchLock. When doCommandFinished is called, it removes the command, sets
 * releasePending and wakes every waiter. Blocked interactive submitters then retry for a free
 * slot, and in batch mode the BatchJobReleaser thread starts the waiting commands that now fit.
 */
package com.ralnoro.mfg.solutions.apa.common.command;

import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;
import com.ralnoro.mfg.solutions.apa.common.util.PAMUtil;
import com.ralnoro.mfg.solutions.apa.dc.dto.CommandStatus;

import java.util.ArrayList;
import java.util.List;

public class CommandQueue implements CommandListener {
	
	private ConfigProvider configProvider = null;
	private boolean isWorkspaceServerUser = false;
	private boolean isBatch = false;
	
	/**
	 * Guards both lists and both flags, and serves as the monitor for every wait and notifyAll in
	 * this class.
	 */
	private Object synchLock = new Object();
	
	private List<CommandBase> waitingCommands = new ArrayList<>();
	private List<CommandBase> runningCommands = new ArrayList<>();
	
	private boolean keepBatchThreadGoing = false;
	/**
	 * Records a finish that happened while the releaser was not waiting, so that signal is not
	 * lost; the releaser clears it on each pass.
	 */
	private boolean releasePending = false;
	
	public CommandQueue(ConfigProvider configProvider, boolean isBatch, boolean isWorkspaceServerUser) {
		super();
		this.configProvider = configProvider;
		this.isBatch = isBatch;
		this.isWorkspaceServerUser = isWorkspaceServerUser;
		if (isBatch) {
			keepBatchThreadGoing = true;
			// Only batch queues get a releaser thread, and it keeps looping until deinitialize
			// clears keepBatchThreadGoing.
			Thread t = new Thread(new BatchJobReleaser());
			t.start();
		}
	}	
	
	public void deinitialize() {
		if (this.isBatch) {
			synchronized (synchLock) {
				keepBatchThreadGoing = false;
				// Wakes the releaser so it sees the cleared flag; it makes one more release pass
				// before its loop exits.
				synchLock.notifyAll();
			}
		}
	}
	
	public void submit(CommandBase cmd) {
		cmd.setCommandListener(this);
		doCommandSubmitted(cmd);
		if (!isBatch) {
			submitInteractive(cmd);
		} else {
			submitBatch(cmd);
		}
	}
	
	private void submitInteractive(CommandBase cmd) {
		if (isWorkspaceServerUser) {
			doInteractiveCapacityCheckAndWaitLoop(cmd);
		} else {
			synchronized (synchLock) {
				runningCommands.add(cmd);
			}
		}
		// Runs synchronously, so the submitting thread is busy until the command returns.
		cmd.run();
	}
	
	private void doInteractiveCapacityCheckAndWaitLoop(CommandBase cmd) {
		boolean isWaiting = false;
		synchronized (synchLock) {
			// Example: with a limit of 2 and two commands running, the new command is queued and
			// its caller blocks below.
			if (runningCommands.size() >= configProvider.getMaxInteractiveWSPSCommands()) {
				waitingCommands.add(cmd);
				isWaiting = true;
			} else {
				runningCommands.add(cmd);
			}
		}
		while(isWaiting) {
			synchronized (synchLock) {
				try {
					// Every notifyAll wakes all waiters, but only the head of the waiting list may
					// take a freed slot, which keeps admission first-in first-out; exceptions from
					// wait are ignored and the loop rechecks.
					synchLock.wait();
				} catch (Throwable t) {
				}
				if (runningCommands.size() < configProvider.getMaxInteractiveWSPSCommands()) {
					if (waitingCommands.size() > 0 && waitingCommands.get(0).equals(cmd)) {
						waitingCommands.remove(cmd);
						runningCommands.add(cmd);
						isWaiting = false;
					}				
				}
			}
		}
	}

	private void submitBatch(CommandBase cmd) {
		boolean isWaiting = false;
		if (isWorkspaceServerUser) {
			isWaiting = doBatchCapacityCheckAndWaitProcess(cmd);
		} 
		if (!isWaiting) {
			startBatchCommandRunning(cmd, true);
		}
	}
	
	/**
	 * Returns true when the command was queued. The overall standard limit is checked first, then
	 * the heavy limit applies to BATCHHEAVY only. Example: with a heavy limit of 1 and one heavy
	 * command running, a new heavy command waits even if the overall limit has room.
	 */
	private boolean doBatchCapacityCheckAndWaitProcess(CommandBase cmd) {
		boolean isWaiting = false;
		synchronized (synchLock) {
			int overallMax = configProvider.getMaxStandardBatchWSPSCommands();
			if (runningCommands.size() >= overallMax) {
				waitingCommands.add(cmd);
				isWaiting = true;
			}
			if (!isWaiting && (cmd.getCommandType().equalsIgnoreCase("BATCHHEAVY"))) {
				int countForHeavyBatch = getCountForType("BATCHHEAVY");
				if (countForHeavyBatch >= configProvider.getMaxHeavyBatchWSPSCommands()) {
					waitingCommands.add(cmd);
					isWaiting = true;
				}		
			}
		}
		return(isWaiting);
	}
	
	/**
	 * Prefers the earliest waiting BATCHHEAVY while heavy slots remain, otherwise the earliest
	 * BATCHSTANDARD; waiting commands of any other type are never picked here. The loop stops when
	 * the overall limit is reached or nothing fits.
	 */
	private void releaseNextBatchCommandsToRun() {
		List<CommandBase> commandsToStart = new ArrayList<>();
		synchronized (synchLock) {
			boolean keepTrying = true;
			int batchStandardMax = configProvider.getMaxStandardBatchWSPSCommands();
			int batchHeavyMax = configProvider.getMaxHeavyBatchWSPSCommands();
			while (keepTrying && waitingCommands.size() > 0 && runningCommands.size() < batchStandardMax) {
				CommandBase commandToStart = null;
				
				int countForHeavyBatch = getCountForType("BATCHHEAVY");
				if (countForHeavyBatch < batchHeavyMax) {
					for (int i=0;(commandToStart == null && ( i < waitingCommands.size()  )); i++) {
						CommandBase testCmd = waitingCommands.get(i);
						if (testCmd.getCommandType().equalsIgnoreCase("BATCHHEAVY")) {
							commandToStart = testCmd;
						}
					}
				}
				for (int i=0;(commandToStart == null && ( i < waitingCommands.size()  )); i++) {
					CommandBase testCmd = waitingCommands.get(i);
					if (testCmd.getCommandType().equalsIgnoreCase("BATCHSTANDARD")) {
						commandToStart = testCmd;
					}
				}
				if (commandToStart != null) {
					waitingCommands.remove(commandToStart);
					runningCommands.add(commandToStart);
					commandsToStart.add(commandToStart);
				} else {
					keepTrying = false;
				}
			}
		}
		// Threads are started after the lock is released; the commands were already added to
		// runningCommands above, hence false.
		for (CommandBase cmd : commandsToStart) {
			startBatchCommandRunning(cmd, false);
		}
	}

	@Override
	public void doCommandStarted(CommandBase cmd) {
		try {
			cmd.notifyStarted();
		} catch (Exception e) {
		}
	}

	@Override
	public void doCommandFinished(CommandBase cmd) {
		synchronized (synchLock) {
			runningCommands.remove(cmd);
			releasePending = true;
			synchLock.notifyAll();
		}
	}

	public void getCommandStati(List<CommandStatus> waitCommands, List<CommandStatus> runCommands) {
		synchronized (synchLock) {
			for(CommandBase cmd : waitingCommands) {
				CommandStatus stat = PAMUtil.getCommandStatusFromCommand(cmd);
				waitCommands.add(stat);
			}
			for(CommandBase cmd : runningCommands) {
				CommandStatus stat = PAMUtil.getCommandStatusFromCommand(cmd);
				runCommands.add(stat);
			}
		}
	}

	private class BatchJobReleaser implements Runnable {
		@Override
		public void run() {
			while(keepBatchThreadGoing) {
				synchronized (synchLock) {
					try {
						// Skips waiting when a finish is already pending, so a notifyAll that
						// arrived earlier still triggers a release pass.
						if (keepBatchThreadGoing && !releasePending) {
							synchLock.wait();
						}
					} catch (Throwable t) {
					}
					releasePending = false;
				}
				releaseNextBatchCommandsToRun();
			}
		}
	}

	public void doCommandSubmitted(CommandBase cmd) {
		try {
			cmd.notifySubmitted();
		} catch (Exception e) {
		}		
	}
	
	/**
	 * Callers that already added the command under the lock pass false to avoid a duplicate entry.
	 */
	private void startBatchCommandRunning(CommandBase cmd, boolean addToRunningList) {
		if (addToRunningList) {
			synchronized (synchLock) {
				runningCommands.add(cmd);
			}
		}
		Thread t = new Thread(cmd);
		t.start();
	}

	/**
	 * Reads runningCommands without locking, so callers must already hold synchLock; the type
	 * match ignores case.
	 */
	private int getCountForType(String ct) {
		int countForType = 0;		
		for (CommandBase testCommand : runningCommands) {
			if (testCommand.getCommandType().equalsIgnoreCase(ct)) {
				countForType++;
			}
		}		
		return(countForType);
	}
}
