/*
 * Builds the notification that reports a finished migration run to one user.
 * getNotificationInformation produces a single NotificationInformation with a localized subject, a
 * fixed template name and one recipient, the user passed to the constructor. That recipient
 * carries the template variables that getMigrationNotificationVariables builds from the
 * application registration and the MigrationStatusDTO. These cover the application name and host,
 * the start and end times, who ran the migration, the object counts and a per-content table.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.AbstractDefaultNotificationBuilder;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.NotificationInformation;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.MigrationStatusDTO;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.events.client.messages.NotificationVariable;
import com.ralnoro.svcs.events.workflow.WorkflowNotificationRecipient;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MigrationReportNotificationInformationBuilder extends AbstractDefaultNotificationBuilder {

  private ApplicationRegistration applicationRegistration;
  private MigrationStatusDTO migrationStatusDTO;
  private String userName;
  private static final String NOTIFICATION_VARIABLE_CONTENTS = "CONTENTS";
  private static final String NOTIFICATION_VARIABLE_MIGRATION_VERSION = "MIGRATION_VERSION";
  private static final String NOTIFICATION_VARIABLE_MIGRATION_SERVER = "MIGRATION_SERVER";
  private static final String NOTIFICATION_VARIABLE_MIGRATION_START_TIME = "MIGRATION_START_TIME";
  private static final String NOTIFICATION_VARIABLE_MIGRATION_END_TIME = "MIGRATION_END_TIME";
  private static final String NOTIFICATION_VARIABLE_MIGRATION_INITIATED_BY = "MIGRATION_INITIATED_BY";
  private static final String NOTIFICATION_VARIABLE_MIGRATION_TOTAL_NO_OF_OBJECTS_TO_BE_MIGRATED = "MIGRATION_TOTAL_NO_OF_OBJECTS_TO_BE_MIGRATED";
  private static final String NOTIFICATION_VARIABLE_MIGRATION_TOTAL_NO_OF_OBJECTS_MIGRATED_SUCCESSFULLY = "MIGRATION_TOTAL_NO_OF_OBJECTS_MIGRATED_SUCCESSFULLY";
  private static final String NOTIFICATION_VARIABLE_MIGRATION_TOTAL_NO_OF_OBJECTS_MIGRATED_WITH_ERROR = "MIGRATION_TOTAL_NO_OF_OBJECTS_MIGRATED_WITH_ERROR";
  /**
   * Template name set on every notification this builder produces.
   */
  private static final String ANALYSIS_NOTIFICATION_TEMPLATE_NAME = "FQAMigrationReportTemplate";



  /**
   * The userName given here is the recipient of the notification, which need not be the user who
   * ran the migration; that user is read from the status DTO.
   */
  public MigrationReportNotificationInformationBuilder(MigrationStatusDTO migrationStatusDTO, ApplicationRegistration applicationRegistration, String userName) {
    this.migrationStatusDTO = migrationStatusDTO;
    this.applicationRegistration = applicationRegistration;
    this.userName = userName;
  }

  @Override
  public List<NotificationInformation> getNotificationInformation() throws Exception {
    final List<NotificationVariable> notificationVariables = this.getMigrationNotificationVariables(this.applicationRegistration);
    final List<NotificationInformation> notificationInformations = new ArrayList<NotificationInformation>();
    final NotificationInformation notificationInformation = new NotificationInformation();
    // The subject comes from the resource bundle in the locale held by ThreadLocalUtil, with the
    // JVM default locale passed to getLocale.
    notificationInformation.setDescription(RB.getStringResource("MigrationReport.alertNotification.subject.txt", ThreadLocalUtil.getLocale(Locale.getDefault())));
    notificationInformation.setTemplateName(MigrationReportNotificationInformationBuilder.ANALYSIS_NOTIFICATION_TEMPLATE_NAME);
    final List<WorkflowNotificationRecipient> notificationRecipients = new ArrayList<WorkflowNotificationRecipient>();

    // Only one recipient is built, so the returned list always holds exactly one notification
    // addressed to one user.
    final WorkflowNotificationRecipient workflowNotificationRecipient = new WorkflowNotificationRecipient(this.userName);
    workflowNotificationRecipient.setVariables(notificationVariables);
    notificationRecipients.add(workflowNotificationRecipient);

    notificationInformation.setNotificationRecipients(notificationRecipients);
    notificationInformations.add(notificationInformation);

    return notificationInformations;
  }

  /**
   * Variables are added in a fixed order: version, server, start time, end time, initiated by, the
   * three counts, then contents.
   */
  private List<NotificationVariable> getMigrationNotificationVariables(ApplicationRegistration applicationRegistration)
      throws Exception {
    final Locale locale = ThreadLocalUtil.getLocale(Locale.getDefault());
    final List<NotificationVariable> notificationVariables = new ArrayList<NotificationVariable>();
    // The version variable is filled with the registered application's name.
    notificationVariables
        .add(new NotificationVariable(MigrationReportNotificationInformationBuilder.NOTIFICATION_VARIABLE_MIGRATION_VERSION,
            applicationRegistration.getName()));
    notificationVariables
        .add(new NotificationVariable(MigrationReportNotificationInformationBuilder.NOTIFICATION_VARIABLE_MIGRATION_SERVER,
            applicationRegistration.getHost()));
    
    // Start and end times go through new Date(long), so they are taken as milliseconds since the
    // epoch, and are formatted with medium date and time styles in the thread's locale.
    notificationVariables
        .add(new NotificationVariable(MigrationReportNotificationInformationBuilder.NOTIFICATION_VARIABLE_MIGRATION_START_TIME,
            LocaleUtil.getLocalizedDateTimeString(new Date(this.migrationStatusDTO.getMigrationStartTime()),
                DateFormat.MEDIUM, DateFormat.MEDIUM, locale)));
    
    notificationVariables
        .add(new NotificationVariable(MigrationReportNotificationInformationBuilder.NOTIFICATION_VARIABLE_MIGRATION_END_TIME,
            LocaleUtil.getLocalizedDateTimeString(new Date(this.migrationStatusDTO.getMigrationEndTime()),
                DateFormat.MEDIUM, DateFormat.MEDIUM,locale)));
    
    // This local userName shadows the field: it names who ran the migration, while the field names
    // the recipient. It prefers the display name, falls back to the plain name when the display
    // name is null or empty, and stays empty text when no run-by user is set.
    String userName = "";
    if(this.migrationStatusDTO.getMigrationRunByUser() != null){
      userName = StringUtils.isEmpty(this.migrationStatusDTO.getMigrationRunByUser().getDisplayName())?this.migrationStatusDTO.getMigrationRunByUser().getName():this.migrationStatusDTO.getMigrationRunByUser().getDisplayName();
    }
       
    notificationVariables
        .add(new NotificationVariable(MigrationReportNotificationInformationBuilder.NOTIFICATION_VARIABLE_MIGRATION_INITIATED_BY,userName));
        
    notificationVariables.add(new NotificationVariable(NOTIFICATION_VARIABLE_MIGRATION_TOTAL_NO_OF_OBJECTS_TO_BE_MIGRATED,this.migrationStatusDTO.getTotalObjectsToBeMigrated()+""));
    
    // The success count is derived rather than read, as the total minus the objects with errors.
    // For example, 10 objects to migrate with 2 errors gives 8.
    long successfullyMigratedObjects = this.migrationStatusDTO.getTotalObjectsToBeMigrated() - this.migrationStatusDTO.getTotalNumberofObjectsMigratedWithError();
    notificationVariables.add(new NotificationVariable(NOTIFICATION_VARIABLE_MIGRATION_TOTAL_NO_OF_OBJECTS_MIGRATED_SUCCESSFULLY,successfullyMigratedObjects+""));
    notificationVariables.add(new NotificationVariable(NOTIFICATION_VARIABLE_MIGRATION_TOTAL_NO_OF_OBJECTS_MIGRATED_WITH_ERROR,this.migrationStatusDTO.getTotalNumberofObjectsMigratedWithError()+""));
    
    

    // Builds one row per content, keyed by content ID, holding the ID, name, type, subtype,
    // migration status, creator and migration log in that order. A HashMap keeps no row order, and
    // when contents share an ID only the last row remains.
    final Map<String, List<String>> contents = new HashMap<String, List<String>>();
    // A null content list yields an empty table rather than a failure.
    if(this.migrationStatusDTO.getContentsTobeMigrationInformationDTOs() != null){
      for (final ContentMigrationInformationDTO contentMigrationInformationDTO : this.migrationStatusDTO.getContentsTobeMigrationInformationDTOs()) {
        final List<String> row = new ArrayList<String>();
        row.add(contentMigrationInformationDTO.getContentId());
        row.add(contentMigrationInformationDTO.getContentName());
        row.add(contentMigrationInformationDTO.getContentType());
        row.add(contentMigrationInformationDTO.getSubType());
        row.add(contentMigrationInformationDTO.getContentMigrationStatus());
        row.add(contentMigrationInformationDTO.getContentCreatedByUser());
        row.add(contentMigrationInformationDTO.getContentMigrationLog());
  
        contents.put(contentMigrationInformationDTO.getContentId(), row);
      }
    }
    notificationVariables
        .add(new NotificationVariable(MigrationReportNotificationInformationBuilder.NOTIFICATION_VARIABLE_CONTENTS,
            contents, 3));
    
    return notificationVariables;
  }

}
