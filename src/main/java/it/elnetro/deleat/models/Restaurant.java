/*
 * Maps restaurant JSON from the server into Restaurant objects. setDataArray walks an array and
 * has setData fill the id, phone, currency, delivery costs, default flag and cuisine types on a
 * fresh instance. It then builds a one-line address from the city, address, civic number and cap.
 * Optional keys are skipped when absent, and an unparseable currency code or cost falls back to
 * null or zero instead of ending the parse. The takeaway and selected flags are never set by
 * parsing, so they stay false until callers set them.
 */
package it.elnetro.deleat.models;

import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Restaurant {

    private String restaurantId;
    private String restaurantPhone;
    private String restaurantCity;
    private String restaurantAddress;
    /**
     * Currency text exactly as the server sends it. The parsed java.util.Currency is kept apart in
     * restaurantCurrencyIso and is null when the iso code is missing or unknown.
     */
    private String restaurantCurrency;
    private Currency restaurantCurrencyIso;
    private float restaurantDeliveryCost;
    /**
     * Filled from the free_delivery_after key; it stays zero when that key is absent or its value
     * cannot be parsed.
     */
    private float restaurantFreeDeliveryCost;
    private boolean restaurantDefault;
    private boolean restaurantTakeaway;
    private boolean restaurantSelected;
    private List<CuisineType> cuisineTypeList = new ArrayList<>();
    /**
     * Holds the results of setDataArray. It is final and never cleared, so each call appends to
     * whatever earlier calls on this instance added.
     */
    private final List<Restaurant> restaurantList = new ArrayList<>();

    public Restaurant() {
        super();
    }

    /**
     * Creates one Restaurant per element and returns this instance's own restaurantList, not a
     * copy. A non-object element makes getJSONObject throw JSONException, which ends the loop with
     * the earlier items already in the list.
     */
    public List<Restaurant> setDataArray(JSONArray restaurantArray) throws JSONException {
        for (int i = 0; i < restaurantArray.length(); i++) {
            JSONObject currentRestaurant = restaurantArray.getJSONObject(i);
            Restaurant thisRestaurant = new Restaurant();
            thisRestaurant.setData(currentRestaurant);
            // The address is built only when a city key exists; without it restaurantAddress stays
            // null even if address or cap are present. With city C, address A, civic_number 5 and
            // cap P, the result is "C, A 5, P". An empty part is skipped along with its separator,
            // so city and cap alone give "C, P".
            if (currentRestaurant.has("city")) {
                thisRestaurant.setRestaurantCity(currentRestaurant.getString("city"));
                StringBuilder restaurantAddress = new StringBuilder();
                restaurantAddress.append(thisRestaurant.getRestaurantCity());
                if (currentRestaurant.has("address")) {
                    String address = currentRestaurant.getString("address");
                    if (!Util.isEmpty(address)) {
                        restaurantAddress.append(", ").append(address);
                    }
                }
                if (currentRestaurant.has("civic_number")) {
                    String civicNumber = currentRestaurant.getString("civic_number");
                    if (!Util.isEmpty(civicNumber)) {
                        restaurantAddress.append(" ").append(civicNumber);
                    }
                }
                if (currentRestaurant.has("cap")) {
                    String cap = currentRestaurant.getString("cap");
                    if (!Util.isEmpty(cap)) {
                        restaurantAddress.append(", ").append(cap);
                    }
                }
                thisRestaurant.setRestaurantAddress(restaurantAddress.toString());
            }
            restaurantList.add(thisRestaurant);
        }
        return restaurantList;
    }

    public void setData(JSONObject restaurantObject) throws JSONException {
        // restaurantid is required, and get throws JSONException when it is missing.
        // String.valueOf accepts a numeric or a text id, so 12 becomes "12".
        setRestaurantId(String.valueOf(restaurantObject.get("restaurantid")));
        if (restaurantObject.has("phone")) {
            setRestaurantPhone(restaurantObject.getString("phone"));
        }
        if (restaurantObject.has("currency")) {
            setRestaurantCurrency(restaurantObject.getString("currency"));
        }
        if (restaurantObject.has("iso")) {
            String isoString = restaurantObject.getString("iso");
            if (!Util.isEmpty(isoString)) {
                try {
                    // Currency.getInstance throws for codes it does not know. The catch stores
                    // null so the rest of the object still parses.
                    setRestaurantCurrencyIso(Currency.getInstance(isoString));
                } catch (Exception e) {
                    setRestaurantCurrencyIso(null);
                }
            }
        }
        if (restaurantObject.has("delivery_cost")) {
            // String.valueOf lets the cost arrive as a number or as text, so 2.5 and "2.5" both
            // give 2.5f. A JSON null becomes "null", fails parseFloat and stores 0.
            String strDeliveryCost = String.valueOf(restaurantObject.get("delivery_cost"));
            if (!Util.isEmpty(strDeliveryCost)) {
                try {
                    setRestaurantDeliveryCost(Float.parseFloat(strDeliveryCost));
                } catch (NumberFormatException nfe) {
                    setRestaurantDeliveryCost(0);
                }
            }
        }
        if (restaurantObject.has("free_delivery_after")) {
            String strFreeDelivery = String.valueOf(restaurantObject.get("free_delivery_after"));
            if (!Util.isEmpty(strFreeDelivery)) {
                try {
                    setRestaurantFreeDeliveryCost(Float.parseFloat(strFreeDelivery));
                } catch (NumberFormatException nfe) {
                    setRestaurantFreeDeliveryCost(0);
                }
            }
        }
        if (restaurantObject.has("is_default")) {
            // Only the integer 1 marks the default restaurant; 0 or any other number gives false.
            setRestaurantDefault(restaurantObject.getInt("is_default") == 1);
        }
        if (restaurantObject.has("menus")) {
            JSONArray cuisineTypeArray = restaurantObject.getJSONArray("menus");
            CuisineType cuisine = new CuisineType();
            // The cuisine types returned by CuisineType.setData are copied into a new ArrayList,
            // which replaces whatever list this restaurant held before.
            setCuisineTypeList(new ArrayList<>(cuisine.setData(cuisineTypeArray)));
        }
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getRestaurantPhone() {
        return restaurantPhone;
    }

    public void setRestaurantPhone(String restaurantPhone) {
        this.restaurantPhone = restaurantPhone;
    }

    public String getRestaurantCity() {
        return restaurantCity;
    }

    public void setRestaurantCity(String restaurantCity) {
        this.restaurantCity = restaurantCity;
    }

    public String getRestaurantAddress() {
        return restaurantAddress;
    }

    public void setRestaurantAddress(String restaurantAddress) {
        this.restaurantAddress = restaurantAddress;
    }

    public String getRestaurantCurrency() {
        return restaurantCurrency;
    }

    public void setRestaurantCurrency(String restaurantCurrency) {
        this.restaurantCurrency = restaurantCurrency;
    }

    public float getRestaurantDeliveryCost() {
        return restaurantDeliveryCost;
    }

    public void setRestaurantDeliveryCost(float restaurantDeliveryCost) {
        this.restaurantDeliveryCost = restaurantDeliveryCost;
    }

    public float getRestaurantFreeDeliveryCost() {
        return restaurantFreeDeliveryCost;
    }

    public void setRestaurantFreeDeliveryCost(float restaurantFreeDeliveryCost) {
        this.restaurantFreeDeliveryCost = restaurantFreeDeliveryCost;
    }

    public boolean isRestaurantDefault() {
        return restaurantDefault;
    }

    public void setRestaurantDefault(boolean restaurantDefault) {
        this.restaurantDefault = restaurantDefault;
    }

    public boolean isRestaurantTakeaway() {
        return restaurantTakeaway;
    }

    public void setRestaurantTakeaway(boolean restaurantTakeaway) {
        this.restaurantTakeaway = restaurantTakeaway;
    }

    public boolean isRestaurantSelected() {
        return restaurantSelected;
    }

    public void setRestaurantSelected(boolean restaurantSelected) {
        this.restaurantSelected = restaurantSelected;
    }

    public Currency getRestaurantCurrencyIso() {
        return restaurantCurrencyIso;
    }

    public void setRestaurantCurrencyIso(Currency restaurantCurrencyIso) {
        this.restaurantCurrencyIso = restaurantCurrencyIso;
    }

    public List<CuisineType> getCuisineTypeList() {
        return cuisineTypeList;
    }

    public void setCuisineTypeList(List<CuisineType> cuisineTypeList) {
        this.cuisineTypeList = cuisineTypeList;
    }
}
