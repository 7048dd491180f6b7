package com.ralnoro.mfg.core.smartobject;

import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.List;

/**
 * Selects which of the fetched SmartObjects are returned.
 */
public interface FetchFilter {

	List<? extends MetadataInterface> filter(List<? extends MetadataInterface> smartObjects) throws Exception;
}
