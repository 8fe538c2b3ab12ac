/*
 * Binds the fragment's views to its fields by ID and wires the title, cart and search container to
 * onClickTitle, onClickCart and onClickSearch. The constructor must run on the inflated layout;
 * each lookup fails with a message naming the field or method if its ID is absent. unbind reverses
 * everything and may run only once.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import it.elnetro.deleat.R;

public class TabCuisineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null as its already-cleared marker.
     */
    private TabCuisineFragment target;

    /**
     * Clickable views are kept so that unbind can remove their listeners.
     */
    private View textViewTitleView;

    private View menuCartView;

    private View containerSearchView;

    public TabCuisineFragment_ViewBinding(final TabCuisineFragment target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener.
        View view;
        target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent,
                "field 'containerParent'", LinearLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar,
                "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        view = Utils.findRequiredView(source, R.id.textView_title,
                "field 'textViewTitle' and method 'onClickTitle'");
        target.textViewTitle = Utils.castView(view, R.id.textView_title, "field 'textViewTitle'",
                TextView.class);
        textViewTitleView = view;
        // Repeated clicks are ignored until the main thread handles a posted re-enable, so a
        // double tap starts one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTitle();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_cart,
                "field 'menuCart' and method 'onClickCart'");
        target.menuCart = Utils.castView(view, R.id.menu_cart, "field 'menuCart'", ImageView.class);
        menuCartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCart();
            }
        });
        // Kept as a plain View because the field is declared as View.
        target.cartIndicator = Utils.findRequiredView(source, R.id.cart_indicator,
                "field 'cartIndicator'");
        target.radioGroupChoice = Utils.findRequiredViewAsType(source, R.id.radio_group_choice,
                "field 'radioGroupChoice'", RadioGroup.class);
        target.radioDelivery = Utils.findRequiredViewAsType(source, R.id.radio_delivery,
                "field 'radioDelivery'", RadioButton.class);
        target.radioTakeaway = Utils.findRequiredViewAsType(source, R.id.radio_takeaway,
                "field 'radioTakeaway'", RadioButton.class);
        target.containerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress,
                "field 'containerProgress'", RelativeLayout.class);
        target.containerPage = Utils.findRequiredViewAsType(source, R.id.container_page,
                "field 'containerPage'", RelativeLayout.class);
        target.textViewSearchHint = Utils.findRequiredViewAsType(source, R.id.textView_search_hint,
                "field 'textViewSearchHint'", TextView.class);
        target.recyclerViewCuisine = Utils.findRequiredViewAsType(source, R.id.recyclerView_cuisine,
                "field 'recyclerViewCuisine'", RecyclerView.class);
        target.recyclerViewDish = Utils.findRequiredViewAsType(source, R.id.recyclerView_dish,
                "field 'recyclerViewDish'", RecyclerView.class);
        // container_search has no field, only the click that opens the dish search.
        view = Utils.findRequiredView(source, R.id.container_search,
                "method 'onClickSearch'");
        containerSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSearch();
            }
        });
    }

    @Override
    public void unbind() {
        TabCuisineFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field so the fragment holds no references to its destroyed views.
        target.containerParent = null;
        target.appBarLayout = null;
        target.toolbar = null;
        target.textViewTitle = null;
        target.menuCart = null;
        target.cartIndicator = null;
        target.radioGroupChoice = null;
        target.radioDelivery = null;
        target.radioTakeaway = null;
        target.containerProgress = null;
        target.containerPage = null;
        target.textViewSearchHint = null;
        target.recyclerViewCuisine = null;
        target.recyclerViewDish = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment.
        textViewTitleView.setOnClickListener(null);
        textViewTitleView = null;
        menuCartView.setOnClickListener(null);
        menuCartView = null;
        containerSearchView.setOnClickListener(null);
        containerSearchView = null;
    }
}
