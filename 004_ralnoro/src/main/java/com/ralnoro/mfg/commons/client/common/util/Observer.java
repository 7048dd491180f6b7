package com.ralnoro.mfg.commons.client.common.util;

/**
 * Told by an Observable of each change.
 */
public interface Observer<T> {

	void update(T data);
}
