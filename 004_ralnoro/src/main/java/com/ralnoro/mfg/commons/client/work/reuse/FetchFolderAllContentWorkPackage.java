package com.ralnoro.mfg.commons.client.work.reuse;

/**
 * Reads a metadata folder (MYFOLDER, PUBLICFOLDER or a full path) with all its sub-folders into a tree.
 */
public class FetchFolderAllContentWorkPackage extends FetchFolderContentWorkPackage {

	public FetchFolderAllContentWorkPackage(String workType, String folderAreaTypeOrPath) {
		super(workType, folderAreaTypeOrPath, null, true);
	}
}
