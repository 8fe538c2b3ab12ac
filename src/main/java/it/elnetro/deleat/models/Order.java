package it.elnetro.deleat.models;

import android.content.Context;

import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order: built by the cart, filled by the checkout, or parsed from the order list and the
 * order detail. It travels between screens as Gson JSON under "object".
 */
public class Order {

    private String orderId;
    private int orderNumber;
    private String orderStatus;
    private String orderRiderName;
    private String orderRiderPhoto;
    private String orderDate;
    private String orderPhone;
    private String orderCountArticle;
    private String orderTotal;
    private String orderPaymentTitle;
    private boolean orderTakeaway;
    private boolean orderCanDelete;
    private boolean orderCanReview;
    private boolean orderSendReview;
    private float orderFloatTotal;
    private float orderFloatSubtotal;
    private float orderFloatOriginalTotal;
    private float orderFloatChange;
    private TimeRange timeRange;
    private Address address;
    private Restaurant restaurant;
    private List<Dish> dishList = new ArrayList<>();
    private List<Coupon> couponList = new ArrayList<>();
    private List<Feedback> feedbackList = new ArrayList<>();
    /**
     * Filled only by setDataCheckout and never carried through Gson: PaymentMethod holds
     * SimpleDateFormat fields, which Gson cannot read by reflection on every runtime.
     */
    private transient List<PaymentMethod> paymentMethodList = new ArrayList<>();
    /**
     * setData appends the orders it parses here and returns this same list.
     */
    private List<Order> orderList = new ArrayList<>();

    public Order() {
        super();
    }

    /**
     * Fills the summary fields shown in the order list. "orderid" is required: get throws
     * JSONException when it is missing. Other absent keys leave their field as it was.
     */
    private void setDataObj(JSONObject obj) throws JSONException {
        // Proprieta ordine
        orderId = String.valueOf(obj.get("orderid"));
        if (obj.has("numero"))
            orderNumber = obj.getInt("numero");
        if (obj.has("status"))
            orderStatus = obj.getString("status");
        if (obj.has("rider_name"))
            orderRiderName = obj.getString("rider_name");
        if (obj.has("rider_photo"))
            orderRiderPhoto = obj.getString("rider_photo");
        if (obj.has("service_hour")) {
            // TimeRange only parses arrays, so the single slot goes through a one-element array.
            JSONArray hours = new JSONArray().put(obj.getJSONObject("service_hour"));
            timeRange = new TimeRange().setData(null, hours).get(0);
        }
        // Flags are true only for integer 1.
        if (obj.has("takeaway"))
            orderTakeaway = obj.getInt("takeaway") == 1;
        if (obj.has("date"))
            orderDate = obj.getString("date");
        if (obj.has("phone"))
            orderPhone = obj.getString("phone");
        if (obj.has("count_article"))
            orderCountArticle = obj.getString("count_article");
        if (obj.has("total_string"))
            orderTotal = obj.getString("total_string");
        if (obj.has("total"))
            orderFloatTotal = getFloat(obj, "total");
        if (obj.has("can_delete"))
            orderCanDelete = obj.getInt("can_delete") == 1;
    }

    /**
     * Appends to this instance's orderList and returns it, so repeated calls accumulate.
     */
    public List<Order> setData(JSONArray orderArray) throws JSONException {
        for (int i = 0; i < orderArray.length(); i++) {
            Order order = new Order();
            order.setDataObj(orderArray.getJSONObject(i));
            orderList.add(order);
        }

        return orderList;
    }

