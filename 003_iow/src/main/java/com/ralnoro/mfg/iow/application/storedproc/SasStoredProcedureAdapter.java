/*
 * Runs a SAS stored process through the job execution service, either waiting for its outputs or
 * only submitting it. Callers declare inputs and typed outputs on the adapter, then call
 * execute(), which copies them into a new StoredProcConfig, passes that to
 * execute(StoredProcConfig), and copies the converted outputs back so getOutputParameter can read
 * them. The service must be set before any run, and the no-argument execute() clears the declared
 * inputs and outputs afterwards, so each run needs them declared again.
 */
package com.ralnoro.mfg.iow.application.storedproc;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.sasexec.JobExecutionSummary;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.security.core.context.SecurityContextHolder;

public class SasStoredProcedureAdapter implements SasStoredProcedure {

	private String name;

	private boolean synchronous = true;

	private HashMap<String, Object> _inputParametersMap = new HashMap<String, Object>();

	private HashMap<String, Object> _outputParametersMap = new HashMap<String, Object>();

	/**
	 * Declared output names mapped to the type that decides conversion of each returned string: an
	 * Integer type gets the value parsed, any other type keeps the string.
	 */
	private HashMap<String, Class> _outputParametersTypeMap = new HashMap<String, Class>();

	private String path;

	private MfgSASJobExecutionService service;

	private Logger logger = Logger.getLogger(SasStoredProcedureAdapter.class);

	@SuppressWarnings("unused")
	protected SasStoredProcedureAdapter() {
	}

	/**
	 * constructs a new instance
	 * 
	 * @param name
	 */
	public SasStoredProcedureAdapter(String name) {
		clearAllParameters();
		setName(name);

	}

	/**
	 * Init this stored process
	 * 
	 * @param path
	 * @param name
	 */
	public SasStoredProcedureAdapter(String path, String name) {
		setPath(path);
		setName(name);
	}

	public boolean isSynchronous() {
		return synchronous;
	}

	public void setSynchronous(boolean synchronous) {
		this.synchronous = synchronous;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public MfgSASJobExecutionService getService() {
		return service;
	}

	public void setService(MfgSASJobExecutionService service) {
		this.service = service;
	}

	public void declareInputParameter(String name, Object value) {
		_inputParametersMap.put(name, value);
	}

	public void declareOutputParameter(String name) {
		declareOutputParameter(name, Object.class);
	}

	public void declareOutputParameter(String name, Class type) {
		_outputParametersTypeMap.put(name, type);
	}

	public Object getOutputParameter(String name) {
		return _outputParametersMap.get(name);
	}

	public void clearAllParameters() {
		_inputParametersMap.clear();
		_outputParametersMap.clear();
		_outputParametersTypeMap.clear();
	}

	public void execute() throws Exception {
		// Results of an earlier run are dropped first, so after an asynchronous run, which fills
		// no outputs, every getOutputParameter call returns null.
		_outputParametersMap.clear();
		StoredProcConfig config = new StoredProcConfig();

		for (Map.Entry<String, Object> entry : _inputParametersMap.entrySet()) {
			config.declareInputParameter(entry.getKey(), entry.getValue());
		}
		for (Map.Entry<String, Class> entry : _outputParametersTypeMap.entrySet()) {
			config.declareOutputParameter(entry.getKey(), entry.getValue());
		}
		execute(config);
		_outputParametersMap.putAll(config.getOutputParametersMap());
		// Declarations are cleared only after a run returns normally; if execute(config) throws,
		// they remain for another attempt.
		_inputParametersMap.clear();
		_outputParametersTypeMap.clear();
	}

	/**
	 * executes a stored process
	 */
	public void execute(StoredProcConfig storedProcConfig) throws Exception {
		MfgCommonsStoredProcedure storedProcess = new MfgCommonsStoredProcedure();
		// Path is set before name because the job builds its full path inside setName.
		storedProcess.setPath(getPath());
		storedProcess.setName(name);
		String inputParams = "";
		for (Map.Entry<String, Object> entry : storedProcConfig.getInputParametersMap().entrySet()) {
			String param = entry.getKey();
			// Each input value must be non-null, since it is sent as its toString() text.
			String paramValue = entry.getValue().toString();
			inputParams += "InputParamName=" + param + " InputParamValue=" + paramValue + "\n";
			storedProcess.addInputParameter(param, paramValue);
		}
		storedProcess.setOutputParamNames(storedProcConfig.getOutputParametersTypeMap().keySet());
		// Building this message reads the current user's name, so an Authentication must be
		// present in the Spring Security context even though the name only feeds the log.
		logger.info("executing execute() sync=" + isSynchronous() + "\nStored process name = " + getName() + " Path = " + storedProcess.getPath()
				+ "\nWith InputParams=" + inputParams + "With Principal User= "
				+ SecurityContextHolder.getContext().getAuthentication().getName());

		if (isSynchronous()) {
			String outputParams = "";
			JobExecutionSummary executionResult = executeSynch(storedProcess);
			// A null summary leaves the config's output map as it was, which is empty on the
			// execute() path.
			if (executionResult != null) {
				logger.info("Sync JobId=" + executionResult.getJesId());

				Map<String, String> outputParameters = executionResult.getOutputParameters();
				Map<String, Object> configOutputParametersMap = storedProcConfig.getOutputParametersMap();
				configOutputParametersMap.clear();

				for (Map.Entry<String, Class> entry : storedProcConfig.getOutputParametersTypeMap().entrySet()) {
					String parameterName = entry.getKey();
					String outputParameterValue = outputParameters.get(parameterName);
					outputParams += "outputParameterName =" + parameterName + " , outputParameterValue =" + outputParameterValue + "\n";

					// An Integer output is parsed from its string, so "42" becomes 42, while a
					// missing or non-numeric value throws NumberFormatException; any other type
					// stores the string as returned, or null when the service returned no such
					// name.
					if (Integer.class.isAssignableFrom(entry.getValue())) {
						configOutputParametersMap.put(parameterName, Integer.parseInt(outputParameterValue));
					} else {
						configOutputParametersMap.put(parameterName, outputParameterValue);
					}
					logger.info("executed stored process =" + getName() + "\nOutput Params=" + outputParams);
				}
			}
			logger.info("JobExecutionSummary result=" + executionResult);

		} else {
			// No outputs are read back on this path; only the job id is logged.
			String executionId = executeAsynch(storedProcess);
			logger.info("ASync JobId=" + executionId);
		}
	}

	private JobExecutionSummary executeSynch(MfgCommonsStoredProcedure storedProcess) throws MfgCommonsException {
		try {
			return service.submitWithWait(storedProcess, true);
		} catch (MfgCommonsException e) {
			throw e;
		}
	}

	private String executeAsynch(MfgCommonsStoredProcedure storedProcess) throws MfgCommonsException {
		try {
			service.submitAsync(storedProcess);
			// The id is read from the job after submission, relying on the service having recorded
			// it there.
			return storedProcess.getExecutionJobId();
		} catch (MfgCommonsException e) {
			throw e;
		}
	}

}
