/*
 * Shows the profile menu, a RecyclerView whose items depend on whether the user is logged in, and
 * handles taps on it. onCreateView binds the views and creates the adapter over menuObjectList.
 * onResume refills that list from SimpleItem whenever the login state differs from the one last
 * shown. Taps either open DetailActivity with a page key, fetch the privacy document URL and open
 * it in a viewer, or log out. Logging out removes the account and sets the didLogout flags of
 * TabCouponFragment and TabOrderFragment.
 */
package it.elnetro.deleat.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.activities.MainActivity;
import it.elnetro.deleat.adapters.MenuAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.SimpleItem;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TabProfileFragment extends Fragment implements MenuAdapter.OnClickMenuListener {

    private static final String TAG = TabProfileFragment.class.getSimpleName();

    private FontHelper fontHelper;
    private AccountManager accountManager;

    private boolean isFragmentLoaded = false;
    /**
     * The login state the current menu was built for; onResume compares it with MainActivity's
     * state, and the logout callback sets it to false.
     */
    private boolean isUserLogged = false;

    /**
     * flag per controllare se la richiesta per l'informativa privacy è in corso
     */
    private boolean isPrivacyLoading = false;

    /**
     * Owned by this fragment and shared with menuAdapter, so initMenu changes it in place and
     * notifies the adapter instead of creating a new list.
     */
    private List<Object> menuObjectList = new ArrayList<>();
    private MenuAdapter menuAdapter;
    private Context context;

    @BindView(R.id.container_parent) protected LinearLayout containerParent;
    @BindView(R.id.appbar) protected AppBarLayout appBarLayout;
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.menu_back) protected ImageView menuBack;
    @BindView(R.id.textView_title) protected TextView textViewTitle;
    @BindView(R.id.recyclerView_menu) protected RecyclerView recyclerViewMenu;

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
        // Used at logout to find and remove the app account.
        accountManager = AccountManager.get(context);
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
        View view = inflater.inflate(R.layout.fragment_tab_profile, container, false);
        ButterKnife.bind(this, view);

        Util.setStatusBarPaddingTop((AppCompatActivity) context, appBarLayout);
        textViewTitle.setTypeface(fontHelper.getSemiBoldFont());
        textViewTitle.setText(R.string.tab_profile);
        ((AppCompatActivity) context).setSupportActionBar(toolbar);

        // Must run before onResume calls initMenu, which calls notifyDataSetChanged on the adapter
        // made here.
        initList();

        return view;
    }

    /**
     * Chiamato quando il frammento diventa visibile
     */
    @Override
    public void onResume() {
        super.onResume();

        // The local value shadows the field. Comparing the two rebuilds the menu after a login or
        // logout done elsewhere: for example, true now against a stored false switches the menu to
        // the logged-in items.
        boolean isUserLogged = ((MainActivity) context).isLoggedUser();
        if (!isFragmentLoaded || this.isUserLogged != isUserLogged) {
            isFragmentLoaded = true;
            this.isUserLogged = isUserLogged;
            initMenu();
        }
    }

    /**
     * Metodo per la gestione del click
     * sul singolo menu
     *
     * @param simpleItem
     */
    @Override
    public void onClickMenu(SimpleItem simpleItem) {
        // Items are told apart by their title string resource id; a title with no case here does
        // nothing.
        switch (simpleItem.getSimpleItemTitle()) {
            case R.string.register_or_login:
                openDetailPage("DetailLogin");
                break;

            case R.string.menu_your_details:
                openDetailPage("DetailYourDetail");
                break;

            case R.string.menu_delivery_addresses:
                openDetailPage("DetailListAddress");
                break;

            case R.string.menu_change_password:
                openDetailPage("DetailChangePassword");
                break;

            case R.string.menu_notifications:
                openDetailPage("DetailNotification");
                break;

            case R.string.privacy_disclaimer:
                if (!isPrivacyLoading)
                    privacyRequest();
                break;

            case R.string.menu_logout:
                // Only the first account of this type is logged out and removed; with no account,
                // the tap does nothing.
                Account[] accounts = accountManager.getAccountsByType("it.elnetro.deleat");
                if (accounts.length > 0) {
                    // The server logout is started before the local account is removed.
                    VolleyRequest.performLogout(context);
                    // With a null handler, the callback runs on the main thread once removal ends.
                    // There it flags both tabs and rebuilds the menu with the logged-out items.
                    accountManager.removeAccount(accounts[0], future -> {
                        TabCouponFragment.didLogout = true;
                        TabOrderFragment.didLogout = true;
                        isUserLogged = false;
                        initMenu();
                    }, null);
                }
                break;
        }
    }

    /**
     * Metodo che inizializza il profilo del menu
     **/
    private void initMenu() {
        SimpleItem simpleItem = new SimpleItem();
        menuObjectList.clear();
        // setDataMenu returns the items for the given login state; the old items are cleared
        // first, so none are left over or duplicated.
        menuObjectList.addAll(simpleItem.setDataMenu(context, isUserLogged));
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Metodo che inizializza la lista dei menu
     **/
    private void initList() {
        menuAdapter = new MenuAdapter(context, menuObjectList, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerViewMenu.setLayoutManager(layoutManager);
        recyclerViewMenu.setAdapter(menuAdapter);
        recyclerViewMenu.setHasFixedSize(true);
    }

    /**
     * Metodo che apre una pagina di dettaglio
     *
     * @param detailType
     */
    private void openDetailPage(String detailType) {
        Intent detailActivity = new Intent(context, DetailActivity.class);
        // If a DetailActivity is already on top, it is reused and receives the new intent; if it
        // is lower in the stack, the activities above it are closed.
        detailActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The key under "result" selects which detail page opens, for example "DetailLogin" for
        // the register or login item.
        detailActivity.putExtra("result", detailType);
        startActivity(detailActivity);
    }

    /**
     * Effettua richiesta informativa della privacy
     */
    private void privacyRequest() {
        // Set before the request, so further taps on the privacy item are ignored until a response
        // or an error clears it.
        isPrivacyLoading = true;
        VolleyRequest.getPrivacy(context, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if (isAdded()) {
                    try {
                        // A response without success true and a document does nothing except clear
                        // the loading flag.
                        if (result.has("success") && result.getBoolean("success") && result.has("document")) {
                            String url = result.getString("document");
                            if (!Util.isEmpty(url)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // normalizeScheme lowercases the scheme, for example "HTTPS" to
                                // "https", so apps that handle web links match the intent.
                                intent.setData(Uri.parse(url).normalizeScheme());
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    // No installed app can open the URL; the error is only logged,
                                    // and the user sees nothing.
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Thrown when a field has the wrong type, such as a success value that is
                        // not boolean.
                        e.printStackTrace();
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    }
                    // Cleared in every attached path of this callback, so the privacy item can be
                    // tapped again.
                    isPrivacyLoading = false;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                    isPrivacyLoading = false;
                }
            }
        });
    }
}
