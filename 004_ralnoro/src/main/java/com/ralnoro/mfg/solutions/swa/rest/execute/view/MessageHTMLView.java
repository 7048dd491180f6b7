package com.ralnoro.mfg.solutions.swa.rest.execute.view;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;
import org.springframework.web.util.HtmlUtils;

public class MessageHTMLView extends AbstractView {

  protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
    Locale locale = request.getLocale();
    // "errorLines" must be present; a missing entry makes the loop below throw, and that error is
    // wrapped in the IOException at the end.
    List<String> errorLines = (List<String>) model.get("errorLines");
    String pageTitle = RB.getStringResource("MessagePageTitle.txt", locale);

    try {
      response.setContentType("text/html;charset=UTF-8");
      // The no-cache headers make each request render the current messages instead of a stored
      // copy.
      response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
      response.setHeader("Pragma", "no-cache");
      response.setDateHeader("Expires", 0);
      ServletOutputStream out = response.getOutputStream();
      StringBuffer sb = new StringBuffer();
      startHtmlSyntax(sb, pageTitle);
      sb.append("<h4>").append(pageTitle).append("</h4>").append(MFGCMiscConst.EL);
      sb.append("<pre>").append(MFGCMiscConst.EL);
      out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
      sb = new StringBuffer();
      for (String errorLine : errorLines) {
        // HTML-escaping shows message text such as "a < b" literally; the EL after each entry
        // gives one entry per line.
        sb.append(errorLine == null ? null : HtmlUtils.htmlEscape(errorLine));
        sb.append(MFGCMiscConst.EL);
      }
      out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
      sb = new StringBuffer();
      sb.append("</pre>").append(MFGCMiscConst.EL);
      finishHtmlSyntax(sb);
      out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      // Any failure while escaping or writing is rethrown as IOException with the cause kept.
      throw new IOException("Failed to write error list to view", e);
    }

  }

  /**
   * Builds a head without a meta refresh and opens the body, which finishHtmlSyntax later closes.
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
