package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics agent, which cannot be had here. It sends nothing: each
 * call is only logged.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		// Writes the API key itself to the debug log.
		Log.d(TAG, "session start " + apiKey + " " + context);
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session end " + context);
	}

	public static void onEvent(String eventId) {
		Log.d(TAG, "event " + eventId);
	}
}
