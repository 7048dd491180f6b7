/*
 * Converts a stability monitoring project between its DTO form and its domain object form, in both
 * directions, including the target variable, stable periods, explanatory variables, model
 * associations and scoring information. Each full conversion first builds the parent object from
 * the base fields. It then hands that same parent to one helper per child group, which fills it in
 * place and returns it. Domain child objects get a back-reference to the parent project, and
 * several build their composite keys from the parent's project id, so the base step must run
 * before the child steps. Date-time fields that the DTO carries as strings pass through one shared
 * static formatter, while the other date fields are copied as they are.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectExplanatoryVariable;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectExplanatoryVariableId;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectModelAssociation;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectModelAssociationId;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectScoreInfo;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectScoreInfoId;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectStablePeriod;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectTargetVariable;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectExplanatoryVariableDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectModelAssociationDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectScoreInfoDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectStablePeriodDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectTargetVariableDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;

import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * This class converts STABILITY_MONITORING_PROJECT_DEFINITION data between DTO and domain objects
 * </p>
 */
public class StabilityMonitoringProjectDefinitionDAOHelper {

    /**
     * Shared by every conversion in both directions. DTO strings are parsed with this pattern
     * (two-digit month, two-digit day, four-digit year, then a 24-hour clock time with seconds),
     * and domain dates are formatted back with it, using the JVM's default time zone.
     * SimpleDateFormat keeps a mutable Calendar and is not thread-safe, so the anonymous subclass
     * synchronizes the two methods that the other format and parse calls funnel into.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss") {
        private static final long serialVersionUID = 1L;

        // DateFormat.format(Date) delegates to this three-argument method, so locking here
        // serializes every format call this class makes on the shared instance.
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        // DateFormat.parse(String) delegates to this method and throws ParseException when nothing
        // could be parsed, so unparseable text still surfaces as a checked exception after the
        // lock is released.
        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    };

    /**
     * Converts the project information from DTO object to domain object with all the child
     * elements included.
     * 
     * @param stabilityMonitoringProjectDefinitionDTO
     * @return StabilityMonitoringProjectDefinition
     * @throws PAMException
     */
    public static StabilityMonitoringProjectDefinition convertFullDefinitionDTOToDomainObject(
            StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) throws PAMException {
        // Stays null until the base step succeeds. A failure in any step is rethrown as
        // PAMException, so callers never receive a partly filled project.
        StabilityMonitoringProjectDefinition project = null;
        try {
            // Must come first: it creates the project and copies its id, which the model
            // association and scoring steps read back through project.getProjectId() to build
            // their composite keys. Each later step mutates and returns this same instance, so
            // their return values are ignored.
            project = convertBaseDefinitionToDomainObject(stabilityMonitoringProjectDefinitionDTO);
            convertTargetVariableToDomainObject(project, stabilityMonitoringProjectDefinitionDTO);
            convertStablePeriodToDomainObject(project, stabilityMonitoringProjectDefinitionDTO);
            convertExplanatoryVariablesToDomainObject(project, stabilityMonitoringProjectDefinitionDTO);
            convertModelAssociationsToDomainObject(project, stabilityMonitoringProjectDefinitionDTO);
            convertScoringInformationToDomainObject(project, stabilityMonitoringProjectDefinitionDTO);
        } catch (Exception ex) {
            throw new PAMException(ex);
        }
        return project;
    }

    /**
     * Converts the project information from Domain object to DTO object with all the child elements
     * included.
     * 
     * @param stabilityMonitoringProjectDefinition
     * @return StabilityMonitoringProjectDefinitionDTO
     * @throws PAMException
     */
    public static StabilityMonitoringProjectDefinitionDTO convertFullDomainObjectToDTO(
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition) throws PAMException {
        // As in the reverse direction, any exception from a step, including identity or formatter
        // failures that escape, is wrapped in PAMException and the partial DTO is discarded.
        StabilityMonitoringProjectDefinitionDTO projectDTO = null;
        try {
            // Creates the DTO that the following steps fill in place. Null or empty child
            // collections on the domain object end up as null lists on the DTO, except scoring
            // information, which is simply left unset.
            projectDTO = convertBaseProjectDefinitionToDTO(stabilityMonitoringProjectDefinition);
            convertTargetVariableToDTOObject(projectDTO, stabilityMonitoringProjectDefinition);
            convertStablePeriodToDTOObject(projectDTO, stabilityMonitoringProjectDefinition);
            convertExplanatoryVariablesToDTOObject(projectDTO, stabilityMonitoringProjectDefinition);
            convertModelAssociationsToDTOObject(projectDTO, stabilityMonitoringProjectDefinition);
            convertScoringInformationToDTOObject(projectDTO, stabilityMonitoringProjectDefinition);
        } catch (Exception ex) {
            throw new PAMException(ex);
        }
        return projectDTO;
    }

