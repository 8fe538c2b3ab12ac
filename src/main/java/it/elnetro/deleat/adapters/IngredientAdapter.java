/*
 * Shows a mixed list where String entries become section title rows and Ingredient entries become
 * ingredient rows, with the view type chosen per position by the entry's class. Binding reads the
 * shared flags canSelect and enableEditButton: canSelect shows checkboxes and sets the title
 * button label, and enableEditButton shows that button and controls the strike-through on
 * ingredient titles. Tapping an editable ingredient row flips its selected flag in the list,
 * redraws that row and tells the listener. Tapping the title button flips canSelect and redraws
 * every row.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.graphics.Paint;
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
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Ingredient;
import it.elnetro.deleat.util.Util;

import java.util.List;

public class IngredientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Each entry must be a String (title row) or an Ingredient. getItemViewType treats any
     * non-Ingredient as a title, and onBindViewHolder casts it to String, so any other type throws
     * ClassCastException.
     */
    private List<Object> ingredientObjectList;

    private FontHelper fontHelper;

    private static final int TITLE_VIEW = 1;

    private static final int INGREDIENT_VIEW = 2;

    private OnIngredientClickListener onIngredientClickListener;

    /**
     * When true, ingredient rows show a checkbox and the title button reads apply rather than
     * edit. TitleViewHolder.onClick toggles it.
     */
    private boolean canSelect;

    /**
     * Public and read only while binding, so after changing it the rows already on screen update
     * only once the adapter is notified.
     */
    public boolean enableEditButton = false;

    public IngredientAdapter(Context context, List<Object> ingredientObjectList, boolean canSelect, OnIngredientClickListener onIngredientClickListener) {
        this.context = context;
        this.ingredientObjectList = ingredientObjectList;
        this.canSelect = canSelect;
        this.onIngredientClickListener = onIngredientClickListener;
        fontHelper = new FontHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.small_title_item, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.ingredient_item, parent, false);
            return new IngredientViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TITLE_VIEW) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            String title = (String) ingredientObjectList.get(position);

            titleViewHolder.textViewTitle.setTypeface(fontHelper.getMediumFont());
            titleViewHolder.textViewTitle.setText(title);

            titleViewHolder.actionBtn.setTypeface(fontHelper.getSemiBoldFont());

            if (enableEditButton) {
                titleViewHolder.containerAction.setVisibility(View.VISIBLE);

                // Example: with canSelect false the button shows R.string.edit; one tap sets
                // canSelect true, and after the full redraw the button shows R.string.apply.
                titleViewHolder.actionBtn.setText(canSelect ? R.string.apply : R.string.edit);

            } else {
                titleViewHolder.containerAction.setVisibility(View.GONE);
            }
        } else {
            IngredientViewHolder ingredientViewHolder = (IngredientViewHolder) holder;
            Ingredient ingredientObj = (Ingredient) ingredientObjectList.get(position);

            // Both branches set the text because holders are recycled. Without the empty-string
            // branch, a reused row would keep an earlier ingredient's title.
            if (!Util.isEmpty(ingredientObj.getIngredientTitle())) {
                ingredientViewHolder.ingredientTitle.setText(context.getString(R.string.list_dot_placeholder, ingredientObj.getIngredientTitle()));
            } else {
                ingredientViewHolder.ingredientTitle.setText("");
            }

            // The price view is hidden rather than blanked when there is no price, and shown again
            // for rows that have one.
            if (!Util.isEmpty(ingredientObj.getIngredientPrice())) {
                ingredientViewHolder.ingredientPrice.setVisibility(View.VISIBLE);
                ingredientViewHolder.ingredientPrice.setText(context.getString(R.string.ingredient_price_placeholder, ingredientObj.getIngredientPrice()));
            } else {
                ingredientViewHolder.ingredientPrice.setVisibility(View.GONE);
            }

            if (canSelect) {
                ingredientViewHolder.containerCheckBox.setVisibility(View.VISIBLE);

                // Enabled state follows isIngredientEditable, the same flag onClick checks before
                // it toggles selection.
                ingredientViewHolder.checkBoxIngredient.setEnabled(ingredientObj.isIngredientEditable());
                ingredientViewHolder.checkBoxIngredient.setChecked(ingredientObj.isIngredientSelected());
            } else {
                ingredientViewHolder.containerCheckBox.setVisibility(View.GONE);
            }

            // The flag is removed with AND NOT and added with OR, so the text view's other paint
            // flags stay as they were. Selected ingredients are drawn plain and unselected ones
            // struck through.
            if (enableEditButton) {
                if (ingredientObj.isIngredientSelected()) {
                    ingredientViewHolder.ingredientTitle.setPaintFlags(ingredientViewHolder.ingredientTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    ingredientViewHolder.ingredientTitle.setPaintFlags(ingredientViewHolder.ingredientTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return ingredientObjectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for the list ["Base", ingredientA], position 0 gives TITLE_VIEW and position 1
        // gives INGREDIENT_VIEW. onCreateViewHolder treats any type other than TITLE_VIEW as an
        // ingredient row.
        return ingredientObjectList.get(position) instanceof Ingredient ? INGREDIENT_VIEW : TITLE_VIEW;
    }

    public class IngredientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.row_container)
        public LinearLayout container;

        @BindView(R.id.ingredient_title)
        public TextView ingredientTitle;

        @BindView(R.id.ingredient_price)
        public TextView ingredientPrice;

        @BindView(R.id.container_checkBox)
        public RelativeLayout containerCheckBox;

        @BindView(R.id.checkBox_ingredient)
        public CheckBox checkBoxIngredient;

        public IngredientViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Selection changes through a click on the row container. The checkbox state is set
            // from the model on each bind.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder has no current place in the data, for example while it
            // is being removed, so no entry is read.
            if(getAdapterPosition() != RecyclerView.NO_POSITION) {
                int pos = getAdapterPosition();


                Ingredient ingredient = (Ingredient) ingredientObjectList.get(pos);

                if (ingredient.isIngredientEditable()) {
                    // The Ingredient in the shared list is changed in place. notifyItemChanged
                    // then rebinds only this row, which refreshes its checkbox and strike-through
                    // before the listener is told.
                    ingredient.setIngredientSelected(!ingredient.isIngredientSelected());

                    notifyItemChanged(pos);

                    if (onIngredientClickListener != null) {
                        onIngredientClickListener.onIngredientClick(ingredient);
                    }
                }
            }
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textView_title)
        public TextView textViewTitle;

        @BindView(R.id.container_action)
        public RelativeLayout containerAction;

        @BindView(R.id.btn_action)
        public TextView actionBtn;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            actionBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The mode is adapter-wide: checkbox visibility and the button label depend on
                // canSelect in every row, so all rows are rebound.
                canSelect = !canSelect;

                notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the same Ingredient object after its selected flag has been toggled, so
     * isIngredientSelected already returns the new value.
     */
    public interface OnIngredientClickListener {

        void onIngredientClick(Ingredient ingredient);

    }

}
