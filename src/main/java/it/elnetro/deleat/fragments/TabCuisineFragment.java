/*
 * Shows a delivery/takeaway toggle, an address title and two lists (cuisine types and reorderable
 * dishes) that are loaded from the server for the current coordinates. onResume loads on first
 * show or when the login state changes. The radio group and the address picker reset
 * restaurantTakeaway, refresh lat/lng through setLocationInfo, then call setData for delivery or
 * setDataTakeaway for takeaway. setDataTakeaway fetches nearby takeaway restaurants; once one is
 * selected it is stored in restaurantTakeaway and setData runs with it. setData stores the
 * restaurant on the application and rebuilds objectList and dishObjectList, which the two adapters
 * made in initList display.
 */
package it.elnetro.deleat.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import it.elnetro.deleat.DeleatApplication;
import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.CheckoutActivity;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.activities.VideoActivity;
import it.elnetro.deleat.adapters.FullHomeAdapter;
import it.elnetro.deleat.adapters.HomeAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.CustomAlertUtil;
import it.elnetro.deleat.util.DishHelper;
import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabCuisineFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = TabCuisineFragment.class.getSimpleName();
    /**
     * Request codes tell results apart in onActivityResult; only ADDRESS_REQUEST_CODE reloads
     * data, while codes 2, 3 and 4 all switch to the orders tab on RESULT_OK.
     */
    private static final int ADDRESS_REQUEST_CODE = 1;
    private static final int CART_REQUEST_CODE = 2;
    public static final int CUISINE_REQUEST_CODE = 3;
    public static final int SEARCH_DISH_REQUEST_CODE = 4;

    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;
    @BindView(R.id.appbar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.textView_title)
    protected TextView textViewTitle;
    @BindView(R.id.menu_cart)
    protected ImageView menuCart;
    @BindView(R.id.cart_indicator)
    protected View cartIndicator;
    @BindView(R.id.radio_group_choice)
    protected RadioGroup radioGroupChoice;
    @BindView(R.id.radio_delivery)
    protected RadioButton radioDelivery;
    @BindView(R.id.radio_takeaway)
    protected RadioButton radioTakeaway;
    @BindView(R.id.container_progress)
    protected RelativeLayout containerProgress;
    @BindView(R.id.container_page)
    protected RelativeLayout containerPage;
    @BindView(R.id.textView_search_hint)
    protected TextView textViewSearchHint;
    @BindView(R.id.recyclerView_cuisine)
    protected RecyclerView recyclerViewCuisine;
    @BindView(R.id.recyclerView_dish)
    protected RecyclerView recyclerViewDish;

    /**
     * Saved in onAttach and cast to DeleatApplication, AppCompatActivity and MainActivity
     * throughout, so the fragment only works when hosted by MainActivity.
     */
    private Context context;
    private DeleatApplication application;
    private FontHelper fontHelper;
    private FullHomeAdapter fullHomeAdapter;
    private HomeAdapter homeAdapter;
    /**
     * Place last passed to setLocationInfo, where null means the device location; onCheckedChanged
     * reapplies it so a chosen address survives a delivery/takeaway switch.
     */
    private Place lastSearchedPlace;
    /**
     * Non-null only after setTakeawayRestaurant picks a restaurant; setData sends it with the
     * request and flags the result as takeaway, and every reload path sets it back to null first.
     */
    private Restaurant restaurantTakeaway;

    /**
     * 0,0 means no coordinates yet: onResume only asks setLocationInfo for the device location in
     * that case, and a failed lookup sets them back to 0,0.
     */
    private double lat = 0, lng = 0;
    /**
     * Login state seen at the last load; onResume compares it with MainActivity's current state to
     * decide whether to reload.
     */
    private boolean isUserLogged = false;
    private boolean isFragmentLoaded = false;
    /**
     * Rows for the cuisine list: a header string, the cuisine types, then a second header when
     * dishes exist. These lists are final and shared with the adapters, so they are changed in
     * place and followed by notifyDataSetChanged.
     */
    private final List<Object> objectList = new ArrayList<>();
    private final List<Object> dishObjectList = new ArrayList<>();
    private final List<Restaurant> restaurantList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Stored before onCreate, which needs it to reach the application and build the
        // FontHelper.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = (DeleatApplication) context.getApplicationContext();
        fontHelper = new FontHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_cuisine, container, false);
        ButterKnife.bind(this, view);

        // Pads the parent by the status bar height.
        Util.setStatusBarPaddingTop((AppCompatActivity) context, containerParent);
        textViewTitle.setTypeface(fontHelper.getSemiBoldFont());
        textViewSearchHint.setTypeface(fontHelper.getLightFont());
        ((AppCompatActivity) context).setSupportActionBar(toolbar);
        // Only styles Delivery as selected; which button is checked is not changed here.
        selectChoice(radioDelivery, radioTakeaway);
        // Adapters are created before any load starts, so the response callbacks always have
        // adapters to notify.
        initList();
        radioGroupChoice.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume, since the checkout screen may have changed the cart
        // meanwhile.
        updateCartIndicator();

        // This local shadows the field; the check below compares it with this.isUserLogged to
        // catch a login or logout.
        boolean isUserLogged = ((MainActivity) context).isLoggedUser();
        // Al primo caricamento facciamo reload della lista.
        // Se l'utente è cambiato facciamo un altro reload.
        if (!isFragmentLoaded || this.isUserLogged != isUserLogged) {
            isFragmentLoaded = true;
            this.isUserLogged = isUserLogged;

            // Cleared so that a takeaway reload asks for the restaurant list again instead of
            // reusing the old pick.
            restaurantTakeaway = null;

            // Null geocodes MainActivity's location; if a place or earlier lookup already set
            // coordinates they are kept.
            if (lat == 0 && lng == 0) {
                setLocationInfo(null);
            }

            // In base alla selezione corrente richiamiamo una chiamata o l'altra.
            if (isDeliverySelected()) {
                setData();
            } else {
                setDataTakeaway();
            }
        }
    }

    @OnClick(R.id.textView_title)
    void onClickTitle() {
        // Opens the address search; the chosen Place comes back under "object" with
        // ADDRESS_REQUEST_CODE.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("result", "DetailSearchAddress");
        startActivityForResult(intent, ADDRESS_REQUEST_CODE);
    }

    @OnClick(R.id.menu_cart)
    void onClickCart() {
        // The cart only opens once setData has stored a restaurant on the application; it is
        // passed to checkout as a Gson JSON string.
        Restaurant restaurant = application.getRestaurant();
        if (restaurant != null) {
            String object = new Gson().toJson(application.getRestaurant());
            Intent intent = new Intent(context, CheckoutActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("object", object);
            startActivityForResult(intent, CART_REQUEST_CODE);
        }
    }

    @OnClick(R.id.container_search)
    void onClickSearch() {
        // Dish search; RESULT_OK from it switches to the orders tab.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("result", "DetailSearch");
        startActivityForResult(intent, SEARCH_DISH_REQUEST_CODE);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Reset dell'object del takeaway
        restaurantTakeaway = null;
        // Reapplied because setAddressToolbar picks its delivery or takeaway wording from the
        // checked button, which has just changed.
        setLocationInfo(lastSearchedPlace);

        // Other ids are ignored, leaving the reset takeaway state and refreshed title without a
        // reload.
        switch (id) {
            case R.id.radio_delivery:
                selectChoice(radioDelivery, radioTakeaway);
                setData();
                break;

            case R.id.radio_takeaway:
                selectChoice(radioTakeaway, radioDelivery);
                setDataTakeaway();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK reloads, so cancelling the search keeps the current location; a null
        // Intent yields a null place, which falls back to the device location.
        if (requestCode == ADDRESS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = null;
                if (data != null) {
                    place = data.getParcelableExtra("object");
                }

                restaurantTakeaway = null;
                setLocationInfo(place);

                if (isDeliverySelected()) {
                    setData();
                } else {
                    setDataTakeaway();
                }
            }
        } else if (requestCode == CART_REQUEST_CODE ||
                requestCode == CUISINE_REQUEST_CODE ||
                requestCode == SEARCH_DISH_REQUEST_CODE) {
            // A successful order, cuisine or search flow moves MainActivity to the orders tab.
            if (resultCode == Activity.RESULT_OK) {
                ((MainActivity) context).selectTabSection(R.string.tab_orders);
            }
        }
    }

    /**
     * Hides the page and shows progress, then asks for the restaurant at lat/lng, plus
     * restaurantTakeaway when set. The page becomes visible only on a full success; progress is
     * hidden on every reply that arrives while the fragment is attached.
     */
    private void setData() {
        containerPage.setVisibility(View.GONE);
        containerProgress.setVisibility(View.VISIBLE);
        VolleyRequest.getRestaurant(context, lat, lng, restaurantTakeaway, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // A reply can arrive after the fragment is detached, when getString and the views
                // would no longer be usable.
                if (isAdded()) {
                    try {
                        // Without a "success" key nothing is shown; the page stays hidden and only
                        // the progress is removed.
                        if (response.has("success")) {
                            boolean success = response.getBoolean("success");
                            if (success && response.has("data")) {
                                JSONObject data = response.getJSONObject("data");

                                Restaurant restaurant = new Restaurant();
                                restaurant.setData(data);

                                // Se è l'object del takeaway, non è il ristorante della delivery
                                restaurant.setRestaurantTakeaway(restaurantTakeaway != null);

                                // Controllo se è cambiato l'ID del ristorante, se è cambiato resettiamo il carrello
                                Restaurant lastRestaurant = application.getRestaurant();
                                // For example, a stored restaurant with ID A and a response with
                                // ID B calls clearData and refreshes the indicator; on the first
                                // load there is no stored restaurant, so nothing is cleared.
                                if (lastRestaurant != null && !lastRestaurant.getRestaurantId().equals(restaurant.getRestaurantId())) {
                                    application.clearData();
                                    updateCartIndicator();
                                }
                                // Stored even when the ID is unchanged, so the cart screen always
                                // receives the latest data.
                                application.setRestaurant(restaurant);

                                if (restaurant.isRestaurantDefault()) {
                                    showDefaultRestaurantAlert();
                                }

                                // Both lists are rebuilt from scratch. For 3 cuisines and 2
                                // dishes, objectList becomes header, 3 cuisines, header (5 rows)
                                // and dishObjectList holds 2; with no dishes objectList has 4 rows
                                // and the second header is left out.
                                dishObjectList.clear();
                                objectList.clear();
                                objectList.add(getString(R.string.full_find_cuisine_you_love));
                                objectList.addAll(restaurant.getCuisineTypeList());

                                if (response.has("dishes")) {
                                    JSONArray dishes = response.getJSONArray("dishes");
                                    Dish dish = new Dish();
                                    List<Object> listObject = new ArrayList<>(dish.setData(context, dishes));
                                    if (!listObject.isEmpty()) {
                                        objectList.add(getString(R.string.full_reorder_favorite_dishes));
                                        dishObjectList.addAll(listObject);
                                    }
                                }

                                // Notified only after both lists are fully rebuilt.
                                fullHomeAdapter.notifyDataSetChanged();
                                homeAdapter.notifyDataSetChanged();

                                if (response.has("video_id")) {
                                    String link = response.getString("video_id");
                                    if (!Util.isEmpty(link)) {
                                        // The video screen is started 200 ms later on the main
                                        // looper, if the tab is still there.
                                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                            if (!isAdded()) return;
                                            Intent intent = new Intent(context, VideoActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            intent.putExtra("link", link);
                                            startActivity(intent);
                                        }, 200);
                                    }
                                }

                                // The only place the page becomes visible again after setData hid
                                // it.
                                containerPage.setVisibility(View.VISIBLE);
                            } else {
                                String message = context.getString(R.string.general_error);
                                if (response.has("message")) {
                                    message = response.getString("message");
                                }

                                // Server-reported failure: the message, or the generic error, goes
                                // in an alert and the page stays hidden.
                                Util.showErrorAlert(context, message);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing (JSON or a null ID in the comparison above)
                        // ends in a snackbar; the progress is still hidden because that step
                        // follows the try.
                        e.printStackTrace();

                        Snackbar.make(containerParent, R.string.general_error,
                                Snackbar.LENGTH_SHORT).show();
                    }

                    containerProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error,
                            Snackbar.LENGTH_SHORT).show();

                    containerProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads takeaway restaurants near lat/lng and branches on how many come back. None falls back
     * to delivery, one is taken at once, and several open a chooser; the last two continue in
     * setTakeawayRestaurant and then setData.
     */
    private void setDataTakeaway() {
        containerPage.setVisibility(View.GONE);
        containerProgress.setVisibility(View.VISIBLE);
        VolleyRequest.getRestaurantTakeAway(context, lat, lng, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    // Hidden first: with one restaurant or none, the load that follows shows it
                    // again.
                    containerProgress.setVisibility(View.GONE);
                    try {
                        if (response.has("success")) {
                            boolean success = response.getBoolean("success");
                            if (success && response.has("data")) {
                                JSONArray data = response.getJSONArray("data");

                                Restaurant restaurant = new Restaurant();
                                restaurantList.clear();
                                // setDataArray turns the JSON array into Restaurant objects; the
                                // field list is refilled in place because setTakeawayRestaurant
                                // reads it later.
                                restaurantList.addAll(restaurant.setDataArray(data));

                                if (restaurantList.isEmpty()) {
                                    // Checking Delivery fires onCheckedChanged, which restyles the
                                    // buttons and runs setData.
                                    radioDelivery.setChecked(true);
                                } else if (restaurantList.size() == 1) {
                                    // Marked so that setTakeawayRestaurant, which looks for the
                                    // flagged entry, finds it.
                                    restaurantList.get(0).setRestaurantSelected(true);
                                    setTakeawayRestaurant();
                                } else {
                                    // setTakeawayRestaurant runs from the chooser's callback and
                                    // uses whichever restaurant is flagged as selected.
                                    CustomAlertUtil.showTakeawayAlert(context, restaurantList, () -> setTakeawayRestaurant());
                                }
                            } else {
                                String message = context.getString(R.string.general_error);
                                if (response.has("message")) {
                                    message = response.getString("message");
                                }

                                Util.showErrorAlert(context, message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        Snackbar.make(containerParent, R.string.general_error,
                                Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error,
                            Snackbar.LENGTH_SHORT).show();

                    containerProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Cuisines go in a vertical list and dishes in a two-column staggered grid; neither
     * RecyclerView takes part in nested scrolling.
     */
    private void initList() {
        fullHomeAdapter = new FullHomeAdapter(context, objectList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewCuisine.setLayoutManager(linearLayoutManager);
        recyclerViewCuisine.setAdapter(fullHomeAdapter);
        recyclerViewCuisine.setNestedScrollingEnabled(false);

        homeAdapter = new HomeAdapter(context, dishObjectList, this);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerViewDish.setLayoutManager(staggeredGridLayoutManager);
        recyclerViewDish.setAdapter(homeAdapter);
        recyclerViewDish.setNestedScrollingEnabled(false);
    }

    /**
     * Bold white text on the accent background marks the chosen option; the other gets medium
     * black text on the primary background.
     */
    private void selectChoice(RadioButton selectedRadioButton, RadioButton unselectedRadioButton) {
        selectedRadioButton.setTypeface(fontHelper.getSemiBoldFont());
        selectedRadioButton.setTextColor(ContextCompat.getColor(context, R.color.white));
        selectedRadioButton.setBackground(ContextCompat.getDrawable(context, R.drawable.round_accent_bg));

        unselectedRadioButton.setTypeface(fontHelper.getMediumFont());
        unselectedRadioButton.setTextColor(ContextCompat.getColor(context, R.color.black_2));
        unselectedRadioButton.setBackground(ContextCompat.getDrawable(context, R.drawable.round_primary_bg));
    }

    /**
     * The wording depends on the checked button, and only the address part of the text is
     * highlighted; the title's click is handled by onClickTitle.
     */
    private void setAddressToolbar(String address) {
        String message = isDeliverySelected()
                ? getString(R.string.delivery_to_placeholder, address)
                : getString(R.string.takeaway_to_placeholder, address);
        textViewTitle.setText(message);
        Util.setClickableHighLightedText(textViewTitle, address, null);
    }

    private void updateCartIndicator() {
        // Visible exactly when DishHelper reports a non-empty cart.
        cartIndicator.setVisibility(DishHelper.isMyListEmpty(context) ? View.GONE : View.VISIBLE);
    }

    private void setTakeawayRestaurant() {
        // The first flagged restaurant wins; callers reset restaurantTakeaway to null beforehand,
        // so null here means none was flagged.
        for (int i = 0; i < restaurantList.size(); i++) {
            Restaurant restaurant = restaurantList.get(i);
            if (restaurant.isRestaurantSelected()) {
                restaurantTakeaway = restaurant;
                break;
            }
        }

        if (restaurantTakeaway != null) {
            // In takeaway mode the title shows the restaurant's city instead of the searched
            // locality.
            setAddressToolbar(restaurantTakeaway.getRestaurantCity());
            setData();
        } else {
            // Nothing flagged: switching to Delivery fires onCheckedChanged, which loads the
            // delivery data.
            radioDelivery.setChecked(true);
        }
    }

    private boolean isDeliverySelected() {
        return radioGroupChoice.getCheckedRadioButtonId() == R.id.radio_delivery;
    }

    /**
     * Sets lat/lng and the title from a place or, when null, from the device location. With a null
     * device location nothing changes, and an empty geocoder result also leaves the values as they
     * were.
     */
    private void setLocationInfo(Place place) {
        lastSearchedPlace = place;

        if (place == null) {
            Location location = ((MainActivity) context).location;
            if (location != null) {
                Geocoder geocoder = new Geocoder(context);
                try {
                    // Coordinates are taken from the geocoded address, not the raw fix; at most
                    // one result is requested.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
                            location.getLongitude(), 1);
                    if (!addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        lat = address.getLatitude();
                        lng = address.getLongitude();

                        setAddressToolbar(address.getLocality());
                    }
                } catch (Exception e) {
                    // A geocoder failure resets to 0,0 and shows the not-found text, so the next
                    // resume retries the lookup.
                    e.printStackTrace();

                    lat = 0;
                    lng = 0;
                    textViewTitle.setText(R.string.not_found);
                }
            }
        } else {
            // A place without address components resets to 0,0; one with components but no LatLng
            // leaves everything unchanged.
            AddressComponents addressComponents = place.getAddressComponents();
            if (addressComponents != null) {
                LatLng latLng = place.getLatLng();
                if (latLng != null) {
                    List<AddressComponent> components = addressComponents.asList();

                    lat = latLng.latitude;
                    lng = latLng.longitude;

                    for (AddressComponent component : components) {
                        // Only each component's first type is checked; if no component matches,
                        // the coordinates still update but the title keeps its old text.
                        if (component.getTypes().get(0).equalsIgnoreCase("locality")) {
                            setAddressToolbar(component.getName());
                            break;
                        }
                    }
                }
            } else {
                lat = 0;
                lng = 0;
                textViewTitle.setText(R.string.not_found);
            }
        }
    }

    private void showDefaultRestaurantAlert() {
        // Cancelable warning with a single close button, shown when the server returns its default
        // restaurant.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setCustomTitle(Util.getCustomTitleAlert(context, context.getString(R.string.warning), false));
        builder.setMessage(R.string.default_restaurant_msg);
        builder.setPositiveButton(R.string.close, (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
        Util.setCustomViewAlert(dialog);
    }
}
