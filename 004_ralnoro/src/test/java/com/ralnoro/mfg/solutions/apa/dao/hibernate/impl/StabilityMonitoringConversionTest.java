/*
 * Tests the two static converters of StabilityMonitoringProjectDefinitionDAOHelper. DTO to entity
 * parses the MM/dd/yyyy HH:mm:ss strings, links each child back to the parent and builds composite
 * keys from the project id. Entity to DTO formats the dates back and turns the child sets into
 * lists. project() builds a new DTO with one child of each kind on every call. The tests convert
 * it forward, round-trip it, convert an entity that has no children, and corrupt one date.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectExplanatoryVariable;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectModelAssociation;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectScoreInfo;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectStablePeriod;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectExplanatoryVariableDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectModelAssociationDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectScoreInfoDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectStablePeriodDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectTargetVariableDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * A stability-monitoring project travels as a DTO with date strings (MM/dd/yyyy HH:mm:ss) and is
 * stored as an entity tree whose children carry the project id in their keys.
 */
class StabilityMonitoringConversionTest {

	/**
	 * Builds a new fixture on every call, so a test can change it without affecting the others.
	 * End times are left unset so tests can check that a missing date stays null.
	 */
	private static StabilityMonitoringProjectDefinitionDTO project() {
		StabilityMonitoringProjectDefinitionDTO dto = new StabilityMonitoringProjectDefinitionDTO();
		dto.setProjectId("SM1");
		dto.setProjectName("Oven stability");
		dto.setPeriodicityNumber(7);
		dto.setFitStartDateTime("01/15/2024 08:00:00");
		StabilityMonitoringProjectTargetVariableDTO target = new StabilityMonitoringProjectTargetVariableDTO();
		target.setContentId("TEMP");
		target.setUnitOfMeasure("C");
		dto.setTargetVariable(target);
		StabilityMonitoringProjectStablePeriodDTO period = new StabilityMonitoringProjectStablePeriodDTO();
		period.setStablePeriodId(1);
		period.setStartDateTime("02/01/2024 00:00:00");
		dto.setStablePeriods(Collections.singletonList(period));
		StabilityMonitoringProjectExplanatoryVariableDTO variable = new StabilityMonitoringProjectExplanatoryVariableDTO();
		variable.setContentId("PRESSURE");
		variable.setContentTypeCode("TAG");
		variable.setAssociatedContentId("LINE4");
		variable.setIsRequired(Boolean.TRUE);
		dto.setExplanatoryVariables(Collections.singletonList(variable));
		StabilityMonitoringProjectModelAssociationDTO model = new StabilityMonitoringProjectModelAssociationDTO();
		model.setModelId(3);
		model.setSelectedForScoring(Boolean.TRUE);
		dto.setModelAssociations(Collections.singletonList(model));
		StabilityMonitoringProjectScoreInfoDTO score = new StabilityMonitoringProjectScoreInfoDTO();
		score.setRunningMode(2);
		score.setScoringEndTime("03/01/2024 17:30:05");
		dto.setScoringInformation(Collections.singletonList(score));
		return dto;
	}

