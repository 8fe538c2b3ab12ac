/*
 * Gets a single location fix and hands it to MainActivity, after asking for permission and, where
 * needed, for a change of location settings. If both permissions are already granted when the view
 * appears, the request starts at once with no settings dialog. Otherwise the button asks for the
 * permissions and then checks settings, showing the settings resolution dialog if needed; the
 * dialog's answer comes back through onActivityResult. Updates go to one callback, created in
 * onCreate. The first result restarts MainActivity with the location, finishes the host activity
 * and stops updates. onDestroy also stops updates.
 */
package it.elnetro.deleat.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

public class EnablePositionFragment extends Fragment {

  private static final String TAG = EnablePositionFragment.class.getSimpleName();

  /**
   * The two request codes keep permission results (onRequestPermissionsResult) apart from the
   * settings-dialog result (onActivityResult).
   */
  private static final int LOCATION_PERMISSION_CODE = 222;
  private static final int REQUEST_CHECK_SETTINGS = 123;

  /**
   * Saved in onAttach and cast to AppCompatActivity in several places, so the host must be an
   * AppCompatActivity.
   */
  private Context context;

  @BindView(R.id.container_parent)
  protected RelativeLayout containerParent;

  @BindView(R.id.textView_find_cuisine)
  protected TextView textViewFindCuisine;

  @BindView(R.id.btn_enable_position)
  protected Button enablePositionBtn;

  private FusedLocationProviderClient fusedLocationClient;
  private LocationCallback locationCallback;
  private LocationRequest locationRequest;
  /**
   * Both coarse and fine location are checked and requested as a pair. The double-brace
   * initializer builds an anonymous ArrayList subclass.
   */
  private List<String> permissionsList = new ArrayList<String>() {{
    add(Manifest.permission.ACCESS_COARSE_LOCATION);
    add(Manifest.permission.ACCESS_FINE_LOCATION);
  }};

  private FontHelper fontHelper;
  private Util util;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    this.context = context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    fontHelper = new FontHelper(context);
    util = new Util(context);

