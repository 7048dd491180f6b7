/*
 * Subclasses the promotion library's BatchExporter and overrides setExportMode and
 * setSelectedObjects with plain super calls. Behaviour stays the same, but BatchCopyObjects in
 * this package can now call them. Its runExport sets mode 2, then the selected objects, before
 * calling exportPackage.
 */
package com.ralnoro.mfg.solutions.swa.api.model.domain;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;

/**
 * The Class BatchExporter.
 */
public class BatchExporter extends com.ralnoro.metadata.promotion.BatchExporter {

    public BatchExporter(SessionContextInterface session) throws ServiceException, RemoteException {
        super(session);
    }

    @Override
    protected void setExportMode(int iExportMode) {
        super.setExportMode(iExportMode);
    }

    @Override
    protected void setSelectedObjects(PublicObjectInterface[] selectedObjects) {
        super.setSelectedObjects(selectedObjects);
    }

}
