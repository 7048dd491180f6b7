package com.ralnoro.mfg.solutions.swa.rest.execute.view;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;
import org.springframework.web.util.HtmlUtils;

public class LogLineHTMLView extends AbstractView {

    protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Locale locale = request.getLocale();
        // "logLines" must be present; a missing entry makes the loop below throw, and that error
        // is wrapped in the IOException at the end.
        List<String> logLines = (List<String>)model.get("logLines");
        String pageTitle = RB.getStringResource("ViewLogSASLog.txt", locale);

        try {
            response.setContentType("text/html");
            ServletOutputStream out = response.getOutputStream();
            StringBuffer sb = new StringBuffer();
            startHtmlSyntax(sb, pageTitle);
            sb.append("<h4>").append(pageTitle).append("</h4>").append(MFGCMiscConst.EL);
            sb.append("<pre>").append(MFGCMiscConst.EL);
            out.write(sb.toString().getBytes());
            sb = new StringBuffer();
            for(String logLine:logLines){
            	// HTML-escaping makes log text such as "<tag>" display literally instead of being
            	// read as markup; the EL after each entry keeps one entry per line in the pre
            	// block.
            	sb.append(logLine == null ? null : HtmlUtils.htmlEscape(logLine));
            	sb.append(MFGCMiscConst.EL);
            }
            out.write(sb.toString().getBytes());
            sb = new StringBuffer();
            sb.append("</pre>").append(MFGCMiscConst.EL);
            finishHtmlSyntax(sb);
            out.write(sb.toString().getBytes());
        } catch (Exception e) {
            // Any write or escaping failure is rethrown as IOException with the original cause
            // attached.
            throw new IOException("Failed to write batch progress to view", e);
        }

    }



    /**
     * Builds a head with no refresh, since the log page is static; the body it opens is closed by
     * finishHtmlSyntax.
     */
    private void startHtmlSyntax(StringBuffer sb, String title) {
        sb.append("<html>").append(MFGCMiscConst.EL);
        sb.append("<head>").append(MFGCMiscConst.EL);
        sb.append("<title>");
        sb.append(title);
        sb.append("</title>").append(MFGCMiscConst.EL);        
        sb.append("</head>").append(MFGCMiscConst.EL);
        sb.append("<body>").append(MFGCMiscConst.EL);
    }

    private void finishHtmlSyntax(StringBuffer sb) {
        sb.append("<p>");
        sb.append(RB.getStringResource("copyright.txt"));
        sb.append("</p>");
        sb.append("</body>").append(MFGCMiscConst.EL);
        sb.append("</html>").append(MFGCMiscConst.EL);
    }
}
