/*
 * Exports groups of configuration tables as one XML document and imports such a document back,
 * replacing each group's rows. The metadata service lists each group's tables, the DAO reads,
 * deletes and inserts their rows, and exports carry a header with solution version, host, user and
 * time. An import checks that version, imports group by group and restores a group's snapshot if
 * writing it fails. A distributed cache flag, set under the injected lock, stops a second import
 * and list exports while one runs. Event messages trigger either path under a trusted security
 * context.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.services.impl;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateParamMeta;
import com.ralnoro.mfg.commons.client.common.xml.JAXBXMLHandler;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.dto.AnalysisGlobalDefaultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.services.AdminAnalysisGlobalDefaultService;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.util.AnalysisGlobalDefaultConst;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.SWAAnalysisTypeConst;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dao.ConfigurationTableDataDAO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ConfigurationTableDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ConfigurationTableDataDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ConfigurationTableGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.misc.ConfigurationTableImportExportFileType;
import com.ralnoro.mfg.solutions.swa.core.common.table.misc.ConfigurationTableMetaData;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.ConfigurationTableDataService;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.ConfigurationTableMetaDataService;
import com.ralnoro.mfg.solutions.swa.core.common.util.FQAGeneralPurposeDistributedCache;
import com.ralnoro.mfg.solutions.swa.core.common.util.FQAGeneralPurposeDistributedCacheKey;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;
import com.ralnoro.svcs.config.client.ApplicationConfiguration;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLStreamException;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ConfigurationTableDataServiceImpl implements ConfigurationTableDataService
{
    /**
     * Namespace that the event's name attribute and Body element must be in; the sas-job, type and
     * location elements below Body are matched by tag name only, without it.
     */
    private static final String SASEVENT_NS                                    = "http://www.ralnoro.com/xml/namespace/services.events-1.1";
    /**
     * Event names are compared ignoring case; a message whose name matches neither of these two is
     * dropped without any log entry.
     */
    private static final String SAS_WRNA_CONFIG_TABLE_DATA_EXPORT_REQUEST_EVENT_NAME = "SAS.WRNA.CONFIG.TABLE.DATA.EXPORT.REQUEST";
    private static final String SAS_WRNA_CONFIG_TABLE_DATA_IMPORT_REQUEST_EVENT_NAME = "SAS.WRNA.CONFIG.TABLE.DATA.IMPORT.REQUEST";
    /**
     * Expected value of the sas-job element's action attribute, compared ignoring case; export
     * events need the first value, import events the second.
     */
    private static final String EXPORT_CONFIG_TABLE_ACTION                     = "ExportConfigTable";
    private static final String IMPORT_CONFIG_TABLE_ACTION                     = "ImportConfigTable";
    private static final String EVENT_ELEMENT                                  = "Event";
    private static final String NAME_ATTRIBUTE                                 = "name";
    private static final String BODY_ELEMENT                                   = "Body";
    private static final String SAS_JOB_ELEMENT                                = "sas-job";
    private static final String LOCATION_ELEMENT                               = "location";
    private static final String TYPE_ELEMENT                                   = "type";

    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

    private ConfigurationTableDataDAO configurationTableDataDAO;

    private AdminAnalysisGlobalDefaultService adminAnalysisGlobalDefaultService;

    private AnalysisTemplateService analysisTemplateService;

    /**
     * Held only around the check and set of the import-running cache flag, not for the import
     * itself, so two callers cannot both see the flag clear and both start an import.
     */
    private Lock configurationImportLock;

    private ConfigurationServiceInterface configurationServiceInterface;

    private ConfigurationTableMetaDataService configurationTableMetaDataService;


    public void setAdminAnalysisGlobalDefaultService(AdminAnalysisGlobalDefaultService adminAnalysisGlobalDefaultService)
    {
        this.adminAnalysisGlobalDefaultService = adminAnalysisGlobalDefaultService;
    }


    public void setAnalysisTemplateService(AnalysisTemplateService analysisTemplateService)
    {
        this.analysisTemplateService = analysisTemplateService;
    }


    public void setConfigurationTableDataDAO(ConfigurationTableDataDAO configurationTableDataDAO)
    {
        this.configurationTableDataDAO = configurationTableDataDAO;
    }


    public void setConfigurationImportLock(Lock configurationImportLock)
    {
        this.configurationImportLock = configurationImportLock;
    }


    public void setConfigurationServiceInterface(ConfigurationServiceInterface configurationServiceInterface)
    {
        this.configurationServiceInterface = configurationServiceInterface;
    }


    @Override
    public void setConfigurationTableMetaDataService(ConfigurationTableMetaDataService configurationTableMetaDataService)
    {
        this.configurationTableMetaDataService = configurationTableMetaDataService;
    }


    /**
     * Loads every table of one group using its where clause. A group with no metadata is rejected,
     * but a table whose read fails does not stop the rest: it is added as a DTO holding only its
     * name and an error log built from the exception message and cause. Callers must check each
     * table's error log; the import path treats any non-null log as a reason to abort. This
     * overload does not consult the import-running flag.
     */
    @Override
    public ConfigurationTableGroupDTO getConfigurationTableData(final String groupName) throws WarrantyException
    {
        List<ConfigurationTableMetaData> configurationTables = this.configurationTableMetaDataService.findConfigurationTableFor(groupName);

        ConfigurationTableGroupDTO configurationTableGroupDTO = new ConfigurationTableGroupDTO();
        configurationTableGroupDTO.setGroupName(groupName);

        // Checked after the result object is built, so nothing is returned for an unknown group;
        // an empty metadata list counts the same as none.
        if (configurationTables == null || configurationTables.isEmpty())
        {
            throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_CONFIGURATION_TABLE_GROUP_NAME, "Invalid configuration table group name=" + groupName);
        }

        List<ConfigurationTableDTO> tables = new ArrayList<ConfigurationTableDTO>();
        for (ConfigurationTableMetaData configurationTable : configurationTables)
        {
            ConfigurationTableDTO data = null;
            try
            {
                data = this.configurationTableDataDAO.getData(configurationTable.getTableName(), configurationTable.getWhereClauseStr());
                tables.add(data);
            }
            catch (Exception e)
            {
                this.logger.error("Unable to fetch data for " + configurationTable.getTableName() + " table ", e);

                // The placeholder keeps the table's slot in the group, so the result has one entry
                // per metadata row, in metadata order, whether or not each read worked.
                data = new ConfigurationTableDTO();
                data.setTableName(configurationTable.getTableName());
                data.setErrorLog("Message: " + e.getMessage() + ", Cause: " + e.getCause());
                tables.add(data);
            }
        }

        configurationTableGroupDTO.setTables(tables);

        return configurationTableGroupDTO;
    }


    /**
     * Exports several groups, refusing outright while an import is running. Each group is loaded
     * on its own; a group that throws, such as one with an unknown name, becomes a group DTO with
     * only its name and an error log. The list therefore has one entry per requested name, in
     * request order, and a name given twice is loaded twice.
     */
    @Override
    public List<ConfigurationTableGroupDTO> getConfigurationTableData(final List<String> groupNames) throws WarrantyException
    {
        // Read without the import lock; the cache holds a Boolean only while an import runs, and a
        // missing value counts as not running.
        final Boolean importAlreadyRunning = (Boolean) FQAGeneralPurposeDistributedCache.getValue(FQAGeneralPurposeDistributedCacheKey.CONFIGURATION_TABLE_IMPORT_RUNNING.name());

        if ((importAlreadyRunning != null) && importAlreadyRunning.booleanValue())
        {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_IMPORT_ERROR,
                    "Can not complete export request because import request is already running.");
        }

        List<ConfigurationTableGroupDTO> configurationTableGroupDTOs = new ArrayList<ConfigurationTableGroupDTO>();
        ConfigurationTableGroupDTO configurationTableData = null;
        for (String groupName : groupNames)
        {
            try
            {
                configurationTableData = getConfigurationTableData(groupName);
                configurationTableGroupDTOs.add(configurationTableData);
            }
            catch (Exception e)
            {
                this.logger.error("Unable to fetch data for " + groupName + " table group", e);
                configurationTableData = new ConfigurationTableGroupDTO();
                configurationTableData.setGroupName(groupName);
                configurationTableData.setErrorLog("Message: " + e.getMessage() + ", Cause: " + e.getCause());
                configurationTableGroupDTOs.add(configurationTableData);
            }
        }
        return configurationTableGroupDTOs;
    }


    /**
     * Runs the list overload over every group name the metadata service knows, so it also refuses
     * to run during an import.
     */
    @Override
    public List<ConfigurationTableGroupDTO> getAllConfigurationTableData() throws WarrantyException
    {
        return getConfigurationTableData(this.configurationTableMetaDataService.getAllGroupNames());
    }


    /**
     * Wraps a single group in the export header; unlike the list forms, this path does not consult
     * the import-running flag and lets an unknown group name throw instead of becoming an error
     * entry.
     */
    @Override
    public ConfigurationTableDataDTO getConfigurationTableDataWithAdditionalInfo(final String groupName) throws WarrantyException
    {
        final ConfigurationTableGroupDTO configurationTableGroup = getConfigurationTableData(groupName);
        return buildConfigurationTableDataWithAdditionalInfo(Arrays.asList(configurationTableGroup));
    }


    @Override
    public ConfigurationTableDataDTO getConfigurationTableDataWithAdditionalInfo(final List<String> groupNames) throws WarrantyException
    {
        final List<ConfigurationTableGroupDTO> configurationTableGroups = getConfigurationTableData(groupNames);
        return buildConfigurationTableDataWithAdditionalInfo(configurationTableGroups);
    }


    @Override
    public ConfigurationTableDataDTO getAllConfigurationTableDataWithAdditionalInfo() throws WarrantyException
    {
        final List<ConfigurationTableGroupDTO> allConfigurationTableGroups = getAllConfigurationTableData();
        return buildConfigurationTableDataWithAdditionalInfo(allConfigurationTableGroups);
    }


    /**
     * Writes the full export as XML to a file named from the current time in the given locale plus
     * the .sfqacfg extension, creating the folder if needed. An existing file of that name is
     * deleted first; if the delete does not succeed, createNewFile returns false and the method
     * fails. WarrantyExceptions pass through unchanged, while IOExceptions are wrapped with the
     * export error code.
     */
    @Override
    public void writeAllConfigurationTableDataWithAdditionalInfoInSFQACFGFormat(final String folderPath, final Locale locale)
            throws WarrantyException
    {
        try
        {
            File folder = new File(folderPath);
            if (!folder.exists())
            {
                // mkdirs also creates missing parent folders and returns false when the folder
                // could not be made.
                boolean folderCreated = folder.mkdirs();
                if (!folderCreated)
                {
                    throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_EXPORT_ERROR, "Unable to create folder, folder path=" + folderPath);
                }
            }

            String fileName = getFileName(locale);
            File file = new File(folder, fileName + ".sfqacfg");
            if (file.exists())
            {
                file.delete();
            }

            boolean fileCreated = file.createNewFile();
            if (!fileCreated)
            {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_EXPORT_ERROR, "Unable to create file=" + file.getName());
            }

            // Closed in finally so the file handle is released even when the data fetch or the
            // marshalling throws.
            FileOutputStream outputStream = new FileOutputStream(file);
            try
            {
                writeAllConfigurationTableDataWithAdditionalInfo(outputStream);
            }
            finally
            {
                outputStream.close();
            }
        }
        catch (IOException e)
        {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_EXPORT_ERROR, "Error occurred while exporting configuration file data into SFQACFG format", e);
        }
    }


    /**
     * Same steps as the SFQACFG export, but the XML goes into a single entry of a .zip archive.
     * The entry has the same base name with the .sfqacz extension, and a single entry is what the
     * ZIP import paths read back.
     */
    @Override
    public void writeAllConfigurationTableDataWithAdditionalInfoInZipFormat(final String folderPath, final Locale locale)
            throws WarrantyException
    {
        try
        {
            File folder = new File(folderPath);
            if (!folder.exists())
            {
                boolean folderCreated = folder.mkdirs();
                if (!folderCreated)
                {
                    throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_EXPORT_ERROR, "Unable to create folder, folder path=" + folderPath);
                }
            }

            String fileName = getFileName(locale);
            File file = new File(folder, fileName + ".zip");
            if (file.exists())
            {
                file.delete();
            }

            boolean fileCreated = file.createNewFile();
            if (!fileCreated)
            {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_EXPORT_ERROR, "Unable to create file=" + file.getName());
            }

            ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(file));
            try
            {
                ZipEntry zipEntry = new ZipEntry(fileName + ".sfqacz");
                outputStream.putNextEntry(zipEntry);

                writeAllConfigurationTableDataWithAdditionalInfo(outputStream);

                // closeEntry ends the entry's compressed data and finish writes the rest of the
                // archive, including its directory; both must follow the XML write, and close in
                // finally then releases the file stream.
                outputStream.closeEntry();
                outputStream.finish();
            }
            finally
            {
                outputStream.close();
            }
        }
        catch (IOException e)
        {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_EXPORT_ERROR, "Error occurred while exporting configuration file data into ZIP format", e);
        }
    }


    /**
     * Builds the whole export, every group plus the header, and marshals it as UTF-8 XML into the
     * caller's stream; the method itself does not close that stream. Failures in the data fetch
     * arrive as WarrantyExceptions, while JAXB and stream-writer errors are logged and rethrown
     * with the export error code.
     */
    @Override
    public void writeAllConfigurationTableDataWithAdditionalInfo(final OutputStream outputStream) throws WarrantyException
    {
        ConfigurationTableDataDTO configurationTableDataWithAdditionalInfo = getAllConfigurationTableDataWithAdditionalInfo();
        try
        {
            JAXBXMLHandler.marshalUsingXMLStreamWriter(configurationTableDataWithAdditionalInfo, outputStream, "UTF-8", true);
        }
        catch (JAXBException e)
        {
            this.logger.error("Error occurred while transforming table object into XML", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_EXPORT_ERROR,
                    "Error occurred while transforming table object into XML", e);
        }
        catch (XMLStreamException e)
        {
            this.logger.error("Error occurred while transforming table object into XML", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_EXPORT_ERROR,
                    "Error occurred while transforming table object into XML", e);
        }
    }


    /**
     * Replaces the rows of one group with those in the request. It first snapshots the group's
     * current rows and stops before any change if a table cannot be read or if a table listed for
     * the group is absent from the request. Tables in the request that the group does not list are
     * ignored, and a repeated table name keeps its last occurrence. On any failure while writing
     * it tries to put the snapshot back, and it always throws the import error with the original
     * cause.
     */
    @Override
    public void deleteAndInsertTableData(final ConfigurationTableGroupDTO configurationTableGroupDTO) throws WarrantyException
    {
        String groupName = configurationTableGroupDTO.getGroupName();

        List<ConfigurationTableMetaData> configurationTables = this.configurationTableMetaDataService.findConfigurationTableFor(groupName);
        // The snapshot comes from the same read that exports use, so a failed table read shows up
        // here as a non-null error log instead of an exception.
        final ConfigurationTableGroupDTO tableGroupDataInDBBeforeImport = getConfigurationTableData(groupName);

        Map<String, ConfigurationTableDTO> tableDataInDBeforeImportMap = new HashMap<String, ConfigurationTableDTO>();
        for (ConfigurationTableDTO table : tableGroupDataInDBBeforeImport.getTables())
        {
            // Without a full snapshot a failed import could not be rolled back, so any table the
            // read could not load stops the import here, before anything is deleted.
            if (table.getErrorLog() != null)
            {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_IMPORT_ERROR,
                        "Unable to read current data of " + table.getTableName() + " table before import of table group " + groupName);
            }
            tableDataInDBeforeImportMap.put(table.getTableName(), table);
        }

        List<ConfigurationTableDTO> tables = configurationTableGroupDTO.getTables();
        Map<String, ConfigurationTableDTO> tableMap = new HashMap<String, ConfigurationTableDTO>();
        for (ConfigurationTableDTO table : tables)
        {
            tableMap.put(table.getTableName(), table);
        }

        for (ConfigurationTableMetaData configurationTable : configurationTables)
        {
            if (tableMap.get(configurationTable.getTableName()) == null)
            {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_IMPORT_ERROR,
                        configurationTable.getTableName() + " table is not available in the request, which is required for table group " + groupName + " import");
            }
        }

        try
        {
            // Deleting from the last metadata entry to the first and inserting from the first to
            // the last means each table is emptied only after every table listed after it, and
            // filled only after every table listed before it. With three tables A, B, C the calls
            // run delete C, B, A, then insert A, B, C, so the metadata order decides which tables
            // are written before which.
            for (int i = configurationTables.size() - 1; i >= 0; i--)
            {
                ConfigurationTableMetaData configurationTable = configurationTables.get(i);
                // The metadata's where clause is passed to every delete and insert, the same one
                // the snapshot read used.
                this.configurationTableDataDAO.deleteData(configurationTable.getTableName(), configurationTable.getWhereClauseStr());
            }

            for (int i = 0; i < configurationTables.size(); i++)
            {
                ConfigurationTableMetaData configurationTable = configurationTables.get(i);
                this.configurationTableDataDAO.insertData(configurationTable.getTableName(), configurationTable.getWhereClauseStr(), tableMap.get(configurationTable.getTableName()));
            }
        }
        catch (Exception e)
        {
            // The restore repeats the same reverse delete and forward insert, this time with the
            // snapshot rows, so the group holds what the read saw before the import if these calls
            // succeed.
            try
            {
                this.logger.error("Error occurred while importing data into table group " + groupName + " tables", e);
                this.logger.info("Try to restore table previous state");
                for (int i = configurationTables.size() - 1; i >= 0; i--)
                {
                    ConfigurationTableMetaData configurationTable = configurationTables.get(i);
                    this.configurationTableDataDAO.deleteData(configurationTable.getTableName(), configurationTable.getWhereClauseStr());
                }

                for (int i = 0; i < configurationTables.size(); i++)
                {
                    ConfigurationTableMetaData configurationTable = configurationTables.get(i);
                    this.configurationTableDataDAO.insertData(configurationTable.getTableName(), configurationTable.getWhereClauseStr(), tableDataInDBeforeImportMap.get(configurationTable.getTableName()));
                }
            }
            catch (Exception e1)
            {
                // A restore failure is only logged, so the exception thrown below still reports
                // the import error and its original cause rather than the restore error.
                this.logger.error("Error occurred while inserting previous available data into table for tabel group " + groupName, e1);
            }

            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_IMPORT_ERROR,
                    "Error occurred while inserting data into table group " + groupName + " table", e);
        }
    }


    /**
     * Imports each group in turn and records one result per group, successes included. A group
     * that throws a WarrantyException is marked with its message and does not stop the loop, so
     * groups before and after it are still imported and stay imported. Only if some group failed
     * is the collected list thrown inside a partial-update exception; other exception types are
     * not caught and end the loop at once.
     */
    @Override
    public void deleteAndInsertTableData(final List<ConfigurationTableGroupDTO> configurationTableGroupDTOs) throws WarrantyPartialUpdateException
    {
        boolean partialFailure = false;
        List<WarrantyPartialUpdateExceptionData<ConfigurationTableGroupDTO, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<ConfigurationTableGroupDTO, Object>>();
        for (ConfigurationTableGroupDTO configurationTableGroupDTO : configurationTableGroupDTOs)
        {
            try
            {
                deleteAndInsertTableData(configurationTableGroupDTO);
                // Success entries are kept too, so a thrown partial-update exception shows which
                // groups went in as well as which failed.
                partialFailureDataList.add(new WarrantyPartialUpdateExceptionData(configurationTableGroupDTO, true));
            }
            catch (WarrantyException e)
            {
                partialFailure = true;
                configurationTableGroupDTO.setErrorLog(e.getMessage());
                WarrantyPartialUpdateExceptionData<ConfigurationTableGroupDTO, Object> warrantyPartialUpdateExceptionData = new WarrantyPartialUpdateExceptionData<ConfigurationTableGroupDTO, Object>(
                        configurationTableGroupDTO, false);
                warrantyPartialUpdateExceptionData.setException(e);
                partialFailureDataList.add(warrantyPartialUpdateExceptionData);
            }
        }

        if (partialFailure)
        {
            WarrantyPartialUpdateException exception = new WarrantyPartialUpdateException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_IMPORT_ERROR,
                    "Error occurred while importing configuration table data");
            exception.setExceptionDataObjectList(partialFailureDataList);
            throw exception;
        }
    }


    /**
     * Top-level import: claims the import-running flag, checks the request's solution version
     * against the running component, imports every group and then adjusts one analysis template
     * default. The flag blocks other imports and list exports until the outer finally clears it.
     * It is cleared only if this call set it, so a call rejected because another import is running
     * leaves that import's flag in place.
     */
    @Override
    public void deleteAndInsertTableData(final ConfigurationTableDataDTO configurationTableDataDTO) throws WarrantyPartialUpdateException, WarrantyException
    {
        boolean importFlagSet = false;
        try
        {
            // lock() sits inside the outer try, and the inner finally unlocks only after lock()
            // has returned, so the lock is never released without being held.
            this.configurationImportLock.lock();
            try
            {
                final Boolean importAlreadyRunning = (Boolean) FQAGeneralPurposeDistributedCache.getValue(FQAGeneralPurposeDistributedCacheKey.CONFIGURATION_TABLE_IMPORT_RUNNING.name());
                if ((importAlreadyRunning != null) && importAlreadyRunning.booleanValue())
                {
                    throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_IMPORT_ERROR,
                            "Configuation table import is already running.");
                }

                FQAGeneralPurposeDistributedCache.setValue(FQAGeneralPurposeDistributedCacheKey.CONFIGURATION_TABLE_IMPORT_RUNNING.name(), Boolean.valueOf(true));
                importFlagSet = true;
            }
            finally
            {
                this.configurationImportLock.unlock();
            }

            final ApplicationConfiguration configuration = this.configurationServiceInterface.getConfiguration(SoftwareComponentUtil.getSoftwareComponentName());
            final String currentVersion = configuration.getSoftwareVersion();
            // The comparison ignores case; a request with no version never equals the current one
            // and is rejected, with the flag still cleared by the outer finally.
            if (!currentVersion.equalsIgnoreCase(configurationTableDataDTO.getSolutionVersion()))
            {
                throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_SOLUTION_VERSION_IN_REQUEST_XML,
                        "Invalid solution version " + configurationTableDataDTO.getSolutionVersion() + " in the input file, current version is " + currentVersion);
            }

            deleteAndInsertTableData(configurationTableDataDTO.getConfigurationTableGroups());

            // Skipped whenever any group fails, because the partial-update exception from the
            // previous call leaves the method first.
            updateAnalysisTemplateParametersAsPerWarrantyType();
        }
        finally
        {
            if (importFlagSet)
            {
                FQAGeneralPurposeDistributedCache.remove(FQAGeneralPurposeDistributedCacheKey.CONFIGURATION_TABLE_IMPORT_RUNNING.name());
            }
        }
    }


    /**
     * Looks up the current global default for the key WRNA and, only when its warranty type code
     * matches type 1 or type 4 ignoring case, sets the crosstab analysis template's exposureType
     * parameter default to TIS and saves it. Nothing changes when there is no current
     * configuration or the parameter is not found in the database.
     */
    private void updateAnalysisTemplateParametersAsPerWarrantyType() throws WarrantyException
    {
        final List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToUpdate = new ArrayList<AnalysisTemplateParamMeta>();
        AnalysisGlobalDefaultDTO currentConfiguration = this.adminAnalysisGlobalDefaultService.getCurrentConfiguration("WRNA");
        if ((currentConfiguration != null) && (currentConfiguration.getWarrantyType().equalsIgnoreCase(AnalysisGlobalDefaultConst.WarrantyType.WARRANTY_TYPE_1.getCode())
                || currentConfiguration.getWarrantyType().equalsIgnoreCase(AnalysisGlobalDefaultConst.WarrantyType.WARRANTY_TYPE_4.getCode())))
        {
            final AnalysisTemplateParamMeta analysisTemplateParamMetaExposureType = this.analysisTemplateService.getAnalysisTemplateParameterFromDBFor(
                    SWAAnalysisTypeConst.ANLTYPE_CROSSTAB.getAnalysisType(), "exposureType");
            if (analysisTemplateParamMetaExposureType != null)
            {
                analysisTemplateParamMetaExposureType.setDefaultValue("TIS");
                analysisTemplateParamMetaToUpdate.add(analysisTemplateParamMetaExposureType);
                this.analysisTemplateService.updateAnalysisTemplateParameters(analysisTemplateParamMetaToUpdate);
            }
        }
    }


    /**
     * Parses the whole XML string into the export DTO and runs the top-level import; a parse error
     * is logged and rethrown with the marshalling error code, without the JAXB cause attached.
     */
    @Override
    public void importConfigurationTableDataFromXML(final String configurationTableDataXML) throws WarrantyPartialUpdateException, WarrantyException
    {
        try
        {
            ConfigurationTableDataDTO configurationTableDataDTO = (ConfigurationTableDataDTO) JAXBXMLHandler.unmarshalUsingXMLString(ConfigurationTableDataDTO.class, configurationTableDataXML);
            deleteAndInsertTableData(configurationTableDataDTO);
        }
        catch (JAXBException e)
        {
            this.logger.error("Error occurred while unmarshalling input xml", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_DATA_XML_MARSHALLING_ERROR, "Error occurred while parsing input file");
        }
    }


    /**
     * Same as the string form but reads the XML from the caller's stream; the stream is not closed
     * here.
     */
    @Override
    public void importConfigurationTableDataFromXMLInputStream(final InputStream inputStream) throws WarrantyPartialUpdateException, WarrantyException
    {
        try
        {
            ConfigurationTableDataDTO configurationTableDataDTO = (ConfigurationTableDataDTO) JAXBXMLHandler.unmarshalUsingInputStream(ConfigurationTableDataDTO.class, inputStream);
            deleteAndInsertTableData(configurationTableDataDTO);
        }
        catch (JAXBException e)
        {
            this.logger.error("Error occurred while unmarshalling input xml", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_DATA_XML_MARSHALLING_ERROR, "Error occurred while parsing input file");
        }
    }


    /**
     * Reads a zipped export from the caller's stream and imports it. I/O errors while reading the
     * archive are logged and rethrown with the same marshalling error code as parse errors, with
     * the cause attached.
     */
    @Override
    public void importConfigurationTableDataFromZIPFileInputStream(final InputStream inputStream) throws WarrantyPartialUpdateException, WarrantyException
    {
        try
        {
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            // getNextEntry positions the stream at the data of the first entry, whatever its name;
            // only that entry is parsed and any later entries are ignored.
            zipInputStream.getNextEntry();

            ConfigurationTableDataDTO configurationTableDataDTO = (ConfigurationTableDataDTO) JAXBXMLHandler.unmarshalUsingInputStream(ConfigurationTableDataDTO.class, zipInputStream);
            deleteAndInsertTableData(configurationTableDataDTO);
        }
        catch (JAXBException e)
        {
            this.logger.error("Error occurred while unmarshalling input xml", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_DATA_XML_MARSHALLING_ERROR, "Error occurred while parsing input file");
        }
        catch (IOException e)
        {
            this.logger.error("Error occurred while reading zip file", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_DATA_XML_MARSHALLING_ERROR, "Error occurred while reading zip file", e);
        }
    }


    /**
     * Same as the stream form over an in-memory archive, so the whole zip arrives as one byte
     * array.
     */
    @Override
    public void importConfigurationTableDataFromZIPFile(final byte[] configurationTableDataZIP) throws WarrantyPartialUpdateException, WarrantyException
    {
        try
        {
            ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(configurationTableDataZIP));
            zipInputStream.getNextEntry();
            ConfigurationTableDataDTO configurationTableDataDTO = (ConfigurationTableDataDTO) JAXBXMLHandler.unmarshalUsingInputStream(ConfigurationTableDataDTO.class, zipInputStream);
            deleteAndInsertTableData(configurationTableDataDTO);
        }
        catch (JAXBException e)
        {
            this.logger.error("Error occurred while unmarshalling input xml", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_DATA_XML_MARSHALLING_ERROR, "Error occurred while parsing input file");
        }
        catch (IOException e)
        {
            this.logger.error("Error occurred while reading zip file", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_DATA_XML_MARSHALLING_ERROR, "Error occurred while reading zip file", e);
        }
    }


    /**
     * Checks that the path exists before parsing, so a missing file gets its own file-not-exist
     * code instead of a parse error.
     */
    @Override
    public void importConfigurationTableDataFromXMLFilePath(final String filePath) throws WarrantyPartialUpdateException, WarrantyException
    {
        File file = new File(filePath);
        if (!file.exists())
        {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_DATA_FILE_NOT_EXIST_ERROR, "Input file path does not exist, filepath=" + filePath);
        }

        try
        {
            ConfigurationTableDataDTO configurationTableDataDTO = (ConfigurationTableDataDTO) JAXBXMLHandler.unmarshalUsingFileRef(ConfigurationTableDataDTO.class, file);
            deleteAndInsertTableData(configurationTableDataDTO);
        }
        catch (JAXBException e)
        {
            this.logger.error("Error occurred while unmarshalling input xml", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_DATA_XML_MARSHALLING_ERROR, "Error occurred while parsing input file");
        }
    }


    /**
     * Opens the archive at the path, reads its first entry as the export XML and imports it.
     * FileNotFoundException is caught before the general IOException, being its subclass, so a
     * file that cannot be opened after the exists check gets its own log message. The stream is
     * closed in finally, and a close failure is only logged so it cannot replace the import's own
     * exception.
     */
    @Override
    public void importConfigurationTableDataFromZIPFilePath(final String filePath) throws WarrantyPartialUpdateException, WarrantyException
    {
        File file = new File(filePath);
        if (!file.exists())
        {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_DATA_FILE_NOT_EXIST_ERROR, "Input file path does not exist, filepath=" + filePath);
        }

        ZipInputStream zipInputStream = null;
        try
        {
            zipInputStream = new ZipInputStream(new FileInputStream(file));
            zipInputStream.getNextEntry();

            ConfigurationTableDataDTO configurationTableDataDTO = (ConfigurationTableDataDTO) JAXBXMLHandler.unmarshalUsingInputStream(ConfigurationTableDataDTO.class, zipInputStream);
            deleteAndInsertTableData(configurationTableDataDTO);
        }
        catch (JAXBException e)
        {
            this.logger.error("Error occurred while unmarshalling input xml", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_DATA_XML_MARSHALLING_ERROR, "Error occurred while parsing input file", e);
        }
        catch (FileNotFoundException e)
        {
            this.logger.error("File not found", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_DATA_XML_MARSHALLING_ERROR, "File not found", e);
        }
        catch (IOException e)
        {
            this.logger.error("Error occurred while reading zip file", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONFIGURATION_TABLE_DATA_XML_MARSHALLING_ERROR, "Error occurred while reading zip file", e);
        }
        finally
        {
            if (zipInputStream != null)
            {
                try
                {
                    zipInputStream.close();
                }
                catch (IOException e)
                {
                    this.logger.error("Error occurred while closing zip file", e);
                }
            }
        }
    }


    /**
     * Entry point for event messages: parses the XML, checks that the root is an Event element
     * with a namespaced name attribute, and hands the root to the export or import handler by that
     * name. Every failure, from parse errors to import exceptions, is logged and swallowed, so the
     * caller never sees an exception and gets no result either way.
     */
    @Override
    public void processExportImportRequestEvent(final String sasEvent)
    {
        StringReader stringReader = null;
        try
        {
            stringReader = new StringReader(sasEvent);

            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed for getLocalName and the namespaced lookups below;
            // without it getLocalName returns null for the root and every message would be
            // rejected.
            domFactory.setNamespaceAware(true);
            // Do not resolve external entities or DTDs from the event message
            domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            domFactory.setExpandEntityReferences(false);
            DocumentBuilder builder = domFactory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(stringReader));

            Element rootElement = document.getDocumentElement();

            // Only the local name is compared, ignoring case, so the root's prefix or namespace is
            // not checked here.
            if (!EVENT_ELEMENT.equalsIgnoreCase(rootElement.getLocalName()))
            {
                this.logger.error("Not a valid SAS event.");
                return;
            }

            Attr eventNameAttr = rootElement.getAttributeNodeNS(SASEVENT_NS, NAME_ATTRIBUTE);

            if (eventNameAttr == null)
            {
                this.logger.error("Missing event name from SAS event message.");
                return;
            }

            String eventName = eventNameAttr.getValue();

            if (SAS_WRNA_CONFIG_TABLE_DATA_EXPORT_REQUEST_EVENT_NAME.equalsIgnoreCase(eventName))
            {
                processExportRequest(rootElement);
            }
            else if (SAS_WRNA_CONFIG_TABLE_DATA_IMPORT_REQUEST_EVENT_NAME.equalsIgnoreCase(eventName))
            {
                processImportRequest(rootElement);
            }
        }
        catch (Exception e)
        {
            this.logger.error("Unable to execute configuration table export/import request ", e);
        }
        finally
        {
            if (stringReader != null)
            {
                stringReader.close();
            }
        }
    }


    /**
     * Handles an export event: requires exactly one namespaced Body and exactly one sas-job inside
     * it with the export action, then takes the text of the first type and location elements below
     * sas-job. Each missing piece is logged and the method returns without exporting. The export
     * runs under the platform's trusted security context, restored in finally, and names its file
     * using the server's default locale.
     */
    @Override
    public void processExportRequest(final Element rootElement) throws WarrantyException
    {
        NodeList nodeList = null;
        nodeList = rootElement.getElementsByTagNameNS(SASEVENT_NS, BODY_ELEMENT);

        // Zero and several Body elements are both rejected; getElementsByTagNameNS searches all
        // descendants, not only direct children.
        if (nodeList.getLength() != 1)
        {
            this.logger.error("SAS event is missing a message body.");
            return;
        }

        Element bodyElement = (Element) nodeList.item(0);

        nodeList = bodyElement.getElementsByTagName(SAS_JOB_ELEMENT);

        if (nodeList.getLength() != 1)
        {
            this.logger.error("sas-job element is missing in the message body.");
            return;
        }

        Element sasJobElement = (Element) nodeList.item(0);

        String action = sasJobElement.getAttribute("action");

        if (!EXPORT_CONFIG_TABLE_ACTION.equalsIgnoreCase(action))
        {
            this.logger.error("Invalid action name " + action);
            return;
        }

        NodeList typeNodeList = sasJobElement.getElementsByTagName(TYPE_ELEMENT);
        if (typeNodeList == null || typeNodeList.getLength() == 0)
        {
            this.logger.error("No type found in the request");
            return;
        }
        String type = typeNodeList.item(0).getTextContent();

        NodeList locationNodeList = sasJobElement.getElementsByTagName(LOCATION_ELEMENT);
        if (locationNodeList == null || locationNodeList.getLength() == 0)
        {
            this.logger.error("No location found in the request");
            return;
        }
        String folderPath = locationNodeList.item(0).getTextContent();
        // CR and LF characters anywhere in the location text are removed; spaces and tabs are kept
        // as part of the folder path.
        folderPath = folderPath.replaceAll("[\n\r]", "");

        // The current context is saved first, so the finally block puts the caller's identity back
        // even when the export throws.
        SecurityContext previousContext = SecurityContextHolder.getContext();
        SecurityContext sasTrustContext = WorkSpringBeanLocator.getPlatformServicesBean().getTrustedSecurityContext();
        SecurityContextHolder.setContext(sasTrustContext);

        try
        {
            // Only a type equal to the SFQACFG extension, ignoring case, writes plain XML; any
            // other value, including an empty one, writes a zip.
            if (type.equalsIgnoreCase(ConfigurationTableImportExportFileType.SFQACFG.getExtension()))
            {
                writeAllConfigurationTableDataWithAdditionalInfoInSFQACFGFormat(folderPath, Locale.getDefault());
            }
            else
            {
                writeAllConfigurationTableDataWithAdditionalInfoInZipFormat(folderPath, Locale.getDefault());
            }
        }
        finally
        {
            SecurityContextHolder.setContext(previousContext);
        }
    }


    /**
     * Mirror of the export handler for import events, with the import action. Unlike export, the
     * location text is used as is, with no line breaks removed, and it names a file rather than a
     * folder. The type picks the XML or ZIP file import the same way, and the trusted context is
     * restored in finally.
     */
    @Override
    public void processImportRequest(final Element rootElement) throws WarrantyException, WarrantyPartialUpdateException
    {
        NodeList nodeList = null;
        nodeList = rootElement.getElementsByTagNameNS(SASEVENT_NS, BODY_ELEMENT);

        if (nodeList.getLength() != 1)
        {
            this.logger.error("SAS event is missing a message body.");
            return;
        }

        Element bodyElement = (Element) nodeList.item(0);

        nodeList = bodyElement.getElementsByTagName(SAS_JOB_ELEMENT);

        if (nodeList.getLength() != 1)
        {
            this.logger.error("sas-job element is missing in the message body.");
            return;
        }

        Element sasJobElement = (Element) nodeList.item(0);

        String action = sasJobElement.getAttribute("action");

        if (!IMPORT_CONFIG_TABLE_ACTION.equalsIgnoreCase(action))
        {
            this.logger.error("Invalid action name " + action);
            return;
        }

        NodeList typeNodeList = sasJobElement.getElementsByTagName(TYPE_ELEMENT);
        if (typeNodeList == null || typeNodeList.getLength() == 0)
        {
            this.logger.error("No type found in the request");
            return;
        }
        String type = typeNodeList.item(0).getTextContent();

        NodeList locationNodeList = sasJobElement.getElementsByTagName(LOCATION_ELEMENT);
        if (locationNodeList == null || locationNodeList.getLength() == 0)
        {
            this.logger.error("No location found in the request");
            return;
        }
        String filePath = locationNodeList.item(0).getTextContent();

        SecurityContext previousContext = SecurityContextHolder.getContext();
        SecurityContext sasTrustContext = WorkSpringBeanLocator.getPlatformServicesBean().getTrustedSecurityContext();
        SecurityContextHolder.setContext(sasTrustContext);

        try
        {
            if (type.equalsIgnoreCase(ConfigurationTableImportExportFileType.SFQACFG.getExtension()))
            {
                importConfigurationTableDataFromXMLFilePath(filePath);
            }
            else
            {
                importConfigurationTableDataFromZIPFilePath(filePath);
            }
        }
        finally
        {
            SecurityContextHolder.setContext(previousContext);
        }
    }


    /**
     * Wraps groups in the export header: solution name and version from the component's
     * configuration, host from its registration, the current thread's user id and the current
     * time. The version set here is the one the top-level import compares with the running
     * version, so a file imports only into a matching solution version.
     */
    private ConfigurationTableDataDTO buildConfigurationTableDataWithAdditionalInfo(final List<ConfigurationTableGroupDTO> configurationTableGroups)
    {
        ConfigurationTableDataDTO dataDTO = new ConfigurationTableDataDTO();
        final ApplicationConfiguration configuration = this.configurationServiceInterface.getConfiguration(SoftwareComponentUtil.getSoftwareComponentName());
        final ApplicationRegistration registration = this.configurationServiceInterface.getRegistration(SoftwareComponentUtil.getSoftwareComponentName());
        dataDTO.setSolutionName(configuration.getName());
        dataDTO.setSolutionVersion(configuration.getSoftwareVersion());
        dataDTO.setServerAddress(registration.getHost());
        dataDTO.setExportedBy(ThreadLocalUtil.getUserId());
        dataDTO.setExportedDataTime(new Date());
        dataDTO.setConfigurationTableGroups(configurationTableGroups);

        return dataDTO;
    }


    /**
     * Builds the export base name from a fixed prefix and the current date and time formatted for
     * the locale, or the server default when the locale is null. Spaces, slashes and colons become
     * underscores so the text can be a file name; for example a formatted part such as a b/c:d
     * becomes a_b_c_d.
     */
    private String getFileName(final Locale locale)
    {
        String fileName = "FIELD_QUALITY_CONFIG_"
                + LocaleUtil.getLocalizedDateTimeString(new Date(), 3, 3, locale == null ? Locale.getDefault() : locale);
        fileName = fileName.replaceAll(" ", "_").replaceAll("[//]", "_").replaceAll("/", "_")
                .replace(":", "_");
        return fileName;
    }
}
