/*
 * Renders an HTML page showing the migration status of each content item in the model entry
 * "migrationStatus". renderMergedOutputModel writes the head, then the refresh link and item table
 * from addMigrationObjectList, then the footer, each as a separate UTF-8 write. The head gets a
 * 300-second meta refresh only while MigrationStatusDTO.isRunning reports the migration running.
 * The refresh link and the reload target are both migrationControllerUrl +
 * migrationListRelUrlPattern. Per-item log links join migrationControllerUrl, "/migration/log/"
 * and the escaped content id.
 */
package com.ralnoro.mfg.solutions.swa.rest.execute.view;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.MigrationStatusDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.ContentMigrationStatus;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

public class MigrationStatusListHTMLView extends AbstractView {
	private String applicationUrl;
	private String migrationControllerUrl;
	private String migrationListRelUrlPattern;

	/**
	 * Leaves all three URL fields null.
	 */
	public MigrationStatusListHTMLView() {
	}

	/**
	 * migrationControllerUrl and migrationListRelUrlPattern are joined to form both the
	 * Refresh link and the reload target. For example, "/ctl" and "/migration/list" give
	 * "/ctl/migration/list".
	 */
	public MigrationStatusListHTMLView(String applicationUrl,
			String migrationControllerUrl,
			String migrationListRelUrlPattern) {
		this.applicationUrl = applicationUrl;
		this.migrationControllerUrl = migrationControllerUrl;
		this.migrationListRelUrlPattern = migrationListRelUrlPattern;
	}

