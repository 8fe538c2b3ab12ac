/*
 * Binds Dish objects to cards with a photo, title, price and plus button, in one of two layouts
 * chosen by isDetailLayout. In the compact layout a list longer than five is cut to five dish rows
 * plus a trailing see-all cell, and getItemCount and getItemViewType must agree on that.
 * ViewHolder.onClick routes taps by view: the plus button sets quantity 1 and reports to
 * OnAddDishListener, the see-all cell opens RecommendedDishFragment with the full list as JSON,
 * and chef dish cards open DetailActivity for one dish.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.CheckoutActivity;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.fragments.RecommendedDishFragment;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.util.DishHelper;
import it.elnetro.deleat.util.Util;

import java.util.List;

public class DetailDishAdapter extends RecyclerView.Adapter<DetailDishAdapter.ViewHolder> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder ignores them and inflates the
     * same layout, so LAST_DISH_VIEW only changes how onBindViewHolder fills the row.
     */
    private final static int DISH_VIEW = 1;
    private final static int LAST_DISH_VIEW = 2;

    private List<Dish> dishList;
    private Context context;
    private Dish.Type dishType;
    /**
     * Public and read when holders are created, so it must be set before the RecyclerView creates
     * rows; it also switches the item count, the see-all cell and whether the plus button calls
     * DishHelper.
     */
    public boolean isDetailLayout = false;
    private OnAddDishListener onAddDishListener;
    private FontHelper fontHelper;

    public DetailDishAdapter(Context context, List<Dish> dishList, Dish.Type dishType, OnAddDishListener onAddDishListener) {
        this.context = context;
        this.dishList = dishList;
        this.dishType = dishType;
        this.onAddDishListener = onAddDishListener;
        fontHelper = new FontHelper(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View dishItem;
        if (isDetailLayout) {
            dishItem = inflater.inflate(R.layout.detail_dish_item_alternative, parent, false);
        } else {
            dishItem = inflater.inflate(R.layout.detail_dish_item, parent, false);
        }

        return new ViewHolder(dishItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        int viewType = holder.getItemViewType();
        if (viewType == LAST_DISH_VIEW) {
            // If the layout has no see-all containers the last cell is left as inflated; the early
            // return still keeps it from reading dishList.
            if (holder.containerSeeAll != null && holder.containerContent != null) {
                holder.containerSeeAll.setVisibility(View.VISIBLE);
                holder.containerContent.setVisibility(View.GONE);
            }
            return;
        }

        Dish dish = dishList.get(position);

        holder.dishPrice.setTypeface(fontHelper.getMediumFont());

        // Holders are recycled, so a row that last showed the see-all cell must have its content
        // made visible again here.
        if (holder.containerSeeAll != null && holder.containerContent != null) {
            holder.containerContent.setVisibility(View.VISIBLE);
            holder.containerSeeAll.setVisibility(View.GONE);
        }

        // Set image
        if (!Util.isEmpty(dish.getDishPhoto())) {
            Glide.with(context)
                    .load(dish.getDishPhoto())
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .centerCrop()
                    .into(holder.dishPhoto);
        } else {
            Glide.with(context)
                    .load(R.drawable.image_placeholder)
                    .into(holder.dishPhoto);
        }

        // Set title
        if (!Util.isEmpty(dish.getDishTitle()))
            holder.dishTitle.setText(dish.getDishTitle());
        else
            holder.dishTitle.setText("");

        // Set price
        if (!Util.isEmpty(dish.getDishPrice()))
            holder.dishPrice.setText(dish.getDishPrice());
        else
            holder.dishPrice.setText("");
    }

    @Override
    public int getItemCount() {
        // Example: 8 dishes in the compact layout give 6 rows, with positions 0 to 4 for dishes
        // and 5 for see-all; in the detail layout all 8 are shown. With exactly 5 dishes no
        // see-all cell appears.
        int DISH_LIMITS = 5;
        if (!isDetailLayout && dishList.size() > DISH_LIMITS)
            return DISH_LIMITS + 1;
        return dishList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Must equal DISH_LIMITS in getItemCount, so the see-all cell is the last counted item.
        int DISH_LIMITS = 5;
        if (!isDetailLayout && dishList.size() > DISH_LIMITS) {
            if (position == DISH_LIMITS)
                return LAST_DISH_VIEW;
        }

        return DISH_VIEW;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.row_container) public LinearLayout container;
        @BindView(R.id.container_dish) public CardView containerDish;
        @Nullable @BindView(R.id.container_see_all) public LinearLayout containerSeeAll;
        @Nullable @BindView(R.id.container_content) public LinearLayout containerContent;
        @BindView(R.id.dish_photo) public ShapeableImageView dishPhoto;
        @BindView(R.id.btn_plus)
        public LinearLayout plusBtn;
        @BindView(R.id.dish_title) public TextView dishTitle;
        @BindView(R.id.dish_price) public TextView dishPrice;
        DishHelper dishHelper;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            dishHelper = new DishHelper(context);

            // Only chef dishes get the dark card, white title, ripple foreground and a card click
            // listener, so only they open the detail screen on tap.
            if (dishType == Dish.Type.CHEF) {
                containerDish.setCardBackgroundColor(ContextCompat.getColor(context, R.color.black_2));
                dishTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                // Set ripple effect
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                containerDish.setForeground(ContextCompat.getDrawable(context, typedValue.resourceId));
                containerDish.setOnClickListener(this);
            }

            if (containerSeeAll != null)
                containerSeeAll.setOnClickListener(this);

            plusBtn.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The position is read once and reused, so every branch below indexes the same row.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                int position = getAdapterPosition();

                if (view == containerSeeAll) {

                    // The whole dishList is serialized, not just the five visible rows; if the
                    // context is not a CheckoutActivity the tap does nothing.
                    String objectJson = new Gson().toJson(dishList);

                    if (context instanceof CheckoutActivity) {
                        ((CheckoutActivity) context)
                                .replaceFragment(RecommendedDishFragment
                                        .newInstance(objectJson, dishType), true);
                    }
                }

                if (view == plusBtn) {
                    Dish dish = dishList.get(position);
                    // Quantity is set to 1 on the Dish held in dishList itself, before DishHelper
                    // or the listener see it.
                    dish.setDishQuantity(1);

                    // In the detail layout the dish is not passed to DishHelper here; only the
                    // listener is told.
                    if (!isDetailLayout) {
                        dishHelper.addDishToList(dish, true);
                    }

                    onAddDishListener.onAddDish(dish);
                }

                if (view == containerDish) {
                    Dish dish = dishList.get(position);
                    String objectJson = new Gson().toJson(dish);

                    // Create and build intent
                    Intent intent = new Intent(context, DetailActivity.class);
                    // The extra keys "result" and "object" must match what DetailActivity reads;
                    // the dish travels as Gson JSON rather than as a parcelable.
                    intent.putExtra("result", "DetailDish");
                    intent.putExtra("object", objectJson);
                    context.startActivity(intent);
                }

            }
        }



    }

    public interface OnAddDishListener {
        void onAddDish(Dish dish);
    }
}
