/*
 * Exercises the profile tab's sign-in flows end to end under Robolectric: email and password,
 * registration with a mailed code, password recovery, Facebook and Google sign-in, the privacy
 * link and log out, checking the device account kept under the app's own type. Tests build
 * MainActivity through profile, tap a menu row, follow the started DetailActivity and drive its
 * fragments with tap and type, waiting on screens, alerts and snackbars. Codes and passwords the
 * server prints are read back from log, which start installs as System.out and restoreOut removes.
 * assertSignedIn closes each successful flow.
 */
package it.elnetro.deleat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.fragments.LoginChoiceFragment;
import it.elnetro.deleat.fragments.LoginEmailFragment;
import it.elnetro.deleat.fragments.LoginPasswordFragment;
import it.elnetro.deleat.fragments.RegisterCodeFragment;
import it.elnetro.deleat.fragments.RegisterFragment;

/** Sign-in, registration, password recovery, social sign-in, privacy and log out, from the profile tab. */
@Config(qualifiers = "h800dp")
public class LoginTest extends AppTest {

    /**
     * TYPE is both the package name and the account type the app registers accounts under.
     */
    private static final String TYPE = "it.elnetro.deleat", MARIO = "mario.rossi@example.com", LUIGI = "luigi.verdi@example.com",
            PASSWORD = "Demo!2345";
    private static final String PRIVACY = "http://localhost:8080/static/privacy.html";

    /**
     * main is set by profile. assertSignedIn, menu and tapMenu use it, so they need profile to
     * have run first.
     */
    private ActivityController<MainActivity> main;
    /** The stand-in's log, where its mails go. */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * Holds the original System.out between start and restoreOut.
     */
    private PrintStream out;

