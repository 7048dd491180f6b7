package com.ralnoro.mfg.commons.client.usersession;

/**
 * The key of a value kept in the user's session.
 */
public interface SessionAttribute {

	String getName();
}
