/*
 * Shows one single-screen section, chosen by the intent, inside a shared toolbar layout. onCreate
 * reads SECTION_EXTRA, creates the matching fragment and places it in the container with no
 * back-stack entry. It passes OBJECT_EXTRA as a string to the sections that take one and
 * BOOLEAN_EXTRA to the address list. Fragments change the toolbar through setToolbarTitle and
 * setToolbarBackIcon and swap screens through replaceFragment. The toolbar action is used only by
 * the cuisine section.
 */
package it.elnetro.deleat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import it.elnetro.deleat.R;
import it.elnetro.deleat.fragments.AddressFormFragment;
import it.elnetro.deleat.fragments.AddressListFragment;
import it.elnetro.deleat.fragments.ChangePasswordFragment;
import it.elnetro.deleat.fragments.DetailCuisineFragment;
import it.elnetro.deleat.fragments.DetailDishFragment;
import it.elnetro.deleat.fragments.DetailOrderFragment;
import it.elnetro.deleat.fragments.IngredientsExtraFragment;
import it.elnetro.deleat.fragments.LoginChoiceFragment;
import it.elnetro.deleat.fragments.NotificationListFragment;
import it.elnetro.deleat.fragments.SearchAddressFragment;
import it.elnetro.deleat.fragments.SearchFragment;
import it.elnetro.deleat.fragments.UserDetailFragment;
import it.elnetro.deleat.graphics.CustomInsetsLayout;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.util.Preferences;
import it.elnetro.deleat.util.Util;

public class DetailActivity extends AppCompatActivity {
    private static final String TAG = DetailActivity.class.getSimpleName();

    /**
     * Key whose string value selects the section; the DETAIL_ constants below are the values the
     * switch recognises.
     */
    public static final String SECTION_EXTRA = "result";
    public static final String DETAIL_DISH = "DetailDish";
    public static final String DETAIL_CUISINE = "DetailCuisine";
    public static final String DETAIL_SEARCH = "DetailSearch";
    public static final String DETAIL_LOGIN = "DetailLogin";
    public static final String DETAIL_SEARCH_ADDRESS = "DetailSearchAddress";
    public static final String DETAIL_LIST_ADDRESS = "DetailListAddress";
    public static final String DETAIL_INSERT_ADDRESS = "DetailInsertAddress";
    public static final String DETAIL_EXTRA_INGREDIENTS = "DetailExtraIngredients";
    public static final String DETAIL_ORDER = "DetailOrder";
    public static final String DETAIL_YOUR_DETAIL = "DetailYourDetail";
    public static final String DETAIL_CHANGE_PASSWORD = "DetailChangePassword";
    public static final String DETAIL_NOTIFICATION = "DetailNotification";

    /**
     * String handed unchanged to the chosen section's factory method; its content is whatever that
     * fragment reads.
     */
    public static final String OBJECT_EXTRA = "object";
    /**
     * Read only by the address-list section, and it defaults to false when absent.
     */
    public static final String BOOLEAN_EXTRA = "boolean";

    @BindView(R.id.container_root)
    protected CustomInsetsLayout containerRoot;
    @BindView(R.id.appbar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.menu_back)
    protected ImageView menuBack;
    @BindView(R.id.textView_title)
    protected TextView textViewTitle;
    @BindView(R.id.container_action)
    protected LinearLayout containerAction;
    @BindView(R.id.menu_action)
    public ImageView menuAction;

    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Util.setCompatSystemUiVisibility(this);

        ButterKnife.bind(this);

        // actionbar
        setSupportActionBar(toolbar);

        // show back icon
        menuBack.setVisibility(View.VISIBLE);

        Util.setStatusBarPaddingTop(this, appBarLayout);

        FontHelper fontHelper = new FontHelper(this);
        textViewTitle.setTypeface(fontHelper.getSemiBoldFont());

        fragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();

