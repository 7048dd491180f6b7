/*
 * Static helpers for exporting an analysis. Three methods each derive one alert analysis option
 * from other options in a map keyed by option name. Three overloads turn an Excel, PDF or CSV
 * export request into per-table filter and sort criteria keyed by table name. The rest prune alert
 * row columns, localize a status, read the alert type and swap assigned user ids for display
 * names. The only shared state is the logger, and no call order is needed between methods.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.util;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.TableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.format.FQAFormatFactory;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SWAExportUtil {
    /**
     * Logger
     */
    private static MfgCommonsLogger logger = LoggerUtil.getLogger(SWAExportUtil.class);

    /*
     * Populate the analysis options required for EI alert under Analyze in Project
     */
    public static AnalysisOptionDTO addAnalysesToPerformOption(String code,
            Map<String, AnalysisOptionDTO> analysisOptionsMap) {
        // Stays null unless the code matches and at least one of the three run options is present
        // with a non-empty value list.
        AnalysisOptionDTO analysisOptionDTO = null;
        // Populate the analysis options required for EI alert under Analyze in Project
        if ("analysistoperform".equalsIgnoreCase(code)) {
            try {
                // The options are read in this order, and each one that has values and is "TRUE"
                // replaces the current values set by the one before. So runbotheimodels beats
                // runmodela, which beats runwumeeker. If no option is "TRUE", the result has its
                // name but no current values.
                for (String optionName : new String[] { SWAExportConst.RUNWUMEEKER_PARAM_NAME,
                        SWAExportConst.RUNMODELA_PARAM_NAME, SWAExportConst.RUNBOTHEIMODELS_PARAM_NAME }) {
                    // Option names absent from the map are skipped, so any subset of the three may
                    // be present.
                    AnalysisOptionDTO runOptionDTO = analysisOptionsMap.get(optionName);
                    if (runOptionDTO != null) {
                        List<AnalysisOptionValue> currentValues = runOptionDTO.getCurrentValues();
                        if (currentValues != null && currentValues.size() > 0) {
                            // Created on the first option that has values, so a result can carry
                            // only its name when none of the options is "TRUE".
                            if (analysisOptionDTO == null) {
                                analysisOptionDTO = new AnalysisOptionDTO();
                                analysisOptionDTO.setName("analysistoperform");
                            }
                            // Only the first value is checked, case-insensitively. The value
                            // written is the option's own name: with runmodela "true" and
                            // runbotheimodels "FALSE", the result holds RUNMODELA_PARAM_NAME.
                            if ("TRUE".equalsIgnoreCase(currentValues.get(0).getActualValue())) {
                                analysisOptionDTO.setCurrentValues(Arrays.asList(new AnalysisOptionValue(null,
                                        optionName, null, null)));
                            }
                        }
                    }
                }
            } catch (WarrantyException e) {
                // The exception is logged and not rethrown, so the caller gets whatever result was
                // built before it was thrown, possibly null.
                logger.error("Unable to add create model only analysis option", e);
            }
        }

        return analysisOptionDTO;
    }

    public static AnalysisOptionDTO addForecastModelTypeOption(String code,
            Map<String, AnalysisOptionDTO> analysisOptionsMap) {
        // Null unless the code matches and the forecastmodel option has at least one value.
        AnalysisOptionDTO analysisOptionDTO = null;
        // Populate the analysis options required for EI alert under Analyze in Project
        if ("forecastmodeltype".equalsIgnoreCase(code)) {
            try {
                AnalysisOptionDTO forecastModelAnalysisOptionDTO = analysisOptionsMap
                        .get("forecastmodel");
                if (forecastModelAnalysisOptionDTO != null) {
                    List<AnalysisOptionValue> currentValues = forecastModelAnalysisOptionDTO.getCurrentValues();
                    if (currentValues != null && currentValues.size() > 0) {
                        // The result exists once forecastmodel has a value, but it gets current
                        // values only when that first value is in one of the two model lists.
                        // Otherwise it carries just its name.
                        analysisOptionDTO = new AnalysisOptionDTO();
                        analysisOptionDTO.setName("forecastmodeltype");
                        // The single-event list is tested first, so a value found in both lists
                        // maps to "SingelEvent".
                        if (SWAExportConst.FORECAST_SINGLE_EVENT_MODEL_LIST.contains(currentValues.get(0)
                                .getActualValue())) {
                            analysisOptionDTO.setCurrentValues(Arrays.asList(new AnalysisOptionValue(null,
                                    "SingelEvent", null, null)));
                        } else if (SWAExportConst.FORECAST_REPEAT_EVENT_MODEL_LIST.contains(currentValues.get(0)
                                .getActualValue())) {
                            analysisOptionDTO.setCurrentValues(Arrays.asList(new AnalysisOptionValue(null,
                                    "RepeatEvent", null, null)));
                        }
                    }
                }
            } catch (WarrantyException e) {
                // Logged and swallowed; the method then returns the result as built so far.
                logger.error("Unable to add forecast mode type analysis option", e);
            }
        }

        return analysisOptionDTO;
    }

    public static AnalysisOptionDTO addCreateModelOnlyOption(String code,
            Map<String, AnalysisOptionDTO> analysisOptionsMap) {
        // Null unless the code matches and salesforecastsource has at least one value.
        AnalysisOptionDTO analysisOptionDTO = null;
        // Populate the analysis options required for EI alert under Analyze in Project
        if ("createmodelonly".equalsIgnoreCase(code)) {
            try {
                AnalysisOptionDTO salesforecastsourceOptionDTO = analysisOptionsMap
                        .get("salesforecastsource");
                if (salesforecastsourceOptionDTO != null) {
                    List<AnalysisOptionValue> currentValues = salesforecastsourceOptionDTO.getCurrentValues();
                    if (currentValues != null && currentValues.size() > 0) {
                        analysisOptionDTO = new AnalysisOptionDTO();
                        analysisOptionDTO.setName("createmodelonly");
                        // The flag is the inverse of the source: a first value of "n" or "N" gives
                        // "TRUE", and any other value, including null, gives "FALSE". For example,
                        // "Y" yields createmodelonly FALSE.
                        if ("N".equalsIgnoreCase(currentValues.get(0).getActualValue())) {
                            analysisOptionDTO.setCurrentValues(Arrays.asList(new AnalysisOptionValue(null, "TRUE",
                                    null, null)));
                        } else {
                            analysisOptionDTO.setCurrentValues(Arrays.asList(new AnalysisOptionValue(null, "FALSE",
                                    null, null)));
                        }
                    }
                }
            } catch (WarrantyException e) {
                // Logged and not rethrown; the return value is whatever was built before the
                // failure.
                logger.error("Unable to add create model only analysis option", e);
            }
        }

        return analysisOptionDTO;
    }

    public static Map<String, ExportTableFilterAndSortDTO> getExportTableFilterAndSortCriteria(
            ExcelExportDTO excelExportDTO) {
        // LinkedHashMap keeps the tables in request order. A repeated table name replaces the
        // earlier entry's value but keeps its original position.
        Map<String, ExportTableFilterAndSortDTO> returnValue = new LinkedHashMap<String, ExportTableFilterAndSortDTO>();
        Collection<ExcelTableAttributeDTO> excelTableAttributeDTOs = excelExportDTO.getExcelTableAttributeDTO();
        // A null attribute collection yields an empty map rather than an error.
        if (excelTableAttributeDTOs != null) {
            for (ExcelTableAttributeDTO excelTableAttributeDTO : excelTableAttributeDTOs) {
                ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = new ExportTableFilterAndSortDTO();
                exportTableFilterAndSortDTO.setTableName(excelTableAttributeDTO.getTableName());
                exportTableFilterAndSortDTO.setExportFilterCriteriaDTOs(excelTableAttributeDTO.getFilterCriteriaList());
                exportTableFilterAndSortDTO.setExportSortCriteriaDTOs(excelTableAttributeDTO.getSortCriteriaList());
                returnValue.put(excelTableAttributeDTO.getTableName(), exportTableFilterAndSortDTO);
            }
        }

        return returnValue;
    }

    public static Map<String, ExportTableFilterAndSortDTO> getExportTableFilterAndSortCriteria(
            PDFExportDTO pdfExportDTO) {
        // Same mapping as the Excel overload, but keyed by each attribute's name.
        Map<String, ExportTableFilterAndSortDTO> returnValue = new LinkedHashMap<String, ExportTableFilterAndSortDTO>();
        Collection<TableAttributeDTO> tableAttributeDTOs = pdfExportDTO.getTableAttributeList();
        // A null table list yields an empty map.
        if (tableAttributeDTOs != null) {
            for (TableAttributeDTO tableAttributeDTO : tableAttributeDTOs) {
                ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = new ExportTableFilterAndSortDTO();
                exportTableFilterAndSortDTO.setTableName(tableAttributeDTO.getName());
                exportTableFilterAndSortDTO.setExportFilterCriteriaDTOs(tableAttributeDTO.getFilterCriteriaList());
                exportTableFilterAndSortDTO.setExportSortCriteriaDTOs(tableAttributeDTO.getSortCriteriaList());
                returnValue.put(tableAttributeDTO.getName(), exportTableFilterAndSortDTO);
            }
        }

        return returnValue;
    }

    public static Map<String, ExportTableFilterAndSortDTO> getExportTableFilterAndSortCriteria(
            CSVExportDTO csvExportDTO) {
        // A CSV export always produces exactly one entry, even if its table name is null, which
        // LinkedHashMap accepts as a key.
        Map<String, ExportTableFilterAndSortDTO> returnValue = new LinkedHashMap<String, ExportTableFilterAndSortDTO>();
        ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = new ExportTableFilterAndSortDTO();
        exportTableFilterAndSortDTO.setTableName(csvExportDTO.getTableName());
        exportTableFilterAndSortDTO.setExportFilterCriteriaDTOs(csvExportDTO.getFilterCriteriaList());
        exportTableFilterAndSortDTO.setExportSortCriteriaDTOs(csvExportDTO.getSortCriteriaList());
        returnValue.put(csvExportDTO.getTableName(), exportTableFilterAndSortDTO);
        return returnValue;
    }

    /**
     * Edits the given list in place. The descriptor must be non-null and each column must have
     * column metadata.
     */
    public static void removeInvalidColumns(AnalysisDTO analysisDTO, List<ColumnDTO> eiAlertRow) {
        DataSelectionDescriptorDTO dataSelectionDescriptorDTO = analysisDTO.getDataSelectionDescriptorDTO();
        // Only emerging-issues data selections are pruned; for other types the row is left
        // untouched.
        if (SWAConst.isEmergingIssuesAnalysisType(dataSelectionDescriptorDTO.getDataSelectionCreationType())) {
            Iterator<ColumnDTO> iterator = eiAlertRow.iterator();
            while (iterator.hasNext()) {
                ColumnDTO columnDTO = iterator.next();
                if (SWAExportConst.INVALID_COLUMNS_OF_EI_ALERT_IN_ANALYZE_IN_PROJECT.contains(columnDTO
                        .getColumnMeta().getName())) {
                    // Removing through the iterator is what lets the list shrink during the loop
                    // without a ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Three outcomes: an empty format name returns the raw status, a named format that cannot be
     * found returns "", and otherwise the format's rendering of the status is returned.
     */
    public static String getAssignStatusDescription(String formatName, String status, Locale locale) {
        String localizedDescription = "";
        if (StringUtil.isEmpty(formatName)) {
            localizedDescription = status;
        } else {
            SASFormat format = FQAFormatFactory.getInstance(formatName, locale);
            // A missing format leaves the empty string in place, not the raw status.
            if (format != null) {
                localizedDescription = format.format(status);
            }
        }

        return localizedDescription;
    }

    /**
     * Returns the first value of the ALERT_TYPE column of an alert row keyed by column name, or
     * null when that column is missing, its value list is null or empty, or its first value is
     * null. The caller picks the default and logs it.
     */
    public static String getFirstAlertType(Map<String, ColumnDTO> alertRowMap) {
        // The map itself must be non-null; a missing column simply gives null here.
        ColumnDTO alertTypeColumnDTO = alertRowMap.get(SWAExportConst.ALERT_TYPE_COLUMN_NAME);
        if (alertTypeColumnDTO != null && alertTypeColumnDTO.getColumnValues() != null
                && alertTypeColumnDTO.getColumnValues().size() > 0) {
            return alertTypeColumnDTO.getColumnValues().get(0);
        }
        return null;
    }

    /**
     * Rewrites only the first column named ASSIGNED_USER_IDS (any case), replacing each
     * comma-separated id list with display names. Each column must have metadata. Identities are
     * fetched once per call and indexed by name before the row is scanned.
     */
    public static void populateIndentitiesDisplayName(List<ColumnDTO> eiAlertRow) throws WarrantyException {
        SWAIdentityService swaIdentityService = WarrantySpringBeanLocator.getSWAIdentityService();
        List<IdentityDTO> allSWAIdentities = swaIdentityService.getAllSWAIdentities(true, true, false);
        Map<String, IdentityDTO> identitiesMap = new HashMap<String, IdentityDTO>();
        for (IdentityDTO identityDTO : allSWAIdentities) {
            // If two identities share a name, the later one in the list wins.
            identitiesMap.put(identityDTO.getName(), identityDTO);
        }
        for (ColumnDTO columnDTO : eiAlertRow) {
            // Column metadata must be non-null for every column visited up to the match.
            if ("ASSIGNED_USER_IDS".equalsIgnoreCase(columnDTO.getColumnMeta().getName())) {
                List<String> columnValues = columnDTO.getColumnValues();
                List<String> identitityDisplayNames = new ArrayList<String>();
                // A null or empty value list leaves identitityDisplayNames empty, so the column
                // ends up with an empty list.
                if (columnValues != null && columnValues.size() > 0) {
                    for (String columnValue : columnValues) {
                        StringBuilder value = new StringBuilder();
                        // Empty values are skipped, so the output list can be shorter than the
                        // input list.
                        if (!StringUtil.isEmpty(columnValue)) {
                            String[] identities = columnValue.split(",");
                            for (String identity : identities) {
                                if (!StringUtil.isEmpty(identity)) {
                                    // Ids are trimmed only for the lookup. An id with no identity
                                    // or no display name is kept as written, spaces included.
                                    // Example: "u1,u2" with display names Ann and Bob becomes
                                    // "Ann, Bob".
                                    IdentityDTO identityDTO = identitiesMap.get(identity.trim());
                                    if (identityDTO != null && !StringUtil.isEmpty(identityDTO.getDisplayName())) {
                                        value.append(identityDTO.getDisplayName()).append(", ");
                                    } else {
                                        value.append(identity).append(", ");
                                    }
                                }
                            }
                            // Drop the trailing separator, if any name was appended
                            int lastSeparator = value.lastIndexOf(", ");
                            if (lastSeparator >= 0) {
                                value.delete(lastSeparator, value.length());
                            }
                            identitityDisplayNames.add(value.toString());
                        }
                    }
                }

                // Replaces the values even when the column had none, leaving an empty list.
                columnDTO.setColumnValues(identitityDisplayNames);
                // Stops after the first matching column; any later column with the same name keeps
                // its ids.
                break;
            }
        }
    }
}