    /**
     * Converts the base definition information from DTO to domain object
     * 
     * @param stabilityMonitoringProjectDefinitionDTO
     * @return StabilityMonitoringProjectDefinition
     * @throws Exception
     */
    public static StabilityMonitoringProjectDefinition convertBaseDefinitionToDomainObject(
            StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) throws Exception {
        // Returns a new object with no child collections filled, so on its own this copies only
        // the scalar project fields; the later steps add the children.
        StabilityMonitoringProjectDefinition project = new StabilityMonitoringProjectDefinition();

        project.setProjectId(stabilityMonitoringProjectDefinitionDTO.getProjectId());
        project.setProjectName(stabilityMonitoringProjectDefinitionDTO.getProjectName());
        project.setProjectDescription(stabilityMonitoringProjectDefinitionDTO.getProjectDescription());
        project.setProjectCreatedDate(stabilityMonitoringProjectDefinitionDTO.getProjectCreatedDate());
        project.setProjectModifiedDate(stabilityMonitoringProjectDefinitionDTO.getProjectModifiedDate());
        project.setPersonOmrName(stabilityMonitoringProjectDefinitionDTO.getPersonOmrName());
        project.setProjectStatusCode(stabilityMonitoringProjectDefinitionDTO.getProjectStatusCode());
        project.setIsMarkedDeletedFlag(stabilityMonitoringProjectDefinitionDTO.getIsMarkedDeletedFlag());
        project.setIsScheduledFlag(stabilityMonitoringProjectDefinitionDTO.getIsScheduledFlag());
        project.setIsSharedFlag(stabilityMonitoringProjectDefinitionDTO.getIsSharedFlag());

        project.setAggregationMethodCode(stabilityMonitoringProjectDefinitionDTO.getAggregationMethodCode());
        project.setPeriodicityIntervalCode(stabilityMonitoringProjectDefinitionDTO.getPeriodicityIntervalCode());
        project.setPeriodicityNumber(stabilityMonitoringProjectDefinitionDTO.getPeriodicityNumber());
        project.setApplyTestWhileFitting(stabilityMonitoringProjectDefinitionDTO.getApplyTestWhileFitting());
        // Fit start and end arrive as strings and must match the shared pattern, otherwise
        // ParseException propagates and no project is returned. A null string leaves the domain
        // field at whatever the new object starts with.
        if (stabilityMonitoringProjectDefinitionDTO.getFitEndDateTime() != null) {
            project.setFitEndDateTime(formatter.parse(stabilityMonitoringProjectDefinitionDTO.getFitEndDateTime()));
        }
        if (stabilityMonitoringProjectDefinitionDTO.getFitStartDateTime() != null) {
            project.setFitStartDateTime(formatter.parse(stabilityMonitoringProjectDefinitionDTO.getFitStartDateTime()));
        }
        // Unlike the fit start and end times, the last fit time is copied without the formatter,
        // as are the created and modified dates above.
        project.setLastFitDateTime(stabilityMonitoringProjectDefinitionDTO.getLastFitDateTime());
        project.setProjectPageMark(stabilityMonitoringProjectDefinitionDTO.getProjectPageMark());
        project.setScheduledForScoring(stabilityMonitoringProjectDefinitionDTO.getScheduledForScoring());

        return project;
    }

