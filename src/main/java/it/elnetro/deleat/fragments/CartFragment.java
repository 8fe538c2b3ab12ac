/*
 * Shows the cart screen inside the checkout activity and keeps its price summary in step with the
 * application's dish list. setData copies that list, sends it to the server with
 * VolleyRequest.getCart, and fills the time slots, drink and chef suggestions and coupons from the
 * JSON reply. setArticles then rebuilds the summary rows and computes the subtotal, delivery and
 * total from dishList, the restaurant's delivery settings and the coupons flagged as selected.
 * Bottom sheets, the suggestion adapters and the coupon alert report back through onDismissSheet,
 * onAddDish and a setArticles callback. Checkout stores an Order in the application and then
 * either opens CheckoutFragment or starts the login screen.
 */
package it.elnetro.deleat.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import it.elnetro.deleat.DeleatApplication;
import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.CheckoutActivity;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.adapters.DetailDishAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Coupon;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Ingredient;
import it.elnetro.deleat.models.Order;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.models.TimeRange;
import it.elnetro.deleat.net.RequestHandler;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.CustomAlertUtil;
import it.elnetro.deleat.util.OnDismissSheetListener;
import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for both suggestion adapters and both bottom sheets, so every change made
 * there ends in updateDishes or setSelectedTime.
 */
public class CartFragment extends Fragment implements DetailDishAdapter.OnAddDishListener, OnDismissSheetListener {

    private static final String TAG = CartFragment.class.getSimpleName();

    /**
     * Used both as the fragment tag of the quantity sheet and as the value onDismissSheet matches
     * to reload the dishes.
     */
    private static final String CHANGE_QUANTITY_TAG = "ChangeQuantity";
    /**
     * Passed to the delivery sheet and used as its fragment tag, and onDismissSheet matches it to
     * refresh the time label.
     */
    static final String DELIVERY_TIME_TAG = "DeliveryTime";

    /**
     * Request code for the login screen started from checkout; the call goes through the hosting
     * activity, so that activity receives the result.
     */
    public static final int LOGIN_REQUEST_CODE = 123;

    // Fields used to track time for button click
    private long lastClickTime = 0;

    /**
     * Set in onAttach; every later cast to CheckoutActivity relies on this, so the host must be a
     * CheckoutActivity.
     */
    private Context context;

    private FontHelper fontHelper;

    // Create reference to DeleatApplication for the global dishes property
    private DeleatApplication application;

    // Variable to store total order
    private float originalTotal = 0;
    /**
     * subtotal holds the item total after coupons and without delivery, while originalTotal holds
     * items plus delivery before any coupon. totalOrder is a running sum inside setArticles and
     * ends as the grand total.
     */
    private float subtotal = 0, totalOrder = 0;

    /**
     * Login state seen on the last load; onResume compares it with the activity's current state to
     * decide whether to reload from the server.
     */
    private boolean isUserLogged = false;
    /**
     * Stays true until a cart response succeeds; while it is true, onResume does not call
     * updateDishes, because the summary has not been built yet.
     */
    private boolean isFirstLoad = true;

    /**
     * Static, so the chosen slot outlives this fragment instance; setData prefers its id over the
     * server's default, and checkout refuses to go on while it is null.
     */
    public static TimeRange selectedTime;
    /**
     * Handed by reference to the delivery sheet; setSelectedTime later reads whichever entry in it
     * is flagged as selected.
     */
    private final List<TimeRange> timeRangeList = new ArrayList<>();

    private Restaurant restaurant;
    private final List<Dish> dishList = new ArrayList<>();
    private final List<Dish> drinkList = new ArrayList<>();
    private final List<Dish> chefList = new ArrayList<>();
    private final List<Coupon> couponList = new ArrayList<>();
    /**
     * Rebuilt by setArticles from the selection flags; setData uses it to carry selections over
     * when the server returns new coupon objects.
     */
    private final List<Coupon> selectedCoupons = new ArrayList<>();

    /**
     * Created in initList before any response arrives, so the response callback can notify them.
     */
    private DetailDishAdapter drinkAdapter;
    private DetailDishAdapter chefAdapter;

