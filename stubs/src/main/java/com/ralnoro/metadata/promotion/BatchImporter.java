// Stand-in for the vendor metadata promotion (copy/export/import of objects): copies the objects named in the package file
// (with their children) into the target folder.
package com.ralnoro.metadata.promotion;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.metadata.MdObject;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class BatchImporter extends BatchPackageTool {

	private PublicObjectContainerInterface target;
	private final List<PublicObjectInterface> imported = new ArrayList<>();
	private int importMode;

	public BatchImporter() {
		super(null);
	}

	public BatchImporter(SessionContextInterface session) throws ServiceException, RemoteException {
		super(session);
	}

	protected void setImportMode(int importMode) {
		this.importMode = importMode;
	}

	protected void setTargetContainer(PublicObjectContainerInterface target) {
		this.target = target;
	}

	/**
	 * The stub ignores the localize and include-security flags, so imported copies get no
	 * localization or security handling whatever is set.
	 */
	public void setLocalize(boolean localize) {
	}

	public void setIncludeSecurity(boolean includeSecurity) {
	}

	/** @return 0 when every object was copied, 1 when some no longer exist */
	public int importPackage() throws IOException, MetadataPromotionException {
		if (target == null) {
			throw new MetadataPromotionException(RB.getStringResource("BatchCopier.MissingPath.txt"));
		}
		MetadataStore store = MetadataStore.get();
		int rc = 0;
		for (String id : Files.readAllLines(packageFile.toPath(), StandardCharsets.UTF_8)) {
			MdObject source = store.byId(id);
			if (source == null) {
				rc = 1;
			} else {
				imported.add(store.copy(source, (MdObject) target));
			}
		}
		return rc;
	}

	public ImportSummaryInterface getImportSummary() {
		List<PublicObjectInterface> result = new ArrayList<>(imported);
		return () -> result;
	}
}
