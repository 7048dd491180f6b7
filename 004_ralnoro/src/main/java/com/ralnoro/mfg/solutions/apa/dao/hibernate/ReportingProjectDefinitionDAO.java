package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectStageDTO;

import java.util.List;

import org.hibernate.SessionFactory;

/**
 * Definitions are keyed by String id. The deleted flag is passed as a single char, while the
 * stability monitoring DAO's DTO lookup takes a boolean. Some lookups return entities and others
 * return DTOs.
 */
public interface ReportingProjectDefinitionDAO extends GenericHibernateDAO<ReportingProjectDefinition, String>
{

    /* Create or Update Project Definition */
    ReportingProjectDefinitionDTO saveProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinitionDTO);

    /* Find Reporting Project Definition by its name */
    List<ReportingProjectDefinition> findAllReportingProjectsByName(String name);

    /* Find reporting project definition by its name and owner */
    List<ReportingProjectDefinition> findAllReportingProjectsByNameAndOwner(String name, String owner);

    /* find all reporting project definitions whose id are specified as input parameter & also matches specified delete flag */
    List<ReportingProjectDefinition> findAllReportProjectsWithSpecifiedIDsAndDeletedFlag(List<String> ids, char deletedFlag);

    /* find all detached reporting project definitions whose id are specified as input parameter
     * & also matches specified delete flag */
    List<ReportingProjectDefinitionDTO> findAllDetachedReportProjectsWithSpecifiedIDsAndDeletedFlag(List<String> ids,
            char deletedFlag);

    /* save reporting project definition stage */
    ReportingProjectStageDTO addStage(ReportingProjectStageDTO stageDetail);

    /* simply update the project definition status  */
    int updateProjectDefinitionStatus(String projectId, String status);

    /* get rp stage DAO instance */
    ReportingProjectStageDAO getReportingProjectStageDAO();

    /* update report project stage definition */
    ReportingProjectStageDTO updateStage(ReportingProjectStageDTO stageDTO, boolean mergeMode);

    /* find all soft deleted projects */
    List<ReportingProjectDefinitionDTO> findAllDeletedReportingProjects();

    /* To Find the status of the Project Definition */
    String findReportingProjectDefinitionStatus(String id);

    /**
     * Same name and owner lookup, but it leaves out the project whose id is excludedId.
     */
    List<ReportingProjectDefinition> findAllReportingProjectsByNameAndOwnerExcludeSpecificID(String name, String owner,String excludedId);

    /* find all reporting project definitions whose id are specified as input parameter */
    List<ReportingProjectDefinitionDTO> findActiveAndDeletedReportingProjectDefinitionDTO(List<String> ids);

    /* simply update the project definition IoT post processing flag */
    int updateProjectDefinitionIOTPostProcessingFlag(String projectId, String flag);

    /* simply update the project definition IoT input analysis to alert definition flag */
    int updateProjectDefinitionIOTInputAnalysisToAlertDefFlag(String projectId, String flag);

    /* To Get hibernate sessionFactory Instance */
    SessionFactory getSessionFactoryInstance() ;

    /**
     * Takes only the definition id and answers with a boolean.
     */
    boolean  checkIsUsed(String id);


}
