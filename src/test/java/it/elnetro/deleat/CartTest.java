/*
 * Robolectric tests of the cart screen, a CheckoutActivity showing CartFragment: its lines and
 * totals, the free-delivery threshold, the quantity and time sheets, coupons, emptying, takeaway,
 * and DishHelper's cart bookkeeping. Lines are put into the app's cart with DishHelper from Gson
 * JSON. The home's cart icon then starts CheckoutActivity, and its intent is replayed through
 * Robolectric, with openCart waiting until the server's reply reveals the page. summary flattens
 * the price summary into one "|"-separated string so that each total check is a single assertion.
 * Helpers such as home, screen, row, settle, nextStarted and app come from MenuTest, and the
 * static CartFragment.selectedTime is cleared before each test.
 */
package it.elnetro.deleat;

import static it.elnetro.deleat.MenuTest.app;
import static it.elnetro.deleat.MenuTest.home;
import static it.elnetro.deleat.MenuTest.nextStarted;
import static it.elnetro.deleat.MenuTest.row;
import static it.elnetro.deleat.MenuTest.screen;
import static it.elnetro.deleat.MenuTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import it.elnetro.deleat.activities.CheckoutActivity;
import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.fragments.CartFragment;
import it.elnetro.deleat.fragments.CheckoutFragment;
import it.elnetro.deleat.fragments.DeliveryBottomSheetFragment;
import it.elnetro.deleat.fragments.QuantityBottomSheetFragment;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.util.DishHelper;

// A screen tall enough for the coupon alert's whole list.
@Config(qualifiers = "h800dp")
public class CartTest extends AppTest {

    /**
     * Signed in as this user, the checkout button reads "Vai alla cassa" and the coupon alert
     * opens; signed out, both lead to the login.
     */
    private static final String MARIO = "mario.rossi@example.com";
    // Cart lines as the app keeps them (Gson of Dish), with Trattoria Centrale's ids.
    private static final String MARGHERITA = "{dishId:'1',dishMenuId:'1',dishTitle:'Margherita',dishPrice:'6,50 €',dishFloatPrice:6.5,dishQuantity:2,"
            + "ingredientList:[{ingredientId:'4',ingredientTitle:'Basilico'}],"
            + "sauceList:[{ingredientId:'6',ingredientTitle:'Pesto',ingredientPrice:'1,00 €',ingredientFloatPrice:1}],"
            + "extraList:[{ingredientId:'9',ingredientTitle:'Funghi',ingredientPrice:'1,00 €',ingredientFloatPrice:1}]}";
    /**
     * Gson's fromJson reads leniently, which allows the single quotes and unquoted names in these
     * lines. The prices 4.50 and 9.00 are the ones used in the coupon and threshold sums below.
     */
    private static final String PANNA_COTTA = "{dishId:'12',dishMenuId:'12',dishTitle:'Panna cotta',dishPrice:'4,50 €',dishFloatPrice:4.5,dishQuantity:1}";
    private static final String BUFALA = "{dishId:'4',dishMenuId:'4',dishTitle:'Bufala',dishPrice:'9,00 €',dishFloatPrice:9,dishQuantity:1}";

    @Before
    public void freshStart() {
        // Static, so it would outlive the app between tests.
        CartFragment.selectedTime = null;
    }

    /** The cart screen as the home's cart icon opens it, with these lines in the cart. */
    private static CheckoutActivity startCart(MainActivity main, String... lines) {
        // With true, adding a dish already in the cart raises that line's quantity instead of
        // adding a second line, as dishHelperKeepsOneLinePerDishAndChanges shows.
        for (String line : lines)
            new DishHelper(main).addDishToList(new Gson().fromJson(line, Dish.class), true);
        main.findViewById(R.id.menu_cart).performClick();
        // The icon tap only records the started intent; the screen is built from that intent, so
        // it gets the extras the home put in.
        return Robolectric.buildActivity(CheckoutActivity.class, nextStarted(main)).setup().get();
    }

