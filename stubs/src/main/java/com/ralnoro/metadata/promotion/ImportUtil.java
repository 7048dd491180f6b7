// Stand-in for the vendor metadata promotion (copy/export/import of objects): checks the signed-in user may add objects to the target folder.
package com.ralnoro.metadata.promotion;

import com.ralnoro.services.information.LocalMetadataServer;
import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MdObject;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;

public final class ImportUtil {

	private ImportUtil() {
	}

	public static boolean validateTargetContainerPermissions(PublicObjectContainerInterface container, ServerInterface server,
			boolean includeSecurity) {
		String user = server instanceof LocalMetadataServer ? ((LocalMetadataServer) server).getUserName() : null;
		return user == null || MetadataStore.get().isAuthorized(user, (MdObject) container, "WriteMemberMetadata");
	}
}
