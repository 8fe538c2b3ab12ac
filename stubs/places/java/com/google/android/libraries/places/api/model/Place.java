/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), whose served versions
 * lack the calls this app makes; it is not the real SDK. Written from this app's calls only. The
 * autocomplete screen is Google's and is not part of it: the app gets the chosen Place back in the
 * result Intent (Autocomplete.EXTRA_PLACE).
 */
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A chosen place: its address parts and coordinates, either of which may be null. Parcelable, so
 * it travels in Intent extras.
 */
public class Place implements Parcelable {

    /**
     * The data an autocomplete request asks for.
     */
    public enum Field {
        ID,
        NAME,
        ADDRESS_COMPONENTS,
        ADDRESS,
        LAT_LNG
    }

    private final AddressComponents addressComponents;
    private final LatLng latLng;

    public Place(AddressComponents addressComponents, LatLng latLng) {
        this.addressComponents = addressComponents;
        this.latLng = latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Coordinates, then the number of parts (-1 for none) and each part's name, short name and
     * types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(latLng, flags);
        if (addressComponents == null) {
            dest.writeInt(-1);
        } else {
            List<AddressComponent> list = addressComponents.asList();
            dest.writeInt(list.size());
            for (AddressComponent component : list) {
                dest.writeString(component.getName());
                dest.writeString(component.getShortName());
                dest.writeStringList(component.getTypes());
            }
        }
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            LatLng latLng = in.readParcelable(LatLng.class.getClassLoader());
            AddressComponents addressComponents = null;
            int size = in.readInt();
            if (size >= 0) {
                List<AddressComponent> list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    String name = in.readString();
                    String shortName = in.readString();
                    List<String> types = new ArrayList<>();
                    in.readStringList(types);
                    list.add(new AddressComponent(name, shortName, types));
                }
                addressComponents = new AddressComponents(list);
            }
            return new Place(addressComponents, latLng);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
