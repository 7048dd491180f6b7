package com.ralnoro.analytics.mfg.pam.metadata;

import com.ralnoro.analytics.mfg.pam.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.metadata.remote.impl.DocumentImpl;
import com.ralnoro.metadata.remote.impl.DocumentImpl_Stub;
import com.ralnoro.metadata.remote.impl.RemoteObject;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MdObject;

import java.rmi.RemoteException;

/**
 * A smart object: a metadata document of a public type (attribute PublicType) that carries the database key of the
 * application row it stands for (attribute DatabaseKey). Its metadata name is made unique through the key
 * (SmartObjectUtil.getUniqueExtIdBasedOMRName); the readable name is its description. A new object enters the metadata
 * server when it is added to a folder (FolderInterface.addItem); one made over an existing document takes that
 * document's place.
 */
public class BaseDocumentSmartObjectStubImpl extends MdObject implements BaseDocumentSmartObjectStubInterface
{
	public static final String PUBLIC_TYPE = "PublicType";
	public static final String DATABASE_KEY = "DatabaseKey";
	private static final String DOCUMENT = "Document";

	/** A new smart object of the public type for the database key, named after the given name. */
	public BaseDocumentSmartObjectStubImpl(String publicType, String name, String databaseKey) throws RemoteException
	{
		this((MdObject) null, BaseDocumentSmartObjectStubImpl.class);
		setAttribute(PUBLIC_TYPE, publicType);
		setKeyAndName(name, databaseKey);
	}

	/** A new, empty smart object of the type the implementing class names (getSmartObjectTypeName). */
	public BaseDocumentSmartObjectStubImpl(Class<? extends BaseDocumentSmartObjectStubImpl> implClass) throws RemoteException
	{
		this((MdObject) null, implClass);
	}

	/** The smart object view of an existing metadata document. */
	public BaseDocumentSmartObjectStubImpl(Document doc, Class<? extends BaseDocumentSmartObjectStubImpl> implClass) throws RemoteException
	{
		this(metadataObject(doc), implClass);
	}

	public BaseDocumentSmartObjectStubImpl(DocumentImpl impl, Class<? extends BaseDocumentSmartObjectStubImpl> implClass) throws RemoteException
	{
		this((Document) impl, implClass);
	}

	public BaseDocumentSmartObjectStubImpl(DocumentImpl_Stub delegate, Class<? extends BaseDocumentSmartObjectStubImpl> implClass)
			throws RemoteException
	{
		this((Document) delegate, implClass);
	}

	/** Creates the smart object for the database key in the folder. */
	public BaseDocumentSmartObjectStubImpl(Class<? extends BaseDocumentSmartObjectStubImpl> implClass, RepositoryInterface repository,
			String name, String databaseKey, FolderInterface folder) throws RemoteException
	{
		this((MdObject) null, implClass);
		setKeyAndName(name, databaseKey);
		try
		{
			folder.addItem(this);
		}
		catch (ServiceException e)
		{
			throw new RemoteException("Failed to add smart object " + getName() + " to its folder", e);
		}
	}

	private BaseDocumentSmartObjectStubImpl(MdObject source, Class<? extends BaseDocumentSmartObjectStubImpl> implClass) throws RemoteException
	{
		super(MetadataStore.get(), source != null ? source.getType() : DOCUMENT,
				source != null ? source.getIdentifier() : MetadataStore.get().newId(), source != null ? source.getName() : null);
		if (!implClass.isInstance(this))
		{
			throw new RemoteException("Smart object class " + implClass.getName() + " does not match " + getClass().getName());
		}
		if (source != null)
		{
			source.copyAttributesTo(this);
			setParentObject(source.getParentObject());
			getStore().replace(source, this);
		}
		String typeName = getSmartObjectTypeName();
		if (typeName != null)
		{
			setAttribute(PUBLIC_TYPE, typeName);
		}
	}

	private static MdObject metadataObject(Document doc) throws RemoteException
	{
		if (!(doc instanceof RemoteObject))
		{
			throw new RemoteException("Not a document of the metadata server: " + doc);
		}
		return ((RemoteObject) doc).getMetadataObject();
	}

	private void setKeyAndName(String name, String databaseKey)
	{
		setAttribute(DATABASE_KEY, databaseKey);
		setName(SmartObjectUtil.getUniqueExtIdBasedOMRName(name, databaseKey));
		setDescription(name);
	}

	/** The public type name; subclasses for one type return it fixed. */
	protected String getSmartObjectTypeName()
	{
		return getAttribute(PUBLIC_TYPE);
	}

	public String getDatabaseKey()
	{
		return getAttribute(DATABASE_KEY);
	}
}
