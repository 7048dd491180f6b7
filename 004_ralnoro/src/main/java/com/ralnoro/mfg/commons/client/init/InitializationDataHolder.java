package com.ralnoro.mfg.commons.client.init;

import java.io.Serializable;

/**
 * Carries the data a solution hands its client right after logon.
 */
public class InitializationDataHolder<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private T data;

	public InitializationDataHolder() {
	}

	public InitializationDataHolder(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
