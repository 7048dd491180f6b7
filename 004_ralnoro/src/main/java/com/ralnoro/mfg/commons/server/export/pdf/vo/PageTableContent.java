package com.ralnoro.mfg.commons.server.export.pdf.vo;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.server.export.pdf.exception.ExportToPDFException;
import com.ralnoro.mfg.commons.server.export.pdf.postprocessor.TablePostProcessor;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.BorderType;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageContentAlignment;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageContentType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Wrapper for PDF data table.
 * 
 * This class define how tabular data to be rendered in the PDF document. 
 * 
 * Refer to <code>constants</code> package to know more fine tune parameter's that can be used to customize data table.
 *
 */
public class PageTableContent extends PageContent {
	
	private PageRowContent header;

	private List<PageRowContent> rows;

	// followings are the nontext parameter's
	private int maxNumberOfColumnInOneRow;

	private float widthPercentage;

	private boolean repeatHeaderOnEachPage;

	private PageContentAlignment horizontalAlignment;

	private PageContentAlignment verticalAlignment;

	private int firstNFixedColumn;

	private List<Float> columnWidths;

	private TablePostProcessor postProcessor;
	
	// Default behavior is to split table content if it exceed page height
	private boolean keepTogether = false;
	
	private int firstNFixedRows;
	


	/**
	 * Header and rows are stored as given, not copied, so later changes to the caller's list show
	 * up in this table. Either may be null.
	 */
	public PageTableContent(PageRowContent header, List<PageRowContent> rows) {
		super();
		this.contentType = PageContentType.Table;
		this.header = header;
		this.rows = rows;
	}

	/**
	 * The copy constructor deep-copies the header and every row through createCopy. Scalar
	 * settings are copied field by field.
	 */
	public PageTableContent(PageTableContent pageTableContent){
		super();
		this.init(pageTableContent);
		this.maxNumberOfColumnInOneRow = pageTableContent.getMaxNumberOfColumnInOneRow();
		this.widthPercentage = pageTableContent.getWidthPercentage();
		this.repeatHeaderOnEachPage = pageTableContent.isRepeatHeaderOnEachPage();
		this.horizontalAlignment = pageTableContent.getHorizontalAlignment();
		this.verticalAlignment = pageTableContent.getVerticalAlignment();
		this.firstNFixedColumn = pageTableContent.firstNFixedColumn;
		this.firstNFixedRows = pageTableContent.firstNFixedRows;
		this.keepTogether = pageTableContent.keepTogether;
		this.columnWidths = pageTableContent.columnWidths;
		
		if(pageTableContent.getHeader() != null){
			this.header = (PageRowContent) pageTableContent.getHeader().createCopy();
		}
		// If the source has no row list, rows stays null in the copy rather than becoming an empty
		// list.
		if(pageTableContent.getRows() != null){
			// Copy rows if any
			this.rows = new ArrayList<PageRowContent>(pageTableContent.getRows().size());
			for(PageRowContent pageRowContent : pageTableContent.getRows()){
				this.rows.add((PageRowContent) pageRowContent.createCopy());
			}
		}
	}

	
	public PageRowContent getHeader() {
		return header;
	}
	
	public void setHeader(PageRowContent header) {
		this.header = header;
	}
	
	public List<PageRowContent> getRows() {
		return rows;
	}
	
	public void setRows(List<PageRowContent> rows) {
		this.rows = rows;
	}

	public int getMaxNumberOfColumnInOneRow() {
		return maxNumberOfColumnInOneRow;
	}

	public void setMaxNumberOfColumnInOneRow(int maxNumberOfColumnInOneRow) {
		this.maxNumberOfColumnInOneRow = maxNumberOfColumnInOneRow;
	}

	public float getWidthPercentage() {
		return widthPercentage;
	}


	public void setWidthPercentage(float widthPercentage) {
		this.widthPercentage = widthPercentage;
	}
	
	/**
	 * This will return Total number of column from any (header or any row) one of the PageRowContent's in the table.
	 * 
	 * It is assumed that table header and rows cell's (including colspan) are same across rows. If it is provided header row return number of cell's in header row otherwise from PageRowContent of cell's from first row otherwise -1.
	 * @return total number of columns including colspan
	 */
	public int getTotalNumberOfColumns(){
		// The header takes priority over the rows. A header with null cells falls through to the
		// first row. An empty cell list counts as 0 columns, not -1.
		if(header != null && header.getCells() != null){
			return getTotalCell(header.getCells());
		} else if(rows != null && rows.size() > 0){
			if(rows.get(0).getCells() != null){
				return getTotalCell(rows.get(0).getCells());
			}
		}
		// -1 is returned when there is no header and no row, or when the first row has null cells.
		return -1;
	}

