package com.ralnoro.mfg.core.service;

import com.ralnoro.mfg.core.Exception.MfgCoreException;
import com.ralnoro.mfg.core.entity.User;

/**
 * Looks up users in the user mapping table. Each method returns null when no row matches and
 * throws when several rows match.
 */
public interface UserService {

	User getUser(String smcId) throws MfgCoreException;

	User getUser(int userRk) throws MfgCoreException;
}
