/*
 * Turns each app action into one Volley JSON request to the server. Every public method picks a
 * method, path, parameters, a retry choice and an optional tag, then passes them to send. send
 * builds the URL, moves GET parameters into the query string, adds the credentials of the first
 * app account as they are at that moment, turns off caching and queues the request on the shared
 * RequestHandler queue. Results come back through the caller's VolleyCallback, or are dropped when
 * it is null. The helpers json, bit, money, payment, dishes and ids shape values into the JSON
 * sent.
 */
package it.elnetro.deleat.net;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import it.elnetro.deleat.DeleatApplication;
import it.elnetro.deleat.R;
import it.elnetro.deleat.fragments.DetailCuisineFragment;
import it.elnetro.deleat.fragments.SearchFragment;
import it.elnetro.deleat.models.Address;
import it.elnetro.deleat.models.Coupon;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Feedback;
import it.elnetro.deleat.models.Ingredient;
import it.elnetro.deleat.models.Order;
import it.elnetro.deleat.models.PaymentMethod;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.models.User;
import it.elnetro.deleat.util.Preferences;
import it.elnetro.deleat.util.Util;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every server call of the app. Paths are relative to the string resource server_url. Writes are
 * POSTs with a JSON body, deletes carry the id in the path, reads are GETs with query parameters;
 * flags are sent as 0/1. When an account of the app exists, its email and password go in a Basic
 * Authorization header, read when the request is built.
 */
public class VolleyRequest {

    /**
     * Same account type MainActivity checks for a login; send reads only accounts of this type, so
     * with none present every request goes out without an Authorization header.
     */
    private static final String ACCOUNT_TYPE = "it.elnetro.deleat";

    private static final int GET = Request.Method.GET;
    private static final int POST = Request.Method.POST;
    private static final int DELETE = Request.Method.DELETE;

    public static void checkEmail(Context context, String email, VolleyCallback callback) {
        send(context, POST, "auth/check-email", json("email", email), true, null, callback);
    }

    public static void performLogin(Context context, User user, VolleyCallback callback) {
        // The Preferences values are read when the call is made, so the login always carries the
        // current notification id and device and app info.
        send(context, POST, "auth/login", json("email", user.getUserEmail(), "password", user.getUserPassword(),
                "notification_id", Preferences.getUserNotificationId(), "device", Preferences.getDeviceInfo(),
                "app", Preferences.getAppInfo()), true, null, callback);
    }

    public static void performRecoverPassword(Context context, String email, VolleyCallback callback) {
        send(context, POST, "auth/recover-password", json("email", email), true, null, callback);
    }

    public static void performRegistration(Context context, User user, boolean social, VolleyCallback callback) {
        // Unlike the other auth calls, registration is sent with retry off, so a timed-out attempt
        // is not posted a second time.
        send(context, POST, "auth/register", json("name", user.getUserName(), "surname", user.getUserSurname(),
                "email", user.getUserEmail(), "password", user.getUserPassword(), "invite_code", user.getUserInviteCode(),
                "newsletter", bit(user.isUserNewsletter()), "social", bit(social),
                "notification_id", Preferences.getUserNotificationId(), "device", Preferences.getDeviceInfo(),
                "app", Preferences.getAppInfo()), false, null, callback);
    }

    public static void performLogout(Context context) {
        // Sends an empty object as body and no callback, so the response and any error are
        // ignored; the header still holds the account as read inside send.
        send(context, POST, "auth/logout", json(), true, null, null);
    }

    public static void getPrivacy(Context context, VolleyCallback callback) {
        send(context, GET, "privacy", null, true, null, callback);
    }

    public static void getInfo(Context context, VolleyCallback callback) {
        send(context, GET, "info", null, true, null, callback);
    }

    /**
     * Delivery mode when restaurantTakeaway is null, otherwise takeaway from that restaurant.
     */
    public static void getRestaurant(Context context, double lat, double lng, Restaurant restaurantTakeaway, VolleyCallback callback) {
        // With no takeaway restaurant, restaurantid is JSON null and send leaves it out of the
        // query, so only lat, lng and takeaway=0 are sent.
        send(context, GET, "restaurant", json("lat", lat, "lng", lng, "takeaway", bit(restaurantTakeaway != null),
                "restaurantid", restaurantTakeaway != null ? restaurantTakeaway.getRestaurantId() : null), true, null, callback);
    }

