/*
 * Checks MainActivity's tab bar under Robolectric: the info tab's content from the server reply,
 * an error reply, each tab's page title, the login prompt on two tabs for a signed-out user, and
 * the switch to the orders tab after a search result. Each test starts from HomeTest.start with
 * MILAN. Taps go through tap, which clicks a tab, drains the main looper and returns the resumed
 * fragment whose class sits at that position in PAGES.
 */
package it.elnetro.deleat;

import static it.elnetro.deleat.HomeTest.MILAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.internal.FacebookInitProvider;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.fragments.LoginChoiceFragment;
import it.elnetro.deleat.fragments.TabCouponFragment;
import it.elnetro.deleat.fragments.TabCuisineFragment;
import it.elnetro.deleat.fragments.TabInfoFragment;
import it.elnetro.deleat.fragments.TabOrderFragment;
import it.elnetro.deleat.fragments.TabProfileFragment;

@Config(shadows = HomeTest.Geocoded.class)
public class TabsTest extends AppTest {

    /**
     * Indexed by tab position, so the order must follow the tab bar; page matches the exact class,
     * so a subclass would not be found.
     */
    private static final Class<?>[] PAGES = {TabCuisineFragment.class, TabOrderFragment.class,
            TabCouponFragment.class, TabProfileFragment.class, TabInfoFragment.class};

    @Test
    public void theInfoTabShowsTitleHtmlDescriptionAndImageFromGetInfo() {
        View info = tap(HomeTest.start(MILAN, "Milano"), 4);
        // The page starts behind a progress view, so the checks wait until loading ends and the
        // page container is shown.
        waitUntil(() -> info.findViewById(R.id.container_progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, info.findViewById(R.id.container_page).getVisibility());
        assertEquals("Chi siamo", text(info, R.id.info_title));
        Spanned description = (Spanned) ((android.widget.TextView) info.findViewById(R.id.info_description)).getText();
        assertTrue(description.toString().startsWith("Cuciniamo ogni giorno con ingredienti freschi, consegniamo a casa tua"));
        // One StyleSpan means the description was rendered from HTML with a single styled run, not
        // set as plain text.
        assertEquals(1, description.getSpans(0, description.length(), StyleSpan.class).length);
        assertEquals(View.VISIBLE, info.findViewById(R.id.info_photo).getVisibility());
    }

    @Test
    public void anErrorReplyToGetInfoShowsItsMessage() throws IOException {
        MainActivity main = HomeTest.start(MILAN, "Milano");
        // The server answers with success false, so the message comes from the reply's message
        // field.
        HomeTest.replying("{\"success\":false,\"message\":\"Pagina non disponibile\"}", () -> {
            View info = tap(main, 4);
            waitUntil(() -> info.findViewById(R.id.container_progress).getVisibility() == View.GONE);
            assertEquals("Pagina non disponibile", HomeTest.message(ShadowDialog.getLatestDialog()));
            // On an error the page container stays hidden and only the dialog reports it.
            assertEquals(View.GONE, info.findViewById(R.id.container_page).getVisibility());
        });
    }

    @Test
    public void eachTabShowsItsPageAndOrdersAndDiscountsAskASignedOutUserToLogIn() {
        // As at the app's start on a device, where the SDK's manifest provider initialises Facebook.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        MainActivity main = HomeTest.start(MILAN, "Milano");
        int[] titles = {0, R.string.tab_orders, R.string.tab_discounts, R.string.tab_profile, R.string.tab_info};
        // Counting down from 4 makes every tap move to a different tab than the one before and
        // ends on tab 0.
        for (int i = 4; i >= 0; i--) {
            View page = tap(main, i);
            // titles[0] is never read, because tab 0's title is the delivery text for the chosen
            // city.
            assertEquals(i == 0 ? "Consegna a Milano" : main.getString(titles[i]), text(page, R.id.textView_title));
            // The latest dialog can belong to an earlier tab. The positive click below dismisses
            // it, so only a dialog still showing counts for this tab, e.g. at i = 0 the one left
            // over from tab 1 is no longer showing.
            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(i == 1 || i == 2, alert != null && alert.isShowing());
            if (alert != null && alert.isShowing()) {
                assertEquals(main.getString(R.string.login_required_msg), HomeTest.message(alert));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // The click's effects are posted, so the looper must run before the started
                // activity can be read.
                shadowOf(Looper.getMainLooper()).idle();
                Intent login = shadowOf(main).getNextStartedActivity();
                assertEquals(DetailActivity.DETAIL_LOGIN, login.getStringExtra(DetailActivity.SECTION_EXTRA));
                // Building DetailActivity from the very intent checks that the login section extra
                // leads to LoginChoiceFragment.
                DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, login).setup().get();
                assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginChoiceFragment);
            }
        }
    }

    @Test
    public void aSearchEndingInAnOrderShowsTheOrdersTab() {
        MainActivity main = HomeTest.start(MILAN, "Milano");
        HomeTest.home(main).findViewById(R.id.container_search).performClick();
        // Tapping the search box starts an activity for a result; answering it with RESULT_OK and
        // no data must be enough to switch tabs.
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is TabOrderFragment in PAGES.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_main)).getCurrentItem());
        assertTrue(page(main, 1).isResumed());
    }

    /** Taps the tab at position and returns its page, checking that it is the one shown. */
    private static View tap(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.tabs_main)).getTabAt(position).view.performClick();
        // Runs the posted tab switch and fragment lifecycle before the pager and fragment are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(position, ((ViewPager) main.findViewById(R.id.viewpager_main)).getCurrentItem());
        Fragment page = page(main, position);
        assertTrue(page.isResumed());
        return page.getView();
    }

    private static Fragment page(MainActivity main, int position) {
        // Returns the first fragment of the exact class; when none is found it throws
        // AssertionError, so the test fails instead of crashing on null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment.getClass() == PAGES[position]) return fragment;
        throw new AssertionError("no page " + position);
    }
}
