package com.ralnoro.mfg.commons.client.common.util;

/**
 * Something whose changes Observers can follow; priority observers are told first.
 */
public interface Observable<T> {

	void registerObserver(Observer<T> observer);

	void registerPriorityObserver(Observer<T> observer);

	void removeObserver(Observer<T> observer);

	void notifyObservers(T data);
}
