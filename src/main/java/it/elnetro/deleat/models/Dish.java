/*
 * Models a menu dish and parses it from JSON. The list parsers setData, setDataCategory and
 * setDataFromOrder each build new Dish objects through the shared setDataObj, add them to this
 * instance's dishList and return that list, so the receiving instance acts as a collector.
 * setDataDetail instead fills the receiving dish in place with its long description and its
 * ingredient, sauce, extra and allergen lists, handing each JSON array to a helper Ingredient. The
 * price is kept in two forms: dishFloatPrice is the parsed number, and dishPrice is display text
 * that the menu parsers format through Util while the order parser copies it straight from the
 * JSON.
 */
package it.elnetro.deleat.models;

import android.content.Context;

import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dish implements Cloneable {
    private String dishId;
    private String dishPhoto;
    private String dishTitle;
    private String dishDescription;
    private String dishLongDescription;
    /**
     * Display text for the price; it stays null when the parsed price is 0, unless an order's
     * price_string sets it.
     */
    private String dishPrice;
    private String dishMenuId;
    /**
     * Numeric price from the JSON price field; 0 when the field is missing, empty or not a number.
     */
    private float dishFloatPrice;
    private List<Ingredient> ingredientList = new ArrayList<>();
    private List<Ingredient> sauceList = new ArrayList<>();
    private List<Ingredient> extraList = new ArrayList<>();
    private List<Ingredient> allergenList = new ArrayList<>();
    /**
     * Collects the dishes built by the parser methods and is never cleared, so calling a parser
     * twice on the same instance appends the second batch after the first.
     */
    private List<Dish> dishList = new ArrayList<>();
    /**
     * Set only by setDataFromOrder, from the quantitative key; it stays 0 for menu dishes.
     */
    private int dishQuantity;
    private int dishCategoryPosition;

    /**
     * Object.clone makes a shallow copy: the clone shares every list, including ingredientList and
     * dishList, with the original, so changing a list through one object is seen through the other
     * unless the list is replaced after cloning.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Fills the fields shared by every parser. name is read with getString, so a missing name
     * throws JSONException and aborts the whole batch. The ids go through String.valueOf, so
     * numeric and string JSON values both end up as text.
     */
    private void setDataObj(JSONObject objDishes) throws JSONException {
        // Proprieta dish
        setDishTitle(objDishes.getString("name"));
        if (objDishes.has("dishid"))
            setDishId(String.valueOf(objDishes.get("dishid")));
        if (objDishes.has("menudishid"))
            setDishMenuId(String.valueOf(objDishes.get("menudishid")));


        if (objDishes.has("image"))
            setDishPhoto(objDishes.getString("image"));
        if (objDishes.has("ingredients"))
            setDishDescription(objDishes.getString("ingredients"));

        if (objDishes.has("price")) {
            // The price may arrive as a number or a string, and String.valueOf normalises both:
            // 7.5 and "7.5" both parse to 7.5f. A JSON null becomes "null", which lands in the
            // catch and gives 0; a value that Util.isEmpty reports as empty leaves the price at 0.
            Object objPrice = objDishes.get("price");
            String dishPriceString = String.valueOf(objPrice);
            if (!Util.isEmpty(dishPriceString))
                try {
                    setDishFloatPrice(Float.parseFloat(dishPriceString));
                } catch (NumberFormatException ex) {
                    setDishFloatPrice(0);
                }
        }
    }

    /**
     * Fills this dish in place rather than building a new one. Each list is replaced only when its
     * key is present, so an absent key leaves whatever list the dish already held.
     */
    public void setDataDetail(Context context, JSONObject objDishesDetail) throws JSONException {
        if (objDishesDetail.has("longdesc"))
            setDishLongDescription(objDishesDetail.getString("longdesc"));


        //Ingredienti base
        if (objDishesDetail.has("ingredients_base")) {
            JSONArray arrayIngredientsBase = objDishesDetail.getJSONArray("ingredients_base");
            Ingredient ingredient = new Ingredient();
            // A throwaway Ingredient collects the parsed items, and copying them into a new
            // ArrayList detaches the dish's list from that helper. Passing a null restaurant makes
            // Ingredient format prices with the context-only overload.
            setIngredientList(new ArrayList<>(ingredient.setData(context, null, arrayIngredientsBase)));
        }

        //Ingredienti sauce
        if (objDishesDetail.has("ingredients_sauce")) {
            JSONArray arrayIngredientsSauce = objDishesDetail.getJSONArray("ingredients_sauce");
            Ingredient ingredient = new Ingredient();
            setSauceList(new ArrayList<>(ingredient.setData(context, null, arrayIngredientsSauce)));
        }

        //Ingredienti extra
        if (objDishesDetail.has("ingredients_extra")) {
            JSONArray arrayIngredientsExtra = objDishesDetail.getJSONArray("ingredients_extra");
            Ingredient ingredient = new Ingredient();
            setExtraList(new ArrayList<>(ingredient.setData(context, null, arrayIngredientsExtra)));
        }

        //Allergeni
        if (objDishesDetail.has("allergens")) {
            JSONArray arrayAllergen = objDishesDetail.getJSONArray("allergens");
            Ingredient ingredient = new Ingredient();
            // Allergens arrive as plain strings, so each one becomes an Ingredient that holds only
            // a title.
            setAllergenList(new ArrayList<>(ingredient.setDataAllergen(arrayAllergen)));
        }
    }

    /**
     * Parses the dishes of a past order. The restaurant is passed on to Ingredient so that priced
     * items use the restaurant-aware price format.
     */
    public List<Dish> setDataFromOrder(Context context, Restaurant restaurant, JSONArray dishArray) throws JSONException {
        for (int j = 0; j < dishArray.length(); j++) {
            JSONObject objDishes = dishArray.getJSONObject(j);

            // Proprieta dish dopo riordino
            Dish dish = new Dish();
            dish.setDataObj(objDishes);
            // Runs after setDataObj, so menudishidfk, when present, overrides any menudishid
            // already set.
            if (objDishes.has("menudishidfk"))
                dish.setDishMenuId(String.valueOf(objDishes.get("menudishidfk")));
            if (objDishes.has("quantitative"))
                dish.setDishQuantity(objDishes.getInt("quantitative"));
            // Copied as display text, not formatted from dishFloatPrice; without this key
            // dishPrice stays null.
            if (objDishes.has("price_string"))
                dish.setDishPrice(objDishes.getString("price_string"));

            //Ingredienti eliminati
            if (objDishes.has("ingredients_delete_reorder")) {
                // Removed ingredients go into ingredientList and added ones into extraList, so in
                // an order dish these lists hold the changes rather than the menu's base
                // ingredients.
                JSONArray arrayIngredientsDelete = objDishes.getJSONArray("ingredients_delete_reorder");
                Ingredient ingredient = new Ingredient();
                dish.setIngredientList(new ArrayList<>(ingredient.setData(context, restaurant, arrayIngredientsDelete)));
            }

            //Ingredienti aggiunti
            if (objDishes.has("ingredients_add_reorder")) {
                JSONArray arrayIngredientsAdd = objDishes.getJSONArray("ingredients_add_reorder");
                Ingredient ingredient = new Ingredient();
                dish.setExtraList(new ArrayList<>(ingredient.setData(context, restaurant, arrayIngredientsAdd)));
            }

            //Salse
            if (objDishes.has("ingredients_sauce_reorder")) {
                JSONArray arraySauce = objDishes.getJSONArray("ingredients_sauce_reorder");
                Ingredient ingredient = new Ingredient();
                dish.setSauceList(new ArrayList<>(ingredient.setData(context, restaurant, arraySauce)));
            }

            dishList.add(dish);
        }

        // Returns the shared dishList field itself, not a copy.
        return dishList;
    }

    public List<Dish> setData(Context context, JSONArray dishArray) throws JSONException {
        for (int j = 0; j < dishArray.length(); j++) {
            JSONObject objDishes = dishArray.getJSONObject(j);

            // Proprieta dish
            Dish dish = new Dish();
            dish.setDataObj(objDishes);
            // A price of 0, whether missing or unparsable, leaves dishPrice null; a price such as
            // 7.5 is passed to Util.getPriceString to get its display text.
            if (dish.getDishFloatPrice() != 0)
                dish.setDishPrice(Util.getPriceString(context, dish.getDishFloatPrice()));

            dishList.add(dish);
        }

        return dishList;
    }

    /**
     * Works like setData, but also stamps each dish with categoryPosition, the category index
     * supplied by the caller.
     */
    public List<Dish> setDataCategory(Context context, int categoryPosition, JSONArray dishArray) throws JSONException {
        for (int j = 0; j < dishArray.length(); j++) {
            JSONObject objDishes = dishArray.getJSONObject(j);

            // Proprieta dish con categoria
            Dish dish = new Dish();
            dish.setDataObj(objDishes);
            dish.setDishCategoryPosition(categoryPosition);
            if (dish.getDishFloatPrice() != 0)
                dish.setDishPrice(Util.getPriceString(context, dish.getDishFloatPrice()));

            dishList.add(dish);
        }

        return dishList;
    }

    public enum Type {
        DRINKS,
        CHEF,
    }

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public String getDishPhoto() {
        return dishPhoto;
    }

    public void setDishPhoto(String dishPhoto) {
        this.dishPhoto = dishPhoto;
    }

    public String getDishTitle() {
        return dishTitle;
    }

    public void setDishTitle(String dishTitle) {
        this.dishTitle = dishTitle;
    }

    public String getDishDescription() {
        return dishDescription;
    }

    public void setDishDescription(String dishDescription) {
        this.dishDescription = dishDescription;
    }

    public String getDishLongDescription() {
        return dishLongDescription;
    }

    public void setDishLongDescription(String dishLongDescription) {
        this.dishLongDescription = dishLongDescription;
    }

    public String getDishPrice() {
        return dishPrice;
    }

    public void setDishPrice(String dishPrice) {
        this.dishPrice = dishPrice;
    }

    public String getDishMenuId() {
        return dishMenuId;
    }

    public void setDishMenuId(String dishMenuId) {
        this.dishMenuId = dishMenuId;
    }

    public float getDishFloatPrice() {
        return dishFloatPrice;
    }

    public void setDishFloatPrice(float dishFloatPrice) {
        this.dishFloatPrice = dishFloatPrice;
    }

    public int getDishQuantity() {
        return dishQuantity;
    }

    public void setDishQuantity(int dishQuantity) {
        this.dishQuantity = dishQuantity;
    }

    public int getDishCategoryPosition() {
        return dishCategoryPosition;
    }

    public void setDishCategoryPosition(int dishCategoryPosition) {
        this.dishCategoryPosition = dishCategoryPosition;
    }


    public List<Ingredient> getIngredientList() {
        return ingredientList;
    }

    public void setIngredientList(List<Ingredient> ingredientList) {
        this.ingredientList = ingredientList;
    }

    public List<Ingredient> getSauceList() {
        return sauceList;
    }

    public void setSauceList(List<Ingredient> sauceList) {
        this.sauceList = sauceList;
    }

    public List<Ingredient> getExtraList() {
        return extraList;
    }

    public void setExtraList(List<Ingredient> extraList) {
        this.extraList = extraList;
    }

    public List<Ingredient> getAllergenList() {
        return allergenList;
    }

    public void setAllergenList(List<Ingredient> allergenList) {
        this.allergenList = allergenList;
    }

    public List<Dish> getDishList() {
        return dishList;
    }

    public void setDishList(List<Dish> dishList) {
        this.dishList = dishList;
    }
}
