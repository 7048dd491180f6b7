package com.ralnoro.mfg.iow.application.dao;

import com.ralnoro.mfg.iow.application.entity.User;

import java.util.List;

/**
 * Interface for reading call and return back objects.
 * 
 * @see IOWReaderDao
 * 
 */
public interface UserDao extends IOWReaderDao<User, Integer> {

	// To get all users
	List<User> getUsers();
	
	// To get a single user depending upon userName
	List<User> getUser(String name);
	
}
