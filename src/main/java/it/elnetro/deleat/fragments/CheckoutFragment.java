/*
 * Android checkout screen: it loads checkout data for the shared order's restaurant and time
 * range, shows the delivery time, the address and an itemised summary, and lets the user pick one
 * of three payment types before confirming. Confirming checks the address with the server, then
 * either saves the order with a stored or cash payment method or first runs an XPay front-office
 * payment that registers a new card or PAYPAL_TYPE method. The order object comes from the
 * application and is mutated here: its address, change and payment method list. The fields
 * paymentType, change and lastClickTime tie the click handlers, the dialogs and the network
 * callbacks together. Every asynchronous callback checks isAdded() before touching views, and the
 * confirm button is disabled while requests run and re-enabled when they finish.
 */
package it.elnetro.deleat.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import it.elnetro.deleat.DeleatApplication;
import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.CheckoutActivity;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Address;
import it.elnetro.deleat.models.Coupon;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Ingredient;
import it.elnetro.deleat.models.Order;
import it.elnetro.deleat.models.PaymentMethod;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.models.TimeRange;
import it.elnetro.deleat.net.RequestHandler;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.Constants;
import it.elnetro.deleat.util.CustomAlertUtil;
import it.elnetro.deleat.util.Util;
import it.nexi.xpay.CallBacks.ApiResponseCallback;
import it.nexi.xpay.CallBacks.FrontOfficeCallbackQP;
import it.nexi.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.nexi.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeQPRequest;
import it.nexi.xpay.Models.WebApi.Requests.GestioneContratti.ApiCancellaContrattoRequest;
import it.nexi.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.nexi.xpay.Models.WebApi.Responses.GestioneContratti.ApiCancellaContrattoResponse;
import it.nexi.xpay.Utils.Exceptions.DeviceRootedException;
import it.nexi.xpay.XPay;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects to be hosted by CheckoutActivity: onCreate, onResume, setData and saveOrderRequest cast
 * the attached context to it or to AppCompatActivity.
 */
public class CheckoutFragment extends Fragment {
    private static final String TAG = CheckoutFragment.class.getSimpleName();

    /**
     * Both address launches use this code, so onActivityResult treats a picked address and a newly
     * inserted one the same way.
     */
    public static final int ADDRESS_REQUEST_CODE = 567;

    /**
     * One timestamp is shared by the edit, change-cash and confirm handlers, so a tap on any of
     * them within 1000 ms of an accepted tap on another is also ignored.
     */
    private long lastClickTime = 0L;
    private DeleatApplication application;
    private Context context;
    private FontHelper fontHelper;
    private AppEventsLogger logger;

    /**
     * Stays null when the XPay constructor throws DeviceRootedException; payNexiRequest and
     * cancelContractNexiRequest check for that and show a general error instead.
     */
    private XPay xPay;
    /**
     * Set only from the "userid" field of a successful checkout response; confirming needs it, and
     * it is embedded in the XPay transaction and contract ids.
     */
    private String userId;
    /**
     * Holds NEXI_TYPE, PAYPAL_TYPE or CASH_TYPE once a payment radio is checked, and null before
     * that.
     */
    private String paymentType;
    /**
     * Shared application-wide order; this fragment writes its address, change and payment methods,
     * and application.clearData() runs after a successful save.
     */
    private Order order;
    private Restaurant restaurant;

    @BindView(R.id.container_page)
    protected RelativeLayout containerPage;

    @BindView(R.id.container_progress)
    protected RelativeLayout containerProgress;

    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;

    @BindView(R.id.container_change_address)
    protected RelativeLayout containerChangeAddress;

    @BindView(R.id.container_summary_info)
    protected LinearLayout containerSummaryInfo;

    @BindView(R.id.container_card_info)
    protected LinearLayout containerCardInfo;

    @BindView(R.id.container_paypal_info)
    protected LinearLayout containerPaypalInfo;

    @BindView(R.id.container_change)
    protected LinearLayout containerChange;

    @BindView(R.id.container_payment_method)
    protected LinearLayout containerPaymentMethod;

    @BindView(R.id.textView_need_change)
    protected TextView textViewNeedChange;

    @BindView(R.id.textView_your_change)
    protected TextView textViewYourChange;

    @BindView(R.id.textView_delivery_time)
    protected TextView textViewDeliveryTime;

    @BindView(R.id.textView_address)
    protected TextView textViewAddress;

    @BindView(R.id.textView_total_price)
    protected TextView textViewTotalPrice;

    @BindView(R.id.btn_edit_card)
    protected TextView editCardBtn;

    @BindView(R.id.btn_edit_paypal)
    protected TextView editPaypalBtn;

    @BindView(R.id.btn_add_address)
    protected TextView addAddressBtn;

    @BindView(R.id.btn_change)
    protected TextView changeBtn;

