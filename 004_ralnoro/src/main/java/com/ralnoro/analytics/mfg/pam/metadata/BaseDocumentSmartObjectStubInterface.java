package com.ralnoro.analytics.mfg.pam.metadata;

import com.ralnoro.services.information.metadata.DocumentInterface;

import java.rmi.RemoteException;

/**
 * A smart object of one of the application's public types: a metadata document that stands for a row of the
 * application's database, found again through its database key.
 */
public interface BaseDocumentSmartObjectStubInterface extends DocumentInterface {

	String getDatabaseKey() throws RemoteException;
}
