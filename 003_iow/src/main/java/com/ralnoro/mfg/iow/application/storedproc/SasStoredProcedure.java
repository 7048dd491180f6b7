package com.ralnoro.mfg.iow.application.storedproc;

/**
 * 
 * This base interface for SasStoredProcedure. This interfaces allows you to invoke SAS stored processes. <br>
 * Following steps are involved in executing a stored process. <br>
 * 1. Declare the output parameter placeholders <br>
 * 2. Invoke the execute method<br>
 * 3. Get the value of the output parameter by calling getOutputParameter(String outpuParameterName)<br>
 * 
 */
public interface SasStoredProcedure {

	/**
	 * Chooses whether execute waits for the job. Output parameters are read back only from a run
	 * that waited.
	 */
	public boolean isSynchronous();

	/**
	 * Set this before calling execute; it is read when the job is submitted.
	 */
	void setSynchronous(boolean synchronous);

	/**
	 * get the name of this stored process
	 */
	public String getName();

	/**
	 * set the name of this stored procedure
	 * 
	 * @param storedProcedureName
	 *            the name of the stored procedure
	 */
	public void setName(String storedProcedureName);

	/**
	 * declare an input parameter
	 * 
	 * @param name
	 * @param value
	 */
	public void declareInputParameter(String name, Object value);

	/**
	 * execute the stored process with the given configuration
	 * 
	 * @param storedProcConfig
	 */
	public void execute(StoredProcConfig storedProcConfig) throws Exception;

	/**
	 * get output parameter
	 * 
	 * @param name
	 */
	public Object getOutputParameter(String name);

	/**
	 * clear all parameters
	 */
	public void clearAllParameters();
}
