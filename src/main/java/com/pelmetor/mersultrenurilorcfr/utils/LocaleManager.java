/*
 * Applies a Romanian or English locale to an activity's resources and saves the choice in private
 * shared preferences as the Language ordinal. initializeLocale restores the saved choice and
 * defaults to Romanian on first run; changeLocale applies and saves a new choice.
 */
package com.pelmetor.mersultrenurilorcfr.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.widget.TextView;

import com.pelmetor.mersultrenurilorcfr.R;

import java.util.Locale;

public class LocaleManager {

	/**
	 * Languages are stored by ordinal, so reordering these constants changes what saved values
	 * mean.
	 */
	public enum Language {

		RO,
		
		EN;
	}
	
	private static final String PREFS_FILE = "PREFS_FILE";

	private static final String PREFS_LOCALE = "PREFS_LOCALE";

	private static SharedPreferences prefsSettings;

	public static void initializeLocale(Activity context) {
		prefsSettings = context.getSharedPreferences(PREFS_FILE,
				Context.MODE_PRIVATE);
		int localeOrdinal = prefsSettings.getInt(PREFS_LOCALE, -1);

		// -1 is the default returned when no language has been saved yet.
		if (localeOrdinal == -1) {
			changeLocale(context, Language.RO);
			prefsSettings.edit().putInt(PREFS_LOCALE, Language.RO.ordinal())
					.apply();
		} else {
			changeLocale(context, localeOrdinal);
		}
	}

	private static void changeLocale(Activity activity, int languageOrdinal) {
		// Ordinal 0 maps to RO, and any other value falls back to EN.
		if (languageOrdinal == 0) {
			changeLocale(activity, Language.RO);
		} else {
			changeLocale(activity, Language.EN);
		}
	}

	public static void changeLocale(Activity activity, Language language) {
		String languageCode = language.equals(Language.RO) ? "ro" : "en";
		Locale locale = new Locale(languageCode);
		Locale.setDefault(locale);
		Configuration config = new Configuration();

		config.locale = locale;
		activity.getBaseContext()
				.getResources()
				.updateConfiguration(config,
						activity.getBaseContext().getResources()
								.getDisplayMetrics());

		// Views already on screen keep their text, so the title is reset from the updated
		// resources when the activity has one.
		TextView tTitle = (TextView) activity.findViewById(R.id.tTitle);
		if (tTitle != null) {
			tTitle.setText(activity.getResources().getString(R.string.title_name));
		}
		
		prefsSettings = activity.getSharedPreferences(PREFS_FILE,
				Context.MODE_PRIVATE);
		prefsSettings.edit().putInt(PREFS_LOCALE, language.ordinal()).apply();
	}
}
