/*
 * Holds one discount coupon parsed from server JSON, whose value is read as either a percentage or
 * an amount in euro according to couponType. setData turns a JSON array into new Coupon objects
 * appended to this instance's couponList, while the selected and enabled flags are kept per
 * coupon.
 */
package it.elnetro.deleat.models;

import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coupon {

    /**
     * Values of couponType as set by setDataObj: any type string other than Percentage, compared
     * without regard to case, maps to EUR.
     */
    public static final int EUR                 = 1;
    public static final int PERCENTAGE          = 0;

    private String couponId;
    private String couponCode;
    private String couponInfoExpired;
    private String couponInfo;
    private int couponType;
    private float couponValue;
    private boolean couponCumulative;

    /**
     * couponSelected comes from the optional selected key, while couponEnabled is set to true by
     * setDataObj; both can be changed later through their setters.
     */
    private boolean couponSelected;
    private boolean couponEnabled;

    private List<Coupon> couponList = new ArrayList<>();

    /**
     * id and code are required and throw JSONException when missing; every parsed coupon starts
     * enabled whatever the JSON holds. comulative and selected must be integers, and only 1 counts
     * as true.
     */
    public void setDataObj(JSONObject obj) throws JSONException {

        setCouponId(String.valueOf(obj.get("id")));
        setCouponCode(obj.getString("code"));
        setCouponEnabled(true);

        if(obj.has("info_expired")) setCouponInfoExpired(obj.getString("info_expired"));
        if(obj.has("info")) setCouponInfo(obj.getString("info"));
        // An absent type leaves the default 0, i.e. PERCENTAGE.
        if(obj.has("type")) setCouponType(obj.getString("type").equalsIgnoreCase("Percentage") ? PERCENTAGE : EUR);
        if(obj.has("comulative")) setCouponCumulative(obj.getInt("comulative") == 1);
        if(obj.has("selected")) setCouponSelected(obj.getInt("selected") == 1);

        // The value may arrive as a number or a string: "12.5" or 12.5 become 12.5f, unparsable
        // text like "abc" becomes 0, and a value Util.isEmpty treats as empty leaves the field
        // unchanged.
        if(obj.has("value")){
            final String v = String.valueOf(obj.get("value"));
            if(!Util.isEmpty(v))
                try{
                    setCouponValue(Float.parseFloat(v));
                }catch (NumberFormatException e){
                    setCouponValue(0);
                }
        }
    }

    /**
     * Appends to couponList and returns that same list, so repeated calls accumulate; a failing
     * element stops the loop after the earlier ones were added.
     */
    public List<Coupon> setData(JSONArray arr) throws JSONException {

        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);

            Coupon coupon = new Coupon();
            coupon.setDataObj(obj);
            couponList.add(coupon);
        }

        return couponList;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponInfoExpired() {
        return couponInfoExpired;
    }

    public void setCouponInfoExpired(String couponInfoExpired) {
        this.couponInfoExpired = couponInfoExpired;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public float getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(float couponValue) {
        this.couponValue = couponValue;
    }

    public boolean isCouponCumulative() {
        return couponCumulative;
    }

    public void setCouponCumulative(boolean couponCumulative) {
        this.couponCumulative = couponCumulative;
    }

    public boolean isCouponSelected() {
        return couponSelected;
    }

    public void setCouponSelected(boolean couponSelected) {
        this.couponSelected = couponSelected;
    }

    public boolean isCouponEnabled() {
        return couponEnabled;
    }

    public void setCouponEnabled(boolean couponEnabled) {
        this.couponEnabled = couponEnabled;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

}
