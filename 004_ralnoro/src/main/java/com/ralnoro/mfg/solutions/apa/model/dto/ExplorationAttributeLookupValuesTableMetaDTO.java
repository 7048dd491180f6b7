/*
 * Gives the shared PageAttributeLookupValuesTableMetaDTO its own exploration type, adding no
 * fields or behaviour beyond calling the superclass constructor.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageAttributeLookupValuesTableMetaDTO;

import java.io.Serializable;

public class ExplorationAttributeLookupValuesTableMetaDTO extends PageAttributeLookupValuesTableMetaDTO implements Serializable {
    private static final long serialVersionUID = 1L;


    public ExplorationAttributeLookupValuesTableMetaDTO(){
        super();
    }

}
