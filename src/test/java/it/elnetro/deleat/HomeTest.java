/*
 * Checks the home tab of MainActivity as it loads for a given position: the locality title, the
 * cuisine and favourite-dish rows, the default-restaurant alert outside every zone, cart reset on
 * a restaurant change, address search, the takeaway choice and a reply that opens a video. start
 * builds a Location fix and, through Geocoded, sets what the shadowed Geocoder answers, then waits
 * for the progress container to hide. The static helpers start, home, texts, message and replying
 * are package-visible, and CouponsTest calls replying.
 */
package it.elnetro.deleat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.activities.VideoActivity;
import it.elnetro.deleat.fragments.TabCuisineFragment;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.server.StubServer;

/**
 * Replaces Geocoder with Geocoded for every test in this class.
 */
@Config(shadows = HomeTest.Geocoded.class)
public class HomeTest extends AppTest {

    /**
     * Each array is latitude then longitude. By the tests below, MILAN is in a delivery zone and
     * TURIN is outside every zone.
     */
    static final double[] MILAN = {45.4642, 9.19}, MONZA = {45.5845, 9.2744}, TURIN = {45.0703, 7.6869};

    /** The device's geocoder: every lookup answers with the address given here. */
    @Implements(Geocoder.class)
    public static class Geocoded {
        /**
         * The field is static so fix can set it before the activity is built. It keeps its value
         * across tests until the next fix.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored, and the answer is always a one-element
            // list.
            return Collections.singletonList(address);
        }
    }

    @Test
    public void homeForAPositionInTheZoneShowsTheRestaurantsCuisineCardsUnderDeliveryToTheLocality() {
        View home = home(start(MILAN, "Milano"));
        assertEquals("Consegna a Milano", text(home, R.id.textView_title));
        assertEquals(Arrays.asList("Pizze", "Hamburger", "Insalate", "Dolci", "Bevande"), texts(home, R.id.recyclerView_cuisine, R.id.cuisine_type_title));
        // An anonymous user has no delivered orders, so no dish rows appear.
        assertEquals(Collections.emptyList(), texts(home, R.id.recyclerView_dish, R.id.dish_title));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aSignedInUserWithDeliveredOrdersSeesTheirFavouriteDishes() {
        // signIn puts this user's account on the device before start, so home loads with the
        // user's order history.
        signIn("luigi.verdi@example.com", "Demo!2345");
        View home = home(start(MILAN, "Milano"));
        assertTrue(texts(home, R.id.recyclerView_cuisine, R.id.textView_title).contains(home.getContext().getString(R.string.full_reorder_favorite_dishes)));
        assertEquals(Collections.singletonList("Margherita"), texts(home, R.id.recyclerView_dish, R.id.dish_title));
    }

    @Test
    public void aPositionOutsideEveryZoneGivesTheDefaultRestaurantWithItsAlert() {
        View home = home(start(TURIN, "Torino"));
        assertEquals("Consegna a Torino", text(home, R.id.textView_title));
        // message reads the android.R.id.message text of the dialog.
        assertEquals(home.getContext().getString(R.string.default_restaurant_msg), message(ShadowDialog.getLatestDialog()));
        assertEquals(5, texts(home, R.id.recyclerView_cuisine, R.id.cuisine_type_title).size());
    }

    @Test
    public void anotherRestaurantEmptiesTheCartAndItsIndicatorAndTheSameOneKeepsThem() {
        DeleatApplication application = (DeleatApplication) RuntimeEnvironment.getApplication();
        // The first pass stores restaurant id 2, which differs from the one home loads for MILAN,
        // so the cart is emptied and the indicator hidden. The second pass stores id 1, the same
        // restaurant, so the dish stays and the indicator shows.
        for (String before : new String[]{"2", "1"}) {
            Restaurant restaurant = new Restaurant();
            restaurant.setRestaurantId(before);
            application.setRestaurant(restaurant);
            // A mutable list holding one empty Dish acts as the cart content.
            application.addAllToDishList(new ArrayList<>(Collections.singletonList(new Dish())));
            Intent intent = new Intent(application, MainActivity.class).putExtra("location", fix(MILAN, "Milano"));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            // The indicator is found before the load ends. It is the same view afterwards, and
            // only its visibility is read then.
            View indicator = home(main).findViewById(R.id.cart_indicator);
            loaded(main);
            assertEquals(before.equals("1") ? View.VISIBLE : View.GONE, indicator.getVisibility());
            assertEquals(before.equals("1"), !application.getMyDishList().isEmpty());
        }
    }

    @Test
    public void theTitleSearchesAnAddressWhosePlaceReloadsHomeAndCurrentPositionGoesBack() {
        MainActivity main = start(MILAN, "Milano");
        View home = home(main);
        // The place has a route and a locality component. The home title takes the locality,
        // Monza, and this position gets the default-restaurant alert for delivery.
        Place monza = new Place(new AddressComponents(Arrays.asList(
                new AddressComponent("Via Italia", "Via Italia", Collections.singletonList("route")),
                new AddressComponent("Monza", "Monza", Arrays.asList("locality", "political")))),
                new LatLng(MONZA[0], MONZA[1]));
        searchAddress(main, detail -> {
            // A short idle lets the search screen start the autocomplete activity for a result
            // before it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent autocomplete = shadowOf(detail).getNextStartedActivityForResult().intent;
            assertEquals(Autocomplete.ACTION_AUTOCOMPLETE, autocomplete.getAction());
            // The place is handed back as RESULT_OK. The search screen then finishes, and
            // searchAddress delivers its result to main.
            shadowOf(detail).receiveResult(autocomplete, Activity.RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, monza));
        });
        assertEquals("Consegna a Monza", text(home, R.id.textView_title));
        assertEquals(home.getContext().getString(R.string.default_restaurant_msg), message(ShadowDialog.getLatestDialog()));

        // The dialog count is taken before returning to the current position, which must reload
        // Milano without any new alert.
        int dialogs = ShadowDialog.getShownDialogs().size();
        searchAddress(main, detail -> detail.findViewById(R.id.btn_current_position).performClick());
        assertEquals("Consegna a Milano", text(home, R.id.textView_title));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void severalTakeawayRestaurantsAreOfferedInAnAlertWhoseChoiceReloadsHome() {
        MainActivity main = start(MILAN, "Milano");
        View home = home(main);
        home.findViewById(R.id.radio_takeaway).performClick();
        // The wait checks for the list inside the dialog, because the latest dialog may still be
        // an older alert without one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_alert) != null);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = alert.findViewById(R.id.recyclerView_alert);
        assertEquals(Arrays.asList("Milano, Via Dante 12, 20121", "Monza, Via Italia 5, 20900"), texts(list, R.id.restaurant_address));
        // Row 1 is the Monza restaurant. Confirming reloads home as takeaway there, with only two
        // cuisines.
        list.getChildAt(1).performClick();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loaded(main);
        assertEquals("Ritiro a Monza", text(home, R.id.textView_title));
        assertEquals(Arrays.asList("Pizze", "Bevande"), texts(home, R.id.recyclerView_cuisine, R.id.cuisine_type_title));
    }

    @Test
    public void aLoneTakeawayRestaurantIsChosenByItselfAndNoneGoesBackToDelivery() {
        // For this position takeaway finds a single restaurant, which is selected without any
        // alert.
        MainActivity main = start(new double[]{45.75, 9.30}, "Arcore");
        View home = home(main);
        int dialogs = ShadowDialog.getShownDialogs().size();
        home.findViewById(R.id.radio_takeaway).performClick();
        waitUntil(() -> texts(home, R.id.recyclerView_cuisine, R.id.cuisine_type_title).size() == 2);
        assertEquals("Ritiro a Monza", text(home, R.id.textView_title));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        View turin = home(start(TURIN, "Torino"));
        int alerts = ShadowDialog.getShownDialogs().size();
        // From Torino no takeaway restaurant is found.
        turin.findViewById(R.id.radio_takeaway).performClick();
        // back to delivery: the default restaurant again, with its alert
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == alerts + 1);
        assertTrue(((RadioButton) turin.findViewById(R.id.radio_delivery)).isChecked());
        assertEquals("Consegna a Torino", text(turin, R.id.textView_title));
    }

    @Test
    public void aReplyWithAVideoOpensVideoActivityOnThatLink() throws IOException {
        // The stand-in sends no video_id (API.md), so this reply comes from the test.
        String link = "http://localhost:8080/static/promo.mp4";
        // The reply is built by string concatenation, so link must not contain a quote.
        replying("{\"success\":true,\"data\":{\"restaurantid\":\"1\",\"menus\":[]},\"video_id\":\"" + link + "\"}", () -> {
            MainActivity main = start(MILAN, "Milano");
            // 200 ms lets the load reply arrive and MainActivity start VideoActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent video = shadowOf(main).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
            // Building VideoActivity from the started intent checks that the link reaches the
            // VideoView's URI.
            VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
            assertEquals(link, shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        });
    }

    /** Starts MainActivity with a fix that the geocoder places in locality at position, and waits for home. */
    static MainActivity start(double[] position, String locality) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("location", fix(position, locality));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        loaded(main);
        return main;
    }