    @BindView(R.id.btn_change_cash)
    protected TextView changeCashBtn;

    @BindView(R.id.card_number)
    protected TextView cardNumber;

    @BindView(R.id.card_expired_date)
    protected TextView cardExpiredDate;

    @BindView(R.id.paypal_account)
    protected TextView paypalAccount;

    @BindView(R.id.title_payment)
    protected TextView titlePayment;

    @BindView(R.id.title_delivery_to)
    protected TextView titleDeliveryTo;

    @BindView(R.id.title_order_summary)
    protected TextView titleOrderSummary;

    @BindView(R.id.imageView_dropdown_card)
    protected ImageView dropDownCard;

    @BindView(R.id.imageView_dropdown_paypal)
    protected ImageView dropDownPaypal;

    @BindView(R.id.imageView_dropdown_cash)
    protected ImageView dropDownCash;

    @BindView(R.id.radio_credit_card)
    protected RadioButton radioCreditCard;

    @BindView(R.id.radio_paypal)
    protected RadioButton radioPaypal;

    @BindView(R.id.radio_cash)
    protected RadioButton radioCash;

    /**
     * The checked-change handler unchecks every entry except the tapped one, which keeps the three
     * radios mutually exclusive.
     */
    private RadioButton[] radioPayment;

    @BindView(R.id.btn_confirm_order)
    protected Button confirmOrderBtn;

    /**
     * Change the user confirmed with Send; 0 means none was requested. tempChange is only the live
     * value from the change dialog and is copied here on Send.
     */
    private float change = 0f;
    private float tempChange = 0f;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored before onCreate, which needs it to reach the application and the host activity.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (DeleatApplication) context.getApplicationContext();
        // Read once here; setData, setSummary and the address and change code assume it is the
        // host's restaurant for this checkout.
        restaurant = ((CheckoutActivity) context).restaurant;
        order = application.getOrder();
        fontHelper = new FontHelper(context);
        logger = AppEventsLogger.newLogger(context);
        // On a rooted device the constructor throws and only the stack trace is printed; cash
        // checkout still works, but card and PAYPAL_TYPE flows report a general error.
        try {
            xPay = new XPay(context, getString(R.string.nexi_secret_key));
            xPay.FrontOffice.setEnvironment(Constants.NEXI_ENVIRONMENT);
            xPay.GestioneContratti.setEnvironment(Constants.NEXI_ENVIRONMENT);
        } catch (DeviceRootedException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_checkout, container, false);
        ButterKnife.bind(this, v);
        setCustomFont();
        // Built after ButterKnife.bind, because before binding the three radio fields are still
        // null.
        radioPayment = new RadioButton[]{radioCreditCard, radioPaypal, radioCash};
        return v;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The page stays hidden until setData's request succeeds and reveals it.
        containerPage.setVisibility(View.GONE);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because getString and the host cast need the fragment to be attached.
        if (isAdded()) {
            ((CheckoutActivity) context).menuAction.setVisibility(View.GONE);
            ((CheckoutActivity) context).setToolbarTitle(getString(R.string.edit_order));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancelAll(this) drops queued requests whose tag is this fragment, so stale responses are
        // not delivered after the screen stops.
        RequestQueue queue = RequestHandler.getInstance(context).getRequestQueue();
        if (queue != null) {
            queue.cancelAll(this);
        }
    }

    @OnClick(R.id.btn_change)
    void onClickChangeAddress() {
        // The pick result comes back in onActivityResult under ADDRESS_REQUEST_CODE as a JSON
        // "object" extra.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("result", "DetailListAddress");
        intent.putExtra("boolean", true);
        startActivityForResult(intent, ADDRESS_REQUEST_CODE);
    }

    @OnClick(R.id.btn_add_address)
    void onClickAddAddress() {
        // Also reached from the Yes button of the address alert.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("result", "DetailInsertAddress");
        startActivityForResult(intent, ADDRESS_REQUEST_CODE);
    }

    @OnClick(R.id.imageView_dropdown_card)
    void onClickDropdownCard() {
        // The arrow's rotation doubles as the open state: 0 is closed, 180 is open.
        if (dropDownCard.getRotation() == 0) {
            // Checking the radio fires onChangePaymentType first, which closes any other open
            // dropdown; the card one is excluded and still at 0.
            radioCreditCard.setChecked(true);
            PaymentMethod method = getPaymentMethodByType(PaymentMethod.NEXI_TYPE);
            // With no stored NEXI_TYPE method the radio is still selected, but the arrow stays at
            // 0 and no panel opens, so the next tap takes this branch again.
            if (method != null) {
                dropDownCard.setRotation(180);
                containerCardInfo.setVisibility(View.VISIBLE);
                if (!Util.isEmpty(method.getPaymentMethodAccount())) {
                    cardNumber.setText(method.getPaymentMethodAccount());
                }
                if (!Util.isEmpty(method.getPaymentMethodFormattedExpiredDate())) {
                    cardExpiredDate.setText(method.getPaymentMethodFormattedExpiredDate());
                }
            }
        } else {
            // Closing also clears the card text so stale details never show when it reopens for
            // another method.
            dropDownCard.setRotation(0);
            containerCardInfo.setVisibility(View.GONE);
            cardNumber.setText("");
            cardExpiredDate.setText("");
        }
    }

