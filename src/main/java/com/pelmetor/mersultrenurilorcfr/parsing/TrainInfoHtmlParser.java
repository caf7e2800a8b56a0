/*
 * Turns a train's itinerary page into Station objects. searchHtml scans for an error span and then
 * the results span. It returns the results fragment, the first 100 characters when the error line
 * was long, or null when no results line exists. getData splits the fragment on <br> and reads one
 * station per line, from the first link up to a closing div.
 */
package com.pelmetor.mersultrenurilorcfr.parsing;

import com.pelmetor.mersultrenurilorcfr.model.Station;
import com.pelmetor.mersultrenurilorcfr.utils.URLManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class TrainInfoHtmlParser extends AbstractHtmlParser {

	private static final String END_TAG = "</div>";
	
	private static final String ERROR_LINE_TAG = "ctl00_ContentPlaceHolder1_lblerr";
	private static final String ERROR_START_TAG = "align:left\"";
	private static final String ERROR_END_TAG = "</span>";
	
	private static final String TRAIN_INFO_START_TAG = "ctl00_ContentPlaceHolder1_lblret";
	private static final String TRAIN_INFO_END_TAG = "</span>";
	
	private static final String OFFER_START_TAG = "<img";
	
	private static final String DATE_START_TAG = "<strong>";
	private static final String DATE_END_TAG = "</strong>";
	
	
	private static final String STATION_URL_START_TAG = "<a href=";
	private static final String STATION_URL_END_TAG = "\"><img";

	private static final String STATION_IMG_START_TAG = " src=";
	private static final String STATION_IMG_END_TAG = "\"></a>";
	
	private static final String ARRIVAL_START_TAG = "</a>";
	private static final String ARRIVAL_NOT_DEFINED_TAG = "nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
	
	public String searchHtml(String html) {
		String result = null;
		boolean errorState = false;
		
		Scanner scan = new Scanner(html);
		while (scan.hasNextLine()) {
			line = scan.nextLine().trim();
			
			// Search for error line
			if (line.contains(ERROR_LINE_TAG)) {
				// Only the length is tested: a trimmed error line over 121 characters sets the
				// flag and a shorter one clears it, so the last error line seen before the results
				// line decides.
				if(line.trim().length() > 121) {
					errorState = true; // = error
				}
				else {
					errorState = false;
				}
			}
			
			// Search for train info start
			if (line.contains(TRAIN_INFO_START_TAG)) {
				if(!errorState) { // not an error -> train info up to the end tag
					result = line.substring(0, line.indexOf(TRAIN_INFO_END_TAG));
				}
				else { // errorState -> return error data
					// Takes a fixed 100-character prefix of the results line.
					result = line.substring(0, 100);
				}
				// Stops at the first results line, whichever branch ran.
				break;
			}
		}
		return result;
	}
	
	// Returns "List<Station> stations"
	public List<Object> getData(String html) {
		
		List<Object> stations = new ArrayList<Object>();
		String[] lines = html.split("<br>");
		int i=0;
		
		// Skips to the first line starting with a link; with none, both loops end and the list
		// comes back empty.
		for(; i<lines.length; ++i) {
			if(lines[i].startsWith(STATION_URL_START_TAG)) break;
		}

		for(; i<lines.length; ++i) {
			line = lines[i].trim();
			
			if(line.startsWith(END_TAG)) break;
			
			Station station = new Station();
			
			// Both addresses come back with &amp; entities, so "amp;" is removed to leave a plain
			// &.
			station.url = URLManager.ROOT
				+ extractTag(STATION_URL_START_TAG, STATION_URL_END_TAG).replaceAll("amp;", "");
			
			station.imageUrl = URLManager.ROOT
				+ extractTag(STATION_IMG_START_TAG, STATION_IMG_END_TAG).replaceAll("amp;", "");
		
			// Whatever follows the link holds the times. Because extractTag skips one extra
			// character, a blank arrival begins "nbsp;" rather than "&nbsp;".
			String time = extractTag(ARRIVAL_START_TAG, null).trim();
			if(time.startsWith("nbsp;")) {
				station.arrivalTime = "-";
				// Cuts one character past the blank-arrival run and returns the rest as the
				// departure time.
				station.departureTime = extractTag(time, ARRIVAL_NOT_DEFINED_TAG, null).trim();
			}
			else if(time.endsWith(END_TAG)) {
				// The last stop's text ends in the closing div, so arrival is what precedes the
				// first &nbsp; and there is no departure.
				station.arrivalTime = extractTag(time, null, "&nbsp;").trim();
				station.departureTime = "-";
			}
			else {
				// Otherwise the times are space-separated, arrival first and departure third:
				// "10:05 - 10:07" gives arrival 10:05 and departure 10:07.
				station.arrivalTime =  time.split(" ")[0];
				station.departureTime = time.split(" ")[2];
			}
			
			stations.add(station);
		}

		return stations;
	}
}
