package it.elnetro.deleat.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A menu category with its dishes. An instance also serves as a container through categoryList.
 */
public class Category {

    private String categoryTitle;
    private boolean categorySelected;
    private List<Dish> dishList = new ArrayList<>();
    /**
     * setData appends the categories it parses here and returns this same list.
     */
    private List<Category> categoryList = new ArrayList<>();

    /**
     * "title" is required: getString throws JSONException when it is missing, since the title is
     * also the section row of the dish list. Every dish records the index of its category in the
     * array, which is the category's position in CategoryAdapter.
     */
    public List<Category> setData(Context context, JSONArray categoryArray) throws JSONException {
        for (int i = 0; i < categoryArray.length(); i++) {
            JSONObject objCategory = categoryArray.getJSONObject(i);

            // Proprieta categoria
            Category category = new Category();
            category.categoryTitle = objCategory.getString("title");
            if (objCategory.has("dishes"))
                category.dishList = new ArrayList<>(new Dish().setDataCategory(context, i, objCategory.getJSONArray("dishes")));

            categoryList.add(category);
        }

        return categoryList;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public boolean isCategorySelected() {
        return categorySelected;
    }

    public void setCategorySelected(boolean categorySelected) {
        this.categorySelected = categorySelected;
    }

    public List<Dish> getDishList() {
        return dishList;
    }
}
