/*
 * Builds the identity list shown when sharing a smart object. Identities with explicit privileges
 * on the object come first, limited to known local groups and users. Every other local user and
 * then every other local group follows, with no duplicates. The constructor requests an elevated
 * connection. Callers set the type and key, run doExecute, and then read getPrivilegeInformation.
 * The result list is created once per instance and only appended to, so running an instance again
 * adds to the earlier result.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.mfg.solutions.apa.services.command.PAMUserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Executor queries object security information about a smart object.
 */
public class PublicTypeObjectShareFetchExecutor extends InfoServiceExecutorBase
{
    // -----------------------------
    // Inputs
    // -----------------------------
    private String objectType;
    private String databaseKey;

    public void setObjectType( String objectType )
    {
        this.objectType=objectType;
    }

    public void setDatabaseKey( String databaseKey )
    {
        this.databaseKey=databaseKey;
    }

    // -----------------------------
    // Outputs
    // -----------------------------
    private List<IdentityInfo> privInfo=new ArrayList<IdentityInfo>();

    /**
     * Returns the same list that doExecute fills, not a copy; it is empty until doExecute has run.
     */
    public List<IdentityInfo> getPrivilegeInformation()
    {
        return privInfo;
    }

    // -----------------------------
    // methods
    // -----------------------------

    public PublicTypeObjectShareFetchExecutor()
    {
        // Set in the constructor so that it applies to every run of this instance.
        this.setIsPrivilegedOperation( true ); // Need an elevated privileged connection
    }

    @Override
    public void doExecute() throws PAMException
    {
        try
        {
            // Only null is rejected here; an empty string passes these checks and goes on to the
            // lookup.
            if( objectType == null )
            {
                throw new IllegalArgumentException( "Share privilege fetch requires object type" );
            }

            if( databaseKey == null )
            {
                throw new IllegalArgumentException( "Share privilege fetch requires database key" );
            }

            // Fetch all of the information service explicit privileges
            List<LinkedIdentityInfo> serverPrivInfo=PAMMetadataUtils.getSmartObjectExplicitPrivilegeIdentities( this.reposIfc, this.user, null, objectType, databaseKey, null );

            // grab all local users/groups.
            List<IdentityInfo> pamGroups=PAMSpringBeanLocator.getCacheHolder().getPamGroups();
            // Any failure of the user helper is converted through getPAMUsers rather than
            // surfacing raw.
            List<IdentityInfo> pamUsers=getPAMUsers();

            for( LinkedIdentityInfo lii: serverPrivInfo )
            {
                // contains() below compares with IdentityInfo equality, so whether an entry counts
                // as local depends on how IdentityInfo defines equals.
                IdentityInfo ii=new IdentityInfo( lii );

                // Only keep identities that are known as local users or groups.
                if( pamGroups.contains( ii ) || pamUsers.contains( ii ) )
                {
                    // Explicit privilege holders keep the order the server returned them in, ahead
                    // of all other entries.
                    privInfo.add( ii );
                }
            }

            // generate a uniq list of users ...
            for( IdentityInfo user: pamUsers )
            {
                // The check runs against the whole list built so far, which drops explicit holders
                // and repeated users. For example, server [G1, U1], users [U1, U2] and groups [G1,
                // G2] give [G1, U1, U2, G2].
                if( !privInfo.contains( user ) )
                {
                    privInfo.add( user );
                }
            }

            // generate a uniq list of groups ...
            for( IdentityInfo group: pamGroups )
            {
                // Groups come after all users, and only those not already added as explicit
                // holders.
                if( !privInfo.contains( group ) )
                {
                    privInfo.add( group );
                }
            }
        }
        catch( Exception e )
        {
            // The key goes into the message to identify the object; the cause is kept.
            throw new PAMException( "Failed to fetch object privilege information, key="+databaseKey, e );
        }
    }

    
	/**
	 * @return List of Local PAM users
	 * @throws PAMException
	 */
	public List<IdentityInfo> getPAMUsers() throws PAMException
	{
		// Stays null unless the helper call returns normally.
		List<IdentityInfo> identityInfoList = null;
		try
		{
			identityInfoList = PAMUserHelper.getPAMUsers();
		}
		catch (Exception ex)
		{
			// Converts any helper failure using the error code for failing to list local users.
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_GET_PAM_USERS_TXT);
		}		
		return identityInfoList;
	}
    
}
