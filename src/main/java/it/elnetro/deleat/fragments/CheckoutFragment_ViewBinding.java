/*
 * Wires the checkout screen's views to a CheckoutFragment. The constructor looks up each view by
 * id in the given root, casts it to the expected widget type and stores it in the fragment's
 * fields. It attaches listeners that forward clicks and radio changes to the fragment's handler
 * methods. Views that carry a listener are also kept here, so that unbind() can detach those
 * listeners. unbind() clears everything once, and a second call fails.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class CheckoutFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind(), which is how a repeated unbind is
   * detected.
   */
  private CheckoutFragment target;

  /**
   * Each of these holds a view that had a listener attached in the constructor, so that unbind()
   * can remove that listener without looking the view up again.
   */
  private View addAddressBtnView;

  private View changeBtnView;

  private View radioCreditCardView;

  private View dropDownCardView;

  private View editCardBtnView;

  private View radioPaypalView;

  private View dropDownPaypalView;

  private View editPaypalBtnView;

  private View radioCashView;

  private View dropDownCashView;

  private View textViewNeedChangeView;

  private View changeCashBtnView;

  private View confirmOrderBtnView;

  public CheckoutFragment_ViewBinding(final CheckoutFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field. It is used in the error raised when the id is not in
    // the layout or the view is not of the requested type, so a missing view fails here rather
    // than later as a null field.
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.containerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'containerProgress'", RelativeLayout.class);
    target.containerPage = Utils.findRequiredViewAsType(source, R.id.container_page, "field 'containerPage'", RelativeLayout.class);
    target.textViewDeliveryTime = Utils.findRequiredViewAsType(source, R.id.textView_delivery_time, "field 'textViewDeliveryTime'", TextView.class);
    target.titleDeliveryTo = Utils.findRequiredViewAsType(source, R.id.title_delivery_to, "field 'titleDeliveryTo'", TextView.class);
    // For views that also get a listener, the view is looked up once as a plain View, then cast
    // into the field. The same reference is kept for the listener and for unbind().
    view = Utils.findRequiredView(source, R.id.btn_add_address, "field 'addAddressBtn' and method 'onClickAddAddress'");
    target.addAddressBtn = Utils.castView(view, R.id.btn_add_address, "field 'addAddressBtn'", TextView.class);
    addAddressBtnView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, so a double
    // tap does not start the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddAddress();
      }
    });
    target.containerChangeAddress = Utils.findRequiredViewAsType(source, R.id.container_change_address, "field 'containerChangeAddress'", RelativeLayout.class);
    target.textViewAddress = Utils.findRequiredViewAsType(source, R.id.textView_address, "field 'textViewAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'changeBtn' and method 'onClickChangeAddress'");
    target.changeBtn = Utils.castView(view, R.id.btn_change, "field 'changeBtn'", TextView.class);
    changeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeAddress();
      }
    });
    target.titlePayment = Utils.findRequiredViewAsType(source, R.id.title_payment, "field 'titlePayment'", TextView.class);
    target.containerPaymentMethod = Utils.findRequiredViewAsType(source, R.id.container_payment_method, "field 'containerPaymentMethod'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.radio_credit_card, "field 'radioCreditCard' and method 'onChangePaymentType'");
    target.radioCreditCard = Utils.castView(view, R.id.radio_credit_card, "field 'radioCreditCard'", RadioButton.class);
    radioCreditCardView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The listener receives a CompoundButton. castParam narrows it to the RadioButton the
        // handler expects, and the strings describe the parameter in the error raised if the cast
        // fails.
        target.onChangePaymentType(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onChangePaymentType", 0, RadioButton.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_dropdown_card, "field 'dropDownCard' and method 'onClickDropdownCard'");
    target.dropDownCard = Utils.castView(view, R.id.imageView_dropdown_card, "field 'dropDownCard'", ImageView.class);
    dropDownCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDropdownCard();
      }
    });
    target.containerCardInfo = Utils.findRequiredViewAsType(source, R.id.container_card_info, "field 'containerCardInfo'", LinearLayout.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", TextView.class);
    target.cardExpiredDate = Utils.findRequiredViewAsType(source, R.id.card_expired_date, "field 'cardExpiredDate'", TextView.class);
    // The card and PayPal edit buttons both call the same onEditPaymentType handler with no
    // argument. The handler cannot learn from the call which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.btn_edit_card, "field 'editCardBtn' and method 'onEditPaymentType'");
    target.editCardBtn = Utils.castView(view, R.id.btn_edit_card, "field 'editCardBtn'", TextView.class);
    editCardBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditPaymentType();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_paypal, "field 'radioPaypal' and method 'onChangePaymentType'");
    target.radioPaypal = Utils.castView(view, R.id.radio_paypal, "field 'radioPaypal'", RadioButton.class);
    radioPaypalView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChangePaymentType(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onChangePaymentType", 0, RadioButton.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_dropdown_paypal, "field 'dropDownPaypal' and method 'onClickDropdownPayPal'");
    target.dropDownPaypal = Utils.castView(view, R.id.imageView_dropdown_paypal, "field 'dropDownPaypal'", ImageView.class);
    dropDownPaypalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDropdownPayPal();
      }
    });
    target.containerPaypalInfo = Utils.findRequiredViewAsType(source, R.id.container_paypal_info, "field 'containerPaypalInfo'", LinearLayout.class);
    target.paypalAccount = Utils.findRequiredViewAsType(source, R.id.paypal_account, "field 'paypalAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_paypal, "field 'editPaypalBtn' and method 'onEditPaymentType'");
    target.editPaypalBtn = Utils.castView(view, R.id.btn_edit_paypal, "field 'editPaypalBtn'", TextView.class);
    editPaypalBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditPaymentType();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_cash, "field 'radioCash' and method 'onChangePaymentType'");
    target.radioCash = Utils.castView(view, R.id.radio_cash, "field 'radioCash'", RadioButton.class);
    radioCashView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChangePaymentType(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onChangePaymentType", 0, RadioButton.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_dropdown_cash, "field 'dropDownCash' and method 'onClickDropdownCash'");
    target.dropDownCash = Utils.castView(view, R.id.imageView_dropdown_cash, "field 'dropDownCash'", ImageView.class);
    dropDownCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDropdownCash();
      }
    });
    // The need-change text and the change-cash button both lead to onClickChangeCash.
    view = Utils.findRequiredView(source, R.id.textView_need_change, "field 'textViewNeedChange' and method 'onClickChangeCash'");
    target.textViewNeedChange = Utils.castView(view, R.id.textView_need_change, "field 'textViewNeedChange'", TextView.class);
    textViewNeedChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeCash();
      }
    });
    target.containerChange = Utils.findRequiredViewAsType(source, R.id.container_change, "field 'containerChange'", LinearLayout.class);
    target.textViewYourChange = Utils.findRequiredViewAsType(source, R.id.textView_your_change, "field 'textViewYourChange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_change_cash, "field 'changeCashBtn' and method 'onClickChangeCash'");
    target.changeCashBtn = Utils.castView(view, R.id.btn_change_cash, "field 'changeCashBtn'", TextView.class);
    changeCashBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeCash();
      }
    });
    // Order confirmation goes through the debouncing listener too, which keeps a fast double tap
    // from calling onConfirmOrder twice in a row.
    view = Utils.findRequiredView(source, R.id.btn_confirm_order, "field 'confirmOrderBtn' and method 'onConfirmOrder'");
    target.confirmOrderBtn = Utils.castView(view, R.id.btn_confirm_order, "field 'confirmOrderBtn'", Button.class);
    confirmOrderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmOrder();
      }
    });
    target.titleOrderSummary = Utils.findRequiredViewAsType(source, R.id.title_order_summary, "field 'titleOrderSummary'", TextView.class);
    target.containerSummaryInfo = Utils.findRequiredViewAsType(source, R.id.container_summary_info, "field 'containerSummaryInfo'", LinearLayout.class);
    target.textViewTotalPrice = Utils.findRequiredViewAsType(source, R.id.textView_total_price, "field 'textViewTotalPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before any cleanup. A second
    // unbind() therefore sees null and throws instead of clearing again.
    CheckoutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the destroyed view tree. Any
    // later use of these fields in the fragment will meet null.
    target.containerParent = null;
    target.containerProgress = null;
    target.containerPage = null;
    target.textViewDeliveryTime = null;
    target.titleDeliveryTo = null;
    target.addAddressBtn = null;
    target.containerChangeAddress = null;
    target.textViewAddress = null;
    target.changeBtn = null;
    target.titlePayment = null;
    target.containerPaymentMethod = null;
    target.radioCreditCard = null;
    target.dropDownCard = null;
    target.containerCardInfo = null;
    target.cardNumber = null;
    target.cardExpiredDate = null;
    target.editCardBtn = null;
    target.radioPaypal = null;
    target.dropDownPaypal = null;
    target.containerPaypalInfo = null;
    target.paypalAccount = null;
    target.editPaypalBtn = null;
    target.radioCash = null;
    target.dropDownCash = null;
    target.textViewNeedChange = null;
    target.containerChange = null;
    target.textViewYourChange = null;
    target.changeCashBtn = null;
    target.confirmOrderBtn = null;
    target.titleOrderSummary = null;
    target.containerSummaryInfo = null;
    target.textViewTotalPrice = null;

    // Listeners are removed, and the kept references dropped, so the views no longer hold
    // callbacks into the fragment. Each of these fields was set in the constructor, so none is
    // null here on the first unbind.
    addAddressBtnView.setOnClickListener(null);
    addAddressBtnView = null;
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
    ((CompoundButton) radioCreditCardView).setOnCheckedChangeListener(null);
    radioCreditCardView = null;
    dropDownCardView.setOnClickListener(null);
    dropDownCardView = null;
    editCardBtnView.setOnClickListener(null);
    editCardBtnView = null;
    ((CompoundButton) radioPaypalView).setOnCheckedChangeListener(null);
    radioPaypalView = null;
    dropDownPaypalView.setOnClickListener(null);
    dropDownPaypalView = null;
    editPaypalBtnView.setOnClickListener(null);
    editPaypalBtnView = null;
    ((CompoundButton) radioCashView).setOnCheckedChangeListener(null);
    radioCashView = null;
    dropDownCashView.setOnClickListener(null);
    dropDownCashView = null;
    textViewNeedChangeView.setOnClickListener(null);
    textViewNeedChangeView = null;
    changeCashBtnView.setOnClickListener(null);
    changeCashBtnView = null;
    confirmOrderBtnView.setOnClickListener(null);
    confirmOrderBtnView = null;
  }
}
