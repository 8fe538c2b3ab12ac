/*
 * Shows the user's invite code and shares an invite text through the system chooser. The text
 * holds a coupon value, the code and a download link. The values arrive from outside through
 * setData, which also updates the code text and the tab of the parent TabCouponFragment. Sharing
 * does nothing until setData has supplied both a non-empty value and a non-empty code.
 */
package it.elnetro.deleat.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.util.Constants;
import it.elnetro.deleat.util.Util;

public class InviteFriendCouponFragment extends Fragment {

  private static final String TAG = InviteFriendCouponFragment.class.getSimpleName();

  private Context context;

  /**
   * Holds the elapsedRealtime in milliseconds of the last accepted share click. With an accepted
   * click at 5000, a click at 5600 is ignored (600 < 1000), and one at 6100 is accepted.
   */
  private long lastClickTime = 0;

  private TabCouponFragment parentFragment;

  @BindView(R.id.container_parent)
  protected LinearLayout containerParent;

  @BindView(R.id.invite_friend_title)
  protected TextView inviteFriendTitle;

  @BindView(R.id.invite_friend_code)
  protected TextView inviteFriendCode;

  @BindView(R.id.btn_share)
  protected Button shareBtn;

  private String couponInviteValue;
  private String couponInviteCode;

  private FontHelper fontHelper;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    this.context = context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The cast requires this fragment to be a child of a TabCouponFragment; setData relies on the
    // reference.
    parentFragment = (TabCouponFragment) getParentFragment();

    fontHelper = new FontHelper(context);
  }

  @Override
  public View onCreateView(
          @NonNull LayoutInflater inflater,
          @Nullable ViewGroup container,
          @Nullable Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    View root = inflater.inflate(R.layout.fragment_invite_friend_coupon, container, false);
    ButterKnife.bind(this, root);

    setCustomFont();

    return root;
  }

  @OnClick(R.id.btn_share)
  void onClickShare() {
    // Ignore repeated clicks within one second
    if(SystemClock.elapsedRealtime() - lastClickTime < 1000) {
      return;
    }
    lastClickTime = SystemClock.elapsedRealtime();

    // Check if sharing content exists
    if(!Util.isEmpty(couponInviteValue)
            && !Util.isEmpty(couponInviteCode)) {
      // Get string
      String sharingContent = getString(R.string.invite_friend_placeholder,
              couponInviteValue,
              couponInviteCode,
              Constants.DOWNLOAD_APP_URL);

      Intent sendIntent = new Intent(Intent.ACTION_SEND);
      sendIntent.setType("text/plain");
      sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
      sendIntent.putExtra(Intent.EXTRA_TEXT, sharingContent);

      try {
        // If no app can take the chooser intent, the ActivityNotFoundException is printed and the
        // tap has no visible effect.
        startActivity(Intent.createChooser(sendIntent, context.getString(R.string.select_app)));
      } catch (ActivityNotFoundException exception) {
        exception.printStackTrace();
      }
    }
  }

  // --- Invite data section ---
  public void setData(String couponInviteValue, String couponInviteCode) {
    // Save fields
    this.couponInviteValue = couponInviteValue;
    // setData writes to inviteFriendCode and parentFragment, so it must run after onCreateView has
    // bound the views and after onCreate has set the parent.
    this.couponInviteCode = couponInviteCode;
    // Show code
    inviteFriendCode.setText(couponInviteCode);
    // Update page
    parentFragment.updateTab(TabCouponFragment.FOR_FRIEND_POS, 1);
  }
  // --- End invite data section ---

  // --- Font section ---
  private void setCustomFont() {
    // The title and the button use the semi-bold font, and the code uses the medium font.
    inviteFriendTitle.setTypeface(fontHelper.getSemiBoldFont());
    inviteFriendCode.setTypeface(fontHelper.getMediumFont());
    shareBtn.setTypeface(fontHelper.getSemiBoldFont());
  }
  // --- End font section ---
}
