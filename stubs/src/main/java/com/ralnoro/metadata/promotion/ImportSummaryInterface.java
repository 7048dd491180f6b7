// Stand-in for the vendor metadata promotion (copy/export/import of objects): what an import created.
package com.ralnoro.metadata.promotion;

import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.util.List;

public interface ImportSummaryInterface {

	List<PublicObjectInterface> getImportedObjects();
}
