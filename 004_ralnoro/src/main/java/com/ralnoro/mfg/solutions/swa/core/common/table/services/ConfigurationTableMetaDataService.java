package com.ralnoro.mfg.solutions.swa.core.common.table.services;

import com.ralnoro.mfg.solutions.swa.core.common.table.misc.ConfigurationTableMetaData;

import java.util.List;

/**
 *
 * The interface exposing the methods for retrieving configuration
 * table meta data
 *
 *
 */
public interface ConfigurationTableMetaDataService {

    /**
     * Retrieves version. This value will be set to configuration table data xml element.
     *
     *  @return Returns the version value of this implementation.
     *
     **/
    public String getVersion();

    /**
     * Retrieves the names of all configuration table groups.
     *
     *  @return Returns list of distinct configuration table group names.
     *
     **/
    public List<String> getAllGroupNames();

    /**
     * Retrieves the ConfigurationTable/SAS dataset meta data associated with a configuration table group and
     * table name combination.
     *
     *  @param groupName group name of configuration table.
     *  @param tableName table name of configuration table.
     *
     *  @return Returns configuration table meta data.
     *
     **/
    public ConfigurationTableMetaData findConfigurationTableFor(String groupName, String tableName);

    /**
     * Retrieves the ConfigurationTable/SAS dataset meta data associated with a configuration table group.
     *
     *  @param groupName group name of configuration table.
     *
     *  @return Returns list of configuration table meta data.
     *
     **/
    public List<ConfigurationTableMetaData> findConfigurationTableFor(String groupName);


}
