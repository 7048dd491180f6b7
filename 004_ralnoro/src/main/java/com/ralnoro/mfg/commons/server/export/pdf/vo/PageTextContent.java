package com.ralnoro.mfg.commons.server.export.pdf.vo;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.server.export.pdf.exception.ExportToPDFException;
import com.ralnoro.mfg.commons.server.export.pdf.postprocessor.TextPostProcessor;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.BorderType;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageContentAlignment;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageContentType;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageTextContentType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for rendering texts in PDF document.
 *
 */
public class PageTextContent extends PageContent {
	
	private String text;

	private PageTextContentType textType;

	private PageContentFont textFont;

	private TextPostProcessor postProcessor;

	/**
	 * This default only survives the two-argument and link constructors. The three-argument
	 * constructor overwrites it, even with null.
	 */
	private PageContentAlignment alignment = PageContentAlignment.JUSTIFIED;

	/**
	 * The list is created up front so add() never meets a null list. The getter hands out this
	 * same mutable list.
	 */
	private List<PageTextContent> additionalTextContent = new ArrayList<PageTextContent>();

	private String reference;
	
	/**
	 * New page text content constructor with default text alignment JUSTIFIED
	 * 
	 * @param text text to render in the PDF
	 * @param textType other than <code>PageTextContentType.Link</code> type
	 * @throws MfgCommonsException <code>LINK_TYPE_REQUIRED_TEXT_AND_REFERENCE</code>
	 */
	public PageTextContent(String text, PageTextContentType textType) throws MfgCommonsException {
		// Delegating here keeps the Link type check in one place.
		this(text, textType, PageContentAlignment.JUSTIFIED);
	}
	

	/**
	 * New page text content constructor with alignment parameter.
	 * 
	 * @param text
	 * @param textType other than <code>PageTextContentType.Link</code> type
	 * @param alignment
	 * @throws MfgCommonsException <code>LINK_TYPE_REQUIRED_TEXT_AND_REFERENCE</code>
	 */
	public PageTextContent(String text, PageTextContentType textType, PageContentAlignment alignment) throws MfgCommonsException {
		super();
		// Link content needs a reference, which this constructor cannot take. Links must use the
		// (text, reference) constructor.
		if(PageTextContentType.Link == textType){
			throw new MfgCommonsException(ExportToPDFException.LINK_TYPE_REQUIRED_TEXT_AND_REFERENCE, "Link type required text and reference");
		}
		this.contentType = PageContentType.Text;
		this.text = text;
		this.textType = textType;
		this.alignment = alignment;
	}


	/**
	 * New link of type <code>PageTextContentType.Link</code>. To create other types pl. refer other public constructor.
	 * 
	 * @param text
	 * @param reference
	 * @throws MfgCommonsException
	 */
	public PageTextContent(String text, String reference) throws MfgCommonsException {
		// No Link check applies here, and neither text nor reference is checked for null.
		super();
		this.contentType = PageContentType.Text;
		this.text = text;
		this.textType = PageTextContentType.Link;
		this.reference = reference;
	}
	
	
	/**
	 * Text and reference get new String instances, while textFont and postProcessor are shared
	 * with the source. Nested contents are copied recursively. When the source list is empty, the
	 * copy keeps its own list from the field initializer, so the two never share a list.
	 */
	public PageTextContent(PageTextContent pageTextContent) {
		super();
		this.init(pageTextContent);
		this.text = pageTextContent.getText() != null ? new String(pageTextContent.getText()) : null;
		this.reference = pageTextContent.getReference() != null ? new String(pageTextContent.getReference()) : null;
		this.textType = pageTextContent.getTextType();
		this.textFont = pageTextContent.getTextFont();

		this.postProcessor = pageTextContent.getPostProcessor();
		this.alignment = pageTextContent.getAlignment();
		List<PageTextContent> additionalTextContents = pageTextContent.getAdditionalTextContent();
		if(additionalTextContents != null && additionalTextContents.size() > 0){
			// Copy additional text content if any
			this.additionalTextContent = new ArrayList<PageTextContent>(additionalTextContents.size());
			for(PageTextContent additionalTextContent : additionalTextContents){
				this.additionalTextContent.add(new PageTextContent(additionalTextContent));
			}
		}
	}


