package com.pelmetor.mersultrenurilorcfr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmetor.mersultrenurilorcfr.utils.IHtml;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays the WebView's part, which Robolectric does not: page loads, the screen that the second
 * load asks for, and the page's HTML handed back through "HtmlViewer". Background tasks wait in
 * an executor until the page has been handed back.
 */
final class WebPart {

	/**
	 * AsyncTask work queues here and runs only in runAll().
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	WebPart() {
		// The override is static, so the last WebPart made sets the executor every AsyncTask uses.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	static WebView webView(Activity activity) {
		return (WebView) activity.findViewById(R.id.webView);
	}

	/** The form page loads, then the submitted one; returns the controller of the details screen that opens. */
	<T extends Activity> ActivityController<T> submit(MainActivity search, Class<T> detailsClass) {
		WebView webView = webView(search);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Read once: each finished load makes the screen load its "javascript:" address.
		String page = shadowOf(webView).getLastLoadedUrl();
		// The first finish is the form page, the second the submitted one, which starts the
		// details screen.
		client.onPageFinished(webView, page);
		client.onPageFinished(webView, page);
		Intent next = shadowOf(search).getNextStartedActivity();
		return Robolectric.buildActivity(detailsClass, next).setup();
	}

	/** Hands the loaded page to the search screen, as the page's script does. */
	static void showPage(MainActivity search, String page) {
		((IHtml) shadowOf(webView(search)).getJavascriptInterface("HtmlViewer")).showHTML(page);
	}

	/** Hands the page back and lets the task that it starts finish. */
	void handBack(MainActivity search, String page) {
		showPage(search, page);
		settle();
	}

	void settle() {
		// Finished tasks post to the main looper, which may queue more work, so both are drained
		// until no task is left.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
	}
}
