/*
 * Text kinds; only Paragraph accepts added content, and Link needs a reference.
 */
package com.ralnoro.mfg.commons.server.export.pdf.vo.constants;

public enum PageTextContentType {
	
	Paragraph, Phrase, Chunk, Link;
	
	
}
