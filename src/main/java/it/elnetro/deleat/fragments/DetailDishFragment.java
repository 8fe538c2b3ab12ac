/*
 * Shows the detail page of one dish and lets the user set quantity, sauces and extras before
 * adding it to the order. The dish comes in as JSON in the fragment arguments and is parsed in
 * onCreate. After the views are bound, setData fetches the full detail over the network and fills
 * four lists (ingredients, sauces, extras, allergens), each shown by its own IngredientAdapter; a
 * nonempty list holds a header String at index 0 followed by Ingredient items. The running price
 * totalOrder is rebuilt by calculateOrder after quantity or extra changes, and is shifted in steps
 * by onIngredientClick when a sauce is toggled. Extras are picked in a separate DetailActivity
 * started for a result. Ordering writes the chosen lists back into the dish, passes it to
 * DishHelper and closes the host activity, which must be a DetailActivity because the code casts
 * to it.
 */
package it.elnetro.deleat.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.elnetro.deleat.DeleatApplication;
import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.adapters.IngredientAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.graphics.SquareImageView;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Ingredient;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.net.RequestHandler;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.DishHelper;
import it.elnetro.deleat.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailDishFragment extends Fragment implements IngredientAdapter.OnIngredientClickListener {

    private static final String TAG = DetailDishFragment.class.getSimpleName();
    /**
     * Lets onActivityResult recognise the result that comes back from the extras picker started in
     * onAddExtra.
     */
    private static final int EXTRA_REQUEST_CODE = 123;

    // Objects
    private Context context;
    private FontHelper fontHelper;
    /**
     * Read from the application in onCreate and may be null; when present, its default flag hides
     * the quantity and total rows in setData.
     */
    private Restaurant restaurant;
    private DishHelper dishHelper;
    /**
     * Stays null when the fragment has no arguments; the click handlers check for null before
     * using it.
     */
    private Dish dish;
    /**
     * All four adapters wrap the list fields below by reference, so code changes a list and then
     * calls notifyDataSetChanged on the matching adapter.
     */
    private IngredientAdapter ingredientAdapter;
    private IngredientAdapter sauceAdapter;
    private IngredientAdapter extraAdapter;
    private IngredientAdapter allergenAdapter;

    // UI
    @BindView(R.id.container_back_btn) protected RelativeLayout containerBackBtn;
    @BindView(R.id.container_progress) protected RelativeLayout containerProgress;
    @BindView(R.id.container_parent) protected LinearLayout containerParent;
    @BindView(R.id.container_page) protected RelativeLayout containerPage;
    @BindView(R.id.container_header) protected FrameLayout containerHeader;
    @BindView(R.id.container_extra) protected LinearLayout containerExtra;
    @BindView(R.id.dish_photo) protected SquareImageView dishPhoto;
    @BindView(R.id.dish_title) protected TextView dishTitle;
    @BindView(R.id.textView_dish_count) protected TextView textViewDishCount;
    @BindView(R.id.textView_total) protected TextView textViewTotal;
    @BindView(R.id.dish_long_description) protected TextView dishLongDescription;
    @BindView(R.id.recyclerView_ingredient) protected RecyclerView recyclerViewIngredient;
    @BindView(R.id.recyclerView_sauce) protected RecyclerView recyclerViewSauce;
    @BindView(R.id.recyclerView_extra) protected RecyclerView recyclerViewExtra;
    @BindView(R.id.recyclerView_allergens) protected RecyclerView recyclerViewAllergens;
    @BindView(R.id.textView_add_extra) protected TextView textViewAddExtra;
    @BindView(R.id.btn_order) protected Button orderBtn;

    // Variables
    private float totalOrder = 0;
    /**
     * Typed as Object because a list can hold a header String followed by Ingredient items; every
     * loop over these lists filters with instanceof.
     */
    private final List<Object> ingredientList = new ArrayList<>();
    private final List<Object> sauceList = new ArrayList<>();
    /**
     * Holds every extra the dish offers, selected or not, and is what gets sent to the picker;
     * extraList holds only the header and copies of the selected extras shown on this page.
     */
    private final List<Ingredient> completeExtraList = new ArrayList<>();
    private final List<Object> extraList = new ArrayList<>();
    private final List<Object> allergenList = new ArrayList<>();

    /**
     * The JSON is stored under the key "object", which is the same key onCreate reads back.
     */
    public static DetailDishFragment newInstance(String dishJson){
        DetailDishFragment fragment = new DetailDishFragment();
        Bundle bundle = new Bundle();
        bundle.putString("object", dishJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This context is later cast to DetailActivity and AppCompatActivity, so the fragment
        // works only inside such an activity.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, dish stays null and setData ends by showing the general error
        // snackbar.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String dishJson = bundle.getString("object");
            Gson gson = new Gson();
            dish = gson.fromJson(dishJson, Dish.class);
        }

        // Relies on onAttach having already stored the context, which the fragment lifecycle
        // ensures before onCreate runs.
        DeleatApplication application = (DeleatApplication)context.getApplicationContext();
        restaurant = application.getRestaurant();

        fontHelper = new FontHelper(context);
        dishHelper = new DishHelper(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_dish, container, false);
        // Must run before setCustomFont and initList, since both use the bound views.
        ButterKnife.bind(this, view);
        Util.setStatusBarPaddingTop((AppCompatActivity)context, containerBackBtn);
        setCustomFont();
        // The adapters must exist before setData's callback calls notifyDataSetChanged on them.
        initList();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page stays hidden until the detail request succeeds, and setData makes it visible
        // again.
        containerPage.setVisibility(View.GONE);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title comes from the dish given in the arguments, not from the fetched detail.
        if(isAdded() && dish != null) {
            ((DetailActivity)context).setToolbarTitle(dish.getDishTitle());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancelAll(this) removes queued requests whose tag is this fragment; the callbacks in
        // setData also check isAdded in case a response still arrives.
        RequestQueue requestQueue = RequestHandler.getInstance(context).getRequestQueue();
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }

    @OnClick(R.id.container_back_btn)
    void onClickClose() {
        ((DetailActivity)context).onBackPressed();
    }

    @OnClick(R.id.textView_add_extra)
    void onAddExtra() {
        // The full list, including unselected extras, is sent so the picker can show the current
        // state of every option.
        Gson gson = new Gson();
        String json = gson.toJson(completeExtraList);
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("result", "DetailExtraIngredients");
        intent.putExtra("object", json);
        startActivityForResult(intent, EXTRA_REQUEST_CODE);
    }

    @OnClick(R.id.textView_minus)
    void onClickMinus() {
        // Quantity never drops below 1: at 1, a minus tap does nothing.
        if(dish != null && dish.getDishQuantity() > 1) {
            dish.setDishQuantity(dish.getDishQuantity() - 1);
            textViewDishCount.setText(String.valueOf(dish.getDishQuantity()));
            calculateOrder();
        }
    }

    @OnClick(R.id.textView_more)
    void onClickPlus() {
        if(dish != null) {
            // Quantity has no upper bound here.
            dish.setDishQuantity(dish.getDishQuantity() + 1);
            textViewDishCount.setText(String.valueOf(dish.getDishQuantity()));
            calculateOrder();
        }
    }

    @OnClick(R.id.btn_order)
    void onClickOrder() {
        // Base ingredients are kept where the selected flag is false, while sauces and extras are
        // kept where it is true; the header strings are dropped by generateIngredientList.
        if(dish != null) {
            dish.setIngredientList(generateIngredientList(ingredientList, false));
            dish.setSauceList(generateIngredientList(sauceList, true));
            dish.setExtraList(generateIngredientList(extraList, true));

            // The dish, with its quantity and filtered lists, is handed on before the host
            // activity is finished.
            dishHelper.addDishToList(dish, true);

            ((AppCompatActivity)context).finish();
        }
    }

    @Override
    public void onIngredientClick(Ingredient ingredient) {
        if(ingredient.isIngredientSelected()) {
            totalOrder += (ingredient.getIngredientFloatPrice() * dish.getDishQuantity());
        } else {
            totalOrder -= (ingredient.getIngredientFloatPrice() * dish.getDishQuantity());
        }
        textViewTotal.setText(Util.getPriceString(context, totalOrder));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed: the right request code, an OK result, and an intent that
        // can carry the JSON.
        if(requestCode == EXTRA_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String extraJson = data.getStringExtra("object");
            Gson gson = new Gson();
            // A TypeToken keeps the generic list type so Gson builds Ingredient objects instead of
            // plain maps.
            Type type = new TypeToken<ArrayList<Ingredient>>() { }.getType();
            List<Ingredient> ingredients = gson.fromJson(extraJson, type);
            // A null extraAdapter means the views were never built, so there is nothing to
            // refresh.
            if(ingredients != null && extraAdapter != null) {

                // update extra list
                completeExtraList.clear();
                completeExtraList.addAll(ingredients);

                extraList.clear();
                // The header is re-added first so it stays at index 0 even when no extra is
                // selected.
                extraList.add(getString(R.string.ingredients_extra));
                for (Ingredient extra : completeExtraList) {
                    if(extra.isIngredientSelected()) {
                        // Copies are shown, marked not editable, so the rows on this page are
                        // separate objects from the entries kept in completeExtraList.
                        Ingredient copy = new Ingredient();
                        copy.setIngredientId(extra.getIngredientId());
                        copy.setIngredientTitle(extra.getIngredientTitle());
                        copy.setIngredientPrice(extra.getIngredientPrice());
                        copy.setIngredientFloatPrice(extra.getIngredientFloatPrice());
                        copy.setIngredientSelected(extra.isIngredientSelected());
                        copy.setIngredientEditable(false);
                        extraList.add(copy);
                    }
                }

                extraAdapter.notifyDataSetChanged();
                // The total is rebuilt from scratch because the set of selected extras may have
                // changed completely.
                calculateOrder();
            }
        }
    }

    /** Retrieve data from JSON and update current List **/
    private void setData() {
        // Shows the progress view, requests the dish detail by dish id and menu id, then fills the
        // views and lists in the callback.
        if(dish != null) {
            containerProgress.setVisibility(View.VISIBLE);
            VolleyRequest.getDetailDish(context, dish.getDishId(), dish.getDishMenuId(), new VolleyCallback() {
                @Override
                public void onSuccessResponse(JSONObject jsonObject) {
                    if(isAdded()) {
                        try {
                            // A response counts as valid only when "success" is true and "data" is
                            // present; anything else shows the general error snackbar.
                            if (jsonObject.has("success") && jsonObject.getBoolean("success") && jsonObject.has("data")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // Copies the detail fields and the four lists from the response
                                // into the dish before any view reads them.
                                dish.setDataDetail(context, dataObject);

                                // graphics
                                if(!Util.isEmpty(dish.getDishPhoto())) {

                                    ((DetailActivity)context).appBarLayout.setVisibility(View.GONE);
                                    // With a photo, the activity's app bar is hidden and the photo
                                    // header takes its place; the placeholder also covers a failed
                                    // load.
                                    Glide.with(context).load(dish.getDishPhoto())
                                            .placeholder(R.drawable.image_placeholder)
                                            .error(R.drawable.image_placeholder)
                                            .centerCrop()
                                            .dontAnimate()
                                            .into(dishPhoto);
                                } else {
                                    // Without a photo, the whole header area is removed.
                                    containerHeader.setVisibility(View.GONE);
                                }

                                if(!Util.isEmpty(dish.getDishTitle())) {
                                    dishTitle.setText(dish.getDishTitle());
                                }

                                if(!Util.isEmpty(dish.getDishLongDescription())) {
                                    dishLongDescription.setText(dish.getDishLongDescription());
                                } else {
                                    dishLongDescription.setVisibility(View.GONE);
                                }

                                // The total is seeded from the dish price only when a price string
                                // exists; otherwise it keeps its current value, which is 0 on a
                                // first load.
                                if(!Util.isEmpty(dish.getDishPrice())) {
                                    textViewTotal.setText(dish.getDishPrice());
                                    totalOrder = dish.getDishFloatPrice();
                                }

                                // Each load resets quantity to 1, so the seeded total matches one
                                // dish.
                                dish.setDishQuantity(1);
                                textViewDishCount.setText(String.valueOf(dish.getDishQuantity()));

                                ingredientList.clear();
                                // The header is added only for a nonempty list, so an empty list
                                // shows no rows at all.
                                if(!dish.getIngredientList().isEmpty()) {
                                    ingredientList.add(getString(R.string.ingredients));
                                    ingredientList.addAll(dish.getIngredientList());
                                }
                                ingredientAdapter.notifyDataSetChanged();

                                sauceList.clear();
                                if(!dish.getSauceList().isEmpty()) {
                                    sauceList.add(getString(R.string.add_sauce));
                                    sauceList.addAll(dish.getSauceList());
                                }
                                sauceAdapter.notifyDataSetChanged();

                                extraList.clear();
                                completeExtraList.clear();
                                // At first only the header goes into extraList; the selected
                                // extras are added later from the picker result. With no extras at
                                // all, the add-extra button is hidden.
                                if(!dish.getExtraList().isEmpty()) {
                                    extraList.add(getString(R.string.ingredients_extra));
                                    completeExtraList.addAll(dish.getExtraList());
                                } else {
                                    textViewAddExtra.setVisibility(View.GONE);
                                }
                                extraAdapter.notifyDataSetChanged();

                                allergenList.clear();
                                if(!dish.getAllergenList().isEmpty()) {
                                    allergenList.add(getString(R.string.allergens));
                                    allergenList.addAll(dish.getAllergenList());
                                }
                                allergenAdapter.notifyDataSetChanged();

                                // For a default restaurant, the rows holding the dish count and
                                // the total are both hidden.
                                if(restaurant != null) {
                                    View view = (ViewGroup)textViewDishCount.getParent();
                                    view.setVisibility(restaurant.isRestaurantDefault() ? View.GONE : View.VISIBLE);
                                    View viewTotal = (ViewGroup)textViewTotal.getParent();
                                    viewTotal.setVisibility(restaurant.isRestaurantDefault() ? View.GONE : View.VISIBLE);
                                }

                                containerPage.setVisibility(View.VISIBLE);
                                containerProgress.setVisibility(View.GONE);
                            } else {
                                Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                containerProgress.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Any exception, JSON parsing included, leads to the same error
                            // snackbar and hides the progress view.
                            e.printStackTrace();
                            Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                            containerProgress.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network failure is handled like an invalid response; the isAdded check
                    // avoids touching views after the fragment has been detached.
                    if(isAdded()) {
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                        containerProgress.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // In this branch the progress view was never shown, so only the snackbar is needed.
            if(isAdded()) {
                Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /** Init all the lists and set the Adapter **/
    private void initList() {

        // Only the ingredient adapter turns on the edit button, and only the sauce adapter gets
        // the true flag and this fragment as its click listener.
        ingredientAdapter = new IngredientAdapter(context, ingredientList, false, null);
        ingredientAdapter.enableEditButton = true;
        RecyclerView.LayoutManager ingredientLayoutManager = new LinearLayoutManager(context);
        recyclerViewIngredient.setLayoutManager(ingredientLayoutManager);
        recyclerViewIngredient.setAdapter(ingredientAdapter);
        // Each list has nested scrolling turned off, and the same setup repeats for the sauce,
        // extra and allergen lists below.
        recyclerViewIngredient.setNestedScrollingEnabled(false);

        sauceAdapter = new IngredientAdapter(context, sauceList, true, this);
        RecyclerView.LayoutManager sauceLayoutManager = new LinearLayoutManager(context);
        recyclerViewSauce.setLayoutManager(sauceLayoutManager);
        recyclerViewSauce.setAdapter(sauceAdapter);
        recyclerViewSauce.setNestedScrollingEnabled(false);

        extraAdapter = new IngredientAdapter(context, extraList, false, null);
        RecyclerView.LayoutManager extraLayoutManager = new LinearLayoutManager(context);
        recyclerViewExtra.setLayoutManager(extraLayoutManager);
        recyclerViewExtra.setAdapter(extraAdapter);
        recyclerViewExtra.setNestedScrollingEnabled(false);

        allergenAdapter = new IngredientAdapter(context, allergenList, false, null);
        RecyclerView.LayoutManager allergenLayoutManager = new LinearLayoutManager(context);
        recyclerViewAllergens.setLayoutManager(allergenLayoutManager);
        recyclerViewAllergens.setAdapter(allergenAdapter);
        recyclerViewAllergens.setNestedScrollingEnabled(false);
    }

    /** Amount calcolation required after click action on row with Price and amount **/
    private void calculateOrder() {
        // Total = (dish price + selected sauce prices + selected extra prices) × quantity; base
        // ingredients add nothing. Example: dish 8.00, one selected 0.50 sauce, one selected 1.00
        // extra, quantity 2 gives 16.00 + 1.00 + 2.00 = 19.00.
        totalOrder = dish.getDishFloatPrice() * dish.getDishQuantity();
        for(Object object : sauceList) {
            if(object instanceof Ingredient) {
                Ingredient ingredient = (Ingredient) object;
                if(ingredient.isIngredientSelected()) {
                    totalOrder += (ingredient.getIngredientFloatPrice() * dish.getDishQuantity());
                }
            }
        }

        for(Object object : extraList) {
            if(object instanceof Ingredient) {
                Ingredient ingredient = (Ingredient) object;
                if(ingredient.isIngredientSelected()) {
                    totalOrder += (ingredient.getIngredientFloatPrice() * dish.getDishQuantity());
                }
            }
        }
        // Formatting goes through Util.getPriceString, and onIngredientClick uses the same call.
        textViewTotal.setText(Util.getPriceString(context, totalOrder));
    }

    /** Generate ingredient list **/
    private List<Ingredient> generateIngredientList(List<Object> list, boolean selected) {
        List<Ingredient> ingredients = new ArrayList<>();
        for(Object object : list) {
            if(object instanceof Ingredient) {
                Ingredient ingredient = (Ingredient) object;
                if(ingredient.isIngredientSelected() == selected) {
                    ingredients.add(ingredient);
                }
            }
        }
        return ingredients;
    }

    /** Set the custom fonts **/
    private void setCustomFont() {
        // The title and order button use the semi-bold font, and the other text uses the medium
        // font.
        dishTitle.setTypeface(fontHelper.getSemiBoldFont());
        textViewAddExtra.setTypeface(fontHelper.getMediumFont());
        textViewDishCount.setTypeface(fontHelper.getMediumFont());
        textViewTotal.setTypeface(fontHelper.getMediumFont());
        orderBtn.setTypeface(fontHelper.getSemiBoldFont());
    }
}