    public static void getRestaurantTakeAway(Context context, double lat, double lng, VolleyCallback callback) {
        send(context, GET, "restaurants/takeaway", json("lat", lat, "lng", lng), true, null, callback);
    }

    public static void getDetailCuisine(Context context, String cuisineTypeId, boolean takeaway, VolleyCallback callback) {
        // Uri.encode escapes '/' as well, so an id such as "a/b" stays one path segment ("a%2Fb").
        // The tag lets the queue's cancelAll drop this screen's pending requests together.
        send(context, GET, "menus/" + Uri.encode(cuisineTypeId), json("takeaway", bit(takeaway)), true,
                DetailCuisineFragment.TAG, callback);
    }

    public static void getDetailDish(Context context, String dishId, String dishMenuId, VolleyCallback callback) {
        send(context, GET, "dishes/" + Uri.encode(dishId), json("menudishid", dishMenuId), true, null, callback);
    }

    /**
     * Searches the menu of the application's current restaurant.
     */
    public static void searchDishes(Context context, String query, VolleyCallback callback) {
        // Requires the application to hold a restaurant already, since its id and takeaway flag
        // are read directly.
        Restaurant restaurant = ((DeleatApplication) context.getApplicationContext()).getRestaurant();
        send(context, GET, "dishes/search", json("q", query, "restaurantid", restaurant.getRestaurantId(),
                "takeaway", bit(restaurant.isRestaurantTakeaway())), true, SearchFragment.TAG, callback);
    }

    public static void getCart(Context context, List<Dish> dishList, String restaurantId, boolean takeaway, VolleyCallback callback) {
        // A POST even though it only reads, because the dish lines need a JSON body; retry stays
        // on.
        send(context, POST, "cart", json("restaurantid", restaurantId, "takeaway", bit(takeaway),
                "dishes", dishes(dishList)), true, null, callback);
    }

    public static void getCheckout(Context context, String restaurantId, String timeRangeId, boolean takeaway, VolleyCallback callback) {
        send(context, GET, "checkout", json("restaurantid", restaurantId, "servicehourid", timeRangeId,
                "takeaway", bit(takeaway)), true, null, callback);
    }

    public static void checkAddress(Context context, String addressId, Restaurant restaurant, VolleyCallback callback) {
        send(context, GET, "checkout/address", json("useraddressid", addressId, "restaurantid", restaurant.getRestaurantId(),
                "takeaway", bit(restaurant.isRestaurantTakeaway())), true, null, callback);
    }

    public static void savePayment(Context context, PaymentMethod method, VolleyCallback callback) {
        // Retry is off so a timed-out save cannot store the payment method twice.
        send(context, POST, "payment-methods", payment(method), false, null, callback);
    }

    public static void deletePayment(Context context, String paymentType, VolleyCallback callback) {
        // DELETE with the id in the path and no body; params are null, so nothing is appended.
        send(context, DELETE, "payment-methods/" + Uri.encode(paymentType), null, true, null, callback);
    }

    public static void saveOrder(Context context, Order order, PaymentMethod method, VolleyCallback callback) {
        // The order must already have a restaurant, a time range and an address, since each is
        // read without a check.
        Restaurant restaurant = order.getRestaurant();
        JSONArray coupons = new JSONArray();
        // Only coupon ids are sent, in list order; an empty list sends an empty array.
        for (Coupon coupon : order.getCouponList())
            coupons.put(coupon.getCouponId());
        send(context, POST, "orders", json("restaurantid", restaurant.getRestaurantId(),
                "takeaway", bit(restaurant.isRestaurantTakeaway()), "servicehourid", order.getTimeRange().getTimeRangeId(),
                "date_service", order.getTimeRange().getTimeRangeDate(), "useraddressid", order.getAddress().getAddressId(),
                "dishes", dishes(order.getDishList()), "coupons", coupons,
                "original_total", money(order.getOrderFloatOriginalTotal()), "subtotal", money(order.getOrderFloatSubtotal()),
                "total", money(order.getOrderFloatTotal()), "change", money(order.getOrderFloatChange()),
                "payment", payment(method)), false, null, callback);
    }

