package it.elnetro.deleat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.server.StubServer;

/**
 * Base of the app's tests: the server stand-in runs on the address of the app's setting
 * (server_url), with fresh seed data for each test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs what the test left on the main looper. ButterKnife's click debounce is static and is
     * re-armed from there: left pending, the next test's first click would be dropped.
     */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where the server's replies arrive, until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in as the login does: the account of the app's type with the user's password. */
    protected static void signIn(String email, String password) {
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account(email, "it.elnetro.deleat"), password, null);
    }

    /**
     * Starts the main screen signed in as the user, on the home tab. The device has no position,
     * so the home tab warns that nobody delivers here: the warning is closed and forgotten.
     */
    protected static MainActivity startMain(String email) {
        signIn(email, "Demo!2345");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ((DeleatApplication) activity.getApplication()).getRestaurant() != null);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        return activity;
    }

    /** Waits for the load of the screen to end in the general error: no spinner, the page still hidden. */
    protected static void assertLoadFailed(Activity activity, View screen) {
        waitUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.general_error),
                text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertEquals(View.GONE, screen.findViewById(R.id.container_progress).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.container_page).getVisibility());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
