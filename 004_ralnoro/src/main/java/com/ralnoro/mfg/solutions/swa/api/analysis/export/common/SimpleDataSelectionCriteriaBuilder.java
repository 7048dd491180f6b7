/*
 * Turns a data selection descriptor into the export table models that describe its search
 * criteria. It fetches the full simple data selection through the service client, passes each
 * present component (product, event component, extended attributes) to the component criteria
 * builder, and titles each resulting table with a localized, formatted header. A table with no
 * rows also gets a localized message explaining the empty selection. Header labels for key
 * dimensions come from cached table metadata, and all three collaborators are injected through
 * setters before build is called.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.common;

import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.SimpleDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SimpleDataSelectionCriteriaBuilder {

    /**
     * Collaborators set through the setters below; build uses them without null checks, so each
     * must be set before a non-null descriptor is passed in.
     */
    private DataSelectionServiceClient dataSelectionServiceClient;
    private DataSelectionComponentCriteraiBuilder dataSelectionComponentCriteriaBuilder;
    private SWATableMetaService swaTableMetaService;

    public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
        this.swaTableMetaService = swaTableMetaService;
    }

    public void setDataSelectionComponentCriteriaBuilder(
            DataSelectionComponentCriteraiBuilder dataSelectionComponentCriteriaBuilder) {
        this.dataSelectionComponentCriteriaBuilder = dataSelectionComponentCriteriaBuilder;
    }

    public void setDataSelectionServiceClient(DataSelectionServiceClient dataSelectionServiceClient) {
        this.dataSelectionServiceClient = dataSelectionServiceClient;
    }

    /**
     * Build the simple data selection search criteria as table models. Create
     * the table model for key dimension and indicate message inside the table.
     * 
     * @param dataSelectionDescriptorDTO
     * @return
     */
    public List<ExportTableDataModel> build(DataSelectionDescriptorDTO dataSelectionDescriptorDTO)
            throws WarrantyException {

        // The locale comes from the current thread, so every header and message in one call uses
        // the same locale.
        Locale locale = ThreadLocalUtil.getLocale();
        List<ExportTableDataModel> tableModels = new ArrayList<ExportTableDataModel>();
        // A null descriptor gives an empty list rather than an error or a service call.
        if (dataSelectionDescriptorDTO != null) {
            SimpleDataSelectionDTO simpleDataSelection = dataSelectionServiceClient
                    .getSimpleDataSelection(dataSelectionDescriptorDTO);
            // The argument is replaced by the descriptor returned with the fetched selection, so
            // the data types and selection name used in the headers come from the service's copy.
            dataSelectionDescriptorDTO = simpleDataSelection.getDataSelectionDescriptor();

            if (simpleDataSelection.getProductSelection() != null) {
                ExportTableDataModel productSelectionTableModel = dataSelectionComponentCriteriaBuilder
                        .build(simpleDataSelection.getProductSelection());
                // The component builder may return null; that component then adds no table, so the
                // list can hold zero to three models.
                if (productSelectionTableModel != null) {
                    String tableHeader = RB.getStringResource("keyDimension.export.property.label.fmt.txt", locale);
                    String keyDimensionLable = getKeyDimensionLableForName(dataSelectionDescriptorDTO.getPrimaryDataType());
                    // Argument 0 is the display label of the primary data type and argument 1 is
                    // the selection name; the resource pattern decides where each appears.
                    tableHeader = MessageFormat.format(tableHeader, keyDimensionLable,
                            dataSelectionDescriptorDTO.getDataSelectionName());
                    productSelectionTableModel.setTableName(tableHeader);
                    // An empty table carries the explanatory message, and a table with rows gets
                    // an empty string rather than null.
                    productSelectionTableModel.setMessage(productSelectionTableModel.getRowCount() == 0
                            ? RB.getStringResource("dataselection.keydimension.selectionmsg.txt", locale) : "");
                    tableModels.add(productSelectionTableModel);
                }
            }

            // Both the event selection and its inner component selection must be present; the
            // header label here comes from the secondary data type, not the primary one.
            if (simpleDataSelection.getEventSelection() != null
                    && simpleDataSelection.getEventSelection().getEventComponentSelection() != null) {
                ExportTableDataModel eventSelectionTableModel = dataSelectionComponentCriteriaBuilder.build(simpleDataSelection
                        .getEventSelection().getEventComponentSelection());
                if (eventSelectionTableModel != null) {
                    String tableHeader = RB.getStringResource("dataDomain.export.property.label.fmt.txt", locale);
                    String keyDimensionLable = getKeyDimensionLableForName(dataSelectionDescriptorDTO.getSecondaryDataType());
                    tableHeader = MessageFormat.format(tableHeader, keyDimensionLable,
                            dataSelectionDescriptorDTO.getDataSelectionName());
                    eventSelectionTableModel.setTableName(tableHeader);
                    eventSelectionTableModel.setMessage(eventSelectionTableModel.getRowCount() == 0
                            ? RB.getStringResource("dataselection.datadomain.selectionmsg.txt", locale) : "");
                    tableModels.add(eventSelectionTableModel);
                }
            }

            if (simpleDataSelection.getExtendedAttributesSelection() != null) {
                if (simpleDataSelection.getExtendedAttributesSelection() != null) {
                    ExportTableDataModel extendedAttributeSelectionTableModel = dataSelectionComponentCriteriaBuilder
                            .build(simpleDataSelection.getExtendedAttributesSelection());
                    if (extendedAttributeSelectionTableModel != null) {
                        String tableHeader = RB.getStringResource("extAttribute.export.property.label.fmt.txt", locale);
                        // This pattern is given only the selection name, as argument 0, because
                        // extended attributes have no key dimension label.
                        tableHeader = MessageFormat.format(tableHeader, dataSelectionDescriptorDTO.getDataSelectionName());
                        extendedAttributeSelectionTableModel.setTableName(tableHeader);
                        extendedAttributeSelectionTableModel
                                .setMessage(extendedAttributeSelectionTableModel.getRowCount() == 0 ? RB.getStringResource(
                                        "dataselection.extendedattribute.selectionmsg.txt", locale) : "");
                        tableModels.add(extendedAttributeSelectionTableModel);
                    }
                }
            }
        }
        // Tables appear in a fixed order: product, then event, then extended attributes, each only
        // if it was built.
        return tableModels;
    }

    /**
     * Looks the name up in the cached table metadata map and returns its label; a name with no
     * entry is returned unchanged, so the header still shows the raw data type name.
     */
    private String getKeyDimensionLableForName(String keyDimensionName) {
        Map<String, CacheTableMeta> cacheTableMetadata = swaTableMetaService.getCacheTableMetadata();
        CacheTableMeta cacheTableMeta = cacheTableMetadata.get(keyDimensionName);
        return (cacheTableMeta != null) ? cacheTableMeta.getLabel() : keyDimensionName;
    }
}