    public static void getOrderList(Context context, boolean completed, int offset, VolleyCallback callback) {
        // offset is sent as given, so callers page through the list by raising it.
        send(context, GET, "orders", json("completed", bit(completed), "offset", offset), true, null, callback);
    }

    public static void cancelOrder(Context context, String orderId, VolleyCallback callback) {
        send(context, POST, "orders/" + Uri.encode(orderId) + "/cancel", json(), false, null, callback);
    }

    public static void getDetailOrder(Context context, String orderId, VolleyCallback callback) {
        send(context, GET, "orders/" + Uri.encode(orderId), null, true, null, callback);
    }

    public static void saveOrderReview(Context context, String orderId, List<Feedback> feedbackList, VolleyCallback callback) {
        JSONArray answers = new JSONArray();
        // Each review answer becomes one object carrying its own id, question id and answer, in
        // list order.
        for (Feedback feedback : feedbackList)
            answers.put(json("id", feedback.getFeedbackId(), "questionid", feedback.getFeedbackQuestionId(),
                    "answer", feedback.getFeedbackAnswer()));
        send(context, POST, "orders/" + Uri.encode(orderId) + "/review", json("feedback", answers), false, null, callback);
    }

    public static void getAddressList(Context context, VolleyCallback callback) {
        send(context, GET, "addresses", null, true, null, callback);
    }

    /**
     * Creates the address when it has no id yet, otherwise updates it.
     */
    public static void editAddress(Context context, Address address, VolleyCallback callback) {
        // A new address has a null id, which json turns into JSON null in the body.
        send(context, POST, "addresses", json("useraddressid", address.getAddressId(), "address_name", address.getAddressName(),
                "address", address.getAddressStreet(), "house_number", address.getAddressStreetNumber(),
                "city", address.getAddressCity(), "cap", address.getAddressCap(), "province", address.getAddressProvince(),
                "telephone", address.getAddressPhone(), "country_string", address.getAddressNation(),
                "countryidfk", address.getAddressNationCode(), "latitude", address.getAddressLatitude(),
                "longitude", address.getAddressLongitude(), "note", address.getAddressNote()), false, null, callback);
    }

    public static void deleteAddress(Context context, String addressId, VolleyCallback callback) {
        send(context, DELETE, "addresses/" + Uri.encode(addressId), null, true, null, callback);
    }

    public static void getCouponList(Context context, VolleyCallback callback) {
        send(context, GET, "coupons", null, true, null, callback);
    }

    public static void addCouponCode(Context context, String code, VolleyCallback callback) {
        send(context, POST, "coupons", json("code", code), false, null, callback);
    }

    public static void getProfile(Context context, VolleyCallback callback) {
        send(context, GET, "profile", null, true, null, callback);
    }

    public static void editProfile(Context context, User user, VolleyCallback callback) {
        send(context, POST, "profile", json("name", user.getUserName(), "surname", user.getUserSurname(),
                "telephone", user.getUserPhone(), "email", user.getUserEmail(),
                "newsletter", bit(user.isUserNewsletter())), true, null, callback);
    }

    public static void editPassword(Context context, User user, VolleyCallback callback) {
        // Only the new password is in the body; the header still authenticates with the account's
        // stored password, read in send.
        send(context, POST, "profile/password", json("password", user.getUserPassword()), true, null, callback);
    }

    public static void getNotificationList(Context context, VolleyCallback callback) {
        send(context, GET, "notifications", null, true, null, callback);
    }

    /**
     * Builds and queues one request. For a GET the params become the query string (null values
     * left out); otherwise they are the JSON body. Without retry a timeout is not sent again, so a
     * write is never made twice.
     */
    private static void send(Context context, int method, String path, JSONObject params, boolean retry, String tag, final VolleyCallback callback) {
        Context appContext = context.getApplicationContext();
        // server_url comes from resources and path is appended as is, so paths carry no leading
        // slash.
        StringBuilder url = new StringBuilder(appContext.getString(R.string.server_url)).append(path);
        JSONObject body = params;
        // Only GET moves params to the query string; POST and DELETE keep them as the body, even
        // an empty one.
        if (method == GET && params != null) {
            char separator = '?';
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // JSON null values are skipped. The first kept key gets '?' and each later one
                // '&', so if every value is null the URL has no '?'.
                if (!params.isNull(key)) {
                    // Only the value is escaped; optString turns numbers into text, e.g. bit(true)
                    // gives "1" and a double gives "45.0".
                    url.append(separator).append(key).append('=').append(Uri.encode(params.optString(key)));
                    separator = '&';
                }
            }
            // A GET carries no body; JsonObjectRequest with a null body sends none.
            body = null;
        }