	@Test
	void dtoBecomesALinkedEntityTree() throws Exception {
		// No session or DAO is involved: the conversion runs entirely in memory.
		StabilityMonitoringProjectDefinition entity = StabilityMonitoringProjectDefinitionDAOHelper.convertFullDefinitionDTOToDomainObject(project());

		// Parses with the same pattern the DTO uses. Both sides use the default time zone, so the
		// resulting Date values compare equal.
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		assertEquals(format.parse("01/15/2024 08:00:00"), entity.getFitStartDateTime());
		assertNull(entity.getFitEndDateTime());
		// The child holds the very entity being built, not a copy, as its parent.
		assertSame(entity, entity.getTargetVariable().getStabilityMonitoringDefinition());
		StabilityMonitoringProjectStablePeriod period = entity.getStablePeriods().iterator().next();
		assertEquals(format.parse("02/01/2024 00:00:00"), period.getStartDateTime());
		assertSame(entity, period.getStabilityMonitoringDefinition());
		StabilityMonitoringProjectExplanatoryVariable variable = entity.getExplanatoryVariables().iterator().next();
		// The explanatory variable's key combines the parent's project id with the DTO's type
		// code, content id and associated content id, in that order.
		assertEquals(Arrays.asList("SM1", "TAG", "PRESSURE", "LINE4"), Arrays.asList(variable.getId().getProjectId(),
				variable.getId().getContentTypeCode(), variable.getId().getContentId(), variable.getId().getAssociatedContentId()));
		StabilityMonitoringProjectModelAssociation model = entity.getModelAssociations().iterator().next();
		assertEquals("SM1", model.getId().getProjectId());
		// The model id passes into the key as the boxed Integer 3.
		assertEquals(Integer.valueOf(3), model.getId().getModelId());
		StabilityMonitoringProjectScoreInfo score = entity.getScoringInformation().iterator().next();
		assertEquals("SM1", score.getId().getProjectId());
		assertSame(entity, score.getStabilityMonitoringDefinition());
	}

	@Test
	void entityTreeTravelsBackUnchanged() throws Exception {
		// The DTO is converted to an entity and back, so every value below has made a round trip
		// through the entity.
		StabilityMonitoringProjectDefinitionDTO dto = StabilityMonitoringProjectDefinitionDAOHelper.convertFullDomainObjectToDTO(
				StabilityMonitoringProjectDefinitionDAOHelper.convertFullDefinitionDTOToDomainObject(project()));

		assertEquals("Oven stability", dto.getProjectName());
		assertEquals(Integer.valueOf(7), dto.getPeriodicityNumber());
		assertEquals("01/15/2024 08:00:00", dto.getFitStartDateTime());
		assertNull(dto.getFitEndDateTime());
		assertEquals("C", dto.getTargetVariable().getUnitOfMeasure());
		assertEquals("02/01/2024 00:00:00", dto.getStablePeriods().get(0).getStartDateTime());
		assertEquals("LINE4", dto.getExplanatoryVariables().get(0).getAssociatedContentId());
		assertEquals(Boolean.TRUE, dto.getModelAssociations().get(0).getSelectedForScoring());
		assertEquals(Integer.valueOf(2), dto.getScoringInformation().get(0).getRunningMode());
		assertEquals("03/01/2024 17:30:05", dto.getScoringInformation().get(0).getScoringEndTime());
		// no identity service is running: the owner's display name stays unset
		assertNull(dto.getDisplayName());
	}

	@Test
	void emptyChildrenBecomeNullLists() throws Exception {
		// Only the id is set; no child collection or target variable is filled.
		StabilityMonitoringProjectDefinition entity = new StabilityMonitoringProjectDefinition();
		entity.setProjectId("SM2");

		StabilityMonitoringProjectDefinitionDTO dto = StabilityMonitoringProjectDefinitionDAOHelper.convertFullDomainObjectToDTO(entity);

		// Children that were never set come back as null, not as empty lists.
		assertNull(dto.getStablePeriods());
		assertNull(dto.getExplanatoryVariables());
		assertNull(dto.getModelAssociations());
		assertNull(dto.getTargetVariable());
	}

	@Test
	void badDateStringFailsTheWholeConversion() {
		StabilityMonitoringProjectDefinitionDTO dto = project();
		// An ISO-style date does not match MM/dd/yyyy HH:mm:ss, so parsing this one end date
		// fails.
		dto.getStablePeriods().get(0).setEndDateTime("2024-02-01");

		// The ParseException is wrapped in a PAMException; no entity is returned.
		PAMException e = assertThrows(PAMException.class,
				() -> StabilityMonitoringProjectDefinitionDAOHelper.convertFullDefinitionDTOToDomainObject(dto));
		assertInstanceOf(ParseException.class, e.getCause());
	}
}
