/*
 * Robolectric tests for a restaurant's menu screens: the dish list grouped by category, the order
 * bar, the delivery-slot sheet, the dish detail with its ingredients and extras, and the search.
 * Each test opens the home screen at a position and taps the second cuisine card. The intent that
 * tap started is replayed into a new DetailActivity, because Robolectric records started
 * activities rather than launching them. The static helpers (home, openCuisine, start, screen,
 * settle, row, nextStarted) are package-visible so other tests can reuse them. The tests check
 * what the app does through its views, the application's cart list and CartFragment.selectedTime.
 */
package it.elnetro.deleat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.elnetro.deleat.activities.CheckoutActivity;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.fragments.CartFragment;
import it.elnetro.deleat.fragments.DeliveryBottomSheetFragment;
import it.elnetro.deleat.models.Dish;

public class MenuTest extends AppTest {

    /**
     * Runs before every test, so a slot chosen in one test cannot show up as the default in the
     * next.
     */
    @Before
    public void freshStart() {
        // Static, so it would outlive the app between tests.
        CartFragment.selectedTime = null;
    }

    /** The home tab for a position, once it shows the restaurant's cuisine cards. */
    static MainActivity home(double lat, double lng) {
        // The location goes to MainActivity as the "location" extra; the provider name only has to
        // be non-null.
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lng);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("location", location)).setup().get();
        RecyclerView cuisines = main.findViewById(R.id.recyclerView_cuisine);
        // More than one card is needed because openCuisine taps the child at index 1.
        waitUntil(() -> cuisines.getChildCount() > 1);
        return main;
    }

    /** Trattoria Centrale's "Pizze", from its home card: Classiche (Margherita, Marinara, Diavola), Speciali (Bufala, Quattro formaggi). */
    static DetailActivity openCuisine() {
        MainActivity main = home(45.4642, 9.19);
        ((RecyclerView) main.findViewById(R.id.recyclerView_cuisine)).getChildAt(1).performClick();
        // The tap only records an intent in the shadow, so the menu activity is built from that
        // intent here.
        DetailActivity menu = start(nextStarted(main));
        RecyclerView dishes = screen(menu).findViewById(R.id.recyclerView_dish);
        // A visible list with more than one child means at least the first category header and one
        // dish are laid out.
        waitUntil(() -> dishes.getVisibility() == View.VISIBLE && dishes.getChildCount() > 1);
        return menu;
    }

    /** A DetailActivity for intent, with its fragment attached. */
    static DetailActivity start(Intent intent) {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Idling the main looper runs the fragment work posted during setup, so screen() can find
        // the fragment's view straight away.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view of the activity's current screen (fragment). */
    static View screen(FragmentActivity activity) {
        // findFragmentById gives null and requireView throws if the container holds no fragment
        // with a view, so call this only after start() or setup().
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
    }

    /** Runs the main looper 300 ms ahead: layout passes, animations and the buttons' debounce. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The shown row whose text view id reads text. */
    static View row(RecyclerView list, int id, String text) {
        // Only children that are laid out are searched, so a row scrolled out of view is not found
        // and the test fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // The match uses contains and the first match wins, so "Mar" would return Margherita
            // before Marinara.
            if (view != null && view.getText().toString().contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent from its queue, so successive calls return successive
        // starts, and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static DeleatApplication app() {
        return (DeleatApplication) RuntimeEnvironment.getApplication();
    }

    private static int textColor(RecyclerView list, int position) {
        // Reads a category title's color so a test can tell the selected category, drawn in white,
        // from the others.
        return ((TextView) list.getChildAt(position).findViewById(R.id.category_title)).getCurrentTextColor();
    }

    @Test
    public void cuisineMenuShowsDishesByCategoryAndFillsTheOrderBar() {
        DetailActivity menu = openCuisine();
        Fragment fragment = menu.getSupportFragmentManager().findFragmentById(R.id.container);
        View root = fragment.requireView();
        RecyclerView dishes = root.findViewById(R.id.recyclerView_dish);
        LinearLayoutManager manager = (LinearLayoutManager) dishes.getLayoutManager();
        // Child 0 is the "Classiche" header row and child 1 is its first dish.
        assertEquals("Classiche", text(dishes.getChildAt(0), R.id.textView_title));
        assertEquals("Margherita", text(dishes.getChildAt(1), R.id.dish_title));
        assertTrue(text(root, R.id.textView_delivery_time).startsWith("Consegna dalle "));

        // The category strip shows once the header has scrolled away: a tap scrolls to the
        // category, scrolling selects the category on top.
        ((AppBarLayout) root.findViewById(R.id.appbar)).setExpanded(false, false);
        settle();
        RecyclerView categories = root.findViewById(R.id.recyclerView_category);
        assertEquals("Pizze", text(menu.findViewById(R.id.toolbar), R.id.textView_title));
        // Tapping the second category ("Speciali") should scroll the dish list to that category's
        // header.
        categories.getChildAt(1).findViewById(R.id.category_title).performClick();
        settle();
        // Adapter positions run: 0 Classiche header, 1 to 3 its three pizzas, 4 the Speciali
        // header, 5 Bufala.
        assertNotNull(manager.findViewByPosition(5)); // Bufala, first of Speciali
        // Margherita, at position 1, has scrolled off, which shows the list really moved.
        assertNull(manager.findViewByPosition(1));
        int white = menu.getColor(R.color.white);
        assertEquals(white, textColor(categories, 1));
        // With Marinara (position 2) at the top, the strip has to mark Classiche (index 0) as
        // selected again.
        manager.scrollToPositionWithOffset(2, 0);
        settle();
        assertEquals(white, textColor(categories, 0));
        assertTrue(white != textColor(categories, 1));

        // "+" puts the dish in the cart; the bar shows the total and the way to free delivery (20.00).
        row(dishes, R.id.dish_title, "Marinara").findViewById(R.id.btn_plus).performClick();
        // The first line of the application's cart holds the tapped dish.
        Dish line = app().getMyDishList().get(0);
        assertEquals("Marinara", line.getDishTitle());
        assertEquals(1, line.getDishQuantity());
        assertEquals(View.VISIBLE, root.findViewById(R.id.container_order).getVisibility());
        // Marinara costs 5,50 €; 20,00 − 5,50 = 14,50 € left to reach free delivery.
        assertEquals("5,50 €", text(root, R.id.textView_total));
        assertEquals("Mancano 14,50 € per la consegna gratuita", text(root, R.id.textView_free_order));
        // The bar shows 5,50 / 20,00 = 27.5 %, and the assertion expects the whole number 27.
        assertEquals(27, ((ProgressBar) root.findViewById(R.id.progress_bar_order)).getProgress());

        // The slot sheet: a second tap does not open a second sheet; update sets the chosen slot.
        View slot = root.findViewById(R.id.textView_delivery_time);
        slot.performClick();
        settle();
        // A second tap right after the first must not add a second sheet; the size check below
        // counts the child fragments.
        slot.performClick();
        settle();
        assertEquals(1, fragment.getChildFragmentManager().getFragments().size());
        DeliveryBottomSheetFragment sheet = (DeliveryBottomSheetFragment) fragment.getChildFragmentManager().getFragments().get(0);
        Spinner spinner = sheet.requireView().findViewById(R.id.spinner_time);
        // Picking the slot at index 1 and then tapping update is expected to rewrite both the
        // header label and the static CartFragment.selectedTime.
        spinner.setSelection(1);
        sheet.requireView().findViewById(R.id.btn_update).performClick();
        settle();
        assertEquals("Consegna dalle " + spinner.getItemAtPosition(1), text(root, R.id.textView_delivery_time));
        assertEquals(spinner.getItemAtPosition(1), CartFragment.selectedTime);

        // The order button opens the cart for the restaurant, the search icon the search.
        root.findViewById(R.id.btn_order).performClick();
        Intent cart = nextStarted(menu);
        assertEquals(CheckoutActivity.class.getName(), cart.getComponent().getClassName());
        // The restaurant goes to checkout as JSON in the "object" extra; only its id field is
        // checked.
        assertTrue(cart.getStringExtra("object").contains("\"restaurantId\":\"1\""));
        // Settling lets the debounce on the order button pass before the search icon is tapped.
        settle();
        menu.findViewById(R.id.menu_action).performClick();
        // The search is opened as a DetailActivity whose "result" extra names the screen to show.
        assertEquals("DetailSearch", nextStarted(menu).getStringExtra("result"));

        // Another cuisine of the strip reloads the list.
        row(root.findViewById(R.id.recyclerView_cuisine), R.id.cuisine_type_title, "Hamburger")
                .findViewById(R.id.container_cuisine).performClick();
        // The list is hidden while the new cuisine loads; the check waits until it shows again,
        // then finds a hamburger dish.
        waitUntil(() -> dishes.getVisibility() == View.VISIBLE);
        settle();
        assertNotNull(row(dishes, R.id.dish_title, "Cheeseburger"));
    }

    @Test
    public void anUnsuccessfulReplyEndsTheLoadOfTheDish() throws IOException {
        DetailActivity menu = openCuisine();
        // Tapping a dish row starts the dish detail; its intent is taken from the shadow below.
        row(screen(menu).findViewById(R.id.recyclerView_dish), R.id.dish_title, "Margherita").performClick();
        Intent dish = nextStarted(menu);
        // The dish screen is started inside HomeTest.replying, which is given a body with success
        // false, and the screen has to end its loading state.
        HomeTest.replying("{\"success\":false}", () -> {
            DetailActivity detail = start(dish);
            assertLoadFailed(detail, screen(detail));
        });
    }

    @Test
    public void dishDetailAddsTheCustomisedDishWithItsQuantity() {
        DetailActivity menu = openCuisine();
        row(screen(menu).findViewById(R.id.recyclerView_dish), R.id.dish_title, "Margherita").performClick();
        DetailActivity detail = start(nextStarted(menu));
        View root = screen(detail);
        // The dish page stays hidden until its data has loaded.
        waitUntil(() -> root.findViewById(R.id.container_page).getVisibility() == View.VISIBLE);
        settle();
        assertEquals("Margherita", text(root, R.id.dish_title));
        assertEquals("La classica napoletana, impasto a 48 ore.", text(root, R.id.dish_long_description));
        RecyclerView allergens = root.findViewById(R.id.recyclerView_allergens);
        // Allergens are listed with a bullet, and the third row is "Lattosio".
        assertEquals("• Lattosio", text(allergens.getChildAt(2), R.id.ingredient_title));
        assertEquals("6,50 €", text(root, R.id.textView_total));

        // "edit", then a tap strikes out a base ingredient; a required one stays.
        RecyclerView base = root.findViewById(R.id.recyclerView_ingredient);
        // The first child of the base-ingredient list holds the "edit" button, which makes the
        // ingredients tappable.
        base.getChildAt(0).findViewById(R.id.btn_action).performClick();
        settle();
        row(base, R.id.ingredient_title, "Basilico").performClick();
        // "Impasto" is a required ingredient, so its tap must leave the text without the
        // strike-through flag.
        row(base, R.id.ingredient_title, "Impasto").performClick();
        settle();
        assertTrue((((TextView) row(base, R.id.ingredient_title, "Basilico").findViewById(R.id.ingredient_title)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(0, ((TextView) row(base, R.id.ingredient_title, "Impasto").findViewById(R.id.ingredient_title)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        row(root.findViewById(R.id.recyclerView_sauce), R.id.ingredient_title, "Pesto").performClick();
        // Pesto adds 1,00 € to the 6,50 € base, giving 7,50 €.
        assertEquals("7,50 €", text(root, R.id.textView_total));

        // Extras: the picker filters from three letters and hands the choice back.
        root.findViewById(R.id.textView_add_extra).performClick();
        // The extras picker is another DetailActivity; its intent is kept so the result can be
        // returned against it.
        Intent pick = nextStarted(detail);
        DetailActivity extras = start(pick);
        View extraRoot = screen(extras);
        RecyclerView extraList = extraRoot.findViewById(R.id.recyclerView_ingredient);
        ((EditText) extraRoot.findViewById(R.id.editText_search)).setText("fu");
        settle();
        // Two letters do not filter, so all five extras are still shown; three letters ("fun")
        // leave just one.
        assertEquals(5, extraList.getChildCount());
        ((EditText) extraRoot.findViewById(R.id.editText_search)).setText("fun");
        settle();
        assertEquals(1, extraList.getChildCount());
        extraList.getChildAt(0).performClick();
        extraRoot.findViewById(R.id.btn_done).performClick();
        assertTrue(extras.isFinishing());
        // Robolectric does not return results by itself, so the picker's result intent is passed
        // to the detail screen here.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(extras).getResultIntent());
        settle();
        // Extra rows start at index 1 of their list, and Funghi adds another 1,00 €: 7,50 + 1,00 =
        // 8,50 €.
        assertEquals("• Funghi", text(((RecyclerView) root.findViewById(R.id.recyclerView_extra)).getChildAt(1), R.id.ingredient_title));
        assertEquals("8,50 €", text(root, R.id.textView_total));

        // Quantity + and -.
        root.findViewById(R.id.btn_plus).performClick();
        settle();
        root.findViewById(R.id.btn_plus).performClick();
        settle();
        // Two "+" taps make three portions: 3 × 8,50 = 25,50 €. The settle between taps lets the
        // debounce pass.
        assertEquals("25,50 €", text(root, R.id.textView_total));
        root.findViewById(R.id.btn_minus).performClick();
        assertEquals("2", text(root, R.id.textView_dish_count));
        // One "−" leaves two portions: 2 × 8,50 = 17,00 €.
        assertEquals("17,00 €", text(root, R.id.textView_total));

        // Settling first gets past the debounce from the last quantity tap, so the order tap is
        // not ignored.
        settle();
        root.findViewById(R.id.btn_order).performClick();
        assertTrue(detail.isFinishing());
        // The customised dish ends up as the first cart line with quantity 2.
        Dish line = app().getMyDishList().get(0);
        assertEquals(2, line.getDishQuantity());
        assertEquals("Basilico", line.getIngredientList().get(0).getIngredientTitle());
        assertEquals("Pesto", line.getSauceList().get(0).getIngredientTitle());
        assertEquals("Funghi", line.getExtraList().get(0).getIngredientTitle());
        // The three lists hold exactly one entry each: Basilico, struck out above, Pesto and
        // Funghi.
        assertEquals(3, line.getIngredientList().size() + line.getSauceList().size() + line.getExtraList().size());
    }

    @Test
    public void searchListsMatchesFromThreeLetters() {
        DetailActivity menu = openCuisine();
        menu.findViewById(R.id.menu_action).performClick();
        DetailActivity search = start(nextStarted(menu));
        View root = screen(search);
        RecyclerView results = root.findViewById(R.id.recyclerView_search);
        EditText field = root.findViewById(R.id.editText_search);
        // With two letters no search runs, so the progress bar stays hidden.
        field.setText("ma");
        settle();
        assertEquals(View.GONE, root.findViewById(R.id.progress_bar_search).getVisibility());
        field.setText("mar");
        // "mar" matches two dishes, listed as Margherita and then Marinara.
        waitUntil(() -> results.getChildCount() == 2);
        assertEquals("Margherita", text(results.getChildAt(0), R.id.dish_title));
        assertEquals("Marinara", text(results.getChildAt(1), R.id.dish_title));

        // The "+" on a search result fills the same order bar and cart as the menu does: Marinara,
        // 5,50 €.
        results.getChildAt(1).findViewById(R.id.btn_plus).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.container_order).getVisibility());
        assertEquals("5,50 €", text(root, R.id.textView_total));
        assertEquals("Marinara", app().getMyDishList().get(0).getDishTitle());

        results.getChildAt(0).performClick();
        Intent dish = nextStarted(search);
        // Tapping the result itself opens the dish screen ("DetailDish"), and the dish is passed
        // as JSON.
        assertEquals("DetailDish", dish.getStringExtra("result"));
        assertTrue(dish.getStringExtra("object").contains("Margherita"));
        root.findViewById(R.id.btn_order).performClick();
        assertEquals(CheckoutActivity.class.getName(), nextStarted(search).getComponent().getClassName());
    }
}
