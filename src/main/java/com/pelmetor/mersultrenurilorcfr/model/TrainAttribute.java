/*
 * Maps an attribute title from the timetable page to the drawable shown for it, comparing
 * case-insensitively and falling back to a placeholder drawable for unknown titles.
 */
package com.pelmetor.mersultrenurilorcfr.model;

import com.pelmetor.mersultrenurilorcfr.R;

public class TrainAttribute {
	public String title;
	public int resId;
	
	/**
	 * A null title throws NullPointerException at the first toLowerCase call.
	 */
	public TrainAttribute(String title) {
		this.title = title;
		if(title.toLowerCase().equals("clasa1")) {
			this.resId = R.drawable.clasa1;
		}
		else if(title.toLowerCase().equals("clasa2")) {
			this.resId = R.drawable.clasa2;
		}
		else if(title.toLowerCase().equals("cuseta4")) {
			this.resId = R.drawable.cuseta4;
		}
		else if(title.toLowerCase().equals("cuseta6")) {
			this.resId = R.drawable.cuseta6;
		}
		else if(title.toLowerCase().equals("dormit")) {
			// Both dormit and dormit1 map to the same dormit1 drawable.
			this.resId = R.drawable.dormit1;
		}
		else if(title.toLowerCase().equals("dormit1")) {
			this.resId = R.drawable.dormit1;
		}
		else if(title.toLowerCase().equals("biciclete")) {
			this.resId = R.drawable.biciclete;
		}
		else if(title.toLowerCase().equals("oferta")) {
			this.resId = R.drawable.oferta;
		}
		else
			this.resId = R.drawable.notdefined;
	}
}
