/*
 * Imports a migration package of saved content in two phases: a validate-and-read phase that lists
 * what the package holds, and a migrate phase that recreates those objects. Reading checks the
 * package format first, then collects one ContentMigrationInformationDTO per object for each
 * requested content type. Migration splits that list by kind with MigrationContentsFilterer and
 * runs a separate migrator per object, in the fixed order projects, simple data selections,
 * combined data selections, analyses, then EI. Progress lives in the single migrationStatusDTO
 * field, which is shared by every caller of this instance. A check on that field lets only one
 * migration start at a time, and clearMigrationStatus discards it once every counted object has
 * been migrated. All collaborators arrive through setters and must be set before either phase is
 * called.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.services.impl;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisTypeServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.alert.services.WarrantyAlertNotificationService;
import com.ralnoro.mfg.solutions.swa.api.content.services.ContentServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportContentType;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.MigrationStatusDTO;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.PreDefinedDateService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.dao.StageColumnConfigurationDAO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationAllAnalysisReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationAnalysisMigrator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationAnalysisTreeBuilder;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationContentsFilterer;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationAllPackagesFormatValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationAllDataSelectionReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.combined.MigrationCombinedDataSelectionMigrator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.combined.MigrationCombinedDataSelectionTreeBuilder;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.simple.MigrationSimpleDataSelectionMigrator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.MigrationReportNotificationInformationBuilder;
import com.ralnoro.mfg.solutions.swa.core.system.migration.ei.MigrationAllEIReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.ei.MigrationEIMigrator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.project.MigrationAllProjectsReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.project.MigrationProjectMigrator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.services.MigrationServiceCore;
import com.ralnoro.mfg.solutions.swa.core.system.migration.services.StageColumnConfigurationService;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.mail.client.MailServiceInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class MigrationServiceCoreImpl implements MigrationServiceCore {
	private ContentServiceClient contentServiceClient;
	private DataSelectionServiceClient dataSelectionServiceClient;
	private DataSelectionAttributeService dataSelectionAttributeService;
	private AnalysisServiceClient analysisServiceClient;
	private MailServiceInterface mailService;
	private SWAIdentityService swaIdentityService;
	private ProjectsService projectsService;
	private AnalysisTypeServiceClient analysisTypeServiceClient;
	private DomainObjectMetaService domainObjectMetaService;
	/**
	 * Status of the current or most recent migration, and the only state shared between calls. It
	 * is null until the first migrateContents call and again after clearMigrationStatus, so
	 * readers such as getMigrationLog must allow for null; getMigrationStatus returns it as is.
	 */
	private MigrationStatusDTO migrationStatusDTO;
	private SWAResultSetViewingService swaResultSetViewingService;
	private StageColumnConfigurationDAO stageColumnConfigurationDAO;
	private StageColumnConfigurationService stageColumnConfigurationService;
	private ConfigurationServiceInterface configurationServiceInterface;
	private ContentContainerService usersContentContainerService;
	private WarrantyAlertNotificationService warrantyAlertNotificationService;
	private PreDefinedDateService preDefinedDateService;
	private AnalysisTemplateService analysisTemplateService;
	/**
	 * Created in the constructor rather than injected, so logging works even before any setter has
	 * run.
	 */
	private MfgCommonsLogger logger;

	/**
	 * @param configurationServiceInterface
	 *            the configurationServiceInterface to set
	 */
	public void setConfigurationServiceInterface(
			ConfigurationServiceInterface configurationServiceInterface) {
		this.configurationServiceInterface = configurationServiceInterface;
	}

	/**
	 * @return <code>ApplicationRegistration</code> object
	 */
	private ApplicationRegistration getApplicationRegistrationInformation() {
		// Looks up this application's registration by the current software component's name;
		// sendEmail hands the result to the notification builder.
		return configurationServiceInterface
				.getRegistration(SoftwareComponentUtil
						.getSoftwareComponentName());
	}

	public MigrationServiceCoreImpl() {
		this.logger = LoggerUtil.getLogger(this.getClass());
	}

	@Override
	public List<ContentMigrationInformationDTO> getMigrationContentsInformation(
			ImportInformationDTO importInformationDTO) throws WarrantyException {
		// Validation of the package format comes before any reading, so a malformed package fails
		// here before any reader is built.
		logger.info("Started reading migration package for validation ");
		logger.debug("Received package import information ImportInformationDTO:"
				+ importInformationDTO);
		MigrationAllPackagesFormatValidator migrationAllPackagesFormatValidator = new MigrationAllPackagesFormatValidator(
				importInformationDTO, swaResultSetViewingService);
		// validate() is called for its side effect only; its result is not kept, so any failure
		// has to surface as an exception that stops the rest of the method.
		migrationAllPackagesFormatValidator.validate();
		logger.info("Completed reading migration package for validation");
		// Starts empty, so a null ImportInformationDTO or a null list of content-type codes yields
		// an empty list rather than null.
		List<ContentMigrationInformationDTO> contentMigrationInformationDTOs = new ArrayList<ContentMigrationInformationDTO>();
		if (importInformationDTO != null) {
			List<String> contentTypes = importInformationDTO
					.getImportContentTypes();
			if (importInformationDTO.getImportContentTypes() != null) {
				// Turns the string codes from the request into ImportContentType values; the loop
				// below then handles each requested type in the order this conversion returns
				// them.
				List<ImportContentType> importContentTypes = ImportContentType
						.getImportContentTypesByCode(contentTypes);
				for (ImportContentType contentType : importContentTypes) {
					// PROJECT, DATA_SELECTION, EI and ANALYSIS append their entries, so asking for
					// PROJECT and EI gives the project entries followed by the EI entries. ALL
					// instead assigns a new list holding all four kinds, so entries that earlier
					// iterations put in the list are not kept.
					switch (contentType) {
					case ALL:
						// readAllContentMigrationInformation returns its own new list, and later
						// cases in this loop append to that list.
						contentMigrationInformationDTOs = readAllContentMigrationInformation(importInformationDTO);
						break;
					case PROJECT:
						List<ContentMigrationInformationDTO> projectMigrationInformationDTOs = readProjectMigrationInformation(importInformationDTO);
						contentMigrationInformationDTOs
								.addAll(projectMigrationInformationDTOs);
						break;
					case DATA_SELECTION:
						List<ContentMigrationInformationDTO> dataSelectionMigrationInformationDTOs = readDataSelectionMigrationInformation(importInformationDTO);
						contentMigrationInformationDTOs
								.addAll(dataSelectionMigrationInformationDTOs);
						break;
					case EI:
						List<ContentMigrationInformationDTO> eiMigrationInformationDTOs = readEIMigrationInformation(importInformationDTO);
						contentMigrationInformationDTOs
								.addAll(eiMigrationInformationDTOs);
						break;
					case ANALYSIS:
						List<ContentMigrationInformationDTO> analysisMigrationInformationDTOs = readAnalysisMigrationInformation(importInformationDTO);
						contentMigrationInformationDTOs
								.addAll(analysisMigrationInformationDTOs);
						break;
					}
				}
			}
		}
		// After the loop the list is only logged by size; the caller gets the same list object, in
		// the order the cases added to it.
		if (contentMigrationInformationDTOs != null) {
			logger.debug("Found " + contentMigrationInformationDTOs.size()
					+ " objects in the package");
		} else {
			logger.debug("Found no objects in the package");
		}
		return contentMigrationInformationDTOs;
	}

	/**
	 * Each read helper builds a new reader from the import information and the result-set viewing
	 * service, so no reader state carries over between calls or content types.
	 */
	private List<ContentMigrationInformationDTO> readAnalysisMigrationInformation(
			ImportInformationDTO importInformationDTO) throws WarrantyException {
		MigrationAllAnalysisReader migrationAllAnalysisReader = new MigrationAllAnalysisReader(
				importInformationDTO, swaResultSetViewingService);
		return migrationAllAnalysisReader.readAnalysisMigrationInformation();
	}

	private List<ContentMigrationInformationDTO> readEIMigrationInformation(
			ImportInformationDTO importInformationDTO) throws WarrantyException {
		MigrationAllEIReader migrationAllEIReader = new MigrationAllEIReader(
				importInformationDTO, swaResultSetViewingService);
		return migrationAllEIReader.readEIMigrationInformation();
	}

	private List<ContentMigrationInformationDTO> readDataSelectionMigrationInformation(
			ImportInformationDTO importInformationDTO) throws WarrantyException {
		MigrationAllDataSelectionReader allDataSelectionReader = new MigrationAllDataSelectionReader(
				importInformationDTO, swaResultSetViewingService);
		return allDataSelectionReader.readDataSelectionMigrationInformation();
	}

	private List<ContentMigrationInformationDTO> readProjectMigrationInformation(
			ImportInformationDTO importInformationDTO) throws WarrantyException {
		MigrationAllProjectsReader allProjectsReader = new MigrationAllProjectsReader(
				importInformationDTO, swaResultSetViewingService);
		return allProjectsReader.readAllProjectMigrationInformation();
	}

	/**
	 * Gathers projects, data selections, EI and analyses, in that order, into one list, and skips
	 * any reader that returns null. The order here does not set the migration order:
	 * migrateContents re-splits the list by kind through MigrationContentsFilterer.
	 */
	private List<ContentMigrationInformationDTO> readAllContentMigrationInformation(
			ImportInformationDTO importInformationDTO) throws WarrantyException {
		List<ContentMigrationInformationDTO> contentMigrationInformationDTOs = new ArrayList<ContentMigrationInformationDTO>();
		List<ContentMigrationInformationDTO> projectMigrationInformation = readProjectMigrationInformation(importInformationDTO);
		if (projectMigrationInformation != null) {
			contentMigrationInformationDTOs.addAll(projectMigrationInformation);
		}
		List<ContentMigrationInformationDTO> dataSelectionMigrationInformation = readDataSelectionMigrationInformation(importInformationDTO);
		if (dataSelectionMigrationInformation != null) {
			contentMigrationInformationDTOs
					.addAll(dataSelectionMigrationInformation);
		}
		List<ContentMigrationInformationDTO> eiMigrationInformation = readEIMigrationInformation(importInformationDTO);
		if (eiMigrationInformation != null) {
			contentMigrationInformationDTOs.addAll(eiMigrationInformation);
		}
		List<ContentMigrationInformationDTO> analysisMigrationInformation = readAnalysisMigrationInformation(importInformationDTO);
		if (analysisMigrationInformation != null) {
			contentMigrationInformationDTOs.addAll(analysisMigrationInformation);
		}
		return contentMigrationInformationDTOs;
	}

	@Override
	public void migrateContents(
			List<ContentMigrationInformationDTO> contentMigrationInformationDTOs,
			ImportInformationDTO importInformationDTO) throws WarrantyException {
		logger.info("Received request for migrating the contents");
		// The running check and the creation of a new status happen together under a lock on this
		// instance. Without the lock, two requests could both see that no migration is running and
		// both start one.
		synchronized (this) {
		// Whether a run is still active is decided by MigrationStatusDTO.isRunning on the current
		// status, which is null before the first run and after clearMigrationStatus.
		if (MigrationStatusDTO.isRunning(migrationStatusDTO)) {
			logger.error("Another migration process is already running, can not process this request");
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_MIGRATION_JOB_ALREADY_RUNNING,
					"Another migration job already running, only one migration job can run at a time, please try after some time");
		}
		logger.info("Initiated migration process");
		// Replaces any earlier status, so the log and counters of a finished previous run are no
		// longer returned by getMigrationStatus or getMigrationLog once a new run starts.
		migrationStatusDTO = new MigrationStatusDTO();
		// The user comes from the calling thread's context, so this method has to run on the
		// request thread that carries that user id.
		String userId = ThreadLocalUtil.getUserId();
		IdentityDTO swaIdentity = swaIdentityService.getSWAIdentity(userId,
				true, false, false);
		migrationStatusDTO.setMigrationRunByUser(swaIdentity);
		// The start time is stored twice: as Java epoch milliseconds, and in SAS date-time form
		// built from a separate new Date() reading, so the two values can differ by a few
		// milliseconds.
		long migrationStartDateTime = System.currentTimeMillis();
		migrationStatusDTO.setMigrationStartTime(migrationStartDateTime);
		migrationStatusDTO
				.setMigrationSASStartTime(SASDateTimeFormat
						.javaDateToSASDateTime(new Date().getTime()));
		// The total is the size of the list the caller passes in. For example, 3 projects and 2
		// simple data selections give 5, and each successful migrate() below adds one toward it.
		migrationStatusDTO
				.setTotalObjectsToBeMigrated(contentMigrationInformationDTOs
						.size());
		}
		// The full list is recorded on the status outside the lock; the per-kind lists are taken
		// from the filterer built next.
		migrationStatusDTO
				.setContentsTobeMigrationInformationDTOs(contentMigrationInformationDTOs);
		logger.info("Sequencing objects for migration");
		// The filterer splits the flat list into projects, simple data selections, combined data
		// selections, analyses and EI, which are fed to the migration helpers below one kind at a
		// time.
		MigrationContentsFilterer migrationContentsFilterer = new MigrationContentsFilterer(
				contentMigrationInformationDTOs);
		logger.info("Finished sequencing objects for migration");
		logger.info("Started content migration ");
		logger.info("Started projects migration");
		// The kinds run one after another in this fixed order on the calling thread. If any
		// migrator throws, the later kinds, the end time and the email are all skipped, and the
		// migrated count stays below the total.
		migrateProjects(importInformationDTO,
				migrationContentsFilterer.getProjects());
		logger.info("Finished projects migration");
		logger.info("Started simple data selection migration");
		migrateSimpleDataSelections(importInformationDTO,
				migrationContentsFilterer.getSimpleDataSelections());
		logger.info("Finished simple data selection migration");
		logger.info("Started combined data selection migration");
		migrateCombinedDataSelections(importInformationDTO,
				migrationContentsFilterer.getCombinedDataSelections());
		logger.info("Finished combined data selection migration");
		logger.info("Started analysis migration");
		migrateAllAnalysis(importInformationDTO,
				migrationContentsFilterer.getAnalysis());
		logger.info("Finished analysis migration");
		logger.info("Started ei migration ");
		migrateEIAnalysis(importInformationDTO,
				migrationContentsFilterer.getEI());
		logger.info("Finished ei migration");
		logger.info("Finished content migration ");
		// The end time is recorded only after every kind has finished, and the same two-form
		// convention as the start time is used.
		long migrationEndDateTime = System.currentTimeMillis();
		migrationStatusDTO.setMigrationEndTime(migrationEndDateTime);
		migrationStatusDTO.setMigrationSASEndTime(SASDateTimeFormat
				.javaDateToSASDateTime(new Date().getTime()));
		logger.info("Initiated email notification");
		// The notification comes last so that the report is built from the finished status,
		// including both end times.
		sendEmail();
		logger.info("Finished email notification");
	}

	/**
	 * Combined data selections are migrated in the order the tree builder works out, which the log
	 * text calls a dependency tree, rather than in the order the filterer gave them.
	 */
	private void migrateCombinedDataSelections(
			ImportInformationDTO importInformationDTO,
			List<ContentMigrationInformationDTO> combinedDataselectionMigrationInformationDTOs) {
		logger.debug("Started building dependency tree for combined dataselection");
		MigrationCombinedDataSelectionTreeBuilder migrationCombinedDataSelectionTreeBuilder = new MigrationCombinedDataSelectionTreeBuilder(
				combinedDataselectionMigrationInformationDTOs,
				importInformationDTO, swaResultSetViewingService);
		// build() must run before the sequenced list is read, because the getter below returns
		// what build() produced.
		migrationCombinedDataSelectionTreeBuilder.build();
		logger.debug("Finished building dependency tree for combined dataselection");
		List<ContentMigrationInformationDTO> sequencedCombinedDataSelectionMigrationInformationDTOs = migrationCombinedDataSelectionTreeBuilder
				.getSequencedCombinedDataSelectionMigrationInformationDTOs();
		// A null sequenced list skips migration of this kind entirely, and none of these objects
		// are then added to the migrated count.
		if (sequencedCombinedDataSelectionMigrationInformationDTOs != null) {
			for (ContentMigrationInformationDTO combinedDataSelectionMigrationInformationDTO : sequencedCombinedDataSelectionMigrationInformationDTOs) {
				// A new migrator is created for every object, so no migrator state is shared
				// between objects.
				MigrationCombinedDataSelectionMigrator migrationCombinedDataSelectionMigrator = new MigrationCombinedDataSelectionMigrator(
						combinedDataSelectionMigrationInformationDTO,
						importInformationDTO, domainObjectMetaService,
						swaResultSetViewingService, swaIdentityService,
						dataSelectionServiceClient,
						stageColumnConfigurationService);
				migrationCombinedDataSelectionMigrator.migrate();
				// The count rises only after migrate() returns, so an object whose migration
				// throws is never counted.
				migrationStatusDTO.incremeteTotalObjectsMigrated();
			}
		}
	}

	/**
	 * Analyses follow the same build-then-iterate pattern as combined data selections, with the
	 * sequenced order coming from MigrationAnalysisTreeBuilder.
	 */
	private void migrateAllAnalysis(ImportInformationDTO importInformationDTO,
			List<ContentMigrationInformationDTO> analysisMigrationInformationDTOs) {
		logger.debug("Started building dependency tree for analysis");
		MigrationAnalysisTreeBuilder migrationAnalysisTreeBuilder = new MigrationAnalysisTreeBuilder(
				analysisMigrationInformationDTOs, importInformationDTO,
				swaResultSetViewingService);
		migrationAnalysisTreeBuilder.build();
		logger.debug("Finished building dependency tree for analysis");
		List<ContentMigrationInformationDTO> sequencedAnalysisContentMigrationInformationDTOs = migrationAnalysisTreeBuilder
				.getSequencedAnalysisContentMigrationInformationDTOs();
		// Unlike the combined data selection path, there is no null check here, so the builder has
		// to return a list, even an empty one.
		for (ContentMigrationInformationDTO analysisMigrationInformationDTO : sequencedAnalysisContentMigrationInformationDTOs) {
			MigrationAnalysisMigrator migrationAnalysisMigrator = new MigrationAnalysisMigrator(
					analysisMigrationInformationDTO, importInformationDTO,
					domainObjectMetaService, swaResultSetViewingService,
					swaIdentityService, projectsService,
					usersContentContainerService, dataSelectionServiceClient,
					analysisServiceClient, analysisTypeServiceClient,
					analysisTemplateService);
			migrationAnalysisMigrator.migrate();
			migrationStatusDTO.incremeteTotalObjectsMigrated();
		}
	}

	/**
	 * EI objects are migrated in the order the filterer lists them, with no dependency ordering,
	 * and the list must not be null.
	 */
	private void migrateEIAnalysis(ImportInformationDTO importInformationDTO,
			List<ContentMigrationInformationDTO> analysisMigrationInformationDTOs) {
		for (ContentMigrationInformationDTO eiAnalysisMigrationInformationDTO : analysisMigrationInformationDTOs) {
			MigrationEIMigrator migrationEIMigrator = new MigrationEIMigrator(
					eiAnalysisMigrationInformationDTO, importInformationDTO,
					domainObjectMetaService, swaResultSetViewingService,
					swaIdentityService, dataSelectionServiceClient,
					analysisServiceClient, analysisTypeServiceClient,
					analysisTemplateService);
			migrationEIMigrator.migrate();
			migrationStatusDTO.incremeteTotalObjectsMigrated();
		}
	}

	/**
	 * send email with the migration summary report
	 * 
	 * @throws WarrantyException
	 */
	private void sendEmail() throws WarrantyException {
		// Every exception raised while building or sending the notification is caught and logged
		// at info level. A failed email therefore never fails a migration that has already
		// finished, even though the method declares WarrantyException.
		try {
			// The display name in the report comes from the platform's logged-in user context, not
			// from the SWA identity stored on the status.
			UserContextInterface loggedInUserContext = WorkSpringBeanLocator
					.getPlatformServicesBean().getLoggedInUserContext();
			ApplicationRegistration applicationRegistration = getApplicationRegistrationInformation();
			MigrationReportNotificationInformationBuilder migrationReportNotificationInformationBuilder = new MigrationReportNotificationInformationBuilder(
					migrationStatusDTO, applicationRegistration,
					loggedInUserContext.getName());
			// send notification
			warrantyAlertNotificationService
					.sendNotification(migrationReportNotificationInformationBuilder);
		} catch (Exception e) {
			// The first log line carries the root-cause text; the second always logs the top-level
			// exception's own message, so both levels end up in the log.
			logger.info("Error in sending email: "
					+ getErrorMessageFromException(e));
			logger.info("Detailed error: " + e.getMessage());
		}
	}

	private void migrateSimpleDataSelections(
			ImportInformationDTO importInformationDTO,
			List<ContentMigrationInformationDTO> dataselectionMigrationInformationDTOs) {
		// Simple data selections are migrated in filterer order and counted one by one; like the
		// EI path, the loop needs a non-null list.
		for (ContentMigrationInformationDTO dataselectionMigrationInformationDTO : dataselectionMigrationInformationDTOs) {
			MigrationSimpleDataSelectionMigrator migrationSimpleDataSelectionMigrator = new MigrationSimpleDataSelectionMigrator(
					dataselectionMigrationInformationDTO, importInformationDTO,
					domainObjectMetaService, dataSelectionServiceClient,
					swaResultSetViewingService, dataSelectionAttributeService,
					swaIdentityService, preDefinedDateService);
			migrationSimpleDataSelectionMigrator.migrate();
			migrationStatusDTO.incremeteTotalObjectsMigrated();
		}
	}

	private void migrateProjects(ImportInformationDTO importInformationDTO,
			List<ContentMigrationInformationDTO> projectMigrationInformationDTOs) {
		// A null project list is tolerated and simply migrates nothing.
		if (projectMigrationInformationDTOs != null) {
			for (ContentMigrationInformationDTO projectMigrationInformationDTO : projectMigrationInformationDTOs) {
				// Unlike the other migrators, the project migrator is given the shared status
				// object itself, alongside the content and projects services.
				MigrationProjectMigrator migrationProjectMigrator = new MigrationProjectMigrator(
						projectMigrationInformationDTO, importInformationDTO,
						migrationStatusDTO, contentServiceClient,
						swaResultSetViewingService, projectsService,
						swaIdentityService);
				migrationProjectMigrator.migrate();
				migrationStatusDTO.incremeteTotalObjectsMigrated();
			}
		}
	}

	/**
	 * Builds a log message from the root cause's message, falling back to the
	 * exception's own message.
	 * 
	 * @param exception
	 * @return the formatted reason text
	 */
	private String getErrorMessageFromException(Exception exception) {
		// The result is framed by a newline and tab before and a newline after, so it reads as an
		// indented block in the log. For example, a wrapper exception whose root cause has the
		// message "timeout" gives "\n\t Reason: timeout\n".
		StringBuilder log = new StringBuilder("");
		log.append("\n\t");
		// The root cause's message is used only when both the root cause and its message are
		// non-null; otherwise the exception's own message is used, which may itself print as
		// "null".
		if (ExceptionUtils.getRootCause(exception) != null
				&& ExceptionUtils.getRootCause(exception).getMessage() != null) {
			log.append(" Reason: "
					+ ExceptionUtils.getRootCause(exception).getMessage());
		} else {
			log.append(" Reason: " + exception.getMessage());
		}
		log.append("\n");
		return log.toString();
	}

	@Override
	public float getMigrationCompletionStatus() {
		return 0f;
	}

	@Override
	public String getMigrationLog() {
		// Returns null before any migration has started and after the status has been cleared,
		// instead of throwing.
		return migrationStatusDTO == null ? null : migrationStatusDTO.getMigrationLog();
	}

	/**
	 * @param contentServiceClient
	 *            the contentServiceClient to set
	 */
	public void setContentServiceClient(
			ContentServiceClient contentServiceClient) {
		this.contentServiceClient = contentServiceClient;
	}

	/**
	 * @return the contentServiceClient
	 */
	public ContentServiceClient getContentServiceClient() {
		return this.contentServiceClient;
	}

	/**
	 * @param dataSelectionServiceClient
	 *            the dataSelectionServiceClient to set
	 */
	public void setDataSelectionServiceClient(
			DataSelectionServiceClient dataSelectionServiceClient) {
		this.dataSelectionServiceClient = dataSelectionServiceClient;
	}

	/**
	 * @return the dataSelectionServiceClient
	 */
	public DataSelectionServiceClient getDataSelectionServiceClient() {
		return this.dataSelectionServiceClient;
	}

	/**
	 * @param dataSelectionAttributeService
	 *            the dataSelectionAttributeService to set
	 */
	public void setDataSelectionAttributeService(
			DataSelectionAttributeService dataSelectionAttributeService) {
		this.dataSelectionAttributeService = dataSelectionAttributeService;
	}

	/**
	 * @return the dataSelectionAttributeService
	 */
	public DataSelectionAttributeService getDataSelectionAttributeService() {
		return this.dataSelectionAttributeService;
	}

	/**
	 * @param mailServiceInterface
	 *            the mailService to set
	 */
	public void setMailService(MailServiceInterface mailServiceInterface) {
		this.mailService = mailServiceInterface;
	}

	/**
	 * @return the mailService
	 */
	public MailServiceInterface getMailService() {
		return this.mailService;
	}

	@Override
	public List<IdentityDTO> getUsers() throws WarrantyException {
		// Lists identities using the same flag combination that migrateContents passes when it
		// looks up the user who started the run.
		return swaIdentityService.getAllSWAIdentities(true, false, false);
	}

	@Override
	public MigrationStatusDTO getMigrationStatus() {
		return migrationStatusDTO;
	}

	/**
	 * @param swaIdentityService
	 *            the swaIdentityService to set
	 */
	public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
		this.swaIdentityService = swaIdentityService;
	}

	/**
	 * @return the swaIdentityService
	 */
	public SWAIdentityService getSwaIdentityService() {
		return this.swaIdentityService;
	}

	/**
	 * @param analysisServiceClient
	 *            the analysisServiceClient to set
	 */
	public void setAnalysisServiceClient(
			AnalysisServiceClient analysisServiceClient) {
		this.analysisServiceClient = analysisServiceClient;
	}

	/**
	 * @return the analysisServiceClient
	 */
	public AnalysisServiceClient getAnalysisServiceClient() {
		return this.analysisServiceClient;
	}

	/**
	 * @param projectsService
	 *            the projectsService to set
	 */
	public void setProjectsService(ProjectsService projectsService) {
		this.projectsService = projectsService;
	}

	/**
	 * @return the projectsService
	 */
	public ProjectsService getProjectsService() {
		return this.projectsService;
	}

	/**
	 * @param analysisTypeServiceClient
	 *            the analysisTypeServiceClient to set
	 */
	public void setAnalysisTypeServiceClient(
			AnalysisTypeServiceClient analysisTypeServiceClient) {
		this.analysisTypeServiceClient = analysisTypeServiceClient;
	}

	/**
	 * @return the analysisTypeServiceClient
	 */
	public AnalysisTypeServiceClient getAnalysisTypeServiceClient() {
		return this.analysisTypeServiceClient;
	}

	/**
	 * @param domainObjectMetaService
	 *            the domainObjectMetaService to set
	 */
	public void setDomainObjectMetaService(
			DomainObjectMetaService domainObjectMetaService) {
		this.domainObjectMetaService = domainObjectMetaService;
	}

	/**
	 * @return the domainObjectMetaService
	 */
	public DomainObjectMetaService getDomainObjectMetaService() {
		return this.domainObjectMetaService;
	}

	/**
	 * @param swaResultSetViewingService
	 *            the swaResultSetViewingService to set
	 */
	public void setSwaResultSetViewingService(
			SWAResultSetViewingService swaResultSetViewingService) {
		this.swaResultSetViewingService = swaResultSetViewingService;
	}

	/**
	 * @return the swaResultSetViewingService
	 */
	public SWAResultSetViewingService getSwaResultSetViewingService() {
		return this.swaResultSetViewingService;
	}

	@Override
	public void clearMigrationStatus() throws WarrantyException {
		// When no status exists there is nothing to clear, and the call returns without error.
		if (migrationStatusDTO != null) {
			// This lock is taken on the status object, not on this instance, so it does not block
			// on the lock that migrateContents holds while creating a status.
			synchronized (migrationStatusDTO) {
				// Clearing is refused until the migrated count equals the total. For example, with
				// a total of 5 and 3 migrated, the call throws; once 5 of 5 are done, the status
				// is set to null. A run that stopped after a migrator threw keeps the two counts
				// unequal, so its status cannot be cleared this way.
				if (migrationStatusDTO.getTotalObjectsToBeMigrated() != migrationStatusDTO
						.getTotalObjectsMigrated()) {
					throw new WarrantyException(
							WarrantyCommonExceptionCode.SWA_MIGRATION_JOB_ALREADY_RUNNING,
							"Another migration job already running, please try after some time");
				}
			}
			// Dropping the status resets getMigrationStatus and getMigrationLog to null, and lets
			// the next migrateContents call start from an empty status.
			migrationStatusDTO = null;
		}

	}

	/**
	 * @param stageColumnConfigurationDAO
	 *            the stageColumnConfigurationDAO to set
	 */
	public void setStageColumnConfigurationDAO(
			StageColumnConfigurationDAO stageColumnConfigurationDAO) {
		this.stageColumnConfigurationDAO = stageColumnConfigurationDAO;
	}

	/**
	 * @return the stageColumnConfigurationDAO
	 */
	public StageColumnConfigurationDAO getStageColumnConfigurationDAO() {
		return this.stageColumnConfigurationDAO;
	}

	/**
	 * @param usersContentContainerService
	 *            the usersContentContainerService to set
	 */
	public void setUsersContentContainerService(
			ContentContainerService usersContentContainerService) {
		this.usersContentContainerService = usersContentContainerService;
	}

	/**
	 * @return the usersContentContainerService
	 */
	public ContentContainerService getUsersContentContainerService() {
		return this.usersContentContainerService;
	}

	/**
	 * @param warrantyAlertNotificationService
	 *            the warrantyAlertNotificationService to set
	 */
	public void setWarrantyAlertNotificationService(
			WarrantyAlertNotificationService warrantyAlertNotificationService) {
		this.warrantyAlertNotificationService = warrantyAlertNotificationService;
	}

	/**
	 * @return the warrantyAlertNotificationService
	 */
	public WarrantyAlertNotificationService getWarrantyAlertNotificationService() {
		return this.warrantyAlertNotificationService;
	}

	/**
	 * @param stageColumnConfigurationService
	 *            the stageColumnConfigurationService to set
	 */
	public void setStageColumnConfigurationService(
			StageColumnConfigurationService stageColumnConfigurationService) {
		this.stageColumnConfigurationService = stageColumnConfigurationService;
	}

	/**
	 * @return the stageColumnConfigurationService
	 */
	public StageColumnConfigurationService getStageColumnConfigurationService() {
		return this.stageColumnConfigurationService;
	}

	/**
	 * @param preDefinedDateService
	 *            the preDefinedDateService to set
	 */
	public void setPreDefinedDateService(
			PreDefinedDateService preDefinedDateService) {
		this.preDefinedDateService = preDefinedDateService;
	}

	/**
	 * @return the preDefinedDateService
	 */
	public PreDefinedDateService getPreDefinedDateService() {
		return this.preDefinedDateService;
	}

	/**
	 * @param analysisTemplateService
	 *            the analysisTemplateService to set
	 */
	public void setAnalysisTemplateService(
			AnalysisTemplateService analysisTemplateService) {
		this.analysisTemplateService = analysisTemplateService;
	}

	/**
	 * @return the analysisTemplateService
	 */
	public AnalysisTemplateService getAnalysisTemplateService() {
		return this.analysisTemplateService;
	}
}
