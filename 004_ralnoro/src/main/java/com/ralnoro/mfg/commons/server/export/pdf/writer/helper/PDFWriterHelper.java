/*
 * Static helpers the PDF writers share, all acting on the iText objects or content objects passed
 * in. They build nested outline bookmarks and the named destinations those bookmarks jump to, and
 * apply alignment, border and colour settings to tables and cells. They also replace $-tokens in
 * text and table content, set page size and margins before a page begins, and apply header-row,
 * width and keep-together settings to tables.
 */
package com.ralnoro.mfg.commons.server.export.pdf.writer.helper;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfOutline;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.server.export.pdf.util.PageContentDefault;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageBookmark;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageCellContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageRowContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTableContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTextContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.BorderType;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageContentAlignment;

import java.awt.Color;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class containing the helper methods for PDF export
 */
public class PDFWriterHelper {

	/**
	 * Each bookmark becomes an outline entry under the given parent that jumps to the local
	 * destination named by its id. The label uses the bookmark's font or the locale's default
	 * font. Children recurse with the new entry as their parent, so the outline nests as the
	 * bookmarks do.
	 */
	public static void createGotoForBookmark(List<PageBookmark> bookmarks, PdfOutline pdfOutline, Locale locale, PageContentDefault contentDefault) throws MfgCommonsException{
		if(bookmarks == null || bookmarks.size() == 0){
			return;
		}

    	//Create Link into PDF
    	for (PageBookmark pageBookmark : bookmarks) {
    		Paragraph paragraph = pageBookmark.getFont() != null ? new Paragraph(pageBookmark.getLabel(), pageBookmark.getFont().getFont()) : new Paragraph(pageBookmark.getLabel(), contentDefault.getDefaultFontName(locale).getFont());
			PdfOutline parentOutline = new PdfOutline(pdfOutline, PdfAction.gotoLocalPage(pageBookmark.getId(), false), paragraph);

			if(pageBookmark.getChildren() != null && pageBookmark.getChildren().size() > 0){
				PDFWriterHelper.createGotoForBookmark(pageBookmark.getChildren(), parentOutline, locale, contentDefault);
			}
		}
	}

	/**
	 * A one-space chunk carries the named destination that outline entries created from the same
	 * id jump to. Checked exceptions from document.add are rethrown unchecked, so callers need not
	 * declare them.
	 */
	public static void createDestinationForBookmark(Document document, PageContent pageContent){
		//Creat Destination
		try {
			if(pageContent.isBookMarkRequired()){
				Chunk chunk = new Chunk(" ");
				chunk.setLocalDestination(pageContent.getBookmarkId());
				chunk.setAnchor(pageContent.getBookmarkId());
				document.add(chunk);
			}
    	} catch(Exception e){
    		throw new RuntimeException(e);
    	}
	}

	/**
	 * Horizontal alignment positions the table and also sets the default cell; vertical alignment
	 * only sets the default cell. A null alignment leaves the iText default.
	 */
	public static void setTableAlignment(PdfPTable table, PageTableContent pageContent){
		//Set Horizontal and Vertical Alignment
		if(pageContent.getHorizontalAlignment() != null){
			table.setHorizontalAlignment(pageContent.getHorizontalAlignment().getAlignment());
			table.getDefaultCell().setHorizontalAlignment(pageContent.getHorizontalAlignment().getAlignment());
		}

		if(pageContent.getVerticalAlignment() != null){
			table.getDefaultCell().setVerticalAlignment(pageContent.getVerticalAlignment().getAlignment());
		}
	}

	/**
	 * Each null or false argument leaves the cell's current setting untouched. The border is the
	 * sum of the BorderType values, so a repeated type adds its value twice.
	 */
	public static void setCellStyle(PdfPCell pdfPcell, List<BorderType> borderTypeList, Color borderColor,
		Float borderWidth, Color backgroundColor, boolean noWrap,
		PageContentAlignment horizontalAlignment, PageContentAlignment verticalAlignment) {
		// Setting the Border for the cell
		if(borderTypeList != null && borderTypeList.size() > 0){
			int border = 0;
			for (BorderType borderType : borderTypeList) {
				border += borderType.getType();
			}
			pdfPcell.setBorder(border);
		}

		if(borderColor != null){
			pdfPcell.setBorderColor(borderColor);
		}

		if(borderWidth != null){
			pdfPcell.setBorderWidth(borderWidth);
		}

		//Setting no wrap
		if(noWrap){
			pdfPcell.setNoWrap(noWrap);
		}

		if(horizontalAlignment != null){
			pdfPcell.setHorizontalAlignment(horizontalAlignment.getAlignment());
		}

		if(verticalAlignment != null){
			pdfPcell.setVerticalAlignment(verticalAlignment.getAlignment());
		}

		if(backgroundColor != null){
			pdfPcell.setBackgroundColor(backgroundColor);
		}
	}

