/*
 * Gives PAM its own generic subtype of the shared partial-update data, adding no behaviour.
 */
package com.ralnoro.mfg.solutions.apa.common.exceptions;

import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateExceptionData;

public class PAMPartialUpdateExceptionData<T, E> extends MfgPartialUpdateExceptionData<T, E > {
    
    /**
     * Forwards the source and success flag unchanged to the parent constructor.
     */
    public PAMPartialUpdateExceptionData(T source, boolean success) {
        super (source, success);
    }
}
