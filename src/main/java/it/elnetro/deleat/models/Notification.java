package it.elnetro.deleat.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the notification history. An instance also serves as a container through
 * notificationList.
 */
public class Notification {

    private String notificationText;
    private String notificationDate;
    /**
     * setData appends the items it parses here and returns this same list.
     */
    private List<Notification> notificationList = new ArrayList<>();

    /**
     * Every key is optional and its field stays null when absent. The date is kept as sent.
     */
    public List<Notification> setData(JSONArray notificationArray) throws JSONException {
        for (int i = 0; i < notificationArray.length(); i++) {
            JSONObject objNotification = notificationArray.getJSONObject(i);

            Notification notification = new Notification();
            if (objNotification.has("text"))
                notification.notificationText = objNotification.getString("text");
            if (objNotification.has("date"))
                notification.notificationDate = objNotification.getString("date");

            notificationList.add(notification);
        }

        return notificationList;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getNotificationDate() {
        return notificationDate;
    }
}
