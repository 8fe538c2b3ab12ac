/*
 * Shows the menu of one cuisine type, picked from a list of cuisine types passed in as JSON, with
 * a cuisine strip, a category strip, a dish list split into sections, a running order total and a
 * delivery or takeaway time picker. onCreate parses the arguments into cuisineTypeList.
 * onCreateView binds the views and initList builds the adapters and picks the flagged cuisine.
 * onViewCreated then calls setData, which requests the cuisine details over Volley and refills
 * categoryList, dishObjectList and timeRangeList. The scroll listener and onCategoryClick keep
 * categorySelected in step with the dish list through the interceptScroll flag. The chosen time is
 * shared with the cart screen through the static CartFragment.selectedTime.
 */
package it.elnetro.deleat.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.elnetro.deleat.DeleatApplication;
import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.CheckoutActivity;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.activities.VideoActivity;
import it.elnetro.deleat.adapters.CategoryAdapter;
import it.elnetro.deleat.adapters.CuisineTypeAdapter;
import it.elnetro.deleat.adapters.DishAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Category;
import it.elnetro.deleat.models.CuisineType;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Ingredient;
import it.elnetro.deleat.models.TimeRange;
import it.elnetro.deleat.net.RequestHandler;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.DishHelper;
import it.elnetro.deleat.util.OnDismissSheetListener;
import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"ConstantConditions", "RedundantSuppression"})
public class DetailCuisineFragment extends Fragment implements CategoryAdapter.OnCategoryClickListener,
        CuisineTypeAdapter.OnCuisineTypeClickListener, OnDismissSheetListener,
        DishAdapter.OnAddDishListener, AppBarLayout.OnOffsetChangedListener {

    public static final String TAG = DetailCuisineFragment.class.getSimpleName();

    // Request code for CheckoutActivity; a RESULT_OK for it closes the host activity in
    // onActivityResult.
    private static final int CART_REQUEST_CODE = 1;
    // Handled exactly like CART_REQUEST_CODE in onActivityResult: a RESULT_OK result finishes the
    // host activity.
    public static final int SEARCH_DISH_REQUEST_CODE = 2;

    @BindView(R.id.appbar)
    protected AppBarLayout appBarLayout;

    @BindView(R.id.container_parent)
    protected CoordinatorLayout containerParent;
    @BindView(R.id.container_progress)
    protected RelativeLayout containerProgress;

    @BindView(R.id.container_cuisine)
    protected LinearLayout containerCuisine;
    // Shown or hidden by onOffsetChanged; its height also sets the scroll offset used in
    // onCategoryClick.
    @BindView(R.id.container_category)
    protected LinearLayout containerCategory;

    @BindView(R.id.recyclerView_cuisine)
    protected RecyclerView recyclerViewCuisine;
    @BindView(R.id.recyclerView_category)
    protected RecyclerView recyclerViewCategory;
    @BindView(R.id.recyclerView_dish)
    protected RecyclerView recyclerViewDish;

    @BindView(R.id.textView_delivery_time)
    protected TextView textViewDeliveryTime;

    @BindView(R.id.container_order)
    protected LinearLayout containerOrder;
    @BindView(R.id.container_free_order)
    protected LinearLayout containerFreeOrder;
    @BindView(R.id.progress_bar_order)
    protected ProgressBar progressBarOrder;
    @BindView(R.id.textView_free_order)
    protected TextView textViewFreeOrder;
    @BindView(R.id.textView_order)
    protected TextView textViewOrder;
    @BindView(R.id.textView_total)
    protected TextView textViewTotal;

    private Context context;
    private DeleatApplication application;
    private FontHelper fontHelper;

    private CuisineTypeAdapter cuisineTypeAdapter;
    private CategoryAdapter categoryAdapter;
    private DishAdapter dishAdapter;
    private LinearLayoutManager dishLayoutManager;

    // Index of the highlighted category, compared with Dish.getDishCategoryPosition; -1 means none
    // is chosen yet.
    private int categorySelected = -1;
    // Running total, either raised by one dish's price in onAddDish or fully recomputed from the
    // application's cart list.
    private float totalOrder = 0;

    // Set to false just before a scroll started by code, so the next onScrolled skips the
    // highlight update once and sets it back to true.
    private boolean interceptScroll = true;
    private RecyclerView.OnScrollListener onScrollListener;

    private CuisineType cuisineTypeSelected;
    private final List<Category> categoryList = new ArrayList<>();
    private final List<CuisineType> cuisineTypeList = new ArrayList<>();
    private final List<TimeRange> timeRangeList = new ArrayList<>();
    // Mixed adapter data: each category's title object followed by that category's dishes, so
    // indices here are dish list positions.
    private final List<Object> dishObjectList = new ArrayList<>();

    // objectJson must be a JSON array of CuisineType; onCreate parses it.
    public static DetailCuisineFragment newInstance(String objectJson) {
        DetailCuisineFragment fragment = new DetailCuisineFragment();
        Bundle args = new Bundle();
        args.putString("object", objectJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for later casts to DetailActivity and AppCompatActivity, so the host must be a
        // DetailActivity.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String cuisineTypeListString = bundle.getString("object");
            // The TypeToken keeps the generic element type for Gson. A null or "null" string
            // yields a null list, which leaves cuisineTypeList empty.
            List<CuisineType> list = new Gson().fromJson(cuisineTypeListString, new TypeToken<ArrayList<CuisineType>>() {}.getType());
            if (list != null) {
                cuisineTypeList.clear();
                cuisineTypeList.addAll(list);
            }
        }
        // The application object holds the current restaurant and the cart dish list, which are
        // read for pricing, checkout and the takeaway flag.
        application = (DeleatApplication) context.getApplicationContext();
        fontHelper = new FontHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_cuisine, container, false);
        ButterKnife.bind(this, view);

        setCustomFont();
        // Must run before setData, because it creates the adapters that the response notifies and
        // sets cuisineTypeSelected.
        initList();
        appBarLayout.addOnOffsetChangedListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept hidden until a successful response makes it visible again.
        recyclerViewDish.setVisibility(View.GONE);

        // Does nothing when no cuisine type was flagged as selected.
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            DetailActivity detailActivity = (DetailActivity) context;
            detailActivity.menuAction.setVisibility(View.VISIBLE);

            // Zero elevation plus a null StateListAnimator removes the host app bar's shadow; the
            // animator would otherwise put the elevation back.
            detailActivity.appBarLayout.setElevation(0);
            detailActivity.appBarLayout.setStateListAnimator(null);

            // On return from another screen the cart may have changed, so quantities are realigned
            // and the total is recomputed from scratch by passing null.
            if (dishAdapter != null) {
                DishHelper.alignDishList(context, dishObjectList);
                dishAdapter.notifyDataSetChanged();
                calculateOrder(null);
            }

            // Mirrors a time chosen elsewhere: only the range with a matching id is flagged. If
            // none matches, no range is flagged and the label stays unchanged.
            if (!timeRangeList.isEmpty() && CartFragment.selectedTime != null) {
                String selectedId = CartFragment.selectedTime.getTimeRangeId();
                for (TimeRange timeRange : timeRangeList) {
                    timeRange.setTimeRangeSelected(timeRange.getTimeRangeId().equals(selectedId));
                }
                setSelectedTime();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Volley cancels requests whose tag equals this fragment instance; the callbacks in
        // setData also check isAdded before touching views.
        RequestQueue queue = RequestHandler.getInstance(context).getRequestQueue();
        if (queue != null) {
            // Remember to CANCEL all requests...
            queue.cancelAll(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both listeners refer to this fragment and its bound views, so they are removed when the
        // view is destroyed.
        appBarLayout.removeOnOffsetChangedListener(this);
        recyclerViewDish.removeOnScrollListener(onScrollListener);
    }

    @OnClick(R.id.container_order)
    @SuppressWarnings("unused")
    void onClickOrder() {
        // Nothing happens when no restaurant is set; the restaurant travels to checkout as JSON.
        if (application.getRestaurant() != null) {
            String restaurantJson = new Gson().toJson(application.getRestaurant());
            Intent intent = new Intent(context, CheckoutActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a CheckoutActivity already in the task instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("object", restaurantJson);
            startActivityForResult(intent, CART_REQUEST_CODE);
        }
    }

    @OnClick(R.id.textView_delivery_time)
    @SuppressWarnings("unused")
    void onClickDeliveryTime() {
        // This fragment is the dismiss listener, so closing the sheet calls onDismissSheet, which
        // rereads the flagged range.
        DeliveryBottomSheetFragment bottomSheetFragment = new DeliveryBottomSheetFragment(null, timeRangeList, this);
        Fragment fragment = getChildFragmentManager().findFragmentByTag(CartFragment.DELIVERY_TIME_TAG);
        // The tag lookup keeps quick repeated taps from showing a second sheet.
        if (fragment == null || !fragment.isAdded()) {
            bottomSheetFragment.show(getChildFragmentManager(), CartFragment.DELIVERY_TIME_TAG);
        }
    }

    @Override
    public void onCategoryClick(int position) {
        // Ignored when there are no dishes or the category is already selected.
        if (dishObjectList.isEmpty() || categorySelected == position) {
            return;
        }
        // Finds the first Dish whose category matches and skips title entries. For [title0, d0a,
        // d0b, title1, d1a], clicking category 1 scrolls to index 4.
        for (int i = 0; i < dishObjectList.size(); i++) {
            if (dishObjectList.get(i) instanceof Dish) {
                Dish dish = (Dish) dishObjectList.get(i);
                int categoryPosition = dish.getDishCategoryPosition();
                if (categoryPosition == position) {
                    categorySelected = dish.getDishCategoryPosition();
                    // Clearing the flag stops the onScrolled caused by this jump from overriding
                    // the choice; the dish lands two category strip heights below the list's top.
                    interceptScroll = false;
                    dishLayoutManager.scrollToPositionWithOffset(i, containerCategory.getHeight() * 2);
                    break;
                }
            }
        }
    }

    @Override
    public void onCuisineTypeClick(CuisineType cuisineType) {
        // Reselecting the same id does nothing; ids are compared with equals, so the current id
        // must be non-null.
        if (cuisineTypeSelected != null && cuisineTypeSelected.getCuisineTypeId().equals(cuisineType.getCuisineTypeId())) {
            return;
        }
        cuisineTypeSelected = cuisineType;
        // The list stays hidden until the new cuisine's data arrives.
        recyclerViewDish.setVisibility(View.GONE);
        setData();
    }

    @Override
    public void onAddDish(Dish dish) {
        // Adds only the dish's base price to the running total; onResume later recomputes the full
        // total from the cart.
        calculateOrder(dish);
    }

    @Override
    public void onDismissSheet(String tag) {
        setSelectedTime();
    }

    /**
     * Callback method to be invoked when an item in this AppBarLayout has
     * been offset vertically.
     *
     * @param appBarLayout    AppBarLayout
     * @param verticalOffset  Vertical offset for the parent
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fraction collapsed, from 0 when expanded to 1 when fully collapsed; a range of 300 with
        // offset -150 gives 0.5. A zero range gives 0/0, which is NaN, so neither branch runs.
        final float alpha = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
        // The visibility checks make each fade run once per change instead of on every offset
        // callback. The title appears only when fully collapsed.
        if (alpha >= 1 && containerCategory.getVisibility() == View.GONE) {
            changeToolbarTitle(true);
            Util.fadeIn(containerCategory);
        } else if (alpha < 1 && containerCategory.getVisibility() == View.VISIBLE) {
            changeToolbarTitle(false);
            Util.fadeOut(containerCategory);
        }
    }

    /**
     * Receive the result from a previous call to startActivityForResult(Intent, int)
     *
     * @param requestCode int: The integer request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  int: The integer result code returned by the child activity through its setResult().
     * @param data        Intent: An Intent, which can return result data to the caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful checkout or dish search closes the host activity with RESULT_OK, passing
        // the success on to whoever started it.
        if ((requestCode == CART_REQUEST_CODE || requestCode == SEARCH_DISH_REQUEST_CODE)
                && resultCode == Activity.RESULT_OK) {
            ((AppCompatActivity) context).setResult(Activity.RESULT_OK);
            ((AppCompatActivity) context).finish();
        }
    }

    private void setData() {
        if (cuisineTypeSelected == null) {
            return;
        }
        // The spinner is hidden on the success path, on a network error and on an exception.
        containerProgress.setVisibility(View.VISIBLE);
        RequestQueue queue = RequestHandler.getInstance(context).getRequestQueue();
        if (queue != null) {
            // Cancel the requests tagged with this fragment's tag.
            queue.cancelAll(TAG);
        }

        // Sent with the cuisine id; setSelectedTime reads the same flag to word the time label.
        boolean isTakeaway = application.getRestaurant().isRestaurantTakeaway();

        VolleyRequest.getDetailCuisine(context, cuisineTypeSelected.getCuisineTypeId(), isTakeaway, new VolleyCallback() {

            @Override
            public void onSuccessResponse(JSONObject result) {
                // The response can arrive after the fragment is detached, when getString and view
                // access would fail.
                if (!isAdded()) {
                    return;
                }
                try {
                    if (result.has("success")) {
                        boolean success = result.getBoolean("success");
                        if (success && result.has("data")) {
                            JSONObject jsonObject = result.getJSONObject("data");

                            if (jsonObject.has("categories")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("categories");
                                Category category = new Category();
                                categoryList.clear();
                                // Category.setData builds the category list from the JSON array
                                // through a throwaway instance.
                                categoryList.addAll(category.setData(context, jsonArray));
                                categoryAdapter.notifyDataSetChanged();

                                // Flattens the categories into sections: each title is followed by
                                // its dishes, so two categories with two dishes each give six
                                // entries.
                                dishObjectList.clear();
                                for (Category categoryItem : categoryList) {
                                    dishObjectList.add(categoryItem.getCategoryTitle());
                                    dishObjectList.addAll(categoryItem.getDishList());
                                }

                                // Aligns the dish entries with the cart before the adapter redraws
                                // them.
                                DishHelper.alignDishList(context, dishObjectList);
                                dishAdapter.notifyDataSetChanged();

                                // hour_selected and hours are read from the top-level response,
                                // not from data.
                                if (result.has("hour_selected") && result.has("hours")) {
                                    JSONObject selectedHour = result.getJSONObject("hour_selected");
                                    // A time already chosen on the cart screen wins over the
                                    // server's hour_selected; String.valueOf copes with a numeric
                                    // id.
                                    String selectedHourId = CartFragment.selectedTime == null
                                            ? String.valueOf(selectedHour.get("servicehourid"))
                                            : CartFragment.selectedTime.getTimeRangeId();
                                    JSONArray hours = result.getJSONArray("hours");
                                    TimeRange timeRange = new TimeRange();
                                    timeRangeList.clear();
                                    timeRangeList.addAll(timeRange.setData(selectedHourId, hours));
                                    setSelectedTime();
                                }
                            }

                            if (result.has("video_id")) {
                                String videoLink = result.getString("video_id");
                                if (!Util.isEmpty(videoLink)) {
                                    // Show explain video
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        Intent intent = new Intent(context, VideoActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        intent.putExtra("link", videoLink);
                                        startActivity(intent);
                                    }, 200L);
                                }
                            }

                            // The dish list becomes visible only on this success path.
                            recyclerViewDish.setVisibility(View.VISIBLE);
                            containerProgress.setVisibility(View.GONE);

                        } else if (result.has("message")) {
                            // A failure with a message shows an alert, and dismissing it presses
                            // back to leave the screen.
                            Util.showMessageAlert(context,
                                    getString(R.string.warning),
                                    result.getString("message"),
                                    dialog -> ((AppCompatActivity) context).onBackPressed());
                        }
                    }
                } catch (Exception e) {
                    // Any JSON or parsing exception ends with a generic error snackbar and no
                    // spinner.
                    e.printStackTrace();
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    containerProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) {
                    return;
                }
                // Network or server errors get the same generic snackbar.
                Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                containerProgress.setVisibility(View.GONE);
            }
        });
    }

    private void initList() {
        // The adapters are built over the fragment's lists; setData refills those lists and then
        // calls notifyDataSetChanged.
        categoryAdapter = new CategoryAdapter(context, categoryList, this);
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerViewCategory.setLayoutManager(categoryLayoutManager);
        recyclerViewCategory.setAdapter(categoryAdapter);
        recyclerViewCategory.setHasFixedSize(true);

        cuisineTypeAdapter = new CuisineTypeAdapter(context, cuisineTypeList, this);
        LinearLayoutManager cuisineLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerViewCuisine.setLayoutManager(cuisineLayoutManager);
        recyclerViewCuisine.setAdapter(cuisineTypeAdapter);
        recyclerViewCuisine.setHasFixedSize(true);

        dishAdapter = new DishAdapter(context, dishObjectList, this);
        dishLayoutManager = new LinearLayoutManager(context);
        recyclerViewDish.setLayoutManager(dishLayoutManager);
        recyclerViewDish.setAdapter(dishAdapter);
        recyclerViewCuisine.setHasFixedSize(true);

        // Runs after cuisineTypeAdapter exists, so getSelectedCuisine can scroll the strip to the
        // flagged entry.
        cuisineTypeSelected = getSelectedCuisine();

        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skip the scroll triggered by a category click
                if (!interceptScroll) {
                    interceptScroll = true;
                    return;
                }
                // Uses the first fully visible item. A title entry changes nothing, and
                // NO_POSITION comes back when no item is fully visible.
                int position = dishLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION) {
                    Object object = dishObjectList.get(position);
                    if (object instanceof Dish) {
                        Dish dish = (Dish) object;
                        if (dish.getDishCategoryPosition() != categorySelected) {
                            categorySelected = dish.getDishCategoryPosition();
                            // The category strip highlight follows the dish list only when the
                            // category actually changes.
                            categoryAdapter.setSelected(categorySelected);
                        }
                    }
                }
            }
        };
        recyclerViewDish.addOnScrollListener(onScrollListener);
    }

    // true shows the selected cuisine's title in the host toolbar, and false clears it.
    private void changeToolbarTitle(boolean expanded) {
        if (expanded) {
            if (cuisineTypeSelected != null) {
                ((DetailActivity) context).setToolbarTitle(cuisineTypeSelected.getCuisineTypeTitle());
            }
        } else {
            ((DetailActivity) context).setToolbarTitle("");
        }
    }

    // The first entry flagged selected wins and the strip scrolls to it; null means setData will
    // not load anything.
    private CuisineType getSelectedCuisine() {
        for (int i = 0; i < cuisineTypeList.size(); i++) {
            CuisineType cuisineType = cuisineTypeList.get(i);
            if (cuisineType.isCuisineTypeSelected()) {
                if (cuisineTypeAdapter != null) {
                    cuisineTypeAdapter.scrollToSelected(i);
                }
                return cuisineType;
            }
        }
        return null;
    }

    // A non-null dish adds its base price; null rebuilds the total from the cart. A dish at 8.00
    // with quantity 2, a 0.50 sauce and a 1.00 extra adds (8 + 0.5 + 1) × 2 = 19.00.
    private void calculateOrder(Dish dish) {
        if (dish != null) {
            totalOrder += dish.getDishFloatPrice();
        } else {
            // Iterates over a copy of the application's cart list; dishes with zero quantity add
            // nothing.
            List<Dish> dishList = new ArrayList<>(application.getMyDishList());
            totalOrder = 0;
            if (!dishList.isEmpty()) {
                for (Dish dishItem : dishList) {
                    if (dishItem.getDishQuantity() > 0) {
                        totalOrder += dishItem.getDishFloatPrice() * dishItem.getDishQuantity();
                        for (Ingredient ingredient : dishItem.getSauceList()) {
                            totalOrder += ingredient.getIngredientFloatPrice() * dishItem.getDishQuantity();
                        }
                        for (Ingredient ingredient : dishItem.getExtraList()) {
                            totalOrder += ingredient.getIngredientFloatPrice() * dishItem.getDishQuantity();
                        }
                    }
                }
            }
        }

        // A total of zero or less hides the whole order bar.
        if (totalOrder > 0) {
            containerOrder.setVisibility(View.VISIBLE);
            textViewTotal.setText(Util.getPriceString(context, totalOrder));

            // A free delivery threshold of zero or less means there is none, and the hint is
            // hidden.
            float freeDeliveryCost = application.getRestaurant().getRestaurantFreeDeliveryCost();
            if (freeDeliveryCost > 0) {
                // With a threshold of 25.00 and a total of 19.00, 6.00 is left and the bar shows
                // 76 percent; a total above the threshold is clamped to zero left.
                float costLeft = freeDeliveryCost - totalOrder;
                if (costLeft < 0) {
                    costLeft = 0;
                }
                if (costLeft == 0) {
                    textViewFreeOrder.setText("");
                    containerFreeOrder.setVisibility(View.GONE);
                } else {
                    containerFreeOrder.setVisibility(View.VISIBLE);
                    textViewFreeOrder.setText(getString(R.string.free_order_placeholder, Util.getPriceString(context, costLeft)));
                    setOrderProgress(freeDeliveryCost);
                }
            } else {
                textViewFreeOrder.setText("");
                containerFreeOrder.setVisibility(View.GONE);
            }

        } else {
            textViewTotal.setText("");
            containerOrder.setVisibility(View.GONE);
        }
    }

    private void setOrderProgress(float freeDeliveryCost) {

        // The int cast truncates, so 19.99 of 25.00 gives 79.96, shown as 79. The caller passes
        // only thresholds above zero, so there is no division by zero.
        int percent = (int) ((totalOrder * 100f) / freeDeliveryCost);

        // Capped so the bar never gets a value above 100.
        if (percent > 100) {
            percent = 100;
        }
        progressBarOrder.setProgress(percent);
    }

    // Takes the first flagged range and stores it in CartFragment.selectedTime for the cart
    // screen. The label wording depends on takeaway, and Html.fromHtml renders the resource's
    // underline markup. With no flagged range the label is left as it was.
    private void setSelectedTime() {
        for (TimeRange timeRange : timeRangeList) {
            if (timeRange.isTimeRangeSelected()) {
                int textId = application.getRestaurant().isRestaurantTakeaway()
                        ? R.string.takeaway_from_time_placeholder_underline
                        : R.string.delivery_from_time_placeholder_underline;

                CartFragment.selectedTime = timeRange;
                textViewDeliveryTime.setText(Html.fromHtml(getString(textId, timeRange.getTimeRangeTitle())));
                break;
            }
        }
    }

    // The time label and the total use the medium font, and the order caption uses semi-bold.
    private void setCustomFont() {
        textViewDeliveryTime.setTypeface(fontHelper.getMediumFont());
        textViewTotal.setTypeface(fontHelper.getMediumFont());
        textViewOrder.setTypeface(fontHelper.getSemiBoldFont());
    }
}
