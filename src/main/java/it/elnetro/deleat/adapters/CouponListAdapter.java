/*
 * Displays coupons as informational rows with no tap handling. Each bind formats the discount
 * title, code, expiry text and extra info from the Coupon. Fonts come from a single FontHelper
 * created with the adapter.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Coupon;
import it.elnetro.deleat.util.Util;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder> {

    private Context context;
    private List<Coupon> couponList;
    private FontHelper fontHelper;

    public CouponListAdapter(Context context, List<Coupon> couponList) {
        this.context = context;
        this.couponList = couponList;
        this.fontHelper = new FontHelper(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Coupon coupon = couponList.get(position);

        holder.textViewTitle.setTypeface(fontHelper.getSemiBoldFont());
        holder.couponCode.setTypeface(fontHelper.getMediumFont());

        // The title is the coupon_placeholder string with the value inserted. Type 0 gives a
        // formatted number plus a percent sign, type 1 a price string without restaurant-specific
        // formatting, and any other type an empty value. A zero value blanks the title.
        if (coupon.getCouponValue() != 0) {
            String value = "";
            // coupon type 0 is a percentage, 1 a fixed amount
            if (coupon.getCouponType() == 0) {
                value = Util.getFormattedFloat(coupon.getCouponValue()) + "%";
            } else if (coupon.getCouponType() == 1) {
                value = Util.getPriceString(context, coupon.getCouponValue());
            }
            holder.textViewTitle.setText(context.getString(R.string.coupon_placeholder, value));
        } else
            holder.textViewTitle.setText("");

        // Each text is reset to empty when missing, because reused rows would otherwise keep
        // another coupon's text.
        if (!Util.isEmpty(coupon.getCouponCode())) {
            holder.couponCode.setText(coupon.getCouponCode());
        }else
            holder.couponCode.setText("");

        if (!Util.isEmpty(coupon.getCouponInfoExpired())) {
            holder.couponInfoExpired.setText(coupon.getCouponInfoExpired());
        } else
            holder.couponInfoExpired.setText("");

        if (!Util.isEmpty(coupon.getCouponInfo())) {
            holder.couponInfo.setText(coupon.getCouponInfo());
        } else
            holder.couponInfo.setText("");
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    /**
     * The holder is static because it needs no adapter state and has no click handling.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_container)
        public LinearLayout container;

        @BindView(R.id.textView_title)
        public TextView textViewTitle;

        @BindView(R.id.coupon_code)
        public TextView couponCode;

        @BindView(R.id.coupon_info_expired)
        public TextView couponInfoExpired;

        @BindView(R.id.coupon_info)
        public TextView couponInfo;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
