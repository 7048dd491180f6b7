// Stand-in for the vendor platform class com.ralnoro.svcs.content.framework.client.UserFolderType (not available here).
package com.ralnoro.svcs.content.framework.client;

/** A user's own folders; MY_FOLDER and MYFOLDER both name "My Folder". */
public enum UserFolderType {
	MY_FOLDER, MYFOLDER
}