    /** The cart screen, once the stand-in's reply has filled it. */
    private static CheckoutActivity openCart(MainActivity main, String... lines) {
        CheckoutActivity cart = startCart(main, lines);
        // container_page turns visible only once the server's reply has filled the screen, and
        // settle then runs what the fill posted.
        waitUntil(() -> cart.findViewById(R.id.container_page) != null && cart.findViewById(R.id.container_page).getVisibility() == View.VISIBLE);
        settle();
        return cart;
    }

    /** At Trattoria Centrale: delivery 2.50, free from 20.00. */
    private static CheckoutActivity openCart(String... lines) {
        return openCart(home(45.4642, 9.19), lines);
    }

    private static CartFragment cartFragment(CheckoutActivity cart) {
        // The cast holds only while the cart is shown; after a successful login the container
        // holds a CheckoutFragment instead.
        return (CartFragment) cart.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The summary rows: quantity, name and price of each, "|" between rows. */
    private static String summary(View root) {
        ViewGroup rows = root.findViewById(R.id.container_article_info);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            View quantity = row.findViewById(R.id.textView_quantity);
            // Ingredient, subtotal and delivery rows hide the quantity, so only name and price are
            // joined. The trim drops the trailing space of a row with no price, so "- Basilico"
            // has no space at the end.
            String line = (quantity.getVisibility() == View.VISIBLE ? text(row, R.id.textView_quantity) + " " : "")
                    + text(row, R.id.textView_name) + " " + text(row, R.id.textView_price);
            sb.append(i > 0 ? "|" : "").append(line.trim());
        }
        return sb.toString();
    }

    private static View summaryRow(View root, String name) {
        ViewGroup rows = root.findViewById(R.id.container_article_info);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (text(rows.getChildAt(i), R.id.textView_name).equals(name)) return rows.getChildAt(i);
        // Names must match exactly, for example "Acqua 50 cl" rather than "Acqua".
        throw new AssertionError("no row " + name);
    }

    /** The quantity sheet of a cart line: taps on the buttons given, then update. */
    private static void changeQuantity(CheckoutActivity cart, String name, int... buttons) {
        summaryRow(screen(cart), name).performClick();
        settle();
        // Tapping a summary row opens a QuantityBottomSheetFragment tagged "ChangeQuantity" in
        // CartFragment's child manager. requireView fails if the sheet has not been shown.
        View sheet = cartFragment(cart).getChildFragmentManager().findFragmentByTag("ChangeQuantity").requireView();
        for (int button : buttons) {
            sheet.findViewById(button).performClick();
            settle();
        }
        sheet.findViewById(R.id.btn_update).performClick();
        settle();
    }

