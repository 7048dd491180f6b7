package com.ralnoro.mfg.commons.server.db.sas;

import com.ralnoro.mfg.commons.client.db.sas.InputParameters;
import com.ralnoro.mfg.commons.client.db.sas.OutputParameters;
import com.ralnoro.mfg.commons.client.db.sas.SasExecutionConfig;
import com.ralnoro.mfg.commons.client.db.sas.SasExecutionService;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobDefinitionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobResults;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.StoredProcessTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;

import java.util.Map;

/**
 * Runs SAS stored processes as jobs through the job execution services. All three services must be
 * set through their setters before either execute method is called, because they are used without
 * null checks.
 */
public class SasStoredProcessExecutionService 
													implements SasExecutionService
{
	
	private JobExecutionServiceInterface jobExecutionService;
	private JobDefinitionServiceInterface jobDefinitionService;
	private JobRetrievalServiceInterface jobRetrievalService; 
	
	private static final String PATH_DELIMITER = "/";

	/**
	 * @return the jobExecutionService
	 */
	public JobExecutionServiceInterface getJobExecutionService() {
		return jobExecutionService;
	}

	/**
	 * @param jobExecutionService the jobExecutionService to set
	 */
	public void setJobExecutionService(
			JobExecutionServiceInterface jobExecutionService) {
		this.jobExecutionService = jobExecutionService;
	}

	/**
	 * @return the jobDefinitionService
	 */
	public JobDefinitionServiceInterface getJobDefinitionService() {
		return jobDefinitionService;
	}

	/**
	 * @param jobDefinitionService the jobDefinitionService to set
	 */
	public void setJobDefinitionService(
			JobDefinitionServiceInterface jobDefinitionService) {
		this.jobDefinitionService = jobDefinitionService;
	}
	
		/**
	 * @return the jobRetrievalService
	 */
	public JobRetrievalServiceInterface getJobRetrievalService() {
		return jobRetrievalService;
	}

	/**
	 * @param jobRetrievalService the jobRetrievalService to set
	 */
	public void setJobRetrievalService(
			JobRetrievalServiceInterface jobRetrievalService) {
		this.jobRetrievalService = jobRetrievalService;
	}

	public OutputParameters executeSync(SasExecutionConfig sasExecutionConfig, InputParameters inputParameters)
	{
		OutputParameters outputParameters = new OutputParameters();
		//*************************************************************************************//
		//** Create and execute stored process
		//*************************************************************************************//
		String jobId = null;
		boolean jobAdded = false;

		String jobDefinitionPath = sasExecutionConfig.getDefinitionPath(); // e.g: /User Folders/User1/My Folder/My Jobs
		// The stored process is looked up in the same folder where the temporary job definition is
		// added. For example, definition path /Jobs and name Report give /Jobs/Report.
		String storedProcessPath = jobDefinitionPath + PATH_DELIMITER + sasExecutionConfig.getName();// e.g: /User/08Jobs/TestStoredProcess
		
		// The job name is computed once and reused in the finally block to remove the job
		// definition. Both places must use the same string.
		String jobName = getJobName(sasExecutionConfig.getName());
		
		try 
		{
			//*************************************************************************************//
			//*** Create a new Job
			//*************************************************************************************//
			JobInterface job = getJobRetrievalService().newJob();
			
			
			job.setName(jobName);
			job.setExecutionType(JobExecutionType.IMMEDIATE);
			
			//*************************************************************************************//
			//*** Create a Stored Process Task and Set Parameter values if provided
			//*************************************************************************************//
			StoredProcessTaskInterface task = getJobRetrievalService().newTaskFromStoredProcessDefinition( storedProcessPath );
			PromptValuesInterface promptValuesInterface = task.getPromptValues();
			
			assignInputParamatersToPrompts(inputParameters,	promptValuesInterface);
			
			
			job.addTask(task);
			
			//*************************************************************************************//
			//*** Submit the Job for execution on the server and wait
			//*************************************************************************************//
			jobDefinitionService.addJob( job, jobDefinitionPath);
			jobAdded = true;
			// Blocks until the job ends. The status is checked next because returning does not
			// mean the job completed.
			jobId = jobExecutionService.submitJobAndWait(job);
			
			JobStatus jobStatus = jobExecutionService.getJobStatus(jobId);
			ExecutionState executionState = jobStatus.getExecutionState();
			if (executionState == ExecutionState.COMPLETED)
			{
				//*************************************************************************************//
				//*** Retrieve task results from the jobExecutionService
				//*************************************************************************************//
				JobResults jobResults = jobExecutionService.getJobResults(jobId);
				
				// Outputs from every task are collected into one result keyed by output parameter
				// name.
				for (TaskResults taskResult : jobResults.getTaskResults())
				{
					for (Map.Entry<String, String> entry : taskResult.getOutputParameters().entrySet())
					{
						//*************************************************************************************//
						//*** Push each OUTPUT Paramater from the SAS Stored Process Task onto 
						//*** the returned output parameter collection
						//*************************************************************************************//
						outputParameters.setParameter(entry.getKey(), entry.getValue()); // The key will be the output parameter name 
						                                                                   // and the value will be the parameter value
					}
				}
			}
			else
			{
				System.out.println("TestEmployeeService.testJESSynchronousStoredProc() an error occured during job execution " + executionState);
				throw new RuntimeException("Stored process job ended in state " + executionState);
			}
		}
		catch (Throwable t)
		{
			// Any failure is printed and rethrown unchecked to the caller.
			t.printStackTrace();
			throw new RuntimeException(t);
		}
		finally
		{
			try
			{
				// The job is released when submission returned a job id, and its definition is
				// removed whenever it was added.
				if (jobId != null)
				{
					// The job is released before its definition is removed. A failure in either
					// step is printed and does not change the returned outputs.
					jobExecutionService.releaseJob(jobId);
				}
				if (jobAdded)
				{
					jobDefinitionService.removeJob(jobDefinitionPath + PATH_DELIMITER + jobName);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		return outputParameters;
	}
	
	private void assignInputParamatersToPrompts( InputParameters inputParameters, PromptValuesInterface promptValuesInterface ) throws Exception
	{
		// fetch the names of the input parameters
		String[] parameterNames = inputParameters.getAllParameterNames();
		
		// set the matching prompts for each parameter value 
		for( String parameterName : parameterNames )
		{
			// Each input parameter name is looked up as a prompt of the stored process, so input
			// names have to match prompt names.
			PromptDefinitionInterface promptDefinition = promptValuesInterface.getPromptDefinition( parameterName, false );
			promptValuesInterface.setPromptValue( promptDefinition,  inputParameters.getParameterValue( parameterName ));
		}
	}
	
	/**
	 * Appends the current time in milliseconds, so Report at 1700000000000 becomes
	 * Report1700000000000. Two calls with the same name in the same millisecond produce the same
	 * job name.
	 */
	private String getJobName( String name )
	{
		return name +  System.currentTimeMillis();
	}

	/**
	 * Submits the job and returns without waiting. Results are never read, and neither the job nor
	 * its definition is released or removed here.
	 */
	public void executeAsync(SasExecutionConfig sasExecutionConfig, InputParameters inputParameters)
	{
		//*************************************************************************************//
		//** Create and execute stored process
		//*************************************************************************************//
		String jobId = null;

		String jobDefinitionPath = sasExecutionConfig.getDefinitionPath(); // e.g: /User Folders/User1/My Folders/My Jobs
		String storedProcessPath = jobDefinitionPath + PATH_DELIMITER+  sasExecutionConfig.getName();// e.g: /User/08Jobs/TestStoredProcess

		String jobName = getJobName(sasExecutionConfig.getName());
		
		try 
		{
			//*************************************************************************************//
			//*** Create a new Job
			//*************************************************************************************//
			JobInterface job = getJobRetrievalService().newJob();
			
			job.setName(jobName);
			job.setExecutionType(JobExecutionType.IMMEDIATE);
			
			//*************************************************************************************//
			//*** Create a Stored Process Task and Set Parameter values if provided
			//*************************************************************************************//
			StoredProcessTaskInterface task = getJobRetrievalService().newTaskFromStoredProcessDefinition( storedProcessPath );
			PromptValuesInterface promptValuesInterface = task.getPromptValues();
			
			assignInputParamatersToPrompts(inputParameters,	promptValuesInterface); 
			
			job.addTask(task);
			
			//*************************************************************************************//
			//*** Submit the Job for execution on the server without waiting
			//*************************************************************************************//
			jobDefinitionService.addJob( job, jobDefinitionPath);
			jobId = jobExecutionService.submitJob(job);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			throw new RuntimeException(t);
		}
		
	}
}
