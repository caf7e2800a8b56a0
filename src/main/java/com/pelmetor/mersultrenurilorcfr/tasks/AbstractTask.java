/*
 * Base for background tasks whose string result is handed to the IHtml parent's showHTML on the UI
 * thread.
 */
package com.pelmetor.mersultrenurilorcfr.tasks;

import android.os.AsyncTask;

import com.pelmetor.mersultrenurilorcfr.utils.IHtml;

public abstract class AbstractTask extends AsyncTask<String, Void, String> {

	protected IHtml parent;

	public AbstractTask(IHtml parent) {
		this.parent = parent;
	}

	@Override
	protected void onPostExecute(String result) {
		parent.showHTML(result);
	}
}
