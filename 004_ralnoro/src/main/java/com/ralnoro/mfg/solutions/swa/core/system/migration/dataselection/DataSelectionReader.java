/*
 * Fetches one data selection by id from a DataSelectionServiceClient in two steps. First it
 * fetches the descriptor, then, depending on the descriptor's type, the simple or the combined
 * data selection itself. readDataSelection must run before either getter returns anything but
 * null. Service failures are passed to the inherited addError instead of being thrown.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.ContentReader;

/**
 * reader class for data selection
 */
public class DataSelectionReader extends ContentReader {

    private DataSelectionServiceClient dataSelectionServiceClient;

    private String dataSelectionId;

    /**
     * Set by readDataSelection. It stays null if the first service call fails or returns nothing.
     */
    private DataSelectionDescriptorDTO dataSelectionDescriptorDTO;

    /**
     * Stays null when the descriptor is missing or when the second service call fails.
     */
    private DataSelectionDTO dataSelectionDTO;

    public DataSelectionReader(String dataSelectionId, DataSelectionServiceClient dataSelectionServiceClient) {
        this.dataSelectionServiceClient = dataSelectionServiceClient;
        this.dataSelectionId = dataSelectionId;
    }
    
    /**
     * This method is used to read a data selection
     * 
     */
    public void readDataSelection() {

        try {
            // The descriptor is needed first because its type decides which of the two detail
            // calls is made.
            dataSelectionDescriptorDTO = dataSelectionServiceClient.getDataSelection(dataSelectionId);
        } catch (WarrantyException e) {
            // Returning here skips the detail call, so both fields keep their earlier values,
            // which is null on a first call.
            addError(e);
            return;
        }       
        try {

            // A null descriptor is not an error here; dataSelectionDTO is left unset and callers
            // must check the getters.
            if (dataSelectionDescriptorDTO != null) {
                // The match ignores case, so "simple" and "Simple" also take this branch. Every
                // other type value, including an unknown one, goes to the combined call.
                if (dataSelectionDescriptorDTO.getDataSelectionType().equalsIgnoreCase("SIMPLE")) {
                    dataSelectionDTO = dataSelectionServiceClient.getSimpleDataSelection(dataSelectionId);
                }
                else {
                    dataSelectionDTO = dataSelectionServiceClient.getCombinedDataSelection(dataSelectionId);
                }

            }
        } catch (WarrantyException exception) {
            addError(exception);
            return;
        }
    }

    public DataSelectionDescriptorDTO getDataSelectionDescriptor() {
        return dataSelectionDescriptorDTO;
    }

    public DataSelectionDTO getDataSelection() {
        return dataSelectionDTO;
    }
}