    /**
     * Converts the Target Variable information from DTO to domain object
     * 
     * @param project
     * @param stabilityMonitoringProjectDefinitionDTO
     * @return StabilityMonitoringProjectDefinition
     */
    public static StabilityMonitoringProjectDefinition convertTargetVariableToDomainObject(
            StabilityMonitoringProjectDefinition project,
            StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) {
        // A null target variable on the DTO leaves the project without one; nothing is cleared.
        if (stabilityMonitoringProjectDefinitionDTO.getTargetVariable() != null) {
            StabilityMonitoringProjectTargetVariable targVar = new StabilityMonitoringProjectTargetVariable();
            targVar.setContentId(stabilityMonitoringProjectDefinitionDTO.getTargetVariable().getContentId());
            targVar.setTransformationCode(stabilityMonitoringProjectDefinitionDTO.getTargetVariable()
                    .getTransformationCode());
            targVar.setContentTypeCode(stabilityMonitoringProjectDefinitionDTO.getTargetVariable().getContentTypeCode());
            targVar.setUnitOfMeasure(stabilityMonitoringProjectDefinitionDTO.getTargetVariable().getUnitOfMeasure());

            // Setting the reference in both directions lets the target variable reach its project
            // and the project reach its target variable.
            targVar.setStabilityMonitoringDefinition(project);
            project.setTargetVariable(targVar);
        }
        return project;
    }

    /**
     * Converts the Stable Period information from DTO to domain object
     * 
     * @param project
     * @param stabilityMonitoringProjectDefinitionDTO
     * @return StabilityMonitoringProjectDefinition
     * @throws Exception
     */
    public static StabilityMonitoringProjectDefinition convertStablePeriodToDomainObject(
            StabilityMonitoringProjectDefinition project,
            StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) throws Exception {
        // Null and empty lists are treated alike and add nothing.
        if (stabilityMonitoringProjectDefinitionDTO.getStablePeriods() != null
                && stabilityMonitoringProjectDefinitionDTO.getStablePeriods().size() > 0) {
            for (StabilityMonitoringProjectStablePeriodDTO stabilityPeriodDTO : stabilityMonitoringProjectDefinitionDTO
                    .getStablePeriods()) {
                StabilityMonitoringProjectStablePeriod stabilityPeriod = new StabilityMonitoringProjectStablePeriod();
                // The id is copied as given; this method assigns none, so each period carries
                // whatever id the DTO holds.
                stabilityPeriod.setStablePeriodId(stabilityPeriodDTO.getStablePeriodId());

                // A ParseException here stops the loop partway. Periods converted earlier have
                // already been added to the project, but the full conversion discards that project
                // anyway.
                if (stabilityPeriodDTO.getStartDateTime() != null) {
                    stabilityPeriod.setStartDateTime(formatter.parse(stabilityPeriodDTO.getStartDateTime()));
                }
                if (stabilityPeriodDTO.getEndDateTime() != null) {
                    stabilityPeriod.setEndDateTime(formatter.parse(stabilityPeriodDTO.getEndDateTime()));
                }
                stabilityPeriod.setStabilityMonitoringDefinition(project);
                project.addStablePeriod(stabilityPeriod);
            }
        }
        return project;
    }

    /**
     * Converts the Explanatory Variable information from DTO to domain object
     * 
     * @param project
     * @param stabilityMonitoringProjectDefinitionDTO
     * @return StabilityMonitoringProjectDefinition
     */
    public static StabilityMonitoringProjectDefinition convertExplanatoryVariablesToDomainObject(
            StabilityMonitoringProjectDefinition project,
            StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) {
        // Uses the same null-or-empty guard as the stable periods. No date parsing happens here,
        // so this step cannot fail on format.
        if (stabilityMonitoringProjectDefinitionDTO.getExplanatoryVariables() != null
                && stabilityMonitoringProjectDefinitionDTO.getExplanatoryVariables().size() > 0) {
            for (StabilityMonitoringProjectExplanatoryVariableDTO expVarDTO : stabilityMonitoringProjectDefinitionDTO
                    .getExplanatoryVariables()) {
                // The composite key takes the project id from the DTO rather than from the
                // project, unlike the model association and scoring keys; in the full conversion
                // both hold the same value because the base step copied it. For example, a DTO for
                // project 7 with content type code C, content id 3 and associated content id 9
                // yields the key (7, C, 3, 9).
                StabilityMonitoringProjectExplanatoryVariableId expVarId = new StabilityMonitoringProjectExplanatoryVariableId(
                        stabilityMonitoringProjectDefinitionDTO.getProjectId(), expVarDTO.getContentTypeCode(),
                        expVarDTO.getContentId(), expVarDTO.getAssociatedContentId());
                StabilityMonitoringProjectExplanatoryVariable expVar = new StabilityMonitoringProjectExplanatoryVariable(
                        expVarId);
                expVar.setAssociatedContentType(expVarDTO.getAssociatedContentType());
                expVar.setIsRequired(expVarDTO.getIsRequired());
                expVar.setTransformationCode(expVarDTO.getTransformationCode());
                expVar.setUnitOfMeasure(expVarDTO.getUnitOfMeasure());
                expVar.setStabilityMonitoringDefinition(project);
                // The back-reference and add mirror the target variable step, so each explanatory
                // variable is reachable from either side.
                project.addExplanatoryVariable(expVar);
            }
        }
        return project;
    }

