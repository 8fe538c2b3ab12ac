/*
 * Shows a profile form filled from a profile request and sends the edited values back. onAttach
 * stores the context, onCreate builds fonts from it, and onCreateView inflates the layout and
 * binds the views. onViewCreated then hides the page and calls setData, which fetches the profile
 * and fills the fields. A save click runs checkForm, which rebuilds the shared user field from the
 * form and counts errors; only a zero count leads to saveRequest. onStop cancels queued requests
 * tagged with this fragment.
 */
package it.elnetro.deleat.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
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

public class UserDetailFragment extends Fragment {
    private static final String TAG = UserDetailFragment.class.getSimpleName();
    /**
     * Holds the host passed to onAttach. Several methods cast it to AppCompatActivity or
     * DetailActivity, so a host of another type would throw ClassCastException.
     */
    private Context context;

    // Back-end
    private User user;

    // Fonts
    private FontHelper fontHelper;

    // Bind objects
    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;
    @BindView(R.id.appbar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.menu_back)
    protected ImageView menuBack;
    @BindView(R.id.textView_title)
    protected TextView textViewTitle;
    @BindView(R.id.btn_save)
    protected TextView saveBtn;
    @BindView(R.id.container_progress)
    protected RelativeLayout containerProgress;
    @BindView(R.id.container_page)
    protected RelativeLayout containerPage;
    @BindView(R.id.inputLayout_name)
    protected TextInputLayout inputLayoutName;
    @BindView(R.id.editText_name)
    protected EditText editTextName;
    @BindView(R.id.inputLayout_surname)
    protected TextInputLayout inputLayoutSurname;
    @BindView(R.id.editText_surname)
    protected EditText editTextSurname;
    @BindView(R.id.inputLayout_phone)
    protected TextInputLayout inputLayoutPhone;
    @BindView(R.id.editText_phone)
    protected EditText editTextPhone;
    @BindView(R.id.inputLayout_email)
    protected TextInputLayout inputLayoutEmail;
    @BindView(R.id.editText_email)
    protected EditText editTextEmail;
    @BindView(R.id.checkBox_data_processing)
    protected CheckBox checkBoxDataProcessing;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because onCreate and onCreateView both read it, and onAttach runs before either of
        // them.
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fonts
        fontHelper = new FontHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_detail, container, false);
        // View injection with Butterknife
        ButterKnife.bind(this, view);

        // Pad the app bar below the status bar
        Util.setStatusBarPaddingTop((AppCompatActivity) context, appBarLayout);

        // Fonts
        textViewTitle.setTypeface(fontHelper.getSemiBoldFont());
        saveBtn.setTypeface(fontHelper.getMediumFont());

        // App Bar
        ((AppCompatActivity) context).setSupportActionBar(toolbar);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page stays hidden until setData's request succeeds and fills the fields. On any
        // failure only the progress view is hidden and an error snackbar is shown, so the form
        // never appears.
        containerPage.setVisibility(View.GONE);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the activity's own app bar so that the fragment's toolbar takes its place.
        if (isAdded()) {
            ((DetailActivity) context).appBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancel pending requests
        RequestQueue queue = RequestHandler.getInstance(context).getRequestQueue();
        // cancelAll(this) drops requests in the shared Volley queue whose tag is this fragment
        // object.
        if (queue != null) queue.cancelAll(this);
    }

    @OnClick(R.id.menu_back)
    void onClickBack() {
        ((DetailActivity) context).onBackPressed();
    }

    @OnClick(R.id.btn_save)
    void onClickSave() {
        // Continues only when checkForm reports zero errors. Disabling the button first stops a
        // second tap from sending a duplicate request; each response path re-enables it.
        if (checkForm() == 0) {
            saveBtn.setEnabled(false);
            saveRequest();
        }
    }

    /**
     * Requests the profile and shows the progress view. Only a response with success true and a
     * data object builds the user, copies its values into the form and reveals the page. Every
     * other path shows the general error and hides the progress view: success false or missing, no
     * data, a parsing exception, or a network error.
     */
    private void setData() {
        containerProgress.setVisibility(View.VISIBLE);
        VolleyRequest.getProfile(context, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                // The response can arrive after the fragment is detached. At that point touching
                // views, or calling getString, would fail, so the whole callback is skipped.
                if (isAdded()) {
                    try {
                        if (result.has("success") && result.getBoolean("success")) {
                            if (result.has("data")) {
                                JSONObject jsonObject = result.getJSONObject("data");

                                user = new User();
                                user.setDataObj(jsonObject);

                                // Set data
                                if (!Util.isEmpty(user.getUserName())) editTextName.setText(user.getUserName());
                                if (!Util.isEmpty(user.getUserSurname())) editTextSurname.setText(user.getUserSurname());
                                if (!Util.isEmpty(user.getUserPhone())) editTextPhone.setText(user.getUserPhone());
                                if (!Util.isEmpty(user.getUserEmail())) editTextEmail.setText(user.getUserEmail());
                                // The checkbox reflects the user's newsletter flag.
                                checkBoxDataProcessing.setChecked(user.isUserNewsletter());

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
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                        containerProgress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    containerProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a fresh User from the trimmed field values, so surrounding spaces are never sent, and
     * returns how many fields failed. Name and surname must be non-empty, and the email must be
     * non-empty and pass Util.isEmailValid; the phone is stored but not checked. Example: name "
     * " and surname "" with a valid email return 2, and the save is aborted. A field that passes
     * has its error flag cleared, so errors fixed since the last tap disappear.
     */
    private int checkForm() {
        user = new User();
        user.setUserName(editTextName.getText().toString().trim());
        user.setUserSurname(editTextSurname.getText().toString().trim());
        user.setUserPhone(editTextPhone.getText().toString().trim());
        user.setUserEmail(editTextEmail.getText().toString().trim());
        user.setUserNewsletter(checkBoxDataProcessing.isChecked());

        int numErr = 0;

        if (user.getUserName().length() == 0) {
            numErr++;
            Util.setFieldError(inputLayoutName, true);
        } else Util.setFieldError(inputLayoutName, false);

        if (user.getUserSurname().length() == 0) {
            numErr++;
            Util.setFieldError(inputLayoutSurname, true);
        } else Util.setFieldError(inputLayoutSurname, false);

        // The length test runs first and short-circuits, so an empty email counts as an error
        // whatever isEmailValid would say about it.
        if (user.getUserEmail().length() == 0 || !Util.isEmailValid(user.getUserEmail())) {
            numErr++;
            Util.setFieldError(inputLayoutEmail, true);
        } else Util.setFieldError(inputLayoutEmail, false);

        return numErr;
    }

    private void saveRequest() {
        // The button shows a wait label while the request runs; each callback restores the save
        // label.
        saveBtn.setText(R.string.wait);
        // Hides the keyboard so that the snackbar or alert shown by the response is not covered.
        Util.hideSoftKeyboard((AppCompatActivity) context);
        VolleyRequest.editProfile(context, user, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if (isAdded()) {
                    try {
                        // A response without a "success" key shows no message, but the button is
                        // still restored below.
                        if (result.has("success")) {
                            // Success
                            if (result.getBoolean("success")) {
                                String msg = getString(R.string.update_success);
                                // A message from the server replaces the default success text.
                                if (result.has("message")) msg = result.getString("message");
                                // The lambda below needs an effectively final variable, and msg is
                                // reassigned, so it is copied into finalMsg.
                                String finalMsg = msg;

                                // Passes the saved email to LoginHelper. When it calls back, a
                                // confirmation alert with the message is shown, and dismissing
                                // that alert leaves the screen through onBackPressed.
                                LoginHelper.updateUserEmail(context, user.getUserEmail(), dialog -> {
                                    Util.showMessageAlert(context, getString(R.string.confirm), finalMsg, dialogInterface ->
                                            ((AppCompatActivity) context).onBackPressed()
                                    );
                                });
                            } else {
                                if (result.has("message")) Snackbar.make(containerParent, result.getString("message"), Snackbar.LENGTH_LONG).show();
                                else Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }
                    // Restores the button after every handled response: success, success false, a
                    // missing key, or a JSON error.
                    saveBtn.setEnabled(true);
                    saveBtn.setText(R.string.save);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failure: shows the general error and re-enables save so the
                // user can retry.
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    saveBtn.setEnabled(true);
                    saveBtn.setText(R.string.save);
                }
            }
        });
    }
}
