package com.ralnoro.mfg.solutions.apa.common.util.user;

/**
 * DTO object to expres user attributes
 *
 *
 *
 */
public class UserAttributes {	
	
	//unique resolved value for the logged in or selected user
	private String uniqueUserName;
	//SCD or active directory name
	private String directoryName;
	
	/**
	 * Both fields are set only here and have no setters, so an instance keeps the values it was
	 * built with.
	 */
	public UserAttributes(String uniqueUserName, String directoryName) {
		super();
		this.uniqueUserName = uniqueUserName;
		this.directoryName = directoryName;
	}
	
	
	public String getUniqueUserName() {
		return uniqueUserName;
	}


	public String getDirectoryName() {
		return directoryName;
	}
}
