/*
 * Shows an address search screen where the user picks a place through the Places autocomplete
 * overlay or chooses the current position, and returns the choice to the host activity as its
 * result. The Places client is initialized in onCreate, and the overlay opens by itself shortly
 * after the view is created as well as on a tap of the address button. onActivityResult puts the
 * selected Place into the result intent under "object" and finishes the activity; the
 * current-position button finishes with RESULT_OK and no data.
 */
package it.elnetro.deleat.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Address;
import it.elnetro.deleat.util.Util;

import java.util.List;

public class SearchAddressFragment extends Fragment {

    private static final String TAG = SearchAddressFragment.class.getSimpleName();
    /**
     * Ties the autocomplete launch to its reply in onActivityResult; any other request code is
     * ignored there.
     */
    private static final int AUTOCOMPLETE_REQUEST_CODE = 123;

    private Context context;
    private FontHelper fontHelper;

    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;
    @BindView(R.id.textView_address)
    protected TextView textViewAddress;
    @BindView(R.id.textView_address_hint)
    protected TextView textViewAddressHint;
    @BindView(R.id.btn_current_position)
    protected TextView currentPositionBtn;

    public SearchAddressFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onClickAddress builds the autocomplete intent, which happens as soon as
        // 100 ms after the view is created.
        Places.initialize(context, getString(R.string.google_places_api_key));

        fontHelper = new FontHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_address, container, false);

        ButterKnife.bind(this, view);

        // Pads the root container by the status bar height through Util, using the hosting
        // AppCompatActivity.
        Util.setStatusBarPaddingTop((AppCompatActivity) context, containerParent);

        setCustomFont();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Handler handler = new Handler(Looper.getMainLooper());
        // Opens the autocomplete overlay 100 ms after the view exists, without a tap, if the
        // screen is still there.
        handler.postDelayed(() -> {
            if (isAdded()) onClickAddress();
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the host's app bar; the cast requires the host to be a DetailActivity.
        if (isAdded()) {
            ((DetailActivity) context).appBarLayout.setVisibility(View.GONE);
        }
    }

    /* *****************************************
     * UI INTERACTIONS
     * *****************************************/

    @OnClick(R.id.btn_close)
    void onClickClose() {
        ((DetailActivity) context).onBackPressed();
    }

    @OnClick(R.id.btn_address)
    void onClickAddress() {
        // The field list comes from Address, so the returned Place carries whichever fields that
        // class requests.
        List<Place.Field> fields = Address.getPlaceFields();

        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started from the fragment, so the reply is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }

    /**
     * Finishes with RESULT_OK but no intent, which differs from the autocomplete path only by the
     * missing "object" extra.
     */
    @OnClick(R.id.btn_current_position)
    void onClickPosition() {
        ((AppCompatActivity) context).setResult(Activity.RESULT_OK);
        ((AppCompatActivity) context).finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed searches, and replies without data, are ignored, leaving this screen
        // open for another try.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                Intent returnIntent = new Intent();
                // Place is Parcelable, so it can travel as an intent extra.
                returnIntent.putExtra("object", place);
                ((AppCompatActivity) context).setResult(Activity.RESULT_OK, returnIntent);
                ((AppCompatActivity) context).finish();
            }
        }
    }

    /* *****************************************
     * UI PRIVATE METHODS
     * *****************************************/

    private void setCustomFont() {
        textViewAddress.setTypeface(fontHelper.getSemiBoldFont());
        textViewAddressHint.setTypeface(fontHelper.getLightFont());

        currentPositionBtn.setTypeface(fontHelper.getMediumFont());
    }
}
