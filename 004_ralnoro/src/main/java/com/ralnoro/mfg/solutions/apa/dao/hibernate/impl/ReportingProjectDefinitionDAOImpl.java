/*
 * Persists and queries reporting project definitions through Hibernate and converts between the
 * mapped entity and its DTO. Name- and owner-based lookups build Criteria restrictions, three
 * status and flag updates run bulk HQL statements that also stamp the modified time, and a native
 * SQL query checks whether a definition is referenced elsewhere. Saving turns a DTO, with its
 * stages and run-command info, into a new entity graph, stores it, and converts the result back.
 * Stage saves and updates go to the injected stage DAO, and conversion to a DTO looks up the
 * owner's display name through a located identity service.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.apa.common.aspect.MonitorMethod;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectStageDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectStage;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectStageRunCmdInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectStageDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.svcs.form.PromptLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The implementation class for the ReportingProjectDefinitionDAO interface.
 */
@TransactionalDaoClass
@MonitorMethod
public class ReportingProjectDefinitionDAOImpl extends GenericHibernateDAOImpl<ReportingProjectDefinition, String>
implements ReportingProjectDefinitionDAO

{

    /**
     * Injected by Spring; addStage and updateStage forward to it, and the getter exposes it to
     * callers that need the stage DAO directly.
     */
    @Autowired
    private ReportingProjectStageDAO reportingProjectStageDAO;

    @Override
    public ReportingProjectStageDAO getReportingProjectStageDAO()
    {
        return this.reportingProjectStageDAO;
    }

    /**
     * Find All reporting project Array with the supplied reporting project Name For
     * example, when retrieving a reporting project Array for a specified reporting project Name, you would provide a
     * reporting project Name here.
     * 
     * @return a list of ReportingProjects, all with the specified reporting project Name.
     */
    @Override
    public List<ReportingProjectDefinition> findAllReportingProjectsByName(String reportingProjectName)
    {
        // ilike compares case-insensitively and applies no wildcards of its own, so "Sales" also
        // matches "SALES". Any '%' or '_' the caller puts in the name acts as a LIKE wildcard. The
        // deleted flag is not checked, so projects marked deleted are returned too.
        Criterion criterion = Restrictions.ilike("projectDefinitionName", reportingProjectName);
        return findByCriteria(criterion);
    }

    @Override
    public int updateProjectDefinitionStatus(String projectDefinitionId, String status)
    {
        // Bulk HQL update: it goes straight to the database and returns the number of rows
        // changed, 0 when the id matches nothing. Entities already loaded in the current session
        // keep their old status and modified time.
        String queryString = "UPDATE ReportingProjectDefinition SET PRJ_DEF_STATUS_CD=:STATUS, PRJ_DEF_MODIFIED_DTTM=:MDFIED_TIME WHERE PRJ_DEF_ID=:PROJECT_DEFINITION_ID";
        return super.getSessionFactory().getCurrentSession().createQuery(queryString)
        .setString("PROJECT_DEFINITION_ID", projectDefinitionId).setTimestamp("MDFIED_TIME", new Date())
        .setString("STATUS", status).executeUpdate();
    }
    
    @Override
	public boolean checkIsUsed(String projectDefinitionId) {
		// Native SQL rather than Criteria, so the table and column names are database names and
		// must match the schema exactly.
		final String queryString = "select * from CUSTOM_ANALYSIS_POST_ACTION where INSTANCE_ID = :projectDefinitionId";
		// Every matching row is loaded only to test whether at least one exists.
		List list = getSessionFactory().getCurrentSession().createSQLQuery(queryString).setParameter("projectDefinitionId", projectDefinitionId).list();
		// No rows, or a null result, means no record refers to this definition, so it counts as
		// unused.
		if(list == null || list.size() <= 0){
			return false;
		}else{
			return true;
		}
	}

    /**
     * Find All reporting project Array with the supplied reporting project Name and Owner For example, when retrieving a
     * reporting project Array for a specified reporting project Name, you would provide a reporting project Name here.
     * 
     * @return a list of ReportingProjectDefinitions, all with the specified reporting project Name and Owner.
     */
    @Override
    public List<ReportingProjectDefinition> findAllReportingProjectsByNameAndOwner(String reportingProjectName,
            String ownerName)
            {
        // A row counts as not deleted when its deleted flag is null or "N", so 'Y' and any other
        // value are excluded. Owner and name are both compared case-insensitively.
        Criterion criterion = Restrictions.and(Restrictions.and(Restrictions.ilike("personOmrName", ownerName),
                Restrictions.ilike("projectDefinitionName", reportingProjectName)), Restrictions.or(Restrictions
                        .isNull("isMarkedDeletedFlag"), Restrictions.eq("isMarkedDeletedFlag", "N")));
        return findByCriteria(criterion);
            }

    /**
     * Find All reporting project Array with the supplied reporting project Name and Owner, excluding the project with
     * the given ID.
     * 
     * @return a list of ReportingProjectDefinitions, all with the specified reporting project Name and Owner.
     */
    @Override
    public List<ReportingProjectDefinition> findAllReportingProjectsByNameAndOwnerExcludeSpecificID(
            String reportingProjectName, String ownerName, String excludeID)
            {
        // Same filter as the owner-and-name lookup, with one more condition that drops the row
        // whose id equals excludeID. A definition compared against the others therefore never
        // matches itself.
        Criterion criterion = Restrictions.and(Restrictions.and(Restrictions.and(Restrictions.ilike("personOmrName", ownerName),
                Restrictions.ilike("projectDefinitionName", reportingProjectName)), Restrictions.ne(
                        "projectDefinitionId", excludeID)), Restrictions.or(Restrictions.isNull("isMarkedDeletedFlag"),
                                Restrictions.eq("isMarkedDeletedFlag", "N")));
        return findByCriteria(criterion);
            }

    @Override
    public ReportingProjectDefinitionDTO saveProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinitionDTO)
    {
        // convertToDomainObject builds a new entity with the DTO's id, and saveOrUpdate then
        // decides whether to insert or update it. Stages are rebuilt from the DTO each time, not
        // merged with the stored ones.
        ReportingProjectDefinition reportingProjectDefinition = saveOrUpdate(convertToDomainObject(reportingProjectDefinitionDTO));
        // true asks convertToDTO to convert the stages as well, so the caller gets back the saved
        // stages.
        return convertToDTO(reportingProjectDefinition, true);
    }

    @Override
    public List<ReportingProjectDefinition> findAllReportProjectsWithSpecifiedIDsAndDeletedFlag(List<String> reportingProjectIdList,
            char deletedFlag)
            {
        List<ReportingProjectDefinition> reportingProjectDefinitions = new ArrayList<ReportingProjectDefinition>();
        // A null or empty id list returns an empty list without running a query, so no empty IN
        // clause is ever sent.
        if (reportingProjectIdList != null && !reportingProjectIdList.isEmpty())
        {
            // The char is turned into a one-character string, so 'N' matches "N". Rows whose flag
            // is null match neither 'Y' nor 'N'.
            Criterion criterion = Restrictions.and(Restrictions.eq("isMarkedDeletedFlag", String.valueOf(deletedFlag)),
                    Restrictions.in("projectDefinitionId", reportingProjectIdList));
            reportingProjectDefinitions = findByCriteria(criterion);
        }
        return reportingProjectDefinitions;
            }

    @Override
    public List<ReportingProjectDefinitionDTO> findAllDetachedReportProjectsWithSpecifiedIDsAndDeletedFlag(
            List<String> reportingProjectIdList, char deletedFlag)
            {

        List<ReportingProjectDefinitionDTO> reportingProjectDefinitionDTOList = new ArrayList<ReportingProjectDefinitionDTO>();
        // This guard repeats the one in the called method. An empty input skips the per-row
        // conversion entirely.
        if (reportingProjectIdList != null && !reportingProjectIdList.isEmpty())
        {
            List<ReportingProjectDefinition> reportingProjectDefinitionList = this
                    .findAllReportProjectsWithSpecifiedIDsAndDeletedFlag(reportingProjectIdList, deletedFlag);
            if (reportingProjectDefinitionList != null)
            {
                for (ReportingProjectDefinition reportingProjectDefinition : reportingProjectDefinitionList)
                {
                    // false skips stage conversion. Each row still costs one identity-service
                    // lookup inside convertToDTO.
                    reportingProjectDefinitionDTOList.add(convertToDTO(reportingProjectDefinition, false));
                }
            }
        }
        return reportingProjectDefinitionDTOList;
            }
    
    /**
     * Find the active Reporting Projects from the given list of Reporting Project Definition IDs, together with all
     * Reporting Projects whose deleted flag is unset or 'Y'.
     */
    public List<ReportingProjectDefinition> findAllReportingProjectDefinition(List<String> reportingProjectIdList)
    {
		// Two groups are combined with OR. Rows flagged "N" are kept only if their id is in the
		// list, while rows flagged "Y" or with no flag are always kept. For example, with list [A,
		// B], A flagged N is returned, C flagged N is not, D flagged Y is returned and E with null
		// is returned.
		Criterion criterion = Restrictions.or(Restrictions.and(Restrictions.eq("isMarkedDeletedFlag", "N"), Restrictions
				.in("projectDefinitionId", reportingProjectIdList)), Restrictions.or(Restrictions
				.isNull("isMarkedDeletedFlag"),
				Restrictions.eq("isMarkedDeletedFlag", "Y")));
		return findByCriteria(criterion);
    }
    
    @Override
    public List<ReportingProjectDefinitionDTO> findActiveAndDeletedReportingProjectDefinitionDTO(List<String> reportingProjectIdList)
    {
        // This path has no empty-list guard, unlike
        // findAllReportProjectsWithSpecifiedIDsAndDeletedFlag.
        List<ReportingProjectDefinition> reportingProjectDefinitionList = findAllReportingProjectDefinition(reportingProjectIdList);
        List<ReportingProjectDefinitionDTO> reportingProjectDefinitionDTOList = new ArrayList<ReportingProjectDefinitionDTO>();
        for (ReportingProjectDefinition reportingProjectDefinition : reportingProjectDefinitionList)
        {
            reportingProjectDefinitionDTOList.add(convertToDTO(reportingProjectDefinition, false));
        }
        return reportingProjectDefinitionDTOList;
    }
    /**
     * To Convert the ReportingProjectDefinitionDTO to ReportingProjectDefinition domain object
     * @param rptDefDTO
     * @return ReportingProjectDefinition
     */
    private ReportingProjectDefinition convertToDomainObject(ReportingProjectDefinitionDTO rptDefDTO)
    {
        // Always a new instance, so Hibernate tells insert from update by the copied id, not by
        // object identity.
        ReportingProjectDefinition prjDef = new ReportingProjectDefinition();
        prjDef.setProjectDefinitionId(rptDefDTO.getProjectDefinitionId());
        prjDef.setProjectDefinitionName(rptDefDTO.getProjectDefinitionName());
        prjDef.setProjectDefinitionDescription(rptDefDTO.getProjectDefinitionDescription());
        prjDef.setPersonOmrName(rptDefDTO.getPersonOmrName());
        prjDef.setIsMarkedDeletedFlag(rptDefDTO.getIsMarkedDeletedFlag());
        prjDef.setProjectDefinitionFolder(rptDefDTO.getProjectDefinitionFolder());
        prjDef.setProjectDefinitionCreatedDateTime(rptDefDTO.getprojectDefinitionCreatedDateTime());
        prjDef.setProjectDefinitionModifiedDateTime(rptDefDTO.getProjectDefinitionModifiedDateTime());
        prjDef.setProjectDefinitionStatusCode(rptDefDTO.getProjectDefinitionStatusCode());
        prjDef.setIsIOTPostProcessAnalysisFlag(rptDefDTO.getIsIOTPostProcessAnalysisFlag());
        prjDef.setIsIOTInputAnalysisFlag(rptDefDTO.getIsIOTInputAnalysisFlag());
        
        List<ReportingProjectStageDTO> reportingProjectStagesList = rptDefDTO.getReportingProjectStages();
        // Taken once before the loop, so every stage missing a created or modified time in this
        // call gets the same timestamp.
        Date date = new Date();
        if (reportingProjectStagesList != null) {
            // Declared outside the loop but set again for every stage, so one stage's prompt XML
            // never carries over to the next.
            String promptValues = "";
            for (ReportingProjectStageDTO repProjectStage : reportingProjectStagesList) {
                ReportingProjectStage stage = new ReportingProjectStage();
                stage.setStageId(repProjectStage.getStageId());
                stage.setStageName(repProjectStage.getStageName());
                String promptId = repProjectStage.getPromptId();
                // A non-empty prompt id is resolved to its prompt-value XML through PromptLoader.
                // A null or empty id stores an empty string, not null.
                if(promptId != null && promptId.length() > 0){
                    promptValues = PromptLoader.getPromptValuesXML(promptId);
                }else{
                    promptValues = "";
                }
                stage.setStageParamValues(promptValues);
                stage.setStageCreatedDateTime(repProjectStage.getStageCreatedDateTime() == null ? date: repProjectStage.getStageCreatedDateTime());
                stage.setStageModifiedDateTime(repProjectStage.getStageModifiedDateTime() == null ? date : repProjectStage.getStageModifiedDateTime());
                // Unlike the created and modified times, the report-modified time is not
                // defaulted, so it stays null when the DTO has none.
                stage.setStageReportModifiedDateTime(repProjectStage.getStageReportModifiedDateTime());
                stage.setStageStatusCode(repProjectStage.getStageStatusCode());
                // Run-command info is created only for a non-empty run command id, so null and ""
                // both leave the stage without one.
                if ( ( repProjectStage.getRunCommandId() != null ) && (repProjectStage.getRunCommandId().length() > 0) ) {
                    ReportingProjectStageRunCmdInfo cmdInfo = new ReportingProjectStageRunCmdInfo();
                    //Check if the stageId can be used as runCmdInfoId
                    if (repProjectStage.getRunCmdStageIdExists())
                    {
                        // The stage id is copied onto the run-command info only when the DTO says
                        // one exists. Otherwise the info's id is left unset.
                        cmdInfo.setStageId(repProjectStage.getStageId());
                    }
                    cmdInfo.setRunCommandId(repProjectStage.getRunCommandId());
                    // Both sides of the one-to-one link are set, the info pointing to the stage
                    // here and the stage pointing to the info next, so the object graph is
                    // consistent before saving.
                    cmdInfo.setReportingProjectStage(stage);
                    stage.setRunCommandInfo(cmdInfo);
                    
                }
                prjDef.addReportingProjectStage(stage);
            }
        }       
        return prjDef;
    }
    
    /**
     * To Convert the ReportingProjectDefinition domain object to a ReportingProjectDefinitionDTO
     * @param reportingProjectDefinition
     * @param bIncludeRelations whether the stages are converted as well
     * @return ReportingProjectDefinitionDTO
     */
    private ReportingProjectDefinitionDTO convertToDTO(ReportingProjectDefinition reportingProjectDefinition, boolean bIncludeRelations)
    {
        ReportingProjectDefinitionDTO rptPrjDefDTO = new ReportingProjectDefinitionDTO();
        rptPrjDefDTO.setProjectDefinitionId(reportingProjectDefinition.getProjectDefinitionId());
        rptPrjDefDTO.setProjectDefinitionName(reportingProjectDefinition.getProjectDefinitionName());
        rptPrjDefDTO.setProjectDefinitionDescription(reportingProjectDefinition.getProjectDefinitionDescription());
        
        // The stored owner name is copied as is, and a separate display name is resolved from it
        // below.
        String name = reportingProjectDefinition.getPersonOmrName();
        rptPrjDefDTO.setPersonOmrName(name);
        String displayName = null;
        IdentityDTO swaIdentity = null;
        try
        {
            // The service is fetched from the bean locator on every conversion, and converting a
            // list runs one identity lookup per definition.
            SWAIdentityService swaIdentityService = WarrantySpringBeanLocator.getSWAIdentityService();
            swaIdentity = swaIdentityService.getSWAIdentity(name, true, false, false);
        } 
        catch (Exception e) {
            // the owner may not resolve to an identity; leave the display name unset
            swaIdentity = null;
        }
        if ( null != swaIdentity ) {
            displayName = swaIdentity.getDisplayName();
        }
        rptPrjDefDTO.setDisplayName(displayName);
        rptPrjDefDTO.setIsMarkedDeletedFlag(reportingProjectDefinition.getIsMarkedDeletedFlag());
        rptPrjDefDTO.setProjectDefinitionFolder(reportingProjectDefinition.getProjectDefinitionFolder());
        rptPrjDefDTO.setProjectDefinitionCreatedDateTime(reportingProjectDefinition.getprojectDefinitionCreatedDateTime());
        rptPrjDefDTO.setProjectDefinitionModifiedDateTime(reportingProjectDefinition.getProjectDefinitionModifiedDateTime());
        rptPrjDefDTO.setProjectDefinitionStatusCode(reportingProjectDefinition.getProjectDefinitionStatusCode());
        rptPrjDefDTO.setIsIOTPostProcessAnalysisFlag(reportingProjectDefinition.getIsIOTPostProcessAnalysisFlag());
        rptPrjDefDTO.setIsIOTInputAnalysisFlag(reportingProjectDefinition.getIsIOTInputAnalysisFlag());
        
        if (bIncludeRelations)
        {
            // Stages come from a Set, so the order of the resulting list follows the Set's
            // iteration order, not any stage field.
            Set<ReportingProjectStage> reportingProjectStagesSet = reportingProjectDefinition.getReportingProjectStages();
            List<ReportingProjectStageDTO> reportingProjectStagesList = new ArrayList<ReportingProjectStageDTO>();
            for (ReportingProjectStage repProjectStage : reportingProjectStagesSet)
            {
                ReportingProjectStageDTO stageDTO = new ReportingProjectStageDTO();
                stageDTO.setStageId(repProjectStage.getStageId());
                // The definition id is taken from the DTO built above, so every stage DTO points
                // to its parent.
                stageDTO.setReportingProjectDefintionId(rptPrjDefDTO.getProjectDefinitionId());
                stageDTO.setStageName(repProjectStage.getStageName());
                stageDTO.setStageStatusCode(repProjectStage.getStageStatusCode());
                stageDTO.setStageCreatedDateTime(repProjectStage.getStageCreatedDateTime());
                stageDTO.setStageModifiedDateTime(repProjectStage.getStageModifiedDateTime());
                stageDTO.setStageReportModifiedDateTime(repProjectStage.getStageReportModifiedDateTime());
                // Stage parameter values and the run-command stage id are not copied back. Only
                // the run command id is copied, and only when run-command info exists.
                if (repProjectStage.getRunCommandInfo()!=null)
                		stageDTO.setRunCommandId(repProjectStage.getRunCommandInfo().getRunCommandId());
                
                reportingProjectStagesList.add(stageDTO);
            }
            // The DTO's stage list is replaced only when there is at least one stage, so a
            // definition without stages leaves the DTO's own default in place.
            if (reportingProjectStagesList.size() > 0)
            {
                rptPrjDefDTO.setReportingProjectStages(reportingProjectStagesList);
            }
        }
        return rptPrjDefDTO;
    }

    @Override
    public ReportingProjectStageDTO addStage(ReportingProjectStageDTO stage)
    {
        // Stage persistence is left entirely to the stage DAO, and its returned DTO is passed back
        // unchanged.
        return this.reportingProjectStageDAO.saveReportingProjectStage(stage);
    }

    @Override
    public ReportingProjectStageDTO updateStage(ReportingProjectStageDTO stage, boolean mergeMode)
    {
        // mergeMode is passed through unchanged, and its meaning is decided by the stage DAO.
        return this.reportingProjectStageDAO.updateReportingProjectStage(stage, mergeMode);
    }


    // Finds all reporting projects marked as deleted
    @Override
    public List<ReportingProjectDefinitionDTO> findAllDeletedReportingProjects()
    {
    	// Only rows flagged exactly "Y" count here. Rows with a null flag are not treated as
    	// deleted.
    	Criterion criterion = Restrictions.eq("isMarkedDeletedFlag", "Y");
        List<ReportingProjectDefinition> reportingProjectDefinitionList = findByCriteria(criterion);
        List<ReportingProjectDefinitionDTO> reportingProjectDefinitionDTOList = new ArrayList<ReportingProjectDefinitionDTO>();
        for (ReportingProjectDefinition reportingProjectDefinition : reportingProjectDefinitionList)
        {
        	reportingProjectDefinitionDTOList.add(convertToDTO(reportingProjectDefinition, false));
        }
        return reportingProjectDefinitionDTOList;
	}

	@Override
	public String findReportingProjectDefinitionStatus(
			String reportingProjectDefinitionId) {
		String projectDefinitionStatusCode = null;
		// String.valueOf turns a null id into the text "null". The match is a case-insensitive
		// LIKE, not an equality check.
		Criterion criterion = Restrictions.ilike("projectDefinitionId", String.valueOf(reportingProjectDefinitionId));
        List<ReportingProjectDefinition> reportingProjectDefinitionList = findByCriteria(criterion);
        // If several rows match, the loop keeps the status of the last one. With no match the
        // method returns null.
        for(ReportingProjectDefinition reportingProjectDefinition : reportingProjectDefinitionList){
        	projectDefinitionStatusCode = reportingProjectDefinition.getProjectDefinitionStatusCode();
        }
		return projectDefinitionStatusCode;
	}

	@Override
	public int updateProjectDefinitionIOTPostProcessingFlag(
			String reportingProjectDefinitionId,
			String executeOnAlertReportingProject) {
		
        // Same bulk-update pattern as the status update: it sets the post-processing flag column,
        // stamps the modified time with the current time, and returns the affected row count.
        String queryString = "UPDATE ReportingProjectDefinition SET IS_POST_PROCESSING_ANALYSIS_FLG=:POST_PROCESSING_FLAG, PRJ_DEF_MODIFIED_DTTM=:MDFIED_TIME WHERE PRJ_DEF_ID=:PROJECT_DEFINITION_ID";
        return super.getSessionFactory().getCurrentSession().createQuery(queryString)
        .setString("PROJECT_DEFINITION_ID", reportingProjectDefinitionId).setTimestamp("MDFIED_TIME", new Date())
        .setString("POST_PROCESSING_FLAG", executeOnAlertReportingProject).executeUpdate();	
	}	
	

	@Override
	public int updateProjectDefinitionIOTInputAnalysisToAlertDefFlag(
			String reportingProjectDefinitionId,
			String inputAnalysisToAlertDefFlag) {
		
        // Writes the input-analysis flag column through a named parameter called
        // POST_PROCESSING_FLAG, and like the other updates stamps the modified time and bypasses
        // session-cached entities.
        String queryString = "UPDATE ReportingProjectDefinition SET IS_INPUT_ANALYSIS_TO_ALT_DEF_FLG=:POST_PROCESSING_FLAG, PRJ_DEF_MODIFIED_DTTM=:MDFIED_TIME WHERE PRJ_DEF_ID=:PROJECT_DEFINITION_ID";
        return super.getSessionFactory().getCurrentSession().createQuery(queryString)
        .setString("PROJECT_DEFINITION_ID", reportingProjectDefinitionId).setTimestamp("MDFIED_TIME", new Date())
        .setString("POST_PROCESSING_FLAG", inputAnalysisToAlertDefFlag).executeUpdate();	
		
	}	

    @Override
    public SessionFactory getSessionFactoryInstance() {
        // Returns the factory inherited from the generic DAO, the same one the HQL and SQL queries
        // above get their current session from.
        return this.getSessionFactory();
    }
}
