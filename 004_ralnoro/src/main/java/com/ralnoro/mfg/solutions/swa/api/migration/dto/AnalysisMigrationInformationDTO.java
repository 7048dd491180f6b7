package com.ralnoro.mfg.solutions.swa.api.migration.dto;

/**
 * Java data transfer object representing AWA analysis migration information.
 * 
 */
public class AnalysisMigrationInformationDTO extends ContentMigrationInformationDTO{

}
