/*
 * Binds a list of CuisineType items to cards that show a photo, a title and a background colour
 * marking the selected entry. A tap on a card goes through ViewHolder.onClick, which reports the
 * item to the OnCuisineTypeClickListener and then calls setSelected. setSelected flips the
 * selected flag across the shared list, rebinds every row and scrolls through scrollToSelected.
 * The adapter keeps the RecyclerView it is attached to and the last selected position, so it can
 * scroll in the direction of travel.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.CuisineType;
import it.elnetro.deleat.util.Util;

import java.util.List;

public class CuisineTypeAdapter extends RecyclerView.Adapter<CuisineTypeAdapter.ViewHolder> {

    private List<CuisineType> cuisineTypeList;
    private Context context;
    private OnCuisineTypeClickListener onCuisineTypeClickListener;
    private FontHelper fontHelper;
    private RecyclerView recyclerView;
    /**
     * Last position passed to scrollToSelected; because it starts at 0, a first tap on row 0
     * produces no scroll.
     */
    private int lastPosition = 0;

    public CuisineTypeAdapter(Context context, List<CuisineType> cuisineTypeList, OnCuisineTypeClickListener onCuisineTypeClickListener) {
        this.context = context;
        this.cuisineTypeList = cuisineTypeList;
        this.onCuisineTypeClickListener = onCuisineTypeClickListener;
        fontHelper = new FontHelper(context);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored for scrollToSelected, which dereferences it, so scrolling only works after the
        // adapter has been attached.
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cuisine_type_small_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Selection lives on the model objects in cuisineTypeList, not in the holder, so recycled
        // views pick up the right colour on every bind.
        CuisineType cuisineType = cuisineTypeList.get(position);

        // Set font styles
        holder.cuisineTypeTitle.setTypeface(fontHelper.getSemiBoldFont());

        // Set image
        if (!Util.isEmpty(cuisineType.getCuisineTypePhoto())) {
            Glide.with(context)
                    .load(cuisineType.getCuisineTypePhoto())
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .centerCrop()
                    .into(holder.cuisineTypePhoto);
        } else {
            Glide.with(context)
                    .load(R.drawable.image_placeholder)
                    .into(holder.cuisineTypePhoto);
        }

        // Set title
        if (!Util.isEmpty(cuisineType.getCuisineTypeTitle()))
            holder.cuisineTypeTitle.setText(cuisineType.getCuisineTypeTitle());
        else
            holder.cuisineTypeTitle.setText("");

        // Set selected cuisine type
        if (cuisineType.isCuisineTypeSelected())
            holder.containerCuisine.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        else
            holder.containerCuisine.setCardBackgroundColor(ContextCompat.getColor(context, R.color.black_2));
    }

    @Override
    public int getItemCount() {
        return cuisineTypeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.container_cuisine) public CardView containerCuisine;
        @BindView(R.id.cuisine_type_photo) public ShapeableImageView cuisineTypePhoto;
        @BindView(R.id.cuisine_type_title) public TextView cuisineTypeTitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            containerCuisine.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A holder that is being removed reports NO_POSITION; such taps are dropped rather
            // than indexing the list with -1.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                CuisineType cuisineType = cuisineTypeList.get(getAdapterPosition());

                // The listener runs before setSelected, so the CuisineType it receives still
                // carries its previous selected flag.
                onCuisineTypeClickListener.onCuisineTypeClick(cuisineType);
                setSelected(getAdapterPosition());

            }
        }

        private void setSelected(int position) {
            // Leaves exactly one item selected: the tapped one is set true and every other item
            // false, including any that was selected before.
            for (int i=0; i<getItemCount(); i++) {
                if (i == position) {
                    cuisineTypeList.get(i).setCuisineTypeSelected(true);
                } else {
                    cuisineTypeList.get(i).setCuisineTypeSelected(false);
                }
            }

            // A full refresh is needed because the previously selected row, wherever it is, must
            // be rebound to lose its accent colour.
            notifyDataSetChanged();
            scrollToSelected(position);
        }
    }

    /**
     * Scrolls one row past the selection in the direction of travel so the neighbour comes into
     * view. Example with 10 items and lastPosition 2: selecting 4 scrolls to 5, then selecting 9
     * scrolls to 9 because there is no row 10, then selecting 0 scrolls to 0 because row -1 does
     * not exist. Repeating the last position does nothing, and -1 is ignored.
     */
    public void scrollToSelected(int position) {
        if (position != -1) {
            if (position > lastPosition) {
                lastPosition = position;
                if (cuisineTypeList.size() > position + 1)
                    recyclerView.smoothScrollToPosition(position + 1);
                else
                    recyclerView.smoothScrollToPosition(position);
            }
            else if (position < lastPosition) {
                lastPosition = position;
                if (position - 1 >= 0)
                    recyclerView.smoothScrollToPosition(position - 1);
                else
                    recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    public interface OnCuisineTypeClickListener {
        void onCuisineTypeClick(CuisineType cuisineType);
    }

}
