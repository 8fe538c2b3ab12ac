/*
 * Binds an InviteFriendCouponFragment's view fields to views found in an inflated layout and
 * routes taps on the share button to the fragment's onClickShare. The constructor looks up each
 * required view by id and keeps the share button in its own field so unbind can remove its
 * listener later. unbind clears the fragment's references and works only once, because a second
 * call finds target null and throws.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class InviteFriendCouponFragment_ViewBinding implements Unbinder {
  private InviteFriendCouponFragment target;

  /**
   * Kept separately from target.shareBtn so unbind can still detach the click listener after the
   * fragment's field has been nulled.
   */
  private View shareBtnView;

  public InviteFriendCouponFragment_ViewBinding(final InviteFriendCouponFragment target,
      View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.inviteFriendTitle = Utils.findRequiredViewAsType(source, R.id.invite_friend_title, "field 'inviteFriendTitle'", TextView.class);
    target.inviteFriendCode = Utils.findRequiredViewAsType(source, R.id.invite_friend_code, "field 'inviteFriendCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'shareBtn' and method 'onClickShare'");
    target.shareBtn = Utils.castView(view, R.id.btn_share, "field 'shareBtn'", Button.class);
    shareBtnView = view;
    // The listener calls back into the fragment through the final constructor parameter, not
    // through the target field that unbind clears.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShare();
      }
    });
  }

  @Override
  public void unbind() {
    InviteFriendCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call fails the null check above.
    this.target = null;

    target.containerParent = null;
    target.inviteFriendTitle = null;
    target.inviteFriendCode = null;
    target.shareBtn = null;

    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}
