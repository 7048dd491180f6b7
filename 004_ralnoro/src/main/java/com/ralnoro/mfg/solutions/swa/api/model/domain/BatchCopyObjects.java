package com.ralnoro.mfg.solutions.swa.api.model.domain;

import com.ralnoro.metadata.promotion.ImportSummaryInterface;
import com.ralnoro.metadata.promotion.ImportUtil;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.metadata.promotion.PromotionUtil;
import com.ralnoro.metadata.promotion.RB;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.information.search.PublicTypeFilter;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.text.Message;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class BatchCopyObjects.
 */
public class BatchCopyObjects extends com.ralnoro.metadata.promotion.BatchCopyObjects {

    private ImportSummaryInterface _summary;
    private List<PublicObjectInterface> copiedObjects = new ArrayList<PublicObjectInterface>();
    
    /**
     * Instantiates a new batch copy objects.
     *
     * @param session
     *            the session
     * @throws ServiceException
     *             the service exception
     * @throws RemoteException
     *             the remote exception
     */
    public BatchCopyObjects(SessionContextInterface session) throws ServiceException, RemoteException {
        super(session);
    }
    
    /**
     * Checks whether objects other than folders are being pasted into the root folder.
     * @param container
     *          the targetContainer
     * @param publicObjects
     *          the objects to to pasted
     * @return true if the container is the root folder and a non-folder object is among the objects
     * @throws ServiceException
     *          the service exception
     * @throws RemoteException
     *          the remote exception
     */
    private boolean isPastingObjectsIntoRoot(PublicObjectContainerInterface container, List<PublicObjectInterface> publicObjects) throws ServiceException, RemoteException {
        String type;
        if (PromotionUtil.isRootFolder(container)) {
            for (PublicObjectInterface publicObject : publicObjects) {
                TypeDescriptorInterface typeDesc = publicObject.getTypeDescriptor();
                if (typeDesc != null) {
                    type = typeDesc.getTypeName();
                    if (!"Folder".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Paste objects into the specified container.
     * 
     * @param targetContainer
     *            container to paste objects into
     * @return an int indicating the outcome of the copy/paste operation
     * @throws ServiceException
     *             if an error occurred
     * @throws RemoteException
     *             if an unexpected exception is thrown
     */
    public int paste(PublicObjectContainerInterface targetContainer) throws ServiceException, RemoteException {
        int rc = 0;

        if (isPasteAllowed()) {
            if (targetContainer == null) {
                throw new IllegalArgumentException(RB.getStringResource("BatchCopier.MissingPath.txt"));
            }
            File packageFile = null;
            try {
                if (isPastingObjectsIntoRoot(targetContainer, getCopyList())) {
                    throw new MetadataPromotionException(RB.getStringResource("BatchCopier.ObjectsUnderRoot.txt"));
                }
                initialize();
                if (targetContainer != null) {
                    if (!isPasteAllowed(targetContainer)) {
                        throw new MetadataPromotionException(Message.format(RB.getResources(), "BatchCopier.InvalidTarget.fmt.txt", targetContainer.getName()));
                    }
                    if (!ImportUtil.validateTargetContainerPermissions(targetContainer, _server, false)) {
                        throw new MetadataPromotionException(Message.format(RB.getResources(), "BatchCopier.NoPermission.fmt.txt", targetContainer.getName()));
                    }
                }

                packageFile = File.createTempFile("CopyPaste", ".spk");
                
                rc |= runExport(packageFile, getCopyList());
                rc |= runImport(packageFile, targetContainer);
            } catch (RemoteException e) {
                throw e;
            } catch (com.ralnoro.services.ServiceException e) {
                throw e;
            } catch (Exception e) {
                throw new ServiceException(e, e.getLocalizedMessage());
            } finally {
                if (packageFile != null) {
                    packageFile.delete();
                }
                try {
                    terminate();
                } catch (Exception e) {
                    throw new ServiceException(e, e.getLocalizedMessage());
                }
            }
        }

        return rc;

    }

    /**
     * Export the specified objects into the specified file.
     * 
     * @param packageFile
     *            the package file to export into
     * @param selectedObjects
     *            the objects to export
     * @return the result code of the export
     * @throws Exception
     *             if an unexpected exception occurred
     */
    private int runExport(File packageFile, List<PublicObjectInterface> selectedObjects) throws Exception {

        BatchExporter exporter = new BatchExporter(_session);

        exporter.setWorkspaceEnabled(isWorkspaceEnabled());

        // copy settings to exporter
        exporter.setParent(this);
        // don't write this operation to a log file
        exporter.setLogFile(null);
        exporter.setExportMode(2);

        exporter.setPackageFile(packageFile);
        exporter.setGenerateExternalSubstitutionProperties(false);
        exporter.setGenerateLocalizableProperties(false);
        
        exporter.initialize();
        
        // select the selected objects for export
        PublicObjectInterface[] objects = new PublicObjectInterface[selectedObjects.size()];
        selectedObjects.toArray(objects);
        exporter.setSelectedObjects(objects);
        
        List<String> supportedTypes = configureFilteredPublicTypes();

        if (supportedTypes != null) {
            exporter.addSearchFilter(new PublicTypeFilter(supportedTypes));
        }
        
        int rc = exporter.exportPackage();

        return rc;
    }

    /**
     * Import the specified package file into the specified target container.
     * 
     * @param packageFile
     *            the package file to import
     * @param targetContainer
     *            the container to import objects into
     * @return int indicating outcome of the import
     * @throws Exception
     *             if an unexpected exception occurred
     */
    private int runImport(File packageFile, PublicObjectContainerInterface targetContainer) throws Exception {
        int rc = 0;

        BatchImporter importer = new BatchImporter(_session);

        // copy settings to importer
        importer.setWorkspaceEnabled(isWorkspaceEnabled());
        try {
            importer.setParent(this);
            // don't write this operation to a log file
            importer.setLogFile(null);

            importer.setImportMode(2);
            importer.setPackageFile(packageFile);
            importer.setLocalize(false);
            importer.setTargetContainer(targetContainer);
            importer.setIncludeSecurity(true);
            
            rc = importer.importPackage();
        } finally {
            _summary = importer.getImportSummary();
            copiedObjects  = _summary.getImportedObjects();
        }
        return rc;
    }

    public List<PublicObjectInterface> getCopiedObjects() {
        return copiedObjects;
    }
    
}
