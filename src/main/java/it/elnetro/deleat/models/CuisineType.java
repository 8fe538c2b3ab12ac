/*
 * Holds one cuisine category parsed from server JSON, and parses a JSON array into a list of such
 * categories kept on the instance that parses it.
 */
package it.elnetro.deleat.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CuisineType {

    private String cuisineTypeId;
    private String cuisineTypePhoto;
    private String cuisineTypeTitle;
    private String cuisineTypeTags;
    /**
     * Never set by setData, so parsed categories start unselected until setCuisineTypeSelected is
     * called.
     */
    private boolean cuisineTypeSelected;

    private List<CuisineType> cuisineTypeList = new ArrayList<>();

    /**
     * menuid and title are required and throw JSONException when missing, with menuid turned to
     * text via String.valueOf; image and tags are optional. Each call appends to cuisineTypeList
     * and returns that same list, so entries from earlier calls stay.
     */
    public List<CuisineType> setData(JSONArray arr) throws JSONException {
        for (int i = 0; i < arr.length(); i++) {
        JSONObject obj = arr.getJSONObject(i);

        CuisineType cuisine = new CuisineType();
        cuisine.setCuisineTypeId(String.valueOf(obj.get("menuid")));
        cuisine.setCuisineTypeTitle(obj.getString("title"));

        if(obj.has("image")) cuisine.setCuisineTypePhoto(obj.getString("image"));
        if(obj.has("tags")) cuisine.setCuisineTypeTags(obj.getString("tags"));

        cuisineTypeList.add(cuisine);
        }

        return cuisineTypeList;
    }

    public String getCuisineTypeId() {
        return cuisineTypeId;
    }

    public void setCuisineTypeId(String cuisineTypeId) {
        this.cuisineTypeId = cuisineTypeId;
    }

    public String getCuisineTypePhoto() {
        return cuisineTypePhoto;
    }

    public void setCuisineTypePhoto(String cuisineTypePhoto) {
        this.cuisineTypePhoto = cuisineTypePhoto;
    }

    public String getCuisineTypeTitle() {
        return cuisineTypeTitle;
    }

    public void setCuisineTypeTitle(String cuisineTypeTitle) {
        this.cuisineTypeTitle = cuisineTypeTitle;
    }

    public String getCuisineTypeTags() {
        return cuisineTypeTags;
    }

    public void setCuisineTypeTags(String cuisineTypeTags) {
        this.cuisineTypeTags = cuisineTypeTags;
    }

    public boolean isCuisineTypeSelected() {
        return cuisineTypeSelected;
    }

    public void setCuisineTypeSelected(boolean cuisineTypeSelected) {
        this.cuisineTypeSelected = cuisineTypeSelected;
    }

    /**
     * Returns the same list object that setData appends to.
     */
    public List<CuisineType> getCuisineTypeList() {
        return cuisineTypeList;
    }

    public void setCuisineTypeList(List<CuisineType> cuisineTypeList) {
        this.cuisineTypeList = cuisineTypeList;
    }
}
