/*
 * Parses delivery time slots from a JSON array and marks one as selected, so a picker can show the
 * slot saved earlier or default to the first. toString returns the title, so any widget that
 * renders items through toString shows the slot text. getEmptyOption supplies a placeholder entry
 * whose id is EMPTY_VALUE.
 */
package it.elnetro.deleat.models;

import android.content.Context;

import it.elnetro.deleat.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeRange {

    /**
     * The id of the placeholder from getEmptyOption. It lets callers tell "nothing chosen" apart
     * from a real slot id.
     */
    public static final String EMPTY_VALUE = "-1";
    private String timeRangeId;
    private String timeRangeTitle;
    private String timeRangeDate;
    private boolean timeRangeSelected;
    private List<TimeRange> timeRangeList = new ArrayList<>();

    public TimeRange() {
        super();
    }

    /**
     * Marks every slot whose id equals timeRangeServiceId. If none matches, including when
     * timeRangeServiceId is null, the first slot is selected instead. With ids "3" and "7",
     * passing "7" selects the second slot and passing "9" selects the first. An empty array
     * returns an empty list with nothing selected.
     */
    public List<TimeRange> setData(String timeRangeServiceId, JSONArray timeRangesArray) throws JSONException {
        boolean selected = false;
        for (int i = 0; i < timeRangesArray.length(); i++) {
            JSONObject currentTimeRange = timeRangesArray.getJSONObject(i);
            TimeRange thisTimeRange = new TimeRange();
            // servicehourid and text are required, and a missing one throws JSONException.
            // date_service is optional, and leaving it out keeps the date null.
            thisTimeRange.setTimeRangeId(String.valueOf(currentTimeRange.get("servicehourid")));
            thisTimeRange.setTimeRangeTitle(currentTimeRange.getString("text"));
            if (currentTimeRange.has("date_service")) {
                thisTimeRange.setTimeRangeDate(currentTimeRange.getString("date_service"));
            }
            if (thisTimeRange.getTimeRangeId().equals(timeRangeServiceId)) {
                thisTimeRange.setTimeRangeSelected(true);
                selected = true;
            } else {
                thisTimeRange.setTimeRangeSelected(false);
            }
            timeRangeList.add(thisTimeRange);
        }
        if (!selected && !timeRangeList.isEmpty()) {
            timeRangeList.get(0).setTimeRangeSelected(true);
        }
        return timeRangeList;
    }

    /**
     * The placeholder is not selected and is not added to timeRangeList; callers insert it
     * themselves.
     */
    public TimeRange getEmptyOption(Context context) {
        TimeRange empty = new TimeRange();
        empty.setTimeRangeId(TimeRange.EMPTY_VALUE);
        empty.setTimeRangeTitle(context.getString(R.string.select_default));
        return empty;
    }

    public String getTimeRangeId() {
        return timeRangeId;
    }

    public void setTimeRangeId(String timeRangeId) {
        this.timeRangeId = timeRangeId;
    }

    public String getTimeRangeTitle() {
        return timeRangeTitle;
    }

    public void setTimeRangeTitle(String timeRangeTitle) {
        this.timeRangeTitle = timeRangeTitle;
    }

    public String getTimeRangeDate() {
        return timeRangeDate;
    }

    public void setTimeRangeDate(String timeRangeDate) {
        this.timeRangeDate = timeRangeDate;
    }

    public boolean isTimeRangeSelected() {
        return timeRangeSelected;
    }

    public void setTimeRangeSelected(boolean timeRangeSelected) {
        this.timeRangeSelected = timeRangeSelected;
    }

    public List<TimeRange> getTimeRangeList() {
        return timeRangeList;
    }

    public void setTimeRangeList(List<TimeRange> timeRangeList) {
        this.timeRangeList = timeRangeList;
    }

    @Override
    public String toString() {
        return timeRangeTitle;
    }
}
