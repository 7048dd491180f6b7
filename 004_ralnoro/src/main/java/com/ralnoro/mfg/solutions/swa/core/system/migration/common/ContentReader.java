/*
 * Gives reading steps the shared error list and logger without adding any state of its own.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

public class ContentReader extends ContentOperator {
}
