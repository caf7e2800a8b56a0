/*
 * Parses the first routes HTML argument off the UI thread and stores the routes in TheState. The
 * returned marker only signals success to the parent's showHTML; null or missing input yields
 * null.
 */
package com.pelmetor.mersultrenurilorcfr.tasks;

import com.pelmetor.mersultrenurilorcfr.model.Route;
import com.pelmetor.mersultrenurilorcfr.model.TheState;
import com.pelmetor.mersultrenurilorcfr.parsing.RoutesHtmlParser;
import com.pelmetor.mersultrenurilorcfr.utils.IHtml;

public class RetrieveRoutesTask extends AbstractTask {

	public RetrieveRoutesTask(IHtml parent) {
		super(parent);
	}

	@Override
	protected String doInBackground(String... routesHtml) {
		if (routesHtml == null || routesHtml.length == 0
				|| routesHtml[0] == null) {
			return null;
		}

		RoutesHtmlParser parser = new RoutesHtmlParser();
		Route[] routes = parser.getData(routesHtml[0]).toArray(new Route[0]);

		TheState.get().setRoutes(routes);

		return routes != null ? "anything" : null;
	}

}
