/*
 * Checks WelcomeActivity's first screens under Robolectric. On a first start it shows a three-page
 * tutorial, then EnablePositionFragment in R.id.container, and a later start goes straight to it.
 * Other tests clear the tutorial flag with Preferences.setOnBoardingTutorial(false) and check the
 * position screen: a location request that is denied or cancelled shows a snackbar, and an
 * activity result handed to WelcomeActivity reaches the position button. The position helper tells
 * whether the position screen is in the container.
 */
package it.elnetro.deleat;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import it.elnetro.deleat.activities.WelcomeActivity;
import it.elnetro.deleat.fragments.EnablePositionFragment;
import it.elnetro.deleat.util.Preferences;

public class WelcomeTest extends AppTest {

    @Test
    public void firstStartShowsTheTutorialPageByPageThenThePositionScreenAndASecondStartSkipsIt() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        RecyclerView pages = activity.findViewById(R.id.recyclerView_tutorial);
        Button button = activity.findViewById(R.id.btn_tutorial);
        // The tutorial list fills its children asynchronously, so nothing is read until at least
        // one page view exists.
        waitUntil(() -> pages.getChildCount() > 0);
        assertEquals(3, pages.getAdapter().getItemCount());
        int[] images = {R.drawable.tutorial_first, R.drawable.tutorial_second, R.drawable.tutorial_third};
        for (int page = 0; page < 3; page++) {
            // The current page is the first item that is fully visible, which must match the loop
            // index before each click.
            int shown = ((LinearLayoutManager) pages.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            assertEquals(page, shown);
            ImageView photo = pages.getLayoutManager().findViewByPosition(shown).findViewById(R.id.simple_item_photo);
            // The drawables are distinct objects, so the images are compared by pixels with
            // sameAs.
            assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap()
                    .sameAs(((BitmapDrawable) ContextCompat.getDrawable(activity, images[page])).getBitmap()));
            // Only the last page, index 2, labels the button lets_starts; the first two say
            // continue_text.
            assertEquals(activity.getString(page == 2 ? R.string.lets_starts : R.string.continue_text), button.getText().toString());
            assertFalse(position(activity));
            button.performClick();
            // Advances the main looper's clock by two seconds, so work posted by the click with a
            // delay runs before the next page is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertTrue(position(activity));

        // A new activity skips the tutorial, so the finished tutorial is remembered beyond the
        // first activity.
        assertTrue(position(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
    }

    @Test
    public void enablePositionAsksForTheLocationAndADeniedOrCancelledRequestShowsPermissionsRequired() {
        Preferences.setOnBoardingTutorial(false);
        // Two cases: one permission denied with the other granted, and empty arrays. Either must
        // end in the same snackbar.
        for (int[] results : new int[][]{{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}, {}}) {
            WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            activity.findViewById(R.id.btn_enable_position).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Compared as sets, because the order of the requested permissions does not matter.
            assertEquals(new HashSet<>(Arrays.asList(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)),
                    new HashSet<>(Arrays.asList(request.requestedPermissions)));
            // Android answers an interrupted request with empty arrays.
            activity.onRequestPermissionsResult(request.requestCode,
                    results.length == 0 ? new String[0] : request.requestedPermissions, results);
            // The snackbar appears after the result is handled, so the test waits for its text
            // view.
            waitUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
            assertEquals(activity.getString(R.string.permissions_required),
                    text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        }
    }

    @Test
    public void theLocationSettingsResultReachesThePositionScreenThroughWelcomeActivity() {
        // Play services are absent here: the settings check that runs at once with the permissions
        // held ends in an error, and the settings dialog's result is handed in as Android would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        Preferences.setOnBoardingTutorial(false);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Button button = activity.findViewById(R.id.btn_enable_position);
        assertTrue(button.isEnabled());
        // Request code 123 with RESULT_OK is passed to the activity, not the fragment; the button
        // changing shows it was forwarded.
        shadowOf(activity).callOnActivityResult(123, Activity.RESULT_OK, null);
        assertFalse(button.isEnabled());
        assertEquals(activity.getString(R.string.wait), button.getText().toString());
    }

    private static boolean position(WelcomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EnablePositionFragment;
    }
}
