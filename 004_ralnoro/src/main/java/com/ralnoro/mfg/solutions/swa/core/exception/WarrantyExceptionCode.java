package com.ralnoro.mfg.solutions.swa.core.exception;

import com.ralnoro.mfg.commons.client.exception.ExceptionCode;

/**
 * ExceptionCode for Warranty module
 *
 */
public	interface	WarrantyExceptionCode	extends	ExceptionCode {
   } // end of WarrantyExceptionCode
