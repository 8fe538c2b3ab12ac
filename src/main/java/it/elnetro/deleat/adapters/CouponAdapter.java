/*
 * Lists coupons with checkboxes and enforces which coupons can be combined. A row tap flips the
 * coupon's selected flag and calls checkCoupon. checkCoupon enables or disables every other
 * coupon, depending on whether the tapped one is cumulative and whether another was already
 * selected, then rebinds all rows. Binding follows those flags: a disabled coupon's row is
 * disabled, its checkbox is hidden and its selection is dropped. Fixed-amount values use the
 * restaurant's price format when a restaurant was given.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.elnetro.deleat.R;
import it.elnetro.deleat.models.Coupon;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.util.Util;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private final Context context;
    private final List<Coupon> couponList;
    private final Restaurant restaurant;

    public CouponAdapter(Context context, List<Coupon> couponList, Restaurant restaurant) {
        this.context = context;
        this.couponList = couponList;
        this.restaurant = restaurant;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.coupon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Coupon coupon = couponList.get(position);

        if (!Util.isEmpty(coupon.getCouponCode())) {
            holder.couponTitle.setText(context.getString(R.string.list_dot_placeholder, coupon.getCouponCode()));
        } else
            holder.couponTitle.setText("");

        // A zero value hides the value view. A type other than 0 or 1 shows an empty string.
        if (coupon.getCouponValue() != 0) {
            String value = "";
            // coupon type 0 is a percentage, 1 a fixed amount
            if(coupon.getCouponType() == 0) {
                value = Util.getFormattedFloat(coupon.getCouponValue()) + "%";
            } else if (coupon.getCouponType() == 1) {
                if(restaurant != null) {
                    value = Util.getPriceString(context, restaurant, coupon.getCouponValue());
                }else
                    value = Util.getPriceString(context, coupon.getCouponValue());
            }
            holder.couponValue.setVisibility(View.VISIBLE);
            holder.couponValue.setText(value);
        } else {
            holder.couponValue.setVisibility(View.GONE);
        }

        // Binding also changes the model, clearing the selection of disabled coupons, so the
        // checkbox state set below reflects the cleared flag.
        if(coupon.isCouponEnabled()) {
            holder.container.setEnabled(true);
            holder.checkBoxCoupon.setVisibility(View.VISIBLE);
        } else {
            holder.container.setEnabled(false);
            holder.checkBoxCoupon.setVisibility(View.INVISIBLE);
            coupon.setCouponSelected(false);
        }


        holder.checkBoxCoupon.setChecked(coupon.isCouponSelected());
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.row_container)
        public LinearLayout container;

        @BindView(R.id.container_checkBox)
        public RelativeLayout containerCheckBox;

        @BindView(R.id.checkBox_coupon)
        public CheckBox checkBoxCoupon;

        @BindView(R.id.coupon_title)
        public TextView couponTitle;

        @BindView(R.id.coupon_value)
        public TextView couponValue;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Rows disabled in onBindViewHolder no longer deliver these taps, so coupons that
            // cannot be combined cannot be toggled.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                int position = getAdapterPosition();

                Coupon coupon = couponList.get(position);
                coupon.setCouponSelected(!coupon.isCouponSelected());
                checkCoupon(coupon);
            }
        }
    }

    /**
     * Returns true when the tapped coupon is now selected, is not cumulative, and another coupon
     * was already selected. The first pass records whether any other coupon is selected, and the
     * second pass updates the others; coupons are matched by id with equals. Example, with A and B
     * cumulative and C not: selecting A enables B and disables C. Selecting C alone disables A and
     * B with no error. Selecting C while A is selected also disables them, returns true, and A's
     * selection is dropped when its row is next bound. Deselecting a coupon re-enables the others
     * only if none remains selected.
     */
    public boolean checkCoupon(Coupon checkedCoupon) {
        boolean error = false;
        boolean couponChecked = false;
        for(Coupon coupon : couponList) {
            if(!coupon.getCouponId().equals(checkedCoupon.getCouponId()) && coupon.isCouponSelected())
                couponChecked = true;
        }

        for (Coupon coupon : couponList) {
            if (!coupon.getCouponId().equals(checkedCoupon.getCouponId())) {
                if(checkedCoupon.isCouponSelected()) {
                    if (checkedCoupon.isCouponCumulative()) {
                        coupon.setCouponEnabled(coupon.isCouponCumulative());
                    } else {
                        coupon.setCouponEnabled(false);
                        if(couponChecked)
                            error = true;
                    }
                } else {
                    if(!couponChecked) {
                        coupon.setCouponEnabled(true);
                    }
                }
            }
        }

        notifyDataSetChanged();

        return error;
    }
}
