/*
 * Serves the stored file behind a domain object id as a download, as a Spring request handler. The
 * objectId parameter is reduced to alphanumerics before any check runs. The user must then hold
 * the required authorized action, a FILE domain object must exist, and that object must be
 * readable. Only after these checks is the attachment named by the object's temporary-use id
 * streamed to the response. The three services come in through setters before requests are
 * handled. Any exception inside the try block goes to the error page with its localized message
 * and is logged.
 */
package com.ralnoro.mfg.solutions.swa.core.content.servlet;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.content.util.SWAContentAccessUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.rest.SanitizeUtil;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAErrorPageHandler;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAHttpUtils;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.attachments.client.AttachmentServiceInterface;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.web.HttpRequestHandler;

public class GenericContentDownloadServlet implements HttpRequestHandler {
	
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	
	/**
	 * Set by its setter. If it is left unset, the failure surfaces inside handleRequest's catch
	 * block as an error page.
	 */
	private SWAAuthorizedActionService authorizedActionsService;
	private AttachmentServiceInterface attachmentService;
	private DomainObjectMetaService domainObjectMetaService;
	
	public void setAuthorizedActionsService(SWAAuthorizedActionService authorizedActionsService) {
		this.authorizedActionsService = authorizedActionsService;
	}
	
	public void setAttachmentService(AttachmentServiceInterface attachmentService) {
		this.attachmentService = attachmentService;
	}
	
	public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
		this.domainObjectMetaService = domainObjectMetaService;
	}
	
	@Override
	public void handleRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// Restrict the object id to alphanumeric characters
		final String objectId = SanitizeUtil.sanitize(req.getParameter("objectId")).replaceAll("[^a-zA-Z0-9]", "");
		
		try {
			// Runs before any lookup, so users without the action get no lookup at all.
			verifyContentDownloadAccess();
			final DomainObjectMeta domainObjectMeta = getContentDomainObject(objectId);
			// The attachment is found through the domain object's temporary-use id, not through
			// objectId.
			final String attachmentId = domainObjectMeta.getTemporaryUseId();
			final Attachment attachment = attachmentService.getById(attachmentId);
			
			if(attachment == null){
				// The anonymous subclass overrides only getLocalizedMessage. The error page
				// therefore shows localized text containing objectId, while the log keeps the
				// technical message.
				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, 
						"Could not find the attachment object for domain object=" + domainObjectMeta) {
					private static final long serialVersionUID = 1L;

					@Override
		            public String getLocalizedMessage() {
		                return MessageFormat.format(RB.getStringResource("fqa.content.notfound.error.fmt.txt", 
		                		ThreadLocalUtil.getLocale()), objectId);
		            }
		        };
			}
			
			final InputStream inputStream = attachment.getContentItem().getInputStream();
			final ServletOutputStream outputStream = res.getOutputStream();
			// The MIME type is guessed by the servlet context from the attachment's file name.
			res.setContentType(req.getSession().getServletContext().getMimeType(attachment.getName()));
			res.setHeader("filename",attachment.getName());
			res.setHeader("Cache-Control","no-cache, no-store, must-revalidate");
			res.setHeader("Pragma","no-cache");
			res.setDateHeader("Expires", 0L);
			// The download name comes from the domain object's name, not from the attachment's
			// file name.
			SWAHttpUtils.addAttachmentContentDispositionHeader(req, res, domainObjectMeta.getName());
			

			// The input stream is closed even if the copy fails. The output stream is closed only
			// on success, because a failure jumps to the catch block.
			try {
				IOUtils.copy(inputStream, outputStream);
			} finally {
				IOUtils.closeQuietly(inputStream);
			}
			IOUtils.closeQuietly(outputStream);
		} catch (Exception e) {
			// If forwarding to the error page itself fails with an IOException, the fallback is a
			// bare 500 status.
			try {
				SWAErrorPageHandler.forward(req, res, 
				RB.getStringResource("fqa.content.download.error.txt",req.getLocale()), e.getLocalizedMessage());
			} catch (IOException e1) {
				res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				logger.error("Unable to get writer form response", e1);
			}
			// Logged whether or not the error page was shown.
			logger.error("Unable to retrieve content with objectId=" + objectId, e);
		}
	}

	/**
	 * Make sure the domain object exists and security checks pass for the user currently 
	 * logged in.
	 * 
	 * @return the domain object of the content
	 * @throws WarrantyException 
	 */
	private DomainObjectMeta getContentDomainObject(final String objectId) throws WarrantyException {

		DomainObjectMeta domainObjectMeta = null;
		// A MfgCommonsException is only logged here. The null result then becomes the not-found
		// exception below.
		try {
			domainObjectMeta = domainObjectMetaService.fetchObject(
					"WRNA", 
					"FILE", 
					objectId);
		} catch (MfgCommonsException e) {
			logger.error("Could not find a domain object with the given id=" + objectId);
		}

		if(domainObjectMeta == null)
		{
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, 
					"Could not find a domain object with the given id=" + objectId) {
				private static final long serialVersionUID = 1L;

				@Override
	            public String getLocalizedMessage() {
	                return MessageFormat.format(RB.getStringResource("fqa.content.notfound.error.fmt.txt", 
	                		ThreadLocalUtil.getLocale()), objectId);
	            }
	        };
		}
		

		// Readability is checked on the same objectId under the FILE type, and only after the
		// object is known to exist.
		boolean readable = SWAContentAccessUtil.isReadable(objectId, "FILE");

		if(!readable){
	        throw new WarrantyException(
	        		WarrantyCommonExceptionCode.SWA_ACCESS_DENIED, 
	        		"The user " + ThreadLocalUtil.getUserId() + " does not have access to the generic content " + domainObjectMeta){
				private static final long serialVersionUID = 1L;

				@Override
	            public String getLocalizedMessage() {
	                return MessageFormat.format(RB.getStringResource("fqa.content.access.read.denied.error.fmt.txt", 
	                		ThreadLocalUtil.getLocale()), ThreadLocalUtil.getUserId(), objectId);
	            }
	        };
		}

		return domainObjectMeta;
	}

	/**
	 * Make sure the user logged in has the required security action to download the content
	 * 
	 * @throws WarrantyException 
	 */
	private void verifyContentDownloadAccess() throws WarrantyException {
		// verify the current logged in user has access to download generic content
		
		String authorizedActionId = "Common.ProjectWorkspaceLoad";

		// The user must hold this exact action id among those returned for the current thread's
		// user.
		Collection<String> authorizedActionIdsForLoggedInUser = authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());

        if (!authorizedActionIdsForLoggedInUser.contains(authorizedActionId)) {
            throw new WarrantyException(
            		WarrantyCommonExceptionCode.SWA_ACCESS_DENIED, 
            		"The user " + ThreadLocalUtil.getUserId() + " does not have access to download generic content.") {
				private static final long serialVersionUID = 1L;

				@Override
                public String getLocalizedMessage() {
                    return MessageFormat.format(RB.getStringResource("fqa.content.download.denied.error.fmt.txt", 
                    		ThreadLocalUtil.getLocale()), ThreadLocalUtil.getUserId());
                }
            };
        }
	}

}