        // The credentials are read now: logout removes the account right after sending, and a
        // profile or password change must still authenticate with the old values.
        final Map<String, String> headers = new HashMap<>();
        AccountManager accountManager = AccountManager.get(appContext);
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length > 0) {
            String credentials = accounts[0].name + ":" + accountManager.getPassword(accounts[0]);
            // NO_WRAP keeps the Base64 text on one line; a line break inside a header value would
            // corrupt it.
            headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }

        // Both listeners check the callback, because performLogout passes null.
        JsonObjectRequest request = new JsonObjectRequest(method, url.toString(), body,
                response -> {
                    if (callback != null) callback.onSuccessResponse(response);
                },
                error -> {
                    if (callback != null) callback.onErrorResponse(error);
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // The same map, built once above, is returned for every attempt, so a retry sends
                // the credentials read at build time.
                return headers;
            }
        };
        // No response is kept in Volley's cache, so every call reaches the server and returns
        // current data.
        request.setShouldCache(false);
        // A null tag is allowed; such requests simply match no cancelAll tag.
        request.setTag(tag);
        // Keeps the default timeout but allows zero retries, so a write that timed out is not sent
        // again.
        if (!retry)
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The queue is built from the application context, so no activity is held by pending
        // requests.
        RequestHandler.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * Builds an object from key/value pairs; a null value is sent as JSON null.
     */
    private static JSONObject json(Object... pairs) {
        JSONObject obj = new JSONObject();
        try {
            // Arguments must come as key/value pairs; an odd count makes pairs[i + 1] throw
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < pairs.length; i += 2)
                obj.put((String) pairs[i], pairs[i + 1] != null ? pairs[i + 1] : JSONObject.NULL);
        } catch (JSONException e) {
            // The try wraps the whole loop, so one failing put, e.g. a NaN double, also stops
            // every later pair from being added; the partial object is still returned.
            e.printStackTrace();
        }
        return obj;
    }

    private static int bit(boolean flag) {
        // The server reads flags as numbers, so booleans are always sent as 0 or 1.
        return flag ? 1 : 0;
    }

    /**
     * Amounts go as numbers with two decimals (24.35, not the float's 24.350000381469727).
     */
    private static double money(float value) {
        // Depends on getPriceFormatted giving text Double.parseDouble accepts; any other text
        // throws NumberFormatException.
        return Double.parseDouble(Util.getPriceFormatted(value));
    }

    private static JSONObject payment(PaymentMethod method) {
        // A payment always becomes an object with these four keys; null values are sent as JSON
        // null.
        return json("method", method.getPaymentMethodType(), "token", method.getPaymentMethodContract(),
                "account", method.getPaymentMethodAccount(), "expired_card", method.getPaymentMethodFormattedExpiredDate());
    }

    /**
     * Cart lines as getCart and saveOrder send them: removed, sauce and extra ingredients by id.
     */
    private static JSONArray dishes(List<Dish> dishList) {
        JSONArray lines = new JSONArray();
        // Each dish becomes one line with its quantity and three id arrays; dishes with the same
        // id stay separate lines.
        for (Dish dish : dishList)
            lines.put(json("dishid", dish.getDishId(), "menudishid", dish.getDishMenuId(), "quantity", dish.getDishQuantity(),
                    "ingredients_removed", ids(dish.getIngredientList()), "ingredients_sauce", ids(dish.getSauceList()),
                    "ingredients_extra", ids(dish.getExtraList())));
        return lines;
    }

    private static JSONArray ids(List<Ingredient> ingredients) {
        JSONArray ids = new JSONArray();
        // Ids are sent in list order, and an empty list sends an empty array rather than null.
        for (Ingredient ingredient : ingredients)
            ids.put(ingredient.getIngredientId());
        return ids;
    }
}
