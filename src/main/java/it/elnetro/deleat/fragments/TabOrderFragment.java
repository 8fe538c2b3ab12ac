/*
 * Shows the user's orders in two tabs, waiting and completed, each backed by an OrderListFragment
 * page in a ViewPager. onResume checks login through MainActivity. A logged-in user gets
 * initSection, which sets a new SectionPagerAdapter, links the TabLayout and draws custom tab
 * views with counts. A logged-out user gets the login alert and an empty pager. The static
 * didLogout flag, set by TabProfileFragment on logout, forces that check to run again. refreshTab
 * rebuilds the sections and updateTab changes one tab's count; both rely on the views and the
 * adapter made by initSection.
 */
package it.elnetro.deleat.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.adapters.SectionPagerAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabOrderFragment extends Fragment {

    private static final String TAG = TabOrderFragment.class.getSimpleName();

    /**
     * flag che viene settata al logout
     */
    public static boolean didLogout = false;

    /**
     * Positions of the two pages; they index tabTitles, fragmentList and tabCounts, which must
     * keep this same order.
     */
    public static final int ON_WAITING_POS = 0;
    public static final int COMPLETED_POS = 1;

    private FontHelper fontHelper;
    private SectionPagerAdapter sectionPagerAdapter;
    private int[] tabTitles = new int[]{
            R.string.on_waiting,
            R.string.completed
    };

    /**
     * The two page fragments are made once per TabOrderFragment and handed to each new adapter
     * that initSection creates.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>() {{
        add(OrderListFragment.newInstance(ON_WAITING_POS));
        add(OrderListFragment.newInstance(COMPLETED_POS));
    }};

    /**
     * The last count given to updateTab for each tab, read when a tab's custom view is redrawn on
     * selection.
     */
    private int[] tabCounts = new int[]{
            0, 0
    };

    private boolean isFragmentLoaded = false;
    private Context context;

    @BindView(R.id.container_parent) protected LinearLayout containerParent;
    @BindView(R.id.appbar) protected AppBarLayout appBarLayout;
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.menu_back) protected ImageView menuBack;
    @BindView(R.id.textView_title) protected TextView textViewTitle;
    @BindView(R.id.tabs_order) protected TabLayout tabLayout;
    @BindView(R.id.viewpager) protected ViewPager viewPager;

    /**
     * Recupera il contesto
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Chiamato quando il frammento viene creato
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontHelper = new FontHelper(context);
    }

    /**
     * Crea la vista del frammento
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_order, container, false);
        ButterKnife.bind(this, view);

        Util.setStatusBarPaddingTop((AppCompatActivity) context, appBarLayout);
        textViewTitle.setTypeface(fontHelper.getSemiBoldFont());
        textViewTitle.setText(R.string.tab_orders);
        ((AppCompatActivity) context).setSupportActionBar(toolbar);

        return view;
    }

    /**
     * Chiamato quando il frammento diventa visibile
     */
    @Override
    public void onResume() {
        super.onResume();

        // The host must be MainActivity, or this cast throws ClassCastException.
        boolean isUserLogged = ((MainActivity) context).isLoggedUser();
        // Example: if the tab is loaded, the user is logged in and didLogout is false, nothing
        // happens. After a logout, didLogout is true and the user is not logged in, so the else
        // branch shows the alert, removes the adapter and leaves isFragmentLoaded false, and the
        // next logged-in resume rebuilds the tabs.
        if (!isFragmentLoaded || !isUserLogged || didLogout) {
            if (isUserLogged) {
                isFragmentLoaded = true;
                initSection();
            } else {
                isFragmentLoaded = false;
                ((MainActivity) context).showLoggedAlert();
                if (viewPager.getAdapter() != null)
                    viewPager.setAdapter(null);
            }
            didLogout = false;
        }
    }

    /**
     * Metodo che genera la UI delle sezioni
     */
    private void initSection() {
        if (viewPager.getAdapter() != null)
            viewPager.setAdapter(null);

        sectionPagerAdapter = new SectionPagerAdapter(
                getChildFragmentManager(), context, fragmentList, tabTitles, null, null);
        viewPager.setAdapter(sectionPagerAdapter);
        //imposta quante pagine devono essere mantenute in memoria,
        //è un intero che specifica di tenere x tab a sx e dx del fragment selezionato
        viewPager.setOffscreenPageLimit(sectionPagerAdapter.getCount());
        // Each rebuild starts on the waiting orders tab.
        viewPager.setCurrentItem(ON_WAITING_POS);

        // setupTabs must run after this, because setupWithViewPager recreates the tabs and
        // discards their custom views. The listener of an earlier call goes; setupWithViewPager
        // adds its own again.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();

        // Added after setupTabs, so the first custom views are left alone. On a change, the newly
        // selected tab and the old tab are both redrawn with their stored counts, and only the
        // selected one gets the selected style.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // The old custom view is cleared first, so the tab ends up holding the fresh view
                // made by the adapter.
                tab.setCustomView(null);
                tab.setCustomView(sectionPagerAdapter.getTabRoundView(tab.getPosition(),
                        tabCounts[tab.getPosition()], true));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
                tab.setCustomView(sectionPagerAdapter.getTabRoundView(tab.getPosition(),
                        tabCounts[tab.getPosition()], false));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    /**
     * Metodo che genera la tab
     * del frammento chiamato
     */
    private void setupTabs() {
        // Counts go back to zero on every rebuild, so the tab views are built with 0 until
        // updateTab sends new counts.
        Arrays.fill(tabCounts, 0);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Only the tab at the pager's current item gets the selected view; after initSection
            // this is the waiting tab.
            if (i == viewPager.getCurrentItem()) {
                if (tabLayout.getTabAt(i).getCustomView() != null) {
                    tabLayout.getTabAt(i).setCustomView(null);
                }
                tabLayout.getTabAt(i).setCustomView(sectionPagerAdapter.getTabRoundView(i, tabCounts[i], true));
            } else {
                tabLayout.getTabAt(i).setCustomView(sectionPagerAdapter.getTabRoundView(i, tabCounts[i], false));
            }
        }
    }

    /**
     * Metodo che aggiorna le tab
     */
    public void refreshTab() {
        boolean isUserLogged = ((MainActivity) context).isLoggedUser();
        // Does nothing before the first logged-in resume or while a logout is pending, so the
        // rebuild never bypasses the checks in onResume.
        if (isFragmentLoaded && isUserLogged && !didLogout) {
            initSection();
        }
    }

    /**
     * Metodo che aggiorna una tab
     */
    public void updateTab(int position, int tabCount) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        boolean isSelectedTab = position == viewPager.getCurrentItem();
        // position must be 0 or 1, since tabCounts has two entries. The count is stored even when
        // no tab exists at that position. This method requires initSection to have run, because
        // the adapter builds the tab view.
        tabCounts[position] = tabCount;
        if (tab != null) {
            if (tab.getCustomView() != null) {
                tab.setCustomView(null);
            }
            tab.setCustomView(sectionPagerAdapter.getTabRoundView(position, tabCount, isSelectedTab));
        }
    }
}
