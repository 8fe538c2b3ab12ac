package it.elnetro.deleat.util;

import android.content.Context;
import android.text.TextUtils;

import it.elnetro.deleat.DeleatApplication;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Ingredient;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cart, i.e. DeleatApplication's dish list. A cart line is the same dish (dish id and
 * menu dish id) with the same removed ingredients, sauces and extras; callers often pass copies,
 * so lines are matched by these values, not by object.
 */
public class DishHelper {

    private final DeleatApplication application;

    public DishHelper(Context context) {
        application = (DeleatApplication) context.getApplicationContext();
    }

    /**
     * With sumQuantity true the dish's quantity is added to its cart line; with false it becomes
     * the line's quantity. A dish with no line yet is added as a copy, so later changes to the
     * caller's object do not touch the cart.
     */
    public void addDishToList(Dish dish, boolean sumQuantity) {
        Dish cartDish = findDish(application.getMyDishList(), dish);
        if (cartDish != null) {
            cartDish.setDishQuantity(sumQuantity ? cartDish.getDishQuantity() + dish.getDishQuantity() : dish.getDishQuantity());
        } else {
            try {
                application.getMyDishList().add((Dish) dish.clone());
            } catch (CloneNotSupportedException e) {
                application.getMyDishList().add(dish);
            }
        }
    }

    public void removeDishFromList(Dish dish) {
        Dish cartDish = findDish(application.getMyDishList(), dish);
        if (cartDish != null) {
            application.getMyDishList().remove(cartDish);
        }
    }

    /**
     * Empties the cart only; the order held by the application is left as it is.
     */
    public static void clearDishList(Context context) {
        ((DeleatApplication) context.getApplicationContext()).getMyDishList().clear();
    }

    /**
     * Sets every Dish of the list to the quantity of its cart line, or 0 when it has none. Other
     * entries, such as section titles, are skipped.
     */
    public static void alignDishList(Context context, List<Object> list) {
        List<Dish> myDishList = ((DeleatApplication) context.getApplicationContext()).getMyDishList();
        for (Object object : list) {
            if (object instanceof Dish) {
                Dish dish = (Dish) object;
                Dish cartDish = findDish(myDishList, dish);
                dish.setDishQuantity(cartDish != null ? cartDish.getDishQuantity() : 0);
            }
        }
    }

    public static boolean isMyListEmpty(Context context) {
        return ((DeleatApplication) context.getApplicationContext()).getMyDishList().isEmpty();
    }

    private static Dish findDish(List<Dish> myDishList, Dish dish) {
        for (Dish cartDish : myDishList) {
            if (TextUtils.equals(cartDish.getDishId(), dish.getDishId())
                    && TextUtils.equals(cartDish.getDishMenuId(), dish.getDishMenuId())
                    && sameIngredients(cartDish.getIngredientList(), dish.getIngredientList())
                    && sameIngredients(cartDish.getSauceList(), dish.getSauceList())
                    && sameIngredients(cartDish.getExtraList(), dish.getExtraList())) {
                return cartDish;
            }
        }
        return null;
    }

    /**
     * Compares the ingredient ids in any order; a null list counts as empty.
     */
    private static boolean sameIngredients(List<Ingredient> first, List<Ingredient> second) {
        List<String> firstIds = new ArrayList<>();
        List<String> secondIds = new ArrayList<>();
        if (first != null)
            for (Ingredient ingredient : first)
                firstIds.add(ingredient.getIngredientId());
        if (second != null)
            for (Ingredient ingredient : second)
                secondIds.add(ingredient.getIngredientId());
        return firstIds.size() == secondIds.size() && firstIds.containsAll(secondIds) && secondIds.containsAll(firstIds);
    }
}
