/*
 * Bottom sheet for picking a delivery or takeaway time slot from a list supplied by the caller,
 * with the chosen slot's date shown under the spinner. onAttach stores the context, and onCreate
 * then uses it for the application object and fonts. onCreateView binds the views, sets the title
 * from the current restaurant and fills the spinner, and onViewCreated preselects the flagged
 * slot. Pressing update writes the choice into the selected flags of the caller's list, which is
 * kept by reference rather than copied. It then passes the tag to the listener and closes the
 * sheet.
 */
package it.elnetro.deleat.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.elnetro.deleat.DeleatApplication;
import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.models.TimeRange;
import it.elnetro.deleat.util.OnDismissSheetListener;
import it.elnetro.deleat.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeliveryBottomSheetFragment extends BottomSheetDialogFragment implements AdapterView.OnItemSelectedListener {

    private static final String TAG = DeliveryBottomSheetFragment.class.getSimpleName();
    /**
     * Passed back through onDismissSheet so the caller can tell which sheet closed. It is null
     * when the no-argument constructor is used.
     */
    private final String tag;
    private final List<TimeRange> timeRangeList;
    private final OnDismissSheetListener onDismissSheetListener;
    private Context context;
    private DeleatApplication application;
    private FontHelper fontHelper;
    /**
     * inputFormat reads the slot's yyyy-MM-dd date string, and df renders it as day, full month
     * name and year in the device's default locale.
     */
    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    @BindView(R.id.delivery_bottom_sheet)
    protected LinearLayout deliveryBottomSheet;
    @BindView(R.id.textView_delivery)
    protected TextView textViewDelivery;
    @BindView(R.id.spinner_time)
    protected Spinner spinnerTime;
    @BindView(R.id.textView_date)
    protected TextView textViewDate;
    @BindView(R.id.btn_update)
    protected TextView updateBtn;

    /**
     * Used when the system re-creates the sheet. It has no slots then, and update only closes it.
     */
    public DeliveryBottomSheetFragment() {
        this(null, new ArrayList<>(), null);
    }

    public DeliveryBottomSheetFragment(String tag,List<TimeRange> timeRangeList, OnDismissSheetListener onDismissSheetListener) {
        this.tag = tag;
        this.timeRangeList = timeRangeList;
        this.onDismissSheetListener = onDismissSheetListener;

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set in onAttach, which the fragment lifecycle runs before onCreate, so it is
        // non-null here.
        application = (DeleatApplication) context.getApplicationContext();
        fontHelper = new FontHelper(context);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivery_bottom_sheet, container, false);
        ButterKnife.bind(this, view);

        // fontHelper was created in onCreate, which always runs before onCreateView.
        textViewDelivery.setTypeface(fontHelper.getSemiBoldFont());
        updateBtn.setTypeface(fontHelper.getMediumFont());

        Restaurant restaurant = application.getRestaurant();
        // With no restaurant, the title keeps whatever text the layout defines.
        if (restaurant != null) {
            if (restaurant.isRestaurantTakeaway())
                textViewDelivery.setText(R.string.takeaway_time);
            else
                textViewDelivery.setText(R.string.delivery_time);
        }
        initList();
        // The listener is attached after the adapter is in place. The first onItemSelected
        // callback therefore sees a populated spinner and fills the date line.
        spinnerTime.setOnItemSelectedListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView, but still after initList has set the adapter, so
        // setSelection has items to choose from.
        setData();
    }

    @OnClick(R.id.btn_update)
    void onClickUpdate() {
        // The flags are updated before the listener runs, so a listener reading the list sees the
        // new choice.
        setSelectedTime();

        if (onDismissSheetListener != null)
            onDismissSheetListener.onDismissSheet(tag);
        dismiss();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the item from the spinner instead of using position i. If the slot's date is blank
        // or cannot be parsed, today's date is shown instead.
        TimeRange timeRange = (TimeRange) spinnerTime.getSelectedItem();

        if (!Util.isEmpty(timeRange.getTimeRangeDate())) {
            String date = getFormattedDate(timeRange.getTimeRangeDate());
            if (date != null) {
                textViewDate.setText(date);
            } else {
                textViewDate.setText(getCurrentDate());
            }
        } else {
            textViewDate.setText(getCurrentDate());
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    private void setData() {
        // With no slots, the spinner stays empty and nothing is preselected.
        if (timeRangeList == null || timeRangeList.isEmpty()) {
            return;
        }
        // The first flagged slot wins. If none is flagged, the spinner keeps its default first
        // item.
        for (int i = 0; i < timeRangeList.size(); i++) {
            if (timeRangeList.get(i).isTimeRangeSelected()) {
                spinnerTime.setSelection(i);
                return;
            }
        }
    }

    private void setSelectedTime() {
        // Every item whose id equals the selected one gets true and all others false. With the
        // empty list from the no-argument constructor, the loop body never runs, so the null
        // selection is never read.
        TimeRange timeRange = (TimeRange) spinnerTime.getSelectedItem();
        for (TimeRange item : timeRangeList) {
            item.setTimeRangeSelected(item.getTimeRangeId().equals(timeRange.getTimeRangeId()));
        }
    }

    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        // Same df format as parsed slot dates, so the fallback looks identical to a real slot
        // date.
        return df.format(currentDate);
    }

    private String getFormattedDate(String date) {
        try {
            // inputFormat accepts a yyyy-MM-dd prefix. Text it cannot parse raises ParseException,
            // which leads to the null return that onItemSelected answers with today's date.
            Date dateTime = inputFormat.parse(date);

            if (dateTime != null) {
                return df.format(dateTime);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initList() {
        // Each TimeRange is shown through its toString. The adapter is built on the same list that
        // setData scans and setSelectedTime updates.
        ArrayAdapter<TimeRange> adapter = new ArrayAdapter<>(context, R.layout.custom_spinner_item, timeRangeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTime.setAdapter(adapter);
    }
}
