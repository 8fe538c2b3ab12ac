/*
 * Robolectric tests that drive the app's cart, checkout and payment screens as real activities,
 * against a server that answers the app's own requests. Before each test, startApp registers a
 * listener on the app's request queue that stores every finished request in a per-test list.
 * lastSent searches that list so a test can check what the app sent. Each test signs in, then goes
 * through call (to send a request and wait for its reply), startCart and toCheckout to reach the
 * checkout page, and uses tap, press and latestDialog to act on it. stopApp removes the listener
 * and clears the static XPay.paid flag, so neither carries over to the next test.
 */
package it.elnetro.deleat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import it.elnetro.deleat.activities.CheckoutActivity;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.PaymentMethod;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.net.RequestHandler;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.DishHelper;
import it.nexi.xpay.XPay;

/**
 * Checkout and payment. The server's state lasts for the whole class: mario pays cash,
 * takeaway and with a card he is given; luigi has no card and, in one test, no address.
 */
public class CheckoutTest extends AppTest {

    /**
     * These are the two sign-in accounts every test uses; since the server keeps its state,
     * whatever one test saves or deletes for an account is still there in any later test.
     */
    private static final String MARIO = "mario.rossi@example.com", LUIGI = "luigi.verdi@example.com";

    /** Every request the app has finished: method and URL, then the JSON body (or null). */
    private final List<String[]> requests = new ArrayList<>();
    /**
     * Volley numbers GET, POST, PUT and DELETE 0 to 3, so the method code indexes this array
     * directly and a POST to the orders URL is stored as "POST <url>"; a request with any other
     * method code would fall outside the array.
     */
    private final RequestQueue.RequestFinishedListener<Object> recorder = request -> requests.add(new String[]{
            new String[]{"GET", "POST", "PUT", "DELETE"}[request.getMethod()] + " " + request.getUrl(), bodyOf(request)});

    /** As at the app's start on a device: the SDK's manifest provider initialises Facebook. */
    @Before
    public void startApp() {
        // Creating the provider runs its onCreate, which is the only way Facebook gets initialised
        // here, because no manifest providers start under the test runner.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // JUnit creates a new test instance for each test, so registering here gives each test its
        // own empty requests list.
        RequestHandler.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestFinishedListener(recorder);
    }

    @After
    public void stopApp() {
        // Removing the listener pairs with the add in startApp, so later requests are not added to
        // this instance's list.
        RequestHandler.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().removeRequestFinishedListener(recorder);
        // Tests set this static flag before the card flow; clearing it keeps one test's setting
        // out of the next.
        XPay.paid = false;
    }

