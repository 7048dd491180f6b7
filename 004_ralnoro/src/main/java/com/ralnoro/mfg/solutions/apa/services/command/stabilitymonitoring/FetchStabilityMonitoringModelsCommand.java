/*
 * Loads every stability monitoring model through the DAO returned by PAMSpringBeanLocator and
 * keeps the list for getStabilityMonitoringModels; any failure is rethrown as a PAMException with
 * the fetch-statistical-model code.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringModelsDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringModels;

import java.util.ArrayList;
import java.util.List;

public class FetchStabilityMonitoringModelsCommand extends CommandBase {

	private StabilityMonitoringModelsDAO stabilityMonitoringModelsDAO;
	/**
	 * Starts empty, so the getter returns an empty list rather than null before the command runs
	 * or if the lookup fails.
	 */
	private List<StabilityMonitoringModels> stabilityMonitoringModels = new ArrayList<StabilityMonitoringModels>();

	public FetchStabilityMonitoringModelsCommand() {
	}

	public FetchStabilityMonitoringModelsCommand(
			StabilityMonitoringModelsDAO stabilityMonitoringModelsDAO) {
		this.stabilityMonitoringModelsDAO = stabilityMonitoringModelsDAO;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// The DAO is always taken from the bean locator at run time, replacing any DAO given
			// to the constructor.
			stabilityMonitoringModelsDAO = PAMSpringBeanLocator
					.getStabilityMonitoringModelDAO();
			stabilityMonitoringModels = stabilityMonitoringModelsDAO
					.findAll();
		} catch (Exception e) {
			throw new PAMException(
					PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_STATISTICAL_MODEL_TXT,
					e);
		}
	}

	public List<StabilityMonitoringModels> getStabilityMonitoringModels() {
		return this.stabilityMonitoringModels;
	}

}
