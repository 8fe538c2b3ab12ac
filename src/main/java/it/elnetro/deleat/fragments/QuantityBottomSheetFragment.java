/*
 * Shows a bottom sheet for changing the quantity of one dish, working on a clone of the Dish it is
 * given. The constructor stores the clone, tag and listener. onAttach keeps the context that
 * onCreate uses to build the font and dish helpers. onCreateView binds the views and applies
 * fonts, and onViewCreated fills them from the dish. The minus and plus handlers change only the
 * clone and its labels, while the update handler writes it through DishHelper, tells the listener
 * with the stored tag and closes the sheet.
 */
package it.elnetro.deleat.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.util.DishHelper;
import it.elnetro.deleat.util.OnDismissSheetListener;
import it.elnetro.deleat.util.Util;

public class QuantityBottomSheetFragment extends BottomSheetDialogFragment {

    private static final String TAG = QuantityBottomSheetFragment.class.getSimpleName();

    private DishHelper dishHelper;

    private Dish dish;
    private String tag;

    @BindView(R.id.quantity_bottom_sheet)
    protected LinearLayout quantityBottomSheet;
    @BindView(R.id.dish_title)
    protected TextView dishTitle;
    @BindView(R.id.textView_dish_count)
    protected TextView textViewDishCount;
    @BindView(R.id.dish_price)
    protected TextView dishPrice;
    @BindView(R.id.btn_update)
    protected TextView updateBtn;

    private Context context;
    private FontHelper fontHelper;
    private OnDismissSheetListener onDismissSheetListener;

    /**
     * Used when the system re-creates the sheet. It has no dish then: it shows the general error,
     * and update only closes it.
     */
    public QuantityBottomSheetFragment() {
    }

    /**
     * Clones the dish so quantity changes stay off the caller's object until update. If cloning
     * throws, the exception is only printed and dish stays null. The tag and listener also stay
     * unset, since they are assigned after the clone, so the sheet then behaves like the
     * re-created one.
     */
    public QuantityBottomSheetFragment(Dish dish, String tag, OnDismissSheetListener listener) {
        try {
            this.dish = (Dish) dish.clone();
            this.tag = tag;
            onDismissSheetListener = listener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having stored context, which the fragment lifecycle runs before
        // onCreate.
        fontHelper = new FontHelper(context);
        dishHelper = new DishHelper(context);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quantity_bottom_sheet, container, false);
        // Binding must come before setCustomFont and setData, which both use the bound views.
        ButterKnife.bind(this, view);

        setCustomFont();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setData();
    }

    @OnClick(R.id.btn_minus)
    void onClickMinus() {
        // The >= 1 check keeps the count from going below zero. For example, from 1 a tap gives 0
        // and the button switches to the remove label.
        if (dish != null && dish.getDishQuantity() >= 1) {
            dish.setDishQuantity(dish.getDishQuantity() - 1);
            textViewDishCount.setText(String.valueOf(dish.getDishQuantity()));

            if (dish.getDishQuantity() == 0) {
                updateBtn.setText(R.string.remove);
            }
        }
    }

    @OnClick(R.id.btn_plus)
    void onClickPlus() {
        if (dish != null) {
            // No upper limit; any increase brings the button back to the update label, since the
            // count is then at least 1.
            dish.setDishQuantity(dish.getDishQuantity() + 1);
            textViewDishCount.setText(String.valueOf(dish.getDishQuantity()));
            updateBtn.setText(R.string.update);
        }
    }

    @OnClick(R.id.btn_update)
    void onClickUpdate() {
        if (dish != null && onDismissSheetListener != null) {
            // A count above zero saves the clone through DishHelper, while zero removes the dish,
            // so a sheet lowered to 0 deletes it on confirm.
            if (dish.getDishQuantity() > 0) {
                dishHelper.addDishToList(dish, false);
            } else {
                dishHelper.removeDishFromList(dish);
            }

            onDismissSheetListener.onDismissSheet(tag);
        }

        // Runs even without a dish or listener, so the button always closes the sheet.
        dismiss();
    }

    private void setData() {
        if (dish != null) {
            // An empty title or price clears the field rather than leaving the layout's default
            // text.
            if (!Util.isEmpty(dish.getDishTitle())) {
                dishTitle.setText(dish.getDishTitle());
            } else {
                dishTitle.setText("");
            }

            if (!Util.isEmpty(dish.getDishPrice())) {
                dishPrice.setText(getString(R.string.price_placeholder, dish.getDishPrice()));
            } else {
                dishPrice.setText("");
            }

            textViewDishCount.setText(String.valueOf(dish.getDishQuantity()));
        } else {
            // Without a dish only the title shows the error; the price and count keep their layout
            // values.
            dishTitle.setText(R.string.general_error);
        }
    }

    private void setCustomFont() {
        dishTitle.setTypeface(fontHelper.getSemiBoldFont());
        textViewDishCount.setTypeface(fontHelper.getMediumFont());
        updateBtn.setTypeface(fontHelper.getMediumFont());
    }
}
