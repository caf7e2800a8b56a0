package com.pelmetor.mersultrenurilorcfr.ui;

/**
 * One row of the navigation drawer: its title and the icon drawn beside it.
 */
public class DrawerItem {
	public String title;
	/**
	 * A drawable resource id, given to ImageView.setImageResource by DrawerAdapter.
	 */
	public int imgResID;

	public DrawerItem(String title, int imgResID) {
		this.title = title;
		this.imgResID = imgResID;
	}
}
