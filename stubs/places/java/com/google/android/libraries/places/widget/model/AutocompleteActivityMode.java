/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), whose served versions
 * lack the calls this app makes; it is not the real SDK. Written from this app's calls only. The
 * autocomplete screen is Google's and is not part of it: the app gets the chosen Place back in the
 * result Intent (Autocomplete.EXTRA_PLACE).
 */
package com.google.android.libraries.places.widget.model;

/**
 * How the autocomplete screen is shown: OVERLAY lays it over the calling screen.
 */
public enum AutocompleteActivityMode {
    OVERLAY
}
