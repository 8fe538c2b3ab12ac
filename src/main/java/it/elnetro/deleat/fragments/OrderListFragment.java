/*
 * Shows one tab of orders, waiting or completed, chosen by the position argument. Orders load page
 * by page from the server through VolleyRequest.getOrderList, with pull to refresh and loading of
 * more rows on scroll. offset is the start of the page last asked for and totalCount is the
 * server's count for this tab. The scroll listener raises offset by 20 when the last row shows and
 * more exist, and setData appends the returned page to orderList, which OrderAdapter shares. Every
 * successful response and every cancellation reports the count to the parent TabOrderFragment
 * through updateTab. The fragment must be a child of TabOrderFragment.
 */
package it.elnetro.deleat.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import it.elnetro.deleat.R;
import it.elnetro.deleat.adapters.OrderAdapter;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Order;
import it.elnetro.deleat.net.VolleyCallback;
import it.elnetro.deleat.net.VolleyRequest;
import it.elnetro.deleat.util.DishHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = OrderListFragment.class.getSimpleName();
    /**
     * This request code is the one onActivityResult reacts to. Any other code is ignored here.
     */
    public static final int CART_REQUEST_CODE = 1;
    private static final String POSITION_EXTRA = "position";

    @BindView(R.id.container_parent)
    protected LinearLayout containerParent;
    @BindView(R.id.container_progress)
    protected RelativeLayout containerProgress;
    @BindView(R.id.container_page)
    protected RelativeLayout containerPage;
    @BindView(R.id.refresh)
    protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView_order)
    protected RecyclerView recyclerViewOrder;
    @BindView(R.id.container_empty)
    protected LinearLayout containerEmpty;
    @BindView(R.id.empty_order_title)
    protected TextView emptyOrderTitle;
    @BindView(R.id.empty_order_description)
    protected TextView emptyOrderDescription;

    private Context context;
    private OrderAdapter orderAdapter;
    /**
     * Final and shared with OrderAdapter, so every change is made in place and followed by a
     * notify call.
     */
    private final List<Order> orderList = new ArrayList<>();
    private FontHelper fontHelper;

    /**
     * Count reported by the server for this tab. Paging stops once the adapter holds this many
     * rows, and a cancellation lowers it by one.
     */
    private int totalCount;
    /**
     * Start index of the page last requested. It begins at 0 and moves in steps of 20.
     */
    private int offset;
    /**
     * Tab index taken from the arguments. It chooses between completed and waiting orders and is
     * passed back in updateTab.
     */
    private int position;
    private TabOrderFragment parentFragment;

    public static OrderListFragment newInstance(int position) {
        OrderListFragment orderListFragment = new OrderListFragment();
        final Bundle args = new Bundle();
        args.putInt(POSITION_EXTRA, position);
        orderListFragment.setArguments(args);

        return orderListFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // Without arguments, position stays at its default of 0.
            position = args.getInt(POSITION_EXTRA);
        }

        // The cast fails unless this fragment sits directly inside a TabOrderFragment.
        parentFragment = (TabOrderFragment) getParentFragment();

        fontHelper = new FontHelper(context);

        // Every creation starts from the first page with an empty list, because setData appends to
        // whatever is already there.
        totalCount = 0;
        offset = 0;
        orderList.clear();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        ButterKnife.bind(this, view);

        emptyOrderTitle.setTypeface(fontHelper.getSemiBoldFont());
        // Any other position keeps the empty-state texts defined in the layout.
        if (position == TabOrderFragment.ON_WAITING_POS) {
            emptyOrderTitle.setText(R.string.empty_order_waiting);
            emptyOrderDescription.setText(R.string.empty_order_waiting_description);
        } else if (position == TabOrderFragment.COMPLETED_POS) {
            emptyOrderTitle.setText(R.string.empty_order_completed);
            emptyOrderDescription.setText(R.string.empty_order_completed_description);
        }

        initList();
        refreshLayout.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page stays hidden behind the progress view until the first response arrives.
        containerPage.setVisibility(View.GONE);
        containerProgress.setVisibility(View.VISIBLE);
        setData();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once. After 200 ms the full progress view replaces the
        // page, and the list reloads from the first page.
        refreshLayout.setRefreshing(false);

        containerPage.postDelayed(() -> {
            containerPage.setVisibility(View.GONE);
            containerProgress.setVisibility(View.VISIBLE);

            offset = 0;
            // Cleared because setData appends. totalCount is left alone and is overwritten by the
            // response.
            orderList.clear();
            setData();
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A successful result refreshes every tab through the parent. Any other result clears the
        // dish list kept by DishHelper.
        if (requestCode == CART_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                parentFragment.refreshTab();
            } else {
                DishHelper.clearDishList(context);
            }
        }
    }

    private void setData() {
        // The flag chooses both the list the server returns and the count key read from the
        // response.
        boolean completed = position == TabOrderFragment.COMPLETED_POS;

        VolleyRequest.getOrderList(context, completed, offset, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                // The response can arrive after the fragment has been detached. In that case
                // nothing is touched.
                if (!isAdded()) {
                    return;
                }

                try {
                    if (result.has("success") && result.getBoolean("success")) {

                        if (result.has("data")) {

                            JSONArray jsonArray = result.getJSONArray("data");
                            final Order order = new Order();
                            // The page is appended to the rows already loaded. On a first load or
                            // a refresh, the list was emptied beforehand.
                            orderList.addAll(order.setData(jsonArray));
                            orderAdapter.notifyDataSetChanged();

                            if (orderList.isEmpty()) {
                                containerEmpty.setVisibility(View.VISIBLE);
                                recyclerViewOrder.setVisibility(View.GONE);
                            } else {
                                recyclerViewOrder.setVisibility(View.VISIBLE);
                                containerEmpty.setVisibility(View.GONE);
                            }
                        }

                        // Each tab reads its own key, so the completed tab uses count_completed.
                        // If the key is missing, totalCount keeps its previous value.
                        if (result.has("count") && !completed) {
                            totalCount = result.getInt("count");
                        } else if (result.has("count_completed") && completed) {
                            totalCount = result.getInt("count_completed");
                        }

                        // Runs whenever success is true, even if the response has no data array.
                        parentFragment.updateTab(position, totalCount);
                        containerPage.setVisibility(View.VISIBLE);
                        containerProgress.setVisibility(View.GONE);

                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                        containerProgress.setVisibility(View.GONE);

                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();

                    containerProgress.setVisibility(View.GONE);

                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) {
                    return;
                }

                // A next page that failed is asked for again at the next scroll to the last row.
                if (offset > 0) {
                    // For example, with 20 rows loaded, a failed page at 20 sets offset back to 0.
                    // The next scroll to row 19 then finds 0 < 20 and asks for offset 20 again.
                    offset = offset - 20;
                }

                Snackbar.make(containerParent, R.string.general_error, Snackbar.LENGTH_LONG).show();
                containerProgress.setVisibility(View.GONE);

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * index must be a valid row in orderList. The row is removed with its own animation, the tab
     * count drops by one, and the empty view appears when the last row goes.
     */
    public void notifyOrderCanceled(int index) {
        orderList.remove(index);
        orderAdapter.notifyItemRemoved(index);

        totalCount--;
        parentFragment.updateTab(position, totalCount);

        if (orderList.isEmpty()) {
            containerEmpty.setVisibility(View.VISIBLE);
            recyclerViewOrder.setVisibility(View.GONE);
        } else {
            recyclerViewOrder.setVisibility(View.VISIBLE);
            containerEmpty.setVisibility(View.GONE);
        }
    }

    private void initList() {
        // The adapter receives this fragment so it can call notifyOrderCanceled. The flag tells it
        // whether this is the completed tab.
        orderAdapter = new OrderAdapter(context, orderList, this, position == TabOrderFragment.COMPLETED_POS);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerViewOrder.setLayoutManager(layoutManager);
        recyclerViewOrder.setAdapter(orderAdapter);
        recyclerViewOrder.setHasFixedSize(true);
        recyclerViewOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull to refresh is enabled only while the first row is fully visible, so
                // scrolling up through the list does not start a refresh.
                final int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();

                if (refreshLayout.isRefreshing() && firstItem != 0) {
                    refreshLayout.setRefreshing(false);
                }
                refreshLayout.setEnabled(firstItem == 0);

                // For example, with totalCount 45 and offset 0, once row 19 of 20 shows, 20 < 45
                // and 0 < 20, so offset becomes 20. With 40 rows it becomes 40. With 45 rows, 45 <
                // 45 fails and loading stops.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == orderAdapter.getItemCount() - 1 && (orderAdapter.getItemCount() < totalCount) && offset < orderAdapter.getItemCount()) {
                    offset = offset + 20;

                    // While the page at offset is loading, offset is not below the row count, so
                    // later scroll events cannot request a page twice or skip one. The spinner
                    // alone would not do: scrolling away from the first row clears it.
                    refreshLayout.setRefreshing(true);
                    // The next page is requested 200 ms later, using the offset already raised
                    // above.
                    refreshLayout.postDelayed(() -> setData(), 200);
                }
            }
        });
    }

}
