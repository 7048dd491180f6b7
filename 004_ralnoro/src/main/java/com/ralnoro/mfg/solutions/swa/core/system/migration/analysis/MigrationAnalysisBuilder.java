/*
 * Assembles the AnalysisDTO for a migrated analysis from the pieces gathered on a
 * MigrationNewAnalysisDTO: content information, package definition, validated options and data
 * selection descriptor. build stores the result back on that same DTO and returns it, or records
 * the WarrantyException and returns null. The template id comes from the package when present,
 * otherwise from the analysis type's default template, and a subset group name is derived when the
 * package gives none but a parent instance exists.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisTypeServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.ContentOperator;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MigrationAnalysisBuilder extends ContentOperator {
	private AnalysisTypeServiceClient analysisTypeServiceClient;

	private MigrationNewAnalysisDTO migrationNewAnalysisDTO;

	public MigrationAnalysisBuilder(MigrationNewAnalysisDTO migrationNewAnalysisDTO, AnalysisTypeServiceClient analysisTypeServiceClient) {
		this.analysisTypeServiceClient = analysisTypeServiceClient;
		this.migrationNewAnalysisDTO = migrationNewAnalysisDTO;
	}

	/**
	 * Mutates and returns the DTO passed to the constructor; a null return means an error was
	 * recorded with addError.
	 */
	public MigrationNewAnalysisDTO build() {
		try {
			migrationNewAnalysisDTO.setAnalysisDTO(getAnalysisDTO(migrationNewAnalysisDTO.getContentMigrationInformationDTO(), migrationNewAnalysisDTO.getAnalysisMigrationDefinition(),
					migrationNewAnalysisDTO.getAnalysisOptions(), migrationNewAnalysisDTO.getDataSelectionDescriptorDTO()));
		} catch (WarrantyException e) {
			addError(e);

			return null;
		}
		return migrationNewAnalysisDTO;
	}

	private AnalysisDTO getAnalysisDTO(ContentMigrationInformationDTO analysisMigrationInformationDTO, AnalysisDefinitionMigrationInformationDTO analysisDefinitionMigrationInformationDTO,
			List<AnalysisOptionDTO> analysisOptionDTOs, DataSelectionDescriptorDTO dataSelectionDescriptorDTO) throws WarrantyException {
		AnalysisDTO analysisDTO = new AnalysisDTO();
		analysisDTO.setAnalysisOptions(analysisOptionDTOs);
		AnalysisDescriptor analysisDescriptorDTO = new AnalysisDescriptor();
		// The descriptor keeps the package instance id and parent instance id, so parent links
		// between migrated analyses refer to package ids.
		analysisDescriptorDTO.setId(analysisDefinitionMigrationInformationDTO.getInstanceId());
		analysisDescriptorDTO.setDescription(analysisDefinitionMigrationInformationDTO.getInstanceDescription());
		// Set Name to content name + _ + content id
		analysisDescriptorDTO.setName(getMigratedAnalysisName(analysisMigrationInformationDTO));
		analysisDescriptorDTO.setDataSelectionId(analysisDefinitionMigrationInformationDTO.getDataSelectionId());
		analysisDescriptorDTO.setType(analysisDefinitionMigrationInformationDTO.getAnalysisTypeCode());
		analysisDTO.setAnalysisDescriptor(analysisDescriptorDTO);
		analysisDTO.setDataSelectionDescriptorDTO(dataSelectionDescriptorDTO);

		// Get Template id from migration information , if not found, fetch default template id from
		// analysis type using the analysis type service

		String templateId = analysisDefinitionMigrationInformationDTO.getTemplateId();
		// isEmpty is true for null and empty strings; only then is the type service called, and a
		// WarrantyException from it propagates to build.
		if (StringUtils.isEmpty(templateId)) {
			templateId = analysisTypeServiceClient.getAnalysisTypeByCode(analysisDefinitionMigrationInformationDTO.getAnalysisTypeCode()).getDefaultTemplateId();
		}
		analysisDTO.setAnalysisTemplateId(templateId);
		analysisDTO.getAnalysisDescriptor().setParentId(analysisDefinitionMigrationInformationDTO.getParentInstanceId());
		String subsetGroupName = analysisDefinitionMigrationInformationDTO.getSubsetGroupName();
		// A name is derived only when none is given and a parent id exists; for parent P1 and
		// content id 42 it becomes P1_42. With neither, the empty or null value is stored as is.
		if (StringUtils.isEmpty(subsetGroupName) && !StringUtils.isEmpty(analysisDefinitionMigrationInformationDTO.getParentInstanceId())) {
			subsetGroupName = analysisDefinitionMigrationInformationDTO.getParentInstanceId() + "_" + analysisMigrationInformationDTO.getContentId();
		}
		analysisDTO.getAnalysisDescriptor().setSubsetGroupName(subsetGroupName);
		return analysisDTO;
	}

	private String getMigratedAnalysisName(ContentMigrationInformationDTO analysisMigrationInformationDTO) {
		// For content name Claims and content id 42 this gives Claims_42.
		return analysisMigrationInformationDTO.getContentName() + "_" + analysisMigrationInformationDTO.getContentId();

	}

}
