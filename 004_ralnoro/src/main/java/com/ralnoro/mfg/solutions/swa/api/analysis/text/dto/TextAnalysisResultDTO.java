/*
 * Bundles a text analysis result: the cluster column description, the cluster profile result, the
 * name of the message column and a set of restricted column metadata. Only the restricted set has
 * a starting value, an empty HashSet, so it reads as empty rather than null until it is replaced.
 * The other fields remain null until set.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.text.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.HashSet;
import java.util.Set;

public class TextAnalysisResultDTO {
	private ClustersDTO clustersDTO;
	private ClusterProfileResultDTO clusterProfileResultDTO;
	private String messageColumnName;
	private Set<ColumnMeta> restrictedColumns = new HashSet<>();
	
	public ClustersDTO getClustersDTO() {
		return clustersDTO;
	}

	public void setClustersDTO(ClustersDTO clusterDTO) {
		this.clustersDTO = clusterDTO;
	}

	public void setClusterProfileResultDTO(ClusterProfileResultDTO clusterProfileResultDTO) {
		this.clusterProfileResultDTO = clusterProfileResultDTO;
	}
	public ClusterProfileResultDTO getClusterProfileResultDTO() {
		return clusterProfileResultDTO;
	}

	public void setMessageColumnName(String messageColumnName) {
		this.messageColumnName = messageColumnName;
	}
	public String getMessageColumnName() {
		return messageColumnName;
	}
	public void setRestrictedColumns(Set<ColumnMeta> restrictedColumns) {
		this.restrictedColumns = restrictedColumns;
	}
	public Set<ColumnMeta> getRestrictedColumns() {
		return restrictedColumns;
	}
	
}
