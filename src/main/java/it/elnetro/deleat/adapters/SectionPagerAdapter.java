/*
 * Supplies a fragment pager with a fixed list of pages and builds the custom views shown in its
 * tabs. Pages and the page count come from fragmentList, while titles and icons are looked up by
 * the same position in the parallel arrays tabTitles, tabIcons and the optional tabIconsSelected,
 * so each array needs an entry for every page. getTabView builds an icon-and-title tab and
 * getTabRoundView a rounded tab with a counter badge. Both fix their colours and fonts from
 * isSelected when the view is built, so a selection change needs a new view from another call.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.FontHelper;

import java.util.List;

public class SectionPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<Fragment> fragmentList;
    private int[] tabTitles;
    private int[] tabIcons;
    private int[] tabIconsSelected;
    private FontHelper fontHelper;

    public SectionPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, int[] tabTitles, int[] tabIcons,
                               int[] tabIconsSelected) {
        // With this behaviour only the current page's fragment is moved to the resumed state, and
        // the other loaded pages stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.fragmentList = fragmentList;
        this.tabTitles = tabTitles;
        this.tabIcons = tabIcons;
        this.tabIconsSelected = tabIconsSelected;
        // One FontHelper is built here and shared by every tab view this adapter inflates.
        fontHelper=new FontHelper(context);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's fragment instance at this index rather than creating a new one.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitles holds string resource ids, which are resolved through the context here.
        return context.getString(tabTitles[position]);
    }

    /**
     * Inflating with a null parent ignores the layout params of the custom_tab root, and the
     * returned view is not attached anywhere.
     */
    public View getTabView(int position,boolean isSelected) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        ImageView imageView=view.findViewById(R.id.tab_icon);
        // When tabIconsSelected is given it must have an entry at every position that tabIcons
        // has.
        if(tabIconsSelected!=null){
            Drawable drawable =isSelected? ContextCompat.getDrawable(context,tabIconsSelected[position]):ContextCompat.getDrawable(context, tabIcons[position]);
            imageView.setImageDrawable(drawable);
        }else{
            // no dedicated selected icons: tint the base icon instead
            Drawable drawable =isSelected? getColoredDraw(tabIcons[position],R.color.colorAccent,context):getColoredDraw(tabIcons[position],R.color.gray,context);
            imageView.setImageDrawable(drawable);
        }
        TextView tabTitle = view.findViewById(R.id.tab_title);
        tabTitle.setTypeface(fontHelper.getMediumFont());
        // The int overload of setText treats the value as a string resource id.
        tabTitle.setText(tabTitles[position]);
        tabTitle.setTextColor(isSelected? ContextCompat.getColor(context,R.color.colorAccent):ContextCompat.getColor(context,R.color.black_2_transparent));
        return view;
    }

    /**
     * The counter is shown in a badge next to the title, and every text colour and the background
     * swap between the accent and primary styles on isSelected.
     */
    public View getTabRoundView(int position,int counter,boolean isSelected) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab_round, null);
        LinearLayout linearContainer=view.findViewById(R.id.container_tab);
        TextView tabTitle = view.findViewById(R.id.tab_title);
        TextView badgeTextView=view.findViewById(R.id.tab_counter);
        tabTitle.setText(tabTitles[position]);
        // The counter is passed as the format argument of the counter_placeholder string; for
        // example, counter 3 fills that string's placeholder with 3.
        badgeTextView.setText(context.getString(R.string.counter_placeholder,counter));
        tabTitle.setTypeface(isSelected?fontHelper.getSemiBoldFont():fontHelper.getMediumFont());
        badgeTextView.setTypeface(isSelected?fontHelper.getSemiBoldFont():fontHelper.getMediumFont());
        tabTitle.setTextColor(isSelected? ContextCompat.getColor(context,R.color.white):ContextCompat.getColor(context,R.color.colorAccent));
        badgeTextView.setTextColor(isSelected? ContextCompat.getColor(context,R.color.white):ContextCompat.getColor(context,R.color.colorAccent));
        linearContainer.setBackground(isSelected? ContextCompat.getDrawable(context,R.drawable.round_accent_bg):ContextCompat.getDrawable(context,R.drawable.round_primary_bg));
        return view;
    }

    /**
     * Tints the drawable with the given colour resource. mutate() gives this drawable its own
     * state, so the filter does not spread to other drawables loaded from the same resource.
     * SRC_ATOP keeps the icon's transparent areas and paints the colour over its visible pixels. A
     * missing drawable is returned as null, untinted.
     */
    private Drawable getColoredDraw(int id, int color, Context context){
        Drawable drawable = ContextCompat.getDrawable(context,id);
        if(drawable!=null){
            drawable =drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    // forces the pager to recreate pages whenever the data set changes
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
