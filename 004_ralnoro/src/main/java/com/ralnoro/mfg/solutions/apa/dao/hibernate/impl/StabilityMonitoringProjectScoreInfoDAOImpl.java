/*
 * Saves score information for a stability monitoring project through the inherited generic
 * Hibernate DAO. Each method builds a project definition that carries only the given project id
 * and links the score record to it. It then calls persist, update or saveOrUpdate. The DTO-based
 * methods convert in and out through StabilityMonitoringProjectDefinitionDAOHelper. Any exception
 * raised along the way, including one from conversion, reaches the caller as a PAMException.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectScoreInfoDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectScoreInfo;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectScoreInfoId;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectScoreInfoDTO;

/**
 * Data Access Class for StabilityMonitoringProjectScoreInfo objects.
 */
@TransactionalDaoClass
public class StabilityMonitoringProjectScoreInfoDAOImpl extends
        GenericHibernateDAOImpl<StabilityMonitoringProjectScoreInfo, StabilityMonitoringProjectScoreInfoId> implements
        StabilityMonitoringProjectScoreInfoDAO {

    /**
     * Inserts a new score record for the project and returns it converted back to a DTO, so the
     * caller sees the state that persist handed back.
     */
    @Override
    public StabilityMonitoringProjectScoreInfoDTO persistScoreInformation(String projectId,
                                                                          StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO)
            throws PAMException {
        try {
            // Only the id is set on this definition; it serves to tie the converted score record
            // to the project.
            StabilityMonitoringProjectDefinition def = new StabilityMonitoringProjectDefinition();
            def.setProjectId(projectId);
            StabilityMonitoringProjectScoreInfo scoreInfo = StabilityMonitoringProjectDefinitionDAOHelper
                    .convertScoringInformationToDomainObject(def, scoreInfoDTO);
            // Links the score record to the definition before it is saved.
            def.addScoringInformation(scoreInfo);
            scoreInfo = this.persist(scoreInfo);
            return StabilityMonitoringProjectDefinitionDAOHelper.convertScoringInformationToDTOObject(scoreInfo);

        }
        catch (Exception ex) {
            // Every exception, checked or unchecked, is rethrown as a PAMException built from it.
            throw new PAMException(ex);
        }
    }

    @Override
    public StabilityMonitoringProjectScoreInfoDTO updateScoreInformation(String projectId,
                                                                         StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO)
            throws PAMException {
        try {
            StabilityMonitoringProjectDefinition def = new StabilityMonitoringProjectDefinition();
            def.setProjectId(projectId);
            StabilityMonitoringProjectScoreInfo scoreInfo = StabilityMonitoringProjectDefinitionDAOHelper
                    .convertScoringInformationToDomainObject(def, scoreInfoDTO);
            def.addScoringInformation(scoreInfo);

            // Same steps as persistScoreInformation, except that the record is handed to update
            // rather than persist.
            scoreInfo = this.update(scoreInfo);
            return StabilityMonitoringProjectDefinitionDAOHelper.convertScoringInformationToDTOObject(scoreInfo);
        }
        catch (Exception ex) {
            throw new PAMException(ex);
        }
    }

    @Override
    public StabilityMonitoringProjectScoreInfoDTO addOrUpdateScoreInformation(String projectId,
                                                                              StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO)
            throws PAMException {
        try {
            StabilityMonitoringProjectDefinition def = new StabilityMonitoringProjectDefinition();
            def.setProjectId(projectId);
            StabilityMonitoringProjectScoreInfo scoreInfo = StabilityMonitoringProjectDefinitionDAOHelper
                    .convertScoringInformationToDomainObject(def, scoreInfoDTO);
            def.addScoringInformation(scoreInfo);

            // saveOrUpdate lets one call serve both a new and an existing score record, and the
            // result is converted back for the caller.
            scoreInfo = this.saveOrUpdate(scoreInfo);
            return StabilityMonitoringProjectDefinitionDAOHelper.convertScoringInformationToDTOObject(scoreInfo);
        }
        catch (Exception ex) {
            throw new PAMException(ex);
        }
    }

    /**
     * This overload is for a caller that already holds a domain object. No DTO conversion happens
     * and nothing is returned, so the value saveOrUpdate returns is dropped.
     */
    @Override
    public void addOrUpdateScoreInformation(String projectId, StabilityMonitoringProjectScoreInfo scoreInfo)
            throws PAMException {
        try {
            StabilityMonitoringProjectDefinition def = new StabilityMonitoringProjectDefinition();
            def.setProjectId(projectId);
            def.addScoringInformation(scoreInfo);

            this.saveOrUpdate(scoreInfo);
        }
        catch (Exception ex) {
            throw new PAMException(ex);
        }
    }

}
