/*
 * Shows the detail of one order passed in as JSON. newInstance stores the string in the arguments,
 * onCreate turns it into an Order with Gson, and onViewCreated hides the page and calls setData.
 * setData fetches the full order and fills the rider, delivery, summary and feedback sections.
 * onAttach must set context before onCreate builds the FontHelper, and onCreateView must bind the
 * views and create feedbackAdapter before setData's callback uses them. feedbackList is shared by
 * the adapter, the review alert and the save request; after a review is saved, setData runs again.
 */
package it.elnetro.deleat.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.adapters.FeedbackAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Coupon;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Feedback;
import it.elnetro.deleat.models.Ingredient;
import it.elnetro.deleat.models.Order;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.net.RequestHandler;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.CustomAlertUtil;
import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailOrderFragment extends Fragment {
    private static final String TAG = DetailOrderFragment.class.getSimpleName();

    // Layout references
    @BindView(R.id.container_parent) protected LinearLayout containerParent;
    @BindView(R.id.container_progress) protected RelativeLayout containerProgress;
    @BindView(R.id.container_page) protected RelativeLayout containerPage;
    @BindView(R.id.container_rider) protected LinearLayout containerRider;
    @BindView(R.id.order_rider_photo) protected CircleImageView orderRiderPhoto;
    @BindView(R.id.order_rider_name) protected TextView orderRiderName;
    @BindView(R.id.title_delivery) protected TextView titleDelivery;
    @BindView(R.id.order_delivery_time) protected TextView orderDeliveryTime;
    @BindView(R.id.order_delivery_date) protected TextView orderDeliveryDate;
    @BindView(R.id.order_address) protected TextView orderAddress;
    @BindView(R.id.container_summary_info) protected LinearLayout containerSummaryInfo;
    @BindView(R.id.order_payment_type) protected TextView orderPaymentType;
    @BindView(R.id.title_feedback) protected TextView titleFeedback;
    @BindView(R.id.recyclerView_feedback) protected RecyclerView recyclerViewFeedback;
    @BindView(R.id.title_order_summary) protected TextView titleOrderSummary;
    @BindView(R.id.container_feedback) protected LinearLayout containerFeedback;
    @BindView(R.id.textView_total) protected TextView textViewTotal;
    @BindView(R.id.textView_total_price) protected TextView textViewTotalPrice;
    @BindView(R.id.btn_add_feedback) protected Button addFeedbackBtn;

    /**
     * Set in onAttach and used by every request, image load and string lookup; onCreate relies on
     * it already being set.
     */
    private Context context;
    /**
     * Built from the argument JSON in onCreate and filled with server data in setData. If there
     * are no arguments it stays null, and setData then only shows an error.
     */
    private Order order;
    /**
     * Taken from the fetched order and passed to every price-formatting call in setSummary.
     */
    private Restaurant restaurant;
    private FeedbackAdapter feedbackAdapter;
    private FontHelper fontHelper;
    /**
     * Time of the last accepted click on the add-feedback button, in SystemClock.elapsedRealtime
     * milliseconds.
     */
    private long lastClickTime = 0;

    /**
     * The same list instance is handed to FeedbackAdapter, so setData refills it in place with
     * clear and addAll instead of replacing it.
     */
    private final List<Feedback> feedbackList = new ArrayList<>();

    /**
     * Stores the order JSON under the key "object", which onCreate reads back.
     */
    public static DetailOrderFragment newInstance(String objectJson) {
        DetailOrderFragment fragment = new DetailOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("object", objectJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            final String objectJson = bundle.getString("object");
            Gson gson = new Gson();
            // Gson returns null for a null string, so order can still be null after this line.
            order = gson.fromJson(objectJson, Order.class);
        }

        this.fontHelper = new FontHelper(this.context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.fragment_detail_order, container, false);
        // Binding must happen before setCustomFont and initList, because both of them use bound
        // views.
        ButterKnife.bind(this, fragmentLayout);
        setCustomFont();
        initList();
        return fragmentLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page stays hidden until a successful response in setData makes it visible.
        containerPage.setVisibility(View.GONE);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            // An order number of zero leaves the toolbar title unchanged. The cast assumes that
            // the host activity is a DetailActivity.
            if (order != null && order.getOrderNumber() != 0) {
                ((DetailActivity) context).setToolbarTitle(getString(R.string.detail_order_placeholder, order.getOrderNumber()));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancelAll(this) cancels only the queued requests whose tag is this fragment object; the
        // callbacks also check isAdded for responses that arrive after the fragment is detached.
        final RequestQueue queue = RequestHandler.getInstance(context).getRequestQueue();
        if (queue != null) {
            queue.cancelAll(this);
        }
    }

    @OnClick(R.id.btn_add_feedback)
    void onClickAddFeedback() {
        // Ignores a click that comes within 1000 ms of the last accepted one. For example, after a
        // click accepted at 5000 ms, a tap at 5600 ms is dropped (600 < 1000) and a tap at 6100 ms
        // goes through.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // With no feedback items nothing is shown. Otherwise the button is disabled only when the
        // alert's confirm callback runs, and the save request's response handling enables it
        // again.
        if (!feedbackList.isEmpty()) {
            CustomAlertUtil.showReviewAlert(context, feedbackList, () -> {
                this.addFeedbackBtn.setEnabled(false);
                this.saveReviewRequest();
            });
        }
    }

    private void setData() {
        if (order != null) {
            // The spinner is hidden on every failure path below, and on success right after the
            // page is shown.
            containerProgress.setVisibility(View.VISIBLE);
            VolleyRequest.getDetailOrder(context, order.getOrderId(), new VolleyCallback() {
                @Override
                public void onSuccessResponse(JSONObject response) {
                    // Skips all work if the fragment was detached while the request was running,
                    // because the bound views and getString need an attached fragment.
                    if (isAdded()) {
                        try {
                            // If "success" is missing or false, or "data" is absent, the
                            // spinner goes and an error shows; the page stays hidden.
                            if (response.has("success")) {
                                if (response.getBoolean("success")) {
                                    if (response.has("data")) {
                                        JSONObject jData = response.getJSONObject("data");
                                        // Fills the order from the detail response; every field
                                        // read below comes from this call.
                                        order.setDataDetail(context, jData);

                                        // Without a restaurant setSummary is skipped, so the
                                        // summary rows, the total and the payment type are left as
                                        // they were.
                                        if (order.getRestaurant() != null) {
                                            restaurant = order.getRestaurant();
                                            setSummary();
                                        }

                                        if (!Util.isEmpty(order.getOrderRiderName())) {
                                            containerRider.setVisibility(View.VISIBLE);
                                            orderRiderName.setText(order.getOrderRiderName());

                                            // An empty photo URL still loads the placeholder
                                            // drawable, so the rider image view is always given an
                                            // image.
                                            if (!Util.isEmpty(order.getOrderRiderPhoto())) {
                                                Glide.with(context)
                                                        .load(order.getOrderRiderPhoto())
                                                        .placeholder(R.drawable.image_placeholder)
                                                        .error(R.drawable.image_placeholder)
                                                        .centerCrop()
                                                        .into(orderRiderPhoto);
                                            } else {
                                                Glide.with(context)
                                                        .load(R.drawable.image_placeholder)
                                                        .into(orderRiderPhoto);
                                            }
                                        } else {
                                            containerRider.setVisibility(View.GONE);
                                        }

                                        titleDelivery.setText(order.isOrderTakeaway() ? getString(R.string.take_away) : getString(R.string.delivery));
                                        // Time, date and address are written only when present;
                                        // otherwise the existing text stays.
                                        if (order.getTimeRange() != null) {
                                            int deliveryRes = order.isOrderTakeaway() ? R.string.takeaway_from_time_placeholder : R.string.delivery_from_time_placeholder;
                                            orderDeliveryTime.setText(context.getString(deliveryRes, order.getTimeRange().getTimeRangeTitle()));
                                        }
                                        if (!Util.isEmpty(order.getOrderDate())) {
                                            orderDeliveryDate.setText(order.getOrderDate());
                                        }
                                        if (order.getAddress() != null) {
                                            orderAddress.setText(order.getAddress().getAddressComplete());
                                        }

                                        // Refilled on every call, so reloading after a saved
                                        // review does not duplicate entries.
                                        feedbackList.clear();
                                        feedbackList.addAll(order.getFeedbackList());
                                        feedbackAdapter.notifyDataSetChanged();

                                        // There are three states. A reviewable order that has been
                                        // reviewed shows the saved feedback. A reviewable order
                                        // that has not been reviewed shows only the add button. An
                                        // order that cannot be reviewed hides the list, the button
                                        // and the title.
                                        if (order.isOrderCanReview()) {
                                            if (order.isOrderSendReview()) {
                                                containerFeedback.setVisibility(View.VISIBLE);
                                                addFeedbackBtn.setVisibility(View.GONE);
                                            } else {
                                                addFeedbackBtn.setVisibility(View.VISIBLE);
                                                containerFeedback.setVisibility(View.GONE);
                                            }
                                        } else {
                                            containerFeedback.setVisibility(View.GONE);
                                            addFeedbackBtn.setVisibility(View.GONE);
                                            titleFeedback.setVisibility(View.GONE);
                                        }

                                        containerPage.setVisibility(View.VISIBLE);
                                        containerProgress.setVisibility(View.GONE);
                                    } else {
                                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                        containerProgress.setVisibility(View.GONE);
                                    }
                                } else {
                                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                    containerProgress.setVisibility(View.GONE);
                                }
                            } else {
                                Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                containerProgress.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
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
            // With no order there is nothing to request, and the spinner was never shown, so only
            // the message is needed.
            if (isAdded()) {
                Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    private void setSummary() {
        // The loops below run over these copies rather than over the order's own lists.
        List<Dish> dishList = new ArrayList<>(order.getDishList());
        List<Coupon> couponList = new ArrayList<>(order.getCouponList());

        // Clearing first keeps a repeated setData call from appending a second summary.
        containerSummaryInfo.removeAllViews();
        // Each dish adds a row with its quantity, title and price. Sub-rows follow, using quantity
        // 0 and true as the last argument: one for each removed ingredient with no price, and one
        // for each sauce and each extra with its price.
        for (Dish dish : dishList) {
            containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, dish.getDishQuantity(), dish.getDishTitle(), dish.getDishPrice(), R.color.black_2, R.color.black_2, false));
            if (!dish.getIngredientList().isEmpty()) {
                for (Ingredient ingredient : dish.getIngredientList()) {
                    containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.removed_info, ingredient.getIngredientTitle()), "", R.color.black_2, R.color.black_2, true));
                }
            }
            if (!dish.getSauceList().isEmpty()) {
                for (Ingredient ingredient : dish.getSauceList()) {
                    containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.added_info, ingredient.getIngredientTitle()), ingredient.getIngredientPrice(), R.color.black_2, R.color.black_2, true));
                }
            }
            if (!dish.getExtraList().isEmpty()) {
                for (Ingredient extra : dish.getExtraList()) {
                    containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.added_info, extra.getIngredientTitle()), extra.getIngredientPrice(), R.color.black_2, R.color.black_2, true));
                }
            }
        }

        // The delivery cost is total minus subtotal. For example, a total of
        // 12.50 and a subtotal of 10.00 give 2.50.
        float deliveryCost = order.getOrderFloatTotal() - order.getOrderFloatSubtotal();
        final String stringSubtotal = Util.getPriceString(context, restaurant, order.getOrderFloatSubtotal());
        final String stringDeliveryCost = Util.getPriceString(context, restaurant, deliveryCost);
        containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.subtotal), stringSubtotal, R.color.black_2, R.color.black_2, false));
        // Takeaway orders get no delivery cost row, even though the difference is still computed
        // above.
        if (!order.isOrderTakeaway()) {
            containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.delivery_cost), stringDeliveryCost, R.color.black_2, R.color.black_2, false));
        }
        // A coupon header row comes first, then one row for each coupon. The coupon's code and its
        // value are each passed through the removed_info format.
        if (!couponList.isEmpty()) {
            containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.coupon), "", R.color.black_2, R.color.black_2, false));
            for (Coupon coupon : couponList) {
                // Stays empty for coupon types other than EUR and PERCENTAGE.
                String couponString = "";
                if (coupon.getCouponType() == Coupon.EUR) {
                    couponString = Util.getPriceString(context, restaurant, coupon.getCouponValue());
                } else if (coupon.getCouponType() == Coupon.PERCENTAGE) {
                    couponString = Util.getFormattedFloat(coupon.getCouponValue()) + "%";
                }
                containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.removed_info, coupon.getCouponCode()), getString(R.string.removed_info, couponString), R.color.black_2, R.color.black_2, true));
            }
        }

        // The total uses the same restaurant-based price formatting as the rows above.
        textViewTotalPrice.setText(Util.getPriceString(context, restaurant, order.getOrderFloatTotal()));
        orderPaymentType.setText(getString(R.string.payment_placeholder, order.getOrderPaymentTitle()));
    }

    private void initList() {
        // The adapter holds feedbackList itself, and setData later refills that list and notifies
        // the adapter.
        this.feedbackAdapter = new FeedbackAdapter(context, feedbackList);
        feedbackAdapter.isDetailLayout = true;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerViewFeedback.setLayoutManager(layoutManager);
        recyclerViewFeedback.setAdapter(feedbackAdapter);
        // With nested scrolling off, the list scrolls with the surrounding page rather than on its
        // own.
        recyclerViewFeedback.setNestedScrollingEnabled(false);
    }
    
    private void setCustomFont() {
        // Needs fontHelper from onCreate and the views bound in onCreateView.
        titleOrderSummary.setTypeface(this.fontHelper.getSemiBoldFont());
        titleDelivery.setTypeface(this.fontHelper.getSemiBoldFont());
        titleFeedback.setTypeface(this.fontHelper.getSemiBoldFont());
        textViewTotal.setTypeface(this.fontHelper.getMediumFont());
        textViewTotalPrice.setTypeface(this.fontHelper.getMediumFont());
        addFeedbackBtn.setTypeface(this.fontHelper.getSemiBoldFont());
    }

    private void saveReviewRequest() {
        // The wait label stays while the request runs, and every handled response restores the
        // normal label.
        addFeedbackBtn.setText(R.string.wait);
        VolleyRequest.saveOrderReview(context, order.getOrderId(), feedbackList, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {
                        // A response without "success" shows no message, but the button is still
                        // enabled again below.
                        if (response.has("success")) {
                            if (response.getBoolean("success")) {
                                // Once the success alert's callback runs, the page is hidden and
                                // reloaded through setData, which also refreshes the review state.
                                CustomAlertUtil.showReviewSuccess(context, () -> {
                                    containerPage.setVisibility(View.GONE);
                                    setData();
                                });
                            } else {
                                // A server message, when present, replaces the general error text.
                                String responseMessage = context.getString(R.string.general_error);
                                if (response.has("message")) {
                                    responseMessage = response.getString("message");
                                }
                                Snackbar.make(containerParent, responseMessage, Snackbar.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }
                    // Reached after success, failure and caught exceptions alike, so every handled
                    // response enables the button again.
                    addFeedbackBtn.setEnabled(true);
                    addFeedbackBtn.setText(R.string.add_feedback);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    addFeedbackBtn.setEnabled(true);
                    addFeedbackBtn.setText(R.string.add_feedback);
                }
            }
        });
    }
}
