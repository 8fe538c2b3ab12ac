/*
 * Shows saved addresses in a RecyclerView, one row per list entry, and turns row taps into either
 * a returned result or an edit screen. The sendResult flag given at construction drives both
 * paths. When it is true, each holder hides its edit button, and a row tap serializes the address
 * to JSON and finishes the hosting activity with it as the result. Otherwise a tap opens an
 * address form with that JSON, but only when the context is a DetailActivity.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.fragments.AddressFormFragment;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Address;
import it.elnetro.deleat.util.Util;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private Context context;
    private List<Address> addressList;
    /**
     * When true, tapping a row hands the address back to the calling activity instead of offering
     * editing.
     */
    private boolean sendResult;
    private FontHelper fontHelper;

    public AddressAdapter(Context context, List<Address> addressList, boolean sendResult) {
        this.context = context;
        this.addressList = addressList;
        this.sendResult = sendResult;
        this.fontHelper = new FontHelper(context);
    }

    @Override
    public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.address_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressAdapter.ViewHolder holder, int position) {
        Address address = addressList.get(position);

        holder.editBtn.setTypeface(fontHelper.getMediumFont());

        // Rows are recycled, so both branches set the text. An empty name hides the view instead
        // of leaving the previous row's name showing.
        if (!Util.isEmpty(address.getAddressName())) {
            holder.addressName.setVisibility(View.VISIBLE);
            holder.addressName.setText(address.getAddressName());
        } else {
            holder.addressName.setVisibility(View.GONE);
            holder.addressName.setText("");
        }

        if (!Util.isEmpty(address.getAddressComplete()))
            holder.addressComplete.setText(address.getAddressComplete());
        else
            holder.addressComplete.setText("");
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.row_container)
        public LinearLayout container;

        @BindView(R.id.address_name)
        public TextView addressName;

        @BindView(R.id.address_complete)
        public TextView addressComplete;

        @BindView(R.id.btn_edit)
        public TextView editBtn;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The edit button is hidden only here, at creation. onBindViewHolder never changes its
            // visibility, so recycled rows keep the choice.
            if (sendResult) {
                editBtn.setVisibility(View.GONE);
            }

            container.setOnClickListener(this);
            editBtn.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // A holder whose item was removed or is not yet laid out reports NO_POSITION, and such
            // taps are ignored instead of indexing the list with -1.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                int position = getAdapterPosition();

                Address address = addressList.get(position);
                String jsonAddress = new Gson().toJson(address);

                // In result mode, only a tap on the row container returns the address, as the
                // "object" extra, and the context must be an AppCompatActivity for the cast. Every
                // other tap opens the form only when the host is a DetailActivity; otherwise
                // nothing happens.
                if (v == container && sendResult) {
                    Intent intent = new Intent();
                    intent.putExtra("object", jsonAddress);

                    ((AppCompatActivity) context).setResult(AppCompatActivity.RESULT_OK, intent);
                    ((AppCompatActivity) context).finish();
                } else if (context instanceof DetailActivity) {
                    ((DetailActivity) context).replaceFragment(AddressFormFragment.newInstance(jsonAddress), true);
                }
            }
        }
    }
}
