/*
 * Holds one delivery address as strings and fills it from two sources: a server JSON object via
 * setDataObj, or a Places autocomplete result via setAddressFromAutocomplete. setData parses a
 * JSON array into new Address objects collected in this instance's addressList, so one instance
 * acts as a list holder while its entries carry the data. getFormattedAddress builds a one-line
 * label only when all core parts are present.
 */
package it.elnetro.deleat.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;

import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address {

    private String addressId;
    private String addressName;
    private String addressStreet;
    private String addressStreetNumber;
    private String addressCity;
    private String addressCap;
    private String addressProvince;

    private String addressNation;
    private String addressNationCode;
    private String addressPhone;
    private String addressNote;

    private String addressLatitude;
    private String addressLongitude;

    private String addressComplete;

    /**
     * Owned by this instance and appended to by setData; nothing in this class clears it between
     * calls.
     */
    private List<Address> addressList = new ArrayList<>();

    /**
     * Fields to request when fetching a Place; setAddressFromAutocomplete reads the address
     * components and LatLng from the result and returns early without them.
     */
    public static List<Place.Field> getPlaceFields(){

        return Arrays.asList(
                Place.Field.ID,
                Place.Field.NAME,
                Place.Field.ADDRESS_COMPONENTS,
                Place.Field.ADDRESS,
                Place.Field.LAT_LNG);
    }

    /**
     * useraddressid and address_name are required and throw JSONException when missing; the id is
     * read with get and String.valueOf so a numeric or a string id both become text. Every other
     * key is optional, and a missing one leaves its field as it was.
     */
    public void setDataObj(JSONObject obj) throws JSONException {

        setAddressId(String.valueOf(obj.get("useraddressid")));
        setAddressName(obj.getString("address_name"));

        if(obj.has("address")) setAddressStreet(obj.getString("address"));
        if(obj.has("house_number")) setAddressStreetNumber(obj.getString("house_number"));
        if(obj.has("city")) setAddressCity(obj.getString("city"));
        if(obj.has("cap")) setAddressCap(obj.getString("cap"));
        if(obj.has("province")) setAddressProvince(obj.getString("province"));
        if(obj.has("telephone")) setAddressPhone(obj.getString("telephone"));
        if(obj.has("country_string")) setAddressNation(obj.getString("country_string"));
        if(obj.has("countryidfk")) setAddressNationCode(obj.getString("countryidfk"));
        if(obj.has("latitude")) setAddressLatitude(obj.getString("latitude"));
        if(obj.has("longitude")) setAddressLongitude(obj.getString("longitude"));
        if(obj.has("note")) setAddressNote(obj.getString("note"));
        if(obj.has("complete")) setAddressComplete(obj.getString("complete"));

    }

    /**
     * Each call appends to addressList and returns that same list, so calling it twice on one
     * instance with a 3-element array gives 6 entries; an element failing setDataObj aborts the
     * loop with the entries before it already added.
     */
    public List<Address> setData(JSONArray arr) throws JSONException {

        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);

            Address address = new Address();
            address.setDataObj(obj);
            addressList.add(address);
        }

        return addressList;
    }

    /**
     * Street, number, city, postal code, province, nation and nation code are cleared first, while
     * id, name, phone, note, coordinates and complete are not; an early return on missing
     * components or LatLng therefore leaves those seven null and the old coordinates in place.
     */
    public void setAddressFromAutocomplete(Place place) {

        AddressComponents addressComponents = place.getAddressComponents();

        // Empty address data
        clearData();

        if(addressComponents == null) return;
            LatLng latLng = place.getLatLng();
            if(latLng == null) return;

        List<AddressComponent> addressComponentList = addressComponents.asList();

            setAddressLatitude(String.valueOf(latLng.latitude));
            setAddressLongitude(String.valueOf(latLng.longitude));

        // Only the first type of each component decides where it goes, and components whose first
        // type matches none of the six cases are skipped; province and nation code take the short
        // name, the rest the full name.
        for (AddressComponent addressComponent : addressComponentList) {
            final List<String> types = addressComponent.getTypes();

            switch (types.get(0)){

                case "route":
                    setAddressStreet(addressComponent.getName());
                    break;

                case "street_number":
                    setAddressStreetNumber(addressComponent.getName());
                    break;

                case "locality":
                    setAddressCity(addressComponent.getName());
                    break;

                case "postal_code":
                    setAddressCap(addressComponent.getName());
                    break;

                case "administrative_area_level_2":
                    setAddressProvince(addressComponent.getShortName());
                    break;

                case "country":
                    setAddressNation(addressComponent.getName());
                    setAddressNationCode(addressComponent.getShortName());
                    break;

            }
        }

    }

    /**
     * Returns the empty string unless all seven parts pass the Util.isEmpty check; the nation code
     * is required but not printed. For example street Main, number 5, cap 10100, city Town,
     * province TW, nation Land give "Main, 5, 10100 Town TW, Land".
     */
    public String getFormattedAddress(){

        StringBuilder address = new StringBuilder();
        if (!Util.isEmpty(getAddressStreet()) && !Util.isEmpty(getAddressStreetNumber())
                && !Util.isEmpty(getAddressCity()) && !Util.isEmpty(getAddressCap())
                && !Util.isEmpty(getAddressProvince()) && !Util.isEmpty(getAddressNation())
                && !Util.isEmpty(getAddressNationCode()))
            return address.
                append(getAddressStreet()).
                append(", ").
                append(getAddressStreetNumber()).
                append(", ").
                append(getAddressCap()).
                append(" ").
                append(getAddressCity()).
                append(" ").
                append(getAddressProvince()).
                append(", ").
                append(getAddressNation()).
                toString();
        return "";
    }

    /**
     * Resets exactly the seven parts that setAddressFromAutocomplete can fill back in, which are
     * also the seven that getFormattedAddress checks.
     */
    private void clearData() {

        setAddressStreet(null);
        setAddressStreetNumber(null);
        setAddressCity(null);
        setAddressCap(null);
        setAddressProvince(null);
        setAddressNation(null);
        setAddressNationCode(null);
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressStreet() {
        return addressStreet;
    }

    public void setAddressStreet(String addressStreet) {
        this.addressStreet = addressStreet;
    }

    public String getAddressStreetNumber() {
        return addressStreetNumber;
    }

    public void setAddressStreetNumber(String addressStreetNumber) {
        this.addressStreetNumber = addressStreetNumber;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressCap() {
        return addressCap;
    }

    public void setAddressCap(String addressCap) {
        this.addressCap = addressCap;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public String getAddressNation() {
        return addressNation;
    }

    public void setAddressNation(String addressNation) {
        this.addressNation = addressNation;
    }

    public String getAddressNationCode() {
        return addressNationCode;
    }

    public void setAddressNationCode(String addressNationCode) {
        this.addressNationCode = addressNationCode;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public void setAddressPhone(String addressPhone) {
        this.addressPhone = addressPhone;
    }

    public String getAddressNote() {
        return addressNote;
    }

    public void setAddressNote(String addressNote) {
        this.addressNote = addressNote;
    }

    public String getAddressLatitude() {
        return addressLatitude;
    }

    public void setAddressLatitude(String addressLatitude) {
        this.addressLatitude = addressLatitude;
    }

    public String getAddressLongitude() {
        return addressLongitude;
    }

    public void setAddressLongitude(String addressLongitude) {
        this.addressLongitude = addressLongitude;
    }

    public String getAddressComplete() {
        return addressComplete;
    }

    public void setAddressComplete(String addressComplete) {
        this.addressComplete = addressComplete;
    }

    /**
     * Returns the same list object that setData appends to, so changes made by the caller show up
     * in later setData results.
     */
    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }


}
