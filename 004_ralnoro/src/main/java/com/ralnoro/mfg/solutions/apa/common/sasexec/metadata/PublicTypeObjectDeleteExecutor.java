/*
 * Deletes one public type smart object identified by its database key. doExecute, run from the
 * base class's execute(), requires both a non-empty key and a non-empty name. It then passes a
 * one-entry list to deleteSmartObjects with a null folder path.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Generic information service-based executor for deleting a public type object
 *
 */
public class PublicTypeObjectDeleteExecutor extends InfoServiceExecutorBase {

	// inputs:
	private String objectType;
	private String databaseKey;
	private String objectName;

	// outputs:
	private List<BaseDocumentSmartObjectStubInterface> createdObjects;


	// setters for executor inputs:

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setDatabaseKey(String databaseKey) {
		this.databaseKey = databaseKey;
	}

	public void setObjectName(String objectName) {
		this.objectName   = objectName;
	}

	// getters for executor results:

	public List<BaseDocumentSmartObjectStubInterface> getCreatedObjects() {
		return createdObjects;
	}

	public void doExecute() throws PAMException {
		// When both inputs are empty, the database key error is the one raised, and execute()
		// wraps it in a PAMException.
		if (!StringUtils.isEmpty(databaseKey)) {
			if (!StringUtils.isEmpty(objectName)) {
				List<SmartObjectInfo> smartObjInfo = new ArrayList<SmartObjectInfo>();
				SmartObjectInfo soi = new SmartObjectInfo(databaseKey, objectName);
				smartObjInfo.add(soi);
				// The lookup inside deleteSmartObjects goes by the database key; if nothing
				// matches, nothing is deleted and no error is raised.
				deleteSmartObjects(user, objectType, null, smartObjInfo);
			}
			else {
				throw new IllegalArgumentException("Failed to find object name in delete of public type object");
			} 
		}
		else {
			throw new IllegalArgumentException("Failed to find database key in delete of public type object");
		} 

	}


}
