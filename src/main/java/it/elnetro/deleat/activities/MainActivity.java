package it.elnetro.deleat.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.elnetro.deleat.R;
import it.elnetro.deleat.adapters.SectionPagerAdapter;
import it.elnetro.deleat.fragments.TabCouponFragment;
import it.elnetro.deleat.fragments.TabCuisineFragment;
import it.elnetro.deleat.fragments.TabInfoFragment;
import it.elnetro.deleat.fragments.TabOrderFragment;
import it.elnetro.deleat.fragments.TabProfileFragment;
import it.elnetro.deleat.util.Preferences;
import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the five main tabs in a pager with an icon tab bar. Each tab brings its own toolbar and
 * sets it as the support action bar, so this activity has none. The device position arrives in
 * the "location" extra, on the first start and again through onNewIntent.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    public static final String LOCATION_EXTRA = "location";

    /**
     * Pages, titles and icons share positions. selectTabSection finds a page by its title id, so
     * every title must be different.
     */
    private final int[] tabTitles = new int[]{
            R.string.tab_home,
            R.string.tab_orders,
            R.string.tab_discounts,
            R.string.tab_profile,
            R.string.tab_info
    };

    private final int[] tabIcons = new int[]{
            R.drawable.ic_tab_home,
            R.drawable.ic_tab_orders,
            R.drawable.ic_tab_discounts,
            R.drawable.ic_tab_profile,
            R.drawable.ic_tab_info
    };

    private final List<Fragment> fragmentList = new ArrayList<Fragment>() {{
        add(new TabCuisineFragment());
        add(new TabOrderFragment());
        add(new TabCouponFragment());
        add(new TabProfileFragment());
        add(new TabInfoFragment());
    }};

    protected TabLayout tabLayout;
    protected ViewPager viewPager;

    private SectionPagerAdapter sectionPagerAdapter;
    private AlertDialog loggedAlert;

    AccountManager accountManager;
    Account[] accounts;

    /**
     * Last device position handed over by EnablePositionFragment; null when none came with the
     * intent.
     */
    public Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The tabs add the status bar height to their own app bars.
        Util.setCompatSystemUiVisibility(this);

        tabLayout = findViewById(R.id.tabs_main);
        viewPager = findViewById(R.id.viewpager_main);

        accountManager = AccountManager.get(this);

        setLocation(getIntent());

        initSection();
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP a running instance gets the new position here instead of in
     * onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        setLocation(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Preferences is initialised again on every resume, not only at application start.
        Preferences.init(this);
    }

    /**
     * The tabs start their screens from the fragment (home codes 1-4, the order list's code 1), so
     * super must run for the results to reach them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A user counts as logged in when at least one account of the app's own type exists; the
     * accounts field is refreshed on each call.
     */
    public boolean isLoggedUser() {
        accounts = accountManager.getAccountsByType("it.elnetro.deleat");
        return accounts.length > 0;
    }

    /**
     * Asks a logged-out user to log in; the button opens the login screen. The tabs that need a
     * login call it on every resume, so an alert still on screen is not shown twice.
     */
    public void showLoggedAlert() {
        if (isFinishing() || (loggedAlert != null && loggedAlert.isShowing()))
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setCustomTitle(Util.getCustomTitleAlert(this, getString(R.string.warning), false));
        builder.setMessage(R.string.login_required_msg);
        builder.setPositiveButton(R.string.register_or_login, (dialog, which) -> {
            // The tab checks the login again on its next resume, so no result is needed.
            Intent intent = new Intent(MainActivity.this, DetailActivity.class);
            intent.putExtra(DetailActivity.SECTION_EXTRA, DetailActivity.DETAIL_LOGIN);
            startActivity(intent);
        });
        builder.setNegativeButton(R.string.close, (dialog, which) -> dialog.dismiss());

        loggedAlert = builder.create();
        loggedAlert.show();
        Util.setCustomViewAlert(loggedAlert);
    }

    /**
     * Shows the tab whose title is titleResId (an R.string.tab_* id, not a position); an unknown id
     * changes nothing. The orders tab does not reload on resume once built, so it is rebuilt here
     * to show an order just placed, before it is selected: a tab not built yet is left to its
     * first resume, so its pages load only once.
     */
    public void selectTabSection(int titleResId) {
        for (int i = 0; i < tabTitles.length; i++) {
            if (tabTitles[i] == titleResId) {
                Fragment fragment = fragmentList.get(i);
                if (fragment instanceof TabOrderFragment && fragment.isAdded()) {
                    ((TabOrderFragment) fragment).refreshTab();
                }

                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    private void setLocation(Intent intent) {
        // An intent without the extra keeps the position already known.
        if (intent != null && intent.hasExtra(LOCATION_EXTRA)) {
            location = intent.getParcelableExtra(LOCATION_EXTRA);
        }
    }

    private void initSection() {
        sectionPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager(), this, fragmentList,
                tabTitles, tabIcons, null);
        viewPager.setAdapter(sectionPagerAdapter);
        // All tabs stay alive: a tab destroyed and re-added by the pager would keep its loaded
        // flags with an empty view.
        viewPager.setOffscreenPageLimit(sectionPagerAdapter.getCount());

        // setupWithViewPager recreates the tabs, so the custom views are set after it.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(sectionPagerAdapter.getTabView(i, i == viewPager.getCurrentItem()));
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setCustomView(null);
                tab.setCustomView(sectionPagerAdapter.getTabView(tab.getPosition(), true));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
                tab.setCustomView(sectionPagerAdapter.getTabView(tab.getPosition(), false));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

}
