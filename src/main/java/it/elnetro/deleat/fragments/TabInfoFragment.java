/*
 * Shows an information page whose title, HTML description and photo come from a server request.
 * onAttach keeps the host context, onCreate builds the font helper from it, and onCreateView binds
 * the views through ButterKnife and sets up the toolbar. The first onResume after each new view
 * hides the page, shows the progress container and calls setData. The request callback fills the
 * views and shows the page only on a successful response, and it hides the progress once the
 * response is handled. isFragmentLoaded ties these steps together so the request runs once per
 * view.
 */
package it.elnetro.deleat.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.Util;

import org.json.JSONObject;

public class TabInfoFragment extends Fragment {

    private static final String TAG = TabInfoFragment.class.getSimpleName();

    /**
     * Needs the context stored by onAttach, which the framework calls before onCreate.
     */
    private FontHelper fontHelper;
    private boolean isFragmentLoaded = false;
    private Context context;

    @BindView(R.id.container_parent) protected LinearLayout containerParent;
    @BindView(R.id.appbar) protected AppBarLayout appBarLayout;
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.menu_back) protected ImageView menuBack;
    @BindView(R.id.textView_title) protected TextView textViewTitle;
    @BindView(R.id.container_progress) protected RelativeLayout containerProgress;
    @BindView(R.id.container_page) protected RelativeLayout containerPage;
    @BindView(R.id.info_photo) protected ImageView infoPhoto;
    @BindView(R.id.info_title) protected TextView infoTitle;
    @BindView(R.id.info_description) protected TextView infoDescription;

    /**
     * Recupera il contesto
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Chiamato quando il frammento viene creato
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontHelper = new FontHelper(context);
    }

    /**
     * Crea la vista del frammento
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_info, container, false);
        ButterKnife.bind(this, view);
        // The cast requires the host activity to be an AppCompatActivity; any other host makes
        // this line throw ClassCastException.
        Util.setStatusBarPaddingTop((AppCompatActivity) context, appBarLayout);
        textViewTitle.setTypeface(fontHelper.getSemiBoldFont());
        textViewTitle.setText(R.string.tab_info);
        infoTitle.setTypeface(fontHelper.getSemiBoldFont());
        ((AppCompatActivity) context).setSupportActionBar(toolbar);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view is filled again on its first resume.
        isFragmentLoaded = false;
    }

    /**
     * Chiamato quando il frammento diventa visibile
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the fragment comes back to the foreground; the flag limits the
        // request to the first resume after a view is created, so returning to the tab does not
        // reload it.
        if (!isFragmentLoaded) {
            isFragmentLoaded = true;
            // The page stays hidden until a successful response fills it, so only the progress
            // container is seen in the meantime.
            containerPage.setVisibility(View.GONE);
            setData();
        }
    }

    private void setData() {
        containerProgress.setVisibility(View.VISIBLE);
        VolleyRequest.getInfo(context, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                // Callbacks that arrive after the fragment is detached are dropped, since the
                // bound views and the context may no longer be usable.
                if (isAdded()) {
                    try {
                        // A response with no success key falls through: the progress hides, but
                        // the page stays hidden and no message is shown.
                        if (result.has("success")) {
                            if (result.getBoolean("success") && result.has("data")) {
                                JSONObject dataObj = result.getJSONObject("data");
                                // Each field is optional; a missing or empty title or description
                                // leaves the text from the layout in place.
                                if (dataObj.has("title")) {
                                    String title = dataObj.getString("title");
                                    if (!Util.isEmpty(title))
                                        infoTitle.setText(title);
                                }

                                if (dataObj.has("description")) {
                                    String description = dataObj.getString("description");
                                    if (!Util.isEmpty(description)) {
                                        // The description is parsed as HTML, so markup such as
                                        // bold tags or line breaks is rendered as styling instead
                                        // of shown as text.
                                        infoDescription.setText(Html.fromHtml(description));
                                    }
                                }

                                if (dataObj.has("image")) {
                                    String image = dataObj.getString("image");
                                    if (!Util.isEmpty(image)) {
                                        // The placeholder shows while the image loads and again if
                                        // loading fails; the image is cropped to fill the view.
                                        Glide.with(context)
                                                .load(image)
                                                .placeholder(R.drawable.image_placeholder)
                                                .error(R.drawable.image_placeholder)
                                                .centerCrop()
                                                .into(infoPhoto);
                                    } else {
                                        // An empty image value hides the photo, while a missing
                                        // image key leaves it visible as in the layout.
                                        infoPhoto.setVisibility(View.GONE);
                                    }
                                }
                                containerPage.setVisibility(View.VISIBLE);
                            } else {
                                String generalError = context.getString(R.string.general_error);
                                // Example: {"success":false,"message":"Closed"} shows an alert
                                // with "Closed", while {"success":false} shows the general error
                                // text.
                                String errMsg = result.has("message") ? result.getString("message") : generalError;
                                Util.showErrorAlert(context, errMsg);
                            }
                        }
                    } catch (Exception ex) {
                        // Any JSON error, such as a success value that is not boolean, ends up
                        // here and shows the general error in a snackbar.
                        ex.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }
                    // Runs after the try in every path of this callback, so the progress never
                    // stays visible once a response is handled.
                    containerProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    // Network or server errors show the general error; the page stays hidden and
                    // isFragmentLoaded remains true, so later resumes of this view do not repeat
                    // the request.
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    containerProgress.setVisibility(View.GONE);
                }
            }
        });
    }
}
