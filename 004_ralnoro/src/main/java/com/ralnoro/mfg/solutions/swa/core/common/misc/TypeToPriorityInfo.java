/*
 * Holds one type's fixed scheduling settings: a priority, a heavy-batch flag, whether to wait for
 * running work, and the priority used while waiting. Every shorter constructor chains to the
 * five-argument one, and no setters exist.
 */
package com.ralnoro.mfg.solutions.swa.core.common.misc;

public class TypeToPriorityInfo {

	private String type;
	private int priority;
	private boolean isHeavyBatch;
	private boolean waitForRunning;
	private int waitForRunningPriority;

	public TypeToPriorityInfo(String type, int priority, boolean isHeavyBatch,
			boolean waitForRunning, int waitForRunningPriority) {
		this.type = type;
		this.priority = priority;
		this.isHeavyBatch = isHeavyBatch;
		this.waitForRunning = waitForRunning;
		this.waitForRunningPriority = waitForRunningPriority;
	}

	/**
	 * Fills in priority 500, waitForRunning true and waitForRunningPriority 940.
	 */
	public TypeToPriorityInfo(String type, boolean isHeavyBatch) {
		this(type, 500, isHeavyBatch, true, 940);
	}

	/**
	 * For example, new TypeToPriorityInfo("x") chains through the two-argument form and gets
	 * priority 500, not heavy, waiting true at 940.
	 */
	public TypeToPriorityInfo(String type) {
		this(type, false);
	}

	/**
	 * Keeps the same wait defaults (true, 940) and sets isHeavyBatch false.
	 */
	public TypeToPriorityInfo(String type, int priority) {
		this(type, priority, false, true, 940);
	}

	public String getType() {
		return type;
	}

	public int getPriority() {
		return priority;
	}

	public boolean isHeavyBatch() {
		return isHeavyBatch;
	}

	public boolean isWaitForRunning() {
		return waitForRunning;
	}

	public int getWaitForRunningPriority() {
		return waitForRunningPriority;
	}
}
