package com.ralnoro.mfg.commons.server.export.pdf.vo;

import java.util.List;

/**
 * Holding details to create a PDF Bookmark
 * 
 *
 */
public class PageBookmark {
  /**
   * PageContent.createBookmark stores this same id as the content's bookmarkId, which ties the
   * entry to that content.
   */
  private String id;
  private String label;
  /**
   * False unless setDefaultOpen(true) is called.
   */
  private boolean defaultOpen;
  private PageContentFont font;

  /**
   * Stays null until setChildren is called, so a bookmark with no nested entries may return null
   * here.
   */
  private List<PageBookmark> children;

  /**
   * Public constructor with the minimum information required for a bookmark
   * @param id
   * @param label
   */
  public PageBookmark(String id, String label) {
    // Leaves the font null.
    this(id, label, null);
  }

  /**
   * Public constructor with font for the bookmark
   * @param id
   * @param label
   * @param font
   */
  public PageBookmark(String id, String label, PageContentFont font) {
    this.id = id;
    this.label = label;
    this.font = font;
  }

  /**
   * @return the id
   */
  public String getId() {
    return id;
  }

  /**
   * @param id the id to set
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * @return the lable
   */
  public String getLabel() {
    return label;
  }

  /**
   * @param lable the lable to set
   */
  public void setLabel(String lable) {
    this.label = lable;
  }

  /**
   * @return the children
   */
  public List<PageBookmark> getChildren() {
    return children;
  }

  /**
   * @param children the children to set
   */
  public void setChildren(List<PageBookmark> children) {
    this.children = children;
  }

  /**
   * @return the defaultOpen
   */
  public boolean isDefaultOpen() {
    return defaultOpen;
  }

  /**
   * @param defaultOpen the defaultOpen to set
   */
  public void setDefaultOpen(boolean defaultOpen) {
    this.defaultOpen = defaultOpen;
  }

  /**
   * @return the font
   */
  public PageContentFont getFont() {
    return font;
  }

  /**
   * @param font the font to set
   */
  public void setFont(PageContentFont font) {
    this.font = font;
  }

}
