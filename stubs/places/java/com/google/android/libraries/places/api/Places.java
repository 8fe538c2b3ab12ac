/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), whose served versions
 * lack the calls this app makes; it is not the real SDK. Written from this app's calls only. The
 * autocomplete screen is Google's and is not part of it: the app gets the chosen Place back in the
 * result Intent (Autocomplete.EXTRA_PLACE).
 */
package com.google.android.libraries.places.api;

import android.content.Context;

/**
 * Holds the API key the autocomplete needs; it must be set before an autocomplete intent is built.
 */
public class Places {

    private static String apiKey;

    public static void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
