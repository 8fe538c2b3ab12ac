/*
 * Looks up the cart screen's views inside a given root view, assigns them to the matching fields
 * of a CartFragment, and wires the change, promo-code and checkout views to the fragment's click
 * handlers. The constructor does all binding at once. unbind reverses it by nulling every field
 * and detaching the three listeners. unbind may run only once per binding.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

/**
 * ButterKnife Unbinder for CartFragment, created with the fragment and its inflated root view.
 */
public class CartFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private CartFragment target;

  /**
   * Kept apart from target.changeBtn so unbind can still reach the view to remove its listener
   * after the fragment's fields are nulled.
   */
  private View changeBtnView;

  private View promoCodeBtnView;

  private View checkoutBtnView;

  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not the
    // given class; the quoted text names the field in that error.
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.containerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'containerProgress'", RelativeLayout.class);
    target.containerPage = Utils.findRequiredViewAsType(source, R.id.container_page, "field 'containerPage'", RelativeLayout.class);
    target.textViewDeliveryTime = Utils.findRequiredViewAsType(source, R.id.textView_delivery_time, "field 'textViewDeliveryTime'", TextView.class);
    // Looked up as a plain View first because the same view is both stored in a field and given a
    // listener; the description covers both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'changeBtn' and method 'onClickChange'");
    target.changeBtn = Utils.castView(view, R.id.btn_change, "field 'changeBtn'", TextView.class);
    changeBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs onClickChange
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChange();
      }
    });
    target.titleArticles = Utils.findRequiredViewAsType(source, R.id.title_articles, "field 'titleArticles'", TextView.class);
    target.containerArticleInfo = Utils.findRequiredViewAsType(source, R.id.container_article_info, "field 'containerArticleInfo'", LinearLayout.class);
    target.textViewFreeOrder = Utils.findRequiredViewAsType(source, R.id.textView_free_order, "field 'textViewFreeOrder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_promocode, "field 'promoCodeBtn' and method 'onClickPromoCode'");
    target.promoCodeBtn = Utils.castView(view, R.id.btn_promocode, "field 'promoCodeBtn'", TextView.class);
    promoCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPromoCode();
      }
    });
    target.containerDrink = Utils.findRequiredViewAsType(source, R.id.container_drink, "field 'containerDrink'", LinearLayout.class);
    target.titleDrinks = Utils.findRequiredViewAsType(source, R.id.title_drinks, "field 'titleDrinks'", TextView.class);
    target.recyclerViewDrink = Utils.findRequiredViewAsType(source, R.id.recyclerView_drink, "field 'recyclerViewDrink'", RecyclerView.class);
    target.containerChef = Utils.findRequiredViewAsType(source, R.id.container_chef, "field 'containerChef'", LinearLayout.class);
    target.titleChef = Utils.findRequiredViewAsType(source, R.id.title_chef, "field 'titleChef'", TextView.class);
    target.recyclerViewChef = Utils.findRequiredViewAsType(source, R.id.recyclerView_chef, "field 'recyclerViewChef'", RecyclerView.class);
    target.textViewTotal = Utils.findRequiredViewAsType(source, R.id.textView_total, "field 'textViewTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_checkout, "field 'checkoutBtn' and method 'onClickCheckout'");
    // Unlike the other two clickable views, this one must be a Button; castView throws if the
    // layout declares another type.
    target.checkoutBtn = Utils.castView(view, R.id.btn_checkout, "field 'checkoutBtn'", Button.class);
    checkoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCheckout();
      }
    });
    target.containerEmpty = Utils.findRequiredViewAsType(source, R.id.container_empty, "field 'containerEmpty'", LinearLayout.class);
    target.emptyCartTitle = Utils.findRequiredViewAsType(source, R.id.empty_cart_title, "field 'emptyCartTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CartFragment target = this.target;
    // Guards against a second unbind, which would otherwise null already-null fields and
    // dereference null listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.containerProgress = null;
    target.containerPage = null;
    target.textViewDeliveryTime = null;
    target.changeBtn = null;
    target.titleArticles = null;
    target.containerArticleInfo = null;
    target.textViewFreeOrder = null;
    target.promoCodeBtn = null;
    target.containerDrink = null;
    target.titleDrinks = null;
    target.recyclerViewDrink = null;
    target.containerChef = null;
    target.titleChef = null;
    target.recyclerViewChef = null;
    target.textViewTotal = null;
    target.checkoutBtn = null;
    target.containerEmpty = null;
    target.emptyCartTitle = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer hold the fragment.
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
    promoCodeBtnView.setOnClickListener(null);
    promoCodeBtnView = null;
    checkoutBtnView.setOnClickListener(null);
    checkoutBtnView = null;
  }
}
