/*
 * Collects name, surname, email, password, an optional invite code and a newsletter choice, checks
 * them locally and sends them to the server as a registration. Views are bound in onCreateView,
 * and an email passed through newInstance is locked into its field. A tap on the create button
 * runs checkForm, which fills the user field, then registerRequest. On a successful reply
 * sendResultLogin stores an Android account for the email and password and finishes the host
 * activity with a result; server-reported or network failures show a Snackbar and re-enable the
 * button. The host must be a DetailActivity, since onResume casts the context to it.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import it.elnetro.deleat.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment {

    private static final String TAG = RegisterFragment.class.getSimpleName();

    /**
     * Host activity saved in onAttach; every cast to DetailActivity or AppCompatActivity below
     * goes through it.
     */
    private Context context;
    private FontHelper fontHelper;
    private AccountManager accountManager;

    /**
     * Email handed in by newInstance, or null when no arguments were set; read in onCreate and
     * used only to prefill the form.
     */
    private String email;
    /**
     * Rebuilt from the form on every checkForm call and read later by the network callback, so the
     * values sent are those at the moment of the tap.
     */
    private User user;

    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;
    @BindView(R.id.inputLayout_name)
    protected TextInputLayout inputLayoutName;
    @BindView(R.id.editText_name)
    protected EditText editTextName;
    @BindView(R.id.inputLayout_surname)
    protected TextInputLayout inputLayoutSurname;
    @BindView(R.id.editText_surname)
    protected EditText editTextSurname;
    @BindView(R.id.inputLayout_email)
    protected TextInputLayout inputLayoutEmail;
    @BindView(R.id.editText_email)
    protected EditText editTextEmail;
    @BindView(R.id.inputLayout_password)
    protected TextInputLayout inputLayoutPassword;
    @BindView(R.id.editText_password)
    protected EditText editTextPassword;

    @BindView(R.id.inputLayout_invite_friend)
    protected TextInputLayout inputLayoutInviteFriend;
    @BindView(R.id.editText_invite_friend)
    protected EditText editTextInviteFriend;
    @BindView(R.id.checkBox_promotions)
    protected CheckBox checkBoxPromotions;

    @BindView(R.id.btn_create_account)
    protected Button createAccountBtn;

    /**
     * Passing the email through the arguments bundle keeps it when the fragment is recreated,
     * which a constructor parameter would not; a null email simply leaves the email field
     * editable.
     */
    public static RegisterFragment newInstance(String email) {
        RegisterFragment registerFragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        registerFragment.setArguments(args);
        return registerFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment created without newInstance has no arguments, so email stays null.
        Bundle bundle = getArguments();

        if (bundle != null) {
            email = bundle.getString("email");
        }

        // Both helpers need the context saved in onAttach, which the fragment lifecycle calls
        // before onCreate.
        fontHelper = new FontHelper(context);
        accountManager = AccountManager.get(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        // Binding must come before any use of the annotated fields, such as the button and
        // checkbox set just below.
        ButterKnife.bind(this, view);

        createAccountBtn.setTypeface(fontHelper.getSemiBoldFont());

        // Runs on every view creation, so the newsletter box starts ticked each time the layout is
        // rebuilt.
        checkBoxPromotions.setChecked(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Prefill only when newInstance supplied an email. Without arguments the field stays
        // empty. A supplied email was verified by the code step, so it cannot be changed here.
        if (email != null) {
            editTextEmail.setText(email);
            editTextEmail.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // isAdded guards the casts and getString, which need an attached host.
        if (isAdded()) {
            ((DetailActivity) context).setToolbarBackIcon(R.drawable.ic_arrow_back);
            ((DetailActivity) context).setToolbarTitle(getString(R.string.register));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels requests in the shared queue whose tag is this fragment instance; requests
        // carrying another tag are not affected.
        RequestQueue requestQueue = RequestHandler.getInstance(context).getRequestQueue();

        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }

    /* *****************************************
     * UI INTERACTIONS
     * *****************************************/

    @OnClick(R.id.btn_create_account)
    void onCreateAccount() {
        // Only a form with zero errors is sent; disabling the button first stops a second tap from
        // starting a parallel registration, and both callbacks turn it back on. Example: an empty
        // name plus an invalid email make checkForm return 2, so nothing is sent.
        if (checkForm() == 0) {
            createAccountBtn.setEnabled(false);
            registerRequest();
        }
    }

    /**
     * Reads every field into a fresh User, then checks name, surname, email and password one by
     * one and returns how many failed. Each field's error flag is set or cleared on every call, so
     * a corrected field loses its old error. Values are trimmed first, so a name of only spaces
     * counts as empty and the password is checked without its outer spaces. The invite code and
     * newsletter choice are copied but not checked.
     */
    private int checkForm() {
        user = new User();

        int errors = 0;

        String name = editTextName.getText().toString().trim();
        user.setUserName(name);
        user.setUserSurname(editTextSurname.getText().toString().trim());

        String email = editTextEmail.getText().toString().trim();
        user.setUserEmail(email);

        String password = editTextPassword.getText().toString().trim();
        user.setUserPassword(password);

        String inviteCode = editTextInviteFriend.getText().toString().trim();
        user.setUserInviteCode(inviteCode);

        boolean newsletter = checkBoxPromotions.isChecked();
        user.setUserNewsletter(newsletter);

        if (user.getUserName().length() == 0) {
            Util.setFieldError(inputLayoutName, true);
            errors++;
        } else {
            Util.setFieldError(inputLayoutName, false);
        }

        if (user.getUserSurname().length() == 0) {
            Util.setFieldError(inputLayoutSurname, true);
            errors++;
        } else {
            Util.setFieldError(inputLayoutSurname, false);
        }

        // An empty string short-circuits before Util.isEmailValid is called.
        if (user.getUserEmail().length() == 0 || !Util.isEmailValid(user.getUserEmail())) {
            Util.setFieldError(inputLayoutEmail, true);
            errors++;
        } else {
            Util.setFieldError(inputLayoutEmail, false);
        }

        // Unlike the other fields, the password error is set with a string resource directly and
        // cleared by passing null.
        if (user.getUserPassword().length() == 0 || !Util.isPasswordValid(user.getUserPassword())) {
            inputLayoutPassword.setError(getString(R.string.field_error));
            errors++;
        } else {
            inputLayoutPassword.setError(null);
        }

        return errors;
    }

    /* *****************************************
     * RESULT REGISTER
     * *****************************************/

    private void sendResultLogin(User user) {
        Account account = new Account(user.getUserEmail(), "it.elnetro.deleat");
        // The account is keyed by the email; addAccountExplicitly returns false when an account
        // with that name and type already exists, which turns a repeat registration into
        // RESULT_CANCELED.
        boolean created = accountManager.addAccountExplicitly(account, user.getUserPassword(), null);

        // Return OK only if the account was created.
        ((AppCompatActivity) context).setResult(created ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        ((AppCompatActivity) context).finish();
    }

    /* *****************************************
     * REQUEST
     * *****************************************/

    private void registerRequest() {
        // The button shows the wait text while the request runs; both callbacks restore its label.
        createAccountBtn.setText(R.string.wait);

        Util.hideSoftKeyboard((AppCompatActivity) context);

        // Sends the user built by checkForm; the callbacks run later, possibly after the fragment
        // has been detached, hence the isAdded checks before touching views or resources.
        VolleyRequest.performRegistration(context, user, false, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if (isAdded()) {
                    try {
                        // A reply without a success key shows nothing, but the button is still
                        // restored below.
                        if (result.has("success")) {
                            boolean success = result.getBoolean("success");

                            if (success) {
                                if (result.has("message")) {
                                    String message = result.getString("message");

                                    // With a server message the account is stored only once the
                                    // alert's callback runs; without one it is stored at once.
                                    Util.showMessageAlert(context, getString(R.string.confirm), message,
                                            dialog -> sendResultLogin(user));
                                } else {
                                    sendResultLogin(user);
                                }
                            } else {
                                // The server's own message is preferred over the generic error
                                // text.
                                if (result.has("message")) {
                                    String errorMessage = result.getString("message");
                                    Snackbar.make(containerParent, errorMessage, Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply, such as a success value that is not a boolean, lands
                        // here and falls back to the generic error.
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }

                    // Runs after success too, so while the confirmation alert is open the button
                    // is usable again.
                    createAccountBtn.setEnabled(true);
                    createAccountBtn.setText(R.string.create_account);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures always show the generic error text, whatever the
                // VolleyError holds.
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    createAccountBtn.setEnabled(true);
                    createAccountBtn.setText(R.string.create_account);
                }
            }
        });
    }
}
