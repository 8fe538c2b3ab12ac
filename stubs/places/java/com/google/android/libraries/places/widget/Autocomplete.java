/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), whose served versions
 * lack the calls this app makes; it is not the real SDK. Written from this app's calls only. The
 * autocomplete screen is Google's and is not part of it: the app gets the chosen Place back in the
 * result Intent (Autocomplete.EXTRA_PLACE).
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the autocomplete screen and reads its answer.
 */
public class Autocomplete {

    /**
     * Action of the intent that opens the autocomplete screen.
     */
    public static final String ACTION_AUTOCOMPLETE = "com.google.android.libraries.places.widget.AUTOCOMPLETE";
    /**
     * Extras of that intent: the mode's name and the names of the requested fields.
     */
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_FIELDS = "fields";
    /**
     * Extra of the result intent that carries the chosen Place.
     */
    public static final String EXTRA_PLACE = "place";

    /**
     * The Place in a RESULT_OK intent from the autocomplete screen; null if it holds none.
     */
    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    public static class IntentBuilder {

        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        /**
         * Throws IllegalStateException when Places.initialize has not run.
         */
        public Intent build(Context context) {
            if (!Places.isInitialized()) {
                throw new IllegalStateException("Places must be initialized first.");
            }
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field field : fields) {
                names.add(field.name());
            }
            Intent intent = new Intent(ACTION_AUTOCOMPLETE);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_MODE, mode.name());
            intent.putStringArrayListExtra(EXTRA_FIELDS, names);
            return intent;
        }
    }
}
