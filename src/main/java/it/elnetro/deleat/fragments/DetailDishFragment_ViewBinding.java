/*
 * Wires a DetailDishFragment to its inflated layout. The constructor looks up each required view
 * inside source, stores it in the fragment's fields, and attaches debounced click listeners that
 * forward to the fragment's handler methods. Five clickable views are also kept here so that
 * unbind can later detach their listeners. unbind clears the fragment's view fields and those
 * listeners, and a second call to it throws.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.SquareImageView;

public class DetailDishFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views. unbind sets this to null, and that is how a repeated
   * unbind is detected.
   */
  private DetailDishFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the fragment's own textViewAddExtra
   * field is cleared separately.
   */
  private View viewAddExtra;

  private View viewOrder;

  private View viewClose;

  /**
   * btn_close, btn_minus and btn_plus have no fragment field, so these references are the only
   * handle unbind has on them.
   */
  private View viewMinus;

  private View viewPlus;

  public DetailDishFragment_ViewBinding(final DetailDishFragment target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click target: it is looked up once as a
    // plain View, then cast for the field and given a listener.
    View view;
    // Each lookup throws if the id is not found in source or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.containerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'containerProgress'", RelativeLayout.class);
    target.containerPage = Utils.findRequiredViewAsType(source, R.id.container_page, "field 'containerPage'", RelativeLayout.class);
    target.containerHeader = Utils.findRequiredViewAsType(source, R.id.container_header, "field 'containerHeader'", FrameLayout.class);
    target.dishPhoto = Utils.findRequiredViewAsType(source, R.id.dish_photo, "field 'dishPhoto'", SquareImageView.class);
    target.containerBackBtn = Utils.findRequiredViewAsType(source, R.id.container_back_btn, "field 'containerBackBtn'", RelativeLayout.class);
    target.dishTitle = Utils.findRequiredViewAsType(source, R.id.dish_title, "field 'dishTitle'", TextView.class);
    target.dishLongDescription = Utils.findRequiredViewAsType(source, R.id.dish_long_description, "field 'dishLongDescription'", TextView.class);
    target.recyclerViewIngredient = Utils.findRequiredViewAsType(source, R.id.recyclerView_ingredient, "field 'recyclerViewIngredient'", RecyclerView.class);
    target.recyclerViewSauce = Utils.findRequiredViewAsType(source, R.id.recyclerView_sauce, "field 'recyclerViewSauce'", RecyclerView.class);
    target.containerExtra = Utils.findRequiredViewAsType(source, R.id.container_extra, "field 'containerExtra'", LinearLayout.class);
    target.recyclerViewExtra = Utils.findRequiredViewAsType(source, R.id.recyclerView_extra, "field 'recyclerViewExtra'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.textView_add_extra, "field 'textViewAddExtra' and method 'onAddExtra'");
    target.textViewAddExtra = Utils.castView(view, R.id.textView_add_extra, "field 'textViewAddExtra'", TextView.class);
    viewAddExtra = view;
    // The debouncing listener drops rapid repeat clicks before they reach onAddExtra.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddExtra();
      }
    });
    target.recyclerViewAllergens = Utils.findRequiredViewAsType(source, R.id.recyclerView_allergens, "field 'recyclerViewAllergens'", RecyclerView.class);
    target.textViewDishCount = Utils.findRequiredViewAsType(source, R.id.textView_dish_count, "field 'textViewDishCount'", TextView.class);
    target.textViewTotal = Utils.findRequiredViewAsType(source, R.id.textView_total, "field 'textViewTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_order, "field 'orderBtn' and method 'onClickOrder'");
    target.orderBtn = Utils.castView(view, R.id.btn_order, "field 'orderBtn'", Button.class);
    viewOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOrder();
      }
    });
    // Only a listener is bound here; the fragment keeps no field for the close button.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_minus, "method 'onClickMinus'");
    viewMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_plus, "method 'onClickPlus'");
    viewPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlus();
      }
    });
  }

  @Override
  public void unbind() {
    DetailDishFragment target = this.target;
    // Guards against a second unbind, because target is null once the bindings are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails the check above.
    this.target = null;

    target.containerParent = null;
    target.containerProgress = null;
    target.containerPage = null;
    target.containerHeader = null;
    target.dishPhoto = null;
    target.containerBackBtn = null;
    target.dishTitle = null;
    target.dishLongDescription = null;
    target.recyclerViewIngredient = null;
    target.recyclerViewSauce = null;
    target.containerExtra = null;
    target.recyclerViewExtra = null;
    target.textViewAddExtra = null;
    target.recyclerViewAllergens = null;
    target.textViewDishCount = null;
    target.textViewTotal = null;
    target.orderBtn = null;

    // Removing the listeners drops the anonymous listener objects, each of which holds a reference
    // to the fragment.
    viewAddExtra.setOnClickListener(null);
    viewAddExtra = null;
    viewOrder.setOnClickListener(null);
    viewOrder = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewMinus.setOnClickListener(null);
    viewMinus = null;
    viewPlus.setOnClickListener(null);
    viewPlus = null;
  }
}
