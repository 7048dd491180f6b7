package com.ralnoro.mfg.solutions.swa.api.migration.dto;

/**
 * The Class ProjectMigrationInformationDTO.
 */
public class ProjectMigrationInformationDTO extends ContentMigrationInformationDTO {

}
