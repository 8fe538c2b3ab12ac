/*
 * Lets a user enter a new password twice, checks both fields, and sends the password with
 * VolleyRequest.editPassword. On success it saves the new password through LoginHelper and shows a
 * confirmation whose listener calls onBackPressed on the host. onAttach keeps the context that
 * onCreate, onResume and the request code use. The user field passes the checked password from
 * checkForm to the request and its callback. The button stays disabled with a wait label while a
 * request is pending, and each callback path that runs while the fragment is added restores it.
 */
package it.elnetro.deleat.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import it.elnetro.deleat.util.LoginHelper;
import it.elnetro.deleat.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment {
    private static final String TAG = ChangePasswordFragment.class.getSimpleName();
    /**
     * Set in onAttach. The host is assumed to be an AppCompatActivity, and in onResume a
     * DetailActivity.
     */
    private Context context;
    private FontHelper fontHelper;
    /**
     * Rebuilt by every checkForm call; it holds the password that is sent and later saved.
     */
    private User user;

    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;
    @BindView(R.id.inputLayout_password)
    protected TextInputLayout inputLayoutPassword;
    @BindView(R.id.editText_password)
    protected EditText editTextPassword;
    @BindView(R.id.inputLayout_confirm_password)
    protected TextInputLayout inputLayoutConfirmPassword;
    @BindView(R.id.editText_confirm_password)
    protected EditText editTextConfirmPassword;
    @BindView(R.id.btn_change_password)
    protected Button changePasswordBtn;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        // Must run before any bound field is used, for example the typeface set on the next line.
        ButterKnife.bind(this, view);

        changePasswordBtn.setTypeface(fontHelper.getSemiBoldFont());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast throws ClassCastException if the fragment is hosted by anything other than a
        // DetailActivity.
        if (isAdded())
            ((DetailActivity) context).setToolbarTitle(getString(R.string.menu_change_password));
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestQueue queue = RequestHandler.getInstance(context).getRequestQueue();

        if (queue != null) {
            // Cancels requests in the shared queue whose tag is this fragment, so their callbacks
            // do not fire after the screen stops.
            queue.cancelAll(this);
        }
    }

    @OnClick(R.id.btn_change_password)
    void onChangePassword() {
        // Sends only when checkForm finds no errors. Disabling the button blocks a second request
        // until a callback enables it again.
        if (checkForm() == 0) {
            changePasswordBtn.setEnabled(false);
            changePasswordRequest();
        }
    }

    /**
     * Returns the number of invalid fields, from 0 to 2, and sets or clears each field's error so
     * earlier errors disappear once fixed. For example, an empty password with an empty
     * confirmation returns 2; a valid password with a different confirmation returns 1.
     */
    private int checkForm() {
        int controlError = 0;

        user = new User();

        // Both values are trimmed, so " abc " and "abc" count as equal and the trimmed form is
        // what gets sent.
        user.setUserPassword(editTextPassword.getText().toString().trim());

        String confirmUserPassword = editTextConfirmPassword.getText().toString().trim();

        if (user.getUserPassword().length() == 0 || !Util.isPasswordValid(user.getUserPassword())) {
            Util.setFieldError(inputLayoutPassword, true);
            controlError++;
        } else
            Util.setFieldError(inputLayoutPassword, false);

        // The confirmation is checked only against the trimmed password, so it can pass even when
        // the password itself failed validation.
        if (confirmUserPassword.length() == 0 || !confirmUserPassword.equals(user.getUserPassword())) {
            Util.setFieldError(inputLayoutConfirmPassword, true);
            controlError++;
        } else
            Util.setFieldError(inputLayoutConfirmPassword, false);

        return controlError;
    }

    private void changePasswordRequest() {
        // The wait label replaces the button text until one of the callbacks restores it.
        changePasswordBtn.setText(R.string.wait);

        Util.hideSoftKeyboard((AppCompatActivity) context);

        VolleyRequest.editPassword(context, user, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // The reply can arrive after the fragment is detached, when getString and the
                // bound views can no longer be used; the whole callback is skipped then.
                if (isAdded()) {
                    try {
                        // A reply without a "success" key shows nothing, but the button is still
                        // restored below.
                        if (response.has("success")) {
                            // Success request
                            if (response.getBoolean("success")) {
                                // The stored password changes only after the server reports
                                // success.
                                LoginHelper.updateUserPassword(context, user.getUserPassword());

                                // The server's "message" replaces the local default text when
                                // present.
                                String message = getString(R.string.update_success);

                                if (response.has("message")) {
                                    message = response.getString("message");
                                }

                                Util.showMessageAlert(context, getString(R.string.confirm),
                                        message, dialogInterface -> ((AppCompatActivity) context).onBackPressed());
                            } else {
                                // Show error response
                                if (response.has("message")) {
                                    Snackbar.make(containerParent, response.getString("message"), Snackbar.LENGTH_LONG).show();
                                }
                                // Unknown response
                                else {
                                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Reached when, for example, "success" is not a boolean; the user gets the
                        // generic error.
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }

                    // Runs after every parsed outcome, including the JSON error path, so the
                    // button never stays in its wait state while the fragment is added.
                    changePasswordBtn.setEnabled(true);
                    changePasswordBtn.setText(R.string.menu_change_password);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    // Network or HTTP failures show the generic error and restore the button the
                    // same way as a completed reply.
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    changePasswordBtn.setEnabled(true);
                    changePasswordBtn.setText(R.string.menu_change_password);
                }
            }
        });
    }
}
