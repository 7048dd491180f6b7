/*
 * Client contract for writing one export request's table data as CSV to a caller-supplied
 * PrintWriter, building on the generic export service typed to CSVExportDTO.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.services.ExportService;

import java.io.PrintWriter;

/**
 * Client for exporting table data as CSV.
 */
public interface CSVExportServiceClient extends ExportService<CSVExportDTO> {

    void csvExport(CSVExportDTO csvExportDTO, PrintWriter out) throws Exception;

}