    // Creates the location callback. Responsible for removing location updates when the user's location changes.
    fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
    // Must run before any start or stop of updates, because both pass this same callback instance
    // to the client.
    setLocationCallback();
  }

  @Override
  public View onCreateView(
          @NonNull LayoutInflater inflater,
          @Nullable ViewGroup container,
          @Nullable Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    View root = inflater.inflate(R.layout.fragment_enable_position, container, false);
    ButterKnife.bind(this, root);

    Util.setStatusBarPaddingTop((AppCompatActivity) context, containerParent);

    enablePositionBtn.setTypeface(fontHelper.getSemiBoldFont());
    textViewFindCuisine.setTypeface(fontHelper.getSemiBoldFont());

    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // If has permissions request location directly
    boolean hasPermission = true;
    // Every permission in the list is checked, so a single missing grant is enough to skip the
    // automatic request.
    for (String value : permissionsList) {
      if(ContextCompat.checkSelfPermission(context, value) != PackageManager.PERMISSION_GRANTED) {
        hasPermission = false;
      }
    }
    if(hasPermission) {
      // Passing false means that, if settings are not satisfied, no dialog appears unprompted. The
      // user then has to tap the button, which calls with true.
      requestLocation(false);
    }
  }

  @OnClick(R.id.btn_enable_position)
  void onClickEnablePosition() {
    // The location request starts here only when util.requestPermissions returns true. The
    // permission callback below is the other path into requestLocation(true).
    if(util.requestPermissions(permissionsList, LOCATION_PERMISSION_CODE, this)) {
      requestLocation(true);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == REQUEST_CHECK_SETTINGS) {
      // Any result other than RESULT_OK leaves the button enabled so the user can retry.
      // locationRequest is already set, because the dialog is only started from requestLocation.
      if (resultCode == Activity.RESULT_OK) {
        // Request location updates
        startLocationUpdates();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Updates still waiting for a first fix must not outlive the screen.
    stopLocationUpdates();
  }

  @Override
  public void onRequestPermissionsResult(
          int requestCode,
          @NonNull String[] permissions,
          @NonNull int[] grantResults) {

    // Check request code
    if(requestCode == LOCATION_PERMISSION_CODE) {
      // Check permissions
      if(util.checkPermissions(grantResults)) {
        // true lets the settings dialog appear, since the user has just acted by granting the
        // permissions.
        requestLocation(true);
      } else {
        // Warn user that app will not work without permissions
        Snackbar.make(containerParent, R.string.permissions_required, Snackbar.LENGTH_LONG).show();
      }
    }
  }

  // Callback for location result and location
  private void setLocationCallback() {
    // Only the first location in a result is used. The loop starts MainActivity, finishes the host
    // and breaks. An empty location list skips straight to stopping updates.
    locationCallback = new LocationCallback() {
      @Override
      public void onLocationResult(LocationResult locationResult) {
        // Check nullability and location
        if (locationResult == null) {
          return;
        }

        for (Location location : locationResult.getLocations()) {
          // Update activity
          Intent intent = new Intent(context, MainActivity.class);
          // CLEAR_TOP with SINGLE_TOP removes any activities above an existing MainActivity and
          // delivers the intent to that instance instead of creating a new one.
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          intent.putExtra("location", location);
          startActivity(intent);
          ((AppCompatActivity) context).finish();
          // Break loop
          break;
        }

        // Upon receiving a result, stop location updates.
        stopLocationUpdates();
      }
    };
  }

  // Check location settings and start location updates
  private void requestLocation(boolean withDialog) {
    // Get location request
    createLocationRequest();
    // Get builder request
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
    // The settings check is asynchronous. Its listeners are registered against the host activity,
    // so the Task API drops them when that activity stops.
    SettingsClient client = LocationServices.getSettingsClient(context);
    // Check task
    Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
    // Check if is enabled new location
    task.addOnSuccessListener((AppCompatActivity) context, locationSettingsResponse -> startLocationUpdates());
    // Check failures
    task.addOnFailureListener((AppCompatActivity) context, e -> {
      // If isn't enabled new location show dialog
      if (e instanceof ResolvableApiException) {
        // Location settings are not satisfied, but this can be fixed
        // by showing the user a dialog.
        try {
          // Show the dialog by calling startResolutionForResult(),
          // and check the result in onActivityResult().
          if(withDialog) {
            // The resolution dialog is only shown when withDialog is true. With false, or for
            // failures that are not ResolvableApiException, the failure is ignored and no updates
            // start.
            ResolvableApiException resolvable = (ResolvableApiException) e;
            resolvable.startResolutionForResult((AppCompatActivity) context, REQUEST_CHECK_SETTINGS);
          }
        } catch (IntentSender.SendIntentException sendEx) {
          // Ignore the error.
          sendEx.printStackTrace();
        }
      }
    });
  }

  private void createLocationRequest() {
    // A new request is built on every call: a 10000 ms desired interval, a 5000 ms fastest
    // interval, and high accuracy. The callback stops updates after its first result, so in
    // practice only one fix is consumed.
    locationRequest = LocationRequest.create();
    locationRequest.setInterval(10000);
    locationRequest.setFastestInterval(5000);
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
  }

  private void startLocationUpdates() {
    // requestLocationUpdates throws SecurityException if permission is missing. In that case the
    // exception is printed and the UI-update lines are skipped, so the button stays enabled.
    try {
      // Receive updates on the main looper
      fusedLocationClient.requestLocationUpdates(
              locationRequest,
              locationCallback,
              Looper.getMainLooper());

      // Update UI
      enablePositionBtn.setEnabled(false);
      // Disabling the button keeps a second request from starting while the first fix is still
      // pending.
      enablePositionBtn.setText(R.string.wait);
    } catch (SecurityException exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Called both from the callback after the first fix and from onDestroy. It passes the same
   * callback instance used when registering, which is how the client matches the registration to
   * remove.
   */
  private void stopLocationUpdates() {
    // Stop location updates
    fusedLocationClient.removeLocationUpdates(locationCallback);
  }
}
