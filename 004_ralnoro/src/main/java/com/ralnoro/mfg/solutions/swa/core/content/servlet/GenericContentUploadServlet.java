/*
 * Handles an HTTP upload of one file into a warranty project. It checks that the current user
 * holds the "Project.ImportContent" action and resolves the projectId parameter against the
 * projects visible to that user. It then takes one file out of the multipart body and passes the
 * stream, project and file name to the content service client. Success writes a localized
 * plain-text message with no-cache headers. Any exception from these steps is logged and written
 * as a localized HTML error body, so failures go to the response body rather than being thrown.
 * The three services are injected through setters and are used on every request.
 */
package com.ralnoro.mfg.solutions.swa.core.content.servlet;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.content.services.ContentServiceClient;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.web.HttpRequestHandler;

public class GenericContentUploadServlet implements HttpRequestHandler {
    /**
     * Separates the localized failure heading from the exception message in the error body.
     */
    private static final String lineSeparator = System.getProperty("line.separator");

    private MfgCommonsLogger logger = LoggerUtil.getLogger(GenericContentUploadServlet.class);
    private SWAAuthorizedActionService authorizedActionsService;
    private ProjectsService projectsService;
    private ContentServiceClient contentServiceClient;

    public void setAuthorizedActionsService(SWAAuthorizedActionService authorizedActionsService) {
        this.authorizedActionsService = authorizedActionsService;
    }

    public void setProjectsService(ProjectsService projectsService) {
        this.projectsService = projectsService;
    }

    public void setContentServiceClient(ContentServiceClient contentServiceClient) {
        this.contentServiceClient = contentServiceClient;
    }

    @Override
    public void handleRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        try {
            // The access check runs first, so a user without the action gets an error response
            // before any parameter or body is read.
            verifyContentUploadAccess();
            // The encoding must be set before any parameter is read, because request parameters
            // are decoded with it; setting it afterwards would have no effect.
            req.setCharacterEncoding("UTF-8");


            String projectId = req.getParameter("projectId");
            WarrantyProject project = getProjectById(projectId);
            // The anonymous subclass overrides getLocalizedMessage, so the error body shows
            // localized not-found text formatted with the projectId, while the English message
            // passed to the constructor is what gets logged.
            if(project==null) throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, "Could not find the specified project="+projectId){
                private static final long serialVersionUID = 1L;

                @Override
                public String getLocalizedMessage() {
                    return MessageFormat.format(RB.getStringResource("fqa.project.notfound.error.fmt.txt",ThreadLocalUtil.getLocale()), projectId);
                }
            };;

            InputStream inputStream = null;

            String fileName = null;
            // The content type is matched case-insensitively. For a request that is not multipart,
            // fileName and inputStream stay null and are passed on as they are.
            if (req.getContentType() != null && req.getContentType().toLowerCase().indexOf("multipart/form-data") > -1) {
                List<FileItem> items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(req);
                for(FileItem item : items) {
                    String fieldname = item.getFieldName();
                    // First pass: the first item whose field is named "fileData" or "import file",
                    // ignoring case, wins. FilenameUtils.getName drops any client path, so
                    // "C:\docs\claims.csv" becomes "claims.csv".
                    if (fieldname != null && (fieldname.equalsIgnoreCase("fileData") || fieldname.equalsIgnoreCase("import file"))) {
                        fileName = FilenameUtils.getName(item.getName());
                        inputStream = item.getInputStream();
                        break;

                    }
                }
                // Assumption is that just one file will be uploaded with request
                if (fileName == null) {
                    //fileName wasnt in the stadard form
                    for (FileItem item : items) {
                        // Second pass, used only when neither known field name was present: the
                        // first item that has a name, has a stream and is not a form field is
                        // taken as the file.
                        InputStream tempStream = item.getInputStream();
                        if (item.getName() != null && tempStream != null) {
                            if (!item.isFormField()) {
                                //This means it has a filename and it's not a form field so we treat it as if it's the uploaded file
                                fileName = FilenameUtils.getName(item.getName());
                                inputStream = tempStream;
                                break;
                            }
                        }
                    }
                }
            }

            // The inner finally closes the stream whether createGenericContent returns or throws.
            // closeQuietly accepts null, which covers the case where no file was found.
            try {
                contentServiceClient.createGenericContent(inputStream, project,fileName);
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
            // This line is reached only when createGenericContent returns normally.
            writeSuccessResponse(req,res);

        } catch(Exception e){
            // The catch covers access denial, a missing project, multipart parse failures and
            // service errors, and turns each one into the same error response.
            logger.error("Error occured while uploading content into project",e);
            writeErrorResponse(req,res,e);
        }
    }

    /**
     * Scans the current user's projects and matches the id ignoring case. It returns null when
     * nothing matches, including when projectId is null, because equalsIgnoreCase(null) is false.
     * A project outside the user's list is therefore reported as not found.
     */
    private  WarrantyProject getProjectById(String projectId) throws WarrantyException {
        List<WarrantyProject> projectsForCurrentUser =projectsService.getProjectsForCurrentUser();
        for(WarrantyProject warrantyProject:projectsForCurrentUser){
            if(warrantyProject.getId().equalsIgnoreCase(projectId)){
                return warrantyProject;
            }
        }
        return null;
    }


    /**
     * The cache headers and the zero Expires date stop clients and proxies from reusing the
     * response. The message uses the request's locale, while the not-found text uses
     * ThreadLocalUtil's locale.
     */
    private void writeSuccessResponse(HttpServletRequest req, HttpServletResponse res) {
        try {
            res.setContentType("text/plain; charset=UTF-8");
            res.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            res.setHeader("Pragma", "no-cache");
            res.setDateHeader("Expires", 0);

            PrintWriter writer = res.getWriter();

            StringBuffer sb = new StringBuffer();

            sb.append(RB.getStringResource("fqa.content.import.success.txt",req.getLocale()));

            writer.write(sb.toString());
            writer.flush();
        } catch (IOException e1) {
            // If the writer cannot be obtained, only the 500 status and a log entry are produced.
            res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            logger.error("Unable to get writer form response", e1);
        }
    }

    private void writeErrorResponse(HttpServletRequest req, HttpServletResponse res, Exception e) {
        try {
            res.setContentType("text/html; charset=UTF-8");
            PrintWriter writer = res.getWriter();

            StringBuffer sb = null;
            sb = new StringBuffer();
            sb.append(RB.getStringResource("fqa.content.import.failure.txt",req.getLocale()));
            // If the localized message is null, it is written as the text "null", because
            // escapeHtml passes it through String.valueOf.
            sb.append(lineSeparator).append(escapeHtml(e.getLocalizedMessage()));
            writer.write(sb.toString());
            writer.flush();
        } catch (IOException e1) {
            res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            logger.error("Unable to get writer form response", e1);
        }
    }

    // the message may carry request input and is written into an HTML response
    private static String escapeHtml(String message) {
        // "&" is replaced first so the entities added by the later replacements are not escaped
        // again, for example "<" becomes "&lt;" and not "&amp;lt;".
        return String.valueOf(message).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Looks up the action ids granted to the thread's user id and throws SWA_ACCESS_DENIED unless
     * "Project.ImportContent" is among them.
     */
    private void verifyContentUploadAccess() throws WarrantyException {
        Collection<String> authorizedActionIdsForLoggedInUser = authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
        if (!authorizedActionIdsForLoggedInUser.contains("Project.ImportContent")) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED, ThreadLocalUtil.getUserId() + " user does not have priviledges to upload content into project.");

        }
    }
}