	/**
	 * Total cell with colspan
	 * @param cells
	 * @return int total cell including colspan.
	 */
	private int getTotalCell(List<PageCellContent> cells) {
		// The count is the sum of colspans, not the number of cells. For example, cells with
		// colspan 1, 2 and 1 give 4.
		int i = 0;
		for(PageCellContent pageCellContent : cells){
			i += pageCellContent.getColSpan();
		}
		
		return i;
	}

	public PageContentAlignment getHorizontalAlignment() {
		return horizontalAlignment;
	}


	public void setHorizontalAlignment(PageContentAlignment horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}


	public PageContentAlignment getVerticalAlignment() {
		return verticalAlignment;
	}


	public void setVerticalAlignment(PageContentAlignment verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}


	public boolean isRepeatHeaderOnEachPage() {
		return repeatHeaderOnEachPage;
	}


	public void setRepeatHeaderOnEachPage(boolean repeatHeaderOnEachPage) {
		this.repeatHeaderOnEachPage = repeatHeaderOnEachPage;
	}
	
	
	@Override
	public PageContent createCopy() {
		return new PageTableContent(this);
	}
	
	public int getFirstNFixedColumn() {
		return firstNFixedColumn;
	}

	public void setFirstNFixedColumn(int firstNFixedColumn) {
		this.firstNFixedColumn = firstNFixedColumn;
	}

	/**
	 * Provide column widths for all the columns (including fixed columns) in the table.
	 * @param columnWidths
	 */
	public void setColumnWidths(Float... columnWidths) {
		// A null argument becomes an empty list. The list from Arrays.asList is fixed-size and
		// wraps the varargs array.
		this.columnWidths = columnWidths != null ? Arrays.asList(columnWidths) : Collections.EMPTY_LIST;
	}

	public List<Float> getColumnWidths() {
		return columnWidths;
	}

	/**
	 * Returns the first fixedNColumns widths followed by the widths in [startIndex, endIndex). For
	 * example, widths [10,20,30,40,50] with fixed 1, start 3 and end 5 give [10,40,50]. It returns
	 * null when no widths were set. An out-of-range index makes subList throw.
	 */
	public float[] getColumnWidths(int fixedNColumns, int startIndex, int endIndex) throws MfgCommonsException {
		if(columnWidths == null){
			return null;
		}
		// The widths must match getTotalNumberOfColumns exactly. A table with no header and no
		// rows reports -1, so this always throws for it.
		if(columnWidths.size() != this.getTotalNumberOfColumns()){
			throw new MfgCommonsException(ExportToPDFException.COLUMN_WIDTH_NOT_PROVIDED_FOR_ALL, "Column width not provided for all the columns");
		}
		
		List<Float> widths = new ArrayList<Float>();
		if(fixedNColumns > 0){
			widths.addAll(columnWidths.subList(0, fixedNColumns));
		}
		widths.addAll(columnWidths.subList(startIndex, endIndex));	
		
	    float [] widthArray = new float[widths.size()];
	    for(int i = 0; i < widths.size(); i++){
	    	widthArray[i] = widths.get(i);
	    }
		
		return widthArray;
	}

	public TablePostProcessor getPostProcessor() {
		return postProcessor;
	}

	public void setPostProcessor(TablePostProcessor postProcessor) {
		this.postProcessor = postProcessor;
	}
	
	/**
	 * This is not supported with Table, So <code>UnsupportedOperationException</code> will be thrown
	 * @param borderType
	 */
	@Override
	public void setBorderType(BorderType... borderType) {
		throw new UnsupportedOperationException("Border is not supported by current API");
	}
	
	/**
	 * This is not supported with Table, So <code>UnsupportedOperationException</code> will be thrown
	 * @param borderColor
	 */
	@Override
	public void setBorderColor(Color borderColor) {
		throw new UnsupportedOperationException("Border is not supported by current API");
	}


	/**
	 * This is not supported with Table, So <code>UnsupportedOperationException</code> will be thrown
	 * @param borderWidth
	 */
	@Override
	public void setBorderWidth(Float borderWidth) {
		throw new UnsupportedOperationException("Border is not supported by current API");
	}

	
	/**
	 * If keepTogether is true entire table content will be moved to a new page instead of breaking in middle of the page.
	 * 
	 * @param keepTogether flag to specify if table content be kept together
	 */
	public void setKeepTogether(boolean keepTogether) {
		this.keepTogether = keepTogether;
	}

	public boolean isKeepTogether() {
		return keepTogether;
	}

	public int getFirstNFixedRows() {
		return firstNFixedRows;
	}


	public void setFirstNFixedRows(int firstNFixedRows) {
		this.firstNFixedRows = firstNFixedRows;
	}
}
