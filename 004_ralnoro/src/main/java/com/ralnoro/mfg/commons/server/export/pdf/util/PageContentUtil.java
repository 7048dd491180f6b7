/*
 * Builds the content objects the PDF export renders (tables, rows, text and image cells,
 * paragraphs and pages), taking colours, fonts, sizes and margins from a PageContentDefault
 * wherever the caller does not pass them. The no-argument constructor uses PageContentDefaultImpl.
 * Tables are built through createDefaultTable, then createDefaultRow, then createDefaultTextCell,
 * so every cell in a row gets the same colour and font. It also converts raw pixel bytes to GIF
 * and builds a one-row icon-and-text table.
 */
package com.ralnoro.mfg.commons.server.export.pdf.util;

import com.ralnoro.mfg.commons.server.export.pdf.vo.PDFPage;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageCellContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContentFont;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageImageContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageRowContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTableContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTextContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.BorderType;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.FontStyle;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageContentAlignment;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageTextContentType;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

public class PageContentUtil {
	
	/**
	 * Static and shared by all instances; each constructor assigns it a new single-space Phrase,
	 * so it stays null until a PageContentUtil has been built.
	 */
	public static PageTextContent NEWLINE;
	private PageContentDefault contentDefault;
	
	public PageContentUtil () {
		this(new PageContentDefaultImpl());
	}
	
	public PageContentUtil (PageContentDefault contentDefault) {
		try {
			NEWLINE = new PageTextContent(" ", PageTextContentType.Phrase);
		} catch (Exception e) {
		}
		this.contentDefault = contentDefault;
	}
	public PageContentDefault getContentDefault() {
		return contentDefault;
	}
	
	public PageTableContent createDefaultTable(List<String> columns, List<List<String>> rows, Locale locale, BorderType ... borderTypes) throws  Exception {
		// The header row uses the header colour and font. It is null when columns is null or
		// empty, which is why the border step is guarded.
		PageRowContent tableColumns = createDefaultRow(columns, contentDefault.getTableHeaderBackgroundColor(), contentDefault.getTableHeaderFont(locale));
		if ( tableColumns != null ) {
			tableColumns.setBorderType(borderTypes);
		}
		// When rows is null or empty, tableRows stays null rather than an empty list and is handed
		// to PageTableContent as is.
		List<PageRowContent> tableRows = null;
		if ( rows != null && rows.size() > 0 ) {
			tableRows = new ArrayList<PageRowContent>();
			for (List<String> row: rows) {
				// For an empty row createDefaultRow returns null, and that row is skipped.
				PageRowContent pageRowContent = this.createDefaultRow(row, locale);
				if ( pageRowContent != null ) {
					pageRowContent.setBorderType(borderTypes);
					tableRows.add(pageRowContent);
				}
			}
		}
		PageTableContent pageTableContent = new PageTableContent(tableColumns, tableRows);
		// Header repetition and width come from the defaults, not from the arguments.
		pageTableContent.setRepeatHeaderOnEachPage(contentDefault.fixedHeader());
		pageTableContent.setWidthPercentage(contentDefault.getTableWidthPercentage());
		return pageTableContent;
	}
	
	public PageRowContent createDefaultRow(List<String> row, Locale locale) throws Exception  {
		return createDefaultRow(row, contentDefault.getCellBackgroundColor(), contentDefault.getCellFont(locale)); 
	}
	/**
	 * Returns null for a null or empty row. Otherwise it makes one text cell per string, all with
	 * rowColor and contentFont, and takes the no-wrap flag from the defaults.
	 */
	public PageRowContent createDefaultRow(List<String> row, Color rowColor, PageContentFont contentFont) throws  Exception {
		 if ( row != null && row.size() > 0 ) {
			 List<PageCellContent> tableCells = new ArrayList<PageCellContent>();
			 for (String cell : row ) {
				 tableCells.add(this.createDefaultTextCell(cell, rowColor, contentFont));
			 }
			 PageRowContent pageRowContent = new PageRowContent(tableCells);
			 pageRowContent.setNoWrap(contentDefault.noWrap());
			 return pageRowContent;
		 }
		 return null;
	}
	
	public PageCellContent createDefaultTextCell (String cell, Locale locale) throws Exception {
		return createDefaultTextCell(cell, contentDefault.getCellBackgroundColor(), contentDefault.getCellFont(locale));
	}
	
