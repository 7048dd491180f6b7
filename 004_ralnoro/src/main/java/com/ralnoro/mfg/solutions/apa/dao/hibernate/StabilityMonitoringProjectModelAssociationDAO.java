/*
 * Persists model associations of a stability monitoring project under a composite id and adds
 * project-level operations that work with DTOs. The project definition DAO hands this DAO out
 * through getStabilityMonitoringProjectModelAssociationDAO.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectModelAssociation;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectModelAssociationId;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectModelAssociationDTO;

import java.util.List;

public abstract interface StabilityMonitoringProjectModelAssociationDAO extends
		GenericHibernateDAO<StabilityMonitoringProjectModelAssociation, StabilityMonitoringProjectModelAssociationId> {

	/**
	 * Returns DTOs rather than entities, selected by project id.
	 */
	List<StabilityMonitoringProjectModelAssociationDTO> findModelAssociationsListByProjectId(
			String stabilityMonitoringProjectId);

	/**
	 * Takes DTOs, not entities, together with the owning project id.
	 */
	void updateIncludeModelForScoring(String projectId,
			List<StabilityMonitoringProjectModelAssociationDTO> modelAssociations);

}