    /**
     * Converts the Model Association information from DTO to domain object
     * 
     * @param project
     * @param stabilityMonitoringProjectDefinitionDTO
     * @return StabilityMonitoringProjectDefinition
     */
    public static StabilityMonitoringProjectDefinition convertModelAssociationsToDomainObject(
            StabilityMonitoringProjectDefinition project,
            StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) {
        // Delegates to the list overload, which can also be called directly with a list taken from
        // elsewhere.
        return convertModelAssociationsToDomainObject(project, stabilityMonitoringProjectDefinitionDTO
                .getModelAssociations());
    }

    /**
     * Converts the Model Association information from DTO to domain object
     * 
     * @param project
     * @param modelAssocList
     * @return StabilityMonitoringProjectDefinition
     */
    public static StabilityMonitoringProjectDefinition convertModelAssociationsToDomainObject(
            StabilityMonitoringProjectDefinition project,
            List<StabilityMonitoringProjectModelAssociationDTO> modelAssocList) {
        // Null and empty lists add nothing.
        if (modelAssocList != null && modelAssocList.size() > 0) {
            for (StabilityMonitoringProjectModelAssociationDTO modelAssocDTO : modelAssocList) {
                // The key reads the id already on the project, so project.getProjectId() must be
                // set before this is called. With the base step run first, project 7 and model id
                // 12 give the key (7, 12). The fit date time is copied without the formatter.
                StabilityMonitoringProjectModelAssociationId modelAssocId = new StabilityMonitoringProjectModelAssociationId(
                        project.getProjectId(), modelAssocDTO.getModelId());
                StabilityMonitoringProjectModelAssociation modelAssoc = new StabilityMonitoringProjectModelAssociation(
                        modelAssocId);
                modelAssoc.setFitDateTime(modelAssocDTO.getFitDateTime());
                modelAssoc.setFitStatus(modelAssocDTO.getFitStatus());
                modelAssoc.setSelectedForScoring(modelAssocDTO.getSelectedForScoring());
                modelAssoc.setStabilityMonitoringDefinition(project);
                project.addModelAssociation(modelAssoc);
            }
        }
        return project;
    }

    /**
     * Converts the Score Information from DTO to domain object
     * 
     * @param project
     * @param stabilityMonitoringProjectDefinitionDTO
     * @return StabilityMonitoringProjectDefinition
     */
    public static StabilityMonitoringProjectDefinition convertScoringInformationToDomainObject(
            StabilityMonitoringProjectDefinition project,
            StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) throws Exception {
        // Null and empty lists add nothing. Each entry is converted by the single-item overload
        // below, and only this method adds the result to the project.
        if (stabilityMonitoringProjectDefinitionDTO.getScoringInformation() != null
                && stabilityMonitoringProjectDefinitionDTO.getScoringInformation().size() > 0) {
            for (StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO : stabilityMonitoringProjectDefinitionDTO
                    .getScoringInformation()) {
                // The overload that takes a score DTO builds and links the score but leaves adding
                // it to the caller.
                StabilityMonitoringProjectScoreInfo scoreInfo = convertScoringInformationToDomainObject(project,
                        scoreInfoDTO);
                project.addScoringInformation(scoreInfo);
            }
        }
        return project;
    }

