package com.ralnoro.mfg.commons.server.export.excel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Interface allows updated cells to be post-processed before writing to the
 * spreadsheet.
 * 
 * 
 */
public interface CellPostProcessor {

	/**
     * Update the cell as approproate.  Both workbook and the ExcelSheetCell object are
     * included to allow access to retrieve other cells, data sets, data items etc.
     * 
     * If for any reason the cell can't be updated, simply leave the cell as is.
     * 
     * @param workbook the workbook object
     * @param cellDefn the cell definition describing the cell under process
     * @param apachePoiCell the apache poi cell object underlying the cell; can be used to access
     *      apache poi cell properties or other POI properties as needed.
     */
	public void doPostProcessing( Workbook workbook, ExcelSheetCell cellDefn, Cell apachePoiCell);
	
}
