/*
 * Turns the route search results page into Route objects. searchHtml finds the line holding the
 * results span, or returns null when the page reports no routes or has no such line. getData
 * splits that fragment on <br> and reads one train per line, cutting fields in the fixed order
 * they appear. Trains pile up until a price line closes them into a Route, so each route owns the
 * trains listed above its price line.
 */
package com.pelmetor.mersultrenurilorcfr.parsing;

import com.pelmetor.mersultrenurilorcfr.model.Route;
import com.pelmetor.mersultrenurilorcfr.model.Train;
import com.pelmetor.mersultrenurilorcfr.model.TrainAttribute;
import com.pelmetor.mersultrenurilorcfr.utils.URLManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class RoutesHtmlParser extends AbstractHtmlParser {
	
	private static final String END_TAG = "</div>";
	private static final String LINE_IGNORE_TAG = "<hr>";

	private static final String ROUTE_START_TAG = "ctl00_ContentPlaceHolder1_lblret";
	
	private static final String IS_ROUTE_TAG = "Planificare Calatorie";
	private static final String ROUTE_NOT_FOUND_TAG = "Nu exista rute";
	
	private static final String ROUTE_END_TAG = "</span>";
	
	private static final String PRICE_LINE_START_TAG = "<b>";
	private static final String PRICE_URL_START_TAG = "<a href=";
	private static final String PRICE_URL_END_TAG = "\" target=";
	
	private static final String DATE_END_TAG = "<a href=";
	
	private static final String TRAIN_ID_URL_START_TAG = "<a href=";
	private static final String TRAIN_ID_URL_END_TAG = "\"><font";
	
	private static final String TRAIN_ID_START_TAG = "]=\"\"";
	private static final String TRAIN_ID_END_TAG = "</font>";

	private static final String DEPARTURE_START_TAG = "&nbsp";
	private static final String DEPARTURE_END_TAG = "&nbsp;";
	
	private static final String DEPARTURE_TIME_START_TAG = "&nbsp;&nbsp";
	private static final String DEPARTURE_TIME_END_TAG = "&nbsp;";
	
	private static final String DESTINATION_TIME_START_TAG = "-&nbsp;&nbsp";
	private static final String DESTINATION_TIME_END_TAG = "&nbsp;";
	
	private static final String DESTINATION_START_TAG = "&nbsp;&nbsp";
	private static final String DESTINATION_END_TAG = "&nbsp;";
	
	private static final String DISTANCE_START_TAG = "&nbsp;&nbsp";
	private static final String DISTANCE_END_TAG = " &nbsp;";
		
	private static final String ATTRIBUTE_START_TAG = "alt=";
	private static final String ATTRIBUTE_END_TAG = "\" title=";
		
	public String searchHtml(String html) {
		String result = null;

		Scanner scan = new Scanner(html);
		while (scan.hasNextLine()) {
			String line = scan.nextLine().trim();
			
			// Search for train info start
			if (line.contains(ROUTE_START_TAG)) {
				if(line.contains(IS_ROUTE_TAG)) { 
					result = line.substring(0, line.indexOf(ROUTE_END_TAG));
					break;
				}
				else if(line.contains(ROUTE_NOT_FOUND_TAG)) {
					break;
				}
			}
			
		}
		return result;
	}

	// Returns "List<Route> routes"
	public List<Object> getData(String html) {
	
		List<Object> routes = new ArrayList<Object>();
		List<Train> trains = new ArrayList<Train>();
		
		// Lines before the first one starting with <i> are header text; train lines follow it.
		String[] lines = html.split("<br>");
		int i=0;
		
		for(; i<lines.length; ++i) {
			if(lines[i].startsWith("<i>")) break;
		}

		// i+1 skips the <i> line itself; if no such line exists, i equals lines.length, this loop
		// does not run and the list comes back empty.
		for(i=i+1; i<lines.length; ++i) {
			line = lines[i].trim().replaceAll(LINE_IGNORE_TAG, ""); // removes every hr tag from the line
			
			// Trains read after the last price line stay in the local list and are not returned.
			if(line.startsWith(END_TAG)) break;
			if(line.startsWith(LINE_IGNORE_TAG)) line=line.substring(LINE_IGNORE_TAG.length());
		
			if(line.startsWith(PRICE_LINE_START_TAG)) {
				Route route = new Route();
				route.priceUrl = "http://www.cfrcalatori.ro/";
				
				// Copies the pending trains before clearing so the route keeps its own list.
				route.trains.addAll(trains);
				trains.clear();
				routes.add(route);
			}
			else 
			{
				Train train = new Train();
				
				// The date is the text before the link and is read without moving the cursor; each
				// later call moves the cursor forward, so these calls must follow the order of
				// fields in the line.
				train.date = extractTag(null, TRAIN_ID_URL_START_TAG);
				train.url = URLManager.ROOT + extractTag(TRAIN_ID_URL_START_TAG, TRAIN_ID_URL_END_TAG);
				
				train.id = extractTag(TRAIN_ID_START_TAG, TRAIN_ID_END_TAG);
				train.departure = extractTag(DEPARTURE_START_TAG, DEPARTURE_END_TAG);
				// Departure time and destination share the same start tag, so they are told apart
				// only by position: each call takes the next &nbsp run after the field before it.
				train.departureTime = extractTag(DEPARTURE_TIME_START_TAG, DEPARTURE_TIME_END_TAG);
				train.destinationTime = extractTag(DESTINATION_TIME_START_TAG, DESTINATION_TIME_END_TAG);
				train.destination = extractTag(DESTINATION_START_TAG, DESTINATION_END_TAG);
				try {
					// Each attribute is the text after alt= up to " title=; once no alt= remains,
					// substring throws and the catch ends the loop.
					while(true) {		
						// keep parsing train attributes until there are no more
						train.attributes.add(new TrainAttribute(extractTag(ATTRIBUTE_START_TAG, ATTRIBUTE_END_TAG)));
					}					
				}
				catch (Exception e) {
					// Distance comes after the attributes and is read inside the catch; if this
					// cut also throws, the exception leaves getData and the train is not added.
					train.distance = extractTag(DISTANCE_START_TAG, DISTANCE_END_TAG);
					trains.add(train);
				}
			}
		}

		return routes;
	}
}
