/*
 * Robolectric tests for the orders tab. It shows the signed-in user's waiting and completed orders
 * on two pages with count badges, loads completed orders twenty at a time and refreshes, and it
 * covers cancelling, reordering, calling, the order detail and the review dialog. Before each test
 * a fresh StubServer is started on port 8080, so every test sees the same seed. The api helper
 * acts as a second client of that server, changing orders behind the app's back. openOrders (or
 * startMain plus awaitOrders) must run first, because it sets the activity and tab fields that
 * every other helper reads.
 */
package it.elnetro.deleat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import it.elnetro.deleat.activities.CheckoutActivity;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.fragments.OrderListFragment;
import it.elnetro.deleat.fragments.TabOrderFragment;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Order;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.server.StubServer;

/**
 * Every test runs on a 411×891 dp screen, which decides how many rows are laid out at once.
 */
@Config(qualifiers = "w411dp-h891dp")
public class OrdersTest extends AppTest {

    /**
     * The two seeded users: mario has two waiting and four completed orders, luigi has no waiting
     * and 25 completed.
     */
    private static final String MARIO = "mario.rossi@example.com", LUIGI = "luigi.verdi@example.com";
    /**
     * Set by openOrders or by the test itself; every helper reads it.
     */
    private MainActivity activity;
    /**
     * Set by awaitOrders; list, page, rows and badge all read it, so they only work after it.
     */
    private TabOrderFragment tab;

    /** The tests change orders, so each starts from the seed. */
    @Before
    public void freshSeed() {
        // The server is stopped before the new one binds the same port 8080.
        server.stop();
        server = StubServer.start(8080);
    }

    /** Starts the main screen signed in as the user, taps the orders tab and waits for both pages. */
    private void openOrders(String email) {
        activity = startMain(email);
        ((TabLayout) activity.findViewById(R.id.tabs_main)).getTabAt(1).select();
        awaitOrders();
    }

    /** Waits for both pages of the orders tab, once it has been selected. */
    private void awaitOrders() {
        // Idling first lets the tab selection add TabOrderFragment; findFirst().get() throws if it
        // is missing.
        shadowOf(Looper.getMainLooper()).idle();
        tab = (TabOrderFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabOrderFragment).findFirst().get();
        // Both pages have to be shown, since tests read from both.
        waitUntil(() -> page(0).findViewById(R.id.container_page).getVisibility() == View.VISIBLE
                && page(1).findViewById(R.id.container_page).getVisibility() == View.VISIBLE);
        later();
    }

