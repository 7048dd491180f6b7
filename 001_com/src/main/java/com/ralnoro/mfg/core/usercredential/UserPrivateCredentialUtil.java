package com.ralnoro.mfg.core.usercredential;

import com.ralnoro.mfg.core.Exception.MfgCoreException;
import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class provides an functionality to extract the user id and
 * password from the User Context principal.
 *
 */
public final class UserPrivateCredentialUtil {

    /**
     * Logger.
     */
    private static Logger logger = Logger.getLogger(UserPrivateCredentialUtil.class);
    
    /**
     * This class represents a value object that contains the user's
     * userid and password needed to access the system.    Note that
     * the password contained in this object is in it's unencoded
     * state.
     */
    public final static class UserPrivateCredential{
    	
    	/**
    	 * The userid in unencoded form
    	 */
    	private final String userId;
    	
    	/**
    	 * The password in unencoded form
    	 */
    	private final String password;
    	
    	/**
    	 * Creates a value object with the given UserId
    	 * and password
    	 * @param userId the user id
    	 * @param password the password
    	 */
    	public UserPrivateCredential(String userId, String password){
    		this.userId = userId;
    		this.password = password;
    	}
    	
    	/**
    	 * Returns the user id
    	 * @return the user id
    	 */
    	public String getUserId(){
    		return this.userId;
    	}
    	
    	/**
    	 * Returns the password in unencoded form
    	 * @return the password
    	 */
    	public String getPassword(){
    		return this.password;
    	}
    	
    	/**
    	 * Returns the password in SAS encoded form
    	 * @return the SAS encoded password
    	 * @throws MfgCoreException if the password cannot be encoded
    	 */
    	public String getSasEncodedPassword() throws MfgCoreException{
    		try{
    			// Encoding is done on every call, and the stored password is never replaced by the
    			// encoded form.
    			return SasPasswordString.encode(password);
    		} catch (SasPasswordEncodingException e) {
    			logger.error("Error encoding the password", e);
    			e.printStackTrace();
    			// Callers receive the encoding failure as its cause.
    			throw new MfgCoreException(e);
    		}
    		
    	}
    	
        /**
         * Returns a string representation of this object.  Does *not*
         * display the password.
         * @return a string representation of this object.
         */
        @Override
        public String toString(){
            // The password is left out so this object can be logged without exposing it.
            return "UserPrivateCredential [userId="+userId+"]";
        }

    }
    
    /**
     * This method extracts the Credentials from the JAAS Subject using
     * the given userContext. Only the first private credential is used.
     * 
     * @param userContext the user context
     * @return the credentials stored in the subject Principals private credential
     * @throws MfgCoreException if there is a problem retrieving the credentials
     */
    public static UserPrivateCredential getCredentials(UserContextInterface userContext) throws MfgCoreException {
        String userId = null;
        String password = null;
         
        // Any failure here, including a null context, a null set or a first credential that is not
        // a PFSCredential, is caught and wrapped, so callers only see MfgCoreException.
        try {  
            Set privateCredentials = userContext.getPrivateCredentials();
            Iterator itr = privateCredentials.iterator();
            // Only the first element is read, and which one that is depends on the set's own
            // iteration order.
            if(itr.hasNext()) {
                PFSCredential pfscred = (PFSCredential)itr.next();
                 userId = pfscred.getUserId();
                 password = pfscred.getPassword();
            }
        } catch (Exception e) {
        	logger.error("Error in retrieving the private Credentials", e);
            // fatal error
            e.printStackTrace();
            throw new MfgCoreException(e);
            
        }

        // When the set is empty both fields stay null, but a credential object is still returned
        // rather than null.
        return new UserPrivateCredential(userId, password);

    }


}
