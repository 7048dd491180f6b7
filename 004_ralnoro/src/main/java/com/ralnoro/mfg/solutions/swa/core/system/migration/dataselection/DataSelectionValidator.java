/*
 * Checks that a data selection id exists on the target system by running a DataSelectionReader and
 * looking at the descriptor it fetched. If the reader reports critical errors, they are copied
 * unchanged. A missing descriptor becomes a definition error whose message depends on whether the
 * id was blank. The descriptor is kept so callers can read it after validate.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.ContentValidator;

import org.apache.commons.lang3.StringUtils;

public class DataSelectionValidator extends ContentValidator {
    
    /** DataSelectionService dependency */
    private DataSelectionServiceClient dataSelectionServiceClient;

    /** dataselection id */
    private String dataSelectionId;

    /** dataselectiondescriptordto */
    private DataSelectionDescriptorDTO dataSelectionDescriptorDTO;

    public DataSelectionValidator(String dataSelectionId,
        DataSelectionServiceClient dataSelectionServiceClient) {
        this.dataSelectionServiceClient = dataSelectionServiceClient;
        this.dataSelectionId = dataSelectionId;
    }
    
    /**
     * This method is used to validate data selection which is not in warranty
     * package
     */
    @Override
    public void validate() {
        // A fresh reader is built on each validate call. Only its descriptor is used; the full
        // data selection it also fetches is not kept.
        DataSelectionReader dataSelectionReader = new DataSelectionReader(dataSelectionId, dataSelectionServiceClient);
        dataSelectionReader.readDataSelection();

        // The descriptor is stored before the error check, so the getter returns whatever the
        // reader fetched even when validate records errors.
        dataSelectionDescriptorDTO = dataSelectionReader.getDataSelectionDescriptor();

        // Only critical reader errors are copied; any other reader errors are not passed on.
        if (dataSelectionReader.hasCriticalErrors()) {
            addError(dataSelectionReader.getErrors());
            return;
        }
        // This case means the lookup raised no critical error but found nothing.
        if (dataSelectionDescriptorDTO == null) {

            // isBlank treats null, "" and whitespace-only ids alike, so an id of "  " gets the
            // empty-id message rather than the not-found one.
            if (StringUtils.isBlank(dataSelectionId)) {
                addError(new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_DEFINITION_ERROR,
                    "Dataselection id is Empty"));
            }
            else {
                addError(new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_DEFINITION_ERROR,
                    "Required dataselection does not exist on the target system Id:" + dataSelectionId));
            }
            return;
        }        
    }

    public DataSelectionDescriptorDTO getDataSelectionDescriptorDTO() {
        return dataSelectionDescriptorDTO;
    }
}
