package com.ralnoro.mfg.solutions.swa.rest.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The domain objects shown by the operations list, in the order added. The list is live: callers
 * add to and remove from it directly.
 */
public class DomainObjectList implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<DomainObject> domainObjects = new ArrayList<DomainObject>();

	public List<DomainObject> getDomainObjects() {
		return domainObjects;
	}
}
