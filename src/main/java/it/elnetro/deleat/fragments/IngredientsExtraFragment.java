/*
 * Lets the user browse and filter a list of extra ingredients received as JSON, then returns the
 * complete list as JSON to the host activity. Two lists cooperate. allIngredientList is the master
 * copy, and ingredientList is the list the adapter shows. Typing three or more characters (after
 * trimming) rebuilds ingredientList from the master by case-insensitive title match; anything
 * shorter restores the full list. The host must be a DetailActivity, because onResume casts the
 * context to it to change the toolbar.
 */
package it.elnetro.deleat.fragments;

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
import android.widget.Button;
import android.widget.EditText;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.adapters.IngredientAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Ingredient;
import it.elnetro.deleat.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IngredientsExtraFragment extends Fragment implements
        TextWatcher,
        TextView.OnEditorActionListener {

  private static final String TAG = IngredientsExtraFragment.class.getSimpleName();

  private Context context;

  @BindView(R.id.container_parent)
  protected RelativeLayout containerParent;

  @BindView(R.id.recyclerView_ingredient)
  protected RecyclerView recyclerViewIngredient;

  @BindView(R.id.editText_search)
  protected EditText editTextSearch;

  @BindView(R.id.btn_done)
  protected Button doneBtn;

  /**
   * This is the same instance handed to the adapter, so it is only ever cleared and refilled in
   * place, followed by notifyDataSetChanged.
   */
  private final List<Object> ingredientList = new ArrayList<>();
  /**
   * The Done button serializes this list, not the filtered one, so an active search never drops
   * items from the result. Both lists hold the same Ingredient objects, so changes made to an item
   * while it is shown appear here too.
   */
  private final List<Ingredient> allIngredientList = new ArrayList<>();

  private IngredientAdapter ingredientAdapter;

  private FontHelper fontHelper;

  public IngredientsExtraFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param ingredients JSON list of ingredients.
   * @return              A new instance of fragment IngredientsExtraFragment.
   */
  public static IngredientsExtraFragment newInstance(String ingredients) {
    IngredientsExtraFragment fragment = new IngredientsExtraFragment();
    Bundle args = new Bundle();
    // "object" is also the key under which onClickDone returns the list.
    args.putString("object", ingredients);
    fragment.setArguments(args);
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
    if(bundle != null) {
      // A missing argument or the JSON text null makes fromJson return null. The null check then
      // leaves both lists empty.
      String ingredients = bundle.getString("object");
      // Parse extra ingredient list
      Type type = new TypeToken<ArrayList<Ingredient>>() {}.getType();
      List<Ingredient> list = new Gson().fromJson(ingredients, type);
      if(list != null) {
        ingredientList.clear();
        ingredientList.addAll(list);
        // Save original list for search and adding items
        allIngredientList.clear();
        allIngredientList.addAll(list);
      }
    }

    fontHelper = new FontHelper(context);
  }

  @Override
  public View onCreateView(
          @NonNull LayoutInflater inflater,
          @Nullable ViewGroup container,
          @Nullable Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    View root = inflater.inflate(R.layout.fragment_ingredients_extra, container, false);
    ButterKnife.bind(this, root);

    // Set custom fonts
    editTextSearch.setTypeface(fontHelper.getLightFont());
    doneBtn.setTypeface(fontHelper.getSemiBoldFont());
    // Set hint
    editTextSearch.setHint(R.string.search_extra);

    // initList must run before the text listener is attached, because onTextChanged calls
    // ingredientAdapter.
    initList();

    // Init textWatcher for search input
    editTextSearch.addTextChangedListener(this);
    editTextSearch.setOnEditorActionListener(this);

    return root;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Update activity title
    if(isAdded()) {
      ((DetailActivity) context).appBarLayout.setElevation(0);
      ((DetailActivity) context).appBarLayout.setStateListAnimator(null);
      ((DetailActivity) context).setToolbarBackIcon(R.drawable.ic_close);
      ((DetailActivity) context).setToolbarTitle(getString(R.string.ingredients_extra));
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Remove textWatcher listener
    editTextSearch.removeTextChangedListener(this);
  }

  @OnClick(R.id.btn_done)
  void onClickDone() {
    // Send back to previous activity with all ingredients in the list
    Intent intent = new Intent();
    // The full master list is written as JSON under the same "object" key used for the input.
    intent.putExtra("object", new Gson().toJson(allIngredientList));
    ((AppCompatActivity) context).setResult(AppCompatActivity.RESULT_OK, intent);
    ((AppCompatActivity) context).finish();
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Get query
    String query = s.toString().trim();
    // Check if query is valid to be executed
    if(query.length() > 2) {
      // Search from all items
      searchFromList(query);
    } else {
      // Show all items
      ingredientList.clear();
      ingredientList.addAll(allIngredientList);
      ingredientAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    if(actionId == EditorInfo.IME_ACTION_SEARCH) {
      // Clear focus
      editTextSearch.clearFocus();
      // Hide keyboard
      Util.hideSoftKeyboard((AppCompatActivity) context);
    }
    // Returning false leaves the default editor-action handling in place after the keyboard is
    // hidden.
    return false;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void afterTextChanged(Editable s) {}

  private void searchFromList(String query) {
    // Clear list
    ingredientList.clear();
    // Loop into all ingredients
    for(Ingredient ingredient : allIngredientList) {
      // The match is a case-insensitive substring test, so the query "TOM" matches a title of
      // "Tomato".
      if(ingredient.getIngredientTitle().toLowerCase().contains(query.toLowerCase())) {
        // Add item if title matches the query
        ingredientList.add(ingredient);
      }
    }
    // Update list
    ingredientAdapter.notifyDataSetChanged();
  }

  // --- Init ingredients list ---
  private void initList() {
    // The adapter gets the shown list, not the master, so filtering changes what it displays.
    ingredientAdapter = new IngredientAdapter(context, ingredientList, true, null);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    recyclerViewIngredient.setLayoutManager(linearLayoutManager);
    recyclerViewIngredient.setAdapter(ingredientAdapter);
    // Declares that the RecyclerView's own size does not change with adapter content, so refilling
    // the list does not force a new layout of the parent.
    recyclerViewIngredient.setHasFixedSize(true);

    recyclerViewIngredient.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Hiding the keyboard when a drag starts frees screen space for the list.
        if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          // Hide keyboard if opened
          Util.hideSoftKeyboard((AppCompatActivity) context);
        }
      }
    });
  }
  // --- End list section ---
}