    /** Each coupon of the alert as code:on (chosen), code:off (can be chosen) or code:- (disabled). */
    private static String coupons(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CheckBox box = row.findViewById(R.id.checkBox_coupon);
            // The bullet "• " is removed from the title so that each entry reads as the bare code.
            sb.append(i > 0 ? "|" : "").append(text(row, R.id.coupon_title).replace("• ", ""))
                    .append(box.getVisibility() != View.VISIBLE ? ":-" : box.isChecked() ? ":on" : ":off");
        }
        return sb.toString();
    }

    private static AlertDialog openCoupons(CheckoutActivity cart) {
        // Taps within a second of the last one are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen(cart).findViewById(R.id.btn_promocode).performClick();
        // The alert is shown at once, but its coupons arrive later from the server, so the list is
        // polled until it has rows.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = alert.findViewById(R.id.recyclerView_alert);
        waitUntil(() -> list.getChildCount() > 0);
        return alert;
    }

    /** Taps the coupons named, in order, in the open alert. */
    private static void tapCoupons(AlertDialog alert, String... codes) {
        RecyclerView list = alert.findViewById(R.id.recyclerView_alert);
        for (String code : codes) {
            row(list, R.id.coupon_title, code).performClick();
            settle();
        }
    }

    private static void chooseCoupons(CheckoutActivity cart, String... codes) {
        AlertDialog alert = openCoupons(cart);
        tapCoupons(alert, codes);
        // The positive button applies the coupons chosen in the alert to the cart's totals.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void cartShowsItsLinesAndTotalsAndChangesThem() {
        CheckoutActivity cart = openCart(MARGHERITA);
        View root = screen(cart);
        // Margherita costs 6.50 + 1.00 Pesto + 1.00 Funghi = 8.50, so two make 17.00. Delivery
        // adds 2.50, for a total of 19.50.
        assertEquals("2x Margherita 6,50 €|- Basilico|+ Pesto 1,00 €|+ Funghi 1,00 €|Subtotale 17,00 €|Costo di consegna 2,50 €", summary(root));
        assertEquals("19,50 €", text(root, R.id.textView_total));
        assertEquals("Consegna gratuita per ordini superiori a 20,00 €", text(root, R.id.textView_free_order));
        assertEquals("Registrati o accedi", text(root, R.id.btn_checkout));

        // "+" on a drink and on a chef's suggestion; from 20.00 of dishes delivery is free.
        row(root.findViewById(R.id.recyclerView_drink), R.id.dish_title, "Acqua").findViewById(R.id.btn_plus).performClick();
        // Water adds 1.00, so the dishes come to 18.00 and delivery still applies: 18.00 + 2.50 =
        // 20.50.
        assertEquals("20,50 €", text(root, R.id.textView_total));
        row(root.findViewById(R.id.recyclerView_chef), R.id.dish_title, "Bufala").findViewById(R.id.btn_plus).performClick();
        // Bufala raises the dishes to 27.00, which is past the 20.00 threshold, so delivery drops
        // to 0.00.
        assertTrue(summary(root).endsWith("|1x Acqua 50 cl 1,00 €|1x Bufala 9,00 €|Subtotale 27,00 €|Costo di consegna 0,00 €"));
        assertEquals("27,00 €", text(root, R.id.textView_total));

        // The quantity sheet: one at a time; "-" down to 0 removes the line, "+" changes it.
        View water = summaryRow(root, "Acqua 50 cl");
        water.performClick();
        settle();
        water.performClick();
        settle();
        // Tapping the row twice still leaves a single sheet, so the second tap does not stack
        // another one.
        assertEquals(1, cartFragment(cart).getChildFragmentManager().getFragments().size());
        QuantityBottomSheetFragment sheet = (QuantityBottomSheetFragment) cartFragment(cart).getChildFragmentManager().getFragments().get(0);
        sheet.requireView().findViewById(R.id.btn_minus).performClick();
        settle();
        // At quantity 0 the update button turns into "Rimuovi", and pressing it removes the water
        // line.
        assertEquals("Rimuovi", text(sheet.requireView(), R.id.btn_update));
        sheet.requireView().findViewById(R.id.btn_update).performClick();
        settle();
        changeQuantity(cart, "Margherita", R.id.btn_plus);
        // Three Margheritas at 8.50 make 25.50, plus Bufala at 9.00 gives 34.50, and the cart
        // keeps two lines.
        assertEquals("3x Margherita 6,50 €|- Basilico|+ Pesto 1,00 €|+ Funghi 1,00 €|1x Bufala 9,00 €|Subtotale 34,50 €|Costo di consegna 0,00 €", summary(root));
        assertEquals("34,50 €", text(root, R.id.textView_total));
        assertEquals(2, app().getMyDishList().size());
    }

    @Test
    public void anOpenSheetDoesNotStopTheScreenFromBeingRebuilt() {
        MainActivity main = home(45.4642, 9.19);
        new DishHelper(main).addDishToList(new Gson().fromJson(PANNA_COTTA, Dish.class), true);
        main.findViewById(R.id.menu_cart).performClick();
        // The controller is kept so that the same screen can be recreated; each pass reads the
        // current activity from it.
        ActivityController<CheckoutActivity> controller = Robolectric.buildActivity(CheckoutActivity.class, nextStarted(main)).setup();
        for (int sheet = 0; sheet < 2; sheet++) {
            CheckoutActivity cart = controller.get();
            waitUntil(() -> cart.findViewById(R.id.container_page) != null && cart.findViewById(R.id.container_page).getVisibility() == View.VISIBLE);
            settle();
            // The first pass opens the time sheet and the second the quantity sheet, so both kinds
            // of sheet are checked across a rebuild.
            if (sheet == 0)
                screen(cart).findViewById(R.id.btn_change).performClick();
            else
                summaryRow(screen(cart), "Panna cotta").performClick();
            settle();
            assertEquals(1, cartFragment(cart).getChildFragmentManager().getFragments().size());
            // As on a rotation: the sheet is re-created by the system.
            controller.recreate();
            assertTrue(cartFragment(controller.get()).isAdded());
        }
    }

    @Test
    public void slotSheetThenCheckoutAfterTheLogin() {
        // The Facebook SDK's init provider is created here, so the SDK is initialized before the
        // login path runs.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        CheckoutActivity cart = openCart(PANNA_COTTA);
        View root = screen(cart);
        View change = root.findViewById(R.id.btn_change);
        change.performClick();
        settle();
        change.performClick();
        settle();
        Fragment[] sheets = cartFragment(cart).getChildFragmentManager().getFragments().toArray(new Fragment[0]);
        assertEquals(1, sheets.length);
        Spinner spinner = sheets[0].requireView().findViewById(R.id.spinner_time);
        // Position 1 picks the second slot offered, and its text then appears after "Consegna
        // dalle " on the cart.
        spinner.setSelection(1);
        sheets[0].requireView().findViewById(R.id.btn_update).performClick();
        settle();
        assertEquals("Consegna dalle " + spinner.getItemAtPosition(1), text(root, R.id.textView_delivery_time));

        // Signed out, coupons lead to the login.
        root.findViewById(R.id.btn_promocode).performClick();
        settle();
        assertEquals("DetailLogin", nextStarted(cart).getStringExtra("result"));

        // Checkout asks to log in and goes on to checkout when the login comes back OK.
        root.findViewById(R.id.btn_checkout).performClick();
        settle();
        Intent login = nextStarted(cart);
        assertEquals("DetailLogin", login.getStringExtra("result"));
        // Before asking for the login, the cart stores the slot and the total in the app's order:
        // 4.50 + 2.50 delivery = 7.00.
        assertEquals(spinner.getItemAtPosition(1), app().getOrder().getTimeRange());
        assertEquals(7f, app().getOrder().getOrderFloatTotal(), 0.001f);
        signIn(MARIO, "Demo!2345");
        // Once the account exists, the login's RESULT_OK makes the cart replace itself with
        // CheckoutFragment.
        shadowOf(cart).receiveResult(login, Activity.RESULT_OK, null);
        settle();
        assertTrue(cart.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CheckoutFragment);
    }

    @Test
    public void aLineTheRestaurantRefusesShowsTheStandInsMessage() {
        // Pizzeria del Parco's Margherita in Trattoria Centrale's cart
        startCart(home(45.4642, 9.19), "{dishId:'1',dishMenuId:'19',dishTitle:'Margherita',dishPrice:'6,00 €',dishFloatPrice:6,dishQuantity:1}");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Margherita non è disponibile in questo ristorante",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void menuActionEmptiesTheCart() {
        CheckoutActivity cart = openCart(PANNA_COTTA);
        // menuAction is the screen's toolbar action; it asks for confirmation before emptying the
        // cart.
        assertEquals(View.VISIBLE, cart.menuAction.getVisibility());
        cart.menuAction.performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Vuoi svuotare il carrello?", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming clears the app's cart list and closes the screen.
        assertTrue(app().getMyDishList().isEmpty());
        assertTrue(cart.isFinishing());
    }

    @Test
    public void seeAllAddsEveryTapOfASuggestion() {
        CheckoutActivity cart = openCart(PANNA_COTTA);
        // Six drinks: five cells and the see-all cell, which opens the whole list.
        RecyclerView drinks = screen(cart).findViewById(R.id.recyclerView_drink);
        // The sixth adapter item is the see-all cell, and it must be scrolled to before its holder
        // exists.
        assertEquals(6, drinks.getAdapter().getItemCount());
        drinks.scrollToPosition(5);
        settle();
        drinks.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.container_see_all).performClick();
        settle();
        View page = screen(cart);
        View plus = row(page.findViewById(R.id.recyclerView_recommended), R.id.dish_title, "Acqua").findViewById(R.id.btn_plus);
        plus.performClick();
        plus.performClick();
        plus.performClick();
        // The full list's own total counts only what was added there: 3 × 1.00 = 3,00 €.
        assertEquals("3,00 €", text(page, R.id.textView_total));
        page.findViewById(R.id.btn_order).performClick();
        // The order button merges the three waters into the cart: 4.50 + 3.00 = 7.50.
        waitUntil(() -> summary(screen(cart)).startsWith("1x Panna cotta 4,50 €|3x Acqua 50 cl 1,00 €|Subtotale 7,50 €"));
    }

    @Test
    public void couponAlertCombinesOnlyCumulativeCoupons() {
        signIn(MARIO, "Demo!2345");
        CheckoutActivity cart = openCart(BUFALA);
        assertEquals("Vai alla cassa", text(screen(cart), R.id.btn_checkout));
        AlertDialog alert = openCoupons(cart);
        RecyclerView list = alert.findViewById(R.id.recyclerView_alert);
        ((EditText) alert.findViewById(R.id.editText_code)).setText("ESTATE3");
        alert.findViewById(R.id.btn_add).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        settle();
        assertEquals("BENVENUTO10:off|SCONTO5:off|ESTATE3:off", coupons(list));
        tapCoupons(alert, "BENVENUTO10");
        // BENVENUTO10 cannot be combined, so choosing it disables the other two. SCONTO5 and
        // ESTATE3 can be combined, so choosing one leaves the other selectable while BENVENUTO10
        // is disabled.
        assertEquals("BENVENUTO10:on|SCONTO5:-|ESTATE3:-", coupons(list));
        tapCoupons(alert, "BENVENUTO10");
        assertEquals("BENVENUTO10:off|SCONTO5:off|ESTATE3:off", coupons(list));
        tapCoupons(alert, "SCONTO5");
        assertEquals("BENVENUTO10:-|SCONTO5:on|ESTATE3:off", coupons(list));
        // Tapping a chosen coupon again deselects it, so this leaves only ESTATE3 on.
        tapCoupons(alert, "ESTATE3", "SCONTO5");
        assertEquals("BENVENUTO10:-|SCONTO5:off|ESTATE3:on", coupons(list));
        // SCONTO5 is turned back on, so both combinable coupons are applied when the alert is
        // confirmed.
        tapCoupons(alert, "SCONTO5");
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // 9.00 - 5.00 - 3.00, delivery 2.50
        assertEquals("1x Bufala 9,00 €|Subtotale 1,00 €|Costo di consegna 2,50 €|Coupon|- SCONTO5 - 5,00 €|- ESTATE3 - 3,00 €", summary(screen(cart)));
        assertEquals("3,50 €", text(screen(cart), R.id.textView_total));
    }

    @Test
    public void totalsCheckTheThresholdBeforeCoupons() {
        signIn(MARIO, "Demo!2345");
        CheckoutActivity cart = openCart(PANNA_COTTA);
        View root = screen(cart);
        // A fixed coupon over the dishes' total takes the rest off the delivery: 4.50 - 5.00, 2.50 - 0.50.
        chooseCoupons(cart, "SCONTO5");
        assertEquals("1x Panna cotta 4,50 €|Subtotale 0,00 €|Costo di consegna 2,00 €|Coupon|- SCONTO5 - 5,00 €", summary(root));
        assertEquals("2,00 €", text(root, R.id.textView_total));
        // 22.50 of dishes: delivery free, though the coupon takes the order under 20.00.
        row(root.findViewById(R.id.recyclerView_chef), R.id.dish_title, "Bufala").findViewById(R.id.btn_plus).performClick();
        // The chef's "+" adds one Bufala and the sheet's "+" adds another: 2 × 9.00 + 4.50 = 22.50
        // of dishes, so delivery is free and the total is 22.50 - 5.00 = 17.50.
        changeQuantity(cart, "Bufala", R.id.btn_plus);
        assertEquals("17,50 €", text(root, R.id.textView_total));
        // A percentage coupon: 22.50 - 10%.
        chooseCoupons(cart, "SCONTO5", "BENVENUTO10");
        assertTrue(summary(root).endsWith("|Subtotale 20,25 €|Costo di consegna 0,00 €|Coupon|- BENVENUTO10 - 10,00%"));
        assertEquals("20,25 €", text(root, R.id.textView_total));
    }

    @Test
    public void dishHelperKeepsOneLinePerDishAndChanges() {
        DishHelper helper = new DishHelper(app());
        Dish bufala = new Gson().fromJson(BUFALA, Dish.class);
        helper.addDishToList(bufala, true);
        bufala.setDishQuantity(5); // the cart keeps its own copy
        // The same dish added again becomes a single line with quantity 2, unaffected by the 5 set
        // on the earlier object.
        helper.addDishToList(new Gson().fromJson(BUFALA, Dish.class), true);
        helper.addDishToList(new Gson().fromJson(MARGHERITA, Dish.class), true);
        Dish plain = new Gson().fromJson(MARGHERITA, Dish.class);
        plain.setSauceList(new ArrayList<>());
        // The same dish without the Pesto sauce is a separate line, so lines are told apart by
        // their sauces as well as by dish, giving three lines.
        helper.addDishToList(plain, true);
        assertEquals(3, app().getMyDishList().size());
        assertEquals(2, app().getMyDishList().get(0).getDishQuantity());

        bufala.setDishQuantity(4);
        // With false, the matching line's quantity is set to the given 4 rather than added to.
        helper.addDishToList(bufala, false);
        // Only the Margherita with Pesto is removed; the plain one stays, as its empty sauce list
        // shows.
        helper.removeDishFromList(new Gson().fromJson(MARGHERITA, Dish.class));
        assertEquals(2, app().getMyDishList().size());
        assertEquals(4, app().getMyDishList().get(0).getDishQuantity());
        assertTrue(app().getMyDishList().get(1).getSauceList().isEmpty());

        List<Object> menu = Arrays.asList("Speciali", new Gson().fromJson(BUFALA, Dish.class), new Gson().fromJson(PANNA_COTTA, Dish.class));
        // alignDishList copies the cart's quantities onto the menu's dishes: Bufala gets 4, and
        // Panna cotta, which is not in the cart, gets 0. The non-Dish header entry is left as it
        // is.
        DishHelper.alignDishList(app(), menu);
        assertEquals(4, ((Dish) menu.get(1)).getDishQuantity());
        assertEquals(0, ((Dish) menu.get(2)).getDishQuantity());
    }

    @Test
    public void takeawayCartHasNoDelivery() {
        MainActivity main = home(45.4642, 9.19);
        // Choosing takeaway shows an alert of restaurants to pick up from, filled once the server
        // answers.
        main.findViewById(R.id.radio_takeaway).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_alert) != null);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        settle();
        row(choice.findViewById(R.id.recyclerView_alert), R.id.restaurant_address, "Monza").performClick();
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The choice reaches the app's restaurant asynchronously, so the test waits until it is
        // marked takeaway before opening the cart.
        waitUntil(() -> app().getRestaurant().isRestaurantTakeaway());
        settle();
        CheckoutActivity cart = openCart(main, "{dishId:'1',dishMenuId:'19',dishTitle:'Margherita',dishPrice:'6,00 €',dishFloatPrice:6,dishQuantity:1}");
        View root = screen(cart);
        // A takeaway cart has no delivery row, so the total equals the subtotal of 6.00, and the
        // free-delivery note is hidden.
        assertEquals("1x Margherita 6,00 €|Subtotale 6,00 €", summary(root));
        assertEquals("6,00 €", text(root, R.id.textView_total));
        assertEquals(View.GONE, root.findViewById(R.id.textView_free_order).getVisibility());
        assertTrue(text(root, R.id.textView_delivery_time).startsWith("Ritiro dalle "));
    }
}