	/**
	 * Text content is rewritten in place. A table has its header row and every row walked,
	 * recursing into each cell's content, so nested tables are covered; other content types are
	 * left as they are.
	 */
	public static void replaceTokens(PageContent pageContent, Map<String, String> replacementValues, Document document){
		switch(pageContent.getContentType()){
			case Text:
				PageTextContent pageTextContent = (PageTextContent)pageContent;
				pageTextContent.setText(replace(pageTextContent.getText(), replacementValues, document));
			break;
			case Table:
				PageTableContent pageTableContent = (PageTableContent)pageContent;
				replaceTextInRow(pageTableContent.getHeader(), replacementValues, document);
				List<PageRowContent> rows = pageTableContent.getRows();
				for (PageRowContent row : rows) {
					replaceTextInRow(row, replacementValues, document);
				}
			break;
		}
	}

	private static void replaceTextInRow(PageRowContent row, Map<String, String> replacementValues, Document document){
		if(row != null && row.getCells() != null && row.getCells().size() > 0){
			List<PageCellContent> cells = row.getCells();
			for (PageCellContent cell : cells) {
				PDFWriterHelper.replaceTokens(cell.getPageContent(), replacementValues, document);
			}
		}
	}

	/**
	 * $PAGE_NUMBER is replaced first, for example "Page $PAGE_NUMBER" on page 3 becomes "Page 3".
	 * Then each map key is replaced with a "$" prefix; when one key is a prefix of another, the
	 * result depends on the map's iteration order.
	 */
	private static String replace(String text, Map<String, String> replacementValues, Document document){
		text = text.replace("$PAGE_NUMBER", document.getPageNumber() + "");

		for (String token : replacementValues.keySet()) {
			text = text.replace("$" + token, replacementValues.get(token));
		}

		return text;
	}

	public static void setPageAttribute(Document document, Rectangle pageSize, boolean landscape, BorderType border, Float borderWidth, Color pageBackgroundColor, float left, float right, float top, float bottom){
		// Setting Page Size
    	pageSize = landscape ? new Rectangle(pageSize.rotate()) : new Rectangle(pageSize);

    	// Creating the Page Border and adding the same
    	pageSize.setBorder(border.getType());

		// Setting Border Width, if border width provided
		if(borderWidth != null){
			pageSize.setBorderWidth(borderWidth);
		}

		// Setting Background Color, if specified
		if(pageBackgroundColor != null){
			pageSize.setBackgroundColor(pageBackgroundColor);
		}

		// The size and margins apply to the page opened by the next open() or newPage(), not to a
		// page already started.
		document.setPageSize(pageSize);

		// Setting Margins
		document.setMargins(left, right, top, bottom);
	}

	/**
	 * Repeating the header marks the first row as a header row only when the table has rows. A
	 * positive firstNFixedRows then overrides that, so repeat plus N = 3 gives 3 header rows.
	 */
	public static void setTableAttribute(Document document, PageTableContent pageContent, PdfPTable table, float []columnWidths) throws MfgCommonsException{
		//Header Row for Table
		if(pageContent.isRepeatHeaderOnEachPage() && pageContent.getRows() != null && pageContent.getRows().size() > 0){
			table.setHeaderRows(1);
		}
		if(pageContent.getFirstNFixedRows() > 0){
			table.setHeaderRows(pageContent.getFirstNFixedRows());
		}

		//Setting Column Width
		if(columnWidths != null){
			try {
				// Widths are relative per column. If their count differs from the table's column
				// count, setWidths throws; the error is printed and the table keeps its widths.
				table.setWidths(columnWidths);
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}


		//Keep Table Together On Same Page
		if(pageContent.isKeepTogether()){
			table.setKeepTogether(pageContent.isKeepTogether());
		}

		// The post-processor runs last, so it sees the table with every attribute above already
		// applied.
		if(pageContent.getPostProcessor() != null){
			pageContent.getPostProcessor().doPostProcess(document, table, pageContent);
		}
	}
}