	public PageCellContent createDefaultTextCell (String cell, Color cellBackgroundColor, PageContentFont contentFont) throws Exception {
		PageCellContent tableCell = new PageCellContent();
		// Each text cell holds a Phrase, not a Paragraph.
		tableCell.setPageContent(new PageTextContent(cell, PageTextContentType.Phrase));
		tableCell.setCellBackgroundColor(cellBackgroundColor);
		tableCell.setCellFont(contentFont);
		return tableCell;
	}
	
	public PageCellContent createDefaultImageCell (byte [] imageByte) throws Exception {
		PageCellContent tableCell = new PageCellContent();
		// Image cells get no background colour or font here.
		tableCell.setPageContent(this.createDefaultImage(imageByte));
		return tableCell;
	}
	
	public PageImageContent createDefaultImage(byte [] imageByte) {
		return new PageImageContent(imageByte);
	}
	
	public PageTextContent createDefaultParagraph (String text, PageContentAlignment alignment, Locale locale) throws Exception {
		// A null locale leaves the font unset. Otherwise only the font name and NORMAL style are
		// given, and size and colour are passed as null.
		PageTextContent pageTextContent = new PageTextContent(text, PageTextContentType.Paragraph);
		if ( locale != null ) {
			pageTextContent.setTextFont(new PageContentFont(this.contentDefault.getDefaultFontName(locale), null, null, FontStyle.NORMAL));
		}
		if ( alignment != null ) {
			pageTextContent.setAlignment(alignment);
		}
		return pageTextContent;
	}
	
	public PDFPage createDefaultPage () {
		return new PDFPage(contentDefault.getDefaultPageSize(), contentDefault.getLeftMargin(), contentDefault.getRightMargin(), contentDefault.getTopMargin(), contentDefault.getBottomMargin());
	}
	
	/**
	 * Converts raw image data of 4 bytes per pixel (first byte skipped, then red, green, blue) into GIF bytes
	 * @param width
	 * @param height
	 * @param imageBytes
	 * @return
	 * @throws IOException
	 */
	public  byte[] getImageAsBytes(int width, int height, byte[] imageBytes) throws IOException {
        // Indexing needs at least width*height*4 bytes in imageBytes, or an
        // ArrayIndexOutOfBoundsException is thrown.
        BufferedImage bfimage = new  BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y=0; y<height; y++) {
            for (int x=0; x<width; x++){
                // Pixels are stored row by row at 4 bytes each. For width 3, pixel (x=1, y=2)
                // starts at 1*4 + 2*3*4 = 28, so red, green and blue come from bytes 29, 30 and
                // 31.
                int offset = x*4 + y*width*4;
                // & 0xff turns each signed byte into 0–255, so a byte of -1 becomes 255 rather
                // than a negative colour component.
                bfimage.setRGB(x, y, new Color(imageBytes[1+offset] & 0xff, imageBytes[2+offset] & 0xff, imageBytes[3+offset] & 0xff).getRGB());
            }
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // ImageIO encodes the buffer as GIF into memory, and the returned array is the whole
        // encoded image.
        ImageIO.write(bfimage, "gif", baos);
        return baos.toByteArray();
    }
	
	 /**
		 * Holds the image on the left of a table cell and has the title on the right.
		 * @param image
		 * @param imageScalePercentage
		 * @param text
		 * @param locale
		 * @return
		 * @throws Exception
		 */
	public PageTableContent createTextWithIcon (byte [] image, Float imageScalePercentage, String text, Locale locale) throws Exception {
		PageImageContent imageContent = new PageImageContent(image);
		if ( imageScalePercentage != null ) {
			imageContent.setScalePercent(imageScalePercentage);
		}
		PageCellContent iconCellContent = new PageCellContent();
		iconCellContent.setPageContent(imageContent);
		// The icon keeps its own size because fit-to-cell is off, and it is scaled only when
		// imageScalePercentage is non-null; neither cell has a border.
		iconCellContent.setFitToCell(false);
		iconCellContent.setBorderType(BorderType.NO_BORDER);
		
		PageCellContent textCellContent = new PageCellContent();
		textCellContent.setPageContent(this.createDefaultParagraph(text, PageContentAlignment.LEFT, locale));
		textCellContent.setBorderType(BorderType.NO_BORDER);
		textCellContent.setVerticalAlignment(PageContentAlignment.BOTTOM);
		
		// The table has no header row and a single row of two cells, with the icon first.
		PageTableContent pageTableContent = new PageTableContent(null, Arrays.asList(new PageRowContent(Arrays.asList(iconCellContent, textCellContent))));
		// Column widths of 4 and 96 give the text cell nearly all of the row.
		pageTableContent.setColumnWidths(4f, 96f);
		return pageTableContent;
	}

}
