package com.ralnoro.mfg.solutions.apa.common.exceptions;

import com.ralnoro.mfg.commons.client.exception.ExceptionCode;

/**
 * Implemented by APA exception code.
 */
public interface IPAMExceptionCode extends ExceptionCode {
}