    @BindView(R.id.container_empty) protected LinearLayout containerEmpty;
    @BindView(R.id.container_progress) protected RelativeLayout containerProgress;
    @BindView(R.id.container_page) protected RelativeLayout containerPage;
    @BindView(R.id.container_parent) protected LinearLayout containerParent;
    @BindView(R.id.container_article_info) protected LinearLayout containerArticleInfo;
    @BindView(R.id.container_drink) protected LinearLayout containerDrink;
    @BindView(R.id.container_chef) protected LinearLayout containerChef;

    @BindView(R.id.textView_delivery_time) protected TextView textViewDeliveryTime;
    @BindView(R.id.textView_free_order) protected TextView textViewFreeOrder;
    @BindView(R.id.textView_total) protected TextView textViewTotal;
    @BindView(R.id.btn_change) protected TextView changeBtn;
    @BindView(R.id.btn_promocode) protected TextView promoCodeBtn;
    @BindView(R.id.btn_checkout) protected Button checkoutBtn;

    @BindView(R.id.title_articles) protected TextView titleArticles;
    @BindView(R.id.empty_cart_title) protected TextView emptyCartTitle;
    @BindView(R.id.title_drinks) protected TextView titleDrinks;
    @BindView(R.id.title_chef) protected TextView titleChef;
    @BindView(R.id.recyclerView_drink) protected RecyclerView recyclerViewDrink;
    @BindView(R.id.recyclerView_chef) protected RecyclerView recyclerViewChef;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get the global Application class and the restaurant from the hosting activity
        isUserLogged = ((CheckoutActivity) context).isLoggedUser();
        application = (DeleatApplication) context.getApplicationContext();
        restaurant = ((CheckoutActivity) context).restaurant;
        fontHelper = new FontHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        // Binding must come before setCustomFont and initList, since both use the bound views.
        ButterKnife.bind(this, view);

