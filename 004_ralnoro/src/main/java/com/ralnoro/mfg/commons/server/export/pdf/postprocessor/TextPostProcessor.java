package com.ralnoro.mfg.commons.server.export.pdf.postprocessor;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTextContent;

/**
* This interface is used to apply any changes to the element (Phrase, Paragraph or Chunk) being added to the cell
* @see PageTextContent
**/
public interface TextPostProcessor {

	/**
	 * This interface is used to apply any changes to the element (Phrase, Paragraph or Chunk) being added to the cell
	 * @param document
	 * @param element
	 * @param pageTextContent
	 */
	public void doPostProcess(Document document, Element element, PageTextContent pageTextContent);

}