    /** Lets a second pass: delayed loads run and taps are no longer debounced. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Each page is told apart by the "position" argument; every child fragment is expected to
     * carry arguments.
     */
    private OrderListFragment list(int position) {
        return (OrderListFragment) tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("position") == position).findFirst().get();
    }

    private View page(int position) {
        return list(position).getView();
    }

    private RecyclerView rows(int position) {
        return page(position).findViewById(R.id.recyclerView_order);
    }

    /** The row at index, scrolled into view. */
    private View row(int position, int index) {
        return item(rows(position), index);
    }

    /** The list's item at index, scrolled into view. */
    private static View item(RecyclerView list, int index) {
        // findViewHolderForAdapterPosition only finds laid-out rows, so the row is scrolled to and
        // the looper run for layout first; an index past the end gives a null holder.
        list.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private String badge(int position) {
        TabLayout tabs = tab.getView().findViewById(R.id.tabs_order);
        // Each order tab has a custom view, and its counter text is the badge.
        return text(tabs.getTabAt(position).getCustomView(), R.id.tab_counter);
    }

    private static AlertDialog dialog() {
        // The dialog shown last, or null if none has been shown; a dialog that is not an androidx
        // AlertDialog would fail the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // AlertDialog puts its message in the platform's android.R.id.message view.
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /** Taps "see details" on a row and starts the detail screen it asks for, waiting for the page. */
    private DetailActivity openDetail(View row) {
        row.findViewById(R.id.btn_see_details).performClick();
        // The detail intent is replayed into a new DetailActivity, because Robolectric records
        // starts without launching them.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitUntil(() -> detail.findViewById(R.id.container_page).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Another client of the server (the user's other device) calls the API directly. */
    private JSONObject api(String method, String path, String body) throws Exception {
        // The path is appended to the app's server_url string as given, with no slash added.
        HttpURLConnection c = (HttpURLConnection) new URL(activity.getString(R.string.server_url) + path).openConnection();
        c.setRequestMethod(method);
        // HTTP Basic auth with mario's demo credentials, so these calls act on his orders.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((MARIO + ":Demo!2345").getBytes(StandardCharsets.UTF_8)));
        // GET calls pass a null body, so no output is opened for them.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an error status, so a refused call fails the test instead of
        // returning JSON.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private List<String> summary(DetailActivity detail) {
        ViewGroup rows = detail.findViewById(R.id.container_summary_info);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i);
            // The quantity is shown only on dish lines, giving "1x Classico 9,50 €" but "Subtotale
            // 16,30 €".
            String quantity = r.findViewById(R.id.textView_quantity).getVisibility() == View.VISIBLE ? text(r, R.id.textView_quantity) + " " : "";
            out.add(quantity + text(r, R.id.textView_name) + " " + text(r, R.id.textView_price));
        }
        return out;
    }

    @Test
    public void ordersTabShowsWaitingAndCompletedPagesWithCounts() {
        openOrders(MARIO);
        // The badges give the totals: 2 waiting and 4 completed.
        assertEquals("2", badge(0));
        assertEquals("4", badge(1));
        View waiting = row(0, 0);
        assertEquals("Ordine n. 1006", text(waiting, R.id.textView_title));
        assertEquals("In attesa", text(waiting, R.id.order_status));
        // A waiting order offers cancelling and a call button; an order on the way (second row)
        // has no action button.
        assertEquals("Annulla ordine", text(waiting, R.id.btn_action));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.btn_call).getVisibility());
        View onTheWay = row(0, 1);
        assertEquals("In consegna", text(onTheWay, R.id.order_status));
        assertEquals("Luca", text(onTheWay, R.id.order_rider_name));
        assertEquals(View.GONE, onTheWay.findViewById(R.id.btn_action).getVisibility());
        View done = row(1, 0);
        assertEquals("Ordine n. 1004", text(done, R.id.textView_title));
        // A completed order offers "order again" and no call button.
        assertEquals("Ordina di nuovo", text(done, R.id.btn_action));
        assertEquals(View.GONE, done.findViewById(R.id.btn_call).getVisibility());
    }

    @Test
    public void ordersTabSelectedFromHomeShowsEachOrderOnce() {
        activity = startMain(MARIO);
        // Going through selectTabSection instead of a tab tap must not load either page twice: the
        // adapters hold exactly the badge counts, 2 and 4.
        activity.selectTabSection(R.string.tab_orders);
        awaitOrders();
        later();
        assertEquals(2, rows(0).getAdapter().getItemCount());
        assertEquals(4, rows(1).getAdapter().getItemCount());
    }

    @Test
    public void completedPageLoadsTheNextTwentyAtItsLastRowAndRefreshStartsOver() {
        openOrders(LUIGI);
        // With no waiting orders, the page shows its empty state.
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.container_empty).getVisibility());
        assertEquals("Nessun ordine in attesa", text(page(0), R.id.empty_order_title));
        assertEquals("Nessun ordine completato", text(page(1), R.id.empty_order_title));
        // The badge counts all 25 completed orders, while only the first 20 are loaded.
        assertEquals("25", badge(1));
        ((TabLayout) tab.getView().findViewById(R.id.tabs_order)).getTabAt(1).select();
        assertEquals(20, rows(1).getAdapter().getItemCount());
        // Reaching row 19, the last one loaded, asks for the next page; the second later() lets
        // the delayed load run.
        row(1, 19);
        later();
        waitUntil(() -> rows(1).getAdapter().getItemCount() == 25);
        row(1, 24);
        // The newest is 1031 and the last is 1007: 1031 − 1007 + 1 = 25 orders.
        assertEquals("Ordine n. 1007", text(row(1, 24), R.id.textView_title));
        ((SwipeRefreshLayout.OnRefreshListener) list(1)).onRefresh();
        later();
        waitUntil(() -> rows(1).getAdapter().getItemCount() == 20);
        assertEquals("Ordine n. 1031", text(row(1, 0), R.id.textView_title));
    }

    @Test
    public void scrollingBackWhileTheNextPageLoadsAsksForItOnce() {
        openCompleted(LUIGI);
        // To the last row, a little up and down again, before the delayed load of the next page
        // runs: the scrolls are made at once, with no frame between them.
        RecyclerView list = rows(1);
        // Three scrolls with no frame between them reach the end twice before the delayed load
        // runs. The count has to end at 25, one extra page of five.
        list.scrollBy(0, 100_000);
        list.scrollBy(0, -1_000);
        list.scrollBy(0, 100_000);
        later();
        waitUntil(() -> rows(1).getAdapter().getItemCount() == 25);
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() {
        openCompleted(LUIGI);
        // With the server stopped, the next-page request fails and a snackbar appears.
        server.stop();
        row(1, 19);
        later();
        waitUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        server = StubServer.start(8080);
        // Scrolling up to row 10 and back to row 19 has to ask for the page again once the server
        // is back.
        row(1, 10);
        row(1, 19);
        later();
        waitUntil(() -> rows(1).getAdapter().getItemCount() == 25);
    }

    /** The orders tab of the user on its completed page, the first twenty orders loaded. */
    private void openCompleted(String email) {
        openOrders(email);
        ((TabLayout) tab.getView().findViewById(R.id.tabs_order)).getTabAt(1).select();
        // The completed page first loads twenty of luigi's 25 orders.
        assertEquals(20, rows(1).getAdapter().getItemCount());
    }

    @Test
    public void anUnsuccessfulReplyEndsTheLoadOfTheList() throws IOException {
        openOrders(MARIO);
        HomeTest.replying("{\"success\":false}", () -> {
            ((SwipeRefreshLayout.OnRefreshListener) list(0)).onRefresh();
            later();
            assertLoadFailed(activity, page(0));
        });
    }

    @Test
    public void detailShowsTheOrderItsSummaryAndTheReviewButton() {
        openOrders(MARIO);
        DetailActivity detail = openDetail(row(1, 0));
        View screen = detail.getWindow().getDecorView();
        assertEquals("Ordine n. 1004", text(screen, R.id.textView_title));
        assertEquals("Luca", text(screen, R.id.order_rider_name));
        assertEquals("Consegna", text(screen, R.id.title_delivery));
        assertTrue(text(screen, R.id.order_delivery_time).matches("Consegna dalle \\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        assertTrue(text(screen, R.id.order_delivery_date).matches("\\d\\d/\\d\\d/\\d{4}"));
        assertEquals("Via Torino, 25, 20123 Milano MI, Italia", text(screen, R.id.order_address));
        // 9,50 + 0,30 + 1,50 + 5,00 = 16,30 € subtotal, plus 2,50 € delivery = 18,80 €.
        assertEquals(Arrays.asList("1x Classico 9,50 €", "+ Ketchup 0,30 €", "+ Bacon 1,50 €", "1x Tiramisù 5,00 €",
                "Subtotale 16,30 €", "Costo di consegna 2,50 €"), summary(detail));
        assertEquals("18,80 €", text(screen, R.id.textView_total_price));
        assertEquals("Pagamento: Contanti", text(screen, R.id.order_payment_type));
        // A completed order that has no review shows the "add feedback" button and no feedback
        // section.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_add_feedback).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.container_feedback).getVisibility());
    }

    @Test
    public void detailShowsCouponsAndTheReviewSectionAsTheServerSays() throws Exception {
        openOrders(MARIO);
        String body = "{\"restaurantid\":\"1\",\"takeaway\":0,\"dishes\":[{\"dishid\":\"1\",\"menudishid\":\"1\",\"quantity\":2}]}";
        // The cart call returns the selected slot, and its servicehourid is needed to place the
        // order.
        String slot = api("POST", "cart", body).getJSONObject("hour_selected").getString("servicehourid");
        // The order body is the cart body with its closing "}]}" replaced, adding the slot,
        // address 1, coupon 2, total 10.5 and cash payment.
        api("POST", "orders", body.replace("}]}", "}],\"servicehourid\":\"" + slot
                + "\",\"useraddressid\":\"1\",\"coupons\":[\"2\"],\"total\":10.5,\"payment\":{\"method\":\"Contanti\"}}"));
        ((SwipeRefreshLayout.OnRefreshListener) list(0)).onRefresh();
        later();
        // The order placed from the other client shows up as a third waiting order once the page
        // is refreshed.
        waitUntil(() -> rows(0).getAdapter().getItemCount() == 3);
        DetailActivity placed = openDetail(row(0, 0));
        // The figures agree: 2 × 6,50 = 13,00 less the 5,00 coupon is 8,00, and 8,00 + 2,50
        // delivery = 10,50 €.
        assertEquals(Arrays.asList("2x Margherita 6,50 €", "Subtotale 8,00 €", "Costo di consegna 2,50 €", "Coupon ",
                "- SCONTO5 - 5,00 €"), summary(placed));
        assertEquals("10,50 €", text(placed.getWindow().getDecorView(), R.id.textView_total_price));
        // A waiting order shows no feedback button, feedback section or feedback title.
        assertEquals(View.GONE, placed.findViewById(R.id.btn_add_feedback).getVisibility());
        assertEquals(View.GONE, placed.findViewById(R.id.container_feedback).getVisibility());
        assertEquals(View.GONE, placed.findViewById(R.id.title_feedback).getVisibility());

        // The second completed order already has a review: the first answer is five stars and the
        // third is the text "Ottimo".
        DetailActivity reviewed = openDetail(row(1, 1));
        assertEquals(View.GONE, reviewed.findViewById(R.id.btn_add_feedback).getVisibility());
        RecyclerView answers = reviewed.findViewById(R.id.recyclerView_feedback);
        assertEquals(5f, ((RatingBar) item(answers, 0).findViewById(R.id.feedback_rating)).getRating(), 0);
        assertEquals("Ottimo", text(item(answers, 2), R.id.feedback_answer));
    }

    @Test
    public void undoCancelsAWaitingOrder() {
        openOrders(MARIO);
        // The action button of a waiting order cancels it; the page drops to one row, and 1005
        // moves to the top.
        row(0, 0).findViewById(R.id.btn_action).performClick();
        waitUntil(() -> rows(0).getAdapter().getItemCount() == 1);
        assertEquals("1", badge(0));
        assertEquals("Ordine annullato", message(dialog()));
        assertEquals("Ordine n. 1005", text(row(0, 0), R.id.textView_title));
    }

    @Test
    public void undoOfAnOrderNoLongerWaitingShowsTheServersMessage() throws Exception {
        openOrders(MARIO);
        // The other client cancels the order first, so the app's own cancel gets the server's
        // refusal.
        api("POST", "orders/6/cancel", "{}");
        View row = row(0, 0);
        row.findViewById(R.id.btn_action).performClick();
        // While the request runs, the button shows a waiting label. After the refusal the row, the
        // count and the label are all back to normal.
        assertEquals("Attendere…", text(row, R.id.btn_action));
        waitUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals("L'ordine non può più essere annullato", message(dialog()));
        assertEquals(2, rows(0).getAdapter().getItemCount());
        assertEquals("2", badge(0));
        assertEquals("Annulla ordine", text(row, R.id.btn_action));
    }

    @Test
    public void reorderReplacesTheCartAndOpensItForTheRestaurant() {
        openOrders(MARIO);
        DeleatApplication application = (DeleatApplication) activity.getApplication();
        // A dummy line with id 99 in the cart shows whether reordering replaces the cart instead
        // of adding to it.
        Dish old = new Dish();
        old.setDishId("99");
        application.getMyDishList().add(old);
        row(1, 0).findViewById(R.id.btn_action).performClick();
        waitUntil(() -> dialog() != null && dialog().isShowing());
        ((RadioButton) dialog().findViewById(R.id.radio_takeaway)).setChecked(true);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Dish> cart = application.getMyDishList();
        assertEquals(2, cart.size());
        assertEquals("Classico", cart.get(0).getDishTitle());
        // The Classico line carries its Bacon extra and Ketchup sauce, just as the order summary
        // shows them.
        assertEquals("Bacon", cart.get(0).getExtraList().get(0).getIngredientTitle());
        assertEquals("Ketchup", cart.get(0).getSauceList().get(0).getIngredientTitle());
        assertEquals("Tiramisù", cart.get(1).getDishTitle());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CheckoutActivity.class.getName(), started.intent.getComponent().getClassName());
        Restaurant restaurant = new Gson().fromJson(started.intent.getStringExtra("object"), Restaurant.class);
        assertEquals("1", restaurant.getRestaurantId());
        assertTrue(restaurant.isRestaurantTakeaway());
        assertEquals(0f, restaurant.getRestaurantDeliveryCost(), 0);

        // Cancelling checkout has to empty the cart the reorder filled.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cart.isEmpty());
    }

    @Test
    public void addFeedbackStoresTheReviewAndTheDetailShowsIt() {
        DetailActivity detail = openReview();
        AlertDialog review = dialog();
        RecyclerView questions = review.findViewById(R.id.recyclerView_alert);
        rate(item(questions, 0).findViewById(R.id.feedback_rating), 4);
        rate(item(questions, 1).findViewById(R.id.feedback_rating), 3);
        EditText comment = item(questions, 2).findViewById(R.id.editText_answer);
        // A comment typed and then cleared is sent as no comment.
        comment.setText("Lento");
        // The comment field is cleared after typing, so the answer sent is empty, as the last
        // assertion checks.
        comment.getText().clear();
        review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The thanks dialog is a new dialog, different from the review dialog.
        waitUntil(() -> dialog() != review && dialog().isShowing());
        assertEquals("Grazie per la tua recensione!", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> detail.findViewById(R.id.container_feedback).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_add_feedback).getVisibility());
        RecyclerView answers = detail.findViewById(R.id.recyclerView_feedback);
        assertEquals(4f, ((RatingBar) item(answers, 0).findViewById(R.id.feedback_rating)).getRating(), 0);
        assertEquals(3f, ((RatingBar) item(answers, 1).findViewById(R.id.feedback_rating)).getRating(), 0);
        assertEquals("", text(item(answers, 2), R.id.feedback_answer));
    }

    @Test
    public void aStarRowReusedForAnotherQuestionLeavesThatQuestionUnanswered() throws Exception {
        DetailActivity detail = openReview();
        AlertDialog review = dialog();
        RecyclerView questions = review.findViewById(R.id.recyclerView_alert);
        rate(item(questions, 0).findViewById(R.id.feedback_rating), 4);
        // The list binds the first row, with its four stars, to the second question.
        questions.getAdapter().bindViewHolder(questions.findViewHolderForAdapterPosition(0), 1);
        review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> dialog() != review && dialog().isShowing());
        // The order id comes from the detail screen's JSON extra and is used to read the stored
        // feedback through the API.
        String id = new Gson().fromJson(detail.getIntent().getStringExtra(DetailActivity.OBJECT_EXTRA), Order.class).getOrderId();
        JSONArray answers = api("GET", "orders/" + id, null).getJSONObject("data").getJSONArray("feedback");
        assertEquals("4", answers.getJSONObject(0).getString("answer"));
        assertTrue(answers.getJSONObject(1).isNull("answer"));
    }

    /** Opens mario's newest completed order and taps "add feedback"; the review is the latest dialog. */
    private DetailActivity openReview() {
        openOrders(MARIO);
        DetailActivity detail = openDetail(row(1, 0));
        detail.findViewById(R.id.btn_add_feedback).performClick();
        return detail;
    }

    /** Rates as the user does, one star a press of the arrow key. */
    private static void rate(RatingBar bar, int stars) {
        // Each right-arrow press adds one step, so the bar must start from zero for the rating to
        // equal stars.
        for (int i = 0; i < stars; i++)
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    @Test
    public void callOpensTheDialerWithTheOrdersPhone() {
        openOrders(MARIO);
        row(0, 0).findViewById(R.id.btn_call).performClick();
        // The call button starts a chooser, and the dial intent is inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent dial = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is the phone of the first waiting order, passed as a tel: URI.
        assertEquals("tel:+39 02 1234567", dial.getData().toString());
    }
}
