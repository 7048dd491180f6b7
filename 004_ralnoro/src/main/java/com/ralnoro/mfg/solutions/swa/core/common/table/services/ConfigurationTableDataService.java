package com.ralnoro.mfg.solutions.swa.core.common.table.services;

import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ConfigurationTableDataDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ConfigurationTableGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

/**
 *
 * The interface exposing the methods for retrieving and updating SWA
 * configuration table data. It contains methods for retrieving and updating
 * configuration table data using both ConfigurationTableGroupDTO and ConfigurationTableDataDTO.
 *
 */
public interface ConfigurationTableDataService {

    /**
     * The export audit advice matches only methods whose names start with
     * getAllConfigurationTableData. So this lookup by group, the getConfigurationTableData(List)
     * overload, both getConfigurationTableDataWithAdditionalInfo overloads and the write...Format
     * methods produce no export audit record of their own. Renaming getAllConfigurationTableData
     * or getAllConfigurationTableDataWithAdditionalInfo, or giving another method that prefix,
     * changes which calls are audited.
     */
    public ConfigurationTableGroupDTO getConfigurationTableData(String groupName) throws WarrantyException;

    /**
     * Imports all the given configuration related SAS dataset data into SWA database.
     * On invocation old data is deleted and new data is inserted.
     *
     * @param zipFile
     *   the bytes of the zip file
     *
     **/
    public void importConfigurationTableDataFromZIPFile(byte[] zipFile) throws WarrantyException, WarrantyPartialUpdateException;

    /** Processes an export or import request event given as a string. **/
    public void processExportImportRequestEvent(String requestEvent);

    /**
     * Neither audit advice matches this method by name: the export pointcut covers
     * getAllConfigurationTableData* and the import pointcut covers importConfiguration*. The same
     * holds for processExportImportRequestEvent, which takes the request as a string rather than a
     * parsed Element. For the methods that are matched, the advice builds one record: a success
     * with a fixed message, or a failure carrying the exception message, which may be null.
     */
    public void processExportRequest(Element exportRequestElement) throws WarrantyException;

    /**
     * Only the five importConfigurationTableDataFrom* methods fall under the import audit
     * pointcut. This method and the deleteAndInsertTableData overloads do not, even though they
     * also replace old data with new. The import methods declare WarrantyPartialUpdateException
     * next to WarrantyException, so callers must catch or declare both.
     * deleteAndInsertTableData(List) declares only WarrantyPartialUpdateException, and
     * deleteAndInsertTableData(ConfigurationTableGroupDTO) declares only WarrantyException.
     */
    public void processImportRequest(Element importRequestElement) throws WarrantyException, WarrantyPartialUpdateException;

    /** Gets all the configuration table data as a list of ConfigurationTableGroupDTO.**/
    public List<ConfigurationTableGroupDTO> getAllConfigurationTableData() throws WarrantyException;

    /** Gets the configuration table data of the given groups as a list of ConfigurationTableGroupDTO.**/
    public List<ConfigurationTableGroupDTO> getConfigurationTableData(List<String> groups) throws WarrantyException;

    /**
     * Retrieves all the configuration table data along
     * with additional information such as table name and where clause specified in
     * configuration table data.
     *
     *  @return Returns a ConfigurationTableDataDTO object containing information about all the
     *  configuration table data.
     *
     **/
    public ConfigurationTableDataDTO getAllConfigurationTableDataWithAdditionalInfo() throws WarrantyException;

    /**
     * Retrieves all the table data associated with a configuration table group along
     * with additional information such as table name and where clause specified in
     * configuration table data.
     *
     * @param groupName
     *            name of the configuration table group.
     *
     *  @return Returns a ConfigurationTableDataDTO object containing information about
     *  all the table data associated with a configuration table group.
     *
     **/
    public ConfigurationTableDataDTO getConfigurationTableDataWithAdditionalInfo(String groupName) throws WarrantyException;

    /**
     * Retrieves all the table data associated with the given configuration table groups along
     * with additional information such as table name and where clause specified in
     * configuration table data.
     *
     * @param groupNames
     *            names of a list of configuration table group.
     *
     * @return Returns a ConfigurationTableDataDTO object containing information about
     *  all the table data associated with the configuration table groups.
     *
     **/
    public ConfigurationTableDataDTO getConfigurationTableDataWithAdditionalInfo(List<String> groupNames) throws WarrantyException;

