/*
 * Wraps the app's default SharedPreferences, the OneSignal permission and subscription state, and
 * build and device strings behind static methods. init must run before any preference getter or
 * setter, because getDefault resolves the preferences from the static context it stores. Setters
 * write with apply, so they return before the value reaches disk.
 */
package it.elnetro.deleat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import it.elnetro.deleat.BuildConfig;

public class Preferences {

    private static final String ON_BOARDING_TUTORIAL = "OnBoardingTutorial";
    private static final String ID_LOG = "IdLog";
    private static final String TIMESTAMP = "Timestamp";

    /**
     * Set only by init. Until init runs, getDefault passes null to PreferenceManager.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static boolean isNotificationEnabled(){
        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        // Both must hold: the system permission is enabled and the device is subscribed.
        // isNotificationSettingsEnabled checks only the first.
        return status.getPermissionStatus().getEnabled() && status.getSubscriptionStatus().getSubscribed();
    }

    public static boolean isNotificationSettingsEnabled(){
        return OneSignal.getPermissionSubscriptionState().getPermissionStatus().getEnabled();
    }

    public static String getUserNotificationId(){
        return OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
    }

    public static void setIdLog(String idLog) {
        SharedPreferences.Editor editor = getDefault().edit();
        editor.putString(ID_LOG, idLog);
        // apply updates the in-memory copy at once and persists in the background, so getIdLog
        // right after this call already returns the new value.
        editor.apply();
    }

    public static String getIdLog(){
        // An empty string means no id has been stored yet.
        return getDefault().getString(ID_LOG, "");
    }

    public static void setTimestamp(String timestamp) {
        SharedPreferences.Editor editor = getDefault().edit();
        editor.putString(TIMESTAMP, timestamp);
        editor.apply();
    }

    public static String getTimestamp(){
        return getDefault().getString(TIMESTAMP, "");
    }

    public static void setOnBoardingTutorial(boolean isViewed) {
        SharedPreferences.Editor editor = getDefault().edit();
        editor.putBoolean(ON_BOARDING_TUTORIAL, isViewed);
        editor.apply();
    }

    public static boolean getOnBoardingTutorial(){
        // Defaults to true when the key has never been written, and after clearAll.
        return getDefault().getBoolean(ON_BOARDING_TUTORIAL, true);
    }

    public static String getDeviceInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getAppInfo() {
        return "versionCode: " + BuildConfig.VERSION_CODE + " versionName: " + BuildConfig.VERSION_NAME;
    }

    public static void clearAll(){
        SharedPreferences.Editor editor = getDefault().edit();
        // Removes every entry in the default preferences, not just the three keys declared above.
        editor.clear();
        editor.apply();
    }

    private static SharedPreferences getDefault() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
