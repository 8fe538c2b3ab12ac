/*
 * Shows the user's coupons in a list with pull-to-refresh, and lets the user add a coupon by code.
 * Loading goes through VolleyRequest.getCouponList. The JSON reply refills the shared coupon list
 * behind the adapter, updates the parent tab's count and may pass an invite code to the parent.
 * Adding a code calls VolleyRequest.addCouponCode and, on success, reloads through the same
 * refresh path. The fragment must live inside a TabCouponFragment, and the stored context from
 * onAttach is used for every request, dialog and font.
 */
package it.elnetro.deleat.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import it.elnetro.deleat.R;
import it.elnetro.deleat.adapters.CouponListAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Coupon;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = CouponListFragment.class.getSimpleName();

    /**
     * Set in onAttach, which runs before onCreate, so onCreate can already build the FontHelper
     * from it.
     */
    private Context context;
    private CouponListAdapter couponListAdapter;
    private TabCouponFragment parentFragment;
    private FontHelper fontHelper;
    private EditText editTextCoupon;
    /**
     * Time of the last accepted add-coupon tap, in elapsedRealtime milliseconds; 0 means none yet.
     */
    private long lastClickTime = 0;

    /**
     * Same list instance the adapter was built with. It is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged sees the new contents.
     */
    private List<Coupon> couponList = new ArrayList<>();

    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;
    @BindView(R.id.container_empty)
    protected LinearLayout containerEmpty;
    @BindView(R.id.container_progress)
    protected RelativeLayout containerProgress;
    @BindView(R.id.container_page)
    protected RelativeLayout containerPage;
    @BindView(R.id.recyclerView_coupon)
    protected RecyclerView recyclerViewCoupon;
    @BindView(R.id.fab_add_coupon)
    protected FloatingActionButton addCouponFab;
    @BindView(R.id.refresh)
    protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.empty_coupon_title)
    protected TextView emptyCouponTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if the fragment is hosted by any other parent. A
        // missing parent leaves null, which setData would later dereference.
        parentFragment = (TabCouponFragment) getParentFragment();
        fontHelper = new FontHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        ButterKnife.bind(this, view);
        emptyCouponTitle.setTypeface(fontHelper.getSemiBoldFont());
        // Init adapter/layout manager
        initList();
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page stays hidden behind the progress view until the first successful load makes it
        // visible.
        containerPage.setVisibility(View.GONE);
        setData();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; progress is shown instead by containerProgress in
        // setData. After 200 ms the page is hidden and the data reloaded.
        refreshLayout.setRefreshing(false);
        containerPage.postDelayed(() -> {
            containerPage.setVisibility(View.GONE);
            setData();
        }, 200);
    }

    @OnClick(R.id.fab_add_coupon)
    void onClickAddCoupon() {
        // Taps within 1000 ms of the last accepted one are ignored. For example, an accepted tap
        // at 5000 followed by a tap at 5600 gives 600 < 1000, so the second is dropped; a tap at
        // 6100 gives 1100 and opens the dialog.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        showAddCouponAlert();
    }

    private void setData() {
        containerProgress.setVisibility(View.VISIBLE);
        VolleyRequest.getCouponList(context, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                try {
                    // The reply can arrive after the fragment has been detached, when its views
                    // and context may no longer be usable, so the reply is dropped then.
                    if (!isAdded()) {
                        return;
                    }

                    if (result.has("success") && result.getBoolean("success")) {
                        // A successful reply without "data" leaves the old list and tab count as
                        // they were, but the page is still shown below.
                        if (result.has("data")) {
                            JSONArray jsonArray = result.getJSONArray("data");
                            Coupon coupon = new Coupon();
                            couponList.clear();
                            couponList.addAll(coupon.setData(jsonArray));
                            couponListAdapter.notifyDataSetChanged();
                            parentFragment.updateTab(TabCouponFragment.FOR_YOU_POS, couponList.size());

                            // An empty list swaps the RecyclerView for the empty-state container.
                            if (couponList.isEmpty()) {
                                containerEmpty.setVisibility(View.VISIBLE);
                                recyclerViewCoupon.setVisibility(View.GONE);
                            } else {
                                recyclerViewCoupon.setVisibility(View.VISIBLE);
                                containerEmpty.setVisibility(View.GONE);
                            }
                        }

                        if (result.has("code")) {
                            String code = result.getString("code");
                            String couponValue = getCouponValueString(result);

                            // The invite code is passed on only when both the code and its
                            // formatted value are non-empty. An unusable value therefore
                            // suppresses the invite code as well.
                            if (!Util.isEmpty(code) && !Util.isEmpty(couponValue)) {
                                parentFragment.setInviteFriendCode(couponValue, code);
                            }
                        }

                        containerPage.setVisibility(View.VISIBLE);
                        containerProgress.setVisibility(View.GONE);
                    } else {
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                        containerProgress.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    containerProgress.setVisibility(View.GONE);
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
    }

    /**
     * Builds the display text for a coupon value from "value" and "type_value". A type of
     * "Percentage", in any letter case, gives a percent string, for example 10 → the formatted
     * number followed by "%". Any other type is formatted as a price through Util.getPriceString.
     * A value that is missing, unparsable (for example "abc") or zero returns the initial empty
     * string.
     */
    private String getCouponValueString(JSONObject jsonObject) throws JSONException {
        String couponValue = "";

        if (jsonObject.has("value") && jsonObject.has("type_value")) {
            boolean isFix = !jsonObject.getString("type_value").equalsIgnoreCase("Percentage");
            // String.valueOf accepts the value whether the JSON holds it as a number or as a
            // string.
            String stringValue = String.valueOf(jsonObject.get("value"));
            float value = 0.0F;

            try {
                if (!Util.isEmpty(stringValue)) {
                    value = Float.parseFloat(stringValue);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (value != 0.0F) {
                if (!isFix) {
                    couponValue = Util.getFormattedFloat(value) + "%";
                } else {
                    couponValue = Util.getPriceString(context, value);
                }
            }
        }

        return couponValue;
    }

    private void showAddCouponAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);

        View customAlert = Util.getCustomTitleAlert(context, context.getString(R.string.add_discount_code), false);
        builder.setCustomTitle(customAlert);
        builder.setPositiveButton(R.string.send, (dialog, which) -> {
            // editTextCoupon is the field assigned when this dialog was built below. It is
            // reassigned each time a dialog is built, so it refers to the latest dialog's input. A
            // blank or whitespace-only entry sends nothing.
            String code = editTextCoupon.getText().toString().trim();
            if (!Util.isEmpty(code)) {
                addCouponRequest(code);
            }
        });

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.add_coupon_layout, null);
        editTextCoupon = layout.findViewById(R.id.editText_code);
        // The add button and the list in the shared layout are hidden, so this dialog shows only
        // the code field and relies on its own Send and Cancel buttons.
        layout.findViewById(R.id.btn_add).setVisibility(View.GONE);
        layout.findViewById(R.id.container_list).setVisibility(View.GONE);
        builder.setView(layout);

        AlertDialog alert = builder.create();
        alert.show();
        // Applied after show(), once the dialog has been created and shown.
        Util.setCustomViewAlert(alert);
    }

    private void initList() {
        couponListAdapter = new CouponListAdapter(context, couponList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerViewCoupon.setLayoutManager(layoutManager);
        recyclerViewCoupon.setAdapter(couponListAdapter);
        recyclerViewCoupon.setHasFixedSize(true);

        // Refresh at first item position
        recyclerViewCoupon.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Swipe-to-refresh is allowed only while the first item is fully visible. For
                // example, after scrolling so that item 3 is the first fully visible one, a
                // running spinner is stopped and the pull gesture is disabled until item 0 is
                // fully in view again.
                int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                if (refreshLayout.isRefreshing() && firstVisiblePosition != 0) {
                    refreshLayout.setRefreshing(false);
                }

                refreshLayout.setEnabled(firstVisiblePosition == 0);
            }
        });
    }

    private void addCouponRequest(String code) {
        VolleyRequest.addCouponCode(context, code, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    // A reply without a "success" key shows nothing at all.
                    if (result.has("success")) {
                        if (result.getBoolean("success")) {
                            // Reload data
                            if (!refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(true);
                                onRefresh();
                            }

                            // Show message
                            if (result.has("message")) {
                                Snackbar.make(containerParent, result.getString("message"), Snackbar.LENGTH_LONG).show();
                            }
                        } else {
                            String defaultMessage = context.getString(R.string.general_error);
                            // The server's own message is preferred; the generic error text is
                            // used only when none is sent.
                            String message = result.has("message") ? result.getString("message") : defaultMessage;
                            Snackbar.make(containerParent, message, Snackbar.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }
}
