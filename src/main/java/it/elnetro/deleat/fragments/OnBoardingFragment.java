/*
 * Shows a horizontally paged tutorial with one button. The button scrolls to the next page, or on
 * the last page makes the host WelcomeActivity switch to EnablePositionFragment. onCreateView
 * binds the views and builds the list with a page snap helper, and onViewCreated then fills the
 * list that the adapter shares. A snap listener reports each settled page through
 * onSnapPositionChange, which keeps the button label and currentPosition in step for
 * onClickTutorial. The host must be both a WelcomeActivity and an AppCompatActivity because of the
 * casts.
 */
package it.elnetro.deleat.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.WelcomeActivity;
import it.elnetro.deleat.adapters.SimpleItemAdapter;
import it.elnetro.deleat.graphics.DotDecoration;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.graphics.SnapOnScrollListener;
import it.elnetro.deleat.models.SimpleItem;
import it.elnetro.deleat.util.Preferences;
import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingFragment extends Fragment implements SnapOnScrollListener.OnSnapPositionChangeListener {

    private static final String TAG = OnBoardingFragment.class.getSimpleName();

    @BindView(R.id.container_parent)
    protected RelativeLayout containerParent;
    @BindView(R.id.recyclerView_tutorial)
    protected RecyclerView recyclerViewTutorial;
    @BindView(R.id.btn_tutorial)
    protected Button tutorialBtn;

    /**
     * Set in onAttach, which runs before onCreate and onCreateView. Both of those rely on it for
     * fonts, the adapter and the casts.
     */
    private Context context;
    private FontHelper fontHelper;
    /**
     * The same list instance is handed to the adapter, so setData changes it in place. Assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<SimpleItem> simpleItemList = new ArrayList<>();
    private SimpleItemAdapter simpleItemAdapter;

    /**
     * Index of the page shown, starting at the first. Only onSnapPositionChange changes it.
     */
    private int currentPosition = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontHelper = new FontHelper(context);
        // This preference is written on every creation of the fragment, before any view exists.
        Preferences.setOnBoardingTutorial(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_on_boarding, container, false);
        ButterKnife.bind(this, view);

        // The cast requires the host activity to be an AppCompatActivity.
        Util.setStatusBarPaddingTop((AppCompatActivity) context, containerParent);
        tutorialBtn.setTypeface(fontHelper.getSemiBoldFont());

        // Must run after ButterKnife.bind, because it configures recyclerViewTutorial.
        initList();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has built the adapter, so setData can notify it.
        setData();
    }

    @OnClick(R.id.btn_tutorial)
    void onClickTutorial() {
        // With three pages, positions run from 0 to 2. At 2 the tap leaves the tutorial, and at 0
        // or 1 it scrolls one page on.
        if (currentPosition == simpleItemList.size() - 1) {
            ((WelcomeActivity) context).replaceFragment(new EnablePositionFragment(), true, false);

        } else {
            // currentPosition is not changed here. It changes only when the snap settles, so taps
            // made before then all aim at the same next page.
            recyclerViewTutorial.smoothScrollToPosition(currentPosition + 1);
        }
    }

    @Override
    public void onSnapPositionChange(int position) {
        // The last page gets the start label. Every other page gets the continue label, so
        // scrolling back from the end restores it.
        if (position == simpleItemList.size() - 1) {
            tutorialBtn.setText(R.string.lets_starts);
        } else {
            tutorialBtn.setText(R.string.continue_text);
        }
        currentPosition = position;
    }

    private void setData() {
        SimpleItem simpleItem = new SimpleItem();
        // Cleared first so that a repeated call replaces the tutorial pages instead of appending a
        // second copy.
        simpleItemList.clear();
        simpleItemList.addAll(simpleItem.setDataTutorial(context));
        simpleItemAdapter.notifyDataSetChanged();
    }

    private void initList() {
        simpleItemAdapter = new SimpleItemAdapter(context, simpleItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        recyclerViewTutorial.setLayoutManager(layoutManager);
        recyclerViewTutorial.setAdapter(simpleItemAdapter);
        recyclerViewTutorial.setHasFixedSize(true);
        recyclerViewTutorial.addItemDecoration(new DotDecoration());
        // PagerSnapHelper settles the list on one page at a time. The same helper is given to
        // SnapOnScrollListener, which uses it to work out which page it reports back to this
        // fragment.
        SnapHelper snapHelper = new PagerSnapHelper();
        final SnapOnScrollListener snapOnScrollListener = new SnapOnScrollListener(snapHelper, this);
        snapHelper.attachToRecyclerView(recyclerViewTutorial);
        recyclerViewTutorial.addOnScrollListener(snapOnScrollListener);
    }

}
