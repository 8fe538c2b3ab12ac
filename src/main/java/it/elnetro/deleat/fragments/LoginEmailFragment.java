/*
 * Collects an email address, validates it locally, then asks the server whether it belongs to an
 * existing user. On a successful check the host DetailActivity switches to LoginPasswordFragment
 * for known users, or to RegisterCodeFragment with the code the server sent for new ones.
 * checkForm stores the trimmed address in a field that loginRequest then sends, so the two must
 * run in that order. The continue button is disabled while a request is pending, and both
 * callbacks restore it while the fragment is still added.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import it.elnetro.deleat.net.RequestHandler;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEmailFragment extends Fragment {

    public static final String EMAIL_EXTRA = "email";

    public LoginEmailFragment() {

    }

    private static final String TAG = LoginEmailFragment.class.getSimpleName();

    private FontHelper fontHelper;

    /**
     * Written by checkForm and read by loginRequest, which passes it on to whichever fragment
     * comes next.
     */
    private String email;

    /**
     * Filled from the check response only when the server reports that the user does not exist.
     */
    private String code;

    private Context context;

    @BindView(R.id.container_parent) protected LinearLayout containerParent;
    @BindView(R.id.inputLayout_email) protected TextInputLayout inputLayoutEmail;

    @BindView(R.id.editText_email) protected EditText editTextEmail;
    @BindView(R.id.btn_continue) protected Button continueBtn;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontHelper = new FontHelper(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_email, container, false);

        ButterKnife.bind(this, view);

        continueBtn.setTypeface(fontHelper.getSemiBoldFont());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus and the soft keyboard are given to the email field as soon as the view exists.
        editTextEmail.requestFocus();
        Util.showSoftKeyboard(editTextEmail);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isAdded()) {
            ((DetailActivity) context).setToolbarBackIcon(R.drawable.ic_arrow_back);
            ((DetailActivity) context).setToolbarTitle(getString(R.string.register_or_login_email));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending requests tagged with this fragment when it stops.
        RequestQueue requestQueue = RequestHandler.getInstance(context).getRequestQueue();
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }

    @OnClick(R.id.btn_continue)
    void onClickContinue() {
        // A result of zero means the form is valid. For example, a blank field gives 1, so no
        // request is sent and the button stays enabled.
        if(checkForm() == 0) {
            continueBtn.setEnabled(false);
            loginRequest();
        }
    }

    /**
     * Check if fields are correctly filled
     * @return int
     */
    private int checkForm() {
        // Counts invalid fields. With only the email field checked, the result is 0 or 1.
        int error = 0;

        email = editTextEmail.getText().toString().trim();
        // The input is trimmed first, so "  " becomes "" and fails on length before isEmailValid
        // is even called.
        if(email.length() == 0 || !Util.isEmailValid(email)) {
            error++;
            Util.setFieldError(inputLayoutEmail, true);
        }
        else {
            Util.setFieldError(inputLayoutEmail, false);
        }

        return error;
    }

    /**
     * Do email login (check email)
     */
    private void loginRequest() {
        // The label changes while the request runs and is set back to continue_text in both
        // callbacks.
        continueBtn.setText(R.string.wait);

        Util.hideSoftKeyboard((AppCompatActivity) context);

        VolleyRequest.checkEmail(context, email, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if(isAdded()) {

                    try {
                        // The braceless if pairs the else-if with getBoolean. If the "exist" key
                        // is missing, nothing navigates, but the button is still restored below.
                        if (result.has("success"))
                            if (result.getBoolean("success")) {

                                if (result.has("exist")) {
                                    if(result.getBoolean("exist")) { // User exist, go to password
                                        ((DetailActivity) context).replaceFragment(LoginPasswordFragment.newInstance(email), true);
                                    } else { // User not exist, create new one and digit code
                                        // getString throws JSONException if "code" is missing,
                                        // which ends in the generic error snackbar.
                                        code = result.getString("code");
                                        ((DetailActivity) context).replaceFragment(RegisterCodeFragment.newInstance(email, code), true);
                                    }
                                }
                            } else if (result.has("message"))
                                Snackbar.make(containerParent, result.getString("message"), Snackbar.LENGTH_LONG).show();
                            else {
                                Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }

                    // Runs after every outcome, including navigation to the next fragment, so the
                    // button is usable again on return.
                    continueBtn.setEnabled(true);
                    continueBtn.setText(R.string.continue_text);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors show a generic snackbar and reset the button.
                if(isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    continueBtn.setEnabled(true);
                    continueBtn.setText(R.string.continue_text);
                }
            }
        });
    }
}
