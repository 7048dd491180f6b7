/*
 * Applies read, write and delete sharing changes from a list of IdentityInfo entries to a smart
 * object's access controls, over an elevated connection requested in the constructor. Callers must
 * set the type, key and list; the clone flag is optional. doExecute finds the object by key inside
 * the type's content folder. For each entry it resolves a group or person by name, and for each
 * right marked as changed it calls doPermissionAdjustment with that right's state code. Each
 * adjustment removes the existing privileges for the right and then grants, denies or leaves them
 * unset. The object is saved once, after the loop, if any adjustment ran or a clone entry forced
 * it.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.text.MessageFormat;
import java.util.List;

public class PublicTypeObjectShareUpdateExecutor extends InfoServiceExecutorBase
{
    // -----------------------------
    // Inputs
    // -----------------------------
    private String objectType;
    private String databaseKey;
    /**
     * Each entry carries a changed flag and a state code for read, write and delete, which
     * doExecute reads.
     */
    private List<IdentityInfo> privsToUpdate;
    private boolean isCloneOperation;

    public void setObjectType( String objectType )
    {
        this.objectType=objectType;
    }

    public void setDatabaseKey( String databaseKey )
    {
        this.databaseKey=databaseKey;
    }

    public void setPrivilegesToUpdate( List<IdentityInfo> privsToUpdate )
    {
        this.privsToUpdate=privsToUpdate;
    }

    public void setIsCloneOperation( boolean isCloneOperation )
    {
        this.isCloneOperation=isCloneOperation;
    }


    // Set when a clone operation requires the privileges to be written even without explicit changes.
    private boolean forcePrivilegesToBeApplied;

    // -----------------------------
    // methods
    // -----------------------------

    public PublicTypeObjectShareUpdateExecutor()
    {
        this.setIsPrivilegedOperation( true ); // Need an elevated privileged connection
    }

    @Override
    public void doExecute() throws PAMException
    {
        try
        {
            if( objectType == null )
            {
                throw new IllegalArgumentException( "Share privilege update requires object type" );
            }

            if( databaseKey == null )
            {
                throw new IllegalArgumentException( "Share privilege update requires database key" );
            }

            // An empty list passes validation. With no clone entry forcing it, the update at the
            // end is then skipped.
            if( privsToUpdate == null )
            {
                throw new IllegalArgumentException( "Share privilege update requires privilege update list" );
            }

            FolderInterface objectParentFolder=PAMMetadataUtils.getContentFolder( null, objectType, this.user );

            // The lookup is by database key within the type's content folder, the same as in the
            // rename executor.
            MetadataInterface smartObj=PAMMetadataUtils.findContentSmartObjectByTypeAndNameOrIdentifier( this.user, this.reposIfc, objectType, databaseKey, objectParentFolder, true );

            // instanceof is false for null, so an object that is not found also ends up here.
            if( !(smartObj instanceof BaseDocumentSmartObjectStubInterface) )
            {
                // This is generally a sign that the SAS information service was not properly configured for the solution.
                throw new PAMException( "Failed to find a PAM public type object. The system may not be configured properly." );
            }

            BaseDocumentSmartObjectStubInterface pamSmartObj=(BaseDocumentSmartObjectStubInterface)smartObj;

            // Becomes true once any right of any resolved identity has been adjusted.
            boolean isChanged=false;

            for( int i=0; i<privsToUpdate.size(); i++ )
            {
                IdentityInfo identInfo=privsToUpdate.get( i );
                String identName=identInfo.getName();

                // In a clone, only entries other than the admin group, the literal PUBLIC identity
                // and the current user reach the auto-set call. The names are compared ignoring
                // case. Because of short-circuiting, none of these comparisons runs when isClone
                // is false.
                if( isCloneOperation && // We skip any clone ops like include the admin user, group, or PUBLIC
                      !identName.equalsIgnoreCase( ci.getConfigProvider().getPAMAdminGroupName() ) &&
                      !identName.equalsIgnoreCase( "PUBLIC" ) &&
                      !identName.equalsIgnoreCase( this.user.getName() ) )
                {
                    // A true result sets the force flag, so the object is saved even if no
                    // adjustment below runs. The flag is a field and is never reset, so it stays
                    // set for later runs of this instance.
                    if( identInfo.autoSetChangedFlagsForExistingPrivs() )
                    {
                        // meaning this privilege came from the clone operation and we don't want to leave anything behind.
                        forcePrivilegesToBeApplied=true;
                    }
                }

                if( identInfo.hasPrivilegeChanges() )
                {
                    Object metaIdentityIfc=null;

                    // Groups and persons are looked up separately by the entry's name.
                    if( identInfo.getIsGroup() )
                    {
                        metaIdentityIfc=PAMMetadataUtils.getGroup( identName, reposIfc );
                    }
                    else
                    {
                        metaIdentityIfc=PAMMetadataUtils.getPerson( identName, reposIfc );
                    }

                    // An identity that cannot be resolved is skipped without error and does not
                    // count as a change.
                    if( metaIdentityIfc != null )
                    {
                        if( identInfo.getReadChanged() )
                        {
                            // The state picks the right and the action. For example, read allow is
                            // code 1, which removes ReadMetadata/Read for this identity and then
                            // grants read.
                            doPermissionAdjustment( pamSmartObj, (IdentityInterface)metaIdentityIfc, identInfo.getReadState() );
                            isChanged=true;
                        }
                        if( identInfo.getWriteChanged() )
                        {
                            doPermissionAdjustment( pamSmartObj, (IdentityInterface)metaIdentityIfc, identInfo.getWriteState() );
                            isChanged=true;
                        }
                        if( identInfo.getDeleteChanged() )
                        {
                            doPermissionAdjustment( pamSmartObj, (IdentityInterface)metaIdentityIfc, identInfo.getDeleteState() );
                            isChanged=true;
                        }
                    }
                }
            }

            // All adjustments are saved together in one update. If any adjustment throws, control
            // jumps to the catch and this save never runs.
            if( isChanged || forcePrivilegesToBeApplied )
            {
                // Update the authorization ACL metadata.
                pamSmartObj.update();
            }
        }
        catch( Exception e )
        {
            // The original exception is kept as the cause.
            throw new PAMException( "Failed to update sharing privileges for object, key="+databaseKey, e );
        }
    }

    // States: 1-3 read allow/deny/undefined, 4-6 write allow/deny/undefined, 7-9 delete allow/deny/undefined
    private void doPermissionAdjustment( BaseDocumentSmartObjectStubInterface smartObj,
            IdentityInterface metaIdentityIfc,
            int state )
            throws PAMException
    {
        try
        {
            // Codes outside 1 to 9 match no case and adjust nothing, but the caller still counts
            // the call as a change.
            switch( state )
            {
                // Removing first clears any earlier allow or deny for the right, so the identity
                // ends up holding only the new grant.
                case 1:
                    PAMMetadataUtils.removeDataPrivs( smartObj, metaIdentityIfc, "ReadMetadata", "Read" );
                    PAMMetadataUtils.grantReadDataPrivs( smartObj, metaIdentityIfc );
                    break;

                case 2:
                    PAMMetadataUtils.removeDataPrivs( smartObj, metaIdentityIfc, "ReadMetadata", "Read" );
                    PAMMetadataUtils.denyReadDataPrivs( smartObj, metaIdentityIfc );
                    break;

                // Undefined only removes the existing entries; no grant or deny follows.
                case 3:
                    PAMMetadataUtils.removeDataPrivs( smartObj, metaIdentityIfc, "ReadMetadata", "Read" );
                    break;

                case 4:
                    PAMMetadataUtils.removeDataPrivs( smartObj, metaIdentityIfc, "WriteMetadata", "Write" );
                    PAMMetadataUtils.grantWriteDataPrivs( smartObj, metaIdentityIfc );
                    break;

                case 5:
                    PAMMetadataUtils.removeDataPrivs( smartObj, metaIdentityIfc, "WriteMetadata", "Write" );
                    PAMMetadataUtils.denyWriteDataPrivs( smartObj, metaIdentityIfc );
                    break;

                case 6:
                    PAMMetadataUtils.removeDataPrivs( smartObj, metaIdentityIfc, "WriteMetadata", "Write" );
                    break;

                // Delete is removed by a single privilege name, so the second name is passed as
                // null.
                case 7:
                    PAMMetadataUtils.removeDataPrivs( smartObj, metaIdentityIfc, "Delete", null );
                    PAMMetadataUtils.grantDeleteDataPrivs( smartObj, metaIdentityIfc );
                    break;

                case 8:
                    PAMMetadataUtils.removeDataPrivs( smartObj, metaIdentityIfc, "Delete", null );
                    PAMMetadataUtils.denyDeleteDataPrivs( smartObj, metaIdentityIfc );
                    break;

                case 9:
                    PAMMetadataUtils.removeDataPrivs( smartObj, metaIdentityIfc, "Delete", null );
                    break;
            }
        }
        catch( Exception e )
        {
            // Unwraps only one level: the direct cause if there is one, otherwise the exception
            // itself.
            Throwable rootCause=e.getCause() != null ? e.getCause() : e;
            String rawMessage=rootCause.getLocalizedMessage();

            // No message from SAS comes across as null or blank
            if( rawMessage == null || rawMessage.trim().length() == 0 )
            {
                // Falls back to the exception class name so the message is never blank.
                rawMessage=rootCause.getClass().getName();
            }

            String message=MessageFormat.format( "Failed to do permissions adjustments: {0}", rawMessage );
            logger.error( message, e );
            // The new PAMException has no cause attached; the original exception survives only in
            // the log entry above.
            throw new PAMException( message );
        }
    }



}
