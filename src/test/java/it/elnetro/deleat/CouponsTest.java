/*
 * Drives the discounts tab of MainActivity under Robolectric against the StubServer on port 8080,
 * checking the coupon list, its tab badges, the empty view, a failed load, adding a code through
 * the dialog and sharing the invite code. openCoupons or tapDiscounts must run first, since they
 * store the tab fragment in the tab field that child, coupons and badge read through. Rows are
 * read by child position, so they must be laid out. The server is restarted before each test
 * because adding a code changes the seeded coupons.
 */
package it.elnetro.deleat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.fragments.CouponListFragment;
import it.elnetro.deleat.fragments.InviteFriendCouponFragment;
import it.elnetro.deleat.fragments.TabCouponFragment;
import it.elnetro.deleat.server.StubServer;
import it.elnetro.deleat.util.Constants;

/**
 * The screen size is fixed because the tests read list rows with getChildAt, which only returns
 * rows laid out in the visible area.
 */
@Config(qualifiers = "w411dp-h891dp")
public class CouponsTest extends AppTest {

    private MainActivity activity;
    private TabCouponFragment tab;

    /** Adding a code changes the user's coupons, so each test starts from the seed. */
    @Before
    public void freshSeed() {
        // server is the shared field of AppTest. Stopping it and starting a new StubServer on the
        // same port drops coupons that an earlier test added.
        server.stop();
        server = StubServer.start(8080);
    }

    /** Starts the main screen signed in as the user and taps the discounts tab. */
    private void openCoupons(String email) {
        activity = startMain(email);
        tapDiscounts();
        // The page container turning visible marks the end of the coupon load. later then moves
        // time one second ahead so delayed binding of rows and badges has run.
        waitUntil(() -> child(CouponListFragment.class).findViewById(R.id.container_page).getVisibility() == View.VISIBLE);
        later();
    }

    private void tapDiscounts() {
        ((TabLayout) activity.findViewById(R.id.tabs_main)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // If the tab fragment is not attached, findFirst().get() throws NoSuchElementException,
        // which fails the test here.
        tab = (TabCouponFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabCouponFragment).findFirst().get();
    }

    /** Lets a second pass: delayed loads run and taps are no longer debounced. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View child(Class<? extends Fragment> type) {
        // Child fragments sit in the tab fragment's own manager, not the activity's. The first one
        // of the requested type is used, and its root view is returned.
        return tab.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    private RecyclerView coupons() {
        return child(CouponListFragment.class).findViewById(R.id.recyclerView_coupon);
    }

    private String badge(int position) {
        TabLayout tabs = tab.getView().findViewById(R.id.tabs_coupon);
        // On the coupon tabs, position 0 is the coupon list and position 1 the invite page. Each
        // tab's custom view holds a counter text.
        return text(tabs.getTabAt(position).getCustomView(), R.id.tab_counter);
    }

    /** Taps the add button, types the code and sends it. */
    private void addCode(String code) {
        child(CouponListFragment.class).findViewById(R.id.fab_add_coupon).performClick();
        // getLatestDialog returns the dialog shown most recently, so this relies on the add
        // button's dialog being the last one opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_code)).setText(code);
        // The positive button sends the code. later then lets the reply and the debounce time pass
        // before the next addCode.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
    }

    private String snackbar() {
        // The snackbar text view lives under the window's decor view. null means no snackbar has
        // been shown yet.
        TextView bar = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? null : bar.getText().toString();
    }

    @Test
    public void discountsTabListsTheUsersCoupons() {
        openCoupons("mario.rossi@example.com");
        // The seed gives this user two coupons: a 10% one with code BENVENUTO10 first, then a 5,00
        // € one.
        assertEquals("2", badge(0));
        assertEquals(2, coupons().getAdapter().getItemCount());
        View first = coupons().getChildAt(0);
        assertEquals("Sconto di 10,00%", text(first, R.id.textView_title));
        assertEquals("BENVENUTO10", text(first, R.id.coupon_code));
        assertEquals("10% di sconto sul tuo ordine", text(first, R.id.coupon_info));
        assertEquals("Sconto di 5,00 €", text(coupons().getChildAt(1), R.id.textView_title));
    }

    @Test
    public void discountsTabShowsTheEmptyViewWithoutCoupons() {
        // This user has no coupons in the seed, so the badge reads 0, the empty container is shown
        // and the list is hidden.
        openCoupons("luigi.verdi@example.com");
        assertEquals("0", badge(0));
        assertEquals(View.VISIBLE, child(CouponListFragment.class).findViewById(R.id.container_empty).getVisibility());
        assertEquals(View.GONE, coupons().getVisibility());
    }

    @Test
    public void anUnsuccessfulReplyEndsTheLoadOfTheCoupons() throws IOException {
        activity = startMain("mario.rossi@example.com");
        // The fake reply must be listening before the tab is selected, because selecting the tab
        // triggers the coupon request.
        HomeTest.replying("{\"success\":false}", () -> {
            tapDiscounts();
            assertLoadFailed(activity, child(CouponListFragment.class));
        });
    }

    @Test
    public void addingACodeAddsItOrShowsTheServersMessage() {
        openCoupons("mario.rossi@example.com");
        // A blank code shows no snackbar at all.
        addCode("  ");
        assertEquals(null, snackbar());
        // An unknown code comes back from the server with an error message, which the snackbar
        // shows as it is.
        addCode("NONESISTE");
        waitUntil(() -> snackbar() != null);
        assertEquals("Codice coupon non valido", snackbar());
        // A valid code typed in lowercase is accepted. After the success snackbar the list reloads
        // with a third coupon, and the badge follows.
        addCode("estate3");
        waitUntil(() -> "Coupon aggiunto".equals(snackbar()));
        later();
        waitUntil(() -> coupons().getAdapter().getItemCount() == 3);
        assertEquals("3", badge(0));
    }

    @Test
    public void inviteShowsTheCodeAndSharesItWithTheDownloadLink() {
        openCoupons("mario.rossi@example.com");
        ((TabLayout) tab.getView().findViewById(R.id.tabs_coupon)).getTabAt(1).select();
        View invite = child(InviteFriendCouponFragment.class);
        assertEquals("MARIO7", text(invite, R.id.invite_friend_code));
        assertEquals("1", badge(1));
        invite.findViewById(R.id.btn_share).performClick();
        // Sharing starts a chooser. Its EXTRA_INTENT is the ACTION_SEND intent, whose text is the
        // invite placeholder filled with the amount, the code and the download URL.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.invite_friend_placeholder, "5,00 €", "MARIO7", Constants.DOWNLOAD_APP_URL),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
