/*
 * Gives the shared PageAttributeLookupValuesPageDTO its own exploration type, adding no fields or
 * behaviour beyond calling the superclass constructor.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageAttributeLookupValuesPageDTO;

import java.io.Serializable;

public class ExplorationAttributeLookupValuesPageDTO extends PageAttributeLookupValuesPageDTO implements Serializable
{
    private static final long serialVersionUID = 1L;

    public ExplorationAttributeLookupValuesPageDTO(){
        super();
    }
}
