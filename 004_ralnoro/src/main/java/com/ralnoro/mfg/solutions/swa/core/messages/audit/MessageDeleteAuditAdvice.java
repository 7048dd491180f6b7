package com.ralnoro.mfg.solutions.swa.core.messages.audit;

import com.ralnoro.mfg.commons.client.audit.AbstractMFGCAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAAuditConst;
import com.ralnoro.mfg.solutions.swa.core.messages.domain.Message;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * This is the ASPECT class that intercepts all the calls to method deleteMessage 
 * of the "com.ralnoro.mfg.solutions.swa.core.messages.service.MessagesServiceCore" service only.
 * <p>
 * Then this advice will use the parent (the super class) method createAudit to create the auditable 
 * event for the message deleted or failed to be deleted
 * 
 * 
 */
@Aspect
public class MessageDeleteAuditAdvice extends AbstractMFGCAuditAdvice
{
	/**
	 * This is the pointcut that specifies the methods to apply this advice with.
	 * <p>
	 * This pointcut will apply to the deleteMessage.... method in the 
	 * "com.ralnoro.mfg.solutions.swa.core.messages.service.MessagesServiceCore" service
	 * for example deleteMessage, deleteMessage...whatever that starts with deleteMessage 
	 * it will get intercepted and the advice method defined in this aspect (the super class advice method) will be applied
	 * for each of them.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.messages.service.MessagesServiceCore.deleteMessage*(..)) ")
	public void auditPointcut()
	{
		
	}	
	
	/**
	 * Used the parent advice methods to create the audit.
	 * <p>
	 * Note that this method executes only if the actual method of the delete execute successfully.
	 *  
	 */
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value)
	{
	    // Every deleteMessage* method must take a Message as its first argument. No
	    // before-execution info is collected, so the id comes from the argument.
	    Message message = (Message)args[0];
	    
	    Audit audit = getAuditObject(message.getId(), SWAAuditConst.ADMIN_MESSAGE_OBJECT_TYPE, AuditableAction.DELETE, true);
		
	    audit.setAuditInfo("Deleted " + message.getTitle() + " message");
	    
		return Arrays.asList(
				 audit 
		     	);		
	}
	
	
	/**
	 * Used the parent advice methods to create the audit.
	 * <p>
	 * Note that this method executes only if the actual method of the delete aborts with an exception
	 * <p>
	 * This method creates the audit record as if the delete action is FAILED
	 */
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args,	Exception e) {
		Message message = (Message)args[0];
	    
	    // The record is built with the succeeded flag set and then marked failed on the next line,
	    // so the failure ends up in the audit.
	    Audit audit = getAuditObject(message.getId(), SWAAuditConst.ADMIN_MESSAGE_OBJECT_TYPE, AuditableAction.DELETE, true);
	    
	    audit.setActionSucceeded(false);
	    
	    // A null exception message appears as "null" in the audit text.
	    audit.setAuditInfo("Exception occurred while deleting " + message.getTitle() + " message, error message: " + e.getMessage());    	
	    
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
