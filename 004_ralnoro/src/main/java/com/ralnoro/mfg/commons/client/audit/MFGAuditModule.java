package com.ralnoro.mfg.commons.client.audit;

/**
 * The module an audit record belongs to.
 */
public interface MFGAuditModule {

	String getModuleName();
}
