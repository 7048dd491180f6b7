package com.ralnoro.mfg.commons.client.init.services;

import com.ralnoro.mfg.commons.client.init.InitializationDataHolder;

/**
 * Gives the client of a solution its data right after logon.
 */
public interface PostLogonInitiliazationDataService<T> {

	InitializationDataHolder<T> getInitializationData() throws Exception;
}
