/*
 * Robolectric tests of the profile's detail screens: personal details, password change, delivery
 * addresses and notifications. Each test first adds an account through AppTest.signIn, then gets a
 * DetailActivity either from openFromProfile, which drives MainActivity's profile menu and replays
 * the intent it started, or by building one from an explicit intent. Views are driven with click
 * and type and read back with text, error and rows. The server's replies arrive on the main
 * looper, so the helpers idle it and poll with waitUntil, and alertAfter picks out the dialog a
 * step produces. pickPlace answers the Places autocomplete with a built Place, and
 * systemNotifications flips the shadow NotificationManager and makes OneSignal read it again.
 */
package it.elnetro.deleat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.fragments.TabProfileFragment;
import it.elnetro.deleat.models.Address;

/**
 * Inherits from AppTest the server started once per class, the looper idling after each test, and
 * the signIn, waitUntil, text and assertLoadFailed helpers.
 */
public class AccountTest extends AppTest {

    /**
     * The tests show how the two accounts differ: MARIO has two addresses and at least three
     * notifications, while LUIGI has one address and no notifications.
     */
    private static final String MARIO = "mario.rossi@example.com", LUIGI = "luigi.verdi@example.com", PASSWORD = "Demo!2345";

    @Test
    public void yourDetailsLoadCheckAndSave() {
        signIn(MARIO, PASSWORD);
        DetailActivity detail = openFromProfile(R.string.menu_your_details);
        View root = detail.findViewById(R.id.container_parent);
        // The fields are filled only when the server's reply arrives, so the test polls until the
        // name shows the stored value before reading the other fields.
        waitUntil(() -> text(root, R.id.editText_name).equals("Mario"));
        assertEquals("Rossi", text(root, R.id.editText_surname));
        assertEquals("3331234567", text(root, R.id.editText_phone));
        assertEquals(MARIO, text(root, R.id.editText_email));
        assertTrue(((CheckBox) root.findViewById(R.id.checkBox_data_processing)).isChecked());

        // A lone space is flagged like an empty field, so the name check must trim before testing
        // for emptiness; "mario.rossi@" fails the email format.
        type(root, R.id.editText_name, " ");
        type(root, R.id.editText_surname, "");
        type(root, R.id.editText_email, "mario.rossi@");
        click(root, R.id.btn_save);
        assertNotNull(error(root, R.id.inputLayout_name));
        assertNotNull(error(root, R.id.inputLayout_surname));
        assertNotNull(error(root, R.id.inputLayout_email));
        // The errors are recomputed on each save: the name and surname errors clear once valid,
        // while the now empty email is still flagged.
        type(root, R.id.editText_name, "Marione");
        type(root, R.id.editText_surname, "Rossi");
        type(root, R.id.editText_email, "");
        click(root, R.id.btn_save);
        assertNull(error(root, R.id.inputLayout_name));
        assertNull(error(root, R.id.inputLayout_surname));
        assertNotNull(error(root, R.id.inputLayout_email));

        type(root, R.id.editText_email, "mario.nuovo@example.com");
        // The success alert comes only after the server answers, so it is caught with alertAfter
        // rather than read straight after the click.
        Dialog alert = alertAfter(() -> click(root, R.id.btn_save));
        assertEquals(detail.getString(R.string.update_success), text(alert.getWindow().getDecorView(), android.R.id.message));
        assertNull(error(root, R.id.inputLayout_email));
        // The saved email renames the device account of the app's type; index 0 works because
        // signIn added the only account of that type.
        assertEquals("mario.nuovo@example.com", AccountManager.get(detail).getAccountsByType("it.elnetro.deleat")[0].name);
        alert.dismiss();
        // Dismissing the alert finishes the screen through a listener posted to the main looper,
        // so the looper must run before checking isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());

        // Opening the screen again makes a fresh server request, so this checks that the change
        // was stored and not just shown.
        View again = openFromProfile(R.string.menu_your_details).findViewById(R.id.container_parent);
        waitUntil(() -> text(again, R.id.editText_name).equals("Marione"));
        assertEquals("mario.nuovo@example.com", text(again, R.id.editText_email));
    }

