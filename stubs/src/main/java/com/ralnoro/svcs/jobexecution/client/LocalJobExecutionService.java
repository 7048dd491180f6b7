// Stand-in for the vendor platform job execution, retrieval and definition services.
// No SAS server can run here: a submitted job is queued, run on a worker thread that records the
// code it was given as each task's log, and brought to COMPLETED; its status and log can be read back.
// An output parameter answers the server's global macro variable of that name (settings sas.macro.<name>,
// the library names its start-up code assigns), or "" when the server defines none.
package com.ralnoro.svcs.jobexecution.client;

import com.ralnoro.prompts.PromptValues;
import com.ralnoro.svcs.config.client.PlatformSettings;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.svcs.jobexecution.client.impl.Job;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;
import com.ralnoro.svcs.jobexecution.client.impl.StoredProcessTask;
import com.ralnoro.svcs.jobexecution.client.impl.Task;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LocalJobExecutionService
		implements JobExecutionServiceInterface, JobRetrievalServiceInterface, JobDefinitionServiceInterface {

	private static class Entry {
		JobInterface job;
		JobStatus status;
		JobResults results = new JobResults();
		Future<?> future;
	}

	private final Map<String, Entry> jobs = new ConcurrentHashMap<String, Entry>();
	private final Map<String, JobInterface> definitions = new ConcurrentHashMap<String, JobInterface>();
	private final ExecutorService workers = Executors.newFixedThreadPool(2, r -> {
		Thread t = new Thread(r, "local-job-engine");
		t.setDaemon(true);
		return t;
	});

	public JobInterface newJob() {
		return new Job();
	}

	public TaskInterface newTask(TaskType type) throws JobRetrievalException {
		if (type == TaskType.SAS_CODE) {
			return new SASTask();
		}
		if (type == TaskType.STORED_PROCESS) {
			return new StoredProcessTask();
		}
		throw new JobRetrievalException("Unknown task type " + type);
	}

	/** The stored process's prompts are not known here, so every prompt named gets a definition. */
	public StoredProcessTaskInterface newTaskFromStoredProcessDefinition(String storedProcessPath) {
		StoredProcessTask task = new StoredProcessTask();
		task.setPromptValues(new PromptValues(null) {
			public PromptDefinitionInterface getPromptDefinition(String name, boolean searchDelegates) {
				PromptDefinitionInterface definition = super.getPromptDefinition(name, searchDelegates);
				if (definition == null) {
					definition = new PromptDefinition(name, null);
					getPromptGroup().addPromptDefinition(definition);
				}
				return definition;
			}
		});
		task.setStoredProcessPath(storedProcessPath);
		task.setName(storedProcessPath.substring(storedProcessPath.lastIndexOf('/') + 1));
		return task;
	}

	public void addJob(JobInterface job, String folderPath) {
		definitions.put(folderPath + "/" + job.getName(), job);
	}

	public void removeJob(String jobPath) {
		definitions.remove(jobPath);
	}

	public String submitJob(JobInterface job) throws JobSubmissionException {
		if (job == null || job.getTasks().isEmpty()) {
			throw new JobSubmissionException("A job needs at least one task");
		}
		final Entry entry = new Entry();
		entry.job = job;
		String id = UUID.randomUUID().toString();
		entry.status = new JobStatus(id, job.getName());
		for (TaskInterface task : job.getTasks()) {
			entry.status.getTaskStatus().add(new TaskStatus(task.getName()));
		}
		jobs.put(id, entry);
		entry.future = workers.submit(() -> run(entry));
		return id;
	}

	public String submitJobAndWait(JobInterface job) throws JobSubmissionException {
		String id = submitJob(job);
		try {
			jobs.get(id).future.get();
		} catch (Exception e) {
			throw new JobSubmissionException("Job " + id + " did not finish: " + e);
		}
		return id;
	}

	private void run(Entry entry) {
		JobStatus status = entry.status;
		status.startedTime = new Date();
		status.executionState = ExecutionState.RUNNING;
		for (int i = 0; i < entry.job.getTasks().size(); i++) {
			TaskInterface task = entry.job.getTasks().get(i);
			TaskStatus taskStatus = status.getTaskStatus().get(i);
			taskStatus.executionState = ExecutionState.RUNNING;
			List<String> log = new ArrayList<String>();
			// SAS macro variable names know no case: an output parameter is found by its name in any case
			Map<String, String> outputs = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			if (task instanceof Task) {
				log.addAll(((Task) task).describe());
				for (String name : ((Task) task).getOutputParameters()) {
					outputs.put(name, PlatformSettings.get("sas.macro." + name.toLowerCase(), ""));
				}
			}
			entry.results.getTaskResults().add(new TaskResults(task.getName(), outputs, log));
			taskStatus.completionCode = CompletionCode.NORMAL;
			taskStatus.executionState = ExecutionState.COMPLETED;
		}
		status.completedTime = new Date();
		status.executionState = ExecutionState.COMPLETED;
	}

	private Entry entry(String jobId) throws JobExecutionException {
		Entry entry = jobId == null ? null : jobs.get(jobId);
		if (entry == null) {
			throw new JobExecutionException("No such job: " + jobId);
		}
		return entry;
	}

	public JobStatus getJobStatus(String jobId) throws JobExecutionException {
		return entry(jobId).status;
	}

	public List<JobStatus> getStatusForJobs(List<String> jobIds) throws JobExecutionException {
		List<JobStatus> result = new ArrayList<JobStatus>();
		for (String jobId : jobIds) {
			result.add(entry(jobId).status);
		}
		return result;
	}

	public JobResults getJobResults(String jobId) throws JobExecutionException {
		return entry(jobId).results;
	}

	public void releaseJob(String jobId) throws JobExecutionException {
		entry(jobId);
		jobs.remove(jobId);
	}

	public void cancelJob(String jobId) throws JobExecutionException {
		Entry entry = entry(jobId);
		if (!entry.status.isCompleted()) {
			entry.future.cancel(true);
			for (TaskStatus taskStatus : entry.status.getTaskStatus()) {
				if (!taskStatus.isCompleted()) {
					taskStatus.completionCode = CompletionCode.CANCELLED;
					taskStatus.executionState = ExecutionState.COMPLETED;
				}
			}
			entry.status.completedTime = new Date();
			entry.status.executionState = ExecutionState.COMPLETED;
		}
	}

	public List<String> getJobsInSystem() {
		return new ArrayList<String>(jobs.keySet());
	}

	public List<String> getJobsInSystem(JobQueryOptions options) {
		List<String> result = new ArrayList<String>();
		for (Map.Entry<String, Entry> e : jobs.entrySet()) {
			if (e.getValue().job.getKeywords().containsAll(options.getKeywords())) {
				result.add(e.getKey());
			}
		}
		return result;
	}

	public List<String> getSASLogLines(String jobId, String taskName, int start, int count)
			throws JobExecutionException {
		List<String> lines = new ArrayList<String>();
		for (LogLineItem item : getSASLogSegment(jobId, taskName, start, count).getItems()) {
			lines.add(item.getLine());
		}
		return lines;
	}

	public LogLineItemList getSASLogSegment(String jobId, String taskName, int start, int count)
			throws JobExecutionException {
		TaskResults results = entry(jobId).results.getResultsForTask(taskName);
		if (results == null) {
			throw new JobExecutionException("No task " + taskName + " in job " + jobId);
		}
		LogLineItemList list = new LogLineItemList();
		List<String> log = results.getLog();
		for (int n = Math.max(start, 1); n < start + count && n <= log.size(); n++) {
			list.getItems().add(new LogLineItem(n, log.get(n - 1)));
		}
		return list;
	}
}
