package com.ralnoro.mfg.commons.server.export.pdf.vo;

import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.BorderType;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageContentType;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds information of the content that needs to be placed on PDF page
 * This is the base class for all the different type of content
 * 
 *
 */
public abstract class PageContent {

  private String bookmarkId;
  private boolean bookMarkRequired;
  /**
   * Protected so subclasses can set it in their constructors, as PageImageContent does with Image.
   */
  protected PageContentType contentType;
  private List<BorderType> borderTypeList;
  private Color borderColor;
  private Float borderWidth;
  
  /**
   * Used by subclass copy constructors. The border type list is shared by reference with the
   * source, not duplicated.
   */
  protected void init(PageContent pageContent) {
    this.bookmarkId = pageContent.getBookmarkId();
    this.contentType = pageContent.getContentType();
    this.bookMarkRequired = pageContent.isBookMarkRequired();
    this.borderTypeList = pageContent.getBorderType();
    this.borderColor = pageContent.getBorderColor();
    this.borderWidth = pageContent.getBorderWidth();
  }

  /**
   * @return the bookmarkId
   */
  public String getBookmarkId() {
    return bookmarkId;
  }

  /**
   * Set the bookmark to use
   * 
   * @param bookmarkId
   *          the bookmarkId to set
   */
  public void setBookmarkId(String bookmarkId) {
    // Setting an id also marks a bookmark as required, even when the id is null.
    this.bookmarkId = bookmarkId;
    this.bookMarkRequired = true;
  }

  /**
   * Helper method to create page bookmark
   * @param id
   * @param label : Label to show for bookmark
   * @param font
   * @return the created bookmark
   */
  public PageBookmark createBookmark(String id, String label, PageContentFont font) {
    // The content and the returned bookmark share the same id.
    this.setBookmarkId(id);
    return new PageBookmark(id, label, font);
  }

  /**
   * @return the bookMarkRequired
   */
  public boolean isBookMarkRequired() {
    return bookMarkRequired;
  }

  /**
   * @param bookMarkRequired
   *          the bookMarkRequired to set
   */
  public void setBookMarkRequired(boolean bookMarkRequired) {
    this.bookMarkRequired = bookMarkRequired;
  }

  /**
   * @return the contentType
   */
  public PageContentType getContentType() {
    return contentType;
  }

  /**
   * @param contentType
   *          the contentType to set
   */
  public void setContentType(PageContentType contentType) {
    this.contentType = contentType;
  }

  /**
   * Make a copy of the PageContent
   * 
   * @return the PageContent instance
   */
  public abstract PageContent createCopy();

  /**
   * get the border width
   * 
   * @return the borderWidth
   */
  public Float getBorderWidth() {
    return borderWidth;
  }

  /**
   * Specify the width of the border that should be used
   * 
   * @param borderWidth
   *          the border width to set
   */
  public void setBorderWidth(Float borderWidth) {
    this.borderWidth = borderWidth;
  }

  public List<BorderType> getBorderType() {
    return borderTypeList;
  }

  public void setBorderType(BorderType... borderType) {
    // Both a null array and an empty call give an empty list. The list from Arrays.asList is
    // fixed-size, so add or remove on it throws UnsupportedOperationException. The list stays null
    // until this method is called.
    this.borderTypeList = borderType == null ? Collections
    .<BorderType> emptyList() : Arrays.asList(borderType);
  }

  public Color getBorderColor() {
    return borderColor;
  }
  
  /**
   * Specify the color of the border that should be created.
   * 
   * @param borderColor the color to use for drawing a border (if any)
   */
  public void setBorderColor(Color borderColor) {
    this.borderColor = borderColor;
  }
}
