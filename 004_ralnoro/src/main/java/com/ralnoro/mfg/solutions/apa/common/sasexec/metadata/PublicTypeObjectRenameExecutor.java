/*
 * Renames a smart object of a configured type in the information service, locating it by its
 * database key. Callers set the type, key, current name and new name, then run doExecute.
 * doExecute checks that the key and current name are not empty, resolves the content folder for
 * the type, and finds the object inside it. It derives a new metadata name from the new name and
 * the object's own key. It writes the name and description only when that derived name differs,
 * ignoring case, from the current one. Every failure, validation included, reaches the caller as a
 * PAMException wrapping the cause.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.pam.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import org.apache.commons.lang3.StringUtils;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.List;

/**
 * Generic Information service executor for renaming smart objects
 */
public class PublicTypeObjectRenameExecutor extends InfoServiceExecutorBase
{
    // -----------------------------
    // Inputs
    // -----------------------------

    private String objectType;
    private String databaseKey;
    private String objectName;
    private String objectNewName;

    public void setObjectType( String objectType )
    {
        this.objectType=objectType;
    }

    public void setDatabaseKey( String databaseKey )
    {
        this.databaseKey=databaseKey;
    }

    public void setObjectName( String objectName )
    {
        this.objectName=objectName;
    }

    public void setObjectNewName( String objectNewName )
    {
        this.objectNewName=objectNewName;
    }

    // -----------------------------
    // Outputs
    // -----------------------------

    private List<BaseDocumentSmartObjectStubInterface> createdObjects;

    public List<BaseDocumentSmartObjectStubInterface> getCreatedObjects()
    {
        return createdObjects;
    }

    // -----------------------------
    // methods
    // -----------------------------

    @Override
    public void doExecute() throws PAMException
    {
        try
        {
            // This IllegalArgumentException, like the one below, is caught at the end of the
            // method and rethrown as a PAMException, so callers only ever see PAMException.
            if( StringUtils.isEmpty( databaseKey ) )
            {
                throw new IllegalArgumentException( "Failed to find database key in create of public type object" );
            }

            if( StringUtils.isEmpty( objectName ) )
            {
                throw new IllegalArgumentException( "Failed to find object name in create of public type object" );
            }

            // The type's content folder scopes the search on the next line to objects of that
            // type.
            FolderInterface objectParentFolder=PAMMetadataUtils.getContentFolder( null, objectType, this.user );

            // The lookup passes databaseKey as the identifier, so the object is found by key
            // rather than by objectName.
            MetadataInterface smartObj=PAMMetadataUtils.findContentSmartObjectByTypeAndNameOrIdentifier( this.user, this.reposIfc, objectType, databaseKey, objectParentFolder, true );

            // instanceof is false for null, so a lookup that finds nothing also lands in this
            // branch.
            if( !(smartObj instanceof BaseDocumentSmartObjectStubInterface) )
            {
                // This is generally a sign that the SAS information service was not properly configured for the solution.
                throw new PAMException( "The SAS Information Service has not be configured correctly. It does not know about the solution public type metadata." );
            }

            BaseDocumentSmartObjectStubInterface swaSmartObject=(BaseDocumentSmartObjectStubInterface)smartObj;

            String currentKosherOMRName=swaSmartObject.getName();
            // The derived name combines the requested name with the key read back from the found
            // object, so each object keeps a distinct name even when two share the same display
            // name.
            String newKosherOMRName=SmartObjectUtil.getUniqueExtIdBasedOMRName( objectNewName, swaSmartObject.getDatabaseKey() );

            // If the derived name already matches the current one ignoring case, nothing is
            // written, so running the same rename twice does only one update.
            if( !currentKosherOMRName.equalsIgnoreCase( newKosherOMRName ) )
            {
                // do the rename
                swaSmartObject.setName( newKosherOMRName );
                // The description keeps the requested name exactly as given, while the name field
                // holds the derived form.
                swaSmartObject.setDescription( objectNewName );

                // Both setter changes reach the repository only through this call.
                swaSmartObject.update();
            }
        }
        catch( Exception e )
        {
            // Every exception from the try block ends up here with one fixed message and the
            // original attached as the cause, including the configuration PAMException above.
            throw new PAMException( "Failed to rename public type object", e );
        }
    }
}
