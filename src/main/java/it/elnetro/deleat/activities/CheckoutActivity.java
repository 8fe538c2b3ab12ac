/*
 * Hosts the cart and checkout screens for one restaurant, which arrives as JSON. onCreate decodes
 * the restaurant into a public field that the fragments read, then shows the cart with no
 * back-stack entry. After a successful login started with CartFragment's request code,
 * onActivityResult pushes the checkout screen onto the back stack. The toolbar action asks before
 * it empties the cart and closes the screen. isLoggedUser looks for an account of the app's type
 * each time it is called.
 */
package it.elnetro.deleat.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.google.gson.Gson;

import it.elnetro.deleat.R;
import it.elnetro.deleat.fragments.CartFragment;
import it.elnetro.deleat.fragments.CheckoutFragment;
import it.elnetro.deleat.graphics.CustomInsetsLayout;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.util.DishHelper;
import it.elnetro.deleat.util.Preferences;
import it.elnetro.deleat.util.Util;

public class CheckoutActivity extends AppCompatActivity {

    private static final String TAG = CheckoutActivity.class.getSimpleName();

    public static final String OBJECT_EXTRA = "object";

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

    AccountManager accountManager;
    /**
     * Refreshed by each isLoggedUser call and holds the accounts of the app's type found most
     * recently.
     */
    Account[] accounts;

    /**
     * Null until onCreate decodes OBJECT_EXTRA, and it stays null when that extra is absent.
     */
    public Restaurant restaurant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: on a re-creation super.onCreate brings back the cart, which asks isLoggedUser.
        accountManager = AccountManager.get(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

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

        // With no intent the activity closes. Without the restaurant extra it stays open with an
        // error message and an empty container.
        if (intent == null) {
            finish();
        } else if (intent.hasExtra(OBJECT_EXTRA)) {
            String restaurantJson = intent.getStringExtra(OBJECT_EXTRA);

            restaurant = new Gson().fromJson(restaurantJson, Restaurant.class);

            // The cart is added without a back-stack entry, so Back from the cart leaves the
            // activity instead of revealing an empty container.
            replaceFragment(new CartFragment(), false);

        } else {
            Snackbar.make(containerRoot, R.string.general_error, Snackbar.LENGTH_LONG).show();
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // Preferences is initialised again with this activity each time the screen comes back to
        // the foreground.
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
        // The action does something only while the cart fills the container; with any other
        // fragment shown, the tap is ignored.
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);

        if (fragment instanceof CartFragment) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setCustomTitle(Util.getCustomTitleAlert(this, getString(R.string.warning), false));
            builder.setMessage(R.string.clear_cart_msg);
            builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                // The stored dishes are cleared before finishing, so the cart is empty the next
                // time it opens.
                DishHelper.clearDishList(CheckoutActivity.this);
                finish();

            });
            builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());

            AlertDialog alert = builder.create();
            alert.show();
            Util.setCustomViewAlert(alert);
        }

    }

    public void setToolbarTitle(String title) {
        textViewTitle.setText(title);
    }

    public void setToolbarBackIcon(int drawableMenu) {
        menuBack.setImageDrawable(ContextCompat.getDrawable(this, drawableMenu));
    }

    /**
     * AccountManager is queried on every call, so an account added by a login in another screen
     * counts from the next call on. The result is true only when at least one account of type
     * "it.elnetro.deleat" exists.
     */
    public boolean isLoggedUser() {
        accounts = accountManager.getAccountsByType("it.elnetro.deleat");
        return accounts.length > 0;
    }

    /**
     * Back-stack replacements get slide animations for entering, leaving and popping. Plain
     * replacements get none and discard the old fragment. commit is asynchronous, so the new
     * fragment appears only when the transaction runs on the main thread.
     */
    public void replaceFragment(final Fragment fragment, final boolean addToBackstack) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (addToBackstack) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
        } else
            transaction.replace(R.id.container, fragment);

        transaction.commit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // back from login
        if (requestCode == CartFragment.LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            // Checkout is pushed onto the back stack, so Back returns to the cart. Any other
            // request code, or a cancelled login, leaves the cart on screen.
            replaceFragment(new CheckoutFragment(), true);
        }

    }

}
