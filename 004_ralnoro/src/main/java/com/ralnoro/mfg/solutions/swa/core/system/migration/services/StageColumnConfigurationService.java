package com.ralnoro.mfg.solutions.swa.core.system.migration.services;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.FilterColumnNameMappingMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.system.domain.StageColumnConfiguration;

import java.util.List;
import java.util.Map;

/**
 * Stage column configuration related service interface
 *
 */
public interface StageColumnConfigurationService {

    /**
     * Fetch all stage column configurations
     *
     * @return
     */
    public List<StageColumnConfiguration> getAllMappings();

    /**
     * Returns the column Name Mapping for Runtime Filter code
     *
     * @return
     */
    public Map<String, FilterColumnNameMappingMigrationInformationDTO> getFilterColumnNameMapping();

}