    /**
     * Fills this same order with the detail data. The dish, coupon and feedback lists are
     * replaced, not appended, because an order already shown is filled again after a review or a
     * reorder. The restaurant is parsed first, as the dishes use it for ingredient prices.
     */
    public void setDataDetail(Context context, JSONObject obj) throws JSONException {
        setDataObj(obj);

        if (obj.has("subtotal"))
            orderFloatSubtotal = getFloat(obj, "subtotal");
        if (obj.has("restaurant")) {
            Restaurant detailRestaurant = new Restaurant();
            detailRestaurant.setData(obj.getJSONObject("restaurant"));
            restaurant = detailRestaurant;
        }
        if (obj.has("dishes"))
            dishList = new ArrayList<>(new Dish().setDataFromOrder(context, restaurant, obj.getJSONArray("dishes")));
        if (obj.has("coupons"))
            couponList = new ArrayList<>(new Coupon().setData(obj.getJSONArray("coupons")));
        if (obj.has("feedback"))
            feedbackList = new ArrayList<>(new Feedback().setData(obj.getJSONArray("feedback")));
        if (obj.has("can_review"))
            orderCanReview = obj.getInt("can_review") == 1;
        if (obj.has("send_review"))
            orderSendReview = obj.getInt("send_review") == 1;
        if (obj.has("address")) {
            Address detailAddress = new Address();
            detailAddress.setDataObj(obj.getJSONObject("address"));
            address = detailAddress;
        }
        if (obj.has("payment"))
            orderPaymentTitle = obj.getString("payment");
    }

    /**
     * Takes the user's saved payment methods and, when the response has one, the address to
     * deliver to (for takeaway, the restaurant's pickup point). Without "address" the order keeps
     * the address it has.
     */
    public void setDataCheckout(JSONObject response) throws JSONException {
        if (response.has("payment_methods")) {
            JSONArray methods = response.getJSONArray("payment_methods");
            paymentMethodList = new ArrayList<>();
            for (int i = 0; i < methods.length(); i++) {
                PaymentMethod method = new PaymentMethod();
                method.setData(methods.getJSONObject(i));
                paymentMethodList.add(method);
            }
        }
        if (response.has("address")) {
            Address checkoutAddress = new Address();
            checkoutAddress.setDataObj(response.getJSONObject("address"));
            address = checkoutAddress;
        }
    }

    /**
     * Reads a number sent as a number or a string, e.g. "24.5" gives 24.5f. Empty or unparseable
     * text gives 0.
     */
    private static float getFloat(JSONObject obj, String key) throws JSONException {
        String value = String.valueOf(obj.get(key));
        if (Util.isEmpty(value))
            return 0;
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderRiderName() {
        return orderRiderName;
    }

    public String getOrderRiderPhoto() {
        return orderRiderPhoto;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderPhone() {
        return orderPhone;
    }

    public String getOrderCountArticle() {
        return orderCountArticle;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public String getOrderPaymentTitle() {
        return orderPaymentTitle;
    }

    public boolean isOrderTakeaway() {
        return orderTakeaway;
    }

    public boolean isOrderCanDelete() {
        return orderCanDelete;
    }

    public boolean isOrderCanReview() {
        return orderCanReview;
    }

    public boolean isOrderSendReview() {
        return orderSendReview;
    }

    public float getOrderFloatTotal() {
        return orderFloatTotal;
    }

    public void setOrderFloatTotal(float orderFloatTotal) {
        this.orderFloatTotal = orderFloatTotal;
    }

    public float getOrderFloatSubtotal() {
        return orderFloatSubtotal;
    }

    public void setOrderFloatSubtotal(float orderFloatSubtotal) {
        this.orderFloatSubtotal = orderFloatSubtotal;
    }

    public float getOrderFloatOriginalTotal() {
        return orderFloatOriginalTotal;
    }

    public void setOrderFloatOriginalTotal(float orderFloatOriginalTotal) {
        this.orderFloatOriginalTotal = orderFloatOriginalTotal;
    }

    public float getOrderFloatChange() {
        return orderFloatChange;
    }

    public void setOrderFloatChange(float orderFloatChange) {
        this.orderFloatChange = orderFloatChange;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public List<Dish> getDishList() {
        return dishList;
    }

    public void setDishList(List<Dish> dishList) {
        this.dishList = dishList;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public List<Feedback> getFeedbackList() {
        return feedbackList;
    }

    public List<PaymentMethod> getPaymentMethodList() {
        return paymentMethodList;
    }
}
