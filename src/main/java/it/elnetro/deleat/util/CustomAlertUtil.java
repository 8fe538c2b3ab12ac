package it.elnetro.deleat.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import it.elnetro.deleat.R;
import it.elnetro.deleat.adapters.CouponAdapter;
import it.elnetro.deleat.adapters.FeedbackAdapter;
import it.elnetro.deleat.adapters.TakeawayAdapter;
import it.elnetro.deleat.models.Coupon;
import it.elnetro.deleat.models.Feedback;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's choice and confirmation dialogs. Choices are written straight into the models of the
 * list passed in; the callback then tells the caller to read them. Like Util's alerts, the context
 * must be an AppCompatActivity, and nothing is shown while it is finishing.
 */
public class CustomAlertUtil {

    /**
     * Single choice among takeaway restaurants, flagged with setRestaurantSelected. The callback
     * runs when the dialog closes; cancel clears the flags, so no restaurant is chosen.
     */
    @SuppressLint("InflateParams")
    public static void showTakeawayAlert(Context context, List<Restaurant> restaurantList, Runnable onDismiss) {
        if (((AppCompatActivity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog closes only through its buttons.
        builder.setCancelable(false);
        builder.setCustomTitle(Util.getCustomTitleAlert(context, context.getString(R.string.takeaway_choice), false));

        View layout = LayoutInflater.from(context).inflate(R.layout.alert_list_layout, null);
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView_alert);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new TakeawayAdapter(context, restaurantList));
        builder.setView(layout);

        builder.setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss());
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            for (Restaurant restaurant : restaurantList)
                restaurant.setRestaurantSelected(false);
            dialog.dismiss();
        });
        builder.setOnDismissListener(dialog -> onDismiss.run());

        AlertDialog alert = builder.create();
        alert.show();
        Util.setCustomViewAlert(alert);
    }

    /**
     * Coupon picker over the cart's coupons: a tap toggles a coupon under CouponAdapter's
     * cumulative rules, and a code typed in the field is added to the user's coupons and to the
     * list. The callback runs when the dialog closes, so the totals follow the selection.
     */
    @SuppressLint("InflateParams")
    public static void showCouponAlert(Context context, List<Coupon> couponList, Restaurant restaurant, Runnable onDismiss) {
        if (((AppCompatActivity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setCustomTitle(Util.getCustomTitleAlert(context, context.getString(R.string.coupon), false));

        View layout = LayoutInflater.from(context).inflate(R.layout.add_coupon_layout, null);
        EditText editTextCode = layout.findViewById(R.id.editText_code);
        View addBtn = layout.findViewById(R.id.btn_add);
        // The coupon list goes inside the layout's list container.
        ViewGroup containerList = layout.findViewById(R.id.container_list);
        LayoutInflater.from(context).inflate(R.layout.alert_list_layout, containerList, true);
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView_alert);
        CouponAdapter couponAdapter = new CouponAdapter(context, couponList, restaurant);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(couponAdapter);
        // Coupons selected before the dialog opened set which others stay enabled.
        checkSelectedCoupons(couponAdapter, couponList);

        addBtn.setOnClickListener(view -> {
            String code = editTextCode.getText().toString().trim();
            if (Util.isEmpty(code))
                return;
            // Disabled until the reply, so the same code is not sent twice.
            addBtn.setEnabled(false);
            VolleyRequest.addCouponCode(context, code, new VolleyCallback() {
                @Override
                public void onSuccessResponse(JSONObject result) {
                    addBtn.setEnabled(true);
                    try {
                        if (result.has("success") && result.getBoolean("success")) {
                            if (result.has("data")) {
                                Coupon coupon = new Coupon();
                                coupon.setDataObj(result.getJSONObject("data"));
                                couponList.add(coupon);
                                checkSelectedCoupons(couponAdapter, couponList);
                                couponAdapter.notifyDataSetChanged();
                            }
                            editTextCode.setText("");
                        } else {
                            Util.showErrorAlert(context, result.has("message") ? result.getString("message") : context.getString(R.string.general_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Util.showErrorAlert(context, context.getString(R.string.general_error));
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    addBtn.setEnabled(true);
                    Util.showErrorAlert(context, context.getString(R.string.general_error));
                }
            });
        });
        builder.setView(layout);

        builder.setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss());
        builder.setOnDismissListener(dialog -> onDismiss.run());

        AlertDialog alert = builder.create();
        alert.show();
        Util.setCustomViewAlert(alert);
    }

    /**
     * Review form: FeedbackAdapter in edit mode writes the answers into the Feedback objects of
     * the list. The callback runs only on send; cancel just closes.
     */
    @SuppressLint("InflateParams")
    public static void showReviewAlert(Context context, List<Feedback> feedbackList, Runnable onSend) {
        if (((AppCompatActivity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setCustomTitle(Util.getCustomTitleAlert(context, context.getString(R.string.add_feedback), false));

        View layout = LayoutInflater.from(context).inflate(R.layout.alert_list_layout, null);
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView_alert);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new FeedbackAdapter(context, feedbackList));
        builder.setView(layout);

        builder.setPositiveButton(R.string.send, (dialog, which) -> onSend.run());
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
        // The text fields are created by the list after the dialog has decided it holds no
        // editor, so the keyboard would never open for them without clearing these flags.
        if (alert.getWindow() != null)
            alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Util.setCustomViewAlert(alert);
    }

    /**
     * The callback runs when the user closes the message.
     */
    public static void showOrderSuccess(Context context, Runnable onDismiss) {
        Util.showMessageAlert(context, context.getString(R.string.confirm), context.getString(R.string.order_success_msg), dialog -> onDismiss.run());
    }

    /**
     * The callback runs when the user closes the message.
     */
    public static void showReviewSuccess(Context context, Runnable onDismiss) {
        Util.showMessageAlert(context, context.getString(R.string.confirm), context.getString(R.string.review_success_msg), dialog -> onDismiss.run());
    }

    private static void checkSelectedCoupons(CouponAdapter couponAdapter, List<Coupon> couponList) {
        for (Coupon coupon : couponList) {
            if (coupon.isCouponSelected())
                couponAdapter.checkCoupon(coupon);
        }
    }
}
