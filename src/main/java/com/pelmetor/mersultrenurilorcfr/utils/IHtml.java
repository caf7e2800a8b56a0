package com.pelmetor.mersultrenurilorcfr.utils;

/**
 * Receives the result of an AbstractTask once it finishes.
 */
public interface IHtml {

	/**
	 * Invoked when a background task finishes; the argument is null on failure.
	 */
	public void showHTML(String html);
}