    /** On a device the SDK's init provider, declared in the manifest, starts it with the app. */
    @Before
    public void start() {
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        out = System.out;
        // Autoflush is on, so each printed line reaches log at once, before mailed scans it.
        System.setOut(new PrintStream(log, true));
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    @Test
    public void signInWithEmail() {
        DetailActivity login = openPassword(MARIO);
        type(login, R.id.editText_password, PASSWORD);
        tap(login, R.id.btn_login);
        assertSignedIn(login, MARIO, PASSWORD);
    }

    @Test
    public void signInWhereTheAccountIsStillOnTheDeviceKeepsItWithTheNewPassword() {
        DetailActivity login = openPassword(MARIO);
        // An account for MARIO with an old password is added while the password screen is open.
        // Signing in must still leave one account, holding the new password.
        signIn(MARIO, "Vecchia!1");
        type(login, R.id.editText_password, PASSWORD);
        tap(login, R.id.btn_login);
        assertSignedIn(login, MARIO, PASSWORD);
    }

    @Test
    public void emailAndPasswordMistakesAreFlagged() {
        DetailActivity login = openLogin();
        tap(login, R.id.btn_login_email);
        String flag = login.getString(R.string.field_error);
        // An empty email and then an incomplete one are both flagged with the field error, and the
        // flow stays on the email screen.
        tap(login, R.id.btn_continue);
        assertEquals(flag, error(login, R.id.inputLayout_email));
        type(login, R.id.editText_email, "mario.rossi@");
        tap(login, R.id.btn_continue);
        assertEquals(flag, error(login, R.id.inputLayout_email));
        assertTrue(screen(login) instanceof LoginEmailFragment);

        type(login, R.id.editText_email, MARIO);
        tap(login, R.id.btn_continue);
        waitUntil(() -> screen(login) instanceof LoginPasswordFragment);
        // A blank password is flagged locally. A wrong password reaches the server and comes back
        // as the incorrect-data snackbar, with the screen still open and no account added.
        type(login, R.id.editText_password, "  ");
        tap(login, R.id.btn_login);
        assertEquals(flag, error(login, R.id.inputLayout_password));
        type(login, R.id.editText_password, "Sbagliata!1");
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.incorrect_data), snack(login));
        assertFalse(login.isFinishing());
        assertEquals(0, accounts().length);
    }

    @Test
    public void registerWithNewEmail() {
        String anna = "anna.bianchi@example.com";
        DetailActivity login = openLogin();
        tap(login, R.id.btn_login_email);
        type(login, R.id.editText_email, anna);
        tap(login, R.id.btn_continue);
        // An unregistered email leads to the code screen, and the server mails a code to that
        // address.
        waitUntil(() -> screen(login) instanceof RegisterCodeFragment);
        // abc is rejected with the field error.
        type(login, R.id.editText_code, "abc");
        tap(login, R.id.btn_verify);
        assertEquals(login.getString(R.string.field_error), error(login, R.id.inputLayout_code));
        // mailed returns the last code printed for this address.
        type(login, R.id.editText_code, mailed(anna));
        tap(login, R.id.btn_verify);
        waitUntil(() -> screen(login) instanceof RegisterFragment);

        assertEquals(anna, text(login.findViewById(R.id.container), R.id.editText_email));
        // The verified email is the one registered: the field cannot be changed.
        assertFalse(login.findViewById(R.id.container).findViewById(R.id.editText_email).isEnabled());
        // The name is left empty and segreta123 is rejected as a password, while the surname
        // passes. Segreta!23 is accepted below.
        type(login, R.id.editText_surname, "Bianchi");
        type(login, R.id.editText_password, "segreta123");
        tap(login, R.id.btn_create_account);
        assertEquals(login.getString(R.string.field_error), error(login, R.id.inputLayout_name));
        assertEquals(login.getString(R.string.field_error), error(login, R.id.inputLayout_password));
        assertNull(error(login, R.id.inputLayout_surname));

        type(login, R.id.editText_name, "Anna");
        type(login, R.id.editText_password, "Segreta!23");
        // MARIO7 is the invite code CouponsTest shows for Mario.
        type(login, R.id.editText_invite_friend, "MARIO7");
        tap(login, R.id.btn_create_account);
        closeAlert("Registrazione completata");
        assertSignedIn(login, anna, "Segreta!23");
    }

    @Test
    public void recoverThePassword() {
        DetailActivity login = openLogin();
        tap(login, R.id.btn_login_email);
        type(login, R.id.editText_email, LUIGI); // mario keeps his password for the other tests
        tap(login, R.id.btn_continue);
        waitUntil(() -> screen(login) instanceof LoginPasswordFragment);
        // Forgot password makes the server mail a new password and show a confirmation alert.
        tap(login, R.id.btn_forgot_password);
        closeAlert("Ti abbiamo inviato una email con la nuova password");
        String mailed = mailed(LUIGI);
        type(login, R.id.editText_password, mailed);
        tap(login, R.id.btn_login);
        assertSignedIn(login, LUIGI, mailed);
    }

    @Test
    public void signInWithFacebook() throws Exception {
        DetailActivity login = openLogin();
        // The SDK's background work is held here: its Graph requests cannot reach Facebook.
        List<Runnable> held = new ArrayList<>();
        Executor executor = FacebookSdk.getExecutor();
        // held::add queues each task instead of running it. No queued task ever runs, so the only
        // Graph work is the callback called below.
        FacebookSdk.setExecutor(held::add);
        try {
            tap(login, R.id.btn_login_fb);
            Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
            assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
            // What FacebookActivity hands back once the person has signed in: a token for its request.
            LoginClient.Request request = facebook.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
            AccessToken token = new AccessToken("token", FacebookSdk.getApplicationId(), "10001", request.getPermissions(),
                    null, null, AccessTokenSource.WEB_VIEW, null, null, null);
            // Returning RESULT_OK with a token result lets the fragment issue its Graph request,
            // which ends up queued in held.
            shadowOf(login).receiveResult(facebook, Activity.RESULT_OK,
                    new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.Companion.createTokenResult(request, token)));
            // The Graph API's answer to the fragment's "me" request.
            GraphRequest me = null;
            for (Runnable task : held) {
                // Through reflection, this$0 gives the enclosing object of an inner-class task.
                // Tasks owned by a GraphRequestAsyncTask are Graph calls, and any other task
                // yields null.
                Object owner = task instanceof FutureTask ? ReflectionHelpers.getField(task, "this$0") : null;
                if (owner instanceof GraphRequestAsyncTask) {
                    GraphRequest r = ((GraphRequestAsyncTask) owner).getRequests().get(0);
                    // The me request is the one asking for exactly these fields. If none matches,
                    // me stays null and the next line fails.
                    if ("first_name, last_name, email".equals(r.getParameters().getString("fields"))) me = r;
                }
            }
            assertEquals(token, me.getAccessToken());
            // Completing the callback with this JSON gives the app a name and email it has not
            // seen, so it registers a new user.
            me.getCallback().onCompleted(new GraphResponse(me, null, "", new JSONObject()
                    .put("first_name", "Paolo").put("last_name", "Neri").put("email", "paolo.neri@example.com")));
        } finally {
            // The original executor is restored even when a step above fails, so later tests run
            // SDK work normally.
            FacebookSdk.setExecutor(executor);
        }
        closeAlert("Registrazione completata");
        // For social sign-ups the account password is the literal prefix followed by the email.
        assertSignedIn(login, "paolo.neri@example.com", "SOCIAL_PASSWORD_PREFIXpaolo.neri@example.com");
    }

    @Test
    public void signInWithGoogle() {
        DetailActivity login = openLogin();
        Intent google = signInIntent(login);
        // The result carries the chosen account under the extra googleSignInAccount.
        shadowOf(login).receiveResult(google, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", google("giulia.verdi@gmail.com")));
        closeAlert("Registrazione completata");
        assertSignedIn(login, "giulia.verdi@gmail.com", "SOCIAL_PASSWORD_PREFIXgiulia.verdi@gmail.com");
    }

    @Test
    public void googleCancelErrorAndTakenEmail() {
        DetailActivity login = openLogin();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // With status 12501 no dialog appears, as the unchanged count shows.
        shadowOf(login).receiveResult(signInIntent(login), Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        waitUntil(() -> true);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // A network error status shows the general error alert.
        shadowOf(login).receiveResult(signInIntent(login), Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.NETWORK_ERROR)));
        closeAlert(login.getString(R.string.general_error));

        // An email already registered with a password gives a snackbar instead. The button is
        // enabled again and no account is added.
        shadowOf(login).receiveResult(signInIntent(login), Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", google(MARIO)));
        assertEquals("Email già registrata: accedi con email e password", snack(login));
        assertTrue(login.findViewById(R.id.btn_login_google).isEnabled());
        assertFalse(login.isFinishing());
        assertEquals(0, accounts().length);
    }

    @Test
    public void termsAndPrivacyOpenTheDocument() {
        profile();
        tapMenu(R.string.privacy_disclaimer);
        // The privacy row opens an ACTION_VIEW on PRIVACY straight from MainActivity.
        waitUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent view = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PRIVACY, view.getDataString());

        tapMenu(R.string.register_or_login);
        DetailActivity login = follow(main.get(), DetailActivity.class);
        assertTrue(screen(login) instanceof LoginChoiceFragment);
        // The login choice screen's terms text opens the same document, and stays enabled
        // afterwards.
        tap(login, R.id.textView_terms_conditions);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PRIVACY, view.getDataString());
        assertTrue(login.findViewById(R.id.textView_terms_conditions).isEnabled());
    }

    @Test
    public void logOut() {
        signIn(MARIO, PASSWORD);
        profile();
        assertEquals(signedInMenu(), menu());
        tapMenu(R.string.menu_logout);
        // Log out removes the device account. The menu then falls back to the anonymous rows.
        waitUntil(() -> accounts().length == 0);
        assertEquals(Arrays.asList(main.get().getString(R.string.account), main.get().getString(R.string.register_or_login),
                main.get().getString(R.string.other), main.get().getString(R.string.privacy_disclaimer)), menu());

        // Pages 1 and 2 need a signed-in user. Each shows the login-required alert and, once it is
        // closed, starts DetailActivity on its login section.
        for (int tab : new int[]{1, 2}) {
            ((ViewPager) main.get().findViewById(R.id.viewpager_main)).setCurrentItem(tab);
            closeAlert(main.get().getString(R.string.login_required_msg));
            assertEquals(DetailActivity.DETAIL_LOGIN, shadowOf(main.get()).getNextStartedActivity().getStringExtra(DetailActivity.SECTION_EXTRA));
        }
    }

    @Test
    public void theAppOwnsItsAccountType() throws Exception {
        // On a device AccountManager adds accounts only of a type the app's own authenticator declares.
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // Services in the app's package that handle the authenticator intent are resolved with
        // their metadata, and exactly one must be found.
        List<ResolveInfo> found = packages.queryIntentServices(
                new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(TYPE), PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        XmlResourceParser xml = found.get(0).serviceInfo.loadXmlMetaData(packages, AccountManager.AUTHENTICATOR_META_DATA_NAME);
        // This skips to the first start tag, the root of the authenticator XML, whose
        // android:accountType must equal TYPE.
        while (xml.next() != XmlResourceParser.START_TAG) { }
        assertEquals(TYPE, xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"));
    }

    // ---- screens

    /** MainActivity as the app opens it, on the profile tab. */
    private void profile() {
        // setup takes the activity through create, start and resume. Page 3 of the view pager is
        // the profile tab.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.viewpager_main)).setCurrentItem(3);
        RecyclerView menu = main.get().findViewById(R.id.recyclerView_menu);
        waitUntil(() -> menu.getChildCount() > 0);
    }

    /** The profile menu's rows as they read on screen. */
    private List<String> menu() {
        RecyclerView menu = main.get().findViewById(R.id.recyclerView_menu);
        // The wait lets any pending layout finish, so the rows reflect the current menu.
        waitUntil(() -> !menu.isLayoutRequested());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            // Section headers have no menu_title and use textView_title, so headers and entries
            // are both read in on-screen order.
            rows.add(text(row, row.findViewById(R.id.menu_title) != null ? R.id.menu_title : R.id.textView_title));
        }
        return rows;
    }

    private List<String> signedInMenu() {
        List<String> rows = new ArrayList<>();
        // The order matches the screen: the account header and its rows, then the other header and
        // its rows.
        for (int id : new int[]{R.string.account, R.string.menu_your_details, R.string.menu_change_password, R.string.menu_logout,
                R.string.other, R.string.menu_delivery_addresses, R.string.menu_notifications, R.string.privacy_disclaimer})
            rows.add(main.get().getString(id));
        return rows;
    }

    private void tapMenu(int title) {
        RecyclerView menu = main.get().findViewById(R.id.recyclerView_menu);
        // The row is found by its text. The assert message prints the menu when the title is
        // missing.
        int row = menu().indexOf(main.get().getString(title));
        assertTrue(menu().toString(), row >= 0);
        // The click goes to row_container inside the row, not to the row view itself.
        menu.getChildAt(row).findViewById(R.id.row_container).performClick();
    }

    /** From the profile tab's "register or login" to the login choice. */
    private DetailActivity openLogin() {
        profile();
        tapMenu(R.string.register_or_login);
        return follow(main.get(), DetailActivity.class);
    }

    /** From the login choice, with the email of a registered user, to the password screen. */
    private DetailActivity openPassword(String email) {
        DetailActivity login = openLogin();
        tap(login, R.id.btn_login_email);
        type(login, R.id.editText_email, email);
        tap(login, R.id.btn_continue);
        waitUntil(() -> screen(login) instanceof LoginPasswordFragment);
        return login;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // This takes the next activity the shadow recorded, checks its class and builds it from
        // the same intent, so its extras arrive.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The login closes with RESULT_OK, the device holds the account, and the profile shows it on return. */
    private void assertSignedIn(DetailActivity login, String email, String password) {
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1, accounts().length);
        assertEquals(email, accounts()[0].name);
        assertEquals(password, AccountManager.get(login).getPassword(accounts()[0]));
        // Pausing and resuming MainActivity makes the profile read the new account when it
        // returns.
        main.pause().resume();
        assertEquals(signedInMenu(), menu());
    }

    private static Account[] accounts() {
        return AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(TYPE);
    }

    private static Fragment screen(DetailActivity detail) {
        // The fragment in R.id.container is the login flow's current screen.
        return detail.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void tap(Activity activity, int id) {
        waitUntil(() -> activity.findViewById(id) != null);
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(activity.findViewById(id).performClick());
        waitUntil(() -> true);
    }

    private static void type(Activity activity, int id, String text) {
        waitUntil(() -> activity.findViewById(id) != null);
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static String snack(Activity activity) {
        // The wait ends once any snackbar is attached, and its text is then read from the decor
        // view.
        waitUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
    }

    /** Waits for the alert with this message, and closes it with its button. */
    private static void closeAlert(String message) {
        AlertDialog alert = alert(message);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !alert.isShowing());
    }

    private static AlertDialog alert(String message) {
        // A one-element array lets the lambda store the match. A later matching dialog overwrites
        // an earlier one.
        AlertDialog[] found = new AlertDialog[1];
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog.isShowing() && message.equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()))
                    found[0] = (AlertDialog) dialog;
            return found[0] != null;
        });
        return found[0];
    }

    /** The last code or password the stand-in mailed to this address. */
    private String mailed(String to) {
        // A mail line reads "[mail] to: <address> | … è <value>". The address is quoted so its
        // dots match literally. The loop keeps the last match, and null is returned when none
        // exists.
        Matcher mail = Pattern.compile("\\[mail] to: " + Pattern.quote(to) + " \\|.* è (\\S+)").matcher(log.toString());
        String last = null;
        while (mail.find()) last = mail.group(1);
        return last;
    }

    /** Taps the Google button: the SDK's sign-in screen is started for a result. */
    private static Intent signInIntent(DetailActivity login) {
        tap(login, R.id.btn_login_google);
        // The Google SDK's SignInHubActivity must be the activity started for the result.
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(SignInHubActivity.class.getName(), google.getComponent().getClassName());
        return google;
    }

    /** The account Google's sign-in screen hands back for a chosen address. */
    private static GoogleSignInAccount google(String email) {
        // Only the email varies between calls, and the remaining arguments are the same each time.
        return GoogleSignInAccount.zaa("1", null, email, "Giulia Verdi", "Giulia", "Verdi", null, 4102444800L, "1", new HashSet<>());
    }
}
