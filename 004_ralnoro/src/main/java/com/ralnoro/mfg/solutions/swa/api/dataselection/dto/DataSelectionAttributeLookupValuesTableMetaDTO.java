/*
 * Returned by both overloads of the lookup-values table-metadata method; it adds nothing to its
 * parent except a serialVersionUID.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageAttributeLookupValuesTableMetaDTO;

import java.io.Serializable;

public class DataSelectionAttributeLookupValuesTableMetaDTO extends PageAttributeLookupValuesTableMetaDTO implements Serializable {

   private static final long serialVersionUID = 1L;

}
