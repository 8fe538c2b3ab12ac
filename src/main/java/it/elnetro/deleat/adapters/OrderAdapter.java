/*
 * Shows a list of orders in a RecyclerView and handles the buttons on each row: opening the
 * order's details, calling the order's phone number, and either cancelling a pending order or
 * reordering a completed one. The completed flag is fixed when the adapter is built. It decides
 * what the action button does and whether the call button can appear. onBindViewHolder copies
 * Order data into the row views. Each ViewHolder attaches its click listeners once and looks up
 * its order by its current adapter position at click time. Cancel and reorder run through
 * VolleyRequest callbacks, which restore the action button when they finish. Reorder loads the
 * order detail, asks for delivery or takeaway, refills the stored dish list and starts
 * CheckoutActivity through OrderListFragment.
 */
package it.elnetro.deleat.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.CheckoutActivity;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.fragments.OrderListFragment;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Order;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.DishHelper;
import it.elnetro.deleat.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's list reference is kept without copying. Binding, item count and clicks all read
     * it directly, so the caller must notify the adapter after changing it.
     */
    private final List<Order> orderList;
    /**
     * Used only when it is an OrderListFragment: to report a cancelled position and to launch
     * checkout for a result.
     */
    private final Fragment parentFragment;
    /**
     * True turns the action button into "reorder" and always hides the call button; false makes it
     * "undo", shown only for deletable orders.
     */
    private final boolean completed;

    /**
     * Created once per adapter and shared by every row's typeface setup.
     */
    private final FontHelper fontHelper;

    public OrderAdapter(Context context, List<Order> orderList, Fragment parentFragment, boolean completed) {
        this.context = context;
        this.orderList = orderList;
        this.parentFragment = parentFragment;
        this.completed = completed;

        this.fontHelper = new FontHelper(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every field below is set in both branches, to text or to empty, because holders are
        // recycled. Skipping the else branch would leave the previous order's data visible in the
        // row.
        final Order order = orderList.get(position);

        holder.textViewTitle.setTypeface(fontHelper.getSemiBoldFont());
        holder.orderStatus.setTypeface(fontHelper.getMediumFont());
        holder.seeDetailsBtn.setTypeface(fontHelper.getMediumFont());
        holder.callBtn.setTypeface(fontHelper.getMediumFont());
        holder.orderCountArticle.setTypeface(fontHelper.getMediumFont());
        holder.orderTotal.setTypeface(fontHelper.getMediumFont());
        holder.actionBtn.setTypeface(fontHelper.getSemiBoldFont());

        // An order number of 0 counts as absent. For example, number 0 gives an empty title, and
        // 57 is formatted into order_number_placeholder.
        if(order.getOrderNumber() != 0) {
            holder.textViewTitle.setText(context.getString(R.string.order_number_placeholder, order.getOrderNumber()));
        }else
            holder.textViewTitle.setText("");

        if(!Util.isEmpty(order.getOrderStatus()))
        holder.orderStatus.setText(order.getOrderStatus());
        else
            holder.orderStatus.setText("");

        // The rider block is shown only when a rider name exists. Within it, a missing photo URL
        // falls back to the placeholder. A failed load also ends on the placeholder, through
        // error().
        if(!Util.isEmpty(order.getOrderRiderName())){

            holder.containerRider.setVisibility(View.VISIBLE);

            holder.orderRiderName.setText(order.getOrderRiderName());
            if(!Util.isEmpty(order.getOrderRiderPhoto())){
                Glide.with(context).load(order.getOrderRiderPhoto())
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .centerCrop()
                        .into(holder.orderRiderPhoto);
            }else{
                // Loading the placeholder through Glide, not setting it directly, also replaces
                // any earlier load still pending on this recycled ImageView, so that load cannot
                // overwrite the placeholder later.
                Glide.with(context).load(R.drawable.image_placeholder).into(holder.orderRiderPhoto);
            }

        }else{

            holder.containerRider.setVisibility(View.GONE);

            holder.orderRiderName.setText("");
        }

        if(order.getTimeRange() != null) {
            // Picks the takeaway or delivery wording. Both strings are formatted with the same
            // time range title.
            int rid = order.isOrderTakeaway() ? R.string.takeaway_from_time_placeholder : R.string.delivery_from_time_placeholder;
            holder.orderDeliveryTime.setText(context.getString(rid, order.getTimeRange().getTimeRangeTitle()));
        }else
            holder.orderDeliveryTime.setText("");

        if(!Util.isEmpty(order.getOrderDate()))
        holder.orderDeliveryDate.setText(order.getOrderDate());
        else
            holder.orderDeliveryDate.setText("");

        // The call button appears only for a pending order that has a phone number. A completed
        // order hides it even when a number is present.
        if(!Util.isEmpty(order.getOrderPhone()) && !completed){
            holder.callBtn.setVisibility(View.VISIBLE);
        }else
            holder.callBtn.setVisibility(View.GONE);

        if(!Util.isEmpty(order.getOrderCountArticle()))
        holder.orderCountArticle.setText(order.getOrderCountArticle());
        else
            holder.orderCountArticle.setText("");


        if(!Util.isEmpty(order.getOrderTotal()))
        holder.orderTotal.setText(order.getOrderTotal());
        else
            holder.orderTotal.setText("");

        // Three outcomes: completed shows "reorder"; pending and deletable shows "undo"; pending
        // and not deletable hides the button. Text and color are reassigned each time because a
        // recycled holder may still show "wait" from an earlier request.
        if(completed || order.isOrderCanDelete()){

            holder.actionBtn.setVisibility(View.VISIBLE);
            holder.actionBtn.setText(completed ? R.string.reorder : R.string.undo);
            holder.actionBtn.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

        } else
            holder.actionBtn.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Inner, not static, so it reads the adapter's context, orderList, completed flag and
     * parentFragment directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.row_container)
        public LinearLayout container;
        @BindView(R.id.textView_title)
        public TextView textViewTitle;
        @BindView(R.id.order_status)
        public TextView orderStatus;
        @BindView(R.id.btn_see_details)
        public TextView seeDetailsBtn;
        @BindView(R.id.container_rider)
        public LinearLayout containerRider;
        @BindView(R.id.order_rider_photo)
        public CircleImageView orderRiderPhoto;
        @BindView(R.id.order_rider_name)
        public TextView orderRiderName;
        @BindView(R.id.order_delivery_time)
        public TextView orderDeliveryTime;
        @BindView(R.id.order_delivery_date)
        public TextView orderDeliveryDate;
        @BindView(R.id.btn_call)
        public TextView callBtn;
        @BindView(R.id.order_count_article)
        public TextView orderCountArticle;
        @BindView(R.id.order_total)
        public TextView orderTotal;
        @BindView(R.id.btn_action)
        public Button actionBtn;

        /**
         * One per holder; used only when a reorder is confirmed, to put the order's dishes back in
         * the stored list.
         */
        DishHelper dishHelper;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must run before the listeners are set, since the bound fields are null until then.
            ButterKnife.bind(this, itemView);

            dishHelper = new DishHelper(context);

            // All three buttons share this holder as listener; onClick tells them apart by
            // identity.
            seeDetailsBtn.setOnClickListener(this);
            callBtn.setOnClickListener(this);
            actionBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION (-1) means the holder is no longer tied to an item, for example while it
            // is being removed. Without this check, orderList.get(-1) would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            final int position = getAdapterPosition();
            // The order is read at click time, not captured at bind time, so it matches the list
            // as it is now.
            final Order order = orderList.get(position);

            if(v == seeDetailsBtn) {

                // DetailActivity receives the order as Gson JSON under "object", with "result" set
                // to "DetailOrder". The flags bring an existing DetailActivity to the front or
                // reuse it when it is on top, instead of stacking a new one.
                String orderJson = new Gson().toJson(order);
                Intent intent = new Intent(context, DetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("result", "DetailOrder");
                intent.putExtra("object", orderJson);
                context.startActivity(intent);

            }

            if(v == callBtn) {
                Util.callPhoneNumber(context, order.getOrderPhone());
            }

            // Needs a non-empty order id. The button is disabled and shows "wait" until the
            // request callback restores it, so the user cannot start a second request while one is
            // running.
            if(v == actionBtn && !Util.isEmpty(order.getOrderId())){

                actionBtn.setEnabled(false);
                actionBtn.setText(R.string.wait);

                if(completed){

                    reorderRequest(order);

                }else
                    cancelRequest(order.getOrderId(), position);
            }
        }

        /**
         * pos is the adapter position captured at click time. It is passed unchanged to the
         * fragment once the server confirms.
         */
        private void cancelRequest(String order_id, int pos) {
            VolleyRequest.cancelOrder(context, order_id, new VolleyCallback() {
                @Override
                public void onSuccessResponse(JSONObject result) {
                    try {

                        // A reply without "success" changes nothing except resetting the button.
                        // On success, the fragment is notified and a confirmation shown only when
                        // "message" is present. On failure, the server's message is shown if
                        // given, otherwise general_error.
                        if (result.has("success")) {

                            final boolean success = result.getBoolean("success");

                            if(success){

                                if(result.has("message")){

                                    if(parentFragment instanceof OrderListFragment)
                                        ((OrderListFragment)parentFragment).notifyOrderCanceled(pos);

                                    Util.showMessageAlert(context, context.getString(R.string.confirm), result.getString("message"),
                                            dialog -> dialog.dismiss());

                                }

                            }else{

                                String message = context.getString(R.string.general_error);

                                if(result.has("message")){

                                    message = result.getString("message");
                                }
                                Util.showErrorAlert(context, message);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after the try/catch, so the button comes back enabled as "undo"
                    // whatever the reply contained, including malformed JSON.
                    actionBtn.setEnabled(true);
                    actionBtn.setText(R.string.undo);
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Util.showErrorAlert(context, context.getString(R.string.general_error));

                    // A network or server error gets the same reset as a parsed reply, so the
                    // button never stays stuck on "wait".
                    actionBtn.setEnabled(true);
                    actionBtn.setText(R.string.undo);
                }
            });
        }

        /**
         * Loads the order detail into order. The choice dialog opens only if this yields a
         * restaurant and at least one dish; otherwise only the button is reset.
         */
        private void reorderRequest(Order order) {
            VolleyRequest.getDetailOrder(context, order.getOrderId(), new VolleyCallback() {
                @Override
                public void onSuccessResponse(JSONObject result) {
                    try {

                        if (result.has("success")) {

                            final boolean success = result.getBoolean("success");

                            // "success" alone is not enough: a success reply without "data" also
                            // takes the error branch and shows a message.
                            if(success && result.has("data")){

                                final JSONObject data = result.getJSONObject("data");

                                // Fills the detail into the same Order object held in orderList,
                                // so the row's item itself gains the restaurant and dish list.
                                order.setDataDetail(context, data);
                                if(order.getRestaurant() != null && !order.getDishList().isEmpty())
                                showOrderChoice(order);

                            }else{

                                String message = context.getString(R.string.general_error);

                                if(result.has("message")){

                                    message = result.getString("message");
                                }
                                Util.showErrorAlert(context, message);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached for every parsed reply, whether or not the dialog opened, so the
                    // button returns to "reorder" enabled.
                    actionBtn.setEnabled(true);
                    actionBtn.setText(R.string.reorder);
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Util.showErrorAlert(context, context.getString(R.string.general_error));
                    actionBtn.setEnabled(true);
                    actionBtn.setText(R.string.reorder);
                }
            });
        }

        /**
         * The layout is inflated with no parent because the dialog, not a view group, becomes its
         * parent through setView.
         */
        @SuppressLint("InflateParams")
        private void showOrderChoice(Order order) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setCustomTitle(Util.getCustomTitleAlert(context, context.getString(R.string.order), false));
            builder.setNegativeButton(R.string.cancel, (dialogInterface, which) -> dialogInterface.dismiss());

            builder.setOnDismissListener(dialog -> {});

            View viewInflate = LayoutInflater.from(context).inflate(R.layout.order_choice_layout, null);
            final RadioGroup radioGroup = viewInflate.findViewById(R.id.radio_group_choice);

            builder.setPositiveButton(R.string.confirm, (dialog, which) -> {

                // The stored dish list is cleared first, so confirming replaces the current list
                // with this order's dishes rather than merging the two.
                DishHelper.clearDishList(context);

                List<Dish> dishList = order.getDishList();

                for(Dish dish : dishList)
                    dishHelper.addDishToList(dish, false);

                final Restaurant restaurant = order.getRestaurant();

                // Delivery clears the takeaway flag. Takeaway sets it and zeroes both delivery
                // costs. If neither radio is checked, the restaurant keeps the values loaded from
                // the detail.
                if(radioGroup.getCheckedRadioButtonId() == R.id.radio_delivery){

                    restaurant.setRestaurantTakeaway(false);

                }else if(radioGroup.getCheckedRadioButtonId() == R.id.radio_takeaway){

                    restaurant.setRestaurantTakeaway(true);

                    restaurant.setRestaurantDeliveryCost(0f);
                    restaurant.setRestaurantFreeDeliveryCost(0f);
                }

                order.setRestaurant(restaurant);

                // Started from the fragment with CART_REQUEST_CODE so the result reaches
                // OrderListFragment. With any other parent the dish list is still replaced, but
                // checkout does not open.
                if(parentFragment instanceof OrderListFragment){

                    // CheckoutActivity receives the updated restaurant as Gson JSON under
                    // "object". The dishes come from the list refilled above.
                    String restaurantJson = new Gson().toJson(order.getRestaurant());
                    Intent intent = new Intent(context, CheckoutActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("object", restaurantJson);
                    parentFragment.startActivityForResult(intent, OrderListFragment.CART_REQUEST_CODE);
                }


            });

            builder.setView(viewInflate);

            AlertDialog alert = builder.create();
            alert.show();

            // Runs after show(), once the dialog's views exist.
            Util.setCustomViewAlert(alert);
        }
    }
}
