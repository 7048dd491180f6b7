package com.ralnoro.mfg.iow.application.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.iow.application.dao.UserDao;
import com.ralnoro.mfg.iow.application.entity.User;

import java.util.List;

/**
 * Reads the IOW user table. Keeps the inherited validate, so an empty user table is reported as
 * BLANK_TABLE and ServiceInterceptor refuses every service call.
 */
public class UserDaoImpl extends IOWReaderDaoImpl<User, Integer> implements UserDao {

	@Override
	public List<User> getUsers() {
		return findAll();
	}

	/**
	 * Rows whose name equals the given user name exactly; empty when the user is not in the table.
	 */
	@Override
	public List<User> getUser(String name) {
		Criteria c = new Criteria();
		c.filterBy("name", FilterCondition.EQUAL_TO, name);
		return findBy(c);
	}

}
