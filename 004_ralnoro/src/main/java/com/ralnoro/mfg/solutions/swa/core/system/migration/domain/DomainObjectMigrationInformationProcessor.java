/*
 * Turns each result-set row into a ContentMigrationInformationDTO for a domain object and collects
 * them in read order. The content type is not read from the row but taken from the string passed
 * to the constructor, so one instance serves one domain object type. Every DTO starts with the
 * READY migration status, and getResult returns the list once processResult has run.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class DomainObjectMigrationInformationProcessor.
 */
public class DomainObjectMigrationInformationProcessor
    implements ResultProcessor<List<ContentMigrationInformationDTO>> {

  /** The domain object migration information DT os. */
  private List<ContentMigrationInformationDTO> domainObjectMigrationInformationDTOs = new ArrayList<ContentMigrationInformationDTO>();

  /** The domain object type. */
  private String domainObjectType;

  /**
   * Instantiates a new domain object migration information processor.
   *
   * @param domainObjectType
   *          the domain object type
   */
  public DomainObjectMigrationInformationProcessor(final String domainObjectType) {
    // May be null, and is copied unchanged onto every DTO this processor builds.
    this.domainObjectType = domainObjectType;
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor#processResult(java.sql.ResultSet)
   */
  @Override
  public void processResult(final ResultSet resultSet) throws WarrantyException {
    try {
      while (resultSet.next()) {
        final ContentMigrationInformationDTO contentMigrationInformationDTO = new ContentMigrationInformationDTO();
        contentMigrationInformationDTO
            .setContentId(StringUtils.trim((resultSet.getString("DOMAIN_OBJ_KEY_ID"))));
        contentMigrationInformationDTO
            .setContentName(StringUtils.trim((resultSet.getString("DOMAIN_OBJ_NM"))));
        contentMigrationInformationDTO
            .setContentCreatedByUser(StringUtils.trim(resultSet.getString("CREATED_BY_USERID")));
        // The creation timestamp is read as a double, and JDBC returns 0 when the column is SQL
        // NULL.
        contentMigrationInformationDTO
            .setContentCreatedDate(resultSet.getDouble("DEFINITION_CREATED_DTTM"));
        contentMigrationInformationDTO.setContentType(this.domainObjectType);
        contentMigrationInformationDTO
            .setSubType(StringUtils.trim(resultSet.getString("DOMAIN_OBJ_SUBTYPE_CD")));
        // The status is set here rather than read, so every collected row starts as READY whatever
        // the table holds.
        contentMigrationInformationDTO
            .setContentMigrationStatus(ContentMigrationStatus.READY.getStatusCode());
        this.domainObjectMigrationInformationDTOs.add(contentMigrationInformationDTO);

      }
    } catch (final SQLException e) {
      // Only SQLException is wrapped, together with its cause, and DTOs read before the failure
      // remain in the list.
      throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
          "Error in reading data selection member migration Information", e);
    }

  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor#getResult()
   */
  @Override
  public List<ContentMigrationInformationDTO> getResult() {
    return this.domainObjectMigrationInformationDTOs;
  }

}
