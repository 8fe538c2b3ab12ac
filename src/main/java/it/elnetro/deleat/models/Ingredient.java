/*
 * Models an ingredient option of a dish and parses it from JSON. setData builds priced ingredients
 * through setDataObj, and setDataAllergen builds title-only entries from plain strings; both
 * append to this instance's ingredientList and return it. The type value decides whether an
 * ingredient starts selected and whether the user may change it.
 */
package it.elnetro.deleat.models;

import android.content.Context;

import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ingredient {
    /**
     * Compared with the JSON type value in setDataObj, ignoring case.
     */
    private static final String REQUIRED_INGREDIENT= "Obbligatori";
    private static final String NOT_REQUIRED_INGREDIENT= "Non Obbligatori";
    private String ingredientId;
    private String ingredientTitle;
    private String ingredientPrice;
    /**
     * Parsed numeric price; it is 0 when the field is missing, empty or not numeric, and in that
     * case ingredientPrice stays null.
     */
    private float ingredientFloatPrice;
    private boolean ingredientEditable;
    private boolean ingredientSelected;
    private List<Ingredient> ingredientList = new ArrayList<>();

    /**
     * Every key is optional: an object with none of them yields an ingredient with null texts,
     * price 0 and both flags false.
     */
    private void setDataObj(JSONObject objIngredient) throws JSONException {
        if (objIngredient.has("ingredientid"))
            setIngredientId(String.valueOf(objIngredient.get("ingredientid")));

        if (objIngredient.has("name"))
            setIngredientTitle(objIngredient.getString("name"));

        if (objIngredient.has("type")){
            String strType= objIngredient.getString("type");
            // A required type gives selected and not editable. A not-required type gives selected
            // and editable. Any other type gives editable but unselected. With no type key, both
            // flags stay false.
            if (strType.equalsIgnoreCase(REQUIRED_INGREDIENT) || strType.equalsIgnoreCase(NOT_REQUIRED_INGREDIENT)) {
                setIngredientSelected(true);
                setIngredientEditable(strType.equalsIgnoreCase(NOT_REQUIRED_INGREDIENT));
            } else {
                setIngredientEditable(true);
            }
        }

        if (objIngredient.has("price")) {
            Object objPrice = objIngredient.get("price");
            // String.valueOf normalises numeric and text prices; a JSON null becomes "null", so
            // the parse falls back to 0.
            String ingredPriceString = String.valueOf(objPrice);
            if (!Util.isEmpty(ingredPriceString))
                try {
                    setIngredientFloatPrice(Float.parseFloat(ingredPriceString));
                } catch (NumberFormatException ex) {
                    setIngredientFloatPrice(0);
                }
        }
    }


    /**
     * restaurant may be null. It only chooses which Util.getPriceString overload formats a
     * non-zero price: a price such as 1.5 uses the restaurant-aware overload when a restaurant is
     * given, and the context-only one otherwise.
     */
    public List<Ingredient> setData(Context context, Restaurant restaurant, JSONArray dishIngredient) throws JSONException {
        for (int j = 0; j < dishIngredient.length(); j++) {
            JSONObject objIngredient = dishIngredient.getJSONObject(j);

            // Proprieta
            Ingredient ingredient = new Ingredient();
            ingredient.setDataObj(objIngredient);
            if (ingredient.getIngredientFloatPrice()!=0)
                if (restaurant!=null)
                    ingredient.setIngredientPrice(Util.getPriceString(context, restaurant, ingredient.getIngredientFloatPrice()));
                else
                    ingredient.setIngredientPrice(Util.getPriceString(context, ingredient.getIngredientFloatPrice()));

            // Appended to the instance list, which is never cleared; Dish copies the returned list
            // into a new ArrayList.
            ingredientList.add(ingredient);

        }

        return ingredientList;
    }

    public List<Ingredient> setDataAllergen(JSONArray allergenArray) throws JSONException {
        for (int j = 0; j < allergenArray.length(); j++) {
            // Each element is taken as the allergen name; no id, price or flags are set.
            String strIngredient = allergenArray.getString(j);

            // Proprieta
            Ingredient ingredient = new Ingredient();
            ingredient.setIngredientTitle(strIngredient);

            ingredientList.add(ingredient);

        }

        return ingredientList;
    }

    public String getIngredientId() {
        return ingredientId;
    }

    public void setIngredientId(String ingredientId) {
        this.ingredientId = ingredientId;
    }

    public String getIngredientTitle() {
        return ingredientTitle;
    }

    public void setIngredientTitle(String ingredientTitle) {
        this.ingredientTitle = ingredientTitle;
    }

    public String getIngredientPrice() {
        return ingredientPrice;
    }

    public void setIngredientPrice(String ingredientPrice) {
        this.ingredientPrice = ingredientPrice;
    }

    public float getIngredientFloatPrice() {
        return ingredientFloatPrice;
    }

    public void setIngredientFloatPrice(float ingredientFloatPrice) {
        this.ingredientFloatPrice = ingredientFloatPrice;
    }

    public boolean isIngredientEditable() {
        return ingredientEditable;
    }

    public void setIngredientEditable(boolean ingredientEditable) {
        this.ingredientEditable = ingredientEditable;
    }

    public boolean isIngredientSelected() {
        return ingredientSelected;
    }

    public void setIngredientSelected(boolean ingredientSelected) {
        this.ingredientSelected = ingredientSelected;
    }

    public List<Ingredient> getIngredientList() {
        return ingredientList;
    }

    public void setIngredientList(List<Ingredient> ingredientList) {
        this.ingredientList = ingredientList;
    }
}