    /**
     * Converts the Score Information from DTO to domain object
     * 
     * @param project
     * @param scoreInfoDTO
     * @return StabilityMonitoringProjectScoreInfo
     */
    public static StabilityMonitoringProjectScoreInfo convertScoringInformationToDomainObject(
            StabilityMonitoringProjectDefinition project, StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO)
            throws ParseException {
        // The key pairs the project's id with the running mode, so the project id must already be
        // set on the project passed in.
        StabilityMonitoringProjectScoreInfoId scoreInfoId = new StabilityMonitoringProjectScoreInfoId(
                project.getProjectId(), scoreInfoDTO.getRunningMode());
        StabilityMonitoringProjectScoreInfo scoreInfo = new StabilityMonitoringProjectScoreInfo(scoreInfoId);
        scoreInfo.setPeriodCount(scoreInfoDTO.getPeriodCount());
        scoreInfo.setPeriodInterval(scoreInfoDTO.getPeriodInterval());
        scoreInfo.setScoreDateTime(scoreInfoDTO.getScoreDateTime());
        scoreInfo.setScoringStatus(scoreInfoDTO.getScoringStatus());
        // Scoring start and end times are parsed with the shared pattern, and an unparseable
        // string throws the ParseException declared on this method. The score date time above is
        // copied as is.
        if (scoreInfoDTO.getScoringStartTime() != null) {
            scoreInfo.setScoringStartTime(formatter.parse(scoreInfoDTO.getScoringStartTime()));
        }
        if (scoreInfoDTO.getScoringEndTime() != null) {
            scoreInfo.setScoringEndTime(formatter.parse(scoreInfoDTO.getScoringEndTime()));
        }
        scoreInfo.setApplyTestOnScoring(scoreInfoDTO.getApplyTestOnScoring());
        // Only the back-reference is set here; the caller decides whether to add the score to the
        // project, as the list overload does.
        scoreInfo.setStabilityMonitoringDefinition(project);
        return scoreInfo;
    }

    /**
     * Converts the Project information from domain object to DTO object
     * 
     * @param stabilityMonitoringProjectDefinition
     * @return StabilityMonitoringProjectDefinitionDTO
     */
    public static StabilityMonitoringProjectDefinitionDTO convertBaseProjectDefinitionToDTO(
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition) {
        // Copies the scalar fields of the project into a new DTO and also resolves a display name
        // for the owner. No child collections are touched.
        StabilityMonitoringProjectDefinitionDTO projectDTO = new StabilityMonitoringProjectDefinitionDTO();
        projectDTO.setProjectId(stabilityMonitoringProjectDefinition.getProjectId());
        projectDTO.setProjectName(stabilityMonitoringProjectDefinition.getProjectName());
        projectDTO.setProjectDescription(stabilityMonitoringProjectDefinition.getProjectDescription());
        projectDTO.setProjectCreatedDate(stabilityMonitoringProjectDefinition.getProjectCreatedDate());
        projectDTO.setProjectModifiedDate(stabilityMonitoringProjectDefinition.getProjectModifiedDate());
        // The owner name is copied to the DTO and also serves as the key for the identity lookup
        // below.
        String name = stabilityMonitoringProjectDefinition.getPersonOmrName();
        projectDTO.setPersonOmrName(name);
        String displayName = null;
        IdentityDTO swaIdentity = null;
        try {
            // The identity service is fetched from the bean locator on every call. Any exception
            // from locating it or from the lookup is swallowed, so the conversion never fails
            // because of it.
            SWAIdentityService swaIdentityService = WarrantySpringBeanLocator.getSWAIdentityService();
            swaIdentity = swaIdentityService.getSWAIdentity(name, true, false, false);
        } catch (Exception ex) {
            // a failed identity lookup leaves the display name unset
            swaIdentity = null;
        }
        // When no identity comes back, because none was found or the lookup failed, the display
        // name stays null while the raw owner name stays set.
        if (null != swaIdentity) {
            displayName = swaIdentity.getDisplayName();
        }
        projectDTO.setDisplayName(displayName);
        projectDTO.setProjectStatusCode(stabilityMonitoringProjectDefinition.getProjectStatusCode());
        projectDTO.setIsMarkedDeletedFlag(stabilityMonitoringProjectDefinition.getIsMarkedDeletedFlag());
        projectDTO.setIsScheduledFlag(stabilityMonitoringProjectDefinition.getIsScheduledFlag());
        projectDTO.setIsSharedFlag(stabilityMonitoringProjectDefinition.getIsSharedFlag());

        projectDTO.setAggregationMethodCode(stabilityMonitoringProjectDefinition.getAggregationMethodCode());
        projectDTO.setPeriodicityIntervalCode(stabilityMonitoringProjectDefinition.getPeriodicityIntervalCode());
        projectDTO.setPeriodicityNumber(stabilityMonitoringProjectDefinition.getPeriodicityNumber());
        projectDTO.setApplyTestWhileFitting(stabilityMonitoringProjectDefinition.getApplyTestWhileFitting());
        // Fit dates are turned back into strings in the shared pattern. Null dates leave the DTO
        // fields unset, which is the case the reverse conversion skips.
        if (stabilityMonitoringProjectDefinition.getFitEndDateTime() != null) {
            projectDTO.setFitEndDateTime(formatter.format(stabilityMonitoringProjectDefinition.getFitEndDateTime()));
        }
        if (stabilityMonitoringProjectDefinition.getFitStartDateTime() != null) {
            projectDTO.setFitStartDateTime(formatter.format(stabilityMonitoringProjectDefinition.getFitStartDateTime()));
        }
        projectDTO.setLastFitDateTime(stabilityMonitoringProjectDefinition.getLastFitDateTime());
        projectDTO.setProjectPageMark(stabilityMonitoringProjectDefinition.getProjectPageMark());
        projectDTO.setScheduledForScoring(stabilityMonitoringProjectDefinition.getScheduledForScoring());
        return projectDTO;
    }

