/*
 * Holds the session state shared by the whole app and sets up global services once when the
 * process starts. onCreate initialises Preferences, builds the notification handler and hands it
 * to OneSignal as the callback for opened notifications, then overrides the font app-wide. The
 * restaurant, the current order and the dish list live here, so every screen that reads the
 * Application instance sees the same values. clearData resets the order and the dishes but keeps
 * the restaurant.
 */
package it.elnetro.deleat;

import android.app.Application;
import android.content.Context;

import com.onesignal.OneSignal;

import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.models.Order;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.net.NotificationHandler;
import it.elnetro.deleat.util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class DeleatApplication extends Application {

    private static final String TAG = DeleatApplication.class.getSimpleName();

    NotificationHandler notificationHandler;

    // order state
    private Order order;

    // list of dish
    private final List<Dish> myDishList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        Preferences.init(this);

        // initializing notifications
        notificationHandler = new NotificationHandler(this);

        // Notifications appear as system notifications even while the app is in the foreground,
        // and the device is unsubscribed when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(notificationHandler)
                .init();

        // Override the font globally
        FontHelper.overrideFont(this.getApplicationContext());

    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);

    }

    private Restaurant restaurant;

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public List<Dish> getMyDishList() {
        return myDishList;
    }

    /**
     * Replaces the contents rather than the list object, so anyone holding the reference from
     * getMyDishList sees the change. Passing that same list in empties it, because clear runs
     * before addAll.
     */
    public void addAllToDishList(List<Dish> dishes) {
        myDishList.clear();
        myDishList.addAll(dishes);
    }

    public void clearData() {
        setOrder(null);
        addAllToDishList(new ArrayList<Dish>());
    }

}
