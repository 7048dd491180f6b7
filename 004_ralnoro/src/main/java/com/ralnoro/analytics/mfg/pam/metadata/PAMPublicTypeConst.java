package com.ralnoro.analytics.mfg.pam.metadata;

import com.ralnoro.metadata.remote.impl.RemoteObject;
import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.metadata.MdObject;

import java.rmi.RemoteException;

/**
 * The application's public (smart object) types. Setting their mappings to folders makes the metadata server present
 * the objects of these types as smart objects (BaseDocumentSmartObjectStubImpl), whether already held or copied later;
 * the folders themselves are found by PAMMetadataUtils.getContentFolder.
 */
public final class PAMPublicTypeConst
{
	private PAMPublicTypeConst()
	{
	}

	public static void setObjectTypeToDirectoryMappings(SmartObjectTypeTreeAssoc[] mappings)
	{
		for (SmartObjectTypeTreeAssoc mapping : mappings)
		{
			MetadataStore.get().registerPublicType(mapping.getTypeName(), PAMPublicTypeConst::asSmartObject);
		}
	}

	private static MdObject asSmartObject(MdObject document)
	{
		try
		{
			return new BaseDocumentSmartObjectStubImpl(new RemoteObject(document), BaseDocumentSmartObjectStubImpl.class);
		}
		catch (RemoteException e)
		{
			throw new IllegalStateException("Failed to present " + document + " as a smart object", e);
		}
	}
}
