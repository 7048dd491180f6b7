/*
 * Kinds of page content; table and text content set Table and Text.
 */
package com.ralnoro.mfg.commons.server.export.pdf.vo.constants;

public enum PageContentType {
	
	Table, Text, Image;

}
