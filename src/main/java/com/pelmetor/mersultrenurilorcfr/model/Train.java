/*
 * Holds one train leg of a route as text fields cut from the timetable page, plus its attributes,
 * and can show or hide an icon depending on whether a given attribute is present.
 */
package com.pelmetor.mersultrenurilorcfr.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Train {
	public String date;
	public String url;
	public String id;
	public String departure;
	public String destination;
	public String departureTime;
	public String destinationTime;
	public String distance;
	
	/**
	 * Set to an empty list only by the no-argument constructor; the field constructor leaves it
	 * unset.
	 */
	public List<TrainAttribute> attributes;

	public Train() {
		attributes = new ArrayList<TrainAttribute>();
	}
	public Train(String date, String id, String departure, String destination, String departureTime,
			String destinationTime, String distance) {
		this.date = date;
		this.id = id;
		this.departure = departure;
		this.destination = destination;
		this.departureTime = departureTime;
		this.destinationTime = destinationTime;
		this.distance = distance;
	}
	
	// Set the TrainAttribute icon's visibility to INVISIBLE if it misses
	public void checkAttribute(View tAImage, String fileName) {
		// Starts hidden and turns visible on any case-insensitive title match, so duplicate
		// matches still give VISIBLE; INVISIBLE keeps the icon's layout space.
		tAImage.setVisibility(View.INVISIBLE);
		for(TrainAttribute attribute : attributes) {
			if(attribute.title.toLowerCase().equals(fileName.toLowerCase())) {
				tAImage.setVisibility(View.VISIBLE);
			}
		}
	}
}
