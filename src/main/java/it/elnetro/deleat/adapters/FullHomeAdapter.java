/*
 * Drives a RecyclerView over one mixed list in which CuisineType objects become cuisine rows, Dish
 * objects become dish rows and every other entry is shown as a title string. getItemViewType picks
 * the row type by instanceof, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the entry at that position back to fill photos, titles and tags. Taps on
 * a cuisine or dish row serialise data with Gson and open DetailActivity. Cuisine taps also set a
 * selected flag on every CuisineType in the shared list and report back through parentFragment.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.fragments.TabCuisineFragment;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.CuisineType;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FullHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; any other
     * code falls through to the title layout in both switches.
     */
    private static final int TITLE_VIEW = 3;
    private static final int CUISINE_TYPE_VIEW = 1;
    private static final int DISH_VIEW = 2;
    private final Context context;
    /**
     * Stored as given, not copied, so the caller's later edits show up here and need the usual
     * notify calls. Entries must be CuisineType, Dish or String, since title rows cast to String.
     */
    private final List<Object> objectList;
    private final Fragment parentFragment;
    /**
     * Created once per adapter and asked for a typeface on every bind.
     */
    private final FontHelper fontHelper;

    public FullHomeAdapter(Context context, List<Object> objectList, Fragment parentFragment) {
        this.context = context;
        this.objectList = objectList;
        this.parentFragment = parentFragment;
        fontHelper = new FontHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {

            case CUISINE_TYPE_VIEW:
                View rowView = LayoutInflater.from(context).inflate(R.layout.full_cuisine_type_item, parent, false);
                return new CuisineTypeViewHolder(rowView);

            case DISH_VIEW:
                View dishRowView = LayoutInflater.from(context).inflate(R.layout.dish_item, parent, false);
                return new DishViewHolder(dishRowView);

            case TITLE_VIEW:
            default:
                View titleRowView = LayoutInflater.from(context).inflate(R.layout.full_title_item, parent, false);
                return new TitleViewHolder(titleRowView);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView hands over a holder whose type came from getItemViewType for an entry of
        // the same class, so each case can cast both the holder and the entry.
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case CUISINE_TYPE_VIEW:
                CuisineTypeViewHolder cuisineTypeViewHolder = (CuisineTypeViewHolder) holder;
                CuisineType cuisineType = (CuisineType) objectList.get(position);

                cuisineTypeViewHolder.cuisineTypeTitle.setTypeface(fontHelper.getSemiBoldFont());

                // With a photo, Glide shows the placeholder while loading and on error, and
                // center-crops the result. Without one it still loads the placeholder, which
                // replaces any image or load left on this recycled ImageView from an earlier row.
                if (!Util.isEmpty(cuisineType.getCuisineTypePhoto())) {
                    Glide.with(context)
                            .load(cuisineType.getCuisineTypePhoto())
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .centerCrop()
                            .into(cuisineTypeViewHolder.cuisineTypePhoto);
                } else {

                    Glide.with(context)
                            .load(R.drawable.image_placeholder)
                            .into(cuisineTypeViewHolder.cuisineTypePhoto);

                }

                if (!Util.isEmpty(cuisineType.getCuisineTypeTitle())) {
                    cuisineTypeViewHolder.cuisineTypeTitle.setText(cuisineType.getCuisineTypeTitle());
                } else {
                    // Clearing the text matters because holders are reused: without it a row with
                    // no title would keep the previous row's title.
                    cuisineTypeViewHolder.cuisineTypeTitle.setText("");
                }

                if (!Util.isEmpty(cuisineType.getCuisineTypeTags())) {
                    cuisineTypeViewHolder.cuisineTypeTag.setText(cuisineType.getCuisineTypeTags());
                } else {
                    // Same reuse rule for the tag line, which only cuisine rows have here.
                    cuisineTypeViewHolder.cuisineTypeTag.setText("");
                }

                break;

            case DISH_VIEW:
                DishViewHolder dishViewHolder = (DishViewHolder) holder;
                Dish dish = (Dish) objectList.get(position);

                // Dish titles use the medium font, while cuisine and section titles use semi-bold.
                dishViewHolder.dishTitle.setTypeface(fontHelper.getMediumFont());

                if (!Util.isEmpty(dish.getDishPhoto())) {
                    Glide.with(context)
                            .load(dish.getDishPhoto())
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .centerCrop()
                            .into(dishViewHolder.dishPhoto);
                } else {

                    Glide.with(context)
                            .load(R.drawable.image_placeholder)
                            .into(dishViewHolder.dishPhoto);

                }

                if (!Util.isEmpty(dish.getDishTitle())) {
                    dishViewHolder.dishTitle.setText(dish.getDishTitle());
                } else {
                    dishViewHolder.dishTitle.setText("");
                }

                break;

            case TITLE_VIEW:
            default:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // Anything that is neither CuisineType nor Dish lands here, so a non-String entry
                // fails with a ClassCastException.
                String title = (String) objectList.get(position);

                titleViewHolder.textViewTitle.setTypeface(fontHelper.getSemiBoldFont());
                // Setting a plain String drops any highlight spans left from the row this holder
                // showed before, so a title matching neither string appears unhighlighted.
                titleViewHolder.textViewTitle.setText(title);

                String delivery_highlight = context.getString(R.string.one_delivery_highlight);
                String dish_highlight = context.getString(R.string.dish_highlight);

                // Only the first match is highlighted. A title holding both strings gets only the
                // delivery highlight. The listener passed is null.
                if (title.contains(delivery_highlight)) {
                    Util.setClickableHighLightedText(titleViewHolder.textViewTitle, delivery_highlight, null);
                } else if (title.contains(dish_highlight)) {
                    Util.setClickableHighLightedText(titleViewHolder.textViewTitle, dish_highlight, null);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts title entries too, so positions index objectList directly with no offset.
        return objectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the checks decides the type; for example, a list of ["Cuisines",
        // CuisineType, Dish] yields types 3, 1, 2.
        if (objectList.get(position) instanceof CuisineType) {
            return CUISINE_TYPE_VIEW;
        } else if (objectList.get(position) instanceof Dish) {
            return DISH_VIEW;
        } else {
            return TITLE_VIEW;
        }
    }

    /**
     * Static because title rows need nothing from the adapter. The cuisine and dish holders are
     * inner classes so their click handlers can read context, objectList and parentFragment.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView_title)
        public TextView textViewTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // Fills textViewTitle through FullHomeAdapter$TitleViewHolder_ViewBinding, which
            // ButterKnife finds from this class's name.
            ButterKnife.bind(this, itemView);
        }

    }

    public class CuisineTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.row_container)
        public LinearLayout containerCuisine;

        @BindView(R.id.cuisine_type_photo)
        public ImageView cuisineTypePhoto;

        @BindView(R.id.cuisine_type_title)
        public TextView cuisineTypeTitle;

        @BindView(R.id.cuisine_type_tag)
        public TextView cuisineTypeTag;

        public CuisineTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Registered once per holder, not per bind. onClick reads the current adapter
            // position, so it follows whatever row the holder now shows.
            containerCuisine.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row was removed or the data changed and layout has not caught
            // up. Reading objectList at -1 would throw.
            if (this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The whole list of cuisine types goes to the detail screen, with only the tapped
                // one flagged as selected.
                List<CuisineType> cuisineTypeList = createCuisineList(this.getAdapterPosition());
                String object = new Gson().toJson(cuisineTypeList);
                Intent intent = new Intent(context, DetailActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a DetailActivity already in the task: the
                // activities above it are closed and it receives this intent, instead of a new
                // copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("result", "DetailCuisine");
                intent.putExtra("object", object);
                // Started through the fragment so its onActivityResult receives CUISINE_REQUEST_CODE.
                // Dish taps use context.startActivity and return no result.
                parentFragment.startActivityForResult(intent, TabCuisineFragment.CUISINE_REQUEST_CODE);
            }
        }

        /**
         * Walks every entry and keeps only CuisineType objects, setting each one's selected flag
         * to whether its index equals position. Because index also counts title and dish entries,
         * position must be an adapter position, not an index into the result. Example: for
         * ["Title", A, B, Dish] and position 2 it returns [A, B], with A unselected and B
         * selected. The flags are written on the shared list objects, so they stay set after the
         * click.
         */
        private List<CuisineType> createCuisineList(int position) {

            List<CuisineType> cuisineTypeList = new ArrayList<>();
            for (int index = 0; index < getItemCount(); index++) {

                Object object = objectList.get(index);
                if (object instanceof CuisineType) {
                    CuisineType cuisineType = (CuisineType) objectList.get(index);
                    cuisineType.setCuisineTypeSelected(index == position);
                    cuisineTypeList.add(cuisineType);
                }
            }

            return cuisineTypeList;
        }
    }

    public class DishViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.container_dish)
        public CardView containerDish;

        @BindView(R.id.dish_photo)
        public ImageView dishPhoto;

        @BindView(R.id.dish_title)
        public TextView dishTitle;

        public DishViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            containerDish.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                Dish dish = (Dish) objectList.get(this.getAdapterPosition());
                // Unlike cuisine taps, only the tapped dish is serialised, as a single JSON object
                // rather than an array.
                String object = new Gson().toJson(dish);
                Intent intent = new Intent(context, DetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("result", "DetailDish");
                intent.putExtra("object", object);
                context.startActivity(intent);
            }
        }
    }

}
