/*
 * Lets the user search dishes by text and keeps a running order total with a free-delivery
 * progress bar. Each text change of three or more trimmed characters cancels queued requests
 * tagged TAG and calls VolleyRequest.searchDishes. A successful response refills searchDishList,
 * the very list the DishAdapter was given, and the adapter is then notified. The adapter reports
 * added dishes back through onAddDish, which adds to totalOrder, while onResume rebuilds the total
 * from the application's dish list. The order button sends the application's restaurant as JSON to
 * CheckoutActivity, and an OK result from there closes the host activity with OK too.
 */
package it.elnetro.deleat.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import it.elnetro.deleat.DeleatApplication;
import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.CheckoutActivity;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.adapters.DishAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Ingredient;
import it.elnetro.deleat.net.RequestHandler;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.DishHelper;
import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the search field's text and editor-action listener and as the adapter's add-dish
 * listener; both field listeners are attached in onCreateView, and the text listener is removed in
 * onDestroyView.
 */
public class SearchFragment extends Fragment implements TextWatcher, TextView.OnEditorActionListener,
        DishAdapter.OnAddDishListener {

    /**
     * Set in onAttach and used by every later callback; onResume casts it to DetailActivity, so
     * the host must be a DetailActivity or that cast throws.
     */
    private Context context;
    private FontHelper fontHelper;
    private DeleatApplication application;
    private DishAdapter dishAdapter;

    /**
     * Passed to cancelAll before each new search, so only requests queued under this tag are
     * dropped there.
     */
    public static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Matched in onActivityResult to pick out the checkout result.
     */
    private static final int CART_REQUEST_CODE = 1;

    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;
    @BindView(R.id.editText_search)
    protected EditText editTextSearch;
    @BindView(R.id.progress_bar_search)
    protected ProgressBar progressBarSearch;
    @BindView(R.id.recyclerView_search)
    protected RecyclerView recyclerViewSearch;
    @BindView(R.id.container_order)
    protected LinearLayout containerOrder;
    @BindView(R.id.container_free_order)
    protected LinearLayout containerFreeOrder;
    @BindView(R.id.textView_free_order)
    protected TextView textViewFreeOrder;
    @BindView(R.id.progress_bar_order)
    protected ProgressBar progressBarOrder;
    @BindView(R.id.textView_total)
    protected TextView textViewTotal;
    @BindView(R.id.textView_order)
    protected TextView textViewOrder;

    /**
     * Last query, trimmed in onTextChanged and read by searchRequest.
     */
    private String search;
    /**
     * onAddDish adds to it, and calculateOrder(null) resets it to zero before summing again.
     */
    private float totalOrder = 0;
    /**
     * Same list object the DishAdapter holds, so it is only cleared and refilled in place; a new
     * list would leave the adapter showing the old one.
     */
    private final List<Object> searchDishList = new ArrayList<>();

    /**
     * Arguments are set only when object is non-empty, so an empty string gives a fragment with no
     * arguments Bundle.
     */
    public static SearchFragment newInstance(String object) {
        SearchFragment fragment = new SearchFragment();
        if(!Util.isEmpty(object)) {
            Bundle args = new Bundle();
            args.putString("object", object);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having set context, which the fragment lifecycle does before
        // onCreate.
        application = (DeleatApplication) context.getApplicationContext();
        fontHelper = new FontHelper(context);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding must come before setCustomFont and initList, since both use the bound views.
        ButterKnife.bind(this, view);
        setCustomFont();
        initList();
        editTextSearch.addTextChangedListener(this);
        editTextSearch.setOnEditorActionListener(this);
        return view;
    }

    @Override
    public void onViewCreated (@NonNull View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Focuses the field and asks for the keyboard so typing can start at once; the keyboard
        // request is skipped when the service is null.
        editTextSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(editTextSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isAdded()) {
            // Change toolbar elevation
            ((DetailActivity) context).appBarLayout.setElevation(0);
            ((DetailActivity) context).appBarLayout.setStateListAnimator(null);

            // Change toolbar title
            ((DetailActivity) context).setToolbarTitle(getString(R.string.search_dishes_drinks));

            // dishAdapter is null until onCreateView has run; once set, each resume refreshes the
            // shown results and rebuilds the total from the application's dish list instead of the
            // running sum.
            if(dishAdapter != null) {
                // Align every dish list with my dish list
                DishHelper.alignDishList(context, searchDishList);

                // Notify data change
                dishAdapter.notifyDataSetChanged();

                // Calculate order
                calculateOrder(null);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels requests tagged with this fragment object on stop; the queue is checked because
        // getRequestQueue may return null.
        RequestQueue requestQueue = RequestHandler.getInstance(context).getRequestQueue();
        if(requestQueue != null)
            requestQueue.cancelAll(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        editTextSearch.removeTextChangedListener(this);
    }

    @OnClick(R.id.btn_order)
    void onClickOrder() {
        // Without a restaurant the tap does nothing.
        if(application.getRestaurant() != null) {
            // Get restaurant as JSON String
            String object = new Gson().toJson(application.getRestaurant());

            // Start activity
            Intent intent = new Intent(context, CheckoutActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a CheckoutActivity already in the task and clears
            // the activities above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("object", object);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with CART_REQUEST_CODE.
            startActivityForResult(intent, CART_REQUEST_CODE);
        }
    }

    /* ----------------------  TEXT WATCHER FUNCTIONS  ----------------------- */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing "piz" gives length 3 and sends a request, while "  pi " trims to "pi"
        // and sends none; every further keystroke past that sends another request.
        search = s.toString().trim();

        if(search.length() > 2)
            searchRequest();
    }

    @Override
    public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the keyboard is hidden.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            editTextSearch.clearFocus();
            Util.hideSoftKeyboard((AppCompatActivity) context);
        }
        return false;
    }

    /* ----------------------  ADAPTER INTERFACE FUNCTIONS  ----------------------- */

    @Override
    public void onAddDish(Dish dish) {
        // Only the dish's own price is added here; quantity, sauces and extras are counted only by
        // the full rebuild in calculateOrder(null).
        calculateOrder(dish);
    }

    /* ----------------------  REQUEST FUNCTIONS  ----------------------- */

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checkout confirmed, so RESULT_OK is passed up to the host activity and the host is
        // closed.
        if (requestCode == CART_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ((AppCompatActivity) context).setResult(Activity.RESULT_OK);
            ((AppCompatActivity) context).finish();
        }
    }

    /* ----------------------  OWN FUNCTIONS  ----------------------- */

    // Search Request
    private void searchRequest() {
        // Show search progress
        progressBarSearch.setVisibility(View.VISIBLE);

        // A new query makes older ones stale, so requests still queued under TAG are cancelled
        // before sending.
        RequestQueue requestQueue = RequestHandler.getInstance(context).getRequestQueue();
        if(requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }

        VolleyRequest.searchDishes(context, search, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // A response arriving after the fragment is detached is ignored and touches no
                // views.
                if(isAdded()) {
                    try {
                        // A missing success key counts as false; then, or when data is absent, the
                        // list keeps its previous results.
                        boolean success = (response.has("success") && response.getBoolean("success"));
                        if (success) {
                            if (response.has("data")) {
                                // Get results Array
                                JSONArray dishArray = response.getJSONArray("data");

                                // Get dish from temp object
                                Dish dish = new Dish();
                                searchDishList.clear();
                                searchDishList.addAll(dish.setData(context, dishArray));

                                // Align this dish list with my cart dish list
                                DishHelper.alignDishList(context, searchDishList);

                                // Notify adapter
                                dishAdapter.notifyDataSetChanged();
                            }
                        }

                    } catch (Exception e) {
                        // Any parsing failure shows a general error and still reaches the line
                        // below that hides the progress bar.
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }

                    // Hide search progress
                    progressBarSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(isAdded()) {
                    // Network errors show the same general message and hide the search spinner.
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    progressBarSearch.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initList() {
        // The adapter gets this fragment as its add-dish listener, which leads to onAddDish.
        dishAdapter = new DishAdapter(context, searchDishList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewSearch.setLayoutManager(linearLayoutManager);
        recyclerViewSearch.setAdapter(dishAdapter);
        recyclerViewSearch.setHasFixedSize(true);
        recyclerViewSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Util.hideSoftKeyboard((AppCompatActivity) context);
                }
            }
        });
    }

    /**
     * A non-null dish adds its price to the running total; null rebuilds the total from a copy of
     * the application's dish list. Example: one dish at 5.00 with quantity 2 and one sauce at 0.50
     * gives 5.00*2 + 0.50*2 = 11.00; a dish with quantity 0 adds nothing.
     */
    private void calculateOrder(Dish addingDish) {
        if(addingDish != null) {
            totalOrder += addingDish.getDishFloatPrice();
        } else {
            // Clone ArrayList
            List<Dish> myDishList = new ArrayList<>(application.getMyDishList());
            totalOrder = 0;

            if(!myDishList.isEmpty()) {
                for (Dish dish : myDishList) {
                    if(dish.getDishQuantity() > 0) {
                        totalOrder += (dish.getDishFloatPrice() * dish.getDishQuantity());

                        for(Ingredient ingredient : dish.getSauceList()) {
                            totalOrder += (ingredient.getIngredientFloatPrice() * dish.getDishQuantity());
                        }
                        for(Ingredient ingredient : dish.getExtraList()) {
                            totalOrder += (ingredient.getIngredientFloatPrice() * dish.getDishQuantity());
                        }
                    }
                }
            }
        }

        // A zero total hides the whole order bar; a positive one shows it and checks the
        // free-delivery threshold.
        if(totalOrder > 0) {
            containerOrder.setVisibility(View.VISIBLE);
            textViewTotal.setText(Util.getPriceString(context, totalOrder));

            // getRestaurant must be non-null whenever the total is positive.
            float freeDeliveryCost = application.getRestaurant().getRestaurantFreeDeliveryCost();
            // A threshold of 0 or less shows no free-delivery message. Example: threshold 15.00
            // and total 11.00 leave 4.00 to go, while a total of 20.00 gives -5.00, clamped to 0,
            // which hides the message.
            if(freeDeliveryCost > 0) {
                float remaining = freeDeliveryCost - totalOrder;
                if(remaining < 0)
                    remaining = 0;

                if(remaining == 0) {
                    textViewFreeOrder.setText("");
                    containerFreeOrder.setVisibility(View.GONE);
                } else {
                    containerFreeOrder.setVisibility(View.VISIBLE);
                    textViewFreeOrder.setText(getString(R.string.free_order_placeholder, Util.getPriceString(context, remaining)));

                    // Set progress bar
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

    /**
     * Example: total 11.00 against 15.00 gives 1100 / 15 = 73.33, cast to 73; the cap keeps a
     * total above the threshold from passing 100.
     */
    private void setOrderProgress(float freeDeliveryCost) {
        // Set progress bar
        int progress = (int) ((totalOrder * 100) / freeDeliveryCost);
        if(progress > 100)
            progress = 100;
        progressBarOrder.setProgress(progress);
    }

    /**
     * Uses the bound views, so it runs only after ButterKnife.bind.
     */
    private void setCustomFont() {
        editTextSearch.setTypeface(fontHelper.getLightFont());
        textViewTotal.setTypeface(fontHelper.getMediumFont());
        textViewOrder.setTypeface(fontHelper.getSemiBoldFont());
    }
}
