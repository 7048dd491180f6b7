package com.ralnoro.mfg.solutions.apa.common.exceptions;

import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateException;

/***
 * PAM exception for an update that was only partly applied. It carries the enum
 * <code>PAMExceptionCode</code> that identifies the error.
 * @see PAMExceptionCode
 */
public class PAMPartialUpdateException extends MfgPartialUpdateException{

    /**
     * Fixed serial version. Changing it makes instances serialized with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Accepts only a PAMExceptionCode, so callers cannot pass a code from another enum. Both
     * arguments go to the base class unchanged.
     */
    public PAMPartialUpdateException(PAMExceptionCode exceptionCode, String message) {
        super(exceptionCode, message);
    }
}
