/*
 * Base for parsers that first pick the relevant fragment out of a page with searchHtml and then
 * turn it into model objects with getData. Subclasses share a cursor string, line, that the
 * two-argument extractTag consumes from left to right, so successive calls read successive fields.
 */
package com.pelmetor.mersultrenurilorcfr.parsing;

import java.util.List;

public abstract class AbstractHtmlParser {
	protected String line;
	public abstract String searchHtml(String html);
	public abstract List<Object> getData(String html);
	/**
	 * A null startTag returns the text before endTag without moving the cursor. Otherwise the
	 * cursor moves one character past startTag: startTag <a href= on <a href="x"> leaves x">. A
	 * missing tag makes indexOf return -1, and the substring call then throws
	 * StringIndexOutOfBoundsException.
	 */
	protected String extractTag(String startTag, String endTag) {
		if(startTag == null) {
			return line.substring(0, line.indexOf(endTag));
		}
		else if(endTag == null) {
			line = line.substring(line.indexOf(startTag));
			line = line.substring(startTag.length()+1);
			return line;
		}
		else {
			line = line.substring(line.indexOf(startTag));
			line = line.substring(startTag.length()+1);
			
			return line.substring(0, line.indexOf(endTag));
		}
	}
	
	/**
	 * Makes the same cuts on the given string and leaves the shared cursor untouched.
	 */
	protected String extractTag(String theLine, String startTag, String endTag) {
		if(startTag == null) {
			return theLine.substring(0, theLine.indexOf(endTag));
		}
		else if(endTag == null) {
			theLine = theLine.substring(theLine.indexOf(startTag));
			return theLine.substring(startTag.length()+1);
		}
		else {
			theLine = theLine.substring(theLine.indexOf(startTag));
			theLine = theLine.substring(startTag.length()+1);
			
			return theLine.substring(0, theLine.indexOf(endTag));
		}
	}	
}
