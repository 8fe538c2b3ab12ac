/*
 * Second login step: it takes the email handed over by newInstance, asks for a password, then
 * either logs in or requests a password reset for that email. onAttach stores the context, which
 * onCreate uses for fonts and the account manager, and ButterKnife fills the view fields in
 * onCreateView. Both buttons are disabled while a Volley request runs. Each callback that arrives
 * while the fragment is still added enables them again and restores the login label. On login
 * success the account is saved through the AccountManager and the host activity finishes with a
 * result.
 */
package it.elnetro.deleat.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.User;
import it.elnetro.deleat.net.RequestHandler;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.LoginHelper;
import it.elnetro.deleat.util.Util;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPasswordFragment extends Fragment {

    private static final String TAG = LoginPasswordFragment.class.getSimpleName();


    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;

    @BindView(R.id.inputLayout_password)
    protected TextInputLayout inputLayoutPassword;

    @BindView(R.id.editText_password)
    protected EditText editTextPassword;

    @BindView(R.id.btn_forgot_password)
    protected TextView forgotPasswordBtn;

    @BindView(R.id.btn_login)
    protected Button loginBtn;

    /**
     * Set in onAttach and cast later to DetailActivity in onResume and to AppCompatActivity for
     * the keyboard and result calls, so the host must be both or those casts throw
     * ClassCastException.
     */
    private Context context;

    private FontHelper fontHelper;

    private AccountManager accountManager;


    /**
     * email comes only from the arguments. password is rewritten by checkForm on each login tap,
     * trimmed, and later read by loginRequest.
     */
    private String email, password;


    /**
     * The email goes into the arguments Bundle under "email" rather than a constructor, so it
     * survives when the system re-creates the fragment; onCreate reads it back under the same key.
     */
    public static LoginPasswordFragment newInstance(String emailParam) {
        LoginPasswordFragment fragment = new LoginPasswordFragment();
        Bundle b = new Bundle();
        b.putString("email", emailParam);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments email stays null, and that null is what both the login and the
        // recovery requests send.
        Bundle b = getArguments();
        if (b != null) {
            email = b.getString("email");
        }


        // Relies on onAttach having already stored the context, which holds because onAttach runs
        // before onCreate.
        fontHelper = new FontHelper(context);
        accountManager = AccountManager.get(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_login_password, container, false);
        // Must run before the typeface calls below, since the annotated fields are null until
        // bound.
        ButterKnife.bind(this, v);

        forgotPasswordBtn.setTypeface(fontHelper.getMediumFont());
        loginBtn.setTypeface(fontHelper.getSemiBoldFont());
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focuses the password field and opens the keyboard so the user can type at once on
        // arrival.
        editTextPassword.requestFocus();
        Util.showSoftKeyboard(editTextPassword);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets this step's back icon and title on the shared DetailActivity toolbar each time the
        // fragment resumes.
        if (isAdded()) {
            ((DetailActivity) context).setToolbarBackIcon(R.drawable.ic_arrow_back);
            ((DetailActivity) context).setToolbarTitle(getString(R.string.access));
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        RequestQueue queue = RequestHandler.getInstance(context).getRequestQueue();
        if (queue != null) {
            // Cancels only queued requests whose tag is this fragment object.
            queue.cancelAll(this);
        }
    }


    @OnClick(R.id.btn_forgot_password)
    void onForgotPassword() {
        // Recovery needs only the email, so no form check runs. Both buttons stay disabled until
        // forgotRequest's callback re-enables them.
        forgotPasswordBtn.setEnabled(false);
        loginBtn.setEnabled(false);
        forgotRequest();
    }


    @OnClick(R.id.btn_login)
    void onClickLogin() {
        // A request starts only when checkForm reports zero errors; disabling both buttons keeps a
        // second request from starting before this one answers.
        if (checkForm() == 0) {
            forgotPasswordBtn.setEnabled(false);
            loginBtn.setEnabled(false);
            loginRequest();
        }
    }


    /**
     * Returns the number of invalid fields, here 0 or 1, and stores the trimmed password as a side
     * effect. For example, "   " trims to "" and returns 1 with the field error shown, while " abc
     * " stores "abc", clears any earlier error and returns 0.
     */
    private int checkForm() {
        int error = 0;

        password = editTextPassword.getText().toString().trim();

        if (password.length() == 0) {
            inputLayoutPassword.setError(getString(R.string.field_error));
            error++;
        } else {
            inputLayoutPassword.setError(null);
        }

        return error;
    }



    private void loginRequest() {
        // The "wait" label stays until a callback puts the access label back.
        loginBtn.setText(R.string.wait);
        Util.hideSoftKeyboard((AppCompatActivity)context);

        // Built from the email and password held at the moment of the tap; the callback below
        // reads them from this object, not from the fields.
        final User user = new User();
        user.setUserEmail(email);
        user.setUserPassword(password);

        VolleyRequest.performLogin(context, user, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {

                // A response can arrive after the fragment has left its activity; the guard skips
                // every UI and activity call in that case.
                if (isAdded()) {
                    try {

                        // A "userid" key is taken as a successful login. Otherwise the server's
                        // "message" is shown if present, else a generic error.
                        if (result.has("userid")) {
                            // store the account locally on the device
                            String accountType = "it.elnetro.deleat";
                            // The account is named by the email and uses a fixed account type
                            // string.
                            Account account = new Account(user.getUserEmail(), accountType);
                            // This returns false when the account cannot be added. One that
                            // already exists on the device is kept and takes the new password.
                            boolean successAddAccount = LoginHelper.addAccount(accountManager, account, user.getUserPassword());

                            // set the result
                            ((AppCompatActivity)context).setResult(successAddAccount ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                            ((AppCompatActivity)context).finish();

                        } else if (result.has("message")) {
                            Snackbar.make(containerParent, result.getString("message"), Snackbar.LENGTH_LONG).show();

                        } else {
                            Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // Reached when a JSON read such as getString("message") fails; the user
                        // gets the generic error.
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }

                    // Runs on every branch of this callback, including right after finish(), so
                    // the buttons are usable again whenever the activity stays open.
                    loginBtn.setEnabled(true);
                    forgotPasswordBtn.setEnabled(true);
                    loginBtn.setText(R.string.access);

                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    NetworkResponse networkResponse = error.networkResponse;
                    // Volley leaves networkResponse null when no HTTP response came back, as on a
                    // timeout or no connection. Those cases fall to the generic error, and only a
                    // real 401 shows the incorrect-data message.
                    if (networkResponse != null && networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // HTTP Status Code: 401 Unauthorized
                        Snackbar.make(containerParent, R.string.incorrect_data, Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }

                    loginBtn.setEnabled(true);
                    forgotPasswordBtn.setEnabled(true);
                    loginBtn.setText(R.string.access);
                }

            }
        });

    }


    /**
     * Sends only the stored email and reuses the login button's wait label while the request runs.
     */
    private void forgotRequest() {
        loginBtn.setText(R.string.wait);
        Util.hideSoftKeyboard((AppCompatActivity)context);

        VolleyRequest.performRecoverPassword(context, email, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {

                if (isAdded()) {
                    try {
                        // With no "success" key nothing is shown at all, but the buttons are still
                        // re-enabled below. true opens an alert and false shows a snackbar.
                        if (result.has("success")) {
                            if (result.getBoolean("success")) {
                                String defMessage = getString(R.string.recover_password_success);
                                // For example, {"success":true} without a message shows the local
                                // recover_password_success text in the alert.
                                String message = result.has("message") ? result.getString("message") : defMessage;
                                Util.showMessageAlert(context, getString(R.string.confirm),
                                        message, dialog -> dialog.dismiss());

                            } else {
                                if (result.has("message")) {
                                    Snackbar.make(containerParent, result.getString("message"), Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }

                    loginBtn.setEnabled(true);
                    forgotPasswordBtn.setEnabled(true);
                    loginBtn.setText(R.string.access);
                }



            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    // Every recovery failure, whatever its status code, gets the same generic
                    // message, unlike the login error path.
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();

                    loginBtn.setEnabled(true);
                    forgotPasswordBtn.setEnabled(true);
                    loginBtn.setText(R.string.access);
                }

            }
        });

    }

}
