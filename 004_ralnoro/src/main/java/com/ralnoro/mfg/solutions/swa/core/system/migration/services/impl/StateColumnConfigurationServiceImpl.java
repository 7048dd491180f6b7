/*
 * Reads stage column configurations from the DAO and derives a lookup from migration source column
 * names to target column names. getAllMappings returns the DAO rows as they come, while
 * getFilterColumnNameMapping builds a new map on each call, keeping only rows whose two names are
 * both non-empty and differ ignoring case. The DAO is supplied through the setter and must be set
 * before either method is called.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.services.impl;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.FilterColumnNameMappingMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.system.dao.StageColumnConfigurationDAO;
import com.ralnoro.mfg.solutions.swa.core.system.domain.StageColumnConfiguration;
import com.ralnoro.mfg.solutions.swa.core.system.migration.services.StageColumnConfigurationService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class StateColumnConfigurationServiceImpl implements StageColumnConfigurationService {
    /**
     * Injected through setStageColumnConfigurationDAO; both service methods dereference it, so
     * calling them before injection ends in a NullPointerException.
     */
    private StageColumnConfigurationDAO stageColumnConfigurationDAO;

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.system.migration.services.StageColumnConfigurationService#getAllMappings()
     */

    @Override
    public List<StageColumnConfiguration> getAllMappings() {
        return stageColumnConfigurationDAO.findAll();
    }

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.system.migration.services.StageColumnConfigurationService#getFilterColumnNameMapping()
     */

    @Override
    public Map<String, FilterColumnNameMappingMigrationInformationDTO> getFilterColumnNameMapping() {
        Map<String, FilterColumnNameMappingMigrationInformationDTO> mapping = new HashMap<String, FilterColumnNameMappingMigrationInformationDTO>();
        List<StageColumnConfiguration> allMapping = stageColumnConfigurationDAO.findAll();
        if (allMapping != null) {
            for (StageColumnConfiguration stageColumnConfiguration : allMapping) {
                // Rows missing either name are skipped, since there is nothing to map.
                if (!StringUtils.isEmpty(stageColumnConfiguration.getColumnName()) && !StringUtils.isEmpty(stageColumnConfiguration.getMigrationSourceColumnName())) {
                    // Names that match ignoring case need no renaming, so a row with SERIAL_NO and
                    // serial_no adds no entry.
                    if (!stageColumnConfiguration.getColumnName().equalsIgnoreCase(stageColumnConfiguration.getMigrationSourceColumnName())) {
                        FilterColumnNameMappingMigrationInformationDTO columnNameMappingMigrationInformationDTO = new FilterColumnNameMappingMigrationInformationDTO();
                        columnNameMappingMigrationInformationDTO.setSourceColumnName(stageColumnConfiguration.getMigrationSourceColumnName());
                        columnNameMappingMigrationInformationDTO.setTargetColumnName(stageColumnConfiguration.getColumnName());
                        // Keyed by the exact source name; if two rows share it, the later row in
                        // DAO order replaces the earlier one.
                        mapping.put(stageColumnConfiguration.getMigrationSourceColumnName(), columnNameMappingMigrationInformationDTO);
                    }
                }
            }
        }
        // Empty, never null, when the DAO returns null or no row qualifies.
        return mapping;
    }

    public void setStageColumnConfigurationDAO(StageColumnConfigurationDAO stageColumnConfigurationDAO) {
        this.stageColumnConfigurationDAO = stageColumnConfigurationDAO;
    }

    public StageColumnConfigurationDAO getStageColumnConfigurationDAO() {
        return stageColumnConfigurationDAO;
    }

}
