package com.ralnoro.mfg.core.smartobject;

/**
 * The metadata folder a SmartObject is inserted into.
 */
public interface TargetLocation {

	/**
	 * Path of the folder.
	 */
	String getURI();

	/**
	 * Whether missing folders of the path are created.
	 */
	boolean createIfTargetDoesNotExist();
}
