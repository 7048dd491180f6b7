package com.ralnoro.mfg.core.smartobject;

import com.ralnoro.services.information.metadata.MetadataInterface;

/**
 * Describes a SmartObject to insert: its type and name, and the data written into the new
 * metadata object.
 */
public interface SmartObjectDataPopulator {

	String getSmartType();

	String getName();

	void populateData(MetadataInterface smartObject) throws Exception;
}
