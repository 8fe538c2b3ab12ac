/*
 * Lists recommended dishes of one type in a two-column grid, collects the ones the user taps with
 * a running total, and on the order button copies them into the order. newInstance passes the
 * dishes as a JSON array and the type in the arguments. onCreate parses them and takes the
 * restaurant from the host, which must be a CheckoutActivity. The adapter calls onAddDish, which
 * merges repeats by dish id in dishToAddList and adds the price to totalOrder. onClickOrder then
 * hands each collected dish to DishHelper and goes back.
 */
package it.elnetro.deleat.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.CheckoutActivity;
import it.elnetro.deleat.adapters.DetailDishAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.util.DishHelper;
import it.elnetro.deleat.util.Util;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecommendedDishFragment extends Fragment implements DetailDishAdapter.OnAddDishListener {

    private static final String TAG = RecommendedDishFragment.class.getSimpleName();

    private static final String OBJECT_EXTRA = "object";
    private static final String TYPE_EXTRA = "type";

    private DishHelper dishHelper;

    /**
     * recommendedList feeds the adapter; dishToAddList holds one copy per dish id, with its
     * quantity counting the taps.
     */
    private List<Dish> recommendedList = new ArrayList<>();
    private List<Dish> dishToAddList = new ArrayList<>();
    private Dish.Type dishType;
    private Restaurant restaurant;

    /**
     * Sum of the prices of every dish tapped since creation; it is shown only once it is above
     * zero.
     */
    private float totalOrder = 0f;

    @BindView(R.id.container_parent)
    protected RelativeLayout containerParent;
    @BindView(R.id.recyclerView_recommended)
    protected RecyclerView recyclerViewRecommended;
    @BindView(R.id.container_order)
    protected LinearLayout containerOrder;
    @BindView(R.id.textView_total)
    protected TextView textViewTotal;
    @BindView(R.id.btn_order)
    protected Button orderBtn;

    private Context context;
    private FontHelper fontHelper;

    public static RecommendedDishFragment newInstance(String object, Serializable type) {
        RecommendedDishFragment fragment = new RecommendedDishFragment();

        Bundle bundle = new Bundle();
        bundle.putString(OBJECT_EXTRA, object);
        bundle.putSerializable(TYPE_EXTRA, type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String object = bundle.getString(OBJECT_EXTRA);
            dishType = (Dish.Type) bundle.getSerializable(TYPE_EXTRA);

            //Dishes
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<Dish>>() {
            }.getType();

            // Gson returns null for a null or empty string, which leaves recommendedList empty.
            List<Dish> dishList = gson.fromJson(object, type);

            if (dishList != null) {
                recommendedList.clear();
                recommendedList.addAll(dishList);
            }
        }

        //Restaurant
        restaurant = ((CheckoutActivity) context).restaurant;

        // Both helpers need the context stored by onAttach, which runs before onCreate.
        dishHelper = new DishHelper(context);
        fontHelper = new FontHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommended_dish, container, false);
        ButterKnife.bind(this, view);

        textViewTotal.setTypeface(fontHelper.getMediumFont());
        orderBtn.setTypeface(fontHelper.getSemiBoldFont());

        initList();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // isAdded guards the casts of context to CheckoutActivity, whose toolbar is set up for
        // this screen.
        if (isAdded()) {
            ((CheckoutActivity) context).menuAction.setVisibility(View.GONE);
            ((CheckoutActivity) context).setToolbarBackIcon(R.drawable.ic_close);

            // Types other than DRINKS and CHEF keep whatever title the toolbar already has.
            if (dishType == Dish.Type.DRINKS) {
                ((CheckoutActivity) context).setToolbarTitle(getString(R.string.add_drinks));
            } else if (dishType == Dish.Type.CHEF) {
                ((CheckoutActivity) context).setToolbarTitle(getString(R.string.chef_recommendation));
            }
        }
    }

    @OnClick(R.id.btn_order)
    void onClickOrder() {
        // Each collected dish is written once with its merged quantity, and then the back press
        // leaves this screen.
        for (Dish dish : dishToAddList) {
            dishHelper.addDishToList(dish, true);
        }

        ((CheckoutActivity) context).onBackPressed();
    }

    @Override
    public void onAddDish(Dish dish) {
        addDishToList(dish);

        // Example: taps on dishes priced 3.50 and 2.00 give 5.50, which is formatted for the
        // restaurant by Util.getPriceString.
        totalOrder += dish.getDishFloatPrice();

        if (totalOrder > 0f) {
            textViewTotal.setText(Util.getPriceString(context, restaurant, totalOrder));

            // The order bar stays hidden until the first priced dish is added; after that, nothing
            // here hides it again.
            if (containerOrder.getVisibility() == View.GONE) {
                containerOrder.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addDishToList(Dish dish) {
        boolean isFoundDish = false;

        // Matches by dish id, so a second tap on the same dish raises the stored copy's quantity
        // by one instead of adding another entry.
        for (Dish d : dishToAddList) {
            if (d.getDishId().equals(dish.getDishId())) {
                d.setDishQuantity(d.getDishQuantity() + 1);
                isFoundDish = true;
                break;
            }
        }

        if (!isFoundDish) {
            // A copy: the adapter sets its own Dish back to quantity 1 on every "+"
            try {
                dishToAddList.add((Dish) dish.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    private void initList() {
        DetailDishAdapter detailDishAdapter = new DetailDishAdapter(context, recommendedList, dishType, this);
        // Set before the adapter is attached, so the first bind already sees it.
        detailDishAdapter.isDetailLayout = true;

        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recyclerViewRecommended.setLayoutManager(manager);
        recyclerViewRecommended.setAdapter(detailDishAdapter);
        // Tells RecyclerView that adapter changes don't alter its size, which saves layout passes.
        recyclerViewRecommended.setHasFixedSize(true);
    }
}
