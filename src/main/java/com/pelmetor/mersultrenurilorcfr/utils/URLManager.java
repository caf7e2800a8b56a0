/*
 * Holds the intent extra keys passed between screens and the page addresses, each formed by
 * appending a page name to ROOT.
 */
package com.pelmetor.mersultrenurilorcfr.utils;

public class URLManager {

	public static final String ROOT = "http://informaremt.cfrcalatori.ro/imtif/";

	public static final String KEY_URL = "KEY_URL";
	
	public static final String KEY_TITLE = "KEY_TITLE";
	
	public static final String TRAIN_INFO = ROOT + "mcTrs.aspx";
	
	public static final String STATION_DETAILS = ROOT + "mPleSos.aspx";
	
	public static final String ROUTES = ROOT + "mrute.aspx";
}
