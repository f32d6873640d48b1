package com.mirolix.scanningtranslation;

/**
 * One translated segment of a reply. Gson fills src and dst by field name.
 */
public class TR {

	private String src;
	private String dst;

	public String getSrc() {
		return src;
	}
	public String getDst() {
		return dst;
	}
}