    @Test
    public void changePasswordChecksAndSaves() {
        signIn(LUIGI, PASSWORD);
        DetailActivity detail = openFromProfile(R.string.menu_change_password);
        View root = detail.findViewById(R.id.container_parent);
        // A password matching its confirmation can still be refused by the strength rule; only the
        // password field is flagged then.
        type(root, R.id.editText_password, "semplice1");
        type(root, R.id.editText_confirm_password, "semplice1");
        click(root, R.id.btn_change_password);
        assertNotNull(error(root, R.id.inputLayout_password));
        assertNull(error(root, R.id.inputLayout_confirm_password));
        type(root, R.id.editText_password, "Nuova!2345");
        // A strong password with a confirmation one character off flags only the confirmation
        // field.
        type(root, R.id.editText_confirm_password, "Nuova!2346");
        click(root, R.id.btn_change_password);
        assertNull(error(root, R.id.inputLayout_password));
        assertNotNull(error(root, R.id.inputLayout_confirm_password));

        // Spaces around the confirmation are accepted, so the comparison ignores surrounding
        // whitespace; the account then holds the password without them.
        type(root, R.id.editText_confirm_password, " Nuova!2345 ");
        Dialog alert = alertAfter(() -> click(root, R.id.btn_change_password));
        assertEquals(detail.getString(R.string.update_success), text(alert.getWindow().getDecorView(), android.R.id.message));
        AccountManager accounts = AccountManager.get(detail);
        assertEquals("Nuova!2345", accounts.getPassword(accounts.getAccountsByType("it.elnetro.deleat")[0]));
        alert.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());