        // A missing intent closes the screen. Without SECTION_EXTRA the screen stays open with an
        // error message and no fragment.
        if (intent == null) {
            finish();
        } else if (intent.hasExtra(SECTION_EXTRA)) {

            // A section name that matches no case leaves the container empty and shows no message.
            // Every section is added without a back-stack entry, so Back from it closes the
            // activity.
            switch (intent.getStringExtra(SECTION_EXTRA)) {
                case DETAIL_SEARCH_ADDRESS:
                    replaceFragment(new SearchAddressFragment(), false);
                    break;

                case DETAIL_SEARCH:
                    // OBJECT_EXTRA can be absent here, because the search opened from the cuisine
                    // toolbar action sets only the section; newInstance then receives null.
                    replaceFragment(SearchFragment.newInstance(intent.getStringExtra(OBJECT_EXTRA)), false);
                    break;

                case DETAIL_CUISINE:
                    replaceFragment(DetailCuisineFragment.newInstance(intent.getStringExtra(OBJECT_EXTRA)), false);
                    break;

                case DETAIL_DISH:
                    replaceFragment(DetailDishFragment.newInstance(intent.getStringExtra(OBJECT_EXTRA)), false);
                    break;

                case DETAIL_EXTRA_INGREDIENTS:
                    replaceFragment(IngredientsExtraFragment.newInstance(intent.getStringExtra(OBJECT_EXTRA)), false);
                    break;

                case DETAIL_LOGIN:
                    replaceFragment(new LoginChoiceFragment(), false);
                    break;

                case DETAIL_INSERT_ADDRESS:
                    replaceFragment(new AddressFormFragment(true), false);
                    break;

                case DETAIL_LIST_ADDRESS:
                    // The flag goes unchanged into the list fragment's constructor, and callers
                    // that omit the extra get false.
                    boolean checkoutAddress = intent.getBooleanExtra(BOOLEAN_EXTRA, false);
                    replaceFragment(new AddressListFragment(checkoutAddress), false);
                    break;

                case DETAIL_ORDER:
                    replaceFragment(DetailOrderFragment.newInstance(intent.getStringExtra(OBJECT_EXTRA)), false);
                    break;

                case DETAIL_YOUR_DETAIL:
                    replaceFragment(new UserDetailFragment(), false);
                    break;

                case DETAIL_CHANGE_PASSWORD:
                    replaceFragment(new ChangePasswordFragment(), false);
                    break;

                case DETAIL_NOTIFICATION:
                    replaceFragment(new NotificationListFragment(), false);
                    break;
            }
        } else {
            Snackbar.make(containerRoot, R.string.general_error, Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Preferences is initialised again with this activity on every resume.
        Preferences.init(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.menu_back)
    void onClickBack() {
        onBackPressed();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.menu_action)
    void onClickAction() {
        // Whatever fragment fills the container at the moment of the tap decides whether the
        // action does anything.
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);

        // The action only applies to the cuisine screen: it opens another DetailActivity in search
        // mode. It is started from the fragment, so the result with SEARCH_DISH_REQUEST_CODE goes
        // to the fragment's onActivityResult.
        if (fragment instanceof DetailCuisineFragment) {
            Intent intent = new Intent(DetailActivity.this, DetailActivity.class);
            intent.putExtra(SECTION_EXTRA, DETAIL_SEARCH);

            fragment.startActivityForResult(intent, DetailCuisineFragment.SEARCH_DISH_REQUEST_CODE);
        }

    }

    public void setToolbarTitle(String title) {
        textViewTitle.setText(title);
    }

    /**
     * Takes a drawable resource id. Only the icon changes; the back view keeps its visibility and
     * click handler.
     */
    public void setToolbarBackIcon(int drawableMenu) {
        menuBack.setImageDrawable(ContextCompat.getDrawable(this, drawableMenu));
    }

    /**
     * With addToBackstack, the replacement slides in and Back restores the previous fragment.
     * Without it, the old fragment is discarded with no animation. commit is asynchronous, so the
     * fragment is attached on a later main-thread pass.
     */
    public void replaceFragment(final Fragment fragment, final boolean addToBackstack) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (addToBackstack) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
        } else
            transaction.replace(R.id.container, fragment);

        // Committing after the activity has saved its state throws, so callers must swap fragments
        // while the screen is active.
        transaction.commit();

    }

}
