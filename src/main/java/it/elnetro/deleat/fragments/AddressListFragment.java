/*
 * Lists the user's delivery addresses in a RecyclerView backed by addressList, and the adapter
 * reads that same list. After the view is created, the page is hidden and a progress view is shown
 * while getAddressList runs. A successful reply refills the list, notifies the adapter and shows
 * either the rows or the empty view. The floating button opens AddressFormFragment through the
 * host DetailActivity.
 */
package it.elnetro.deleat.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.adapters.AddressAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Address;
import it.elnetro.deleat.net.RequestHandler;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListFragment extends Fragment {

    private static final String TAG = AddressListFragment.class.getSimpleName();

    private Context context;
    /**
     * The adapter holds this same instance, so it is cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old data.
     */
    private List<Address> addressList = new ArrayList<>();
    private boolean sendResult = false;

    private FontHelper fontHelper;
    private AddressAdapter addressAdapter;

    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;
    @BindView(R.id.container_progress)
    protected RelativeLayout containerProgress;
    @BindView(R.id.container_page)
    protected RelativeLayout containerPage;
    @BindView(R.id.container_empty)
    protected LinearLayout containerEmpty;
    @BindView(R.id.empty_address_title)
    protected TextView emptyAddressTitle;
    @BindView(R.id.recyclerView_address)
    protected RecyclerView recyclerViewAddress;
    @BindView(R.id.fab_add_address)
    protected FloatingActionButton addAddressFab;

    public AddressListFragment() {

    }

    /**
     * The flag is only passed on to the adapter in initList.
     */
    public AddressListFragment(boolean sendResult) {
        this.sendResult = sendResult;
    }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        ButterKnife.bind(this, view);
        emptyAddressTitle.setTypeface(fontHelper.getSemiBoldFont());
        // initList needs the bound RecyclerView, so it runs after ButterKnife.bind.
        initList();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page stays hidden until a load succeeds; failures hide only the progress view.
        containerPage.setVisibility(View.GONE);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            ((DetailActivity) context).setToolbarTitle(getString(R.string.delivery_addresses));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestQueue requestQueue = RequestHandler.getInstance(context).getRequestQueue();
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }

    @OnClick(R.id.fab_add_address)
    void onClickAddAddress() {
        ((DetailActivity) context).replaceFragment(new AddressFormFragment(), true);
    }

    private void setData() {
        containerProgress.setVisibility(View.VISIBLE);
        VolleyRequest.getAddressList(context, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {
                        if (response.has("success")) {
                            // When "success" is false or "data" is absent, general_error is shown,
                            // and the page stays hidden.
                            if (response.getBoolean("success") && response.has("data")) {
                                JSONArray data = response.getJSONArray("data");
                                // A fresh Address is created only to call setData, which turns the
                                // JSON array into the list of addresses.
                                Address address = new Address();
                                addressList.clear();
                                addressList.addAll( address.setData(data) );
                                addressAdapter.notifyDataSetChanged();
                                // An empty array shows the empty container instead of the list.
                                if (addressList.isEmpty()) {
                                    containerEmpty.setVisibility(View.VISIBLE);
                                    recyclerViewAddress.setVisibility(View.GONE);
                                } else {
                                    recyclerViewAddress.setVisibility(View.VISIBLE);
                                    containerEmpty.setVisibility(View.GONE);
                                }
                                containerPage.setVisibility(View.VISIBLE);
                                containerProgress.setVisibility(View.GONE);
                            } else {
                                Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                                containerProgress.setVisibility(View.GONE);
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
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

    private void initList() {
        // The adapter receives the shared list and the sendResult flag.
        addressAdapter = new AddressAdapter(context, addressList, sendResult);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerViewAddress.setLayoutManager(layoutManager);
        recyclerViewAddress.setAdapter(addressAdapter);
        // Fixed size means changes to the items do not resize the RecyclerView.
        recyclerViewAddress.setHasFixedSize(true);
    }
}
