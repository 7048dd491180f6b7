/*
 * Maps each project row of a result set to a ContentMigrationInformationDTO and collects them in
 * read order. Type, subtype and status are not read from the row. Every project gets the PROJECT
 * type code, the subtype "NA" and the READY status.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportContentType;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class ProjectMigrationInformationProcessor.
 */
public class ProjectMigrationInformationProcessor implements ResultProcessor<List<ContentMigrationInformationDTO>>{
  
  
  /** The project Migration information DT os. */
  private List<ContentMigrationInformationDTO> projectContentMigrationInformationDTOs = new ArrayList<ContentMigrationInformationDTO> ();

  /* (non-Javadoc)
   * @see com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor#processResult(java.sql.ResultSet)
   */
  @Override
  public void processResult(final ResultSet resultSet) throws WarrantyException {
    try {
      while (resultSet.next()) {
        // Each row gets a fresh DTO, and an empty result set leaves the list empty.
        final ContentMigrationInformationDTO projectMigrationInformationDTO = new ContentMigrationInformationDTO();
        projectMigrationInformationDTO
            .setContentId(StringUtils.trim((resultSet.getString("ID"))));
        
        projectMigrationInformationDTO
            .setContentName(StringUtils.trim(resultSet.getString("NAME")));
        // Unlike the domain object DTOs, projects also carry a description.
        projectMigrationInformationDTO
        .setContentDescription(StringUtils.trim((resultSet.getString("DESCR"))));
        projectMigrationInformationDTO
            .setContentCreatedByUser(StringUtils.trim(resultSet.getString("AUTHOR")));
        // The creation date is read as a double, which JDBC returns as 0 for SQL NULL.
        projectMigrationInformationDTO.setContentCreatedDate(resultSet.getDouble("CRT_DATE"));
        projectMigrationInformationDTO.setContentType(ImportContentType.PROJECT.getTypeCode());
        projectMigrationInformationDTO.setContentMigrationStatus(ContentMigrationStatus.READY.getStatusCode());
        // The fixed subtype "NA" takes the place of the subtype that domain objects read from
        // DOMAIN_OBJ_SUBTYPE_CD.
        projectMigrationInformationDTO.setSubType("NA");
        
        this.projectContentMigrationInformationDTOs.add(projectMigrationInformationDTO);
        
      }
    } catch (final SQLException e) {
      // Only SQLException is wrapped, and projects read before the failure stay in the list.
      throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
          "Error in reading project migration information");
    }
    
  }

  /* (non-Javadoc)
   * @see com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor#getResult()
   */
  @Override
  public List<ContentMigrationInformationDTO> getResult() {
    return this.projectContentMigrationInformationDTOs;
  }

}