    @Test
    public void payingCashPlacesTheOrderAndTheOrdersTabShowsIt() throws Exception {
        signIn(MARIO, "Demo!2345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeleatApplication app = (DeleatApplication) main.getApplication();
        // The orders tab has been seen before: its list is loaded.
        TabLayout tabs = main.findViewById(R.id.tabs_main);
        // Loading the orders tab first means its list already exists, so the refresh after the
        // order can later be seen as its first row changing.
        tabs.getTabAt(1).select();
        waitUntil(() -> !firstOrderTotal(main).isEmpty());
        tabs.getTabAt(0).select();
        // The home tab must have loaded a restaurant before dishes are added, because addToCart
        // puts them in the cart for the current one.
        waitUntil(() -> app.getRestaurant() != null);
        addToCart("Margherita", 2);
        main.findViewById(R.id.menu_cart).performClick();
        // The cart is started for a result; its intent is used both to build the checkout and,
        // later, to hand the result back to main.
        ShadowActivity.IntentForResult cart = shadowOf(main).getNextStartedActivityForResult();
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, cart.intent).setup().get();
        View page = toCheckout(checkout);
        assertTrue(text(page, R.id.textView_delivery_time).startsWith("Consegna dalle "));
        assertEquals("Consegna a", text(page, R.id.title_delivery_to));
        assertEquals("Via Torino, 25, 20123 Milano MI, Italia", text(page, R.id.textView_address));
        assertEquals("15,50 €", text(page, R.id.textView_total_price));

        // The cash dropdown is opened before tapping need-change, because that row is only
        // reachable once it is open: 20 paid against 15,50 leaves 4,50 change.
        tap(page, R.id.imageView_dropdown_cash);
        tap(page, R.id.textView_need_change);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.editText_cash)).setText("20");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Il tuo resto: 4,50 €", text(page, R.id.textView_your_change));

        JSONObject sent = confirm(page);
        assertEquals("Contanti", sent.getJSONObject("payment").getString("method"));
        // The change is sent as a plain number (4.5), while the page shows it as a formatted euro
        // string.
        assertEquals(4.5, sent.getDouble("change"), 0);
        press(assertOrderSuccess(), DialogInterface.BUTTON_POSITIVE);
        // Confirming the success dialog ends checkout with RESULT_OK and empties the app's dish
        // list.
        assertTrue(checkout.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        assertTrue(app.getMyDishList().isEmpty());

        // Robolectric does not pass results between activities built separately, so the result is
        // delivered to main by hand; main then switches to the orders tab.
        shadowOf(main).receiveResult(cart.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getSelectedTabPosition());
        waitUntil(() -> firstOrderTotal(main).equals("15,50 €"));
        RecyclerView orders = main.findViewById(R.id.recyclerView_order);
        assertEquals("In attesa", text(orders.getChildAt(0), R.id.order_status));
    }

    @Test
    public void takeawayShowsThePickupPointAndOrdersThere() throws Exception {
        // In takeaway mode the page shows the restaurant's pickup point and hides the button for
        // changing the address.
        View page = openCheckout(MARIO, true);
        assertEquals("Ritiro presso", text(page, R.id.title_delivery_to));
        assertEquals("Via Italia, 5, 20900 Monza, Italia", text(page, R.id.textView_address));
        assertEquals(View.GONE, page.findViewById(R.id.btn_change).getVisibility());
        tap(page, R.id.radio_cash);
        JSONObject sent = confirm(page);
        // The address id sent is derived from restaurant id "2", which startCart sets for
        // takeaway.
        assertEquals("pickup-2", sent.getString("useraddressid"));
        assertEquals(1, sent.getInt("takeaway"));
        assertOrderSuccess();
    }

    @Test
    public void addressChosenOutsideTheZoneIsRefused() {
        View page = openCheckout(MARIO, false);
        CheckoutActivity checkout = (CheckoutActivity) page.getContext();
        // Change opens the address list for a result; that list is driven as its own activity.
        tap(page, R.id.btn_change);
        ShadowActivity.IntentForResult list = shadowOf(checkout).getNextStartedActivityForResult();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, list.intent).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recyclerView_address);
        waitUntil(() -> rows.getChildCount() == 2);
        // The test expects exactly two saved addresses and picks whichever row is named Ufficio.
        View office = rows.getChildAt(text(rows.getChildAt(0), R.id.address_name).equals("Ufficio") ? 0 : 1);
        office.findViewById(R.id.row_container).performClick();
        assertTrue(detail.isFinishing());
        // The list's result code and intent are passed back to the checkout by hand, as with the
        // cart result.
        shadowOf(checkout).receiveResult(list.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("Via Roma, 1, 10121 Torino TO, Italia", text(page, R.id.textView_address));

        tap(page, R.id.radio_cash);
        tap(page, R.id.btn_confirm_order);
        // Refusal shows a snackbar and no order request: the recorded requests contain no POST to
        // /orders, and the button keeps its normal label.
        waitUntil(() -> checkout.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("L'indirizzo non rientra nella zona di consegna", text(checkout.getWindow().getDecorView(),
                com.google.android.material.R.id.snackbar_text));
        assertNull(lastSent("POST", "/orders"));
        assertEquals("Conferma ordine", text(page, R.id.btn_confirm_order));
    }

    @Test
    public void addressAddedDuringCheckoutComesBack() throws Exception {
        signIn(LUIGI, "Demo!2345");
        DeleatApplication app = (DeleatApplication) RuntimeEnvironment.getApplication();
        JSONObject saved = call(callback -> VolleyRequest.getAddressList(app, callback));
        // The saved addresses are all deleted first, so the checkout opens with none and asks for
        // one.
        for (int i = 0; i < saved.getJSONArray("data").length(); i++) {
            String id = saved.getJSONArray("data").getJSONObject(i).getString("useraddressid");
            call(callback -> VolleyRequest.deleteAddress(app, id, callback));
        }
        View page = openCheckout(LUIGI, false);
        CheckoutActivity checkout = (CheckoutActivity) page.getContext();
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_add_address).getVisibility());
        // With no address, the checkout shows the insert-address dialog as soon as it opens.
        AlertDialog ask = latestDialog();
        assertEquals(app.getString(R.string.insert_address_msg), text(ask.getWindow().getDecorView(), android.R.id.message));
        press(ask, DialogInterface.BUTTON_POSITIVE);

        ShadowActivity.IntentForResult form = shadowOf(checkout).getNextStartedActivityForResult();
        // The "result" extra tells DetailActivity to open its insert-address form.
        assertEquals("DetailInsertAddress", form.intent.getStringExtra("result"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, form.intent).setup().get();
        tap(detail.getWindow().getDecorView(), R.id.editText_delivery);
        ShadowActivity.IntentForResult places = shadowOf(detail).getNextStartedActivityForResult();
        // This builds the place the autocomplete screen would return, one component per address
        // field, each using its name as both long and short text.
        Place place = new Place(new AddressComponents(Arrays.asList(component("Corso Buenos Aires", "route"),
                component("1", "street_number"), component("Milano", "locality"), component("20124", "postal_code"),
                component("MI", "administrative_area_level_2"), component("Italia", "country"))), new LatLng(45.4781, 9.2107));
        // The place comes back as the result of the autocomplete intent that tapping the delivery
        // field started.
        shadowOf(detail).receiveResult(places.intent, Activity.RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        ((EditText) detail.findViewById(R.id.editText_name)).setText("Lavoro");
        ((EditText) detail.findViewById(R.id.editText_phone)).setText("3339876543");
        tap(detail.getWindow().getDecorView(), R.id.btn_save);
        // The address counts as saved once its POST has finished; the dialog that follows must be
        // confirmed before the form closes.
        waitUntil(() -> lastSent("POST", "/addresses") != null);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());
        shadowOf(checkout).receiveResult(form.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // After the form's result is delivered, the new address is shown and the add button
        // disappears.
        assertEquals("Corso Buenos Aires, 1, 20124 Milano MI, Italia", text(page, R.id.textView_address));
        assertEquals(View.GONE, page.findViewById(R.id.btn_add_address).getVisibility());
    }

    @Test
    public void cardWithNothingSavedIsRegisteredOnNexisPageOnlyWhenPaid() throws Exception {
        View page = openCheckout(LUIGI, false);
        tap(page, R.id.imageView_dropdown_card);
        // With no saved card, the card row has no details to show.
        assertEquals(View.GONE, page.findViewById(R.id.container_card_info).getVisibility());
        // While XPay.paid is false, confirming checks the address with a GET but never posts an
        // order, and the button is enabled again afterwards.
        tap(page, R.id.btn_confirm_order);
        waitUntil(() -> lastSent("GET", "/checkout/address") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastSent("POST", "/orders"));
        assertTrue(page.findViewById(R.id.btn_confirm_order).isEnabled());

        // Once XPay.paid is true, the same confirm goes ahead and posts an order with the new
        // card's token and expiry.
        XPay.paid = true;
        JSONObject payment = confirm(page).getJSONObject("payment");
        assertEquals("Nexi", payment.getString("method"));
        assertTrue(payment.getString("token").startsWith("NEXI_"));
        // The expiry must be two digits, a slash and four digits.
        assertTrue(payment.getString("expired_card").matches("\\d\\d/\\d{4}"));
        assertOrderSuccess();
    }

    @Test
    public void replacingSavedMethodsDeletesThemAndOpensThePaymentPageAgain() throws Exception {
        signIn(MARIO, "Demo!2345");
        PaymentMethod card = new PaymentMethod();
        card.setData(new JSONObject().put("method", "Nexi").put("token", "NEXI_1_old")
                .put("account", "400000******4242").put("expired_card", "12/2030"));
        // Saving a card through the API gives the checkout a stored card to replace; clearing the
        // list afterwards leaves only requests made from the checkout.
        call(callback -> VolleyRequest.savePayment(RuntimeEnvironment.getApplication(), card, callback));
        requests.clear();
        View page = openCheckout(MARIO, false);
        tap(page, R.id.imageView_dropdown_card);
        assertEquals("400000******4242", text(page, R.id.card_number));
        XPay.paid = true;
        // Replacing the card first deletes the saved method and then posts the new one, which the
        // waits and assertions below rely on.
        tap(page, R.id.btn_edit_card);
        waitUntil(() -> lastSent("POST", "/payment-methods") != null);
        assertTrue(lastSent("DELETE", "/payment-methods/Nexi") != null);
        JSONObject saved = new JSONObject(lastSent("POST", "/payment-methods"));
        // The new token keeps the same prefix as the one saved above but belongs to another card,
        // so the account shown changes.
        assertTrue(saved.getString("token").startsWith("NEXI_1_"));
        tap(page, R.id.imageView_dropdown_card);
        assertEquals(saved.getString("account"), text(page, R.id.card_number));
        assertNotEquals("400000******4242", saved.getString("account"));

        // With XPay.paid false, replacing the paypal method deletes it and saves nothing new, so
        // its details stay hidden and the order button stays enabled.
        XPay.paid = false;
        tap(page, R.id.imageView_dropdown_paypal);
        assertEquals(MARIO, text(page, R.id.paypal_account));
        tap(page, R.id.btn_edit_paypal);
        waitUntil(() -> lastSent("DELETE", "/payment-methods/Paypal") != null);
        shadowOf(Looper.getMainLooper()).idle();
        tap(page, R.id.imageView_dropdown_paypal);
        assertEquals(View.GONE, page.findViewById(R.id.container_paypal_info).getVisibility());
        assertTrue(page.findViewById(R.id.btn_confirm_order).isEnabled());
    }

    // ---- rules

    @Test
    public void changeIsTheCashAboveTheTotal() {
        // The change dialog shows the total and prints change only for a number at least as large
        // as it.
        View page = openCheckout(MARIO, false);
        tap(page, R.id.imageView_dropdown_cash);
        tap(page, R.id.textView_need_change);
        AlertDialog dialog = latestDialog();
        View layout = dialog.getWindow().getDecorView();
        EditText cash = dialog.findViewById(R.id.editText_cash);
        assertEquals("15,50 €", text(layout, R.id.textView_change_total));
        // A lone "." is not a number, so no result is shown.
        cash.setText(".");
        assertEquals("", text(layout, R.id.textView_change_result));
        // 10 is less than 15,50, so the result stays empty.
        cash.setText("10");
        assertEquals("", text(layout, R.id.textView_change_result));
        // Paying exactly 15.5 gives 0,00 change.
        cash.setText("15.5");
        assertEquals("0,00 €", text(layout, R.id.textView_change_result));
        // 50 gives 50 − 15,50 = 34,50.
        cash.setText("50");
        assertEquals("34,50 €", text(layout, R.id.textView_change_result));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Il tuo resto: 34,50 €", text(page, R.id.textView_your_change));

        // Reopening fills the field with the confirmed amount, written as a decimal ("50.0").
        tap(page, R.id.btn_change_cash);
        dialog = latestDialog();
        assertEquals("50.0", ((EditText) dialog.findViewById(R.id.editText_cash)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editText_cash)).setText("20");
        // Cancelling throws away the typed 20, so the page still shows 34,50.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Il tuo resto: 34,50 €", text(page, R.id.textView_your_change));
        // Sent again as it opens, the confirmed change stays, not the amount cancelled.
        tap(page, R.id.btn_change_cash);
        // Confirming the amount as it was refilled keeps the same change.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Il tuo resto: 34,50 €", text(page, R.id.textView_your_change));
    }

    @Test
    public void orderSendsTheCartsTotalsAfterCoupons() throws Exception {
        signIn(MARIO, "Demo!2345");
        CheckoutActivity checkout = startCart(false);
        // The coupon list is a dialog opened from the cart page, before checkout.
        tap(checkout.findViewById(R.id.container), R.id.btn_promocode);
        AlertDialog coupons = latestDialog();
        RecyclerView rows = coupons.findViewById(R.id.recyclerView_alert);
        waitUntil(() -> rows.getChildCount() > 0);
        // Every row whose title contains SCONTO5 is clicked, which selects it.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (text(rows.getChildAt(i), R.id.coupon_title).contains("SCONTO5"))
                rows.getChildAt(i).findViewById(R.id.row_container).performClick();
        press(coupons, DialogInterface.BUTTON_POSITIVE);
        View page = toCheckout(checkout);
        // The coupon lowers the total from 15,50 to 10,50.
        assertEquals("10,50 €", text(page, R.id.textView_total_price));
        tap(page, R.id.radio_cash);
        JSONObject sent = confirm(page);
        // The order carries the pre-coupon total, the subtotal and the final total as separate
        // fields.
        assertEquals(15.5, sent.getDouble("original_total"), 0);
        assertEquals(8, sent.getDouble("subtotal"), 0);
        assertEquals(10.5, sent.getDouble("total"), 0);
        // Change is 0 when no cash amount was entered.
        assertEquals(0, sent.getDouble("change"), 0);
        assertEquals(1, sent.getJSONArray("coupons").length());
        assertOrderSuccess();
    }

    // ---- helpers

    /** Total of the first row of the waiting orders list, "" while it has none. */
    private static String firstOrderTotal(MainActivity main) {
        // The main looper is run for 20 ms on each poll, so list updates posted to it take effect
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView orders = main.findViewById(R.id.recyclerView_order);
        // The list view can be missing before the tab's layout exists, and is empty before its
        // reply arrives; both cases read as "".
        return orders == null || orders.getChildCount() == 0 ? "" : text(orders.getChildAt(0), R.id.order_total);
    }

    private static AddressComponent component(String name, String type) {
        // The name is used for both the long and the short text, with a single type.
        return new AddressComponent(name, name, Collections.singletonList(type));
    }

    /** Signs in, fills the cart with two Margherita and walks from the cart to the loaded checkout. */
    private static View openCheckout(String email, boolean takeaway) {
        // The helpers assume this one password for both accounts.
        signIn(email, "Demo!2345");
        return toCheckout(startCart(takeaway));
    }

    /**
     * Loads the restaurant as the home tab does (Milan's for delivery, Pizzeria del Parco for
     * takeaway), puts two Margherita in the cart and opens it as the menu's order bar does.
     */
    private static CheckoutActivity startCart(boolean takeaway) {
        DeleatApplication app = (DeleatApplication) RuntimeEnvironment.getApplication();
        // Only takeaway passes a restaurant with id "2"; for delivery null is passed, and the
        // restaurant is found from the coordinates.
        Restaurant pickup = null;
        if (takeaway) {
            pickup = new Restaurant();
            pickup.setRestaurantId("2");
        }
        // pickup is assigned twice and so cannot be captured by the lambda; this effectively final
        // copy can.
        Restaurant from = pickup;
        JSONObject reply = call(callback -> VolleyRequest.getRestaurant(app, 45.4642, 9.19, from, callback));
        Restaurant restaurant = new Restaurant();
        try {
            // Checked JSON exceptions become AssertionError, so callers need no throws clause.
            restaurant.setData(reply.getJSONObject("data"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The takeaway flag is set after setData, so it is what the checkout receives whatever the
        // reply contained.
        restaurant.setRestaurantTakeaway(takeaway);
        app.setRestaurant(restaurant);
        addToCart("Margherita", 2);
        Intent intent = new Intent(app, CheckoutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The checkout reads its restaurant from the "object" extra as Gson JSON, so the intent
        // must carry it.
        intent.putExtra("object", new Gson().toJson(restaurant));
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        View cartPage = checkout.findViewById(R.id.container_page);
        // The cart counts as loaded when its page container becomes visible.
        waitUntil(() -> cartPage.getVisibility() == View.VISIBLE);
        return checkout;
    }

    /** From the loaded cart, "checkout" to the loaded checkout page. */
    private static View toCheckout(CheckoutActivity activity) {
        View cartPage = activity.findViewById(R.id.container_page);
        // Checkout can only be pressed once the cart page is visible.
        waitUntil(() -> cartPage.getVisibility() == View.VISIBLE);
        tap(activity.findViewById(R.id.container), R.id.btn_checkout);
        View root = activity.findViewById(R.id.container);
        // The checkout page replaces the cart inside the same container, so both its confirm
        // button and its visible page container are needed before it counts as loaded.
        waitUntil(() -> root.findViewById(R.id.btn_confirm_order) != null
                && root.findViewById(R.id.container_page).getVisibility() == View.VISIBLE);
        return root;
    }

    /** Puts a dish found by the menu search in the cart, as its "+" does. */
    private static void addToCart(String name, int quantity) {
        DeleatApplication app = (DeleatApplication) RuntimeEnvironment.getApplication();
        JSONObject reply = call(callback -> VolleyRequest.searchDishes(app, name, callback));
        try {
            // The first dish the search returns is used; if the search finds nothing, get(0)
            // throws, and that becomes an AssertionError.
            Dish dish = new Dish().setData(app, reply.getJSONArray("data")).get(0);
            dish.setDishQuantity(quantity);
            new DishHelper(app).addDishToList(dish, true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view a second after the last tap, past the screens' debounce. */
    private static void tap(View root, int id) {
        // Advancing the clock one second first lets the screens accept a new click after a
        // previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(id).performClick();
        // Idling afterwards runs whatever the click posted, so callers see its effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        // The most recently shown dialog, whether or not it is still open.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static AlertDialog assertOrderSuccess() {
        AlertDialog dialog = latestDialog();
        // The success dialog is recognised by its message text; it is returned so the caller can
        // press its button.
        assertEquals(dialog.getContext().getString(R.string.order_success_msg),
                text(dialog.getWindow().getDecorView(), android.R.id.message));
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        // Idling after the click lets the button's handler and anything it posts run before the
        // next check.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps confirm and returns the body of the order request once its reply has arrived. */
    private JSONObject confirm(View page) throws Exception {
        tap(page, R.id.btn_confirm_order);
        // The request is recorded only once it has finished, so the server's reply to the order
        // has been handled by the time this returns.
        waitUntil(() -> lastSent("POST", "/orders") != null);
        return new JSONObject(lastSent("POST", "/orders"));
    }

    /** Body of the last finished request of this method whose URL path ends so; null if none. */
    private String lastSent(String method, String pathEnd) {
        String found = null;
        // The whole list is scanned and the last match wins, so a repeated request returns its
        // latest body.
        for (String[] request : requests)
            if (request[0].startsWith(method + " ") && request[0].split("\\?")[0].endsWith(pathEnd))
                found = request[1] == null ? "" : request[1];
        return found;
    }

    private static String bodyOf(Request<?> request) {
        try {
            // Volley's getBody can throw an auth-failure exception, which is rethrown here as
            // AssertionError.
            byte[] body = request.getBody();
            return body == null ? null : new String(body, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets call accept any VolleyRequest call as a lambda that takes the callback.
     */
    private interface Call {
        void send(VolleyCallback callback);
    }

    /** Sends one of the app's requests and waits for its reply. */
    private static JSONObject call(Call request) {
        // The anonymous callback cannot assign a captured local, so the reply is stored in a
        // one-element array.
        JSONObject[] reply = new JSONObject[1];
        request.send(new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                reply[0] = result;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error reply throws an AssertionError that carries the VolleyError.
                throw new AssertionError(error);
            }
        });
        // Waits until the success callback has stored a reply.
        waitUntil(() -> reply[0] != null);
        return reply[0];
    }
}