    @OnClick(R.id.imageView_dropdown_paypal)
    void onClickDropdownPayPal() {
        // Same open/close scheme as the card dropdown, driven by the stored PAYPAL_TYPE method.
        if (dropDownPaypal.getRotation() == 0) {
            radioPaypal.setChecked(true);
            PaymentMethod method = getPaymentMethodByType(PaymentMethod.PAYPAL_TYPE);
            if (method != null) {
                dropDownPaypal.setRotation(180);
                containerPaypalInfo.setVisibility(View.VISIBLE);
                if (!Util.isEmpty(method.getPaymentMethodAccount())) {
                    paypalAccount.setText(method.getPaymentMethodAccount());
                }
            }
        } else {
            dropDownPaypal.setRotation(0);
            containerPaypalInfo.setVisibility(View.GONE);
            paypalAccount.setText("");
        }
    }

    @OnClick(R.id.imageView_dropdown_cash)
    void onClickDropdownCash() {
        // Cash needs no stored method, so it always opens.
        if (dropDownCash.getRotation() == 0) {
            // The arrow turns before the radio is checked, and closeDropdownPayment skips the cash
            // arrow anyway, so the cash panel is not closed again by the radio handler.
            dropDownCash.setRotation(180);
            radioCash.setChecked(true);
            // Shows either the "need change" prompt or the confirmed change, depending on whether
            // change is 0.
            toggleChangeVisibility(true);
        } else {
            dropDownCash.setRotation(0);
            toggleChangeVisibility(false);
        }
    }

    @OnClick({R.id.btn_edit_card, R.id.btn_edit_paypal})
    void onEditPaymentType() {
        // Debounce: a second tap within one second of the last accepted tap is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Looks up the currently selected payment type, not the type of the edit button tapped;
        // when it is cash or null there is normally no stored method and nothing happens.
        PaymentMethod method = getPaymentMethodByType(paymentType);
        if (method != null) {
            // A PAYPAL_TYPE method is deleted on the server directly. A card first has its XPay
            // contract cancelled, and that success calls deletePayment. Both routes end in
            // payNexiRequest(false), which registers a replacement.
            if (method.getPaymentMethodType().equals(PaymentMethod.PAYPAL_TYPE)) {
                toggleConfirmButton(false);
                deletePayment(method);
            } else {
                cancelContractNexiRequest(method);
            }
        }
    }

