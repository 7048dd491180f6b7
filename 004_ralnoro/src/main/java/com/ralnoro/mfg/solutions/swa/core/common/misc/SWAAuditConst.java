/*
 * Holds audit object type names: the first five constants share the value "document" and the other
 * seven are null, so the value alone cannot tell the shared ones apart and users must allow for
 * null.
 */
package com.ralnoro.mfg.solutions.swa.core.common.misc;

public interface SWAAuditConst {
    // SWA audit objects
    String CONTENT_OBJECT_TYPE = "document";
    String PROJECT_OBJECT_TYPE = "document";
    String ANALYSIS_OBJECT_TYPE = "document";
    String DATA_SELECTION_OBJECT_TYPE = "document";
    String DATA_SELECTION_TEMPLATE_OBJECT_TYPE = "document";
    String EI_SUBSCRIPTION_OBJECT_TYPE = null;
    String ADMIN_MESSAGE_OBJECT_TYPE = null;
    String ADMIN_WARRANTY_CONFIG_OBJECT_TYPE = null;
    String ADMIN_DATA_VARIABLE_OBJECT_TYPE = null;
    String ADMIN_CONFIG_TABLE_OBJECT_TYPE = null;
    String ADMIN_ANALYSIS_DEFAULT_OBJECT_TYPE = null;
    String ADMIN_CONFIGURATION_PROPERTY_OBJECT_TYPE = null;
}
