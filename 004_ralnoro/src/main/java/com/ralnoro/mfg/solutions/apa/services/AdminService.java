package com.ralnoro.mfg.solutions.apa.services;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dc.dto.ConfigurationParametersDTO;
import com.ralnoro.mfg.solutions.apa.model.domain.DefaultProperty;
import com.ralnoro.mfg.solutions.apa.model.domain.RuntimeProperty;
import com.ralnoro.mfg.solutions.apa.model.dto.LogInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;

import java.util.List;

/**
 * Defines the Admin Service operations like viewing the runtime properties
 * and the application logs.
 *
 */
public interface AdminService {

	/**
	 * This method gets the runtime configuration parameters from the
	 * <schema>.RuntimeProperty database table
	 *
	 * @return . The configuration parameters for the application
	 * @throws PAMException
	 */
	public List<RuntimeProperty> getRuntimeProperties() throws PAMException;

	/**
	 * Updates the given runtime property.
	 * 
	 * @param runtimeProperty
	 * @throws PAMException
	 */
	public void updateRuntimeProperty(RuntimeProperty runtimeProperty) throws PAMException;

	/**
	 * Get the log files details in the APP log directory.
	 * 
	 * @throws PAMException
	 *             . If unable to retrieve the log files
	 */
	public List<LogInfo> getAllLogs() throws PAMException;

	/**
	 * Gets the contents of the given log.
	 *
	 * @param log
	 * @param asHtml
	 * @return
	 * @throws PAMException
	 */
	public String getLogContents(LogInfo log, boolean asHtml) throws PAMException;

	/**
	 * This method gets the Application Housekeeping for  database table
	 *
	 * @return . The configuration parameters for the application
	 * @throws PAMException
	 */
	public List<ConfigurationParametersDTO> gethouseKeepingProperties() throws PAMException;

	/**
	 * This method gets the System Location for  database table
	 *
	 * @return . The configuration parameters for the application
	 * @throws PAMException
	 */
	public List<ConfigurationParametersDTO> getSystemLocationProperties() throws PAMException;

	/**
	 * This method gets the System Limit for  database table
	 *
	 * @return . The configuration parameters for the application
	 * @throws PAMException
	 */
	public List<ConfigurationParametersDTO> getSystemLimitProperties() throws PAMException;

	/**
	 * Resets the Service data cache
	 * @throws PAMException
	 */
	public void resetCache() throws PAMException;

	/**
	 * Returns the default properties, which are read separately from the runtime properties that
	 * getRuntimeProperties returns. Any failure is reported as PAMException, the checked exception
	 * every operation of this service declares.
	 */
	public List<DefaultProperty> getDefaultProperties() throws PAMException;

	/**
	 * Takes a whole list, unlike updateRuntimeProperty, which updates one property per call. This
	 * contract does not define what an empty or null list does.
	 */
	public void updateDefaultProperty(List<DefaultProperty> properties) throws PAMException;

	/**
	 * updates the reporting project definition status
	 * @param reportingProjectDefinition
	 */
	void updateReportingProjectDefinitionStatus(ReportingProjectDefinitionDTO reportingProjectDefinition) throws PAMException;
}
