/*
 * Marker type for IoT alert definitions, adding no members to its parent.
 */
package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubInterface;

public interface IoTAlertDefinitionInterface extends BaseDocumentSmartObjectStubInterface {
}
