/*
 * Shows a toolbar over a two-tab pager holding a CouponListFragment and an
 * InviteFriendCouponFragment, rebuilt around the login state. onResume uses isFragmentLoaded and
 * the static didLogout flag to decide whether to build the pager with initSection or to clear it
 * and show the login alert. Per-tab counts live in tabCounts and are drawn into each tab's custom
 * view through SectionPagerAdapter.getTabRoundView, by setupTabs, by the tab listener and by
 * updateTab. setInviteFriendCode passes a discount and code to the friend page.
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

import androidx.annotation.NonNull;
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

public class TabCouponFragment extends Fragment {

    private Context context;
    private FontHelper fontHelper;
    private SectionPagerAdapter sectionPagerAdapter;

    private static final String TAG = TabCouponFragment.class.getSimpleName();
    /**
     * Page indexes that also index tabTitles and tabCounts.
     */
    public static final int FOR_YOU_POS = 0;
    public static final int FOR_FRIEND_POS = 1;
    /**
     * Static, so it is shared by all instances; when true, the next onResume rebuilds or clears
     * the pager and then resets it to false.
     */
    public static boolean didLogout = false;

    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;
    @BindView(R.id.appbar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.menu_back)
    protected ImageView menuBack;
    @BindView(R.id.textView_title)
    protected TextView textViewTitle;
    @BindView(R.id.tabs_coupon)
    protected TabLayout tabLayout;
    @BindView(R.id.viewpager)
    protected ViewPager viewPager;

    // Section adapter variables
    private List<Fragment> fragmentList = new ArrayList<Fragment>() {{
        // Both pages are created once per fragment instance and reused by every initSection call,
        // in the order of the position constants.
        add(new CouponListFragment());
        add(new InviteFriendCouponFragment());
    }};
    private int[] tabTitles = new int[] {R.string.for_you, R.string.for_friend};
    /**
     * Count passed to getTabRoundView for each tab, indexed by position.
     */
    private int[] tabCounts = new int[] {0, 0};
    /**
     * True once the pager has been built for a logged-in user; set back to false when the user is
     * found logged out.
     */
    private boolean isFragmentLoaded = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontHelper = new FontHelper(context);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tab_coupon, container, false);
        ButterKnife.bind(this, view);
        Util.setStatusBarPaddingTop((AppCompatActivity) context, appBarLayout);

        textViewTitle.setTypeface(fontHelper.getSemiBoldFont());
        textViewTitle.setText(R.string.tab_discounts);

        // Set custom action toolbar
        ((AppCompatActivity) context).setSupportActionBar(toolbar);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isLogged = ((MainActivity) context).isLoggedUser();
        // Example: the first resume while logged in builds the pager, and later resumes skip the
        // rebuild unless didLogout is set. Any resume while logged out shows the alert and
        // detaches the adapter, so the next logged-in resume builds it anew.
        if(!isFragmentLoaded || !isLogged || didLogout) {
            if(isLogged) {
                isFragmentLoaded = true;
                initSection();
            } else {
                isFragmentLoaded = false;
                ((MainActivity) context).showLoggedAlert();
                if(viewPager.getAdapter() != null)
                    viewPager.setAdapter(null);
            }
            didLogout = false;
        }
    }

    /* ----------------------  OWN FUNCTIONS  ----------------------- */

    private void initSection() {
        // Detaching the old adapter first lets a rebuild start from an empty pager.
        if(viewPager.getAdapter() != null)
            viewPager.setAdapter(null);

        // Init pager to fragment section
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager(), context,
                fragmentList, tabTitles, null, null);
        viewPager.setAdapter(sectionPagerAdapter);
        // Keeps every page alive, 2 here, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(sectionPagerAdapter.getCount());
        viewPager.setCurrentItem(FOR_YOU_POS);
        // The listener of an earlier call goes; setupWithViewPager adds its own again.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();

        // Added after setupWithViewPager so each change redraws both tabs involved: the selected
        // one gets the selected look with its stored count, and the unselected one loses it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                tab.setCustomView(null);
                tab.setCustomView(sectionPagerAdapter.getTabRoundView(tab.getPosition(), tabCounts[tab.getPosition()], true));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
                tab.setCustomView(sectionPagerAdapter.getTabRoundView(tab.getPosition(), tabCounts[tab.getPosition()], false));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    // Setup section tabs
    private void setupTabs() {
        // Clear tab count array
        Arrays.fill(tabCounts, 0);
        // Setup tab count
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Only the pager's current tab, FOR_YOU_POS right after initSection, is drawn as
            // selected; every count starts at 0 because of the fill above.
            if(i == viewPager.getCurrentItem()) {
                // Select the current tab
                if(tabLayout.getTabAt(i).getCustomView() != null)
                    tabLayout.getTabAt(i).setCustomView(null);
                tabLayout.getTabAt(i).setCustomView(sectionPagerAdapter.getTabRoundView(i, tabCounts[i], true));
            } else {
                tabLayout.getTabAt(i).setCustomView(sectionPagerAdapter.getTabRoundView(i, tabCounts[i], false));
            }
        }
    }

    public void setInviteFriendCode(String discount, String code) {
        // Requires initSection to have run, since sectionPagerAdapter is created only there; data
        // is passed only when that position holds an InviteFriendCouponFragment.
        Fragment inviteFriendFragment = sectionPagerAdapter.getItem(FOR_FRIEND_POS);
        if(inviteFriendFragment instanceof InviteFriendCouponFragment)
            ((InviteFriendCouponFragment) inviteFriendFragment).setData(discount, code);
    }

    /**
     * position must be 0 or 1 to fit tabCounts. The count is stored even when the tab is
     * null, so later select or unselect redraws use it.
     */
    public void updateTab(int position, int size) {
        // Get tab
        TabLayout.Tab tab  = tabLayout.getTabAt(position);
        // Check if updating tab is open or not
        boolean isOpen = position == viewPager.getCurrentItem();
        // Set count
        tabCounts[position] = size;
        // isOpen keeps the selected look on the current tab, so only its count changes on redraw.
        if(tab != null) {
            // Reset tab view
            if (tab.getCustomView() != null)
                tab.setCustomView(null);
            // Reapply view
            tab.setCustomView(sectionPagerAdapter.getTabRoundView(position, size, isOpen));
        }
    }
}
