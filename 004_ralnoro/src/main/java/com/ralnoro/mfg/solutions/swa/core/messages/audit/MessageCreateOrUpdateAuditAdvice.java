package com.ralnoro.mfg.solutions.swa.core.messages.audit;

import com.ralnoro.mfg.commons.client.audit.AbstractMFGCAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAAuditConst;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.messages.domain.Message;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * This is the ASPECT class that intercepts all the calls to method saveOrUpdateMessage 
 * of the "com.ralnoro.mfg.solutions.swa.core.messages.service.MessagesServiceCore" service only.
 * <p>
 * Then this advice will use the parent (the super class) method createAudit to create the auditable 
 * event for the message created, updated or failed to be created or updated
 * 
 * 
 */
@Aspect
public class MessageCreateOrUpdateAuditAdvice extends AbstractMFGCAuditAdvice
{
	/**
	 * This is the pointcut that specifies the methods to apply this advice with.
	 * <p>
	 * This pointcut will apply to the saveOrUpdateMessage.... method in the MessagesServiceCore class
	 * for example saveOrUpdateMessage, saveOrUpdateMessage...whatever that starts with saveOrUpdateMessage 
	 * it will get intercepted and the advice method defined in this aspect (the super class advice method) will be applied
	 * for each of them.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.messages.service.MessagesServiceCore.saveOrUpdateMessage*(..)) ")
	public void auditPointcut()
	{
	}
	
	/**
	 * Add the additional data before actually executing the saveOrUpdate method so they can be used later
	 */
	protected Map<String, Object> addAdditionalInfoBeforeExecuion(Object target,
			Object[] args) {
		// The id is captured before the save runs. This lets createAuditRecords tell a create from
		// an update even if the message carries an id afterwards.
		Map<String, Object> retrunMap = new HashMap<String, Object>();
		// Every method matched by the pointcut must take a Message as its first argument; anything
		// else throws ClassCastException here.
		Message message = (Message)args[0];
		retrunMap.put("ID", message.getId());
		return retrunMap;
		
	}
	
	/**
	 * Used the parent advice methods to create the audit.
	 * <p>
	 * Note that this method executes only if the actual method of the saveOrUpdate execute successfully.
	 *  
	 */
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value)
	{
		// The id from before the save, not message.getId(), decides create versus update.
		String id = (String)getBeforeExecutionInfo("ID");
				
	    // A null or empty id before the save means the message was new.
	    boolean isNew = StringUtil.isEmpty(id);
	    
	    Message message = (Message)args[0];
	    
	    // The audited object id is read after the save, so it is whatever id the message holds at
	    // that point.
	    Audit audit = getAuditObject(message.getId(), SWAAuditConst.ADMIN_MESSAGE_OBJECT_TYPE, (isNew) ? AuditableAction.CREATE : AuditableAction.UPDATE, true);
		
		if (isNew){		
			audit.setAuditInfo("Created " + message.getTitle() + " message");
    	} 
		else{
    		audit.setAuditInfo("Updated " + message.getTitle() + " message");
    	}
		
		//Add all the properties of the message
		super.addAuditEntry(audit, "MessageTitle", message.getTitle());
		// The text, hyperlink list and expiry date are recorded as they stand on the argument
		// after the save.
		super.addAuditEntry(audit, "MessageText", message.getText());
		super.addAuditEntry(audit, "MessageHyperLinks", message.getHyperLinks());
		super.addAuditEntry(audit, "MessageExpireDate", message.getExpireDate());
		
		// Always a single record per call.
		return Arrays.asList(
				 audit  
		     	);		
	}
	
	/**
	 * Used the parent advice methods to create the audit.
	 * <p>
	 * Note that this method executes only if the actual method of the saveOrUpdate aborts with an exception
	 * <p>
	 * This method creates the audit record as if the saveOrUpdate action is FAILED
	 */
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args,	Exception e) {
		// Same before/after split as on success: a failed save still reports create or update by
		// its original id.
		String id = (String)getBeforeExecutionInfo("ID");
		
	    boolean isNew = StringUtil.isEmpty(id);
	    
	    Message message = (Message)args[0];
	    
	    // The false flag marks the audited action as failed.
	    Audit audit = getAuditObject(message.getId(), SWAAuditConst.ADMIN_MESSAGE_OBJECT_TYPE, (isNew) ? AuditableAction.CREATE : AuditableAction.UPDATE, false);
	    
	    audit.setAuditInfo(e.getMessage());
		
		if (isNew){		
			// The save's exception message ends up in the audit text, so a null message shows as
			// "null".
			audit.setAuditInfo("Exception occurred while creating " + message.getTitle() + " message, error message: " + e.getMessage());
    	} else{
    		audit.setAuditInfo("Exception occurred while updating " + message.getTitle() + " message, error message: " + e.getMessage());
    	}
		
		//Add all the properties of the message
		super.addAuditEntry(audit, "MessageTitle", message.getTitle());
		// All message properties are recorded even on failure, so the attempted values remain
		// visible.
		super.addAuditEntry(audit, "MessageText", message.getText());
		super.addAuditEntry(audit, "MessageHyperLinks", message.getHyperLinks());
		super.addAuditEntry(audit, "MessageExpireDate", message.getExpireDate());
		
		return Arrays.asList(
				 audit  
		     	);
	}

	/**
	 * @see com.ralnoro.mfg.commons.client.audit.AbstractMFGCAuditAdvice#getModule()
	 */
	@Override
	public SWAAuditModule getModule() {
		return SWAAuditModule.ADMIN_MODULE;
	}
	
}
