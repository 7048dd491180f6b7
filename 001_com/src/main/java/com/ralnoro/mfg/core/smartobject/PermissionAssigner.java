package com.ralnoro.mfg.core.smartobject;

import com.ralnoro.services.information.metadata.MetadataInterface;

/**
 * Assigns permissions to a newly inserted SmartObject.
 */
public interface PermissionAssigner {

	void assignPermission(MetadataInterface smartObject) throws Exception;
}