    /**
     * As a side effect, Geocoded.address is set here, so the geocoder's answer is fixed before the
     * activity that queries it is built.
     */
    private static Location fix(double[] position, String locality) {
        Address address = new Address(Locale.ITALY);
        address.setLatitude(position[0]);
        address.setLongitude(position[1]);
        address.setLocality(locality);
        Geocoded.address = address;
        Location fix = new Location("gps");
        fix.setLatitude(position[0]);
        fix.setLongitude(position[1]);
        return fix;
    }

    static View home(MainActivity main) {
        // Home is the TabCuisineFragment among the activity's fragments. An AssertionError is
        // thrown if it is absent.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof TabCuisineFragment) return fragment.getView();
        throw new AssertionError("no home tab");
    }

    private static void loaded(MainActivity main) {
        // The progress container is captured once, and GONE marks the end of the home load.
        View progress = home(main).findViewById(R.id.container_progress);
        waitUntil(() -> progress.getVisibility() == View.GONE);
    }

    /** Taps the home title, runs the address search screen it opens, and hands its result back. */
    private static void searchAddress(MainActivity main, Consumer<DetailActivity> use) {
        home(main).findViewById(R.id.textView_title).performClick();
        // Tapping the title starts DetailActivity for a result, with the extra result set to
        // DetailSearchAddress.
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("DetailSearchAddress", search.getStringExtra("result"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, search).setup().get();
        use.accept(detail);
        // The search screen must have finished by itself. Its result code and intent are then
        // delivered to main as an activity result, and the wait covers the reload that follows.
        assertTrue(detail.isFinishing());
        ShadowActivity shadow = shadowOf(detail);
        shadowOf(main).receiveResult(search, shadow.getResultCode(), shadow.getResultIntent());
        loaded(main);
    }

    /** Texts of the views with id in each row of the list. */
    static List<String> texts(View root, int listId, int id) {
        return texts((RecyclerView) root.findViewById(listId), id);
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows currently laid out are read. Rows without the id are skipped, so the list can
        // be shorter than the child count.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) texts.add(view.getText().toString());
        }
        return texts;
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Answers every request with reply instead of the stand-in while body runs. */
    static void replying(String reply, Runnable body) throws IOException {
        // The StubServer holds port 8080, so it must stop before the JDK HttpServer can bind
        // there.
        server.stop();
        HttpServer fake = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        // Every path gets the same 200 JSON reply. The declared length is the UTF-8 byte count,
        // which differs from the string length for non-ASCII text.
        fake.createContext("/", exchange -> {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        fake.start();
        try {
            body.run();
        } finally {
            // The finally block puts a fresh StubServer back even if body throws, so later tests
            // find it again on port 8080, starting from its seed.
            fake.stop(0);
            server = StubServer.start(8080);
        }
    }
}
