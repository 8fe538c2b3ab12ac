/*
 * Shows the server's notification list and a switch for push subscription. onCreateView binds the
 * views, sets the toolbar and attaches an adapter to notificationList. onViewCreated hides the
 * page and calls setData, which refills that same list from the response and reveals the page.
 * onResume hides the host's app bar and syncs the switch with the stored preference. The switch
 * subscribes or unsubscribes through OneSignal and, when system notification settings are off,
 * reverts itself and offers the app's settings screen.
 */
package it.elnetro.deleat.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.onesignal.OneSignal;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.adapters.NotificationAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Notification;
import it.elnetro.deleat.net.RequestHandler;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.Preferences;
import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationListFragment extends Fragment {

    private static final String TAG = NotificationListFragment.class.getSimpleName();


    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;

    @BindView(R.id.container_page)
    protected RelativeLayout containerPage;

    @BindView(R.id.container_progress)
    protected RelativeLayout containerProgress;

    @BindView(R.id.container_empty)
    protected LinearLayout containerEmpty;


    @BindView(R.id.appbar)
    protected AppBarLayout appBarLayout;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.menu_back)
    protected ImageView menuBack;

    @BindView(R.id.textView_title)
    protected TextView textViewTitle;


    @BindView(R.id.switch_notification)
    protected SwitchMaterial switchNotification;


    @BindView(R.id.empty_notification_title)
    protected TextView emptyNotificationTitle;


    @BindView(R.id.recyclerView_notification)
    protected RecyclerView recyclerViewNotification;
    /**
     * Holds a reference to notificationList, so setData changes that list in place with clear and
     * addAll. Assigning a new list object would leave the adapter showing the old one.
     */
    private NotificationAdapter notificationAdapter;


    /**
     * Stored in onAttach; the host must be a DetailActivity, because onResume and the back handler
     * cast to it.
     */
    private Context context;

    private FontHelper fontHelper;

    private List<Notification> notificationList = new ArrayList<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fontHelper = new FontHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_notification_list, container, false);
        ButterKnife.bind(this, v);


        // Pads the app bar by the status bar height, since this screen draws its own toolbar
        // instead of the host's hidden app bar.
        Util.setStatusBarPaddingTop((AppCompatActivity)context, appBarLayout);

        textViewTitle.setTypeface(fontHelper.getSemiBoldFont());
        emptyNotificationTitle.setTypeface(fontHelper.getSemiBoldFont());

        // set up toolbar
        ((AppCompatActivity)context).setSupportActionBar(toolbar);

        // set up list
        initList();

        // initList has already run at this point, so the adapter exists before setData can call
        // notifyDataSetChanged on it.
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The page stays hidden until a successful response. setData shows the progress view
        // meanwhile.
        containerPage.setVisibility(View.GONE);

        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            ((DetailActivity)context).appBarLayout.setVisibility(View.GONE);
            // If the stored value differs from the switch's state, setChecked fires
            // onChangedSwitch, so the subscription call and the settings check run again on
            // resume.
            switchNotification.setChecked(Preferences.isNotificationEnabled());
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        RequestQueue queue = RequestHandler.getInstance(context).getRequestQueue();
        if (queue != null) {
            queue.cancelAll(this);
        }
    }

    /**
     * Hands the back tap to the host so it behaves like the system back button.
     */
    @OnClick(R.id.menu_back)
    void onClickBack() {
        ((DetailActivity)context).onBackPressed();
    }


    @OnCheckedChanged(R.id.switch_notification)
    void onChangedSwitch(boolean value) {
        // Turning on subscribes first. If system notification settings are off, the switch is
        // reverted, unsubscribed again and the alert is shown. The revert does not re-enter this
        // method: a switch does not call its listener from inside that listener.
        if (value) {
            OneSignal.setSubscription(true);

            // Preferences.isNotificationSettingsEnabled reports whether system notifications are
            // on; when they are off the subscription just made is undone.
            if (!Preferences.isNotificationSettingsEnabled()) {
                switchNotification.setChecked(false);
                OneSignal.setSubscription(false);
                showNotificationAlert();
            }
        } else {
            OneSignal.setSubscription(false);
        }
    }



    /**
     * Shows progress and loads the list. If the response has no "success" key, nothing below runs,
     * so the progress view stays visible and the page stays hidden.
     */
    private void setData() {
        containerProgress.setVisibility(View.VISIBLE);
        VolleyRequest.getNotificationList(context, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if (isAdded()) {
                    try {
                        if (result.has("success")) {
                            if (result.getBoolean("success")) {
                                if (result.has("data")) {
                                    JSONArray notificationArray = result.getJSONArray("data");

                                    // This instance exists only to call setData, whose returned
                                    // list replaces the current contents.
                                    Notification notification = new Notification();
                                    notificationList.clear();
                                    notificationList.addAll(notification.setData(notificationArray));
                                    notificationAdapter.notifyDataSetChanged();

                                    // handle empty placeholder
                                    if (notificationList.isEmpty()) {
                                        // An empty "data" array shows the placeholder instead of
                                        // an empty list.
                                        containerEmpty.setVisibility(View.VISIBLE);
                                        recyclerViewNotification.setVisibility(View.GONE);
                                    } else {
                                        recyclerViewNotification.setVisibility(View.VISIBLE);
                                        containerEmpty.setVisibility(View.GONE);
                                    }

                                    containerPage.setVisibility(View.VISIBLE);
                                    containerProgress.setVisibility(View.GONE);
                                } else {
                                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                    containerProgress.setVisibility(View.GONE);
                                }

                            } else {
                                Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                containerProgress.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                        containerProgress.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    // Any request failure hides the progress view but leaves the page hidden.
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    containerProgress.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Builds a cancelable alert whose only button opens this app's system detail settings. If no
     * activity can handle that intent, the exception is only logged and nothing opens.
     */
    private void showNotificationAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setCustomTitle(Util.getCustomTitleAlert(context, context.getString(R.string.menu_notifications), false));
        builder.setMessage(R.string.enable_settings_notification);
        builder.setPositiveButton(R.string.go_to_settings, (dialog, which) -> {
            final String appPackageName = ((AppCompatActivity)context).getPackageName();
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", appPackageName, null));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        // Runs after show() because an AlertDialog creates its views only when it is shown.
        Util.setCustomViewAlert(alert);
    }


    /**
     * The adapter is built on the same list object that setData later refills. setHasFixedSize
     * tells the RecyclerView that content changes do not alter its own size.
     */
    private void initList() {
        notificationAdapter = new NotificationAdapter(context, notificationList);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerViewNotification.setLayoutManager(manager);
        recyclerViewNotification.setAdapter(notificationAdapter);
        recyclerViewNotification.setHasFixedSize(true);
    }


}