        setCustomFont();
        initList();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset whenever the view is rebuilt, so onResume does not rebuild the summary on the new
        // views before the server reply has filled them.
        isFirstLoad = true;
        containerPage.setVisibility(View.GONE);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards the activity casts and getString while the fragment is detached.
        if (isAdded()) {
            // Set appropriate title
            ((CheckoutActivity) context).setToolbarTitle(getString(R.string.my_cart));

            // Restore menu
            if (!dishList.isEmpty()) {
                ((CheckoutActivity) context).menuAction.setVisibility(View.VISIBLE);
                ((CheckoutActivity) context).menuAction
                        .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_trash));
            }

            // Example: the user leaves for the login screen and returns logged in, so isLogged
            // differs from isUserLogged. The cart is then reloaded, because coupons and the
            // checkout button text depend on login.
            boolean isLogged = ((CheckoutActivity) context).isLoggedUser();
            if (isUserLogged != isLogged) {
                isUserLogged = isLogged;
                isFirstLoad = true;
                containerPage.setVisibility(View.GONE);
                setData();
            }
            // Once a load has completed, the dish list is reread on each resume so quantity
            // changes made elsewhere show up.
            if (!isFirstLoad) {
                updateDishes();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestQueue queue = RequestHandler.getInstance(context).getRequestQueue();
        // Cancels queued requests whose tag is this fragment object, so no callbacks run for a
        // stopped screen.
        if (queue != null) queue.cancelAll(this);
    }

    // Change service hour button onClick action
    @OnClick(R.id.btn_change) void onClickChange() {
        // The sheet is built on every tap, but it is shown only when none with this tag is already
        // added, which stops a double tap from stacking two sheets.
        DeliveryBottomSheetFragment bottomSheet = new DeliveryBottomSheetFragment(DELIVERY_TIME_TAG,
                timeRangeList, this);
        Fragment bottomSheetFragment = getChildFragmentManager().findFragmentByTag(DELIVERY_TIME_TAG);
        if (bottomSheetFragment == null || !bottomSheetFragment.isAdded()) {
            bottomSheet.show(getChildFragmentManager(), DELIVERY_TIME_TAG);
        }
    }

    // Promo code button onClick action
    @OnClick(R.id.btn_promocode) void onClickPromoCode() {
        // Ignores taps within 1000 ms of the last accepted one. Example: taps at 5000 and 5600 ms,
        // and the second is dropped; a tap at 6100 ms goes through.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();
        if (isUserLogged) {
            // setArticles is passed as the callback, so the summary is recomputed from the coupon
            // flags after the alert is used.
            CustomAlertUtil.showCouponAlert(context, couponList, restaurant, this::setArticles);
        } else {
            startLogin(false);
        }
    }

    // Checkout button onClick action
    @OnClick(R.id.btn_checkout) void onClickCheckout() {
        // selectedTime is set only once a response with hours has been handled, or from an earlier
        // instance through the static field.
        if (selectedTime == null) {
            Util.showErrorAlert(context, getString(R.string.general_error));
            return;
        }

        // Every amount comes from the last setArticles run, so the Order matches what the summary
        // shows.
        Order order = new Order();
        order.setOrderFloatOriginalTotal(originalTotal);
        order.setOrderFloatSubtotal(subtotal);
        order.setOrderFloatTotal(totalOrder);
        order.setTimeRange(selectedTime);
        order.setDishList(dishList);
        order.setCouponList(selectedCoupons);
        application.setOrder(order);

        if (isUserLogged) {
            ((CheckoutActivity) context).replaceFragment(new CheckoutFragment(), true);
        } else {
            // Started with a result so the hosting activity can act on the login outcome using
            // LOGIN_REQUEST_CODE.
            startLogin(true);
        }
    }

    @Override
    public void onAddDish(Dish dish) {
        // The dish argument is not read; the totals are rebuilt from the application's list
        // instead.
        updateDishes();
    }

    @Override
    public void onDismissSheet(String tag) {
        // Any tag other than the two constants is ignored.
        if (tag.equals(CHANGE_QUANTITY_TAG)) {
            updateDishes();
        } else if (tag.equals(DELIVERY_TIME_TAG)) {
            setSelectedTime();
        }
    }

    /**
     * Private methods
     */

    // Make the JSON request
    private void setData() {
        // Without a restaurant no request is made; only a snackbar appears and the page stays
        // hidden.
        if (restaurant != null) {
            dishList.clear();
            dishList.addAll(application.getMyDishList());
            // With an empty cart no request is sent and isFirstLoad stays true, so onResume skips
            // updateDishes afterwards.
            if (dishList.isEmpty()) {
                containerEmpty.setVisibility(View.VISIBLE);
                return;
            }
            containerProgress.setVisibility(View.VISIBLE);
            VolleyRequest.getCart(context, dishList, restaurant.getRestaurantId(), restaurant.isRestaurantTakeaway(),
                    new VolleyCallback() {
                @Override
                public void onSuccessResponse(JSONObject result) {
                    // The reply can arrive after the fragment is detached, when getString and the
                    // views can no longer be used.
                    if (isAdded()) {
                        try {
                            // If the success key is missing, nothing below runs and the progress
                            // view stays visible.
                            if (result.has("success")) {
                                if (result.getBoolean("success")) {

                                    if (result.has("hour_selected") && result.has("hours")) {
                                        JSONObject selectedHour = result.getJSONObject("hour_selected");
                                        // A slot the user picked earlier takes priority over the
                                        // server's default hour_selected.
                                        String selectedHourId = selectedTime == null ?
                                                String.valueOf(selectedHour.get("servicehourid")) :
                                                selectedTime.getTimeRangeId();
                                        JSONArray hours = result.getJSONArray("hours");

                                        TimeRange timeRange = new TimeRange();
                                        timeRangeList.clear();
                                        // A fresh TimeRange is used only to parse the array;
                                        // setSelectedTime then updates the label from the result.
                                        timeRangeList.addAll(timeRange.setData(selectedHourId, hours));
                                        setSelectedTime();
                                    }

                                    if (result.has("drinks")) {
                                        JSONArray drinks = result.getJSONArray("drinks");

                                        Dish dish = new Dish();
                                        drinkList.clear();
                                        // As with the time ranges, a throwaway Dish parses the
                                        // array; the adapter holds drinkList itself, so clearing
                                        // and refilling it and then notifying refreshes the row.
                                        drinkList.addAll(dish.setData(context, drinks));
                                        drinkAdapter.notifyDataSetChanged();
                                    }

                                    if (result.has("hints")) {
                                        JSONArray hints = result.getJSONArray("hints");

                                        Dish dish = new Dish();
                                        chefList.clear();
                                        chefList.addAll(dish.setData(context, hints));
                                        chefAdapter.notifyDataSetChanged();
                                    }

                                    if (result.has("vouchers")) {
                                        JSONArray vouchers = result.getJSONArray("vouchers");

                                        Coupon coupon = new Coupon();
                                        couponList.clear();
                                        // The server returns new coupon objects with no selection,
                                        // so the flags are copied from selectedCoupons by matching
                                        // coupon id; every entry with a matching id gets flagged.
                                        couponList.addAll(coupon.setData(vouchers));

                                        // Keep previously selected coupons selected
                                        if (!selectedCoupons.isEmpty()) {
                                            for (Coupon oldCoupon: selectedCoupons) {
                                                for (Coupon newCoupon: couponList) {
                                                    if (newCoupon.getCouponId().equals(oldCoupon.getCouponId())) {
                                                        newCoupon.setCouponSelected(true);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Runs after the coupon flags are restored, so previously
                                    // applied discounts stay in the totals.
                                    setArticles();
                                    containerDrink.setVisibility(drinkList.isEmpty() ? View.GONE : View.VISIBLE);
                                    containerChef.setVisibility(chefList.isEmpty() ? View.GONE : View.VISIBLE);
                                    // The same button leads either to checkout or to login,
                                    // matching the branch in onClickCheckout.
                                    checkoutBtn.setText(isUserLogged ? R.string.go_to_checkout : R.string.register_or_login);

                                    // Only a fully handled reply marks the load done and shows the
                                    // page.
                                    isFirstLoad = false;
                                    containerPage.setVisibility(View.VISIBLE);
                                    containerProgress.setVisibility(View.GONE);
                                } else {
                                    // If there is no message, the progress view stays visible;
                                    // otherwise it is hidden when the dialog closes.
                                    if (result.has("message")) {
                                        String message = result.getString("message");
                                        Util.showMessageAlert(context, getString(R.string.warning), message,
                                                dialog -> containerProgress.setVisibility(View.GONE));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A parse error partway through leaves earlier lists already updated,
                            // but the page stays hidden.
                            e.printStackTrace();
                            Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                            containerProgress.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isAdded()) {
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                        containerProgress.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            if (isAdded()) {
                Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    // Set recycler view
    private void initList() {
        // Both lists use the same adapter class with a different Dish.Type, and both report
        // additions to this fragment.
        drinkAdapter = new DetailDishAdapter(context, drinkList, Dish.Type.DRINKS, this);
        LinearLayoutManager drinkLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewDrink.setLayoutManager(drinkLayoutManager);
        recyclerViewDrink.setAdapter(drinkAdapter);
        // Nested scrolling is turned off so these horizontal lists do not take scroll gestures
        // from the enclosing page.
        recyclerViewDrink.setNestedScrollingEnabled(false);

        chefAdapter = new DetailDishAdapter(context, chefList, Dish.Type.CHEF, this);
        LinearLayoutManager chefLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewChef.setLayoutManager(chefLayoutManager);
        recyclerViewChef.setAdapter(chefAdapter);
        recyclerViewChef.setNestedScrollingEnabled(false);
    }

    // Set array data to views
    private void setArticles() {
        // Reset because the loop below adds into totalOrder and this method runs again after every
        // cart or coupon change.
        totalOrder = 0;

        // Set data in article cart
        containerArticleInfo.removeAllViews();
        for (Dish dish: dishList) {
            // Price times quantity; example: 2 at 7.50 adds 15.00.
            totalOrder += (dish.getDishFloatPrice() * dish.getDishQuantity());
            View articleView = Util.generateReportRow(containerArticleInfo,
                    dish.getDishQuantity(), dish.getDishTitle(), dish.getDishPrice(),
                    R.color.black_2, R.color.colorAccent, false);
            articleView.setOnClickListener(getDishClickListener(dish));
            containerArticleInfo.addView(articleView);
            // Removed ingredients get a row with no price and do not change the total.
            if (!dish.getIngredientList().isEmpty()) {
                for (Ingredient ingredient: dish.getIngredientList()) {
                    containerArticleInfo.addView(Util.generateReportRow(containerArticleInfo,
                            0, getString(R.string.removed_info, ingredient.getIngredientTitle()),
                            "", R.color.black_2, R.color.colorAccent, true));
                }
            }
            if (!dish.getSauceList().isEmpty()) {
                for (Ingredient ingredient: dish.getSauceList()) {
                    // Sauces and extras are priced per unit, so their price is multiplied by the
                    // dish quantity. Example: a 1.00 extra on 2 dishes adds 2.00.
                    totalOrder += (ingredient.getIngredientFloatPrice() * dish.getDishQuantity());
                    containerArticleInfo.addView(Util.generateReportRow(containerArticleInfo,
                            0, getString(R.string.added_info, ingredient.getIngredientTitle()),
                            ingredient.getIngredientPrice(), R.color.black_2, R.color.colorAccent, true));
                }
            }
            if (!dish.getExtraList().isEmpty()) {
                for (Ingredient ingredient: dish.getExtraList()) {
                    totalOrder += (ingredient.getIngredientFloatPrice() * dish.getDishQuantity());
                    containerArticleInfo.addView(Util.generateReportRow(containerArticleInfo,
                            0, getString(R.string.added_info, ingredient.getIngredientTitle()),
                            ingredient.getIngredientPrice(), R.color.black_2, R.color.colorAccent, true));
                }
            }
        }
        float freeDelivery = restaurant.getRestaurantFreeDeliveryCost();
        float deliveryCost = restaurant.getRestaurantDeliveryCost();
        // A threshold of 0 or less means there is no free-delivery offer, and the label is hidden.
        // The threshold is checked against the total before coupons. Example: threshold 20 and
        // items 25 gives free delivery, while items 15 keeps the delivery cost.
        if (freeDelivery > 0) {
            if (freeDelivery - totalOrder <= 0) deliveryCost = 0;
            String info = Util.getPriceString(context, restaurant, freeDelivery);
            textViewFreeOrder.setVisibility(View.VISIBLE);
            textViewFreeOrder.setText(Html.fromHtml(getString(R.string.info_delivery_cost_placeholder, info)));
        } else {
            textViewFreeOrder.setVisibility(View.GONE);
        }
        // Captured before any discount, so it is the undiscounted amount stored in the Order.
        originalTotal = totalOrder + deliveryCost;

        // Apply discount if coupon are selected
        selectedCoupons.clear();
        // selectedCoupons is rebuilt from the selection flags on every call, so it always mirrors
        // couponList. Coupons apply in couponList order, and each one works on the amount left by
        // the previous ones.
        for (Coupon coupon: couponList) {
            if (coupon.isCouponSelected()) {
                selectedCoupons.add(coupon);
                if (coupon.getCouponType() == Coupon.EUR) {
                    // Fixed amount: the exceeding part is taken from the delivery cost
                    if ((totalOrder - coupon.getCouponValue()) >= 0 ) {
                        totalOrder = totalOrder - coupon.getCouponValue();
                    } else {
                        float costExceeded = coupon.getCouponValue() - totalOrder;
                        totalOrder = 0;
                        deliveryCost -= costExceeded;
                        if (deliveryCost < 0) deliveryCost = 0;
                    }
                } else if (coupon.getCouponType() == Coupon.PERCENTAGE) {
                    // Percentage discount
                    float discount = (totalOrder * coupon.getCouponValue()) / 100;
                    if ((totalOrder - discount) >= 0) {
                        totalOrder = totalOrder - discount;
                    } else {
                        totalOrder = 0;
                    }
                }
            }
        }
        // Items after discounts, with delivery not yet added.
        subtotal = totalOrder;

        String subtotalString = Util.getPriceString(context, restaurant, totalOrder);
        String deliveryString = Util.getPriceString(context, restaurant, deliveryCost);

        // Generate subtotal, delivery and total view
        containerArticleInfo.addView(Util.generateReportRow(containerArticleInfo,
                0, getString(R.string.subtotal), subtotalString,
                R.color.gray_2, R.color.gray_2, false));

        // The delivery row is shown only for non-takeaway restaurants.
        if (!restaurant.isRestaurantTakeaway()) {
            containerArticleInfo.addView(Util.generateReportRow(containerArticleInfo,
                    0, getString(R.string.delivery_cost), deliveryString,
                    R.color.gray_2, R.color.gray_2, false));
        }

        // Add coupons info if needed
        if (!selectedCoupons.isEmpty()) {
            containerArticleInfo.addView(Util.generateReportRow(containerArticleInfo,
                    0, getString(R.string.coupon), "",
                    R.color.gray_2, R.color.gray_2, false));

            for (Coupon coupon: selectedCoupons) {
                String value = "";
                // Fixed coupons show a price string, percentage coupons a number with a percent
                // sign, and any other type an empty value.
                if (coupon.getCouponType() == Coupon.EUR) {
                    value = Util.getPriceString(context, restaurant, coupon.getCouponValue());
                } else if (coupon.getCouponType() == Coupon.PERCENTAGE) {
                    value = Util.getFormattedFloat(coupon.getCouponValue()) + "%";
                }
                // The removed_info format wraps both the coupon code and its value, so each
                // appears as a deduction.
                containerArticleInfo.addView(Util.generateReportRow(containerArticleInfo,
                        0, getString(R.string.removed_info, coupon.getCouponCode()),
                        getString(R.string.removed_info, value),
                        R.color.gray_2, R.color.gray_2, true));
            }
        }

        // Delivery is added last, so coupons reduce it only through the fixed-amount excess above.
        totalOrder += deliveryCost;
        textViewTotal.setText(Util.getPriceString(context, restaurant, totalOrder));
    }

    // Get on dish click listener
    private View.OnClickListener getDishClickListener(Dish dish) {
        // Each row's listener captures its own Dish, so the quantity sheet edits that exact
        // object.
        return (view -> {
            QuantityBottomSheetFragment bottomSheet = new QuantityBottomSheetFragment(dish,
                    CHANGE_QUANTITY_TAG, this);
            Fragment bottomSheetFragment = getChildFragmentManager().findFragmentByTag(CHANGE_QUANTITY_TAG);
            if (bottomSheetFragment == null || !bottomSheetFragment.isAdded()) {
                bottomSheet.show(getChildFragmentManager(), CHANGE_QUANTITY_TAG);
            }
        });
    }

    // Update modified dishes
    private void updateDishes() {
        // Rereads the application's list because the sheets and adapters change the cart there,
        // not in dishList.
        dishList.clear();
        dishList.addAll(application.getMyDishList());
        if (dishList.isEmpty()) {
            // Emptying the cart switches to the empty view instead of building a summary with no
            // rows.
            containerPage.setVisibility(View.GONE);
            containerEmpty.setVisibility(View.VISIBLE);
        } else {
            setArticles();
        }
    }

    // Set selected time range
    private void setSelectedTime() {
        // The first flagged entry wins; if none is flagged, both selectedTime and the label keep
        // their previous values.
        for (TimeRange timeRange: timeRangeList) {
            if (timeRange.isTimeRangeSelected()) {
                int format = restaurant.isRestaurantTakeaway() ? R.string.takeaway_from_time_placeholder :
                        R.string.delivery_from_time_placeholder;
                selectedTime = timeRange;
                textViewDeliveryTime.setText(getString(format, timeRange.getTimeRangeTitle()));
                break;
            }
        }
    }

    // Start login, waiting for its result if needed
    private void startLogin(boolean hasResult) {
        Intent intent = new Intent(context, DetailActivity.class);
        // Tells DetailActivity which screen to open.
        intent.putExtra("result", "DetailLogin");
        // With a result the activity starts the login and receives LOGIN_REQUEST_CODE. Without one
        // it is a plain start, and onResume notices the changed login state on return.
        if (hasResult) {
            ((AppCompatActivity) context).startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Common methods
     */

    private void setCustomFont() {
        // Called from onCreateView after binding; fontHelper was already created in onCreate.
        changeBtn.setTypeface(fontHelper.getMediumFont());
        titleArticles.setTypeface(fontHelper.getSemiBoldFont());
        titleDrinks.setTypeface(fontHelper.getSemiBoldFont());
        titleChef.setTypeface(fontHelper.getSemiBoldFont());
        promoCodeBtn.setTypeface(fontHelper.getSemiBoldFont());
        textViewTotal.setTypeface(fontHelper.getMediumFont());
        checkoutBtn.setTypeface(fontHelper.getSemiBoldFont());
        emptyCartTitle.setTypeface(fontHelper.getSemiBoldFont());
    }
}
