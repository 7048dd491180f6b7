/*
 * Runs one content item's migration as a fixed sequence: mark it running, validate, build the
 * target object, create it. Each outcome is recorded as a status code, and as a log where needed,
 * on the shared migration descriptor. Subclasses supply validate, build and create and report
 * problems through the inherited error list. migrate inspects that list to choose between
 * migrated, already migrated and error. Any exception escaping the steps is caught, so migrate
 * itself never throws.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.ContentMigrationStatus;

public abstract class MigrationContentMigrator <T extends MigrationNewContentDTO> extends ContentMigrator {

	private ContentMigrationInformationDTO contentMigrationInformationDTO = null;
	
	/**
	 * Built the same way as the inherited logger, so both log under the concrete subclass.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	public MigrationContentMigrator(ContentMigrationInformationDTO contentMigrationInformationDTO, ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService) {
		super(importInformationDTO, swaResultSetViewingService);
		this.contentMigrationInformationDTO = contentMigrationInformationDTO;
	}

	/**
	 * The only public entry point. It has no return value, and callers read the result from
	 * getContentMigrationInformationDTO() afterwards.
	 */
	public void migrate() {

		try {

			logger.info("Started migration of:" + contentMigrationInformationDTO);	

			// Set before validation so that an item still marked RUNNING after this call would
			// point to the run never reaching one of the final status assignments.
			getContentMigrationInformationDTO().setContentMigrationStatus(ContentMigrationStatus.RUNNING.getStatusCode());
			logger.debug("Validating migration information");		
			// Only a false return stops the flow here. Errors added during a validate that still
			// returns true are counted later by hasCriticalErrors and turn the result into ERROR
			// after create has run.
			if (validate()) {
				logger.debug("Finished validation:successful");	
				logger.debug("Started building/preparing migration object");		
				T content = build();
				logger.debug("Finished building/preparing migration object");		

				logger.debug("Started creating migration object on target system");	
				create(content);
				// Errors from both validation and creation are checked here, since none are
				// cleared between the two steps.
				if (hasCriticalErrors()) {						
					this.getContentMigrationInformationDTO().setContentMigrationStatus(ContentMigrationStatus.ERROR.getStatusCode());			
					this.getContentMigrationInformationDTO().setContentMigrationLog(getErrorLog());
					logger.debug("Error creating migration object: " + contentMigrationInformationDTO + " on target system:" + this.getContentMigrationInformationDTO().getContentMigrationLog());
				} else {
					logger.debug("Successfully migrated object: " + contentMigrationInformationDTO + " on target system");
					this.getContentMigrationInformationDTO().setContentMigrationStatus(ContentMigrationStatus.MIGRATED.getStatusCode());		
				}

			} else {
				logger.debug("Validation failed for object:" + contentMigrationInformationDTO);
				
				// A duplicate code among the errors makes this ALREADY_MIGRATED, even if other
				// errors were also recorded, and no log is stored in that case.
				if (hasCotentDuplicateError()) {					
					logger.debug("Finished validation Fail: Object already exists");	
					this.getContentMigrationInformationDTO().setContentMigrationStatus(ContentMigrationStatus.ALREADY_MIGRATED.getStatusCode());
				} else {
					this.getContentMigrationInformationDTO().setContentMigrationStatus(ContentMigrationStatus.ERROR.getStatusCode());			
					this.getContentMigrationInformationDTO().setContentMigrationLog(getErrorLog());
					logger.debug("Finished validation Fail: " + this.getContentMigrationInformationDTO().getContentMigrationLog());
				}
				
			}	
		} catch (Exception exception) {
			// Adding the caught exception first means the stored log includes it after any errors
			// recorded before the failure.
			addError(exception);
			this.getContentMigrationInformationDTO().setContentMigrationStatus(ContentMigrationStatus.ERROR.getStatusCode());			
			this.getContentMigrationInformationDTO().setContentMigrationLog(getErrorLog());
			logger.error("Failed migrating object:"+ this.getContentMigrationInformationDTO().getContentMigrationLog());
		}
	}

	/**
	 * Must return false to stop the run before build; errors recorded here feed the duplicate
	 * check and the log.
	 */
	public abstract boolean validate();
	public abstract T build();
	public abstract void create(T content);

	public ContentMigrationInformationDTO getContentMigrationInformationDTO() {
		return contentMigrationInformationDTO;
	}
}
