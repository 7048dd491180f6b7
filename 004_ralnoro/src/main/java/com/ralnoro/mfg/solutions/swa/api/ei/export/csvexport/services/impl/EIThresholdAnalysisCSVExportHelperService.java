/*
 * Builds the CSV column list for an EI threshold analysis from the results of its first threshold
 * alert. getColumnDTOs gets the analysis's alerts from the injected threshold client and fetches
 * the results of alert 0. It then folds every Pareto group's columns into those of the first
 * group, so a single column set comes out carrying the values of all groups. Pagination is turned
 * off, so the whole column set is built in one call, and the client must be set before that call.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.export.csvexport.services.impl;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocthreshold.services.EIAdhocThresholdServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/*
 * Class for generating csv file for out of the box analysis for EI threshold analytic types
 */

public class EIThresholdAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService{

    /**
     * Threshold client used for both the alert list and the alert results; it stays null until the
     * setter runs.
     */
    private EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient;

    public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
        //it should return false, as pagination of table is not supported
        return false;
    }
    
    public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) {
        return null;
    }
    
    public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO)throws WarrantyException{
        
        ThresholdDTO thresholdDTO = null;
        try {
            List<ThresholdAlertDTO> thresholdAlerts = getEiAdhocThresholdServiceClient().fetchThresholdAlerts(csvExportDTO.getAnalysisId());
            
            // A null or empty alert list stops the export as an invalid request rather than as a
            // fetch error.
            if(thresholdAlerts == null || thresholdAlerts.size() <=0){
                throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_EXPORT_REQUEST, "ThresholdAlertDTO is empty or null for analysis:" + csvExportDTO.getAnalysisDTO().getAnalysisDescriptor());
            }
            // Only the first alert in the returned list is used, and any further alerts are
            // ignored.
            thresholdDTO = getEiAdhocThresholdServiceClient().fetchThresholdAlertResults(thresholdAlerts.get(0));
        }catch (WarrantyException e) {
            throw e;
        }catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
                    "Exception occurred while fetching analysis result. " + e.getMessage(), e);
        }
        // This list holds the first group's own ColumnDTO objects, so appending values below also
        // changes those objects inside thresholdDTO.
        Collection<ColumnDTO> columnDTOs = new ArrayList<ColumnDTO>();
        Collection<ParetoGroupDTO> partoGroups = thresholdDTO.results.getPartoGroups();
        int j = 0;
        for(ParetoGroupDTO paretoGroupDTO :partoGroups){
            Collection<ColumnDTO> columns = paretoGroupDTO.getColumns();
            if(j==0){
                columnDTOs.addAll(columns);
                j++;
            }else{
                // append the values of later groups to the matching columns of the first group
                Iterator<ColumnDTO> iterator = columns.iterator();
                // Columns are matched by position, so each later group needs at least as many
                // columns as the first, in the same order, or iterator.next() throws. Example:
                // first group A=[1,2], B=[3,4] and second group A=[5], B=[6] give A=[1,2,5],
                // B=[3,4,6].
                for (ColumnDTO columnDTO : columnDTOs) {
                    columnDTO.getColumnValues().addAll(iterator.next().getColumnValues());
                }
            }
        }
        // With one group, its columns come back unchanged; with no groups, the list is empty.
        return columnDTOs;
    }

    /**
     * @param eiAdhocThresholdServiceClient the eiAdhocThresholdServiceClient to set
     */
    public void setEiAdhocThresholdServiceClient(EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient) {
        this.eiAdhocThresholdServiceClient = eiAdhocThresholdServiceClient;
    }

    public String getAnalysisType() {
        return "EITHRESHOLD";
    }

    /**
     * @return the eiAdhocThresholdServiceClient
     */
    public EIAdhocThresholdServiceClient getEiAdhocThresholdServiceClient() {
        return eiAdhocThresholdServiceClient;
    }
}
