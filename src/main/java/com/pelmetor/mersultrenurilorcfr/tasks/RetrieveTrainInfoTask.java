/*
 * Parses the first stations HTML argument in the background and stores the stations in TheState.
 * The returned marker string only signals success, so the parent must read the data from TheState.
 */
package com.pelmetor.mersultrenurilorcfr.tasks;

import com.pelmetor.mersultrenurilorcfr.model.Station;
import com.pelmetor.mersultrenurilorcfr.model.TheState;
import com.pelmetor.mersultrenurilorcfr.parsing.TrainInfoHtmlParser;
import com.pelmetor.mersultrenurilorcfr.utils.IHtml;

public class RetrieveTrainInfoTask extends AbstractTask {

	public RetrieveTrainInfoTask(IHtml parent) {
		super(parent);
	}

	@Override
	protected String doInBackground(String... stationsHtml) {
		// Input that is null, missing or shorter than 110 characters is treated as failure and
		// yields null.
		if (stationsHtml == null || stationsHtml.length == 0
				|| stationsHtml[0] == null || stationsHtml[0].length() < 110) {
			return null;
		}

		TrainInfoHtmlParser parser = new TrainInfoHtmlParser();
		Station[] stations = parser.getData(stationsHtml[0]).toArray(
				new Station[0]);

		TheState.get().setStations(stations);

		return stations != null ? "anything" : null;
	}
}
