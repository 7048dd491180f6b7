/*
 * Wraps a repository document as an IoT alert definition smart object. Every constructor forwards
 * to the matching base constructor, always adding this class as the type argument. The only
 * behaviour of its own is the fixed type name it reports.
 */
package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubImpl;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.metadata.remote.impl.DocumentImpl;
import com.ralnoro.metadata.remote.impl.DocumentImpl_Stub;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;

public class IoTAlertDefinitionImpl extends BaseDocumentSmartObjectStubImpl implements IoTAlertDefinitionInterface
{

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible across recompiles.
	 */
	private static final long serialVersionUID = 16448L;

	public IoTAlertDefinitionImpl() throws RemoteException
	{
		super(IoTAlertDefinitionImpl.class);
	}

	public IoTAlertDefinitionImpl(Document doc) throws RemoteException
	{
		super(doc, IoTAlertDefinitionImpl.class);
	}

	public IoTAlertDefinitionImpl(DocumentImpl impl) throws RemoteException
	{
		super(impl, IoTAlertDefinitionImpl.class);
	}

	public IoTAlertDefinitionImpl(DocumentImpl_Stub delegate) throws RemoteException
	{
		super(delegate, IoTAlertDefinitionImpl.class);
	}
	
	/**
	 * Takes a repository, name, database key and folder, forwarding them after the class argument.
	 */
	public IoTAlertDefinitionImpl(RepositoryInterface ri, String name, String databaseKey, FolderInterface fLoc) throws RemoteException{
		super(IoTAlertDefinitionImpl.class, ri, name, databaseKey, fLoc);
	}

	/**
	 * Supplies this kind's constant type name in place of the base method.
	 */
	@Override
	protected String getSmartObjectTypeName()
	{
		return "IoTAlertDefinition";
	}

}