        // The details still load after the change, with the device account now holding the new
        // password.
        View details = openFromProfile(R.string.menu_your_details).findViewById(R.id.container_parent);
        waitUntil(() -> text(details, R.id.editText_name).equals("Luigi"));
    }

    @Test
    public void addressesAddEditDelete() {
        signIn(MARIO, PASSWORD);
        DetailActivity detail = openFromProfile(R.string.menu_delivery_addresses);
        // The rows come back in the server's order; a new address is later expected at the top.
        assertEquals(Arrays.asList("Ufficio", "Casa"), rows(detail, R.id.recyclerView_address, R.id.address_name));
        click(detail.findViewById(R.id.container), R.id.fab_add_address);
        View form = detail.findViewById(R.id.container);
        assertEquals(detail.getString(R.string.add_address), text(detail.findViewById(R.id.appbar), R.id.textView_title));
        // The form builds the text from the place's parts: route "Via Dante", number "10", then
        // postal code, locality and the short name of the second-level area ("20121 Milano MI"),
        // and finally the country.
        pickPlace(detail, form, "Via Dante", "10");
        assertEquals("Via Dante, 10, 20121 Milano MI, Italia", text(form, R.id.editText_delivery));
        type(form, R.id.editText_name, "Studio");
        type(form, R.id.editText_phone, "3330000000");
        alertAfter(() -> click(form, R.id.btn_save)).dismiss();
        assertEquals(Arrays.asList("Studio", "Ufficio", "Casa"), rows(detail, R.id.recyclerView_address, R.id.address_name));
        assertEquals("Via Dante, 10, 20121 Milano MI, Italia", rows(detail, R.id.recyclerView_address, R.id.address_complete).get(0));

        RecyclerView list = detail.findViewById(R.id.recyclerView_address);
        // The first row is the address just added. Its edit button opens the same form titled
        // edit_address and filled with the stored phone.
        click(list.getChildAt(0), R.id.btn_edit);
        View edit = detail.findViewById(R.id.container);
        assertEquals(detail.getString(R.string.edit_address), text(detail.findViewById(R.id.appbar), R.id.textView_title));
        assertEquals("3330000000", text(edit, R.id.editText_phone));
        type(edit, R.id.editText_name, "Palestra");
        alertAfter(() -> click(edit, R.id.btn_save)).dismiss();
        assertEquals(Arrays.asList("Palestra", "Ufficio", "Casa"), rows(detail, R.id.recyclerView_address, R.id.address_name));

        // The list is looked up again because the form replaced the screen in the container, and
        // the old RecyclerView is no longer shown.
        list = detail.findViewById(R.id.recyclerView_address);
        click(list.getChildAt(0), R.id.row_container);
        click(detail.findViewById(R.id.container), R.id.btn_delete);
        assertEquals(Arrays.asList("Ufficio", "Casa"), rows(detail, R.id.recyclerView_address, R.id.address_name));
    }

    @Test
    public void addressListHandsTheChosenAddressToCheckoutAndShowsEmpty() {
        signIn(LUIGI, PASSWORD);
        // The "result" and "boolean" extras open the address list in picking mode, as the checkout
        // does.
        Intent fromCheckout = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("result", "DetailListAddress").putExtra("boolean", true);
        DetailActivity picker = Robolectric.buildActivity(DetailActivity.class, fromCheckout).setup().get();
        assertEquals(Arrays.asList("Casa"), rows(picker, R.id.recyclerView_address, R.id.address_name));
        RecyclerView list = picker.findViewById(R.id.recyclerView_address);
        // In picking mode the rows hide their edit button, and a tap returns the address instead
        // of opening it.
        assertFalse(list.getChildAt(0).findViewById(R.id.btn_edit).isShown());
        click(list.getChildAt(0), R.id.row_container);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen address comes back as Gson JSON under "object" and is decoded here with the
        // app's own model.
        Address chosen = new Gson().fromJson(shadowOf(picker).getResultIntent().getStringExtra("object"), Address.class);
        assertEquals("Via Manzoni, 3, 20121 Milano MI, Italia", chosen.getAddressComplete());

        DetailActivity detail = openFromProfile(R.string.menu_delivery_addresses);
        // The rows call is made only to wait for the list to load before tapping.
        rows(detail, R.id.recyclerView_address, R.id.address_name);
        list = detail.findViewById(R.id.recyclerView_address);
        click(list.getChildAt(0), R.id.row_container);
        // Deleting LUIGI's only address leaves an empty list: the empty state is shown and the
        // RecyclerView is hidden.
        click(detail.findViewById(R.id.container), R.id.btn_delete);
        assertEquals(Arrays.asList(), rows(detail, R.id.recyclerView_address, R.id.address_name));
        assertTrue(detail.findViewById(R.id.container_empty).isShown());
        assertFalse(detail.findViewById(R.id.recyclerView_address).isShown());
    }

    @Test
    public void addressFormFlagsMissingParts() {
        signIn(MARIO, PASSWORD);
        DetailActivity detail = openFromProfile(R.string.menu_delivery_addresses);
        rows(detail, R.id.recyclerView_address, R.id.address_name);
        click(detail.findViewById(R.id.container), R.id.fab_add_address);
        View form = detail.findViewById(R.id.container);
        // A place with no street_number part brings up an alert listing each missing part as a "-
        // label" line, and the delivery field stays empty.
        Dialog alert = alertAfter(() -> pickPlace(detail, form, "Via Dante", null));
        String message = text(alert.getWindow().getDecorView(), android.R.id.message);
        assertTrue(message.contains("- " + detail.getString(R.string.address_street_number) + "\n"));
        assertFalse(message.contains("- " + detail.getString(R.string.address_street) + "\n"));
        assertEquals("", text(form, R.id.editText_delivery));
        alert.dismiss();
        // A phone of only a space is flagged like an empty delivery. The empty name is not
        // flagged, and the save button stays enabled after the failed check.
        type(form, R.id.editText_phone, " ");
        click(form, R.id.btn_save);
        assertNotNull(error(form, R.id.inputLayout_delivery));
        assertNotNull(error(form, R.id.inputLayout_phone));
        assertNull(error(form, R.id.inputLayout_name));
        assertTrue(form.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void notificationsListAndPushSwitch() {
        signIn(MARIO, PASSWORD);
        DetailActivity detail = openFromProfile(R.string.menu_notifications);
        // Only rows 1 and 2 are compared; those are the seeded notification texts, newest first.
        assertEquals(Arrays.asList("Coupon SCONTO5 aggiunto ai tuoi coupon", "Benvenuto! Il tuo account è pronto: buon appetito."),
                rows(detail, R.id.recyclerView_notification, R.id.notification_text).subList(1, 3));
        // Only the shape of the date is checked: two-digit day and month, four-digit year, then
        // hours and minutes.
        assertTrue(rows(detail, R.id.recyclerView_notification, R.id.notification_date).get(2).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));

        View bar = detail.findViewById(R.id.container);
        // With system notifications on, each toggle updates OneSignal's subscription setting and
        // shows no dialog, which the unchanged latest dialog proves.
        Dialog before = ShadowDialog.getLatestDialog();
        for (boolean on : new boolean[]{true, false, true}) {
            click(bar, R.id.switch_notification);
            assertEquals(on, ((SwitchMaterial) bar.findViewById(R.id.switch_notification)).isChecked());
            assertEquals(on, OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserSubscriptionSetting());
        }
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationsEmptyAndSystemNotificationsOff() throws Exception {
        signIn(LUIGI, PASSWORD);
        DetailActivity detail = openFromProfile(R.string.menu_notifications);
        assertEquals(Arrays.asList(), rows(detail, R.id.recyclerView_notification, R.id.notification_text));
        assertTrue(detail.findViewById(R.id.container_empty).isShown());

        View bar = detail.findViewById(R.id.container);
        // The finally block turns the system switch back on and has OneSignal read it again, so a
        // failing assertion cannot leave OneSignal's static state believing notifications are off.
        systemNotifications(false);
        try {
            // Turning the switch on while system notifications are off shows the settings prompt
            // instead, and leaves both the switch and the OneSignal subscription off.
            AlertDialog alert = (AlertDialog) alertAfter(() -> click(bar, R.id.switch_notification));
            assertEquals(detail.getString(R.string.enable_settings_notification), text(alert.getWindow().getDecorView(), android.R.id.message));
            assertFalse(((SwitchMaterial) bar.findViewById(R.id.switch_notification)).isChecked());
            assertFalse(OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserSubscriptionSetting());
            // The positive button opens the system's details page for the app, addressed with a
            // "package:" URI of the application id.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent settings = shadowOf(detail).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:it.elnetro.deleat", settings.getDataString());
        } finally {
            systemNotifications(true);
        }
    }

    @Test
    public void openingAPushShowsTheNotificationList() throws Exception {
        signIn(MARIO, PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        // OneSignal's open handler is given a one-item JSON payload. The app reacts by starting
        // exactly one activity from the Application context, which the second null read confirms.
        OneSignal.handleNotificationOpen(app, new JSONArray("[{\"alert\": \"Il tuo ordine è in consegna\", \"custom\": {\"i\": \"n1\"}}]"), false, "n1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
        // The started intent opens the notification list, which shows MARIO's three rows.
        assertEquals(3, rows(detail, R.id.recyclerView_notification, R.id.notification_text).size());
    }

    @Test
    public void anUnsuccessfulReplyEndsTheLoadOfDetailsAddressesAndNotifications() throws IOException {
        signIn(MARIO, PASSWORD);
        // HomeTest.replying makes the server answer {"success":false} while the lambda runs. Each
        // of the three sections must then end in the general error, with the spinner and the page
        // both hidden.
        HomeTest.replying("{\"success\":false}", () -> {
            for (String section : new String[]{DetailActivity.DETAIL_YOUR_DETAIL, DetailActivity.DETAIL_LIST_ADDRESS,
                    DetailActivity.DETAIL_NOTIFICATION}) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                        .putExtra(DetailActivity.SECTION_EXTRA, section);
                DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                assertLoadFailed(detail, detail.findViewById(R.id.container));
            }
        });
    }

    /** Starts the app at the profile tab and taps the menu entry; the DetailActivity it starts. */
    private static DetailActivity openFromProfile(int title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTabSection(R.string.tab_profile);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu stays null unless the profile tab's fragment is attached with its view; the
        // selectTabSection call and the looper run before this make it so.
        RecyclerView menu = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof TabProfileFragment) menu = f.getView().findViewById(R.id.recyclerView_menu);
        String label = main.getString(title);
        // The RecyclerView binds only the rows on screen, so each position is scrolled to and laid
        // out before findViewHolderForAdapterPosition can return its holder.
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = menu.findViewHolderForAdapterPosition(i).itemView;
            // Some rows have no menu_title view, so the lookup is checked for null before reading
            // the text.
            if (row.findViewById(R.id.menu_title) != null && label.equals(text(row, R.id.menu_title)))
                click(row, R.id.row_container);
        }
        // The tap only records the started intent on the shadow. The DetailActivity is built here
        // from that intent, so it gets the menu's extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** Taps the view; ButterKnife takes one tap a frame, so the looper runs after each. */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alert the action leads to (a dialog shown after it). */
    private static Dialog alertAfter(Runnable action) {
        // The dialog shown before the action is remembered so that an older dialog is never
        // returned. A new dialog that is also showing is needed, or waitUntil fails after 10 s.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the delivery field and answers the autocomplete with a place in Milan. */
    private static void pickPlace(DetailActivity detail, View form, String street, String number) {
        click(form, R.id.editText_delivery);
        // The tap starts the Places autocomplete for a result. The reply is sent back with the
        // same request intent so that its request code matches.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Autocomplete.ACTION_AUTOCOMPLETE, request.intent.getAction());
        List<AddressComponent> parts = new ArrayList<>();
        // The parts carry the Places type names (route, street_number, locality, postal_code and
        // so on) that the form reads. A null number leaves street_number out to test the
        // missing-part alert.
        parts.add(new AddressComponent(street, street, Arrays.asList("route")));
        if (number != null) parts.add(new AddressComponent(number, number, Arrays.asList("street_number")));
        parts.add(new AddressComponent("Milano", "Milano", Arrays.asList("locality", "political")));
        parts.add(new AddressComponent("20121", "20121", Arrays.asList("postal_code")));
        parts.add(new AddressComponent("Città Metropolitana di Milano", "MI", Arrays.asList("administrative_area_level_2")));
        parts.add(new AddressComponent("Italia", "IT", Arrays.asList("country")));
        Intent data = new Intent().putExtra(Autocomplete.EXTRA_PLACE, new Place(new AddressComponents(parts), new LatLng(45.4668, 9.1905)));
        // receiveResult delivers the place to onActivityResult as the autocomplete would, and the
        // looper then runs what the form posts.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a view in each row of the screen's list (addresses or notifications), once it has loaded. */
    private static List<String> rows(DetailActivity detail, int list, int id) {
        // container_page becomes visible when the load has ended. The extra idle lets the
        // RecyclerView lay out its children, and only laid-out children are counted.
        waitUntil(() -> detail.findViewById(R.id.container_page) != null && detail.findViewById(R.id.container_page).isShown());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = detail.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) texts.add(text(rows.getChildAt(i), id));
        return texts;
    }

    /**
     * Sets the system's notification switch for the app, which then comes back to the foreground,
     * where OneSignal reads that switch again (onAppFocus). OneSignal watches the activities of
     * the first Application it meets only, one per test here, so the test tells it of the return.
     */
    private static void systemNotifications(boolean enabled) throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(enabled);
        // onAppFocus is a private static method, so it is made accessible and invoked with a null
        // receiver.
        Method onAppFocus = OneSignal.class.getDeclaredMethod("onAppFocus");
        onAppFocus.setAccessible(true);
        onAppFocus.invoke(null);
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /**
     * getError returns null when no error is set, which is what the tests' null and non-null
     * checks rely on.
     */
    private static CharSequence error(View root, int id) {
        return ((TextInputLayout) root.findViewById(id)).getError();
    }
}
