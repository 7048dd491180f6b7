/*
 * Holds one cluster's profile: its id and a collection of chart entries, both stored and returned
 * as the same references without checks, and null until their setters are called.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.text.dto;

import java.util.Collection;

public class ClusterProfileDTO {
	private String clusterId;
	private Collection<ClusterProfileChartDTO> clusterProfileChartDTO;

	public String getClusterId() {
		return clusterId;
	}

	public Collection<ClusterProfileChartDTO> getClusterProfileChartDTO() {
		return clusterProfileChartDTO;
	}

	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;

	}

	public void setClusterProfileChartDTO(Collection<ClusterProfileChartDTO> clusterProfileChartDTO) {
		this.clusterProfileChartDTO = clusterProfileChartDTO;
	}
}
