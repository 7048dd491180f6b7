/*
 * Wraps the per-group control chart results, in the order the service client produced the groups.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto;

import java.util.List;

public class ControlChartResultDTO {

	private List<ControlChartGroupResultDTO> controlChartGroupResultDTOs;

	public void setControlChartGroupResultDTOs(List<ControlChartGroupResultDTO> controlChartGroupResultDTOs) {
		this.controlChartGroupResultDTOs = controlChartGroupResultDTOs;
	}

	public List<ControlChartGroupResultDTO> getControlChartGroupResultDTOs() {
		return controlChartGroupResultDTOs;
	}

}
