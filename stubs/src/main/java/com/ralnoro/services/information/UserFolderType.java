// Stand-in for the vendor metadata server: kinds of a user's home folders.
package com.ralnoro.services.information;

public enum UserFolderType {
	MYFOLDER
}
