package com.ralnoro.mfg.solutions.swa.api.common.util;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is a utility class for the operations supported by Client SDK.
 *
 */
public class CommonClientUtil {

	private static MfgCommonsLogger logger = LoggerUtil
			.getLogger(CommonClientUtil.class);

	/**
	 * Maps the Status of the domain object based on its current status.
	 *
	 * @param domainObjectStatus the status of the domain object
	 * @return the client status, or an empty string if the status is unknown
	 */

	public static String getDomainObjectClientStatus(String domainObjectStatus) {
		// The empty string is the fallback for null or unrecognised input, so this method never
		// returns null.
		String status = "";
		if (domainObjectStatus != null) {
			if (domainObjectStatus.equals("COMPLETED")) {
				status = SWACommonClientConst.StatusConstants.COMPLETED.getValue();
			} else if (domainObjectStatus.equals("DEFINED")) {
				// Domain "DEFINED" is reported to clients as SAVED, so the two names differ on
				// purpose.
				status = SWACommonClientConst.StatusConstants.SAVED.getValue();
			} else if (domainObjectStatus.equals("ERROR")) {
				status = SWACommonClientConst.StatusConstants.ERROR.getValue();
			} else if (domainObjectStatus.equals("READY")) {
				status = SWACommonClientConst.StatusConstants.READY.getValue();
			} else if (domainObjectStatus.equals("RUNNING")) {
				status = SWACommonClientConst.StatusConstants.RUNNING.getValue();
			} else if (domainObjectStatus.equals("SUBMITTED")) {
				status = SWACommonClientConst.StatusConstants.SUBMITTED.getValue();
			} else if (domainObjectStatus.equals("COMPLETED_WITH_ERRORS")) {
				status = SWACommonClientConst.StatusConstants.COMPLETED_WITH_ERRORS.getValue();
			} else if (domainObjectStatus.equals("COPYING")) {
				status = SWACommonClientConst.StatusConstants.COPYING.getValue();
			} else if (domainObjectStatus.equals("MOVING")) {
				status = SWACommonClientConst.StatusConstants.MOVING.getValue();
			} else if (domainObjectStatus.equals("EDITING")) {
				status = SWACommonClientConst.StatusConstants.EDITING.getValue();
			} else if (domainObjectStatus.equals("DELETING")) {
				// "DELETING" maps to DELETED, so the DELETING constant is never returned here.
				status = SWACommonClientConst.StatusConstants.DELETED.getValue();
			} else
				logger.debug("Invalid status ["+domainObjectStatus+"] found for domain object");
		} else
			logger.debug("Invalid status [NULL] found for domain object");

		return status;
	}

	/**
	 * Convert the table result to a list of Column Data Transfer Objects
	 *
	 * @param tableResult the table result to convert
	 * @return the list of column DTOs, empty if the table result is null
	 */
	public static List<ColumnDTO> getColumnCollection(TableResult tableResult) {
		List<ColumnDTO> columnDTOs = new ArrayList<ColumnDTO>();

		// A null table result gives an empty list, never null.
		if(tableResult != null) {
			Map<ColumnMeta, List<String>> columnValueMap = tableResult.getColumnValueMap();

			ColumnDTO columnDTO = null;

			// DTOs are added in the map's iteration order, so column order depends on the map type
			// TableResult uses.
			for(Map.Entry<ColumnMeta, List<String>> entry : columnValueMap.entrySet()) {
				columnDTO = new ColumnDTO();
				columnDTO.setColumnMeta(entry.getKey());
				columnDTO.setColumnValues(entry.getValue());
				columnDTOs.add(columnDTO);
			}

		}

		return columnDTOs;
	}

	/**
	 * Converts a List of values into a comma separated String
	 *
	 * @param listValues the values to join; null entries become empty strings
	 * @return the comma separated values, or null if the list is null or empty
	 */
	public static String convertListToCommaSeparatedString(List<String> listValues) {
		// A null or empty list gives null, not an empty string.
		String strValues = null;
		if(listValues != null && !listValues.isEmpty()){
			StringBuilder strBuilder  = new StringBuilder();
			for(Object value : listValues){
				if(value == null){
					// A null entry keeps its place, so ["a", null, "b"] gives "a,,b".
					value = "";
				}
				strBuilder.append("" + value)
				.append(",");

			}

			// Every value gets a trailing comma, so the last comma is always that one. For
			// example, ["a","b"] builds "a,b," and is cut at index 3 to give "a,b". Commas inside
			// values are not escaped.
			int lastIndexOf = strBuilder.lastIndexOf(",");

			strValues = strBuilder.toString().substring(0, lastIndexOf);
		}

		return  strValues;
	}

}