	/**
	 * Add additionl text content to the paragraph. If called on other than paragraph text type it will throw <code>MfgCommonsException</code> exception.<br>
	 * 
	 * @param text
	 * @param textType
	 * @param textFont
	 * @throws MfgCommonsException <code>MULTIPLE_CONTENT_NOT_SUPPORTED</code>
	 */
	public void add(String text, PageTextContentType textType, PageContentFont textFont) throws MfgCommonsException {
		// Only a Paragraph may hold nested pieces. The check is on this object's type, not on the
		// type being added.
		if(PageTextContentType.Paragraph != this.textType){
			throw new MfgCommonsException(ExportToPDFException.MULTIPLE_CONTENT_NOT_SUPPORTED, "You can only add multiple content in Paragraph type text content");
		}
		// Passing Link as textType throws LINK_TYPE_REQUIRED_TEXT_AND_REFERENCE from the
		// constructor before anything is added.
		PageTextContent pageTextContent = new PageTextContent(text, textType);
		pageTextContent.setTextFont(textFont);
		additionalTextContent.add(pageTextContent);
	}

	/**
	 * Add additionl link type content to the paragraph. If called on other than paragraph text type it will throw <code>MfgCommonsException</code> exception.<br>
	 * 
	 * @param text
	 * @param reference
	 * @param textFont
	 * @throws MfgCommonsException <code>MULTIPLE_CONTENT_NOT_SUPPORTED</code>
	 */
	public void add(String text, String reference, PageContentFont textFont) throws MfgCommonsException {
		if(PageTextContentType.Paragraph != this.textType){
			throw new MfgCommonsException(ExportToPDFException.MULTIPLE_CONTENT_NOT_SUPPORTED, "You can only add multiple content in Paragraph text content");
		}
		// Nested links go through the link constructor, so they are always of type Link.
		PageTextContent pageTextContent = new PageTextContent(text, reference);
		pageTextContent.setTextFont(textFont);
		additionalTextContent.add(pageTextContent);
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public PageTextContentType getTextType() {
		return textType;
	}

	public PageContentFont getTextFont() {
		return textFont;
	}

	public void setTextFont(PageContentFont textFont) {
		this.textFont = textFont;
	}

	public TextPostProcessor getPostProcessor() {
		return postProcessor;
	}

	public void setPostProcessor(TextPostProcessor postProcessor) {
		this.postProcessor = postProcessor;
	}
	
	public PageContentAlignment getAlignment() {
		return alignment;
	}


	public void setAlignment(PageContentAlignment alignment) {
		this.alignment = alignment;
	}

	public String getReference() {
		return reference;
	}


	public List<PageTextContent> getAdditionalTextContent() {
		return additionalTextContent;
	}


	@Override
	public PageContent createCopy() {
		return new PageTextContent(this);
	}
	
	
	/**
	 * This is not supported with Text, So <code>UnsupportedOperationException</code> will be thrown
	 * @param borderType
	 */
	@Override
	public void setBorderType(BorderType... borderType) {
		throw new UnsupportedOperationException("Border is not supported by current API");
	}
	
	/**
	 * This is not supported with Text, So <code>UnsupportedOperationException</code> will be thrown
	 * @param borderColor
	 */
	@Override
	public void setBorderColor(Color borderColor) {
		throw new UnsupportedOperationException("Border is not supported by current API");
	}


	/**
	 * This is not supported with Text, So <code>UnsupportedOperationException</code> will be thrown
	 * @param borderWidth
	 */
	@Override
	public void setBorderWidth(Float borderWidth) {
		throw new UnsupportedOperationException("Border is not supported by current API");
	}


}