    /**
     * Converts the Target Variable information from domain object to DTO object
     * 
     * @param projectDTO
     * @param stabilityMonitoringProjectDefinition
     * @return StabilityMonitoringProjectDefinitionDTO
     */
    public static StabilityMonitoringProjectDefinitionDTO convertTargetVariableToDTOObject(
            StabilityMonitoringProjectDefinitionDTO projectDTO,
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition) {
        // The DTO target variable gets no reference back to its project, unlike the domain side.
        if (stabilityMonitoringProjectDefinition.getTargetVariable() != null) {
            StabilityMonitoringProjectTargetVariableDTO targVar = new StabilityMonitoringProjectTargetVariableDTO();
            targVar.setContentId(stabilityMonitoringProjectDefinition.getTargetVariable().getContentId());
            targVar.setTransformationCode(stabilityMonitoringProjectDefinition.getTargetVariable()
                    .getTransformationCode());
            targVar.setContentTypeCode(stabilityMonitoringProjectDefinition.getTargetVariable().getContentTypeCode());
            targVar.setUnitOfMeasure(stabilityMonitoringProjectDefinition.getTargetVariable().getUnitOfMeasure());

            projectDTO.setTargetVariable(targVar);
        }
        return projectDTO;
    }

    /**
     * Converts the Stable Period information from domain object to DTO object
     * 
     * @param projectDTO
     * @param stabilityMonitoringProjectDefinition
     * @return StabilityMonitoringProjectDefinitionDTO
     */
    public static StabilityMonitoringProjectDefinitionDTO convertStablePeriodToDTOObject(
            StabilityMonitoringProjectDefinitionDTO projectDTO,
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition) {
        // The list overload returns null for a null or empty collection, so the DTO then holds a
        // null list rather than an empty one.
        projectDTO.setStablePeriods(convertStablePeriodToDTOObject(stabilityMonitoringProjectDefinition
                .getStablePeriods()));
        return projectDTO;
    }

