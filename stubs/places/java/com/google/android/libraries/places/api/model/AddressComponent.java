/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), whose served versions
 * lack the calls this app makes; it is not the real SDK. Written from this app's calls only. The
 * autocomplete screen is Google's and is not part of it: the app gets the chosen Place back in the
 * result Intent (Autocomplete.EXTRA_PLACE).
 */
package com.google.android.libraries.places.api.model;

import java.util.List;

/**
 * One part of an address: its name, its short name (e.g. a province or country code) and its
 * types, most specific first (e.g. "route", "locality", "postal_code").
 */
public class AddressComponent {

    private final String name;
    private final String shortName;
    private final List<String> types;

    public AddressComponent(String name, String shortName, List<String> types) {
        this.name = name;
        this.shortName = shortName;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