	protected void renderMergedOutputModel(Map<String, Object> model,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Locale locale = request.getLocale();
		String pageTitle = RB.getStringResource(
				"MigrationObjectListingPageTitle.txt", locale);

		try {
			response.setContentType("text/html;charset=UTF-8");
			response.setHeader("Cache-Control",
					"no-cache, no-store, must-revalidate");
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", 0);
			ServletOutputStream out = response.getOutputStream();
			// A missing "migrationStatus" entry gives null here, which addMigrationObjectList
			// renders as a table with only its header row.
			MigrationStatusDTO migrationStatusDTO = (MigrationStatusDTO) model
					.get("migrationStatus");
			StringBuffer sb = new StringBuffer();
			// Auto refresh only while the migration is still running
			startHtmlSyntax(sb, pageTitle, MigrationStatusDTO.isRunning(migrationStatusDTO), migrationControllerUrl + migrationListRelUrlPattern); 
			sb.append("<h4>").append(pageTitle).append("</h4>")
					.append(MFGCMiscConst.EL);
			sb.append("<pre>").append(MFGCMiscConst.EL);
			// Each chunk is encoded and sent as soon as it is built, and sb is then replaced with
			// a new buffer for the next chunk.
			out.write(sb.toString().getBytes("UTF-8"));
			sb = new StringBuffer();
			addMigrationObjectList(sb, migrationStatusDTO, locale);
			out.write(sb.toString().getBytes("UTF-8"));
			sb = new StringBuffer();
			sb.append("</pre>").append(MFGCMiscConst.EL);
			finishHtmlSyntax(sb);
			out.write(sb.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			// Any failure while building or writing, including one inside the helper methods, is
			// rethrown as IOException with the cause kept.
			throw new IOException("Failed to write migration progress to view",
					e);
		}

	}

	/**
	 * construct migration status list
	 * 
	 * @param sb
	 * @param migrationStatusDTO
	 * @param locale
	 */
	private void addMigrationObjectList(StringBuffer sb,
			MigrationStatusDTO migrationStatusDTO, Locale locale) {
		// Writes a one-link table for refreshing the page, then a seven-column item table whose
		// header row is written even when there are no items.
		sb.append("<table>");
		sb.append("<tr>");
		sb.append("<td>").append("<a  href=").append(migrationControllerUrl)
				.append(migrationListRelUrlPattern).append(">")
				.append(RB.getStringResource("MigrationObjectPageRefresh.txt", locale))
				.append("</a>").append("</td>");
		sb.append("</tr>");
		sb.append("</table>");
		sb.append(MFGCMiscConst.EL);
		sb.append("<table border=\"1\" width=\"100%\">");
		sb.append("<tr>");
		sb.append("<th bgcolor=\"#5D7B9D\" >")
				.append(RB.getStringResource("MigrationObjectId.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >")
				.append(RB.getStringResource("MigrationObjectName.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >")
				.append(RB.getStringResource("MigrationObjectType.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >")
				.append(RB.getStringResource("MigrationObjectSubType.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >")
				.append(RB.getStringResource("MigrationObjectStatus.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >")
				.append(RB.getStringResource("MigrationObjectCreatedBy.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >")
				.append(RB.getStringResource("MigrationObjectViewLog.txt", locale))
				.append("</th>");
		sb.append("</tr>");
		// Both the DTO and its item list are checked, so either being null leaves the table with
		// headers only.
		if (migrationStatusDTO != null
				&& migrationStatusDTO.getContentsTobeMigrationInformationDTOs() != null) {
			List<ContentMigrationInformationDTO> contentsTobeMigrationInformationDTOs = migrationStatusDTO
					.getContentsTobeMigrationInformationDTOs();
			for (ContentMigrationInformationDTO contentMigrationInformationDTO : contentsTobeMigrationInformationDTOs) {
				sb.append("<tr>");
				// Id, name, type, subtype and creator are HTML-escaped before insertion; the
				// status cell further down is appended as is.
				sb.append("<td>").append(BatchViewUtil.escapeHtml(contentMigrationInformationDTO.getContentId()))
						.append("</td>");
				sb.append("<td>").append(BatchViewUtil.escapeHtml(contentMigrationInformationDTO.getContentName()))
						.append("</td>");
				sb.append("<td>")
						.append(BatchViewUtil.escapeHtml(contentMigrationInformationDTO.getContentType()))
						.append("</td>");
				sb.append("<td>").append(BatchViewUtil.escapeHtml(contentMigrationInformationDTO.getSubType()))
						.append("</td>");
				// isOfType is only reached with a non-null status; items whose status is of type
				// ERROR get their status cell shown in red.
				if (contentMigrationInformationDTO.getContentMigrationStatus() != null
						&& ContentMigrationStatus.isOfType(
								contentMigrationInformationDTO.getContentMigrationStatus(), ContentMigrationStatus.ERROR)) {
					sb.append("<td><font color='red'>").append(
							contentMigrationInformationDTO.getContentMigrationStatus()).append("</font></td>");
				} else {
					sb.append("<td>").append(contentMigrationInformationDTO.getContentMigrationStatus()).append("</td>");
				}
				sb.append("<td>").append(BatchViewUtil.escapeHtml(contentMigrationInformationDTO.getContentCreatedByUser())).append("</td>");

				// The same ERROR test gates the log link. For example, migrationControllerUrl
				// "/ctl" and content id "C1" give href "/ctl/migration/log/C1", which opens in a
				// new window.
				if (contentMigrationInformationDTO.getContentMigrationStatus() != null
						&& ContentMigrationStatus.isOfType(
								contentMigrationInformationDTO.getContentMigrationStatus(), ContentMigrationStatus.ERROR)) {
					sb.append("<td>")
							.append("<a target=\"_blank\" href=\"")
							.append(migrationControllerUrl)
							.append("/migration/log/")
							.append(BatchViewUtil.escapeHtml(contentMigrationInformationDTO
									.getContentId()))
							.append("\">")
							.append(RB.getStringResource(
									"MigrationObjectViewLog.txt", locale))
							.append("</a>").append("</td>");
				} else {
					// The empty cell keeps non-error rows at seven columns, lined up with the
					// header.
					sb.append("<td>").append("").append("</td>");
				}
				sb.append("</tr>");
			}
		}
		sb.append("</table>");
	}

	/**
	 * When autoRefresh is true, a meta tag tells the browser to reload refreshStatusURL after 300
	 * seconds. The body opened here is closed by finishHtmlSyntax.
	 */
	private void startHtmlSyntax(StringBuffer sb, String title, boolean autoRefresh, String refreshStatusURL) {
		sb.append("<html>").append(MFGCMiscConst.EL);
		sb.append("<head>").append(MFGCMiscConst.EL);
		sb.append("<title>");
		sb.append(title);
		sb.append("</title>").append(MFGCMiscConst.EL);
		if (autoRefresh) {
			sb.append("<meta http-equiv=\"refresh\" content=\"300; url=")
					.append(refreshStatusURL).append("\"/>");
			}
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
