/*
 * Binds IngredientsExtraFragment's container, search field, ingredient list and Done button from
 * an inflated layout. It routes Done clicks to onClickDone through a listener that drops rapid
 * repeats. unbind nulls the four fields, detaches the listener, and can run only once.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class IngredientsExtraFragment_ViewBinding implements Unbinder {
  private IngredientsExtraFragment target;

  private View doneBtnView;

  public IngredientsExtraFragment_ViewBinding(final IngredientsExtraFragment target,
      View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", RelativeLayout.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editText_search, "field 'editTextSearch'", EditText.class);
    target.recyclerViewIngredient = Utils.findRequiredViewAsType(source, R.id.recyclerView_ingredient, "field 'recyclerViewIngredient'", RecyclerView.class);
    // One lookup supplies both the doneBtn field and the view that gets the click listener.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'doneBtn' and method 'onClickDone'");
    target.doneBtn = Utils.castView(view, R.id.btn_done, "field 'doneBtn'", Button.class);
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
  }

  @Override
  public void unbind() {
    IngredientsExtraFragment target = this.target;
    // Because this.target is cleared right after, a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.editTextSearch = null;
    target.recyclerViewIngredient = null;
    target.doneBtn = null;

    // The saved view reference is needed here because target.doneBtn was already nulled above.
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