    @OnClick({R.id.textView_need_change, R.id.btn_change_cash})
    void onClickChangeCash() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // The dialog only edits tempChange; change and the order are updated when the user presses
        // Send.
        showChangeAlert();
    }

    @OnCheckedChanged({R.id.radio_credit_card, R.id.radio_paypal, R.id.radio_cash})
    void onChangePaymentType(RadioButton button, boolean isChecked) {
        if (isChecked) {
            for (RadioButton radio : radioPayment) {
                if (radio != button) {
                    radio.setChecked(false);
                } else {
                    switch (button.getId()) {
                        case R.id.radio_credit_card:
                            paymentType = PaymentMethod.NEXI_TYPE;
                            closeDropdownPayment(dropDownCard);
                            break;
                        case R.id.radio_paypal:
                            paymentType = PaymentMethod.PAYPAL_TYPE;
                            closeDropdownPayment(dropDownPaypal);
                            break;
                        case R.id.radio_cash:
                            paymentType = PaymentMethod.CASH_TYPE;
                            closeDropdownPayment(dropDownCash);
                            break;
                        default:
                            paymentType = null;
                            break;
                    }
                }
            }
            // Enables confirm only if an address is also set; onActivityResult makes the mirror
            // check on paymentType, so whichever arrives last enables the button.
            if (!confirmOrderBtn.isEnabled() && order.getAddress() != null) {
                confirmOrderBtn.setEnabled(true);
            }
        }
    }

    @OnClick(R.id.btn_confirm_order)
    void onConfirmOrder() {
        // Until userId, paymentType and an address all exist, taps are ignored without feedback,
        // and they do not count toward the debounce.
        if (userId != null && paymentType != null && order.getAddress() != null) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // Disabled with the wait label while checkAddress and the requests it chains are in
            // flight; each terminal callback re-enables it.
            toggleConfirmButton(false);
            checkAddress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the current address untouched.
        if (requestCode == ADDRESS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String jsonString = data.getStringExtra("object");
                // The returned address arrives as JSON in the "object" extra and is parsed with
                // Gson.
                Address address = new Gson().fromJson(jsonString, Address.class);
                order.setAddress(address);
                // false suppresses the "insert address" alert, because the user has just handled
                // the address.
                setSelectedAddress(false);
                if (!confirmOrderBtn.isEnabled() && paymentType != null) {
                    confirmOrderBtn.setEnabled(true);
                }
            }
        }
    }

    private void setData() {
        // Without an order or restaurant only a snackbar appears, and the page stays hidden.
        if (order != null && restaurant != null) {
            // Assumed non-null, since its id and title are used below.
            TimeRange timeRange = order.getTimeRange();
            containerProgress.setVisibility(View.VISIBLE);
            // The takeaway flag is sent along with the restaurant and time-range ids.
            VolleyRequest.getCheckout(context, restaurant.getRestaurantId(), timeRange.getTimeRangeId(), restaurant.isRestaurantTakeaway(), new VolleyCallback() {
                @Override
                public void onSuccessResponse(JSONObject response) {
                    if (isAdded()) {
                        try {
                            if (response.has("success")) {
                                if (response.getBoolean("success")) {
                                    // Runs before setSummary and setSelectedAddress, which read
                                    // the order.
                                    order.setDataCheckout(response);
                                    order.setRestaurant(restaurant);
                                    int deliveryTimeResourceString;
                                    if (restaurant.isRestaurantTakeaway()) {
                                        deliveryTimeResourceString = R.string.takeaway_from_time_placeholder;
                                    } else {
                                        deliveryTimeResourceString = R.string.delivery_from_time_placeholder;
                                    }
                                    // The placeholder wording depends on takeaway versus delivery,
                                    // and both are filled with the time range's title.
                                    textViewDeliveryTime.setText(getString(deliveryTimeResourceString, timeRange.getTimeRangeTitle()));
                                    titleDeliveryTo.setText(restaurant.isRestaurantTakeaway() ? getString(R.string.takeaway_to_address) : getString(R.string.delivery_to_address));
                                    // true means a delivery order with no address prompts the user
                                    // to add one.
                                    setSelectedAddress(true);
                                    if (restaurant.isRestaurantTakeaway()) {
                                        // Takeaway orders have no delivery address to change.
                                        changeBtn.setVisibility(View.GONE);
                                    }
                                    setSummary();
                                    if (response.has("userid")) {
                                        // String.valueOf of the raw value accepts the id whether
                                        // the JSON holds it as a number or a string.
                                        userId = String.valueOf(response.get("userid"));
                                    }
                                    containerPage.setVisibility(View.VISIBLE);
                                    containerProgress.setVisibility(View.GONE);
                                } else {
                                    // When "success" is false, the server message is shown if
                                    // present and the checkout screen is left through the host's
                                    // back handling.
                                    if (response.has("message")) {
                                        Snackbar.make(containerParent, response.getString("message"), Snackbar.LENGTH_LONG).show();
                                    } else {
                                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                    }
                                    ((CheckoutActivity) context).onBackPressed();
                                }
                            }
                        } catch (Exception e) {
                            // Catches JSON errors and any runtime failure while filling the views;
                            // the spinner is hidden but the page stays hidden.
                            e.printStackTrace();
                            Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                            containerProgress.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isAdded()) {
                        // A network or server error leaves the page hidden with only the error
                        // snackbar.
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                        containerProgress.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            if (isAdded()) {
                // isAdded guard, because the snackbar needs an attached view.
                Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    private void setSummary() {
        // The rows are rebuilt from copies of the order's lists; removeAllViews keeps repeated
        // calls from duplicating them.
        List<Dish> dishList = new ArrayList<>(order.getDishList());
        List<Coupon> couponList = new ArrayList<>(order.getCouponList());
        containerSummaryInfo.removeAllViews();
        for (Dish dish : dishList) {
            // A dish row carries its quantity. Ingredient, sauce and extra rows below pass 0 and
            // true instead, and removed ingredients show no price.
            containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, dish.getDishQuantity(), dish.getDishTitle(), dish.getDishPrice(), R.color.gray_2, R.color.gray_2, false));
            if (!dish.getIngredientList().isEmpty()) {
                for (Ingredient ingredient : dish.getIngredientList()) {
                    containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.removed_info, ingredient.getIngredientTitle()), "", R.color.gray_2, R.color.gray_2, true));
                }
            }
            if (!dish.getSauceList().isEmpty()) {
                for (Ingredient ingredient : dish.getSauceList()) {
                    containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.added_info, ingredient.getIngredientTitle()), ingredient.getIngredientPrice(), R.color.gray_2, R.color.gray_2, true));
                }
            }
            if (!dish.getExtraList().isEmpty()) {
                for (Ingredient ingredient : dish.getExtraList()) {
                    containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.added_info, ingredient.getIngredientTitle()), ingredient.getIngredientPrice(), R.color.gray_2, R.color.gray_2, true));
                }
            }
        }
        // Delivery cost is derived rather than read: with a total of 18.50 and a subtotal of 15.00
        // it is 3.50.
        float deliveryCost = order.getOrderFloatTotal() - order.getOrderFloatSubtotal();
        String subtotalString = Util.getPriceString(context, restaurant, order.getOrderFloatSubtotal());
        String deliveryCostString = Util.getPriceString(context, restaurant, deliveryCost);
        containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.subtotal), subtotalString, R.color.gray_2, R.color.gray_2, false));
        // Takeaway orders show no delivery-cost row.
        if (!restaurant.isRestaurantTakeaway()) {
            containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.delivery_cost), deliveryCostString, R.color.gray_2, R.color.gray_2, false));
        }
        if (!couponList.isEmpty()) {
            containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.coupon), "", R.color.gray_2, R.color.gray_2, false));
            for (Coupon coupon : couponList) {
                String value = "";
                // EUR coupons are formatted as a price and PERCENTAGE coupons as a number with
                // "%", so a value of 10 shows as "10%". Any other type leaves the value empty.
                if (coupon.getCouponType() == Coupon.EUR) {
                    value = Util.getPriceString(context, restaurant, coupon.getCouponValue());
                } else if (coupon.getCouponType() == Coupon.PERCENTAGE) {
                    value = Util.getFormattedFloat(coupon.getCouponValue()) + "%";
                }
                // Both the code and the value are wrapped in the removed_info string.
                containerSummaryInfo.addView(Util.generateReportRow(containerSummaryInfo, 0, getString(R.string.removed_info, coupon.getCouponCode()), getString(R.string.removed_info, value), R.color.gray_2, R.color.gray_2, true));
            }
        }
        // The displayed total is the order's total.
        textViewTotalPrice.setText(Util.getPriceString(context, restaurant, order.getOrderFloatTotal()));
    }

    /**
     * There are three states: takeaway with no address hides both address controls, delivery with
     * no address shows the add button and optionally the alert, and any set address shows its full
     * text with the change control.
     */
    private void setSelectedAddress(boolean showAlert) {
        if (order.getAddress() == null) {
            if (restaurant.isRestaurantTakeaway()) {
                addAddressBtn.setVisibility(View.GONE);
                containerChangeAddress.setVisibility(View.GONE);
                textViewAddress.setText("");
            } else {
                addAddressBtn.setVisibility(View.VISIBLE);
                containerChangeAddress.setVisibility(View.GONE);
                textViewAddress.setText("");
                if (showAlert) {
                    showAddressAlert();
                }
            }
        } else {
            containerChangeAddress.setVisibility(View.VISIBLE);
            addAddressBtn.setVisibility(View.GONE);
            textViewAddress.setText(order.getAddress().getAddressComplete());
        }
    }

    /**
     * Linear search returning the first stored method of the given type. It returns null when none
     * matches, including when type is null, since equals(null) is false.
     */
    private PaymentMethod getPaymentMethodByType(String type) {
        List<PaymentMethod> list = order.getPaymentMethodList();
        for (PaymentMethod method : list) {
            if (method.getPaymentMethodType().equals(type)) {
                return method;
            }
        }
        return null;
    }

    /**
     * The Yes button reuses onClickAddAddress, so its result returns through onActivityResult.
     */
    private void showAddressAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setCustomTitle(Util.getCustomTitleAlert(context, context.getString(R.string.delivery_address), false));
        alertDialogBuilder.setMessage(R.string.insert_address_msg);
        alertDialogBuilder.setPositiveButton(
                R.string.yes, (dialog, id) -> onClickAddAddress());
        alertDialogBuilder.setNegativeButton(R.string.no, (dialog, id) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        Util.setCustomViewAlert(alertDialog);
    }

    private void showChangeAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setCustomTitle(Util.getCustomTitleAlert(context, context.getString(R.string.do_you_need_change), false));
        // Only Send commits: it copies tempChange into change and the order, then refreshes the
        // cash section. Cancel or dismiss leave both unchanged.
        alertDialogBuilder.setPositiveButton(R.string.send, (dialog, id) -> {
            change = tempChange;
            order.setOrderFloatChange(change);
            toggleChangeVisibility(true);
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
        View alertLayout = LayoutInflater.from(context).inflate(R.layout.calculate_change_layout, null);
        TextView textViewCurrency = alertLayout.findViewById(R.id.textView_currency);
        EditText editTextCash = alertLayout.findViewById(R.id.editText_cash);
        TextView textViewChangeTotal = alertLayout.findViewById(R.id.textView_change_total);
        TextView textViewChangeResult = alertLayout.findViewById(R.id.textView_change_result);
        // setData only reaches this screen with a restaurant, but the currency label falls back to
        // empty text.
        if (restaurant != null) {
            textViewCurrency.setText(restaurant.getRestaurantCurrency());
        } else {
            textViewCurrency.setText("");
        }
        // Send without editing keeps the confirmed change, not an amount typed and then cancelled.
        tempChange = change;
        // Prefills the cash the user said they would pay, as total plus change. Example: a total
        // of 18.5 and change of 1.5 give "20.0", with the change shown as the result.
        if (change != 0) {
            editTextCash.setText(String.valueOf(order.getOrderFloatTotal() + change));
            textViewChangeResult.setText(Util.getPriceString(context, restaurant, change));
        } else {
            editTextCash.setText("");
            textViewChangeResult.setText("");
        }
        textViewChangeTotal.setText(Util.getPriceString(context, restaurant, order.getOrderFloatTotal()));
        TextWatcher cashTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the change on every keystroke. With a total of 18.50, typing 20 gives
                // tempChange 1.50, and typing 15 is below the total so it gives 0 and blank text.
                if (s.length() > 0) {
                    float cash;
                    try {
                        cash = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        // partial input such as "." is not a number yet
                        tempChange = 0;
                        textViewChangeResult.setText("");
                        return;
                    }
                    if (cash >= order.getOrderFloatTotal()) {
                        tempChange = cash - order.getOrderFloatTotal();
                        textViewChangeResult.setText(Util.getPriceString(context, restaurant, tempChange));
                    } else {
                        tempChange = 0;
                        textViewChangeResult.setText("");
                    }
                } else {
                    // An emptied field resets tempChange, so Send then records no change.
                    tempChange = 0;
                    textViewChangeResult.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        editTextCash.addTextChangedListener(cashTextWatcher);
        // Removed on dismiss so the watcher stops writing tempChange once the dialog is gone.
        alertDialogBuilder.setOnDismissListener(dialog -> editTextCash.removeTextChangedListener(cashTextWatcher));
        alertDialogBuilder.setView(alertLayout);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        Util.setCustomViewAlert(alertDialog);
    }

    /**
     * Visible with change 0 shows the "need change" prompt. Visible with a nonzero change shows
     * the formatted change. Hidden clears both.
     */
    private void toggleChangeVisibility(boolean visible) {
        if (visible) {
            if (change != 0) {
                textViewNeedChange.setVisibility(View.GONE);
                containerChange.setVisibility(View.VISIBLE);
                textViewYourChange.setText(getString(R.string.change_placeholder, Util.getPriceString(context, restaurant, change)));
            } else {
                textViewNeedChange.setVisibility(View.VISIBLE);
                containerChange.setVisibility(View.GONE);
                textViewYourChange.setText("");
            }
        } else {
            textViewNeedChange.setVisibility(View.GONE);
            containerChange.setVisibility(View.GONE);
            textViewYourChange.setText("");
        }
    }

    /**
     * The label switches to the wait text while disabled, so the user sees the request is running.
     */
    private void toggleConfirmButton(boolean enabled) {
        confirmOrderBtn.setEnabled(enabled);
        if (enabled) {
            confirmOrderBtn.setText(R.string.confirm_order);
        } else {
            confirmOrderBtn.setText(R.string.wait);
        }
    }

    /**
     * Closes each open dropdown except the given one by calling its click handler, which takes the
     * closing branch because the rotation is not 0. Passing null closes them all.
     */
    private void closeDropdownPayment(View view) {
        if (dropDownCard.getRotation() != 0 && dropDownCard != view) {
            onClickDropdownCard();
        }
        if (dropDownPaypal.getRotation() != 0 && dropDownPaypal != view) {
            onClickDropdownPayPal();
        }
        if (dropDownCash.getRotation() != 0 && dropDownCash != view) {
            onClickDropdownCash();
        }
    }

    /**
     * The titles, the confirm button and the action texts each get a semibold or medium typeface
     * from FontHelper.
     */
    private void setCustomFont() {
        titleDeliveryTo.setTypeface(fontHelper.getSemiBoldFont());
        titlePayment.setTypeface(fontHelper.getSemiBoldFont());
        titleOrderSummary.setTypeface(fontHelper.getSemiBoldFont());
        addAddressBtn.setTypeface(fontHelper.getMediumFont());
        changeBtn.setTypeface(fontHelper.getMediumFont());
        editCardBtn.setTypeface(fontHelper.getMediumFont());
        editPaypalBtn.setTypeface(fontHelper.getMediumFont());
        changeCashBtn.setTypeface(fontHelper.getMediumFont());
        textViewNeedChange.setTypeface(fontHelper.getMediumFont());
        confirmOrderBtn.setTypeface(fontHelper.getSemiBoldFont());
    }

    /**
     * The server validates the selected address for the restaurant before any payment step.
     */
    private void checkAddress() {
        VolleyRequest.checkAddress(context, order.getAddress().getAddressId(), order.getRestaurant(), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {
                        if (response.has("success")) {
                            if (response.getBoolean("success")) {
                                // A stored method of the chosen type, or cash, goes straight to
                                // saveOrderRequest. A card or PAYPAL_TYPE choice with nothing
                                // stored starts payNexiRequest(true), which saves the order once
                                // XPay confirms.
                                PaymentMethod method = getPaymentMethodByType(paymentType);
                                if (method != null || paymentType.equals(PaymentMethod.CASH_TYPE)) {
                                    if (paymentType.equals(PaymentMethod.CASH_TYPE)) {
                                        // Cash has no stored entry, so a bare method carrying only
                                        // the type is built.
                                        method = new PaymentMethod();
                                        method.setPaymentMethodType(PaymentMethod.CASH_TYPE);
                                    }
                                    saveOrderRequest(method);
                                    // The return skips re-enabling the button, because
                                    // saveOrderRequest's callbacks do that.
                                    return;
                                } else {
                                    payNexiRequest(true);
                                }
                            } else {
                                if (response.has("message")) {
                                    Snackbar.make(containerParent, response.getString("message"), Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }
                    // Reached on every other path, so the button comes back after errors and once
                    // the XPay flow has been started.
                    toggleConfirmButton(true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    toggleConfirmButton(true);
                }
            }
        });
    }

    private void savePayment(PaymentMethod method) {
        // Follows payNexiRequest(false) and registers the new method on the server; on success the
        // server message, if any, is shown in a confirmation alert.
        VolleyRequest.savePayment(context, method, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {
                        if (response.has("success")) {
                            if (response.getBoolean("success")) {
                                if (response.has("message")) {
                                    String title = getString(R.string.confirm);
                                    Util.showMessageAlert(context, title, response.getString("message"), DialogInterface::dismiss);
                                }
                            } else {
                                if (response.has("message")) {
                                    Snackbar.make(containerParent, response.getString("message"), Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }
                    toggleConfirmButton(true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    toggleConfirmButton(true);
                }
            }
        });
    }

    private void deletePayment(PaymentMethod paymentMethod) {
        // The server deletes by payment type, not by a specific method.
        VolleyRequest.deletePayment(context, paymentMethod.getPaymentMethodType(), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {
                        if (response.has("success")) {
                            if (response.getBoolean("success")) {
                                // Removes the first local method of that type. The break is
                                // required, because continuing the for-each after remove would
                                // throw ConcurrentModificationException.
                                for (PaymentMethod method : order.getPaymentMethodList()) {
                                    if (method.getPaymentMethodType().equals(paymentMethod.getPaymentMethodType())) {
                                        order.getPaymentMethodList().remove(method);
                                        // null closes every dropdown, so the deleted method's
                                        // details disappear.
                                        closeDropdownPayment(null);
                                        break;
                                    }
                                }
                                // A replacement method of the current paymentType is registered
                                // right away, without saving an order.
                                payNexiRequest(false);
                            } else {
                                if (response.has("message")) {
                                    Snackbar.make(containerParent, response.getString("message"), Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }
                    toggleConfirmButton(true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    toggleConfirmButton(true);
                }
            }
        });
    }

    private void saveOrderRequest(PaymentMethod method) {
        // Sends the order together with the chosen payment method.
        VolleyRequest.saveOrder(context, order, method, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {
                        if (response.has("success")) {
                            if (response.getBoolean("success")) {
                                // The purchase is logged only when the response carries "numero",
                                // which is stored under "ordine" with the order total and the
                                // restaurant's currency.
                                if (response.has("numero")) {
                                    Bundle data = new Bundle();
                                    data.putString("ordine", response.getString("numero"));
                                    BigDecimal decimal = BigDecimal.valueOf(order.getOrderFloatTotal());
                                    Currency currency = restaurant.getRestaurantCurrencyIso();
                                    logger.logPurchase(decimal, currency, data);
                                }
                                // The callback clears the shared application data, returns
                                // RESULT_OK to the caller and finishes the host activity.
                                CustomAlertUtil.showOrderSuccess(context, () -> {
                                    application.clearData();
                                    ((AppCompatActivity) context).setResult(Activity.RESULT_OK);
                                    ((AppCompatActivity) context).finish();
                                });
                            } else {
                                if (response.has("message")) {
                                    Snackbar.make(containerParent, response.getString("message"), Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }
                    // Also runs right after the success dialog is shown, so the button is enabled
                    // again behind it.
                    toggleConfirmButton(true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    toggleConfirmButton(true);
                }
            }
        });
    }

    private void payNexiRequest(boolean saveOrder) {
        // XPay is null after a rooted-device failure in onCreate.
        if (xPay == null) {
            Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
            return;
        }
        // Built from userId and the current timestamp. The contract numbers below call
        // getCurrentTimestamp again, so their suffix may differ from this one.
        String transId = "DELEAT_" + userId + "_" + Util.getCurrentTimestamp();
        ApiFrontOfficeQPRequest request = null;
        try {
            // Uses the app's alias, "EUR" and an amount of 0L.
            request = new ApiFrontOfficeQPRequest(getString(R.string.nexi_alias), transId, "EUR", 0L);
            request.addExtraKey("tipo_servizio", "paga_multi");
            request.addExtraKey("tipo_richiesta", "PP");
            // Card and PAYPAL_TYPE get a type-prefixed contract number and their own selectedcard
            // list; cash adds neither key.
            if (paymentType.equals(PaymentMethod.NEXI_TYPE)) {
                request.addExtraKey("num_contratto", "NEXI_" + userId + "_" + Util.getCurrentTimestamp());
                request.addExtraKey("selectedcard", "VISA,MasterCard,Maestro");
            } else if (paymentType.equals(PaymentMethod.PAYPAL_TYPE)) {
                request.addExtraKey("num_contratto", "PAYPAL_" + userId + "_" + Util.getCurrentTimestamp());
                request.addExtraKey("selectedcard", "PAYPAL");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
        }
        if (request != null) {
            // The XPay screen handles the user interaction and reports back through one of these
            // callbacks.
            xPay.FrontOffice.paga(request, true, new FrontOfficeCallbackQP() {
                @Override
                public void onConfirm(ApiFrontOfficeQPResponse response) {
                    if (isAdded()) {
                        // An invalid response only shows a general error, and no method is stored.
                        if (response.isValid()) {
                            PaymentMethod method = new PaymentMethod();
                            method.setPaymentMethodType(paymentType);
                            method.setDataFromNexi(response);
                            // The new method is appended before the network call, so later lookups
                            // by type find it.
                            order.getPaymentMethodList().add(method);
                            // true comes from checkAddress and saves the order; false comes from
                            // the edit flow and only registers the method.
                            if (saveOrder) {
                                saveOrderRequest(method);
                            } else {
                                savePayment(method);
                            }
                            // Kept disabled while the follow-up request runs; its callbacks
                            // re-enable it.
                            toggleConfirmButton(false);
                        } else {
                            Util.showErrorAlert(context, getString(R.string.general_error));
                        }
                    }
                }

                @Override
                public void onError(ApiErrorResponse response) {
                    if (isAdded()) {
                        String errorMessage = getString(R.string.general_error);
                        // Prefers the library's error message, falling back to the general error
                        // when the response or its error is null.
                        if (response != null && response.getError() != null) {
                            errorMessage = response.getError().getMessage();
                        }
                        Util.showErrorAlert(context, errorMessage);
                    }
                }

                // Cancelling the XPay screen triggers nothing here.
                @Override
                public void onCancel(ApiFrontOfficeQPResponse response) {

                }
            });
        }
    }

    private void cancelContractNexiRequest(PaymentMethod paymentMethod) {
        // Same null guard as payNexiRequest.
        if (xPay == null) {
            Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
            return;
        }
        ApiCancellaContrattoRequest request = null;
        try {
            // The request is built from the alias and the contract stored on the method; a failure
            // here shows a snackbar and sends nothing.
            request = new ApiCancellaContrattoRequest(getString(R.string.nexi_alias), paymentMethod.getPaymentMethodContract());
        } catch (Exception e) {
            e.printStackTrace();
            Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
        }
        if (request != null) {
            xPay.GestioneContratti.cancellaContratto(request, new ApiResponseCallback<ApiCancellaContrattoResponse>() {
                @Override
                public void onSuccess(ApiCancellaContrattoResponse response) {
                    if (isAdded()) {
                        // On success the method is deleted on the server, and deletePayment then
                        // starts registering a replacement.
                        if (response.isSuccess()) {
                            toggleConfirmButton(false);
                            deletePayment(paymentMethod);
                        } else {
                            Util.showErrorAlert(context, getString(R.string.general_error));
                        }
                    }
                }

                @Override
                public void onError(ApiErrorResponse response) {
                    if (isAdded()) {
                        // Uses the same error-message fallback as payNexiRequest.
                        String errorMessage = getString(R.string.general_error);
                        if (response != null && response.getError() != null) {
                            errorMessage = response.getError().getMessage();
                        }
                        Util.showErrorAlert(context, errorMessage);
                    }
                }
            });
        }
    }
}
