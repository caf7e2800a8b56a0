/*
 * Holds one stop of a train's itinerary: links to the stop page and its image, plus arrival and
 * departure times kept as text.
 */
package com.pelmetor.mersultrenurilorcfr.model;

public class Station {
	public String imageUrl;
	public String url;
	public String arrivalTime;
	public String departureTime;
	
	public Station() {}
	public Station(String imageUrl, String url, String arrivalTime, String departureTime) {
		this.imageUrl = imageUrl;
		this.url = url;
		this.arrivalTime = arrivalTime;
		this.departureTime = departureTime;
	}
}
