/*
 * Supplies the shared run logic for metadata executors: execute() picks a user context, resolves
 * that user's foundation repository, runs the subclass's doExecute, and always records elapsed
 * time to the command log. Subclasses read the user and reposIfc fields that execute() fills, and
 * they reuse the helpers here to create or delete smart objects in a type's content folder.
 * Creation first resolves every distinct owner name to a person in one pass, so an unknown owner
 * fails the whole batch before any object is created.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.mfg.solutions.apa.common.command.ExecutorBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.util.init.PAMApplicationInitializer;
import com.ralnoro.mfg.solutions.apa.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.commons.common.MFGCTimeUtil;
import org.apache.commons.lang3.StringUtils;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * Generic information service-based executor
 *
 * This class allows fatter messages than the HTTP log
 * and a place from which more interesting messages
 * can be reported, e.g., source / destination column indexes
 *
 */
public abstract class InfoServiceExecutorBase extends ExecutorBase {
    

	// The logger for this class:
    protected static Logger logger = LogManager.getLogger(InfoServiceExecutorBase.class.getName());
    
    
	// flag used to indicate that execution should occur on the PAM admin user
    // (as opposed to identity making the call):
	private boolean  isPrivilegedOperation;
	/**
	 * Set only by execute(), so code that reads user or reposIfc before execute() runs sees null.
	 */
	protected UserContextInterface user;
	protected RepositoryInterface reposIfc;

	public InfoServiceExecutorBase() {
	}

	public void execute() throws PAMException {
		long startTime = System.currentTimeMillis();
		try {
		    PlatformServicesAndPropertiesReferent pfsRef = (PlatformServicesAndPropertiesReferent)PAMApplicationInitializer.getApplicationContext().getBean("apaBeanPFSProperties");
			// isPrivilegedOperation defaults to false, so the logged-in user's context is used
			// unless setIsPrivilegedOperation(true) was called before execute().
			if (isPrivilegedOperation) {
			    user  = pfsRef.getSasAdminUserContext();
			}
			else {
			    user  = pfsRef.getLoggedInUserContext();
			}
			// Resolved before doExecute so that subclasses, deleteSmartObjects and
			// getUserNameToCredentialMap can use the field.
			reposIfc = PAMMetadataUtils.getUserFoundationRepository(user);
			// system-specific stuff here: overrideable by subclasses
			doExecute();
		}
		catch (Exception e) {
			// Every exception is wrapped here, including a PAMException or
			// IllegalArgumentException thrown by doExecute, so callers see one more layer of
			// PAMException around it.
			throw new PAMException("Failed to execute information service operation", e);
		}
		finally {
			// Run time covers context lookup, repository resolution and doExecute, measured in
			// milliseconds from startTime.
			try {
				// Record run time metrics/stats:
				long endTime = System.currentTimeMillis();
				getStatistics().setExecutorRunTime(endTime - startTime);
				dumpBasicStatsToCommandLog();
				ci.accumulateExecutorTimings(getStatistics(), 3);
			}
			catch (Exception e) {
				// Suppress any exceptions so they don't mask possible original Exception
				// Also suppress any exceptions during metric/stat gathering
			}
		}
	}

	//
	// Setters
	//
	
	public void setIsPrivilegedOperation(boolean isPrivilegedOperation) {
	    this.isPrivilegedOperation      = isPrivilegedOperation;
	    
	}
	
	// overrideable subclass item of business
	public abstract void doExecute() throws PAMException;

	
    /**
     * Creates one smart object per entry in the given folder and returns them in iteration order.
     * Each entry's owner is the person found for its owning name, or the calling user's own person
     * when that name is null. The repository here comes from the user argument, while the owner
     * lookup uses the reposIfc field, so execute() must have run first.
     */
    protected List<BaseDocumentSmartObjectStubInterface> createSmartObjects(UserContextInterface user, String contentType, String folderPathToContent, Collection<SmartObjectInfo> smartObjInfo) throws PAMException {
	    List<BaseDocumentSmartObjectStubInterface> createdObjects = new ArrayList<BaseDocumentSmartObjectStubInterface>();
        try {
          RepositoryInterface reposIfc = PAMMetadataUtils.getUserFoundationRepository(user);
          FolderInterface objectParentFolder = PAMMetadataUtils.getContentFolder(folderPathToContent, contentType, user);
          Map<String, IdentityInterface> userNameToCredentialMap = getUserNameToCredentialMap(smartObjInfo);
          Iterator<SmartObjectInfo> itr = smartObjInfo.iterator();
          while (itr.hasNext()) {
              SmartObjectInfo info = itr.next();
              IdentityInterface creatorIdentIfc = null;
              String personName = info.getOwningPersonName();
              if (personName != null) {
                  creatorIdentIfc = userNameToCredentialMap.get(personName);
              }
              else {
                  creatorIdentIfc = user.getPerson();
              }
              BaseDocumentSmartObjectStubInterface pubTypeStub = PAMMetadataUtils.createSmartObjectAndSetPrivileges(reposIfc, contentType, user, info, creatorIdentIfc, objectParentFolder);
              createdObjects.add(pubTypeStub);
          }
        }
        catch (PAMException we) {
          throw we;
        }
        catch (Exception e) {
          // The message is taken from the cause when there is one. When that message is empty the
          // class name is used instead; for example, a bare IllegalStateException yields message
          // [java.lang.IllegalStateException]. A PAMException from the steps above is rethrown
          // unchanged by the earlier catch.
          Throwable t = e.getCause() != null ? e.getCause() : e;
          String message = t.getMessage();
          if (StringUtils.isEmpty(message)) {
            message = t.getClass().getName();
          }
          throw new PAMException("Failed to create public type object, content type: [" + contentType + "] message: [" + message +"]");
        }
        return createdObjects;
	}

