/*
 * Feeds a RecyclerView with a mixed menu list in which Dish objects become dish rows and every
 * other entry becomes a section title row. getItemViewType picks the row kind by checking each
 * entry's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it
 * from the same list. Dish rows react to taps: the row opens a detail screen with the dish
 * serialized as JSON, and the plus button raises the dish's quantity in place, rebinds the row,
 * updates the stored list through DishHelper and tells the listener. The list is shared by
 * reference, so later changes to it show up on the next bind.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;

import it.elnetro.deleat.DeleatApplication;
import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.util.DishHelper;
import it.elnetro.deleat.util.Util;

import java.util.List;

public class DishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType and checked again when creating and binding holders.
     */
    private static final int TITLE_VIEW = 1;
    private static final int DISH_VIEW = 2;

    private Context context;
    /**
     * Entries are either Dish or, for titles, String; any other class reaches the title branch and
     * fails the String cast in onBindViewHolder.
     */
    private List<Object> dishObjectList;
    private FontHelper fontHelper;

    private OnAddDishListener onAddDishListener;
    public interface OnAddDishListener {
        void onAddDish(Dish dish);
    }

    public DishAdapter(Context context, List<Object> dishObjectList, OnAddDishListener onAddDishListener) {
        this.context = context;
        this.dishObjectList = dishObjectList;
        this.onAddDishListener = onAddDishListener;

        fontHelper = new FontHelper(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        // Any view type other than TITLE_VIEW gets a dish row, which matches getItemViewType
        // returning only these two values.
        if(viewType == TITLE_VIEW) {
            view = LayoutInflater.from(context).inflate(R.layout.title_list_item, parent, false);
            return new TitleViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dish_list_item, parent, false);
            return new DishViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Title View
        if (holder.getItemViewType() == TITLE_VIEW) {

            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            String title = (String) dishObjectList.get(position);

            titleViewHolder.textViewTitle.setTypeface(fontHelper.getSemiBoldFont());
            titleViewHolder.textViewTitle.setText(title);

        // Dish View
        } else {

            DishViewHolder dishViewHolder = (DishViewHolder) holder;
            Dish dish = (Dish) dishObjectList.get(position);

            dishViewHolder.dishTitle.setTypeface(fontHelper.getMediumFont());
            dishViewHolder.dishPrice.setTypeface(fontHelper.getMediumFont());
            dishViewHolder.dishQuantity.setTypeface(fontHelper.getSemiBoldFont());

            // Init Image
            if(!Util.isEmpty(dish.getDishPhoto())) {

                Glide.with(context)
                        .load(dish.getDishPhoto())
                        // Show the placeholder until the image is loaded
                        .placeholder(R.drawable.image_placeholder)
                        // Show the placeholder when loading the image fails
                        .error(R.drawable.image_placeholder)
                        // Cut the image
                        .centerCrop()
                        .into(dishViewHolder.dishPhoto);

            } else {

                // The placeholder is also loaded through Glide, so any earlier request still aimed
                // at this recycled image view is replaced rather than finishing later over it.
                Glide.with(context)
                        .load(R.drawable.image_placeholder)
                        .into(dishViewHolder.dishPhoto);

            }

            // Dish Title
            if(!Util.isEmpty(dish.getDishTitle()))
                dishViewHolder.dishTitle.setText(dish.getDishTitle());
            else
                dishViewHolder.dishTitle.setText("");

            // Dish Description
            if(!Util.isEmpty(dish.getDishDescription())) {
                // Visibility and text are reset in both branches because rows are recycled; a row
                // that last showed a described dish must collapse when the next dish has no
                // description.
                dishViewHolder.dishDescription.setVisibility(View.VISIBLE);
                dishViewHolder.dishDescription.setText(dish.getDishDescription());
            } else {
                dishViewHolder.dishDescription.setVisibility(View.GONE);
                dishViewHolder.dishDescription.setText("");
            }

            // Dish Price
            if(!Util.isEmpty(dish.getDishPrice()))
                dishViewHolder.dishPrice.setText(dish.getDishPrice());
            else
                dishViewHolder.dishPrice.setText("");

            // Dish Quantity
            if(dish.getDishQuantity() > 0) {
                // The quantity badge appears only for a positive count: a dish at 0 hides it, and
                // after one plus tap it shows 1.
                dishViewHolder.containerQuantity.setVisibility(View.VISIBLE);
                dishViewHolder.dishQuantity.setText(String.valueOf(dish.getDishQuantity()));
            } else {
                dishViewHolder.containerQuantity.setVisibility(View.GONE);
                dishViewHolder.dishQuantity.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return dishObjectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Classification is by runtime class only, so a title entry is recognized simply by not
        // being a Dish.
        if(dishObjectList.get(position) instanceof Dish)
            return DISH_VIEW;
        else
            return TITLE_VIEW;
    }

    // ViewHolder
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView_title) public TextView textViewTitle;

        public TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Declared as an inner class so its constructor and click handler can use the adapter's
     * context, list and listener.
     */
    public class DishViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.row_container) public RelativeLayout container;
        @BindView(R.id.dish_photo) public ShapeableImageView dishPhoto;
        @BindView(R.id.btn_plus) public LinearLayout plusBtn;
        @BindView(R.id.container_quantity) public LinearLayout containerQuantity;
        @BindView(R.id.dish_quantity) public TextView dishQuantity;
        @BindView(R.id.dish_title) public TextView dishTitle;
        @BindView(R.id.dish_description) public TextView dishDescription;
        @BindView(R.id.dish_price) public TextView dishPrice;

        DishHelper dishHelper;

        public DishViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Each dish holder creates its own DishHelper with the adapter's context; it is used
            // only when the plus button is tapped.
            dishHelper = new DishHelper(context);

            // The application context must be a DeleatApplication or this cast throws; when no
            // restaurant is set, the plus button keeps the visibility given by the layout.
            DeleatApplication deleatApplication = (DeleatApplication)context.getApplicationContext();
            if(deleatApplication.getRestaurant() != null) {
                // For the default restaurant the plus button is hidden, so its dishes can only be
                // opened, not added.
                plusBtn.setVisibility(deleatApplication.getRestaurant().isRestaurantDefault() ? View.GONE : View.VISIBLE);
            }

            // Both the row and the plus button route to onClick, which tells them apart by
            // comparing the clicked view.
            container.setOnClickListener(this);
            plusBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A holder whose item was removed or is not yet laid out reports NO_POSITION, and the
            // tap is ignored, so the list lookup never uses an invalid index.
            if(getAdapterPosition() != RecyclerView.NO_POSITION) {

                int position = getAdapterPosition();

                // Go to detail
                if(view == container) {

                    Dish dish = (Dish) dishObjectList.get(position);
                    // The dish reaches DetailActivity as a JSON string under the object extra,
                    // with the result extra naming the kind of detail.
                    String dishString = new Gson().toJson(dish);

                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("result", "DetailDish");
                    intent.putExtra("object", dishString);
                    context.startActivity(intent);

                }

                // Add dish
                if(view == plusBtn) {

                    Dish dish = (Dish) dishObjectList.get(position);
                    // The Dish in the list is changed in place, so the new quantity is what the
                    // next bind reads; notifyItemChanged triggers that bind, which shows the
                    // quantity badge.
                    dish.setDishQuantity(dish.getDishQuantity() + 1);
                    notifyItemChanged(position);

                    // Update dish in stored list
                    dishHelper.addDishToList(dish, false);

                    // Notify listener
                    onAddDishListener.onAddDish(dish);
                }

            }
        }

    }
}
