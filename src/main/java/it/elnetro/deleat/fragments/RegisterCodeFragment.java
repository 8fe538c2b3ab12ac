/*
 * Asks the user for a verification code and moves on to RegisterFragment when it matches.
 * newInstance stores the email and the expected code in the arguments, and onCreate reads them
 * back. The view focuses the code field and opens the keyboard. The host must be a DetailActivity,
 * which gets its toolbar set in onResume and performs the fragment replacement.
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

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.util.Util;

public class RegisterCodeFragment extends Fragment {

    private static final String TAG = RegisterCodeFragment.class.getSimpleName();

    public static final String CODE_EXTRA = "code";

    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;
    @BindView(R.id.inputLayout_code)
    protected TextInputLayout inputLayoutCode;
    @BindView(R.id.editText_code)
    protected EditText editTextCode;
    @BindView(R.id.btn_verify)
    protected Button verifyBtn;

    private String email, code;

    private Context context;
    private FontHelper fontHelper;

    public static RegisterCodeFragment newInstance(String email, String code) {
        RegisterCodeFragment fragment = new RegisterCodeFragment();

        Bundle bundle = new Bundle();
        // The email key is a literal here and in onCreate, so both must change together.
        bundle.putString("email", email);
        bundle.putString(CODE_EXTRA, code);
        fragment.setArguments(bundle);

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

        Bundle bundle = getArguments();
        if (bundle != null) {
            email = bundle.getString("email");
            code = bundle.getString(CODE_EXTRA);
        }

        fontHelper = new FontHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_code, container, false);
        ButterKnife.bind(this, view);

        verifyBtn.setTypeface(fontHelper.getSemiBoldFont());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Focus comes first so the soft keyboard opens for this field.
        editTextCode.requestFocus();
        Util.showSoftKeyboard(editTextCode);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAdded()) {
            ((DetailActivity) context).setToolbarBackIcon(R.drawable.ic_arrow_back);
            ((DetailActivity) context).setToolbarTitle(getString(R.string.register));
        }
    }

    @OnClick(R.id.btn_verify)
    void onClickVerify() {
        // Only a passing form moves on, carrying the email to RegisterFragment; a wrong code just
        // marks the field.
        if (checkForm() == 0) {
            ((DetailActivity) context).replaceFragment(RegisterFragment.newInstance(email), true);
        }
    }

    /**
     * Returns the error count, 1 or 0. Example: input " 1234 " trims to "1234" and passes when the
     * expected code is "1234". Empty input or any other value fails, and a null expected code
     * makes every input fail.
     */
    private int checkForm() {
        int errors = 1;

        String codeStr = editTextCode.getText().toString().trim();
        if (codeStr.length() == 0 || !codeStr.equals(code)) {
            Util.setFieldError(inputLayoutCode, true);
        } else {
            errors = 0;
            Util.setFieldError(inputLayoutCode, false);
        }

        return errors;
    }
}
