/*
 * Shows a form for creating or editing one delivery address, held in a single Address object. That
 * object is parsed from the "object" JSON argument, or created empty when there is none. Tapping
 * the delivery field opens Places Autocomplete; the chosen place is copied into the address and
 * its formatted text is shown, or a dialog lists the parts it lacks. Save checks the form and
 * sends an edit request, while delete sends the address id; both keep the buttons disabled until
 * the server replies. A successful save either returns the address JSON to the host activity or
 * goes back, depending on sendResult.
 */
package it.elnetro.deleat.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Address;
import it.elnetro.deleat.net.RequestHandler;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressFormFragment extends Fragment {

    private static final String TAG = AddressFormFragment.class.getSimpleName();
    /**
     * Ties the autocomplete launch in onClickAddressDelivery to the matching check in
     * onActivityResult.
     */
    private static final int AUTOCOMPLETE_REQUEST_CODE = 1;

    private Context context;
    /**
     * Never null after onCreate, because an empty Address replaces a missing argument or a null
     * parse.
     */
    private Address address;
    /**
     * When true, a successful save finishes the host activity with RESULT_OK and the address JSON;
     * when false it only goes back.
     */
    private boolean sendResult = false;

    private FontHelper fontHelper;

    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;
    @BindView(R.id.inputLayout_name)
    protected TextInputLayout inputLayoutName;
    @BindView(R.id.editText_name)
    protected EditText editTextName;
    @BindView(R.id.inputLayout_delivery)
    protected TextInputLayout inputLayoutDelivery;
    @BindView(R.id.editText_delivery)
    protected EditText editTextDelivery;
    @BindView(R.id.inputLayout_phone)
    protected TextInputLayout inputLayoutPhone;
    @BindView(R.id.editText_phone)
    protected EditText editTextPhone;
    @BindView(R.id.inputLayout_note)
    protected TextInputLayout inputLayoutNote;
    @BindView(R.id.editText_note)
    protected EditText editTextNote;
    @BindView(R.id.btn_save)
    protected Button saveBtn;
    @BindView(R.id.btn_delete)
    protected Button deleteBtn;

    public AddressFormFragment() {

    }

    /**
     * The flag is kept only in this field and is not written to the arguments bundle.
     */
    public AddressFormFragment(boolean sendResult) {
        this.sendResult = sendResult;
    }

    /**
     * The JSON is stored under "object" so onCreate can parse it into the address; instances made
     * here keep sendResult false.
     */
    public static AddressFormFragment newInstance(String object) {
        AddressFormFragment fragment = new AddressFormFragment();
        Bundle args = new Bundle();
        args.putString("object", object);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here, before onCreate uses it for Places, fonts, dialogs and casts to the host
        // activity.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String object = getArguments().getString("object");
            address = new Gson().fromJson(object, Address.class);
        }

        // Places must be initialised before onClickAddressDelivery builds the autocomplete intent.
        Places.initialize(context, getString(R.string.google_places_api_key));
        if (address == null) {
            address = new Address();
        }
        fontHelper = new FontHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_form, container, false);
        // Binding fills the @BindView fields and wires the three click handlers, so the buttons
        // can only be styled after this call.
        ButterKnife.bind(this, view);
        saveBtn.setTypeface(fontHelper.getSemiBoldFont());
        deleteBtn.setTypeface(fontHelper.getSemiBoldFont());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            // A non-empty id marks an address that already exists, so the title says edit instead
            // of add; the host must be a DetailActivity.
            if (!Util.isEmpty(address.getAddressId())) {
                ((DetailActivity) context).setToolbarTitle(getString(R.string.edit_address));
            }
            else {
                ((DetailActivity) context).setToolbarTitle(getString(R.string.add_address));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels queued Volley requests tagged with this fragment; the callbacks also check
        // isAdded in case a reply still arrives.
        RequestQueue requestQueue = RequestHandler.getInstance(context).getRequestQueue();
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }

    @OnClick(R.id.editText_delivery)
    void onClickAddressDelivery() {
        // The overlay asks for the fields that Address.getPlaceFields returns, and the chosen
        // place comes back through onActivityResult.
        List<Place.Field> fields = Address.getPlaceFields();
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(context);
        // With these flags, an autocomplete screen already on top is reused instead of a second
        // one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }

    @OnClick(R.id.btn_save)
    void onClickSave() {
        // Besides counting errors, checkForm copies name, phone and note into the address, so
        // saveRequest sends the current text.
        int errorCount = checkForm();
        if (errorCount == 0) {
            // Both buttons stay disabled until a callback re-enables them, so save and delete
            // requests cannot overlap.
            saveBtn.setEnabled(false);
            deleteBtn.setEnabled(false);
            saveRequest();
        }
    }

    @OnClick(R.id.btn_delete)
    void onClickDelete() {
        // Delete skips validation, because only the address id is sent.
        saveBtn.setEnabled(false);
        deleteBtn.setEnabled(false);
        deleteRequest();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results with no data, are ignored.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                address.setAddressFromAutocomplete(place);
                String formattedAddress = address.getFormattedAddress();
                editTextDelivery.setText(formattedAddress);
                // An empty formatted address means required parts are missing. Each missing part
                // adds one "- label" line; for example, a missing city and CAP give two lines,
                // inserted into error_delivery_address.
                if (formattedAddress.length() == 0) {
                    // List the address parts the selected place is missing
                    StringBuilder errors = new StringBuilder();
                    if (Util.isEmpty(address.getAddressStreet())) {
                        errors.append("- "+getString(R.string.address_street)+"\n");
                    }
                    if (Util.isEmpty(address.getAddressStreetNumber())) {
                        errors.append("- "+getString(R.string.address_street_number)+"\n");
                    }
                    if (Util.isEmpty(address.getAddressCity())) {
                        errors.append("- "+getString(R.string.address_city)+"\n");
                    }
                    if (Util.isEmpty(address.getAddressCap())) {
                        errors.append("- "+getString(R.string.address_cap)+"\n");
                    }
                    if (Util.isEmpty(address.getAddressProvince())) {
                        errors.append("- "+getString(R.string.address_province)+"\n");
                    }
                    // Nation counts as missing if either its name or its code is empty, and it
                    // adds only one line.
                    if (Util.isEmpty(address.getAddressNation()) || Util.isEmpty(address.getAddressNationCode())) {
                        errors.append("- "+getString(R.string.address_nation)+"\n");
                    }
                    // The field was already set to the empty text, so a later save fails checkForm
                    // whether or not this dialog appears.
                    if (!Util.isEmpty(errors.toString())) {
                        Util.showMessageAlert(context,
                                getString(R.string.warning),
                                getString(R.string.error_delivery_address, errors.toString()),
                                (dialog) -> dialog.dismiss());
                    }
                }
                else {
                    // Clears any error state that an earlier checkForm set on the delivery field.
                    Util.setFieldError(inputLayoutDelivery, false);
                }
            }
        }
    }

    /**
     * Only an existing address (non-empty id) prefills the fields and shows delete; the delivery
     * text comes from getAddressComplete.
     */
    private void setData() {
        if (!Util.isEmpty(address.getAddressId())) {
            deleteBtn.setVisibility(View.VISIBLE);
            if (!Util.isEmpty(address.getAddressName())) {
                editTextName.setText(address.getAddressName());
            }
            if (!Util.isEmpty(address.getAddressPhone())) {
                editTextPhone.setText(address.getAddressPhone());
            }
            if (!Util.isEmpty(address.getAddressNote())) {
                editTextNote.setText(address.getAddressNote());
            }
            if (!Util.isEmpty(address.getAddressComplete())) {
                editTextDelivery.setText(address.getAddressComplete());
            }
        }
    }

    /**
     * Returns 0 to 2: phone and delivery are required, while name and note are optional. Each call
     * sets or clears both error states; for example, an empty phone with the delivery field filled
     * returns 1. The delivery text is only checked, not stored.
     */
    private int checkForm() {
        int errorCount = 0;
        address.setAddressName( editTextName.getText().toString().trim() );
        address.setAddressPhone( editTextPhone.getText().toString().trim() );
        address.setAddressNote( editTextNote.getText().toString().trim() );
        String addressComplete = editTextDelivery.getText().toString().trim();

        if (address.getAddressPhone().length() == 0) {
            errorCount++;
            Util.setFieldError(inputLayoutPhone, true);
        }
        else {
            Util.setFieldError(inputLayoutPhone, false);
        }

        if (addressComplete.length() == 0) {
            errorCount++;
            Util.setFieldError(inputLayoutDelivery, true);
        }
        else {
            Util.setFieldError(inputLayoutDelivery, false);
        }

        return errorCount;
    }

    /**
     * With sendResult, the response's "data" object is applied through setDataObj before the
     * address is returned as JSON under "object". A JSONException there is printed and the address
     * is returned as it was.
     */
    private void sendResult(JSONObject response) {
        if (sendResult) {
            if (response.has("data")) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    address.setDataObj(data);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent();
            intent.putExtra("object", new Gson().toJson(address));
            ((AppCompatActivity) context).setResult(Activity.RESULT_OK, intent);
            ((AppCompatActivity) context).finish();
        }
        else {
            ((AppCompatActivity) context).onBackPressed();
        }
    }

    private void saveRequest() {
        // The label reads "wait" until a callback restores it to "save".
        saveBtn.setText(R.string.wait);
        Util.hideSoftKeyboard((AppCompatActivity) context);
        VolleyRequest.editAddress(context, address, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // Replies can arrive after the fragment is detached; isAdded guards the views and
                // getString.
                if (isAdded()) {
                    try {
                        if (response.has("success")) {
                            // On success, the dialog shows the server message or update_success,
                            // and sendResult runs only from the dialog's callback.
                            if (response.getBoolean("success")) {
                                String defaultMessage = getString(R.string.update_success);
                                String message = response.has("message") ? response.getString("message") : defaultMessage;
                                Util.showMessageAlert(context,
                                        getString(R.string.confirm),
                                        message, (dialog -> {
                                            sendResult(response);
                                        }));
                            } else {
                                // On failure, the server message is shown if present, otherwise
                                // general_error.
                                if (response.has("message")) {
                                    Snackbar.make(containerParent, response.getString("message"), Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }
                    // The buttons are re-enabled after every parsed reply, including one with no
                    // "success" key.
                    saveBtn.setEnabled(true);
                    deleteBtn.setEnabled(true);
                    saveBtn.setText(R.string.save);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    saveBtn.setEnabled(true);
                    deleteBtn.setEnabled(true);
                    saveBtn.setText(R.string.save);
                }
            }
        });
    }

    private void deleteRequest() {
        deleteBtn.setText(R.string.wait);
        Util.hideSoftKeyboard((AppCompatActivity) context);
        // On success, the screen goes back after the server message dialog, or at once when there
        // is no message.
        VolleyRequest.deleteAddress(context, address.getAddressId(), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {
                        if (response.has("success")) {
                            if (response.getBoolean("success")) {
                                if (response.has("message")) {
                                    Util.showMessageAlert(context,
                                            getString(R.string.confirm),
                                            response.getString("message"),
                                            (dialog) -> {
                                                ((AppCompatActivity) context).onBackPressed();
                                            });
                                } else {
                                    ((AppCompatActivity) context).onBackPressed();
                                }
                            } else {
                                if (response.has("message")) {
                                    Snackbar.make(containerParent, response.getString("message"), Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }
                    // The buttons are re-enabled even after a successful delete, while the dialog
                    // is still open.
                    saveBtn.setEnabled(true);
                    deleteBtn.setEnabled(true);
                    deleteBtn.setText(R.string.delete);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    saveBtn.setEnabled(true);
                    deleteBtn.setEnabled(true);
                    deleteBtn.setText(R.string.delete);
                }
            }
        });
    }
}
