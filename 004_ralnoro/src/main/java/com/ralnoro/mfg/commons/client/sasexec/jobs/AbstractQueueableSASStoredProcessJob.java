package com.ralnoro.mfg.commons.client.sasexec.jobs;

/**
 * Base of stored-process jobs that can also be submitted without waiting.
 */
public abstract class AbstractQueueableSASStoredProcessJob extends AbstractSASStoredProcessExecutionJob implements QueueableSASExecutionJob {
}