    /**
     * Converts the Stable Period information from domain object list to DTO list
     * 
     * @param stablePeriodList
     * @return List<StabilityMonitoringProjectStablePeriodDTO>
     */
    public static List<StabilityMonitoringProjectStablePeriodDTO> convertStablePeriodToDTOObject(
            Collection<StabilityMonitoringProjectStablePeriod> stablePeriodList) {
        // Stays null unless at least one period exists, so callers must handle a null result
        // instead of an empty list.
        List<StabilityMonitoringProjectStablePeriodDTO> stabilityPeriodDTOList = null;
        if (stablePeriodList != null && stablePeriodList.size() > 0) {
            stabilityPeriodDTOList = new ArrayList<StabilityMonitoringProjectStablePeriodDTO>();
            for (StabilityMonitoringProjectStablePeriod stabilityPeriod : stablePeriodList) {
                StabilityMonitoringProjectStablePeriodDTO stabilityPeriodDTO = new StabilityMonitoringProjectStablePeriodDTO();
                // Dates are formatted with the shared pattern, which has no milliseconds. A round
                // trip through the reverse conversion therefore parses them back to whole seconds,
                // and fractions of a second are dropped.
                if (stabilityPeriod.getStartDateTime() != null) {
                    stabilityPeriodDTO.setStartDateTime(formatter.format(stabilityPeriod.getStartDateTime()));
                }
                if (stabilityPeriod.getEndDateTime() != null) {
                    stabilityPeriodDTO.setEndDateTime(formatter.format(stabilityPeriod.getEndDateTime()));
                }
                stabilityPeriodDTO.setStablePeriodId(stabilityPeriod.getStablePeriodId());
                stabilityPeriodDTOList.add(stabilityPeriodDTO);
            }
        }
        return stabilityPeriodDTOList;
    }

    /**
     * Converts the Explanatory Variable information from domain object to DTO object
     * 
     * @param projectDTO
     * @param stabilityMonitoringProjectDefinition
     * @return StabilityMonitoringProjectDefinitionDTO
     */
    public static StabilityMonitoringProjectDefinitionDTO convertExplanatoryVariablesToDTOObject(
            StabilityMonitoringProjectDefinitionDTO projectDTO,
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition) {
        // As with stable periods, a null or empty collection leaves a null list on the DTO.
        projectDTO.setExplanatoryVariables(convertExplanatoryVariablesToDTOObject(stabilityMonitoringProjectDefinition
                .getExplanatoryVariables()));
        return projectDTO;
    }

    /**
     * Converts the ExplanatoryVariable information from domain object to DTO object
     * 
     * @param expVarList
     * @return List<StabilityMonitoringProjectExplanatoryVariableDTO>
     */
    public static List<StabilityMonitoringProjectExplanatoryVariableDTO> convertExplanatoryVariablesToDTOObject(
            Collection<StabilityMonitoringProjectExplanatoryVariable> expVarList) {
        // Stays null unless there is at least one variable; the collection's iteration order
        // decides the list order.
        List<StabilityMonitoringProjectExplanatoryVariableDTO> expVarDTOList = null;
        if (expVarList != null && expVarList.size() > 0) {
            expVarDTOList = new ArrayList<StabilityMonitoringProjectExplanatoryVariableDTO>();
            for (StabilityMonitoringProjectExplanatoryVariable expVar : expVarList) {
                StabilityMonitoringProjectExplanatoryVariableDTO expVarDTO = new StabilityMonitoringProjectExplanatoryVariableDTO();
                // Key fields come from the composite id. The project id part of the key is not
                // copied to the child DTO; the parent DTO holds it.
                expVarDTO.setContentId(expVar.getId().getContentId());
                expVarDTO.setContentTypeCode(expVar.getId().getContentTypeCode());
                expVarDTO.setAssociatedContentId(expVar.getId().getAssociatedContentId());
                expVarDTO.setAssociatedContentType(expVar.getAssociatedContentType());
                expVarDTO.setIsRequired(expVar.getIsRequired());
                expVarDTO.setTransformationCode(expVar.getTransformationCode());
                expVarDTO.setUnitOfMeasure(expVar.getUnitOfMeasure());
                expVarDTOList.add(expVarDTO);
            }
        }
        return expVarDTOList;
    }

    /**
     * Converts the Model Association information from domain object to DTO object
     * 
     * @param projectDTO
     * @param stabilityMonitoringProjectDefinition
     * @return StabilityMonitoringProjectDefinitionDTO
     */
    public static StabilityMonitoringProjectDefinitionDTO convertModelAssociationsToDTOObject(
            StabilityMonitoringProjectDefinitionDTO projectDTO,
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition) throws Exception {
        // The list overload returns null for a null or empty collection, leaving the DTO with a
        // null list.
        projectDTO.setModelAssociations(convertModelAssociationsToDTOObject(stabilityMonitoringProjectDefinition
                .getModelAssociations()));

        return projectDTO;
    }

