package com.ralnoro.mfg.solutions.swa.api.model.domain;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;

/**
 * The Class BatchImporter.
 */
public class BatchImporter extends com.ralnoro.metadata.promotion.BatchImporter {

    public BatchImporter() {
        super();
    }

    /**
     * Instantiates a new batch importer.
     *
     * @param session the session
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    public BatchImporter(SessionContextInterface session) throws ServiceException, RemoteException {
        super(session);
    }

    @Override
    protected void setImportMode(int iImportMode) {
        super.setImportMode(iImportMode);
    }

    @Override
    protected void setTargetContainer(PublicObjectContainerInterface targetContainer) {
        super.setTargetContainer(targetContainer);
    }

}
