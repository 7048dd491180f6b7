/*
 * Serves the SAS log of a domain object identified by its id and type. handleRequest uppercases
 * the type, checks permission for that object, fetches its metadata through the injected
 * DomainObjectMetaService, and requires a COMPLETED or ERROR status plus a JES job id before
 * calling the inherited writeLog. For downloads it builds and encodes the file name itself, using
 * a date-only override of getLocalizedDateTimeString. Failures go to writeErrorResponse and are
 * logged together with the exception.
 */
package com.ralnoro.mfg.solutions.swa.core.common.servlet.saslog;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.rest.SanitizeUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.mail.internet.MimeUtility;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DOMSASLogRetrievalServlet extends SASLogRetrievalServlet {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(DOMSASLogRetrievalServlet.class);

    private DomainObjectMetaService domainObjectMetaService;

    public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
        this.domainObjectMetaService = domainObjectMetaService;
    }

    public void handleRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        String domId = SanitizeUtil.sanitize(req.getParameter("id"));
        String domType = SanitizeUtil.sanitize(req.getParameter("type"));
        String attachment = req.getParameter("attachment");

        // Uppercasing happens before both the permission check and the fetch, so "claim" and
        // "CLAIM" name the same type; a missing type stays null.
        if (domType != null) {
            domType = domType.toUpperCase();
        }

        try {

            checkViewDomainObjectLogPermission(domId, domType);

            // fetch domain object from meta
            final DomainObjectMeta domainObjectMeta = domainObjectMetaService.fetchObject("WRNA", domType, domId);

            if (domainObjectMeta == null) {

                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
                        "No object found for domId=" + domId + ", domType=" + domType);
            }

            // ensure that domain object is either in complete or error state else log is not available
            if (!("COMPLETED".equalsIgnoreCase(domainObjectMeta.getObjectStatusCode()) || "ERROR".equalsIgnoreCase(domainObjectMeta.getObjectStatusCode()))) {

                // Status is compared with literal strings, ignoring case; a null status matches
                // neither and ends here.
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
                        "Domain object is in invalid status ( " + domainObjectMeta + ") hence SAS log is not avaliable");
            }

            // ensure that this domain object has valid jes job id, same is required to fetch sas log
            String jesJobId = domainObjectMeta.getJesJobId();
            // The JES id is required by writeLog, so a null id stops the request here.
            if (jesJobId == null) {

                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
                        "JES job id is null for domain object " + domainObjectMeta);
            }

            if ("TRUE".equalsIgnoreCase(attachment)) {
                // Uses the override below, so only the date appears in the name, not the time.
                String localiziedDateString = getLocalizedDateTimeString(new Date(), DateFormat.SHORT, res.getLocale());
                String fileName  = domainObjectMeta.getName() + "_" + localiziedDateString + ".log";
                // Spaces become underscores, so an object named "Q1 Report" yields
                // "Q1_Report_<short date>.log" before encoding.
                fileName = fileName.replaceAll(" ", "_");
                String userAgent = req.getHeader("user-agent");
                // For user agents containing "MSIE", the name is URL-encoded as UTF-8. Otherwise
                // MimeUtility.encodeWord leaves a pure ASCII name unchanged and RFC 2047-encodes
                // one with other characters.
                fileName = userAgent != null && userAgent.contains("MSIE") ? URLEncoder.encode(fileName, "UTF-8"): MimeUtility.encodeWord(fileName);
                // The encoded name is also sent in a separate "filename" header alongside
                // Content-disposition.
                res.setHeader("filename", fileName);
                res.setHeader("Content-disposition", "attachment; filename=\"" + fileName + "\"");
            }

            res.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            res.setHeader("Pragma", "no-cache");
            res.setDateHeader("Expires", 0);

            writeLog(domainObjectMeta.getName(), jesJobId, res);

        } catch (Exception e) {

            // write error response
            writeErrorResponse(req, res, e);

            // Unlike the batch servlets, this passes the exception to the logger, so its stack
            // trace is recorded.
            logger.error("Unable to write SAS log for domId=" + domId + ", domType=" + domType, e);
        }
    }

    /**
     * Formats only the date part with getDateInstance in the given style and locale; the time of
     * day is dropped.
     */
    @Override
    protected String getLocalizedDateTimeString(Date date, int dateFormatType, Locale locale) {
        DateFormat formatter = DateFormat.getDateInstance(dateFormatType, locale);
        return formatter.format(date);
    }
}
