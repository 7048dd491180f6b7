package com.ralnoro.mfg.commons.client.exception;

/**
 * One item of a bulk update: the source object, whether its update succeeded, on failure the
 * exception that stopped it, and any additional data about the item.
 */
public class MfgPartialUpdateExceptionData<T, E> {

	private final T source;
	private final boolean success;
	private Exception exception;
	private E additionalData;

	public MfgPartialUpdateExceptionData(T source, boolean success) {
		this.source = source;
		this.success = success;
	}

	public T getSource() {
		return source;
	}

	public boolean isSuccess() {
		return success;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public E getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(E additionalData) {
		this.additionalData = additionalData;
	}
}
