package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubInterface;

/**
 * A stability monitoring analysis (public type StabilityMonitoringAnalysis); all members come from
 * BaseDocumentSmartObjectStubInterface.
 */
public interface StabilityMonitoringAnalysisInterface extends BaseDocumentSmartObjectStubInterface {
}
