/*
 * Returned by the interface's lookup-values page method; it adds only a serialVersionUID to
 * PageAttributeLookupValuesPageDTO.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageAttributeLookupValuesPageDTO;

import java.io.Serializable;

public class DataSelectionAttributeLookupValuesPageDTO extends PageAttributeLookupValuesPageDTO implements Serializable {

   private static final long serialVersionUID = 1L;

}