    /**
     * Inserts configuration related SAS dataset present in ConfigurationTableGroupDTO object in to
     * the WarrantyApplication database. On invocation, old data is deleted and new data is inserted.
     *
     *  @param tableGroupData
     *           ConfigurationTableGroupDTO object containing a list of ConfigurationTableDataDTO objects.
     *  @return void
     *
     **/
    public void deleteAndInsertTableData(ConfigurationTableGroupDTO tableGroupData) throws WarrantyException;

    /**
     * Inserts configuration related SAS dataset present in ConfigurationTableDataDTO object in to
     * the WarrantyApplication database. On invocation, old data is deleted and new data is inserted.
     *
     * @param tableDataDTO
     *           A ConfigurationTableDataDTO object containing configuration table data
     *
     *  @return void
     *
     **/
    public void deleteAndInsertTableData(ConfigurationTableDataDTO tableDataDTO) throws WarrantyPartialUpdateException, WarrantyException;

    /**
     * Inserts configuration related SAS dataset present in ConfigurationTableGroupDTO objects in to
     * the WarrantyApplication database. On invocation, old data is deleted and new data is inserted.
     *
     *  @param tableGroupData
     *           List<ConfigurationTableGroupDTO> object containing a list of ConfigurationTableDataDTO objects.
     *
     *  @return void
     *
     **/
    public void deleteAndInsertTableData(List<ConfigurationTableGroupDTO> tableGroupData) throws WarrantyPartialUpdateException;

    /**
     * Imports all the given configuration related SAS dataset data into SWA database.
     * On invocation old data is deleted and new data is inserted.
     *
     * @param zipFilePath
     *   the absolute path of zipFile along with file name
     *
     * @return void
     *
     **/
    public void importConfigurationTableDataFromZIPFilePath(String zipFilePath) throws WarrantyPartialUpdateException, WarrantyException;

    /**
     * Imports all the given configuration related SAS dataset data into SWA database.
     * On invocation old data is deleted and new data is inserted.
     *
     * @param zipStream
     *   the InputStream of zip file
     *
     **/
    public void importConfigurationTableDataFromZIPFileInputStream(InputStream zipStream) throws WarrantyPartialUpdateException, WarrantyException;

    /**
     * Imports all the given configuration related SAS dataset data into SWA database.
     * On invocation old data is deleted and new data is inserted.
     *
     * @param xmlInputStream
     *  InputStream of a xml document string containing all the data necessary for table
     *  creation/deletion/insert.
     * @return void
     *
     **/
    public void importConfigurationTableDataFromXMLInputStream(InputStream xmlInputStream) throws WarrantyException, WarrantyPartialUpdateException;

    /**
     * Imports all the given configuration related SAS dataset data into SWA database.
     * On invocation old data is deleted and new data is inserted.
     *
     * @param xmlPath
     *  the absolute path including the file name of the-configuration table data xml file
     * @return void
     *
     **/
    public void importConfigurationTableDataFromXMLFilePath(String xmlPath) throws WarrantyException, WarrantyPartialUpdateException;

    /**
     * Imports all the given configuration related SAS dataset data into SWA database.
     * On invocation old data is deleted and new data is inserted.
     *
     * @param xml
     *  The xml document string containing all the data necessary for table
     *  creation/deletion/insert.
     * @return void
     *
     **/
    public void importConfigurationTableDataFromXML(String xml) throws WarrantyException, WarrantyPartialUpdateException;

    /**
     * Exports all the given configuration related SAS dataset data in zip format to a file in the given folder.
     *
     * @param folderPath
     *  path of the folder in which the data file is written.
     *  @param locale
     *  The locale of the requester
     *
     **/
    public void writeAllConfigurationTableDataWithAdditionalInfoInZipFormat(String folderPath, Locale locale) throws WarrantyException;

    /**
     * Exports all the given configuration related SAS dataset data in SFQACFG format to a file in the given folder.
     *
     * @param folderPath
     *  path of the folder in which the data file is written.
     * @param locale
     *  The locale of the requester
     *
     **/
    public void writeAllConfigurationTableDataWithAdditionalInfoInSFQACFGFormat(String folderPath, Locale locale) throws WarrantyException;

    /**
     * Exports all the given configuration related SAS dataset data and writes it into the OutputStream.
     *
     * @param outputStream
     *  OutputStream to which the data need to be written to.
     *
     **/
    public void writeAllConfigurationTableDataWithAdditionalInfo(OutputStream outputStream) throws WarrantyException;

    /**
     * Sets the version specific configuration table meta data service implementation.
     *
     **/
    public void setConfigurationTableMetaDataService(ConfigurationTableMetaDataService configurationTableMetaDataService);

}
