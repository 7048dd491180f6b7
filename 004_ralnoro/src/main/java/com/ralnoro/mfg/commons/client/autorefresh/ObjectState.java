package com.ralnoro.mfg.commons.client.autorefresh;

import java.util.Date;
import java.util.Map;

/**
 * The state of an object at one moment, as pushed to the clients that show the object.
 */
public interface ObjectState<T> {

	T getObject();

	Date getRefreshTimestampAsDate();

	void addOtherUpdatedProperties(String key, Object value);

	Map<String, Object> getOtherUpdatedProperties();
}
