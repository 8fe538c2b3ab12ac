/*
 * Lets the user sign up or log in with Facebook, Google or email, registers the resulting profile
 * with the server, then stores a device account. Both social flows return through
 * onActivityResult. Facebook results go through callbackManager to the registered callback, which
 * fetches the profile with a Graph request. Google results go to googleRequest. Both paths end in
 * registerRequest, whose success calls sendResultLogin to add the account and finish the host
 * activity with a result code. The email path hands off to LoginEmailFragment inside the host, and
 * onStop cancels queued Volley requests tagged with this fragment.
 */
package it.elnetro.deleat.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.User;
import it.elnetro.deleat.net.RequestHandler;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.LoginHelper;
import it.elnetro.deleat.util.Util;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginChoiceFragment extends Fragment {

    public LoginChoiceFragment() {

    }

    /**
     * Separates the Google sign-in result from Facebook results in onActivityResult, since any
     * other request code is handed to the Facebook SDK.
     */
    private static final int GOOGLE_REQUEST_CODE = 555;

    private static final String TAG = LoginChoiceFragment.class.getSimpleName();

    private FontHelper fontHelper;
    private AccountManager accountManager;
    private CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;

    /**
     * Set in onAttach and cast to DetailActivity or AppCompatActivity throughout, so the fragment
     * must be hosted by such an activity.
     */
    private Context context;

    @BindView(R.id.container_parent) protected LinearLayout containerParent;
    @BindView(R.id.refresh) protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.btn_login_fb) protected Button loginFbBtn;
    @BindView(R.id.btn_login_google) protected Button loginGoogleBtn;
    @BindView(R.id.btn_login_email) protected Button loginEmailBtn;
    @BindView(R.id.textView_terms_conditions) protected TextView textViewTermsConditions;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before registerCallback below and before onActivityResult forwards Facebook
        // results to it.
        callbackManager = CallbackManager.Factory.create();

        fontHelper = new FontHelper(context);

        accountManager = AccountManager.get(context);

        // Setup facebook auth
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Buttons stay disabled while the profile fetch and registration run. The error
                // paths and the registration callbacks re-enable them.
                toggleButtons(false);
                facebookRequest(loginResult.getAccessToken()); // Login successful, go to request
            }

            @Override
            public void onCancel() { }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });

        // Setup google auth
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Built with requestEmail so the returned Google account carries an email address along
        // with the default profile.
        googleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_choice, container, false);

        ButterKnife.bind(this, view);

        setCustomFont();

        // Pull-to-refresh is turned off. The layout serves only as a progress spinner driven by
        // registerRequest.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(null);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClickableText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isAdded guard skips the toolbar casts when the fragment is no longer attached to its
        // activity.
        if(isAdded()) {
            ((DetailActivity) context).setToolbarBackIcon(R.drawable.ic_close);
            ((DetailActivity) context).setToolbarTitle(getString(R.string.register_or_login));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancelAll(this) drops pending requests whose tag is this fragment, so their callbacks do
        // not arrive after the fragment stops.
        RequestQueue requestQueue = RequestHandler.getInstance(context).getRequestQueue();
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }

    /**
     * OnClick login fb button
     */
    @OnClick(R.id.btn_login_fb)
    void onLoginFb() {
        // The Facebook result comes back through onActivityResult, which forwards it to
        // callbackManager and then to the callback registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    /**
     * OnClick login google button
     */
    @OnClick(R.id.btn_login_google)
    void onLoginGoogle() {
        // Started from the fragment, so the result returns to this fragment's onActivityResult
        // carrying GOOGLE_REQUEST_CODE.
        startActivityForResult(googleSignInClient.getSignInIntent(), GOOGLE_REQUEST_CODE);
    }

    /**
     * OnClick login email button
     */
    @OnClick(R.id.btn_login_email)
    void onLoginEmail() {
        ((DetailActivity) context).replaceFragment(new LoginEmailFragment(), true);
    }

    @OnClick(R.id.textView_terms_conditions)
    void onClickTermsConditions() {
        // Disabled to stop repeated taps until privacyRequest answers. Both of its callbacks
        // re-enable it if the fragment is still added.
        textViewTermsConditions.setEnabled(false);
        privacyRequest();
    }

    /**
     * Activity result
     * @param requestCode {@link Integer}
     * @param resultCode {@link Integer}
     * @param data {@link Intent}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 555 reaches only the Google branch below. Every other code is handed to the
        // Facebook SDK first.
        if(requestCode != GOOGLE_REQUEST_CODE) {
            // Result facebook
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == GOOGLE_REQUEST_CODE) {
            // Result google
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            googleRequest(task);
        }

    }

    /**
     * Get info from facebook profile
     * @param accessToken token
     */
    private void facebookRequest(AccessToken accessToken) {

        // Runs when the Graph call completes. A response error shows a generic alert and
        // re-enables the buttons, but only while the fragment is added. Otherwise the profile JSON
        // is copied into a User and sent to registerRequest.
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken, (object, response) -> {
                    if (response.getError() != null) {
                        if(isAdded()) {
                            Util.showErrorAlert(context, getString(R.string.general_error));
                            toggleButtons(true);
                        }
                    } else {
                        try {
                            User user = new User();
                            user.setDataFromFacebook(object);
                            registerRequest(user);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If the profile cannot be parsed, the Facebook session is closed and
                            // the buttons are re-enabled, and no alert is shown.
                            LoginManager.getInstance().logOut();
                            toggleButtons(true);
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Asks the Graph API for only the first name, last name and email of the profile.
        parameters.putString("fields", "first_name, last_name, email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Get info from google profile
     * @param task Google task
     */
    private void googleRequest(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, so the buttons
            // are disabled only after an account is returned.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            User user = new User();
            user.setDataFromGoogle(account);
            toggleButtons(false);
            registerRequest(user);
        } catch (ApiException e) {
            e.printStackTrace();
            if(isAdded()){
                // A cancelled sign-in shows nothing. Any other status code shows the generic error
                // alert.
                if(e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) { // the user went back without choosing an account
                    Util.showErrorAlert(context, getString(R.string.general_error));
                }
            }
        }
    }

    /**
     * Set click text
     */
    private void setClickableText(){

        // Three phrases in the same TextView are each passed with a null third argument. Taps on
        // the view itself reach onClickTermsConditions.
        Util.setClickableHighLightedText(textViewTermsConditions, getString(R.string.terms_conditions), null);
        Util.setClickableHighLightedText(textViewTermsConditions, getString(R.string.privacy_disclaimer), null);
        Util.setClickableHighLightedText(textViewTermsConditions, getString(R.string.read_here), null);
    }

    /**
     * Open link on browser
     * @param url {@link String}
     */
    private void openLinkWeb(String url) {
        Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
        websiteIntent.setData(Uri.parse(url).normalizeScheme());
        try {
            context.startActivity(websiteIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enable/disable buttons
     * @param enable boolean
     */
    private void toggleButtons(boolean enable) {
        // Only the three login buttons are toggled. The terms text is enabled and disabled
        // separately by its own request.
        loginFbBtn.setEnabled(enable);
        loginGoogleBtn.setEnabled(enable);
        loginEmailBtn.setEnabled(enable);
    }

    /**
     * Set custom font
     */
    private void setCustomFont() {
        loginFbBtn.setTypeface(fontHelper.getSemiBoldFont());
        loginGoogleBtn.setTypeface(fontHelper.getSemiBoldFont());
        loginEmailBtn.setTypeface(fontHelper.getSemiBoldFont());
    }

    /**
     * Send result to activity
     * @param user {@link User}
     */
    private void sendResultLogin(User user) {
        // The user's email becomes the account name, under the fixed account type
        // "it.elnetro.deleat".
        Account account = new Account(user.getUserEmail(), "it.elnetro.deleat");
        // An account that already exists on the device is kept and takes the password.
        boolean isAccountAdded = LoginHelper.addAccount(accountManager, account, user.getUserPassword());

        ((AppCompatActivity) context).setResult(isAccountAdded ? Activity.RESULT_OK : Activity.RESULT_CANCELED);

        ((AppCompatActivity) context).finish();
    }

    /**
     * Start registration request
     * @param user {@link User}
     */
    private void registerRequest(User user) {
        // The spinner is stopped by either callback, but only while the fragment is still added.
        refreshLayout.setRefreshing(true);
        VolleyRequest.performRegistration(context, user, true, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if(isAdded()) {

                    try {

                        // The inner if has no braces, so the else-if pairs with getBoolean.
                        // Success with a message shows a dialog and logs in after it; success
                        // without one logs in at once; failure shows the server message or a
                        // generic error. If there is no "success" key, nothing is shown.
                        if (result.has("success"))
                            if (result.getBoolean("success")) {

                                if (result.has("message")) {

                                    Util.showMessageAlert(context,
                                            getString(R.string.confirm),
                                            result.getString("message"),
                                            (dialog) -> {
                                                // The account is added, and the activity finished,
                                                // only when this dialog callback fires.
                                                sendResultLogin(user);
                                            });
                                } else {
                                    sendResultLogin(user);
                                }
                            } else if (result.has("message")) {
                                Snackbar.make(containerParent, result.getString("message"), Snackbar.LENGTH_LONG).show();
                            } else {
                                Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }

                    // Runs for every outcome, including a missing "success" key and a pending
                    // confirmation dialog.
                    toggleButtons(true);
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors show a generic snackbar and restore the buttons and
                // spinner.
                if(isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    toggleButtons(true);
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void privacyRequest() {
        // Asks the server for the privacy document URL, and the terms text stays disabled until an
        // answer arrives.
        VolleyRequest.getPrivacy(context, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if(isAdded()) {
                    try {
                        // A browser opens only when success is true and "document" holds a
                        // non-empty URL. Other outcomes without a JSON error just re-enable the
                        // text silently.
                        if (result.has("success")) {
                            if (result.getBoolean("success")) {
                                if (result.has("document")) {
                                    String url = result.getString("document");

                                    if(!Util.isEmpty(url)) {
                                        openLinkWeb(url);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }
                    // Runs after every parsed or failed response, so the terms text can be tapped
                    // again.
                    textViewTermsConditions.setEnabled(true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    textViewTermsConditions.setEnabled(true);
                }
            }
        });
    }
}
