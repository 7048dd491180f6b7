package com.ralnoro.mfg.commons.server.export.pdf.vo;

import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageContentAlignment;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds information for PDF table row
 * 
 *
 */
public class PageRowContent extends PageContent {
  private List<PageCellContent> cells;
  private Color rowBackgroundColor;
  private PageContentFont rowFont;
  private boolean noWrap;
  private PageContentAlignment horizontalAlignment;
  private PageContentAlignment verticalAlignment;

  /**
   * The list is stored as given and contentType is left unset.
   */
  public PageRowContent(List<PageCellContent> cells) {
    this.cells = cells;
  }

  public PageRowContent(PageRowContent row) {
    init(row);
    this.rowBackgroundColor = row.getRowBackgroundColor();
    this.rowFont = row.getRowFont();
    this.noWrap = row.isNoWrap();
    this.horizontalAlignment = row.getHorizontalAlignment();
    this.verticalAlignment = row.getVerticalAlignment();
    
    // The source row must have a non-null cell list. Each cell is copied so edits to the new row's
    // cells do not reach the source, while the font and colors stay shared.
    this.cells = new ArrayList<PageCellContent>(row.getCells().size());
    for (PageCellContent cell : row.getCells()) {
      // The cast holds because PageCellContent.createCopy always returns a PageCellContent.
      cells.add((PageCellContent) cell.createCopy());
    }
  }

  /**
   * @return the cells
   */
  public List<PageCellContent> getCells() {
    return cells;
  }

  /**
   * @param cells
   *          the cells to set
   */
  public void setCells(List<PageCellContent> cells) {
    this.cells = cells;
  }

  /**
   * @return the rowBackgroundColor
   */
  public Color getRowBackgroundColor() {
    return rowBackgroundColor;
  }

  /**
   * @param rowBackgroundColor
   *          the rowBackgroundColor to set
   */
  public void setRowBackgroundColor(Color rowBackgroundColor) {
    this.rowBackgroundColor = rowBackgroundColor;
  }

  /**
   * @return the rowFont
   */
  public PageContentFont getRowFont() {
    return rowFont;
  }

  /**
   * @param rowFont
   *          the rowFont to set
   */
  public void setRowFont(PageContentFont rowFont) {
    this.rowFont = rowFont;
  }

  /**
   * @return the noWrap
   */
  public boolean isNoWrap() {
    return noWrap;
  }

  /**
   * @param noWrap
   *          the noWrap to set
   */
  public void setNoWrap(boolean noWrap) {
    this.noWrap = noWrap;
  }

  /**
   * @return the horizontalAlignment
   */
  public PageContentAlignment getHorizontalAlignment() {
    return horizontalAlignment;
  }

  /**
   * @param horizontalAlignment
   *          the horizontalAlignment to set
   */
  public void setHorizontalAlignment(PageContentAlignment horizontalAlignment) {
    this.horizontalAlignment = horizontalAlignment;
  }

  /**
   * @return the verticalAlignment
   */
  public PageContentAlignment getVerticalAlignment() {
    return verticalAlignment;
  }

  /**
   * @param verticalAlignment
   *          the verticalAlignment to set
   */
  public void setVerticalAlignment(PageContentAlignment verticalAlignment) {
    this.verticalAlignment = verticalAlignment;
  }

  @Override
  public PageContent createCopy() {
    return new PageRowContent(this);
  }

}
