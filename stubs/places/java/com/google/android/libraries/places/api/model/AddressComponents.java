/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), whose served versions
 * lack the calls this app makes; it is not the real SDK. Written from this app's calls only. The
 * autocomplete screen is Google's and is not part of it: the app gets the chosen Place back in the
 * result Intent (Autocomplete.EXTRA_PLACE).
 */
package com.google.android.libraries.places.api.model;

import java.util.List;

public class AddressComponents {

    private final List<AddressComponent> components;

    public AddressComponents(List<AddressComponent> components) {
        this.components = components;
    }

    public List<AddressComponent> asList() {
        return components;
    }
}
