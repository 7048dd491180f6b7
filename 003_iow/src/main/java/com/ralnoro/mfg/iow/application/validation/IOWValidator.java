/*
 * Declares a single validation step that reports its outcome as a ValidationResult.
 */
package com.ralnoro.mfg.iow.application.validation;

import com.ralnoro.mfg.iow.application.vo.ValidationResult;

public interface IOWValidator {
    ValidationResult validate();
}
