/*
 * Serves a CSV download of an analysis. handleRequest reads the export request, loads the analysis
 * definition, and rejects any analysis whose status is not in the allowed export set. It then sets
 * no-cache and attachment headers and streams the CSV through the export service client into the
 * response writer, after a byte order mark. A failure clears the attachment header, forwards to an
 * error page and logs the saved request XML. On every path the saved export request named by the
 * exportRequestId parameter is then deleted. Both service clients must be set through their
 * setters before a request arrives, since they are used without null checks.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.servlet;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.CSVExportServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.servlet.ExportServlet;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportConst;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAErrorPageHandler;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAHttpUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

public class CSVExportServlet extends ExportServlet<CSVExportDTO>
{
    private MfgCommonsLogger logger = LoggerUtil.getLogger(CSVExportServlet.class);

    /**
     * Supplies the analysis definition whose status, name and descriptor drive validation and the
     * file name.
     */
    private AnalysisServiceClient analysisServiceClient;

    /**
     * Used for the CSV generation and for reading and deleting the saved export request by id.
     */
    private CSVExportServiceClient csvExportServiceClient;

    /**
     * Set analysis service client
     */
    public void setAnalysisServiceClient(AnalysisServiceClient analysisServiceClient)
    {
        this.analysisServiceClient = analysisServiceClient;
    }

    /**
     * Set CSV export service client
     */
    public void setCsvExportServiceClient(CSVExportServiceClient csvExportServiceClient)
    {
        this.csvExportServiceClient = csvExportServiceClient;
    }

    /**
     * Handles CSV export request from the client
     */
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        try
        {
            CSVExportDTO csvExportDTO = getRequestObject(request);
            // The definition's descriptor gives both the status checked below and the name used in
            // the file name and error messages.
            AnalysisDTO analysisDTO = analysisServiceClient.getAnalysisDefinition(csvExportDTO.getAnalysisId());

            // If the analysis is not in valid status to export, throw WarrantyException
            if (!SWAExportConst.VALID_ANALYSIS_STATUS_FOR_EXPORT.contains(analysisDTO.getAnalysisDescriptor().getStatus()))
            {
                // The anonymous subclass overrides getLocalizedMessage, so the error page, which
                // receives e.getLocalizedMessage(), shows a resource-based message in the thread's
                // locale with the analysis name filled in. The English text passed here stays as
                // the plain message.
                throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_EXPORT_REQUEST,
                                            analysisDTO.getAnalysisDescriptor().getName() + " analysis is not in completed state")
                {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public String getLocalizedMessage()
                    {
                        // Return the exception message from resources
                        return MessageFormat.format(RB.getStringResource("fqa.analysis.incomplete.error.fmt.txt",
                                                                         ThreadLocalUtil.getLocale()),
                                                    analysisDTO.getAnalysisDescriptor().getName());
                    }
                };
            }

            // Stored on the DTO before export, so the service client receives the definition
            // together with the request.
            csvExportDTO.setAnalysisDTO(analysisDTO);

            // Compose file name
            String fileName = analysisDTO.getAnalysisDescriptor().getName()
                              + "_"
                              + LocaleUtil.getLocalizedDateTimeString(csvExportDTO.getExportedDateTimeAsJavaDate(),
                                                                      DateFormat.SHORT,
                                                                      LocaleUtil.getLocale(csvExportDTO.getLocaleString()))
                              + ".csv";

            // Set response headers
            response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            // The file name is the analysis name, an underscore, the current time in the request
            // locale's SHORT date-time format, and the .csv suffix.
            response.setHeader("Pragma", "no-cache");
            // An Expires date of 0 is already in the past, so together with the two headers above
            // it keeps browsers and proxies from caching the download.
            response.setDateHeader("Expires", 0);
            // The content type and charset must be set before getWriter is called, so that the
            // writer encodes in UTF-8.
            response.setContentType("text/csv; charset=UTF-8");
            response.setHeader("filename", fileName);
            // Marks the response as an attachment with fileName; the catch block blanks this
            // header again before showing the error page.
            SWAHttpUtils.addAttachmentContentDispositionHeader(request, response, fileName);

            PrintWriter writer = response.getWriter();

            // Write the UTF-8 byte order mark
            writer.write("\uFEFF");

            // Generate CSV export
            csvExportServiceClient.csvExport(csvExportDTO, writer);

            // Flushes so all CSV output reaches the response before the writer is closed;
            // closeQuietly ignores any error raised on close.
            writer.flush();

            IOUtils.closeQuietly(writer);
        }
        catch (Exception e)
        {
            try
            {
                // Remove 'Content-Disposition' header and redirect to error page
                response.setHeader("Content-Disposition", "");
                // The title text uses the request's locale, while the detail is the exception's
                // localized message.
                SWAErrorPageHandler.forward(request, response,
                                            RB.getStringResource("fqa.export.to.csv.error.txt", request.getLocale()),
                                            e.getLocalizedMessage());
            }
            catch (IOException e1)
            {
                // Reached only when forwarding fails with an IOException; other exceptions from
                // forward propagate, and the finally block still runs.
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                logger.error("Unable to get writer form response", e1);
            }
            // The saved XML is read again only for the log line; if that read fails it is logged
            // as null.
            String exportRequestId = request.getParameter("exportRequestId");
            String xmlReuqest = null;
            try
            {
                xmlReuqest = csvExportServiceClient.getExportRequestXml(exportRequestId);
            }
            catch (WarrantyException e1)
            {
                // Suppress this exception
            }
            logger.error("Unable to export analysis output data into CSV, exportRequestId=" + exportRequestId + " ,xmlReuqest="
                         + xmlReuqest, e);
        }
        finally
        {
            // Delete the saved export request
            String exportRequestId = request.getParameter("exportRequestId");
            // Runs after success and after failure, including when the catch block itself throws,
            // so the saved request is removed in every case.
            csvExportServiceClient.deleteExportRequest(exportRequestId);
        }
    }

    /**
     * Return export data request XML that has been saved on the server
     */
    @Override
    protected String getExportDataRequestXML(HttpServletRequest request) throws WarrantyException
    {
        // Looks up the saved request XML by the same exportRequestId parameter that handleRequest
        // deletes in its finally block.
        String exportRequestId = request.getParameter("exportRequestId");
        String xmlReuqest = csvExportServiceClient.getExportRequestXml(exportRequestId);
        logger.debug("xmlReuest=" + xmlReuqest);
        return xmlReuqest;
    }
}
