/*
 * Looks up a single User through the injected DAO, either by smcId or by userRk, using a Criteria
 * equality filter. A lookup returns null when no row matches and throws MfgCoreException when more
 * than one row matches, so callers get exactly zero or one user. setUserDao must be called before
 * either lookup.
 */
package com.ralnoro.mfg.core.serviceImpl;

import com.ralnoro.mfg.core.Exception.MfgCoreException;
import com.ralnoro.mfg.core.daosupport.BaseHibernateDaoSupport;
import com.ralnoro.mfg.core.entity.User;
import com.ralnoro.mfg.core.fetchcriteria.Criteria;
import com.ralnoro.mfg.core.fetchcriteria.FilterCondition;
import com.ralnoro.mfg.core.service.UserService;

import java.util.List;

public class UserServiceImpl implements UserService{
	
	 
	 
	 private BaseHibernateDaoSupport<User> userDao;




	/**
	 * @return the userDao
	 */
	public BaseHibernateDaoSupport<User> getUserDao() {
		return userDao;
	}


	/**
	 * @param userDao the userDao to set
	 */
	 
	public void setUserDao(BaseHibernateDaoSupport<User> userDao) {
		this.userDao = userDao;
	}


	/**
	 * Returns the single matching row. A null or empty DAO result gives null, and two or more rows
	 * raise an exception rather than picking one.
	 */
	public User getUser(String smcId) throws MfgCoreException {
		
		Criteria criteria = new Criteria();		
		criteria.filterBy("smcId", FilterCondition.EQUAL_TO, smcId);
		
		List<User> userList = userDao.select(criteria);
		if(userList != null && userList.size() > 0) {
			
			if(userList.size() == 1){
				return userList.get(0);
			}else {
				throw new MfgCoreException("Same SMC Id is mapped with multiple Row in user mapping table...");
			}
		}else{
			return null;
		}
	}
	
	/**
	 * Same rules as the smcId lookup; the int value is autoboxed when it is passed to the filter.
	 */
	public User getUser(int userRk) throws MfgCoreException{
		
		Criteria criteria = new Criteria();		
		criteria.filterBy("userRk", FilterCondition.EQUAL_TO, userRk);
		
		List<User> userList = userDao.select(criteria);
		if(userList != null && userList.size() > 0) {
			
			if(userList.size() == 1){
				return userList.get(0);
			}else{
				
				throw new MfgCoreException("Same userRk is mapped with multiple Row in user mapping table...");
			}
		}else{
			return null;
		}
		
	}


}