    /**
     * Converts the Model Associations information from domain object to DTO object
     * 
     * @param modelAssocList
     * @return List<StabilityMonitoringProjectModelAssociationDTO>
     */
    public static List<StabilityMonitoringProjectModelAssociationDTO> convertModelAssociationsToDTOObject(
            Collection<StabilityMonitoringProjectModelAssociation> modelAssocList) {
        // Stays null unless at least one association exists.
        List<StabilityMonitoringProjectModelAssociationDTO> modelAssocDTOList = null;
        if (modelAssocList != null && modelAssocList.size() > 0) {
            modelAssocDTOList = new ArrayList<StabilityMonitoringProjectModelAssociationDTO>();
            for (StabilityMonitoringProjectModelAssociation modelAssociation : modelAssocList) {
                StabilityMonitoringProjectModelAssociationDTO modelAssocDTO = new StabilityMonitoringProjectModelAssociationDTO();
                // Only the model id is taken from the composite key, and the fit date time is
                // copied without the formatter.
                modelAssocDTO.setModelId(modelAssociation.getId().getModelId());
                modelAssocDTO.setFitDateTime(modelAssociation.getFitDateTime());
                modelAssocDTO.setFitStatus(modelAssociation.getFitStatus());
                modelAssocDTO.setSelectedForScoring(modelAssociation.getSelectedForScoring());
                modelAssocDTOList.add(modelAssocDTO);
            }
        }
        return modelAssocDTOList;
    }

    /**
     * Converts the Score Information information from domain object to DTO object
     * 
     * @param projectDTO
     * @param stabilityMonitoringProjectDefinition
     * @return StabilityMonitoringProjectDefinitionDTO
     */
    public static StabilityMonitoringProjectDefinitionDTO convertScoringInformationToDTOObject(
            StabilityMonitoringProjectDefinitionDTO projectDTO,
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition) {
        // Unlike the other collection steps, nothing is set on the DTO when the list is null or
        // empty, so the DTO keeps whatever scoring list it already had. In the full conversion the
        // DTO comes straight from the base step, which sets no scoring list.
        if (stabilityMonitoringProjectDefinition.getScoringInformation() != null
                && stabilityMonitoringProjectDefinition.getScoringInformation().size() > 0) {
            List<StabilityMonitoringProjectScoreInfoDTO> scoreInfoDTOList = new ArrayList<StabilityMonitoringProjectScoreInfoDTO>();
            for (StabilityMonitoringProjectScoreInfo scoreInfo : stabilityMonitoringProjectDefinition
                    .getScoringInformation()) {
                scoreInfoDTOList.add(convertScoringInformationToDTOObject(scoreInfo));
            }
            // The DTO gets a new list with one entry per domain score, in iteration order.
            projectDTO.setScoringInformation(scoreInfoDTOList);
        }

        return projectDTO;
    }

    /**
     * Converts the Score Information information from domain object to DTO object
     * 
     * @param scoreInfo
     * @return StabilityMonitoringProjectScoreInfoDTO
     */
    public static StabilityMonitoringProjectScoreInfoDTO convertScoringInformationToDTOObject(
            StabilityMonitoringProjectScoreInfo scoreInfo) {
        // Builds one score DTO. The running mode comes out of the composite key, and the project
        // id part of the key is dropped.
        StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO = new StabilityMonitoringProjectScoreInfoDTO();
        scoreInfoDTO.setRunningMode(scoreInfo.getId().getRunningMode());
        scoreInfoDTO.setPeriodCount(scoreInfo.getPeriodCount());
        scoreInfoDTO.setPeriodInterval(scoreInfo.getPeriodInterval());
        scoreInfoDTO.setScoreDateTime(scoreInfo.getScoreDateTime());
        scoreInfoDTO.setScoringStatus(scoreInfo.getScoringStatus());
        // Start and end times become strings in the shared pattern, so millisecond precision is
        // lost, while the score date time is copied unchanged.
        if (scoreInfo.getScoringStartTime() != null) {
            scoreInfoDTO.setScoringStartTime(formatter.format(scoreInfo.getScoringStartTime()));
        }
        if (scoreInfo.getScoringEndTime() != null) {
            scoreInfoDTO.setScoringEndTime(formatter.format(scoreInfo.getScoringEndTime()));
        }
        scoreInfoDTO.setApplyTestOnScoring(scoreInfo.getApplyTestOnScoring());

        return scoreInfoDTO;
    }
}
