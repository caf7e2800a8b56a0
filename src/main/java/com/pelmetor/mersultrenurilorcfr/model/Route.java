/*
 * Holds one route's trains in the order they were read, together with the address used for the
 * route's price lookup.
 */
package com.pelmetor.mersultrenurilorcfr.model;

import java.util.ArrayList;
import java.util.List;

public class Route {
	public List<Train> trains;
	public String priceUrl;
	
	public Route() {
		trains = new ArrayList<Train>();
	}
	public Route(List<Train> trains, String priceUrl) {
		this.trains = trains;
		this.priceUrl = priceUrl;
	}
}
