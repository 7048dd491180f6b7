/*
 * Reads a project's model associations as DTOs and writes back their scoring selection, finding
 * each row by its composite id of project and model.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectModelAssociationDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectModelAssociation;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectModelAssociationId;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectModelAssociationDTO;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Restrictions;

/**
 * Data Access Class for the models associated with stability monitoring projects.
 */
@TransactionalDaoClass
public class StabilityMonitoringProjectModelAssociationDAOImpl extends
		GenericHibernateDAOImpl<StabilityMonitoringProjectModelAssociation, StabilityMonitoringProjectModelAssociationId> implements
		StabilityMonitoringProjectModelAssociationDAO {

	@Override
	public List<StabilityMonitoringProjectModelAssociationDTO> findModelAssociationsListByProjectId(String projectId) {
		List<StabilityMonitoringProjectModelAssociationDTO> dtos = StabilityMonitoringProjectDefinitionDAOHelper
				.convertModelAssociationsToDTOObject(findByCriteria(Restrictions.eq("id.projectId", projectId)));
		// A null list from the helper becomes an empty list, so callers can iterate without a null
		// check.
		return dtos == null ? new ArrayList<StabilityMonitoringProjectModelAssociationDTO>() : dtos;
	}

	/** Stores which of the project's models are selected for scoring. */
	@Override
	public void updateIncludeModelForScoring(String projectId, List<StabilityMonitoringProjectModelAssociationDTO> modelAssociations) {
		// Each DTO is looked up by the pair (projectId, its modelId), and only its
		// selectedForScoring value is copied. A DTO whose model has no association row for this
		// project is skipped without error, so two DTOs with one unknown model update one row.
		for (StabilityMonitoringProjectModelAssociationDTO dto : modelAssociations) {
			StabilityMonitoringProjectModelAssociation assoc = findById(
					new StabilityMonitoringProjectModelAssociationId(projectId, dto.getModelId()));
			if (assoc != null) {
				assoc.setSelectedForScoring(dto.getSelectedForScoring());
				update(assoc);
			}
		}
	}
}