	/**
	 * Finds each object by its database key in the type's folder, using the reposIfc field, and
	 * deletes it; a key with no match is skipped without error. A failure stops the loop, and
	 * objects already deleted stay deleted.
	 */
	protected void deleteSmartObjects(UserContextInterface user, String contentType, String folderPathToContent, List<SmartObjectInfo> smartObjInfo) throws PAMException {
	  try {
	    FolderInterface objectParentFolder = PAMMetadataUtils.getContentFolder(folderPathToContent, contentType, user);
        Iterator<SmartObjectInfo> itr = smartObjInfo.iterator();
        while (itr.hasNext()) {
          SmartObjectInfo info = itr.next();
          BaseDocumentSmartObjectStubInterface pubTypeStub = PAMMetadataUtils.findContentSmartObjectByTypeAndNameOrIdentifier(user, reposIfc, contentType, info.getDatabaseKey(), objectParentFolder, true);
          if (pubTypeStub != null) {
          pubTypeStub.delete();
          }
        }

	  }
	  catch (Exception e) {
	      throw new PAMException ("Failed to delete list of metadata objects of type [" + contentType + "]", e);
	  }
	}

    /**
     * Maps each distinct non-null owning name to its person, remembering both hits and misses so
     * each name is looked up only once: names u1, u2, u1 cause two getPerson calls. Entries with a
     * null name are ignored. If any name has no person, the misses are joined with commas in
     * HashMap order rather than input order and thrown. That PAMException is then caught below and
     * wrapped again as the cause.
     */
    private Map<String, IdentityInterface> getUserNameToCredentialMap(Collection<SmartObjectInfo> smartObjInfo) throws PAMException {
        Map<String, IdentityInterface> userNameToCredentialMap = new HashMap<String, IdentityInterface> ();
        Map<String, String> undefinedUsers = new HashMap<String, String> ();
        try {
            Iterator<SmartObjectInfo> itr = smartObjInfo.iterator();
            while (itr.hasNext()) {
                SmartObjectInfo info = itr.next();
                IdentityInterface creatorIdentIfc = null;
                String personName = info.getOwningPersonName();
                if (personName != null) {
                    if ((userNameToCredentialMap.get(personName) == null) && (undefinedUsers.get(personName) == null)) {
                        PersonInterface person = PAMMetadataUtils.getPerson(personName, reposIfc);
                        if (person == null) {
                            undefinedUsers.put(personName, personName);
                        }
                        else {
                            userNameToCredentialMap.put(personName, person);
                        }
                    }
                }
            }
            if (undefinedUsers.size() > 0) {

                Iterator<String> iter = undefinedUsers.keySet().iterator();
                StringBuffer sb = new StringBuffer();
                while (iter.hasNext()) {
                    String undefinedUser = iter.next();
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(undefinedUser);
                }
                throw new PAMException("Failed to find user names in credential map: [" + sb.toString() + "]");
            }

            return userNameToCredentialMap;
        }
        catch (Exception e) {
            throw new PAMException("Failed to get user credentials for user names", e);
        }
    }

    //
    // Statistics:
    //
    @Override
    protected void dumpBasicStatsToCommandLog() {
        // false keeps milliseconds in the formatted run time.
        boolean suppressMillis = false;
        StringBuffer sb = new StringBuffer();
        sb.append(PAMConst.EL).append(PAMConst.EL); // separator between job's statistics

        sb.append("Information Service Timings: ").append(getExecutorGenericName()).append(PAMConst.EL);
        sb.append("  Executor run time=").append(MFGCTimeUtil.displayTimeStandard(getStatistics().getExecutorRunTime(), suppressMillis)).append(PAMConst.EL);

        String runStats = sb.toString();
        // The text is appended to the command log held by ci.
        ci.putLogContent(runStats);
    }

	

}
