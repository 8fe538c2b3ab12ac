/*
 * Renders categories in a RecyclerView and styles the selected one differently. A tap first
 * reports the position to the OnCategoryClickListener. setSelected then rewrites every category's
 * selected flag and rebinds all rows, and scrollToSelected moves the list toward the neighbour in
 * the direction of travel. The RecyclerView used for scrolling is captured in
 * onAttachedToRecyclerView, so scrolling needs the adapter to be attached first.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Category;
import it.elnetro.deleat.util.Util;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Position last scrolled to, used only to tell whether a new selection moved forward or
     * backward; it starts at 0.
     */
    private int lastPosition = 0;
    private Context context;
    private RecyclerView recyclerView;
    private List<Category> categoryList;
    private FontHelper fontHelper;
    private OnCategoryClickListener onCategoryClickListener;

    public CategoryAdapter(Context context, List<Category> categoryList, OnCategoryClickListener onCategoryClickListener) {
        this.context = context;
        this.categoryList = categoryList;
        this.onCategoryClickListener = onCategoryClickListener;
        this.fontHelper = new FontHelper(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.ViewHolder holder, int position) {
        Category category = categoryList.get(position);

        if (!Util.isEmpty(category.getCategoryTitle())) {
            holder.categoryTitle.setText(category.getCategoryTitle());
        }else
            holder.categoryTitle.setText("");

        // Selected rows get semibold white text on the accent background, and the others get
        // medium accent text on the primary background. Both branches run on every bind so
        // recycled rows lose stale styling.
        if(category.isCategorySelected()) {
            holder.categoryTitle.setTypeface(fontHelper.getSemiBoldFont());
            holder.categoryTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.categoryTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.round_accent_bg));
        } else {
            holder.categoryTitle.setTypeface(fontHelper.getMediumFont());
            holder.categoryTitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.categoryTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.round_primary_bg));
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.row_container)
        public LinearLayout container;

        @BindView(R.id.category_title)
        public TextView categoryTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            categoryTitle.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {

                // The listener is notified before the selection changes, so it sees the flags as
                // they were before this tap.
                onCategoryClickListener.onCategoryClick(getAdapterPosition());

                setSelected(getAdapterPosition());
            }
        }
    }

    public void scrollToSelected(int position) {
        // Scrolls one item past the target in the direction of movement so the next neighbour is
        // visible, clamped at the ends. Example: with 5 items and lastPosition 1, selecting 3
        // scrolls to 4, and selecting 4 scrolls to 4 itself; going back from 3 to 0 scrolls to 0.
        // Reselecting the same position, or -1, does nothing and leaves lastPosition unchanged.
        if(position != -1 && position > lastPosition) {
            lastPosition = position;

            if((categoryList.size()) > (position + 1)) {
                recyclerView.smoothScrollToPosition(position + 1);
            } else {
                recyclerView.smoothScrollToPosition(position);
            }
        }
        else if(position != -1 && position < lastPosition) {
            lastPosition = position;

            if(position - 1 >= 0) {
                recyclerView.smoothScrollToPosition(position - 1);
            } else {
                recyclerView.smoothScrollToPosition(position);
            }
        }

    }

    public void setSelected(int position) {
        // Every item is rewritten, so a position outside 0..size-1 clears all selections.
        for (int i = 0; i < getItemCount(); i++) {
            if (i == position) {
                categoryList.get(i).setCategorySelected(true);
            } else {
                categoryList.get(i).setCategorySelected(false);
            }
        }

        // A full refresh is needed because both the old and the new selected rows change style.
        notifyDataSetChanged();

        scrollToSelected(position);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }
}
